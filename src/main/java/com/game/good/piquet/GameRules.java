/*
 * Turns the rule settings of a GameSettings into display text taken from Android string resources.
 * getSettingInfo fetches each rule's title and passes the rule's effective value, from the getNet
 * accessors, to that rule's method. The boolean rules pick one of two strings, and carte rouge is
 * looked up in a pair of parallel string arrays.
 */
package com.game.good.piquet;

import android.content.Context;
import android.content.res.Resources;

/* ゲームルール */
public class GameRules {
	Context context; // コンテキスト
	/* コンストラクタ */
	public GameRules(Context context) {
		this.context = context;
	}
	/**
	 * 基本設定情報を取得する
	 */
	public String getSettingInfo(GameSettings gameSettings) {
		Resources r = this.context.getResources();
		String text = "";
		// Each rule adds a title line, a value line and a blank line, so the text ends with two
		// newlines.
		text += r.getString(R.string.p_stand_pat) + "\n";
		text += this.getStandPat(gameSettings.getNetStandPat()) + "\n\n";
		text += r.getString(R.string.p_younger_expose) + "\n";
		text += this.getYoungerExpose(gameSettings.getNetYoungerExpose()) + "\n\n";
		text += r.getString(R.string.p_elder_peep) + "\n";
		text += this.getElderPeep(gameSettings.getNetElderPeep()) + "\n\n";
		text += r.getString(R.string.p_reveal_suits) + "\n";
		text += this.getRevealSuits(gameSettings.getNetRevealSuits()) + "\n\n";
		text += r.getString(R.string.p_rubicon) + "\n";
		text += this.getRubicon(gameSettings.getNetRubicon()) + "\n\n";
		text += r.getString(R.string.p_carte_rouge) + "\n";
		text += this.getCarteRouge(gameSettings.getNetCarteRouge()) + "\n\n";
		return text;
	}
	/**
	 * スタンドパット
	 */
	public String getStandPat(boolean value) {
		return this.getEntryFromBoolean(
			R.string.p_stand_pat_enable,
			R.string.p_stand_pat_disable,
			value
		);
	}
	/**
	 * 年少者エクスポーズ
	 */
	public String getYoungerExpose(boolean value) {
		return this.getEntryFromBoolean(
			R.string.p_younger_expose_enable,
			R.string.p_younger_expose_disable,
			value
		);
	}
	/**
	 * 年長者ピープ
	 */
	public String getElderPeep(boolean value) {
		return this.getEntryFromBoolean(
			R.string.p_elder_peep_enable,
			R.string.p_elder_peep_disable,
			value
		);
	}
	/**
	 * スーツ公開
	 */
	public String getRevealSuits(boolean value) {
		return this.getEntryFromBoolean(
				R.string.p_reveal_suits_enable,
				R.string.p_reveal_suits_disable,
				value
			);
	}
	/**
	 * ルビコン
	 */
	public String getRubicon(boolean value) {
		return this.getEntryFromBoolean(
			R.string.p_rubicon_enable,
			R.string.p_rubicon_disable,
			value
		);
	}
	/**
	 * カルトルージュ
	 */
	public String getCarteRouge(int value) {
		
		// An int such as 2 becomes "2" so that it can be compared with the string values array.
		return this.getCarteRouge(String.valueOf(value));
	}
	/**
	 * カルトルージュ
	 */
	public String getCarteRouge(String value) {
		return this.getEntryFromArray(
			R.array.pe_carte_rouge,
			R.array.pv_carte_rouge,
			value
		);
	}
	/**
	 * リソースから表示文字列を得る
	 */
	String getEntryFromBoolean(int trueId, int falseId, boolean value) {
		if (value) {
			return this.context.getResources().getString(trueId);
		} else {
			return this.context.getResources().getString(falseId);
		}
	}
	/**
	 * リソースから表示文字列を得る
	 * @return "" 該当する文字列がない場合は空を返す
	 */
	String getEntryFromArray(int entryId, int valueId, String value) {
		Resources r = this.context.getResources();
		String[] entries = r.getStringArray(entryId);
		String[] values = r.getStringArray(valueId);
		// values and entries are parallel: the entry at the index of the first matching value is
		// returned, so entries must be at least as long as values.
		for (int i = 0; i < values.length; i++) {
			if (value.equals(values[i])) {
				// 該当した場合
				return entries[i];
			}
		}
		// 該当するものがない場合
		return "";
	}
}
