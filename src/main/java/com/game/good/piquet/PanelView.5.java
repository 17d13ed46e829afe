package com.game.good.piquet;

import java.io.IOException;

/**
 * Click handlers for the play phases. Each one moves the engine state and starts the matching
 * animation or message. Actions are logged and sent over the network only outside replay mode, and
 * only sent on turn 1. Any IOException from a network write ends in errorNet().
 */
public class PanelView extends GeneralPanelView {

	int[] motionCardIndexList;
	int motionSeq;
	int motionNextState;
	boolean motionChangeTurn;

	int posMsgWidthSmall;
	int posMsgWidthMedium;
	int posMsgWidthLarge;

	DrawBitmap bmpMsgCarteBlanche;
	DrawBitmap bmpMsgNoPoint;
	DrawBitmap bmpMsgNoSequences;
	DrawBitmap bmpMsgGood;
	DrawBitmap bmpMsgNotGood;
	DrawBitmap bmpMsgEqual;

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
				} else if (turn == 1) { showToast(R.string.str_warning1); }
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
				if (main.engine.getTurn() == 1 && checkNet()) { netWriteExchange(selectExchangeString); }
			}

			// State 3 leads to 4. Every other state leads to 6.
			if (main.engine.getState() == 3) { main.engine.setState(4); }
			else { main.engine.setState(6); }
			// The selected indices are read before initSelectDataExchange runs for turn 1.
			motionCardIndexList = main.engine.getSelectExchangeIndex();
			if (turn == 1) { initSelectDataExchange(); }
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
		if (!selectExchange[c] && (turn == main.engine.getElder() && main.engine.getSelectExchangeCount() >= 5)) { return; }
		// Once the pile is exhausted, no further card can be selected.
		if (!selectExchange[c] && main.engine.checkExhaustedPile()) {
			if (turn == 1) { showToast(R.string.str_warning2); }
			return;
		}
		selectExchange[c] ^= true;
		forceDrawView();
	}

	void clickPeep1() {
		try {
			if (!main.context.isReplayMode()) {
				main.log.data.addData("d:string", "peep");
				if (main.engine.getTurn() == 1 && checkNet()) { netWritePeep1(); }
			}

			main.engine.setState(10);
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
				if (main.engine.getTurn() == 1 && checkNet()) { netWritePeep1Cancel(); }
			}

			main.engine.setState(5);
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWritePeep2(); }
			main.engine.setState(12);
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
				if (main.engine.getTurn() == 1 && checkNet()) { netWriteExpose(); }
			}

			// On turn 2 the pile cards are stored with brainMemoryExpose before the expose
			// animation starts.
			if (main.engine.getTurn() == 2) { brainMemoryExpose(main.engine.getPile().getCardList()); }
			main.engine.setState(14);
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
				if (main.engine.getTurn() == 1 && checkNet()) { netWriteExposeCancel(); }
			}

			main.engine.setState(16);
			main.engine.setGameState(4);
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
				if (main.engine.getTurn() == 1 && checkNet()) { netWriteCarteBlanche1(); }
			}

			initDrawMessage();
			setDrawMessage(bmpMsgCarteBlanche, posMsgWidthMedium);
			motionChangeTurn = true;
			motionNextState = 7;
			// Turn 1 holds the carte blanche message in wait state 15. The other turn plays the
			// carte blanche animation. Both end in state 7 with a turn change.
			if (main.engine.getTurn() == 1) {
				main.engine.setState(15);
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWriteCarteBlanche2(); }
			initDrawMessage();
			// The next state depends on who declared, so it is chosen before changeTurn: younger
			// goes to 3, elder to 5.
			if (main.engine.getYounger() == main.engine.getTurn()) {
				main.engine.setState(3);
			} else {
				main.engine.setState(5);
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
			main.engine.setGameState(4);
			DrawBitmap[] bmp;
			int w;
			if (!main.context.isReplayMode()) {
				String selectPointString = main.engine.getSelectPointString(main.engine.getTurn());
				main.log.data.addData("d:string", selectPointString);
				if (main.engine.getTurn() == 1 && checkNet()) { netWritePoint1(selectPointString); }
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
			motionNextState = 17;
			// The message waits in state 15 when replaying, or when turn 1 declares while the
			// younger is 2. Otherwise the wait is skipped at once. Response handlers use the same
			// check with younger 1.
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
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
				if (main.engine.getTurn() == 1 && checkNet()) { netWritePoint2(selectPointString); }
			}
			int checkPoint = main.engine.checkPoint();
			// Good leads to 21 when suits are revealed, else 20. Not good leads to 22. Equal leads
			// to 18 so the detail can be compared, unless nothing was declared; then it leads to
			// 22.
			if (checkPoint == 2) { bmp = bmpMsgGood; next = main.settings.getNetRevealSuits() ? 21 : 20;
			} else if (checkPoint == 3) { bmp = bmpMsgNotGood; next = 22;
			} else { bmp = bmpMsgEqual;
			if (main.engine.getSelectPointCount() != 0) { next = 18; } else { next = 22; } }
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = next;
			// The wait check here uses younger 1, the other side from the declaring handlers.
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint3() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWritePoint3(); }
			DrawBitmap[] bmp = getDrawBitmapPoint2();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthLarge);
			motionChangeTurn = true;
			motionNextState = 19;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint4() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWritePoint4(); }
			DrawBitmap bmp;
			int next;
			int checkPointDetail = main.engine.checkPointDetail();
			// Good leads to 21 when suits are revealed, else 22. Not good and equal both lead to
			// 22.
			if (checkPointDetail == 2) { bmp = bmpMsgGood; next = main.settings.getNetRevealSuits() ? 21 : 22;
			} else if (checkPointDetail == 3) { bmp = bmpMsgNotGood; next = 22;
			} else { bmp = bmpMsgEqual; next = 22; }
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = next;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint5() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWritePoint5(); }
			DrawBitmap[] bmp = getDrawBitmapPoint2();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthLarge);
			motionChangeTurn = true;
			motionNextState = 23;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint6() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWritePoint6(); }
			DrawBitmap[] bmp = getDrawBitmapPoint3();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthLarge);
			motionChangeTurn = true;
			motionNextState = 23;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * Unlike clickPoint8, the turn stays with the current player when moving to sequences.
	 */
	void clickPoint7() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWritePoint7(); }
			setScoreElderPoint();
			initDrawMessage();
			main.engine.setState(24);
			main.engine.setGameState(5);
			setSelectDataSequence(false);
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickPoint8() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWritePoint8(); }
			setScoreElderPoint();
			initDrawMessage();
			main.engine.setState(24);
			main.engine.setGameState(5);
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
			main.engine.setGameState(5);
			DrawBitmap[] bmp;
			int w;
			if (!main.context.isReplayMode()) {
				String selectSequenceString = main.engine.getSelectSequenceString(main.engine.getTurn());
				main.log.data.addData("d:string", selectSequenceString);
				if (main.engine.getTurn() == 1 && checkNet()) { netWriteSequence1(selectSequenceString); }
			}
			// Fewer than three selected cards cannot form a sequence, so the "no sequences" bitmap
			// is shown instead.
			if (main.engine.getSelectSequenceCount() < 3) {
				bmp = new DrawBitmap[] { bmpMsgNoSequences };
				w = posMsgWidthMedium;
			} else {
				bmp = getDrawBitmapSequence1();
				w = posMsgWidthSmall;
			}
			initDrawMessage();
			setDrawMessage(bmp, w);
			motionChangeTurn = true;
			motionNextState = 25;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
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
				if (main.engine.getTurn() == 1 && checkNet()) { netWriteSequence2(selectSequenceString); }
			}
			int checkSequence = main.engine.checkSequence();
			// Good leads to 29 when suits are revealed, else 28. Not good leads to 30. Equal leads
			// to 26 for the detail check, unless nothing was declared; then it leads to 30.
			if (checkSequence == 2) { bmp = bmpMsgGood; next = main.settings.getNetRevealSuits() ? 29 : 28;
			} else if (checkSequence == 3) { bmp = bmpMsgNotGood; next = 30;
			} else { bmp = bmpMsgEqual;
			if (main.engine.getSelectSequenceCount() != 0) { next = 26; } else { next = 30; } }
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = next;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence3() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWriteSequence3(); }
			DrawBitmap[] bmp = getDrawBitmapSequence2();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthMedium);
			motionChangeTurn = true;
			motionNextState = 27;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence4() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWriteSequence4(); }
			DrawBitmap bmp;
			int next;
			int checkSequenceDetail = main.engine.checkSequenceDetail();
			// Good leads to 29 when suits are revealed, else 33. Not good and equal both lead to
			// 30.
			if (checkSequenceDetail == 2) { bmp = bmpMsgGood; next = main.settings.getNetRevealSuits() ? 29 : 33;
			} else if (checkSequenceDetail == 3) { bmp = bmpMsgNotGood; next = 30;
			} else { bmp = bmpMsgEqual; next = 30; }
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = next;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence5() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWriteSequence5(); }
			DrawBitmap[] bmp = getDrawBitmapSequence2();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthMedium);
			motionChangeTurn = true;
			motionNextState = 31;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence6() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWriteSequence6(); }
			DrawBitmap[] bmp = getDrawBitmapSequence3();
			initDrawMessage();
			setDrawMessage(bmp, posMsgWidthLarge);
			motionChangeTurn = true;
			motionNextState = 31;
			if (!main.context.isReplayMode() && !(main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) { exitAnimationMessageWait();
			} else { main.engine.setState(15); setAnimationMessageWait(); }
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * The turn is not changed before moving to the set phase in state 35.
	 */
	void clickSequence7() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWriteSequence7(); }
			initDrawMessage();
			main.engine.setState(35);
			main.engine.setGameState(6);
			setSelectDataSet(false);
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

	void clickSequence8() {
		try {
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) { netWriteSequence8(); }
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
				if (main.engine.getTurn() == 1 && checkNet()) { netWriteSequence9(selectStringEmpty); }
				main.engine.setState(35);
				main.engine.setGameState(6);
				setSelectDataSet(false);
			} else {
				main.engine.setState(32);
				setSelectDataSequence(true);
			}
			state = getThinkState();
			forceDrawView();
		} catch (IOException e) {
			errorNet();
		}
	}

}
