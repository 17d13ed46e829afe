package com.game.good.piquet;

import java.io.IOException;

public class PanelView extends GeneralPanelView {

    /**
     * These are the display names for net play, set by netSetName; they may carry a "1" or "2"
     * suffix.
     */
    String netPlayerNameN;
    String netPlayerNameS;
    /**
     * This is 1 when this side deals and confirms the cut in net play.
     */
    int netFirstDealer;

    // 受信(シーケンス5)
    boolean netReadSequence5() throws IOException {
        // A null from read() means no message is available yet; returning false lets the caller
        // poll again. Any message other than the exact expected acknowledgement throws
        // IOException, and the other "ok:" readers follow the same rule.
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq5")) throw new IOException();
        clickSequence5();
        return true;
    }

    // 送信(シーケンス6)
    void netWriteSequence6() throws IOException {
        main.net.write("ok:seq6");
    }

    // 受信(シーケンス6)
    boolean netReadSequence6() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq6")) throw new IOException();
        clickSequence6();
        return true;
    }

    // 送信(シーケンス7)
    void netWriteSequence7() throws IOException {
        main.net.write("ok:seq7");
    }

    // 受信(シーケンス7)
    boolean netReadSequence7() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq7")) throw new IOException();
        clickSequence7();
        return true;
    }
    
    // 送信(シーケンス8)
    void netWriteSequence8() throws IOException {
        main.net.write("ok:seq8");
    }

    // 受信(シーケンス8)
    boolean netReadSequence8() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq8")) throw new IOException();
        clickSequence8();
        return true;
    }
    
    // 選択内容を送信(シーケンス9)
    void netWriteSequence9(String actionString) throws IOException {
        // The choice follows a single '#'. The receiver uses only the field after the first '#',
        // so actionString must not contain '#' or its tail is lost.
        main.net.write("seq9#"
                                +actionString);
    }

    // 選択内容を受信(シーケンス9)
    boolean netReadSequence9() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            // This is a prefix match, so any message starting with "seq9" is taken as the choice.
            if (message.startsWith("seq9")) {
                // Limit -1 keeps trailing empty fields, so "seq9#" yields an empty choice string
                // rather than a one-element array. Without any '#', the engine is not updated but
                // clickSequence9 still runs.
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSequenceString(2, items[1]);
                }
                clickSequence9();
                return true;
            } else if (netReadSet1(message)) {
                return true;
            } else {
                throw new IOException();
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
    }
    
    // 送信(シーケンス10)
    void netWriteSequence10() throws IOException {
        main.net.write("ok:seq10");
    }

    // 受信(シーケンス10)
    boolean netReadSequence10() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:seq10")) throw new IOException();
        clickSequence10();
        return true;
    }
    
    // シーケンスのレピークを送信
    void netWriteSequenceRepique1() throws IOException {
        main.net.write("repique:seqr");
    }
    
    // シーケンスのレピークの確認を送信
    void netWriteSequenceRepique2() throws IOException {
        main.net.write("ok:seqr");
    }

    // シーケンスのレピークの確認を受信
    boolean netReadSequenceRepique2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (message.equals("ok:seqr")) {
            clickSequenceRepique2();
        }
        return true;
    }
    
    // 選択内容を送信(セット1)
    void netWriteSet1(String actionString) throws IOException {
        // The set choice travels the same way: one '#', then actionString unchanged.
        main.net.write("set1#"
                        +actionString);
    }

    // 選択内容を受信(セット1)
    boolean netReadSet1() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!netReadSet1(message)) {
            throw new IOException();
        }
        return true;
    }
    
    // 選択内容を受信(セット1)
    // 戻り値: false: 対象外のメッセージ、true: 処理したメッセージ
    boolean netReadSet1(String message) throws IOException {
        try {
            // The exact repique message is checked before the "set1" prefix.
            if (message.equals("repique:seqr")) {
                clickSequenceRepique1();
            } else if (message.startsWith("set1")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSetString(2, items[1]);
                }
                clickSet1();
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }

    // 選択内容を送信(セット2)
    void netWriteSet2(String actionString) throws IOException {
        main.net.write("set2#"
                                +actionString);
    }
    
    // 選択内容を受信(セット2)
    boolean netReadSet2() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            if (message.startsWith("set2")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSetString(2, items[1]);
                }
                clickSet2();
            } else {
                throw new IOException();
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }
    
    // 送信(セット3)
    void netWriteSet3() throws IOException {
        main.net.write("ok:set3");
    }

    // 受信(セット3)
    boolean netReadSet3() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set3")) throw new IOException();
        clickSet3();
        return true;
    }
    
    // 送信(セット4)
    void netWriteSet4() throws IOException {
        main.net.write("ok:set4");
    }

    // 受信(セット4)
    boolean netReadSet4() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set4")) throw new IOException();
        clickSet4();
        return true;
    }
    
    // 送信(セット5)
    void netWriteSet5() throws IOException {
        main.net.write("ok:set5");
    }

    // 受信(セット5)
    boolean netReadSet5() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set5")) throw new IOException();
        clickSet5();
        return true;
    }
    
    // 送信(セット6)
    void netWriteSet6() throws IOException {
        main.net.write("ok:set6");
    }

    // 受信(セット6)
    boolean netReadSet6() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set6")) throw new IOException();
        clickSet6();
        return true;
    }
    
    // 送信(セット7)
    void netWriteSet7() throws IOException {
        main.net.write("ok:set7");
    }

    // 受信(セット7)
    boolean netReadSet7() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set7")) throw new IOException();
        clickSet7();
        return true;
    }
    
    // 送信(セット8)
    void netWriteSet8() throws IOException {
        main.net.write("ok:set8");
    }

    // 受信(セット8)
    boolean netReadSet8() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set8")) throw new IOException();
        clickSet8();
        return true;
    }
    
    // 選択内容を送信(セット9)
    void netWriteSet9(String actionString) throws IOException {
        main.net.write("set9#"
                                +actionString);
    }
    
    // 選択内容を受信(セット9)
    boolean netReadSet9() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            if (message.startsWith("set9")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSetString(2, items[1]);
                }
                clickSet9();
            } else {
                // Here the peer may already have sent a set repique, a carte rouge or its first
                // trick card. The surrounding try also turns a non-numeric card key from that path
                // into IOException.
                if (!netReadFirstTrick1(message)) {
                    throw new IOException();
                }
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }

    // 送信(セット10)
    void netWriteSet10() throws IOException {
        main.net.write("ok:set10");
    }

    // 受信(セット10)
    boolean netReadSet10() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:set10")) throw new IOException();
        clickSet10();
        return true;
    }
    
    // セットのレピークを送信
    void netWriteSetRepique1() throws IOException {
        main.net.write("repique:setr");
    }
    
    // セットのレピークの確認を送信
    void netWriteSetRepique2() throws IOException {
        main.net.write("ok:setr");
    }
    
    // セットのレピークの確認を受信
    boolean netReadSetRepique2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:setr")) throw new IOException();
        clickSetRepique2();
        return true;
    }
    
    // 最初のトリックのカードを送信
    void netWriteFirstTrick1(Card card) throws IOException {
        // Sends the card's key. The receiver parses it with Integer.parseInt, so it must be a
        // decimal integer.
        main.net.write("first trick1#"+card.getKey());
    }

    // 最初のトリックのカードを受信
    boolean netReadFirstTrick1() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!netReadFirstTrick1(message)) {
            throw new IOException();
        }
        return true;
    }
    
    // 最初のトリックのカードを受信
    // 戻り値: false: 対象外のメッセージ、true: 処理したメッセージ
    boolean netReadFirstTrick1(String message) {
        if (message.equals("repique:setr")) {
            clickSetRepique1();
            
        } else if (message.startsWith("carte rouge1")) {
            clickCarteRougeElder1();
            
        } else if (message.startsWith("first trick1")) {
            String[] items = message.split("#", -1);
            if (items.length >= 2) {
                // The peer sends card keys, not hand indexes. The key is mapped to a hand index
                // through the engine before the card is played.
                int key = Integer.parseInt(items[1]);
                int index = main.engine.getHandIndexByKey(key);
                Card card = main.engine.getHandCardByIndex(index);
                clickFirstTrick1(card, index);
            }
            
        } else {
            return false;
        }
        return true;
    }
    
    // カルトルージュを送信(エルダー)
    void netWriteCarteRougeElder1() throws IOException {
        main.net.write("carte rouge1");
    }

    // カルトルージュの確認を送信(エルダー)
    void netWriteCarteRougeElder2() throws IOException {
        main.net.write("ok:carte rouge1");
    }

    // カルトルージュの確認を受信(エルダー)
    boolean netReadCarteRougeElder2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:carte rouge1")) {
            throw new IOException();
        }
        clickCarteRougeElder2();
        return true;
    }
    
    // ヤンガーの宣言1を送信
    void netWriteYoungerDeclare1() throws IOException {
        main.net.write("ok:yd1");
    }
    
    // ヤンガーの宣言1を受信
    boolean netReadYoungerDeclare1() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd1")) {
            throw new IOException();
        }
        clickYoungerDeclare1();
        return true;
    }
    
    // ヤンガーの宣言2を送信
    void netWriteYoungerDeclare2() throws IOException {
        main.net.write("ok:yd2");
    }
    
    // ヤンガーの宣言2を受信
    boolean netReadYoungerDeclare2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd2")) {
            throw new IOException();
        }
        clickYoungerDeclare2();
        return true;
    }
    
    // ヤンガーの宣言3を送信
    void netWriteYoungerDeclare3() throws IOException {
        main.net.write("ok:yd3");
    }
    
    // ヤンガーの宣言3を受信
    boolean netReadYoungerDeclare3() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd3")) {
            throw new IOException();
        }
        clickYoungerDeclare3();
        return true;
    }
    
    // ヤンガーの宣言4を送信
    void netWriteYoungerDeclare4() throws IOException {
        main.net.write("ok:yd4");
    }
    
    // ヤンガーの宣言4を受信
    boolean netReadYoungerDeclare4() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd4")) {
            throw new IOException();
        }
        clickYoungerDeclare4();
        return true;
    }
    
    // シーケンスの選択内容を送信(ヤンガー)
    void netWriteYoungerDeclare5(String actionString) throws IOException {
        main.net.write("yd5#"+actionString);
    }

    // シーケンスの選択内容を受信(ヤンガー)
    boolean netReadYoungerDeclare5() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            if (message.startsWith("yd5")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSequenceString(2, items[1]);
                }
                clickYoungerDeclare5();
            } else if (netReadYoungerDeclare6(message)) {
            } else if (netReadYoungerDeclare9(message)) {
            } else {
                // Reached only when neither helper took the message. The empty branches above mean
                // a helper already acted on it.
                throw new IOException();
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }

    // ヤンガーの宣言6を送信
    void netWriteYoungerDeclare6() throws IOException {
        main.net.write("ok:yd6");
    }
    
    // ヤンガーの宣言6を受信
    boolean netReadYoungerDeclare6() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!netReadYoungerDeclare6(message)) {
            throw new IOException();
        }
        return true;
    }
    
    // ヤンガーの宣言6を受信
    // @return (boolean)true: 処理したメッセージ
    boolean netReadYoungerDeclare6(String message) {
        if (message.equals("ok:yd6")) {
            clickYoungerDeclare6();
        } else if (message.equals("repique:yr sequence")) {
            clickYoungerRepiqueSequence1();
        } else {
            return false;
        }
        return true;
    }

    // ヤンガーの宣言7を送信
    void netWriteYoungerDeclare7() throws IOException {
        main.net.write("ok:yd7");
    }
    
    // ヤンガーの宣言7を受信
    boolean netReadYoungerDeclare7() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yd7")) {
            throw new IOException();
        }
        clickYoungerDeclare7();
        return true;
    }
    
    // セットの選択内容を送信(ヤンガー)
    void netWriteYoungerDeclare8(String actionString) throws IOException {
        main.net.write("yd8#"+actionString);
    }

    // セットの選択内容を受信(ヤンガー)
    boolean netReadYoungerDeclare8() throws IOException {
        try {
            String message = main.net.read();
            if (message == null) return false;
            if (message.startsWith("yd8")) {
                String[] items = message.split("#", -1);
                if (items.length >= 2) {
                    main.engine.setSelectSetString(2, items[1]);
                }
                clickYoungerDeclare8();
            } else if (netReadYoungerDeclare9(message)) {
            } else {
                // Reached only when netReadYoungerDeclare9 did not take the message. The empty
                // branch above means it already acted.
                throw new IOException();
            }
        } catch (NumberFormatException e) {
            throw new IOException();
        }
        return true;
    }

    // ヤンガーの宣言9を送信
    void netWriteYoungerDeclare9() throws IOException {
        main.net.write("ok:yd9");
    }
    
    // ヤンガーの宣言9を受信
    boolean netReadYoungerDeclare9() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!netReadYoungerDeclare9(message)) {
            throw new IOException();
        }
        return true;
    }
    
    // ヤンガーの宣言9を受信
    // @return (boolean)true: 処理したメッセージ
    boolean netReadYoungerDeclare9(String message) throws IOException {
        if (message.equals("ok:yd9")) {
            clickYoungerDeclare9();
        } else if (message.equals("repique:yr set")) {
            clickYoungerRepiqueSet1();
        } else if (message.equals("carte rouge2")) {
            clickCarteRougeYounger1();
        } else if (message.startsWith("trick")) {
            String[] items = message.split("#", -1);
            if (items.length >= 2) {
                int key = Integer.parseInt(items[1]);
                int index = main.engine.getHandIndexByKey(key);
                Card card = main.engine.getHandCardByIndex(index);
                clickTrick(card, index);
            }
        } else {
            return false;
        }
        return true;
    }
    
    // シーケンスのレピークを送信(ヤンガー)
    void netWriteYoungerRepiqueSequence1() throws IOException {
        main.net.write("repique:yr sequence");
    }
    
    // シーケンスのレピークの確認を送信(ヤンガー)
    void netWriteYoungerRepiqueSequence2() throws IOException {
        main.net.write("ok:yr sequence");
    }
    
    // シーケンスのレピークの確認を受信(ヤンガー)
    boolean netReadYoungerRepiqueSequence2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yr sequence")) {
            throw new IOException();
        }
        clickYoungerRepiqueSequence2();
        return true;
    }
    
    // セットのレピークを送信(ヤンガー)
    void netWriteYoungerRepiqueSet1() throws IOException {
        main.net.write("repique:yr set");
    }
    
    // セットのレピークの確認を送信(ヤンガー)
    void netWriteYoungerRepiqueSet2() throws IOException {
        main.net.write("ok:yr set");
    }
    
    // セットのレピークの確認を受信(ヤンガー)
    boolean netReadYoungerRepiqueSet2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:yr set")) {
            throw new IOException();
        }
        clickYoungerRepiqueSet2();
        return true;
    }
    
    // カルトルージュを送信(ヤンガー)
    void netWriteCarteRougeYounger1() throws IOException {
        main.net.write("carte rouge2");
    }

    // カルトルージュの確認を送信(ヤンガー)
    void netWriteCarteRougeYounger2() throws IOException {
        main.net.write("ok:carte rouge2");
    }

    // カルトルージュの確認を受信(ヤンガー)
    boolean netReadCarteRougeYounger2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:carte rouge2")) {
            throw new IOException();
        }
        clickCarteRougeYounger2();
        return true;
    }
    
    // トリックのカードを送信
    void netWriteTrick(Card card) throws IOException {
        main.net.write("trick#"+card.getKey());
    }

    // トリックのカードを受信
    boolean netReadTrick() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (message.startsWith("trick")) {
            String[] items = message.split("#", -1);
            if (items.length >= 2) {
                int key = Integer.parseInt(items[1]);
                int index = main.engine.getHandIndexByKey(key);
                Card card = main.engine.getHandCardByIndex(index);
                clickTrick(card, index);
            }
        } else if (message.equals("pique:trick")) {
            clickElderPique1();
        } else {
            throw new IOException();
        }
        return true;
    }

    // ピークを送信(エルダー)
    void netWriteElderPique1() throws IOException {
        main.net.write("pique:trick");
    }
    
    // ピークの確認を送信
    void netWriteElderPique2() throws IOException {
        main.net.write("ok:trick");
    }

    // ピークの確認を受信
    boolean netReadElderPique2() throws IOException {
        String message = main.net.read();
        if (message == null) return false;
        if (!message.equals("ok:trick")) {
            throw new IOException();
        }
        clickElderPique2();
        return true;
    }
    
    // ネットプレイ時の名前を得る
    String netGetName() {
        if (checkNetOnline()) {
            return main.settings.getOnlineName();
        } else {
            return main.settings.getPlayerName();
        }
    }

    // 同じ名前の場合は番号を付けて区別する
    void netSetName(String nameS, String nameN, boolean isServer) {
        // Both names are cut to max_length_net_name before comparing, so names that differ only
        // beyond that length count as equal and get suffixes.
        int maxLength = main.getResources().getInteger(R.integer.max_length_net_name);
        if (nameS.length() >= maxLength) nameS = nameS.substring(0, maxLength);
        if (nameN.length() >= maxLength) nameN = nameN.substring(0, maxLength);
        // With isServer set, S gets "1" and N gets "2"; otherwise the reverse. If each side passes
        // its own name as S, both agree on who is 1 and who is 2. For example, with both named
        // "Player", the server shows S "Player1" and N "Player2", and the client shows S "Player2"
        // and N "Player1".
        if (nameS.equals(nameN)) {
            if (isServer) {
                // The suffix can make a name one character longer than the limit.
                netPlayerNameS = nameS+"1";
                netPlayerNameN = nameN+"2";
            } else {
                netPlayerNameS = nameS+"2";
                netPlayerNameN = nameN+"1";
            }
        } else {
            netPlayerNameS = nameS;
            netPlayerNameN = nameN;
        }
    }

    //==================================================
    // アニメーション
    //==================================================
    int motionNextState;
    boolean motionChangeTurn;
    /**
     * motionNextState and motionChangeTurn are read only when this wait ends, so they must be set
     * before it finishes.
     */
    void setAnimationMessageWait() {
        drawView();
        setMotionWait(getAnimationSpeedMessage());
        anmManager.init(1, 4);
        startAnimation();
    }
    
    /**
     * Applies motionNextState once the message wait ends. If motionChangeTurn is set the turn
     * passes; while state is 4 the think state is stored in nextState instead of replacing state.
     */
    void exitAnimationMessageWait() {
        main.engine.setState(motionNextState);
        if (motionChangeTurn) {
            changeTurn();
            if (state == 4) {
                nextState = getThinkState();
            } else {
                state = getThinkState();
            }
        }
        // Next states 17, 25 and 36 need their selection data prepared before the forced redraw
        // below.
        if (motionNextState == 17) {
            setSelectDataPoint();
        } else if (motionNextState == 25) {
            setSelectDataSequence(false);
        } else if (motionNextState == 36) {
            setSelectDataSet(false);
        }
        // The redraw comes after state, turn and selection data are updated, so the screen
        // reflects them before the message animation stops.
        forceDrawView();
        anmManager.stop();
    }

    //--------------------------------------------------
    // カットアニメーション

    int motionSeq;

    /**
     * Runs the cut animation in phases set by motionSeq: 0 moves two cards from the pile to the
     * cut areas, 1 flips both, and 2 holds them for getAnimationSpeedCut before exitAnimationCut
     * judges the winner.
     */
    void setAnimationCut() {
        if (motionSeq == 0) {
            initCut();
            CardLayout layout = main.engine.getCardLayout();
            Card[] card = new Card[2];
            DrawBitmap[] db1 = new DrawBitmap[2];
            DrawBitmap[] db2 = new DrawBitmap[2];
            int s = 0, n = 0;
            // When getFirstCut() is 1 the first popped card goes to N (index 0) and the second to
            // S; otherwise S gets the first. The s and n indices also pick the matching target
            // areas below.
            if (main.engine.getFirstCut() == 1) {
                card[n = 0] = layout.pile.popCard();
                card[s = 1] = layout.pile.popCard();
            } else {
                card[s = 0] = layout.pile.popCard();
                card[n = 1] = layout.pile.popCard();
            }
            db1[s] = getBitmapAreaStockPile();
            db2[s] = getBitmapAreaCutS();
            db1[n] = getBitmapAreaStockPile();
            db2[n] = getBitmapAreaCutN();
            setMotionMoveAllTypeC(card, db1, db2, 0);
            main.soundManager.play(2);
            anmManager.init(2, 8);
            
        } else if (motionSeq == 1) {
            CardLayout layout = main.engine.getCardLayout();
            Card[] card = new Card[2];
            DrawBitmap[] db2 = new DrawBitmap[2];
            card[0] = layout.cutS;
            card[1] = layout.cutN;
            db2[0] = getBitmapAreaCutS();
            db2[1] = getBitmapAreaCutN();
            setMotionFlipAll(card, db2, 2);
            anmManager.init(2, 3);

        } else if (motionSeq == 2) {
            drawView();
            setMotionWait(getAnimationSpeedCut());
            anmManager.init(2, 4);
        }
        startAnimation();
    }
    
    void exitAnimationCut() {
        if (motionSeq == 0) {
            CardLayout layout = main.engine.getCardLayout();
            int s = 0, n = 0;
            // This index choice must mirror setAnimationCut, or cutS and cutN receive each other's
            // card.
            if (main.engine.getFirstCut() == 1) {
                n = 0;
                s = 1;
            } else {
                s = 0;
                n = 1;
            }
            layout.cutS = mMoveAllTypeC.card[s];
            layout.cutN = mMoveAllTypeC.card[n];
            motionSeq++;
        
        } else if (motionSeq == 1) {
            main.soundManager.play(1);
            CardLayout layout = main.engine.getCardLayout();
            layout.cutS.setReverse(false);
            layout.cutN.setReverse(false);
            motionSeq++;
                        
        } else if (motionSeq == 2) {
            CardLayout layout = main.engine.getCardLayout();
            
            // カットの勝者判定
            int younger = main.engine.checkCutWinner(layout.cutS, layout.cutN);
            // checkCutWinner returning 3 means the cut decided nothing. Any other value is taken
            // as the younger player, who also gets the first turn.
            if (younger != 3) {
                main.engine.setYounger(younger); // ヤンガーをセット
                main.engine.setTurn(younger); // ヤンガーのターンをセット
                main.engine.countDeal();
                main.engine.setState(2);
                main.engine.setGameState(2);
                if (checkNet()) {
                    // ネットプレイ時，最初のディーラー側のみ配る
                    if (netFirstDealer == 1) {
                        clickDeal();
                    } else {
                        stopAnimation(5);
                    }
                } else {
                    clickDeal();
                }
                return;
            }
            // With no cards left in the pile the cut is handed back for confirmation instead of
            // cutting again. Otherwise both shown cut cards are cleared and the animation restarts
            // at phase 0.
            if (main.engine.layout.pile.size() == 0) {
                if (checkNet()) {
                    // ネットプレイ時，最初のディーラー側のみカットの確認
                    if (netFirstDealer == 1) {
                        clickCut();
                    } else {
                        stopAnimation(5);
                    }
                } else {
                    // 単独プレイ時，カットの確認
                    clickCut();
                }
                return;
            }
            layout.cutS = null;
            layout.cutN = null;
            motionSeq = 0;
            setAnimationCut();
            return;
        }
        // Only phases 0 and 1 reach this call, because every path in phase 2 returns.
        setAnimationCut();
    }

}
