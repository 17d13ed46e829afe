package com.game.good.piquet;
import android.graphics.Canvas;

import com.game.good.common.Common;

public class PanelView extends GeneralPanelView {
    // ===== カードエリア =====
    int posCardSX;
    int posCardSY;
    int posCardNX;
    int posCardNY;
    // ===== 手エリア =====
    int posHandSX;
    int posHandSY;
    int posHandNY;
    // マージン
    int posHandMarginX;
    // 捨て札プレイヤー
    int posWasteSX;
    int posWasteSY;
    // 捨て札コンピュータ
    int posWasteNX;
    int posWasteNY;
    // サブ捨て札プレイヤー
    int posSubWasteSX;
    int posSubWasteSY;
    // サブ捨て札プレイヤーマージンX
    int posSubWasteMarginX;
    // ===== カット =====
    int posCutSX;
    int posCutSY;
    int posCutNX;
    int posCutNY;
    int posPileX;
    int posPileY;
    int posExposeMarginX;
    int posPeepX;
    int posPeepY;
    int posPeepMarginX;
    int posCardCounterUpY;
    int posCardCounterDownY;
    int posCardCounter1X;
    int posCardCounter21X;
    int posCardCounter22X;
    // プレイヤー矢印
    int posBtnArrowSX;
    int posBtnArrowSY;
    // コンピュータ矢印
    int posBtnArrowNX;
    int posBtnArrowNY;
    // スコアボード
    int posScoreBoardX;
    int posScoreBoardY;
    int posScoreDirectionX;
    int posScoreNumX;
    int posScoreNumYS;
    int posScoreNumYN;
    int posScoreYoungerX;

    DrawBitmap bmpAreaScore;
    // === ビットマップ===
    // 数字
    DrawBitmap bmpScoreNum[] = new DrawBitmap[10];
    DrawBitmap bmpAreaHandS[] = new DrawBitmap[12];
    Card selectedCard;
    Card dragCard;
    boolean[] selectData;
    boolean[] selectDataDisable;
    // === フラグ ===
    boolean motionTrickArrowFlg;
    int motionTrickWinner;

    DrawBitmap bmpScoreBoard;
    DrawBitmap bmpScoreDirectionS;
    DrawBitmap bmpScoreDirectionN;
    DrawBitmap bmpScoreYounger;
    DrawBitmap bmpCard6;
    DrawBitmap bmpCard2;
    DrawBitmap bmpBtnArrow;
    DrawBitmap bmpBtnArrowS;
    DrawBitmap bmpBtnArrowN;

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
        return this.getBitmapAreaHand(1, 12);
    }

    DrawBitmap[] getBitmapAreaHandS(int size) {
        return this.getBitmapAreaHand(1, size);
    }

    DrawBitmap[] getBitmapAreaHandN() {
        return this.getBitmapAreaHand(2, 12);
    }

    DrawBitmap[] getBitmapAreaHandN(int size) {
        return this.getBitmapAreaHand(2, size);
    }

    /**
     * Player 1 (south) is drawn with scaleY 1.0 and player 2 (north) with -1.0. Any other value
     * gives y 0 and scaleY 0.
     */
    DrawBitmap[] getBitmapAreaHand(int player, int size) {
        int decVal = this.getMaxHandSize(size);
        int margin = this.getHandMargin();
        int x = this.getHandPosX(size, decVal, margin);
        int y = 0;
        float scaleY = 0f;
        if (player == 1) {
            y = this.getMulRatioY(posHandSY);
            scaleY = 1.0f;
        } else if (player == 2) {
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
        return this.getBitmapAreaHandByIndex(1, 12, index);
    }

    DrawBitmap getBitmapAreaHandByIndexS(int size, int index) {
        return this.getBitmapAreaHandByIndex(1, size, index);
    }

    DrawBitmap getBitmapAreaHandByIndexN(int index) {
        return this.getBitmapAreaHandByIndex(2, 12, index);
    }

    DrawBitmap getBitmapAreaHandByIndexN(int size, int index) {
        return this.getBitmapAreaHandByIndex(2, size, index);
    }

    /**
     * Same placement as getBitmapAreaHand, but for one slot only, so a touch test can be made
     * without building the whole array.
     */
    DrawBitmap getBitmapAreaHandByIndex(int player, int size, int index) {
        int decVal = this.getMaxHandSize(size);
        int margin = this.getHandMargin();
        int x = this.getHandPosX(size, decVal, margin);
        int y = 0;
        float scaleY = 0f;
        if (player == 1) {
            y = this.getMulRatioY(posHandSY);
            scaleY = 1.0f;
        } else if (player == 2) {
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
     * len is the width of decVal slots: (decVal - 1) steps plus one card. If that overruns the
     * right edge, the width is recomputed from the real size and centred before that edge.
     * Otherwise the start comes from posHandSX.
     */
    int getHandPosX(int size, int decVal, int margin) {
        int x, len;
        int right;
        len = (decVal - 1) * margin + cardWidth;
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
        if (main.engine.getGameState() == 7) {
            return size;
        }
        return 12;
    }

    void drawWasteS(Canvas canvas, CardPile pile) {
        int player = 1;
        if (main.getOrientation() == 1) player = 2;

        DrawBitmap dstBmp = this.getBitmapAreaWasteS();
        this.drawPileByDrawBitmap(canvas, pile, dstBmp);
        // The counter shows half the pile size, using integer division, so 13 cards show 6.
        // Orientation 1 swaps the side the counter is drawn on.
        this.drawCardCounter(canvas, pile.size() / 2,
                dstBmp.getPosX(), dstBmp.getPosY(), 0.0f, 0.0f, player);
    }

    void drawWasteN(Canvas canvas, CardPile pile) {
        int player = 2;
        if (main.getOrientation() == 1) player = 1;

        DrawBitmap dstBmp = this.getBitmapAreaWasteN();
        this.drawPileByDrawBitmap(canvas, pile, dstBmp);
        this.drawCardCounter(canvas, pile.size() / 2,
                dstBmp.getPosX(), dstBmp.getPosY(), 0.0f, 0.0f, player);
    }

    DrawBitmap getBitmapAreaWasteS() {
        return this.getBitmapAreaWaste(1);
    }

    DrawBitmap getBitmapAreaWasteN() {
        return this.getBitmapAreaWaste(2);
    }

    /**
     * In orientation 1 both waste piles keep scaleX 1.0 and scaleY 0. Otherwise the scale depends
     * on the player, and an unknown player gets 0 on both axes.
     */
    DrawBitmap getBitmapAreaWaste(int player) {
        int orientation = main.getOrientation();
        float scaleX = 1.0f;
        float scaleY = 0f;
        if (orientation != 1) {
            if (player == 1) {
                scaleX = -1.0f;
                scaleY = 1.0f;
            } else if (player == 2) {
                scaleX = -1.0f;
                scaleY = -1.0f;
            } else {
                scaleX = 0f;
            }
        }
        DrawBitmap dstBmp = null;
        if (player == 1) {
            dstBmp = this.getBitmapAreaCard(posWasteSX, posWasteSY, scaleX, scaleY);
        } else if (player == 2) {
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
        if (main.getOrientation() == 1) {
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
        DrawBitmap bmp = null;
        bmp = this.getBitmapAreaCardWithoutRatio(x, this.getMulRatioY(posPeepY), -1.0f, 0.0f);
        return bmp;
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
        DrawBitmap bmp = null;
        bmp = this.getBitmapAreaCardWithoutRatio(x, this.getMulRatioY(posPileY), -1.0f, 0.0f);
        return bmp;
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
        if (direction == 1) {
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
        if (main.engine.getTurn() != 1) {
            return;
        }
        if ((main.engine.getState() == 62) ||
                (main.engine.getState() == 63) ||
                (main.engine.getState() == 46) ||
                (main.engine.getState() == 47) ||
                ((main.engine.getState() == 56) && (main.engine.getTurn() == 1))) {
            main.drawBitmap(canvas, this.bmpCard2, posCardSX, posCardSY);
        }
    }

    /**
     * A winner of 1 uses the south position and a winner of 2 the north one. The plain arrow is
     * drawn first and the player overlay on top of it.
     */
    void drawArrow(Canvas canvas) {
        if (!this.motionTrickArrowFlg) return;
        if (this.motionTrickWinner == 1) {
            main.drawBitmap(canvas, this.bmpBtnArrow, posBtnArrowSX, posBtnArrowSY);
            main.drawBitmap(canvas, this.bmpBtnArrowS, posBtnArrowSX, posBtnArrowSY);
        } else if (this.motionTrickWinner == 2) {
            main.drawBitmap(canvas, this.bmpBtnArrow, posBtnArrowNX, posBtnArrowNY);
            main.drawBitmap(canvas, this.bmpBtnArrowN, posBtnArrowNX, posBtnArrowNY);
        }
    }

    /**
     * Nothing is shown while the score setting is off or the engine state is 0.
     */
    void drawInformation(Canvas canvas) {
        if (!main.settings.getShowScore()) return;

        if (main.engine.getState() == 0) return;

        main.drawBitmap(canvas, this.bmpScoreBoard, posScoreBoardX, posScoreBoardY,
                -1.0f, -1.0f);
        this.drawInformationScore(canvas, 1, main.engine.getTrickScoreS(),
                posScoreBoardX, posScoreBoardY + posScoreNumYS, -1.0f, -1.0f);
        this.drawInformationScore(canvas, 2, main.engine.getTrickScoreN(),
                posScoreBoardX, posScoreBoardY + posScoreNumYN, -1.0f, -1.0f);
    }

    /**
     * The score is clamped to 999 to fit three digit bitmaps.
     */
    void drawInformationScore(Canvas canvas, int player, int score, int x, int y, float scaleX, float scaleY) {
        int l = score;
        if (score >= 1000) l = 999;
        int[] scoreArray = Common.getNumberArray(l);

        if (player == 1) {
            main.drawBitmap(canvas, this.bmpScoreDirectionS, x + posScoreDirectionX, y,
                    scaleX, scaleY);
        } else if (player == 2) {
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
        int delta = 1;
        Card cardList[] = pile.getCardList();
        // 上から6枚だけ描画
        if (cardList.length > 6) {
            i = cardList.length - 6;
        }
        for (; i < cardList.length; i += delta) {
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
}
