package com.game.good.piquet;

/**
 * Drives the card animations as numbered steps. Each setAnimation* method builds the motion for
 * the current motionSeq and starts it. The matching exitAnimation* method writes the result into
 * the CardLayout, then either bumps motionSeq and calls setAnimation* again, or sets the engine
 * state and stops.
 */
public class PanelView extends GeneralPanelView {
	
	/**
	 * Step counter inside the current animation sequence. Each exit method advances it by one
	 * until its last step, which returns instead.
	 */
	int motionSeq;
	int motionNextState;
	Card motionCard;
	int motionCardIndex;
	int[] motionCardIndexList;
	
	/**
	 * Set when both trick cards are down, and cleared when the show-trick step of the trick check
	 * ends.
	 */
	boolean motionTrickArrowFlg;
	/**
	 * Winner of the trick just completed. 1 sends both cards to wasteS and gives South the next
	 * turn; anything else sends them to the North side.
	 */
	int motionTrickWinner;
	
	/**
	 * Deal sequence: step 0 deals from the stock, step 1 turns South's hand face up, step 2 sorts
	 * South's hand.
	 */
	void setAnimationDeal() {
		
		if(motionSeq == 0) {	// deal
			
			initDeal();
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int index;
			
			Card[] cardList = new Card[24];
			DrawBitmap[] fromList = new DrawBitmap[24];
			DrawBitmap[] toList = new DrawBitmap[24];
			
			// playerIndex 1 means South. The deal starts with South unless getYounger() is 1.
			int playerIndex = main.engine.getYounger() != 1 ? 1 : 0;
			
			DrawBitmap psStock = getBitmapAreaStockPile();
			
			DrawBitmap[] psHandS = getBitmapAreaHandS();
			DrawBitmap[] psHandN = getBitmapAreaHandN();
			int playerIndexS = 0;
			int playerIndexN = 0;
			
			// Switches receiver every 3 cards. Indices 0-2 go to one hand and 3-5 to the other, so
			// 24 cards make 8 packets and 12 cards per hand. Both hand area arrays need at least
			// 12 slots.
			for(index = 0; index < 24; index++) {
				if(index != 0 && index % 3 == 0) {		// Alternate 3-3-3
					playerIndex = (playerIndex ^ 1);
				}
				cardList[index] = cardLayout.pile.popCard();
				if(playerIndex == 1) {
					fromList[index] = psStock;
					toList[index] = psHandS[playerIndexS];
					playerIndexS++;
				}
				else {
					fromList[index] = psStock;
					toList[index] = psHandN[playerIndexN];
					playerIndexN++;
				}
			}
			
			setMotionMoveAllTypeC(cardList, fromList, toList);
			main.soundManager.play(2, getSoundDealLoopCount());
			anmManager.init(3, 8);
		}
		else if(motionSeq == 1) {	// flip
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.engine.getCardCount(cardLayout.handS);
			
			Card[] cardList = main.engine.getCardListWithoutNull(cardLayout.handS);
			
			DrawBitmap[] psHandS = getBitmapAreaHandS();
			
			setMotionFlipAll(cardList, psHandS, 2);
			anmManager.init(3, 3);
		}
		else if(motionSeq == 2) {	// sort hand
			CardLayout cardLayout = main.engine.getCardLayout();
			
			Card[] newHandS = main.engine.getSortedHandS(main.settings.getAutoSort());
			
			DrawBitmap[] fromList = new DrawBitmap[newHandS.length];
			DrawBitmap[] toList = new DrawBitmap[newHandS.length];
			
			DrawBitmap[] psHandS = getBitmapAreaHandS();
			
			int index;
			
			for(index = 0; index < newHandS.length; index++) {
				// Start positions are looked up in handS, so this loop must run before handS is
				// cleared below.
				fromList[index] = psHandS[main.engine.getListIndex(cardLayout.handS, newHandS[index])];
				toList[index] = psHandS[index];
			}
			
			// The hand is emptied while the sorted cards are in motion. exitAnimationDeal writes
			// mMoveAll.card back in sorted order.
			for(index = 0; index < cardLayout.handS.length; index++) {
				cardLayout.handS[index] = null;
			}
			
			setMotionMoveAll(newHandS, fromList, toList);
			anmManager.init(3, 6);
		}
		
		startAnimation();
		
	}
	
	void exitAnimationDeal() {
		
		if(motionSeq == 0) {	// deal
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int indexS = 0;
			int indexN = 0;
			int index;
			
			Card[] cardList = mMoveAllTypeC.card;
			
			int playerIndex = main.engine.getYounger() != 1 ? 1 : 0;
			
			for(index = 0; index < cardList.length; index++) {
				if(index != 0 && index % 2 == 0) {		// Alternate 2-2-2
					playerIndex = (playerIndex ^ 1);
				}
				if(playerIndex == 1) {
					cardLayout.handS[indexS] = cardList[index];
					indexS++;
				}
				else {
					cardLayout.handN[indexN] = cardList[index];
					indexN++;
				}
			}
			motionSeq++;
		}
		else if(motionSeq == 1) {	// flip
			for(int index = 0; index < mFlipAll.card.length; index++) {
				mFlipAll.card[index].setReverse(false);
			}
			motionSeq++;
		}
		else if(motionSeq == 2) {	// sort hand
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int index;
			
			for(index = 0; index < mMoveAll.card.length; index++) {
				cardLayout.handS[index] = mMoveAll.card[index];
			}
			
			// Exchange data is prepared before the turn changes and the engine enters state 3.
			setSelectDataExchange();
			
			changeTurn();
			
			main.engine.setState(3);
			main.engine.setGameState(3);
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationDeal();
	}

	/**
	 * Turn 1 is South and turn 2 is North. Any other turn value starts nothing.
	 */
	void setAnimationFirstTrick() {
		if(main.engine.getTurn() == 1) {
			setAnimationFirstTrickS();
		}
		else if(main.engine.getTurn() == 2) {
			setAnimationFirstTrickN();
		}
	}
	
	void exitAnimationFirstTrick() {
		if(main.engine.getTurn() == 1) {
			exitAnimationFirstTrickS();
		}
		else if(main.engine.getTurn() == 2) {
			exitAnimationFirstTrickN();
		}
	}
	
	void setAnimationFirstTrickS() {
		if(motionSeq == 0) {	// play card
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int cardCount;
			
			// Control setting 3 builds no card motion. The exit method still reads motionCardIndex
			// and motionCard, so the caller must have set both.
			if(main.settings.getControl() == 3) {
				anmManager.init(8, 0);
				startAnimation();
				return;
			}
			
			Card[] cardList = cardLayout.handS;

			Card moveCard = cardList[motionCardIndex];
			
			cardCount = main.engine.getHandCountS();
			
			Card[] newCardS = new Card[cardCount];
			
			DrawBitmap[] fromList = new DrawBitmap[cardCount];
			DrawBitmap[] toList = new DrawBitmap[cardCount];
			
			// The remaining cards slide from the layout for cardCount cards to the layout for
			// cardCount - 1. The played card goes to South's trick area, so the arrays hold
			// cardCount entries.
			setAnimationDataHandMoveSingleOut(
					newCardS, fromList, toList, cardList, moveCard, 
					getBitmapAreaHandS(cardCount), getBitmapAreaHandS(cardCount - 1), getBitmapAreaTrickCardS(), 
					0
			);
			
			setMotionMoveAll(newCardS, fromList, toList, 2);
			anmManager.init(8, 6);
		}
		
		startAnimation();
	}
	
	void exitAnimationFirstTrickS() {
		if(motionSeq == 0) {	// play card
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(1);
			
			cardLayout.handS[motionCardIndex] = null;
			cardLayout.cardS = motionCard;
			
			main.engine.setLeadPlayer(main.engine.getTurn());
			main.engine.setTrickLeadPoint();
			// Going to state 62 with checkPiqueElder true leaves the turn with the player who just
			// led. In every other case the turn passes.
			if(!(motionNextState == 62 && main.engine.checkPiqueElder())) {
				changeTurn();
			}
			
			main.engine.setState(motionNextState);
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationFirstTrickS();
	}
	
	void setAnimationFirstTrickN() {
		if(motionSeq == 0) {	// play card

			Card[] cardList = main.engine.getCardLayout().handN;
			
			Card moveCard = cardList[motionCardIndex];
			Card[] newCardN = main.engine.copyHandWithRemovedCard(cardList, moveCard);

			// North's hand shrinks by one. For example, 12 cards give 12 start slots and 11 end
			// slots for the cards that stay.
			int countPrev = main.engine.getHandCountN();
			int countNext = countPrev - 1;

			Card[] newCardList = new Card[countNext];
			
			DrawBitmap[] fromList = new DrawBitmap[countNext];
			DrawBitmap[] toList = new DrawBitmap[countNext];
			
			DrawBitmap[] psHandPrev = getBitmapAreaHandN(countPrev);
			DrawBitmap[] psHandNext = getBitmapAreaHandN(countNext);
			
			DrawBitmap fromPos = psHandPrev[motionCardIndex];
			DrawBitmap toPos = getBitmapAreaTrickCardN();
			
			int type = 0;
			
			setAnimationDataHandMove(
					newCardList, fromList, toList, cardList, newCardN, 
					psHandPrev, psHandNext, type
			);
			
			setMotionPlayCardFlip(
					moveCard, fromPos, toPos, 2, false, 0.0f, 0.0f, 
					newCardList, fromList, toList, false, 0.0f
			);
			anmManager.init(8, 14);
		}
		
		startAnimation();
	}
	
	void exitAnimationFirstTrickN() {
		if(motionSeq == 0) {	// play card
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(1);
			
			cardLayout.handN[motionCardIndex] = null;
			// Closes the gap left by the played card, so handN keeps its cards at the front.
			cardLayout.handN = main.engine.getLeftAlignedCardList(cardLayout.handN);
			
			cardLayout.cardN = motionCard;
			// The card travels face down, and is shown face up once it lands in the trick area.
			motionCard.setReverse(false);
			
			main.engine.setLeadPlayer(main.engine.getTurn());
			main.engine.setTrickLeadPoint();
			if(!(motionNextState == 62 && main.engine.checkPiqueElder())) {
				changeTurn();
			}
			
			main.engine.setState(motionNextState);
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationFirstTrickN();
	}	
	
	void setAnimationTrick() {
		if(main.engine.getTurn() == 1) {
			setAnimationTrickS();
		}
		else if(main.engine.getTurn() == 2) {
			setAnimationTrickN();
		}
	}
	
	void exitAnimationTrick() {
		if(main.engine.getTurn() == 1) {
			exitAnimationTrickS();
		}
		else if(main.engine.getTurn() == 2) {
			exitAnimationTrickN();
		}
	}
	
	void setAnimationTrickS() {
		if(motionSeq == 0) {	// play card
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			int cardCount;
			
			if(main.settings.getControl() == 3) {
				anmManager.init(9, 0);
				startAnimation();
				return;
			}
			
			Card[] handList  = cardLayout.handS;
			Card moveCard = handList[motionCardIndex];
			
			cardCount = main.engine.getHandCountS();
			
			Card[] handListS = new Card[cardCount];
			
			DrawBitmap[] fromList = new DrawBitmap[cardCount];
			DrawBitmap[] toList = new DrawBitmap[cardCount];
			
			setAnimationDataHandMoveSingleOut(
					handListS, fromList, toList, handList, moveCard, 
					getBitmapAreaHandS(cardCount), getBitmapAreaHandS(cardCount - 1), getBitmapAreaTrickCardS(), 
					0
			);
			
			setMotionMoveAll(handListS, fromList, toList, 2);
			anmManager.init(9, 6);
		}
		
		startAnimation();
	}
	
	void exitAnimationTrickS() {
		if(motionSeq == 0) {	// play card
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(1);
			
			cardLayout.handS[motionCardIndex] = null;
			cardLayout.cardS = motionCard;
			
			// Both trick cards present means the trick is complete. Otherwise this card leads and
			// the opponent must reply in state 62.
			if(cardLayout.cardS != null && cardLayout.cardN != null) {
				
				motionTrickWinner = main.engine.checkTrickWinner();
				
				motionTrickArrowFlg = true;
				
				// With auto face-down or replay, the trick check starts at once and this method
				// returns without calling stopAnimation.
				if(main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
					clickTrickCheck();
					return;
				}
				// Otherwise South must acknowledge the trick in state 64.
				main.engine.setTurn(1);
				main.engine.setState(64);
			}
			else {
				main.engine.setLeadPlayer(main.engine.getTurn());
				main.engine.setTrickLeadPoint();
				if(!main.engine.checkPiqueElder()) {
					changeTurn();
				}
				main.engine.setState(62);
			}
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationTrickS();
	}
	
	void setAnimationTrickN() {
		if(motionSeq == 0) {	// play card

			Card[] cardList = main.engine.getCardLayout().handN;
			
			Card moveCard = cardList[motionCardIndex];
			Card[] newCardN = main.engine.copyHandWithRemovedCard(cardList, moveCard);

			int countPrev = main.engine.getHandCountN();
			int countNext = countPrev - 1;

			Card[] newCardList = new Card[countNext];
			
			DrawBitmap[] fromList = new DrawBitmap[countNext];
			DrawBitmap[] toList = new DrawBitmap[countNext];
			
			DrawBitmap[] psHandPrev = getBitmapAreaHandN(countPrev);
			DrawBitmap[] psHandNext = getBitmapAreaHandN(countNext);
			
			DrawBitmap fromPos = psHandPrev[motionCardIndex];
			DrawBitmap toPos = getBitmapAreaTrickCardN();
			
			int type = 0;
			
			setAnimationDataHandMove(
					newCardList, fromList, toList, cardList, newCardN, 
					psHandPrev, psHandNext, type
			);
			
			setMotionPlayCardFlip(
					moveCard, fromPos, toPos, 2, false, 0.0f, 0.0f, 
					newCardList, fromList, toList, false, 0.0f
			);
			anmManager.init(9, 14);
		}
		
		startAnimation();
	}
	
	void exitAnimationTrickN() {
		if(motionSeq == 0) {	// play card
			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(1);
			
			cardLayout.handN[motionCardIndex] = null;
			cardLayout.handN = main.engine.getLeftAlignedCardList(cardLayout.handN);
			
			cardLayout.cardN = motionCard;
			motionCard.setReverse(false);
			
			if(cardLayout.cardS != null && cardLayout.cardN != null) {
				motionTrickWinner = main.engine.checkTrickWinner();
				motionTrickArrowFlg = true;
				if(main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
					clickTrickCheck();
					return;
				}
				main.engine.setTurn(1);
				main.engine.setState(64);
			}
			else {
				main.engine.setLeadPlayer(main.engine.getTurn());
				main.engine.setTrickLeadPoint();
				if(!main.engine.checkPiqueElder()) {
					changeTurn();
				}
				main.engine.setState(62);
			}
			
			stopAnimation(getThinkState());
			return;
		}
		setAnimationTrickN();
	}
	
	/**
	 * Trick check: step 0 shows the trick, step 1 turns both cards face down, step 2 moves them to
	 * the winner's waste pile.
	 */
	void setAnimationTrickCheck() {
		
		if(motionSeq == 0) {	// show trick
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			brainMemoryTrick(cardLayout.cardN, cardLayout.cardS);
			
			drawView();
			
			// The pause happens only when no click is awaited. In the other case, step 0 builds no
			// wait motion.
			if(main.settings.getAutoFaceDown() || main.context.isReplayMode()) {
				setMotionWait(getAnimationSpeedTrick());
				anmManager.init(10, 4);
			}
			else {
				anmManager.init(10, 0);
			}
			
		}
		else if(motionSeq == 1) {	// flip
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			Card[] cardList;
			
			cardList = new Card[2];
			DrawBitmap[] psTrickCard = new DrawBitmap[2];
			
			cardList[0] = cardLayout.cardS;
			cardList[1] = cardLayout.cardN;
			
			psTrickCard[0] = getBitmapAreaTrickCardS();
			psTrickCard[1] = getBitmapAreaTrickCardN();
			
			setMotionFlipAll(cardList, psTrickCard, 2);
			
			anmManager.init(10, 3);
		}
		else if(motionSeq == 2) {	// move

			CardLayout cardLayout = main.engine.getCardLayout();
			
			main.soundManager.play(2);
			
			Card[] cardList = new Card[2];
			
			DrawBitmap[] fromList = new DrawBitmap[2];
			DrawBitmap[] toList = new DrawBitmap[2];
			
			// The loser's card is listed first. The exit method pushes cards in this order, so the
			// winner's own card ends up on top of the waste.
			if(motionTrickWinner == 1) {
				cardList[0] = cardLayout.cardN;
				cardList[1] = cardLayout.cardS;
				
				fromList[0] = getBitmapAreaTrickCardN();
				fromList[1] = getBitmapAreaTrickCardS();
				
				toList[0] = getBitmapAreaWasteS();
				toList[1] = toList[0];
			}
			else {
				cardList[0] = cardLayout.cardS;
				cardList[1] = cardLayout.cardN;
				
				fromList[0] = getBitmapAreaTrickCardS();
				fromList[1] = getBitmapAreaTrickCardN();
				
				toList[0] = getBitmapAreaWasteN();
				toList[1] = toList[0];
			}
			
			// Trick slots are cleared before the move, so the cards are drawn only by the motion
			// until they are pushed onto a waste pile.
			cardLayout.cardS = null;
			cardLayout.cardN = null;
			
			setMotionMoveAll(cardList, fromList, toList);
			
			anmManager.init(10, 6);
			
		}
		startAnimation();		
	}
	
	void exitAnimationTrickCheck() {
		if(motionSeq == 0) {	// show trick
			motionTrickArrowFlg = false;
			motionSeq++;
		}
		else if(motionSeq == 1) {	// flip
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			cardLayout.cardS.setReverse(true);
			cardLayout.cardN.setReverse(true);
			
			motionSeq++;
		}
		else if(motionSeq == 2) {	// move
			CardLayout cardLayout = main.engine.getCardLayout();
			
			// Points are awarded before countTrick, and the winner takes the next turn.
			main.engine.setTrickWinPoint(motionTrickWinner);
			
			if(motionTrickWinner == 1) {
				cardLayout.wasteS.pushCard(mMoveAll.card[0]);
				cardLayout.wasteS.pushCard(mMoveAll.card[1]);
				setTurn(1);
			}
			else {
				cardLayout.wasteN.pushCard(mMoveAll.card[0]);
				cardLayout.wasteN.pushCard(mMoveAll.card[1]);
				setTurn(2);
			}
			
			main.engine.countTrick();
			
			// When no further trick remains, the last-trick point goes to this winner and the deal
			// ends.
			if(main.engine.checkNextTrick()) {
				main.engine.setState(62);
				stopAnimation(getThinkState());
			}
			else {
				main.engine.setTrickLastPoint(motionTrickWinner);
				cancelAnimation(0);
				setDealEnd();
			}
			return;
		}
		setAnimationTrickCheck();
	}
	
	void setAnimationExchange() {
		if(main.engine.getTurn() == 1) {
			setAnimationExchangeS();
		}
		else if(main.engine.getTurn() == 2) {
			setAnimationExchangeN();
		}
	}

	void exitAnimationExchange() {
		if(main.engine.getTurn() == 1) {
			exitAnimationExchangeS();
		}
		else if(main.engine.getTurn() == 2) {
			exitAnimationExchangeN();
		}
	}
	
	/**
	 * Exchange for South: discard the chosen cards, draw the same number from the stock into the
	 * same slots, turn them face up, then sort.
	 */
	void setAnimationExchangeS() {
		
		if(motionSeq == 0) {	// discard
			
			Card[] cardList = main.engine.getCardLayout().handS;
			
			int listCount = motionCardIndexList.length;
			
			Card[] cardS = new Card[listCount];
			DrawBitmap[] fromList = new DrawBitmap[listCount];
			DrawBitmap[] toList = new DrawBitmap[listCount];
			
			for(int index = 0; index < listCount; index++) {
				int listIndex = motionCardIndexList[index];
				cardS[index] = cardList[listIndex];
				fromList[index] = getBitmapAreaHandByIndexS(listIndex);
				// Discards fan out over listCount sub-waste slots, one per chosen card.
				toList[index] = getBitmapAreaSubWasteS(index, listCount);
			}
			
			setMotionMoveAllTypeC(cardS, fromList, toList, 2);
			
			anmManager.init(4, 8);
			
		}
		else if(motionSeq == 1) {	// draw replacement cards
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			Card[] cardList = cardLayout.handS;
			
			int listCount = motionCardIndexList.length;
			
			Card[] cardS = new Card[listCount];
			DrawBitmap[] fromList = new DrawBitmap[listCount];
			DrawBitmap[] toList = new DrawBitmap[listCount];
			
			for(int index = 0; index < listCount; index++) {
				int listIndex = motionCardIndexList[index];
				// The stock must hold at least listCount cards. Each new card goes into handS at
				// the discarded card's index before the motion runs.
				cardS[index] = cardLayout.pile.popCard();
				fromList[index] = getBitmapAreaStockPile();
				toList[index] = getBitmapAreaHandByIndexS(listIndex);
				cardList[listIndex] = cardS[index];
			}
			
			setMotionMoveAllTypeC(cardS, fromList, toList, 2);
			
			anmManager.init(4, 8);
			
		}
		else if(motionSeq == 2) {	// flip replacement cards
			Card[] cardList = main.engine.getCardLayout().handS;
			
			int listCount = motionCardIndexList.length;
			
			Card[] cardS = new Card[listCount];
			DrawBitmap[] psHandS = new DrawBitmap[listCount];
			
			for(int index = 0; index < listCount; index++) {
				int listIndex = motionCardIndexList[index];
				// These slots already hold the cards drawn in step 1, so this flips the
				// replacements and not the discards.
				cardS[index] = cardList[listIndex];
				psHandS[index] = getBitmapAreaHandByIndexS(listIndex);
			}
			
			setMotionFlipAll(cardS, psHandS, 2);
			
			anmManager.init(4, 3);
		
		}
		else if(motionSeq == 3) {	// sort hand
			
			CardLayout cardLayout = main.engine.getCardLayout();
			
			Card[] newHandS = main.engine.getSortedHandS(main.settings.getAutoSort());
			
			DrawBitmap[] fromList = new DrawBitmap[newHandS.length];
			DrawBitmap[] toList = new DrawBitmap[newHandS.length];
			
			DrawBitmap[] psHandS = getBitmapAreaHandS();
			
			int index;
			
			for(index = 0; index < newHandS.length; index++) {
				fromList[index] = psHandS[main.engine.getListIndex(cardLayout.handS, newHandS[index])];
				toList[index] = psHandS[index];
			}

			for(index = 0; index < cardLayout.handS.length; index++) {
				cardLayout.handS[index] = null;
			}
			
			setMotionMoveAll(newHandS, fromList, toList);
			anmManager.init(4, 6);
			
		}
		
		startAnimation();		
	}

}
