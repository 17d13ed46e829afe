package com.game.good.piquet;

/**
 * Strategy of a computer opponent. BrainLv1, BrainLv2 and BrainLv3 implement it; BrainManager
 * (main.brain) holds the current one and hands every call on to it. All methods act on the
 * player whose turn it is in main.engine.
 */
public interface Brain {
	/**
	 * Resets the AI's memory for a new deal.
	 */
	void initGame();

	/**
	 * Returns true to declare carte blanche.
	 */
	boolean checkCarteBlanche();

	/**
	 * Remembers that the opponent declared carte blanche.
	 */
	void memoryCarteBlanche();

	/**
	 * Remembers how many cards the opponent exchanged.
	 */
	void memoryExchange(int count);

	/**
	 * Remembers the cards shown by a peep.
	 */
	void memoryPeep(Card[] cards);

	/**
	 * Remembers the cards of the opponent's point.
	 */
	void memoryPoint(Card[] cards);

	/**
	 * Remembers the cards of the opponent's sequences.
	 */
	void memorySequence(Card[] cards);

	/**
	 * Remembers the cards of the opponent's sets.
	 */
	void memorySet(Card[] cards);

	/**
	 * Selects the cards of the point in the engine.
	 */
	void setMeldPoint();

	/**
	 * Selects the cards of the sequences in the engine.
	 */
	void setMeldSequence();

	/**
	 * Selects the cards of the sets in the engine.
	 */
	void setMeldSet();

	/**
	 * Returns the hand indices of the cards to exchange. An empty array stands pat.
	 */
	int[] checkExchangeCard();

	/**
	 * Returns the card to play to the trick. It must be a legal card.
	 */
	Card checkTrickCard();

	/**
	 * Remembers the two cards of a finished trick.
	 */
	void memoryTrick(Card leadCard, Card follow);

	/**
	 * Remembers the cards shown by an expose.
	 */
	void memoryExpose(Card[] cards);

	/**
	 * Returns 4 to expose the cards left in the stock; any other value declines.
	 */
	int checkExpose();

	/**
	 * Returns 2 to peep at the cards left in the stock; any other value declines.
	 */
	int checkPeep();
}
