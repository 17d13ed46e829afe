package com.game.good.piquet;

import android.app.AlertDialog;
import android.content.res.Configuration;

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

}
