package com.game.good.piquet;

import android.app.AlertDialog;

/**
 * Game panel for piquet. It drives turns for the local AI, the network peer or a replay log, and
 * it also handles new-game setup, the score dialog and the interstitial and banner display.
 */
public class PanelView extends GeneralPanelView {

    int posMsgWidthSmall, posMsgWidthMedium, posMsgWidthLarge;
    DrawBitmap bmpAreaScore;
    AlertDialog dialogScore;
    ReplayData replayData;
    boolean replayNextCancelFlg;
    boolean isShowingDialog;
    int netFirstDealer;
    boolean netSaveFlg = false;
    boolean motionTrickArrowFlg;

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
    int getSoundDealLoopCount(int minLoop) {
        return (int)(minLoop * (getAnimationRate() / 100.0f));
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

        int level = this.main.settings.getAILevel();
        this.main.brain.initLevel(level);
    }

    @Override
    boolean isSaved() {
        if (! this.main.settings.getSave()) {
            return false;
        }
        if (this.main.settings.getOpponent() == 1) {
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

        case 1:
            exitAnimationMessageWait();
            break;

        case 2:
            exitAnimationCut();
            break;

        case 3:
            exitAnimationDeal();
            break;

        case 4:
            exitAnimationExchange();
            break;

        case 5:
            exitAnimationPeep1();
            break;

        case 6:
            exitAnimationPeep2();
            break;

        case 7:
            exitAnimationExpose();
            break;

        case 8:
            exitAnimationFirstTrick();
            break;

        case 9:
            exitAnimationTrick();
            break;

        case 10:
            exitAnimationTrickCheck();
            break;

        case 11:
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
        if ((this.main.engine.getState() == 3) ||
            (this.main.engine.getState() == 5)) {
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

        } else if (this.main.engine.getState() == 7) {
            clickCarteBlanche2();

        } else if (this.main.engine.getState() == 9) {
            // The peep happens only when the brain returns 2. Any other value cancels it.
            if (this.main.brain.checkPeep() == 2) {
                clickPeep1();
            } else {
                clickPeepCancel();
            }

        } else if (this.main.engine.getState() == 11) {
            clickPeep2();

        } else if (this.main.engine.getState() == 13) {
            // The expose happens only when the brain returns 4. Any other value cancels it.
            if (this.main.brain.checkExpose() == 4) {
                clickExpose();
            } else {
                clickExposeCancel();
            }

        } else if (this.main.engine.getState() == 16) {
            // The brain fills in the selection before the click that reads it. Later steps of the
            // same declaration reuse that selection without calling the brain again.
            this.main.brain.setMeldPoint();
            clickPoint1();

        } else if (this.main.engine.getState() == 17) {
            this.main.brain.setMeldPoint();
            clickPoint2();

        } else if (this.main.engine.getState() == 18) {
            clickPoint3();

        } else if (this.main.engine.getState() == 19) {
            clickPoint4();

        } else if (this.main.engine.getState() == 20) {
            clickPoint5();

        } else if (this.main.engine.getState() == 21) {
            clickPoint6();

        } else if (this.main.engine.getState() == 22) {
            clickPoint7();

        } else if (this.main.engine.getState() == 23) {
            clickPoint8();

        } else if (this.main.engine.getState() == 24) {
            this.main.brain.setMeldSequence();
            clickSequence1();

        } else if (this.main.engine.getState() == 25) {
            this.main.brain.setMeldSequence();
            clickSequence2();

        } else if (this.main.engine.getState() == 26) {
            clickSequence3();

        } else if (this.main.engine.getState() == 27) {
            clickSequence4();

        } else if (this.main.engine.getState() == 28) {
            clickSequence5();

        } else if (this.main.engine.getState() == 29) {
            clickSequence6();

        } else if (this.main.engine.getState() == 30) {
            clickSequence7();

        } else if (this.main.engine.getState() == 31) {
            clickSequence8();

        } else if (this.main.engine.getState() == 32) {
            this.main.brain.setMeldSequence();
            clickSequence9();

        } else if (this.main.engine.getState() == 33) {
            clickSequence10();

        } else if (this.main.engine.getState() == 34) {
            clickSequenceRepique2();

        } else if (this.main.engine.getState() == 35) {
            // A repique takes priority. Otherwise the set is declared.
            if  (this.main.engine.checkRepiqueElder() ) {
                clickSequenceRepique1();
            } else {
                this.main.brain.setMeldSet();
                clickSet1();
            }

        } else if (this.main.engine.getState() == 36) {
            this.main.brain.setMeldSet();
            clickSet2();

        } else if (this.main.engine.getState() == 37) {
            clickSet3();

        } else if (this.main.engine.getState() == 38) {
            clickSet4();

        } else if (this.main.engine.getState() == 39) {
            clickSet5();

        } else if (this.main.engine.getState() == 40) {
            clickSet6();

        } else if (this.main.engine.getState() == 41) {
            clickSet7();

        } else if (this.main.engine.getState() == 42) {
            clickSet8();

        } else if (this.main.engine.getState() == 43) {
            this.main.brain.setMeldSet();
            clickSet9();

        } else if (this.main.engine.getState() == 44) {
            clickSet10();

        } else if (this.main.engine.getState() == 45) {
            clickSetRepique2();

        } else if (this.main.engine.getState() == 46) {
            if  (this.main.engine.checkRepiqueElder() ) {
                clickSetRepique1();
            } else {
                // Carte rouge is considered only when the net carte rouge setting is not 6.
                // Otherwise the brain's trick card is played, located in the hand by its key.
                if (this.main.settings.getNetCarteRouge() != 6 && this.main.engine.checkCarteRougeFlgElder()) {
                    clickCarteRougeElder1();
                } else {
                    Card card = this.main.brain.checkTrickCard();
                    clickFirstTrick1(card, this.main.engine.getHandIndexByKey(card.getKey()));
                }
            }

        } else if (this.main.engine.getState() == 59) {
            clickCarteRougeElder2();

        } else if (this.main.engine.getState() == 48) {
            clickYoungerDeclare1();

        } else if (this.main.engine.getState() == 49) {
            clickYoungerDeclare2();

        } else if (this.main.engine.getState() == 50) {
            clickYoungerDeclare3();

        } else if (this.main.engine.getState() == 51) {
            clickYoungerDeclare4();

        } else if (this.main.engine.getState() == 52) {
            this.main.brain.setMeldSequence();
            clickYoungerDeclare5();

        } else if (this.main.engine.getState() == 53) {
            if (this.main.engine.checkRepiqueYounger()) {
                clickYoungerRepiqueSequence1();
            } else {
                clickYoungerDeclare6();
            }

        } else if (this.main.engine.getState() == 54) {
            clickYoungerDeclare7();

        } else if (this.main.engine.getState() == 55) {
            this.main.brain.setMeldSet();
            clickYoungerDeclare8();

        } else if (this.main.engine.getState() == 56) {
            if (this.main.engine.checkRepiqueYounger()) {
                clickYoungerRepiqueSet1();
            } else {
                // Same priority as state 46, but for the younger hand: repique, then carte rouge,
                // then a trick card.
                if (this.main.settings.getNetCarteRouge() != 6 && this.main.engine.checkCarteRougeFlgYounger()) {
                    clickCarteRougeYounger1();
                } else {
                    Card card = this.main.brain.checkTrickCard();
                    clickTrick(card, this.main.engine.getHandIndexByKey(card.getKey()));
                }
            }

        } else if (this.main.engine.getState() == 57) {
            clickYoungerRepiqueSequence2();

        } else if (this.main.engine.getState() == 58) {
            clickYoungerRepiqueSet2();

        } else if (this.main.engine.getState() == 60) {
            clickCarteRougeYounger2();

        } else if (this.main.engine.getState() == 62) {
            // The pique is taken when available. Otherwise a trick card is played.
            if (this.main.engine.checkPiqueElder()) {
                clickElderPique1();
            } else {
                Card card = this.main.brain.checkTrickCard();
                clickTrick(card, this.main.engine.getHandIndexByKey(card.getKey()));
            }

        } else if (this.main.engine.getState() == 61) {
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
        if ((this.main.engine.getState() == 3) ||
            (this.main.engine.getState() == 5)) {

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

        } else if (this.main.engine.getState() == 7) {
            clickCarteBlanche2();

        } else if (this.main.engine.getState() == 9) {
            String log = (String)this.main.log.popLogValue();
            if (log.equals("peep")) {
                clickPeep1();
            } else if (log.equals("peep_cancel")) {
                clickPeepCancel();
            }

        } else if (this.main.engine.getState() == 11) {
            clickPeep2();

        } else if (this.main.engine.getState() == 13) {
            String log = (String)this.main.log.popLogValue();
            if (log.equals("expose")) {
                clickExpose();
            } else if (log.equals("expose_cancel")) {
                clickExposeCancel();
            }

        } else if (this.main.engine.getState() == 16) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectPointString(this.main.engine.getTurn(), str);
            clickPoint1();

        } else if (this.main.engine.getState() == 17) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectPointString(this.main.engine.getTurn(), str);
            clickPoint2();

        } else if (this.main.engine.getState() == 18) {
            clickPoint3();

        } else if (this.main.engine.getState() == 19) {
            clickPoint4();

        } else if (this.main.engine.getState() == 20) {
            clickPoint5();

        } else if (this.main.engine.getState() == 21) {
            clickPoint6();

        } else if (this.main.engine.getState() == 22) {
            clickPoint7();

        } else if (this.main.engine.getState() == 23) {
            clickPoint8();

        } else if (this.main.engine.getState() == 24) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSequenceString(this.main.engine.getTurn(), str);
            clickSequence1();

        } else if (this.main.engine.getState() == 25) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSequenceString(this.main.engine.getTurn(), str);
            clickSequence2();

        } else if (this.main.engine.getState() == 26) {
            clickSequence3();

        } else if (this.main.engine.getState() == 27) {
            clickSequence4();

        } else if (this.main.engine.getState() == 28) {
            clickSequence5();

        } else if (this.main.engine.getState() == 29) {
            clickSequence6();

        } else if (this.main.engine.getState() == 30) {
            clickSequence7();

        } else if (this.main.engine.getState() == 31) {
            clickSequence8();

        } else if (this.main.engine.getState() == 32) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSequenceString(this.main.engine.getTurn(), str);
            clickSequence9();

        } else if (this.main.engine.getState() == 33) {
            clickSequence10();

        } else if (this.main.engine.getState() == 34) {
            clickSequenceRepique2();

        } else if (this.main.engine.getState() == 35) {
            String str = (String)this.main.log.popLogValue();
            // At this state the logged string is either "repique" or the set selection itself.
            if (str.equals("repique")) {
                clickSequenceRepique1();
            } else {
                this.main.engine.setSelectSetString(this.main.engine.getTurn(), str);
                clickSet1();
            }

        } else if (this.main.engine.getState() == 36) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSetString(this.main.engine.getTurn(), str);
            clickSet2();

        } else if (this.main.engine.getState() == 37) {
            clickSet3();

        } else if (this.main.engine.getState() == 38) {
            clickSet4();

        } else if (this.main.engine.getState() == 39) {
            clickSet5();

        } else if (this.main.engine.getState() == 40) {
            clickSet6();

        } else if (this.main.engine.getState() == 41) {
            clickSet7();

        } else if (this.main.engine.getState() == 42) {
            clickSet8();

        } else if (this.main.engine.getState() == 43) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSetString(this.main.engine.getTurn(), str);
            clickSet9();

        } else if (this.main.engine.getState() == 44) {
            clickSet10();

        } else if (this.main.engine.getState() == 45) {
            clickSetRepique2();

        } else if (this.main.engine.getState() == 46) {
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

        } else if (this.main.engine.getState() == 59) {
            clickCarteRougeElder2();

        } else if (this.main.engine.getState() == 48) {
            clickYoungerDeclare1();

        } else if (this.main.engine.getState() == 49) {
            clickYoungerDeclare2();

        } else if (this.main.engine.getState() == 50) {
            clickYoungerDeclare3();

        } else if (this.main.engine.getState() == 51) {
            clickYoungerDeclare4();

        } else if (this.main.engine.getState() == 52) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSequenceString(this.main.engine.getTurn(), str);
            clickYoungerDeclare5();

        } else if (this.main.engine.getState() == 53) {
            String str = (String)this.main.log.popLogValue();
            // Only "repique" or "declare" lead to a click. Any other string is consumed with no
            // action.
            if (str.equals("repique")) {
                clickYoungerRepiqueSequence1();
            } else if (str.equals("declare")) {
                clickYoungerDeclare6();
            }

        } else if (this.main.engine.getState() == 54) {
            clickYoungerDeclare7();

        } else if (this.main.engine.getState() == 55) {
            String str = (String)this.main.log.popLogValue();
            this.main.engine.setSelectSetString(this.main.engine.getTurn(), str);
            clickYoungerDeclare8();

        } else if (this.main.engine.getState() == 56) {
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

        } else if (this.main.engine.getState() == 57) {
            clickYoungerRepiqueSequence2();

        } else if (this.main.engine.getState() == 58) {
            clickYoungerRepiqueSet2();

        } else if (this.main.engine.getState() == 60) {
            clickCarteRougeYounger2();

        } else if (this.main.engine.getState() == 62) {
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

        } else if (this.main.engine.getState() == 61) {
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
        if (this.main.engine.getState() != 0) {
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
            if (this.main.settings.getOpponent() == 1) {
                this.main.brain.initGame();
            }
        }
    }

    void brainMemoryTrick(Card pElderHandCard, Card pYoungerHandCard) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! netFlg) {
            if (this.main.settings.getOpponent() == 1) {
                this.main.brain.memoryTrick(pElderHandCard, pYoungerHandCard);
            }
        }
    }

    void brainMemoryExpose(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == 1) {
                this.main.brain.memoryExpose(cardA);
            }
        }
    }

    void brainMemoryPeep(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == 1) {
                this.main.brain.memoryPeep(cardA);
            }
        }
    }

    void brainMemoryExchange(int pCount) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == 1) {
                this.main.brain.memoryExchange(pCount);
            }
        }
    }

    void brainMemoryCarteBlanche() {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == 1) {
                this.main.brain.memoryCarteBlanche();
            }
        }
    }

    void brainMemoryPoint(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == 1) {
                this.main.brain.memoryPoint(cardA);
            }
        }
    }

    void brainMemorySequence(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == 1) {
                this.main.brain.memorySequence(cardA);
            }
        }
    }

    void brainMemorySet(Card cardA[]) {
        if (this.main.context.isReplayMode()) {
            return;
        }
        if (! this.netFlg) {
            if (this.main.settings.getOpponent() == 1) {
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
}
