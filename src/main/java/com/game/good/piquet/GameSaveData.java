/*
 * Root object written to the game save file, bundling the panel state number, the AI level and the
 * engine, brain and panel snapshots.
 */
package com.game.good.piquet;

import java.io.Serializable;

class GameSaveData implements Serializable {
	private static final long serialVersionUID = 1L;

	int state;
	int aiLevel;
	GameSaveDataEngine engine = new GameSaveDataEngine();
	GameSaveBrain brain = new GameSaveBrain();
	GameSavePanel panel = new GameSavePanel();

	public GameSaveData() {
	}
}
