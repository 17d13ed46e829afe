package com.game.good.piquet;

import java.util.ArrayList;

/**
 * Checkpoints of a replay. Each checkpoint is an engine snapshot with the game-log index it was
 * taken at: the first one at the first cut, then one for each deal. index counts the
 * checkpoints reached (0 before the first cut), so the current checkpoint is entry index - 1,
 * and getIndex() == getSize() means the replay is at the last checkpoint stored.
 */
public class ReplayData {
	Main main;

	private ArrayList<GameEngine> engineList;
	private ArrayList<Integer> logIndexList;
	private int index;

	public ReplayData(Main main) {
		this.main = main;
		this.engineList = new ArrayList<GameEngine>();
		this.logIndexList = new ArrayList<Integer>();
		this.index = 0;
	}

	/**
	 * Adds a checkpoint at the end. The engine is kept as given, so the caller passes a clone.
	 */
	public void addData(GameEngine engine, int logIndex) {
		this.engineList.add(engine);
		this.logIndexList.add(logIndex);
	}

	/**
	 * Returns true if a checkpoint was taken at this log index.
	 */
	public boolean containLogIndex(int logIndex) {
		return this.logIndexList.contains(logIndex);
	}

	/**
	 * Returns the engine of the current checkpoint. It is the stored object, so the caller clones
	 * it before playing on.
	 */
	public GameEngine getGameEngine() {
		return this.engineList.get(this.index - 1);
	}

	/**
	 * Returns the log index of the current checkpoint.
	 */
	public int getLogIndex() {
		return this.logIndexList.get(this.index - 1);
	}

	public int getIndex() {
		return this.index;
	}

	public int getSize() {
		return this.engineList.size();
	}

	/**
	 * Moves to the next checkpoint. At the last one nothing changes.
	 */
	public void next() {
		if (this.index < this.engineList.size()) {
			this.index++;
		}
	}

	/**
	 * Moves to the previous checkpoint. The first one is never left.
	 */
	public void back() {
		if (this.index > 1) {
			this.index--;
		}
	}
}
