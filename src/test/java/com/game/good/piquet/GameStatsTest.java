/*
 * Checks that game results recorded through GameStats survive a save and a new GameStats on the
 * same context. The helper builds one GameStatsData per result. The reloaded instance is then
 * asked for rank counts, totals, wins and win rate.
 */
package com.game.good.piquet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStatsTest {

	/**
	 * Records one finished game: each call adds one result under the given game type ID.
	 */
	private static void result(GameStats stats, int id, int rank, boolean winner) {
		GameStatsData data = new GameStatsData();
		data.setGameTypeID(id);
		data.setRank(rank);
		data.setWinner(winner);
		stats.setGameStatsData(data);
	}

	@Test
	public void resultsAreKeptAcrossAReload() {
		Context context = RuntimeEnvironment.getApplication();
		GameStats stats = new GameStats(context);
		int level2 = stats.getGameTypeID(GameSettings.OPPONENT_AI, 2);
		int net = stats.getGameTypeID(3, 0);
		// Opponent types 3 and 5 share one ID whatever the level, while AI levels 2 and 3 get
		// different IDs.
		assertEquals(net, stats.getGameTypeID(5, 2));
		assertNotEquals(level2, net);
		assertNotEquals(level2, stats.getGameTypeID(GameSettings.OPPONENT_AI, 3));

		result(stats, level2, 1, true);
		result(stats, level2, 1, true);
		result(stats, level2, 2, false);
		result(stats, level2, 0, false);
		result(stats, net, 2, false);
		stats.save();

		GameStats reloaded = new GameStats(context);
		// Ranks 0, 1 and 2 are counted separately: rank 0 once, rank 1 twice and rank 2 once give
		// {1, 2, 1}.
		assertArrayEquals(new long[] { 1, 2, 1 }, reloaded.getRank(level2));
		assertEquals(4, reloaded.getTotal(level2));
		assertEquals(2, reloaded.getWins(level2));
		// 2 wins out of 4 games gives 50.
		assertEquals(50, reloaded.getWinsRate(level2));
		assertEquals(1, reloaded.getTotal(net));
		// Totals over several IDs add up: 4 games plus 1 game is 5.
		assertEquals(5, reloaded.getTotal(new int[] { level2, net }));
	}
}
