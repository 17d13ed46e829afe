package com.game.good.piquet;

/**
 * Timing of the panel's current animation phase. The category (PanelView AC_*, 1 to 11) tells
 * PanelView.process() which exit method to run when the phase ends; the type tells which motion
 * objects of GeneralPanelView move and how they are drawn (0 none, 2 flip, 3 flip all, 4 wait,
 * 5 move, 6 move all, 8 move all one after another, 10 flip and move, 11 slide, 14 move all
 * with one card flipping and moving).
 */
class AnimationManager {
	int category;
	int type;
	/**
	 * True from start() until the phase ends or stop() is called.
	 */
	boolean running;
	/**
	 * Length of the phase and time played so far, in ms.
	 */
	long duration;
	long elapsed;

	/**
	 * Sets category and type of the next phase. The phase runs from start() on.
	 */
	void init(int category, int type) {
		this.category = category;
		this.type = type;
	}

	int getCategory() {
		return category;
	}

	int getType() {
		return type;
	}

	/**
	 * Starts the phase from the beginning.
	 */
	void start(long duration) {
		this.duration = duration;
		this.elapsed = 0;
		this.running = true;
	}

	void stop() {
		running = false;
	}

	boolean isRunning() {
		return running;
	}

	/**
	 * Adds played time; returns true once the whole phase has been played.
	 */
	boolean advance(long ms) {
		elapsed += ms;
		return elapsed >= duration;
	}

	/**
	 * Jumps to the end of the phase.
	 */
	void finish() {
		elapsed = duration;
	}

	/**
	 * Played share of the phase, 0 to 1; a phase of length 0 is always at 1.
	 */
	float getProgress() {
		if (duration <= 0 || elapsed >= duration) {
			return 1f;
		}
		return (float) elapsed / duration;
	}
}
