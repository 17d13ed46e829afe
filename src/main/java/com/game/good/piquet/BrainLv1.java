/*
 * Implements a first-level Piquet computer player. Carte blanche and meld declarations are passed
 * straight to the engine's automatic routines. The exchange scores each card of the hand and
 * discards the cards with the lowest scores. Trick play uses `remainingCardList`, a memory of
 * cards not yet seen. That list starts as the engine's initial card list in `initGame` and shrinks
 * as the own hand, exposed cards and played cards are removed. `checkMaxCardForRemain` reads it to
 * decide whether a high card is the top card left in its suit.
 */
package com.game.good.piquet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

class BrainLv1 implements Brain {
    static final int EXCHANGE_MAX_RANK = 11;
    static final int EXCHANGE_POINT = 6;

    // Memory for AI
    boolean initTrick;
    /**
     * Records whether this player led the current trick; `memoryTrick` reads it to infer that the
     * opponent holds no more cards of a suit.
     */
    boolean lead;

    /**
     * Cards not known to be in the own hand or already seen; removed cards become null slots, so
     * the array length never changes.
     */
    Card remainingCardList[];

    Main main;

    public BrainLv1(Main main) {
	remainingCardList = new Card[GameEngine.CARD_COUNT];
	this.main = main;
	// `initGame` reads `main.engine`, so `main` must be assigned before this call.
	initGame();
    }

    @Override
    public void initGame() {

	// Memory for AI
	initTrick = false;
	lead = false;
	remainingCardList = main.engine.getInitCardList();
    }

    @Override
    public boolean checkCarteBlanche() {
	return main.engine.checkCarteBlanche();
    }

    @Override
    public void setMeldPoint() {
	main.engine.setAutoPoint();
    }

    @Override
    public void setMeldSequence() {
	main.engine.setAutoSequence();
    }

    @Override
    public void setMeldSet() {
	main.engine.setAutoSet();
    }

    @Override
    public int[] checkExchangeCard() {
	int index, point;
	int target;

	// Items of returned
	ArrayList<Integer> item = new ArrayList<>();

	Card hand[] = main.engine.getHand();

	// Cards in my hand are no longer among the remaining cards.
	memoryHand(hand);

	// set hand point
	// point = -1 : never exchanged
	// point = 0 : exchanged first
	// point = 1 : exchanged if no card with point 0 is left
	// point = 2 : exchanged last
	int handPoint[] = getExchangeValueCheck(hand);

	// The elder exchanges up to `MAX_EXCHANGE_COUNT` cards, while the younger exchanges as many as
	// the pile holds.
	if (main.engine.getTurn() == main.engine.getElder()) {
	    target = GameEngine.MAX_EXCHANGE_COUNT;
	} else {
	    target = main.engine.layout.pile.size();
	}

	point = getExchangeMinValue(handPoint);
	if (point == -1) {

	    // Nothing worth exchanging: stand pat as younger if allowed,
	    // otherwise exchange a single card.
	    if (main.settings.getNetStandPat()
		    && main.engine.getTurn() == main.engine.getYounger()) {
		return new int[0];
	    }

	    // Every card was marked -1 (keep), so all are reset to 0 and exactly one card is picked by
	    // the loop below.
	    for (int i = 0; i < handPoint.length; i++) {
		handPoint[i] = 0;
	    }
	    target = 1;
	}

	int cnt = 0;
	// Each pass takes the lowest score class, then the lowest strength within it, breaking ties at
	// random. It marks the chosen card -1 so it cannot be picked again, and stops early when only
	// -1 cards remain. Example: with scores [0,2,-1,0,1] and a target of 3, both 0 cards go first,
	// weaker one first, then the 1.
	while (cnt < target) {

	    point = getExchangeMinValue(handPoint);
	    if (point == -1) {
		break;
	    }
	    // priority
	    boolean check[] = getExchangeCheck(handPoint, point);
	    // 1. Low rank.
	    int minRnk = getMinRank(hand, check);
	    // 2. Random choice among cards with the same value and rank
	    index = getExchangeCardIndex(hand, check, minRnk);
	    item.add(index);
	    handPoint[index] = -1;

	    cnt++;
	}
	int[] items = new int[item.size()];

	int i = 0;
	for (Iterator<Integer> it = item.iterator(); it.hasNext();) {
	    items[i] = it.next();
	    i++;
	}
	return items;
    }

    /**
     * Returns the smallest of 0, 1 and 2 found in the array, skipping -1 entries, or -1 when none
     * are present.
     */
    int getExchangeMinValue(int[] handPoint) {

	for (int i = 0; i <= 2; i++) {
	    for (int j = 0; j < handPoint.length; j++) {
		if (handPoint[j] == i) {
		    return i;
		}
	    }
	}
	return -1;
    }

    boolean[] getExchangeCheck(int handPoint[], int point) {
	boolean nflg[] = new boolean[handPoint.length];
	for (int i = 0; i < handPoint.length; i++) {
	    if (handPoint[i] == point) {
		nflg[i] = true;
	    } else {
		nflg[i] = false;
	    }
	}
	return nflg;
    }

    /**
     * `check` is a card strength. Callers pass the minimum strength from `getMinRank` over the
     * same flags, so the list is not empty; an empty list would make `nextInt(0)` throw
     * `IllegalArgumentException`.
     */
    int getExchangeCardIndex(Card[] hand, boolean flg[], int check) {
	ArrayList<Integer> clist = new ArrayList<Integer>();

	for (int i = 0; i < hand.length; i++) {
	    if (flg[i]) {
		if (main.engine.getCardStrength(hand[i]) == check) {
		    clist.add(i);
		}
	    }
	}
	Random random = new Random();

	return clist.get(random.nextInt(clist.size()));
    }

    int[] getExchangeValueCheck(Card[] hand) {
	int[] handPoint = new int[hand.length];
	for (int i = 0; i < hand.length; i++) {
	    handPoint[i] = getExchangeValue(hand, hand[i]);
	}
	return handPoint;
    }

    /**
     * 0 marks a card to exchange first and 2 one to exchange last.
     */
    int getExchangeValue(Card[] hand, Card card) {
	// The tests run from strongest keep reason to weakest, so the first one that matches decides
	// the score. Example: a King in a three-card sequence scores 2, a lone Queen scores 1, and a
	// lone 7 scores 0.
	int absolutekeep = -1;
	final int exchange = 0;
	final int check = 1;
	final int trykeep = 2;
	int cardrank;
	int seqlen, setlen;

	// invalid input
	if (card == null) {
	    return absolutekeep;
	}

	cardrank = card.getRank();

	// Ace
	if (cardrank == 1) {
	    return absolutekeep;
	}

	// 6 or more cards have the same suit.
	if (isPointCard(hand, card)) {
	    return absolutekeep;
	}

	// containing sequence or same rank
	seqlen = getSequenceLength(hand, card);
	setlen = getSetLength(hand, card);
	// Four or more in a sequence or set, or three Queens or Kings; Aces were already excluded
	// above.
	if (seqlen >= 4 || setlen >= 4 || (setlen == 3 && cardrank >= 12)) {
	    // Absolutely keep
	    return absolutekeep;
	}

	if (seqlen == 3 || (setlen == 3 && cardrank == 11) || cardrank >= 13) {
	    // try to keep if possible
	    return trykeep;
	}

	if ((setlen == 3 && cardrank == 10) || cardrank >= 12) {
	    // keep if needed
	    return check;
	}
	return exchange;

    }

    /**
     * At least six cards in the hand have the suit of the given card.
     */
    boolean isPointCard(Card[] hand, Card card) {
	final int POINT_CARD_NUM = 6;
	int suitNum = getSuitCount(hand, card.getSuit());

	if (suitNum >= POINT_CARD_NUM) {
	    return true;
	} else {
	    return false;
	}
    }

    int getSequenceLength(Card[] hand, Card card) {
	int suit = card.getSuit();
	// Engine strength is used rather than rank, so adjacency follows the engine's card ordering.
	int rank = main.engine.getCardStrength(card);
	int rseqlen = 0, seqlen = 0;
	// search sequence from lower side of rank

	rank--;
	while (existCard(hand, suit, rank)) {
	    rseqlen++;
	    rank--;
	}

	rank = main.engine.getCardStrength(card) + 1;
	// search sequence from greater side of rank

	while (existCard(hand, suit, rank)) {
	    seqlen++;
	    rank++;
	}

	// Adds both sides plus the card itself. Example: holding the 7, 8 and 9 of one suit, the 8
	// gives 1 + 1 + 1 = 3, which is returned only if it reaches `MIN_SEQUENCE`.
	seqlen += rseqlen + 1;

	// sequence should be greater than 2.
	if (seqlen >= GameEngine.MIN_SEQUENCE) {
	    return seqlen;
	} else {
	    return 0;
	}
    }

    // return card length of set piece.
    int getSetLength(Card[] hand, Card card) {
	// set piece should be 10 or over
	if (main.engine.getCardStrength(card) < GameEngine.MIN_SET_RANK) {
	    return 0;
	}

	int setLen = getRankCount(hand, card.getRank());

	// set piece should be greater than 2.
	if (setLen >= GameEngine.MIN_SET) {
	    return setLen;
	} else {
	    return 0;
	}
    }

    boolean existCard(Card[] hand, int suit, int rank) {
	for (int i = 0; i < hand.length; i++) {
	    // Every hand entry is dereferenced without a null check, so the hand must hold no empty
	    // slots here.
	    if (hand[i].getSuit() == suit) {
		if (main.engine.getCardStrength(hand[i]) == rank) {
		    return true;
		}
	    }
	}
	return false;

    }

    @Override
    public void memoryCarteBlanche() {

    }

    @Override
    public void memoryPoint(Card[] hand) {

    }

    @Override
    public void memorySequence(Card[] handOrdered) {

    }

    @Override
    public void memorySet(Card[] hand) {

    }

    @Override
    public void memoryExchange(int elder_exchange_num) {

    }

    @Override
    public int checkExpose() {
	return 5;
    }

    @Override
    public int checkPeep() {
	return 3;
    }

    @Override
    public void memoryPeep(Card[] exposed) {

    }

    //
    // Trick Card
    //
    @Override
    public Card checkTrickCard() {
	// The checks run in order: a last remaining card, then the lead branch or the follow branch.
	Card[] hand = main.engine.getHand();
	boolean[] validTrickCheck;

	// The own hand is removed from the memory once, on the first trick-card call after `initGame`.
	if (!initTrick) {
	    // Cards in my hand are no longer among the remaining cards.
	    memoryHand(hand);
	    initTrick = true;
	}

	// set trick point
	Card card = getSingleCard(hand);
	if (card != null) {
	    return card;
	}

	validTrickCheck = getValidTrickCheck(hand);
	// Leads an Ace, King or Queen that is known to be the top card left in its suit; otherwise
	// leads the weakest valid card.
	if (main.engine.checkLead()) {
	    // ************* Lead. *************
	    lead = true;
	    card = getLeadMaxCard(hand);
	    if (card != null) {
		return card;
	    } else {
		return getLeadMinCard(hand, validTrickCheck);
	    }
	} else {
	    // ************* Follow. *************
	    lead = false;
	    // which card is lead card
	    Card leadCard = main.engine.getLeadCard();
	    // The opponent's lead card is now seen, so it leaves the memory.
	    discardFromRemain(leadCard);

	    // Follows with the cheapest winning card of the lead suit, else the weakest card of that
	    // suit, else the weakest valid card overall.
	    card = getFollowWin(hand, validTrickCheck, leadCard);
	    if (card != null) {
		return card;
	    }
	    card = getFollowLoseSameSuit(hand, validTrickCheck, leadCard);
	    if (card != null) {
		return card;
	    }

	    return getFollowMinCard(hand, validTrickCheck, leadCard);
	}
    }

    Card getSingleCard(Card[] hand) {
	// Returns null unless the engine counts at most one card in the hand.
	if (main.engine.getCardCount(hand) > 1) {
	    return null;
	}

	for (int i = 0; i < hand.length; i++) {
	    if (hand[i] != null) {
		return hand[i];
	    }
	}
	return null;
    }

    Card getLeadMaxCard(Card[] hand) {

	for (int i = 0; i < hand.length; i++) {
	    if (hand[i] != null) {
		// Ace, King or Queen
		if ((hand[i].getRank() == 1 || hand[i].getRank() == 13 || hand[i].getRank() == 12)
			&& checkMaxCardForRemain(hand[i])) {
		    return hand[i];
		}
	    }
	}
	return null;
    }

    Card getLeadMinCard(Card[] hand, boolean check[]) {

	ArrayList<Card> clist = new ArrayList<Card>();
	// All valid cards sharing the lowest strength are collected and one is chosen at random.
	int minRnk = getMinRank(hand, check);

	for (int i = 0; i < hand.length; i++) {
	    if (check[i]) {
		if (main.engine.getCardStrength(hand[i]) == minRnk) {
		    clist.add(hand[i]);
		}
	    }
	}
	Random random = new Random();
	return clist.get(random.nextInt(clist.size()));
    }

    Card getFollowWin(Card hand[], boolean check[], Card leadcard) {

	Card min = null;

	for (int i = 0; i < hand.length; i++) {
	    if (hand[i] != null) {
		if (check[i]) {
		    if (hand[i].getSuit() == leadcard.getSuit()) {
			// A result of 0 or less from `checkTrickCard(lead, card)` is treated as this card
			// taking the trick. A positive `checkRank(min, card)` means `min` outranks the card,
			// so the lower winner is kept.
			if (main.engine.checkTrickCard(leadcard, hand[i]) <= 0) {
			    if (min == null || main.engine.checkRank(min, hand[i]) > 0) {
				min = hand[i];
			    }
			}
		    }
		}
	    }
	}
	return min;
    }

    Card getFollowLoseSameSuit(Card[] hand, boolean check[], Card leadcard) {
	int suitNum = getSuitCount(hand, leadcard.getSuit());

	// Holding no card of the lead suit, the caller falls through to `getFollowMinCard`.
	if (suitNum == 0) {
	    return null;
	}

	Card min = null;
	for (int i = 0; i < hand.length; i++) {
	    if (hand[i] != null) {
		if (check[i]) {
		    if (hand[i].getSuit() == leadcard.getSuit()) {
			if (min == null || main.engine.checkRank(min, hand[i]) > 0) {
			    min = hand[i];
			}

		    }
		}
	    }
	}
	return min;
    }

    Card getFollowMinCard(Card hand[], boolean check[], Card leadcard) {
	ArrayList<Card> clist = new ArrayList<Card>();
	int minRnk = getMinRank(hand, check);

	for (int i = 0; i < hand.length; i++) {
	    if (check[i]) {
		if (main.engine.getCardStrength(hand[i]) == minRnk) {
		    clist.add(hand[i]);
		}
	    }
	}
	Random random = new Random();
	return clist.get(random.nextInt(clist.size()));
    }

    /**
     * A slot is flagged only when it holds a card and the engine answers `TRICK_OK` for it.
     */
    boolean[] getValidTrickCheck(Card hand[]) {
	boolean nflg[] = new boolean[hand.length];
	for (int i = 0; i < hand.length; i++) {
	    if (hand[i] != null) {
		if (main.engine.checkValidTrickCard(hand[i]) == GameEngine.TRICK_OK) {
		    nflg[i] = true;
		} else {
		    nflg[i] = false;
		}
	    } else {
		nflg[i] = false;
	    }
	}
	return nflg;
    }

    int getSuitCount(Card cds[], int suit) {
	int cnt = 0;
	for (int i = 0; i < cds.length; i++) {
	    if (cds[i] != null) {
		if (cds[i].getSuit() == suit) {
		    cnt++;
		}
	    }
	}
	return cnt;
    }

    int getRankCount(Card cds[], int rank) {
	int cnt = 0;
	for (int i = 0; i < cds.length; i++) {
	    if (cds[i] != null) {
		if (cds[i].getRank() == rank) {
		    cnt++;
		}
	    }
	}
	return cnt;
    }

    /**
     * Returns the lowest engine strength among flagged slots, or -1 if nothing is flagged. Flagged
     * slots are read without a null check.
     */
    int getMinRank(Card hand[], boolean flg[]) {
	int minRnk = -1;
	for (int i = 0; i < hand.length; i++) {
	    if (flg[i]) {
		int rank = main.engine.getCardStrength(hand[i]);
		if (minRnk == -1) {
		    minRnk = rank;
		} else if (rank < minRnk) {
		    minRnk = rank;
		}
	    }
	}
	return minRnk;
    }

    @Override
    public void memoryTrick(Card leadCard, Card follow) {

	// When this player followed, `follow` is its own card and is already absent, so the removal
	// does nothing.
	discardFromRemain(follow);
	if (lead) {
	    // The opponent could not follow suit, so holds no more cards of it.
	    if (leadCard.getSuit() != follow.getSuit()) {
		discardFromRemainBySuit(leadCard.getSuit());
	    }
	}
    }

    //
    // Memory for AI
    //
    @Override
    public void memoryExpose(Card[] discard) {
	for (int i = 0; i < discard.length; i++) {
	    discardFromRemain(discard[i]);
	}
    }

    /**
     * Null slots are skipped by `discardFromRemain`.
     */
    public void memoryHand(Card[] hand) {
	for (int i = 0; i < hand.length; i++) {
	    discardFromRemain(hand[i]);
	}
    }

    void discardFromRemain(Card card) {
	if (card == null) {
	    return;
	}
	int searchIdx;
	boolean found = false;
	// Only the first card matching suit and rank is cleared; a null card or one not in the memory
	// leaves the list unchanged.
	for (searchIdx = 0; searchIdx < remainingCardList.length; searchIdx++) {
	    if (remainingCardList[searchIdx] != null) {
		found = remainingCardList[searchIdx].equalSuitAndRank(card.getSuit(), card.getRank());
		if (found) {
		    break;
		}
	    }
	}
	if (found) {
	    remainingCardList[searchIdx] = null;
	}
    }

    void discardFromRemainBySuit(int suit) {
	// Clears every remaining card of the suit; it is called when the opponent has shown it holds
	// none of that suit.
	for (int i = 0; i < remainingCardList.length; i++) {
	    if (remainingCardList[i] != null) {
		if (remainingCardList[i].getSuit() == suit) {
		    remainingCardList[i] = null;
		}
	    }
	}
    }

    /**
     * True when no card still in remainingCardList of the same suit has checkRank(remaining, card)
     * > 0; seen cards and the own hand are already removed.
     */
    boolean checkMaxCardForRemain(Card card) {

	// Example: leading the King of a suit returns false while the Ace of that suit is still in the
	// memory, since the Ace ranks above it.
	for (int i = 0; i < remainingCardList.length; i++) {
	    if (remainingCardList[i] != null) {
		if (remainingCardList[i].getSuit() == card.getSuit()) {
		    if (main.engine.checkRank(remainingCardList[i], card) > 0) {
			return false;
		    }
		}
	    }
	}
	return true;
    }

}
