package com.game.good.piquet;

import com.game.good.common.Common;

import java.io.IOException;

/**
 * Network side of the piquet panel. Each netWriteX sends the exact text that the matching netReadX
 * on the other side checks for, so the two must change together.
 */
public class PanelView extends GeneralPanelView {

	int motionSeq;
	/**
	 * Handshake step counter for netServer and netClient. A step only advances once its write is
	 * done or its read got a line.
	 */
	int netInitStage;
	/**
	 * Decrypted resume string from the server. null means a new game is started in
	 * netReadSettings.
	 */
	String netResumingData;
	/**
	 * true only on the server side, set in netWriteSettings; the client clears it in
	 * netReadSettings.
	 */
	boolean netSaveFlg = false;
	/**
	 * 1 on the server and 2 on the client, matching the dealer each side records in the log.
	 */
	int netFirstDealer;

/*-- Network --*/

	// reads the opponent's next message for the current engine state
	boolean doNetRead() {

		// Stays false when no line has arrived yet or the read failed, so the caller can try again
		// later.
		boolean stopReadFlg = false;
		try {

			// Dispatches on engine state. States 3 and 5 both expect an exchange message. A state
			// with no branch reads nothing.
			if (main.engine.getState() == 0)
				stopReadFlg = netReadCut();
			else if (main.engine.getState() == 2)
				stopReadFlg = netReadDeal();
			else if (main.engine.getState() == 3)
				stopReadFlg = netReadExchange();
			else if (main.engine.getState() == 5)
				stopReadFlg = netReadExchange();
			else if (main.engine.getState() == 7)
				stopReadFlg = netReadCarteBlanche2();
			else if (main.engine.getState() == 9)
				stopReadFlg = netReadPeep1();
			else if (main.engine.getState() == 11)
				stopReadFlg = netReadPeep2();
			else if (main.engine.getState() == 13)
				stopReadFlg = netReadExpose();
			else if (main.engine.getState() == 16)
				stopReadFlg = netReadPoint1();
			else if (main.engine.getState() == 17)
				stopReadFlg = netReadPoint2();
			else if (main.engine.getState() == 18)
				stopReadFlg = netReadPoint3();
			else if (main.engine.getState() == 19)
				stopReadFlg = netReadPoint4();
			else if (main.engine.getState() == 20)
				stopReadFlg = netReadPoint5();
			else if (main.engine.getState() == 21)
				stopReadFlg = netReadPoint6();
			else if (main.engine.getState() == 22)
				stopReadFlg = netReadPoint7();
			else if (main.engine.getState() == 23)
				stopReadFlg = netReadPoint8();
			else if (main.engine.getState() == 24)
				stopReadFlg = netReadSequence1();
			else if (main.engine.getState() == 25)
				stopReadFlg = netReadSequence2();
			else if (main.engine.getState() == 26)
				stopReadFlg = netReadSequence3();
			else if (main.engine.getState() == 27)
				stopReadFlg = netReadSequence4();
			else if (main.engine.getState() == 28)
				stopReadFlg = netReadSequence5();
			else if (main.engine.getState() == 29)
				stopReadFlg = netReadSequence6();
			else if (main.engine.getState() == 30)
				stopReadFlg = netReadSequence7();
			else if (main.engine.getState() == 31)
				stopReadFlg = netReadSequence8();
			else if (main.engine.getState() == 32)
				stopReadFlg = netReadSequence9();
			else if (main.engine.getState() == 33)
				stopReadFlg = netReadSequence10();
			else if (main.engine.getState() == 34)
				stopReadFlg = netReadSequenceRepique2();
			else if (main.engine.getState() == 35)
				stopReadFlg = netReadSet1();
			else if (main.engine.getState() == 36)
				stopReadFlg = netReadSet2();
			else if (main.engine.getState() == 37)
				stopReadFlg = netReadSet3();
			else if (main.engine.getState() == 38)
				stopReadFlg = netReadSet4();
			else if (main.engine.getState() == 39)
				stopReadFlg = netReadSet5();
			else if (main.engine.getState() == 40)
				stopReadFlg = netReadSet6();
			else if (main.engine.getState() == 41)
				stopReadFlg = netReadSet7();
			else if (main.engine.getState() == 42)
				stopReadFlg = netReadSet8();
			else if (main.engine.getState() == 43)
				stopReadFlg = netReadSet9();
			else if (main.engine.getState() == 44)
				stopReadFlg = netReadSet10();
			else if (main.engine.getState() == 45)
				stopReadFlg = netReadSetRepique2();
			else if (main.engine.getState() == 46)
				stopReadFlg = netReadFirstTrick1();
			else if (main.engine.getState() == 59)
				stopReadFlg = netReadCarteRougeElder2();
			else if (main.engine.getState() == 48)
				stopReadFlg = netReadYoungerDeclare1();
			else if (main.engine.getState() == 49)
				stopReadFlg = netReadYoungerDeclare2();
			else if (main.engine.getState() == 50)
				stopReadFlg = netReadYoungerDeclare3();
			else if (main.engine.getState() == 51)
				stopReadFlg = netReadYoungerDeclare4();
			else if (main.engine.getState() == 52)
				stopReadFlg = netReadYoungerDeclare5();
			else if (main.engine.getState() == 53)
				stopReadFlg = netReadYoungerDeclare6();
			else if (main.engine.getState() == 54)
				stopReadFlg = netReadYoungerDeclare7();
			else if (main.engine.getState() == 55)
				stopReadFlg = netReadYoungerDeclare8();
			else if (main.engine.getState() == 56)
				stopReadFlg = netReadYoungerDeclare9();
			else if (main.engine.getState() == 57)
				stopReadFlg = netReadYoungerRepiqueSequence2();
			else if (main.engine.getState() == 58)
				stopReadFlg = netReadYoungerRepiqueSet2();
			else if (main.engine.getState() == 60)
				stopReadFlg = netReadCarteRougeYounger2();
			else if (main.engine.getState() == 62)
				stopReadFlg = netReadTrick();
			else if (main.engine.getState() == 61)
				stopReadFlg = netReadElderPique2();

		}
		catch(IOException ex) {
			// A read or protocol error goes to errorNet, and false is returned.
			errorNet();
		}
		return stopReadFlg;

	}

	/**
	 * Server half of the handshake, one step per call. A null read returns without advancing, so
	 * the same step is retried on the next call. The order must mirror netClient, which writes
	 * first at stage 0.
	 */
	void netServer() throws IOException {

		String inStr;
		String stat;

		// A failed protocol check leaves the stage at 0, so the next line is checked again.
		if (netInitStage == 0) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!checkNetProtocolServer(inStr)) {
				return;
			}
			netInitStage++;
		}
		else if (netInitStage == 1) {
			stat = getNetInitText();
			main.net.write(stat);
			netInitStage++;
		}
		else if (netInitStage == 2) {
			inStr = main.net.read();
			if (inStr == null) return;
			netSetName(netGetName(), inStr, true);
			netInitStage++;
		}
		else if (netInitStage == 3) {
			stat = netGetName();
			main.net.write(stat);
			netInitStage++;
		}
		else if (netInitStage == 4) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!inStr.equals("position")) throw new IOException();
			netInitStage++;
		}
		else if (netInitStage == 5) {
			// The server always answers "non-dealer", and netClient rejects any other reply.
			main.net.write("non-dealer");
			netInitStage++;
		}
		else if (netInitStage == 6) {
			// Stage 6 repeats, answering one option query per call until "end options". Each reply
			// is the server's own setting, and the server also stores it as its net setting, so
			// both sides play with the server's options.
			inStr = main.net.read();
			if (inStr == null) return;
			if (inStr.equals("stand pat")) {
				int flg = main.settings.getStandPat() ? 1 : 0;
				main.settings.setNetStandPat(main.settings.getStandPat());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("younger expose")) {
				int flg = main.settings.getYoungerExpose() ? 1 : 0;
				main.settings.setNetYoungerExpose(main.settings.getYoungerExpose());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("elder peep")) {
				int flg = main.settings.getElderPeep() ? 1 : 0;
				main.settings.setNetElderPeep(main.settings.getElderPeep());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("reveal suits")) {
				int flg = main.settings.getRevealSuits() ? 1 : 0;
				main.settings.setNetRevealSuits(main.settings.getRevealSuits());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("rubicon")) {
				int flg = main.settings.getRubicon() ? 1 : 0;
				main.settings.setNetRubicon(main.settings.getRubicon());
				main.net.write(String.valueOf(flg));
			}
			else if (inStr.equals("carte rouge")) {
				int cNum = main.settings.getCarteRouge();
				main.settings.setNetCarteRouge(main.settings.getCarteRouge());
				main.net.write(String.valueOf(cNum));
			}
			else if (inStr.equals("resuming")) {
				String str;
				if (main.net.checkResume()) {
					NetResumeData rData = new NetResumeData(main);
					rData.setData();
					str = rData.getDataString();
					// The resume string is encrypted with the same key that netClient uses to
					// decrypt it.
					str = Common.encrypt(str, "+%*$(!)%*/");
				}
				else {
					main.engine.setFirstCut(1);
					str = "none";
				}
				main.net.write(str);
			}
			else if (inStr.equals("end options")) {
				main.net.write("ok");
				netInitStage++;
			}
			else {
				// An unknown query gets "disable". For "resuming", netClient then keeps its
				// current netResumingData.
				main.net.write("disable");
			}
		}
		else if (netInitStage == 7) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!inStr.equals("ok")) throw new IOException();
			// netInitStage is not advanced here, so another call at this stage would wait for
			// another "ok".
			netWriteSettings();
		}

	}

	/**
	 * Client half of the handshake. It asks for each option in turn and stores the server's answer
	 * as the net setting. A null read returns without advancing.
	 */
	void netClient() throws IOException {

		String inStr;
		String stat;

		if (netInitStage == 0) {
			stat = getNetInitText();
			main.net.write(stat);
			netInitStage++;
		}
		else if (netInitStage == 1) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!checkNetProtocolClient(inStr)) {
				return;
			}
			netInitStage++;
		}
		else if (netInitStage == 2) {
			stat = netGetName();
			main.net.write(stat);
			netInitStage++;
		}
		else if (netInitStage == 3) {
			inStr = main.net.read();
			if (inStr == null) return;
			netSetName(netGetName(), inStr, false);
			netInitStage++;
		}
		else if (netInitStage == 4) {
			main.net.write("position");
			netInitStage++;
		}
		else if (netInitStage == 5) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!inStr.equals("non-dealer")) throw new IOException();
			netInitStage++;
		}
		else if (netInitStage == 6) {
			main.net.write("stand pat");
			netInitStage++;
		}
		else if (netInitStage == 7) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			// Only "1" turns the option on. Any other number turns it off.
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetStandPat(flg);
			netInitStage++;
		}
		else if (netInitStage == 8) {
			main.net.write("younger expose");
			netInitStage++;
		}
		else if (netInitStage == 9) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetYoungerExpose(flg);
			netInitStage++;
		}
		else if (netInitStage == 10) {
			main.net.write("elder peep");
			netInitStage++;
		}
		else if (netInitStage == 11) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetElderPeep(flg);
			netInitStage++;
		}
		else if (netInitStage == 12) {
			main.net.write("reveal suits");
			netInitStage++;
		}
		else if (netInitStage == 13) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetRevealSuits(flg);
			netInitStage++;
		}
		else if (netInitStage == 14) {
			main.net.write("rubicon");
			netInitStage++;
		}
		else if (netInitStage == 15) {
			inStr = main.net.read();
			if (inStr == null) return;
			boolean flg;
			int val = Integer.parseInt(inStr);
			if (val == 1) flg = true;
			else flg = false;
			main.settings.setNetRubicon(flg);
			netInitStage++;
		}
		else if (netInitStage == 16) {
			main.net.write("carte rouge");
			netInitStage++;
		}
		else if (netInitStage == 17) {
			inStr = main.net.read();
			if (inStr == null) return;
			int val = Integer.parseInt(inStr);
			main.settings.setNetCarteRouge(val);
			netInitStage++;
		}
		else if (netInitStage == 18) {
			main.net.write("resuming");
			netInitStage++;
		}
		else if (netInitStage == 19) {
			inStr = main.net.read();
			if (inStr == null) return;
			// The client always takes first cut 2, whatever the server replies.
			main.engine.setFirstCut(2);
			if (inStr.equals("disable")) {
				// the server does not support resuming; keep the current data
			}
			else if (inStr.equals("none")) {
				// "none" clears any earlier resume data, so netReadSettings starts a new game.
				netResumingData = null;
			}
			else {
				String str;
				str = Common.decrypt(inStr, "+%*$(!)%*/");
				netResumingData = str;
			}
			netInitStage++;
		}
		else if (netInitStage == 20) {
			main.net.write("end options");
			netInitStage++;
		}
		else if (netInitStage == 21) {
			inStr = main.net.read();
			if (inStr == null) return;
			if (!inStr.equals("ok")) throw new IOException();
			netInitStage++;
		}
		else if (netInitStage == 22) {
			main.net.write("ok");
			netReadSettings();

		}

	}

	/**
	 * Server finish. With no resume, it starts a new game as dealer 1 with first cut 1 and panel
	 * state 6. With a resume, it continues from the restored think state.
	 */
	void netWriteSettings() throws IOException {

		netSaveFlg = true;
		netFirstDealer = 1;

		if (!main.net.checkResume()) {
			dismissDialog();
			initFlg();
			main.log.initData(main.settings);
			main.log.data.setDealer(1);
			main.log.data.setGameSettings(main.settings);
			main.engine.newgame();
			main.engine.setFirstCut(1);
			state = 6;
			main.net.showConnected();
		}
		else {
			state = getThinkState();
			setTitleBar();
		}

		drawView();

	}

	/**
	 * Client finish. The log is set up before the resume branch, so it starts as dealer 2 even
	 * when the game is resumed.
	 */
	void netReadSettings() throws IOException {

		netSaveFlg = false;
		netFirstDealer = 2;

		main.log.initData(main.settings);
		main.log.data.setDealer(2);
		main.log.data.setGameSettings(main.settings);

		dismissDialog();
		initFlg();
		if (netResumingData == null) {
			main.engine.newgame();
			main.engine.setFirstCut(2);
			state = 5;
			main.net.showConnected();
		}
		else {
			NetResumeData rData = new NetResumeData(main);
			rData.setDataString(netResumingData);
			// The data is loaded as player 2, the local side on the client.
			rData.loadData(2);
			state = getThinkState();
			setTitleBar();
			main.context.setShowBanner(false);
		}

		drawView();

	}

	/**
	 * The whole card layout is sent encrypted, so both sides cut from the same cards.
	 */
	void netWriteCut() throws IOException {
		String dataString = main.engine.getCardLayout().getDataString();
		dataString = Common.encrypt(dataString, "+%*$(!)%*/");
		main.net.write(dataString);
	}

	boolean netReadCut() throws IOException {

		String dataString = main.net.read();
		if (dataString == null) return false;

		setTitleBar();

		dataString = Common.decrypt(dataString, "+%*$(!)%*/");
		// The layout must be set before the state changes and the animation starts.
		main.engine.getCardLayout().setDataString(dataString);

		main.engine.setState(1);
		main.engine.setGameState(1);
		// Reset so the cut animation starts from its first step.
		motionSeq = 0;
		setAnimationCut();
		return true;
	}

	void netWriteDeal() throws IOException {
		String dataString = main.engine.getCardLayout().getDataString();
		dataString = Common.encrypt(dataString, "+%*$(!)%*/");
		main.net.write(dataString);
	}

	boolean netReadDeal() throws IOException {

		String dataString = main.net.read();
		if (dataString == null) return false;

		setTitleBar();

		dataString = Common.decrypt(dataString, "+%*$(!)%*/");
		main.engine.getCardLayout().setDataString(dataString);

		// Reset so the deal animation starts from its first step.
		motionSeq = 0;
		main.engine.setState(2);
		main.engine.setGameState(2);
		setAnimationDeal();
		return true;
	}

	void netWriteExchange(String str) throws IOException {
		main.net.write("exchange#" + str);
	}

	boolean netReadExchange() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// In the exchange states the opponent may declare carte blanche instead of exchanging,
			// so this prefix is accepted here too.
			if (str.startsWith("carte blanche")) {
				clickCarteBlanche1();
				return true;
			}
			else if (!str.startsWith("exchange")) {
				throw new IOException();
			}

			// The -1 limit keeps trailing empty fields. "exchange#" gives ["exchange", ""], so an
			// empty selection is still passed on. With no '#', no selection is set, but
			// clickExchange still runs.
			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				// The opponent's selection is always stored under player 2, on both server and
				// client.
				main.engine.setSelectExchangeString(2, args[1]);
			}

			clickExchange();

			return true;

		}
		catch(NumberFormatException e) {
			// A malformed selection becomes an IOException, so doNetRead handles it like any other
			// protocol error.
			throw new IOException();
		}
	}

	void netWriteCarteBlanche1() throws IOException {
		main.net.write("carte blanche");
	}

	void netWriteCarteBlanche2() throws IOException {
		main.net.write("ok:carte blanche2");
	}

	boolean netReadCarteBlanche2() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:carte blanche2")) throw new IOException();

		clickCarteBlanche2();

		return true;
	}

	void netWritePeep1() throws IOException {
		main.net.write("ok:peep1");
	}

	void netWritePeep1Cancel() throws IOException {
		main.net.write("cancel:peep1");
	}

	boolean netReadPeep1() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		// Either reply is valid here. Anything else is a protocol error.
		if (str.equals("ok:peep1")) clickPeep1();
		else if (str.equals("cancel:peep1")) clickPeepCancel();
		else throw new IOException();

		return true;
	}

	void netWritePeep2() throws IOException {
		main.net.write("ok:peep2");
	}

	boolean netReadPeep2() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:peep2")) throw new IOException();

		clickPeep2();

		return true;
	}

	void netWriteExpose() throws IOException {
		main.net.write("ok:expose");
	}

	void netWriteExposeCancel() throws IOException {
		main.net.write("cancel:expose");
	}

	boolean netReadExpose() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (str.equals("ok:expose")) clickExpose();
		else if (str.equals("cancel:expose")) clickExposeCancel();
		else throw new IOException();

		return true;
	}

	void netWritePoint1(String str) throws IOException {
		main.net.write("pt1#" + str);
	}

	boolean netReadPoint1() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// This is a prefix check, so any text after "pt1" passes it. The selection comes from
			// the field after the first '#'.
			if (!str.startsWith("pt1")) throw new IOException();

			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				main.engine.setSelectPointString(2, args[1]);
			}

			clickPoint1();

			return true;

		}
		catch(NumberFormatException e) {
			throw new IOException();
		}
	}

	void netWritePoint2(String str) throws IOException {
		main.net.write("pt2#" + str);
	}

	boolean netReadPoint2() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// Same framing as netReadPoint1, with the "pt2" prefix.
			if (!str.startsWith("pt2")) throw new IOException();

			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				main.engine.setSelectPointString(2, args[1]);
			}

			clickPoint2();

			return true;

		}
		catch(NumberFormatException e) {
			throw new IOException();
		}
	}

	void netWritePoint3() throws IOException {
		main.net.write("ok:pt3");
	}

	boolean netReadPoint3() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt3")) throw new IOException();

		clickPoint3();

		return true;
	}

	void netWritePoint4() throws IOException {
		main.net.write("ok:pt4");
	}

	boolean netReadPoint4() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt4")) throw new IOException();

		clickPoint4();

		return true;
	}

	void netWritePoint5() throws IOException {
		main.net.write("ok:pt5");
	}

	boolean netReadPoint5() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt5")) throw new IOException();

		clickPoint5();

		return true;
	}

	void netWritePoint6() throws IOException {
		main.net.write("ok:pt6");
	}

	boolean netReadPoint6() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt6")) throw new IOException();

		clickPoint6();

		return true;
	}

	void netWritePoint7() throws IOException {
		main.net.write("ok:pt7");
	}

	boolean netReadPoint7() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt7")) throw new IOException();

		clickPoint7();

		return true;
	}

	void netWritePoint8() throws IOException {
		main.net.write("ok:pt8");
	}

	boolean netReadPoint8() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:pt8")) throw new IOException();

		clickPoint8();

		return true;
	}

	void netWriteSequence1(String str) throws IOException {
		main.net.write("seq1#" + str);
	}

	boolean netReadSequence1() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// Same framing as netReadPoint1, with the "seq1" prefix and a sequence selection.
			if (!str.startsWith("seq1")) throw new IOException();

			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				main.engine.setSelectSequenceString(2, args[1]);
			}

			clickSequence1();

			return true;

		}
		catch(NumberFormatException e) {
			throw new IOException();
		}
	}

	void netWriteSequence2(String str) throws IOException {
		main.net.write("seq2#" + str);
	}

	boolean netReadSequence2() throws IOException {

		try {

			String str = main.net.read();
			if (str == null) return false;
			// Same framing as netReadSequence1, with the "seq2" prefix.
			if (!str.startsWith("seq2")) throw new IOException();

			String[] args = str.split("#", -1);
			if (args.length >= 2) {
				main.engine.setSelectSequenceString(2, args[1]);
			}

			clickSequence2();

			return true;

		}
		catch(NumberFormatException e) {
			throw new IOException();
		}
	}

	void netWriteSequence3() throws IOException {
		main.net.write("ok:seq3");
	}

	boolean netReadSequence3() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:seq3")) throw new IOException();

		clickSequence3();

		return true;
	}

	void netWriteSequence4() throws IOException {
		main.net.write("ok:seq4");
	}

	boolean netReadSequence4() throws IOException {

		String str = main.net.read();
		if (str == null) return false;

		if (!str.equals("ok:seq4")) throw new IOException();

		clickSequence4();

		return true;
	}

	void netWriteSequence5() throws IOException {
		main.net.write("ok:seq5");
	}

}
