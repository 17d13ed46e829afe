package com.game.good.piquet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

public class PanelView extends GeneralPanelView {
    DrawBitmap[] bmpAreaHandS = new DrawBitmap[12];
    DrawBitmap bmpAreaCardS;

    static int DRAW_MSG_PLAYER_S = 1;
    static int DRAW_MSG_PLAYER_N = 2;
    DrawBitmap[] bmpDrawMsgS, bmpDrawMsgN;
    int drawMsgWidthS, drawMsgWidthN;
    int dragMoveDiffX, dragMoveDiffY;

    String netPlayerNameS;
    String netPlayerNameN;

    boolean clickEventDragMove(int ex, int ey, boolean longPressFlg) {
        if (main.context.isReplayMode()) return false;
        if (main.settings.getControl() != 3) return false;
        if (dragCard == null && !checkMoveableCard(longPressFlg)) return false;

        if (main.engine.getState() == 64) {
            clickTrickCheck();
            return true;
        }

        Card[] hand = main.engine.getHand(1);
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
                        main.engine.shiftSelectDataAll(1, dragCardIndex, i);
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

        if (main.engine.getTurn() != 1) return false;
        if (dragCard == null) return false;
        // A drop only counts on bmpAreaCardS. In state 46 the drag always ends. In states 56 and
        // 62 it ends only if clickTrick accepts the card, so a rejected card stays dragged.
        if (main.engine.getState() == 46) {
            if (! main.engine.checkRepiqueElder() && bmpAreaCardS.containsPos(ex, ey)) {
                clickFirstTrick1(dragCard, dragCardIndex);
                initDragCard();
                return true;
            }
        } else if (main.engine.getState() == 56) {
            if (! main.engine.checkRepiqueYounger() && bmpAreaCardS.containsPos(ex, ey)) {
                if (clickTrick(dragCard, dragCardIndex)) {
                    initDragCard();
                    return true;
                }
            }
        } else if (main.engine.getState() == 62) {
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
    public void exchangeHandCard(Card[] hand_tmp, int moveIndex, int toIndex) {
        // replace the null position
        Card card = hand_tmp[moveIndex];
        hand_tmp[moveIndex] = null;
        if (moveIndex < toIndex) {
            // Scan from the target back towards the source, so the empty slot nearest the target
            // absorbs the shift.
            for (int i = toIndex; i > moveIndex; i--) {
                if (hand_tmp[i] == null){ moveIndex = i; break;}
            }
            for (int i = moveIndex; i < toIndex; i++)
                hand_tmp[i] = hand_tmp[i + 1];
        } else {
            // Same as above in the other direction: the empty slot nearest the target is used.
            for (int i = toIndex; i < moveIndex; i++) {
                if (hand_tmp[i] == null){ moveIndex = i; break;}
            }
            for (int i = moveIndex; i > toIndex; i--)
                hand_tmp[i] = hand_tmp[i - 1];
        }
        hand_tmp[toIndex] = card;
        initDragCard();
    }

    Card dragCard;
    int dragCardIndex;
    int dragDiffX, dragDiffY;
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
        if (main.settings.getControl() == 2) {
            clickExchangeCard(ex, ey, true);
        } else if (main.settings.getControl() == 3) {
            clickEventDragMove(ex, ey, true);
        }
        forceDrawView();
    }

    Card selectedCard;
    void initSelectedCard() {
        selectedCard = null;
    }

    boolean[] selectData;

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
        if (player == 1) {
            main.context.showTitleBarRightText(getTitleBarRightText(1));
        } else {
            if (main.settings.getAnimation() == 60) {
                if (!checkNet() || !checkNetConnection()) {
                    main.context.showTitleBarRightText(getTitleBarRightText(1));
                } else if (player != 3) {
                    main.context.showTitleBarRightText(getTitleBarRightText(player));
                }
            } else {
                if (player != 3) {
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
            case 4: {
                player = 1;
                break;
            }
            case 5: {
                player = 1;
                break;
            }
            case 6: {
                player = 1;
                break;
            }
            case 7: {
                int state = main.engine.getState();
                if (state == 46
                        || state == 47
                        || state == 62
                        || state == 63
                        || state == 64
                        || state == 65) {
                    player = 1;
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
        if (main.engine.getState() == 0) return "";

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
        if (main.engine.getState() == 0) return "";

        String texts = "";
        String name = getPlayerName(player);
        String arrow = getPlayerArrow(player);
        // Network names may still be null, and then no name text is shown.
        if (name == null) return "";
        texts = (main.context.getString(R.string.title_bar_name)).replace("#name#", name).
                replace("#arrow#", arrow);
        return texts;
    }
    String getPlayerName(int role) {
        if (main.engine.getState() == 0) return "";
        if (main.context.isReplayMode()) {
            return main.log.data.getName(role);
        } else {
            if (checkNet()) {
                // In a network game names stay empty until netFlg is set or a connection exists.
                // Roles other than 1 and 2 also give an empty name.
                if (! netFlg && ! checkNetConnection())
                    return "";
                if (role == 1) {
                    return netPlayerNameS;
                } else if (role == 2) {
                    return netPlayerNameN;
                }
            } else {
                return getPlayerNameFromSettings(role);
            }
        }
        return "";
    }
    String getPlayerNameFromSettings(int role) {
        if (role == 1)
            return main.settings.getPlayerName();
        else if (role == 2)
            return main.settings.getAIName();
        else
            return "";
    }

    String getPlayerArrow(int role) {
        if (role == 1) {
            return main.context.getResources().getString(R.string.arrow_s);
        } else if (role == 2) {
            return main.context.getResources().getString(R.string.arrow_n);
        } else {
            return "";
        }
    }

    int opponentsIndex, opponentsIndexCurrent;
    @Override
    void clickOpponents() {
        pausePanelView();
        Context context = main.context;
        int opponent = main.settings.getOpponent();
        int ai_level = main.settings.getAILevel();
        int index = -1;
        // Maps settings to a dialog row. AI levels 1 to 4 become rows 0 to 3, any other level
        // becomes row 2, and opponents 2 to 5 become rows 4 to 7. An unknown opponent leaves index
        // at -1, so no row is checked.
        if (opponent == 1) {
            if (ai_level == 1) {
                index = 0;
            } else if (ai_level == 2) {
                index = 1;
            } else if (ai_level == 3) {
                index = 2;
            } else if (ai_level == 4) {
                index = 3;
            } else {
                index = 2;
            }
        } else if (opponent == 2) {
            index = 4;
        } else if (opponent == 3) {
            index = 5;
        } else if (opponent == 4) {
            index = 6;
        } else if (opponent == 5) {
            index = 7;
        }
        // -1 means no row was tapped, so OK keeps the current choice.
        opponentsIndex = -1;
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
                        if (opponentsIndex == 4
                                || (opponentsIndex == -1 && opponentsIndexCurrent == 4)) {
                            setOpponents(2, 0);
                        } else if (opponentsIndex == 5
                                || (opponentsIndex == -1 && opponentsIndexCurrent == 5)) {
                            setOpponents(3, 0);
                        } else if (opponentsIndex == 6
                                || (opponentsIndex == -1 && opponentsIndexCurrent == 6)) {
                            setOpponents(4, 0);
                        } else if (opponentsIndex == 7
                                || (opponentsIndex == -1 && opponentsIndexCurrent == 7)) {
                            setOpponents(5, 0);
                        } else if (opponentsIndex == -1
                                || opponentsIndex == opponentsIndexCurrent) {
                            // do nothing
                        } else if (opponentsIndex == 0) {
                            setOpponents(1, 1);
                        } else if (opponentsIndex == 1) {
                            setOpponents(1, 2);
                        } else if (opponentsIndex == 2) {
                            setOpponents(1, 3);
                        } else if (opponentsIndex == 3) {
                            setOpponents(1, 4);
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
        if (opponent == 1) {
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
    ReplayData replayData;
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
        if (main.engine.getState() == 0) {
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

    boolean replayNextCancelFlg;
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
}
