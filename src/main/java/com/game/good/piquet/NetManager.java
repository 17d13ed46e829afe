package com.game.good.piquet;

import java.io.IOException;

/**
 * Network session of main.net (null while no net game runs): one line of text per message
 * between the two players, for Bluetooth, TCP/IP and online play. For now only the members
 * that PanelView and GameSave call exist, with empty bodies; the Net and Online issues fill
 * them.
 */
class NetManager {
	/**
	 * Returns the next message, or null if none has arrived yet. Never blocks.
	 */
	String read() throws IOException {
		return null;
	}

	/**
	 * Sends one message. The text has no newline.
	 */
	void write(String str) throws IOException {
	}

	/**
	 * Returns 0 on the server (host) side, another value on the client side.
	 */
	int getConnectionType() throws IOException {
		return 0;
	}

	/**
	 * Returns true if the server holds a suspended net game to resume.
	 */
	boolean checkResume() throws IOException {
		return false;
	}

	/**
	 * Tells the user that the handshake has finished and a new game starts.
	 */
	void showConnected() throws IOException {
	}

	/**
	 * Closes the connection dialog if it is showing.
	 */
	void closeDialog() {
	}

	/**
	 * Closes the connection.
	 */
	void releaseConnection() {
	}

	/**
	 * Stops the session before the opponent is changed.
	 */
	void stop() {
	}

	/**
	 * Online: goes on to the rematch after a game end.
	 */
	void next() {
	}

	/**
	 * Online: ends the session when the rematch is cancelled.
	 */
	void end() {
	}

	/**
	 * Online: changes the session state (4 = the rematch has started at the cut).
	 */
	void changeState(int state) {
	}
}
