package com.game.good.piquet;

import java.io.IOException;

/**
 * Click handlers for the declaration steps of a hand. Outside replay mode each handler logs the
 * choice. It sends the choice over the network only when turn is 1 and checkNet() holds, and any
 * IOException from those writes ends in errorNet().
 */
public class PanelView extends GeneralPanelView
{
    /**
     * Set by the click handlers before an animation starts: the card and index being moved, the
     * animation step counter, the state to enter next, and the flag set with it.
     */
    Card motionCard;
    int motionCardIndex;
    int motionSeq;
    int motionNextState;
    boolean motionChangeTurn;
    /**
     * Widths passed to setDrawMessage along with the message bitmaps.
     */
    int posMsgWidthLarge;
    int posMsgWidthMedium;
    int posMsgWidthSmall;
    DrawBitmap bmpMsgRepique;
    DrawBitmap bmpMsgCarteRouge;
    DrawBitmap bmpMsgNoSets;
    DrawBitmap bmpMsgGood;
    DrawBitmap bmpMsgNotGood;
    DrawBitmap bmpMsgEqual;

    /*** シーケンスクリック ***/
    void clickSequence9()
    {
        try
        {
            // An invalid selection returns with nothing logged, sent or redrawn.
            if (main.engine.checkValidSequence(main.engine.getSelectSequenceCard()) == false)
                return;

            if (main.context.isReplayMode() == false)
            {
                String msg = main.engine.getSelectSequenceString(main.engine.getTurn());
                main.log.data.addData("d:string",msg);
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSequence9(msg);
            }
            initDrawMessage();
            DrawBitmap[] bmpDrawMsg;
            int drawMsgWidth;
            // With fewer than three sequence cards no message is drawn. The sequence step ends at
            // state 35 and game state 6.
            if (main.engine.getSelectSequenceCount() < 3)
            {
                main.engine.setState(35);
                main.engine.setGameState(6);
                setSelectDataSet(false);	//セットを先にしておく

                forceDrawView();
            }
            else
            {
                // The message bitmaps and their width depend on whether suits are revealed in
                // network play.
                if (main.settings.getNetRevealSuits())
                {
                    bmpDrawMsg = getDrawBitmapSequence3();
                    drawMsgWidth = posMsgWidthLarge;
                }
                else
                {
                    bmpDrawMsg = getDrawBitmapSequence2();
                    drawMsgWidth = posMsgWidthMedium;
                }
                setDrawMessage(bmpDrawMsg,drawMsgWidth);

                motionChangeTurn = true;
                motionNextState = 31;
                // In replay mode, or when younger is 2 and turn is 1, the engine parks in state 15
                // and the message wait runs. Otherwise the wait is exited at once.
                // motionChangeTurn and motionNextState must be set before either call.
                if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
                {
                    main.engine.setState(15);
                    setAnimationMessageWait();
                }
                else
                {
                    exitAnimationMessageWait();
                }

            }
        }
        catch (IOException e)
        {
            errorNet();
        }

    }
    /*** シーケンスクリック ***/
    void clickSequence10()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSequence10();

            setScoreElderSequence();
            initDrawMessage();

            // In replay mode setSequenceAdditionalElder is skipped by short-circuit, and the flow
            // always goes to state 32.
            if (main.context.isReplayMode() || main.engine.setSequenceAdditionalElder())
            {
                main.engine.setState(32);
                setSelectDataSequence(true);
            }
            else
            {
                String msg = main.engine.getSelectStringEmpty();
                main.log.data.addData("d:string",msg);
                // The empty selection goes out through the same netWriteSequence9 call that
                // carries a chosen sequence in clickSequence9.
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSequence9(msg);

                main.engine.setState(35);
                main.engine.setGameState(6);
                setSelectDataSet(false);
            }

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** シーケンスクリック ***/
    void clickSequenceRepique1()
    {
        try
        {
            if (main.context.isReplayMode() == false)
            {
                main.log.data.addData("d:string","repique");
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSequenceRepique1();
            }
            initDrawMessage();
            setDrawMessage(bmpMsgRepique, posMsgWidthSmall);

            motionChangeTurn = true;
            motionNextState = 34;
            if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** シーケンスクリック ***/
    void clickSequenceRepique2()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSequenceRepique2();

            initDrawMessage();
            main.engine.setState(35);
            main.engine.setGameState(6);
            // The elder's pique flag is set before the turn changes and the repique score is
            // applied.
            main.engine.setFlgPiqueElder(true);
            // changeTurn comes before getThinkState so the think state is taken after the switch.
            changeTurn();
            state = getThinkState();
            setScoreElderRepique();

            setSelectDataSet(false);	//セットを先にしておく

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** セットクリック ***/
    void clickSetCard(int index)
    {
        boolean[] flg = main.engine.getSelectSet();
        // Deselecting is always allowed; a card is selected only if the engine accepts it.
        if (flg[index])
            flg[index] = false;
        else
        if (main.engine.checkValidSetCard(index))
            flg[index] = true;

        forceDrawView();
    }
    /*** セットクリック ***/
    void clickSet1()
    {
        try
        {
            if (main.engine.checkValidSet(main.engine.getSelectSetCard()) == false)
                return;

            // The game state is set only after the selection passes validation, and before any
            // network write that can throw.
            main.engine.setGameState(6);
            if (main.context.isReplayMode() == false)
            {
                String msg = main.engine.getSelectSetString(main.engine.getTurn());
                main.log.data.addData("d:string",msg);
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSet1(msg);
            }
            DrawBitmap[] bmpDrawMsg;
            int drawMsgWidth;
            // Unlike the sequence step, fewer than three cards still draws a message, "no sets",
            // and continues to state 36. Both branches use the small width.
            if (main.engine.getSelectSetCount() < 3)
            {
                bmpDrawMsg = new DrawBitmap[]{bmpMsgNoSets};
                drawMsgWidth = this.posMsgWidthSmall;
            }
            else
            {
                bmpDrawMsg = getDrawBitmapSet1();
                drawMsgWidth = posMsgWidthSmall;
            }
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = 36;
            if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet2()
    {
        try
        {
            if (main.engine.checkValidSet(main.engine.getSelectSetCard()) == false)
                return;

            if (main.context.isReplayMode() == false)
            {
                String msg = main.engine.getSelectSetString(main.engine.getTurn());
                main.log.data.addData("d:string",msg);
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSet2(msg);
            }
            int check = main.engine.checkSet();

            DrawBitmap bmp;
            int next;
            if (check == 2)	//OK
            {
                bmp = bmpMsgGood;
                // With suits revealed in network play the flow goes to 40, otherwise to 39. State
                // 40 is also the target of the good result in clickSet4.
                next = main.settings.getNetRevealSuits() ? 40 : 39;
            }
            else if (check == 3)
            {
                bmp = bmpMsgNotGood;
                next = 41;
            }
            else
            {
                bmp = bmpMsgEqual;
                // An equal result with no set cards selected goes to 41, the same state as a
                // result that is not good. With one or more cards selected it goes to 37.
                next = main.engine.getSelectSetCount() != 0 ? 37 : 41;
            }

            initDrawMessage();
            setDrawMessage(bmp, posMsgWidthSmall);

            motionChangeTurn = true;
            motionNextState = next;
            // Unlike most announcements here, this one takes the wait branch when younger is 1
            // rather than 2. Keep that number in step with the engine's player numbering if the
            // flow is reordered.
            if (main.context.isReplayMode() || (main.engine.getYounger() == 1 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** セットクリック ***/
    void clickSet3()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSet3();

            DrawBitmap[] bmpDrawMsg = getDrawBitmapSet2();
            int drawMsgWidth = posMsgWidthMedium;
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = 38;
            if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet4()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSet4();

            int check = main.engine.checkSetDetail();
            DrawBitmap bmp;
            int next;
            if (check == 2)	//OK
            {
                bmp = bmpMsgGood;
                // A good detailed result with revealed suits goes to 40, as in clickSet2. Without
                // revealed suits it goes to 44, not 39.
                next = main.settings.getNetRevealSuits() ? 40 : 44;
            }
            else if (check == 3)
            {
                bmp = bmpMsgNotGood;
                next = 41;
            }
            else
            {
                bmp = bmpMsgEqual;
                // A not-good and an equal detailed result both end in 41, whereas an equal result
                // in clickSet2 can reach 37.
                next = 41;
            }
            initDrawMessage();
            setDrawMessage(bmp, posMsgWidthSmall);

            motionChangeTurn = true;
            motionNextState = next;
            // The wait branch is taken when younger is 1 here, as in clickSet2, not 2 as in the
            // announcing steps.
            if (main.context.isReplayMode() || (main.engine.getYounger() == 1 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet5()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSet5();

            DrawBitmap[] bmpDrawMsg = getDrawBitmapSet2();
            int drawMsgWidth = posMsgWidthMedium;
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = 42;
            if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet6()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSet6();

            DrawBitmap[] bmpDrawMsg = getDrawBitmapSet3();
            int drawMsgWidth = posMsgWidthLarge;
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = 42;
            if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet7()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSet7();

            initDrawMessage();
            // This step ends the set phase directly at state 46 and game state 7 without drawing a
            // message.
            main.engine.setState(46);
            main.engine.setGameState(7);
            initSelectData();
            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet8()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSet8();

            setScoreElderSet();
            initDrawMessage();
            changeTurn();

            // In replay mode setSetAdditionalElder is never called, and the flow always goes to
            // state 43.
            if (main.context.isReplayMode() || main.engine.setSetAdditionalElder())
            {
                main.engine.setState(43);
                setSelectDataSet(true);
            }
            else
            {
                String msg = main.engine.getSelectStringEmpty();
                main.log.data.addData("d:string",msg);
                // The empty selection is sent with netWriteSet9, the same call clickSet9 uses for
                // a chosen set.
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSet9(msg);

                main.engine.setState(46);
                main.engine.setGameState(7);
                initSelectData();
            }
            // The think state is read only after both changeTurn and the engine state change. Keep
            // that order.
            state = getThinkState();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet9()
    {
        try
        {
            if (main.engine.checkValidSet(main.engine.getSelectSetCard()) == false)
                return;

            if (main.context.isReplayMode() == false)
            {
                String msg = main.engine.getSelectSetString(main.engine.getTurn());
                main.log.data.addData("d:string",msg);
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSet9(msg);
            }
            initDrawMessage();
            // Fewer than three set cards ends the step at state 46 and game state 7 with no
            // message.
            if (main.engine.getSelectSetCount() < 3)
            {
                main.engine.setState(46);
                main.engine.setGameState(7);
                initSelectData();

                forceDrawView();
            }
            else
            {
                DrawBitmap[] bmpDrawMsg;
                int drawMsgWidth;
                if (main.settings.getNetRevealSuits())
                {
                    bmpDrawMsg = getDrawBitmapSet3();
                    drawMsgWidth = posMsgWidthLarge;
                }
                else
                {
                    bmpDrawMsg = getDrawBitmapSet2();
                    drawMsgWidth = posMsgWidthMedium;
                }
                setDrawMessage(bmpDrawMsg,drawMsgWidth);

                motionChangeTurn = true;
                motionNextState = 42;
                if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
                {
                    main.engine.setState(15);
                    setAnimationMessageWait();
                }
                else
                {
                    exitAnimationMessageWait();
                }
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSet10()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSet10();

            // Unlike clickSet8, this path neither changes turn nor refreshes the think state.
            setScoreElderSet();
            initDrawMessage();

            if (main.context.isReplayMode() || main.engine.setSetAdditionalElder())
            {
                main.engine.setState(43);
                setSelectDataSet(true);
            }
            else
            {
                String msg = main.engine.getSelectStringEmpty();
                main.log.data.addData("d:string",msg);
                // The empty selection is sent with netWriteSet9, as in clickSet8.
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSet9(msg);

                main.engine.setState(46);
                main.engine.setGameState(7);
                initSelectData();
            }
            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** セットクリック ***/
    void clickSetRepique1()
    {
        try
        {
            if (main.context.isReplayMode() == false)
            {
                main.log.data.addData("d:string","repique");
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteSetRepique1();
            }
            initDrawMessage();
            setDrawMessage(bmpMsgRepique, posMsgWidthSmall);

            motionChangeTurn = true;
            motionNextState = 45;
            if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** セットクリック ***/
    void clickSetRepique2()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteSetRepique2();

            initDrawMessage();
            main.engine.setState(46);
            main.engine.setGameState(7);
            main.engine.setFlgPiqueElder(true);

            initSelectData();
            // changeTurn comes before getThinkState and the repique score, as in
            // clickSequenceRepique2.
            changeTurn();
            state = getThinkState();
            setScoreElderRepique();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** カルトルージュクリック ***/
    void clickCarteRougeElder1()
    {
        try
        {
            if (main.context.isReplayMode() == false)
            {
                main.log.data.addData("d:string","carte_rouge");
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteCarteRougeElder1();
            }
            initDrawMessage();
            setDrawMessage(bmpMsgCarteRouge, posMsgWidthMedium);

            motionChangeTurn = true;
            motionNextState = 59;
            if (main.context.isReplayMode() || (main.engine.getYounger() == 2 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** カルトルージュクリック ***/
    void clickCarteRougeElder2()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteCarteRougeElder2();

            initDrawMessage();
            main.engine.setState(46);
            main.engine.setGameState(7);

            initSelectData();
            changeTurn();
            state = getThinkState();
            // No pique flag is set on this path, unlike the repique paths.
            setScoreElderCarteRouge();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** 最初の手クリック ***/
    void clickFirstTrick1(Card card,int index)
    {
        try
        {
            // The game state moves to 7 before logging and sending, so it is already changed if
            // the network write throws.
            main.engine.setGameState(7);
            if (main.context.isReplayMode() == false)
            {
                // The card is logged by its integer key under "d:int", not as a string like the
                // other choices.
                main.log.data.addData("d:int",card.getKey());
                if (main.engine.getTurn() == 1 && checkNet())
                    netWriteFirstTrick1(card);
            }
            // The first of point, sequence and set whose message value is 3 decides the next state
            // and selection data. If none is 3, the flow goes to 62.
            if (main.engine.getMsgPoint() == 3)
            {
                motionNextState = 48;
                setSelectDataPointDeclare();
            }
            else if (main.engine.getMsgSequence() == 3)
            {
                motionNextState = 50;
                setSelectDataSequenceDeclare(false);
            }
            else if (main.engine.getMsgSet() == 3)
            {
                motionNextState = 53;
                setSelectDataSetDeclare(false);
            }
            else
            {
                motionNextState = 62;
                initSelectData();
            }
            initSelectedCard();

            // The card, its index and a zeroed motionSeq must be in place before
            // setAnimationFirstTrick runs. This handler does not set motionChangeTurn.
            motionCard = card;
            motionCardIndex = index;
            main.engine.setState(47);

            motionSeq = 0;
            setAnimationFirstTrick();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** 宣言クリック ***/
    void clickYoungerDeclare1()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteYoungerDeclare1();

            DrawBitmap[] bmpDrawMsg;
            int drawMsgWidth;
            if (main.settings.getNetRevealSuits())
            {
                bmpDrawMsg = getDrawBitmapPoint3();
                drawMsgWidth = posMsgWidthLarge;
            }
            else
            {
                bmpDrawMsg = getDrawBitmapPoint2();
                // Both branches use the large width here, unlike the sequence messages.
                drawMsgWidth = posMsgWidthLarge;
            }
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = 49;

            // The wait branch is taken when younger is 1 here, not 2 as in the elder's announcing
            // steps.
            if (main.context.isReplayMode() || (main.engine.getYounger() == 1 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** 宣言クリック ***/
    void clickYoungerDeclare2()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteYoungerDeclare2();

            setScoreYoungerPoint();
            initDrawMessage();
            // The turn changes before the next declaration state is chosen. The think state is
            // read after both.
            changeTurn();
            if (main.engine.getMsgSequence() == 3)
            {
                main.engine.setState(50);
                setSelectDataSequenceDeclare(false);
            }
            else if (main.engine.getMsgSet() == 3)
            {
                main.engine.setState(53);
                setSelectDataSetDeclare(false);
            }
            else
            {
                main.engine.setState(56);
                initSelectData();
            }
            state = getThinkState();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }

    /*** 宣言クリック ***/
    void clickYoungerDeclare3()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteYoungerDeclare3();

            DrawBitmap[] bmpDrawMsg;
            int drawMsgWidth;
            if (main.settings.getNetRevealSuits())
            {
                bmpDrawMsg = getDrawBitmapSequence3();
                drawMsgWidth = posMsgWidthLarge;
            }
            else
            {
                bmpDrawMsg = getDrawBitmapSequence2();
                drawMsgWidth = posMsgWidthMedium;
            }
            initDrawMessage();
            setDrawMessage(bmpDrawMsg,drawMsgWidth);

            motionChangeTurn = true;
            motionNextState = 51;

            // The wait branch is taken when younger is 1, matching clickYoungerDeclare1.
            if (main.context.isReplayMode() || (main.engine.getYounger() == 1 && main.engine.getTurn() == 1))
            {
                main.engine.setState(15);
                setAnimationMessageWait();
            }
            else
            {
                exitAnimationMessageWait();
            }
        }
        catch (IOException e)
        {
            errorNet();
        }
    }
    /*** 宣言クリック ***/
    void clickYoungerDeclare4()
    {
        try
        {
            if (main.context.isReplayMode() == false && main.engine.getTurn() == 1 && checkNet())
                netWriteYoungerDeclare4();

            setScoreYoungerSequence();
            initDrawMessage();
            changeTurn();

            // In replay mode setSequenceAdditionalYounger is skipped by short-circuit, and the
            // flow always goes to state 52.
            if (main.context.isReplayMode() || main.engine.setSequenceAdditionalYounger())
            {
                main.engine.setState(52);
                setSelectDataSequenceDeclare(true);
            }
            else
            {
                if (main.engine.getMsgSet() == 3)
                {
                    // Both branches log and send the same empty selection through
                    // netWriteYoungerDeclare5. Only the next state differs, 53 or 56.
                    String msg = main.engine.getSelectStringEmpty();
                    main.log.data.addData("d:string",msg);
                    if (main.engine.getTurn() == 1 && checkNet())
                        netWriteYoungerDeclare5(msg);

                    main.engine.setState(53);
                    setSelectDataSetDeclare(false);
                }
                else
                {
                    String msg = main.engine.getSelectStringEmpty();
                    main.log.data.addData("d:string",msg);
                    if (main.engine.getTurn() == 1 && checkNet())
                        netWriteYoungerDeclare5(msg);

                    main.engine.setState(56);
                    initSelectData();
                }
            }
            state = getThinkState();

            forceDrawView();
        }
        catch (IOException e)
        {
            errorNet();
        }
    }


}
