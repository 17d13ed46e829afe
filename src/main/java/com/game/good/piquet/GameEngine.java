/*
 * Holds the whole state of a two-player trick-taking card game played with a 32-card deck and
 * 12-card hands, and implements its rules. The deck is built, shuffled and handed to a CardLayout,
 * which owns the hands, the table cards, the waste piles and the stock. A driver moves through the
 * STATE_* values with setState and flips turn; the rule methods read that state. They compare the
 * elder's and younger's declarations (point, sequence, set), award pique, repique, carte blanche
 * and carte rouge, validate and score tricks, and add deal scores into game totals. Per-player
 * data is kept as S/N field pairs chosen through the player constant. clone gives an independent
 * snapshot.
 */
package com.game.good.piquet;

import com.game.good.common.Common;

import java.util.ArrayList;
import java.util.Random;

public class GameEngine implements Cloneable {
	/*--- Player ---*/
	static final int NO_PLAYER = 3;
	static final int PLAYER_S = 1;
	static final int PLAYER_N = 2;
	
	/*--- Constants TRICK ---*/
	static final int TRICK_OK = 1;
	/**
	 * Result codes of checkValidTrickCard. TRICK_NO means no card was given, and TRICK_SUIT means
	 * the card leaves the led suit while the hand still holds a card of that suit.
	 */
	static final int TRICK_NO = 2;
	static final int TRICK_SUIT = 3;
	
	/*--- Parameters ---*/
	static final int HAND_SIZE = 12;
	/**
	 * Ranks run from 1 to CARD_RANK_COUNT. getInitCardList keeps only rank 1 and ranks from
	 * LOWEST_RANK upward, which gives 8 ranks times 4 suits, matching CARD_COUNT.
	 */
	static final int CARD_RANK_COUNT = 13;
	static final int CARD_SUIT_COUNT = 4;
	static final int CARD_COUNT = 32;
	static final int DEAL_COUNT = 3;
	static final int EXTRA_DEAL_COUNT = 2;
	/**
	 * Number of deals in a normal game. initExtraGame raises maxDeal by EXTRA_DEAL_COUNT when the
	 * totals are tied, for example from 6 to 8.
	 */
	static final int MAX_DEAL_COUNT  = 6;
	/**
	 * getPeepCount subtracts the elder's exchange selection from this value, so an elder who
	 * exchanges 3 cards leaves 2.
	 */
	static final int MAX_EXCHANGE_COUNT  = 5;
	static final int LOWEST_RANK  = 7;
	/**
	 * Trick-score thresholds. The pique and repique checks compare against the first two, and
	 * checkCapot and checkForCards compare the halved waste size against the last two.
	 */
	static final int MIN_PIQUE  = 30;
	static final int MIN_REPIQUE  = 30;
	static final int MIN_CAPOT  = 12;
	static final int MIN_FOR_CARDS  = 7;

	static final int MAX_PLAYER_NUMBER  = 2;
	static final int MIN_SEQUENCE  = 3;
	static final int MIN_SET  = 3;
	static final int MIN_SET_RANK  = 10; // Ten is the lowest rank allowed in a set.
	
	static final int POINT_CAPOT  = 40;
	static final int POINT_PIQUE  = 30;
	static final int POINT_REPIQUE  = 60;
	static final int POINT_RUBICON  = 100;
	static final int POINT_CARTE_BLANCHE  = 10;
	static final int POINT_FOR_CARDS = 10;
	
	static final int POINT_SEQ_3 = 3;
	static final int POINT_SEQ_4 = 4;
	static final int POINT_SEQ_5 = 15;
	static final int POINT_SEQ_6 = 16;
	static final int POINT_SEQ_7 = 17;
	static final int POINT_SEQ_8 = 18;
	static final int POINT_SET_3 = 3;
	static final int POINT_SET_4 = 14;
	static final int POINT_TRICK_WIN = 1;
	static final int POINT_TRICK_LEAD = 1;
	static final int POINT_TRICK_LAST = 1;

	/**
	 * Shuffle loop sizes. COUNT1 is the number of random swaps, and an interleave happens whenever
	 * the loop index is a multiple of COUNT2. The defaults give 60000 swaps with 60 interleaves,
	 * and the little variant gives 600 swaps with 60 interleaves.
	 */
	static final int SHUFFLE_COUNT1 = 60000;
	static final int SHUFFLE_COUNT2 = 1000;
	static final int SHUFFLE_COUNT1_LITTLE = 600;
	static final int SHUFFLE_COUNT2_LITTLE = 10;
	
	/*--- GAME STATE: Game, Deal ---*/
	static final int GAME_STATE_NONE = 0;
	/**
	 * Coarse phase of a deal, kept in gameState, separate from the fine-grained step kept in
	 * state.
	 */
	static final int GAME_STATE_CUT = 1;
	static final int GAME_STATE_DEAL = 2;
	static final int GAME_STATE_EXCHANGE = 3;
	static final int GAME_STATE_POINT = 4;
	static final int GAME_STATE_SEQUENCE = 5;
	static final int GAME_STATE_SET = 6;
	static final int GAME_STATE_TRICK = 7;
	static final int GAME_STATE_END = 8;
	
	/*--- MSG ---*/
	static final int MSG_NONE = 0;
	static final int MSG_EQUAL = 1;
	static final int MSG_GOOD = 2;
	static final int MSG_NOT_GOOD = 3;
	
	/*--- STATE Game ---*/
	static final int STATE_NONE = 0;
	/**
	 * Fine-grained steps kept in state and read back through getState. Values 7 and 8 are not used
	 * by these constants; STATE_CARTE_BLANCHE below takes 7.
	 */
	static final int STATE_CUT = 1;
	static final int STATE_DEAL = 2;
	static final int STATE_EXCHANGE1 = 3;
	static final int STATE_EXCHANGE1_MOVE = 4;
	static final int STATE_EXCHANGE2 = 5;
	static final int STATE_EXCHANGE2_MOVE = 6;
	static final int STATE_PEEP1 = 9;
	static final int STATE_PEEP1_MOVE = 10;
	static final int STATE_PEEP2 = 11;
	static final int STATE_PEEP2_MOVE = 12;
	static final int STATE_EXPOSE = 13;
	static final int STATE_EXPOSE_MOVE = 14;
	static final int STATE_MESSAGE = 15;
	static final int STATE_POINT1 = 16;
	static final int STATE_POINT2 = 17;
	static final int STATE_POINT3 = 18;
	static final int STATE_POINT4 = 19;
	static final int STATE_POINT5 = 20;
	static final int STATE_POINT6 = 21;
	static final int STATE_POINT7 = 22;
	static final int STATE_POINT8 = 23;
	static final int STATE_SEQUENCE1 = 24;
	static final int STATE_SEQUENCE2 = 25;
	static final int STATE_SEQUENCE3 = 26;
	static final int STATE_SEQUENCE4 = 27;
	static final int STATE_SEQUENCE5 = 28;
	static final int STATE_SEQUENCE6 = 29;
	static final int STATE_SEQUENCE7 = 30;
	static final int STATE_SEQUENCE8 = 31;
	static final int STATE_SEQUENCE9 = 32;
	static final int STATE_SEQUENCE10 = 33;
	static final int STATE_SEQUENCE_REPIQUE = 34;
	static final int STATE_SET1 = 35;
	static final int STATE_SET2 = 36;
	static final int STATE_SET3 = 37;
	static final int STATE_SET4 = 38;
	static final int STATE_SET5 = 39;
	static final int STATE_SET6 = 40;
	static final int STATE_SET7 = 41;
	static final int STATE_SET8 = 42;
	static final int STATE_SET9 = 43;
	static final int STATE_SET10 = 44;
	static final int STATE_SET_REPIQUE = 45;
	static final int STATE_FIRST_TRICK1 = 46;
	static final int STATE_FIRST_TRICK1_MOVE = 47;
	
	static final int STATE_YOUNGER_DECLARE1 = 48;
	static final int STATE_YOUNGER_DECLARE2 = 49;
	static final int STATE_YOUNGER_DECLARE3 = 50;
	static final int STATE_YOUNGER_DECLARE4 = 51;
	static final int STATE_YOUNGER_DECLARE5 = 52;
	static final int STATE_YOUNGER_DECLARE6 = 53;
	static final int STATE_YOUNGER_DECLARE7 = 54;
	static final int STATE_YOUNGER_DECLARE8 = 55;
	static final int STATE_YOUNGER_DECLARE9 = 56;
	static final int STATE_YOUNGER_REPIQUE_SEQUENCE = 57;
	static final int STATE_YOUNGER_REPIQUE_SET = 58;
	static final int STATE_CARTE_ROUGE_ELDER = 59;
	static final int STATE_CARTE_ROUGE_YOUNGER = 60;
	static final int STATE_TRICK_PIQUE = 61;
	static final int STATE_TRICK = 62;
	static final int STATE_TRICK_MOVE = 63;
	static final int STATE_TRICK_CHECK = 64;
	static final int STATE_TRICK_CHECK_MOVE = 65;
	static final int STATE_SCORE = 66;
	/**
	 * Shares the value 7 with GAME_STATE_TRICK, but the two live in different fields, state and
	 * gameState.
	 */
	static final int STATE_CARTE_BLANCHE = 7;	
	
	/**
	 * Current STATE_* step. It is only stored and returned here, and the rule methods never branch
	 * on it.
	 */
	int state;
	int gameState;
	int maxDeal;
	int deal;
	int trickCount;
	int firstCut;
	/**
	 * Younger hand of the current deal. The elder is always derived as its opponent, so changing
	 * this field also changes the elder.
	 */
	int younger;
	/**
	 * Player whose hand, selections and scores the argument-free overloads act on.
	 */
	int turn;
	/**
	 * Player who led the current trick. getFollowPlayer, checkTrickWinner() and the trick point
	 * methods depend on it being set before a trick is scored.
	 */
	int leadPlayer;
	
	/**
	 * Score of the current deal. initGame resets it, and calcTotal adds it into totalS and totalN.
	 */
	int trickScoreS;
	int trickScoreN;
	int totalS;
	int totalN;
	/**
	 * Net result written by calcFinalScore. It is zero for both players unless the rubicon setting
	 * is on and one player leads.
	 */
	int finalScoreS;
	int finalScoreN;
	
	/**
	 * Per-deal claim flags. A set flag makes the matching checkCarteBlanche or checkCarteRouge
	 * return false, so each bonus is offered only once per deal.
	 */
	boolean flgCarteBlancheS;
	boolean flgCarteBlancheN;
	boolean flgCarteRougeS;
	boolean flgCarteRougeN;
	/**
	 * Set by the younger repique checks and read back by checkRepiqueYounger, so one of those
	 * checks must run first in each deal.
	 */
	boolean flgPiqueYounger;
	boolean flgPiqueS;
	boolean flgPiqueN;
	
	/**
	 * Outcome of the last declaration comparison, seen from the elder. MSG_GOOD means the elder is
	 * higher, MSG_NOT_GOOD means the younger is higher. The repique checks read these values.
	 */
	int msgPoint;
	int msgSequence;
	int msgSet;

	/**
	 * Score breakdown per category for display. initGame clears it. The capot and for-cards
	 * bonuses go only into trickScore, not into ptTrick.
	 */
	int ptCarteBlancheS;
	int ptCarteBlancheN;
	int ptCarteRougeS;
	int ptCarteRougeN;
	int ptPointS;
	int ptPointN;
	int ptSequenceS;
	int ptSequenceN;
	int ptSetS;
	int ptSetN;
	int ptRepiqueS;
	int ptRepiqueN;
	int ptPiqueS;
	int ptPiqueN;
	int ptTrickS;
	int ptTrickN;
	
	/**
	 * Per-slot flags that line up with the hand arrays by index. If cards in a hand move, the
	 * flags must move with them through shiftSelectDataAll.
	 */
	boolean[] selectExchangeS = new boolean[HAND_SIZE];
	boolean[] selectExchangeN = new boolean[HAND_SIZE];
	boolean[] selectPointS = new boolean[HAND_SIZE];
	boolean[] selectPointN = new boolean[HAND_SIZE];
	boolean[] selectSequenceS = new boolean[HAND_SIZE];
	boolean[] selectSequenceN = new boolean[HAND_SIZE];
	boolean[] selectSetS = new boolean[HAND_SIZE];
	boolean[] selectSetN = new boolean[HAND_SIZE];
	/**
	 * Marks cards already used by a scored sequence or set. The manual and automatic selection
	 * code skips these cards, so a later declaration cannot reuse them.
	 */
	boolean[] selectDisableSequenceS = new boolean[HAND_SIZE];
	boolean[] selectDisableSequenceN = new boolean[HAND_SIZE];
	boolean[] selectDisableSetS = new boolean[HAND_SIZE];
	boolean[] selectDisableSetN = new boolean[HAND_SIZE];
	/**
	 * Collects every slot that has been part of a declared point, sequence or set.
	 * checkCarteRougeHand requires every slot to be marked.
	 */
	boolean[] selectCarteRougeS = new boolean[HAND_SIZE];
	boolean[] selectCarteRougeN = new boolean[HAND_SIZE];
	
	/**
	 * Owns the actual card arrays. The hand, waste and pile getters return its objects directly,
	 * so changes to them change the layout.
	 */
	CardLayout layout;
	Main main;
	
	/**
	 * Only stored and returned here, by getPlaying and setPlaying.
	 */
	boolean playing;
	
	/**
	 * Starts with an empty CardLayout. newgame or initLayout must fill it before any hand is read.
	 */
	public GameEngine(Main main) {
		this.main = main; 
		
		this.layout = new CardLayout();
		this.playing = false;
	}
	
	/**
	 * Copies the layout through its own clone and makes new copies of all fourteen selection
	 * arrays, so edits to the copy do not reach this engine's arrays. The main reference stays
	 * shared. Because the class implements Cloneable, Object.clone does not throw, and the null
	 * branch is not reached.
	 */
	@Override
	public GameEngine clone() {
		try {
			GameEngine obj = (GameEngine)super.clone();
			obj.layout = layout.clone();

			obj.selectExchangeS = getCloneBooleanArray(selectExchangeS);
			obj.selectExchangeN = getCloneBooleanArray(selectExchangeN);
			obj.selectPointS = getCloneBooleanArray(selectPointS);
			obj.selectPointN = getCloneBooleanArray(selectPointN);
			obj.selectSequenceS = getCloneBooleanArray(selectSequenceS);
			obj.selectSequenceN = getCloneBooleanArray(selectSequenceN);
			obj.selectSetS = getCloneBooleanArray(selectSetS);
			obj.selectSetN = getCloneBooleanArray(selectSetN);
			obj.selectDisableSequenceS = getCloneBooleanArray(selectDisableSequenceS);
			obj.selectDisableSequenceN = getCloneBooleanArray(selectDisableSequenceN);
			obj.selectDisableSetS = getCloneBooleanArray(selectDisableSetS);
			obj.selectDisableSetN = getCloneBooleanArray(selectDisableSetN);
			obj.selectCarteRougeS = getCloneBooleanArray(selectCarteRougeS);
			obj.selectCarteRougeN = getCloneBooleanArray(selectCarteRougeN);
	          
			return obj;
        }
        catch(CloneNotSupportedException e){
                return null;
        }		
	}
	
	/**
	 * Copies the array element by element into a new array of the same length.
	 */
	boolean[] getCloneBooleanArray(boolean[] list){
    	boolean[] objList;
    	int count;
    	
    	count = list.length;
    	objList = new boolean[count];
    	for (int i=0; i<count; i++){
    		objList[i] = list[i];
    	}
    	return objList;
    }


	/*---------------*/
	/*--- Card ---*/
	/*---------------*/

	/*--- initCardList ---*/
	public Card[] getInitCardList(){
		Card[] cardList;
		int keyCnt = 0;
		int suit = 0;
		int rank = 0;

		// Cards are created in suit-major order. Suit 1 gets keys 1 to 8 (ace, then 7 to king),
		// suit 2 starts at key 9, and so on. A key therefore names one card for the whole game.
		cardList = new Card[CARD_COUNT];
		for(suit=1; suit<=CARD_SUIT_COUNT; suit++){
			for(rank=1; rank<=CARD_RANK_COUNT; rank++){
				if(rank==1 || rank>=LOWEST_RANK){				
					Card card = new Card();
					keyCnt++;
					card.setKey( keyCnt );
					card.setSuit( suit );
					card.setRank( rank );
					card.setReverse( true );
					cardList[ keyCnt-1 ] = card;
				}
			}
		}
		return cardList;
	}

	/**
	 * Always rebuilds a fresh 32-card deck before it is optionally shuffled. Any cards still in
	 * the old layout are replaced through setLayoutData.
	 */
	public void initLayout(boolean shuffleFlg){
		Card[] cardList;
		
		cardList = getInitCardList();
		if(shuffleFlg){
			shuffleCard(cardList);
		}
		layout.setLayoutData(cardList);
	}

	public void initLayoutShuffle(){
		initLayout(true);
	}
	
	public void shuffleCard(Card[] cardList){
		shuffleCard(cardList, SHUFFLE_COUNT1, SHUFFLE_COUNT2);
	}
	public void shuffleCardLittle(Card[] cardList){
		shuffleCard(cardList, SHUFFLE_COUNT1_LITTLE, SHUFFLE_COUNT2_LITTLE);
	}
	/**
	 * Each pass swaps two random positions, and a draw of the same index twice does nothing. On
	 * passes where i is a multiple of shuffleCount2, including pass 0, the deck is also
	 * interleaved.
	 */
	public void shuffleCard(Card[] cardList, int shuffleCount1, int shuffleCount2){
		int rand1 = 0;
		int rand2 = 0;
		Card temp;
		Card[] list;
		int index = 0;

		for(int i=0; i<shuffleCount1; i++){
			// A new Random is created for each draw, so the two indices come from separate
			// generator instances.
			rand1 = new Random().nextInt(cardList.length);
			rand2 = new Random().nextInt(cardList.length);
			if(rand1 != rand2){
				temp = cardList[rand1];
				cardList[rand1] = cardList[rand2];
				cardList[rand2] = temp;
			}

			// interleave the two halves of the deck
			if((i%shuffleCount2) == 0){
				// Builds a new array from the halves. With 32 cards, indexes 0 to 15 go to
				// positions 0, 2, ... 30, and indexes 16 to 31 go to positions 1, 3, ... 31. For
				// an odd length, the first loop takes one card more.
				list = new Card[cardList.length];
				index = 0;
				for(int j=0; j<list.length; j+=2){
					list[j] = cardList[index];
					index++;
				}
				for(int j=1; j<list.length; j+=2){
					list[j] = cardList[index];
					index++;
				}
				for(int j=0; j<cardList.length; j++){
					cardList[j] = list[j];
				}
			}
		}
	}


	/*------------*/
	/*--- Game ---*/
	/*------------*/
	public void newgame(){
		// Resets everything for a new game. The cut always starts with PLAYER_S, and no younger is
		// chosen until the cut decides one.
		state = STATE_NONE;
		gameState = GAME_STATE_NONE;
		
		maxDeal = MAX_DEAL_COUNT;
		deal = 0;
		firstCut = PLAYER_S;
		younger = NO_PLAYER;
		// With younger set to NO_PLAYER, turn is also NO_PLAYER, so every turn-based getter
		// returns null or 0 until a younger is set.
		turn = younger;
		leadPlayer = NO_PLAYER;

		totalS = 0;
		totalN = 0;
		finalScoreS = 0;
		finalScoreN = 0;
		// The layout is built unshuffled here. A shuffled deck needs a separate initLayoutShuffle
		// call.
		initLayout(false);
		initGame();
	}

	/**
	 * Clears the per-deal data (selections, trick count, deal score, flags, messages and
	 * breakdown) but keeps the game totals and the deal counter.
	 */
	public void initGame(){
    	initSelectData();
    	trickCount = 0;

    	trickScoreS = 0;
    	trickScoreN = 0;

    	flgCarteBlancheS = false;
    	flgCarteBlancheN = false;
    	flgPiqueS = false;
    	flgPiqueN = false;
    	flgPiqueYounger = false;
    	flgCarteRougeS = false;
    	flgCarteRougeN = false;
		
    	msgPoint = MSG_NONE;
    	msgSequence = MSG_NONE;
    	msgSet = MSG_NONE;
    	
    	ptCarteBlancheS = 0;
    	ptCarteBlancheN = 0;
    	ptPointS = 0;
    	ptPointN = 0;
    	ptSequenceS = 0;
    	ptSequenceN = 0;
    	ptSetS = 0;
    	ptSetN = 0;
    	ptCarteRougeS = 0;
    	ptCarteRougeN = 0;
    	ptRepiqueS = 0;
    	ptRepiqueN = 0;
    	ptPiqueS = 0;
    	ptPiqueN = 0;
    	ptTrickS = 0;
    	ptTrickN = 0;
	}

	/**
	 * Lengthens the game by EXTRA_DEAL_COUNT deals. Calling it again adds two more each time.
	 */
	public void initExtraGame(){
		maxDeal = maxDeal + EXTRA_DEAL_COUNT;
	}

    public CardLayout getCardLayout(){
		return layout;
	}
	
	public void setCardLayout(CardLayout cardLayout){
		layout = cardLayout;
	}
	
	public boolean getPlaying(){
		return playing;
	}
	public void setPlaying(boolean flg){
		playing = flg;
	}
	
	public int getState(){
		return state;
	}
	public void setState(int state){
		this.state = state;
	}	

	public int getGameState(){
		return gameState;
	}
	public void setGameState(int gameState){
		this.gameState = gameState;
	}	
	
	public int getMaxDeal(){
		return maxDeal;
	}
	public void setMaxDeal(int maxDeal){
		this.maxDeal = maxDeal;
	}
	public int getDeal(){
		return deal;
	}
	public void setDeal(int deal){
		this.deal = deal;
	}
	public void countDeal(){
		this.deal++;
	}
	
	public int getFirstCut(){
		return firstCut;
	}
	public void setFirstCut(int player){
		firstCut = player;
	}
	
	public int getYounger(){
		return younger;
	}
	public void setYounger(int player){
		younger = player;
	}
	/**
	 * Swaps the younger and also gives the turn to the new younger. For example, S younger becomes
	 * N younger with turn N.
	 */
	public void changeYounger(){
		younger = getOpponent(younger);
		turn = younger;
	}
	public int getElder(){
		return getOpponent( younger );
	}

	public int getLeadPlayer(){
		return leadPlayer;
	}
	public void setLeadPlayer(int leadPlayer){
		this.leadPlayer = leadPlayer;
	}
	public int getFollowPlayer(){
		return getOpponent( leadPlayer );
	}

	public int getTurn(){
		return turn;
	}
	public void setTurn(int turn){
		this.turn = turn;
	}
	public void changeTurn(){
		turn = getOpponent( turn );
	}
	public int getOpponent(){
		return getOpponent( turn );
	}

	public Card[] getHand(){
		return getHand( turn );
	}
	/**
	 * Returns the layout's own array, so callers that write into it change the hand. Any other
	 * player value gives null.
	 */
	public Card[] getHand(int player){
		if( player == PLAYER_S ){	
			return layout.handS;
		}else if( player == PLAYER_N ){
			return layout.handN;
		}else{
			return null;
		}
	}
	public Card[] getHandOpponent(){
		return getHandOpponent( turn );
	}
	public Card[] getHandOpponent(int player){
		return getHand( getOpponent(player) );
	}

	/**
	 * Packs the non-null cards into a new array sized by getCardCount, keeping their order. For
	 * example, [A, null, B] becomes [A, B].
	 */
	public Card[] getCardListWithoutNull(Card[] cardList){
		Card[] resultList;
		int count;
		int cnt;

		count = getCardCount(cardList);
		resultList = new Card[count];
		cnt = 0;
		for(int i=0; i<cardList.length; i++){
			if( cardList[i] != null ){
				resultList[cnt] = cardList[i];
				cnt++;
			}
		}
		return resultList;
	}
	
	/**
	 * Clears the hand, then copies cards from the front of the list. Extra list entries beyond the
	 * hand length are dropped, and a shorter list leaves the remaining slots null.
	 */
	public void setCardListToHand(Card[] hand, Card[] cardList){
		int handIndex = 0;
		int listIndex = 0;

		for(int i=0; i<hand.length; i++){
			hand[i] = null;
		}
		while(handIndex < hand.length){
			if(listIndex >= cardList.length){
				break;
			}
			hand[handIndex] = cardList[listIndex];
			handIndex++;
			listIndex++;
		}
	}
	
	/**
	 * These helpers work on a copy of the array, so the hand passed in is not changed. The Card
	 * objects themselves are shared between the copy and the original.
	 */
	public Card[] copyHandWithAddedCard(Card[] hand, Card card){
		Card[] resultList;

		resultList = copyCardList(hand);
		addCardToHand(resultList, card);
		return resultList;
	}
	public Card[] copyHandWithAddedList(Card[] hand, Card[] cardList){
		Card[] resultList;

		resultList = copyCardList(hand);
		addCardListToHand(resultList, cardList);
		return resultList;
	}
	
	public Card[] copyHandWithRemovedCard(Card[] hand, Card card){
		Card[] resultList;

		resultList = copyCardList(hand);
		removeCardFromHand(resultList, card);
		return resultList;
	}
	public Card[] copyHandWithRemovedList(Card[] hand, Card[] cardList){
		Card[] resultList;

		resultList = copyCardList(hand);
		removeCardListFromHand(resultList, cardList);
		return resultList;
	}
	
	public void addCardListToHand(Card[] hand, Card[] cardList){
		for(int i=0; i<cardList.length; i++){
			addCardToHand(hand, cardList[i]);
		}
	}
	
	/**
	 * Puts the card into the first null slot. If the hand has no null slot, the card is not added
	 * and nothing reports it.
	 */
	public void addCardToHand(Card[] hand, Card card){
		for(int i=0; i<hand.length; i++){
			if(hand[i] == null){
				hand[i] = card;
				break;
			}
		}
	}
	
	public void removeCardListFromHand(Card[] hand, Card[] cardList){
		for(int i=0; i<cardList.length; i++){
			removeCardFromHand(hand, cardList[i]);
		}
	}
	
	/**
	 * Matches by key and clears only the first match. This leaves a null gap where the card was
	 * instead of shifting the later cards.
	 */
	public void removeCardFromHand(Card[] hand, Card card){
		for(int i=0; i<hand.length; i++){
			if(hand[i] != null &&  hand[i].equalKey(card) ){
				hand[i] = null;
				break;
			}
		}
	}
	
	public Card[] copyCardList(Card[] cardList){
		Card[] resultList = new Card[cardList.length];
		for(int i=0; i<cardList.length; i++){
			resultList[i] = cardList[i];
		}
		return resultList;
	}
	
	/**
	 * Returns the slot of the first non-null card whose key matches, or -1 when the card is
	 * absent.
	 */
	public int getListIndex(Card[] hand, Card card){
		for(int i=0; i<hand.length; i++){
			if(hand[i] != null && hand[i].equalKey(card)){
				return i;
			}
		}
		return -1;
	}
	
	public int getListIndexByKey(Card[] hand, int key){
		for(int i=0; i<hand.length; i++){
			if(hand[i] != null && hand[i].getKey()==key){
				return i;
			}
		}
		return -1;
	}
	
	public int getHandCountS(){
		return getHandCount( PLAYER_S );
	}
	public int getHandCountN(){
		return getHandCount( PLAYER_N );
	}
	public int getHandCount( int player ){
		return getCardCount( getHand(player) );
	}
	/**
	 * Counts non-null slots. An all-null array gives 0, and a null array throws.
	 */
	public int getCardCount(Card[] cardList){
		int count = 0;
		for(int i=0; i<cardList.length; i++){
			if(cardList[i] != null){
				count++;
			}
		}
		return count;
	}

	public int getHandIndexByKey(int key){
		return getListIndexByKey( getHand(), key );
	}

	public Card getHandCardByIndex(int index){
		return getHand()[index];
	}
	
	/**
	 * The card each player has put on the table for the current trick, or null if that player has
	 * not played yet.
	 */
	public Card getTrickCard( int player ){
		if( player == PLAYER_S ){	
			return layout.cardS;
		}else if( player == PLAYER_N ){
			return layout.cardN;
		}else{
			return null;
		}
	}

	public CardPile getWaste(){
		return getWaste( turn );
	}
	public CardPile getWaste(int player){
		if( player == PLAYER_S ){	
			return layout.wasteS;
		}else if( player == PLAYER_N ){
			return layout.wasteN;
		}else{
			return null;
		}
	}
	
	public CardPile getPile(){
		return layout.pile;
	}
	
    /**
     * Clears all fourteen selection arrays in place. The array objects stay the same, so
     * references held elsewhere remain valid.
     */
    public void initSelectData(){
		initBooleanData(selectExchangeS);
		initBooleanData(selectExchangeN);
		initBooleanData(selectPointS);
		initBooleanData(selectPointN);
		initBooleanData(selectSequenceS);
		initBooleanData(selectSequenceN);
		initBooleanData(selectSetS);
		initBooleanData(selectSetN);
		initBooleanData(selectDisableSequenceS);
		initBooleanData(selectDisableSequenceN);
		initBooleanData(selectDisableSetS);
		initBooleanData(selectDisableSetN);
		initBooleanData(selectCarteRougeS);
		initBooleanData(selectCarteRougeN);
    }
    
    public boolean[] getSelectExchangeS(){
    	return getSelectExchange(PLAYER_S);
    }
    public boolean[] getSelectExchangeN(){
    	return getSelectExchange(PLAYER_N);
    }
    public boolean[] getSelectExchange(){
    	return getSelectExchange(turn);
    }
    /**
     * All the per-player selection getters return the live array, so writing through the result
     * changes the engine state directly.
     */
    public boolean[] getSelectExchange(int player){
		if( player == PLAYER_S ){	
			return selectExchangeS;
		}else if( player == PLAYER_N ){
			return selectExchangeN;
		}else{
			return null;
		}
	}

    public boolean[] getSelectPointS(){
    	return getSelectPoint(PLAYER_S);
    }
    public boolean[] getSelectPointN(){
    	return getSelectPoint(PLAYER_N);
    }
    public boolean[] getSelectPoint(){
    	return getSelectPoint(turn);
    }
    public boolean[] getSelectPoint(int player){
		if( player == PLAYER_S ){	
			return selectPointS;
		}else if( player == PLAYER_N ){
			return selectPointN;
		}else{
			return null;
		}
	}
    
    public boolean[] getSelectSequenceS(){
    	return getSelectSequence(PLAYER_S);
    }
    public boolean[] getSelectSequenceN(){
    	return getSelectSequence(PLAYER_N);
    }
    public boolean[] getSelectSequence(){
    	return getSelectSequence(turn);
    }
    public boolean[] getSelectSequence(int player){
		if( player == PLAYER_S ){	
			return selectSequenceS;
		}else if( player == PLAYER_N ){
			return selectSequenceN;
		}else{
			return null;
		}
	}
    
    public boolean[] getSelectSetS(){
    	return getSelectSet(PLAYER_S);
    }
    public boolean[] getSelectSetN(){
    	return getSelectSet(PLAYER_N);
    }
    public boolean[] getSelectSet(){
    	return getSelectSet(turn);
    }
    public boolean[] getSelectSet(int player){
		if( player == PLAYER_S ){	
			return selectSetS;
		}else if( player == PLAYER_N ){
			return selectSetN;
		}else{
			return null;
		}
	}
    
    public boolean[] getSelectDisableSequenceS(){
    	return getSelectDisableSequence(PLAYER_S);
    }
    public boolean[] getSelectDisableSequenceN(){
    	return getSelectDisableSequence(PLAYER_N);
    }
    public boolean[] getSelectDisableSequence(){
    	return getSelectDisableSequence(turn);
    }
    public boolean[] getSelectDisableSequence(int player){
		if( player == PLAYER_S ){	
			return selectDisableSequenceS;
		}else if( player == PLAYER_N ){
			return selectDisableSequenceN;
		}else{
			return null;
		}
	}
    
    public boolean[] getSelectDisableSetS(){
    	return getSelectDisableSet(PLAYER_S);
    }
    public boolean[] getSelectDisableSetN(){
    	return getSelectDisableSet(PLAYER_N);
    }
    public boolean[] getSelectDisableSet(){
    	return getSelectDisableSet(turn);
    }
    public boolean[] getSelectDisableSet(int player){
		if( player == PLAYER_S ){	
			return selectDisableSetS;
		}else if( player == PLAYER_N ){
			return selectDisableSetN;
		}else{
			return null;
		}
	}
    
    public boolean[] getSelectCarteRougeS(){
    	return getSelectCarteRouge(PLAYER_S);
    }
    public boolean[] getSelectCarteRougeN(){
    	return getSelectCarteRouge(PLAYER_N);
    }
    public boolean[] getSelectCarteRouge(){
    	return getSelectCarteRouge(turn);
    }
    public boolean[] getSelectCarteRouge(int player){
		if( player == PLAYER_S ){	
			return selectCarteRougeS;
		}else if( player == PLAYER_N ){
			return selectCarteRougeN;
		}else{
			return null;
		}
	}
    
    public int getSelectExchangeCountS(){
    	return getSelectExchangeCount(PLAYER_S);
    }
    public int getSelectExchangeCountN(){
    	return getSelectExchangeCount(PLAYER_N);
    }
    public int getSelectExchangeCount(){
    	return getSelectExchangeCount(turn);
    }
    public int getSelectExchangeCount(int player){
    	return getSelectCount( getSelectExchange(player) );
    }

    public int[] getSelectExchangeIndexS(){
    	return getSelectExchangeIndex(PLAYER_S);
    }
    public int[] getSelectExchangeIndexN(){
    	return getSelectExchangeIndex(PLAYER_N);
    }
    public int[] getSelectExchangeIndex(){
    	return getSelectExchangeIndex(turn);
    }
    public int[] getSelectExchangeIndex(int player){
    	return getSelectIndex( getSelectExchange(player) );
    }

    public int getSelectPointCountS(){
    	return getSelectPointCount(PLAYER_S);
    }
    public int getSelectPointCountN(){
    	return getSelectPointCount(PLAYER_N);
    }
    public int getSelectPointCount(){
    	return getSelectPointCount(turn);
    }
    public int getSelectPointCount(int player){
    	return getSelectCount( getSelectPoint(player) );
    }

    public int[] getSelectPointIndexS(){
    	return getSelectPointIndex(PLAYER_S);
    }
    public int[] getSelectPointIndexN(){
    	return getSelectPointIndex(PLAYER_N);
    }
    public int[] getSelectPointIndex(){
    	return getSelectPointIndex(turn);
    }
    public int[] getSelectPointIndex(int player){
    	return getSelectIndex( getSelectPoint(player) );
    }

    public int getSelectSequenceCountS(){
    	return getSelectSequenceCount(PLAYER_S);
    }
    public int getSelectSequenceCountN(){
    	return getSelectSequenceCount(PLAYER_N);
    }
    public int getSelectSequenceCount(){
    	return getSelectSequenceCount(turn);
    }
    public int getSelectSequenceCount(int player){
    	int count = getSelectCount( getSelectSequence(player) );
    	// A run shorter than MIN_SEQUENCE counts as no sequence. Two selected cards give 0, and 0
    	// gives 0 points in getSequencePoint.
    	return (count<MIN_SEQUENCE) ? 0 : count;
    }

    public int[] getSelectSequenceIndexS(){
    	return getSelectSequenceIndex(PLAYER_S);
    }
    public int[] getSelectSequenceIndexN(){
    	return getSelectSequenceIndex(PLAYER_N);
    }
    public int[] getSelectSequenceIndex(){
    	return getSelectSequenceIndex(turn);
    }
    public int[] getSelectSequenceIndex(int player){
    	return getSelectIndex( getSelectSequence(player) );
    }
	
    public int getSelectSetCountS(){
    	return getSelectSetCount(PLAYER_S);
    }
    public int getSelectSetCountN(){
    	return getSelectSetCount(PLAYER_N);
    }
    public int getSelectSetCount(){
    	return getSelectSetCount(turn);
    }
    /**
     * Same rule as for sequences: fewer than MIN_SET selected cards count as 0.
     */
    public int getSelectSetCount(int player){
    	int count = getSelectCount( getSelectSet(player) );
    	return (count<MIN_SET) ? 0 : count;
    }

    public int[] getSelectSetIndexS(){
    	return getSelectSetIndex(PLAYER_S);
    }
    public int[] getSelectSetIndexN(){
    	return getSelectSetIndex(PLAYER_N);
    }
    public int[] getSelectSetIndex(){
    	return getSelectSetIndex(turn);
    }
    public int[] getSelectSetIndex(int player){
    	return getSelectIndex( getSelectSet(player) );
    }
	
    public Card[] getSelectPointCard(){
    	return getSelectPointCard(turn);
    }
    public Card[] getSelectPointCard(int player){
    	return getSelectCard(getHand(player), getSelectPoint(player));
    }

    public Card[] getSelectSequenceCard(){
    	return getSelectSequenceCard(turn);
    }
    public Card[] getSelectSequenceCard(int player){
    	return getSelectCard(getHand(player), getSelectSequence(player));
    }
    
    public Card[] getSelectSetCard(){
    	return getSelectSetCard(turn);
    }
    public Card[] getSelectSetCard(int player){
    	return getSelectCard(getHand(player), getSelectSet(player));
    }

    public int getSelectCount(boolean[] selectData){
    	int count = 0;
    	for(int i=0; i<selectData.length; i++){
    		if(selectData[i]){
    			count++;
    		}
    	}
    	return count;
    }
    
    /**
     * Collects the cards at the selected slots in slot order. A flag on an empty slot adds null to
     * the result.
     */
    public Card[] getSelectCard(Card[] hand, boolean[] selectData){
    	Card[] list = new Card[getSelectCount(selectData)];
    	int count = 0;
    	for(int i=0; i<selectData.length; i++){
    		if(selectData[i]){
    			list[count] = hand[i];
    			count++;
    		}
    	}
    	return list;
    }
    
    /**
     * Returns the slot indexes of the selected flags. For example, flags T,F,T give {0, 2}.
     */
    public int[] getSelectIndex(boolean[] selectData){
    	int[] list = new int[getSelectCount(selectData)];
    	int count = 0;
    	for(int i=0; i<selectData.length; i++){
    		if(selectData[i]){
    			list[count] = i;
    			count++;
    		}
    	}
    	return list;
    }
    
    public void initBooleanData(boolean[] selectData){
    	initBooleanData(selectData, false);
    }
    
    public void initBooleanData(boolean[] selectData, boolean flg){
    	for(int i=0; i<selectData.length; i++){
    		selectData[i] = flg;
    	}
    }
    
    public void setSelectPointS(){
    	setSelectPoint(PLAYER_S);
    }
    public void setSelectPointN(){
    	setSelectPoint(PLAYER_N);
    }
    /**
     * Marks the declared point cards in the carte rouge array. Flags that are already set are
     * never cleared here, so marks build up over point, sequence and set.
     */
    public void setSelectPoint(int player){
    	boolean[] selectP = getSelectPoint(player);
    	boolean[] selectC = getSelectCarteRouge(player);
		
    	for(int i=0; i<selectP.length; i++){
    		if(selectP[i]){
    			selectC[i] = true;
    		}
    	}
    }
    
    public void setSelectSequenceS(){
    	setSelectSequence(PLAYER_S);
    }
    public void setSelectSequenceN(){
    	setSelectSequence(PLAYER_N);
    }
    /**
     * Disables the declared cards for later sequence selection and marks them for carte rouge. It
     * must run after a sequence is scored and before the next one is selected.
     */
    public void setSelectSequence(int player){
    	boolean[] selectSeq = getSelectSequence(player);
    	boolean[] selectDisa = getSelectDisableSequence(player);
    	boolean[] selectCar = getSelectCarteRouge(player);

    	for(int i=0; i<selectSeq.length; i++){
    		if(selectSeq[i]){
    			selectDisa[i] = true;
    			selectCar[i] = true;
    		}
    	}
    }
    
    public void setSelectSetS(){
    	setSelectSet(PLAYER_S);
    }
    public void setSelectSetN(){
    	setSelectSet(PLAYER_N);
    }
    public void setSelectSet(int player){
    	boolean[] selectSet = getSelectSet(player);
    	boolean[] selectDisa = getSelectDisableSet(player);
    	boolean[] selectCar = getSelectCarteRouge(player);

    	for(int i=0; i<selectSet.length; i++){
    		if(selectSet[i]){
    			selectDisa[i] = true;
    			selectCar[i] = true;
    		}
    	}
    }


    /**
     * Compares the current player's exchange selection with the stock. For example, 5 selected
     * against a stock of 5 gives true.
     */
    public boolean checkExhaustedPile(){
    	int selCount = getSelectExchangeCount();
    	return ( layout.pile.size() - selCount ) <= 0;
    }
    
    /**
     * Cards the younger may see are whatever the elder left of MAX_EXCHANGE_COUNT. For example, an
     * elder exchange of 4 gives 1.
     */
    public int getPeepCount(){
    	return ( MAX_EXCHANGE_COUNT - getSelectExchangeCount( getElder() ) );
    }
    
    public int getExposeCount(){
    	return layout.pile.size();
    }

    public int getTrickCount(){
    	return trickCount;
    }
    
    public void countTrick(){
    	trickCount++;
    }
    
    /**
     * A deal has HAND_SIZE tricks, so this is true while fewer than 12 tricks have been counted.
     */
    public boolean checkNextTrick(){
    	return ( trickCount < (HAND_SIZE) );
    }

    public boolean checkLead(){
    	return ( ( layout.cardS == null ) && ( layout.cardN == null ) );
    }
    
    /**
     * Intended for the moment when only one card is on the table. If both are present, S's card is
     * returned.
     */
    public Card getLeadCard(){
    	if( layout.cardS != null ){
    		return layout.cardS;
    	}
    	if( layout.cardN != null ){
    		return layout.cardN;
    	}
    	return null;
    }
    
    public int checkTrickWinner(){
    	return checkTrickWinner( leadPlayer );
    }
    
    /**
     * Compares the two table cards with the lead player's card first. checkTrickCard returns only
     * +1 or -1, so the result is either the lead player or the follower.
     */
    public int checkTrickWinner(int lead){
    	int follow = getOpponent( lead );
    	int result = checkTrickCard( getTrickCard(lead), getTrickCard(follow) );
    	if( result > 0 ){
    		return lead;
    	}else if( result < 0 ){
    		return follow;
    	}else{
    		return NO_PLAYER;
    	}
    }
    
    /**
     * Works on explicit cards and does not look at the table. The lead wins ties and off-suit
     * follows.
     */
    public int checkTrickWinner(Card cardLead, Card cardFollow, int lead){
    	if(checkTrickCard(cardLead, cardFollow) >= 0){
    		return lead;
    	}else{
    		return getOpponent( lead );
    	}
    }
    
	/**
	 * A follower of a different suit always loses to the lead. Within a suit the higher strength
	 * wins, and the lead keeps equal strength.
	 */
	public int checkTrickCard(Card lead, Card follow){
		if( lead.getSuit() == follow.getSuit() ){
			if( checkRank(lead, follow) >= 0 ){
				return 1;
			}else{
				return -1;
			}
		}else{
			return 1;
		}
	}
    
    public int checkRank(Card lead, Card follow){
    	int leadStr = getCardStrength(lead);
    	int followStr = getCardStrength(follow);
    	
    	if( leadStr > followStr ){
    		return 1;
    	}else if( leadStr < followStr ){
    		return -1;
    	}else{
    		return 0;
    	}
    }
    
    /**
     * The ace is rank 1 but ranks above the king as strength 14. Other ranks keep their number, so
     * 7 to 13 map to themselves.
     */
    public int getCardStrength(Card card){
		if( card.getRank() == 1 ){
			return 14;
		}else{
			return card.getRank();
		}
    }
    
    public int checkValidTrickCard(Card card){
    	return checkValidTrickCard(turn, card);
    }
    public int checkValidTrickCardS(Card card){
    	return checkValidTrickCard(PLAYER_S, card);
    }
    public int checkValidTrickCardN(Card card){
    	return checkValidTrickCard(PLAYER_N, card);
    }

    /**
     * A null card gives TRICK_NO. If the opponent has no card on the table, this player is leading
     * and any card is allowed.
     */
    public int checkValidTrickCard(int player, Card card){
    	if(card == null){
    		return TRICK_NO;
    	}else{
    		Card leadCard = getTrickCard( getOpponent(player) );
    		if(leadCard == null){
    			return TRICK_OK;
    		}else{
    			return checkValidTrickCard( leadCard, card, getHand(player) );
    		}
    	}
    }

    public int checkValidTrickCard(Card lead, Card follow, Card[] hand){
		// a different suit may only be played when no card of the led suit is left
		if( lead.getSuit() != follow.getSuit() ){
			// The card being played is skipped, so only the other cards in the hand decide whether
			// the player can still follow the led suit.
			for(int i=0; i<hand.length; i++){
				if(hand[i] != null){
					if( hand[i].equalKey(follow) ){
						continue;
					}
					if( lead.getSuit() == hand[i].getSuit() ){
						return TRICK_SUIT;
					}
				}
			}
		}
    	return TRICK_OK;
    }

	public int getTrickScoreS(){
		return trickScoreS;
	}
	
	public int getTrickScoreN(){
		return trickScoreN;
	}
    
	public int getTrickScore() {
		return getTrickScore(turn);
	}
	
	public int getTrickScore(int player){
		if( player == PLAYER_S ){	
			return trickScoreS;
		}else if( player == PLAYER_N ){
			return trickScoreN;
		}else{
			return 0;
		}
	}
	
	public void addTrickScoreS(int point){
		addTrickScore(PLAYER_S, point);
	}
	
	public void addTrickScoreN(int point){
		addTrickScore(PLAYER_N, point);
	}
	
	public void addTrickScore(int point) {
		addTrickScore(turn, point);
	}
	
	/**
	 * Any other player value is ignored, so points given to NO_PLAYER are lost silently.
	 */
	public void addTrickScore(int player, int point) {
		if( player == PLAYER_S ){	
			trickScoreS += point;
		}else if( player == PLAYER_N ){
			trickScoreN += point;
		}
	}
	
	public int getTotalS(){
		return totalS;
	}
	
	public int getTotalN(){
		return totalN;
	}

	/**
	 * Adds the deal scores to the game totals. Calling it twice for one deal counts the deal
	 * twice, since the deal scores are cleared only by initGame.
	 */
	public void calcTotal(){
		totalS += trickScoreS;
		totalN += trickScoreN;
	}
	
	public int getFinalScoreS(){
		return finalScoreS;
	}
	public int getFinalScoreN(){
		return finalScoreN;
	}
	/**
	 * Computes the winner from the totals, then resets both final scores. With the rubicon setting
	 * off, or on a tie, both stay 0.
	 */
	public void calcFinalScore(){
		int win;

		win = checkWinner();
		finalScoreS = 0;
		finalScoreN = 0;

		//Rubicon
		if(main.settings.getNetRubicon()){
			// If the loser reached POINT_RUBICON, the winner scores the difference plus 100, so
			// 150 against 120 gives 130. Otherwise the winner scores the sum plus 100, so 150
			// against 80 gives 330.
			if(win == PLAYER_S){
				if(totalN >= POINT_RUBICON){
					finalScoreS = (totalS - totalN) + POINT_RUBICON;
				}else{
					finalScoreS = totalS + totalN + POINT_RUBICON;
				}
			}else if(win == PLAYER_N){
				if(totalS >= POINT_RUBICON){
					finalScoreN = (totalN - totalS) + POINT_RUBICON;
				}else{
					finalScoreN = totalN + totalS + POINT_RUBICON;
				}
			}
		}
	}

	/**
	 * Compares the totals. Equal totals give NO_PLAYER.
	 */
	public int checkWinner(){
		if(totalS > totalN){
    		return PLAYER_S;
    	}else if(totalS < totalN){
    		return PLAYER_N;
    	}else{
    		return NO_PLAYER;
    	}
    }
	
	public int getPtCarteBlancheS() {
		return ptCarteBlancheS;
	}
	public int getPtCarteBlancheN() {
		return ptCarteBlancheN;
	}
	public void addPtCarteBlanche(int player, int score) {
		if( player == PLAYER_S ){	
			ptCarteBlancheS += score;
		}else if( player == PLAYER_N ){
			ptCarteBlancheN += score;
		}
	}
	public int getPtPointS() {
		return ptPointS;
	}
	public int getPtPointN() {
		return ptPointN;
	}
	public void addPtPoint(int player, int score) {
		if( player == PLAYER_S ){	
			ptPointS += score;
		}else if( player == PLAYER_N ){
			ptPointN += score;
		}
	}
	
	public int getPtSequenceS() {
		return ptSequenceS;
	}
	public int getPtSequenceN() {
		return ptSequenceN;
	}
	public void addPtSequence(int player, int score){
		if( player == PLAYER_S ){	
			ptSequenceS += score;
		}else if( player == PLAYER_N ){
			ptSequenceN += score;
		}
	}

	public int getPtSetS() {
		return ptSetS;
	}
	public int getPtSetN() {
		return ptSetN;
	}
	public void addPtSet(int player, int score){
		if( player == PLAYER_S ){	
			ptSetS += score;
		}else if( player == PLAYER_N ){
			ptSetN += score;
		}
	}

	public int getPtCarteRougeS() {
		return ptCarteRougeS;
	}
	public int getPtCarteRougeN() {
		return ptCarteRougeN;
	}
	public void addPtCarteRouge(int player, int score){
		if( player == PLAYER_S ){	
			ptCarteRougeS += score;
		}else if( player == PLAYER_N ){
			ptCarteRougeN += score;
		}
	}

	public int getPtRepiqueS() {
		return ptRepiqueS;
	}
	public int getPtRepiqueN() {
		return ptRepiqueN;
	}
	public void addPtRepique(int player, int score){
		if( player == PLAYER_S ){	
			ptRepiqueS += score;
		}else if( player == PLAYER_N ){
			ptRepiqueN += score;
		}
	}

	public int getPtPiqueS() {
		return ptPiqueS;
	}
	public int getPtPiqueN() {
		return ptPiqueN;
	}
	public void addPtPique(int player, int score){
		if( player == PLAYER_S ){	
			ptPiqueS += score;
		}else if( player == PLAYER_N ){
			ptPiqueN += score;
		}
	}

	public int getPtTrickS() {
		return ptTrickS;
	}
	public int getPtTrickN() {
		return ptTrickN;
	}
	public void addPtTrick(int player, int score){
		if( player == PLAYER_S ){	
			ptTrickS += score;
		}else if( player == PLAYER_N ){
			ptTrickN += score;
		}
	}
	
    /**
     * The leading player gets a point for every lead, whoever wins the trick.
     */
    public void setTrickLeadPoint(){
    	addPtTrick( leadPlayer, POINT_TRICK_LEAD );
    	addTrickScore( leadPlayer, POINT_TRICK_LEAD );
    }
    /**
     * Only a follower who wins gets this point. A lead who wins already got the lead point, so one
     * trick never gives the same player two points here.
     */
    public void setTrickWinPoint(int player){
    	int follow = getFollowPlayer();
    	if(follow == player){
    		addPtTrick( follow, POINT_TRICK_WIN );
    		addTrickScore( follow, POINT_TRICK_WIN );
    	}
    }
    /**
     * Awards the last-trick point, then one bonus from the waste piles. Capot (all 12 tricks)
     * gives 40. Otherwise the player with at least MIN_FOR_CARDS gets 10. A 6-6 split gives no
     * bonus. Both bonuses go into the deal score only.
     */
    public void setTrickLastPoint(int player){
		addPtTrick( player, POINT_TRICK_LAST );
		addTrickScore( player, POINT_TRICK_LAST );
		if(checkCapot(PLAYER_S)){
			trickScoreS += POINT_CAPOT;
		}else if(checkCapot(PLAYER_N)){
			trickScoreN += POINT_CAPOT;
		}else{
			if(checkForCards(PLAYER_S)){
				trickScoreS += POINT_FOR_CARDS;
			}else if(checkForCards(PLAYER_N)){
				trickScoreN += POINT_FOR_CARDS;
			}
		}
    }
    
    /**
     * Halves the waste size before comparing. A waste of 24 cards gives 12, which meets MIN_CAPOT.
     */
    public boolean checkCapot(int player){
    	CardPile waste = getWaste(player);
    	return ( (waste.size()/2) >= MIN_CAPOT );
    }
 
    /**
     * Excludes capot so that one player cannot get both bonuses. A waste of 14 cards gives 7 and
     * qualifies.
     */
    public boolean checkForCards(int player){
    	if(checkCapot(player)){
    		return false;
    	} 
    	CardPile waste = getWaste(player);
    	return ( (waste.size()/2) >= MIN_FOR_CARDS );
    }
    
    /**
     * The game ends after the last deal unless the totals are tied. A tie sends it to
     * checkExtraGame instead.
     */
    public boolean checkGameEnd(){
		return ( checkDealEnd() && ( ! checkTie() ) );
	}

    public boolean checkExtraGame(){
		return ( checkDealEnd() && checkTie() );
    }
    
    public boolean checkTie(){
		return ( totalS == totalN );
    }
    
    public boolean checkDealEnd(){
    	return ( deal >= maxDeal );
    }
    
	/**
	 * The first card is taken as S's cut. Higher strength wins, so an ace (14) beats a king (13).
	 * Equal strength returns NO_PLAYER so the cut can be repeated.
	 */
	public int checkCutWinner(Card lead, Card follow){
		int result = checkRank(lead, follow);
		if( result > 0 ){
			return PLAYER_S;
		}else if( result < 0 ){
			return PLAYER_N;
		}else{
			return NO_PLAYER;
		}
	}

	public int getMsgPoint() {
		return msgPoint;
	}

	public int getMsgSequence() {
		return msgSequence;
	}

	public int getMsgSet() {
		return msgSet;
	}

	/*--------------------*/
	/*--- Declarations ---*/
	/*--------------------*/
	public int checkPoint(){
		// Compares how many cards each side declared for point. checkPointDetail compares card
		// values and overwrites the same msgPoint field.
		int eC = getSelectPointCount( getElder() );
		int yC = getSelectPointCount( younger );
		if(yC < eC){
			msgPoint = MSG_GOOD;
		}else if(yC > eC){
			msgPoint = MSG_NOT_GOOD;
		}else{
			msgPoint = MSG_EQUAL;
		}
		return msgPoint;
	}
	
	/**
	 * Used when the counts may be equal. For example, an elder value of 48 against a younger value
	 * of 43 gives MSG_GOOD.
	 */
	public int checkPointDetail(){
		int ePV = getPointValue( getElder() );
		int yPV = getPointValue( younger );
		if(yPV < ePV){
			msgPoint = MSG_GOOD;
		}else if(yPV > ePV){
			msgPoint = MSG_NOT_GOOD;
		}else{
			msgPoint = MSG_EQUAL;
		}
		return msgPoint;
	}
	
	public int getPointValueS(){
		return getPointValue(PLAYER_S);
	}
	public int getPointValueN(){
		return getPointValue(PLAYER_N);
	}
	public int getPointValue() {
		return getPointValue(turn);
	}
	public int getPointValue(int player) {
		Card[] hand = getHand(player);
		boolean[] select = getSelectPoint(player);
		return getPointValue(hand, select);
	}
	/**
	 * Ace counts 11, jack to king count 10, and other ranks count their number. For example, A, K
	 * and 9 give 11+10+9 = 30. The hand slots that are selected must not be null.
	 */
	public int getPointValue(Card[] hand, boolean[] select){
		int value = 0;
		int rank = 0;
		for(int i=0; i<hand.length; i++){
			if(select[i]){
				rank = hand[i].getRank();
				if(rank==1){
					value += 11;
				}else if(rank>=11 && rank<=13){
					value += 10;
				}else{
					value += rank;
				}
			}
		}
		return value;
	}
	
	public int getPointScoreS(){
		return getPointScore(PLAYER_S);
	}
	public int getPointScoreN(){
		return getPointScore(PLAYER_N);
	}
	public int getPointScore() {
		return getPointScore(turn);
	}
	/**
	 * The point score equals the number of cards declared.
	 */
	public int getPointScore(int player) {
		return getSelectPointCount(player);
	}
	
	/**
	 * Length comparison. Runs shorter than three count as 0 through getSelectSequenceCount.
	 */
	public int checkSequence(){
		int eC = getSelectSequenceCount( getElder() );
		int yC = getSelectSequenceCount( younger );
		if(yC < eC){
			msgSequence = MSG_GOOD;
		}else if(yC > eC){
			msgSequence = MSG_NOT_GOOD;
		}else{
			msgSequence = MSG_EQUAL;
		}
		return msgSequence;
	}
	
	public int checkSequenceDetail(){
		int eSV = getSequenceValue( getElder() );
		int ySV = getSequenceValue( younger );
		if(ySV < eSV){
			msgSequence = MSG_GOOD;
		}else if(ySV > eSV){
			msgSequence = MSG_NOT_GOOD;
		}else{
			msgSequence = MSG_EQUAL;
		}
		return msgSequence;
	}
	
	public int getSequenceValueS(){
		return getSequenceValue(PLAYER_S);
	}
	public int getSequenceValueN(){
		return getSequenceValue(PLAYER_N);
	}
	public int getSequenceValue() {
		return getSequenceValue(turn);
	}
	public int getSequenceValue(int player) {
		Card[] hand = getHand(player);
		boolean[] select = getSelectSequence(player);
		return getSequenceValue(hand, select);
	}
	/**
	 * Returns the highest strength among the selected cards, which is the top card of a valid run.
	 * A run ending in the ace gives 14.
	 */
	public int getSequenceValue(Card[] hand, boolean[] select){
		int value = 0;
		int rank = 0;
		for(int i=0; i<hand.length; i++){
			if(select[i]){
				rank = getCardStrength(hand[i]);
				value = (value<rank) ? rank : value;
			}
		}
		return value;
	}
	
	public int getSequenceScoreS(){
		return getSequenceScore(PLAYER_S);
	}
	public int getSequenceScoreN(){
		return getSequenceScore(PLAYER_N);
	}
	public int getSequenceScore() {
		return getSequenceScore(turn);
	}
	/**
	 * Converts the counted length into points. For example, a run of 5 gives 15, and a run of 9 or
	 * more falls to the default 0.
	 */
	public int getSequenceScore(int player) {
		int count = getSelectSequenceCount(player);
		return getSequencePoint(count);
	}
	
    public boolean setSequenceAdditionalElder(){
		return setSequenceAdditional( getElder() );
	}
    public boolean setSequenceAdditionalYounger(){
		return setSequenceAdditional( younger );
	}
    /**
     * Only PLAYER_S with the auto-meld setting on gets another automatic sequence pick, and the
     * result says whether one was found. Every other case returns true without changing any
     * selection.
     */
    public boolean setSequenceAdditional(int player){
    	if(player == PLAYER_S){
    		if(main.settings.getAutoMeld()){
    			return setAutoSequence(player);
    		}
			return true;
    	}
    	return true;
    }
	

	/**
	 * Compares set sizes. Fewer than three cards count as 0.
	 */
	public int checkSet(){
		int eC = getSelectSetCount( getElder() );
		int yC = getSelectSetCount( younger );
		if(yC < eC){
			msgSet = MSG_GOOD;
		}else if(yC > eC){
			msgSet = MSG_NOT_GOOD;
		}else{
			msgSet = MSG_EQUAL;
		}
		return msgSet;
	}
	
	public int checkSetDetail(){
		int eSV = getSetValue( getElder() );
		int ySV = getSetValue( younger );
		if(ySV < eSV){
			msgSet = MSG_GOOD;
		}else if(ySV > eSV){
			msgSet = MSG_NOT_GOOD;
		}else{
			msgSet = MSG_EQUAL;
		}
		return msgSet;
	}
	
	public int getSetValueS(){
		return getSetValue(PLAYER_S);
	}
	public int getSetValueN(){
		return getSetValue(PLAYER_N);
	}
	public int getSetValue() {
		return getSetValue(turn);
	}
	public int getSetValue(int player) {
		Card[] hand = getHand(player);
		boolean[] select = getSelectSet(player);
		return getSetValue(hand, select);
	}
	/**
	 * Takes the strength of the first selected card, because a valid set has one rank. Nothing
	 * selected gives 0.
	 */
	public int getSetValue(Card[] hand, boolean[] select){
		int value = 0;
		for(int i=0; i<hand.length; i++){
			if(select[i]){
				value = getCardStrength(hand[i]);
				break;
			}
		}
		return value;
	}
	
	public int getSetScoreS(){
		return getSetScore(PLAYER_S);
	}
	public int getSetScoreN(){
		return getSetScore(PLAYER_N);
	}
	public int getSetScore() {
		return getSetScore(turn);
	}
	public int getSetScore(int player) {
		int count = getSelectSetCount(player);
		return getSetPoint(count);
	}

    public boolean setSetAdditionalElder(){
		return setSetAdditional( getElder() );
	}
    public boolean setSetAdditionalYounger(){
		return setSetAdditional( younger );
	}
    /**
     * Same pattern as setSequenceAdditional, but for sets.
     */
    public boolean setSetAdditional(int player){
    	if(player == PLAYER_S){
    		if(main.settings.getAutoMeld()){
    			return setAutoSet(player);
    		}else{
    			return true;
    		}
    	}
    	return true;
    }
	
	public int getSetNoSuitS(){
		return getSetNoSuit(PLAYER_S);
	}
	public int getSetNoSuitN(){
		return getSetNoSuit(PLAYER_N);
	}
	public int getSetNoSuit(){
		return getSetNoSuit(turn);
	}
	public int getSetNoSuit(int player){
		Card[] hand = getHand(player);
		boolean[] select = getSelectSet(player);
		return getSetNoSuit(hand, select);
	}
	/**
	 * Flags each suit present among the selected cards, then returns the first suit in
	 * Card.getAllSuitList order that is not flagged. For a set of three this is the one missing
	 * suit. If all suits are present, or with more suits than selected cards only the first
	 * missing one, it returns 0 or that first suit.
	 */
	public int getSetNoSuit(Card[] hand, boolean[] select){
		int[] suitList = Card.getAllSuitList();
		boolean[] flgList = new boolean[suitList.length];
		initBooleanData(flgList);
		for(int i=0; i<hand.length; i++){
			if(select[i]){
				flgList[ Card.getSuitIndex(hand[i].getSuit()) ] = true;
			}
		}
		for(int i=0; i<flgList.length; i++){
			if(flgList[i] == false){
				return suitList[i];
			}
		}
		return 0;
	}
	
    /**
     * Valid when every card shares the first card's suit. An empty list counts as valid.
     */
    public boolean checkValidPoint(Card[] pointCardList){
    	if(pointCardList.length == 0){
    		return true;
    	}
    	int suit = pointCardList[0].getSuit();
    	for(int i=1; i<pointCardList.length; i++){
    		if(pointCardList[i].getSuit() != suit){
    			return false;
    		}
    	}
    	return true;
    }
    
    public boolean checkValidPointCard(int index){
    	return checkValidPointCard(turn, index);
    }
    /**
     * A card may join the point selection only if it matches the suit of every card already
     * selected. With nothing selected, any non-empty slot is allowed.
     */
    public boolean checkValidPointCard(int player, int index){
    	Card[] hand = getHand(player);
    	Card card = hand[index];
    	
    	//--- empty hand
    	if(card == null){
    		return false;
    	}

    	//--- check
    	boolean[] select = getSelectPoint(player);
    	for(int i=0; i<hand.length; i++){
    		if(hand[i] != null){
    			if(select[i]){
    				if(card.getSuit() != hand[i].getSuit()){
    					return false;
    				}
    			}
    		}
    	}
    	return true;
    }
    
    /**
     * Lists shorter than MIN_SEQUENCE are accepted so a run can be built up card by card. Longer
     * lists must form one unbroken same-suit run.
     */
    public boolean checkValidSequence(Card[] sequenceCardList){
    	if(sequenceCardList.length < MIN_SEQUENCE){
    		return true;
    	}

    	//--- get lowest card
    	Card lowest = null;
    	// Finds the lowest-strength card. For example, among 9, 10 and J of one suit the 9 is the
    	// start.
    	for(int i=0; i<sequenceCardList.length; i++){
    		if(lowest == null || checkRank(lowest, sequenceCardList[i]) > 0){
    			lowest = sequenceCardList[i];
    		}
    	}
    	
    	//--- search next card
    	int suit = lowest.getSuit();
    	// Climbs by strength + 1 within the suit and counts the cards found. For 9, 10, J the
    	// count reaches 3 and equals the length, which is valid. For 9, 10, Q the count stops at
    	// 2, which is invalid.
    	int nextRank = getCardStrength(lowest);
    	int count = 1;
    	while(true){
    		boolean flg = false;
    		for(int i=0; i<sequenceCardList.length; i++){
    			if(sequenceCardList[i].getSuit() == suit &&
    					getCardStrength(sequenceCardList[i]) == (nextRank + 1)){
    				nextRank = getCardStrength( sequenceCardList[i] );
    				count++;
    				flg = true;
    				break;
    			}
    		}
			if(!flg){
				break;
			}
    	}

    	//--- check count
    	return ( count == sequenceCardList.length );
    }
    
    public boolean checkValidSequenceCard(int index){
    	return checkValidSequenceCard(turn, index);
    }
    /**
     * A card that is not disabled may be added when it sits one strength above or below an active
     * selected card of its suit. It may also be added when no card is actively selected at all.
     */
    public boolean checkValidSequenceCard(int player, int index){
    	Card[] hand = getHand(player);
    	Card card = hand[index];
    	
    	//--- empty hand
    	if(card == null){
    		return false;
    	}

    	//--- if Disable
		boolean[] selDisa = getSelectDisableSequence(player);
		if(selDisa[index]){
			return false;
		}

    	//--- check
		boolean[] selSeq = getSelectSequence(player);
    	int rank = getCardStrength(card);
    	int count = 0;
    	// count counts active selected cards that are not neighbours. If it is not zero, the card
    	// is refused because it would break the run.
    	for(int i=0; i<hand.length; i++){
    		if(hand[i] != null && selSeq[i] && ( ! selDisa[i] )){
    			int rank2 = getCardStrength(hand[i]);
    			if(card.getSuit() == hand[i].getSuit()){
    				if(rank == (rank2 + 1) || rank == (rank2 - 1)){
    					return true;
    				}
    			}
    			count++;
    		}
    	}
    	return (count == 0);
    }
    
    public boolean checkValidSequenceReleaseCard(int index){
    	return checkValidSequenceReleaseCard(turn, index);
    }
    /**
     * A card may be deselected unless cards one strength below and above it are both selected.
     * Removing a middle card would split the run, for example the 10 in 9-10-J.
     */
    public boolean checkValidSequenceReleaseCard(int player, int index){
    	Card[] hand = getHand(player);
    	Card card = hand[index];
    	
    	//--- empty hand
    	if(card == null){
    		return false;
    	}

    	//--- check: a card between two selected neighbours cannot be released
    	boolean lowerSelected = false;
    	boolean higherSelected = false;
		boolean[] selSeq = getSelectSequence(player);
		boolean[] selDisa = getSelectDisableSequence(player);
    	int rank = getCardStrength(card);
    	for(int i=0; i<hand.length; i++){
    		if(hand[i] != null && selSeq[i] && ( ! selDisa[i] )){
    			int rank2 = getCardStrength(hand[i]);
    			if(rank2 == (rank - 1)){
    				lowerSelected = true;
    			}
    			if(rank2 == (rank + 1)){
    				higherSelected = true;
    			}
    		}
    	}
    	return (( ! lowerSelected) || ( ! higherSelected ));
    }
    
    /**
     * Short lists pass, as for sequences. Otherwise the first card must be ten or higher (an ace
     * counts 14), and every card must share its strength.
     */
    public boolean checkValidSet(Card[] setCardList){
    	if(setCardList.length < MIN_SET){
    		return true;
    	}

    	//--- rank
    	int rank = getCardStrength(setCardList[0]);
    	if(rank < MIN_SET_RANK){
    		return false;
    	}
		for(int i=1; i<setCardList.length; i++){
			if(getCardStrength(setCardList[i]) != rank){
    			return false;
    		}
    	}
    	return true;
    }
    
    public boolean checkValidSetCard(int index){
    	return checkValidSetCard(turn, index);
    }
    /**
     * Rejects empty slots, cards below ten and disabled cards. The card's rank must also equal the
     * rank of every active selected card.
     */
    public boolean checkValidSetCard(int player, int index){
    	Card[] hand = getHand(player);
    	Card card = hand[index];
    	
    	//--- empty hand
    	if(card == null){
    		return false;
    	}

    	//--- rank
    	if(getCardStrength(card) < MIN_SET_RANK){
    		return false;
    	}

    	//--- if Disable
    	boolean[] selDisa = getSelectDisableSet(player);
		if(selDisa[index]){
			return false;
		}

    	//--- check
    	boolean[] selSet = getSelectSet(player);
    	for(int i=0; i<hand.length; i++){
    		if(hand[i] != null && selSet[i] && ( ! selDisa[i] )){
    			if(card.getRank() != hand[i].getRank()){
    				return false;
    			}
    		}
    	}
    	return true;
    }
    
	public void setAutoPointS(){
    	setAutoPoint(PLAYER_S);
    }

	public void setAutoPointN(){
    	setAutoPoint(PLAYER_N);
    }
    public void setAutoPoint() {
    	setAutoPoint(turn);
    }
    public void setAutoPoint(int player){
    	Card[] hand = getHand(player);
    	boolean[] select = getSelectPoint(player);
    	setAutoPoint(hand, select);
    }
    /**
     * Tries one suit at a time and selects all cards of that suit. The best suit is the one with
     * the most cards, and the higher point value breaks a tie. For example, hearts with 5 cards
     * and value 48 beat spades with 5 cards and value 43.
     */
    public void setAutoPoint(Card[] hand, boolean[] select){
    	initBooleanData(select);

    	//--- make data
    	boolean[] bufSelect = new boolean[hand.length];
		int[] suitList = Card.getAllSuitList();
		int bestCount = 0;
		int bestValue = 0;
    	for(int j=0; j<suitList.length; j++){
    		//--- make data
    		int count = setAutoPointSelect(hand, bufSelect, suitList[j]);

			//--- check, update
    		if( count != 0 ){
    			int pointValue = getPointValue(hand, bufSelect);
    			// Comparing with < keeps the first suit found when both count and value are equal.
    			if(bestCount < count ||
    					bestCount == count && bestValue < pointValue){
    				for(int i=0; i<hand.length; i++){
    					select[i] = bufSelect[i];
    				}
    				bestCount = count;
    				bestValue = pointValue;
    			}
    		}
    	}
    }
    /**
     * Dereferences every slot, so the hand must be full with no null entries.
     */
    int setAutoPointSelect(Card[] hand, boolean[] select, int suit){
    	//--- init
    	initBooleanData(select);
    	int count = 0;
    	
    	//--- select same suit
    	for(int i=0; i<hand.length; i++){
    		if(hand[i].getSuit() == suit){
    			select[i] = true;
    			count++;
    		}
    	}
    	return count;
    }

    public boolean setAutoSequenceS(){
    	return setAutoSequence(PLAYER_S);
    }

    public boolean setAutoSequenceN(){
    	return setAutoSequence(PLAYER_N);
    }
	
	public boolean setAutoSequence() {
		return setAutoSequence(turn);
	}
	
    public boolean setAutoSequence(int player){
    	Card[] hand = getHand(player);
    	boolean[] select = getSelectSequence(player);
    	boolean[] disableSelect = getSelectDisableSequence(player);
    	return setAutoSequence(hand, select, disableSelect);
    }

	/**
	 * Starts a run from each enabled card and keeps the longest one of at least three cards. A
	 * higher top card breaks a tie. Because runs only extend upward, starting at the lowest card
	 * of a run always gives the longest version of that run. Returns whether any run was found.
	 */
	public boolean setAutoSequence(Card[] hand, boolean[] select, boolean[] disableSelect){
    	initBooleanData(select);
		int count = 0;
		
    	//--- make data
    	boolean[] bufSelect = new boolean[hand.length];
		int bestCount = 0;
		int bestValue = 0;
    	// Disabled cards are never a starting card. getAutoSequenceNextIndex also skips them, so
    	// runs are found among the remaining cards.
    	for(int j=0; j<hand.length; j++){
    		if(disableSelect[j]){
    			//--- disable select
        		continue;
        	}
    		
    		//--- make data
    		count = setAutoSequenceSelect(hand, bufSelect, disableSelect, j);

			//--- check, update
    		if(count >= MIN_SEQUENCE){
    			int sequenceValue = getSequenceValue(hand, bufSelect);
    			if(bestCount < count ||
    					bestCount == count && bestValue < sequenceValue){
    				for(int i=0; i<hand.length; i++){
    					select[i] = bufSelect[i];
    				}
    				bestCount = count;
    				bestValue = sequenceValue;
    			}
    		}
    	}
    	
    	return (bestCount != 0);
    }
    /**
     * Selects the start card, then repeatedly adds the next card one higher in the same suit. For
     * example, a start at 8 with 9 and 10 enabled in that suit selects 8, 9, 10 and returns 3.
     */
    int setAutoSequenceSelect(Card[] hand, boolean[] select, boolean[] disableSelect, int startIndex){
    	//--- init
    	initBooleanData(select);
    	//--- only select start card
    	Card nextCard = hand[startIndex];
		select[startIndex] = true;
		int count = 1;
		
    	//--- search sequence
    	while(true){
    		int nextIndex = getAutoSequenceNextIndex(hand, disableSelect, nextCard);
    		if(nextIndex == -1){
    			break;
    		}
    		nextCard = hand[nextIndex];
    		select[nextIndex] = true;
    		count++;
    	}
    	return count;
    }
    /**
     * Looks for a card whose strength equals the check card's rank + 1. After a king (13) this
     * finds the ace (14). After an ace the value to find is 2, which this deck does not contain,
     * so the run ends.
     */
    int getAutoSequenceNextIndex(Card[] hand, boolean[] disableSelect, Card checkCard){
    	for(int i=0; i<hand.length; i++){
    		if(disableSelect[i]){
        		continue;
        	}
    		if(checkCard.getSuit() == hand[i].getSuit() &&
    				getCardStrength(hand[i]) == (checkCard.getRank() + 1)){
    			return i;
    		}
    	}
    	return -1;
    }

    public boolean setAutoSetS(){
    	return setAutoSet(PLAYER_S);
    }

    public boolean setAutoSetN(){
    	return setAutoSet(PLAYER_N);
    }
	
	public boolean setAutoSet() {
		return setAutoSet(turn);
	}
	
    public boolean setAutoSet(int player){
    	Card[] hand = getHand(player);
    	boolean[] select = getSelectSet(player);
    	boolean[] disableSelect = getSelectDisableSet(player);
    	return setAutoSet(hand, select, disableSelect);
    }

	/**
	 * Tries every enabled card of ten or higher as the base rank. The largest group of at least
	 * three wins, and the higher rank breaks a tie. For example, four jacks beat three aces, and
	 * three aces beat three kings.
	 */
	public boolean setAutoSet(Card[] hand, boolean[] select, boolean[] disableSelect){
    	initBooleanData(select);
		int count = 0;
		
    	//--- make data
    	boolean[] bufSelect = new boolean[hand.length];
		int bestCount = 0;
		int bestValue = 0;
    	for(int j=0; j<hand.length; j++){
    		if(disableSelect[j]){
    			//--- disable select
        		continue;
        	}
    		if(getCardStrength(hand[j]) < MIN_SET_RANK){
    			//--- less than Ten
        		continue;
        	}
    		
    		//--- make data
    		count = setAutoSetSelect(hand, bufSelect, disableSelect, j);

			//--- check, update
    		if(count >= MIN_SET){
    			int setValue = getSetValue(hand, bufSelect);
    			if(bestCount < count ||
    					bestCount == count && bestValue < setValue){
    				for(int i=0; i<hand.length; i++){
    					select[i] = bufSelect[i];
    				}
    				bestCount = count;
    				bestValue = setValue;
    			}
    		}
    	}
    	
    	return (bestCount != 0);
    }
    /**
     * Selects the base card plus every enabled card of the same rank. Disabled cards are left out,
     * so a card already counted in an earlier set is not counted again.
     */
    int setAutoSetSelect(Card[] hand, boolean[] select, boolean[] disableSelect, int startIndex){
    	//--- init
    	initBooleanData(select);
		int count = 0;

		//--- search set
    	Card baseCard = hand[startIndex];
    	select[startIndex] = true;
		count = 1;
    	for(int i=0; i<hand.length; i++){
    		if(i == startIndex || disableSelect[i]){
        		continue;
        	}
    		if(baseCard.getRank() == hand[i].getRank()){
    			select[i] = true;
    			count++;
    		}
    	}
    	return count;
    }


    /**
     * Requires that no pique has been awarded yet and that the younger has no carte blanche. The
     * elder must not have lost any of the three comparisons and must already hold at least 30 in
     * this deal.
     */
    public boolean checkRepiqueElder(){
    	//--- already pique
    	if(flgPiqueS || flgPiqueN){
    		return false;
    	}
    	//--- check Condition
    	if( ! checkCarteBlancheFlgYounger() ){
    		// Reads the msg fields left by the check methods, so point, sequence and set must have
    		// been compared before this call.
    		return ( msgPoint != MSG_NOT_GOOD )
    				&& ( msgSequence != MSG_NOT_GOOD )
    				&& ( msgSet != MSG_NOT_GOOD )
    				&& ( getTrickScore( getElder() ) >= MIN_REPIQUE );
    	}
    	return false;
    }

    public boolean checkRepiqueYounger(){
    	if(flgPiqueS || flgPiqueN){
    		return false;
    	}
    	return flgPiqueYounger;
    }
    /**
     * The younger qualifies only if the elder won neither point nor sequence and the younger
     * already has 30. The result is stored in flgPiqueYounger for checkRepiqueYounger.
     */
    public boolean checkRepiqueYoungerSequence(){
    	//--- already pique
    	if(flgPiqueS || flgPiqueN){
    		flgPiqueYounger = false;
    		return false;
    	}
    	//--- check Condition
    	if( ! checkCarteBlancheFlgElder() ){
    		if( msgPoint != MSG_GOOD && msgSequence != MSG_GOOD ){
    			if( getTrickScore(younger) >= MIN_REPIQUE ){
    				flgPiqueYounger = true;
    			}else{
    				flgPiqueYounger = false;
    			}
    			return flgPiqueYounger;
    		}
    	}
    	flgPiqueYounger = false;
    	return false;
    }
    /**
     * Like the sequence variant, but the set must also not have gone to the elder. Every failing
     * path clears flgPiqueYounger.
     */
    public boolean checkRepiqueYoungerSet(){
    	//--- already pique
    	if(flgPiqueS || flgPiqueN){
    		flgPiqueYounger = false;
    		return false;
    	}
    	//--- check Condition
    	if( ! checkCarteBlancheFlgElder() ){
    		if( msgPoint != MSG_GOOD && msgSequence != MSG_GOOD && msgSet != MSG_GOOD ){
    			if( getTrickScore(younger) >= MIN_REPIQUE ){
    				flgPiqueYounger = true;
    			}else{
    				flgPiqueYounger = false;
    			}
    			return flgPiqueYounger;
    		}
    	}
    	flgPiqueYounger = false;
    	return false;
    }

    public boolean checkPiqueElder(){
    	//--- already pique
    	if(flgPiqueS || flgPiqueN){
    		return false;
    	}
    	//--- check Condition
    	if(getTrickScore( younger ) > 0){
    		return false;
    	}
    	// Pique needs the younger still at 0, checked above, and the elder at 30 or more in the
    	// current deal.
    	return ( getTrickScore( getElder() ) >= MIN_PIQUE );
    }

    public void setFlgPiqueElder(boolean flg){
    	setFlgPique( getElder(), flg );
    }
    public void setFlgPiqueYounger(boolean flg){
    	setFlgPique( younger, flg );
    }
    public void setFlgPique(int player, boolean flg){
		if( player == PLAYER_S ){	
			flgPiqueS = flg;
		}else if( player == PLAYER_N ){
			flgPiqueN = flg;
		}
	}
    
    public boolean checkCarteBlancheS(){
    	return checkCarteBlanche(PLAYER_S);
    }
    public boolean checkCarteBlancheN(){
    	return checkCarteBlanche(PLAYER_N);
    }
    public boolean checkCarteBlanche(){
    	return checkCarteBlanche(turn);
    }
    /**
     * Refused if already claimed. Otherwise it depends only on the current hand.
     */
    public boolean checkCarteBlanche(int player){
    	if(checkCarteBlancheFlg(player)){
    		return false;
    	}
    	return checkCarteBlancheHand( getHand(player) );
    }
    
    public void setCarteBlancheFlgS(boolean flg){
    	setCarteBlancheFlg(PLAYER_S, flg);
    }
    public void setCarteBlancheFlgN(boolean flg){
    	setCarteBlancheFlg(PLAYER_N, flg);
    }
    public void setCarteBlancheFlg(boolean flg){
    	setCarteBlancheFlg(turn, flg);
    }
    public void setCarteBlancheFlg(int player, boolean flg){
		if( player == PLAYER_S ){	
			flgCarteBlancheS = flg;
		}else if( player == PLAYER_N ){
			flgCarteBlancheN = flg;
		}
	}

    public boolean checkCarteBlancheFlgYounger(){
    	return checkCarteBlancheFlg( younger );
    }
    public boolean checkCarteBlancheFlgElder(){
    	return checkCarteBlancheFlg( getElder() );
    }
    public boolean checkCarteBlancheFlg(int player){
		if( player == PLAYER_S ){	
			return flgCarteBlancheS;
		}else if( player == PLAYER_N ){
			return flgCarteBlancheN;
		}else{
			return false;
		}
    }
    
    /**
     * True when the hand has no jack, queen or king. The check reads each slot, so it expects a
     * full hand with no null slots.
     */
    public boolean checkCarteBlancheHand(Card[] hand){
    	for(int i=0; i<hand.length; i++){
    		if(hand[i].getRank() == 11
    				|| hand[i].getRank() == 12
    				|| hand[i].getRank() == 13){
    			return false;
    		}
    	}
    	return true;
    }

    public boolean checkCarteRougeS(){
    	return checkCarteRouge(PLAYER_S);
    }
    public boolean checkCarteRougeN(){
    	return checkCarteRouge(PLAYER_N);
    }
    public boolean checkCarteRouge(){
    	return checkCarteRouge(turn);
    }
    /**
     * Refused if already claimed. Otherwise it passes only when every one of the 12 slots was
     * marked by a declaration.
     */
    public boolean checkCarteRouge(int player){
    	if(checkCarteRougeFlg(player)){
    		return false;
    	}
    	return checkCarteRougeHand( getSelectCarteRouge(player) );
    }
    
    public void setCarteRougeFlgS(boolean flg){
    	setCarteRougeFlg(PLAYER_S, flg);
    }
    public void setCarteRougeFlgN(boolean flg){
    	setCarteRougeFlg(PLAYER_N, flg);
    }
    public void setCarteRougeFlg(boolean flg){
    	setCarteRougeFlg(turn, flg);
    }
    public void setCarteRougeFlg(int player, boolean flg){
		if( player == PLAYER_S ){	
			flgCarteRougeS = flg;
		}else if( player == PLAYER_N ){
			flgCarteRougeN = flg;
		}
	}

    public boolean checkCarteRougeFlgYounger(){
    	return checkCarteRougeFlg( younger );
    }
    public boolean checkCarteRougeFlgElder(){
    	return checkCarteRougeFlg( getElder() );
    }
    public boolean checkCarteRougeFlg(int player){
		if( player == PLAYER_S ){	
			return flgCarteRougeS;
		}else if( player == PLAYER_N ){
			return flgCarteRougeN;
		}else{
			return false;
		}
    }
    
    /**
     * True when every flag is set. One unmarked slot gives false.
     */
    public boolean checkCarteRougeHand(boolean[] selCarrouge){
    	for(int i=0; i<selCarrouge.length; i++){
    		if(selCarrouge[i] == false){
    			return false;
    		}
    	}
    	return true;
    }

    /**
     * Any setting outside 1 to 5 leaves the point at 0.
     */
    public int getCarteRougePoint(){
    	int point = 0;
    	// setting value 1..5 stands for 10..50 points
    	switch(main.settings.getNetCarteRouge()){
    		case 1:
    			point = 10;
    			break;
    		case 2:
    			point = 20;
    			break;
    		case 3:
    			point = 30;
    			break;
    		case 4:
    			point = 40;
    			break;
    		case 5:
    			point = 50;
    			break;
    	}
    	return point;
    }
    
	/**
	 * Applies the same move to all seven arrays of the player, so the flags stay aligned with a
	 * card that moved within the hand.
	 */
	public void shiftSelectDataAll(int player, int fromIndex, int toIndex) {
		shiftSelectData(getSelectExchange(player), fromIndex, toIndex);
		shiftSelectData(getSelectPoint(player), fromIndex, toIndex);
		shiftSelectData(getSelectSequence(player), fromIndex, toIndex);
		shiftSelectData(getSelectSet(player), fromIndex, toIndex);
		shiftSelectData(getSelectDisableSequence(player), fromIndex, toIndex);
		shiftSelectData(getSelectDisableSet(player), fromIndex, toIndex);
		shiftSelectData(getSelectCarteRouge(player), fromIndex, toIndex);
	}
	
	/**
	 * Saves the moving flag, shifts the flags in between by one toward fromIndex, then puts the
	 * saved flag at toIndex. For example, a move from 0 to 2 turns [a,b,c,d] into [b,c,a,d].
	 */
	public void shiftSelectData(boolean[] select, int fromIndex, int toIndex) {
		boolean data = select[fromIndex];
		if(fromIndex < toIndex){
			for(int i=fromIndex; i<toIndex; i++){
				select[i] = select[i+1];
			}
		}else{
			for(int i=fromIndex; i>toIndex; i--){
				select[i] = select[i-1];
			}
		}
		select[toIndex] = data;
	}

	/**
	 * Returns a new array of the same length with the cards packed to the front and nulls after
	 * them. The input array is not changed.
	 */
	public Card[] getLeftAlignedCardList(Card[] hand) {
		Card[] list = new Card[hand.length];
		for(int i=0; i<list.length; i++){
			list[i] = null;
		}
		int listIndex = 0;
		for(int i=0; i<hand.length; i++){
			if(hand[i] != null){
				list[listIndex] = hand[i];
				listIndex++;
			}
		}
		return list;
	}
	
	/*--------------*/
	/*--- Sort S ---*/
	/*--------------*/
	public Card[] getSortedHandS(int sortType) {
		// Left-aligned here means the result has only the non-null cards, so its length can be
		// shorter than 12.
		return getSortedHand(getHand(PLAYER_S), true, sortType);
	}

	/*----------------*/
	/*--- Sort All ---*/
	/*----------------*/
	public Card[] getSortedHand(Card hand[], boolean leftAligned, int sortType) {
		//--- packing and copy
		Card[] sortedHand = getCardListWithoutNull(hand);
		
		//--- sort, except for sort type 5 which keeps the current order
		if( sortType != GameSettings.SORT_DISABLE ){
			sortCard(sortedHand, sortType);
		}

		//--- return
		if(leftAligned){
			return sortedHand;
		}else{
			// Pads the packed, sorted cards back to the original length. The nulls end up at the
			// end.
			Card[] rHand = new Card[hand.length];
			for(int i=0; i<rHand.length; i++){
				rHand[i] = null;
			}
			for(int i=0; i<sortedHand.length; i++){
				rHand[i] = sortedHand[i];
			}
			return rHand;
		}
	}

	/*--- SortCard ---*/
	public void sortCard(Card[] hand, int sortType) {
		//--- init
		Card buf;
		
		//--- insertion sort, comparator chosen by sortType
		for (int i = 1; i < hand.length; i++) {
			// Insertion sort. The nested conditional picks the comparator, and a sort type it does
			// not know gives false, so no swaps happen.
			for (int j = i; j > 0 && (
				sortType==GameSettings.SORT_ASC_SUITS_RANKS
					? compareSuitAndRank(hand[j-1], hand[j]) > 0
					: sortType==GameSettings.SORT_ASC_RANKS_SUITS
					? compareRankAndSuit(hand[j-1], hand[j]) > 0
					: sortType==GameSettings.SORT_DEC_SUITS_RANKS
					? compareSuitAndRankDec(hand[j-1], hand[j]) > 0
					: sortType==GameSettings.SORT_DEC_RANKS_SUITS
					? compareRankAndSuitDec(hand[j-1], hand[j]) > 0
					: sortType==GameSettings.SORT_ASC_ALTERNATE_SUITS
					? compareAlternateSuit(hand[j-1], hand[j]) > 0
					: sortType==GameSettings.SORT_DEC_ALTERNATE_SUITS
					? compareAlternateSuitDec(hand[j-1], hand[j]) > 0
					: false
				);j--) {
				
				buf = hand[j-1];
				hand[j-1] = hand[j];
				hand[j] = buf;
			}
		}
	}
	
	//--- SortCard SuitAndRank ---
	public int compareSuitAndRank(Card card1, Card card2){
		// Groups cards by getSuitOrder, then ranks them within a suit by strength, so the ace
		// comes last in ascending order.
		if(card1.getSuit() == card2.getSuit()){
			if(checkRank(card1, card2) > 0){
				return 1;
			}else if(checkRank(card1, card2) < 0){
				return -1;
			}else{
				return 0;
			}
		}else{
			if(getSuitOrder(card1.suit, false) > getSuitOrder(card2.suit, false)){
				return 1;
			}else{
				return -1;
			}
		}
	}
	
	//--- SortCard RankAndSuit ---
	public int compareRankAndSuit(Card card1, Card card2){
		// Equal raw ranks are ordered by suit number. Otherwise strength decides, so an ace sorts
		// after a king.
		if(card1.getRank() == card2.getRank()){
			if(card1.getSuit() > card2.getSuit()){
				return 1;
			}else if(card1.getSuit() < card2.getSuit()){
				return -1;
			}else{
				return 0;
			}
		}else{
			if(checkRank(card1, card2) > 0){
				return 1;
			}else{
				return -1;
			}
		}
	}

	//--- SortCard SuitAndRankDec ---
	public int compareSuitAndRankDec(Card card1, Card card2){
		// Reverses only the rank order within each suit. Suit groups keep the ascending
		// getSuitOrder order.
		if(card1.getSuit() == card2.getSuit()){
			if(checkRank(card1, card2) > 0){
				return -1;
			}else if(checkRank(card1, card2) < 0){
				return 1;
			}else{
				return 0;
			}
		}else{
			if(getSuitOrder(card1.suit, true) > getSuitOrder(card2.suit, true)){
				return 1;
			}else{
				return -1;
			}
		}
	}
	
	//--- SortCard RankAndSuitDec ---
	public int compareRankAndSuitDec(Card card1, Card card2){
		// Ranks descend by strength with the ace first. Equal ranks keep ascending suit order.
		if(card1.getRank() == card2.getRank()){
			if(card1.getSuit() > card2.getSuit()){
				return 1;
			}else if(card1.getSuit() < card2.getSuit()){
				return -1;
			}else{
				return 0;
			}
		}else{
			if(checkRank(card1, card2) > 0){
				return -1;
			}else{
				return 1;
			}
		}
	}
	
	//--- SortCard AlternateSuit ---
	public int compareAlternateSuit(Card card1, Card card2){
		// Within a suit the order is ascending strength. The suit groups follow
		// getAlternateSuitOrder, which places suit 3 last.
		if(card1.getSuit() == card2.getSuit()){
			if(checkRank(card1, card2) > 0){
				return 1;
			}else if(checkRank(card1, card2) < 0){
				return -1;
			}else{
				return 0;
			}
		}else{
			if(getAlternateSuitOrder(card1.suit, false) < getAlternateSuitOrder(card2.suit, false)){
				return -1;
			}else{
				return 1;
			}
		}
	}
	
	//--- SortCard AlternateSuitDec ---
	public int compareAlternateSuitDec(Card card1, Card card2){
		// Like compareAlternateSuit, but with descending strength inside each suit.
		if(card1.getSuit() == card2.getSuit()){
			if(checkRank(card1, card2) > 0){
				return -1;
			}else if(checkRank(card1, card2) < 0){
				return 1;
			}else{
				return 0;
			}
		}else{
			if(getAlternateSuitOrder(card1.suit, true) < getAlternateSuitOrder(card2.suit, true)){
				return -1;
			}else{
				return 1;
			}
		}
	}

	public String getSelectExchangeString(int player) {
		return getSelectString(getHand(player), getSelectExchange(player));
	}
	public void setSelectExchangeString(int player, String data) throws NumberFormatException{
		setSelectString(getHand(player), getSelectExchange(player), data);
	}
	public String getSelectPointString(int player) {
		return getSelectString(getHand(player), getSelectPoint(player));
	}
	public void setSelectPointString(int player, String data) throws NumberFormatException{
		setSelectString(getHand(player), getSelectPoint(player), data);
	}
	public String getSelectSequenceString(int player) {
		return getSelectString(getHand(player), getSelectSequence(player));
	}
	public void setSelectSequenceString(int player, String data) throws NumberFormatException{
		setSelectString(getHand(player), getSelectSequence(player), data);
	}
	public String getSelectSetString(int player) {
		return getSelectString(getHand(player), getSelectSet(player));
	}
	public void setSelectSetString(int player, String data) throws NumberFormatException{
		setSelectString(getHand(player), getSelectSet(player), data);
	}
	/**
	 * Serializes the selection as card keys joined with ":", for example "3:17:25". A selection
	 * with no flags gives whatever Common.joinStringArray returns for an empty array.
	 */
	public String getSelectString(Card[] hand, boolean[] select) {
		ArrayList<String> strList = new ArrayList<String>();
		for(int i=0; i<hand.length; i++){
			if(select[i]){
				strList.add( String.valueOf(hand[i].getKey()) );
			}
		}

		return Common.joinStringArray(strList.toArray(new String[0]), ":");
	}
	/**
	 * Clears the selection first, so null or blank data leaves nothing selected. Each
	 * ":"-separated part is parsed as a card key. Non-numeric text throws NumberFormatException,
	 * and a key that is not in the hand gives index -1, which makes the array write throw.
	 */
	public void setSelectString(Card[] hand, boolean[] select, String data) throws NumberFormatException{
		//--- init
		initBooleanData(select);

		//--- empty check
		if( (data == null) || data.trim().equals("") ){
			return;
		}
		
		//--- set true
		String[] array = data.split(":");
		for(int i=0; i<array.length; i++){
			select[getListIndexByKey(hand, Integer.parseInt(array[i]))] = true;
		}
		return;
	}
	public String getSelectStringEmpty() {
		return "";
	}
	
	/**
	 * Orders suits as 1, 2, 4, 3. Unknown suits get -1 and sort first. The dec flag does not
	 * change the result.
	 */
	public int getAlternateSuitOrder(int suit, boolean dec){
		switch( suit ){
		case 4:
			return 3;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 4;
		default:
			return -1;
		}
	}
	/**
	 * Orders suit values as themselves, 1 to 4. The dec flag does not change the result.
	 */
	public int getSuitOrder(int suit, boolean dec){
		switch( suit ){
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		default:
			return -1;
		}
	}

    
	/*------------------*/
	/*--- UtilMethod ---*/
	/*------------------*/
	public int getOpponent(int player){
		// Maps S to N and N to S. Anything else, including NO_PLAYER, gives NO_PLAYER, so getElder
		// returns NO_PLAYER while no younger is set.
		if(player == PLAYER_S){
    		return PLAYER_N;
    	}else if(player == PLAYER_N){
    		return PLAYER_S;
    	}else{
    		return NO_PLAYER;
    	}
	} 

	/**
	 * Three of a kind scores 3 and four scores 14. Any other count, including 0, scores nothing.
	 */
	public int getSetPoint(int count){
		switch( count ){
		case 3:
			return POINT_SET_3;
		case 4:
			return POINT_SET_4;
		default:
			return 0;
		}
	}
	
	/**
	 * Runs of 3 and 4 score their length. Runs of 5 to 8 score 10 more than their length, so 5
	 * gives 15 and 8 gives 18. Other lengths score 0.
	 */
	public int getSequencePoint(int count){
		switch( count ){
		case 3:
			return POINT_SEQ_3;
		case 4:
			return POINT_SEQ_4;
		case 5:
			return POINT_SEQ_5;
		case 6:
			return POINT_SEQ_6;
		case 7:
			return POINT_SEQ_7;
		case 8:
			return POINT_SEQ_8;
		default:
			return 0;
		}
	}
}
