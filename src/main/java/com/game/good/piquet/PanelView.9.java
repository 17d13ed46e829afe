package com.game.good.piquet;
import android.graphics.Canvas;

public class PanelView extends GeneralPanelView {

	/**
	 * Draws the action buttons for the current engine state. The cut/replay button in state 0 is
	 * drawn even in replay mode or on the other player's turn. Every other button is drawn only
	 * outside replay mode and when getTurn() is 1. Each else-if tests a single state value, so
	 * their order does not change which branch runs.
	 */
	void drawLayoutButton(Canvas canvas) {

		// This check sits before the replay and turn checks, so state 0 still gets its button when
		// those checks return early.
		if ( main.engine.getState() == 0 )
			drawButtonCut( canvas );

		if ( main.context.isReplayMode() )
			return;
		if ( main.engine.getTurn() != 1 )
			return;

		// States 3 and 5 share the exchange layout.
		if ( main.engine.getState() == 3 ||
				main.engine.getState() == 5 )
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
					&& main.engine.getYounger() == 1
					&& main.engine.getSelectExchangeCountS() == 0)
				bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnStand,
						posX, posY);
			else
				bmpAreaBtn1 = drawButton(canvas, bmpBtn1, bmpBtnExchange,
						posX, posY);
		}
		else if ( main.engine.getState() == 7 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 9 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPeep,
					posBtn2X, posBtn2Y );
			bmpAreaBtn2 = drawButton( canvas, bmpBtn1, bmpBtnCancel,
					posBtn3X, posBtn3Y );
		}
		else if ( main.engine.getState() == 11 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 13 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnExpose,
					posBtn2X, posBtn2Y );
			bmpAreaBtn2 = drawButton( canvas, bmpBtn1, bmpBtnCancel,
					posBtn3X, posBtn3Y );
		}
		else if ( main.engine.getState() == 16 )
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
		else if ( main.engine.getState() == 17 )
		{
			int cmp = main.engine.checkPoint();
			// A result of 2 shows Good and 3 shows NotGood. Any other value shows Equal. The other
			// check*() branches below follow the same mapping.
			if ( cmp == 2 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 18 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 19 )
		{
			int cmp = main.engine.checkPointDetail();
			if ( cmp == 2 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 20 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 21 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 22 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 23 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 24 )
		{
			drawMessage( canvas, bmpMsgSequences, posMsgWidthMedium, DRAW_MSG_TITLE );
			int cnt = main.engine.getSelectSequenceCountS();
			// Counts below 3 show Pass. Counts 3 to 8 map to bmpBtnSeqVal[count-3]; for example, 5
			// picks index 2.
			if ( cnt < 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSeqVal[cnt-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 25 )
		{
			int cmp = main.engine.checkSequence();
			if ( cmp == 2 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 26 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 27 )
		{
			int cmp = main.engine.checkSequenceDetail();
			if ( cmp == 2 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 28 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 29 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 30 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 31 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 32 )
		{
			drawMessage( canvas, bmpMsgSequences, posMsgWidthMedium, DRAW_MSG_TITLE );
			int cnt = main.engine.getSelectSequenceCountS();
			if ( cnt < 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSeqVal[cnt-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 33 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 34 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 35 )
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
				if ( value < 3 )
					bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
							posBtn1X, posBtn1Y );
				else
					bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
							bmpBtnSetVal[value-3], posBtn1X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == 36 )
		{
			int cmp = main.engine.checkSet();
			if ( cmp == 2 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 37 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 38 )
		{
			int cmp = main.engine.checkSetDetail();
			if ( cmp == 2 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnGood,
						posBtn1X, posBtn1Y );
			else if ( cmp == 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnNotGood,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnEqual,
						posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 39 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 40 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 41 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 42 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 43 )
		{
			drawMessage( canvas, bmpMsgSets, posMsgWidthMedium, DRAW_MSG_TITLE );
			int value = main.engine.getSelectSetCountS();
			if ( value < 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSetVal[value-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 44 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 45 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 46 )
		{
			// Repique takes priority over carte rouge. When neither applies, no button is drawn in
			// this state.
			if ( main.engine.checkRepiqueElder() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnRepique,
						posBtn1X, posBtn1Y );
			}
			else if ( main.settings.getNetCarteRouge() != 6
					&& main.engine.checkCarteRougeFlgElder() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn2, bmpBtnCarteRouge,
						posBtn5X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == 59 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 48 )
		{
			drawMessage( canvas, bmpMsgPoint, posMsgWidthMedium, DRAW_MSG_TITLE );
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 49 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 50 )
		{
			drawMessage( canvas, bmpMsgSequences, posMsgWidthMedium, DRAW_MSG_TITLE );
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnReply,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 51 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 52 )
		{
			drawMessage( canvas, bmpMsgSequences, posMsgWidthMedium, DRAW_MSG_TITLE );
			int value = main.engine.getSelectSequenceCountS();
			if ( value < 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSeqVal[value-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 53 )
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
		else if ( main.engine.getState() == 54 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 55 )
		{
			drawMessage( canvas, bmpMsgSets, posMsgWidthMedium, DRAW_MSG_TITLE );
			int value = main.engine.getSelectSetCountS();
			if ( value < 3 )
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPass,
						posBtn1X, posBtn1Y );
			else
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1,
						bmpBtnSetVal[value-3], posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 56 )
		{
			// This mirrors state 46 for the younger hand, with the same precedence and the same
			// setting value 6.
			if ( main.engine.checkRepiqueYounger() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnRepique,
						posBtn1X, posBtn1Y );
			}
			else if ( main.settings.getNetCarteRouge() != 6
					&& main.engine.checkCarteRougeFlgYounger() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn2, bmpBtnCarteRouge,
						posBtn5X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == 57 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 58 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 60 )
		{
			bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnOK,
					posBtn1X, posBtn1Y );
		}
		else if ( main.engine.getState() == 62 )
		{
			// Pique is drawn only when checkPiqueElder() holds; otherwise the state shows no
			// button.
			if ( main.engine.checkPiqueElder() )
			{
				bmpAreaBtn1 = drawButton( canvas, bmpBtn1, bmpBtnPique,
						posBtn1X, posBtn1Y );
			}
		}
		else if ( main.engine.getState() == 64 )
		{
			// This state shows only the arrow and sets no button area.
			drawArrow( canvas );
		}
		else if ( main.engine.getState() == 61 )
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

	/**
	 * bmpBtn1 and bmpBtn2 are the two bases passed to drawButton. bmpAreaBtn1 and bmpAreaBtn2 hold
	 * the areas returned by the latest drawButton calls.
	 */
	DrawBitmap bmpBtn1;
	DrawBitmap bmpBtn2;
	DrawBitmap bmpAreaBtn1;
	DrawBitmap bmpAreaBtn2;

	DrawBitmap bmpBtnCarteRouge;
	DrawBitmap bmpBtnCarteBlanche;
	DrawBitmap bmpBtnCut;
	DrawBitmap bmpBtnPeep;
	DrawBitmap bmpBtnCancel;
	DrawBitmap bmpBtnOK;
	DrawBitmap bmpBtnExchange;
	DrawBitmap bmpBtnStand;

	DrawBitmap bmpMsgPoint;
	DrawBitmap bmpMsgSequences;
	DrawBitmap bmpMsgSets;

	DrawBitmap bmpBtnGood;
	DrawBitmap bmpBtnNotGood;
	DrawBitmap bmpBtnEqual;
	DrawBitmap bmpBtnReply;
	DrawBitmap bmpBtnRepique;
	DrawBitmap bmpBtnPass;

	/**
	 * Sizes bound the counts above: point 1 to 8, sequence 3 to 8, set 3 to 4.
	 */
	DrawBitmap[] bmpBtnPointVal = new DrawBitmap[8];
	DrawBitmap[] bmpBtnSeqVal = new DrawBitmap[6];
	DrawBitmap[] bmpBtnSetVal = new DrawBitmap[2];

	DrawBitmap bmpBtnExpose;
	DrawBitmap bmpBtnPique;
	DrawBitmap bmpBtnReplay;

	DrawBitmap bmpScore;
	DrawBitmap bmpAreaScore;

	static int DRAW_MSG_TITLE = 3;

	DrawBitmap bmpAreaCardS;

	int posBtn1X;
	int posBtn1Y;
	int posBtn2X;
	int posBtn2Y;
	int posBtn3X;
	int posBtn3Y;
	int posBtn4X;
	int posBtn4Y;
	int posBtn5X;
	int posBtn5Y;
	int posMsgWidthMedium;
	int posPileX;
	int posPileY;

	int posCardSX;
	int posCardSY;

	int posScoreX;
	int posScoreY;

}
