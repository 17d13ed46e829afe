package com.game.good.piquet;

/**
 * Result of one finished game for the local player, handed to GameStats.setGameStatsData.
 * GameStats copies the values, so one instance can be reused for the next game.
 */
public class GameStatsData {
	int gameTypeID;	// from GameStats.getGameTypeID
	int rank;		// 0 tie, 1 first, 2 second
	boolean winner;	// true when the local player won

	public GameStatsData() {
		gameTypeID = 0;
		rank = 0;
		winner = false;
	}

	/**
	 * Sets the game type, a value returned by GameStats.getGameTypeID.
	 */
	public void setGameTypeID(int gameTypeID) {
		this.gameTypeID = gameTypeID;
	}

	/**
	 * Sets the rank: 0 tie, 1 first, 2 second.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Sets whether the local player won the game.
	 */
	public void setWinner(boolean winner) {
		this.winner = winner;
	}
}
