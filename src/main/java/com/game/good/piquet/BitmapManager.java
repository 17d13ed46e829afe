/*
 * Loads the images the game draws from the app's drawable resources and keeps each one in a public
 * field for other code to read. Each resource name is a size prefix from getPrefix followed by a
 * base name, and getResId turns that name into a resource id at run time. The constructor fills
 * every field once. The background, menu buttons, card faces, card back and score image depend on
 * user settings, and each of these groups has a public load method that rebuilds only that group
 * and a recycle method for the same fields. recycleAll covers every bitmap field, including the
 * fixed images that only loadBitmap creates.
 */
package com.game.good.piquet;

import android.content.res.Configuration;

/**
 * Every field starts as null, and the arrays start with null slots, until the constructor's
 * loaders run. Each loader reads size, ratios, screen size, orientation and settings from main at
 * the moment it runs, so a reload reflects main's current values rather than those at
 * construction.
 */
public class BitmapManager {

    /**
     * Prefixes returned by getPrefix. Every base name is looked up under the chosen prefix, so an
     * image needs a drawable under each prefix that can be selected, for example s25_btn_ok,
     * s50_btn_ok and s100_btn_ok.
     */
    static final String PREFIX_25 = "s25_";
    static final String PREFIX_50 = "s50_";
    static final String PREFIX_100 = "s100_";
    /**
     * Supplies the size setting, the two scale ratios, width, height, orientation, settings and
     * Android context that every load reads. The constructor assigns it before any loader runs
     * because each loader goes through it.
     */
    Main main;
    /**
     * Null when the background setting is below BACKGROUND_IMAGE1. Otherwise it is sized from
     * main.width and main.height and is rotated in portrait, as loadBackgroundBitmap shows.
     */
    public BasicBitmap  bmpBackground;
    /**
     * This field and the twelve below it are the buttons that loadButtonBitmap chooses by style
     * and size. recycleButton handles exactly these thirteen fields.
     */
    public BasicBitmap  bmpBtnNewgame;
    public BasicBitmap  bmpBtnOpponents;
    public BasicBitmap  bmpBtnOptions;
    public BasicBitmap  bmpBtnQuit;
    public BasicBitmap  bmpBtnOnline;
    public BasicBitmap  bmpBtnRules;
    public BasicBitmap  bmpBtnReplayPlay;
    public BasicBitmap  bmpBtnReplayStop;
    public BasicBitmap  bmpBtnReplayStopDisable;
    public BasicBitmap  bmpBtnReplayBack;
    public BasicBitmap  bmpBtnReplayBackDisable;
    public BasicBitmap  bmpBtnReplayNext;
    public BasicBitmap  bmpBtnReplayNextDisable;
    /**
     * Card faces indexed by [row][column]. The row follows the resource suffix letter s, h, d, c
     * as 0 to 3, and the column is the resource number minus one, so [1][0] comes from a name
     * ending in 01h or 1h. Only loadCardFaceBitmap fills it, and each of its branches assigns all
     * 52 slots.
     */
    public BasicBitmap[][]  bmpCard = new BasicBitmap[4][13];
    /**
     * bmpCard1 through bmpCard7 are loaded once by loadBitmap and do not depend on any setting.
     * recycleAll is the only method that recycles them.
     */
    public BasicBitmap  bmpCard1;
    public BasicBitmap  bmpCard2;
    public BasicBitmap  bmpCard3;
    public BasicBitmap  bmpCard5;
    public BasicBitmap  bmpCard6;
    public BasicBitmap  bmpCard7;
    /**
     * Set by loadCardBackBitmap. If the card-back setting matches none of the sixteen constants,
     * the field keeps its earlier value, which is null on the first load.
     */
    public BasicBitmap  bmpCardBack;
    /**
     * In-game buttons loaded by loadBitmap with ratio scaling. They have no public reload method
     * and no group recycle method.
     */
    public BasicBitmap  bmpBtn1;
    public BasicBitmap  bmpBtn2;
    public BasicBitmap  bmpBtnOK;
    public BasicBitmap  bmpBtnCancel;
    public BasicBitmap  bmpBtnCarteBlanche;
    public BasicBitmap  bmpBtnCarteRouge;
    public BasicBitmap  bmpBtnCut;
    public BasicBitmap  bmpBtnGood;
    public BasicBitmap  bmpBtnNotGood;
    public BasicBitmap  bmpBtnEqual;
    public BasicBitmap  bmpBtnExchange;
    public BasicBitmap  bmpBtnExpose;
    public BasicBitmap  bmpBtnPeep;
    public BasicBitmap  bmpBtnStand;
    public BasicBitmap  bmpBtnReply;
    public BasicBitmap  bmpBtnPass;
    public BasicBitmap  bmpBtnRepique;
    public BasicBitmap  bmpBtnPique;
    /**
     * Index 0 is loaded from btn_one and index 7 from btn_eight, so a value v sits at index v - 1.
     * bmpMsgPointVal uses the same index order.
     */
    public BasicBitmap[]  bmpBtnPointVal = new BasicBitmap[8];
    /**
     * Index 0 is btn_tierce through index 5 btn_huitieme, in the same order as bmpMsgSeqVal.
     */
    public BasicBitmap[]  bmpBtnSeqVal = new BasicBitmap[6];
    /**
     * Index 0 is btn_trio and index 1 is btn_quatorze, matching bmpMsgSetVal.
     */
    public BasicBitmap[]  bmpBtnSetVal = new BasicBitmap[2];
    public BasicBitmap  bmpBtnArrow;
    public BasicBitmap  bmpBtnArrowS;   //Down arrow
    public BasicBitmap  bmpBtnArrowN;   //Up arrow
    public BasicBitmap  bmpBtnReplay;
    /**
     * Message images named by two digits. For example, bmpMsg21 is loaded from msg2_1 and bmpMsg33
     * from msg3_3.
     */
    public BasicBitmap  bmpMsg11;
    public BasicBitmap  bmpMsg12;
    public BasicBitmap  bmpMsg13;
    public BasicBitmap  bmpMsg21;
    public BasicBitmap  bmpMsg22;
    public BasicBitmap  bmpMsg23;
    public BasicBitmap  bmpMsg31;
    public BasicBitmap  bmpMsg32;
    public BasicBitmap  bmpMsg33;
    public BasicBitmap  bmpMsgOK;
    public BasicBitmap  bmpMsgPoint;
    public BasicBitmap  bmpMsgSequences;
    public BasicBitmap  bmpMsgSets;
    public BasicBitmap  bmpMsgGood;
    public BasicBitmap  bmpMsgNotGood;
    public BasicBitmap  bmpMsgEqual;
    public BasicBitmap  bmpMsgColon;
    public BasicBitmap  bmpMsgComma;
    public BasicBitmap  bmpMsgSpace;
    public BasicBitmap  bmpMsgRepique;
    public BasicBitmap  bmpMsgPique;
    public BasicBitmap  bmpMsgCarteBlanche;
    public BasicBitmap  bmpMsgCarteRouge;
    public BasicBitmap  bmpMsgNo;
    public BasicBitmap  bmpMsgNoPoint;
    public BasicBitmap  bmpMsgNoSequences;
    public BasicBitmap  bmpMsgNoSets;
    public BasicBitmap  bmpMsgOf;
    public BasicBitmap  bmpMsgTo;
    public BasicBitmap  bmpMsgA;
    public BasicBitmap  bmpMsgT;
    public BasicBitmap  bmpMsgJ;
    public BasicBitmap  bmpMsgQ;
    public BasicBitmap  bmpMsgK;
    /**
     * Index 0 to 3 load msg_suit_s, msg_suit_h, msg_suit_d and msg_suit_c. This is the same letter
     * order as the rows of bmpCard.
     */
    public BasicBitmap[]  bmpMsgSuit = new BasicBitmap[4];
    /**
     * Index n holds the image named msg_n for n from 0 to 9, so a digit value d selects
     * bmpMsgNum[d].
     */
    public BasicBitmap[]  bmpMsgNum = new BasicBitmap[10];
    public BasicBitmap[]  bmpMsgPointVal = new BasicBitmap[8];
    public BasicBitmap[]  bmpMsgSeqVal = new BasicBitmap[6];
    public BasicBitmap[]  bmpMsgSetVal = new BasicBitmap[2];
    /**
     * Always loaded from score_board1 whatever the score setting is. Only bmpScore follows that
     * setting.
     */
    public BasicBitmap  bmpScoreBoard;
    public BasicBitmap  bmpScoreYounger;
    public BasicBitmap  bmpScoreElder;
    public BasicBitmap  bmpScoreDirectionS;
    public BasicBitmap  bmpScoreDirectionN;
    /**
     * Index n holds score_numN for n from 0 to 9, in the same way as bmpMsgNum.
     */
    public BasicBitmap[]  bmpScoreNum = new BasicBitmap[10];
    /**
     * The only score image that depends on the score setting. loadScoreBitmap sets it and leaves
     * it unchanged when the setting matches none of the three score constants.
     */
    public BasicBitmap  bmpScore;
    /**
     * These four icons are loaded once by loadBitmap and are recycled only by recycleAll.
     */
    public BasicBitmap  bmpIconDisconnect;
    public BasicBitmap  bmpIconWarning;
    public BasicBitmap  bmpIconRematch;
    public BasicBitmap  bmpIconRematchCancel;

    /**
     * Builds every image once. main must be stored first because getPrefix and every loader read
     * through it. A single prefix is computed and passed to all six loaders, so every group at
     * construction comes from the same size set. Each loader writes its own fields, so the order
     * of the loader calls does not change the result.
     */
    public BitmapManager(Main main)
    {
        this.main = main;
        // The prefix is computed here and by each public load method, not kept in a field, so a
        // reload after a size change uses the new prefix for that group.
        String prefix = getPrefix();
        // The fixed images load first. The setting-dependent groups follow and are the only ones
        // that can be rebuilt individually later.
        loadBitmap(prefix);
        loadBackgroundBitmap(prefix);
        loadButtonBitmap(prefix);
        loadCardFaceBitmap(prefix);
        loadCardBackBitmap(prefix);
        loadScoreBitmap(prefix);
    }
    
    /**
     * Rebuilds only bmpBackground from the current size, orientation and background setting. The
     * old object is replaced here without being recycled, so call recycleBackground first if the
     * old background should be recycled.
     */
    public void loadBackground()
    {
        /*****************************************************
         * Load background images
         *****************************************************/
        String prefix = getPrefix();
        loadBackgroundBitmap(prefix);
    }

    /**
     * Rebuilds the thirteen menu and replay buttons from the current style and size settings. The
     * previous objects are overwritten without recycling, and recycleButton is the matching call
     * for the old set.
     */
    public void loadButton()
    {
        /*****************************************************
         * Load button images
         *****************************************************/
        String prefix = getPrefix();
        loadButtonBitmap(prefix);
    }

    /**
     * Replaces all 52 card faces with the set the card face setting selects. Pair it with a prior
     * recycleFace call so the old faces are recycled before the grid is overwritten.
     */
    public void loadCardFace()
    {
        /********************************************************
         * Load card images
         ********************************************************/
        String prefix = getPrefix();
        loadCardFaceBitmap(prefix);
    }

    /**
     * Reloads bmpCardBack for the current card-back setting. If no constant matches, the old back
     * stays in the field, so recycling it first through recycleBack would leave a recycled object
     * in place.
     */
    public void loadCardBack()
    {
        /********************************************************
         * Load card back images
         ********************************************************/
        String prefix = getPrefix();
        loadCardBackBitmap(prefix);
    }

    /**
     * Reloads bmpScore for the current score setting. The other score images, such as the digits
     * and the board, are not touched and keep their original prefix.
     */
    public void loadScore()
    {
        /*****************************************************
         * Load score images
         *****************************************************/
        String prefix = getPrefix();
        loadScoreBitmap(prefix);
    }

    /**
     * Maps main.getSize() to a prefix. 0 gives s25_, 1 gives s50_, and 2 or any other value gives
     * s100_, so an out-of-range size uses the s100_ names instead of failing the lookup.
     */
    public String getPrefix()
    {
        String prefix;
        // The switch uses the raw int from main.getSize(). No range check is made beyond the
        // default label.
        switch (main.getSize()) {
            case 0:
                prefix = PREFIX_25;
                break;
            case 1:
                prefix = PREFIX_50;
                break;
            // case 2 and default share one body. It is the last label, so no break is needed after
            // it.
            case 2:
            default:
                prefix = PREFIX_100;
        }
        return prefix;
    }


    /**
     * Loads the images that no setting chooses between: card images bmpCard1 to bmpCard7, in-game
     * buttons and value buttons, message pieces, score digits, board and markers, and icons. None
     * of the public reload methods calls it, so a size change after construction does not reach
     * these images through them.
     */
    void loadBitmap(String prefix)
    {
        /********************************************************
         * Load misc images
         ********************************************************/
        bmpCard1 = new BasicBitmap(main, getResId(prefix, "card1"),main.getRatioX(),main.getRatioY(),true);
        // The card images here pass a fifth argument, true, to BasicBitmap. The card faces and
        // card backs do the same, and every other image uses the four-argument form.
        bmpCard2 = new BasicBitmap(main, getResId(prefix, "card2"),main.getRatioX(),main.getRatioY(),true);
        bmpCard3 = new BasicBitmap(main, getResId(prefix, "card3"),main.getRatioX(),main.getRatioY(),true);
        bmpCard5 = new BasicBitmap(main, getResId(prefix,"card5"),main.getRatioX(),main.getRatioY(),true);
        bmpCard6 = new BasicBitmap(main, getResId(prefix,"card6"),main.getRatioX(),main.getRatioY(),true);
        bmpCard7 = new BasicBitmap(main, getResId(prefix,"card7"),main.getRatioX(),main.getRatioY(),true);
        /*****************************************************
         *Load dynamic images
         *****************************************************/
        bmpBtn1 = new BasicBitmap(main, getResId(prefix, "btn1"),main.getRatioX(),main.getRatioY());
        // From here to the end of the method every image uses the four-argument constructor scaled
        // by main.getRatioX() and main.getRatioY().
        bmpBtn2 = new BasicBitmap(main, getResId(prefix,"btn2"),main.getRatioX(),main.getRatioY());
        bmpBtnOK = new BasicBitmap(main, getResId(prefix,"btn_ok"),main.getRatioX(),main.getRatioY());
        bmpBtnCancel = new BasicBitmap(main, getResId(prefix,"btn_cancel"),main.getRatioX(),main.getRatioY());
        bmpBtnCarteBlanche = new BasicBitmap(main, getResId(prefix,"btn_carte_blanche"),main.getRatioX(),main.getRatioY());
        bmpBtnCarteRouge = new BasicBitmap(main, getResId(prefix,"btn_carte_rouge"),main.getRatioX(),main.getRatioY());
        bmpBtnCut = new BasicBitmap(main, getResId(prefix,"btn_cut"),main.getRatioX(),main.getRatioY());
        bmpBtnGood = new BasicBitmap(main, getResId(prefix,"btn_good"),main.getRatioX(),main.getRatioY());
        bmpBtnNotGood = new BasicBitmap(main, getResId(prefix,"btn_not_good"),main.getRatioX(),main.getRatioY());
        bmpBtnEqual = new BasicBitmap(main, getResId(prefix,"btn_equal"),main.getRatioX(),main.getRatioY());
        bmpBtnExchange = new BasicBitmap(main, getResId(prefix,"btn_exchange"),main.getRatioX(),main.getRatioY());
        bmpBtnExpose = new BasicBitmap(main, getResId(prefix,"btn_expose"),main.getRatioX(),main.getRatioY());
        bmpBtnPeep = new BasicBitmap(main, getResId(prefix,"btn_peep"),main.getRatioX(),main.getRatioY());
        bmpBtnStand = new BasicBitmap(main, getResId(prefix,"btn_stand"),main.getRatioX(),main.getRatioY());
        bmpBtnReply = new BasicBitmap(main, getResId(prefix,"btn_reply"),main.getRatioX(),main.getRatioY());
        bmpBtnPass = new BasicBitmap(main, getResId(prefix,"btn_pass"),main.getRatioX(),main.getRatioY());
        bmpBtnRepique = new BasicBitmap(main, getResId(prefix,"btn_repique"),main.getRatioX(),main.getRatioY());
        bmpBtnPique = new BasicBitmap(main, getResId(prefix,"btn_pique"),main.getRatioX(),main.getRatioY());

        // The slots are filled by literal index, so names and indices must stay in step. Index 0
        // to 7 correspond to btn_one to btn_eight, and inserting an image means shifting the later
        // ones and growing the array declared in the fields.
        bmpBtnPointVal[0] = new BasicBitmap(main, getResId(prefix,"btn_one"),main.getRatioX(),main.getRatioY());
        bmpBtnPointVal[1] = new BasicBitmap(main, getResId(prefix,"btn_two"),main.getRatioX(),main.getRatioY());
        bmpBtnPointVal[2] = new BasicBitmap(main, getResId(prefix,"btn_three"),main.getRatioX(),main.getRatioY());
        bmpBtnPointVal[3] = new BasicBitmap(main, getResId(prefix,"btn_four"),main.getRatioX(),main.getRatioY());
        bmpBtnPointVal[4] = new BasicBitmap(main, getResId(prefix,"btn_five"),main.getRatioX(),main.getRatioY());
        bmpBtnPointVal[5] = new BasicBitmap(main, getResId(prefix,"btn_six"),main.getRatioX(),main.getRatioY());
        bmpBtnPointVal[6] = new BasicBitmap(main, getResId(prefix,"btn_seven"),main.getRatioX(),main.getRatioY());
        bmpBtnPointVal[7] = new BasicBitmap(main, getResId(prefix,"btn_eight"),main.getRatioX(),main.getRatioY());

        // Six sequence buttons fill exactly the six slots of bmpBtnSeqVal. Adding one requires
        // changing the array size in the field declaration.
        bmpBtnSeqVal[0] = new BasicBitmap(main, getResId(prefix,"btn_tierce"),main.getRatioX(),main.getRatioY());
        bmpBtnSeqVal[1] = new BasicBitmap(main, getResId(prefix,"btn_quart"),main.getRatioX(),main.getRatioY());
        bmpBtnSeqVal[2] = new BasicBitmap(main, getResId(prefix,"btn_quint"),main.getRatioX(),main.getRatioY());
        bmpBtnSeqVal[3] = new BasicBitmap(main, getResId(prefix,"btn_sixieme"),main.getRatioX(),main.getRatioY());
        bmpBtnSeqVal[4] = new BasicBitmap(main, getResId(prefix,"btn_septieme"),main.getRatioX(),main.getRatioY());
        bmpBtnSeqVal[5] = new BasicBitmap(main, getResId(prefix,"btn_huitieme"),main.getRatioX(),main.getRatioY());

        // Two set buttons, which fill bmpBtnSetVal completely.
        bmpBtnSetVal[0] = new BasicBitmap(main, getResId(prefix,"btn_trio"),main.getRatioX(),main.getRatioY());
        bmpBtnSetVal[1] = new BasicBitmap(main, getResId(prefix,"btn_quatorze"),main.getRatioX(),main.getRatioY());

        // The plain arrow plus the two directional arrows, each loaded from its own drawable name.
        bmpBtnArrow = new BasicBitmap(main, getResId(prefix,"btn_arrow"),main.getRatioX(),main.getRatioY());
        bmpBtnArrowS = new BasicBitmap(main, getResId(prefix,"btn_arrow_s"),main.getRatioX(),main.getRatioY());
        bmpBtnArrowN = new BasicBitmap(main, getResId(prefix,"btn_arrow_n"),main.getRatioX(),main.getRatioY());
        bmpBtnReplay = new BasicBitmap(main, getResId(prefix, "btn_replay"),main.getRatioX(),main.getRatioY());
        // Message images start here. They are scaled like the buttons and are recycled only by
        // recycleAll.
        bmpMsg11 = new BasicBitmap(main, getResId(prefix,"msg1_1"),main.getRatioX(),main.getRatioY());
        bmpMsg12 = new BasicBitmap(main, getResId(prefix,"msg1_2"),main.getRatioX(),main.getRatioY());
        bmpMsg13 = new BasicBitmap(main, getResId(prefix,"msg1_3"),main.getRatioX(),main.getRatioY());
        bmpMsg21 = new BasicBitmap(main, getResId(prefix,"msg2_1"),main.getRatioX(),main.getRatioY());
        bmpMsg22 = new BasicBitmap(main, getResId(prefix,"msg2_2"),main.getRatioX(),main.getRatioY());
        bmpMsg23 = new BasicBitmap(main, getResId(prefix,"msg2_3"),main.getRatioX(),main.getRatioY());
        bmpMsg31 = new BasicBitmap(main, getResId(prefix,"msg3_1"),main.getRatioX(),main.getRatioY());
        bmpMsg32 = new BasicBitmap(main, getResId(prefix,"msg3_2"),main.getRatioX(),main.getRatioY());
        bmpMsg33 = new BasicBitmap(main, getResId(prefix,"msg3_3"),main.getRatioX(),main.getRatioY());
        bmpMsgOK = new BasicBitmap(main, getResId(prefix,"msg_ok"),main.getRatioX(),main.getRatioY());
        bmpMsgPoint = new BasicBitmap(main, getResId(prefix,"msg_point"),main.getRatioX(),main.getRatioY());
        bmpMsgSequences = new BasicBitmap(main, getResId(prefix,"msg_sequences"),main.getRatioX(),main.getRatioY());
        bmpMsgSets = new BasicBitmap(main, getResId(prefix,"msg_sets"),main.getRatioX(),main.getRatioY());
        bmpMsgGood = new BasicBitmap(main, getResId(prefix,"msg_good"),main.getRatioX(),main.getRatioY());
        bmpMsgNotGood = new BasicBitmap(main, getResId(prefix,"msg_not_good"),main.getRatioX(),main.getRatioY());
        bmpMsgEqual = new BasicBitmap(main, getResId(prefix,"msg_equal"),main.getRatioX(),main.getRatioY());
        bmpMsgColon = new BasicBitmap(main, getResId(prefix,"msg_colon"),main.getRatioX(),main.getRatioY());
        bmpMsgComma = new BasicBitmap(main, getResId(prefix,"msg_comma"),main.getRatioX(),main.getRatioY());
        bmpMsgSpace = new BasicBitmap(main, getResId(prefix,"msg_space"),main.getRatioX(),main.getRatioY());
        bmpMsgRepique = new BasicBitmap(main, getResId(prefix,"msg_repique"),main.getRatioX(),main.getRatioY());
        bmpMsgPique = new BasicBitmap(main, getResId(prefix,"msg_pique"),main.getRatioX(),main.getRatioY());
        bmpMsgCarteBlanche = new BasicBitmap(main, getResId(prefix,"msg_carte_blanche"),main.getRatioX(),main.getRatioY());
        bmpMsgCarteRouge = new BasicBitmap(main, getResId(prefix,"msg_carte_rouge"),main.getRatioX(),main.getRatioY());
        bmpMsgNo = new BasicBitmap(main, getResId(prefix,"msg_no"),main.getRatioX(),main.getRatioY());
        bmpMsgNoPoint = new BasicBitmap(main, getResId(prefix,"msg_no_point"),main.getRatioX(),main.getRatioY());
        bmpMsgNoSequences = new BasicBitmap(main, getResId(prefix,"msg_no_sequences"),main.getRatioX(),main.getRatioY());
        bmpMsgNoSets= new BasicBitmap(main, getResId(prefix,"msg_no_sets"),main.getRatioX(),main.getRatioY());
        bmpMsgOf = new BasicBitmap(main, getResId(prefix,"msg_of"),main.getRatioX(),main.getRatioY());
        bmpMsgTo = new BasicBitmap(main, getResId(prefix,"msg_to"),main.getRatioX(),main.getRatioY());
        bmpMsgA = new BasicBitmap(main, getResId(prefix,"msg_a"),main.getRatioX(),main.getRatioY());
        bmpMsgT = new BasicBitmap(main, getResId(prefix,"msg_t"),main.getRatioX(),main.getRatioY());
        bmpMsgJ = new BasicBitmap(main, getResId(prefix,"msg_j"),main.getRatioX(),main.getRatioY());
        bmpMsgQ = new BasicBitmap(main, getResId(prefix,"msg_q"),main.getRatioX(),main.getRatioY());
        bmpMsgK = new BasicBitmap(main, getResId(prefix,"msg_k"),main.getRatioX(),main.getRatioY());


        // Uses the same s, h, d, c order as the rows of bmpCard, so one index value picks the
        // matching row and suit image.
        bmpMsgSuit[0] = new BasicBitmap(main, getResId(prefix,"msg_suit_s"),main.getRatioX(),main.getRatioY());
        bmpMsgSuit[1] = new BasicBitmap(main, getResId(prefix,"msg_suit_h"),main.getRatioX(),main.getRatioY());
        bmpMsgSuit[2] = new BasicBitmap(main, getResId(prefix,"msg_suit_d"),main.getRatioX(),main.getRatioY());
        bmpMsgSuit[3] = new BasicBitmap(main, getResId(prefix,"msg_suit_c"),main.getRatioX(),main.getRatioY());

        // The index equals the digit in the resource name, from msg_0 at 0 to msg_9 at 9.
        bmpMsgNum[0] = new BasicBitmap(main, getResId(prefix,"msg_0"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[1] = new BasicBitmap(main, getResId(prefix,"msg_1"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[2] = new BasicBitmap(main, getResId(prefix,"msg_2"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[3] = new BasicBitmap(main, getResId(prefix,"msg_3"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[4] = new BasicBitmap(main, getResId(prefix,"msg_4"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[5] = new BasicBitmap(main, getResId(prefix,"msg_5"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[6] = new BasicBitmap(main, getResId(prefix,"msg_6"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[7] = new BasicBitmap(main, getResId(prefix,"msg_7"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[8] = new BasicBitmap(main, getResId(prefix,"msg_8"),main.getRatioX(),main.getRatioY());
        bmpMsgNum[9] = new BasicBitmap(main, getResId(prefix,"msg_9"),main.getRatioX(),main.getRatioY());

        // Spelled-out value images, from msg_one at index 0 to msg_eight at index 7. For example,
        // msg_three sits at index 2, one below its value.
        bmpMsgPointVal[0] = new BasicBitmap(main, getResId(prefix, "msg_one"),main.getRatioX(),main.getRatioY());
        bmpMsgPointVal[1] = new BasicBitmap(main, getResId(prefix, "msg_two"),main.getRatioX(),main.getRatioY());
        bmpMsgPointVal[2] = new BasicBitmap(main, getResId(prefix,"msg_three"),main.getRatioX(),main.getRatioY());
        bmpMsgPointVal[3] = new BasicBitmap(main, getResId(prefix,"msg_four"),main.getRatioX(),main.getRatioY());
        bmpMsgPointVal[4] = new BasicBitmap(main, getResId(prefix,"msg_five"),main.getRatioX(),main.getRatioY());
        bmpMsgPointVal[5] = new BasicBitmap(main, getResId(prefix,"msg_six"),main.getRatioX(),main.getRatioY());
        bmpMsgPointVal[6] = new BasicBitmap(main, getResId(prefix, "msg_seven"),main.getRatioX(),main.getRatioY());
        bmpMsgPointVal[7] = new BasicBitmap(main, getResId(prefix, "msg_eight"),main.getRatioX(),main.getRatioY());

        // Index 0 to 5 hold msg_tierce to msg_huitieme, in the same order as bmpBtnSeqVal.
        bmpMsgSeqVal[0] = new BasicBitmap(main, getResId(prefix,"msg_tierce"),main.getRatioX(),main.getRatioY());
        bmpMsgSeqVal[1] = new BasicBitmap(main, getResId(prefix,"msg_quart"),main.getRatioX(),main.getRatioY());
        bmpMsgSeqVal[2] = new BasicBitmap(main, getResId(prefix,"msg_quint"),main.getRatioX(),main.getRatioY());
        bmpMsgSeqVal[3] = new BasicBitmap(main, getResId(prefix,"msg_sixieme"),main.getRatioX(),main.getRatioY());
        bmpMsgSeqVal[4] = new BasicBitmap(main, getResId(prefix,"msg_septieme"),main.getRatioX(),main.getRatioY());
        bmpMsgSeqVal[5] = new BasicBitmap(main, getResId(prefix,"msg_huitieme"),main.getRatioX(),main.getRatioY());

        // Index 0 holds msg_trio and index 1 msg_quatorze, in the same order as bmpBtnSetVal.
        bmpMsgSetVal[0] = new BasicBitmap(main, getResId(prefix,"msg_trio"),main.getRatioX(),main.getRatioY());
        bmpMsgSetVal[1] = new BasicBitmap(main, getResId(prefix,"msg_quatorze"),main.getRatioX(),main.getRatioY());

        // Score digits use the same index-equals-digit rule as bmpMsgNum, from score_num0 at 0 to
        // score_num9 at 9.
        bmpScoreNum[0] = new BasicBitmap(main, getResId(prefix,"score_num0"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[1] = new BasicBitmap(main, getResId(prefix,"score_num1"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[2] = new BasicBitmap(main, getResId(prefix,"score_num2"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[3] = new BasicBitmap(main, getResId(prefix,"score_num3"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[4] = new BasicBitmap(main, getResId(prefix,"score_num4"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[5] = new BasicBitmap(main, getResId(prefix,"score_num5"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[6] = new BasicBitmap(main, getResId(prefix,"score_num6"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[7] = new BasicBitmap(main, getResId(prefix,"score_num7"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[8] = new BasicBitmap(main, getResId(prefix,"score_num8"),main.getRatioX(),main.getRatioY());
        bmpScoreNum[9] = new BasicBitmap(main, getResId(prefix,"score_num9"),main.getRatioX(),main.getRatioY());
        // These score images are fixed once here. loadScore does not reload them when the size or
        // score setting changes.
        bmpScoreYounger= new BasicBitmap(main, getResId(prefix,"score_younger"),main.getRatioX(),main.getRatioY());
        bmpScoreElder = new BasicBitmap(main, getResId(prefix,"score_elder"),main.getRatioX(),main.getRatioY());
        // The board always loads score_board1. Only bmpScore varies with the score setting.
        bmpScoreBoard = new BasicBitmap(main, getResId(prefix,"score_board1"),main.getRatioX(),main.getRatioY());
        bmpScoreDirectionS = new BasicBitmap(main, getResId(prefix,"score_direction_s"),main.getRatioX(),main.getRatioY());
        bmpScoreDirectionN = new BasicBitmap(main, getResId(prefix,"score_direction_n"),main.getRatioX(),main.getRatioY());

        // The icons are the last group loaded, and recycleAll recycles them last as well.
        bmpIconDisconnect =  new BasicBitmap(main, getResId(prefix,"icon_disconnect"),main.getRatioX(),main.getRatioY());
        bmpIconWarning = new BasicBitmap(main, getResId(prefix,"icon_warning"),main.getRatioX(),main.getRatioY());
        bmpIconRematch = new BasicBitmap(main, getResId(prefix, "icon_rematch"),main.getRatioX(),main.getRatioY());
        bmpIconRematchCancel = new BasicBitmap(main, getResId(prefix, "icon_rematch_cancel"),main.getRatioX(),main.getRatioY());

    }

    /**
     * Chooses one of five landscape background images from the background setting and sizes it
     * explicitly from main.width and main.height instead of using main's ratio scaling. In
     * portrait the two dimensions are swapped before loading and the finished image is rotated by
     * 90 degrees. For example, in portrait with main.width 720 and main.height 1280, BasicBitmap
     * receives 1280 and 720 as width and height, and the image is rotated afterward.
     */
    void loadBackgroundBitmap(String prefix)
    {
        // These hold the dimensions passed to BasicBitmap, before any rotation.
        int width, height;
        // Every name chosen below ends in _landscape. In portrait the dimensions are therefore
        // given in swapped order and corrected by the rotate call at the end.
        if (main.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            width = main.height;
            height = main.width;
        } else {
            // In landscape, or in any orientation other than portrait, main's width and height are
            // used as they are.
            width = main.width;
            height = main.height;
        }
        // The chain compares the background setting with the five image constants in order. The
        // first equal constant decides the drawable.
        if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE1) {
            bmpBackground = new BasicBitmap(main, getResId(prefix,"background01_landscape"), width, height);
        } else if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE2) {
            bmpBackground = new BasicBitmap(main, getResId(prefix,"background02_landscape"), width, height);
        } else if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE3) {
            bmpBackground = new BasicBitmap(main, getResId(prefix,"background03_landscape"), width, height);
        } else if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE4) {
            bmpBackground = new BasicBitmap(main, getResId(prefix,"background04_landscape"), width, height);
        } else if (main.settings.getBackgroundColor() == GameSettings.BACKGROUND_IMAGE5) {
            bmpBackground = new BasicBitmap(main, getResId(prefix,"background05_landscape"), width, height);
        } else {
            // Fallback: a value at or above BACKGROUND_IMAGE1 that matched none of the five
            // constants still gets background01_landscape. Any lower value gets no image.
            if (main.settings.getBackgroundColor() >= GameSettings.BACKGROUND_IMAGE1) {
                bmpBackground = new BasicBitmap(main, getResId(prefix, "background01_landscape"), width, height);
            } else {
                // Assigned explicitly so that an image from an earlier load does not stay in the
                // field after the setting moves below the image range. recycleBackground and the
                // rotation step both check for this null.
                bmpBackground = null;
            }
        }
        // Rotation is skipped when no image was loaded, so rotate is never called on null.
        if (bmpBackground != null) {
            if (main.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                // The width and height passed to BasicBitmap above describe the image before this
                // 90-degree turn.
                bmpBackground.rotate(90f);
            }
        }
    }

    /**
     * Picks one of four name sets from two settings. The button style adds 2_ after btn_ when it
     * equals BUTTON_IMAGE2, and the button size adds l_ when it equals BUTTON_SIZE_LARGE. For
     * example, style 2 and large at size 0 gives s25_btn_2_l_newgame, while any other style with
     * normal size gives s25_btn_newgame. Every branch assigns the same thirteen fields, so all
     * buttons come from a single set.
     */
    void loadButtonBitmap(String prefix)
    {
        // Any style value other than BUTTON_IMAGE2 falls to the plain btn_ names in the outer
        // else.
        if (main.settings.getButtonImage() == GameSettings.BUTTON_IMAGE2) {
            // Any size value other than BUTTON_SIZE_LARGE selects the normal names, whatever that
            // value is.
            if (main.settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) {
                bmpBtnNewgame = new BasicBitmap(main, getResId(prefix, "btn_2_l_newgame"), main.getRatioX(), main.getRatioY());
                bmpBtnOpponents = new BasicBitmap(main, getResId(prefix, "btn_2_l_opponents"), main.getRatioX(), main.getRatioY());
                bmpBtnOptions = new BasicBitmap(main, getResId(prefix, "btn_2_l_options"), main.getRatioX(), main.getRatioY());
                bmpBtnQuit = new BasicBitmap(main, getResId(prefix, "btn_2_l_quit"), main.getRatioX(), main.getRatioY());
                bmpBtnOnline = new BasicBitmap(main, getResId(prefix, "btn_2_l_online"), main.getRatioX(), main.getRatioY());
                bmpBtnRules = new BasicBitmap(main, getResId(prefix, "btn_2_l_rules"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayPlay = new BasicBitmap(main, getResId(prefix,"btn_2_l_replay_play"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayStop = new BasicBitmap(main, getResId(prefix,"btn_2_l_replay_stop"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayStopDisable = new BasicBitmap(main, getResId(prefix,"btn_2_l_replay_stop_disable"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayBack = new BasicBitmap(main, getResId(prefix,"btn_2_l_replay_back"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayBackDisable = new BasicBitmap(main, getResId(prefix,"btn_2_l_replay_back_disable"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayNext = new BasicBitmap(main, getResId(prefix,"btn_2_l_replay_next"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayNextDisable = new BasicBitmap(main, getResId(prefix,"btn_2_l_replay_next_disable"), main.getRatioX(), main.getRatioY());
            } else {
                // Style 2 at normal size uses the btn_2_ names without l_.
                bmpBtnNewgame = new BasicBitmap(main, getResId(prefix,"btn_2_newgame"), main.getRatioX(), main.getRatioY());
                bmpBtnOpponents = new BasicBitmap(main, getResId(prefix, "btn_2_opponents"), main.getRatioX(), main.getRatioY());
                bmpBtnOptions = new BasicBitmap(main, getResId(prefix, "btn_2_options"), main.getRatioX(), main.getRatioY());
                bmpBtnQuit = new BasicBitmap(main, getResId(prefix,"btn_2_quit"), main.getRatioX(), main.getRatioY());
                bmpBtnOnline = new BasicBitmap(main, getResId(prefix,"btn_2_online"), main.getRatioX(), main.getRatioY());
                bmpBtnRules = new BasicBitmap(main, getResId(prefix,"btn_2_rules"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayPlay = new BasicBitmap(main, getResId(prefix,"btn_2_replay_play"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayStop = new BasicBitmap(main, getResId(prefix,"btn_2_replay_stop"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayStopDisable = new BasicBitmap(main, getResId(prefix,"btn_2_replay_stop_disable"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayBack = new BasicBitmap(main, getResId(prefix,"btn_2_replay_back"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayBackDisable = new BasicBitmap(main, getResId(prefix,"btn_2_replay_back_disable"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayNext = new BasicBitmap(main, getResId(prefix,"btn_2_replay_next"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayNextDisable = new BasicBitmap(main, getResId(prefix,"btn_2_replay_next_disable"), main.getRatioX(), main.getRatioY());
            }
        }else {
            // Plain style uses the same large and normal split, with btn_l_ for large.
            if (main.settings.getButtonSize() == GameSettings.BUTTON_SIZE_LARGE) {
                bmpBtnNewgame = new BasicBitmap(main, getResId(prefix,"btn_l_newgame"), main.getRatioX(), main.getRatioY());
                bmpBtnOpponents = new BasicBitmap(main, getResId(prefix, "btn_l_opponents"), main.getRatioX(), main.getRatioY());
                bmpBtnOptions = new BasicBitmap(main, getResId(prefix, "btn_l_options"), main.getRatioX(), main.getRatioY());
                bmpBtnQuit = new BasicBitmap(main, getResId(prefix, "btn_l_quit"), main.getRatioX(), main.getRatioY());
                bmpBtnOnline = new BasicBitmap(main, getResId(prefix, "btn_l_online"), main.getRatioX(), main.getRatioY());
                bmpBtnRules = new BasicBitmap(main, getResId(prefix, "btn_l_rules"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayPlay = new BasicBitmap(main, getResId(prefix, "btn_l_replay_play"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayStop = new BasicBitmap(main, getResId(prefix, "btn_l_replay_stop"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayStopDisable = new BasicBitmap(main, getResId(prefix, "btn_l_replay_stop_disable"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayBack = new BasicBitmap(main, getResId(prefix, "btn_l_replay_back"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayBackDisable = new BasicBitmap(main, getResId(prefix, "btn_l_replay_back_disable"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayNext = new BasicBitmap(main, getResId(prefix, "btn_l_replay_next"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayNextDisable = new BasicBitmap(main, getResId(prefix, "btn_l_replay_next_disable"), main.getRatioX(), main.getRatioY());
            } else {
                // Plain style at normal size uses the shortest names, btn_ followed by the button
                // name.
                bmpBtnNewgame = new BasicBitmap(main, getResId(prefix,"btn_newgame"), main.getRatioX(), main.getRatioY());
                bmpBtnOpponents = new BasicBitmap(main, getResId(prefix, "btn_opponents"), main.getRatioX(), main.getRatioY());
                bmpBtnOptions = new BasicBitmap(main, getResId(prefix, "btn_options"), main.getRatioX(), main.getRatioY());
                bmpBtnQuit = new BasicBitmap(main, getResId(prefix, "btn_quit"), main.getRatioX(), main.getRatioY());
                bmpBtnOnline = new BasicBitmap(main, getResId(prefix, "btn_online"), main.getRatioX(), main.getRatioY());
                bmpBtnRules = new BasicBitmap(main, getResId(prefix, "btn_rules"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayPlay = new BasicBitmap(main, getResId(prefix,"btn_replay_play"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayStop = new BasicBitmap(main, getResId(prefix,"btn_replay_stop"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayStopDisable = new BasicBitmap(main, getResId(prefix,"btn_replay_stop_disable"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayBack = new BasicBitmap(main, getResId(prefix,"btn_replay_back"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayBackDisable = new BasicBitmap(main, getResId(prefix,"btn_replay_back_disable"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayNext = new BasicBitmap(main, getResId(prefix,"btn_replay_next"), main.getRatioX(), main.getRatioY());
                bmpBtnReplayNextDisable = new BasicBitmap(main, getResId(prefix,"btn_replay_next_disable"), main.getRatioX(), main.getRatioY());
            }
        }
    }

    /**
     * Fills all 52 bmpCard slots from one of four name schemes chosen by the card face setting.
     * Three schemes use two-digit numbers: card2_NNx, card3_NNx and card_p_NNx. The default
     * scheme, cardNx, has no zero padding. Every branch writes every slot, so no faces from an
     * earlier set survive a reload. For example, with CARD_FACE_IMAGE3 and prefix s100_,
     * bmpCard[2][9] loads s100_card3_10d.
     */
    void loadCardFaceBitmap(String prefix)
    {
        // Any setting other than CARD_FACE_IMAGE2, 3 or 4 uses the default set in the final else.
        if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE2) {
            // Rows are written in order 0 to 3 with the letters s, h, d, c. Each row takes the
            // numbers 01 to 13 for columns 0 to 12.
            bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card2_01s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card2_02s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card2_03s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card2_04s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card2_05s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card2_06s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card2_07s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][7] = new BasicBitmap(main, getResId(prefix, "card2_08s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][8] = new BasicBitmap(main, getResId(prefix, "card2_09s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][9] = new BasicBitmap(main, getResId(prefix, "card2_10s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card2_11s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card2_12s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card2_13s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card2_01h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card2_02h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card2_03h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card2_04h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card2_05h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card2_06h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card2_07h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][7] = new BasicBitmap(main, getResId(prefix, "card2_08h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][8] = new BasicBitmap(main, getResId(prefix, "card2_09h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][9] = new BasicBitmap(main, getResId(prefix, "card2_10h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card2_11h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card2_12h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card2_13h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card2_01d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card2_02d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card2_03d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card2_04d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card2_05d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card2_06d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card2_07d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][7] = new BasicBitmap(main, getResId(prefix, "card2_08d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][8] = new BasicBitmap(main, getResId(prefix, "card2_09d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][9] = new BasicBitmap(main, getResId(prefix, "card2_10d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card2_11d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card2_12d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card2_13d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card2_01c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card2_02c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card2_03c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card2_04c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card2_05c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card2_06c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card2_07c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][7] = new BasicBitmap(main, getResId(prefix, "card2_08c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][8] = new BasicBitmap(main, getResId(prefix, "card2_09c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][9] = new BasicBitmap(main, getResId(prefix, "card2_10c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card2_11c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card2_12c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card2_13c"), main.getRatioX(), main.getRatioY(), true);
        } else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE3) {
            // Same layout as the card2_ set with the card3_ stem, so only the stem differs between
            // these two branches.
            bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card3_01s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card3_02s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card3_03s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card3_04s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card3_05s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card3_06s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card3_07s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][7] = new BasicBitmap(main, getResId(prefix, "card3_08s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][8] = new BasicBitmap(main, getResId(prefix, "card3_09s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][9] = new BasicBitmap(main, getResId(prefix, "card3_10s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card3_11s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card3_12s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card3_13s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card3_01h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card3_02h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card3_03h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card3_04h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card3_05h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card3_06h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card3_07h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][7] = new BasicBitmap(main, getResId(prefix, "card3_08h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][8] = new BasicBitmap(main, getResId(prefix, "card3_09h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][9] = new BasicBitmap(main, getResId(prefix, "card3_10h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card3_11h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card3_12h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card3_13h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card3_01d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card3_02d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card3_03d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card3_04d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card3_05d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card3_06d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card3_07d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][7] = new BasicBitmap(main, getResId(prefix, "card3_08d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][8] = new BasicBitmap(main, getResId(prefix, "card3_09d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][9] = new BasicBitmap(main, getResId(prefix, "card3_10d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card3_11d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card3_12d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card3_13d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card3_01c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card3_02c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card3_03c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card3_04c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card3_05c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card3_06c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card3_07c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][7] = new BasicBitmap(main, getResId(prefix, "card3_08c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][8] = new BasicBitmap(main, getResId(prefix, "card3_09c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][9] = new BasicBitmap(main, getResId(prefix, "card3_10c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card3_11c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card3_12c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card3_13c"), main.getRatioX(), main.getRatioY(), true);
        } else if (main.settings.getCardFace() == GameSettings.CARD_FACE_IMAGE4) {
            // The card_p_ set keeps the two-digit numbering and the s, h, d, c row letters.
            bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card_p_01s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card_p_02s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card_p_03s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card_p_04s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card_p_05s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card_p_06s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card_p_07s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][7] = new BasicBitmap(main, getResId(prefix, "card_p_08s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][8] = new BasicBitmap(main, getResId(prefix, "card_p_09s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][9] = new BasicBitmap(main, getResId(prefix, "card_p_10s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card_p_11s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card_p_12s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card_p_13s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card_p_01h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card_p_02h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card_p_03h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card_p_04h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card_p_05h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card_p_06h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card_p_07h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][7] = new BasicBitmap(main, getResId(prefix, "card_p_08h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][8] = new BasicBitmap(main, getResId(prefix, "card_p_09h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][9] = new BasicBitmap(main, getResId(prefix, "card_p_10h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card_p_11h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card_p_12h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card_p_13h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card_p_01d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card_p_02d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card_p_03d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card_p_04d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card_p_05d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card_p_06d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card_p_07d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][7] = new BasicBitmap(main, getResId(prefix, "card_p_08d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][8] = new BasicBitmap(main, getResId(prefix, "card_p_09d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][9] = new BasicBitmap(main, getResId(prefix, "card_p_10d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card_p_11d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card_p_12d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card_p_13d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card_p_01c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card_p_02c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card_p_03c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card_p_04c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card_p_05c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card_p_06c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card_p_07c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][7] = new BasicBitmap(main, getResId(prefix, "card_p_08c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][8] = new BasicBitmap(main, getResId(prefix, "card_p_09c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][9] = new BasicBitmap(main, getResId(prefix, "card_p_10c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card_p_11c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card_p_12c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card_p_13c"), main.getRatioX(), main.getRatioY(), true);
        } else {
            // The default names drop the leading zero: column 0 is card1s and column 9 is card10s,
            // unlike card2_10s in the other sets.
            bmpCard[0][0] = new BasicBitmap(main, getResId(prefix, "card1s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][1] = new BasicBitmap(main, getResId(prefix, "card2s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][2] = new BasicBitmap(main, getResId(prefix, "card3s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][3] = new BasicBitmap(main, getResId(prefix, "card4s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][4] = new BasicBitmap(main, getResId(prefix, "card5s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][5] = new BasicBitmap(main, getResId(prefix, "card6s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][6] = new BasicBitmap(main, getResId(prefix, "card7s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][7] = new BasicBitmap(main, getResId(prefix, "card8s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][8] = new BasicBitmap(main, getResId(prefix, "card9s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][9] = new BasicBitmap(main, getResId(prefix, "card10s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][10] = new BasicBitmap(main, getResId(prefix, "card11s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][11] = new BasicBitmap(main, getResId(prefix, "card12s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[0][12] = new BasicBitmap(main, getResId(prefix, "card13s"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][0] = new BasicBitmap(main, getResId(prefix, "card1h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][1] = new BasicBitmap(main, getResId(prefix, "card2h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][2] = new BasicBitmap(main, getResId(prefix, "card3h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][3] = new BasicBitmap(main, getResId(prefix, "card4h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][4] = new BasicBitmap(main, getResId(prefix, "card5h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][5] = new BasicBitmap(main, getResId(prefix, "card6h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][6] = new BasicBitmap(main, getResId(prefix, "card7h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][7] = new BasicBitmap(main, getResId(prefix, "card8h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][8] = new BasicBitmap(main, getResId(prefix, "card9h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][9] = new BasicBitmap(main, getResId(prefix, "card10h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][10] = new BasicBitmap(main, getResId(prefix, "card11h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][11] = new BasicBitmap(main, getResId(prefix, "card12h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[1][12] = new BasicBitmap(main, getResId(prefix, "card13h"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][0] = new BasicBitmap(main, getResId(prefix, "card1d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][1] = new BasicBitmap(main, getResId(prefix, "card2d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][2] = new BasicBitmap(main, getResId(prefix, "card3d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][3] = new BasicBitmap(main, getResId(prefix, "card4d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][4] = new BasicBitmap(main, getResId(prefix, "card5d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][5] = new BasicBitmap(main, getResId(prefix, "card6d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][6] = new BasicBitmap(main, getResId(prefix, "card7d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][7] = new BasicBitmap(main, getResId(prefix, "card8d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][8] = new BasicBitmap(main, getResId(prefix, "card9d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][9] = new BasicBitmap(main, getResId(prefix, "card10d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][10] = new BasicBitmap(main, getResId(prefix, "card11d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][11] = new BasicBitmap(main, getResId(prefix, "card12d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[2][12] = new BasicBitmap(main, getResId(prefix, "card13d"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][0] = new BasicBitmap(main, getResId(prefix, "card1c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][1] = new BasicBitmap(main, getResId(prefix, "card2c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][2] = new BasicBitmap(main, getResId(prefix, "card3c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][3] = new BasicBitmap(main, getResId(prefix, "card4c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][4] = new BasicBitmap(main, getResId(prefix, "card5c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][5] = new BasicBitmap(main, getResId(prefix, "card6c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][6] = new BasicBitmap(main, getResId(prefix, "card7c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][7] = new BasicBitmap(main, getResId(prefix, "card8c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][8] = new BasicBitmap(main, getResId(prefix, "card9c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][9] = new BasicBitmap(main, getResId(prefix, "card10c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][10] = new BasicBitmap(main, getResId(prefix, "card11c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][11] = new BasicBitmap(main, getResId(prefix, "card12c"), main.getRatioX(), main.getRatioY(), true);
            bmpCard[3][12] = new BasicBitmap(main, getResId(prefix, "card13c"), main.getRatioX(), main.getRatioY(), true);
        }
    }

    /**
     * Maps the card-back setting to back01 through back16, one constant each. There is no final
     * else, so a value that matches none of the sixteen leaves bmpCardBack holding its earlier
     * value, which is null on the first load.
     */
    void loadCardBackBitmap(String prefix)
    {
        // Each test reads getCardBack again, and the first equal constant wins.
        if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE1)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back01"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE2)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back02"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE3)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back03"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE4)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back04"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE5)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back05"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE6)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back06"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE7)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back07"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE8)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back08"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE9)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back09"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE10)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back10"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE11)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back11"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE12)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back12"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE13)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back13"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE14)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back14"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE15)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back15"),main.getRatioX(),main.getRatioY(),true);
        else if (main.settings.getCardBack() == GameSettings.CARD_BACK_IMAGE16)
            bmpCardBack = new BasicBitmap(main, getResId(prefix,"back16"),main.getRatioX(),main.getRatioY(),true);
    }

    /**
     * Maps SCORE_IMAGE1 to SCORE_IMAGE3 to score1 to score3. As with the card back, it keeps the
     * old bmpScore when none match.
     */
    void loadScoreBitmap(String prefix)
    {
        // A score setting outside these three constants loads nothing and does not clear the
        // field.
        if (main.settings.getScoreImage() == GameSettings.SCORE_IMAGE1)
            bmpScore = new BasicBitmap(main, getResId(prefix,"score1"),main.getRatioX(),main.getRatioY());
        else if (main.settings.getScoreImage() == GameSettings.SCORE_IMAGE2)
            bmpScore = new BasicBitmap(main, getResId(prefix,"score2"),main.getRatioX(),main.getRatioY());
        else if (main.settings.getScoreImage() == GameSettings.SCORE_IMAGE3)
            bmpScore = new BasicBitmap(main, getResId(prefix,"score3"),main.getRatioX(),main.getRatioY());
    }

    /**
     * Recycles the current background if there is one. The null check covers the low background
     * setting, where no image was loaded. The field is not cleared, so it still refers to the
     * recycled object until loadBackground replaces it.
     */
    public void recycleBackground()
    {
        if (bmpBackground != null)
            bmpBackground.recycle();
    }

    /**
     * Recycles the thirteen buttons that loadButtonBitmap assigns, each guarded against null in
     * case loading has not run. The fields keep their references afterward, and loadButton
     * replaces them.
     */
    public void recycleButton()
    {
        if (bmpBtnNewgame != null)
            bmpBtnNewgame.recycle();
        if (bmpBtnOpponents != null)
            bmpBtnOpponents.recycle();
        if (bmpBtnOptions != null)
            bmpBtnOptions.recycle();
        if (bmpBtnQuit != null)
            bmpBtnQuit.recycle();
        if (bmpBtnOnline != null)
            bmpBtnOnline.recycle();
        if (bmpBtnRules != null)
            bmpBtnRules.recycle();
        if (bmpBtnReplayPlay != null)
            bmpBtnReplayPlay.recycle();
        if (bmpBtnReplayStop != null)
            bmpBtnReplayStop.recycle();
        if (bmpBtnReplayStopDisable != null)
            bmpBtnReplayStopDisable.recycle();
        if (bmpBtnReplayBack != null)
            bmpBtnReplayBack.recycle();
        if (bmpBtnReplayBackDisable != null)
            bmpBtnReplayBackDisable.recycle();
        if (bmpBtnReplayNext != null)
            bmpBtnReplayNext.recycle();
        if (bmpBtnReplayNextDisable != null)
            bmpBtnReplayNextDisable.recycle();
    }

    /**
     * Walks the whole bmpCard grid, 4 rows of 13. The loop bounds come from the array lengths, so
     * they follow any change to the declared sizes. Null slots are skipped.
     */
    public void recycleFace()
    {
        for (int i = 0; i < bmpCard.length; i++){
            for (int j = 0; j <bmpCard[i].length; j++){
                // A slot is null only if loadCardFaceBitmap has never run, because each of its
                // branches fills every slot.
                if (bmpCard[i][j] != null) {
                    bmpCard[i][j].recycle();
                }
            }
        }
    }

    /**
     * Recycles the card back if one is held. The field keeps the reference, and loadCardBack is
     * the matching reload.
     */
    public void recycleBack()
    {
        if (bmpCardBack != null)
            bmpCardBack.recycle();
    }

    /**
     * Recycles only bmpScore. The score digits, board and markers from loadBitmap are left for
     * recycleAll.
     */
    public void recycleScore()
    {
        if (bmpScore != null)
            bmpScore.recycle();
    }

    /**
     * Recycles every bitmap field, including the fixed images from loadBitmap that no group
     * recycle method covers. It repeats the bodies of the group recycle methods inline instead of
     * calling them, so a field added to a group has to be added there and here. No field is set to
     * null, so each one still refers to its recycled object afterward.
     */
    public void recycleAll()
    {
        // Background first, then the same thirteen buttons that recycleButton handles.
        if (bmpBackground != null)
            bmpBackground.recycle();
        if (bmpBtnNewgame != null)
            bmpBtnNewgame.recycle();
        if (bmpBtnOpponents != null)
            bmpBtnOpponents.recycle();
        if (bmpBtnOptions != null)
            bmpBtnOptions.recycle();
        if (bmpBtnQuit != null)
            bmpBtnQuit.recycle();
        if (bmpBtnOnline != null)
            bmpBtnOnline.recycle();
        if (bmpBtnRules != null)
            bmpBtnRules.recycle();
        if (bmpBtnReplayPlay != null)
            bmpBtnReplayPlay.recycle();
        if (bmpBtnReplayStop != null)
            bmpBtnReplayStop.recycle();
        if (bmpBtnReplayStopDisable != null)
            bmpBtnReplayStopDisable.recycle();
        if (bmpBtnReplayBack != null)
            bmpBtnReplayBack.recycle();
        if (bmpBtnReplayBackDisable != null)
            bmpBtnReplayBackDisable.recycle();
        if (bmpBtnReplayNext != null)
            bmpBtnReplayNext.recycle();
        if (bmpBtnReplayNextDisable != null)
            bmpBtnReplayNextDisable.recycle();

        // Card faces, using the same null-guarded loop as recycleFace.
        for (int i = 0; i < bmpCard.length; i++){
            for (int j = 0; j <bmpCard[i].length; j++){
                if (bmpCard[i][j] != null) {
                    bmpCard[i][j].recycle();
                }
            }
        }
        // Fixed card images that only this method recycles.
        if (bmpCard1 != null)
            bmpCard1.recycle();
        if (bmpCard2 != null)
            bmpCard2.recycle();
        if (bmpCard3 != null)
            bmpCard3.recycle();
        if (bmpCard5 != null)
            bmpCard5.recycle();
        if (bmpCard6 != null)
            bmpCard6.recycle();
        if (bmpCard7 != null)
            bmpCard7.recycle();

        // Card back, then the in-game buttons loaded by loadBitmap.
        if (bmpCardBack != null)
            bmpCardBack.recycle();
        if (bmpBtn1 != null)
            bmpBtn1.recycle();
        if (bmpBtn2 != null)
            bmpBtn2.recycle();
        if (bmpBtnOK != null)
            bmpBtnOK.recycle();
        if (bmpBtnCancel != null)
            bmpBtnCancel.recycle();
        if (bmpBtnCarteBlanche != null)
            bmpBtnCarteBlanche.recycle();
        if (bmpBtnCarteRouge != null)
            bmpBtnCarteRouge.recycle();
        if (bmpBtnCut != null)
            bmpBtnCut.recycle();
        if (bmpBtnGood != null)
            bmpBtnGood.recycle();
        if (bmpBtnNotGood != null)
            bmpBtnNotGood.recycle();
        if (bmpBtnEqual != null)
            bmpBtnEqual.recycle();
        if (bmpBtnExchange != null)
            bmpBtnExchange.recycle();
        if (bmpBtnExpose != null)
            bmpBtnExpose.recycle();
        if (bmpBtnPeep != null)
            bmpBtnPeep.recycle();
        if (bmpBtnStand != null)
            bmpBtnStand.recycle();
        if (bmpBtnReply != null)
            bmpBtnReply.recycle();
        if (bmpBtnPass != null)
            bmpBtnPass.recycle();
        if (bmpBtnRepique != null)
            bmpBtnRepique.recycle();
        if (bmpBtnPique != null)
            bmpBtnPique.recycle();
        // The value button arrays are recycled by looping over their lengths, 8, 6 and 2, each
        // slot guarded against null.
        for (int i = 0; i < bmpBtnPointVal.length; i++){
            if (bmpBtnPointVal[i] != null)
                bmpBtnPointVal[i].recycle();
        }
        for (int i = 0; i < bmpBtnSeqVal.length; i++){
            if (bmpBtnSeqVal[i] != null)
                bmpBtnSeqVal[i].recycle();
        }
        for (int i = 0; i < bmpBtnSetVal.length; i++){
            if (bmpBtnSetVal[i] != null)
                bmpBtnSetVal[i].recycle();
        }
        // Arrow and replay buttons, then the message images in the order loadBitmap loads them.
        if (bmpBtnArrow != null)
            bmpBtnArrow.recycle();
        if (bmpBtnArrowS != null)
            bmpBtnArrowS.recycle();
        if (bmpBtnArrowN != null)
            bmpBtnArrowN.recycle();
        if (bmpBtnReplay != null)
            bmpBtnReplay.recycle();
        if (bmpMsg11 != null)
            bmpMsg11.recycle();
        if (bmpMsg12 != null)
            bmpMsg12.recycle();
        if (bmpMsg13 != null)
            bmpMsg13.recycle();
        if (bmpMsg21 != null)
            bmpMsg21.recycle();
        if (bmpMsg22 != null)
            bmpMsg22.recycle();
        if (bmpMsg23 != null)
            bmpMsg23.recycle();
        if (bmpMsg31 != null)
            bmpMsg31.recycle();
        if (bmpMsg32 != null)
            bmpMsg32.recycle();
        if (bmpMsg33 != null)
            bmpMsg33.recycle();
        if (bmpMsgOK != null)
            bmpMsgOK.recycle();
        if (bmpMsgPoint != null)
            bmpMsgPoint.recycle();
        if (bmpMsgSequences != null)
            bmpMsgSequences.recycle();
        if (bmpMsgSets != null)
            bmpMsgSets.recycle();
        if (bmpMsgGood != null)
            bmpMsgGood.recycle();
        if (bmpMsgNotGood != null)
            bmpMsgNotGood.recycle();
        if (bmpMsgEqual != null)
            bmpMsgEqual.recycle();
        if (bmpMsgColon != null)
            bmpMsgColon.recycle();
        if (bmpMsgComma != null)
            bmpMsgComma.recycle();
        if (bmpMsgSpace != null)
            bmpMsgSpace.recycle();
        if (bmpMsgRepique != null)
            bmpMsgRepique.recycle();
        if (bmpMsgPique != null)
            bmpMsgPique.recycle();
        if (bmpMsgCarteBlanche != null)
            bmpMsgCarteBlanche.recycle();
        if (bmpMsgCarteRouge != null)
            bmpMsgCarteRouge.recycle();
        if (bmpMsgNo != null)
            bmpMsgNo.recycle();
        if (bmpMsgNoPoint != null)
            bmpMsgNoPoint.recycle();
        if (bmpMsgNoSequences != null)
            bmpMsgNoSequences.recycle();
        if (bmpMsgNoSets != null)
            bmpMsgNoSets.recycle();
        if (bmpMsgOf != null)
            bmpMsgOf.recycle();
        if (bmpMsgTo != null)
            bmpMsgTo.recycle();
        if (bmpMsgA != null)
            bmpMsgA.recycle();
        if (bmpMsgT != null)
            bmpMsgT.recycle();
        if (bmpMsgJ != null)
            bmpMsgJ.recycle();
        if (bmpMsgQ != null)
            bmpMsgQ.recycle();
        if (bmpMsgK != null)
            bmpMsgK.recycle();
        // Message arrays: 4 suit images, 10 digits, and 8, 6 and 2 value images.
        for (int i = 0; i < bmpMsgSuit.length; i++){
            if (bmpMsgSuit[i] != null)
                bmpMsgSuit[i].recycle();
        }
        for (int i = 0; i < bmpMsgNum.length; i++){
            if (bmpMsgNum[i] != null)
                bmpMsgNum[i].recycle();
        }
        for (int i = 0; i < bmpMsgPointVal.length; i++){
            if (bmpMsgPointVal[i] != null)
                bmpMsgPointVal[i].recycle();
        }
        for (int i = 0; i < bmpMsgSeqVal.length; i++){
            if (bmpMsgSeqVal[i] != null)
                bmpMsgSeqVal[i].recycle();
        }
        for (int i = 0; i < bmpMsgSetVal.length; i++){
            if (bmpMsgSetVal[i] != null)
                bmpMsgSetVal[i].recycle();
        }
        // The setting-chosen score image, then the fixed score digits and score markers.
        if (bmpScore != null)
            bmpScore.recycle();
        for (int i = 0; i < bmpScoreNum.length; i++){
            if (bmpScoreNum[i] != null)
                bmpScoreNum[i].recycle();
        }
        if (bmpScoreYounger != null)
            bmpScoreYounger.recycle();
        if (bmpScoreElder != null)
            bmpScoreElder.recycle();
        if (bmpScoreBoard != null)
            bmpScoreBoard.recycle();
        if (bmpScoreDirectionS != null)
            bmpScoreDirectionS.recycle();
        if (bmpScoreDirectionN != null)
            bmpScoreDirectionN.recycle();
        // The four icons close the method.
        if (bmpIconDisconnect != null)
            bmpIconDisconnect.recycle();
        if (bmpIconWarning != null)
            bmpIconWarning.recycle();
        if (bmpIconRematch != null)
            bmpIconRematch.recycle();
        if (bmpIconRematchCancel != null)
            bmpIconRematchCancel.recycle();

    }

    /**
     * Builds the drawable name as prefix plus name, so s50_ plus btn_ok gives s50_btn_ok. It then
     * asks Android's Resources.getIdentifier for its id within this app's package under the
     * drawable type. getIdentifier returns 0 when no such drawable exists, so a misspelled or
     * missing name only shows up when BasicBitmap receives 0, not at compile time.
     */
    int getResId(String prefix, String name)
    {
        // This name lookup runs once for every image on every load, and each group reload repeats
        // it for that group's names.
        return main.context.getResources().getIdentifier(prefix + name, "drawable", main.context.getPackageName());
    }
}
