package com.game.good.piquet;

import java.io.Serializable;

/**
 * One playing card of the 32-card pack. key is unique (1..32), suit is 1 spade, 2 heart,
 * 3 diamond or 4 club, and rank is 1 (ace) or 7..13 (seven to king). reverse is true while the
 * card lies face down.
 */
public class Card implements Serializable {
	private static final long serialVersionUID = 1L;

	/*--- Suit ---*/
	private static final int SUIT_SPADE = 1;
	private static final int SUIT_HEART = 2;
	private static final int SUIT_DIAMOND = 3;
	private static final int SUIT_CLUB = 4;

	/**
	 * Separator of the fields in getDataString. It must not be "&", ",", "/", "|", "=", a tab or
	 * a newline, because the callers join card strings with those.
	 */
	private static final String DELIM_DATA = ".";
	private static final String VALUE_TRUE = "1";
	private static final String VALUE_FALSE = "0";

	private int key;
	// Read directly by GameEngine, so it stays a package field.
	int suit;
	private int rank;
	private boolean reverse;

	public Card() {
		this.key = 0;
		this.suit = 0;
		this.rank = 0;
		this.reverse = false;
	}

	/*--- Suit list ---*/
	/**
	 * Returns the four suits in the order s, h, d, c. This is also the row order of the card
	 * bitmaps, and getSuitIndex gives the position of a suit in this list.
	 */
	public static int[] getAllSuitList() {
		return new int[] { SUIT_SPADE, SUIT_HEART, SUIT_DIAMOND, SUIT_CLUB };
	}

	/**
	 * Returns the index (0..3) of a suit in getAllSuitList, so that
	 * getAllSuitList()[getSuitIndex(suit)] == suit. Any other value, e.g. 0 for "no suit",
	 * returns -1 without throwing.
	 */
	public static int getSuitIndex(int suit) {
		switch (suit) {
		case SUIT_SPADE:
			return 0;
		case SUIT_HEART:
			return 1;
		case SUIT_DIAMOND:
			return 2;
		case SUIT_CLUB:
			return 3;
		default:
			return -1;
		}
	}

	/*--- Compare ---*/
	/**
	 * Two cards are the same card when their keys match, even if they are different objects
	 * (for example a card and its copy in a cloned layout). A null card never matches.
	 */
	public boolean equalKey(Card card) {
		if (card == null) {
			return false;
		}
		return this.key == card.key;
	}

	public boolean equalSuitAndRank(int suit, int rank) {
		return this.suit == suit && this.rank == rank;
	}

	/*--- Data string ---*/
	/**
	 * Writes the card as "key.suit.rank.reverse", with reverse as 1 (face down) or 0, e.g. the
	 * face-down ace of spades is "1.1.1.1". The text never contains "&", ",", a tab or a newline,
	 * and is never the literal "null".
	 */
	public String getDataString() {
		return String.valueOf(this.key) + DELIM_DATA
				+ String.valueOf(this.suit) + DELIM_DATA
				+ String.valueOf(this.rank) + DELIM_DATA
				+ (this.reverse ? VALUE_TRUE : VALUE_FALSE);
	}

	/**
	 * Reads text written by getDataString into this card. A missing trailing field leaves its
	 * value unchanged; a field that is not a number throws NumberFormatException.
	 */
	public void setDataString(String str) {
		String[] data = str.split("\\" + DELIM_DATA, -1);
		if (data.length > 0 && data[0].length() > 0) {
			this.key = Integer.parseInt(data[0]);
		}
		if (data.length > 1) {
			this.suit = Integer.parseInt(data[1]);
		}
		if (data.length > 2) {
			this.rank = Integer.parseInt(data[2]);
		}
		if (data.length > 3) {
			this.reverse = data[3].equals(VALUE_TRUE);
		}
	}

	/*--- Getter / Setter ---*/
	public int getKey() {
		return this.key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getSuit() {
		return this.suit;
	}

	public void setSuit(int suit) {
		this.suit = suit;
	}

	public int getRank() {
		return this.rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean getReverse() {
		return this.reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}
}
