/*
 * Chooses the computer player's moves in piquet: which cards to exchange and which card to play in
 * each trick. It uses remainingCardList as its memory of cards not yet seen. initGame resets that
 * list from the engine. The memory methods strike cards out of it as they become known: the own
 * hand at exchange and at the first trick, exposed cards, the lead card when following, and the
 * opponent's trick card. checkExchangeCard scores each hand card by how much it helps melds and
 * discards the least useful ones. checkTrickCard tries an ordered chain of lead or follow
 * strategies and plays the first card any of them returns.
 */
package com.game.good.piquet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Keeps per-game state in the fields below, so a new game must pass through initGame before any
 * exchange or trick call.
 */
class BrainLv3 implements Brain {

	/**
	 * Gives access to the engine, which holds hand, scores and rule checks, and to the settings
	 * read for the stand-pat option.
	 */
	Main main;

	Card[] remainingCardList = new Card[GameEngine.CARD_COUNT]; // 相手の手札または山札にありうるカード

	/**
	 * Set on every checkTrickCard call and read later by memoryTrick to know whether this player's
	 * card was the one led.
	 */
	boolean lead; // falseはフォロー
	/**
	 * Makes checkTrickCard strike the hand from remainingCardList only on the first trick of a
	 * game; initGame clears it again.
	 */
	boolean initTrick;

	// 交換--------------------------------------------------------------------
	static final int EXCHANGE_POINT = 6;

	// トリックカード--------------------------------------------------------------
	static final int COUNTER_ATTACK_LENGTH = 4;
	/**
	 * Holding this many or more top cards of a suit means a card of that suit is no longer kept
	 * back for a counter attack.
	 */
	static final int COUNTER_ATTACK_MAX = 2;
	/**
	 * From this trick count on, no card is held back for a counter attack.
	 */
	static final int COUNTER_ATTACK_TRICK = 9;

	// ---------------------------------------------------------------------------
	// コンストラクタ、初期化------------------------------------------------------
	public BrainLv3(Main mainAct) {
		main = mainAct;
		// main must be assigned first, because initGame reads main.engine.
		initGame(); // 新規ゲーム
	}

	public void initGame() {
		lead = false;
		initTrick = false;
		// Starts from the engine's full card list; entries are set to null as cards become known.
		remainingCardList = main.engine.getInitCardList();
	}
	// ---------------------------------------------------------------------------
	// フェイズ処理
	public boolean checkCarteBlanche() {
		// カルト・ブランシュの評価
		return main.engine.checkCarteBlanche();
	}

	/**
	 * Does nothing; the remaining-card memory is fed only by hands, exposed cards and tricks.
	 */
	public void memoryCarteBlanche() {
	}

	public void memoryExchange(int notifyCount) {
	}

	public void memoryPeep(Card[] peepCards) {
	}

	public void memoryPoint(Card[] exposeCard) {
	}

	public void memorySequence(Card[] exposeCard) {
	}

	public void memorySet(Card[] exposeCard) {
	}

	/**
	 * Declaring melds is left to the engine's automatic choice; the sequence and set methods below
	 * do the same.
	 */
	public void setMeldPoint() {
		main.engine.setAutoPoint();
	}

	public void setMeldSequence() {
		main.engine.setAutoSequence();
	}

	public void setMeldSet() {
		main.engine.setAutoSet();
	}

	/**
	 * Returns the hand indexes to discard: lowest priority value first, then lowest strength
	 * within that value, picking at random among ties.
	 */
	public int[] checkExchangeCard() {
		// 交換するカードの配列番号を返す
		// 親は5枚、子は山札の枚数まで交換する

		Card[] hand = main.engine.getHand(); // hand;
		int turn = main.engine.getTurn();
		boolean elder = turn == main.engine.getElder() ? true : false;

		// Strikes the own hand from the remaining cards before any priorities are computed.
		memoryHand(hand);

		int[] exchangeValueCheck = getExchangeValueCheck(hand);
		// The elder may exchange up to MAX_EXCHANGE_COUNT cards; the younger only as many as the
		// pile holds.
		int exchangeCount = elder ? GameEngine.MAX_EXCHANGE_COUNT : main.engine.layout.pile.size();
		int exchangeMin = getExchangeMinValue(exchangeValueCheck);

		// Every card is worth keeping. The younger may then stand pat if the setting allows;
		// otherwise all priorities are reset to 0 and only one card, one of the weakest, is
		// exchanged.
		if (exchangeMin == -1) {
			// 交換候補なし
			if (main.settings.getNetStandPat() && turn == main.engine.getYounger()) {
				// スタンドパット
				return new int[0];
			}
			for (int i = 0; i < exchangeValueCheck.length; i++) {
				exchangeValueCheck[i] = 0;
			}
			exchangeCount = 1;
		}

		ArrayList<Integer> exchangeList = new ArrayList<Integer>();
		// Each pass finds the lowest priority still present and narrows to the cards that have it.
		// It picks one of the weakest of those at random and marks it -1 so it is not picked
		// twice. Example: priorities [0,2,-1,0,1] with two exchanges take both 0-cards, the weaker
		// one first; a third pass would take the 1-card. The loop stops early once only -1 values
		// remain.
		for (int i = 0; i < exchangeCount; i++) {
			exchangeMin = getExchangeMinValue(exchangeValueCheck);
			if (exchangeMin == -1) break;
			boolean[] exchangeCheck = getExchangeCheck(exchangeValueCheck, exchangeMin);
			int rankMin = getMinRank(hand, exchangeCheck);
			int removeNo = getExchangeCardIndex(hand, exchangeCheck, rankMin);
			exchangeList.add(removeNo);
			exchangeValueCheck[removeNo] = -1;
		}

		// Copies the chosen indexes into an int array in the order they were picked.
		int[] returnCardNo = new int[exchangeList.size()];
		int index = 0;
		Iterator<Integer> it = exchangeList.iterator();
		while (it.hasNext()) {
			returnCardNo[index] = it.next();
			index++;
		}

		return returnCardNo;
	}

	// 交換値チェックの最小値
	int getExchangeMinValue(int[] exchangeCheck) {
		// 0,1,2 の順で探し、なければ -1 を返す
		for (int i = 0; i <= 2; i++) {
			// Values are tried in the order 0, 1, 2, so the lowest of them present anywhere wins;
			// -1 and any value above 2 are never returned.
			for (int j = 0; j < exchangeCheck.length; j++) {
				if (exchangeCheck[j] == i) return i;
			}
		}

		return -1;
	}

	boolean[] getExchangeCheck(int[] exchangeValueCheck, int value) {
		// Flags exactly the indexes whose priority equals value.
		boolean[] exchangeCheck = new boolean[exchangeValueCheck.length];
		for (int i = 0; i <exchangeValueCheck.length; i++) {
			if (exchangeValueCheck[i] == value) {
				exchangeCheck[i] = true;
			} else {
				exchangeCheck[i] = false;
			}
		}
		return exchangeCheck;
	}

	// 交換カードの配列番号を返す
	int getExchangeCardIndex(Card[] hand, boolean[] exchangeCheck, int rankMin) {
		// Collects every flagged index whose strength equals rankMin. Since rankMin came from the
		// same flags, at least one index matches and the random pick has a non-empty list.
		ArrayList<Integer> indexList = new ArrayList<Integer>();
		for (int i = 0; i < hand.length; i++) {
			if (!exchangeCheck[i]) continue;
			int rank = main.engine.getCardStrength(hand[i]);
			if (rank == rankMin) {
				indexList.add(i);
			}
		}

		Random rnd = new Random();
		return indexList.get(rnd.nextInt(indexList.size()));
	}

	// 交換カードの取捨選択用のチェック配列（配列番号対応）
	// -1:残す 0から順に交換する
	int[] getExchangeValueCheck(Card[] hand) {
		// Each entry is -1 to keep the card; cards marked 0, 1 and 2 are exchanged in that order.
		int[] exchangeValueCheck = new int[hand.length];

		for (int i = 0; i < exchangeValueCheck.length; i++) {
			exchangeValueCheck[i] = getExchangeValue(hand, hand[i]);
		}
		return exchangeValueCheck;
	}

	// 対象カードの交換優先度を返す
	int getExchangeValue(Card[] hand, Card card) {
		// Empty slots and rank-1 cards are never offered for exchange.
		if (card == null) return -1;

		int rank = card.getRank();
		if (rank == 1) return -1;

		// Any card of a suit with at least EXCHANGE_POINT cards in hand is kept.
		if (isPointCard(hand, card)) return -1;

		int sequence = getSequenceLength(hand, card);
		int set = getSetLength(hand, card);
		// Sequence and set lengths are 0 unless they reach the engine's minimums, so short runs
		// fall through. Example: when getSetLength reports 3, a card of rank 12 or more is kept, a
		// rank-11 card gets 2 and a rank-10 card gets 1.
		if (sequence >= 4 || set >= 4 || (set == 3 && rank >= 12)) {
			// 4以上連続カードはキープ
			return -1;
		} else if (sequence == 3 || (set == 3 && rank == 11) || rank >= 13) {
			return 2; // 交換優先度低
		} else if (set == 3 && rank == 10){
			// 10のセット
			return 1;
		} else if (rank >= 12) {
			// A card of rank 12 with no meld gets 1, so it is kept a little longer than lower
			// cards; rank 13 and up already returned 2 above.
			return 1;
		} else {
			return 0; // 優先して交換
		}
	}

	boolean isPointCard(Card[] hand, Card card) {
		int suit = card.getSuit();
		int suitCount = getSuitCount(hand, suit);
		return suitCount >= EXCHANGE_POINT ? true : false;
	}


	int getSequenceLength(Card[] hand, Card card) {
		int suit = card.getSuit();
		// Adjacency is measured on engine strength, not on getRank, so the run follows the
		// engine's card order.
		int rank = main.engine.getCardStrength(card);
		int length = 1;
		// Walks down and then up from the card while same-suit neighbours are in hand; each loop
		// stops at the first gap. Example: holding strengths 5, 6 and 7 of one suit but not 4 or
		// 8, the 6 gives length 3. That is returned only if MIN_SEQUENCE is at most 3; otherwise
		// the result is 0.
		for (int i = rank - 1; ; i--) {
			if (existCard(hand, suit, i)) {
				length++;
			} else {
				break;
			}
		}
		for (int i = rank + 1; ; i++) {
			if (existCard(hand, suit, i)) {
				length++;
			} else {
				break;
			}
		}
		return length >= GameEngine.MIN_SEQUENCE ? length : 0;
	}

	int getSetLength(Card[] hand, Card card) {
		// Cards below the engine's minimum set strength never count as a set; the count itself is
		// by getRank across all suits.
		if (main.engine.getCardStrength(card) < GameEngine.MIN_SET_RANK) return 0;
		int rank = card.getRank();
		int length = getRankCount(hand, rank);
		return length >= GameEngine.MIN_SET ? length : 0;
	}

	boolean existCard(Card[] hand, int suit, int rank) {
		for (int i = 0; i < hand.length; i++) {
			// Matches on suit and engine strength, the same measure getSequenceLength walks on.
			if (hand[i].getSuit() == suit && main.engine.getCardStrength(hand[i]) == rank) {
				return true;
			}
		}
		return false;
	}

	public Card checkTrickCard() {
		Card[] hand = main.engine.getHand();
		Card returnCard = null;

		if (!initTrick) {
			memoryHand(hand);
			initTrick = true;
		}

		// 手札が1枚の場合
		returnCard = getSingleCard(hand);
		// With one card left there is no choice, so the strategy chain is skipped.
		if (returnCard != null) return returnCard;

		// Flags the cards the engine allows for this trick; only the min-card fallbacks and the
		// follow strategies consult it.
		boolean[] validCheck = getValidTrickCheck(hand);

		if (main.engine.checkLead()) {
			// リード
			lead = true;

			// トリックにつながるカード
			Card winTrickCard = getLeadWinPique(hand);
			// Lead strategies run from the most to the least decisive, and the first non-null card
			// is played.
			if (winTrickCard != null) return winTrickCard;
			winTrickCard = getLeadNoSuit(hand);
			if (winTrickCard != null) return winTrickCard;
			winTrickCard = getLeadMaxCard(hand);
			if (winTrickCard != null) return winTrickCard;
			winTrickCard = getLeadWinCardHigher(hand);
			if (winTrickCard != null) return winTrickCard;
			winTrickCard = getLeadMaxWinCard(hand);
			if (winTrickCard != null) return winTrickCard;
			// First tries the weakest card while holding back counter-attack cards; if every
			// weakest card is one, the second call allows them.
			returnCard = getLeadMinCard(hand, validCheck, true);
			if (returnCard != null) return returnCard;
			// 防御ルート
			returnCard = getLeadMinCard(hand, validCheck, false);
			return returnCard;

		} else {
			// フォロー
			lead = false;
			Card leadCard = main.engine.getLeadCard();
			// 出ているカードを残りカードから削除
			discardFromRemain(leadCard);

			// トリックにつながるカード
			Card winTrickCard = getFollowWin(hand, validCheck, leadCard);
			// Follow order: the cheapest winning card of the lead suit, else the lowest card of
			// that suit, else a card that could never win, else the weakest valid card.
			if (winTrickCard != null) return winTrickCard;
			winTrickCard = getFollowLoseSameSuit(hand, validCheck, leadCard);
			if (winTrickCard != null) return winTrickCard;
			winTrickCard = getFollowAllLose(hand, validCheck, leadCard);
			if (winTrickCard != null) return winTrickCard;
			returnCard = getFollowMinCard(hand, validCheck, leadCard, true);
			if (returnCard != null) return returnCard;
			// 防御ルート
			returnCard = getFollowMinCard(hand, validCheck, leadCard, false);
			return returnCard;
		}
	}

	// 手札が1枚の場合
	Card getSingleCard(Card[] hand) {
		// Returns null when the engine counts more than one card, so the strategies run; otherwise
		// returns the first non-empty slot.
		if (main.engine.getCardCount(hand) > 1) return null;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null) return hand[i];
		}
		return null;
	}

	// 勝てるトリック数を足して29点に届く場合は勝てるカードを出す
	Card getLeadWinPique(Card[] hand) {
		int myTurn = main.engine.getTurn();
		// Only the elder tries this, and only when none of the point, sequence and set messages is
		// MSG_NOT_GOOD.
		if (myTurn == main.engine.getYounger()
			|| (main.engine.getMsgPoint() == GameEngine.MSG_NOT_GOOD
				|| main.engine.getMsgSequence() == GameEngine.MSG_NOT_GOOD
				|| main.engine.getMsgSet() == GameEngine.MSG_NOT_GOOD)) {
			// 子、または申告結果が3の場合は対象外
			return null;
		}
		int opPlayer = main.engine.getOpponent();
		// 相手にトリック点がある場合
		if (main.engine.getTrickScore(opPlayer) > 0) return null;
		// 自分のトリック点が29以上
		int myScore = main.engine.getTrickScore(myTurn);
		// Also skipped once the opponent has any trick score. Example: a trick score of 24 plus 5
		// sure winners reaches 29, so the strongest sure winner is led; 24 plus 4 does not.
		if (myScore >= 29) return null;
		if (myScore + getWinCount(hand) < 29) return null;

		return getLeadWinCard(hand);
	}

	// 残りのないスート、または最上位のカードのうち最も高いカード
	Card getLeadWinCard(Card[] hand) {
		Card returnCard = null;
		for (int i =0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			// A card is a sure winner if its suit has no unseen cards left or no unseen card
			// outranks it; the highest such card by checkRank is kept.
			if (getRemainingSuitCount(hand[i].getSuit()) == 0 || checkMaxCardForRemain(hand[i])) {
				// 無スートまたは最上位
				if (returnCard == null) {
					returnCard = hand[i];
				} else if (main.engine.checkRank(returnCard, hand[i]) < 0) {
					returnCard = hand[i];
				}
			}
		}
		return returnCard;
	}

	Card getLeadNoSuit(Card[] hand) {
		for (int i =0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			// Returns the first card, in hand order, whose suit has no unseen cards left.
			if (getRemainingSuitCount(hand[i].getSuit()) == 0) return hand[i];
		}
		return null;
	}


	// 最上位カードでそのスートの残りを取り切れるとき
	Card getLeadMaxCard(Card[] hand) {
		Card returnCard = null;
		for (int i =0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (!checkMaxCardForRemain(hand[i])) continue;
			int suit = hand[i].getSuit();
			int suitMaxCount = getMaxCardCountBySuit(hand, suit);
			int suitRemainCount = getRemainingSuitCount(suit);
			// The suit can be run off when the hand's top cards are at least as many as the unseen
			// cards of that suit. Example: two top hearts against two unseen hearts qualify;
			// against three they do not.
			if (suitMaxCount >= suitRemainCount) {
				if (returnCard == null) {
					returnCard = hand[i];
				} else if (main.engine.checkRank(returnCard, hand[i]) < 0) {
					returnCard = hand[i];
				}
			}
		}
		return returnCard;
	}

	// 残りカードの上位すべてに負けないカード
	Card getLeadWinCardHigher(Card[] hand) {
		// Compares against the highest unseen cards, as many as hand.length minus the engine's
		// trick count, capped by how many remain.
		Card[] higherList = getHigherCardFromRemain(hand.length - main.engine.trickCount);
		ArrayList<Card> leadList = new ArrayList<Card>();
		for (int i =0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (checkCounterAttackCard(hand[i])) continue;
			boolean win = true;
			for (int j = 0; j < higherList.length; j++) {
				// A card qualifies only if none of those high cards beats it when it is led; with
				// an empty list every non-counter-attack card qualifies.
				if (main.engine.checkTrickCard(hand[i], higherList[j]) < 0) {
					win = false;
					break;
				}
			}
			if (win) {
				leadList.add(hand[i]);
			}
		}

		if (leadList.size() == 0) return null;
		Random rnd = new Random();
		return leadList.get(rnd.nextInt(leadList.size()));
	}

	// 残りカードに対して上回っているカードの数が一番多い
	Card getLeadMaxWinCard(Card[] hand) {
		Card returnCard = null;
		int maxWin = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (checkCounterAttackCard(hand[i])) continue;;
			int winCount = 0;
			for (int j = 0; j < remainingCardList.length; j++) {
				if (remainingCardList[j] == null) continue;
				if (main.engine.checkTrickCard(hand[i], remainingCardList[j]) > 0) {
					winCount++;
				}
			}
			// Ties keep the earlier card, and the first eligible card is taken even with zero
			// wins. So null comes back only when every card is empty or a counter-attack card.
			if (returnCard == null || winCount > maxWin) {
				returnCard = hand[i];
				maxWin = winCount;
			}
		}
		return returnCard;
	}

	Card getLeadMinCard(Card[] hand, boolean[] check, boolean withoutCounterAttack) {
		// 点数最小とする
		int rankMin = getMinRank(hand, check);
		ArrayList<Card> minList = new ArrayList<Card>();
		for (int i = 0; i < hand.length; i++) {
			if (!check[i]) continue;
			if (withoutCounterAttack && checkCounterAttackCard(hand[i])) continue;
			int cardRank = main.engine.getCardStrength(hand[i]);
			if (cardRank == rankMin) {
				minList.add(hand[i]);
			}
		}
		if (minList.size() == 0) return null;
		Random rnd = new Random();
		return minList.get(rnd.nextInt(minList.size()));
	}


	Card getFollowWin(Card[] hand, boolean[] check, Card leadCard) {
		// フォロー権利があるカードのみ評価対象
		Card returnCard = null;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (!check[i]) continue;
			if (hand[i].getSuit() != leadCard.getSuit()) continue;
			// Skips lead-suit cards that the lead card beats; of the rest, the lowest-ranked is
			// kept, so the trick is won as cheaply as possible.
			if (main.engine.checkTrickCard(leadCard, hand[i]) > 0) continue;

			// 勝ち確認済
			if (returnCard == null || main.engine.checkRank(returnCard, hand[i]) > 0) {
				// ランクが低い
				returnCard = hand[i];
			}
		}
		return returnCard;
	}


	Card getFollowLoseSameSuit(Card[] hand, boolean[] check, Card leadCard) {
		// Reached only when no same-suit card wins, so the lowest valid card of the lead suit is
		// given up.
		int suitCount = getSuitCount(hand, leadCard.getSuit());
		if (suitCount == 0) return null;
		Card returnCard = null;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (!check[i]) continue;
			if (hand[i].getSuit() != leadCard.getSuit()) continue;

			if (returnCard == null || main.engine.checkRank(returnCard, hand[i]) > 0) {
				// ランクが低い
				returnCard = hand[i];
			}
		}
		return returnCard;
	}

	Card getFollowAllLose(Card[] hand, boolean[] check, Card leadCard) {
		ArrayList<Card> loseList = new ArrayList<Card>();
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (!check[i]) continue;
			// Skips suits with no unseen cards and cards that beat any unseen card of their suit.
			// The cards left can never win a trick, and one is discarded at random.
			if (getRemainingSuitCount(hand[i].getSuit()) == 0) continue;
			if (getWinCountForRemain(hand[i]) > 0) continue;
			loseList.add(hand[i]);
		}
		if (loseList.size() > 0) {
			Random rnd = new Random();
			return loseList.get(rnd.nextInt(loseList.size()));
		} else {
			return null;
		}
	}

	Card getFollowMinCard(Card[] hand, boolean[] check, Card leadCard, boolean withoutCounterAttack) {
		// 点数最小とする
		int rankMin = getMinRank(hand, check);
		ArrayList<Card> minList = new ArrayList<Card>();
		for (int i = 0; i < hand.length; i++) {
			if (!check[i]) continue;
			if (withoutCounterAttack && checkCounterAttackCard(hand[i])) continue;
			int cardRank = main.engine.getCardStrength(hand[i]);
			if (cardRank == rankMin) {
				minList.add(hand[i]);
			}
		}
		if (minList.size() == 0) return null;
		Random rnd = new Random();
		return minList.get(rnd.nextInt(minList.size()));
	}

	// 残り枚数と同数のSORTされたカードを取得
	Card[] getHigherCardFromRemain(int count) {
		int remainCount = getRemainingCount();
		// The request is capped at the number of unseen cards.
		if (remainCount < count) count = remainCount;

		Card[] srcRemain = new Card[remainCount];
		Card[] higherCard = new Card[count];

		int index = 0;
		// Packs the non-null unseen cards to the front before sorting.
		for (int i = 0; i < remainingCardList.length; i++) {
			if (remainingCardList[i] != null) {
				srcRemain[index] = remainingCardList[i];
				index++;
			}
		}

		// Exchange sort, highest first by checkRank; the first count entries are returned.
		// Example: three cards that checkRank orders low, high, middle come out high, middle, low,
		// and a count of 2 keeps the first two.
		for (int i = 0; i < remainCount; i++) {
			for (int j = i + 1; j < remainCount; j++) {
				if (main.engine.checkRank(srcRemain[i], srcRemain[j]) < 0) {
					Card card = srcRemain[i];
					srcRemain[i] = srcRemain[j];
					srcRemain[j] = card;
				}
			}
		}

		for (int i = 0; i < higherCard.length; i++) {
			higherCard[i] = srcRemain[i];
		}
		return higherCard;
	}

	// True カウンター・アタック用カード
	boolean checkCounterAttackCard(Card card) {
		// 終盤は対象外
		if (main.engine.getTrickCount() >= COUNTER_ATTACK_TRICK) return false;
		// 残りカードの中で最上位でない
		if (!checkMaxCardForRemain(card)) return false;
		// 同じスートの残りカードが少ない
		if (getRemainingSuitCount(card.getSuit()) < COUNTER_ATTACK_LENGTH) return false;
		Card[] hand = main.engine.getHand();
		// 同じスートの最上位カードを複数持っている
		if (getMaxCardCountBySuit(hand, card.getSuit()) >= COUNTER_ATTACK_MAX) return false;
		// すべての手札が残りカードに負けない
		if (checkAllWin(hand)) return false;
		// Reached only when the game has not hit COUNTER_ATTACK_TRICK tricks and the card is the
		// top unseen card of a suit with at least COUNTER_ATTACK_LENGTH unseen cards. The hand
		// must also hold fewer than COUNTER_ATTACK_MAX top cards of that suit, and some hand card
		// must still be able to lose.
		return true;
	}

	boolean[] getValidTrickCheck(Card[] hand) {
		// A slot is playable only if it holds a card the engine rates TRICK_OK; empty slots are
		// false.
		boolean[] check = new boolean[hand.length];
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) {
				check[i] = false;
			} else if (main.engine.checkValidTrickCard(hand[i]) == GameEngine.TRICK_OK) {
				check[i] = true;
			} else {
				check[i] = false;
			}
		}
		return check;
	}

	// すべての手札が同じスートの残りカードに負けない
	boolean checkAllWin(Card[] hand) {
		// Returns false at the first card that some unseen same-suit card beats; an empty hand
		// returns true.
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			int loseCount = getLoseCountForRemain(hand[i]);
			if (loseCount > 0) return false;
		}
		return true;
	}


	// 残りカードに対して勝てる手札の枚数
	int getWinCount(Card[] hand) {
		int winCount = 0;
		// For each suit: with no unseen cards of it, every held card counts. If the top cards held
		// are at least as many as the unseen ones, the whole suit counts; otherwise only the top
		// cards do. Example: three spades held, two of them top, count 3 against two unseen spades
		// and 2 against three.
		int[] suitList = Card.getAllSuitList();
		for (int i = 0; i< suitList.length; i++) {
			int suit = suitList[i];
			// 無スートの場合
			if (getRemainingSuitCount(suit) == 0) {
				winCount += getSuitCount(hand, suit);
				continue;
			}
			// スートの中で勝てるカードをカウント
			// 最上位カード
			int maxCount = getMaxCardCountBySuit(hand, suit);
			// 手札のスート数
			int suitCount = getSuitCount(hand, suit);
			// 残りスート数
			if (getRemainingSuitCount(suit) <= maxCount) {
				// 全勝
				winCount += suitCount;
			} else {
				winCount += maxCount;
			}
		}
		return winCount;
	}

	// 対象スートで残りカードより上位の手札の枚数を返す
	int getMaxCardCountBySuit(Card[] hand, int suit) {
		// Counts held cards of the suit that no unseen card outranks; with no unseen cards of the
		// suit, every held card of it counts.
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getSuit() != suit) continue;
			if (checkMaxCardForRemain(hand[i])) count++;
		}
		return count;
	}

	int getSuitCount(Card[] hand, int suit) {
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getSuit() == suit) {
				count++;
			}
		}
		return count;
	}

	int getRankCount(Card[] hand, int rank) {
		int count = 0;
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] == null) continue;
			if (hand[i].getRank() == rank) {
				count++;
			}
		}
		return count;
	}

	// 対象カードの最小Rank
	int getMinRank(Card[] hand, boolean[] check) {
		// Returns -1 when no index is flagged.
		int min = -1;
		for (int i = 0; i < hand.length; i++) {
			if (!check[i]) continue;
			int rank = main.engine.getCardStrength(hand[i]);
			if (min == -1 || rank < min) {
				min = rank;
			}
		}
		return min;
	}

	// 対象カードの最小Card
	Card getMinCard(Card[] hand, boolean[] check) {
		// Null when nothing is flagged; ties keep the earlier card, and getMaxCard below does the
		// same.
		Card min = null;
		for (int i = 0; i < hand.length; i++) {
			if (!check[i]) continue;
			if (min == null||main.engine.checkRank(min, hand[i]) > 0) {
				min = hand[i];
			}
		}
		return min;
	}

	Card getMaxCard(Card[] hand, boolean[] check) {
		Card max = null;
		for (int i = 0; i < hand.length; i++) {
			if (!check[i]) continue;
			if (max == null || main.engine.checkRank(max, hand[i]) < 0) {
				max = hand[i];
			}
		}
		return max;
	}

	// ---------------------------------------------------------------------------
	// 記憶
	public void memoryTrick(Card selfCard, Card opponentCard) {
		// The opponent's card is now seen. If this player led and the opponent played another
		// suit, every unseen card of the led suit is struck, so that suit afterwards counts as
		// having none left.
		discardFromRemain(opponentCard);
		if (lead && selfCard.getSuit() != opponentCard.getSuit()) {
			// 相手が同じスートを持っていないので残りカードから消す
			discardFromRemainBySuit(selfCard.getSuit());
		}
	}

	public void memoryExpose(Card[] exposeCards) {
		// 開示カードを残りカードから削除
		for (int i = 0; i < exposeCards.length; i++) {
			discardFromRemain(exposeCards[i]);
		}
	}

	public void memoryHand(Card[] hand) {
		for (int i = 0; i < hand.length; i++) {
			discardFromRemain(hand[i]);
		}
	}

	void discardFromRemain(Card card) {
		// Null is ignored, and only the first entry matching suit and rank is removed; a card
		// already gone leaves the list unchanged.
		if (card == null) return;

		// 残りカードリスト
		for (int i = 0; i < remainingCardList.length; i++) {
			if (remainingCardList[i] != null &&
				remainingCardList[i].equalSuitAndRank(card.getSuit(), card.getRank())) {
				remainingCardList[i] = null;
				break;
			}
		}
	}

	void discardFromRemainBySuit(int suit) {
		// Clears every unseen card of the suit, not just one.
		for (int i = 0; i < remainingCardList.length; i++) {
			if (remainingCardList[i] != null &&
				remainingCardList[i].getSuit() == suit) {
				remainingCardList[i] = null;
			}
		}
	}

	int getRemainingCount() {
		int count = 0;
		for (int i = 0; i < remainingCardList.length; i++) {
			if (remainingCardList[i] != null) count++;
		}
		return count;
	}

	// 同じスートの残りカードの中で最上位か
	boolean checkMaxCardForRemain(Card card) {
		// True when no unseen card of the same suit outranks the card, which includes the case
		// where the suit has none left.
		for (int i = 0; i < remainingCardList.length; i++) {
			if (remainingCardList[i] == null) continue;
			if (remainingCardList[i].getSuit() != card.getSuit()) continue;
			if (main.engine.checkRank(remainingCardList[i], card) > 0) return false;
		}
		return true;
	}

	int getRemainingSuitCount(int suit) {
		int count = 0;
		for(int i = 0; i < remainingCardList.length; i++) {
			if (remainingCardList[i] == null) continue;
			if (remainingCardList[i].getSuit() == suit) {
				count++;
			}
		}
		return count;
	}

	// カードに対して勝っているカード数
	int getWinCountForRemain(Card card) {
		int count = 0;
		for(int i = 0; i < remainingCardList.length; i++) {
			if (remainingCardList[i] == null) continue;
			if (remainingCardList[i].getSuit() != card.getSuit()) continue;
			// Counts unseen same-suit cards this card beats when led; getLoseCountForRemain below
			// counts those that beat it.
			if (main.engine.checkTrickCard(card, remainingCardList[i]) > 0) {
				count++;
			}
		}
		return count;
	}

	// カードに対して負けカード数
	int getLoseCountForRemain(Card card) {
		int count = 0;
		for(int i = 0; i < remainingCardList.length; i++) {
			if (remainingCardList[i] == null) continue;
			if (remainingCardList[i].getSuit() != card.getSuit()) continue;
			if (main.engine.checkTrickCard(card, remainingCardList[i]) < 0) {
				count++;
			}
		}
		return count;
	}

	public int checkExpose() {
		// Returns a fixed value whatever the game state; checkPeep below does the same.
		return 4;
	}

	public int checkPeep() {
		return 3;
	}
}
