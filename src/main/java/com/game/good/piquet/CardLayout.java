package com.game.good.piquet;

import java.io.Serializable;
import java.util.IdentityHashMap;

/**
 * Where every card is on the table: the stock pile, both hands, the cut cards, the cards played
 * to the current trick, the wastes and sub-wastes, and the peep and expose piles. S is the south
 * player and N the north player.
 */
public class CardLayout implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * Separator of the parts in getDataString. Card and CardPile strings never contain it, and it
	 * is none of "&", ",", "=", a tab or a newline, which the callers use around the whole text.
	 */
	private static final String DELIM_PART = "|";
	private static final String DELIM_CARD = "/";
	private static final String VALUE_NULL = "-";
	private static final int PART_COUNT = 13;

	CardPile pile; // stock
	CardPile wasteS;
	CardPile wasteN;
	CardPile subWasteS;
	CardPile subWasteN;
	CardPile peep;
	CardPile expose;
	// Hands are indexed 0..HAND_SIZE-1, and an empty slot is null.
	Card[] handS;
	Card[] handN;
	Card cutS;
	Card cutN;
	// Cards played to the current trick, null until played.
	Card cardS;
	Card cardN;

	public CardLayout() {
		init();
	}

	/**
	 * Empties the whole layout: new empty piles, hands of HAND_SIZE null slots and no cut or trick
	 * cards.
	 */
	private void init() {
		this.pile = new CardPile();
		this.wasteS = new CardPile();
		this.wasteN = new CardPile();
		this.subWasteS = new CardPile();
		this.subWasteN = new CardPile();
		this.peep = new CardPile();
		this.expose = new CardPile();
		this.handS = new Card[GameEngine.HAND_SIZE];
		this.handN = new Card[GameEngine.HAND_SIZE];
		this.cutS = null;
		this.cutN = null;
		this.cardS = null;
		this.cardN = null;
	}

	/**
	 * Starts a new layout with every given card in the stock pile and everything else empty. The
	 * cards are pushed in array order, so cardList[0] is the bottom and the last card is the top,
	 * which popCard deals first. The Card objects themselves are used, not copies.
	 */
	public void setLayoutData(Card[] cardList) {
		init();
		for (int i = 0; i < cardList.length; i++) {
			this.pile.pushCard(cardList[i]);
		}
	}

	/*--- Clone ---*/
	/**
	 * Deep copy: every pile, hand array and Card is a new object, so changes to the copy never
	 * reach this layout. A Card held in two places here is also a single object in the copy.
	 */
	@Override
	public CardLayout clone() {
		try {
			CardLayout obj = (CardLayout)super.clone();
			IdentityHashMap<Card, Card> map = new IdentityHashMap<Card, Card>();

			obj.pile = copyPile(this.pile, map);
			obj.wasteS = copyPile(this.wasteS, map);
			obj.wasteN = copyPile(this.wasteN, map);
			obj.subWasteS = copyPile(this.subWasteS, map);
			obj.subWasteN = copyPile(this.subWasteN, map);
			obj.peep = copyPile(this.peep, map);
			obj.expose = copyPile(this.expose, map);
			obj.handS = copyHand(this.handS, map);
			obj.handN = copyHand(this.handN, map);
			obj.cutS = copyCard(this.cutS, map);
			obj.cutN = copyCard(this.cutN, map);
			obj.cardS = copyCard(this.cardS, map);
			obj.cardN = copyCard(this.cardN, map);

			return obj;
		}
		catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw here.
			return null;
		}
	}

	private Card copyCard(Card card, IdentityHashMap<Card, Card> map) {
		if (card == null) {
			return null;
		}
		Card copy = map.get(card);
		if (copy == null) {
			copy = new Card();
			copy.setKey(card.getKey());
			copy.setSuit(card.getSuit());
			copy.setRank(card.getRank());
			copy.setReverse(card.getReverse());
			map.put(card, copy);
		}
		return copy;
	}

	private CardPile copyPile(CardPile pile, IdentityHashMap<Card, Card> map) {
		if (pile == null) {
			return null;
		}
		CardPile copy = new CardPile();
		Card[] list = pile.getCardList();
		for (int i = 0; i < list.length; i++) {
			copy.pushCard(copyCard(list[i], map));
		}
		return copy;
	}

	private Card[] copyHand(Card[] hand, IdentityHashMap<Card, Card> map) {
		if (hand == null) {
			return null;
		}
		Card[] copy = new Card[hand.length];
		for (int i = 0; i < hand.length; i++) {
			copy[i] = copyCard(hand[i], map);
		}
		return copy;
	}

	/*--- Data string ---*/
	/**
	 * Writes the whole layout on one line as 13 parts joined by "|", in the order pile, wasteS,
	 * wasteN, subWasteS, subWasteN, peep, expose, handS, handN, cutS, cutN, cardS, cardN. A pile
	 * is its CardPile data string (bottom to top, cards joined by "/", "" when empty). A hand is
	 * every slot joined by "/", a null slot written as "-". A single card is its Card data string
	 * or "-" for null. Face-down flags are part of each Card string. A null pile is written as an
	 * empty pile and a null or zero-length hand as "" (read back as an empty hand).
	 * The text contains no tab, newline, "&", "," or "=".
	 */
	public String getDataString() {
		String[] parts = new String[PART_COUNT];
		parts[0] = getPileString(this.pile);
		parts[1] = getPileString(this.wasteS);
		parts[2] = getPileString(this.wasteN);
		parts[3] = getPileString(this.subWasteS);
		parts[4] = getPileString(this.subWasteN);
		parts[5] = getPileString(this.peep);
		parts[6] = getPileString(this.expose);
		parts[7] = getHandString(this.handS);
		parts[8] = getHandString(this.handN);
		parts[9] = getCardString(this.cutS);
		parts[10] = getCardString(this.cutN);
		parts[11] = getCardString(this.cardS);
		parts[12] = getCardString(this.cardN);

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append(DELIM_PART);
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}

	/**
	 * Overwrites every field of this layout with the text from getDataString. All piles, hands and
	 * cards are new objects; a missing trailing part reads as empty.
	 */
	public void setDataString(String str) {
		String[] data = str.split("\\" + DELIM_PART, -1);
		String[] parts = new String[PART_COUNT];
		for (int i = 0; i < PART_COUNT; i++) {
			parts[i] = (i < data.length) ? data[i] : "";
		}
		this.pile = getPileFromString(parts[0]);
		this.wasteS = getPileFromString(parts[1]);
		this.wasteN = getPileFromString(parts[2]);
		this.subWasteS = getPileFromString(parts[3]);
		this.subWasteN = getPileFromString(parts[4]);
		this.peep = getPileFromString(parts[5]);
		this.expose = getPileFromString(parts[6]);
		this.handS = getHandFromString(parts[7]);
		this.handN = getHandFromString(parts[8]);
		this.cutS = getCardFromString(parts[9]);
		this.cutN = getCardFromString(parts[10]);
		this.cardS = getCardFromString(parts[11]);
		this.cardN = getCardFromString(parts[12]);
	}

	private String getPileString(CardPile pile) {
		if (pile == null) {
			return "";
		}
		return pile.getDataString();
	}

	private CardPile getPileFromString(String str) {
		CardPile pile = new CardPile();
		pile.setDataString(str);
		return pile;
	}

	private String getCardString(Card card) {
		if (card == null) {
			return VALUE_NULL;
		}
		return card.getDataString();
	}

	private Card getCardFromString(String str) {
		if (str.length() == 0 || str.equals(VALUE_NULL)) {
			return null;
		}
		Card card = new Card();
		card.setDataString(str);
		return card;
	}

	private String getHandString(Card[] hand) {
		if (hand == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hand.length; i++) {
			if (i > 0) {
				sb.append(DELIM_CARD);
			}
			sb.append(getCardString(hand[i]));
		}
		return sb.toString();
	}

	private Card[] getHandFromString(String str) {
		if (str.length() == 0) {
			return new Card[GameEngine.HAND_SIZE];
		}
		String[] data = str.split(DELIM_CARD, -1);
		Card[] hand = new Card[data.length];
		for (int i = 0; i < data.length; i++) {
			hand[i] = getCardFromString(data[i]);
		}
		return hand;
	}
}
