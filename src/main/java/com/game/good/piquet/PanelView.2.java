package com.game.good.piquet;

/**
 * Screen panel that wraps the shared bitmaps from main.bmpManager in DrawBitmap objects and can
 * save and restore the two drawn messages around a resize.
 */
public class PanelView
	extends GeneralPanelView
{
	// カード画像
	DrawBitmap bmpCard2;
	DrawBitmap bmpCard3;
	DrawBitmap bmpCard6;
	DrawBitmap bmpCard7;
	// ボタン画像
	DrawBitmap bmpBtn1;
	DrawBitmap bmpBtn2;
	DrawBitmap bmpBtnOK;
	DrawBitmap bmpBtnCancel;
	DrawBitmap bmpBtnCarteBlanche;
	DrawBitmap bmpBtnCarteRouge;
	DrawBitmap bmpBtnCut;
	DrawBitmap bmpBtnGood;
	DrawBitmap bmpBtnNotGood;
	DrawBitmap bmpBtnEqual;
	DrawBitmap bmpBtnExchange;
	DrawBitmap bmpBtnExpose;
	DrawBitmap bmpBtnPeep;
	DrawBitmap bmpBtnStand;
	DrawBitmap bmpBtnReply;
	DrawBitmap bmpBtnPass;
	DrawBitmap bmpBtnRepique;
	DrawBitmap bmpBtnPique;
	/**
	 * The loops in initComponent run to the manager's array lengths, so these sizes must be at
	 * least those lengths or the copy throws.
	 */
	DrawBitmap[] bmpBtnPointVal = new DrawBitmap[8];
	DrawBitmap[] bmpBtnSeqVal = new DrawBitmap[6];
	DrawBitmap[] bmpBtnSetVal = new DrawBitmap[2];
	DrawBitmap bmpBtnArrow;
	DrawBitmap bmpBtnArrowS;
	DrawBitmap bmpBtnArrowN;
	DrawBitmap bmpBtnReplay;
	// 描画メッセージ
	DrawBitmap bmpMsg11;
	DrawBitmap bmpMsg12;
	DrawBitmap bmpMsg13;
	DrawBitmap bmpMsg21;
	DrawBitmap bmpMsg22;
	DrawBitmap bmpMsg23;
	DrawBitmap bmpMsg31;
	DrawBitmap bmpMsg32;
	DrawBitmap bmpMsg33;
	DrawBitmap bmpMsgOK;
	DrawBitmap bmpMsgPoint;
	DrawBitmap bmpMsgSequences;
	DrawBitmap bmpMsgSets;
	DrawBitmap bmpMsgGood;
	DrawBitmap bmpMsgNotGood;
	DrawBitmap bmpMsgEqual;
	DrawBitmap bmpMsgColon;
	DrawBitmap bmpMsgComma;
	DrawBitmap bmpMsgSpace;
	DrawBitmap bmpMsgRepique;
	DrawBitmap bmpMsgPique;
	DrawBitmap bmpMsgCarteBlanche;
	DrawBitmap bmpMsgCarteRouge;
	DrawBitmap bmpMsgNo;
	DrawBitmap bmpMsgNoPoint;
	DrawBitmap bmpMsgNoSequences;
	DrawBitmap bmpMsgNoSets;
	DrawBitmap bmpMsgOf;
	DrawBitmap bmpMsgTo;
	DrawBitmap bmpMsgA;
	DrawBitmap bmpMsgT;
	DrawBitmap bmpMsgJ;
	DrawBitmap bmpMsgQ;
	DrawBitmap bmpMsgK;
	DrawBitmap[] bmpMsgSuit = new DrawBitmap[4];
	DrawBitmap[] bmpMsgNum = new DrawBitmap[10];
	DrawBitmap[] bmpMsgPointVal = new DrawBitmap[8];
	DrawBitmap[] bmpMsgSeqVal = new DrawBitmap[6];
	DrawBitmap[] bmpMsgSetVal = new DrawBitmap[2];
	/**
	 * Each drawn message is an array of piece bitmaps taken from the bmpMsg fields; the array
	 * itself may be null.
	 */
	DrawBitmap[] bmpDrawMsgS;
	DrawBitmap[] bmpDrawMsgN;
	int drawMsgWidthS;
	int drawMsgWidthN;
	// スコアボード
	DrawBitmap bmpScore;
	DrawBitmap[] bmpScoreNum = new DrawBitmap[10];
	DrawBitmap bmpScoreYounger;
	DrawBitmap bmpScoreElder;
	DrawBitmap bmpScoreBoard;
	DrawBitmap bmpScoreDirectionS;
	DrawBitmap bmpScoreDirectionN;
	// アイコン
	DrawBitmap bmpIconDisconnect;
	DrawBitmap bmpIconWarning;
	DrawBitmap bmpIconRematch;
	DrawBitmap bmpIconRematchCancel;
	// パネル
	DrawBitmap bmpAreaCardS;
	DrawBitmap[] bmpAreaHandS = new DrawBitmap[12];
	DrawBitmap bmpAreaBtn1;
	DrawBitmap bmpAreaBtn2;
	DrawBitmap bmpAreaBtn3;
	DrawBitmap bmpAreaScore;
	// 描画メッセージバックアップ用
	int[] backupDrawMsgS;
	int[] backupDrawMsgN;
	int backupDrawMsgWidthS;
	int backupDrawMsgWidthN;
	
	@Override
	void initComponent()
	{
		// Positions are set before any bitmap is wrapped.
		initComponentPos();

		BitmapManager bmpManager = main.bmpManager;
		bmpCard2 = new DrawBitmap(main, bmpManager.bmpCard2);
		bmpCard3 = new DrawBitmap(main, bmpManager.bmpCard3);
		bmpCard6 = new DrawBitmap(main, bmpManager.bmpCard6);
		bmpCard7 = new DrawBitmap(main, bmpManager.bmpCard7);
		bmpBtn1 = new DrawBitmap(main, bmpManager.bmpBtn1);
		bmpBtn2 = new DrawBitmap(main, bmpManager.bmpBtn2);
		bmpBtnOK = new DrawBitmap(main, bmpManager.bmpBtnOK);
		bmpBtnCancel = new DrawBitmap(main, bmpManager.bmpBtnCancel);
		bmpBtnCarteBlanche = new DrawBitmap(main, bmpManager.bmpBtnCarteBlanche);
		bmpBtnCarteRouge = new DrawBitmap(main, bmpManager.bmpBtnCarteRouge);
		bmpBtnCut = new DrawBitmap(main, bmpManager.bmpBtnCut);
		bmpBtnGood = new DrawBitmap(main, bmpManager.bmpBtnGood);
		bmpBtnNotGood = new DrawBitmap(main, bmpManager.bmpBtnNotGood);
		bmpBtnEqual = new DrawBitmap(main, bmpManager.bmpBtnEqual);
		bmpBtnExchange = new DrawBitmap(main, bmpManager.bmpBtnExchange);
		bmpBtnExpose = new DrawBitmap(main, bmpManager.bmpBtnExpose);
		bmpBtnPeep = new DrawBitmap(main, bmpManager.bmpBtnPeep);
		bmpBtnStand = new DrawBitmap(main, bmpManager.bmpBtnStand);
		bmpBtnReply = new DrawBitmap(main, bmpManager.bmpBtnReply);
		bmpBtnPass = new DrawBitmap(main, bmpManager.bmpBtnPass);
		bmpBtnRepique = new DrawBitmap(main, bmpManager.bmpBtnRepique);
		bmpBtnPique = new DrawBitmap(main, bmpManager.bmpBtnPique);
		// Index bounds come from the manager arrays, not from the local arrays.
		for(int i = 0; i < bmpManager.bmpBtnPointVal.length; i ++) {
			bmpBtnPointVal[i] = new DrawBitmap(main, bmpManager.bmpBtnPointVal[i]);
		}
		for(int i = 0; i < bmpManager.bmpBtnSeqVal.length; i ++) {
			bmpBtnSeqVal[i] = new DrawBitmap(main, bmpManager.bmpBtnSeqVal[i]);
		}
		for(int i = 0; i < bmpManager.bmpBtnSetVal.length; i ++) {
			bmpBtnSetVal[i] = new DrawBitmap(main, bmpManager.bmpBtnSetVal[i]);
		}
		bmpBtnArrow = new DrawBitmap(main, bmpManager.bmpBtnArrow);
		bmpBtnArrowS = new DrawBitmap(main, bmpManager.bmpBtnArrowS);
		bmpBtnArrowN = new DrawBitmap(main, bmpManager.bmpBtnArrowN);
		bmpBtnReplay = new DrawBitmap(main, bmpManager.bmpBtnReplay);
		bmpMsg11 = new DrawBitmap(main, bmpManager.bmpMsg11);
		bmpMsg12 = new DrawBitmap(main, bmpManager.bmpMsg12);
		bmpMsg13 = new DrawBitmap(main, bmpManager.bmpMsg13);
		bmpMsg21 = new DrawBitmap(main, bmpManager.bmpMsg21);
		bmpMsg22 = new DrawBitmap(main, bmpManager.bmpMsg22);
		bmpMsg23 = new DrawBitmap(main, bmpManager.bmpMsg23);
		bmpMsg31 = new DrawBitmap(main, bmpManager.bmpMsg31);
		bmpMsg32 = new DrawBitmap(main, bmpManager.bmpMsg32);
		bmpMsg33 = new DrawBitmap(main, bmpManager.bmpMsg33);
		bmpMsgOK = new DrawBitmap(main, bmpManager.bmpMsgOK);
		bmpMsgPoint = new DrawBitmap(main, bmpManager.bmpMsgPoint);
		bmpMsgSequences = new DrawBitmap(main, bmpManager.bmpMsgSequences);
		bmpMsgSets = new DrawBitmap(main, bmpManager.bmpMsgSets);
		bmpMsgGood = new DrawBitmap(main, bmpManager.bmpMsgGood);
		bmpMsgNotGood = new DrawBitmap(main, bmpManager.bmpMsgNotGood);
		bmpMsgEqual = new DrawBitmap(main, bmpManager.bmpMsgEqual);
		bmpMsgColon = new DrawBitmap(main, bmpManager.bmpMsgColon);
		bmpMsgComma = new DrawBitmap(main, bmpManager.bmpMsgComma);
		bmpMsgSpace = new DrawBitmap(main, bmpManager.bmpMsgSpace);
		bmpMsgRepique = new DrawBitmap(main, bmpManager.bmpMsgRepique);
		bmpMsgPique = new DrawBitmap(main, bmpManager.bmpMsgPique);
		bmpMsgCarteBlanche = new DrawBitmap(main, bmpManager.bmpMsgCarteBlanche);
		bmpMsgCarteRouge = new DrawBitmap(main, bmpManager.bmpMsgCarteRouge);
		bmpMsgNo = new DrawBitmap(main, bmpManager.bmpMsgNo);
		bmpMsgNoPoint = new DrawBitmap(main, bmpManager.bmpMsgNoPoint);
		bmpMsgNoSequences = new DrawBitmap(main, bmpManager.bmpMsgNoSequences);
		bmpMsgNoSets = new DrawBitmap(main, bmpManager.bmpMsgNoSets);
		bmpMsgOf = new DrawBitmap(main, bmpManager.bmpMsgOf);
		bmpMsgTo = new DrawBitmap(main, bmpManager.bmpMsgTo);
		bmpMsgA = new DrawBitmap(main, bmpManager.bmpMsgA);
		bmpMsgT = new DrawBitmap(main, bmpManager.bmpMsgT);
		bmpMsgJ = new DrawBitmap(main, bmpManager.bmpMsgJ);
		bmpMsgQ = new DrawBitmap(main, bmpManager.bmpMsgQ);
		bmpMsgK = new DrawBitmap(main, bmpManager.bmpMsgK);
		for(int i = 0; i < bmpManager.bmpMsgSuit.length; i ++) {
			bmpMsgSuit[i] = new DrawBitmap(main, bmpManager.bmpMsgSuit[i]);
		}
		for(int i = 0; i < bmpManager.bmpMsgNum.length; i ++) {
			bmpMsgNum[i] = new DrawBitmap(main, bmpManager.bmpMsgNum[i]);
		}
		for(int i = 0; i < bmpManager.bmpMsgPointVal.length; i ++) {
			bmpMsgPointVal[i] = new DrawBitmap(main, bmpManager.bmpMsgPointVal[i]);
		}
		for(int i = 0; i < bmpManager.bmpMsgSeqVal.length; i ++) {
			bmpMsgSeqVal[i] = new DrawBitmap(main, bmpManager.bmpMsgSeqVal[i]);
		}
		for(int i = 0; i < bmpManager.bmpMsgSetVal.length; i ++) {
			bmpMsgSetVal[i] = new DrawBitmap(main, bmpManager.bmpMsgSetVal[i]);
		}
		bmpScore = new DrawBitmap(main, bmpManager.bmpScore);
		for(int i = 0; i < bmpManager.bmpScoreNum.length; i ++) {
			bmpScoreNum[i] = new DrawBitmap(main, bmpManager.bmpScoreNum[i]);
		}
		bmpScoreYounger = new DrawBitmap(main, bmpManager.bmpScoreYounger);
		bmpScoreElder = new DrawBitmap(main, bmpManager.bmpScoreElder);
		bmpScoreBoard = new DrawBitmap(main, bmpManager.bmpScoreBoard);
		bmpScoreDirectionS = new DrawBitmap(main, bmpManager.bmpScoreDirectionS);
		bmpScoreDirectionN = new DrawBitmap(main, bmpManager.bmpScoreDirectionN);
		bmpIconDisconnect = new DrawBitmap(main, bmpManager.bmpIconDisconnect);
		bmpIconWarning = new DrawBitmap(main, bmpManager.bmpIconWarning);
		bmpIconRematch = new DrawBitmap(main, bmpManager.bmpIconRematch);
		bmpIconRematchCancel = new DrawBitmap(main, bmpManager.bmpIconRematchCancel);
		// These area objects reuse the first card, button and score images; they are never encoded
		// as message pieces.
		bmpAreaCardS = new DrawBitmap(main, bmpManager.bmpCard1);
		for(int i = 0; i < bmpAreaHandS.length; i ++) {
			bmpAreaHandS[i] = new DrawBitmap(main, bmpManager.bmpCard1);
		}
		bmpAreaBtn1 = new DrawBitmap(main, bmpManager.bmpBtn1);
		bmpAreaBtn2 = new DrawBitmap(main, bmpManager.bmpBtn1);
		bmpAreaBtn3 = new DrawBitmap(main, bmpManager.bmpBtn2);
		bmpAreaScore = new DrawBitmap(main, bmpManager.bmpScore);
	}

	public void changeBitmapScore()
	{
		BitmapManager bmpManager = main.bmpManager;
		// Recycle comes before load so the old score image is released first; only bmpScore is
		// then pointed at the new one.
		bmpManager.recycleScore();
		bmpManager.loadScore();
		bmpScore.setBitmap(bmpManager.bmpScore);
	}

	/**
	 * Must run before resizeBitmapPost, which otherwise decodes null backups into null messages.
	 */
	public void resizeBitmapPre()
	{
		backupDrawMsgS = encDrawBitmapMsg(bmpDrawMsgS);
		backupDrawMsgN = encDrawBitmapMsg(bmpDrawMsgN);
		backupDrawMsgWidthS = getValueFromWidth(drawMsgWidthS);
		backupDrawMsgWidthN = getValueFromWidth(drawMsgWidthN);
	}

	/**
	 * Rebuilds the messages from codes through the current bmpMsg fields, so the restored arrays
	 * never hold references saved before the resize.
	 */
	public void resizeBitmapPost()
	{
		bmpDrawMsgS = decDrawBitmapMsg(backupDrawMsgS);
		bmpDrawMsgN = decDrawBitmapMsg(backupDrawMsgN);
		drawMsgWidthS = getWidthFromValue(backupDrawMsgWidthS);
		drawMsgWidthN = getWidthFromValue(backupDrawMsgWidthN);
	}

	/**
	 * A null array stays null; a null element becomes 0, which decodes back to null.
	 */
	public int[] encDrawBitmapMsg(DrawBitmap[] val)
	{
		if(val == null) {
			return null;
		}

		int size = val.length;
		int[] retval = new int[size];
		for(int i = 0; i < size; i ++) {
			retval[i] = getDrawBitmapMsgValue(val[i]); 
		}
		return retval;
	}

	/**
	 * Inverse of encDrawBitmapMsg; the length is kept and unknown codes become null elements.
	 */
	public DrawBitmap[] decDrawBitmapMsg(int[] val)
	{
		if(val == null) {
			return null;
		}

		int size = val.length;
		DrawBitmap[] retval = new DrawBitmap[size];
		for(int i = 0; i < size; i ++) {
			retval[i] = getDrawBitmapMsgBmp(val[i]); 
		}
		return retval;
	}

	// メッセージ画像を数値に変換（配列の画像は 100 単位の基準値 + 添字）
	int getDrawBitmapMsgValue(DrawBitmap bmp)
	{
		// Null and any bitmap not matched below both give 0, so an unlisted piece is lost on
		// restore.
		if(bmp == null) {
			return 0x0000;
		}

		// Matching is by object identity, so only the exact objects created in initComponent are
		// recognised.
		if(bmp == bmpMsgOK) {
			return 0x0001;
		}
		else if(bmp == bmpMsgPoint) {
			return 0x0002;
		}
		else if(bmp == bmpMsgSequences) {
			return 0x0003;
		}
		else if(bmp == bmpMsgSets) {
			return 0x0004;
		}
		else if(bmp == bmpMsgGood) {
			return 0x0005;
		}
		else if(bmp == bmpMsgNotGood) {
			return 0x0006;
		}
		else if(bmp == bmpMsgEqual) {
			return 0x0007;
		}
		else if(bmp == bmpMsgColon) {
			return 0x0008;
		}
		else if(bmp == bmpMsgComma) {
			return 0x0009;
		}
		else if(bmp == bmpMsgSpace) {
			return 0x000A;
		}
		else if(bmp == bmpMsgRepique) {
			return 0x000B;
		}
		else if(bmp == bmpMsgPique) {
			return 0x000C;
		}
		else if(bmp == bmpMsgCarteBlanche) {
			return 0x000D;
		}
		else if(bmp == bmpMsgCarteRouge) {
			return 0x000E;
		}
		else if(bmp == bmpMsgNo) {
			return 0x000F;
		}
		else if(bmp == bmpMsgNoPoint) {
			return 0x0010;
		}
		else if(bmp == bmpMsgNoSequences) {
			return 0x0011;
		}
		else if(bmp == bmpMsgNoSets) {
			return 0x0012;
		}
		else if(bmp == bmpMsgOf) {
			return 0x0013;
		}
		else if(bmp == bmpMsgTo) {
			return 0x0014;
		}
		else if(bmp == bmpMsgA) {
			return 0x0015;
		}
		else if(bmp == bmpMsgT) {
			return 0x0016;
		}
		else if(bmp == bmpMsgJ) {
			return 0x0017;
		}
		else if(bmp == bmpMsgQ) {
			return 0x0018;
		}
		else if(bmp == bmpMsgK) {
			return 0x0019;
		}
		else {
			// Each array must stay under 100 entries or its codes run into the next base; for
			// example, bmpMsgNum[3] encodes as 203 and bmpMsgSeqVal[0] as 400.
			for(int i = 0; i < bmpMsgSuit.length; i ++) {
				if(bmp == bmpMsgSuit[i]) {
					return 100 + i;
				}
			}
			for(int i = 0; i < bmpMsgNum.length; i ++) {
				if(bmp == bmpMsgNum[i]) {
					return 200 + i;
				}
			}
			for(int i = 0; i < bmpMsgPointVal.length; i ++) {
				if(bmp == bmpMsgPointVal[i]) {
					return 300 + i;
				}
			}
			for(int i = 0; i < bmpMsgSeqVal.length; i ++) {
				if(bmp == bmpMsgSeqVal[i]) {
					return 400 + i;
				}
			}
			for(int i = 0; i < bmpMsgSetVal.length; i ++) {
				if(bmp == bmpMsgSetVal[i]) {
					return 500 + i;
				}
			}
			return 0x0000;
		}
	}

	/**
	 * Must mirror getDrawBitmapMsgValue exactly; adding a piece means adding it to both methods
	 * with the same code.
	 */
	DrawBitmap getDrawBitmapMsgBmp(int val)
	{
		if(val == 0x0000) {
			return null;
		}
		else if(val == 0x0001) {
			return bmpMsgOK;
		}
		else if(val == 0x0002) {
			return bmpMsgPoint;
		}
		else if(val == 0x0003) {
			return bmpMsgSequences;
		}
		else if(val == 0x0004) {
			return bmpMsgSets;
		}
		else if(val == 0x0005) {
			return bmpMsgGood;
		}
		else if(val == 0x0006) {
			return bmpMsgNotGood;
		}
		else if(val == 0x0007) {
			return bmpMsgEqual;
		}
		else if(val == 0x0008) {
			return bmpMsgColon;
		}
		else if(val == 0x0009) {
			return bmpMsgComma;
		}
		else if(val == 0x000A) {
			return bmpMsgSpace;
		}
		else if(val == 0x000B) {
			return bmpMsgRepique;
		}
		else if(val == 0x000C) {
			return bmpMsgPique;
		}
		else if(val == 0x000D) {
			return bmpMsgCarteBlanche;
		}
		else if(val == 0x000E) {
			return bmpMsgCarteRouge;
		}
		else if(val == 0x000F) {
			return bmpMsgNo;
		}
		else if(val == 0x0010) {
			return bmpMsgNoPoint;
		}
		else if(val == 0x0011) {
			return bmpMsgNoSequences;
		}
		else if(val == 0x0012) {
			return bmpMsgNoSets;
		}
		else if(val == 0x0013) {
			return bmpMsgOf;
		}
		else if(val == 0x0014) {
			return bmpMsgTo;
		}
		else if(val == 0x0015) {
			return bmpMsgA;
		}
		else if(val == 0x0016) {
			return bmpMsgT;
		}
		else if(val == 0x0017) {
			return bmpMsgJ;
		}
		else if(val == 0x0018) {
			return bmpMsgQ;
		}
		else if(val == 0x0019) {
			return bmpMsgK;
		}
		else if((100 <= val) && (val < 200)) {
			return bmpMsgSuit[val - 100];
		}
		else if((200 <= val) && (val < 300)) {
			return bmpMsgNum[val - 200];
		}
		else if((300 <= val) && (val < 400)) {
			return bmpMsgPointVal[val - 300];
		}
		else if((400 <= val) && (val < 500)) {
			return bmpMsgSeqVal[val - 400];
		}
		else if((500 <= val) && (val < 600)) {
			return bmpMsgSetVal[val - 500];
		}
		else{
			return null;
		}
	}

}
