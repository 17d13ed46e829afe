package com.game.good.piquet;

import java.io.IOException;

/**
 * Touch handling and the cut, deal, trick and exchange actions for the piquet table. The actions
 * write to the game log in live play and read from it in replay, and they send moves to the other
 * side in net games.
 */
public class PanelView extends GeneralPanelView {
    /**
     * One hit area per hand slot, so hand indexes run from 0 to 11.
     */
    DrawBitmap[] bmpAreaHandS = new DrawBitmap[12];

    DrawBitmap bmpAreaBtn1;
    DrawBitmap bmpAreaBtn2;
    DrawBitmap bmpAreaCardS;

    ReplayData replayData;
    /**
     * Set by clickHand when a card is selected, and cleared by initSelectedCard. selectedCardIndex
     * is only meaningful while selectedCard is non-null.
     */
    Card selectedCard;
    int selectedCardIndex;
    Card dragCard;
    /**
     * The card and slot being animated by setAnimationTrick. clickTrick sets both before starting
     * the animation.
     */
    Card motionCard;
    int motionCardIndex;
    /**
     * Animation step counter. Every action resets it to 0 right before it starts its animation.
     */
    int motionSeq;

    int netInitStage;
    int netFirstDealer;
    boolean netOnlineRematch;
    int netOnlineStateRematch;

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

        if (clickEventDragMove(x, y, false)) {
            return true;
        }
        if (clickExchangeCard(x, y, false)) {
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
        if (main.engine.getTurn() != 1) {
            return false;
        }
        if (state != 6) {
            return false;
        }

        if (main.engine.getState() == 3
                || main.engine.getState() == 5) {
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
        } else if (main.engine.getState() == 7) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickCarteBlanche2();
                return true;
            }
        } else if (main.engine.getState() == 9) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPeep1();
                return true;
            }
            if (bmpAreaBtn2.containsPos(x, y)) {
                clickPeepCancel();
                return true;
            }
        } else if (main.engine.getState() == 11) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPeep2();
                return true;
            }
        } else if (main.engine.getState() == 13) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickExpose();
                return true;
            }
            if (bmpAreaBtn2.containsPos(x, y)) {
                clickExposeCancel();
                return true;
            }
        } else if (main.engine.getState() == 16) {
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
        } else if (main.engine.getState() == 17) {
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
        } else if (main.engine.getState() == 18) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint3();
                return true;
            }
        } else if (main.engine.getState() == 19) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint4();
                return true;
            }
        } else if (main.engine.getState() == 20) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint5();
                return true;
            }
        } else if (main.engine.getState() == 21) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint6();
                return true;
            }
        } else if (main.engine.getState() == 22) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint7();
                return true;
            }
        } else if (main.engine.getState() == 23) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickPoint8();
                return true;
            }
        } else if (main.engine.getState() == 24) {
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
        } else if (main.engine.getState() == 25) {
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
        } else if (main.engine.getState() == 26) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence3();
                return true;
            }
        } else if (main.engine.getState() == 27) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence4();
                return true;
            }
        } else if (main.engine.getState() == 28) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence5();
                return true;
            }
        } else if (main.engine.getState() == 29) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence6();
                return true;
            }
        } else if (main.engine.getState() == 30) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence7();
                return true;
            }
        } else if (main.engine.getState() == 31) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence8();
                return true;
            }
        } else if (main.engine.getState() == 32) {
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
        } else if (main.engine.getState() == 33) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequence10();
                return true;
            }
        } else if (main.engine.getState() == 34) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSequenceRepique2();
                return true;
            }
        } else if (main.engine.getState() == 35) {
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
        } else if (main.engine.getState() == 36) {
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
        } else if (main.engine.getState() == 37) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet3();
                return true;
            }
        } else if (main.engine.getState() == 38) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet4();
                return true;
            }
        } else if (main.engine.getState() == 39) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet5();
                return true;
            }
        } else if (main.engine.getState() == 40) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet6();
                return true;
            }
        } else if (main.engine.getState() == 41) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet7();
                return true;
            }
        } else if (main.engine.getState() == 42) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet8();
                return true;
            }
        } else if (main.engine.getState() == 43) {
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
        } else if (main.engine.getState() == 44) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSet10();
                return true;
            }
        } else if (main.engine.getState() == 45) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickSetRepique2();
                return true;
            }
        } else if (main.engine.getState() == 46) {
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
                        if (main.settings.getControl() == 1) {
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
                // and the engine flags it for the elder.
                if (main.settings.getNetCarteRouge() != 6) {
                    if (main.engine.checkCarteRougeFlgElder()) {
                        if (bmpAreaBtn1.containsPos(x, y)) {
                            clickCarteRougeElder1();
                            return true;
                        }
                    }
                }
            }
        } else if (main.engine.getState() == 59) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickCarteRougeElder2();
                return true;
            }
        } else if (main.engine.getState() == 48) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare1();
                return true;
            }
        } else if (main.engine.getState() == 49) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare2();
                return true;
            }
        } else if (main.engine.getState() == 50) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare3();
                return true;
            }
        } else if (main.engine.getState() == 51) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare4();
                return true;
            }
        } else if (main.engine.getState() == 52) {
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
        } else if (main.engine.getState() == 53) {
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
        } else if (main.engine.getState() == 54) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerDeclare7();
                return true;
            }
        } else if (main.engine.getState() == 55) {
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
        } else if (main.engine.getState() == 56) {
            if (main.engine.checkRepiqueYounger()) {
                if (bmpAreaBtn1.containsPos(x, y)) {
                    clickYoungerRepiqueSet1();
                    return true;
                }
            } else {
                Card[] hand = main.engine.getHand();
                for (int i = hand.length - 1; i >= 0; i--) {
                    if (hand[i] != null && bmpAreaHandS[i].containsPos(x, y)) {
                        if (main.settings.getControl() == 1) {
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
                if (main.settings.getNetCarteRouge() != 6) {
                    if (main.engine.checkCarteRougeFlgYounger()) {
                        if (bmpAreaBtn1.containsPos(x, y)) {
                            clickCarteRougeYounger1();
                            return true;
                        }
                    }
                }
            }
        } else if (main.engine.getState() == 57) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerRepiqueSequence2();
                return true;
            }
        } else if (main.engine.getState() == 58) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickYoungerRepiqueSet2();
                return true;
            }
        } else if (main.engine.getState() == 60) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickCarteRougeYounger2();
                return true;
            }
        } else if (main.engine.getState() == 62) {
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
                        if (main.settings.getControl() == 1) {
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
        } else if (main.engine.getState() == 61) {
            if (bmpAreaBtn1.containsPos(x, y)) {
                clickElderPique2();
                return true;
            }
        } else if (main.engine.getState() == 64) {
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
        if (main.engine.getState() != 0) {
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
            if (main.engine.getFirstCut() != 1) {
                return false;
            }
            if (netFirstDealer == 3) {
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

        if (main.engine.getState() == 0) {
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
            CardLayout layout = (CardLayout) main.log.popLogValue();
            main.engine.setCardLayout(layout);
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
            main.engine.setState(1);
            main.engine.setGameState(1);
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

            CardLayout layout = (CardLayout) main.log.popLogValue();
            main.engine.setCardLayout(layout);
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

            main.engine.setState(2);
            main.engine.setGameState(2);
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
            if (type == 2) {
                return false;
            }
            if (type == 3) {
                showToast(R.string.str_warning3);
                return false;
            }

            if (!main.context.isReplayMode()) {
                // The card key is logged so replay can play the same card.
                main.log.data.addData("d:int", card.getKey());
                // Only the local player's own tricks (turn 1) are sent. Other tricks reaching this
                // method are logged but not sent.
                if (main.engine.getTurn() == 1 && checkNet()) {
                    netWriteTrick(card);
                }
            }

            // The selection is cleared before the animation, so a selected card is not played
            // twice.
            initSelectedCard();
            motionCard = card;
            motionCardIndex = cardIndex;
            main.engine.setState(63);
            motionSeq = 0;
            setAnimationTrick();
            return true;
        } catch (IOException e) {
            errorNet();
        }
        return false;
    }

    public void clickTrickCheck() {
        main.engine.setState(65);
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

                if (main.engine.getTurn() == 1 && checkNet()) {
                    netWriteExchange(cards);
                }
            }

            // When younger expose is enabled and there is something to expose, the exchange stops
            // at state 13. clickEventPlay offers the expose and cancel buttons there.
            if (main.settings.getNetYoungerExpose()
                    && main.engine.getExposeCount() > 0) {
                main.engine.setState(13);
                forceDrawView();
            } else {
                main.engine.setState(16);
                main.engine.setGameState(4);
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
}
