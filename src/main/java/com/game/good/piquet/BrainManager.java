package com.game.good.piquet;

import java.util.Random;

/**
 * The computer opponent of main.brain. initLevel chooses the Brain for the AI level, and the
 * other methods hand each call on to it. The current Brain is the field brain, which GameSave
 * saves and restores.
 */
class BrainManager {
	Main main;
	Brain brain;

	BrainManager(Main main) {
		this.main = main;
	}

	/**
	 * Creates the Brain of the level: 1 to 3 give BrainLv1 to BrainLv3, and 4 (random) gives one
	 * of the three at random. The new Brain starts with initGame, so main.engine must exist.
	 */
	void initLevel(int level) {
		if (level == 4) {
			level = new Random().nextInt(3) + 1;
		}
		switch (level) {
		case 1:
			brain = new BrainLv1(main);
			break;
		case 2:
			brain = new BrainLv2(main);
			break;
		case 3:
			brain = new BrainLv3(main);
			break;
		}
	}

	void initGame() {
		brain.initGame();
	}

	boolean checkCarteBlanche() {
		return brain.checkCarteBlanche();
	}

	void memoryCarteBlanche() {
		brain.memoryCarteBlanche();
	}

	void memoryExchange(int count) {
		brain.memoryExchange(count);
	}

	void memoryPeep(Card[] cards) {
		brain.memoryPeep(cards);
	}

	void memoryPoint(Card[] cards) {
		brain.memoryPoint(cards);
	}

	void memorySequence(Card[] cards) {
		brain.memorySequence(cards);
	}

	void memorySet(Card[] cards) {
		brain.memorySet(cards);
	}

	void setMeldPoint() {
		brain.setMeldPoint();
	}

	void setMeldSequence() {
		brain.setMeldSequence();
	}

	void setMeldSet() {
		brain.setMeldSet();
	}

	int[] checkExchangeCard() {
		return brain.checkExchangeCard();
	}

	Card checkTrickCard() {
		return brain.checkTrickCard();
	}

	void memoryTrick(Card leadCard, Card follow) {
		brain.memoryTrick(leadCard, follow);
	}

	void memoryExpose(Card[] cards) {
		brain.memoryExpose(cards);
	}

	int checkExpose() {
		return brain.checkExpose();
	}

	int checkPeep() {
		return brain.checkPeep();
	}
}
