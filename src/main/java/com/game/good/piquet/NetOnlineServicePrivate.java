package com.game.good.piquet;

/**
 * Online service for private rooms. For now it only holds the account, which
 * GameSave.saveSystemData and loadSystemData keep; the Online issue adds the service itself.
 */
public class NetOnlineServicePrivate {
	// Keep the ID and password when the game is closed.
	boolean saveId = false;
	String userID = "";
	String userPassword = "";
}
