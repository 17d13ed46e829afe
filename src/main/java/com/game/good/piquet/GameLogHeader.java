/*
 * One line of the game log index: date, win flag, rank and data file name, written and parsed as
 * four tab-separated fields in that order.
 */
package com.game.good.piquet;

import com.game.good.common.Common;

/* ゲーム記録ヘッダ */
public class GameLogHeader {
	/* 変数 */
	String date; // ゲーム日付
	boolean winner; // 勝敗 true:勝ち false:負け
	int rank; // ランク
	String fileName; // ファイル名
	/* ヘッダ区切り文字 */
	static final String DELIM = "\t";
	/* ゲッター・セッター */
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return this.date;
	}
	public void setWinner(boolean winner) {
		this.winner = winner;
	}
	public boolean getWinner() {
		return this.winner;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getRank() {
		return this.rank;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileName() {
		return this.fileName;
	}
	/* ゲーム記録ヘッダの内容をセットする */
	public void setDataString(String dataString) {
		// ゲーム記録ヘッダを文字列配列で取得する
		String[] headerItems = dataString.split(DELIM, -1);
		// ゲーム記録ヘッダの内容を設定する
		this.date = headerItems[0];
		// Boolean.parseBoolean is true only for "true" in any case, which matches String.valueOf
		// below. A line with fewer than four fields throws ArrayIndexOutOfBoundsException.
		this.winner = Boolean.parseBoolean(headerItems[1]);
		this.rank = Integer.parseInt(headerItems[2]);
		this.fileName = headerItems[3];		
	}
	/* ゲーム記録ヘッダの内容を取得する */
	public String getDataString() {
		String dataString;
		String items[] = {
			this.date,
			String.valueOf(this.winner),
			String.valueOf(this.rank),
			this.fileName
		};
		// Example: a win at rank 1 in file f gives the date, "true", "1" and "f" joined by tabs. A
		// date containing a tab would shift every later field.
		dataString = Common.joinStringArray(items, DELIM);
		return dataString;
	}
}
