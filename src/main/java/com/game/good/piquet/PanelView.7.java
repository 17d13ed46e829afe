package com.game.good.piquet;

import java.io.IOException;

public class PanelView extends GeneralPanelView {
	DrawBitmap[] bmpAreaHandS = new DrawBitmap[12];

	int selectedCardIndex;
	Card selectedCard;

	boolean motionChangeTurn;
	int motionNextState;
	boolean[] selectData;
	boolean[] selectDataDisable;

	DrawBitmap bmpMsgCarteRouge;
	DrawBitmap bmpMsgRepique;
	DrawBitmap bmpMsgPique;

	int posMsgWidthSmall;
	int posMsgWidthMedium;
	int posMsgWidthLarge;

	// youngerの宣言(sequence)
	void clickYoungerDeclare5() {
		try {
			if (!main.engine.checkValidSequence(main.engine.getSelectSequenceCard()))
				return;

			// Nothing is logged or sent during replay. The local log entry is written before the
			// network send, so an IOException can leave it logged but unsent.
			if (!main.context.isReplayMode()) {
				String ssbuf = main.engine.getSelectSequenceString(main.engine
						.getTurn());
				main.log.data.addData("d:string", ssbuf);

				// Only turn 1's own actions are sent to the network.
				if (main.engine.getTurn() == 1 && checkNet()) {
					netWriteYoungerDeclare5(ssbuf);
				}
			}

			initDrawMessage();

			// With fewer than 3 cards, no message is shown and play moves on at once. The next
			// state is 53 when the set message code is 3, and 56 otherwise.
			if (main.engine.getSelectSequenceCount() < 3) {
				if (main.engine.getMsgSet() == 3) {
					main.engine.setState(53);
					setSelectDataSetDeclare(false);
				} else {
					main.engine.setState(56);
					initSelectData();
				}

				forceDrawView();
			} else {
				DrawBitmap[] bmps;
				int posx;
				if (main.settings.getNetRevealSuits()) {
					bmps = getDrawBitmapSequence3();
					posx = posMsgWidthLarge;
				} else {
					bmps = getDrawBitmapSequence2();
					posx = posMsgWidthMedium;
				}
				setDrawMessage(bmps, posx);
				motionChangeTurn = true;
				// motionNextState must be set before the state becomes 15, because
				// checkMoveableCard reads it during the wait.
				motionNextState = 51;

				// Only replays and declarations made while player 1 is younger and on turn go
				// through the wait state 15. Every other case leaves the message step at once.
				if (main.context.isReplayMode()
						|| (main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) {
					// 15: アニメーション待ち
					main.engine.setState(15);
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
				if (main.engine.getTurn() == 1 && checkNet()) {
					netWriteYoungerDeclare6();
				}
			}

			DrawBitmap[] bmps;
			int posx;
			if (main.settings.getNetRevealSuits()) {
				bmps = getDrawBitmapSet3();
				posx = posMsgWidthLarge;
			} else {
				bmps = getDrawBitmapSet2();
				posx = posMsgWidthMedium;
			}
			initDrawMessage();
			setDrawMessage(bmps, posx);
			motionChangeTurn = true;
			motionNextState = 54;

			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) {
				main.engine.setState(15);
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) {
				netWriteYoungerDeclare7();
			}

			// The set is scored and checked for repique before changeTurn. The think state is read
			// only after the turn has changed.
			setScoreYoungerSet();

			initDrawMessage();
			changeTurn();

			// 追加のセットがない場合はスキップ
			if (main.context.isReplayMode() || main.engine.setSetAdditionalYounger()) {
				main.engine.setState(55);
				setSelectDataSetDeclare(true);
			} else {
				String ssbuf = main.engine.getSelectStringEmpty();
				main.log.data.addData("d:string", ssbuf);

				if (main.engine.getTurn() == 1 && checkNet()) {
					netWriteYoungerDeclare8(ssbuf);
				}

				main.engine.setState(56);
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
				String ssbuf = main.engine.getSelectSetString(main.engine.getTurn());
				main.log.data.addData("d:string", ssbuf);

				if (main.engine.getTurn() == 1 && checkNet()) {
					netWriteYoungerDeclare8(ssbuf);
				}
			}

			initDrawMessage();

			if (main.engine.getSelectSetCount() < 3) {
				main.engine.setState(56);
				initSelectData();
				forceDrawView();
			} else {
				DrawBitmap[] bmps;
				int posx;
				if (main.settings.getNetRevealSuits()) {
					bmps = getDrawBitmapSet3();
					posx = posMsgWidthLarge;
				} else {
					bmps = getDrawBitmapSet2();
					posx = posMsgWidthMedium;
				}
				setDrawMessage(bmps, posx);
				motionChangeTurn = true;
				motionNextState = 54;

				if (main.context.isReplayMode()
						|| (main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) {
					main.engine.setState(15);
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) {
				netWriteYoungerDeclare9();
			}

			initDrawMessage();

			main.engine.setState(56);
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
				if (main.engine.getTurn() == 1 && checkNet()) {
					netWriteYoungerRepiqueSequence1();
				}
			}

			initDrawMessage();
			setDrawMessage(bmpMsgRepique, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = 57;

			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) {
				main.engine.setState(15);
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) {
				netWriteYoungerRepiqueSequence2();
			}

			initDrawMessage();
			// The state and the pique flag are set before changeTurn and before repique scoring.
			main.engine.setState(53);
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
				if (main.engine.getTurn() == 1 && checkNet()) {
					netWriteYoungerRepiqueSet1();
				}
			}

			initDrawMessage();
			setDrawMessage(bmpMsgRepique, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = 58;

			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) {
				main.engine.setState(15);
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) {
				netWriteYoungerRepiqueSet2();
			}

			initDrawMessage();
			main.engine.setState(56);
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
				if (main.engine.getTurn() == 1 && checkNet()) {
					netWriteCarteRougeYounger1();
				}
			}

			initDrawMessage();
			setDrawMessage(bmpMsgCarteRouge, posMsgWidthMedium);
			motionChangeTurn = true;
			motionNextState = 60;

			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == 1 && main.engine.getTurn() == 1)) {
				main.engine.setState(15);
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) {
				netWriteCarteRougeYounger2();
			}

			initDrawMessage();
			main.engine.setState(56);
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
				if (main.engine.getTurn() == 1 && checkNet()) {
					netWriteElderPique1();
				}
			}

			initDrawMessage();
			setDrawMessage(bmpMsgPique, posMsgWidthSmall);
			motionChangeTurn = true;
			motionNextState = 61;

			// Here the check is younger == 2, because this declaration belongs to the elder.
			if (main.context.isReplayMode()
					|| (main.engine.getYounger() == 2 && main.engine.getTurn() == 1)) {
				main.engine.setState(15);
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1 && checkNet()) {
				netWriteElderPique2();
			}

			initDrawMessage();
			main.engine.setState(62);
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
		main.engine.addPtCarteBlanche(turn, 10);
		main.engine.addTrickScore(turn, 10);
		main.engine.setCarteBlancheFlg(turn, true);

		if (turn == 1) {
			brainMemoryCarteBlanche();
		}
	}

	void setScoreElderRepique() {
		int elder = main.engine.getElder();
		main.engine.addPtRepique(elder, 60);
		main.engine.addTrickScore(elder, 60);
	}

	void setScoreElderPoint() {
		// Elder scoring runs only when the message code is 2, and younger scoring only when it is
		// 3. Any other code adds nothing.
		if (main.engine.getMsgPoint() == 2) {
			int elder = main.engine.getElder();
			int point = main.engine.getPointScore(elder);
			// The selection is fixed before points are added, and getSelectPointCard reads this
			// selection for the brain memory.
			main.engine.setSelectPoint(elder);

			main.engine.addPtPoint(elder, point);
			main.engine.addTrickScore(elder, point);

			if (elder == 1) {
				brainMemoryPoint(main.engine.getSelectPointCard());
			}
		}
	}

	void setScoreElderSequence() {
		if (main.engine.getMsgSequence() == 2) {
			int elder = main.engine.getElder();
			int sequence = main.engine.getSequenceScore(elder);
			main.engine.setSelectSequence(elder);

			main.engine.addPtSequence(elder, sequence);
			main.engine.addTrickScore(elder, sequence);

			if (elder == 1) {
				brainMemorySequence(main.engine.getSelectSequenceCard());
			}
		}
	}

	void setScoreElderSet() {
		if (main.engine.getMsgSet() == 2) {
			int elder = main.engine.getElder();
			int set = main.engine.getSetScore(elder);
			main.engine.setSelectSet(elder);

			main.engine.addPtSet(elder, set);
			main.engine.addTrickScore(elder, set);

			if (elder == 1) {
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
		main.engine.addPtRepique(younger, 60);
		main.engine.addTrickScore(younger, 60);
	}

	void setScoreYoungerPoint() {
		if (main.engine.getMsgPoint() == 3) {
			int younger = main.engine.getYounger();
			int point = main.engine.getPointScore(younger);
			main.engine.setSelectPoint(younger);

			main.engine.addPtPoint(younger, point);
			main.engine.addTrickScore(younger, point);

			if (younger == 1) {
				brainMemoryPoint(main.engine.getSelectPointCard());
			}
		}
	}

	void setScoreYoungerSequence() {
		if (main.engine.getMsgSequence() == 3) {
			int younger = main.engine.getYounger();
			int sequence = main.engine.getSequenceScore(younger);
			main.engine.setSelectSequence(younger);

			main.engine.addPtSequence(younger, sequence);
			main.engine.addTrickScore(younger, sequence);

			// The younger player's repique check runs only after the sequence points are added.
			main.engine.checkRepiqueYoungerSequence();

			if (younger == 1) {
				brainMemorySequence(main.engine.getSelectSequenceCard());
			}
		}
	}

	void setScoreYoungerSet() {
		if (main.engine.getMsgSet() == 3) {
			int younger = main.engine.getYounger();
			int set = main.engine.getSetScore(younger);
			main.engine.setSelectSet(younger);

			main.engine.addPtSet(younger, set);
			main.engine.addTrickScore(younger, set);

			main.engine.checkRepiqueYoungerSet();

			if (younger == 1) {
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
		main.engine.addPtPique(elder, 30);
		main.engine.addTrickScore(elder, 30);
	}

	void setSelectDataExchange() {
		this.selectData = main.engine.getSelectExchangeS();
	}

	void initSelectDataExchange() {
		selectData = null;
	}

	void setSelectDataPoint() {
		selectData = main.engine.getSelectPointS();

		if (!main.context.isReplayMode() && main.engine.getTurn() == 1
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
			if (!main.context.isReplayMode() && main.engine.getTurn() == 1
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

			if (!main.context.isReplayMode() && main.engine.getTurn() == 1
					&& main.settings.getAutoMeld()) {
				main.engine.setAutoSetS();
			}
		}
	}

	void setSelectDataPointDeclare() {
		// The selection is shown only when player 1 is the younger player.
		if (main.engine.getYounger() != 1)
			return;
		selectData = main.engine.getSelectPointS();
	}

	void setSelectDataSequenceDeclare(boolean pique) {
		if (main.engine.getYounger() != 1)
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
				if (!main.context.isReplayMode() && main.engine.getTurn() == 1
						&& main.settings.getAutoMeld()) {
					main.engine.setAutoSequenceS();
				}
			}
		}
	}

	void setSelectDataSetDeclare(boolean pique) {
		if (main.engine.getYounger() != 1)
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

				if (!main.context.isReplayMode() && main.engine.getTurn() == 1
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
		if (gameState == 3
				|| gameState == 4
				|| gameState == 5
				|| gameState == 6) {
			return true;
		} else {
			return false;
		}
	}

	// [入れ替え][クリック]手札選択可能か？
	boolean checkMoveableCard(boolean checkLongPress) {

		int gameState = main.engine.getGameState();
		int state = main.engine.getState();

		// アニメーション待ちの場合は待ち後の状態で判定
		if (state == 15)
			state = motionNextState;

		// These states allow moving cards whoever is younger.
		if (state == 61
				|| state == 62
				|| state == 63
				|| state == 64
				|| state == 65
				|| state == 56) {
			return true;
		} else if (gameState == 3) {
			// In game state 3, player 1 as younger is blocked in states 5 and 6, and player 1 as
			// elder in states 3 and 4.
			if (main.engine.getYounger() == 1) {
				if (state == 5 || state == 6) {
					return false;
				}
			} else if (main.engine.getYounger() == 2 && (state == 3 || state == 4)) {
				return false;
			}
			return true;
		} else if (main.engine.getYounger() == 2 && gameState == 7) {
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
		if (main.settings.getControl() != 2)
			return false;

		if (main.settings.getAutoSort() != 5)
			return false;

		// 選択中でない場合は手札選択可能かを判定
		if (selectedCard == null && !checkMoveableCard(longPress))
			return false;

		Card[] cardS = main.engine.getHand(1);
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
						main.engine.shiftSelectDataAll(1, selectedCardIndex, num);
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
}
