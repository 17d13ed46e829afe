package com.game.good.piquet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Win and rank counts of finished games per game type, kept in the app's private
 * SharedPreferences file "piquet_stats" (separate from the settings, so resetting the settings
 * keeps the stats). There is one game type for every net game and one per AI level 1..4.
 */
public class GameStats {
	private static final String PREF_NAME = "piquet_stats";
	private static final String KEY_RANK = "rank_";	// + id + "_" + rank
	private static final String KEY_WINS = "wins_";	// + id

	/*--- Game type IDs ---*/
	private static final int TYPE_ID_NETWORK = 0;
	// An AI game uses its level (1..4) as the ID.
	private static final int TYPE_ID_COUNT = 1 + GameSettings.AI_LEVEL_X;

	// Ranks 0 tie, 1 first, 2 second.
	private static final int RANK_COUNT = 3;

	private final Context context;
	private long[][] ranks = new long[TYPE_ID_COUNT][RANK_COUNT];
	private long[] wins = new long[TYPE_ID_COUNT];

	/**
	 * Creates the stats and reads the saved counts.
	 */
	public GameStats(Context context) {
		this.context = context;
		load();
	}

	/**
	 * Re-reads the saved counts, dropping any change not saved.
	 */
	public synchronized void load() {
		SharedPreferences pref = getPreferences();
		for (int id = 0; id < TYPE_ID_COUNT; id++) {
			for (int r = 0; r < RANK_COUNT; r++) {
				ranks[id][r] = pref.getLong(KEY_RANK + id + "_" + r, 0);
			}
			wins[id] = pref.getLong(KEY_WINS + id, 0);
		}
	}

	/**
	 * Writes the current counts to the private SharedPreferences file.
	 */
	public synchronized void save() {
		SharedPreferences.Editor editor = getPreferences().edit();
		for (int id = 0; id < TYPE_ID_COUNT; id++) {
			for (int r = 0; r < RANK_COUNT; r++) {
				editor.putLong(KEY_RANK + id + "_" + r, ranks[id][r]);
			}
			editor.putLong(KEY_WINS + id, wins[id]);
		}
		editor.commit();
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the game type ID. Every opponent other than the computer (1) shares the network ID
	 * whatever the level; a computer game gets one ID per level 1..4 (a level out of range is
	 * taken as the nearest one).
	 */
	public int getGameTypeID(int opponent, int level) {
		if (opponent != GameSettings.OPPONENT_AI) {
			return TYPE_ID_NETWORK;
		}
		if (level < GameSettings.AI_LEVEL_1) {
			return GameSettings.AI_LEVEL_1;
		}
		if (level > GameSettings.AI_LEVEL_X) {
			return GameSettings.AI_LEVEL_X;
		}
		return level;
	}

	/**
	 * Adds one finished game. The values are copied; data with an unknown ID or rank is ignored.
	 */
	public synchronized void setGameStatsData(GameStatsData data) {
		if (data == null || !isValidID(data.gameTypeID)
				|| data.rank < 0 || data.rank >= RANK_COUNT) {
			return;
		}
		ranks[data.gameTypeID][data.rank]++;
		if (data.winner) {
			wins[data.gameTypeID]++;
		}
	}

	private boolean isValidID(int id) {
		return id >= 0 && id < TYPE_ID_COUNT;
	}

	/**
	 * Returns a copy of the game counts indexed by rank: [0] ties, [1] first, [2] second.
	 * An unknown ID gives zeros.
	 */
	public synchronized long[] getRank(int id) {
		if (!isValidID(id)) {
			return new long[RANK_COUNT];
		}
		return ranks[id].clone();
	}

	/**
	 * Number of games played of one type.
	 */
	public synchronized long getTotal(int id) {
		if (!isValidID(id)) {
			return 0;
		}
		long total = 0;
		for (int r = 0; r < RANK_COUNT; r++) {
			total += ranks[id][r];
		}
		return total;
	}

	/**
	 * Number of games played of all the given types.
	 */
	public synchronized long getTotal(int[] ids) {
		long total = 0;
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				total += getTotal(ids[i]);
			}
		}
		return total;
	}

	/**
	 * Number of games won of one type.
	 */
	public synchronized long getWins(int id) {
		if (!isValidID(id)) {
			return 0;
		}
		return wins[id];
	}

	/**
	 * Number of games won of all the given types.
	 */
	public synchronized long getWins(int[] ids) {
		long total = 0;
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				total += getWins(ids[i]);
			}
		}
		return total;
	}

	/**
	 * Percentage of games won (rounded down), 0 when no game was played.
	 */
	public synchronized int getWinsRate(int id) {
		return getRate(getWins(id), getTotal(id));
	}

	/**
	 * Percentage of games won over all the given types (rounded down), 0 when no game was played.
	 */
	public synchronized int getWinsRate(int[] ids) {
		return getRate(getWins(ids), getTotal(ids));
	}

	private static int getRate(long wins, long total) {
		if (total <= 0) {
			return 0;
		}
		return (int)(wins * 100 / total);
	}
}
