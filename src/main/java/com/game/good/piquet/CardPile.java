package com.game.good.piquet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stack of cards: the stock, a waste, a sub-waste, the peep or the expose pile. The first card
 * is the bottom and the last card is the top, which popCard takes.
 */
public class CardPile implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Separator of the cards in getDataString. Card strings never contain it, and CardLayout
	 * joins whole piles with a different character.
	 */
	private static final String DELIM_CARD = "/";
	private static final String VALUE_NULL = "-";

	private ArrayList<Card> cardList;

	public CardPile() {
		this.cardList = new ArrayList<Card>();
	}

	/**
	 * Removes and returns the top card. An empty pile returns null.
	 */
	public Card popCard() {
		int size = this.cardList.size();
		if (size == 0) {
			return null;
		}
		return this.cardList.remove(size - 1);
	}

	/**
	 * Puts the card on top of the pile.
	 */
	public void pushCard(Card card) {
		this.cardList.add(card);
	}

	public int size() {
		return this.cardList.size();
	}

	/**
	 * Returns a new array of the cards from bottom to top. The array is a copy, so popping or
	 * pushing afterwards does not change it (the Card objects themselves are shared).
	 */
	public Card[] getCardList() {
		return this.cardList.toArray(new Card[this.cardList.size()]);
	}

	/*--- Data string ---*/
	/**
	 * Writes the cards from bottom to top as Card data strings joined by "/", e.g.
	 * "3.1.9.1/12.2.10.0". An empty pile is the empty string. The text never contains "&", ",",
	 * "|", "=", a tab or a newline, and is never the literal "null".
	 */
	public String getDataString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < this.cardList.size(); i++) {
			if (i > 0) {
				sb.append(DELIM_CARD);
			}
			Card card = this.cardList.get(i);
			// A null card is not expected in a pile, but it still survives the round trip.
			sb.append(card == null ? VALUE_NULL : card.getDataString());
		}
		return sb.toString();
	}

	/**
	 * Replaces the whole content of this pile with the cards in text from getDataString. The
	 * empty string gives an empty pile.
	 */
	public void setDataString(String str) {
		this.cardList = new ArrayList<Card>();
		if (str.length() == 0) {
			return;
		}
		String[] data = str.split(DELIM_CARD, -1);
		for (int i = 0; i < data.length; i++) {
			Card card = null;
			if (!data[i].equals(VALUE_NULL)) {
				card = new Card();
				card.setDataString(data[i]);
			}
			this.cardList.add(card);
		}
	}
}
