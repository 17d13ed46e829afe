package com.game.good.piquet;
import android.graphics.Canvas;

public class PanelView extends GeneralPanelView {
    DrawBitmap[] bmpMsgSuit = new DrawBitmap[4];
    DrawBitmap[] bmpMsgNum = new DrawBitmap[10];
    DrawBitmap[] bmpMsgPointVal = new DrawBitmap[8];
    DrawBitmap[] bmpMsgSeqVal = new DrawBitmap[6];
    DrawBitmap[] bmpMsgSetVal = new DrawBitmap[2];

    DrawBitmap bmpMsg11, bmpMsg12, bmpMsg13, bmpMsg21, bmpMsg22, bmpMsg23, bmpMsg31, bmpMsg32, bmpMsg33;
    DrawBitmap bmpMsgPoint, bmpMsgTo, bmpMsgOf, bmpMsgNo;
    DrawBitmap bmpMsgA, bmpMsgJ, bmpMsgQ, bmpMsgK, bmpMsgT, bmpMsgColon, bmpMsgSpace, bmpMsgComma;

    int drawMsgWidthS, drawMsgWidthN;
    DrawBitmap[] bmpDrawMsgS, bmpDrawMsgN;

    int posMsgYS, posMsgYN, posMsgYTitle, posMsgWidthSmall, posMsgWidthMedium, posMsgXSmall, posMsgXMedium, posMsgXLarge;

    DrawBitmap bmpCard3;
    DrawBitmap bmpCard7;

    static int DRAW_MSG_PLAYER_S = 1;
    static int DRAW_MSG_PLAYER_N = 2;
    static int DRAW_MSG_TITLE = 3;
    // =======================================================
    //> Drag
    // =======================================================
    Card dragCard;
    int dragMoveDiffX, dragMoveDiffY;

    // =======================================================
    //> Card
    // =======================================================
    Card selectedCard;
    // =======================================================
    //> Drawing
    // =======================================================
    void drawCardWithoutRatio(Canvas canvas, Card c, int x, int y, float rateH, float rateW, boolean bound) {
        // A null card draws nothing and leaves the canvas untouched.
        if (c == null) return;


        x += main.getDiffPosXWithoutRatio(rateH);
        y += main.getDiffPosYWithoutRatio(rateW);

        int mode = 0;
        int mode_ = 0;
        float rate = 0;
        boolean b = false;

        // While animating, the card is drawn at the position held by the running animation layout
        if (state == 4 && main.settings.getAnimation() != 60) {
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
                        b = mFlipLayout.reverse;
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
                                b = mFlipAllLayout.reverse;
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
            mode_ = 0;
            bound = false;
        } else {
            // The bmpCard7 overlay appears only on the selected card, and only when a normal move
            // is refused but a long-press move is allowed. Every other bound card gets bmpCard3.
            if (selectedCard != null && selectedCard.equalKey(c) && !checkMoveableCard(false) && checkMoveableCardLongPress()) {
                mode_ = 1;
            } else mode_ = 0;
        }
        // In scaled mode the bound overlay is never drawn, even when bound is true.
        if (mode == 1) {
            if (b)
                main.drawBitmapResizeWithoutRatio(canvas, bmpCardBack, x, y, rate, 1);
            else
                main.drawBitmapResizeWithoutRatio(canvas, getDrawBitmapCard(c), x, y, rate, 1);
        } else {
            if (c.getReverse())
                main.drawBitmapWithoutRatio(canvas, bmpCardBack, x, y);
            else
                main.drawBitmapWithoutRatio(canvas, getDrawBitmapCard(c), x, y);

            if (bound) {
                if (mode_ == 1)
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
        if (main.getOrientation() == 2) {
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
}
