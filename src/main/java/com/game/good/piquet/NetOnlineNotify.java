package com.game.good.piquet;

/**
 * Notifier of the players waiting online. The Online issue fills it; for now the room count
 * stays 0.
 */
public class NetOnlineNotify {
	private static int roomCount = 0;

	/**
	 * Returns the last known number of rooms waiting for a player.
	 */
	static int getRoomCount() {
		return roomCount;
	}
}
