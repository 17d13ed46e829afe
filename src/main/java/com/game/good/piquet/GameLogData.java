/*
 * Holds one game's record: the rule settings it was played with, the result for the two players,
 * and an ordered list of action entries. Each entry is a type tag and a value joined by "=".
 * addData encodes a value by its tag and getValue decodes it back into an object. The same
 * key=value form is used for the header lines: getDataString(String) produces one line per header
 * key. setDataString parses any line, setting a header field or appending an action entry, so a
 * whole file can be fed through it line by line.
 */
package com.game.good.piquet;

import com.game.good.common.Common;

import java.util.ArrayList;

/* ゲーム記録データ */
public class GameLogData {
	// 各データの名称
	static final String DELIM_PARAM = "=";
	/**
	 * Names are joined with a tab, while totals, final scores, ranks and winners use a comma.
	 */
	static final String DELIM_NAME = "\t";
	static final String DELIM_VALUE = ",";
	/**
	 * Header line keys; getKeyList, getDataString(String) and setDataString each list them, so all
	 * three must change together.
	 */
	static final String KEY_LOG_SIZE = "log_size";
	static final String KEY_OPPONENT = "opponent";
	static final String KEY_AI_LEVEL = "ai_level";
	static final String KEY_STAND_PAT = "stand_pat";
	static final String KEY_YOUNGER_EXPOSE = "younger_expose";
	static final String KEY_ELDER_PEEP = "elder_peep";
	static final String KEY_REVEAL_SUITS = "reveal_suits";
	static final String KEY_RUBICON = "rubicon";
	static final String KEY_CARTE_ROUGE = "carte_rouge";
	
	static final String KEY_MAX_DEAL = "max_deal";
	static final String KEY_DEALER = "dealer";
	static final String KEY_DATE = "date";
	static final String KEY_PLAYER_NUMBER = "player_number";
	static final String KEY_NAME_LIST = "name_list";
	static final String KEY_TOTAL_LIST = "total_list";
	static final String KEY_FINAL_SCORE_LIST = "final_score_list";
	static final String KEY_RANK_LIST = "rank_list";
	static final String KEY_WINNER_LIST = "winner_list";
	
	static final String VALUE_DECLARE = "declare";
	static final String VALUE_EXCHANGE = "exchange";
	static final String VALUE_EXPOSE = "expose";
	static final String VALUE_EXPOSE_CANCEL = "expose_cancel";
	static final String VALUE_PEEP = "peep";
	static final String VALUE_PEEP_CANCEL = "peep_cancel";
	static final String VALUE_STAND = "stand";
	static final String VALUE_REPIQUE = "repique";
	static final String VALUE_CARTE_BLANCHE = "carte_blanche";
	static final String VALUE_CARTE_ROUGE = "carte_rouge";
	
	// データの値の保存型
	static final String DATA_NULL = "d:null";
	/**
	 * Type tags of action entries: addData chooses how to encode the value by the tag, and
	 * getValue chooses how to decode it.
	 */
	static final String DATA_LAYOUT = "d:layout";
	static final String DATA_INT = "d:int";
	static final String DATA_BOOL = "d:bool";
	static final String DATA_STRING = "d:string";
	static final String DATA_DEBUG = "d:debug";
	
	/**
	 * Also acts as the recording switch: addData stores nothing while it is 0, its value until
	 * setGameSettings or a loaded log_size line sets it.
	 */
	int logSize;
	int opponent;
	int aiLevel;
	boolean standPat;
	boolean youngerExpose;
	boolean elderPeep;
	boolean revealSuits;
	boolean rubicon;
	int carteRouge;
	
	int maxDeal = 0;
	/**
	 * Starts at GameEngine.NO_PLAYER until a dealer is set.
	 */
	int dealer = GameEngine.NO_PLAYER; // ディーラーの位置
	String date; // プレイ日時
	int playerNumber; // プレイ人数
	/**
	 * Every two-element array here is indexed through getPlayerIndex: 0 is PLAYER_S and 1 is
	 * PLAYER_N.
	 */
	String[] nameList = new String[2]; // 名前一覧 [0]私、[1]相手
	String[] totalList = new String[2]; // 累積得点一覧 [0]私、[1]相手
	String[] finalScoreList = new String[2]; // 最終得点一覧 [0]私、[1]相手
	int[] rankList = new int[2]; // 順位一覧 [0]私、[1]相手
	boolean[] winnerList = new boolean[2]; // 勝者一覧 [0]私、[1]相手
	
	ArrayList<String> dataList; // ログデータリスト
	/**
	 * Fills the arrays with empty strings, 0 and false, so a record saved before the result is
	 * known still writes defined values.
	 */
	public GameLogData() {
		this.maxDeal = 0;
		this.dealer = GameEngine.NO_PLAYER;
		this.date = "";
		this.playerNumber = 0;
		for (int i = 0; i < 2; i++) {
			this.nameList[i] = "";
			this.totalList[i] = "";
			this.finalScoreList[i] = "";
			this.rankList[i] = 0;
			this.winnerList[i] = false;
		}
		this.dataList = new ArrayList<String>();
	}
	/* ゲームログデータの基本設定をセットするメソッド */
	public void setGameSettings(GameSettings gameSettings) {
		// logSize, opponent and aiLevel are copied as plain fields, while each rule goes through
		// its getNet accessor.
		this.logSize = gameSettings.logSize;
		this.opponent = gameSettings.opponent;
		this.aiLevel = gameSettings.aiLevel;
		this.standPat = gameSettings.getNetStandPat();
		this.youngerExpose = gameSettings.getNetYoungerExpose();
		this.elderPeep = gameSettings.getNetElderPeep();
		this.revealSuits = gameSettings.getNetRevealSuits();
		this.rubicon = gameSettings.getNetRubicon();
		this.carteRouge = gameSettings.getNetCarteRouge();
	}
	/* ゲームログデータの基本設定を取得するメソッド */
	public GameSettings getGameSettings(GameSettings gameSettings) {
		// Works on the result of clone(), then overrides the recorded rules, so the caller's other
		// preferences carry over. The stored logSize and opponent are not applied; opponent is
		// always set to OPPONENT_AI.
		gameSettings = gameSettings.clone();
		gameSettings.opponent = GameSettings.OPPONENT_AI;
		gameSettings.aiLevel = this.aiLevel;
		gameSettings.standPat = this.standPat;
		gameSettings.youngerExpose = this.youngerExpose;
		gameSettings.elderPeep = this.elderPeep;
		gameSettings.revealSuits = this.revealSuits;
		gameSettings.rubicon = this.rubicon;
		gameSettings.carteRouge = this.carteRouge;
		// Control mode is forced to CONTROL_TAP2 whatever the caller had.
		gameSettings.control = GameSettings.CONTROL_TAP2;
		// Turns sorting on with SORT_DEC_RANKS_SUITS only when it was disabled; any other sort
		// choice is kept.
		if (gameSettings.autoSort == GameSettings.SORT_DISABLE) {
			gameSettings.autoSort = GameSettings.SORT_DEC_RANKS_SUITS;
		}
		return gameSettings;
	}
	/* 合計ディール回数のセッター */
	public void setMaxDeal(int maxDeal) {
		this.maxDeal = maxDeal;
	}
	/* 合計ディール回数のゲッター */
	public int getMaxDeal() {
		return this.maxDeal;
	}
	/* ディーラーのセッター */
	public void setDealer(int dealer) {
		this.dealer = dealer;
	}
	/* ディーラーのゲッター */
	public int getDealer() {
		return this.dealer;
	}
	/* 日時のセッター */
	public void setDate(String date) {
		this.date = date;
	}
	/* 日時のゲッター */
	public String getDate() {
		return this.date;
	}
	/* プレイ人数のセッター */
	public void setPlayerNumber(int playerNumber) {
		this.playerNumber = playerNumber;
	}
	/* プレイ人数のゲッター */
	public int getPlayerNumber() {
		return this.playerNumber;
	}
	/* 自分の順位のセッター */
	public void setRankS(int rank) {
		int playerIndex = this.getPlayerIndex(GameEngine.PLAYER_S);
		this.rankList[playerIndex] = rank;
	}
	/* 自分の順位のゲッター */
	public int getRankS() {
		int playerIndex = this.getPlayerIndex(GameEngine.PLAYER_S);
		return this.rankList[playerIndex];
	}
	/* 自分の勝敗のセッター */
	public void setWinS(boolean winner) {
		int playerIndex = this.getPlayerIndex(GameEngine.PLAYER_S);
		this.winnerList[playerIndex] = winner;
	}
	/* 自分の勝者のゲッター */
	public boolean getWinS() {
		int playerIndex = this.getPlayerIndex(GameEngine.PLAYER_S);
		return this.winnerList[playerIndex];
	}
	/* プレイヤーの名前のセッター */
	public void setName(int player, String name) {
		int playerIndex = this.getPlayerIndex(player);
		this.nameList[playerIndex] = name;
	}
	/* プレイヤーの名前のゲッター */
	public String getName(int player) {
		int playerIndex = this.getPlayerIndex(player);
		return this.nameList[playerIndex];
	}
	/* プレイヤーの累積得点のセッター */
	public void setTotal(int player, String total) {
		int playerIndex = this.getPlayerIndex(player);
		this.totalList[playerIndex] = total;
	}
	/* プレイヤーの累積得点のゲッター */
	public String getTotal(int player) {
		int playerIndex = this.getPlayerIndex(player);
		return this.totalList[playerIndex];
	}
	/* プレイヤーの最終得点のセッター */
	public void setFinalScore(int player, String finalScore) {
		int playerIndex = this.getPlayerIndex(player);
		this.finalScoreList[playerIndex] = finalScore;
	}
	/* プレイヤーの最終得点のゲッター */
	public String getFinalScore(int player) {
		int playerIndex = this.getPlayerIndex(player);
		return this.finalScoreList[playerIndex];
	}
	/* プレイヤーの順位のセッター */
	public void setRank(int player, int rank) {
		int playerIndex = this.getPlayerIndex(player);
		this.rankList[playerIndex] = rank;
	}
	/* プレイヤーの順位のゲッター */
	public int getRank(int player) {
		int playerIndex = this.getPlayerIndex(player);
		return this.rankList[playerIndex];
	}
	/* プレイヤーの勝敗のセッター */
	public void setWinner(int player, boolean winner) {
		int playerIndex = this.getPlayerIndex(player);
		this.winnerList[playerIndex] = winner;
	}
	/* プレイヤーの勝者のゲッター */
	public boolean getWinner(int player) {
		int playerIndex = this.getPlayerIndex(player);
		return this.winnerList[playerIndex];
	}
	/* ゲームログデータのセッター */
	public void setDataList(ArrayList<String> dataList) {
		this.dataList = dataList;
	}
	/* ゲームログデータのゲッター */
	public ArrayList<String> getDataList() {
		return this.dataList;
	}
	/* データを追加する */
	public void addData(String key, Object value) {
		// The check happens per call, so setGameSettings must run before recording starts.
		if (this.logSize == 0) { // ゲームログ保存をしない場合はリストに保存しない
			return;
		}
		String valueData = "";
		// Example: addData(DATA_INT, 5) appends "d:int=5", and getValue later returns Integer 5.
		// DATA_NULL stores "d:null=" whatever the value.
		if (key.equals(DATA_NULL)) {
			valueData = "";
		} else if (key.equals(DATA_LAYOUT)) {
			valueData = ((CardLayout)value).getDataString();
		} else if (key.equals(DATA_INT)) {
			// The value must be an Integer: another type throws ClassCastException and null throws
			// NullPointerException on unboxing.
			valueData = String.valueOf((int)(Integer)value);
		} else if (key.equals(DATA_BOOL)) {
			valueData = Common.convertBooleanToString((boolean)(Boolean)value);
		} else if (key.equals(DATA_STRING)) {
			valueData = String.valueOf(value);
		} else if (key.equals(DATA_DEBUG)) {
			// A null value throws here; an unrecognised tag falls through with an empty value and
			// is still appended.
			valueData = value.toString();
		}
		this.dataList.add(
				this.getDataString(key, valueData)
				);
	}
	/* データのゲッター */
	public String getData(int index) {

		return this.dataList.get(index);
	}
	/* 記号のゲッター */
	public String getKey(int index) {
		// Decodes the stored string on every call rather than caching it.
		String[] a = this.getDataArray(this.dataList.get(index));
		return a[0];
	}
	/* 値のゲッター */
	public Object getValue(int index) {
		// 戻り値
		Object o = null;
		// 1データ分のデータを配列で取得する
		String[] a = this.getDataArray(this.dataList.get(index));
		// 記号と対応した値を取得する
		String key = a[0];
		String value = a[1];
		// Decodes by tag: null for DATA_NULL, a CardLayout rebuilt from its string, an Integer, a
		// Boolean, or the raw string. An unknown tag also yields null.
		if (key.equals(DATA_NULL)) {
			o = null;
		} else if (key.equals(DATA_LAYOUT)) {
			CardLayout cardLayout = new CardLayout();
			cardLayout.setDataString(value);
			o = cardLayout;
		} else if (key.equals(DATA_INT)) {
			// Integer.valueOf throws NumberFormatException when the stored value is not a decimal
			// integer.
			o = Integer.valueOf(value);
		} else if (key.equals(DATA_BOOL)) {
			o = Common.convertStringToBoolean(value);
		} else if (key.equals(DATA_STRING)) {
			o = value;
		} else if (key.equals(DATA_DEBUG)) {
			o = a[1];
		}
		return o;
	}
	/* 各データの名称配列 */
	public String[] getKeyList() {
		// Sets the order in which GameLog.saveData writes header lines; reading does not depend on
		// order, since setDataString dispatches by key.
		String[] keyList = {
				KEY_LOG_SIZE,
				KEY_OPPONENT,
				KEY_AI_LEVEL,
				KEY_STAND_PAT,
				KEY_YOUNGER_EXPOSE,
				KEY_ELDER_PEEP,
				KEY_REVEAL_SUITS,
				KEY_RUBICON,
				KEY_CARTE_ROUGE,
				KEY_MAX_DEAL,
				KEY_DEALER,
				KEY_DATE,
				KEY_PLAYER_NUMBER,
				KEY_NAME_LIST,
				KEY_TOTAL_LIST,
				KEY_FINAL_SCORE_LIST,
				KEY_RANK_LIST,
				KEY_WINNER_LIST
		};
		return keyList;
	}
	/* 指定の名称のデータ文字列を取得する */
	public String getDataString(String key) {
		String value = "";
		// Example: with maxDeal 6, getDataString(KEY_MAX_DEAL) returns "max_deal=6".
		if (key.equals(KEY_LOG_SIZE)) {
			value = String.valueOf(this.logSize);
		} else if (key.equals(KEY_OPPONENT)) {
			value = String.valueOf(this.opponent);
		} else if (key.equals(KEY_AI_LEVEL)) {
			value = String.valueOf(this.aiLevel);
		} else if (key.equals(KEY_STAND_PAT)) {
			value = Common.convertBooleanToString(this.standPat);
		} else if (key.equals(KEY_YOUNGER_EXPOSE)) {
			value = Common.convertBooleanToString(this.youngerExpose);
		} else if (key.equals(KEY_ELDER_PEEP)) {
			value = Common.convertBooleanToString(this.elderPeep);
		} else if (key.equals(KEY_REVEAL_SUITS)) {
			value = Common.convertBooleanToString(this.revealSuits);
		} else if (key.equals(KEY_RUBICON)) {
			value = Common.convertBooleanToString(this.rubicon);
		} else if (key.equals(KEY_CARTE_ROUGE)) {
			value = String.valueOf(this.carteRouge);
		} else if (key.equals(KEY_MAX_DEAL)) {
			value = String.valueOf(this.maxDeal);
		} else if (key.equals(KEY_DEALER)) {
			value = String.valueOf(this.dealer);
		} else if (key.equals(KEY_DATE)) {
			value =  this.date;
		} else if (key.equals(KEY_PLAYER_NUMBER)) {
			value = String.valueOf(this.playerNumber);
		} else if (key.equals(KEY_NAME_LIST)) {
			// Example: names {"A", "B"} become "A", a tab, then "B" in one value.
			value = Common.joinStringArray(this.nameList, DELIM_NAME);
		} else if (key.equals(KEY_TOTAL_LIST)) {
			value = Common.joinStringArray(this.totalList, DELIM_VALUE);
		} else if (key.equals(KEY_FINAL_SCORE_LIST)) {
			value = Common.joinStringArray(this.finalScoreList, DELIM_VALUE);
		} else if (key.equals(KEY_RANK_LIST)) {
			value = Common.joinIntegerArray(this.rankList, DELIM_VALUE);
		} else if (key.equals(KEY_WINNER_LIST)) {
			value = Common.joinBooleanArray(this.winnerList, DELIM_VALUE);
		}
		// An unknown key falls through with an empty value, giving "key=".
		return getDataString(key, value);
	}
	/* 各データの文字列フォーマットを作るメソッド */
	public String getDataString(String key, String value) {
		// The key must not contain DELIM_PARAM, or the first "=" no longer separates key from
		// value.
		return key + DELIM_PARAM + value;
	}
	/* 各データの文字列をセットするメソッド */
	public void setDataString(String dataString) {
		// 1データ分のデータを配列で取得する
		String[] a = this.getDataArray(dataString);
		// 記号と対応した値を取得する
		String key = a[0];
		String value = a[1];
		// Number fields use Integer.parseInt; a bad value throws NumberFormatException, which is
		// not an IOException, so it escapes GameLog.getGameLogData's catches.
		if (key.equals(KEY_LOG_SIZE)) {
			this.logSize = Integer.parseInt(value);
		} else if (key.equals(KEY_OPPONENT)) {
			this.opponent = Integer.parseInt(value);
		} else if (key.equals(KEY_AI_LEVEL)) {
			this.aiLevel = Integer.parseInt(value);
		} else if (key.equals(KEY_STAND_PAT)) {
			this.standPat = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_YOUNGER_EXPOSE)) {
			this.youngerExpose = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_ELDER_PEEP)) {
			this.elderPeep = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_REVEAL_SUITS)) {
			this.revealSuits = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_RUBICON)) {
			this.rubicon = Common.convertStringToBoolean(value);
		} else if (key.equals(KEY_CARTE_ROUGE)) {
			this.carteRouge = Integer.parseInt(value);
		} else if (key.equals(KEY_MAX_DEAL)) {
			this.maxDeal = Integer.parseInt(value);
		} else if (key.equals(KEY_DEALER)) {
			this.dealer = Integer.parseInt(value);
		} else if (key.equals(KEY_DATE)) {
			this.date = value;
		} else if (key.equals(KEY_PLAYER_NUMBER)) {
			this.playerNumber = Integer.parseInt(value);
		} else if (key.equals(KEY_NAME_LIST)) {
			// The limit -1 keeps trailing empty fields. For example, two empty names saved as a
			// lone tab split back into {"", ""}, so the array keeps length 2.
			this.nameList = value.split(DELIM_NAME, -1);
		} else if (key.equals(KEY_TOTAL_LIST)) {
			this.totalList = value.split(DELIM_VALUE, -1);
		} else if (key.equals(KEY_FINAL_SCORE_LIST)) {
			this.finalScoreList = value.split(DELIM_VALUE, -1);
		} else if (key.equals(KEY_RANK_LIST)) {
			this.rankList = Common.splitToIntegerArray(value, DELIM_VALUE);
		} else if (key.equals(KEY_WINNER_LIST)) {
			this.winnerList = Common.splitToBooleanArray(value, DELIM_VALUE);
		} else if (key.equals(DATA_NULL) || key.equals(DATA_LAYOUT) || key.equals(DATA_INT) || key.equals(DATA_BOOL) || key.equals(DATA_STRING)) {
			this.dataList.add(dataString);
		}
	}
	/* 1データ分のデータを配列で取得する。記号と値に分ける */
	public String[] getDataArray(String dataString) {
		// Every caller reads element 0 as the key and element 1 as the value.
		return Common.splitString(dataString, DELIM_PARAM, 1);
	}
	/* プレイヤーのリストのインデックスを取得する */
	int getPlayerIndex(int player) {
		// Only PLAYER_S and PLAYER_N map to a slot; any other player gives -1, and the array
		// access that follows throws ArrayIndexOutOfBoundsException.
		int playerIndex = -1;
		switch (player) {
		case GameEngine.PLAYER_S:
			playerIndex = 0;
			break;
		case GameEngine.PLAYER_N:
			playerIndex = 1;
			break;
		}
		return playerIndex;
	}
}
