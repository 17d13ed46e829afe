package com.game.good.piquet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.game.good.common.Common;
import java.io.IOException;

public class PanelView extends GeneralPanelView {

    // Bitmaps
    DrawBitmap[] bmpBtnPointVal = new DrawBitmap[8];
    /**
     * Sizes match the message arrays bmpMsgPointVal, bmpMsgSeqVal and bmpMsgSetVal below, 8, 6 and
     * 2 entries.
     */
    DrawBitmap[] bmpBtnSeqVal = new DrawBitmap[6];
    DrawBitmap[] bmpBtnSetVal = new DrawBitmap[2];
    DrawBitmap bmpBtn1, bmpBtn2, bmpBtnOK, bmpBtnPique, bmpBtnRepique, bmpBtnPass, bmpBtnCancel, bmpBtnExchange;
    DrawBitmap bmpBtnExpose, bmpBtnCut, bmpBtnPeep, bmpBtnReplay, bmpBtnCarteBlanche, bmpBtnCarteRouge;
    DrawBitmap bmpBtnArrow, bmpBtnArrowN, bmpBtnArrowS, bmpBtnNotGood, bmpBtnGood, bmpBtnEqual, bmpBtnStand, bmpBtnReply;

    // Messages
    DrawBitmap[] bmpMsgSuit = new DrawBitmap[4];
    DrawBitmap[] bmpMsgNum = new DrawBitmap[10];
    DrawBitmap bmpMsgA, bmpMsgK, bmpMsgQ, bmpMsgJ, bmpMsgT;
    DrawBitmap[] bmpMsgPointVal = new DrawBitmap[8];
    DrawBitmap[] bmpMsgSeqVal = new DrawBitmap[6];
    DrawBitmap[] bmpMsgSetVal = new DrawBitmap[2];
    DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13;
    DrawBitmap bmpMsg21, bmpMsg22, bmpMsg23;
    DrawBitmap bmpMsg31, bmpMsg32, bmpMsg33, bmpMsgSpace;
    DrawBitmap bmpMsgPique, bmpMsgRepique, bmpMsgNo, bmpMsgOf, bmpMsgTo, bmpMsgComma, bmpMsgColon;
    DrawBitmap bmpMsgCarteBlanche, bmpMsgCarteRouge, bmpMsgGood, bmpMsgNotGood, bmpMsgEqual;
    DrawBitmap bmpMsgNoPoint, bmpMsgNoSequences, bmpMsgNoSets, bmpMsgPoint, bmpMsgSequences, bmpMsgSets, bmpMsgOK;
    DrawBitmap[] bmpDrawMsgS, bmpDrawMsgN;

    // Score
    DrawBitmap bmpScore, bmpScoreBoard, bmpScoreDirectionN, bmpScoreDirectionS;
    DrawBitmap bmpScoreElder, bmpScoreYounger, bmpScoreNum[] = new DrawBitmap[10];

    // Dialogs
    boolean isShowingDialog;
    AlertDialog dialogScore, dialogDetail;

    // Icons and areas
    DrawBitmap bmpIconRematch, bmpIconRematchCancel, bmpIconDisconnect, bmpIconWarning, bmpAreaHandS[] = new DrawBitmap[12];
    DrawBitmap bmpAreaScore, bmpAreaCardS, bmpAreaBtn1, bmpAreaBtn2, bmpAreaBtn3;
    DrawBitmap bmpCard2, bmpCard3, bmpCard6, bmpCard7;

    // Motion state
    int motionSeq;
    Card motionCard;
    int motionCardIndex, motionTrickWinner, motionNextState;
    Card[] motionCardList;
    int[] motionCardIndexList;
    boolean motionChangeTurn, motionTrickArrowFlg;
    boolean replayNextCancelFlg;

    // Opponent
    public static final int OPPONENT_INDEX_NONE = -1;
    public static final int OPPONENT_INDEX_AI_LEVEL_1 = 0;
    public static final int OPPONENT_INDEX_AI_LEVEL_2 = 1;
    public static final int OPPONENT_INDEX_AI_LEVEL_3 = 2;
    public static final int OPPONENT_INDEX_AI_LEVEL_X = 3;
    public static final int OPPONENT_INDEX_BLUETOOTH = 4;
    public static final int OPPONENT_INDEX_TCPIP = 5;
    public static final int OPPONENT_INDEX_ONLINE_PRIVATE = 6;
    public static final int OPPONENT_INDEX_ONLINE_PUBLIC = 7;
    int opponentsIndex, opponentsIndexCurrent;

    // Net
    String netPlayerNameN, netPlayerNameS, netResumingData;
    int netInitStage, netFirstDealer, netOnlineState, netOnlineStateRematch;
    boolean netOnlineRematch;
    boolean netSaveFlg = false;
    ReplayData replayData;

    // Games stats
    GameStatsData statsData = new GameStatsData();

    // Actions
    public static final int AC_MSG_WAIT = 1;
    public static final int AC_CUT = 2;
    public static final int AC_DEAL = 3;
    public static final int AC_EXCHANGE = 4;
    public static final int AC_PEEP1 = 5;
    public static final int AC_PEEP2 = 6;
    public static final int AC_EXPOSE = 7;
    public static final int AC_FIRST_TRICK = 8;
    public static final int AC_TRICK = 9;
    public static final int AC_TRICK_CHECK = 10;
    public static final int AC_CARTE_BLANCHE = 11;
    int selectedCardIndex;
    Card dragCard, selectedCard;
    int dragCardIndex;
    int dragDiffX, dragDiffY, dragMoveDiffX, dragMoveDiffY;
    boolean[] selectData, selectDataDisable;
    int[] backupDrawMsgS, backupDrawMsgN;
    int backupDrawMsgWidthS, backupDrawMsgWidthN;
    int drawMsgWidthS, drawMsgWidthN;

    // Message positions and widths
    int posMsgWidthSmall, posMsgXSmall; // Small
    int posMsgWidthMedium, posMsgXMedium; // Medium
    int posMsgWidthLarge, posMsgXLarge; // Large
    int posMsgYS, posMsgYN, posMsgYTitle;

    // Component positions
    int posCutSX, posCutSY, posCutNX, posCutNY;
    int posHandSX, posHandSY, posHandNX, posHandNY;
    int posPileX, posPileY;
    int posCardSX, posCardSY, posCardNX, posCardNY;
    int posWasteSX, posWasteSY, posWasteNX, posWasteNY;
    int posSubWasteSX, posSubWasteSY;
    int posPeepX, posPeepY;
    int posHandMarginX, posSubWasteMarginX, posPeepMarginX, posExposeMarginX;
    int posScoreBoardX, posScoreBoardY;
    int posScoreDirectionX, posScoreYoungerX, posScoreNumX, posScoreNumYS, posScoreNumYN;
    int posCardCounterUpY, posCardCounterDownY, posCardCounter1X, posCardCounter21X, posCardCounter22X;
    int posBtnArrowSX, posBtnArrowSY, posBtnArrowNX, posBtnArrowNY;
    int posBtn1X, posBtn1Y, posBtn2X, posBtn2Y, posBtn3X, posBtn3Y, posBtn4X, posBtn4Y, posBtn5X, posBtn5Y;
    int posScoreX, posScoreY;

    // Draw message targets
    static int DRAW_MSG_PLAYER_N = 2, DRAW_MSG_PLAYER_S = 1, DRAW_MSG_TITLE = 3;
    static final int MAX_DRAW_PILE = 6;

    // Card counter
    static final int CARD_COUNTER_UP = 1, CARD_COUNTER_DOWN = 2;

    static final int MAX_SCORE = 1000;
    static final String ENCRYPT_KEY = "+%*$(!)%*/";

    public PanelView(Main main) {
        super(main);
        // Net online state and language are set up once, right after the base view is built.
        initNetOnlineState();
        initLanguage();
    }

    /**
     * Sets every layout position for the current orientation, then scales them all to the screen
     * size. Positions must be set here before anything reads them.
     */
    void initComponentPos() {
        if (main.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            // Cut position
            posCutSX = 518;
            posCutSY = 837;
            // North and south share the cut column; only y differs.
            posCutNX = posCutSX;
            posCutNY = 548;
            // Hand position
            posHandSX = posCutSX;
            // Portrait south hand: 837 + 543 = 1380, directly below the cut, sharing its x.
            posHandSY = posCutSY + 543;
            posHandNX = posCutNX;
            posHandNY = 5;
            // Hand width margin
            posHandMarginX = 82;
            // Pile position
            posPileX = 8;
            posPileY = 695;
            // Card position
            posCardSX = posCutSX;
            posCardSY = posCutSY;
            posCardNX = posCutNX;
            posCardNY = posCutNY;
            // Waste position
            posWasteSX = posCardSX + 511;
            posWasteSY = posCutSY;
            posWasteNX = posWasteSX;
            posWasteNY = posCutNY;
            // Sub waste position
            posSubWasteSX = 8;
            posSubWasteSY = 1119;
            posSubWasteMarginX = 33;
            // Peep position
            posPeepX = 204;
            posPeepY = 695;
            // Peep card margin
            posPeepMarginX = 100;
            // Expose margin
            posExposeMarginX = 33;
            // Button 1-5 position
            posBtn1X = 373;
            posBtn1Y = 743;
            posBtn2X = 129;
            posBtn2Y = 743;
            posBtn3X = 617;
            posBtn3Y = 743;
            posBtn4X = 373;
            posBtn4Y = 627;
            posBtn5X = 193;
            posBtn5Y = 861;
            // Message Y position
            posMsgYS = 1073;
            posMsgYN = 246;
            posMsgYTitle = 310;
            // Message X position (Small, Medium, Large)
            posMsgXSmall = 395;
            posMsgXMedium = 319;
            posMsgXLarge = 209;
            // Message width
            posMsgWidthSmall = 410;
            posMsgWidthMedium = 562;
            posMsgWidthLarge = 774;
            // Score board position
            posScoreBoardX = 0;
            posScoreBoardY = 0;
            // Score direction position
            posScoreDirectionX = 34;
            // Younger player position
            posScoreYoungerX = 115;
            // Score number position
            posScoreNumX = 282;
            posScoreNumYS = 117;
            posScoreNumYN = 37;
            // Card counter position
            posCardCounterUpY = 71;
            posCardCounterDownY = 244;
            posCardCounter1X = 60;
            posCardCounter21X = 36;
            posCardCounter22X = 84;
            // Arrow button position
            posBtnArrowSX = 529;
            posBtnArrowSY = 1101;
            posBtnArrowNX = 529;
            posBtnArrowNY = 381;
            // Score position
            posScoreX = 1079;
            posScoreY = 1481;
        } else {
            // Cut position
            posCutSX = 298;
            posCutSY = 476;
            posCutNX = posCutSX;
            posCutNY = 187;
            // Hand position
            posHandSX = posCutSX + 582;
            posHandSY = posCutSY + 182;
            posHandNX = posCutNX + 582;
            posHandNY = 5;
            // Hand width margin
            posHandMarginX = 128;
            // Pile position
            posPileX = 8;
            posPileY = 331;
            // Card position
            posCardSX = posCutSX + 705;
            posCardSY = posCutSY - 145;
            posCardNX = posCutNX + 458;
            posCardNY = posCutNY + 144;
            // Waste position
            posWasteSX = 8;
            posWasteSY = posCutSY + 182;
            posWasteNX = posWasteSX;
            // 187 - 182 = 5, the same row as posHandNY.
            posWasteNY = posCutNY - 182;
            // Sub waste position
            posSubWasteSX = 1737;
            posSubWasteSY = 397;
            posSubWasteMarginX = 33;
            // Peep position
            posPeepX = 204;
            posPeepY = 331;
            // Peep card margin
            posPeepMarginX = 100;
            // Expose margin
            posExposeMarginX = 33;
            // Button 1-5 position
            posBtn1X = 733;
            posBtn1Y = 380;
            posBtn2X = 480;
            posBtn2Y = 380;
            posBtn3X = 968;
            posBtn3Y = 380;
            posBtn4X = 733;
            posBtn4Y = 267;
            posBtn5X = 554;
            posBtn5Y = 501;
            posMsgYS = 627;
            // Negative, so a north message starts above the top edge in landscape.
            posMsgYN = -27;
            posMsgYTitle = 84;
            // Message X position (Small, Medium, Large)
            posMsgXSmall = 755;
            posMsgXMedium = 679;
            posMsgXLarge = 573;
            // Message width
            posMsgWidthSmall = 410;
            posMsgWidthMedium = 562;
            posMsgWidthLarge = 774;
            // Score board position
            posScoreBoardX = 0;
            posScoreBoardY = 0;
            // Score direction position
            posScoreDirectionX = 34;
            // Younger player position
            posScoreYoungerX = 115;
            // Score number position
            posScoreNumX = 282;
            posScoreNumYS = 117;
            posScoreNumYN = 37;
            // Card counter position
            posCardCounterUpY = 71;
            posCardCounterDownY = 244;
            posCardCounter1X = 60;
            posCardCounter21X = 36;
            posCardCounter22X = 84;
            // Arrow button position

            posBtnArrowSX = 890;
            posBtnArrowSY = 595;
            posBtnArrowNX = 890;
            posBtnArrowNY = 164;
            // Score position
            posScoreX = 1797;
            posScoreY = 759;
        }
        // Convert to other rates
        if (main.getSize() != 2) {
            // Sums such as posHandSY are formed from unscaled values first, so each result is
            // rounded once here. A field derived after this block must be built from the already
            // scaled values.
            posCutSX = mulRateToPos(posCutSX);
            posCutSY = mulRateToPos(posCutSY);
            posCutNX = mulRateToPos(posCutNX);
            posCutNY = mulRateToPos(posCutNY);
            posHandSX = mulRateToPos(posHandSX);
            posHandSY = mulRateToPos(posHandSY);
            posHandNX = mulRateToPos(posHandNX);
            posHandNY = mulRateToPos(posHandNY);
            posHandMarginX = mulRateToPos(posHandMarginX);
            posPileX = mulRateToPos(posPileX);
            posPileY = mulRateToPos(posPileY);
            posCardSX = mulRateToPos(posCardSX);
            posCardSY = mulRateToPos(posCardSY);
            posCardNX = mulRateToPos(posCardNX);
            posCardNY = mulRateToPos(posCardNY);
            posWasteSX = mulRateToPos(posWasteSX);
            posWasteSY = mulRateToPos(posWasteSY);
            posWasteNX = mulRateToPos(posWasteNX);
            posWasteNY = mulRateToPos(posWasteNY);
            posSubWasteSX = mulRateToPos(posSubWasteSX);
            posSubWasteSY = mulRateToPos(posSubWasteSY);
            posSubWasteMarginX = mulRateToPos(posSubWasteMarginX);
            posPeepX = mulRateToPos(posPeepX);
            posPeepY = mulRateToPos(posPeepY);
            posPeepMarginX = mulRateToPos(posPeepMarginX);
            posExposeMarginX = mulRateToPos(posExposeMarginX);
            posBtn1X = mulRateToPos(posBtn1X);
            posBtn1Y = mulRateToPos(posBtn1Y);
            posBtn2X = mulRateToPos(posBtn2X);
            posBtn2Y = mulRateToPos(posBtn2Y);
            posBtn3X = mulRateToPos(posBtn3X);
            posBtn3Y = mulRateToPos(posBtn3Y);
            posBtn4X = mulRateToPos(posBtn4X);
            posBtn4Y = mulRateToPos(posBtn4Y);
            posBtn5X = mulRateToPos(posBtn5X);
            posBtn5Y = mulRateToPos(posBtn5Y);
            posMsgYS = mulRateToPos(posMsgYS);
            posMsgYN = mulRateToPos(posMsgYN);
            posMsgYTitle = mulRateToPos(posMsgYTitle);
            posMsgXSmall = mulRateToPos(posMsgXSmall);
            posMsgXMedium = mulRateToPos(posMsgXMedium);
            posMsgXLarge = mulRateToPos(posMsgXLarge);
            posMsgWidthSmall= mulRateToPos(posMsgWidthSmall);
            posMsgWidthMedium= mulRateToPos(posMsgWidthMedium);
            posMsgWidthLarge= mulRateToPos(posMsgWidthLarge);
            posScoreBoardX = mulRateToPos(posScoreBoardX);
            posScoreBoardY = mulRateToPos(posScoreBoardY);
            posScoreDirectionX = mulRateToPos(posScoreDirectionX);
            posScoreYoungerX = mulRateToPos(posScoreYoungerX);
            posScoreNumX = mulRateToPos(posScoreNumX);
            posScoreNumYS = mulRateToPos(posScoreNumYS);
            posScoreNumYN = mulRateToPos(posScoreNumYN);
            posCardCounterUpY = mulRateToPos(posCardCounterUpY);
            posCardCounterDownY = mulRateToPos(posCardCounterDownY);
            posCardCounter1X = mulRateToPos(posCardCounter1X);
            posCardCounter21X = mulRateToPos(posCardCounter21X);
            posCardCounter22X = mulRateToPos(posCardCounter22X);
            posBtnArrowSX = mulRateToPos(posBtnArrowSX);
            posBtnArrowSY = mulRateToPos(posBtnArrowSY);
            posBtnArrowNX = mulRateToPos(posBtnArrowNX);
            posBtnArrowNY = mulRateToPos(posBtnArrowNY);
            posScoreX = mulRateToPos(posScoreX);
            posScoreY = mulRateToPos(posScoreY);
        }
    }

    // Rate conversion
    int mulRateToPos(int i) {
        // Adds 0.5 then truncates, so non-negative values round half up: 743 at rate 0.5 gives
        // 371.5 + 0.5 = 372. Negative inputs such as the landscape posMsgYN are truncated toward
        // zero after the 0.5 is added: -27 at rate 0.75 gives -20.25 + 0.5 = -19.75, which becomes
        // -19.
        return (int) (i * main.getRate() + 0.5f);
    }


    /**
     * Screen panel that wraps the shared bitmaps from main.bmpManager in DrawBitmap objects and can
     * save and restore the two drawn messages around a resize.
     */
	// カード画像
	// ボタン画像
	// 描画メッセージ
	// スコアボード
	// アイコン
	// パネル
	// 描画メッセージバックアップ用
	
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
		// Recycle comes before load so the old score image is released first; bmpScore and the
		// score's tap area are then pointed at the new one.
		bmpManager.recycleScore();
		bmpManager.loadScore();
		bmpScore.setBitmap(bmpManager.bmpScore);
		bmpAreaScore.setBitmap(bmpManager.bmpScore);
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


    /**
     * Game panel for piquet. It drives turns for the local AI, the network peer or a replay log, and
     * it also handles new-game setup, the score dialog and the interstitial and banner display.
     */


    /**
     * Converts a message width in pixels to a small code: 1 small, 2 medium, 3 large, or 0 if
     * nothing matches. If two widths are equal, the first match wins, so a round trip through
     * getWidthFromValue can change size.
     */
    int getValueFromWidth(int pWidth) {
        int w = 0;
        if (pWidth == posMsgWidthSmall) {
            w = 1;
        } else if (pWidth == posMsgWidthMedium) {
            w = 2;
        } else if (pWidth == posMsgWidthLarge) {
            w = 3;
        }
        return w;
    }

    /**
     * Inverse of getValueFromWidth. Any code outside 1..3 gives a width of 0.
     */
    int getWidthFromValue(int pValue) {
        int w = 0;
        if (pValue == 1) {
            w = posMsgWidthSmall;
        } else if (pValue == 2) {
            w = posMsgWidthMedium;
        } else if (pValue == 3) {
            w = posMsgWidthLarge;
        }
        return w;
    }

    /**
     * Encodes which engine selection array is active as 0..6. The comparison is by reference, not
     * content, so a copy of an engine array with the same values yields 0, the same as null.
     */
    int getValueFromSelect(boolean[] pSelectA) {
        int w = 0;
        if (pSelectA == null) {
            w = 0;
        } else if (pSelectA == this.main.engine.selectExchangeS) {
            w = 1;
        } else if (pSelectA == this.main.engine.selectPointS) {
            w = 2;
        } else if (pSelectA == this.main.engine.selectSequenceS) {
            w = 3;
        } else if (pSelectA == this.main.engine.selectSetS) {
            w = 4;
        } else if (pSelectA == this.main.engine.selectDisableSequenceS) {
            w = 5;
        } else if (pSelectA == this.main.engine.selectDisableSetS) {
            w = 6;
        }
        return w;
    }

    /**
     * Inverse of getValueFromSelect. It returns the engine's own array, not a copy, and returns
     * null for 0 or any code outside 1..6.
     */
    boolean[] getSelectFromValue(int pValue) {
        boolean[] w = null;
        if (pValue == 0) {
            w = null;
        } else if (pValue == 1) {
            w = this.main.engine.selectExchangeS;
        } else if (pValue == 2) {
            w = this.main.engine.selectPointS;
        } else if (pValue == 3) {
            w = this.main.engine.selectSequenceS;
        } else if (pValue == 4) {
            w = this.main.engine.selectSetS;
        } else if (pValue == 5) {
            w = this.main.engine.selectDisableSequenceS;
        } else if (pValue == 6) {
            w = this.main.engine.selectDisableSetS;
        }
        return w;
    }

    int getAnimationSpeedCut() {
        return this.main.settings.getAnimationCut();
    }

    int getAnimationSpeedMessage() {
        return this.main.settings.getAnimationMessage();
    }

    int getAnimationSpeedTrick() {
        return this.main.settings.getAnimationTrick();
    }

    /**
     * Uses 14 loops as the base count at a 100% animation rate.
     */
    int getSoundDealLoopCount() {
        return getSoundDealLoopCount(14);
    }

    /**
     * Scales the loop count by the animation rate as a percentage and truncates the result. For
     * example, 14 at a rate of 150 gives 21, and 14 at 75 gives 10 (10.5 truncated).
     */
    int getSoundDealLoopCount(int baseLoopCount) {
        return (int)(baseLoopCount * (getAnimationRate() / 100.0f));
    }

    /**
     * Resets the panel and engine for a new game. Outside replay, the log is restarted and the
     * dealer recorded. In replay, the dealer is read back from the log instead.
     */
    @Override
    void initNewgame(boolean pAnimationFlg) {

        if (! this.main.context.isReplayMode()) {
            this.main.log.initData(this.main.settings);
        }

        if (pAnimationFlg) {
            initAnimation();
        }

        // The score dialog is closed before the flags and engine are reset, so it never shows data
        // from the game being replaced.
        dismissDialog();

        initFlg();
        this.main.engine.newgame();
        // Playing stays false until closeBanner sees the first turn with a nonzero state.
        this.main.engine.setPlaying(false);
        setTitleBar();
        if (! pAnimationFlg) {
            // An existing network session is closed and released before initNet, so the old
            // connection is not reused for the new game.
            if (netFlg) {
                if (this.main.net != null) {
                    this.main.net.closeDialog();
                    this.main.net.releaseConnection();
                }
                setNetFlg(false);
            }
            initNet();
            initNetOnlineState();
        }

        if (! this.main.context.isReplayMode()) {
            if (! pAnimationFlg) {
                // Without animation, the engine's own first cut is logged as dealer. With
                // animation, the dealer comes from netFirstDealer.
                this.main.log.data.setDealer(this.main.engine.getFirstCut());

            } else {
                this.main.log.data.setDealer(this.netFirstDealer);
            }

            this.main.context.setShowBanner(true);

        // replay mode
        } else {
            this.replayData = new ReplayData(this.main);
            this.replayNextCancelFlg = false;
            this.replayStopFlg = false;
            this.replayWaitFlg = false;
            // The first cut is restored from the log, and the log index is rewound so that
            // popLogValue replays moves from the first one.
            this.main.engine.setFirstCut(this.main.log.data.getDealer());
            this.main.log.resetDataIndex();
            this.main.context.setShowBanner(false);
        }
    }

    void initFlg() {
        initSelectData();
        initSelectedCard();
        initDrawMessage();
        this.isShowingDialog = false;
        this.motionTrickArrowFlg = false;
    }

    @Override
    void initNewgameEnd() {
        if (this.main.engine.getPlaying()) {
            this.main.context.loadInterstitial();
        }
    }

    @Override
    void doNewgame() {
        if (! this.main.context.isReplayMode()) {
            if (this.main.engine.getPlaying()) {
                this.main.context.showInterstitial();
            }
        }
    }

    @Override
    void initBrain() {
        if (this.main.context.isReplayMode()) {
            return;
        }

        this.main.brain.initLevel(this.main.settings.getAILevel());
    }

    @Override
    boolean isSaved() {
        if (! this.main.settings.getSave()) {
            return false;
        }
        if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
            return true;
        }
        if (this.netSaveFlg) {
            return true;
        }
        return false;
    }

    void dismissDialog() {
        // Locking on the engine keeps the check, dismiss and clear steps from interleaving with
        // other code that locks the engine. Clearing the field makes later calls no-ops.
        synchronized (this.main.engine) {

            if (this.dialogScore != null) {
                this.dialogScore.dismiss();
                this.dialogScore = null;
            }
        }
    }

    @Override
    void process() {

        switch (this.anmManager.getCategory() ) {

        case AC_MSG_WAIT:
            exitAnimationMessageWait();
            break;

        case AC_CUT:
            exitAnimationCut();
            break;

        case AC_DEAL:
            exitAnimationDeal();
            break;

        case AC_EXCHANGE:
            exitAnimationExchange();
            break;

        case AC_PEEP1:
            exitAnimationPeep1();
            break;

        case AC_PEEP2:
            exitAnimationPeep2();
            break;

        case AC_EXPOSE:
            exitAnimationExpose();
            break;

        case AC_FIRST_TRICK:
            exitAnimationFirstTrick();
            break;

        case AC_TRICK:
            exitAnimationTrick();
            break;

        case AC_TRICK_CHECK:
            exitAnimationTrickCheck();
            break;

        case AC_CARTE_BLANCHE:
            exitAnimationCarteBlanche();
            break;

        }
    }

    @Override
    void aiturn() {

        closeBanner();

        if (this.main.context.isReplayMode()) {
            aiturnLog();
            return;
        }

        if (checkNet()) {
            doNetRead();
            return;
        }

        // states 3 and 5: card exchange
        if ((this.main.engine.getState() == GameEngine.STATE_EXCHANGE1) ||
            (this.main.engine.getState() == GameEngine.STATE_EXCHANGE2)) {
            // Carte blanche takes precedence over exchanging. Each chosen card is marked with
            // clickExchangeCard before the single clickExchange call commits them all.
            if (this.main.brain.checkCarteBlanche()) {
                clickCarteBlanche1();
                return;
            }

            int cardIndexA[] = this.main.brain.checkExchangeCard();
            for (int i1 = 0; i1 < cardIndexA.length; i1++) {
                clickExchangeCard(cardIndexA[i1]);
            }
            clickExchange();
            return;

        } else if (this.main.engine.getState() == GameEngine.STATE_CARTE_BLANCHE) {
            clickCarteBlanche2();

        } else if (this.main.engine.getState() == GameEngine.STATE_PEEP1) {
            // The peep happens only when the brain returns 2. Any other value cancels it.
            if (this.main.brain.checkPeep() == 2) {
                clickPeep1();
            } else {
                clickPeepCancel();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_PEEP2) {
            clickPeep2();

        } else if (this.main.engine.getState() == GameEngine.STATE_EXPOSE) {
            // The expose happens only when the brain returns 4. Any other value cancels it.
            if (this.main.brain.checkExpose() == 4) {
                clickExpose();
            } else {
                clickExposeCancel();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT1) {
            // The brain fills in the selection before the click that reads it. Later steps of the
            // same declaration reuse that selection without calling the brain again.
            this.main.brain.setMeldPoint();
            clickPoint1();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT2) {
            this.main.brain.setMeldPoint();
            clickPoint2();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT3) {
            clickPoint3();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT4) {
            clickPoint4();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT5) {
            clickPoint5();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT6) {
            clickPoint6();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT7) {
            clickPoint7();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT8) {
            clickPoint8();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE1) {
            this.main.brain.setMeldSequence();
            clickSequence1();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE2) {
            this.main.brain.setMeldSequence();
            clickSequence2();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE3) {
            clickSequence3();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE4) {
            clickSequence4();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE5) {
            clickSequence5();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE6) {
            clickSequence6();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE7) {
            clickSequence7();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE8) {
            clickSequence8();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE9) {
            this.main.brain.setMeldSequence();
            clickSequence9();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE10) {
            clickSequence10();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE_REPIQUE) {
            clickSequenceRepique2();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET1) {
            // A repique takes priority. Otherwise the set is declared.
            if  (this.main.engine.checkRepiqueElder() ) {
                clickSequenceRepique1();
            } else {
                this.main.brain.setMeldSet();
                clickSet1();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_SET2) {
            this.main.brain.setMeldSet();
            clickSet2();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET3) {
            clickSet3();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET4) {
            clickSet4();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET5) {
            clickSet5();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET6) {
            clickSet6();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET7) {
            clickSet7();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET8) {
            clickSet8();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET9) {
            this.main.brain.setMeldSet();
            clickSet9();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET10) {
            clickSet10();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET_REPIQUE) {
            clickSetRepique2();

        } else if (this.main.engine.getState() == GameEngine.STATE_FIRST_TRICK1) {
            if  (this.main.engine.checkRepiqueElder() ) {
                clickSetRepique1();
            } else {
                // Carte rouge is considered only when the net carte rouge setting is not 6.
                // Otherwise the brain's trick card is played, located in the hand by its key.
                if (this.main.settings.getNetCarteRouge() != GameSettings.CARTE_ROUGE_DISABLE && this.main.engine.checkCarteRouge(main.engine.getElder())) {
                    clickCarteRougeElder1();
                } else {
                    Card card = this.main.brain.checkTrickCard();
                    clickFirstTrick1(card, this.main.engine.getHandIndexByKey(card.getKey()));
                }
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_ELDER) {
            clickCarteRougeElder2();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE1) {
            clickYoungerDeclare1();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE2) {
            clickYoungerDeclare2();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE3) {
            clickYoungerDeclare3();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE4) {
            clickYoungerDeclare4();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE5) {
            this.main.brain.setMeldSequence();
            clickYoungerDeclare5();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE6) {
            if (this.main.engine.checkRepiqueYounger()) {
                clickYoungerRepiqueSequence1();
            } else {
                clickYoungerDeclare6();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE7) {
            clickYoungerDeclare7();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE8) {
            this.main.brain.setMeldSet();
            clickYoungerDeclare8();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE9) {
            if (this.main.engine.checkRepiqueYounger()) {
                clickYoungerRepiqueSet1();
            } else {
                // Same priority as state 46, but for the younger hand: repique, then carte rouge,
                // then a trick card.
                if (this.main.settings.getNetCarteRouge() != GameSettings.CARTE_ROUGE_DISABLE && this.main.engine.checkCarteRouge(main.engine.getYounger())) {
                    clickCarteRougeYounger1();
                } else {
                    Card card = this.main.brain.checkTrickCard();
                    clickTrick(card, this.main.engine.getHandIndexByKey(card.getKey()));
                }
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SEQUENCE) {
            clickYoungerRepiqueSequence2();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SET) {
            clickYoungerRepiqueSet2();

        } else if (this.main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_YOUNGER) {
            clickCarteRougeYounger2();

        } else if (this.main.engine.getState() == GameEngine.STATE_TRICK) {
            // The pique is taken when available. Otherwise a trick card is played.
            if (this.main.engine.checkPiqueElder()) {
                clickElderPique1();
            } else {
                Card card = this.main.brain.checkTrickCard();
                clickTrick(card, this.main.engine.getHandIndexByKey(card.getKey()));
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_TRICK_PIQUE) {
            clickElderPique2();
        }
    }

    @Override
    void myturn() {
        closeBanner();
        if (this.main.context.isReplayMode()) {
            myturnLog();
            return;
        }
    }

    /**
     * Replays one logged move for the current state. Each state that pops a value must consume
     * exactly what was recorded for it, in the same order, or every later pop is misaligned. A
     * stop flag pauses the replay without consuming anything.
     */
    void aiturnLog() {
        if (this.replayStopFlg) {
            return;
        }
        // states 3 and 5: card exchange
        if ((this.main.engine.getState() == GameEngine.STATE_EXCHANGE1) ||
            (this.main.engine.getState() == GameEngine.STATE_EXCHANGE2)) {

            // The action keyword comes first. For "exchange" and "stand" it is followed by the
            // selection string, which must be set before the click.
            String log = (String)this.main.log.popLogValue();
            if (log.equals("carte_blanche")) {
                clickCarteBlanche1();

            } else if (log.equals("exchange")) {
                String str = (String)this.main.log.popLogValue();
                this.main.engine.setSelectExchangeString(this.main.engine.getTurn(), str);
                clickExchange();

            } else if (log.equals("stand")) {
                String str = (String)this.main.log.popLogValue();
                this.main.engine.setSelectExchangeString(this.main.engine.getTurn(), str);
                clickStand();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_CARTE_BLANCHE) {
            clickCarteBlanche2();

        } else if (this.main.engine.getState() == GameEngine.STATE_PEEP1) {
            String log = (String)this.main.log.popLogValue();
            if (log.equals("peep")) {
                clickPeep1();
            } else if (log.equals("peep_cancel")) {
                clickPeepCancel();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_PEEP2) {
            clickPeep2();

        } else if (this.main.engine.getState() == GameEngine.STATE_EXPOSE) {
            String log = (String)this.main.log.popLogValue();
            if (log.equals("expose")) {
                clickExpose();
            } else if (log.equals("expose_cancel")) {
                clickExposeCancel();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT1) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectPointString(this.main.engine.getTurn(), str);
            clickPoint1();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT2) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectPointString(this.main.engine.getTurn(), str);
            clickPoint2();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT3) {
            clickPoint3();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT4) {
            clickPoint4();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT5) {
            clickPoint5();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT6) {
            clickPoint6();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT7) {
            clickPoint7();

        } else if (this.main.engine.getState() == GameEngine.STATE_POINT8) {
            clickPoint8();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE1) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSequenceString(this.main.engine.getTurn(), str);
            clickSequence1();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE2) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSequenceString(this.main.engine.getTurn(), str);
            clickSequence2();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE3) {
            clickSequence3();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE4) {
            clickSequence4();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE5) {
            clickSequence5();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE6) {
            clickSequence6();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE7) {
            clickSequence7();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE8) {
            clickSequence8();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE9) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSequenceString(this.main.engine.getTurn(), str);
            clickSequence9();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE10) {
            clickSequence10();

        } else if (this.main.engine.getState() == GameEngine.STATE_SEQUENCE_REPIQUE) {
            clickSequenceRepique2();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET1) {
            String str = (String)this.main.log.popLogValue();
            // At this state the logged string is either "repique" or the set selection itself.
            if (str.equals("repique")) {
                clickSequenceRepique1();
            } else {
                this.main.engine.setSelectSetString(this.main.engine.getTurn(), str);
                clickSet1();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_SET2) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSetString(this.main.engine.getTurn(), str);
            clickSet2();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET3) {
            clickSet3();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET4) {
            clickSet4();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET5) {
            clickSet5();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET6) {
            clickSet6();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET7) {
            clickSet7();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET8) {
            clickSet8();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET9) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSetString(this.main.engine.getTurn(), str);
            clickSet9();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET10) {
            clickSet10();

        } else if (this.main.engine.getState() == GameEngine.STATE_SET_REPIQUE) {
            clickSetRepique2();

        } else if (this.main.engine.getState() == GameEngine.STATE_FIRST_TRICK1) {
            // The next entry is peeked without removing it. A String is an action keyword, and
            // anything else is taken as an Integer card key that is then found in the current
            // hand. An unrecognized keyword is still popped, but no click follows.
            if (this.main.log.getLogValue() instanceof java.lang.String) {
                String log = (String)this.main.log.popLogValue();
                if (log.equals("repique")) {
                    clickSetRepique1();
                } else if (log.equals("carte_rouge")) {
                    clickCarteRougeElder1();
                }
            } else {
                int key = (Integer)this.main.log.popLogValue();
                int index = this.main.engine.getHandIndexByKey(key);
                clickFirstTrick1(this.main.engine.getHandCardByIndex(index), index);
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_ELDER) {
            clickCarteRougeElder2();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE1) {
            clickYoungerDeclare1();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE2) {
            clickYoungerDeclare2();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE3) {
            clickYoungerDeclare3();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE4) {
            clickYoungerDeclare4();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE5) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSequenceString(this.main.engine.getTurn(), str);
            clickYoungerDeclare5();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE6) {
            String str = (String)this.main.log.popLogValue();
            // Only "repique" or "declare" lead to a click. Any other string is consumed with no
            // action.
            if (str.equals("repique")) {
                clickYoungerRepiqueSequence1();
            } else if (str.equals("declare")) {
                clickYoungerDeclare6();
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE7) {
            clickYoungerDeclare7();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE8) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSetString(this.main.engine.getTurn(), str);
            clickYoungerDeclare8();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE9) {
            if (this.main.log.getLogValue() instanceof java.lang.String) {
                String log = (String)this.main.log.popLogValue();
                if (log.equals("repique")) {
                    clickYoungerRepiqueSet1();
                } else if (log.equals("carte_rouge")) {
                    clickCarteRougeYounger1();
                }
            } else {
                int key = (Integer)this.main.log.popLogValue();
                int index = this.main.engine.getHandIndexByKey(key);
                clickTrick(this.main.engine.getHandCardByIndex(index), index);
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SEQUENCE) {
            clickYoungerRepiqueSequence2();

        } else if (this.main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SET) {
            clickYoungerRepiqueSet2();

        } else if (this.main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_YOUNGER) {
            clickCarteRougeYounger2();

        } else if (this.main.engine.getState() == GameEngine.STATE_TRICK) {
            if (this.main.log.getLogValue() instanceof java.lang.String) {
                String log = (String)this.main.log.popLogValue();
                if (log.equals("repique")) {
                    clickElderPique1();
                }
            } else {
                int key = (Integer)this.main.log.popLogValue();
                int index = this.main.engine.getHandIndexByKey(key);
                clickTrick(this.main.engine.getHandCardByIndex(index), index);
            }

        } else if (this.main.engine.getState() == GameEngine.STATE_TRICK_PIQUE) {
            clickElderPique2();
        }
    }

    /**
     * During replay both sides are driven from the same log.
     */
    void myturnLog() {
        aiturnLog();
    }

    /**
     * Marks the game as started and hides the banner on the first turn whose state is nonzero.
     * Once playing is set, it does nothing until initNewgame clears it.
     */
    void closeBanner() {
        if (this.main.engine.getPlaying()) {
            return;
        }
        if (this.main.engine.getState() != GameEngine.STATE_NONE) {
            this.main.engine.setPlaying(true);
            this.main.context.setShowBanner(false);
        }
    }

    /**
     * The brain is initialized and fed only in a local game against opponent 1. Replay and network
     * games skip it, and the same gate applies to every brainMemory method below.
     */
    void brainInitGame() {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.initGame();
            }
        }
    }

    void brainMemoryTrick(Card pElderHandCard, Card pYoungerHandCard) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.memoryTrick(pElderHandCard, pYoungerHandCard);
            }
        }
    }

    void brainMemoryExpose(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.memoryExpose(cardA);
            }
        }
    }

    void brainMemoryPeep(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.memoryPeep(cardA);
            }
        }
    }

    void brainMemoryExchange(int pCount) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.memoryExchange(pCount);
            }
        }
    }

    void brainMemoryCarteBlanche() {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.memoryCarteBlanche();
            }
        }
    }

    void brainMemoryPoint(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.memoryPoint(cardA);
            }
        }
    }

    void brainMemorySequence(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.memorySequence(cardA);
            }
        }
    }

    void brainMemorySet(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
                this.main.brain.memorySet(cardA);
            }
        }
    }

    @Override
    boolean clickEvent(int posX, int posY) {

        if (clickEventPlay(posX, posY)) {
            return true;
        }

        if (this.bmpAreaScore.containsPos(posX, posY)) {
            showScoreDialog();
            return true;
        }

        return false;
    }

    /**
     * Touch handling and the cut, deal, trick and exchange actions for the piquet table. The actions
     * write to the game log in live play and read from it in replay, and they send moves to the other
     * side in net games.
     */




    /**
     * Routes a tap to the action for the current engine state. It returns true only when the tap
     * was consumed. Drag and exchange handling run before any state check, so they still work in
     * states 4 and 6 and on the opponent's turn.
     */
    boolean clickEventPlay(int x, int y) {
        if (state == 9 || state == 10) {
            return false;
        }
        if (main.context.isReplayMode()) {
            return clickEventLog(x, y);
        }

        if (clickEventDragMove(x, y, false) || clickExchangeCard(x, y, false)) {
            // The tap picked up, dropped or swapped a card: no long press may undo it.
            main.context.handler.removeCallbacks(longPressRunnable);
            return true;
        }
        // The drag was not completed by either handler above. The tap that ends it is dropped so
        // it does not also trigger a button.
        if (dragCard != null) {
            dragCard = null;
            return false;
        }

        if (state == 4) {
            return false;
        }

        // The cut button stays active even when it is not this player's turn. In that case
        // checkGameStateNone decides whether cutting is allowed.
        if (checkGameStateNone() && bmpAreaBtn1.containsPos(x, y)) {
            clickCut();
            return true;
        }

        // Everything below this point acts only on the local player's turn (turn 1) while the view
        // is in state 6.
        if (main.engine.getTurn() != GameEngine.PLAYER_S) {
            return false;
        }
        if (state != 6) {
            return false;
        }

        if (main.engine.getState() == GameEngine.STATE_EXCHANGE1
                || main.engine.getState() == GameEngine.STATE_EXCHANGE2) {
            // The highest index is tested first, so where hand areas overlap, the slot with the
            // higher index takes the tap. The other hand loops below follow the same order.
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickExchangeCard(i);
                    return true;
                }
            }
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickExchange();
                return true;
            }
            if (bmpAreaBtn2.containsPos(x, y) && main.engine.checkCarteBlancheS()) {
                clickCarteBlanche1();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_CARTE_BLANCHE) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickCarteBlanche2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_PEEP1) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPeep1();
                return true;
            }
            if (bmpAreaBtn2.containsPos(x, y)) {
                clickPeepCancel();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_PEEP2) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPeep2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_EXPOSE) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickExpose();
                return true;
            }
            if (bmpAreaBtn2.containsPos(x, y)) {
                clickExposeCancel();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_POINT1) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint1();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickPointCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_POINT2) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint2();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickPointCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_POINT3) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint3();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_POINT4) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint4();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_POINT5) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint5();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_POINT6) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint6();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_POINT7) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint7();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_POINT8) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint8();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE1) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence1();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickSequenceCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE2) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence2();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickSequenceCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE3) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence3();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE4) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence4();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE5) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence5();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE6) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence6();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE7) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence7();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE8) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence8();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE9) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence9();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickSequenceCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE10) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence10();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SEQUENCE_REPIQUE) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequenceRepique2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET1) {
            // Button 1 means something different here. When the elder can repique it claims the
            // repique. Otherwise it is the set declaration, and hand taps pick set cards.
            if (main.engine.checkRepiqueElder()) {
                if (bmpAreaBtn1.containsPos(x, y)) {
                    clickSequenceRepique1();
                    return true;
                }
            } else {
                if (bmpAreaBtn1.containsPos(x, y)) {
                    clickSet1();
                    return true;
                }
                for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                    if (bmpAreaHandS[i].containsPos(x, y)) {
                        clickSetCard(i);
                        return true;
                    }
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET2) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet2();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickSetCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET3) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet3();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET4) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet4();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET5) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet5();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET6) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet6();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET7) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet7();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET8) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet8();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET9) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet9();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickSetCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET10) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet10();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_SET_REPIQUE) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSetRepique2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK1) {
            if (main.engine.checkRepiqueElder()) {
                if (bmpAreaBtn1.containsPos(x, y)) {
                    clickSetRepique1();
                    return true;
                }
            } else {
                // Empty slots are skipped. With control setting 1 a single tap plays the card.
                // Otherwise the first tap selects it and a tap on bmpAreaCardS plays it.
                Card[] hand = main.engine.getHand();
                for (int i = hand.length - 1; i >= 0; i--) {
                    if (hand[i] != null && bmpAreaHandS[i].containsPos(x, y)) {
                        if (main.settings.getControl() == GameSettings.CONTROL_TAP1) {
                            clickFirstTrick1(hand[i], i);
                        } else {
                            clickHand(hand[i], i);
                        }
                        return true;
                    }
                }
                if (bmpAreaCardS.containsPos(x, y)) {
                    if (selectedCard != null) {
                        clickFirstTrick1(selectedCard, selectedCardIndex);
                        return true;
                    }
                }
                // The carte rouge button is offered only when the net carte rouge setting is not 6
                // and the elder's hand makes carte rouge.
                if (main.settings.getNetCarteRouge() != GameSettings.CARTE_ROUGE_DISABLE) {
                    if (main.engine.checkCarteRouge(main.engine.getElder())) {
                        if (bmpAreaBtn1.containsPos(x, y)) {
                            clickCarteRougeElder1();
                            return true;
                        }
                    }
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_ELDER) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickCarteRougeElder2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE1) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare1();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE2) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE3) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare3();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE4) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare4();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE5) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare5();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickSequenceCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE6) {
            if (main.engine.checkRepiqueYounger()) {
                if (bmpAreaBtn1.containsPos(x, y)) {
                    clickYoungerRepiqueSequence1();
                    return true;
                }
            } else {
                if (bmpAreaBtn1.containsPos(x, y)) {
                    clickYoungerDeclare6();
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE7) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare7();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE8) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare8();
                return true;
            }
            for (int i = bmpAreaHandS.length - 1; i >= 0; i--) {
                if (bmpAreaHandS[i].containsPos(x, y)) {
                    clickSetCard(i);
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE9) {
            if (main.engine.checkRepiqueYounger()) {
                if (bmpAreaBtn1.containsPos(x, y)) {
                    clickYoungerRepiqueSet1();
                    return true;
                }
            } else {
                Card[] hand = main.engine.getHand();
                for (int i = hand.length - 1; i >= 0; i--) {
                    if (hand[i] != null && bmpAreaHandS[i].containsPos(x, y)) {
                        if (main.settings.getControl() == GameSettings.CONTROL_TAP1) {
                            clickTrick(hand[i], i);
                        } else {
                            clickHand(hand[i], i);
                        }
                        return true;
                    }
                }
                if (bmpAreaCardS.containsPos(x, y)) {
                    if (selectedCard != null) {
                        clickTrick(selectedCard, selectedCardIndex);
                        return true;
                    }
                }
                if (main.settings.getNetCarteRouge() != GameSettings.CARTE_ROUGE_DISABLE) {
                    if (main.engine.checkCarteRouge(main.engine.getYounger())) {
                        if (bmpAreaBtn1.containsPos(x, y)) {
                            clickCarteRougeYounger1();
                            return true;
                        }
                    }
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SEQUENCE) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerRepiqueSequence2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SET) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerRepiqueSet2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_YOUNGER) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickCarteRougeYounger2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_TRICK) {
            // When the elder can pique, button 1 claims it and hand taps are ignored until the
            // next state.
            if (main.engine.checkPiqueElder()) {
                if (bmpAreaBtn1.containsPos(x, y)) {
                    clickElderPique1();
                    return true;
                }
            } else {
                Card[] hand = main.engine.getHand();
                for (int i = hand.length - 1; i >= 0; i--) {
                    if (hand[i] != null && bmpAreaHandS[i].containsPos(x, y)) {
                        if (main.settings.getControl() == GameSettings.CONTROL_TAP1) {
                            clickTrick(hand[i], i);
                        } else {
                            clickHand(hand[i], i);
                        }
                        return true;
                    }
                }
                if (bmpAreaCardS.containsPos(x, y)) {
                    if (selectedCard != null) {
                        clickTrick(selectedCard, selectedCardIndex);
                        return true;
                    }
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_TRICK_PIQUE) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickElderPique2();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK) {
            // Any tap anywhere moves past the finished trick. No hit area is checked.
            clickTrickCheck();
            return true;
        }
        return false;
    }

    /**
     * Tells whether the cut may start now. The engine must be in state 0. Offline, nothing else is
     * checked. In a net game it is refused while an online rematch is pending and its state is not
     * 5, while the connection is down, when the first cut is not 1, when netFirstDealer is 3, or
     * before net initialisation has begun (netInitStage 0).
     */
    boolean checkGameStateNone() {
        if (main.engine.getState() != GameEngine.STATE_NONE) {
            return false;
        }

        if (checkNet()) {
            if (checkNetOnline() && netOnlineRematch
                    && netOnlineStateRematch != 5) {
                return false;
            }
            if (!checkNetConnection()) {
                return false;
            }
            if (main.engine.getFirstCut() != GameEngine.PLAYER_S) {
                return false;
            }
            if (netFirstDealer == GameEngine.NO_PLAYER) {
                return false;
            }
            if (netInitStage == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * During replay the only tap accepted is the cut button in engine state 0. After that, replay
     * runs from the log.
     */
    boolean clickEventLog(int x, int y) {
        if (state == 4) {
            return false;
        }

        if (main.engine.getState() == GameEngine.STATE_NONE) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickCut();
                return true;
            }
        }
        return false;
    }

    void initCut() {
        setPlaying();
        setTitleBar();

        if (checkNet()) {
            initNetGame();
        }

        if (!main.context.isReplayMode()) {
            // In live play the layout is recorded under "d:layout". Replay reads that same entry
            // back in the else branch below, so the two branches must stay in step.
            main.log.data.addData("d:layout", main.engine.getCardLayout());
            main.context.loadInterstitial();
        } else {
            // A checkpoint is added only when replay data is empty, so the first cut creates
            // exactly one.
            if (replayData.getSize() == 0) {
                setCheckpoint();
            }
            nextCheckpoint();

            // The popped log value must be the CardLayout written by the live branch. Any other
            // value here will fail the cast.
            main.engine.setCardLayout((CardLayout) main.log.popLogValue());
        }
    }

    void clickCut() {
        try {
            if (!main.context.isReplayMode()) {
                // Only live play shuffles. In replay the layout already comes from the log in
                // initCut.
                main.engine.initLayoutShuffle();
                if (checkNet()) {
                    netWriteCut();
                }
            }

            // If the net write throws, these lines are skipped and the engine stays in its
            // previous state.
            main.engine.setState(GameEngine.STATE_CUT);
            main.engine.setGameState(GameEngine.GAME_STATE_CUT);
            motionSeq = 0;
            setAnimationCut();
        } catch (IOException e) {
            errorNet();
        }
    }

    void initDeal() {
        setTitleBar();

        if (!main.context.isReplayMode()) {
            main.log.data.addData("d:layout", main.engine.getCardLayout());
        } else {
            // One checkpoint per deal. For example, with deal 2 and 2 checkpoints stored, a third
            // is added before moving on.
            if (replayData.getSize() <= main.engine.getDeal()) {
                setCheckpoint();
            }
            nextCheckpoint();

            main.engine.setCardLayout((CardLayout) main.log.popLogValue());
        }
    }

    void clickDeal() {
        try {
            if (!main.context.isReplayMode()) {
                main.engine.initLayoutShuffle();
                if (checkNet()) {
                    netWriteDeal();
                } else {
                    // Offline games start the computer opponent here. Net games send the deal
                    // instead.
                    brainInitGame();
                }
            }

            main.engine.setState(GameEngine.STATE_DEAL);
            main.engine.setGameState(GameEngine.GAME_STATE_DEAL);
            motionSeq = 0;
            setAnimationDeal();
        } catch (IOException e) {
            errorNet();
        }
    }

    /**
     * Plays a card to the trick. It returns false without changes when the card is not allowed.
     * Check type 2 is rejected silently, and type 3 shows a warning first.
     */
    boolean clickTrick(Card card, int cardIndex) {
        try {
            int type = main.engine.checkValidTrickCard(card);
            if (type == GameEngine.TRICK_NO) {
                return false;
            }
            if (type == GameEngine.TRICK_SUIT) {
                showToast(R.string.str_warning3);
                return false;
            }

            if (!main.context.isReplayMode()) {
                // The card key is logged so replay can play the same card.
                main.log.data.addData("d:int", card.getKey());
                // Only the local player's own tricks (turn 1) are sent. Other tricks reaching this
                // method are logged but not sent.
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
                    netWriteTrick(card);
                }
            }

            // The selection is cleared before the animation, so a selected card is not played
            // twice.
            initSelectedCard();
            motionCard = card;
            motionCardIndex = cardIndex;
            main.engine.setState(GameEngine.STATE_TRICK_MOVE);
            motionSeq = 0;
            setAnimationTrick();
            return true;
        } catch (IOException e) {
            errorNet();
        }
        return false;
    }

    public void clickTrickCheck() {
        main.engine.setState(GameEngine.STATE_TRICK_CHECK_MOVE);
        motionSeq = 0;
        setAnimationTrickCheck();
    }

    void clickHand(Card card, int index) {
        // Cards are compared by key. A second tap on the selected card deselects it, and a tap on
        // another card moves the selection there.
        if (selectedCard != null && selectedCard.equalKey(card)) {
            initSelectedCard();
        } else {
            selectedCard = card;
            selectedCardIndex = index;
        }
        forceDrawView();
    }

    void clickStand() {
        try {
            if (!main.context.isReplayMode()) {
                String cards = main.engine.getSelectExchangeString(main.engine.getTurn());

                // Two entries are logged, "stand" and then the selected cards. Replay has to read
                // them back in this order.
                main.log.data.addData("d:string", "stand");
                main.log.data.addData("d:string", cards);

                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
                    netWriteExchange(cards);
                }
            }

            // When younger expose is enabled and there is something to expose, the exchange stops
            // at state 13. clickEventPlay offers the expose and cancel buttons there.
            if (main.settings.getNetYoungerExpose()
                    && main.engine.getExposeCount() > 0) {
                main.engine.setState(GameEngine.STATE_EXPOSE);
                forceDrawView();
            } else {
                main.engine.setState(GameEngine.STATE_POINT1);
                main.engine.setGameState(GameEngine.GAME_STATE_POINT);
                // The turn changes before getThinkState is called, so the state it returns is for
                // the player whose turn it now is, in the point phase (state 16).
                changeTurn();
                state = getThinkState();
                setSelectDataPoint();
                forceDrawView();
            }
        } catch (IOException e) {
            errorNet();
        }
    }

    /**
     * Click handlers for the play phases. Each one moves the engine state and starts the matching
     * animation or message. Actions are logged and sent over the network only outside replay mode, and
     * only sent on turn 1. Any IOException from a network write ends in errorNet().
     */




	/**
	 * With nothing selected, the younger player can stand pat when that net setting is on.
	 * Otherwise the click does nothing, and only turn 1 sees a warning.
	 */
	void clickExchange() {
		try {
			int turn = main.engine.getTurn();
			int selectExchangeCount = main.engine.getSelectExchangeCount(turn);

			if (selectExchangeCount == 0) {
				if (main.settings.getNetStandPat() && turn == main.engine.getYounger()) {
					clickStand();
				} else if (turn == GameEngine.PLAYER_S) { showToast(R.string.str_warning1); }
				return;
			}

			// The pile must hold at least as many cards as are being exchanged.
			if (main.engine.getPile().size() < selectExchangeCount) {
				showToast(R.string.str_warning2);
				return;
			}

			if (!main.context.isReplayMode()) {
				String selectExchangeString = main.engine.getSelectExchangeString(main.engine.getTurn());
				main.log.data.addData("d:string", "exchange");
				main.log.data.addData("d:string", selectExchangeString);
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteExchange(selectExchangeString); }
			}

			// State 3 leads to 4. Every other state leads to 6.
			if (main.engine.getState() == GameEngine.STATE_EXCHANGE1) { main.engine.setState(GameEngine.STATE_EXCHANGE1_MOVE); }
			else { main.engine.setState(GameEngine.STATE_EXCHANGE2_MOVE); }
			// The selected indices are read before initSelectDataExchange runs for turn 1.
			motionCardIndexList = main.engine.getSelectExchangeIndex();
			if (turn == GameEngine.PLAYER_S) { initSelectDataExchange(); }
			motionSeq = 0;
			setAnimationExchange();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickExchangeCard(int c) {
		int turn = main.engine.getTurn();
		boolean[] selectExchange = main.engine.getSelectExchange(turn);
		// the elder may exchange at most five cards
		if (!selectExchange[c] && (turn == main.engine.getElder() && main.engine.getSelectExchangeCount() >= GameEngine.MAX_EXCHANGE_COUNT)) { return; }
		// Once the pile is exhausted, no further card can be selected.
		if (!selectExchange[c] && main.engine.checkExhaustedPile()) {
			if (turn == GameEngine.PLAYER_S) { showToast(R.string.str_warning2); }
			return;
		}
		selectExchange[c] ^= true;
		forceDrawView();
	}

	void clickPeep1() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "peep");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePeep1(); }
			}

			main.engine.setState(GameEngine.STATE_PEEP1_MOVE);
			motionSeq = 0;
			setAnimationPeep1();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPeepCancel() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "peep_cancel");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePeep1Cancel(); }
			}

			main.engine.setState(GameEngine.STATE_EXCHANGE2);
			changeTurn();
			state = getThinkState();
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPeep2() {
		try {
			// Peep2 is not logged; only the first peep click writes a log entry.
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePeep2(); }
			main.engine.setState(GameEngine.STATE_PEEP2_MOVE);
			motionSeq = 0;
			setAnimationPeep2();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickExpose() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "expose");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteExpose(); }
			}

			// On turn 2 the pile cards are stored with brainMemoryExpose before the expose
			// animation starts.
			if (main.engine.getTurn() == GameEngine.PLAYER_N) { brainMemoryExpose(main.engine.getPile().getCardList()); }
			main.engine.setState(GameEngine.STATE_EXPOSE_MOVE);
			motionSeq = 0;
			setAnimationExpose();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickExposeCancel() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "expose_cancel");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteExposeCancel(); }
			}

			main.engine.setState(GameEngine.STATE_POINT1);
			main.engine.setGameState(GameEngine.GAME_STATE_POINT);
			changeTurn();
			state = getThinkState();
			setSelectDataPoint();
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickCarteBlanche1() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "carte_blanche");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteCarteBlanche1(); }
			}

			initDrawMessage();
			setDrawMessage(bmpMsgCarteBlanche, posMsgWidthMedium);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_CARTE_BLANCHE;
			// Turn 1 holds the carte blanche message in wait state 15. The other turn plays the
			// carte blanche animation. Both end in state 7 with a turn change.
			if (main.engine.getTurn() == GameEngine.PLAYER_S) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				motionSeq = 0;
				setAnimationCarteBlanche();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickCarteBlanche2() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteCarteBlanche2(); }
			initDrawMessage();
			// The next state depends on who declared, so it is chosen before changeTurn: younger
			// goes to 3, elder to 5.
			if (main.engine.getYounger() == main.engine.getTurn()) {
				main.engine.setState(GameEngine.STATE_EXCHANGE1);
			} else {
				main.engine.setState(GameEngine.STATE_EXCHANGE2);
			}
			changeTurn();
			state = getThinkState();
			setScoreCarteBlanche();
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPointCard(int c) {
		boolean[] selectPoint = main.engine.getSelectPoint();
		// Deselecting always succeeds. Selecting needs checkValidPointCard.
		if (selectPoint[c]) { selectPoint[c] = false;
		} else if (main.engine.checkValidPointCard(c)) { selectPoint[c] = true; }
		forceDrawView();
	}

	void clickPoint1() {
		try {
			// An invalid declaration returns before any state, log or network change.
			if (!main.engine.checkValidPoint(main.engine.getSelectPointCard())) { return; }
			main.engine.setGameState(GameEngine.GAME_STATE_POINT);
			DrawBitmap[] bmp;
			int w;
			if (!main.context.isReplayMode()) {
				String selectPointString = main.engine.getSelectPointString(main.engine.getTurn());
				main.log.data.addData("d:string", selectPointString);
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePoint1(selectPointString); }
			}
			// An empty declaration shows the single "no point" bitmap in the small width.
			if (main.engine.getSelectPointCount() == 0) {
				bmp = new DrawBitmap[] { bmpMsgNoPoint };
				w = posMsgWidthSmall;
			} else {
				bmp = getDrawBitmapPoint1();
				w = posMsgWidthMedium;
			}
			initDrawMessage();
			setDrawMessage(bmp, w);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_POINT2;
			// The message waits in state 15 when replaying, or when turn 1 declares while the
			// younger is 2. Otherwise the wait is skipped at once. Response handlers use the same
			// check with younger 1.
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint2() {
		try {
			if (!main.engine.checkValidPoint(main.engine.getSelectPointCard())) { return; }
			DrawBitmap bmp;
			int next;
			if (!main.context.isReplayMode()) {
				String selectPointString = main.engine.getSelectPointString(main.engine.getTurn());
				main.log.data.addData("d:string", selectPointString);
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePoint2(selectPointString); }
			}
			int checkPoint = main.engine.checkPoint();
			// Good leads to 21 when suits are revealed, else 20. Not good leads to 22. Equal leads
			// to 18 so the detail can be compared, unless nothing was declared; then it leads to
			// 22.
			if (checkPoint == GameEngine.MSG_GOOD) { bmp = bmpMsgGood; next = main.settings.getNetRevealSuits() ? GameEngine.STATE_POINT6 : GameEngine.STATE_POINT5;
			} else if (checkPoint == GameEngine.MSG_NOT_GOOD) { bmp = bmpMsgNotGood; next = GameEngine.STATE_POINT7;
			} else { bmp = bmpMsgEqual;
			if (main.engine.getSelectPointCount() != 0) { next = GameEngine.STATE_POINT3; } else { next = GameEngine.STATE_POINT7; } }
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = next;
			// The wait check here uses younger 1, the other side from the declaring handlers.
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint3() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePoint3(); }
			DrawBitmap[] bmp = getDrawBitmapPoint2();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthLarge);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_POINT4;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint4() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePoint4(); }
			DrawBitmap bmp;
			int next;
			int checkPointDetail = main.engine.checkPointDetail();
			// Good leads to 21 when suits are revealed, else 22. Not good and equal both lead to
			// 22.
			if (checkPointDetail == GameEngine.MSG_GOOD) { bmp = bmpMsgGood; next = main.settings.getNetRevealSuits() ? GameEngine.STATE_POINT6 : GameEngine.STATE_POINT7;
			} else if (checkPointDetail == GameEngine.MSG_NOT_GOOD) { bmp = bmpMsgNotGood; next = GameEngine.STATE_POINT7;
			} else { bmp = bmpMsgEqual; next = GameEngine.STATE_POINT7; }
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = next;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint5() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePoint5(); }
			DrawBitmap[] bmp = getDrawBitmapPoint2();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthLarge);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_POINT8;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint6() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePoint6(); }
			DrawBitmap[] bmp = getDrawBitmapPoint3();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthLarge);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_POINT8;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Unlike clickPoint8, the turn stays with the current player when moving to sequences.
	 */
	void clickPoint7() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePoint7(); }
			setScoreElderPoint();
			initDrawMessage();
			main.engine.setState(GameEngine.STATE_SEQUENCE1);
			main.engine.setGameState(GameEngine.GAME_STATE_SEQUENCE);
			setSelectDataSequence(false);
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint8() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWritePoint8(); }
			setScoreElderPoint();
			initDrawMessage();
			main.engine.setState(GameEngine.STATE_SEQUENCE1);
			main.engine.setGameState(GameEngine.GAME_STATE_SEQUENCE);
			changeTurn();
			state = getThinkState();
			setSelectDataSequence(false);
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequenceCard(int c) {
		boolean[] selectSequence = main.engine.getSelectSequence();
		if (selectSequence[c]) {
			// A selected card can be released only if checkValidSequenceReleaseCard allows it. A
			// refused release returns without redrawing.
			if (main.engine.checkValidSequenceReleaseCard(c)) { selectSequence[c] = false; } else { return; }
		} else if (main.engine.checkValidSequenceCard(c)) { selectSequence[c] = true; }
		forceDrawView();
	}

	void clickSequence1() {
		try {
			if (!main.engine.checkValidSequence(main.engine.getSelectSequenceCard())) { return; }
			main.engine.setGameState(GameEngine.GAME_STATE_SEQUENCE);
			DrawBitmap[] bmp;
			int w;
			if (!main.context.isReplayMode()) {
				String selectSequenceString = main.engine.getSelectSequenceString(main.engine.getTurn());
				main.log.data.addData("d:string", selectSequenceString);
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence1(selectSequenceString); }
			}
			// Fewer than three selected cards cannot form a sequence, so the "no sequences" bitmap
			// is shown instead.
			if (main.engine.getSelectSequenceCount() < GameEngine.MIN_SEQUENCE) {
				bmp = new DrawBitmap[] { bmpMsgNoSequences };
				w = posMsgWidthMedium;
			} else {
				bmp = getDrawBitmapSequence1();
				w = posMsgWidthSmall;
			}
			initDrawMessage();
			setDrawMessage(bmp, w);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_SEQUENCE2;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence2() {
		try {
			if (!main.engine.checkValidSequence(main.engine.getSelectSequenceCard())) { return; }
			DrawBitmap bmp;
			int next;
			if (!main.context.isReplayMode()) {
				String selectSequenceString = main.engine.getSelectSequenceString(main.engine.getTurn());
				main.log.data.addData("d:string", selectSequenceString);
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence2(selectSequenceString); }
			}
			int checkSequence = main.engine.checkSequence();
			// Good leads to 29 when suits are revealed, else 28. Not good leads to 30. Equal leads
			// to 26 for the detail check, unless nothing was declared; then it leads to 30.
			if (checkSequence == GameEngine.MSG_GOOD) { bmp = bmpMsgGood; next = main.settings.getNetRevealSuits() ? GameEngine.STATE_SEQUENCE6 : GameEngine.STATE_SEQUENCE5;
			} else if (checkSequence == GameEngine.MSG_NOT_GOOD) { bmp = bmpMsgNotGood; next = GameEngine.STATE_SEQUENCE7;
			} else { bmp = bmpMsgEqual;
			if (main.engine.getSelectSequenceCount() != 0) { next = GameEngine.STATE_SEQUENCE3; } else { next = GameEngine.STATE_SEQUENCE7; } }
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = next;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence3() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence3(); }
			DrawBitmap[] bmp = getDrawBitmapSequence2();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthMedium);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_SEQUENCE4;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence4() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence4(); }
			DrawBitmap bmp;
			int next;
			int checkSequenceDetail = main.engine.checkSequenceDetail();
			// Good leads to 29 when suits are revealed, else 33. Not good and equal both lead to
			// 30.
			if (checkSequenceDetail == GameEngine.MSG_GOOD) { bmp = bmpMsgGood; next = main.settings.getNetRevealSuits() ? GameEngine.STATE_SEQUENCE6 : GameEngine.STATE_SEQUENCE10;
			} else if (checkSequenceDetail == GameEngine.MSG_NOT_GOOD) { bmp = bmpMsgNotGood; next = GameEngine.STATE_SEQUENCE7;
			} else { bmp = bmpMsgEqual; next = GameEngine.STATE_SEQUENCE7; }
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = next;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence5() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence5(); }
			DrawBitmap[] bmp = getDrawBitmapSequence2();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthMedium);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_SEQUENCE8;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence6() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence6(); }
			DrawBitmap[] bmp = getDrawBitmapSequence3();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthLarge);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_SEQUENCE8;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) { exitAnimationMessageWait();
			} else { main.engine.setState(GameEngine.STATE_MESSAGE); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * The turn is not changed before moving to the set phase in state 35.
	 */
	void clickSequence7() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence7(); }
			initDrawMessage();
			main.engine.setState(GameEngine.STATE_SET1);
			main.engine.setGameState(GameEngine.GAME_STATE_SET);
			setSelectDataSet(false);
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence8() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence8(); }
			setScoreElderSequence();
			initDrawMessage();
			// The turn changes first, so the network check below tests the new turn.
			changeTurn();
			// setSequenceAdditionalElder is called only outside replay. In replay this branch
			// always goes to state 32. Otherwise, when it returns false, an empty selection is
			// logged and sent, and play skips straight to sets.
			if (!main.context.isReplayMode() && !main.engine.setSequenceAdditionalElder()) {
				String selectStringEmpty = main.engine.getSelectStringEmpty();
				main.log.data.addData("d:string", selectStringEmpty);
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) { netWriteSequence9(selectStringEmpty); }
				main.engine.setState(GameEngine.STATE_SET1);
				main.engine.setGameState(GameEngine.GAME_STATE_SET);
				setSelectDataSet(false);
			} else {
				main.engine.setState(GameEngine.STATE_SEQUENCE9);
				setSelectDataSequence(true);
			}
			state = getThinkState();
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}


    /**
     * Click handlers for the declaration steps of a hand. Outside replay mode each handler logs the
     * choice. It sends the choice over the network only when turn is 1 and checkNet() holds, and any
     * IOException from those writes ends in errorNet().
     */

    /*** シーケンスクリック ***/
    void clickSequence9()
    {
        try
        {
            // An invalid selection returns with nothing logged, sent or redrawn.
            if (main.engine.checkValidSequence(main.engine.getSelectSequenceCard()) == false)
                return;

            if (main.context.isReplayMode() == false)
            {
                String msg = main.engine.getSelectSequenceString(main.engine.getTurn());
                main.log.data.addData("d:string",msg);
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSequence9(msg);
            }
            initDrawMessage();
            DrawBitmap[] bmpDrawMsg;
            int drawMsgWidth;
            // With fewer than three sequence cards no message is drawn. The sequence step ends at
            // state 35 and game state 6.
            if (main.engine.getSelectSequenceCount() < GameEngine.MIN_SEQUENCE)
            {
                main.engine.setState(GameEngine.STATE_SET1);
                main.engine.setGameState(GameEngine.GAME_STATE_SET);
                setSelectDataSet(false);	//セットを先にしておく

                forceDrawView();
            }
            else
            {
                // The message bitmaps and their width depend on whether suits are revealed in
                // network play.
                if (main.settings.getNetRevealSuits())
                {
                    bmpDrawMsg = getDrawBitmapSequence3();
                    drawMsgWidth = posMsgWidthLarge;
                }
                else
                {
                    bmpDrawMsg = getDrawBitmapSequence2();
                    drawMsgWidth = posMsgWidthMedium;
                }
                setDrawMessage(bmpDrawMsg,drawMsgWidth);

                motionChangeTurn = true;
                motionNextState = GameEngine.STATE_SEQUENCE8;
                // In replay mode, or when younger is 2 and turn is 1, the engine parks in state 15
                // and the message wait runs. Otherwise the wait is exited at once.
                // motionChangeTurn and motionNextState must be set before either call.
                if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
                {
                    main.engine.setState(GameEngine.STATE_MESSAGE);
                    setAnimationMessageWait();
                }
                else
                {
                    exitAnimationMessageWait();
                }

            }
        }
        catch (IOException e)
        {
            errorNet();
        }

    }
    /*** シーケンスクリック ***/
    void clickSequence10()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSequence10();

            setScoreElderSequence();
            initDrawMessage();

            // In replay mode setSequenceAdditionalElder is skipped by short-circuit, and the flow
            // always goes to state 32.
            if (main.context.isReplayMode() || main.engine.setSequenceAdditionalElder())
            {
                main.engine.setState(GameEngine.STATE_SEQUENCE9);
                setSelectDataSequence(true);
            }
            else
            {
                String msg = main.engine.getSelectStringEmpty();
                main.log.data.addData("d:string",msg);
                // The empty selection goes out through the same netWriteSequence9 call that
                // carries a chosen sequence in clickSequence9.
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSequence9(msg);

                main.engine.setState(GameEngine.STATE_SET1);
                main.engine.setGameState(GameEngine.GAME_STATE_SET);
                setSelectDataSet(false);
            }

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** シーケンスクリック ***/
    void clickSequenceRepique1()
    {
        try
        {
            if (main.context.isReplayMode() == false)
            {
                main.log.data.addData("d:string","repique");
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSequenceRepique1();
            }
            initDrawMessage();
            setDrawMessage(bmpMsgRepique, posMsgWidthSmall);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_SEQUENCE_REPIQUE;
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** シーケンスクリック ***/
    void clickSequenceRepique2()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSequenceRepique2();

            initDrawMessage();
            main.engine.setState(GameEngine.STATE_SET1);
            main.engine.setGameState(GameEngine.GAME_STATE_SET);
            // The elder's pique flag is set before the turn changes and the repique score is
            // applied.
            main.engine.setFlgPiqueElder(true);
            // changeTurn comes before getThinkState so the think state is taken after the switch.
            changeTurn();
            state = getThinkState();
            setScoreElderRepique();

            setSelectDataSet(false);	//セットを先にしておく

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** セットクリック ***/
    void clickSetCard(int index)
    {
        boolean[] selectSet = main.engine.getSelectSet();
        // Deselecting is always allowed; a card is selected only if the engine accepts it.
        if (selectSet[index])
            selectSet[index] = false;
        else
        if (main.engine.checkValidSetCard(index))
            selectSet[index] = true;

        forceDrawView();
    }
    /*** セットクリック ***/
    void clickSet1()
    {
        try
        {
            if (main.engine.checkValidSet(main.engine.getSelectSetCard()) == false)
                return;

            // The game state is set only after the selection passes validation, and before any
            // network write that can throw.
            main.engine.setGameState(GameEngine.GAME_STATE_SET);
            if (main.context.isReplayMode() == false)
            {
                String msg = main.engine.getSelectSetString(main.engine.getTurn());
                main.log.data.addData("d:string",msg);
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSet1(msg);
            }
            DrawBitmap[] bmpDrawMsg;
            int drawMsgWidth;
            // Unlike the sequence step, fewer than three cards still draws a message, "no sets",
            // and continues to state 36. Both branches use the small width.
            if (main.engine.getSelectSetCount() < GameEngine.MIN_SET)
            {
                bmpDrawMsg = new DrawBitmap[]{bmpMsgNoSets};
                drawMsgWidth = this.posMsgWidthSmall;
            }
            else
            {
                bmpDrawMsg = getDrawBitmapSet1();
                drawMsgWidth = posMsgWidthSmall;
            }
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_SET2;
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet2()
    {
        try
        {
            if (main.engine.checkValidSet(main.engine.getSelectSetCard()) == false)
                return;

            if (main.context.isReplayMode() == false)
            {
                String msg = main.engine.getSelectSetString(main.engine.getTurn());
                main.log.data.addData("d:string",msg);
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSet2(msg);
            }
            int check = main.engine.checkSet();

            DrawBitmap bmp;
            int next;
            if (check == GameEngine.MSG_GOOD)	//OK
            {
                bmp = bmpMsgGood;
                // With suits revealed in network play the flow goes to 40, otherwise to 39. State
                // 40 is also the target of the good result in clickSet4.
                next = main.settings.getNetRevealSuits() ? GameEngine.STATE_SET6 : GameEngine.STATE_SET5;
            }
            else if (check == GameEngine.MSG_NOT_GOOD)
            {
                bmp = bmpMsgNotGood;
                next = GameEngine.STATE_SET7;
            }
            else
            {
                bmp = bmpMsgEqual;
                // An equal result with no set cards selected goes to 41, the same state as a
                // result that is not good. With one or more cards selected it goes to 37.
                next = main.engine.getSelectSetCount() != 0 ? GameEngine.STATE_SET3 : GameEngine.STATE_SET7;
            }

            initDrawMessage();
            setDrawMessage(bmp, posMsgWidthSmall);

            motionChangeTurn = true;
            motionNextState = next;
            // Unlike most announcements here, this one takes the wait branch when younger is 1
            // rather than 2. Keep that number in step with the engine's player numbering if the
            // flow is reordered.
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** セットクリック ***/
    void clickSet3()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSet3();

            DrawBitmap[] bmpDrawMsg = getDrawBitmapSet2();
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,posMsgWidthMedium);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_SET4;
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet4()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSet4();

            int check = main.engine.checkSetDetail();
            DrawBitmap bmp;
            int next;
            if (check == GameEngine.MSG_GOOD)	//OK
            {
                bmp = bmpMsgGood;
                // A good detailed result with revealed suits goes to 40, as in clickSet2. Without
                // revealed suits it goes to 44, not 39.
                next = main.settings.getNetRevealSuits() ? GameEngine.STATE_SET6 : GameEngine.STATE_SET10;
            }
            else if (check == GameEngine.MSG_NOT_GOOD)
            {
                bmp = bmpMsgNotGood;
                next = GameEngine.STATE_SET7;
            }
            else
            {
                bmp = bmpMsgEqual;
                // A not-good and an equal detailed result both end in 41, whereas an equal result
                // in clickSet2 can reach 37.
                next = GameEngine.STATE_SET7;
            }
            initDrawMessage();
            setDrawMessage(bmp, posMsgWidthSmall);

            motionChangeTurn = true;
            motionNextState = next;
            // The wait branch is taken when younger is 1 here, as in clickSet2, not 2 as in the
            // announcing steps.
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet5()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSet5();

            DrawBitmap[] bmpDrawMsg = getDrawBitmapSet2();
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,posMsgWidthMedium);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_SET8;
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet6()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSet6();

            DrawBitmap[] bmpDrawMsg = getDrawBitmapSet3();
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,posMsgWidthLarge);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_SET8;
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet7()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSet7();

            initDrawMessage();
            // This step ends the set phase directly at state 46 and game state 7 without drawing a
            // message.
            main.engine.setState(GameEngine.STATE_FIRST_TRICK1);
            main.engine.setGameState(GameEngine.GAME_STATE_TRICK);
            initSelectData();
            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet8()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSet8();

            setScoreElderSet();
            initDrawMessage();
            changeTurn();

            // In replay mode setSetAdditionalElder is never called, and the flow always goes to
            // state 43.
            if (main.context.isReplayMode() || main.engine.setSetAdditionalElder())
            {
                main.engine.setState(GameEngine.STATE_SET9);
                setSelectDataSet(true);
            }
            else
            {
                String msg = main.engine.getSelectStringEmpty();
                main.log.data.addData("d:string",msg);
                // The empty selection is sent with netWriteSet9, the same call clickSet9 uses for
                // a chosen set.
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSet9(msg);

                main.engine.setState(GameEngine.STATE_FIRST_TRICK1);
                main.engine.setGameState(GameEngine.GAME_STATE_TRICK);
                initSelectData();
            }
            // The think state is read only after both changeTurn and the engine state change. Keep
            // that order.
            state = getThinkState();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet9()
    {
        try
        {
            if (main.engine.checkValidSet(main.engine.getSelectSetCard()) == false)
                return;

            if (main.context.isReplayMode() == false)
            {
                String msg = main.engine.getSelectSetString(main.engine.getTurn());
                main.log.data.addData("d:string",msg);
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSet9(msg);
            }
            initDrawMessage();
            // Fewer than three set cards ends the step at state 46 and game state 7 with no
            // message.
            if (main.engine.getSelectSetCount() < GameEngine.MIN_SET)
            {
                main.engine.setState(GameEngine.STATE_FIRST_TRICK1);
                main.engine.setGameState(GameEngine.GAME_STATE_TRICK);
                initSelectData();

                forceDrawView();
            }
            else
            {
                DrawBitmap[] bmpDrawMsg;
                int drawMsgWidth;
                if (main.settings.getNetRevealSuits())
                {
                    bmpDrawMsg = getDrawBitmapSet3();
                    drawMsgWidth = posMsgWidthLarge;
                }
                else
                {
                    bmpDrawMsg = getDrawBitmapSet2();
                    drawMsgWidth = posMsgWidthMedium;
                }
                setDrawMessage(bmpDrawMsg,drawMsgWidth);

                motionChangeTurn = true;
                motionNextState = GameEngine.STATE_SET8;
                if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
                {
                    main.engine.setState(GameEngine.STATE_MESSAGE);
                    setAnimationMessageWait();
                }
                else
                {
                    exitAnimationMessageWait();
                }
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet10()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSet10();

            // Unlike clickSet8, this path neither changes turn nor refreshes the think state.
            setScoreElderSet();
            initDrawMessage();

            if (main.context.isReplayMode() || main.engine.setSetAdditionalElder())
            {
                main.engine.setState(GameEngine.STATE_SET9);
                setSelectDataSet(true);
            }
            else
            {
                String msg = main.engine.getSelectStringEmpty();
                main.log.data.addData("d:string",msg);
                // The empty selection is sent with netWriteSet9, as in clickSet8.
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSet9(msg);

                main.engine.setState(GameEngine.STATE_FIRST_TRICK1);
                main.engine.setGameState(GameEngine.GAME_STATE_TRICK);
                initSelectData();
            }
            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** セットクリック ***/
    void clickSetRepique1()
    {
        try
        {
            if (main.context.isReplayMode() == false)
            {
                main.log.data.addData("d:string","repique");
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteSetRepique1();
            }
            initDrawMessage();
            setDrawMessage(bmpMsgRepique, posMsgWidthSmall);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_SET_REPIQUE;
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSetRepique2()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteSetRepique2();

            initDrawMessage();
            main.engine.setState(GameEngine.STATE_FIRST_TRICK1);
            main.engine.setGameState(GameEngine.GAME_STATE_TRICK);
            main.engine.setFlgPiqueElder(true);

            initSelectData();
            // changeTurn comes before getThinkState and the repique score, as in
            // clickSequenceRepique2.
            changeTurn();
            state = getThinkState();
            setScoreElderRepique();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** カルトルージュクリック ***/
    void clickCarteRougeElder1()
    {
        try
        {
            if (main.context.isReplayMode() == false)
            {
                main.log.data.addData("d:string","carte_rouge");
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteCarteRougeElder1();
            }
            initDrawMessage();
            setDrawMessage(bmpMsgCarteRouge, posMsgWidthMedium);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_CARTE_ROUGE_ELDER;
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** カルトルージュクリック ***/
    void clickCarteRougeElder2()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteCarteRougeElder2();

            initDrawMessage();
            main.engine.setState(GameEngine.STATE_FIRST_TRICK1);
            main.engine.setGameState(GameEngine.GAME_STATE_TRICK);

            initSelectData();
            changeTurn();
            state = getThinkState();
            // No pique flag is set on this path, unlike the repique paths.
            setScoreElderCarteRouge();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** 最初の手クリック ***/
    void clickFirstTrick1(Card card,int index)
    {
        try
        {
            // The game state moves to 7 before logging and sending, so it is already changed if
            // the network write throws.
            main.engine.setGameState(GameEngine.GAME_STATE_TRICK);
            if (main.context.isReplayMode() == false)
            {
                // The card is logged by its integer key under "d:int", not as a string like the
                // other choices.
                main.log.data.addData("d:int",card.getKey());
                if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                    netWriteFirstTrick1(card);
            }
            // The first of point, sequence and set whose message value is 3 decides the next state
            // and selection data. If none is 3, the flow goes to 62.
            if (main.engine.getMsgPoint() == GameEngine.MSG_NOT_GOOD)
            {
                motionNextState = GameEngine.STATE_YOUNGER_DECLARE1;
                setSelectDataPointDeclare();
            }
            else if (main.engine.getMsgSequence() == GameEngine.MSG_NOT_GOOD)
            {
                motionNextState = GameEngine.STATE_YOUNGER_DECLARE3;
                setSelectDataSequenceDeclare(false);
            }
            else if (main.engine.getMsgSet() == GameEngine.MSG_NOT_GOOD)
            {
                motionNextState = GameEngine.STATE_YOUNGER_DECLARE6;
                setSelectDataSetDeclare(false);
            }
            else
            {
                motionNextState = GameEngine.STATE_TRICK;
                initSelectData();
            }
            initSelectedCard();

            // The card, its index and a zeroed motionSeq must be in place before
            // setAnimationFirstTrick runs. This handler does not set motionChangeTurn.
            motionCard = card;
            motionCardIndex = index;
            main.engine.setState(GameEngine.STATE_FIRST_TRICK1_MOVE);

            motionSeq = 0;
            setAnimationFirstTrick();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** 宣言クリック ***/
    void clickYoungerDeclare1()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteYoungerDeclare1();

            DrawBitmap[] bmpDrawMsg;
            int drawMsgWidth;
            if (main.settings.getNetRevealSuits())
            {
                bmpDrawMsg = getDrawBitmapPoint3();
                drawMsgWidth = posMsgWidthLarge;
            }
            else
            {
                bmpDrawMsg = getDrawBitmapPoint2();
                // Both branches use the large width here, unlike the sequence messages.
                drawMsgWidth = posMsgWidthLarge;
            }
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_YOUNGER_DECLARE2;

            // The wait branch is taken when younger is 1 here, not 2 as in the elder's announcing
            // steps.
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** 宣言クリック ***/
    void clickYoungerDeclare2()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteYoungerDeclare2();

            setScoreYoungerPoint();
            initDrawMessage();
            // The turn changes before the next declaration state is chosen. The think state is
            // read after both.
            changeTurn();
            if (main.engine.getMsgSequence() == GameEngine.MSG_NOT_GOOD)
            {
                main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE3);
                setSelectDataSequenceDeclare(false);
            }
            else if (main.engine.getMsgSet() == GameEngine.MSG_NOT_GOOD)
            {
                main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE6);
                setSelectDataSetDeclare(false);
            }
            else
            {
                main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE9);
                initSelectData();
            }
            state = getThinkState();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** 宣言クリック ***/
    void clickYoungerDeclare3()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteYoungerDeclare3();

            DrawBitmap[] bmpDrawMsg;
            int drawMsgWidth;
            if (main.settings.getNetRevealSuits())
            {
                bmpDrawMsg = getDrawBitmapSequence3();
                drawMsgWidth = posMsgWidthLarge;
            }
            else
            {
                bmpDrawMsg = getDrawBitmapSequence2();
                drawMsgWidth = posMsgWidthMedium;
            }
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = GameEngine.STATE_YOUNGER_DECLARE4;

            // The wait branch is taken when younger is 1, matching clickYoungerDeclare1.
            if (main.context.isReplayMode() || (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S))
            {
                main.engine.setState(GameEngine.STATE_MESSAGE);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** 宣言クリック ***/
    void clickYoungerDeclare4()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                netWriteYoungerDeclare4();

            setScoreYoungerSequence();
            initDrawMessage();
            changeTurn();

            // In replay mode setSequenceAdditionalYounger is skipped by short-circuit, and the
            // flow always goes to state 52.
            if (main.context.isReplayMode() || main.engine.setSequenceAdditionalYounger())
            {
                main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE5);
                setSelectDataSequenceDeclare(true);
            }
            else
            {
                if (main.engine.getMsgSet() == GameEngine.MSG_NOT_GOOD)
                {
                    // Both branches log and send the same empty selection through
                    // netWriteYoungerDeclare5. Only the next state differs, 53 or 56.
                    String msg = main.engine.getSelectStringEmpty();
                    main.log.data.addData("d:string",msg);
                    if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                        netWriteYoungerDeclare5(msg);

                    main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE6);
                    setSelectDataSetDeclare(false);
                }
                else
                {
                    String msg = main.engine.getSelectStringEmpty();
                    main.log.data.addData("d:string",msg);
                    if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet())
                        netWriteYoungerDeclare5(msg);

                    main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE9);
                    initSelectData();
                }
            }
            state = getThinkState();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }








	// youngerの宣言(sequence)
	void clickYoungerDeclare5() {
		try {
			if (!main.engine.checkValidSequence(main.engine.getSelectSequenceCard()))
				return;

			// Nothing is logged or sent during replay. The local log entry is written before the
			// network send, so an IOException can leave it logged but unsent.
			if (!main.context.isReplayMode()) {
				String msg = main.engine.getSelectSequenceString(main.engine
						.getTurn());
				main.log.data.addData("d:string", msg);

				// Only turn 1's own actions are sent to the network.
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
					netWriteYoungerDeclare5(msg);
				}
			}

			initDrawMessage();

			// With fewer than 3 cards, no message is shown and play moves on at once. The next
			// state is 53 when the set message code is 3, and 56 otherwise.
			if (main.engine.getSelectSequenceCount() < GameEngine.MIN_SEQUENCE) {
				if (main.engine.getMsgSet() == GameEngine.MSG_NOT_GOOD) {
					main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE6);
					setSelectDataSetDeclare(false);
				} else {
					main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE9);
					initSelectData();
				}

				forceDrawView();
			} else {
				DrawBitmap[] bmps;
				int drawMsgWidth;
				if (main.settings.getNetRevealSuits()) {
					bmps = getDrawBitmapSequence3();
					drawMsgWidth = posMsgWidthLarge;
				} else {
					bmps = getDrawBitmapSequence2();
					drawMsgWidth = posMsgWidthMedium;
				}
				setDrawMessage(bmps, drawMsgWidth);
				motionChangeTurn = true;
				// motionNextState must be set before the state becomes 15, because
				// checkMoveableCard reads it during the wait.
				motionNextState = GameEngine.STATE_YOUNGER_DECLARE4;

				// Only replays and declarations made while player 1 is younger and on turn go
				// through the wait state 15. Every other case leaves the message step at once.
				if (main.context.isReplayMode()
						|| (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) {
					// 15: アニメーション待ち
					main.engine.setState(GameEngine.STATE_MESSAGE);
					setAnimationMessageWait();
				} else {
					exitAnimationMessageWait();
				}
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	// youngerの宣言(set)
	void clickYoungerDeclare6() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "declare");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
					netWriteYoungerDeclare6();
				}
			}

			DrawBitmap[] bmps;
			int drawMsgWidth;
			if (main.settings.getNetRevealSuits()) {
				bmps = getDrawBitmapSet3();
				drawMsgWidth = posMsgWidthLarge;
			} else {
				bmps = getDrawBitmapSet2();
				drawMsgWidth = posMsgWidthMedium;
			}
			initDrawMessage();
			setDrawMessage(bmps, drawMsgWidth);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_YOUNGER_DECLARE7;

			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	// youngerの宣言(repique等の判定)
	void clickYoungerDeclare7() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
				netWriteYoungerDeclare7();
			}

			// The set is scored and checked for repique before changeTurn. The think state is read
			// only after the turn has changed.
			setScoreYoungerSet();

			initDrawMessage();
			changeTurn();

			// 追加のセットがない場合はスキップ
			if (main.context.isReplayMode() || main.engine.setSetAdditionalYounger()) {
				main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE8);
				setSelectDataSetDeclare(true);
			} else {
				String msg = main.engine.getSelectStringEmpty();
				main.log.data.addData("d:string", msg);

				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
					netWriteYoungerDeclare8(msg);
				}

				main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE9);
				initSelectData();
			}

			state = getThinkState();

			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickYoungerDeclare8() {
		try {
			if (!main.engine.checkValidSet(main.engine.getSelectSetCard()))
				return;

			if (!main.context.isReplayMode()) {
				String msg = main.engine.getSelectSetString(main.engine.getTurn());
				main.log.data.addData("d:string", msg);

				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
					netWriteYoungerDeclare8(msg);
				}
			}

			initDrawMessage();

			if (main.engine.getSelectSetCount() < GameEngine.MIN_SET) {
				main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE9);
				initSelectData();
				forceDrawView();
			} else {
				DrawBitmap[] bmps;
				int drawMsgWidth;
				if (main.settings.getNetRevealSuits()) {
					bmps = getDrawBitmapSet3();
					drawMsgWidth = posMsgWidthLarge;
				} else {
					bmps = getDrawBitmapSet2();
					drawMsgWidth = posMsgWidthMedium;
				}
				setDrawMessage(bmps, drawMsgWidth);
				motionChangeTurn = true;
				motionNextState = GameEngine.STATE_YOUNGER_DECLARE7;

				if (main.context.isReplayMode()
						|| (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) {
					main.engine.setState(GameEngine.STATE_MESSAGE);
					setAnimationMessageWait();
				} else {
					exitAnimationMessageWait();
				}
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickYoungerDeclare9() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
				netWriteYoungerDeclare9();
			}

			initDrawMessage();

			main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE9);
			initSelectData();

			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickYoungerRepiqueSequence1() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "repique");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
					netWriteYoungerRepiqueSequence1();
				}
			}

			initDrawMessage();
			setDrawMessage(bmpMsgRepique, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_YOUNGER_REPIQUE_SEQUENCE;

			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickYoungerRepiqueSequence2() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
				netWriteYoungerRepiqueSequence2();
			}

			initDrawMessage();
			// The state and the pique flag are set before changeTurn and before repique scoring.
			main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE6);
			main.engine.setFlgPiqueYounger(true);

			changeTurn();
			state = getThinkState();
			setSelectDataSetDeclare(false);

			setScoreYoungerRepique();

			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickYoungerRepiqueSet1() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "repique");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
					netWriteYoungerRepiqueSet1();
				}
			}

			initDrawMessage();
			setDrawMessage(bmpMsgRepique, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_YOUNGER_REPIQUE_SET;

			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickYoungerRepiqueSet2() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
				netWriteYoungerRepiqueSet2();
			}

			initDrawMessage();
			main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE9);
			main.engine.setFlgPiqueYounger(true);
			initSelectData();

			changeTurn();
			state = getThinkState();

			setScoreYoungerRepique();

			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickCarteRougeYounger1() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "carte_rouge");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
					netWriteCarteRougeYounger1();
				}
			}

			initDrawMessage();
			setDrawMessage(bmpMsgCarteRouge, posMsgWidthMedium);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_CARTE_ROUGE_YOUNGER;

			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == GameEngine.PLAYER_S && main.engine.getTurn() == GameEngine.PLAYER_S)) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickCarteRougeYounger2() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
				netWriteCarteRougeYounger2();
			}

			initDrawMessage();
			main.engine.setState(GameEngine.STATE_YOUNGER_DECLARE9);
			initSelectData();

			changeTurn();
			state = getThinkState();

			setScoreYoungerCarteRouge();

			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickElderPique1() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "repique");
				if (main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
					netWriteElderPique1();
				}
			}

			initDrawMessage();
			setDrawMessage(bmpMsgPique, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = GameEngine.STATE_TRICK_PIQUE;

			// Here the check is younger == 2, because this declaration belongs to the elder.
			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == GameEngine.PLAYER_N && main.engine.getTurn() == GameEngine.PLAYER_S)) {
				main.engine.setState(GameEngine.STATE_MESSAGE);
				setAnimationMessageWait();
			} else {
				exitAnimationMessageWait();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickElderPique2() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S && checkNet()) {
				netWriteElderPique2();
			}

			initDrawMessage();
			main.engine.setState(GameEngine.STATE_TRICK);
			main.engine.setFlgPiqueElder(true);

			setScoreElderPique();

			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Carte blanche adds 10 to its own total and to the trick score. The brain memory is updated
	 * only for player 1.
	 */
	void setScoreCarteBlanche() {
		int turn = main.engine.getTurn();

		// Each bonus is added twice, once to its own total and once to the trick score. Both calls
		// must stay together.
		main.engine.addPtCarteBlanche(turn, GameEngine.POINT_CARTE_BLANCHE);
		main.engine.addTrickScore(turn, GameEngine.POINT_CARTE_BLANCHE);
		main.engine.setCarteBlancheFlg(turn, true);

		if (turn == GameEngine.PLAYER_S) {
			brainMemoryCarteBlanche();
		}
	}

	void setScoreElderRepique() {
		int elder = main.engine.getElder();
		main.engine.addPtRepique(elder, GameEngine.POINT_REPIQUE);
		main.engine.addTrickScore(elder, GameEngine.POINT_REPIQUE);
	}

	void setScoreElderPoint() {
		// Elder scoring runs only when the message code is 2, and younger scoring only when it is
		// 3. Any other code adds nothing.
		if (main.engine.getMsgPoint() == GameEngine.MSG_GOOD) {
			int elder = main.engine.getElder();
			int point = main.engine.getPointScore(elder);
			// The selection is fixed before points are added, and getSelectPointCard reads this
			// selection for the brain memory.
			main.engine.setSelectPoint(elder);

			main.engine.addPtPoint(elder, point);
			main.engine.addTrickScore(elder, point);

			if (elder == GameEngine.PLAYER_S) {
				brainMemoryPoint(main.engine.getSelectPointCard());
			}
		}
	}

	void setScoreElderSequence() {
		if (main.engine.getMsgSequence() == GameEngine.MSG_GOOD) {
			int elder = main.engine.getElder();
			int sequence = main.engine.getSequenceScore(elder);
			main.engine.setSelectSequence(elder);

			main.engine.addPtSequence(elder, sequence);
			main.engine.addTrickScore(elder, sequence);

			if (elder == GameEngine.PLAYER_S) {
				brainMemorySequence(main.engine.getSelectSequenceCard());
			}
		}
	}

	void setScoreElderSet() {
		if (main.engine.getMsgSet() == GameEngine.MSG_GOOD) {
			int elder = main.engine.getElder();
			int set = main.engine.getSetScore(elder);
			main.engine.setSelectSet(elder);

			main.engine.addPtSet(elder, set);
			main.engine.addTrickScore(elder, set);

			if (elder == GameEngine.PLAYER_S) {
				brainMemorySet(main.engine.getSelectSetCard());
			}
		}
	}

	void setScoreElderCarteRouge() {
		int elder = main.engine.getElder();
		int point = main.engine.getCarteRougePoint();

		main.engine.addPtCarteRouge(elder, point);
		main.engine.addTrickScore(elder, point);
		main.engine.setCarteRougeFlg(elder, true);
	}

	void setScoreYoungerRepique() {
		int younger = main.engine.getYounger();
		main.engine.addPtRepique(younger, GameEngine.POINT_REPIQUE);
		main.engine.addTrickScore(younger, GameEngine.POINT_REPIQUE);
	}

	void setScoreYoungerPoint() {
		if (main.engine.getMsgPoint() == GameEngine.MSG_NOT_GOOD) {
			int younger = main.engine.getYounger();
			int point = main.engine.getPointScore(younger);
			main.engine.setSelectPoint(younger);

			main.engine.addPtPoint(younger, point);
			main.engine.addTrickScore(younger, point);

			if (younger == GameEngine.PLAYER_S) {
				brainMemoryPoint(main.engine.getSelectPointCard());
			}
		}
	}

	void setScoreYoungerSequence() {
		if (main.engine.getMsgSequence() == GameEngine.MSG_NOT_GOOD) {
			int younger = main.engine.getYounger();
			int sequence = main.engine.getSequenceScore(younger);
			main.engine.setSelectSequence(younger);

			main.engine.addPtSequence(younger, sequence);
			main.engine.addTrickScore(younger, sequence);

			// The younger player's repique check runs only after the sequence points are added.
			main.engine.checkRepiqueYoungerSequence();

			if (younger == GameEngine.PLAYER_S) {
				brainMemorySequence(main.engine.getSelectSequenceCard());
			}
		}
	}

	void setScoreYoungerSet() {
		if (main.engine.getMsgSet() == GameEngine.MSG_NOT_GOOD) {
			int younger = main.engine.getYounger();
			int set = main.engine.getSetScore(younger);
			main.engine.setSelectSet(younger);

			main.engine.addPtSet(younger, set);
			main.engine.addTrickScore(younger, set);

			main.engine.checkRepiqueYoungerSet();

			if (younger == GameEngine.PLAYER_S) {
				brainMemorySet(main.engine.getSelectSetCard());
			}
		}
	}

	void setScoreYoungerCarteRouge() {
		int younger = main.engine.getYounger();
		int point = main.engine.getCarteRougePoint();

		main.engine.addPtCarteRouge(younger, point);
		main.engine.addTrickScore(younger, point);
		main.engine.setCarteRougeFlg(younger, true);

		// The repique check runs after the carte rouge points and flag are set.
		main.engine.checkRepiqueYoungerSet();
	}

	void setScoreElderPique() {
		int elder = main.engine.getElder();
		main.engine.addPtPique(elder, GameEngine.POINT_PIQUE);
		main.engine.addTrickScore(elder, GameEngine.POINT_PIQUE);
	}

	void setSelectDataExchange() {
		this.selectData = main.engine.getSelectExchangeS();
	}

	void initSelectDataExchange() {
		selectData = null;
	}

	void setSelectDataPoint() {
		selectData = main.engine.getSelectPointS();

		if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S
				&& main.settings.getAutoMeld()) {
			main.engine.setAutoPointS();
		}
	}

	void setSelectDataSequence(boolean pique) {
		// When the elder already has a repique, outside pique, the selection is cleared instead of
		// shown.
		if (!pique && main.engine.checkRepiqueElder()) {
			initSelectData();
		} else {
			selectData = main.engine.getSelectSequenceS();
			selectDataDisable = main.engine.getSelectDisableSequenceS();

			// For pique, the elder's stored selection is reset before auto-meld can fill it again.
			if (pique) {
				int elder = main.engine.getElder();
				boolean[] b = main.engine.getSelectSequence(elder);
				main.engine.initBooleanData(b);
			}

			// Auto-meld applies only to player 1 on turn, never during replay.
			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S
					&& main.settings.getAutoMeld()) {
				main.engine.setAutoSequenceS();
			}
		}
	}

	void setSelectDataSet(boolean pique) {
		if (!pique && main.engine.checkRepiqueElder()) {
			initSelectData();
		} else {
			selectData = main.engine.getSelectSetS();
			selectDataDisable = main.engine.getSelectDisableSetS();

			if (pique) {
				int elder = main.engine.getElder();
				boolean[] b = main.engine.getSelectSet(elder);
				main.engine.initBooleanData(b);
			}

			if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S
					&& main.settings.getAutoMeld()) {
				main.engine.setAutoSetS();
			}
		}
	}

	void setSelectDataPointDeclare() {
		// The selection is shown only when player 1 is the younger player.
		if (main.engine.getYounger() != GameEngine.PLAYER_S)
			return;
		selectData = main.engine.getSelectPointS();
	}

	void setSelectDataSequenceDeclare(boolean pique) {
		if (main.engine.getYounger() != GameEngine.PLAYER_S)
			return;

		if (!pique && main.engine.checkRepiqueYounger()) {
			initSelectData();
		} else {
			selectData = main.engine.getSelectSequenceS();
			selectDataDisable = main.engine.getSelectDisableSequenceS();

			if (pique) {
				int younger = main.engine.getYounger();
				boolean[] b = main.engine.getSelectSequence(younger);
				main.engine.initBooleanData(b);

				// In the younger player's declare steps, auto-meld runs only in the pique branch.
				if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S
						&& main.settings.getAutoMeld()) {
					main.engine.setAutoSequenceS();
				}
			}
		}
	}

	void setSelectDataSetDeclare(boolean pique) {
		if (main.engine.getYounger() != GameEngine.PLAYER_S)
			return;

		if (!pique && main.engine.checkRepiqueYounger()) {
			initSelectData();
		} else {
			selectData = main.engine.getSelectSetS();
			selectDataDisable = main.engine.getSelectDisableSetS();

			if (pique) {
				int younger = main.engine.getYounger();
				boolean[] b = main.engine.getSelectSet(younger);
				main.engine.initBooleanData(b);

				if (!main.context.isReplayMode() && main.engine.getTurn() == GameEngine.PLAYER_S
						&& main.settings.getAutoMeld()) {
					main.engine.setAutoSetS();
				}
			}
		}
	}

	/**
	 * A null selectData means no selection is active. Both arrays are always cleared together.
	 */
	void initSelectData() {
		selectData = null;
		selectDataDisable = null;
	}

	// 長押しで手札選択可能か？
	boolean checkMoveableCardLongPress() {
		int gameState = main.engine.getGameState();

		// A long press allows card selection in game states 3 to 6.
		if (gameState == GameEngine.GAME_STATE_EXCHANGE
				|| gameState == GameEngine.GAME_STATE_POINT
				|| gameState == GameEngine.GAME_STATE_SEQUENCE
				|| gameState == GameEngine.GAME_STATE_SET) {
			return true;
		} else {
			return false;
		}
	}

	// [入れ替え][クリック]手札選択可能か？
	boolean checkMoveableCard(boolean checkLongPress) {

		int gameState = main.engine.getGameState();
		int engineState = main.engine.getState();

		// アニメーション待ちの場合は待ち後の状態で判定
		if (engineState == GameEngine.STATE_MESSAGE)
			engineState = motionNextState;

		// These states allow moving cards whoever is younger.
		if (engineState == GameEngine.STATE_TRICK_PIQUE
				|| engineState == GameEngine.STATE_TRICK
				|| engineState == GameEngine.STATE_TRICK_MOVE
				|| engineState == GameEngine.STATE_TRICK_CHECK
				|| engineState == GameEngine.STATE_TRICK_CHECK_MOVE
				|| engineState == GameEngine.STATE_YOUNGER_DECLARE9) {
			return true;
		} else if (gameState == GameEngine.GAME_STATE_EXCHANGE) {
			// In game state 3, player 1 as younger is blocked in states 5 and 6, and player 1 as
			// elder in states 3 and 4.
			if (main.engine.getYounger() == GameEngine.PLAYER_S) {
				if (engineState == GameEngine.STATE_EXCHANGE2 || engineState == GameEngine.STATE_EXCHANGE2_MOVE) {
					return false;
				}
			} else if (main.engine.getYounger() == GameEngine.PLAYER_N && (engineState == GameEngine.STATE_EXCHANGE1 || engineState == GameEngine.STATE_EXCHANGE1_MOVE)) {
				return false;
			}
			return true;
		} else if (main.engine.getYounger() == GameEngine.PLAYER_N && gameState == GameEngine.GAME_STATE_TRICK) {
			return true;
		} else if (checkLongPress && checkMoveableCardLongPress()) {
			return true;
		} else {
			return false;
		}
	}

	// 入れ替え
	boolean clickExchangeCard(int px, int py, boolean longPress) {
		if (main.context.isReplayMode())
			return false;

		// Swapping only works with control setting 2 and auto-sort setting 5. Otherwise false is
		// returned and no card moves.
		if (main.settings.getControl() != GameSettings.CONTROL_TAP2)
			return false;

		if (main.settings.getAutoSort() != GameSettings.SORT_DISABLE)
			return false;

		// 選択中でない場合は手札選択可能かを判定
		if (selectedCard == null && !checkMoveableCard(longPress))
			return false;

		Card[] cardS = main.engine.getHand(GameEngine.PLAYER_S);
		int num;
		for (num = cardS.length - 1; num >= 0; num--) {
			if (cardS[num] == null)
				continue;
			// The hand is scanned from the highest index down, so where two hand areas overlap,
			// the card with the higher index takes the tap. bmpAreaHandS holds 12 areas, so the
			// hand must not be longer than 12.
			if (bmpAreaHandS[num].containsPos(px, py)) {
				// カードを選択中
				if (selectedCard != null && selectedCardIndex != num) {
					// カードを選択後の場合
					synchronized (main.getHolder()) {
						// The selection flags are shifted, the two cards are swapped and the
						// selection is cleared inside one holder lock. Anyone else locking the
						// holder never sees the flags and the cards out of step.
						main.engine.shiftSelectDataAll(GameEngine.PLAYER_S, selectedCardIndex, num);
						exchangeHandCard(cardS, selectedCardIndex, num);
						initSelectedCard();

						if (selectData != null) {
							// After the shift, the card landing at num is left unselected.
							// selectData may be null when no meld choice is active.
							selectData[num] = false;
						}
					}
					forceDrawView();
				} else {
					// カードを選択前の場合
					clickHand(cardS[num], num);
				}
				return true;
			}
		}

		return false;
	}




    boolean clickEventDragMove(int ex, int ey, boolean longPressFlg) {
        if (main.context.isReplayMode()) return false;
        if (main.settings.getControl() != GameSettings.CONTROL_TAP_AND_DRAG) return false;
        if (dragCard == null && !checkMoveableCard(longPressFlg)) return false;

        if (main.engine.getState() == GameEngine.STATE_TRICK_CHECK) {
            clickTrickCheck();
            return true;
        }

        Card[] hand = main.engine.getHand(GameEngine.PLAYER_S);
        // Checked from the highest index down, so where hand areas overlap the higher index wins.
        for (int i = hand.length - 1; i >= 0; i--) {
            if (hand[i] == null) continue;
            // A first hit on a hand card starts a drag. A hit while a card is already dragged
            // reorders the hand instead.
            if (bmpAreaHandS[i].containsPos(ex, ey)) {
                // card action
                if (dragCard != null) {
                    // exchange
                    synchronized (main.getHolder()) {
                        // The engine's selection flags are shifted before the hand array so both
                        // stay aligned by index.
                        main.engine.shiftSelectDataAll(GameEngine.PLAYER_S, dragCardIndex, i);
                        exchangeHandCard(hand, dragCardIndex, i);
                        initDragCard();
                        if (selectData != null)
                            selectData[i] = false;
                    }
                } else {
                    // dragging
                    setDragCard(bmpAreaHandS[i], hand[i], ex, ey);
                    dragCardIndex = i;
                }
                return true;
            }
        }
        // Reordering the hand is still allowed in state 4, but dropping a card on the table is
        // not.
        if (state == 4) return false;

        if (main.engine.getTurn() != GameEngine.PLAYER_S) return false;
        if (dragCard == null) return false;
        // A drop only counts on bmpAreaCardS. In state 46 the drag always ends. In states 56 and
        // 62 it ends only if clickTrick accepts the card, so a rejected card stays dragged.
        if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK1) {
            if (! main.engine.checkRepiqueElder() && bmpAreaCardS.containsPos(ex, ey)) {
                clickFirstTrick1(dragCard, dragCardIndex);
                initDragCard();
                return true;
            }
        } else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE9) {
            if (! main.engine.checkRepiqueYounger() && bmpAreaCardS.containsPos(ex, ey)) {
                if (clickTrick(dragCard, dragCardIndex)) {
                    initDragCard();
                    return true;
                }
            }
        } else if (main.engine.getState() == GameEngine.STATE_TRICK) {
            if (! main.engine.checkPiqueElder() && bmpAreaCardS.containsPos(ex, ey)) {
                if (clickTrick(dragCard, dragCardIndex)) {
                    initDragCard();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the card at moveIndex to toIndex and shifts the cards between them by one. If an empty
     * slot lies between the two, only the cards from that slot to toIndex shift. Example:
     * [A,B,C,D] moving 0 to 2 gives [B,C,A,D]; [A,B,null,D] moving 0 to 3 gives [null,B,D,A].
     * Equal indexes put the card back in place.
     */
    public void exchangeHandCard(Card[] hand, int moveIndex, int toIndex) {
        // replace the null position
        Card card = hand[moveIndex];
        hand[moveIndex] = null;
        if (moveIndex < toIndex) {
            // Scan from the target back towards the source, so the empty slot nearest the target
            // absorbs the shift.
            for (int i = toIndex; i > moveIndex; i--) {
                if (hand[i] == null){ moveIndex = i; break;}
            }
            for (int i = moveIndex; i < toIndex; i++)
                hand[i] = hand[i + 1];
        } else {
            // Same as above in the other direction: the empty slot nearest the target is used.
            for (int i = toIndex; i < moveIndex; i++) {
                if (hand[i] == null){ moveIndex = i; break;}
            }
            for (int i = moveIndex; i > toIndex; i--)
                hand[i] = hand[i - 1];
        }
        hand[toIndex] = card;
        initDragCard();
    }

    void initDragCard() {
        dragCard = null;
    }
    void setDragCard(DrawBitmap card_area, Card card, int x, int y) {
        dragCard = card;
        // Offset of the touch inside the card. Example: card at x 100, touch at 130 gives
        // dragDiffX 30 and dragMoveDiffX 100, so the card starts exactly where it was drawn.
        dragDiffX = x - card_area.getPosX();
        dragDiffY = y - card_area.getPosY();
        dragMoveDiffX = x - dragDiffX;
        dragMoveDiffY = y - dragDiffY;
    }
    public void touchEventMove(int ex, int ey) {
        if (dragCard == null) return;
        // Keeps the touch offset so the card does not jump under the finger.
        dragMoveDiffX = ex - dragDiffX;
        dragMoveDiffY = ey - dragDiffY;
        initDrawViewFlg = true;
    }
    public void touchEventUp(int ex, int ey) {
        if (dragCard == null) return;
        clickEventDragMove(ex, ey, false);
        // The drag is cleared even when the drop was not accepted, so releasing anywhere else
        // cancels it.
        synchronized (main.getHolder()) {
            initDragCard();
        }
        forceDrawView();
    }
    public void touchLongPress(int ex, int ey) {
        if (main.settings.getControl() == GameSettings.CONTROL_TAP2) {
            clickExchangeCard(ex, ey, true);
        } else if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
            clickEventDragMove(ex, ey, true);
        }
        forceDrawView();
    }

    void initSelectedCard() {
        selectedCard = null;
    }


    void setTurn(int turn) {
        main.engine.setTurn(turn);
        setTitleBar();
    }
    void changeTurn() {
        main.engine.changeTurn();
        setTitleBar();
    }

    void setPlaying() {
        if (main.engine.getPlaying()) return;
        main.context.setShowBanner(false);
        main.engine.setPlaying(true);
    }

    @Override
    void setTitleBar() {
        if (main.context.isReplayMode()) {
            if (skipReplayFlg) {
                return;
            }
        }
        // update the title bar on the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                main.context.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showTitleBarText();
                    }
                });
            }
        }).start();
    }
    /**
     * Player 3 leaves the right-hand text unchanged. With animation setting 60, an offline or
     * unconnected game always shows player 1.
     */
    void showTitleBarText() {
        int player = getTitleBarPlayer();
        main.context.showTitleBarCenterText(getTitleBarCenterText());
        if (player == GameEngine.PLAYER_S) {
            main.context.showTitleBarRightText(getTitleBarRightText(GameEngine.PLAYER_S));
        } else {
            if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE) {
                if (!checkNet() || !checkNetConnection()) {
                    main.context.showTitleBarRightText(getTitleBarRightText(GameEngine.PLAYER_S));
                } else if (player != GameEngine.NO_PLAYER) {
                    main.context.showTitleBarRightText(getTitleBarRightText(player));
                }
            } else {
                if (player != GameEngine.NO_PLAYER) {
                    main.context.showTitleBarRightText(getTitleBarRightText(player));
                }
            }
        }
    }

    int getTitleBarPlayer() {
        int player;
        // Game states 4 to 6, and the listed states in game state 7, always show player 1.
        // Otherwise the player whose turn it is is shown.
        switch (main.engine.getGameState()) {
            case GameEngine.GAME_STATE_POINT: {
                player = GameEngine.PLAYER_S;
                break;
            }
            case GameEngine.GAME_STATE_SEQUENCE: {
                player = GameEngine.PLAYER_S;
                break;
            }
            case GameEngine.GAME_STATE_SET: {
                player = GameEngine.PLAYER_S;
                break;
            }
            case GameEngine.GAME_STATE_TRICK: {
                int engineState = main.engine.getState();
                if (engineState == GameEngine.STATE_FIRST_TRICK1
                        || engineState == GameEngine.STATE_FIRST_TRICK1_MOVE
                        || engineState == GameEngine.STATE_TRICK
                        || engineState == GameEngine.STATE_TRICK_MOVE
                        || engineState == GameEngine.STATE_TRICK_CHECK
                        || engineState == GameEngine.STATE_TRICK_CHECK_MOVE) {
                    player = GameEngine.PLAYER_S;
                } else {
                    player = main.engine.getTurn();
                }
                break;
            }
            default: {
                player = main.engine.getTurn();
            }
        }
        return player;
    }
    String getTitleBarCenterText() {
        if (main.engine.getState() == GameEngine.STATE_NONE) return "";

        String text = "";
        if (main.context.isReplayMode()) {
            text = (main.context.getString(R.string.title_bar_center_replay)).
                    replace("#moves#", String.valueOf(main.engine.getDeal())).
                    replace("#max_moves#", String.valueOf(main.log.data.getMaxDeal()));
        } else {
            if (main.engine.getDeal() > 0) {
                text = (main.context.getString(R.string.title_bar_center)).
                        replace("#deal#", String.valueOf(main.engine.getDeal())).
                        replace("#max_deal#", String.valueOf(main.engine.getMaxDeal()));
            }
        }
        return text;
    }
    String getTitleBarRightText(int player) {
        if (main.engine.getState() == GameEngine.STATE_NONE) return "";

        String name = getPlayerName(player);
        String arrow = getPlayerArrow(player);
        // Network names may still be null, and then no name text is shown.
        if (name == null) return "";
        return (main.context.getString(R.string.title_bar_name)).replace("#name#", name).
                replace("#arrow#", arrow);
    }
    String getPlayerName(int role) {
        if (main.engine.getState() == GameEngine.STATE_NONE) return "";
        if (main.context.isReplayMode()) {
            return main.log.data.getName(role);
        } else {
            if (checkNet()) {
                // In a network game names stay empty until netFlg is set or a connection exists.
                // Roles other than 1 and 2 also give an empty name.
                if (! netFlg && ! checkNetConnection())
                    return "";
                if (role == GameEngine.PLAYER_S) {
                    return netPlayerNameS;
                } else if (role == GameEngine.PLAYER_N) {
                    return netPlayerNameN;
                }
            } else {
                return getPlayerNameFromSettings(role);
            }
        }
        return "";
    }
    String getPlayerNameFromSettings(int role) {
        if (role == GameEngine.PLAYER_S)
            return main.settings.getPlayerName();
        else if (role == GameEngine.PLAYER_N)
            return main.settings.getAIName();
        else
            return "";
    }

    String getPlayerArrow(int role) {
        if (role == GameEngine.PLAYER_S) {
            return main.context.getResources().getString(R.string.arrow_s);
        } else if (role == GameEngine.PLAYER_N) {
            return main.context.getResources().getString(R.string.arrow_n);
        } else {
            return "";
        }
    }

    @Override
    void clickOpponents() {
        pausePanelView();
        Context context = main.context;
        int opponent = main.settings.getOpponent();
        int ai_level = main.settings.getAILevel();
        int index = OPPONENT_INDEX_NONE;
        // Maps settings to a dialog row. AI levels 1 to 4 become rows 0 to 3, any other level
        // becomes row 2, and opponents 2 to 5 become rows 4 to 7. An unknown opponent leaves index
        // at -1, so no row is checked.
        if (opponent == GameSettings.OPPONENT_AI) {
            if (ai_level == GameSettings.AI_LEVEL_1) {
                index = OPPONENT_INDEX_AI_LEVEL_1;
            } else if (ai_level == GameSettings.AI_LEVEL_2) {
                index = OPPONENT_INDEX_AI_LEVEL_2;
            } else if (ai_level == GameSettings.AI_LEVEL_3) {
                index = OPPONENT_INDEX_AI_LEVEL_3;
            } else if (ai_level == GameSettings.AI_LEVEL_X) {
                index = OPPONENT_INDEX_AI_LEVEL_X;
            } else {
                index = OPPONENT_INDEX_AI_LEVEL_3;
            }
        } else if (opponent == GameSettings.OPPONENT_BLUETOOTH) {
            index = OPPONENT_INDEX_BLUETOOTH;
        } else if (opponent == GameSettings.OPPONENT_TCPIP) {
            index = OPPONENT_INDEX_TCPIP;
        } else if (opponent == GameSettings.OPPONENT_ONLINE_PRIVATE) {
            index = OPPONENT_INDEX_ONLINE_PRIVATE;
        } else if (opponent == GameSettings.OPPONENT_ONLINE_PUBLIC) {
            index = OPPONENT_INDEX_ONLINE_PUBLIC;
        }
        // -1 means no row was tapped, so OK keeps the current choice.
        opponentsIndex = OPPONENT_INDEX_NONE;
        opponentsIndexCurrent = index;
        CharSequence[] items = {
                context.getString(R.string.str_game_difficulty_1) + " "
                        + context.getString(R.string.str_game_difficulty_weak) ,
                context.getString(R.string.str_game_difficulty_2)
                ,context.getString(R.string.str_game_difficulty_3)
                        + " "  + context.getString(R.string.str_game_difficulty_strong)
                ,context.getString(R.string.str_game_difficulty_random)
                ,context.getString(R.string.bt_title)
                ,context.getString(R.string.tcp_title)
                ,context.getString(R.string.online_title_private)
                ,context.getString(R.string.online_title_public)
        };
        new AlertDialog.Builder(context).setTitle(R.string.menu_opponents).setCancelable(false)
                .setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        opponentsIndex = which;
                    }
                })
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Network rows are applied again even when unchanged, which stops the
                        // current net session through setOpponents. An unchanged AI row does
                        // nothing.
                        if (opponentsIndex == OPPONENT_INDEX_BLUETOOTH
                                || (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_BLUETOOTH)) {
                            setOpponents(GameSettings.OPPONENT_BLUETOOTH, 0);
                        } else if (opponentsIndex == OPPONENT_INDEX_TCPIP
                                || (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_TCPIP)) {
                            setOpponents(GameSettings.OPPONENT_TCPIP, 0);
                        } else if (opponentsIndex == OPPONENT_INDEX_ONLINE_PRIVATE
                                || (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_ONLINE_PRIVATE)) {
                            setOpponents(GameSettings.OPPONENT_ONLINE_PRIVATE, 0);
                        } else if (opponentsIndex == OPPONENT_INDEX_ONLINE_PUBLIC
                                || (opponentsIndex == OPPONENT_INDEX_NONE && opponentsIndexCurrent == OPPONENT_INDEX_ONLINE_PUBLIC)) {
                            setOpponents(GameSettings.OPPONENT_ONLINE_PUBLIC, 0);
                        } else if (opponentsIndex == OPPONENT_INDEX_NONE
                                || opponentsIndex == opponentsIndexCurrent) {
                            // do nothing
                        } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_1) {
                            setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_1);
                        } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_2) {
                            setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_2);
                        } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_3) {
                            setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_3);
                        } else if (opponentsIndex == OPPONENT_INDEX_AI_LEVEL_X) {
                            setOpponents(GameSettings.OPPONENT_AI, GameSettings.AI_LEVEL_X);
                        }
                        resumePanelView();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resumePanelView();
                    }
                })
                .show();
    }
    void setOpponents(int opponent, int ai_level) {
        // The running network session is stopped before the opponent preference is replaced.
        if (main.net != null) {
            main.net.stop();
        }
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        preferences = PreferenceManager.getDefaultSharedPreferences(main.context);
        editor = preferences.edit();
        editor.putString("opponent", String.valueOf(opponent));
        if (opponent == GameSettings.OPPONENT_AI) {
            // The AI level is written only for opponent 1, so network choices keep the stored
            // level.
            editor.putString("ai_level", String.valueOf(ai_level));
        }
        // commit() writes synchronously, so settings.load() below reads the new values.
        editor.commit();
        main.settings.load();
        newLevelFlg = true;
    }

    /*************************************
     * Replay
     ************************************/
    @Override
    void clickRules() {
        GameRules rules = new GameRules(main.context);
        new AlertDialog.Builder(main.context).setTitle(R.string.menu_rules).
                setMessage(rules.getSettingInfo(main.settings)).setCancelable(false).
                setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
    @Override
    void clickReplayPlay() {
        if (checkReplayPlay()) {
            if (replayStopFlg) {
                setReplayStopFlg(false);
            } else {
                setReplayStopFlg(true);
            }
        } else {
            setReplayStopFlg(false);
        }
        forceDrawView();
    }
    @Override
    boolean checkReplayPlay() {
        // With no game state there is nothing to play, and a pending stop flag is cleared.
        if (main.engine.getState() == GameEngine.STATE_NONE) {
            if (replayStopFlg) {
                setReplayStopFlg(false);
            }
            return false;
        } else {
            // never false
            return true;
        }
    }
    @Override
    void clickReplayBack() {
        main.soundManager.stop();
        replayData.back();
        setReplayData();
    }
    @Override
    boolean checkReplayBack() {
        // replay back
        if (replayStopFlg) return false;
        // Stepping back is disabled while replayStopFlg is set and at the first checkpoint.
        return replayData.getIndex() > 0 ? true : false;
    }
    @Override
    void clickReplayNext() {
        main.soundManager.stop();
        // At the last checkpoint the index does not move; skipReplayFlg is set instead.
        if (replayData.getIndex() == replayData.getSize()) {
            // already at the last checkpoint
            skipReplayFlg = true;
        } else {
            replayData.next();
            setReplayData();
        }
    }
    @Override
    boolean checkReplayNext() {
        // replay next
        if (replayStopFlg) return false;
        // Disabled at index 0, on the last logged deal, and while replayStopFlg is set.
        return replayData.getIndex() == 0
                || main.engine.getDeal() >= main.log.data.getMaxDeal()
                ? false : true;
    }
    void setReplayData() {
        synchronized (main) {
            stopRunState();
            // Makes the next nextCheckpoint call skip its advance, because the replay position was
            // already set here.
            replayNextCancelFlg = true;
            skipReplayFlg = false;
            replayWaitFlg = false;
            initAnimation();
            dismissDialog();
            initFlg();
            // The engine and log index are restored together so the game state and the log
            // position stay in step.
            main.engine = replayData.getGameEngine().clone();
            main.log.setDataIndex(replayData.getLogIndex());
            setTitleBar();
            state = getThinkState();
            resumeRunState();
        }
        // Log index 0 restarts from the cut; any later checkpoint resumes with a deal. This runs
        // outside the lock on main.
        if (replayData.getLogIndex() == 0) {
            clickCut();
        } else {
            clickDeal();
        }
    }

    void setCheckpoint() {
        // check that the checkpoint has been set already.
        int index = main.log.getDataIndex();
        // Each log index holds at most one checkpoint, so repeated calls at the same point add
        // nothing.
        if (replayData.containLogIndex(index)) return;

        GameEngine engine = main.engine.clone();
        replayData.addData(engine, index);
    }
    void nextCheckpoint() {
        // canceled at removing the message by setReplayData
        if (! replayNextCancelFlg)
            replayData.next();
        replayNextCancelFlg = false;
        skipReplayFlg = false;
        setTitleBar();
    }

    /*************************************
     * Draw
     ************************************/
    @Override
    void drawLayout(Canvas canvas) {
        CardLayout layout = main.engine.getCardLayout();
        drawScore(canvas);
        drawCardFrame(canvas);

        drawStockPile(canvas, layout.pile);
        drawPeep(canvas, layout.peep);
        drawExpose(canvas, layout.expose);
        drawSubWasteS(canvas, layout.subWasteS);
        drawCutCard(canvas, layout.cutS, layout.cutN);
        drawTrickCardS(canvas, layout.cardS);
        drawTrickCardN(canvas, layout.cardN);
        drawWasteS(canvas, layout.wasteS);
        drawWasteN(canvas, layout.wasteN);
        drawHandS(canvas, layout.handS);
        drawHandN(canvas, layout.handN);

        drawArrow(canvas);
        drawLayoutMessage(canvas);
        drawLayoutButton(canvas);
    }
    @Override
    void drawLayoutForeground(Canvas canvas) {
        drawInformation(canvas);
        // The dragged card is drawn after the information layer so it stays visible over it.
        drawDragCard(canvas);
        drawNetNotification(canvas);
        if (main.settings.getShowingNames()) drawPlayerName(canvas);
        if (checkNet()) drawNetOnlineState(canvas);
    }

    void drawLayoutMessage(Canvas canvas) {
        if (bmpDrawMsgS != null)
            drawMessage(canvas, bmpDrawMsgS, drawMsgWidthS, DRAW_MSG_PLAYER_S);
        if (bmpDrawMsgN != null)
            drawMessage(canvas, bmpDrawMsgN, drawMsgWidthN, DRAW_MSG_PLAYER_N);
    }


	/**
	 * Draws the action buttons for the current engine state. The cut/replay button in state 0 is
	 * drawn even in replay mode or on the other player's turn. Every other button is drawn only
	 * outside replay mode and when getTurn() is 1. Each else-if tests a single state value, so
	 * their order does not change which branch runs.
	 */
	void drawLayoutButton(Canvas canvas) {

		// This check sits before the replay and turn checks, so state 0 still gets its button when
		// those checks return early.
		if ( main.engine.getState() == GameEngine.STATE_NONE )
			drawButtonCut( canvas );

		if ( main.context.isReplayMode() )
			return;
		if ( main.engine.getTurn() != GameEngine.PLAYER_S )
			return;

		// States 3 and 5 share the exchange layout.
		if ( main.engine.getState() == GameEngine.STATE_EXCHANGE1 ||
				main.engine.getState() == GameEngine.STATE_EXCHANGE2 )
		{
			// Carte blanche moves the main button to the fourth position
			int posX;
			int posY;
			// With carte blanche, a second button goes to position 5 on the bmpBtn2 base, and its
			// hit area is kept in bmpAreaBtn2.
			if ( main.engine.checkCarteBlancheS() )
			{
				posX = posBtn4X;
				posY = posBtn4Y;
				bmpAreaBtn2 = drawButton(canvas, bmpBtn2, bmpBtnCarteBlanche,
						posBtn5X, posBtn5Y);
			}
			else
			{
				posX = posBtn1X;
				posY = posBtn1Y;
			}
			// Stand is shown only when the setting is on, getYounger() is 1 and no cards are
			// selected for exchange. Otherwise the same slot shows Exchange.
			if (main.settings.getNetStandPat()
					&& main.engine.getYounger() == GameEngine.PLAYER_S
					&& main.engine.getSelectExchangeCountS() == 0)
				bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnStand,
						posX, posY);
			else
				bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnExchange,
						posX, posY);
		}
		else if ( main.engine.getState() == GameEngine.STATE_CARTE_BLANCHE )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_PEEP1 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPeep,
					posBtn2X, posBtn2Y );
			bmpAreaBtn2 = drawButton( canvas, bmpBtn1, bmpBtnCancel,
					posBtn3X, posBtn3Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_PEEP2 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_EXPOSE )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnExpose,
					posBtn2X, posBtn2Y );
			bmpAreaBtn2 = drawButton( canvas, bmpBtn1, bmpBtnCancel,
					posBtn3X, posBtn3Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_POINT1 )
		{
			drawMessage( canvas, bmpMsgPoint, posMsgWidthMedium, DRAW_MSG_TITLE );
			int value = main.engine.getSelectPointCountS();
			// A count of 0 shows Pass. Counts 1 to 8 map to bmpBtnPointVal[count-1]; for example,
			// 3 picks index 2. A count above 8 would fall outside the array.
			if ( value == 0 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnPointVal[value-1], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_POINT2 )
		{
			int cmp = main.engine.checkPoint();
			// A result of 2 shows Good and 3 shows NotGood. Any other value shows Equal. The other
			// check*() branches below follow the same mapping.
			if ( cmp == GameEngine.MSG_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == GameEngine.MSG_NOT_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_POINT3 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_POINT4 )
		{
			int cmp = main.engine.checkPointDetail();
			if ( cmp == GameEngine.MSG_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == GameEngine.MSG_NOT_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_POINT5 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_POINT6 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_POINT7 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_POINT8 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE1 )
		{
			drawMessage( canvas, bmpMsgSequences, posMsgWidthMedium, DRAW_MSG_TITLE );
			int cnt = main.engine.getSelectSequenceCountS();
			// Counts below 3 show Pass. Counts 3 to 8 map to bmpBtnSeqVal[count-3]; for example, 5
			// picks index 2.
			if ( cnt < GameEngine.MIN_SEQUENCE )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSeqVal[cnt-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE2 )
		{
			int cmp = main.engine.checkSequence();
			if ( cmp == GameEngine.MSG_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == GameEngine.MSG_NOT_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE3 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE4 )
		{
			int cmp = main.engine.checkSequenceDetail();
			if ( cmp == GameEngine.MSG_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == GameEngine.MSG_NOT_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE5 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE6 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE7 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE8 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE9 )
		{
			drawMessage( canvas, bmpMsgSequences, posMsgWidthMedium, DRAW_MSG_TITLE );
			int cnt = main.engine.getSelectSequenceCountS();
			if ( cnt < GameEngine.MIN_SEQUENCE )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSeqVal[cnt-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE10 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SEQUENCE_REPIQUE )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET1 )
		{
			// Repique takes priority, and the sets selection is only offered without it.
			if ( main.engine.checkRepiqueElder() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnRepique,
						posBtn1X, posBtn1Y );
			}
			else
			{
				drawMessage( canvas, bmpMsgSets, posMsgWidthMedium, DRAW_MSG_TITLE );
				int value = main.engine.getSelectSetCountS();
				// Counts below 3 show Pass. Counts 3 and 4 map to bmpBtnSetVal[0] and [1].
				if ( value < GameEngine.MIN_SET )
					bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
							posBtn1X, posBtn1Y );
				else
					bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
							bmpBtnSetVal[value-3], posBtn1X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET2 )
		{
			int cmp = main.engine.checkSet();
			if ( cmp == GameEngine.MSG_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == GameEngine.MSG_NOT_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET3 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET4 )
		{
			int cmp = main.engine.checkSetDetail();
			if ( cmp == GameEngine.MSG_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == GameEngine.MSG_NOT_GOOD )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET5 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET6 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET7 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET8 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET9 )
		{
			drawMessage( canvas, bmpMsgSets, posMsgWidthMedium, DRAW_MSG_TITLE );
			int value = main.engine.getSelectSetCountS();
			if ( value < GameEngine.MIN_SET )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSetVal[value-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET10 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_SET_REPIQUE )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_FIRST_TRICK1 )
		{
			// Repique takes priority over carte rouge. When neither applies, no button is drawn in
			// this state.
			if ( main.engine.checkRepiqueElder() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnRepique,
						posBtn1X, posBtn1Y );
			}
			else if ( main.settings.getNetCarteRouge() != GameSettings.CARTE_ROUGE_DISABLE
					&& main.engine.checkCarteRouge(main.engine.getElder()) )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn2, bmpBtnCarteRouge,
						posBtn5X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_ELDER )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE1 )
		{
			drawMessage( canvas, bmpMsgPoint, posMsgWidthMedium, DRAW_MSG_TITLE );
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE2 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE3 )
		{
			drawMessage( canvas, bmpMsgSequences, posMsgWidthMedium, DRAW_MSG_TITLE );
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE4 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE5 )
		{
			drawMessage( canvas, bmpMsgSequences, posMsgWidthMedium, DRAW_MSG_TITLE );
			int value = main.engine.getSelectSequenceCountS();
			if ( value < GameEngine.MIN_SEQUENCE )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSeqVal[value-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE6 )
		{
			// The younger hand gets the same repique priority as state 35; otherwise only Reply is
			// shown.
			if ( main.engine.checkRepiqueYounger() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnRepique,
						posBtn1X, posBtn1Y );
			}
			else
			{
				drawMessage( canvas, bmpMsgSets, posMsgWidthMedium, DRAW_MSG_TITLE );
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
						posBtn1X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE7 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE8 )
		{
			drawMessage( canvas, bmpMsgSets, posMsgWidthMedium, DRAW_MSG_TITLE );
			int value = main.engine.getSelectSetCountS();
			if ( value < GameEngine.MIN_SET )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSetVal[value-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE9 )
		{
			// This mirrors state 46 for the younger hand, with the same precedence and the same
			// setting value 6.
			if ( main.engine.checkRepiqueYounger() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnRepique,
						posBtn1X, posBtn1Y );
			}
			else if ( main.settings.getNetCarteRouge() != GameSettings.CARTE_ROUGE_DISABLE
					&& main.engine.checkCarteRouge(main.engine.getYounger()) )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn2, bmpBtnCarteRouge,
						posBtn5X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SEQUENCE )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SET )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_YOUNGER )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == GameEngine.STATE_TRICK )
		{
			// Pique is drawn only when checkPiqueElder() holds; otherwise the state shows no
			// button.
			if ( main.engine.checkPiqueElder() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPique,
						posBtn1X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == GameEngine.STATE_TRICK_CHECK )
		{
			// This state shows only the arrow and sets no button area.
			drawArrow( canvas );
		}
		else if ( main.engine.getState() == GameEngine.STATE_TRICK_PIQUE )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
	}

	void drawButtonCut(Canvas canvas) {
		// Nothing is drawn unless checkGameStateNone() is true.
		if (checkGameStateNone() == false)
			return;

		// In replay mode the same slot and area show Replay instead of Cut.
		if (main.context.isReplayMode() == false)
			bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnCut, posBtn1X,
					posBtn1Y);
		else
			bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnReplay, posBtn1X,
					posBtn1Y);
	}

	void drawScore(Canvas canvas) {
		// The score is drawn and its area recorded with the same position and 1.0 scale, so the
		// stored area matches the image.
		main.drawBitmap(canvas, bmpScore, posScoreX, posScoreY, 1.0F, 1.0F);
		main.setPosition(bmpAreaScore, posScoreX, posScoreY, 1.0F, 1.0F);
	}

	void drawStockPile(Canvas canvas, CardPile cardPile) {
		DrawBitmap bitmap = getBitmapAreaStockPile();
		drawPileByDrawBitmap(canvas, cardPile, bitmap);
	}

	DrawBitmap getBitmapAreaStockPile() {
		return getBitmapAreaCard(posPileX, posPileY, -1.0F, 0.0F);
	}

	/**
	 * Only the S trick card's area is kept, in bmpAreaCardS; the N card's area is discarded.
	 */
	void drawTrickCardS( Canvas canvas, Card card ) {
		DrawBitmap area = getBitmapAreaTrickCardS();
		drawCardByDrawBitmap( canvas, card, area );
		bmpAreaCardS = area;
	}

	void drawTrickCardN( Canvas canvas, Card card ) {
		DrawBitmap area = getBitmapAreaTrickCardN();
		drawCardByDrawBitmap( canvas, card, area );
	}

	DrawBitmap getBitmapAreaTrickCardS() {
		return getBitmapAreaCard( posCardSX, posCardSY, 0F, 0F);
	}














    // ===== カードエリア =====
    // ===== 手エリア =====
    // マージン
    // 捨て札プレイヤー
    // 捨て札コンピュータ
    // サブ捨て札プレイヤー
    // サブ捨て札プレイヤーマージンX
    // ===== カット =====
    // プレイヤー矢印
    // コンピュータ矢印
    // スコアボード

    // === ビットマップ===
    // 数字
    // === フラグ ===


    DrawBitmap getBitmapAreaTrickCardN() {
        return this.getBitmapAreaCard(posCardNX, posCardNY, 0.0f, 0.0f);
    }

    /**
     * Lays out the south hand. i walks the card array, while j walks the layout slots that
     * getBitmapAreaHandS returns, so the two can drift apart when the array has null entries.
     */
    void drawHandS(Canvas canvas, Card cardList[]) {
        int maxSize = this.getMaxHandSize(main.engine.getCardCount(cardList));
        DrawBitmap[] bmpList = this.getBitmapAreaHandS(maxSize);
        int j = 0;
        for (int i = 0; i < cardList.length; i++) {
            // A null entry uses no slot, so later cards close the gap. The exception is when the
            // array is exactly maxSize long: then the empty slot is kept and the cards stay where
            // they were.
            if (cardList[i] != null) {
                int x = bmpList[j].getPosX();
                int y = bmpList[j].getPosY();
                // The dragged card is not drawn here, but its touch position is still recorded
                // below.
                if (this.dragCard == null ||
                        !this.dragCard.equalKey(cardList[i])) {
                    boolean selected = false;
                    if ((this.selectData != null && this.selectData[i]) ||
                            (this.selectedCard != null && this.selectedCard.equalKey(cardList[i]))) {
                        selected = true;
                    }

                    this.drawCardWithoutRatio(canvas, cardList[i], x, y, selected);
                    if (this.selectDataDisable != null && this.selectDataDisable[i]) {
                        main.drawBitmapWithoutRatio(canvas, bmpCard6, x, y);
                    }
                }
                // タッチ判定用の位置をカードの添字で記録
                main.setPositionWithoutRatio(bmpAreaHandS[i], x, y);
                j++;
            } else if (cardList.length == maxSize) {
                j++;
            }
        }
    }

    void drawHandN(Canvas canvas, Card cardList[]) {
        DrawBitmap[] bmpList = this.getBitmapAreaHandN(this.getMaxHandSize(main.engine.getCardCount(cardList)));
        int j = 0;
        for (int i = 0; i < cardList.length; i++) {
            if (cardList[i] != null) {
                this.drawCardByDrawBitmap(canvas, cardList[i], bmpList[j]);
                j++;
            }
        }
    }

    DrawBitmap[] getBitmapAreaHandS() {
        return this.getBitmapAreaHand(GameEngine.PLAYER_S, GameEngine.HAND_SIZE);
    }

    DrawBitmap[] getBitmapAreaHandS(int size) {
        return this.getBitmapAreaHand(GameEngine.PLAYER_S, size);
    }

    DrawBitmap[] getBitmapAreaHandN() {
        return this.getBitmapAreaHand(GameEngine.PLAYER_N, GameEngine.HAND_SIZE);
    }

    DrawBitmap[] getBitmapAreaHandN(int size) {
        return this.getBitmapAreaHand(GameEngine.PLAYER_N, size);
    }

    /**
     * Player 1 (south) is drawn with scaleY 1.0 and player 2 (north) with -1.0. Any other value
     * gives y 0 and scaleY 0.
     */
    DrawBitmap[] getBitmapAreaHand(int player, int size) {
        int maxSize = this.getMaxHandSize(size);
        int margin = this.getHandMargin();
        int x = this.getHandPosX(size, maxSize, margin);
        int y = 0;
        float scaleY = 0f;
        if (player == GameEngine.PLAYER_S) {
            y = this.getMulRatioY(posHandSY);
            scaleY = 1.0f;
        } else if (player == GameEngine.PLAYER_N) {
            y = this.getMulRatioY(posHandNY);
            scaleY = -1.0f;
        }
        DrawBitmap bitmap[] = new DrawBitmap[size];
        for (int i = 0; i < size; i++) {
            bitmap[i] = this.getBitmapAreaCardWithoutRatio(x + margin * i, y, 0.0f, scaleY);
        }
        return bitmap;
    }

    DrawBitmap getBitmapAreaHandByIndexS(int index) {
        return this.getBitmapAreaHandByIndex(GameEngine.PLAYER_S, GameEngine.HAND_SIZE, index);
    }

    DrawBitmap getBitmapAreaHandByIndexS(int size, int index) {
        return this.getBitmapAreaHandByIndex(GameEngine.PLAYER_S, size, index);
    }

    DrawBitmap getBitmapAreaHandByIndexN(int index) {
        return this.getBitmapAreaHandByIndex(GameEngine.PLAYER_N, GameEngine.HAND_SIZE, index);
    }

    DrawBitmap getBitmapAreaHandByIndexN(int size, int index) {
        return this.getBitmapAreaHandByIndex(GameEngine.PLAYER_N, size, index);
    }

    /**
     * Same placement as getBitmapAreaHand, but for one slot only, so a touch test can be made
     * without building the whole array.
     */
    DrawBitmap getBitmapAreaHandByIndex(int player, int size, int index) {
        int maxSize = this.getMaxHandSize(size);
        int margin = this.getHandMargin();
        int x = this.getHandPosX(size, maxSize, margin);
        int y = 0;
        float scaleY = 0f;
        if (player == GameEngine.PLAYER_S) {
            y = this.getMulRatioY(posHandSY);
            scaleY = 1.0f;
        } else if (player == GameEngine.PLAYER_N) {
            y = this.getMulRatioY(posHandNY);
            scaleY = -1.0f;
        }
        return this.getBitmapAreaCardWithoutRatio(x + margin * index, y, 0.0f, scaleY);
    }

    /**
     * On stretched screens the extra width is spread over 11 steps. For example, if
     * getStartPosXPlusDiffX returns 55, each step widens by 110 / 11 = 10 px. The step is capped
     * at cardWidth so the cards never separate.
     */
    int getHandMargin() {
        int margin = this.getMulRatioX(posHandMarginX);
        if (main.checkStretchPosition()) {
            margin += (main.getStartPosXPlusDiffX() * 2) / 11;
            if (margin > cardWidth) margin = cardWidth;
        }
        return margin;
    }

    /**
     * len is the width of maxSize slots: (maxSize - 1) steps plus one card. If that overruns the
     * right edge, the width is recomputed from the real size and centred before that edge.
     * Otherwise the start comes from posHandSX.
     */
    int getHandPosX(int size, int maxSize, int margin) {
        int x, len;
        int right;
        len = (maxSize - 1) * margin + cardWidth;
        x = (canvasWidth - len) / 2;
        right = getBitmapWidthEnd();
        if (x + len > right) {
            len = (size - 1) * margin + cardWidth;
            x = main.getDiffPosXWithoutRatio(-1.0f) + (right - len) / 2;
        } else {
            x = getHandStartPos(getMulRatioX(posHandSX), margin, size);
        }
        return x;
    }

    /**
     * Right limit for the hand: the left edge of the score area, shifted by the screen offset.
     */
    int getBitmapWidthEnd() {
        return bmpAreaScore.getPosX() + main.getDiffPosXWithoutRatio(1.0f);
    }

    /**
     * Only in game state 7 does the layout shrink to the real card count. In every other state it
     * keeps 12 slots, so cards do not move when one leaves the hand.
     */
    int getMaxHandSize(int size) {
        if (main.engine.getGameState() == GameEngine.GAME_STATE_TRICK) {
            return size;
        }
        return GameEngine.HAND_SIZE;
    }

    void drawWasteS(Canvas canvas, CardPile pile) {
        int direction = CARD_COUNTER_UP;
        if (main.getOrientation() == Configuration.ORIENTATION_PORTRAIT) direction = CARD_COUNTER_DOWN;

        DrawBitmap dstBmp = this.getBitmapAreaWasteS();
        this.drawPileByDrawBitmap(canvas, pile, dstBmp);
        // The counter shows half the pile size, using integer division, so 13 cards show 6.
        // Orientation 1 swaps the side the counter is drawn on.
        this.drawCardCounter(canvas, pile.size() / 2,
                dstBmp.getPosX(), dstBmp.getPosY(), 0.0f, 0.0f, direction);
    }

    void drawWasteN(Canvas canvas, CardPile pile) {
        int direction = CARD_COUNTER_DOWN;
        if (main.getOrientation() == Configuration.ORIENTATION_PORTRAIT) direction = CARD_COUNTER_UP;

        DrawBitmap dstBmp = this.getBitmapAreaWasteN();
        this.drawPileByDrawBitmap(canvas, pile, dstBmp);
        this.drawCardCounter(canvas, pile.size() / 2,
                dstBmp.getPosX(), dstBmp.getPosY(), 0.0f, 0.0f, direction);
    }

    DrawBitmap getBitmapAreaWasteS() {
        return this.getBitmapAreaWaste(GameEngine.PLAYER_S);
    }

    DrawBitmap getBitmapAreaWasteN() {
        return this.getBitmapAreaWaste(GameEngine.PLAYER_N);
    }

    /**
     * In orientation 1 both waste piles keep scaleX 1.0 and scaleY 0. Otherwise the scale depends
     * on the player, and an unknown player gets 0 on both axes.
     */
    DrawBitmap getBitmapAreaWaste(int player) {
        int orientation = main.getOrientation();
        float scaleX = 1.0f;
        float scaleY = 0f;
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (player == GameEngine.PLAYER_S) {
                scaleX = -1.0f;
                scaleY = 1.0f;
            } else if (player == GameEngine.PLAYER_N) {
                scaleX = -1.0f;
                scaleY = -1.0f;
            } else {
                scaleX = 0f;
            }
        }
        DrawBitmap dstBmp = null;
        if (player == GameEngine.PLAYER_S) {
            dstBmp = this.getBitmapAreaCard(posWasteSX, posWasteSY, scaleX, scaleY);
        } else if (player == GameEngine.PLAYER_N) {
            dstBmp = this.getBitmapAreaCard(posWasteNX, posWasteNY, scaleX, scaleY);
        }
        return dstBmp;
    }

    void drawSubWasteS(Canvas canvas, CardPile pile) {
        Card cardList[] = pile.getCardList();
        for (int i = 0; i < cardList.length; i++) {
            DrawBitmap bmp = this.getBitmapAreaSubWasteS(i, cardList.length);
            this.drawCardByDrawBitmap(canvas, cardList[i], bmp);
        }
    }

    /**
     * In orientation 1 the cards grow to the right from sx. Otherwise the last card sits at sx and
     * earlier ones step left. For example, with length 3, index 0 is at sx - 2 * margin.
     */
    DrawBitmap getBitmapAreaSubWasteS(int index, int length) {
        int margin = this.getMulRatioX(posSubWasteMarginX);
        int sx = this.getMulRatioX(posSubWasteSX);
        int sy = this.getMulRatioY(posSubWasteSY);
        DrawBitmap bmp = null;
        if (main.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            bmp = this.getBitmapAreaCardWithoutRatio(sx + margin * index, sy, -1.0f, 1.0f);
        } else {
            bmp = this.getBitmapAreaCardWithoutRatio(sx - margin * (length - index - 1), sy, 1.0f, 1.0f);
        }
        return bmp;
    }

    void drawPeep(Canvas canvas, CardPile pile) {
        Card cardList[] = pile.getCardList();
        for (int i = 0; i < cardList.length; i++) {
            DrawBitmap bmp = this.getBitmapAreaPeep(i);
            this.drawCardByDrawBitmap(canvas, cardList[i], bmp);
        }
    }

    DrawBitmap getBitmapAreaPeep(int index) {
        int margin = this.getMulRatioX(posPeepMarginX);
        int x = this.getMulRatioX(posPeepX) + margin * index;
        return this.getBitmapAreaCardWithoutRatio(x, this.getMulRatioY(posPeepY), -1.0f, 0.0f);
    }

    void drawExpose(Canvas canvas, CardPile pile) {
        Card cardList[] = pile.getCardList();
        for (int i = 0; i < cardList.length; i++) {
            DrawBitmap bmp = this.getBitmapAreaExpose(i);
            this.drawCardByDrawBitmap(canvas, cardList[i], bmp);
        }
    }

    DrawBitmap getBitmapAreaExpose(int index) {
        int margin = this.getMulRatioX(posExposeMarginX);
        int x = this.getMulRatioX(posPileX) + margin * index;
        return this.getBitmapAreaCardWithoutRatio(x, this.getMulRatioY(posPileY), -1.0f, 0.0f);
    }

    void drawCutCard(Canvas canvas, Card S, Card N) {
        if (S != null) {
            DrawBitmap dstBmp = this.getBitmapAreaCutS();
            this.drawCardByDrawBitmap(canvas, S, dstBmp);
        }
        if (N != null) {
            DrawBitmap dstBmp = this.getBitmapAreaCutN();
            this.drawCardByDrawBitmap(canvas, N, dstBmp);
        }
    }

    DrawBitmap getBitmapAreaCutS() {
        return this.getBitmapAreaCard(posCutSX, posCutSY);
    }

    DrawBitmap getBitmapAreaCutN() {
        return this.getBitmapAreaCard(posCutNX, posCutNY);
    }

    /**
     * number is clamped to 99 because only two digits are drawn, and 0 draws nothing. Offsets are
     * in design units and are scaled here. 47, for example, draws a 4 at posCardCounter21X and a 7
     * at posCardCounter22X.
     */
    void drawCardCounter(Canvas canvas, int number, int x, int y,
                         float scaleX, float scaleY, int direction) {
        // direction 1 は上側、それ以外は下側に表示
        int dy = posCardCounterDownY;
        if (direction == CARD_COUNTER_UP) {
            dy = -posCardCounterUpY;
        }
        if (number >= 100) number = 99;
        if (number == 0) {
            // do nothing
        } else if (number < 10) {
            int posX = x + this.getMulRatioX(posCardCounter1X);
            int posY = y + this.getMulRatioY(dy);
            main.drawBitmapWithoutRatio(canvas, bmpScoreNum[number], posX, posY, scaleX, scaleY);
        } else {
            int number1 = number / 10;
            int number2 = number % 10;
            int posX1 = x + this.getMulRatioX(posCardCounter21X);
            int posX2 = x + this.getMulRatioX(posCardCounter22X);
            int posY = y + this.getMulRatioY(dy);
            main.drawBitmapWithoutRatio(canvas, bmpScoreNum[number1], posX1, posY, scaleX, scaleY);
            main.drawBitmapWithoutRatio(canvas, bmpScoreNum[number2], posX2, posY, scaleX, scaleY);
        }
    }

    /**
     * The frame appears only when getTurn() is 1 and the state is one of those listed.
     */
    void drawCardFrame(Canvas canvas) {
        if (main.engine.getTurn() != GameEngine.PLAYER_S) {
            return;
        }
        if ((main.engine.getState() == GameEngine.STATE_TRICK) ||
                (main.engine.getState() == GameEngine.STATE_TRICK_MOVE) ||
                (main.engine.getState() == GameEngine.STATE_FIRST_TRICK1) ||
                (main.engine.getState() == GameEngine.STATE_FIRST_TRICK1_MOVE) ||
                ((main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE9) && (main.engine.getTurn() == GameEngine.PLAYER_S))) {
            main.drawBitmap(canvas, this.bmpCard2, posCardSX, posCardSY);
        }
    }

    /**
     * A winner of 1 uses the south position and a winner of 2 the north one. The plain arrow is
     * drawn first and the player overlay on top of it.
     */
    void drawArrow(Canvas canvas) {
        if (!this.motionTrickArrowFlg) return;
        if (this.motionTrickWinner == GameEngine.PLAYER_S) {
            main.drawBitmap(canvas, this.bmpBtnArrow, posBtnArrowSX, posBtnArrowSY);
            main.drawBitmap(canvas, this.bmpBtnArrowS, posBtnArrowSX, posBtnArrowSY);
        } else if (this.motionTrickWinner == GameEngine.PLAYER_N) {
            main.drawBitmap(canvas, this.bmpBtnArrow, posBtnArrowNX, posBtnArrowNY);
            main.drawBitmap(canvas, this.bmpBtnArrowN, posBtnArrowNX, posBtnArrowNY);
        }
    }

    /**
     * Nothing is shown while the score setting is off or the engine state is 0.
     */
    void drawInformation(Canvas canvas) {
        if (!main.settings.getShowScore()) return;

        if (main.engine.getState() == GameEngine.STATE_NONE) return;

        main.drawBitmap(canvas, this.bmpScoreBoard, posScoreBoardX, posScoreBoardY,
                -1.0f, -1.0f);
        this.drawInformationScore(canvas, GameEngine.PLAYER_S, main.engine.getTrickScoreS(),
                posScoreBoardX, posScoreBoardY + posScoreNumYS, -1.0f, -1.0f);
        this.drawInformationScore(canvas, GameEngine.PLAYER_N, main.engine.getTrickScoreN(),
                posScoreBoardX, posScoreBoardY + posScoreNumYN, -1.0f, -1.0f);
    }

    /**
     * The score is clamped to 999 to fit three digit bitmaps.
     */
    void drawInformationScore(Canvas canvas, int player, int score, int x, int y, float scaleX, float scaleY) {
        int shownScore = score;
        if (score >= 1000) shownScore = 999;
        int[] scoreArray = Common.getNumberArray(shownScore);

        if (player == GameEngine.PLAYER_S) {
            main.drawBitmap(canvas, this.bmpScoreDirectionS, x + posScoreDirectionX, y,
                    scaleX, scaleY);
        } else if (player == GameEngine.PLAYER_N) {
            main.drawBitmap(canvas, this.bmpScoreDirectionN, x + posScoreDirectionX, y,
                    scaleX, scaleY);
        }
        // The younger marker is placed at posScoreYoungerX alone; x is not added to it.
        if (player == main.engine.getYounger()) {
            main.drawBitmap(canvas, this.bmpScoreYounger, posScoreYoungerX, y,
                    scaleX, scaleY);
        }
        // The digits go through drawBitmapWithoutRatio, so x and y are scaled here first.
        x = this.getMulRatioX(x + posScoreNumX);
        y = this.getMulRatioY(y);
        // Digits are drawn right to left from x, so the last array element ends up rightmost and
        // the number is right-aligned.
        for (int i = scoreArray.length - 1; i >= 0; i--) {
            DrawBitmap srcBmp = bmpScoreNum[scoreArray[i]];
            main.drawBitmapWithoutRatio(canvas, srcBmp, x, y, scaleX, scaleY);
            x -= srcBmp.getWidth();
        }
    }

    void drawPile(Canvas canvas, CardPile pile, int x, int y) {
        this.drawPileWithoutRatio(canvas, pile, this.getMulRatioX(x), this.getMulRatioY(y), 0.0f, 0.0f);
    }

    void drawPileByDrawBitmap(Canvas canvas, CardPile pile, DrawBitmap dstBmp) {
        this.drawPileWithoutRatio(canvas, pile, dstBmp.getPosX(), dstBmp.getPosY(), 0.0f, 0.0f);
    }

    void drawPileWithoutRatio(Canvas canvas, CardPile pile,
                              int x, int y, float scaleX, float scaleY) {
        int i = 0;
        Card cardList[] = pile.getCardList();
        // 上から6枚だけ描画
        if (cardList.length > MAX_DRAW_PILE) {
            i = cardList.length - MAX_DRAW_PILE;
        }
        for (; i < cardList.length; i++) {
            this.drawCardWithoutRatio(canvas, cardList[i], x, y, scaleX, scaleY);
        }
    }

    void drawCard(Canvas canvas, Card card, int x, int y) {
        this.drawCard(canvas, card, x, y, 0.0f, 0.0f, false);
    }

    void drawCard(Canvas canvas, Card card, int x, int y,
                  float scaleX, float scaleY) {
        this.drawCard(canvas, card, x, y, scaleX, scaleY, false);
    }

    /**
     * Takes design coordinates and scales them. The WithoutRatio variants expect coordinates that
     * are already scaled.
     */
    void drawCard(Canvas canvas, Card card, int x, int y,
                  float scaleX, float scaleY,
                  boolean selected) {
        x = this.getMulRatioX(x);
        y = this.getMulRatioY(y);
        this.drawCardWithoutRatio(canvas, card, x, y, scaleX, scaleY, selected);
    }

    void drawCardByDrawBitmap(Canvas canvas, Card card, DrawBitmap dstBmp) {
        this.drawCardWithoutRatio(canvas, card, dstBmp.getPosX(), dstBmp.getPosY(), 0.0f, 0.0f, false);
    }

    void drawCardByDrawBitmap(Canvas canvas, Card card, DrawBitmap dstBmp, boolean selected) {
        this.drawCardWithoutRatio(canvas, card, dstBmp.getPosX(), dstBmp.getPosY(), 0.0f, 0.0f, selected);
    }

    void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y) {
        this.drawCardWithoutRatio(canvas, card, x, y, 0.0f, 0.0f, false);
    }

    void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y, boolean selected) {
        this.drawCardWithoutRatio(canvas, card, x, y, 0.0f, 0.0f, selected);
    }

    void drawCardWithoutRatio(Canvas canvas, Card card, int x, int y,
                              float scaleX, float scaleY) {
        this.drawCardWithoutRatio(canvas, card, x, y, scaleX, scaleY, false);
    }






    // =======================================================
    //> Drag
    // =======================================================

    // =======================================================
    //> Card
    // =======================================================
    // =======================================================
    //> Drawing
    // =======================================================
    void drawCardWithoutRatio(Canvas canvas, Card c, int x, int y, float rateX, float rateY, boolean bound) {
        // A null card draws nothing and leaves the canvas untouched.
        if (c == null) return;


        x += main.getDiffPosXWithoutRatio(rateX);
        y += main.getDiffPosYWithoutRatio(rateY);

        int mode = 0;
        int overlayMode = 0;
        float rate = 0;
        boolean reverse = false;

        // While animating, the card is drawn at the position held by the running animation layout
        if (state == 4 && main.settings.getAnimation() != GameSettings.ANIMATION_DISABLE) {
            if (mMoveLayout != null && mMoveLayout.card != null) {
                if (anmManager.getType() == 5 && mMove.type == 2
                        || anmManager.getType() == 13 && mMove.type == 2) {
                    if (c.getKey() == mMoveLayout.card.getKey()) {
                        x = mMoveLayout.posX;
                        y = mMoveLayout.posY;
                    }
                }
            }

            if (mMoveAllLayout != null && mMoveAllLayout.card != null) {
                if (anmManager.getType() == 6 && mMoveAll.type == 2
                        || anmManager.getType() == 7 && mMoveAllTypeB.type == 2
                        || anmManager.getType() == 8 && mMoveAllTypeC.type == 2
                        || anmManager.getType() == 13 && mMoveAll.type == 2
                        || anmManager.getType() == 14 && mMoveAll.type == 2) {
                    // The scan stops at the first null slot, so cards placed after a gap in the
                    // layout array are never matched. Callers must fill the array from index 0
                    // without holes.
                    for (int i = 0; i < mMoveAllLayout.card.length; i++) {
                        if (mMoveAllLayout.card[i] != null) {
                            if (c.getKey() == mMoveAllLayout.card[i].getKey()) {
                                x = mMoveAllLayout.posX[i];
                                y = mMoveAllLayout.posY[i];
                                break;
                            }
                        } else break;
                    }
                }
            }
            // The flip blocks run after the move blocks. If a card appears in both, the flip
            // position wins, and mode 1 switches it to scaled drawing with the flip rate and the
            // face or back choice.
            if (mFlipLayout != null && mFlipLayout.card != null) {
                if (anmManager.getType() == 2 && mFlip.type == 2
                        || anmManager.getType() == 10 && mFlipAndMove.type == 2
                        || anmManager.getType() == 14 && mFlipAndMove.type == 2) {
                    if (c.getKey() == mFlipLayout.card.getKey()) {
                        x = mFlipLayout.posX;
                        y = mFlipLayout.posY;
                        rate = mFlipLayout.rate;
                        reverse = mFlipLayout.reverse;
                        mode = 1;
                    }
                }
            }

            if (mFlipAllLayout != null && mFlipAllLayout.card != null) {
                if (anmManager.getType() == 3 && mFlipAll.type == 2) {
                    for (int i = 0; i < mFlipAllLayout.card.length; i++) {
                        if (mFlipAllLayout.card[i] != null) {
                            if (c.getKey() == mFlipAllLayout.card[i].getKey()) {
                                x = mFlipAllLayout.posX[i];
                                y = mFlipAllLayout.posY[i];
                                rate = mFlipAllLayout.rate;
                                reverse = mFlipAllLayout.reverse;
                                mode = 1;
                                break;
                            }
                        } else break;
                    }
                }
            }
        }

        // Replay mode forces bound off, so no overlay is drawn on any card during replay.
        if (main.context.isReplayMode()) {
            overlayMode = 0;
            bound = false;
        } else {
            // The bmpCard7 overlay appears only on the selected card, and only when a normal move
            // is refused but a long-press move is allowed. Every other bound card gets bmpCard3.
            if (selectedCard != null && selectedCard.equalKey(c) && !checkMoveableCard(false) && checkMoveableCardLongPress()) {
                overlayMode = 1;
            } else overlayMode = 0;
        }
        // In scaled mode the bound overlay is never drawn, even when bound is true.
        if (mode == 1) {
            if (reverse)
                main.drawBitmapResizeWithoutRatio(canvas, bmpCardBack, x, y, rate, 1);
            else
                main.drawBitmapResizeWithoutRatio(canvas, getDrawBitmapCard(c), x, y, rate, 1);
        } else {
            if (c.getReverse())
                main.drawBitmapWithoutRatio(canvas, bmpCardBack, x, y);
            else
                main.drawBitmapWithoutRatio(canvas, getDrawBitmapCard(c), x, y);

            if (bound) {
                if (overlayMode == 1)
                    main.drawBitmapWithoutRatio(canvas, bmpCard7, x, y);
                else
                    main.drawBitmapWithoutRatio(canvas, bmpCard3, x, y);
            }
        }
    }

    void drawDragCard(Canvas canvas) {
        if (dragCard == null) return;
        // The drag card is drawn at the stored drag offsets as they are. Unlike
        // drawCardWithoutRatio, no layout offset or animation position is applied.
        int x = dragMoveDiffX;
        int y = dragMoveDiffY;

        if (dragCard.getReverse())
            main.drawBitmapWithoutRatio(canvas, bmpCardBack, x, y);
        else
            main.drawBitmapWithoutRatio(canvas, getDrawBitmapCard(dragCard), x, y);

        // A dragged card can only get the bmpCard7 overlay, never bmpCard3.
        if (!checkMoveableCard(false) && checkMoveableCardLongPress())
            main.drawBitmapWithoutRatio(canvas, bmpCard7, x, y);
    }

    DrawBitmap[] getDrawBitmapPoint1() {
        int cnt = main.engine.getSelectPointCount();

        DrawBitmap[] ret = new DrawBitmap[5];
        ret[0] = bmpMsgPoint;
        ret[1] = bmpMsgSpace;
        ret[2] = bmpMsgOf;
        ret[3] = bmpMsgSpace;
        // The count is used as a one-based index, so it must be 1 to 8. A count of 0 or above 8
        // throws ArrayIndexOutOfBoundsException.
        ret[4] = bmpMsgPointVal[cnt - 1];
        return ret;
    }

    DrawBitmap[] getDrawBitmapPoint2() {
        int cnt = main.engine.getSelectPointCount();
        int val = main.engine.getPointValue();

        int h, l;
        // The value is split into decimal digits, for example 47 gives h=4 and l=7. It must be 0
        // to 99, or the digit lookup goes out of range.
        h = val / 10;
        l = val % 10;

        DrawBitmap[] ret = new DrawBitmap[10];
        ret[0] = bmpMsgPoint;
        ret[1] = bmpMsgSpace;
        ret[2] = bmpMsgOf;
        ret[3] = bmpMsgSpace;
        ret[4] = bmpMsgPointVal[cnt - 1];
        ret[5] = bmpMsgSpace;
        ret[6] = bmpMsgColon;
        ret[7] = bmpMsgSpace;
        // A single-digit value such as 7 leaves the last digit slot null. drawMessage skips nulls,
        // so there is no gap in the text.
        if (h == 0) {
            ret[8] = bmpMsgNum[l];
            ret[9] = null;
        } else {
            ret[8] = bmpMsgNum[h];
            ret[9] = bmpMsgNum[l];
        }

        return ret;
    }

    DrawBitmap[] getDrawBitmapPoint3() {
        int cnt = main.engine.getSelectPointCount();
        int val = main.engine.getPointValue();
        int[] index = main.engine.getSelectPointIndex();
        // The suit is read from the first selected card, so the index array must not be empty.
        int suit = Card.getSuitIndex(main.engine.getHandCardByIndex(index[0]).getSuit());

        int h, l;
        h = val / 10;
        l = val % 10;

        DrawBitmap[] ret = new DrawBitmap[11];

        ret[0] = bmpMsgPoint;
        ret[1] = bmpMsgSpace;
        ret[2] = bmpMsgOf;
        ret[3] = bmpMsgSpace;
        ret[4] = bmpMsgPointVal[cnt - 1];
        ret[5] = bmpMsgSpace;
        ret[6] = bmpMsgColon;
        ret[7] = bmpMsgSpace;
        if (h == 0) {
            ret[8] = bmpMsgNum[l];
            ret[9] = bmpMsgSuit[suit];
            ret[10] = null;
        } else {
            ret[8] = bmpMsgNum[h];
            ret[9] = bmpMsgNum[l];
            ret[10] = bmpMsgSuit[suit];
        }

        return ret;
    }

    DrawBitmap[] getDrawBitmapSequence1() {
        int cnt = main.engine.getSelectSequenceCount();

        DrawBitmap[] ret = new DrawBitmap[1];
        // Sequence counts start at 3, so the valid range is 3 to 8 for the six entries.
        ret[0] = bmpMsgSeqVal[cnt - 3];
        return ret;
    }

    DrawBitmap[] getDrawBitmapSequence2() {
        int cnt = main.engine.getSelectSequenceCount();
        int s = main.engine.getSequenceValue();

        DrawBitmap[] ret = new DrawBitmap[5];
        ret[0] = bmpMsgSeqVal[cnt - 3];
        ret[1] = bmpMsgSpace;
        ret[2] = bmpMsgTo;
        ret[3] = bmpMsgSpace;
        // getDrawBitmapRank returns null outside 0 to 14. drawMessage then silently omits that
        // piece.
        ret[4] = getDrawBitmapRank(s);
        return ret;
    }


    DrawBitmap[] getDrawBitmapSequence3() {
        int cnt = main.engine.getSelectSequenceCount();
        int s = main.engine.getSequenceValue();
        int[] idx = main.engine.getSelectSequenceIndex();
        int suit = Card.getSuitIndex(main.engine.getHandCardByIndex(idx[0]).getSuit());

        DrawBitmap[] ret = new DrawBitmap[6];
        ret[0] = bmpMsgSeqVal[cnt - 3];
        ret[1] = bmpMsgSpace;
        ret[2] = bmpMsgTo;
        ret[3] = bmpMsgSpace;
        ret[4] = getDrawBitmapRank(s);
        ret[5] = bmpMsgSuit[suit];
        return ret;
    }

    DrawBitmap[] getDrawBitmapSet1() {
        int cnt = main.engine.getSelectSetCount();

        DrawBitmap[] ret = new DrawBitmap[1];
        // Set counts start at 3, and only two entries exist, so only 3 and 4 are valid.
        ret[0] = bmpMsgSetVal[cnt - 3];
        return ret;
    }

    DrawBitmap[] getDrawBitmapSet2() {
        int cnt = main.engine.getSelectSetCount();
        int s = main.engine.getSetValue();

        DrawBitmap[] ret = new DrawBitmap[5];
        ret[0] = bmpMsgSetVal[cnt - 3];
        ret[1] = bmpMsgSpace;
        ret[2] = bmpMsgOf;
        ret[3] = bmpMsgSpace;
        ret[4] = getDrawBitmapRank(s);
        return ret;
    }

    DrawBitmap[] getDrawBitmapSet3() {
        int cnt = main.engine.getSelectSetCount();
        int s = main.engine.getSetValue();
        int ns = main.engine.getSetNoSuit();
        // The suit index is computed even when ns is 0, but in that case it is never used.
        int suit = Card.getSuitIndex(ns);

        DrawBitmap[] ret = new DrawBitmap[9];
        ret[0] = bmpMsgSetVal[cnt - 3];
        ret[1] = bmpMsgSpace;
        ret[2] = bmpMsgOf;
        ret[3] = bmpMsgSpace;
        ret[4] = getDrawBitmapRank(s);
        // When ns is 0, the four trailing slots stay null and are skipped when drawn, so the
        // message ends after the rank.
        if (ns != 0) {
            ret[5] = bmpMsgComma;
            ret[6] = bmpMsgSpace;
            ret[7] = bmpMsgNo;
            ret[8] = bmpMsgSuit[suit];
        } else {
            ret[5] = null;
            ret[6] = null;
            ret[7] = null;
            ret[8] = null;
        }

        return ret;
    }

    /**
     * Ranks 0 to 9 map to digit images and 10 to 14 map to T, J, Q, K and A. Anything else yields
     * null.
     */
    DrawBitmap getDrawBitmapRank(int idx) {
        if (idx >= 0 && idx <= 9)
            return bmpMsgNum[idx];
        else {
            if (idx == 10)
                return bmpMsgT;
            else if (idx == 11)
                return bmpMsgJ;
            else if (idx == 12)
                return bmpMsgQ;
            else if (idx == 13)
                return bmpMsgK;
            else if (idx == 14)
                return bmpMsgA;
        }
        return null;
    }

    void initDrawMessage() {
        bmpDrawMsgS = null;
        bmpDrawMsgN = null;
    }

    void setDrawMessage(DrawBitmap img, int width) {
        // With no explicit target, the message goes to the side whose turn it currently is.
        setDrawMessage(img, width, main.engine.getTurn());
    }

    void setDrawMessage(DrawBitmap img, int width, int type) {
        DrawBitmap[] array = new DrawBitmap[1];
        array[0] = img;
        setDrawMessage(array, width, type);
    }

    void setDrawMessage(DrawBitmap[] img, int width) {
        setDrawMessage(img, width, main.engine.getTurn());
    }

    /**
     * Only types 1 and 2 are stored, and any other type is ignored. The array reference is kept as
     * given, so later changes to it show up when drawn.
     */
    void setDrawMessage(DrawBitmap[] img, int width, int type) {
        if (type == 1) {
            drawMsgWidthS = width;
            bmpDrawMsgS = img;
        } else if (type == 2) {
            drawMsgWidthN = width;
            bmpDrawMsgN = img;
        }
    }

    void drawMessage(Canvas canvas, DrawBitmap img, int width, int type) {
        DrawBitmap[] array = new DrawBitmap[1];
        array[0] = img;
        drawMessage(canvas, array, width, type);
    }

    /**
     * The width picks the background frame by exact match. Any width other than the small or
     * medium value falls through to the large frame. An unknown type leaves msg null and the
     * position at 0.
     */
    void drawMessage(Canvas canvas, DrawBitmap[] img, int width, int type) {
        DrawBitmap msg = null;
        int posX = 0, posY = 0;
        int direction = 0;

        if (type == DRAW_MSG_PLAYER_S) {
            posY = posMsgYS;
            if (width == posMsgWidthSmall) {
                posX = posMsgXSmall;
                msg = bmpMsg11;
            } else if (width == posMsgWidthMedium) {
                posX = posMsgXMedium;
                msg = bmpMsg12;
            } else {
                posX = posMsgXLarge;
                msg = bmpMsg13;
            }
            // The S and N messages are drawn with opposite direction values. The title keeps
            // direction 0.
            direction = 1;
        } else if (type == DRAW_MSG_PLAYER_N) {
            posY = posMsgYN;
            if (width == posMsgWidthSmall) {
                posX = posMsgXSmall;
                msg = bmpMsg21;
            } else if (width == posMsgWidthMedium) {
                posX = posMsgXMedium;
                msg = bmpMsg22;
            } else {
                posX = posMsgXLarge;
                msg = bmpMsg23;
            }
            direction = -1;
        } else if (type == DRAW_MSG_TITLE) {
            posY = posMsgYTitle;
            if (width == posMsgWidthSmall) {
                posX = posMsgXSmall;
                msg = bmpMsg31;
            } else if (width == posMsgWidthMedium) {
                posX = posMsgXMedium;
                msg = bmpMsg32;
            } else {
                posX = posMsgXLarge;
                msg = bmpMsg33;
            }
        }


        // Orientation 2 swaps in the title frames but keeps the position and direction chosen
        // above.
        if (main.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (width == posMsgWidthSmall) {
                msg = bmpMsg31;
            } else if (width == posMsgWidthMedium) {
                msg = bmpMsg32;
            } else {
                msg = bmpMsg33;
            }
        }

        posX = getMulRatioX(posX);
        posY = getMulRatioY(posY);

        int len = 0;
        for (int i = 0; i < img.length; i++) {
            if (img[i] != null) len += img[i].getWidth();
        }

        // The pieces are centred inside the scaled frame width. For example, a scaled width of 300
        // and pieces totalling 200 give a gap of 50. Pieces wider than the frame make the gap
        // negative, so the text starts left of the frame.
        int gap = (int) ((getMulRatioX(width) - len) / 2.0F);
        int diffX = posX + gap;

        // The frame is drawn before the pieces so the text lies on top of it.
        main.drawBitmapWithoutRatio(canvas, msg, posX, posY, 0, direction);
        int pos = 0;
        for (int i = 0; i < img.length; i++) {
            if (img[i] != null) {
                main.drawBitmapWithoutRatio(canvas, img[i], diffX + pos, posY, 0, direction);
                pos += img[i].getWidth();
            }
        }
    }

    DrawBitmap drawButton(Canvas canvas, DrawBitmap img, DrawBitmap bmpFront, int x, int y) {
        return drawButton(canvas, img, bmpFront, x, y, 0, 0);
    }

    /**
     * The background is drawn first and the front image over it. The front image is what gets
     * returned.
     */
    DrawBitmap drawButton(Canvas canvas, DrawBitmap img, DrawBitmap bmpFront, int x, int y, float degree, float direction) {
        main.drawBitmap(canvas, img, x, y, degree, direction);
        main.drawBitmap(canvas, bmpFront, x, y, degree, direction);
        return bmpFront;
    }

    DrawBitmap getBitmapAreaCard(int x, int y) {
        return getBitmapAreaCard(x, y, 0, 0);
    }

    DrawBitmap getBitmapAreaCard(int x, int y, float degree, float direction) {
        // Card areas always take their size from bmpCard1, whatever card is shown there.
        return getBitmapArea(main.bmpManager.bmpCard1, x, y, degree, direction);
    }

    DrawBitmap getBitmapAreaCardWithoutRatio(int x, int y) {
        return getBitmapAreaCardWithoutRatio(x, y, 0, 0);
    }

    DrawBitmap getBitmapAreaCardWithoutRatio(int x, int y, float degree, float direction) {
        return getBitmapAreaWithoutRatio(main.bmpManager.bmpCard1, x, y, degree, direction);
    }

    DrawBitmap getBitmapArea(BasicBitmap bmp, int x, int y) {
        return getBitmapArea(bmp, x, y, 0, 0);
    }

    /**
     * This builds a new positioned DrawBitmap on every call and draws nothing.
     */
    DrawBitmap getBitmapArea(BasicBitmap bmp, int x, int y, float degree, float direction) {
        DrawBitmap ret = new DrawBitmap(main, bmp);
        main.setPosition(ret, x, y, degree, direction);
        return ret;
    }

    DrawBitmap getBitmapAreaWithoutRatio(BasicBitmap bmp, int x, int y) {
        return getBitmapAreaWithoutRatio(bmp, x, y, 0, 0);
    }

    DrawBitmap getBitmapAreaWithoutRatio(BasicBitmap bmp, int x, int y, float degree, float direction) {
        DrawBitmap ret = new DrawBitmap(main, bmp);
        main.setPositionWithoutRatio(ret, x, y, degree, direction);
        return ret;
    }

    /**
     * The cast truncates toward zero, so scaled coordinates can lose up to one pixel.
     */
    int getMulRatioX(int x) {
        return (int) (x * main.getRatioX());
    }

    int getMulRatioY(int y) {
        return (int) (y * main.getRatioY());
    }

	/*
	 * スコアダイアログ表示
	 */
	void showScoreDialog(){
		if(isShowingDialog){
			return;
		}
		// dialogScore is shared with the deal-end dialog, so no score dialog opens while that one
		// is showing.
		if(dialogScore!=null){
			return;
		}
		LayoutInflater factory=LayoutInflater.from(main.context);
		View viewScoreDialog=factory.inflate(R.layout.score2,(ViewGroup)main.context.findViewById(R.id.layout_root));

		String name_s=getPlayerName(GameEngine.PLAYER_S);
		String name_n=getPlayerName(GameEngine.PLAYER_N);
		TextView viewNameS=(TextView)viewScoreDialog.findViewById(R.id.name_s);
		TextView viewNameN=(TextView)viewScoreDialog.findViewById(R.id.name_n);
		viewNameS.setText(name_s);
		viewNameN.setText(name_n);

		String total_s=String.valueOf(main.engine.getTotalS());
		String total_n=String.valueOf(main.engine.getTotalN());
		TextView viewTotalS=(TextView)viewScoreDialog.findViewById(R.id.total_s);
		TextView viewTotalN=(TextView)viewScoreDialog.findViewById(R.id.total_n);
		viewTotalS.setText(total_s);
		viewTotalN.setText(total_n);

		int younger=main.engine.getYounger();
		String young_s=getYoungerString(GameEngine.PLAYER_S,younger);
		String young_n=getYoungerString(GameEngine.PLAYER_N,younger);
		TextView viewInfoS=(TextView)viewScoreDialog.findViewById(R.id.info_s);
		TextView viewInfoN=(TextView)viewScoreDialog.findViewById(R.id.info_n);
		viewInfoS.setText(young_s);
		viewInfoN.setText(young_n);

		AlertDialog.Builder ab=new AlertDialog.Builder(main.context);
		dialogScore=ab.setView(viewScoreDialog)
		.setTitle(R.string.str_score).setCancelable(false)
		.setPositiveButton(R.string.str_close,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//消せなかったときの緊急処置のためここで判定
				if(dialogScore==null){
					return;
				}
				dialogScore=null;
				dialog.dismiss();
			}
		})
		.show();
	}
	/*
	 * Boute fini
	 */
	void setDealEnd(){
		//終了ターン
		setTurn(GameEngine.NO_PLAYER);
		main.engine.setState(GameEngine.STATE_SCORE);
		main.engine.setGameState(GameEngine.GAME_STATE_END);
		main.engine.calcTotal();
		if(main.engine.checkGameEnd()){
			main.engine.calcFinalScore();
		}
		drawView();
		// In replay with skipping on, the next deal starts at once with no dialog. These steps
		// repeat the close button's not-ended branch and must be kept in the same order.
		if(!main.engine.checkGameEnd()
				&& main.context.isReplayMode()
				&& skipReplayFlg){
			if(main.engine.checkExtraGame()){
				main.engine.initExtraGame();
			}
			main.engine.changeYounger();
			main.engine.countDeal();
			main.engine.initGame();
			//メッセージ表示
			clickDeal();
			return;
		}
		// Stays true through the detail dialog and the re-shown score dialog, and is cleared only
		// by the deal-end dialog's close button. While it is true, showScoreDialog does nothing.
		isShowingDialog=true;
		// The thread only posts to the handler, so showDealEndDialog runs on the handler's thread
		// after setDealEnd and its drawView have returned.
		new Thread(new Runnable(){
			@Override
			public void run() {
				main.context.handler.post(new Runnable(){
					@Override
					public void run(){
						showDealEndDialog();
					}
				});
			}
		}).start();
	}
	void showDealEndDialog(){
		LayoutInflater factory=LayoutInflater.from(main.context);
		View viewScoreDialog=factory.inflate(R.layout.score1,(ViewGroup)main.context.findViewById(R.id.layout_root));

		String name_s=getPlayerName(GameEngine.PLAYER_S);
		String name_n=getPlayerName(GameEngine.PLAYER_N);
		TextView viewNameS=(TextView)viewScoreDialog.findViewById(R.id.name_s);
		TextView viewNameN=(TextView)viewScoreDialog.findViewById(R.id.name_n);
		viewNameS.setText(name_s);
		viewNameN.setText(name_n);

		String score_s=getPointStringWithPlusSign(main.engine.getTrickScoreS());
		String score_n=getPointStringWithPlusSign(main.engine.getTrickScoreN());
		TextView viewScoreS=(TextView)viewScoreDialog.findViewById(R.id.trick_score_s);
		TextView viewScoreN=(TextView)viewScoreDialog.findViewById(R.id.trick_score_n);
		viewScoreS.setText(score_s);
		viewScoreN.setText(score_n);
		String total_s=String.valueOf(main.engine.getTotalS());
		String total_n=String.valueOf(main.engine.getTotalN());
		TextView viewTotalS=(TextView)viewScoreDialog.findViewById(R.id.total_s);
		TextView viewTotalN=(TextView)viewScoreDialog.findViewById(R.id.total_n);
		viewTotalS.setText(total_s);
		viewTotalN.setText(total_n);

		// These stay empty when the game has not ended or net rubicon is off, and the empty
		// strings are still written as the final score in the log.
		String score_fs="";
		String score_fn="";
		if(main.engine.checkGameEnd()){
			if(main.settings.getNetRubicon()){
				score_fs=String.valueOf(main.engine.getFinalScoreS());
				score_fn=String.valueOf(main.engine.getFinalScoreN());
				TextView viewScore_fs=(TextView)viewScoreDialog.findViewById(R.id.final_score_s);
				TextView viewScore_fn=(TextView)viewScoreDialog.findViewById(R.id.final_score_n);
				viewScore_fs.setText(score_fs);
				viewScore_fn.setText(score_fn);
			}
			int winner=main.engine.checkWinner();
			String win_s=getWinnerString(GameEngine.PLAYER_S,winner);
			String win_n=getWinnerString(GameEngine.PLAYER_N,winner);
			TextView viewWinnerS=(TextView)viewScoreDialog.findViewById(R.id.winner_s);
			TextView viewWinnerN=(TextView)viewScoreDialog.findViewById(R.id.winner_n);
			viewWinnerS.setText(win_s);
			viewWinnerN.setText(win_n);

			//プレイログに保存
			if(!main.context.isReplayMode()){
				main.log.data.setMaxDeal(main.engine.getDeal());
				main.log.data.setDate(Common.getDateTimeString());
				main.log.data.setPlayerNumber(2);
				main.log.data.setName(GameEngine.PLAYER_S,name_s);
				main.log.data.setName(GameEngine.PLAYER_N,name_n);
				main.log.data.setTotal(GameEngine.PLAYER_S,total_s);
				main.log.data.setTotal(GameEngine.PLAYER_N,total_n);
				main.log.data.setFinalScore(GameEngine.PLAYER_S,score_fs);
				main.log.data.setFinalScore(GameEngine.PLAYER_N,score_fn);
				int rank_s=getGameRank(GameEngine.PLAYER_S,winner);
				int rank_n=getGameRank(GameEngine.PLAYER_N,winner);
				boolean gamewin_s=getGameWinner(GameEngine.PLAYER_S,winner);
				boolean gamewin_n=getGameWinner(GameEngine.PLAYER_N,winner);
				main.log.data.setRank(GameEngine.PLAYER_S,rank_s);
				main.log.data.setRank(GameEngine.PLAYER_N,rank_n);
				main.log.data.setWinner(GameEngine.PLAYER_S,gamewin_s);
				main.log.data.setWinner(GameEngine.PLAYER_N,gamewin_n);
				//統計データ保存
				statsData.setRank(rank_s);
				statsData.setWinner(gamewin_s);
			}
		}

		AlertDialog.Builder ab=new AlertDialog.Builder(main.context);
		dialogScore=ab.setView(viewScoreDialog)
		.setTitle(R.string.str_score).setCancelable(false)
		.setPositiveButton(R.string.str_close,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//消せなかったときの緊急処置のためここで判定
				if(dialogScore==null){
					return;
				}
				isShowingDialog=false;
				// Stats and log are saved before state is reset and setGameEnd starts the next
				// game.
				if(main.engine.checkGameEnd()){
					savePlayLogAndStats();
					state=0;
					setGameEnd();
				}else{
					if(main.engine.checkExtraGame()){
						main.engine.initExtraGame();
					}
					main.engine.changeYounger();
					main.engine.countDeal();
					main.engine.initGame();
					if(checkNet()){
						int younger=main.engine.getYounger();
						// In a net game only side 1 deals here; the other side is put in the
						// waiting state with the think state.
						if(younger==GameEngine.PLAYER_S){
							clickDeal();
						}else{
							//ゲーム状態をカット待ちに設定
							main.engine.setState(GameEngine.STATE_DEAL);
							main.engine.setGameState(GameEngine.GAME_STATE_DEAL);
							state=getThinkState();
						}
					}else{
						//メッセージ表示
						clickDeal();
					}
				}
				dialog.dismiss();
				dialogScore=null;
			}
		})
		.setNegativeButton(R.string.str_detail,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//消せなかったときの緊急処置のためここで判定
				if(dialogScore==null){
					return;
				}
				// The detail dialog is built before this one is dismissed. Its close button calls
				// showDealEndDialog again, which rebuilds the view and reassigns dialogScore.
				showDetailDialog();
				dialog.dismiss();
				dialogScore=null;
			}
		})
		.show();
	}
	void showDetailDialog(){
		dismissDialog();

		LayoutInflater factory=LayoutInflater.from(main.context);
		View viewScoreDialog=factory.inflate(R.layout.score_detail,(ViewGroup)main.context.findViewById(R.id.layout_root));
		TableLayout tableLayout=(TableLayout)viewScoreDialog.findViewById(R.id.table_detail);

		if(main.settings.getNetCarteRouge()==GameSettings.CARTE_ROUGE_DISABLE){
			TableRow trCarteRouge=(TableRow)viewScoreDialog.findViewById(R.id.tr_carte_rouge);
			tableLayout.removeView(trCarteRouge);
		}

		TextView viewCarteBlancheS=(TextView)viewScoreDialog.findViewById(R.id.carte_blanche_s);
		TextView viewCarteBlancheN=(TextView)viewScoreDialog.findViewById(R.id.carte_blanche_n);
		viewCarteBlancheS.setText(getPointString(main.engine.getPtCarteBlancheS()));
		viewCarteBlancheN.setText(getPointString(main.engine.getPtCarteBlancheN()));

		TextView viewPointS=(TextView)viewScoreDialog.findViewById(R.id.point_s);
		TextView viewPointN=(TextView)viewScoreDialog.findViewById(R.id.point_n);
		viewPointS.setText(getPointString(main.engine.getPtPointS()));
		viewPointN.setText(getPointString(main.engine.getPtPointN()));

		TextView viewSequenceS=(TextView)viewScoreDialog.findViewById(R.id.sequence_s);
		TextView viewSequenceN=(TextView)viewScoreDialog.findViewById(R.id.sequence_n);
		viewSequenceS.setText(getPointString(main.engine.getPtSequenceS()));
		viewSequenceN.setText(getPointString(main.engine.getPtSequenceN()));

		TextView viewSetS=(TextView)viewScoreDialog.findViewById(R.id.set_s);
		TextView viewSetN=(TextView)viewScoreDialog.findViewById(R.id.set_n);
		viewSetS.setText(getPointString(main.engine.getPtSetS()));
		viewSetN.setText(getPointString(main.engine.getPtSetN()));

		// The carte rouge row is removed above when the setting is 6, so its text views are no
		// longer in the tree and lookups would return null. This check must stay in step with the
		// one above.
		if(main.settings.getNetCarteRouge()!=GameSettings.CARTE_ROUGE_DISABLE){
			TextView viewCarteRougeS=(TextView)viewScoreDialog.findViewById(R.id.carte_rouge_s);
			TextView viewCarteRougeN=(TextView)viewScoreDialog.findViewById(R.id.carte_rouge_n);
			viewCarteRougeS.setText(getPointString(main.engine.getPtCarteRougeS()));
			viewCarteRougeN.setText(getPointString(main.engine.getPtCarteRougeN()));
		}

		TextView viewRepiqueS=(TextView)viewScoreDialog.findViewById(R.id.repique_s);
		TextView viewRepiqueN=(TextView)viewScoreDialog.findViewById(R.id.repique_n);
		viewRepiqueS.setText(getPointString(main.engine.getPtRepiqueS()));
		viewRepiqueN.setText(getPointString(main.engine.getPtRepiqueN()));

		TextView viewPiqueS=(TextView)viewScoreDialog.findViewById(R.id.pique_s);
		TextView viewPiqueN=(TextView)viewScoreDialog.findViewById(R.id.pique_n);
		viewPiqueS.setText(getPointString(main.engine.getPtPiqueS()));
		viewPiqueN.setText(getPointString(main.engine.getPtPiqueN()));

		TextView viewTrickS=(TextView)viewScoreDialog.findViewById(R.id.trick_s);
		TextView viewTrickN=(TextView)viewScoreDialog.findViewById(R.id.trick_n);
		viewTrickS.setText(getPointString(main.engine.getPtTrickS()));
		viewTrickN.setText(getPointString(main.engine.getPtTrickN()));

		// Only the first matching bonus is shown, and the others keep the layout's text. Capot
		// shows 40 and for-cards shows 10.
		if(main.engine.checkCapot(GameEngine.PLAYER_S)){
			TextView viewCapotS=(TextView)viewScoreDialog.findViewById(R.id.capot_s);
			viewCapotS.setText(String.valueOf(GameEngine.POINT_CAPOT));
		}else if(main.engine.checkCapot(GameEngine.PLAYER_N)){
			TextView viewCapotN=(TextView)viewScoreDialog.findViewById(R.id.capot_n);
			viewCapotN.setText(String.valueOf(GameEngine.POINT_CAPOT));
		}else if(main.engine.checkForCards(GameEngine.PLAYER_S)){
			TextView viewForCardsS=(TextView)viewScoreDialog.findViewById(R.id.for_cards_s);
			viewForCardsS.setText(String.valueOf(GameEngine.POINT_FOR_CARDS));
		}else if(main.engine.checkForCards(GameEngine.PLAYER_N)){
			TextView viewForCardsN=(TextView)viewScoreDialog.findViewById(R.id.for_cards_n);
			viewForCardsN.setText(String.valueOf(GameEngine.POINT_FOR_CARDS));
		}

		TextView viewTotalS=(TextView)viewScoreDialog.findViewById(R.id.total_s);
		TextView viewTotalN=(TextView)viewScoreDialog.findViewById(R.id.total_n);
		// This row shows the trick score of this deal, not the game total.
		viewTotalS.setText(String.valueOf(main.engine.getTrickScoreS()));
		viewTotalN.setText(String.valueOf(main.engine.getTrickScoreN()));

		AlertDialog.Builder ab=new AlertDialog.Builder(main.context);
		dialogDetail=ab.setView(viewScoreDialog)
		.setTitle(R.string.str_score).setCancelable(false)
		.setPositiveButton(R.string.str_close,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//消せなかったときの緊急処置のためここで判定
				if(dialogDetail==null){
					return;
				}
				showDealEndDialog();
				dialog.dismiss();
				dialogDetail=null;
			}
		})
		.show();
	}
	/**
	 * A winner value that matches neither side leaves both labels blank.
	 */
	String getWinnerString(int side,int winner){
		if(side==winner){
			return main.context.getResources().getString(R.string.str_winner);
		}
		return "";
	}
	String getYoungerString(int side,int younger){
		if(side==younger){
			return main.context.getResources().getString(R.string.str_younger);
		}
		return "";
	}
	/**
	 * Zero and negative points show as blank. For example, 5 gives "5" and 0 gives "".
	 */
	String getPointString(int pt){
		if(pt>0){
			return String.valueOf(pt);
		}
		return "";
	}
	/**
	 * For example, 12 gives "+12", while 0 or -3 give "".
	 */
	String getPointStringWithPlusSign(int pt){
		if(pt>0){
			return "+"+String.valueOf(pt);
		}
		return "";
	}
	/*
	 * ゲーム終了
	 */
	void setGameEnd(){
		// Replay skips the interstitial and any net handling.
		if(main.context.isReplayMode()){
			newgame();
			return;
		}
		//インタースティシャル広告
		main.context.showInterstitial();
		if(checkNet()){
			if(checkNetOnline()){
				//リマッチ
				netOnlineRematch=true;
				//次のゲームに進行する
				main.net.next();
				return;
			}
			//ネットで初期設定時。
			initNewgame(true);
			//ゲーム開始
			main.engine.setFirstCut(netFirstDealer);
			// Any netFirstDealer other than 1, including the 3 set by initNet, gives state 5.
			if(netFirstDealer==1){
				state=6;
			}else{
				state=5;
			}
			drawView();
		}else{
			newgame();
		}
	}
	void setOnlineRematch(){
		//ネットオンライン対戦でリマッチの準備完了
		initNewgame(true);
		//ゲーム開始
		main.engine.setFirstCut(netFirstDealer);
		if(netFirstDealer==1){
			state=6;
		}else{
			state=5;
		}
		drawView();
	}
	void setOnlineRematchCancel(){
		main.net.end();
		initNewgame(false);
		// ゲーム終了
		state=0;
		drawView();
	}
	////////////////////////////////////////////////////////////////////////////////
	//ゲームの統計
	////////////////////////////////////////////////////////////////////////////////
	void savePlayLogAndStats(){
		if(main.context.isReplayMode()){
			return;
		}
		//ゲームタイプ取得
		int type=main.settings.getOpponent();
		// A net game against opponent type 1 is counted as type 5, so it gets its own stats ID.
		// The level still comes from the AI setting.
		if(type==GameSettings.OPPONENT_AI){
			if(netFlg){
				type=5;
			}
		}
		int level=main.settings.getAILevel();
		int gameTypeID=main.stats.getGameTypeID(type,level);
		statsData.setGameTypeID(gameTypeID);
		//統計に保存
		main.stats.setGameStatsData(statsData);
		main.stats.save();
		//セーブデータを削除
		main.save.deleteData();
		//プレイログに保存
		int maxGameLog=main.settings.getLogSize();
		main.log.addGameLogData(maxGameLog);
		//プレイログファイルを削除
		main.log.deleteSaveFile();
	}
	/*
	 * プレイヤー名表示
	 */
	void drawPlayerName(Canvas canvas){
		// Only side 2's name is drawn, centred on the canvas and shifted by main's offsets. A null
		// or empty name draws nothing.
		if(main.engine.getState()==GameEngine.STATE_NONE){
			return;
		}
		String name=getPlayerName(GameEngine.PLAYER_N);
		if(name==null || name.equals("")){
			return;
		}
		TextPaint pt=getInfoLineTextPaint(getFontSizeName());
		int width=getInfoLineTextWidth(pt,name);
		int height=getInfoLineTextHeight(pt);
		int x=canvasWidth/2-width/2+main.getDiffX();
		int y=main.getDiffY();
		drawInfoLineText(canvas,pt,name,width,height,x,y,x+width,y);
	}
	void drawNetNotification(Canvas canvas){
		if(main.context.isReplayMode()){
			return;
		}
		// 接続中への変更
		if(state==9 || state==10){
			// The connecting message takes precedence over the online room notification.
			drawNotification(canvas,main.context.getString(R.string.net_msg_init));
			return;
		}
		// オンライン対戦待ち受けのお知らせ
		if(!checkNetConnection() && onlineNotify!=null){
			int count=NetOnlineNotify.getRoomCount();
			// With zero rooms nothing is drawn.
			if(count>0){
				String msg=main.context.getString(R.string.online_notify);
				msg=msg.replace("#count#",String.valueOf(count));
				drawNotification(canvas,msg);
				return;
			}
		}
	}
	/*
	 * ネット通信時（オンライン対戦時）
	 * 通信状況とか。
	 */
	void drawNetOnlineState(Canvas canvas){
		if(!checkNetOnline()) return;
		if(main.net==null || !checkNet()){
			return;
		}
		// リマッチ
		if(netOnlineStateRematch!=4){
			// Both rematch icons are centred by bmpIconRematch's width. A value of 4 draws neither
			// icon.
			int x=(canvasWidth-bmpIconRematch.getWidth())/2;
			int y=main.getDiffY();
			if(netOnlineStateRematch==5){
				main.drawBitmapWithoutStart(canvas,bmpIconRematch,x,y);
			}else if(netOnlineStateRematch==6){
				main.drawBitmapWithoutStart(canvas,bmpIconRematchCancel,x,y);
			}
		}
		// Values 0 and 1 draw no status icon, 2 draws the warning icon and 3 draws the disconnect
		// icon. Both are centred by bmpIconDisconnect's width at the same y as the rematch icon.
		if(netOnlineState==0 || netOnlineState==1){
			return;
		}
		int x=(canvasWidth-bmpIconDisconnect.getWidth())/2;
		int y=main.getDiffY();
		if(netOnlineState==2){
			main.drawBitmapWithoutStart(canvas,bmpIconWarning,x,y);
		}else if(netOnlineState==3){
			main.drawBitmapWithoutStart(canvas,bmpIconDisconnect,x,y);
		}
	}
	/*
	 * ネット通信初期化
	 */


	void initNet(){
		// initNet leaves netFirstDealer at 3, so setGameEnd and setOnlineRematch pick state 5
		// until another value is set.
		netFirstDealer=3;
		netInitStage=0;
		main.settings.setNetValue();
	}
	void initNetOnlineState(){
		netOnlineState=0;
		initNetOnlineStateRematch();
	}
	void initNetOnlineStateRematch(){
		netOnlineStateRematch=4;
		netOnlineRematch=false;
	}
	void initNetGame(){
		if(checkNetOnline() && netOnlineRematch){
			main.net.changeState(4);
			netOnlineRematch=false;
		}
	}
	/*
	 * Net開始
	 */
	@Override
	void doNet(){
		// State 10 is set before drawView, so the connecting message shows while setup runs.
		state=10;
		// ゲームエラーフラグ初期化
		errorNetFlg=false;
		//ネットON
		setNetFlg(true);
		//ネットゲーム初期化
		initNet();
		initNetOnlineState();
		//画面更新
		drawView();
	}
	/*
	 * ネット通信開始。
	 */
	@Override
	void doNetInit(){
		try{
			// Type 0 acts as the server and any other type as the client. An IOException from
			// either goes to errorNet.
			if(main.net.getConnectionType()==0){
				netServer();
			}else{
				netClient();
			}
        }catch(IOException e){
        	errorNet();
        }
	}
	//ネット通信エラーイベント
	@Override
	void doNetError(){
		// ネット設定初期化
		initNet();
		forceDrawView();
	}
	//ネット通信状態変更
	void doNetOnlineChangeState(int state){
		// Values 4 to 6 go to the rematch state and every other value goes to the connection
		// state, so the two sets of codes must not overlap.
		if(	state==4 ||
			state==5 ||
			state==6 ){
			netOnlineStateRematch=state;
		}else{
			netOnlineState=state;
		}
		forceDrawView();
	}
	//ネット通信切断
	void doNetOnlineDisconnect(int side,int state){
		// ネット設定初期化
		errorNet();
		// errorNet runs first. The game is reset only when side is 0 or state is 1.
		if(side==0 || state==1){
			main.vPanel.initNewgame(false);
		}
		forceDrawView();
	}

	/////////////////////////////////////////////////////////////////////////////////
	// 統計（保存）
	/////////////////////////////////////////////////////////////////////////////////

    /**
     * Network side of the piquet panel. Each netWriteX sends the exact text that the matching netReadX
     * on the other side checks for, so the two must change together.
     */


/*-- Network --*/

	// reads the opponent's next message for the current engine state
	boolean doNetRead() {

		// Stays false when no line has arrived yet or the read failed, so the caller can try again
		// later.
		boolean stopReadFlg = false;
		try {

			// Dispatches on engine state. States 3 and 5 both expect an exchange message. A state
			// with no branch reads nothing.
			if (main.engine.getState() == GameEngine.STATE_NONE)
				stopReadFlg = netReadCut();
			else if (main.engine.getState() == GameEngine.STATE_DEAL)
				stopReadFlg = netReadDeal();
			else if (main.engine.getState() == GameEngine.STATE_EXCHANGE1)
				stopReadFlg = netReadExchange();
			else if (main.engine.getState() == GameEngine.STATE_EXCHANGE2)
				stopReadFlg = netReadExchange();
			else if (main.engine.getState() == GameEngine.STATE_CARTE_BLANCHE)
				stopReadFlg = netReadCarteBlanche2();
			else if (main.engine.getState() == GameEngine.STATE_PEEP1)
				stopReadFlg = netReadPeep1();
			else if (main.engine.getState() == GameEngine.STATE_PEEP2)
				stopReadFlg = netReadPeep2();
			else if (main.engine.getState() == GameEngine.STATE_EXPOSE)
				stopReadFlg = netReadExpose();
			else if (main.engine.getState() == GameEngine.STATE_POINT1)
				stopReadFlg = netReadPoint1();
			else if (main.engine.getState() == GameEngine.STATE_POINT2)
				stopReadFlg = netReadPoint2();
			else if (main.engine.getState() == GameEngine.STATE_POINT3)
				stopReadFlg = netReadPoint3();
			else if (main.engine.getState() == GameEngine.STATE_POINT4)
				stopReadFlg = netReadPoint4();
			else if (main.engine.getState() == GameEngine.STATE_POINT5)
				stopReadFlg = netReadPoint5();
			else if (main.engine.getState() == GameEngine.STATE_POINT6)
				stopReadFlg = netReadPoint6();
			else if (main.engine.getState() == GameEngine.STATE_POINT7)
				stopReadFlg = netReadPoint7();
			else if (main.engine.getState() == GameEngine.STATE_POINT8)
				stopReadFlg = netReadPoint8();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE1)
				stopReadFlg = netReadSequence1();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE2)
				stopReadFlg = netReadSequence2();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE3)
				stopReadFlg = netReadSequence3();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE4)
				stopReadFlg = netReadSequence4();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE5)
				stopReadFlg = netReadSequence5();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE6)
				stopReadFlg = netReadSequence6();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE7)
				stopReadFlg = netReadSequence7();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE8)
				stopReadFlg = netReadSequence8();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE9)
				stopReadFlg = netReadSequence9();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE10)
				stopReadFlg = netReadSequence10();
			else if (main.engine.getState() == GameEngine.STATE_SEQUENCE_REPIQUE)
				stopReadFlg = netReadSequenceRepique2();
			else if (main.engine.getState() == GameEngine.STATE_SET1)
				stopReadFlg = netReadSet1();
			else if (main.engine.getState() == GameEngine.STATE_SET2)
				stopReadFlg = netReadSet2();
			else if (main.engine.getState() == GameEngine.STATE_SET3)
				stopReadFlg = netReadSet3();
			else if (main.engine.getState() == GameEngine.STATE_SET4)
				stopReadFlg = netReadSet4();
			else if (main.engine.getState() == GameEngine.STATE_SET5)
				stopReadFlg = netReadSet5();
			else if (main.engine.getState() == GameEngine.STATE_SET6)
				stopReadFlg = netReadSet6();
			else if (main.engine.getState() == GameEngine.STATE_SET7)
				stopReadFlg = netReadSet7();
			else if (main.engine.getState() == GameEngine.STATE_SET8)
				stopReadFlg = netReadSet8();
			else if (main.engine.getState() == GameEngine.STATE_SET9)
				stopReadFlg = netReadSet9();
			else if (main.engine.getState() == GameEngine.STATE_SET10)
				stopReadFlg = netReadSet10();
			else if (main.engine.getState() == GameEngine.STATE_SET_REPIQUE)
				stopReadFlg = netReadSetRepique2();
			else if (main.engine.getState() == GameEngine.STATE_FIRST_TRICK1)
				stopReadFlg = netReadFirstTrick1();
			else if (main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_ELDER)
				stopReadFlg = netReadCarteRougeElder2();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE1)
				stopReadFlg = netReadYoungerDeclare1();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE2)
				stopReadFlg = netReadYoungerDeclare2();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE3)
				stopReadFlg = netReadYoungerDeclare3();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE4)
				stopReadFlg = netReadYoungerDeclare4();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE5)
				stopReadFlg = netReadYoungerDeclare5();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE6)
				stopReadFlg = netReadYoungerDeclare6();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE7)
				stopReadFlg = netReadYoungerDeclare7();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE8)
				stopReadFlg = netReadYoungerDeclare8();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_DECLARE9)
				stopReadFlg = netReadYoungerDeclare9();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SEQUENCE)
				stopReadFlg = netReadYoungerRepiqueSequence2();
			else if (main.engine.getState() == GameEngine.STATE_YOUNGER_REPIQUE_SET)
				stopReadFlg = netReadYoungerRepiqueSet2();
			else if (main.engine.getState() == GameEngine.STATE_CARTE_ROUGE_YOUNGER)
				stopReadFlg = netReadCarteRougeYounger2();
			else if (main.engine.getState() == GameEngine.STATE_TRICK)
				stopReadFlg = netReadTrick();
			else if (main.engine.getState() == GameEngine.STATE_TRICK_PIQUE)
				stopReadFlg = netReadElderPique2();

		}
		catch(IOException ex) {
			// A read or protocol error goes to errorNet, and false is returned.
			errorNet();
		}
		return stopReadFlg;

	}

	/**
	 * Server half of the handshake, one step per call. A null read returns without advancing, so
	 * the same step is retried on the next call. The order must mirror netClient, which writes
	 * first at stage 0.
	 */
	void netServer() throws IOException {

		String inStr;
		String outStr;

		// A failed protocol check leaves the stage at 0, so the next line is checked again.
		if (netInitStage == 0) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!checkNetProtocolServer(inStr)) {
				return;
			}
			netInitStage++;
		}
		else if (netInitStage == 1) {
			outStr = getNetInitText();
			main.net.write(outStr);
			netInitStage++;
		}
		else if (netInitStage == 2) {
			inStr = main.net.read();
			if (inStr == null) return;
			netSetName(netGetName(), inStr, true);
			netInitStage++;
		}
		else if (netInitStage == 3) {
			outStr = netGetName();
			main.net.write(outStr);
			netInitStage++;
		}
		else if (netInitStage == 4) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!inStr.equals("position")) throw new IOException();
			netInitStage++;
		}
		else if (netInitStage == 5) {
			// The server always answers "non-dealer", and netClient rejects any other reply.
			main.net.write("non-dealer");
			netInitStage++;
		}
		else if (netInitStage == 6) {
			// Stage 6 repeats, answering one option query per call until "end options". Each reply
			// is the server's own setting, and the server also stores it as its net setting, so
			// both sides play with the server's options.
			inStr = main.net.read();
			if (inStr == null) return;
			if (inStr.equals("stand pat")) {
				int flg = main.settings.getStandPat() ? 1 : 0;
				main.settings.setNetStandPat(main.settings.getStandPat());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("younger expose")) {
				int flg = main.settings.getYoungerExpose() ? 1 : 0;
				main.settings.setNetYoungerExpose(main.settings.getYoungerExpose());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("elder peep")) {
				int flg = main.settings.getElderPeep() ? 1 : 0;
				main.settings.setNetElderPeep(main.settings.getElderPeep());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("reveal suits")) {
				int flg = main.settings.getRevealSuits() ? 1 : 0;
				main.settings.setNetRevealSuits(main.settings.getRevealSuits());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("rubicon")) {
				int flg = main.settings.getRubicon() ? 1 : 0;
				main.settings.setNetRubicon(main.settings.getRubicon());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("carte rouge")) {
				int cNum = main.settings.getCarteRouge();
				main.settings.setNetCarteRouge(main.settings.getCarteRouge());
				main.net.write(String.valueOf(cNum));
			}
			else if (inStr.equals("resuming")) {
				String str;
				if (main.net.checkResume()) {
					NetResumeData rData = new NetResumeData(main);
					rData.setData();
					str = rData.getDataString();
					// The resume string is encrypted with the same key that netClient uses to
					// decrypt it.
					str = Common.encrypt(str, ENCRYPT_KEY);
				}
				else {
					main.engine.setFirstCut(GameEngine.PLAYER_S);
					str = "none";
				}
				main.net.write(str);
			}
			else if (inStr.equals("end options")) {
				main.net.write("ok");
				netInitStage++;
			}
			else {
				// An unknown query gets "disable". For "resuming", netClient then keeps its
				// current netResumingData.
				main.net.write("disable");
			}
		}
		else if (netInitStage == 7) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!inStr.equals("ok")) throw new IOException();
			// netInitStage is not advanced here, so another call at this stage would wait for
			// another "ok".
			netWriteSettings();
		}

	}

	/**
	 * Client half of the handshake. It asks for each option in turn and stores the server's answer
	 * as the net setting. A null read returns without advancing.
	 */
	void netClient() throws IOException {

		String inStr;
		String outStr;

		if (netInitStage == 0) {
			outStr = getNetInitText();
			main.net.write(outStr);
			netInitStage++;
		}
		else if (netInitStage == 1) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!checkNetProtocolClient(inStr)) {
				return;
			}
			netInitStage++;
		}
		else if (netInitStage == 2) {
			outStr = netGetName();
			main.net.write(outStr);
			netInitStage++;
		}
		else if (netInitStage == 3) {
			inStr = main.net.read();
			if (inStr == null) return;
			netSetName(netGetName(), inStr, false);
			netInitStage++;
		}
		else if (netInitStage == 4) {
			main.net.write("position");
			netInitStage++;
		}
		else if (netInitStage == 5) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!inStr.equals("non-dealer")) throw new IOException();
			netInitStage++;
		}
		else if (netInitStage == 6) {
			main.net.write("stand pat");
			netInitStage++;
		}
		else if (netInitStage == 7) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			// Only "1" turns the option on. Any other number turns it off.
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetStandPat(flg);
			netInitStage++;
		}
		else if (netInitStage == 8) {
			main.net.write("younger expose");
			netInitStage++;
		}
		else if (netInitStage == 9) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetYoungerExpose(flg);
			netInitStage++;
		}
		else if (netInitStage == 10) {
			main.net.write("elder peep");
			netInitStage++;
		}
		else if (netInitStage == 11) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetElderPeep(flg);
			netInitStage++;
		}
		else if (netInitStage == 12) {
			main.net.write("reveal suits");
			netInitStage++;
		}
		else if (netInitStage == 13) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetRevealSuits(flg);
			netInitStage++;
		}
		else if (netInitStage == 14) {
			main.net.write("rubicon");
			netInitStage++;
		}
		else if (netInitStage == 15) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetRubicon(flg);
			netInitStage++;
		}
		else if (netInitStage == 16) {
			main.net.write("carte rouge");
			netInitStage++;
		}
		else if (netInitStage == 17) {
			inStr = main.net.read();
			if (inStr == null) return;
			int val = Integer.parseInt(inStr);
			main.settings.setNetCarteRouge(val);
			netInitStage++;
		}
		else if (netInitStage == 18) {
			main.net.write("resuming");
			netInitStage++;
		}
		else if (netInitStage == 19) {
			inStr = main.net.read();
			if (inStr == null) return;
			// The client always takes first cut 2, whatever the server replies.
			main.engine.setFirstCut(GameEngine.PLAYER_N);
			if (inStr.equals("disable")) {
				// the server does not support resuming; keep the current data
			}
			else if (inStr.equals("none")) {
				// "none" clears any earlier resume data, so netReadSettings starts a new game.
				netResumingData = null;
			}
			else {
				String str;
				str = Common.decrypt(inStr, ENCRYPT_KEY);
				netResumingData = str;
			}
			netInitStage++;
		}
		else if (netInitStage == 20) {
			main.net.write("end options");
			netInitStage++;
		}
		else if (netInitStage == 21) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!inStr.equals("ok")) throw new IOException();
			netInitStage++;
		}
		else if (netInitStage == 22) {
			main.net.write("ok");
			netReadSettings();

		}

	}

	/**
	 * Server finish. With no resume, it starts a new game as dealer 1 with first cut 1 and panel
	 * state 6. With a resume, it continues from the restored think state.
	 */
	void netWriteSettings() throws IOException {

		netSaveFlg = true;
		netFirstDealer = 1;

		if (!main.net.checkResume()) {
			dismissDialog();
			initFlg();
			main.log.initData(main.settings);
			main.log.data.setDealer(1);
			main.log.data.setGameSettings(main.settings);
			main.engine.newgame();
			main.engine.setFirstCut(GameEngine.PLAYER_S);
			state = 6;
			main.net.showConnected();
		}
		else {
			state = getThinkState();
			setTitleBar();
		}

		drawView();

	}

	/**
	 * Client finish. The log is set up before the resume branch, so it starts as dealer 2 even
	 * when the game is resumed.
	 */
	void netReadSettings() throws IOException {

		netSaveFlg = false;
		netFirstDealer = 2;

		main.log.initData(main.settings);
		main.log.data.setDealer(2);
		main.log.data.setGameSettings(main.settings);

		dismissDialog();
		initFlg();
		if (netResumingData == null) {
			main.engine.newgame();
			main.engine.setFirstCut(GameEngine.PLAYER_N);
			state = 5;
			main.net.showConnected();
		}
		else {
			NetResumeData rData = new NetResumeData(main);
			rData.setDataString(netResumingData);
			// The data is loaded as player 2, the local side on the client.
			rData.loadData(2);
			state = getThinkState();
			setTitleBar();
			main.context.setShowBanner(false);
		}

		drawView();

	}

	/**
	 * The whole card layout is sent encrypted, so both sides cut from the same cards.
	 */
	void netWriteCut() throws IOException {
		String dataString = main.engine.getCardLayout().getDataString();
		dataString = Common.encrypt(dataString, ENCRYPT_KEY);
		main.net.write(dataString);
	}

	boolean netReadCut() throws IOException {

		String dataString = main.net.read();
		if (dataString == null) return false;

		setTitleBar();

		dataString = Common.decrypt(dataString, ENCRYPT_KEY);
		// The layout must be set before the state changes and the animation starts.
		main.engine.getCardLayout().setDataString(dataString);

		main.engine.setState(GameEngine.STATE_CUT);
		main.engine.setGameState(GameEngine.GAME_STATE_CUT);
		// Reset so the cut animation starts from its first step.
		motionSeq = 0;
		setAnimationCut();
		return true;
	}

	void netWriteDeal() throws IOException {
		String dataString = main.engine.getCardLayout().getDataString();
		dataString = Common.encrypt(dataString, ENCRYPT_KEY);
		main.net.write(dataString);
	}

	boolean netReadDeal() throws IOException {

		String dataString = main.net.read();
		if (dataString == null) return false;

		setTitleBar();

		dataString = Common.decrypt(dataString, ENCRYPT_KEY);
		main.engine.getCardLayout().setDataString(dataString);

		// Reset so the deal animation starts from its first step.
		motionSeq = 0;
		main.engine.setState(GameEngine.STATE_DEAL);
		main.engine.setGameState(GameEngine.GAME_STATE_DEAL);
		setAnimationDeal();
		return true;
	}

	void netWriteExchange(String str) throws IOException {
		main.net.write("exchange#" + str);
	}

	boolean netReadExchange() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// In the exchange states the opponent may declare carte blanche instead of exchanging,
			// so this prefix is accepted here too.
			if (str.startsWith("carte blanche")) {
				clickCarteBlanche1();
				return true;
			}
			else if (!str.startsWith("exchange")) {
				throw new IOException();
			}

			// The -1 limit keeps trailing empty fields. "exchange#" gives ["exchange", ""], so an
			// empty selection is still passed on. With no '#', no selection is set, but
			// clickExchange still runs.
			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				// The opponent's selection is always stored under player 2, on both server and
				// client.
				main.engine.setSelectExchangeString(GameEngine.PLAYER_N, args[1]);
			}

			clickExchange();

			return true;

		}
		catch(NumberFormatException e) {
			// A malformed selection becomes an IOException, so doNetRead handles it like any other
			// protocol error.
			throw new IOException();
		}
	}

	void netWriteCarteBlanche1() throws IOException {
		main.net.write("carte blanche");
	}

	void netWriteCarteBlanche2() throws IOException {
		main.net.write("ok:carte blanche2");
	}

	boolean netReadCarteBlanche2() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:carte blanche2")) throw new IOException();

		clickCarteBlanche2();

		return true;
	}

	void netWritePeep1() throws IOException {
		main.net.write("ok:peep1");
	}

	void netWritePeep1Cancel() throws IOException {
		main.net.write("cancel:peep1");
	}

	boolean netReadPeep1() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		// Either reply is valid here. Anything else is a protocol error.
		if (str.equals("ok:peep1")) clickPeep1();
		else if (str.equals("cancel:peep1")) clickPeepCancel();
		else throw new IOException();

		return true;
	}

	void netWritePeep2() throws IOException {
		main.net.write("ok:peep2");
	}

	boolean netReadPeep2() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:peep2")) throw new IOException();

		clickPeep2();

		return true;
	}

	void netWriteExpose() throws IOException {
		main.net.write("ok:expose");
	}

	void netWriteExposeCancel() throws IOException {
		main.net.write("cancel:expose");
	}

	boolean netReadExpose() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (str.equals("ok:expose")) clickExpose();
		else if (str.equals("cancel:expose")) clickExposeCancel();
		else throw new IOException();

		return true;
	}

	void netWritePoint1(String str) throws IOException {
		main.net.write("pt1#" + str);
	}

	boolean netReadPoint1() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// This is a prefix check, so any text after "pt1" passes it. The selection comes from
			// the field after the first '#'.
			if (!str.startsWith("pt1")) throw new IOException();

			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				main.engine.setSelectPointString(GameEngine.PLAYER_N, args[1]);
			}

			clickPoint1();

			return true;

		}
		catch(NumberFormatException e) {
			throw new IOException();
		}
	}

	void netWritePoint2(String str) throws IOException {
		main.net.write("pt2#" + str);
	}

	boolean netReadPoint2() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// Same framing as netReadPoint1, with the "pt2" prefix.
			if (!str.startsWith("pt2")) throw new IOException();

			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				main.engine.setSelectPointString(GameEngine.PLAYER_N, args[1]);
			}

			clickPoint2();

			return true;

		}
		catch(NumberFormatException e) {
			throw new IOException();
		}
	}

	void netWritePoint3() throws IOException {
		main.net.write("ok:pt3");
	}

	boolean netReadPoint3() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt3")) throw new IOException();

		clickPoint3();

		return true;
	}

	void netWritePoint4() throws IOException {
		main.net.write("ok:pt4");
	}

	boolean netReadPoint4() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt4")) throw new IOException();

		clickPoint4();

		return true;
	}

	void netWritePoint5() throws IOException {
		main.net.write("ok:pt5");
	}

	boolean netReadPoint5() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt5")) throw new IOException();

		clickPoint5();

		return true;
	}

	void netWritePoint6() throws IOException {
		main.net.write("ok:pt6");
	}

	boolean netReadPoint6() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt6")) throw new IOException();

		clickPoint6();

		return true;
	}

	void netWritePoint7() throws IOException {
		main.net.write("ok:pt7");
	}

	boolean netReadPoint7() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt7")) throw new IOException();

		clickPoint7();

		return true;
	}

	void netWritePoint8() throws IOException {
		main.net.write("ok:pt8");
	}

	boolean netReadPoint8() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt8")) throw new IOException();

		clickPoint8();

		return true;
	}

	void netWriteSequence1(String str) throws IOException {
		main.net.write("seq1#" + str);
	}

	boolean netReadSequence1() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// Same framing as netReadPoint1, with the "seq1" prefix and a sequence selection.
			if (!str.startsWith("seq1")) throw new IOException();

			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				main.engine.setSelectSequenceString(GameEngine.PLAYER_N, args[1]);
			}

			clickSequence1();

			return true;

		}
		catch(NumberFormatException e) {
			throw new IOException();
		}
	}

	void netWriteSequence2(String str) throws IOException {
		main.net.write("seq2#" + str);
	}

	boolean netReadSequence2() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// Same framing as netReadSequence1, with the "seq2" prefix.
			if (!str.startsWith("seq2")) throw new IOException();

			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				main.engine.setSelectSequenceString(GameEngine.PLAYER_N, args[1]);
			}

			clickSequence2();

			return true;

		}
		catch(NumberFormatException e) {
			throw new IOException();
		}
	}

	void netWriteSequence3() throws IOException {
		main.net.write("ok:seq3");
	}

	boolean netReadSequence3() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:seq3")) throw new IOException();

		clickSequence3();

		return true;
	}

	void netWriteSequence4() throws IOException {
		main.net.write("ok:seq4");
	}

	boolean netReadSequence4() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:seq4")) throw new IOException();

		clickSequence4();

		return true;
	}

	void netWriteSequence5() throws IOException {
		main.net.write("ok:seq5");
	}




    // 受信(シーケンス5)
    boolean netReadSequence5() throws IOException {
        // A null from read() means no message is available yet; returning false lets the caller
        // poll again. Any message other than the exact expected acknowledgement throws
        // IOException, and the other "ok:" readers follow the same rule.
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq5")) throw new IOException();
        clickSequence5();
        return true;
    }

    // 送信(シーケンス6)
    void netWriteSequence6() throws IOException {
        main.net.write("ok:seq6");
    }

    // 受信(シーケンス6)
    boolean netReadSequence6() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq6")) throw new IOException();
        clickSequence6();
        return true;
    }

    // 送信(シーケンス7)
    void netWriteSequence7() throws IOException {
        main.net.write("ok:seq7");
    }

    // 受信(シーケンス7)
    boolean netReadSequence7() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq7")) throw new IOException();
        clickSequence7();
        return true;
    }
    
    // 送信(シーケンス8)
    void netWriteSequence8() throws IOException {
        main.net.write("ok:seq8");
    }

    // 受信(シーケンス8)
    boolean netReadSequence8() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq8")) throw new IOException();
        clickSequence8();
        return true;
    }
    
    // 選択内容を送信(シーケンス9)
    void netWriteSequence9(String actionString) throws IOException {
        // The choice follows a single '#'. The receiver uses only the field after the first '#',
        // so actionString must not contain '#' or its tail is lost.
        main.net.write("seq9#"
                                +actionString);
    }

    // 選択内容を受信(シーケンス9)
    boolean netReadSequence9() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            // This is a prefix match, so any message starting with "seq9" is taken as the choice.
            if (message.startsWith("seq9")) {
                // Limit -1 keeps trailing empty fields, so "seq9#" yields an empty choice string
                // rather than a one-element array. Without any '#', the engine is not updated but
                // clickSequence9 still runs.
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSequenceString(GameEngine.PLAYER_N, items[1]);
                }
                clickSequence9();
                return true;
            } else if (netReadSet1(message)) {
                return true;
            } else {
                throw new IOException();
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
    }
    
    // 送信(シーケンス10)
    void netWriteSequence10() throws IOException {
        main.net.write("ok:seq10");
    }

    // 受信(シーケンス10)
    boolean netReadSequence10() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq10")) throw new IOException();
        clickSequence10();
        return true;
    }
    
    // シーケンスのレピークを送信
    void netWriteSequenceRepique1() throws IOException {
        main.net.write("repique:seqr");
    }
    
    // シーケンスのレピークの確認を送信
    void netWriteSequenceRepique2() throws IOException {
        main.net.write("ok:seqr");
    }

    // シーケンスのレピークの確認を受信
    boolean netReadSequenceRepique2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (message.equals("ok:seqr")) {
            clickSequenceRepique2();
        }
        return true;
    }
    
    // 選択内容を送信(セット1)
    void netWriteSet1(String actionString) throws IOException {
        // The set choice travels the same way: one '#', then actionString unchanged.
        main.net.write("set1#"
                        +actionString);
    }

    // 選択内容を受信(セット1)
    boolean netReadSet1() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!netReadSet1(message)) {
            throw new IOException();
        }
        return true;
    }
    
    // 選択内容を受信(セット1)
    // 戻り値: false: 対象外のメッセージ、true: 処理したメッセージ
    boolean netReadSet1(String message) throws IOException {
        try {
            // The exact repique message is checked before the "set1" prefix.
            if (message.equals("repique:seqr")) {
                clickSequenceRepique1();
            } else if (message.startsWith("set1")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSetString(GameEngine.PLAYER_N, items[1]);
                }
                clickSet1();
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }

    // 選択内容を送信(セット2)
    void netWriteSet2(String actionString) throws IOException {
        main.net.write("set2#"
                                +actionString);
    }
    
    // 選択内容を受信(セット2)
    boolean netReadSet2() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            if (message.startsWith("set2")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSetString(GameEngine.PLAYER_N, items[1]);
                }
                clickSet2();
            } else {
                throw new IOException();
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }
    
    // 送信(セット3)
    void netWriteSet3() throws IOException {
        main.net.write("ok:set3");
    }

    // 受信(セット3)
    boolean netReadSet3() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set3")) throw new IOException();
        clickSet3();
        return true;
    }
    
    // 送信(セット4)
    void netWriteSet4() throws IOException {
        main.net.write("ok:set4");
    }

    // 受信(セット4)
    boolean netReadSet4() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set4")) throw new IOException();
        clickSet4();
        return true;
    }
    
    // 送信(セット5)
    void netWriteSet5() throws IOException {
        main.net.write("ok:set5");
    }

    // 受信(セット5)
    boolean netReadSet5() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set5")) throw new IOException();
        clickSet5();
        return true;
    }
    
    // 送信(セット6)
    void netWriteSet6() throws IOException {
        main.net.write("ok:set6");
    }

    // 受信(セット6)
    boolean netReadSet6() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set6")) throw new IOException();
        clickSet6();
        return true;
    }
    
    // 送信(セット7)
    void netWriteSet7() throws IOException {
        main.net.write("ok:set7");
    }

    // 受信(セット7)
    boolean netReadSet7() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set7")) throw new IOException();
        clickSet7();
        return true;
    }
    
    // 送信(セット8)
    void netWriteSet8() throws IOException {
        main.net.write("ok:set8");
    }

    // 受信(セット8)
    boolean netReadSet8() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set8")) throw new IOException();
        clickSet8();
        return true;
    }
    
    // 選択内容を送信(セット9)
    void netWriteSet9(String actionString) throws IOException {
        main.net.write("set9#"
                                +actionString);
    }
    
    // 選択内容を受信(セット9)
    boolean netReadSet9() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            if (message.startsWith("set9")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSetString(GameEngine.PLAYER_N, items[1]);
                }
                clickSet9();
            } else {
                // Here the peer may already have sent a set repique, a carte rouge or its first
                // trick card. The surrounding try also turns a non-numeric card key from that path
                // into IOException.
                if (!netReadFirstTrick1(message)) {
                    throw new IOException();
                }
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }

    // 送信(セット10)
    void netWriteSet10() throws IOException {
        main.net.write("ok:set10");
    }

    // 受信(セット10)
    boolean netReadSet10() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set10")) throw new IOException();
        clickSet10();
        return true;
    }
    
    // セットのレピークを送信
    void netWriteSetRepique1() throws IOException {
        main.net.write("repique:setr");
    }
    
    // セットのレピークの確認を送信
    void netWriteSetRepique2() throws IOException {
        main.net.write("ok:setr");
    }
    
    // セットのレピークの確認を受信
    boolean netReadSetRepique2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:setr")) throw new IOException();
        clickSetRepique2();
        return true;
    }
    
    // 最初のトリックのカードを送信
    void netWriteFirstTrick1(Card card) throws IOException {
        // Sends the card's key. The receiver parses it with Integer.parseInt, so it must be a
        // decimal integer.
        main.net.write("first trick1#"+card.getKey());
    }

    // 最初のトリックのカードを受信
    boolean netReadFirstTrick1() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!netReadFirstTrick1(message)) {
            throw new IOException();
        }
        return true;
    }
    
    // 最初のトリックのカードを受信
    // 戻り値: false: 対象外のメッセージ、true: 処理したメッセージ
    boolean netReadFirstTrick1(String message) {
        if (message.equals("repique:setr")) {
            clickSetRepique1();
            
        } else if (message.startsWith("carte rouge1")) {
            clickCarteRougeElder1();
            
        } else if (message.startsWith("first trick1")) {
            String[] items = message.split("#", -1);
            if (items.length >= 2) {
                // The peer sends card keys, not hand indexes. The key is mapped to a hand index
                // through the engine before the card is played.
                int key = Integer.parseInt(items[1]);
                int index = main.engine.getHandIndexByKey(key);
                Card card = main.engine.getHandCardByIndex(index);
                clickFirstTrick1(card, index);
            }
            
        } else {
            return false;
        }
        return true;
    }
    
    // カルトルージュを送信(エルダー)
    void netWriteCarteRougeElder1() throws IOException {
        main.net.write("carte rouge1");
    }

    // カルトルージュの確認を送信(エルダー)
    void netWriteCarteRougeElder2() throws IOException {
        main.net.write("ok:carte rouge1");
    }

    // カルトルージュの確認を受信(エルダー)
    boolean netReadCarteRougeElder2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:carte rouge1")) {
            throw new IOException();
        }
        clickCarteRougeElder2();
        return true;
    }
    
    // ヤンガーの宣言1を送信
    void netWriteYoungerDeclare1() throws IOException {
        main.net.write("ok:yd1");
    }
    
    // ヤンガーの宣言1を受信
    boolean netReadYoungerDeclare1() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd1")) {
            throw new IOException();
        }
        clickYoungerDeclare1();
        return true;
    }
    
    // ヤンガーの宣言2を送信
    void netWriteYoungerDeclare2() throws IOException {
        main.net.write("ok:yd2");
    }
    
    // ヤンガーの宣言2を受信
    boolean netReadYoungerDeclare2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd2")) {
            throw new IOException();
        }
        clickYoungerDeclare2();
        return true;
    }
    
    // ヤンガーの宣言3を送信
    void netWriteYoungerDeclare3() throws IOException {
        main.net.write("ok:yd3");
    }
    
    // ヤンガーの宣言3を受信
    boolean netReadYoungerDeclare3() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd3")) {
            throw new IOException();
        }
        clickYoungerDeclare3();
        return true;
    }
    
    // ヤンガーの宣言4を送信
    void netWriteYoungerDeclare4() throws IOException {
        main.net.write("ok:yd4");
    }
    
    // ヤンガーの宣言4を受信
    boolean netReadYoungerDeclare4() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd4")) {
            throw new IOException();
        }
        clickYoungerDeclare4();
        return true;
    }
    
    // シーケンスの選択内容を送信(ヤンガー)
    void netWriteYoungerDeclare5(String actionString) throws IOException {
        main.net.write("yd5#"+actionString);
    }

    // シーケンスの選択内容を受信(ヤンガー)
    boolean netReadYoungerDeclare5() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            if (message.startsWith("yd5")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSequenceString(GameEngine.PLAYER_N, items[1]);
                }
                clickYoungerDeclare5();
            } else if (netReadYoungerDeclare6(message)) {
            } else if (netReadYoungerDeclare9(message)) {
            } else {
                // Reached only when neither helper took the message. The empty branches above mean
                // a helper already acted on it.
                throw new IOException();
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }

    // ヤンガーの宣言6を送信
    void netWriteYoungerDeclare6() throws IOException {
        main.net.write("ok:yd6");
    }
    
    // ヤンガーの宣言6を受信
    boolean netReadYoungerDeclare6() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!netReadYoungerDeclare6(message)) {
            throw new IOException();
        }
        return true;
    }
    
    // ヤンガーの宣言6を受信
    // @return (boolean)true: 処理したメッセージ
    boolean netReadYoungerDeclare6(String message) {
        if (message.equals("ok:yd6")) {
            clickYoungerDeclare6();
        } else if (message.equals("repique:yr sequence")) {
            clickYoungerRepiqueSequence1();
        } else {
            return false;
        }
        return true;
    }

    // ヤンガーの宣言7を送信
    void netWriteYoungerDeclare7() throws IOException {
        main.net.write("ok:yd7");
    }
    
    // ヤンガーの宣言7を受信
    boolean netReadYoungerDeclare7() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd7")) {
            throw new IOException();
        }
        clickYoungerDeclare7();
        return true;
    }
    
    // セットの選択内容を送信(ヤンガー)
    void netWriteYoungerDeclare8(String actionString) throws IOException {
        main.net.write("yd8#"+actionString);
    }

    // セットの選択内容を受信(ヤンガー)
    boolean netReadYoungerDeclare8() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            if (message.startsWith("yd8")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSetString(GameEngine.PLAYER_N, items[1]);
                }
                clickYoungerDeclare8();
            } else if (netReadYoungerDeclare9(message)) {
            } else {
                // Reached only when netReadYoungerDeclare9 did not take the message. The empty
                // branch above means it already acted.
                throw new IOException();
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }

    // ヤンガーの宣言9を送信
    void netWriteYoungerDeclare9() throws IOException {
        main.net.write("ok:yd9");
    }
    
    // ヤンガーの宣言9を受信
    boolean netReadYoungerDeclare9() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!netReadYoungerDeclare9(message)) {
            throw new IOException();
        }
        return true;
    }
    
    // ヤンガーの宣言9を受信
    // @return (boolean)true: 処理したメッセージ
    boolean netReadYoungerDeclare9(String message) throws IOException {
        if (message.equals("ok:yd9")) {
            clickYoungerDeclare9();
        } else if (message.equals("repique:yr set")) {
            clickYoungerRepiqueSet1();
        } else if (message.equals("carte rouge2")) {
            clickCarteRougeYounger1();
        } else if (message.startsWith("trick")) {
            String[] items = message.split("#", -1);
            if (items.length >= 2) {
                int key = Integer.parseInt(items[1]);
                int index = main.engine.getHandIndexByKey(key);
                Card card = main.engine.getHandCardByIndex(index);
                clickTrick(card, index);
            }
        } else {
            return false;
        }
        return true;
    }
    
    // シーケンスのレピークを送信(ヤンガー)
    void netWriteYoungerRepiqueSequence1() throws IOException {
        main.net.write("repique:yr sequence");
    }
    
    // シーケンスのレピークの確認を送信(ヤンガー)
    void netWriteYoungerRepiqueSequence2() throws IOException {
        main.net.write("ok:yr sequence");
    }
    
    // シーケンスのレピークの確認を受信(ヤンガー)
    boolean netReadYoungerRepiqueSequence2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yr sequence")) {
            throw new IOException();
        }
        clickYoungerRepiqueSequence2();
        return true;
    }
    
    // セットのレピークを送信(ヤンガー)
    void netWriteYoungerRepiqueSet1() throws IOException {
        main.net.write("repique:yr set");
    }
    
    // セットのレピークの確認を送信(ヤンガー)
    void netWriteYoungerRepiqueSet2() throws IOException {
        main.net.write("ok:yr set");
    }
    
    // セットのレピークの確認を受信(ヤンガー)
    boolean netReadYoungerRepiqueSet2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yr set")) {
            throw new IOException();
        }
        clickYoungerRepiqueSet2();
        return true;
    }
    
    // カルトルージュを送信(ヤンガー)
    void netWriteCarteRougeYounger1() throws IOException {
        main.net.write("carte rouge2");
    }

    // カルトルージュの確認を送信(ヤンガー)
    void netWriteCarteRougeYounger2() throws IOException {
        main.net.write("ok:carte rouge2");
    }

    // カルトルージュの確認を受信(ヤンガー)
    boolean netReadCarteRougeYounger2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:carte rouge2")) {
            throw new IOException();
        }
        clickCarteRougeYounger2();
        return true;
    }
    
    // トリックのカードを送信
    void netWriteTrick(Card card) throws IOException {
        main.net.write("trick#"+card.getKey());
    }

    // トリックのカードを受信
    boolean netReadTrick() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (message.startsWith("trick")) {
            String[] items = message.split("#", -1);
            if (items.length >= 2) {
                int key = Integer.parseInt(items[1]);
                int index = main.engine.getHandIndexByKey(key);
                Card card = main.engine.getHandCardByIndex(index);
                clickTrick(card, index);
            }
        } else if (message.equals("pique:trick")) {
            clickElderPique1();
        } else {
            throw new IOException();
        }
        return true;
    }

    // ピークを送信(エルダー)
    void netWriteElderPique1() throws IOException {
        main.net.write("pique:trick");
    }
    
    // ピークの確認を送信
    void netWriteElderPique2() throws IOException {
        main.net.write("ok:trick");
    }

    // ピークの確認を受信
    boolean netReadElderPique2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:trick")) {
            throw new IOException();
        }
        clickElderPique2();
        return true;
    }
    
    // ネットプレイ時の名前を得る
    String netGetName() {
        if (checkNetOnline()) {
            return main.settings.getOnlineName();
        } else {
            return main.settings.getPlayerName();
        }
    }

    // 同じ名前の場合は番号を付けて区別する
    void netSetName(String nameS, String nameN, boolean isServer) {
        // Both names are cut to max_length_net_name before comparing, so names that differ only
        // beyond that length count as equal and get suffixes.
        int maxLength = main.getResources().getInteger(R.integer.max_length_net_name);
        if (nameS.length() >= maxLength) nameS = nameS.substring(0, maxLength);
        if (nameN.length() >= maxLength) nameN = nameN.substring(0, maxLength);
        // With isServer set, S gets "1" and N gets "2"; otherwise the reverse. If each side passes
        // its own name as S, both agree on who is 1 and who is 2. For example, with both named
        // "Player", the server shows S "Player1" and N "Player2", and the client shows S "Player2"
        // and N "Player1".
        if (nameS.equals(nameN)) {
            if (isServer) {
                // The suffix can make a name one character longer than the limit.
                netPlayerNameS = nameS+"1";
                netPlayerNameN = nameN+"2";
            } else {
                netPlayerNameS = nameS+"2";
                netPlayerNameN = nameN+"1";
            }
        } else {
            netPlayerNameS = nameS;
            netPlayerNameN = nameN;
        }
    }

    //==================================================
    // アニメーション
    //==================================================
    /**
     * motionNextState and motionChangeTurn are read only when this wait ends, so they must be set
     * before it finishes.
     */
    void setAnimationMessageWait() {
        drawView();
        setMotionWait(getAnimationSpeedMessage());
        anmManager.init(1, 4);
        startAnimation();
    }
    
    /**
     * Applies motionNextState once the message wait ends. If motionChangeTurn is set the turn
     * passes; while state is 4 the think state is stored in nextState instead of replacing state.
     */
    void exitAnimationMessageWait() {
        main.engine.setState(motionNextState);
        if (motionChangeTurn) {
            changeTurn();
            if (state == 4) {
                nextState = getThinkState();
            } else {
                state = getThinkState();
            }
        }
        // Next states 17, 25 and 36 need their selection data prepared before the forced redraw
        // below.
        if (motionNextState == GameEngine.STATE_POINT2) {
            setSelectDataPoint();
        } else if (motionNextState == GameEngine.STATE_SEQUENCE2) {
            setSelectDataSequence(false);
        } else if (motionNextState == GameEngine.STATE_SET2) {
            setSelectDataSet(false);
        }
        // The redraw comes after state, turn and selection data are updated, so the screen
        // reflects them before the message animation stops.
        forceDrawView();
        anmManager.stop();
    }

    //--------------------------------------------------
    // カットアニメーション


    /**
     * Runs the cut animation in phases set by motionSeq: 0 moves two cards from the pile to the
     * cut areas, 1 flips both, and 2 holds them for getAnimationSpeedCut before exitAnimationCut
     * judges the winner.
     */
    void setAnimationCut() {
        if (motionSeq == 0) {
            initCut();
            CardLayout layout = main.engine.getCardLayout();
            Card[] card = new Card[2];
            DrawBitmap[] db1 = new DrawBitmap[2];
            DrawBitmap[] db2 = new DrawBitmap[2];
            int s = 0, n = 0;
            // When getFirstCut() is 1 the first popped card goes to N (index 0) and the second to
            // S; otherwise S gets the first. The s and n indices also pick the matching target
            // areas below.
            if (main.engine.getFirstCut() == GameEngine.PLAYER_S) {
                card[n = 0] = layout.pile.popCard();
                card[s = 1] = layout.pile.popCard();
            } else {
                card[s = 0] = layout.pile.popCard();
                card[n = 1] = layout.pile.popCard();
            }
            db1[s] = getBitmapAreaStockPile();
            db2[s] = getBitmapAreaCutS();
            db1[n] = getBitmapAreaStockPile();
            db2[n] = getBitmapAreaCutN();
            setMotionMoveAllTypeC(card, db1, db2, 0);
            main.soundManager.play(2);
            anmManager.init(2, 8);
            
        } else if (motionSeq == 1) {
            CardLayout layout = main.engine.getCardLayout();
            Card[] card = new Card[2];
            DrawBitmap[] db2 = new DrawBitmap[2];
            card[0] = layout.cutS;
            card[1] = layout.cutN;
            db2[0] = getBitmapAreaCutS();
            db2[1] = getBitmapAreaCutN();
            setMotionFlipAll(card, db2, 2);
            anmManager.init(2, 3);

        } else if (motionSeq == 2) {
            drawView();
            setMotionWait(getAnimationSpeedCut());
            anmManager.init(2, 4);
        }
        startAnimation();
    }
    
    void exitAnimationCut() {
        if (motionSeq == 0) {
            CardLayout layout = main.engine.getCardLayout();
            int s = 0, n = 0;
            // This index choice must mirror setAnimationCut, or cutS and cutN receive each other's
            // card.
            if (main.engine.getFirstCut() == GameEngine.PLAYER_S) {
                n = 0;
                s = 1;
            } else {
                s = 0;
                n = 1;
            }
            layout.cutS = mMoveAllTypeC.card[s];
            layout.cutN = mMoveAllTypeC.card[n];
            motionSeq++;
        
        } else if (motionSeq == 1) {
            main.soundManager.play(1);
            CardLayout layout = main.engine.getCardLayout();
            layout.cutS.setReverse(false);
            layout.cutN.setReverse(false);
            motionSeq++;
                        
        } else if (motionSeq == 2) {
            CardLayout layout = main.engine.getCardLayout();
            
            // カットの勝者判定
            int younger = main.engine.checkCutWinner(layout.cutS, layout.cutN);
            // checkCutWinner returning 3 means the cut decided nothing. Any other value is taken
            // as the younger player, who also gets the first turn.
            if (younger != GameEngine.NO_PLAYER) {
                main.engine.setYounger(younger); // ヤンガーをセット
                main.engine.setTurn(younger); // ヤンガーのターンをセット
                main.engine.countDeal();
                main.engine.setState(GameEngine.STATE_DEAL);
                main.engine.setGameState(GameEngine.GAME_STATE_DEAL);
                if (checkNet()) {
                    // ネットプレイ時，最初のディーラー側のみ配る
                    if (netFirstDealer == 1) {
                        clickDeal();
                    } else {
                        stopAnimation(5);
                    }
                } else {
                    clickDeal();
                }
                return;
            }
            // With no cards left in the pile the cut is handed back for confirmation instead of
            // cutting again. Otherwise both shown cut cards are cleared and the animation restarts
            // at phase 0.
            if (main.engine.layout.pile.size() == 0) {
                if (checkNet()) {
                    // ネットプレイ時，最初のディーラー側のみカットの確認
                    if (netFirstDealer == 1) {
                        clickCut();
                    } else {
                        stopAnimation(5);
                    }
                } else {
                    // 単独プレイ時，カットの確認
                    clickCut();
                }
                return;
            }
            layout.cutS = null;
            layout.cutN = null;
            motionSeq = 0;
            setAnimationCut();
            return;
        }
        // Only phases 0 and 1 reach this call, because every path in phase 2 returns.
        setAnimationCut();
    }


    /**
     * Drives the card animations as numbered steps. Each setAnimation* method builds the motion for
     * the current motionSeq and starts it. The matching exitAnimation* method writes the result into
     * the CardLayout, then either bumps motionSeq and calls setAnimation* again, or sets the engine
     * state and stops.
     */
	
	
	
	/**
	 * Deal sequence: step 0 deals from the stock, step 1 turns South's hand face up, step 2 sorts
	 * South's hand.
	 */
	void setAnimationDeal() {
		
		if(motionSeq == 0) {	// deal
			
			initDeal();
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int index;
			
			Card[] cardList = new Card[24];
			DrawBitmap[] fromList = new DrawBitmap[24];
			DrawBitmap[] toList = new DrawBitmap[24];
			
			// playerIndex 1 means South. The deal starts with South unless getYounger() is 1.
			int playerIndex = main.engine.getYounger() != GameEngine.PLAYER_S ? 1 : 0;
			
			DrawBitmap psStock = getBitmapAreaStockPile();
			
			DrawBitmap[] psHandS = getBitmapAreaHandS();
			DrawBitmap[] psHandN = getBitmapAreaHandN();
			int handIndexS = 0;
			int handIndexN = 0;
			
			// Switches receiver every 3 cards. Indices 0-2 go to one hand and 3-5 to the other, so
			// 24 cards make 8 packets and 12 cards per hand. Both hand area arrays need at least
			// 12 slots.
			for(index = 0; index < 24; index++) {
				if(index != 0 && index % 3 == 0) {		// Alternate 3-3-3
					playerIndex = (playerIndex ^ 1);
				}
				cardList[index] = cardLayout.pile.popCard();
				if(playerIndex == 1) {
					fromList[index] = psStock;
					toList[index] = psHandS[handIndexS];
					handIndexS++;
				}
				else {
					fromList[index] = psStock;
					toList[index] = psHandN[handIndexN];
					handIndexN++;
				}
			}
			
			setMotionMoveAllTypeC(cardList, fromList, toList);
			main.soundManager.play(2, getSoundDealLoopCount());
			anmManager.init(3, 8);
		}
		else if(motionSeq == 1) {	// flip
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.engine.getCardCount(cardLayout.handS);
			
			Card[] cardList = main.engine.getCardListWithoutNull(cardLayout.handS);
			
			DrawBitmap[] psHandS = getBitmapAreaHandS();
			
			setMotionFlipAll(cardList, psHandS, 2);
			anmManager.init(3, 3);
		}
		else if(motionSeq == 2) {	// sort hand
			CardLayout cardLayout = main.engine.getCardLayout();
			
			Card[] newHandS = main.engine.getSortedHandS(main.settings.getAutoSort());
			
			DrawBitmap[] fromList = new DrawBitmap[newHandS.length];
			DrawBitmap[] toList = new DrawBitmap[newHandS.length];
			
			DrawBitmap[] psHandS = getBitmapAreaHandS();
			
			int index;
			
			for(index = 0; index < newHandS.length; index++) {
				// Start positions are looked up in handS, so this loop must run before handS is
				// cleared below.
				fromList[index] = psHandS[main.engine.getListIndex(cardLayout.handS, newHandS[index])];
				toList[index] = psHandS[index];
			}
			
			// The hand is emptied while the sorted cards are in motion. exitAnimationDeal writes
			// mMoveAll.card back in sorted order.
			for(index = 0; index < cardLayout.handS.length; index++) {
				cardLayout.handS[index] = null;
			}
			
			setMotionMoveAll(newHandS, fromList, toList);
			anmManager.init(3, 6);
		}
		
		startAnimation();
		
	}
	
	void exitAnimationDeal() {
		
		if(motionSeq == 0) {	// deal
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int indexS = 0;
			int indexN = 0;
			int index;
			
			Card[] cardList = mMoveAllTypeC.card;
			
			int playerIndex = main.engine.getYounger() != GameEngine.PLAYER_S ? 1 : 0;
			
			for(index = 0; index < cardList.length; index++) {
				if(index != 0 && index % 3 == 0) {		// Alternate 3-3-3, as setAnimationDeal animates
					playerIndex = (playerIndex ^ 1);
				}
				if(playerIndex == 1) {
					cardLayout.handS[indexS] = cardList[index];
					indexS++;
				}
				else {
					cardLayout.handN[indexN] = cardList[index];
					indexN++;
				}
			}
			motionSeq++;
		}
		else if(motionSeq == 1) {	// flip
			for(int index = 0; index < mFlipAll.card.length; index++) {
				mFlipAll.card[index].setReverse(false);
			}
			motionSeq++;
		}
		else if(motionSeq == 2) {	// sort hand
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int index;
			
			for(index = 0; index < mMoveAll.card.length; index++) {
				cardLayout.handS[index] = mMoveAll.card[index];
			}
			
			// Exchange data is prepared before the turn changes and the engine enters state 3.
			setSelectDataExchange();
			
			changeTurn();
			
			main.engine.setState(GameEngine.STATE_EXCHANGE1);
			main.engine.setGameState(GameEngine.GAME_STATE_EXCHANGE);
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationDeal();
	}

	/**
	 * Turn 1 is South and turn 2 is North. Any other turn value starts nothing.
	 */
	void setAnimationFirstTrick() {
		if(main.engine.getTurn() == GameEngine.PLAYER_S) {
			setAnimationFirstTrickS();
		}
		else if(main.engine.getTurn() == GameEngine.PLAYER_N) {
			setAnimationFirstTrickN();
		}
	}
	
	void exitAnimationFirstTrick() {
		if(main.engine.getTurn() == GameEngine.PLAYER_S) {
			exitAnimationFirstTrickS();
		}
		else if(main.engine.getTurn() == GameEngine.PLAYER_N) {
			exitAnimationFirstTrickN();
		}
	}
	
	void setAnimationFirstTrickS() {
		if(motionSeq == 0) {	// play card
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int cardCount;
			
			// Control setting 3 builds no card motion. The exit method still reads motionCardIndex
			// and motionCard, so the caller must have set both.
			if(main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
				anmManager.init(8, 0);
				startAnimation();
				return;
			}
			
			Card[] cardList = cardLayout.handS;

			Card moveCard = cardList[motionCardIndex];
			
			cardCount = main.engine.getHandCountS();
			
			Card[] newCardS = new Card[cardCount];
			
			DrawBitmap[] fromList = new DrawBitmap[cardCount];
			DrawBitmap[] toList = new DrawBitmap[cardCount];
			
			// The remaining cards slide from the layout for cardCount cards to the layout for
			// cardCount - 1. The played card goes to South's trick area, so the arrays hold
			// cardCount entries.
			setAnimationDataHandMoveSingleOut(
					newCardS, fromList, toList, cardList, moveCard, 
					getBitmapAreaHandS(cardCount), getBitmapAreaHandS(cardCount - 1), getBitmapAreaTrickCardS(), 
					0
			);
			
			setMotionMoveAll(newCardS, fromList, toList, 2);
			anmManager.init(8, 6);
		}
		
		startAnimation();
	}
	
	void exitAnimationFirstTrickS() {
		if(motionSeq == 0) {	// play card
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(1);
			
			cardLayout.handS[motionCardIndex] = null;
			cardLayout.cardS = motionCard;
			
			main.engine.setLeadPlayer(main.engine.getTurn());
			main.engine.setTrickLeadPoint();
			// Going to state 62 with checkPiqueElder true leaves the turn with the player who just
			// led. In every other case the turn passes.
			if(!(motionNextState == GameEngine.STATE_TRICK && main.engine.checkPiqueElder())) {
				changeTurn();
			}
			
			main.engine.setState(motionNextState);
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationFirstTrickS();
	}
	
	void setAnimationFirstTrickN() {
		if(motionSeq == 0) {	// play card

			Card[] cardList = main.engine.getCardLayout().handN;
			
			Card moveCard = cardList[motionCardIndex];
			Card[] newCardN = main.engine.copyHandWithRemovedCard(cardList, moveCard);

			// North's hand shrinks by one. For example, 12 cards give 12 start slots and 11 end
			// slots for the cards that stay.
			int countPrev = main.engine.getHandCountN();
			int countNext = countPrev - 1;

			Card[] newCardList = new Card[countNext];
			
			DrawBitmap[] fromList = new DrawBitmap[countNext];
			DrawBitmap[] toList = new DrawBitmap[countNext];
			
			DrawBitmap[] psHandPrev = getBitmapAreaHandN(countPrev);
			DrawBitmap[] psHandNext = getBitmapAreaHandN(countNext);
			
			DrawBitmap fromPos = psHandPrev[motionCardIndex];
			DrawBitmap toPos = getBitmapAreaTrickCardN();
			
			int listIndex = 0;
			
			setAnimationDataHandMove(
					newCardList, fromList, toList, cardList, newCardN, 
					psHandPrev, psHandNext, listIndex
			);
			
			setMotionPlayCardFlip(
					moveCard, fromPos, toPos, 2, false, 0.0f, 0.0f, 
					newCardList, fromList, toList, false, 0.0f
			);
			anmManager.init(8, 14);
		}
		
		startAnimation();
	}
	
	void exitAnimationFirstTrickN() {
		if(motionSeq == 0) {	// play card
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(1);
			
			cardLayout.handN[motionCardIndex] = null;
			// Closes the gap left by the played card, so handN keeps its cards at the front.
			cardLayout.handN = main.engine.getLeftAlignedCardList(cardLayout.handN);
			
			cardLayout.cardN = motionCard;
			// The card travels face down, and is shown face up once it lands in the trick area.
			motionCard.setReverse(false);
			
			main.engine.setLeadPlayer(main.engine.getTurn());
			main.engine.setTrickLeadPoint();
			if(!(motionNextState == GameEngine.STATE_TRICK && main.engine.checkPiqueElder())) {
				changeTurn();
			}
			
			main.engine.setState(motionNextState);
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationFirstTrickN();
	}	
	
	void setAnimationTrick() {
		if(main.engine.getTurn() == GameEngine.PLAYER_S) {
			setAnimationTrickS();
		}
		else if(main.engine.getTurn() == GameEngine.PLAYER_N) {
			setAnimationTrickN();
		}
	}
	
	void exitAnimationTrick() {
		if(main.engine.getTurn() == GameEngine.PLAYER_S) {
			exitAnimationTrickS();
		}
		else if(main.engine.getTurn() == GameEngine.PLAYER_N) {
			exitAnimationTrickN();
		}
	}
	
	void setAnimationTrickS() {
		if(motionSeq == 0) {	// play card
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int cardCount;
			
			if(main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
				anmManager.init(9, 0);
				startAnimation();
				return;
			}
			
			Card[] handList  = cardLayout.handS;
			Card moveCard = handList[motionCardIndex];
			
			cardCount = main.engine.getHandCountS();
			
			Card[] handListS = new Card[cardCount];
			
			DrawBitmap[] fromList = new DrawBitmap[cardCount];
			DrawBitmap[] toList = new DrawBitmap[cardCount];
			
			setAnimationDataHandMoveSingleOut(
					handListS, fromList, toList, handList, moveCard, 
					getBitmapAreaHandS(cardCount), getBitmapAreaHandS(cardCount - 1), getBitmapAreaTrickCardS(), 
					0
			);
			
			setMotionMoveAll(handListS, fromList, toList, 2);
			anmManager.init(9, 6);
		}
		
		startAnimation();
	}
	
	void exitAnimationTrickS() {
		if(motionSeq == 0) {	// play card
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(1);
			
			cardLayout.handS[motionCardIndex] = null;
			cardLayout.cardS = motionCard;
			
			// Both trick cards present means the trick is complete. Otherwise this card leads and
			// the opponent must reply in state 62.
			if(cardLayout.cardS != null && cardLayout.cardN != null) {
				
				motionTrickWinner = main.engine.checkTrickWinner();
				
				motionTrickArrowFlg = true;
				
				// With auto face-down or replay, the trick check starts at once and this method
				// returns without calling stopAnimation.
				if(main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
					clickTrickCheck();
					return;
				}
				// Otherwise South must acknowledge the trick in state 64.
				main.engine.setTurn(GameEngine.PLAYER_S);
				main.engine.setState(GameEngine.STATE_TRICK_CHECK);
			}
			else {
				main.engine.setLeadPlayer(main.engine.getTurn());
				main.engine.setTrickLeadPoint();
				if(!main.engine.checkPiqueElder()) {
					changeTurn();
				}
				main.engine.setState(GameEngine.STATE_TRICK);
			}
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationTrickS();
	}
	
	void setAnimationTrickN() {
		if(motionSeq == 0) {	// play card

			Card[] cardList = main.engine.getCardLayout().handN;
			
			Card moveCard = cardList[motionCardIndex];
			Card[] newCardN = main.engine.copyHandWithRemovedCard(cardList, moveCard);

			int countPrev = main.engine.getHandCountN();
			int countNext = countPrev - 1;

			Card[] newCardList = new Card[countNext];
			
			DrawBitmap[] fromList = new DrawBitmap[countNext];
			DrawBitmap[] toList = new DrawBitmap[countNext];
			
			DrawBitmap[] psHandPrev = getBitmapAreaHandN(countPrev);
			DrawBitmap[] psHandNext = getBitmapAreaHandN(countNext);
			
			DrawBitmap fromPos = psHandPrev[motionCardIndex];
			DrawBitmap toPos = getBitmapAreaTrickCardN();
			
			int listIndex = 0;
			
			setAnimationDataHandMove(
					newCardList, fromList, toList, cardList, newCardN, 
					psHandPrev, psHandNext, listIndex
			);
			
			setMotionPlayCardFlip(
					moveCard, fromPos, toPos, 2, false, 0.0f, 0.0f, 
					newCardList, fromList, toList, false, 0.0f
			);
			anmManager.init(9, 14);
		}
		
		startAnimation();
	}
	
	void exitAnimationTrickN() {
		if(motionSeq == 0) {	// play card
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(1);
			
			cardLayout.handN[motionCardIndex] = null;
			cardLayout.handN = main.engine.getLeftAlignedCardList(cardLayout.handN);
			
			cardLayout.cardN = motionCard;
			motionCard.setReverse(false);
			
			if(cardLayout.cardS != null && cardLayout.cardN != null) {
				motionTrickWinner = main.engine.checkTrickWinner();
				motionTrickArrowFlg = true;
				if(main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
					clickTrickCheck();
					return;
				}
				main.engine.setTurn(GameEngine.PLAYER_S);
				main.engine.setState(GameEngine.STATE_TRICK_CHECK);
			}
			else {
				main.engine.setLeadPlayer(main.engine.getTurn());
				main.engine.setTrickLeadPoint();
				if(!main.engine.checkPiqueElder()) {
					changeTurn();
				}
				main.engine.setState(GameEngine.STATE_TRICK);
			}
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationTrickN();
	}
	
	/**
	 * Trick check: step 0 shows the trick, step 1 turns both cards face down, step 2 moves them to
	 * the winner's waste pile.
	 */
	void setAnimationTrickCheck() {
		
		if(motionSeq == 0) {	// show trick
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			brainMemoryTrick(cardLayout.cardN, cardLayout.cardS);
			
			drawView();
			
			// The pause happens only when no click is awaited. In the other case, step 0 builds no
			// wait motion.
			if(main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
				setMotionWait(getAnimationSpeedTrick());
				anmManager.init(10, 4);
			}
			else {
				anmManager.init(10, 0);
			}
			
		}
		else if(motionSeq == 1) {	// flip
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			Card[] cardList;
			
			cardList = new Card[2];
			DrawBitmap[] psTrickCard = new DrawBitmap[2];
			
			cardList[0] = cardLayout.cardS;
			cardList[1] = cardLayout.cardN;
			
			psTrickCard[0] = getBitmapAreaTrickCardS();
			psTrickCard[1] = getBitmapAreaTrickCardN();
			
			setMotionFlipAll(cardList, psTrickCard, 2);
			
			anmManager.init(10, 3);
		}
		else if(motionSeq == 2) {	// move

			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(2);
			
			Card[] cardList = new Card[2];
			
			DrawBitmap[] fromList = new DrawBitmap[2];
			DrawBitmap[] toList = new DrawBitmap[2];
			
			// The loser's card is listed first. The exit method pushes cards in this order, so the
			// winner's own card ends up on top of the waste.
			if(motionTrickWinner == GameEngine.PLAYER_S) {
				cardList[0] = cardLayout.cardN;
				cardList[1] = cardLayout.cardS;
				
				fromList[0] = getBitmapAreaTrickCardN();
				fromList[1] = getBitmapAreaTrickCardS();
				
				toList[0] = getBitmapAreaWasteS();
				toList[1] = toList[0];
			}
			else {
				cardList[0] = cardLayout.cardS;
				cardList[1] = cardLayout.cardN;
				
				fromList[0] = getBitmapAreaTrickCardS();
				fromList[1] = getBitmapAreaTrickCardN();
				
				toList[0] = getBitmapAreaWasteN();
				toList[1] = toList[0];
			}
			
			// Trick slots are cleared before the move, so the cards are drawn only by the motion
			// until they are pushed onto a waste pile.
			cardLayout.cardS = null;
			cardLayout.cardN = null;
			
			setMotionMoveAll(cardList, fromList, toList);
			
			anmManager.init(10, 6);
			
		}
		startAnimation();		
	}
	
	void exitAnimationTrickCheck() {
		if(motionSeq == 0) {	// show trick
			motionTrickArrowFlg = false;
			motionSeq++;
		}
		else if(motionSeq == 1) {	// flip
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			cardLayout.cardS.setReverse(true);
			cardLayout.cardN.setReverse(true);
			
			motionSeq++;
		}
		else if(motionSeq == 2) {	// move
			CardLayout cardLayout = main.engine.getCardLayout();
			
			// Points are awarded before countTrick, and the winner takes the next turn.
			main.engine.setTrickWinPoint(motionTrickWinner);
			
			if(motionTrickWinner == GameEngine.PLAYER_S) {
				cardLayout.wasteS.pushCard(mMoveAll.card[0]);
				cardLayout.wasteS.pushCard(mMoveAll.card[1]);
				setTurn(GameEngine.PLAYER_S);
			}
			else {
				cardLayout.wasteN.pushCard(mMoveAll.card[0]);
				cardLayout.wasteN.pushCard(mMoveAll.card[1]);
				setTurn(GameEngine.PLAYER_N);
			}
			
			main.engine.countTrick();
			
			// When no further trick remains, the last-trick point goes to this winner and the deal
			// ends.
			if(main.engine.checkNextTrick()) {
				main.engine.setState(GameEngine.STATE_TRICK);
				stopAnimation(getThinkState());
			}
			else {
				main.engine.setTrickLastPoint(motionTrickWinner);
				cancelAnimation(0);
				setDealEnd();
			}
			return;
		}
		setAnimationTrickCheck();
	}
	
	void setAnimationExchange() {
		if(main.engine.getTurn() == GameEngine.PLAYER_S) {
			setAnimationExchangeS();
		}
		else if(main.engine.getTurn() == GameEngine.PLAYER_N) {
			setAnimationExchangeN();
		}
	}

	void exitAnimationExchange() {
		if(main.engine.getTurn() == GameEngine.PLAYER_S) {
			exitAnimationExchangeS();
		}
		else if(main.engine.getTurn() == GameEngine.PLAYER_N) {
			exitAnimationExchangeN();
		}
	}
	
	/**
	 * Exchange for South: discard the chosen cards, draw the same number from the stock into the
	 * same slots, turn them face up, then sort.
	 */
	void setAnimationExchangeS() {
		
		if(motionSeq == 0) {	// discard
			
			Card[] cardList = main.engine.getCardLayout().handS;
			
			int listCount = motionCardIndexList.length;
			
			Card[] cardS = new Card[listCount];
			DrawBitmap[] fromList = new DrawBitmap[listCount];
			DrawBitmap[] toList = new DrawBitmap[listCount];
			
			for(int index = 0; index < listCount; index++) {
				int listIndex = motionCardIndexList[index];
				cardS[index] = cardList[listIndex];
				fromList[index] = getBitmapAreaHandByIndexS(listIndex);
				// Discards fan out over listCount sub-waste slots, one per chosen card.
				toList[index] = getBitmapAreaSubWasteS(index, listCount);
			}
			
			setMotionMoveAllTypeC(cardS, fromList, toList, 2);
			
			anmManager.init(4, 8);
			
		}
		else if(motionSeq == 1) {	// draw replacement cards
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			Card[] cardList = cardLayout.handS;
			
			int listCount = motionCardIndexList.length;
			
			Card[] cardS = new Card[listCount];
			DrawBitmap[] fromList = new DrawBitmap[listCount];
			DrawBitmap[] toList = new DrawBitmap[listCount];
			
			for(int index = 0; index < listCount; index++) {
				int listIndex = motionCardIndexList[index];
				// The stock must hold at least listCount cards. Each new card goes into handS at
				// the discarded card's index before the motion runs.
				cardS[index] = cardLayout.pile.popCard();
				fromList[index] = getBitmapAreaStockPile();
				toList[index] = getBitmapAreaHandByIndexS(listIndex);
				cardList[listIndex] = cardS[index];
			}
			
			setMotionMoveAllTypeC(cardS, fromList, toList, 2);
			
			anmManager.init(4, 8);
			
		}
		else if(motionSeq == 2) {	// flip replacement cards
			Card[] cardList = main.engine.getCardLayout().handS;
			
			int listCount = motionCardIndexList.length;
			
			Card[] cardS = new Card[listCount];
			DrawBitmap[] psHandS = new DrawBitmap[listCount];
			
			for(int index = 0; index < listCount; index++) {
				int listIndex = motionCardIndexList[index];
				// These slots already hold the cards drawn in step 1, so this flips the
				// replacements and not the discards.
				cardS[index] = cardList[listIndex];
				psHandS[index] = getBitmapAreaHandByIndexS(listIndex);
			}
			
			setMotionFlipAll(cardS, psHandS, 2);
			
			anmManager.init(4, 3);
		
		}
		else if(motionSeq == 3) {	// sort hand
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			Card[] newHandS = main.engine.getSortedHandS(main.settings.getAutoSort());
			
			DrawBitmap[] fromList = new DrawBitmap[newHandS.length];
			DrawBitmap[] toList = new DrawBitmap[newHandS.length];
			
			DrawBitmap[] psHandS = getBitmapAreaHandS();
			
			int index;
			
			for(index = 0; index < newHandS.length; index++) {
				fromList[index] = psHandS[main.engine.getListIndex(cardLayout.handS, newHandS[index])];
				toList[index] = psHandS[index];
			}

			for(index = 0; index < cardLayout.handS.length; index++) {
				cardLayout.handS[index] = null;
			}
			
			setMotionMoveAll(newHandS, fromList, toList);
			anmManager.init(4, 6);
			
		}
		
		startAnimation();		
	}


	// position & size
	
	// animation data
	
	/**
	 * Each exit step either advances motionSeq and starts the next phase through
	 * setAnimationExchangeS, or ends the sequence with stopAnimation.
	 */
	void exitAnimationExchangeS()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			
			// Called before the slots are cleared, with the number of exchanged cards.
			brainMemoryExchange(motionCardIndexList.length);
			
			for (int i = 0; i < motionCardIndexList.length; i++) {
				int index = motionCardIndexList[i];
				cl.handS[index] = null;
			}
			
			for (int i = 0; i < mMoveAllTypeC.card.length; i++) {
				cl.subWasteS.pushCard(mMoveAllTypeC.card[i]);
			}
			
			motionSeq++;
		}
		else if (motionSeq == 1) {
			motionSeq++;
		}
		else if (motionSeq == 2) {
			for (int i = 0; i < mFlipAll.card.length; i++) {
				mFlipAll.card[i].setReverse(false);
			}
			
			motionSeq++;
		}
		else if (motionSeq == 3) {
			CardLayout cl = main.engine.getCardLayout();
			
			for (int i = 0; i < mMoveAll.card.length; i++) {
				// Slots are filled from index 0 in mMoveAll order, so the hand ends up in the
				// order of the flipped cards, not in its old layout. mMoveAll must not hold more
				// cards than handS.
				cl.handS[i] = mMoveAll.card[i];
			}
						
			// Returning before changeTurn keeps the turn with the same player, so the optional
			// peep (state 9) or expose (state 13) follows the exchange directly. These happen only
			// when enabled and the count is above zero.
			if (main.engine.getState() == GameEngine.STATE_EXCHANGE1_MOVE) {
				if (main.settings.getNetElderPeep() && main.engine.getPeepCount() > 0) {
					main.engine.setState(GameEngine.STATE_PEEP1);
					stopAnimation(getThinkState());
					
					return;
				}
			}
			else if (main.engine.getState() == GameEngine.STATE_EXCHANGE2_MOVE){
				if (main.settings.getNetYoungerExpose() && main.engine.getExposeCount() > 0) {
					main.engine.setState(GameEngine.STATE_EXPOSE);
					stopAnimation(getThinkState());
					
					return;
				}
			}
			
			changeTurn();
			if (main.engine.getState() == GameEngine.STATE_EXCHANGE1_MOVE) {
				main.engine.setState(GameEngine.STATE_EXCHANGE2);
			}
			else {
				main.engine.setState(GameEngine.STATE_POINT1);
				main.engine.setGameState(GameEngine.GAME_STATE_POINT);
				setSelectDataPoint();
			}
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationExchangeS();
	}
	
	void setAnimationExchangeN()
	{
		// Only one phase exists here, and exitAnimationExchangeN finishes at motionSeq 0.
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			Card[] hand = cl.handN;
			int handCount = main.engine.getHandCountN();
			Card[] card = new Card[motionCardIndexList.length];
			DrawBitmap[] src = new DrawBitmap[card.length];
			DrawBitmap[] dst = new DrawBitmap[card.length];
			
			for (int i = 0; i < card.length; i++) {
				int index = motionCardIndexList[i];
				// Drawn cards land in the last slots of the hand. With 12 cards and 5 exchanged,
				// they go to positions 7 to 11.
				int destIndex = handCount - motionCardIndexList.length + i;
								
				// Cards come from the top of the pile in pop order, one for each discarded slot.
				card[i] = cl.pile.popCard();
				src[i] = getBitmapAreaStockPile();
				dst[i] = getBitmapAreaHandByIndexN(destIndex);
				
				hand[index] = null;
			}
			
			setMotionMoveAllTypeC(card, src, dst);
	    	anmManager.init(4, 8);
		}
		
		startAnimation();
	}

	void exitAnimationExchangeN()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			int putCardI = 0;
			
			// Each empty slot takes the next arrived card in order, so the empty slots must match
			// mMoveAllTypeC.card in number. More empty slots would run past the array, and fewer
			// would leave arrived cards out of the hand.
			for (int i = 0; i < cl.handN.length; i++) {
				if (cl.handN[i] == null) {
					cl.handN[i] = mMoveAllTypeC.card[putCardI];
					putCardI++;
				}
			}
			
			// Same ending as exitAnimationExchangeS: peep or expose keep the turn, otherwise state
			// 4 goes to 5 and any other state starts play in state 16.
			if (main.engine.getState() == GameEngine.STATE_EXCHANGE1_MOVE) {
				if (main.settings.getNetElderPeep() && main.engine.getPeepCount() > 0) {
					main.engine.setState(GameEngine.STATE_PEEP1);
					stopAnimation(getThinkState());
					
					return;
				}
			}
			else if (main.engine.getState() == GameEngine.STATE_EXCHANGE2_MOVE){
				if (main.settings.getNetYoungerExpose() && main.engine.getExposeCount() > 0) {
					main.engine.setState(GameEngine.STATE_EXPOSE);
					stopAnimation(getThinkState());
					
					return;
				}
			}
			
			changeTurn();
			if (main.engine.getState() == GameEngine.STATE_EXCHANGE1_MOVE) {
				main.engine.setState(GameEngine.STATE_EXCHANGE2);
			}
			else {
				main.engine.setState(GameEngine.STATE_POINT1);
				main.engine.setGameState(GameEngine.GAME_STATE_POINT);
				setSelectDataPoint();
			}
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationExchangeN();
	}
	
	void setAnimationCarteBlanche()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			
	    	// Phases: show the north hand, wait for the message, then flip it back.
	    	// exitAnimationCarteBlanche turns the cards face down at the end.
	    	setMotionFlipAll(cl.handN, getBitmapAreaHandN(), 2);
	    	anmManager.init(11, 3);
		}
		else if (motionSeq == 1) {
	    	drawView();
	    	setMotionWait(getAnimationSpeedMessage());
	    	anmManager.init(11, 4);
		}
		else if (motionSeq == 2) {
			CardLayout cl = main.engine.getCardLayout();
			
	    	setMotionFlipAll(cl.handN, getBitmapAreaHandN(), 2);
	    	anmManager.init(11, 3);
		}
		
		startAnimation();
	}

	void exitAnimationCarteBlanche()
	{
		if (motionSeq == 0) {
			main.soundManager.play(1);
			
			for (int i = 0; i < mFlipAll.card.length; i++) {
				mFlipAll.card[i].setReverse(false);
			}
			motionSeq++;
		}
		else if (motionSeq == 1) {
			motionSeq++;
		}
		else if (motionSeq == 2) {
			main.engine.getCardLayout();
			
			for (int i = 0; i < mFlipAll.card.length; i++) {
				mFlipAll.card[i].setReverse(true);
			}
			
			changeTurn();
			main.engine.setState(GameEngine.STATE_CARTE_BLANCHE);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationCarteBlanche();
	}
	
	void setAnimationPeep1()
	{
		if (main.engine.getTurn() == GameEngine.PLAYER_S) {
			setAnimationPeep1S();
		}
		else if (main.engine.getTurn() == GameEngine.PLAYER_N) {
			setAnimationPeep1N();
		}
	}
	
	void exitAnimationPeep1()
	{
		if (main.engine.getTurn() == GameEngine.PLAYER_S) {
			exitAnimationPeep1S();
		}
		else if (main.engine.getTurn() == GameEngine.PLAYER_N) {
			exitAnimationPeep1N();
		}
	}
	
	void setAnimationPeep1S()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			// getPeepCount must be at least 1, because motionCardList[n - 1] is animated as the
			// visible card.
			int n = main.engine.getPeepCount();
			
			motionCardList = new Card[n];
			for (int i = 0; i < n; i++) {
				motionCardList[i] = cl.pile.popCard();
			}
			
			// set data
			setMotionFlipAndMove(motionCardList[n - 1], 
					getBitmapAreaStockPile(), getBitmapAreaPeep(0));
	    	anmManager.init(5, 10);
		}
		else if (motionSeq == 1) {
	    	setMotionSlide(motionCardList, 
	    			getBitmapAreaPeep(0), getMulRatioX(posPeepMarginX), 0, true);
	    	anmManager.init(5, 11);
		}
		
		startAnimation();
	}
	
	void exitAnimationPeep1S()
	{
		if (motionSeq == 0) {
			main.engine.getCardLayout();
			
			// Cards turn face up when the flip-and-move ends, before the slide.
			main.soundManager.play(1);
			for (int i = 0; i < motionCardList.length; i++) {
				motionCardList[i].setReverse(false);
			}
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();
			
			for (int i = 0; i < motionCardList.length; i++) {
				// put card
				cl.peep.pushCard(motionCardList[i]);
			}
			main.engine.setState(GameEngine.STATE_PEEP2);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationPeep1S();
	}
	
	void setAnimationPeep1N()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			int n = main.engine.getPeepCount();
			
			motionCardList = new Card[n];
			for (int i = 0; i < n; i++) {
				motionCardList[i] = cl.pile.popCard();
			}
			
			// set data
			setMotionMove(motionCardList[n - 1], 
					getBitmapAreaStockPile(), getBitmapAreaPeep(0));
	    	anmManager.init(5, 5);
		}
		else if (motionSeq == 1) {
	    	setMotionSlide(motionCardList, 
	    			getBitmapAreaPeep(0), getMulRatioX(posPeepMarginX), 0, true);
	    	anmManager.init(5, 11);
		}
		else if (motionSeq == 2) {
	    	drawView();
	    	setMotionWait(getAnimationSpeedMessage());
	    	anmManager.init(5, 4);
		}
		
		startAnimation();
	}
	
	void exitAnimationPeep1N()
	{
		if (motionSeq == 0) {
			main.engine.getCardLayout();
			
			main.soundManager.play(1);
			// The peeked cards are recorded before they are pushed to the peep pile.
			brainMemoryPeep(motionCardList);
			
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();
			
			for (int i = 0; i < motionCardList.length; i++) {
				// put card
				cl.peep.pushCard(motionCardList[i]);
			}
			motionSeq++;
		}
		else if (motionSeq == 2) {
			main.engine.setState(GameEngine.STATE_PEEP2);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationPeep1N();
	}
	
	void setAnimationPeep2()
	{
		// Any turn other than 1 is treated as north here. Peep1 instead does nothing for values
		// other than 1 and 2.
		if (main.engine.getTurn() == GameEngine.PLAYER_S) {
			setAnimationPeep2S();
		}
		else {
			setAnimationPeep2N();
		}
	}
	
	void exitAnimationPeep2()
	{
		if (main.engine.getTurn() == GameEngine.PLAYER_S) {
			exitAnimationPeep2S();
		}
		else {
			exitAnimationPeep2N();
		}
	}
	
	void setAnimationPeep2S()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			
			// All cards are taken out of the peep pile. motionSeq 1 then assumes it held exactly
			// getPeepCount cards.
			motionCardList = cl.peep.getCardList();
	    	for(int i = 0; i < motionCardList.length; i++) {
	    		cl.peep.popCard();
	    	}
	    	
			// set data
			setMotionSlide(motionCardList, 
					getBitmapAreaPeep(0), getMulRatioX(posPeepMarginX), 0, false);
			anmManager.init(6, 11);
		}
		else if (motionSeq == 1) {
	    	int n = main.engine.getPeepCount();
	    	setMotionFlipAndMove(motionCardList[n - 1], 
	    			getBitmapAreaPeep(0), getBitmapAreaStockPile());
	    	anmManager.init(6, 10);
		}
		
		startAnimation();
	}
	
	void exitAnimationPeep2S()
	{
		if (motionSeq == 0) {
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();

			// put card
			for (int i = 0; i < motionCardList.length; i++) {
				// Cards are turned face down again before they go back on the pile.
				motionCardList[i].setReverse(true);
			}
			// Cards go back in reverse. Index 0 was popped first and is pushed last, so the pile
			// regains its old order, e.g. popped A,B,C gives pushes C,B,A with A on top.
			for (int i = 0; i < motionCardList.length; i++) {
				int index = motionCardList.length - i - 1;
				
				cl.pile.pushCard(motionCardList[index]);
			}
			
			changeTurn();
			main.engine.setState(GameEngine.STATE_EXCHANGE2);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationPeep2S();
	}
	
	void setAnimationPeep2N()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			
			motionCardList = cl.peep.getCardList();
	    	for(int i = 0; i < motionCardList.length; i++) {
	    		cl.peep.popCard();
	    	}
	    	
			// set data
			setMotionSlide(motionCardList, 
					getBitmapAreaPeep(0), getMulRatioX(posPeepMarginX), 0, false);
			anmManager.init(6, 11);
		}
		else if (motionSeq == 1) {
	    	int n = main.engine.getPeepCount();
	    	
	    	setMotionMove(motionCardList[n - 1], 
	    			getBitmapAreaPeep(0), getBitmapAreaStockPile()); 
	    	anmManager.init(6, 5);
		}
		
		startAnimation();
	}
	
	void exitAnimationPeep2N()
	{
		if (motionSeq == 0) {
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();

			// put card
			for (int i = 0; i < motionCardList.length; i++) {
				int index = motionCardList.length - i - 1;
				
				cl.pile.pushCard(motionCardList[index]);
			}
			
			changeTurn();
			main.engine.setState(GameEngine.STATE_EXCHANGE2);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationPeep2N();
	}
	
	void setAnimationExpose()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			int exposeCount = main.engine.getExposeCount();
			
			// getExposeCount must be at least 1, because motionCardList[exposeCount - 1] is
			// flipped on the stock.
			motionCardList = new Card[exposeCount];
			for (int i = 0; i < exposeCount; i++) {
				motionCardList[i] = cl.pile.popCard();
			}
			
			// set data(flip card)
			setMotionFlip(motionCardList[exposeCount - 1], getBitmapAreaStockPile());
	    	anmManager.init(7, 2);
		}
		else if (motionSeq == 1) {
			// set data
	    	setMotionSlide(motionCardList, 
	    			getBitmapAreaStockPile(), getMulRatioX(posExposeMarginX), 0, true);
	    	anmManager.init(7, 11);
		}
		
		startAnimation();
	}
	
	void exitAnimationExpose()
	{
		if (motionSeq == 0) {
			main.soundManager.play(1);
			for (int i = 0; i < motionCardList.length; i++) {
				motionCardList[i].setReverse(false);
			}
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();
			
			for (int i = 0; i < motionCardList.length; i++) {
				// put card
				cl.expose.pushCard(motionCardList[i]);
			}
			
			changeTurn();
			// After the expose the turn passes, and play starts in state 16 with game state 4.
			main.engine.setState(GameEngine.STATE_POINT1);
			main.engine.setGameState(GameEngine.GAME_STATE_POINT);
			setSelectDataPoint();
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationExpose();
	}
	
	int setAnimationDataHandMoveSingleIn(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN,
			Card src, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN, DrawBitmap srcBmp2, int listIndex)
	{
		return setAnimationDataHandMoveSingle(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, src, null, srcBmp2, null, listIndex);
	}
	
	int setAnimationDataHandMoveSingleOut(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBefore, Card dst, DrawBitmap[] handBmp, DrawBitmap[] handBmpAfter, DrawBitmap dstBmp2, int listIndex)
	{
		// The after-hand is a copy with dst removed. If dst is not in the hand, both hands are
		// equal and only staying cards move.
		Card[] handAfter = main.engine.copyCardList(handBefore);
		
		int index = main.engine.getListIndex(handAfter, dst);
		if (index >= 0) {
			handAfter[index] = null;
		}
		
		return setAnimationDataHandMoveSingleOut(srcList, srcBmp, dstBmp,
				handBefore, handAfter, dst, handBmp, handBmpAfter, dstBmp2, listIndex);
	}

	int setAnimationDataHandMoveSingleOut(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN,
			Card dst, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN, DrawBitmap dstBmp2, int listIndex)
	{
		return setAnimationDataHandMoveSingle(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, null, dst, null, dstBmp2, listIndex);
	}
	
	int setAnimationDataHandMoveSingle(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN,
			Card src, Card dst, DrawBitmap srcBmp2, DrawBitmap dstBmp2, int listIndex)
	{
		Card[] tmpSrcList = null;
		Card[] tmpDstList = null;
		
		DrawBitmap[] tmpSrcBmp = null;
		DrawBitmap[] tmpDstBmp = null;
		// A single card is wrapped into a one-element list only when it has a bitmap. Without one,
		// that side is passed as null and skipped.
		if (srcBmp2 != null) {
			tmpSrcList = new Card[]{src};
			tmpSrcBmp = new DrawBitmap[]{srcBmp2};
		}
		if (dstBmp2 != null) {
			tmpDstList = new Card[]{dst};
			tmpDstBmp = new DrawBitmap[]{dstBmp2};
		}

		return setAnimationDataHandMove(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, tmpSrcList, tmpDstList, tmpSrcBmp, tmpDstBmp, listIndex);
	}
	
	int setAnimationDataHandMoveIn(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN,
			Card[] src, DrawBitmap[] srcBmp2, int listIndex)
	{
		return setAnimationDataHandMove(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, src, null, srcBmp2, null, listIndex);
	}
	
	int setAnimationDataHandMoveOut(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN,
			Card[] dst, DrawBitmap[] dstBmp2, int listIndex)
	{
		return setAnimationDataHandMove(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, null, dst, null, dstBmp2, listIndex);
	}
	
	int setAnimationDataHandMove(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN, int listIndex)
	{
		return setAnimationDataHandMove(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, null, null, null, null, listIndex);
	}
	
	int setAnimationDataHandMove(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN,
			Card[] src, Card[] dst, DrawBitmap[] srcBmp2, DrawBitmap[] dstBmp2, int listIndex)
	{
		// Bitmap arrays are indexed by position in the hand with nulls removed. handBmpN follows
		// handBefore and dstBmpN follows handAfter, not the raw slots.
		Card[] handBefore = main.engine.getCardListWithoutNull(handBeforeN);
		Card[] handAfter = main.engine.getCardListWithoutNull(handAfterN);
		
		// cards staying in the hand move from their old to their new position
		for (int i = 0; i < handBefore.length; i++) {
			int index = main.engine.getListIndex(handAfter, handBefore[i]);
			if (index >= 0) {
				srcList[listIndex] = handBefore[i];
				srcBmp[listIndex] = handBmpN[i];
				dstBmp[listIndex] = dstBmpN[index];
				listIndex++;
			}
		}
		
		// cards coming into the hand
		if (src != null) {
			Card[] srcCard = main.engine.getCardListWithoutNull(src);
			
			for (int i = 0; i < srcCard.length; i++) {
				// Incoming cards missing from the new hand are skipped, so they get no motion
				// entry.
				int index = main.engine.getListIndex(handAfter, srcCard[i]);
				if (index >= 0) {
					srcList[listIndex] = srcCard[i];
					srcBmp[listIndex] = srcBmp2[i];
					dstBmp[listIndex] = dstBmpN[index];
					listIndex++;
				}
			}
		}
		
		// cards leaving the hand
		if (dst != null) {
			Card[] dstCard = main.engine.getCardListWithoutNull(dst);
			
			for (int i = 0; i < dstCard.length; i++) {
				// Outgoing cards missing from the old hand are skipped, so they get no motion
				// entry.
				int index = main.engine.getListIndex(handBefore, dstCard[i]);
				if (index >= 0) {
					srcList[listIndex] = dstCard[i];
					srcBmp[listIndex] = handBmpN[index];
					dstBmp[listIndex] = dstBmp2[i];
					listIndex++;
				}
			}
		}
		
		return listIndex;
	}
	
	int getGameRank(int player, int result)
	{
		// A result of 3 gives 0, a result equal to player gives 1, and anything else gives 2.
		int ret = 2;
		
		if (result == GameEngine.NO_PLAYER) {
			ret = 0;
		}
		else if (player == result) {
			ret = 1;
		}
		
		return ret;
	}
	
	boolean getGameWinner(int player, int result)
	{
		// This is true only when result equals player. A result of 3 counts as a win only for a
		// player numbered 3.
		boolean ret = false;
		
		if (player == result) {
			ret = true;
		}
		
		return ret;
	}
	
	void initLanguage()
	{
		
	}
}
