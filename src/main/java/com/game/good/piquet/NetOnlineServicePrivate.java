package com.game.good.piquet;

/**
 * Online service for private rooms: the account (kept by GameSave.saveSystemData and
 * loadSystemData) and the room it asks the online server for. Two players who give the same
 * ID and password are paired.
 */
public class NetOnlineServicePrivate {
	// Keep the ID and password when the game is closed.
	boolean saveId = false;
	String userID = "";
	String userPassword = "";

	/**
	 * Command of the online server that enters the private room of this account.
	 */
	String getRoomCommand() {
		return "private\t" + GameSettings.ONLINE_GAME_NAME + "\t" + userID + "\t" + userPassword;
	}
}
