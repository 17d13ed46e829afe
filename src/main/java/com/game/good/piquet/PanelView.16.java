package com.game.good.piquet;

public class PanelView extends GeneralPanelView
{
	// position & size
	int posExposeMarginX;
	int posPeepMarginX;
	
	// animation data
	Card[] motionCardList;
	int[] motionCardIndexList;
	int motionSeq;
	
	/**
	 * Each exit step either advances motionSeq and starts the next phase through
	 * setAnimationExchangeS, or ends the sequence with stopAnimation.
	 */
	void exitAnimationExchangeS()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			
			// Called before the slots are cleared, with the number of exchanged cards.
			brainMemoryExchange(motionCardIndexList.length);
			
			for (int i = 0; i < motionCardIndexList.length; i++) {
				int index = motionCardIndexList[i];
				cl.handS[index] = null;
			}
			
			for (int i = 0; i < mMoveAllTypeC.card.length; i++) {
				cl.subWasteS.pushCard(mMoveAllTypeC.card[i]);
			}
			
			motionSeq++;
		}
		else if (motionSeq == 1) {
			motionSeq++;
		}
		else if (motionSeq == 2) {
			for (int i = 0; i < mFlipAll.card.length; i++) {
				mFlipAll.card[i].setReverse(false);
			}
			
			motionSeq++;
		}
		else if (motionSeq == 3) {
			CardLayout cl = main.engine.getCardLayout();
			
			for (int i = 0; i < mMoveAll.card.length; i++) {
				// Slots are filled from index 0 in mMoveAll order, so the hand ends up in the
				// order of the flipped cards, not in its old layout. mMoveAll must not hold more
				// cards than handS.
				cl.handS[i] = mMoveAll.card[i];
			}
						
			// Returning before changeTurn keeps the turn with the same player, so the optional
			// peep (state 9) or expose (state 13) follows the exchange directly. These happen only
			// when enabled and the count is above zero.
			if (main.engine.getState() == 4) {
				if (main.settings.getNetElderPeep() && main.engine.getPeepCount() > 0) {
					main.engine.setState(9);
					stopAnimation(getThinkState());
					
					return;
				}
			}
			else if (main.engine.getState() == 6){
				if (main.settings.getNetYoungerExpose() && main.engine.getExposeCount() > 0) {
					main.engine.setState(13);
					stopAnimation(getThinkState());
					
					return;
				}
			}
			
			changeTurn();
			if (main.engine.getState() == 4) {
				main.engine.setState(5);
			}
			else {
				main.engine.setState(16);
				main.engine.setGameState(4);
				setSelectDataPoint();
			}
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationExchangeS();
	}
	
	void setAnimationExchangeN()
	{
		// Only one phase exists here, and exitAnimationExchangeN finishes at motionSeq 0.
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			Card[] hand = cl.handN;
			int handCount = main.engine.getHandCountN();
			Card[] card = new Card[motionCardIndexList.length];
			DrawBitmap[] src = new DrawBitmap[card.length];
			DrawBitmap[] dst = new DrawBitmap[card.length];
			
			for (int i = 0; i < card.length; i++) {
				int index = motionCardIndexList[i];
				// Drawn cards land in the last slots of the hand. With 12 cards and 5 exchanged,
				// they go to positions 7 to 11.
				int destIndex = handCount - motionCardIndexList.length + i;
								
				// Cards come from the top of the pile in pop order, one for each discarded slot.
				card[i] = cl.pile.popCard();
				src[i] = getBitmapAreaStockPile();
				dst[i] = getBitmapAreaHandByIndexN(destIndex);
				
				hand[index] = null;
			}
			
			setMotionMoveAllTypeC(card, src, dst);
	    	anmManager.init(4, 8);
		}
		
		startAnimation();
	}

	void exitAnimationExchangeN()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			int putCardI = 0;
			
			// Each empty slot takes the next arrived card in order, so the empty slots must match
			// mMoveAllTypeC.card in number. More empty slots would run past the array, and fewer
			// would leave arrived cards out of the hand.
			for (int i = 0; i < cl.handN.length; i++) {
				if (cl.handN[i] == null) {
					cl.handN[i] = mMoveAllTypeC.card[putCardI];
					putCardI++;
				}
			}
			
			// Same ending as exitAnimationExchangeS: peep or expose keep the turn, otherwise state
			// 4 goes to 5 and any other state starts play in state 16.
			if (main.engine.getState() == 4) {
				if (main.settings.getNetElderPeep() && main.engine.getPeepCount() > 0) {
					main.engine.setState(9);
					stopAnimation(getThinkState());
					
					return;
				}
			}
			else if (main.engine.getState() == 6){
				if (main.settings.getNetYoungerExpose() && main.engine.getExposeCount() > 0) {
					main.engine.setState(13);
					stopAnimation(getThinkState());
					
					return;
				}
			}
			
			changeTurn();
			if (main.engine.getState() == 4) {
				main.engine.setState(5);
			}
			else {
				main.engine.setState(16);
				main.engine.setGameState(4);
				setSelectDataPoint();
			}
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationExchangeN();
	}
	
	void setAnimationCarteBlanche()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			
	    	// Phases: show the north hand, wait for the message, then flip it back.
	    	// exitAnimationCarteBlanche turns the cards face down at the end.
	    	setMotionFlipAll(cl.handN, getBitmapAreaHandN(), 2);
	    	anmManager.init(11, 3);
		}
		else if (motionSeq == 1) {
	    	drawView();
	    	setMotionWait(getAnimationSpeedMessage());
	    	anmManager.init(11, 4);
		}
		else if (motionSeq == 2) {
			CardLayout cl = main.engine.getCardLayout();
			
	    	setMotionFlipAll(cl.handN, getBitmapAreaHandN(), 2);
	    	anmManager.init(11, 3);
		}
		
		startAnimation();
	}

	void exitAnimationCarteBlanche()
	{
		if (motionSeq == 0) {
			main.soundManager.play(1);
			
			for (int i = 0; i < mFlipAll.card.length; i++) {
				mFlipAll.card[i].setReverse(false);
			}
			motionSeq++;
		}
		else if (motionSeq == 1) {
			motionSeq++;
		}
		else if (motionSeq == 2) {
			main.engine.getCardLayout();
			
			for (int i = 0; i < mFlipAll.card.length; i++) {
				mFlipAll.card[i].setReverse(true);
			}
			
			changeTurn();
			main.engine.setState(7);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationCarteBlanche();
	}
	
	void setAnimationPeep1()
	{
		if (main.engine.getTurn() == 1) {
			setAnimationPeep1S();
		}
		else if (main.engine.getTurn() == 2) {
			setAnimationPeep1N();
		}
	}
	
	void exitAnimationPeep1()
	{
		if (main.engine.getTurn() == 1) {
			exitAnimationPeep1S();
		}
		else if (main.engine.getTurn() == 2) {
			exitAnimationPeep1N();
		}
	}
	
	void setAnimationPeep1S()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			// getPeepCount must be at least 1, because motionCardList[n - 1] is animated as the
			// visible card.
			int n = main.engine.getPeepCount();
			
			motionCardList = new Card[n];
			for (int i = 0; i < n; i++) {
				motionCardList[i] = cl.pile.popCard();
			}
			
			// set data
			setMotionFlipAndMove(motionCardList[n - 1], 
					getBitmapAreaStockPile(), getBitmapAreaPeep(0));
	    	anmManager.init(5, 10);
		}
		else if (motionSeq == 1) {
	    	setMotionSlide(motionCardList, 
	    			getBitmapAreaPeep(0), getMulRatioX(posPeepMarginX), 0, true);
	    	anmManager.init(5, 11);
		}
		
		startAnimation();
	}
	
	void exitAnimationPeep1S()
	{
		if (motionSeq == 0) {
			main.engine.getCardLayout();
			
			// Cards turn face up when the flip-and-move ends, before the slide.
			main.soundManager.play(1);
			for (int i = 0; i < motionCardList.length; i++) {
				motionCardList[i].setReverse(false);
			}
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();
			
			for (int i = 0; i < motionCardList.length; i++) {
				// put card
				cl.peep.pushCard(motionCardList[i]);
			}
			main.engine.setState(11);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationPeep1S();
	}
	
	void setAnimationPeep1N()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			int n = main.engine.getPeepCount();
			
			motionCardList = new Card[n];
			for (int i = 0; i < n; i++) {
				motionCardList[i] = cl.pile.popCard();
			}
			
			// set data
			setMotionMove(motionCardList[n - 1], 
					getBitmapAreaStockPile(), getBitmapAreaPeep(0));
	    	anmManager.init(5, 5);
		}
		else if (motionSeq == 1) {
	    	setMotionSlide(motionCardList, 
	    			getBitmapAreaPeep(0), getMulRatioX(posPeepMarginX), 0, true);
	    	anmManager.init(5, 11);
		}
		else if (motionSeq == 2) {
	    	drawView();
	    	setMotionWait(getAnimationSpeedMessage());
	    	anmManager.init(5, 4);
		}
		
		startAnimation();
	}
	
	void exitAnimationPeep1N()
	{
		if (motionSeq == 0) {
			main.engine.getCardLayout();
			
			main.soundManager.play(1);
			// The peeked cards are recorded before they are pushed to the peep pile.
			brainMemoryPeep(motionCardList);
			
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();
			
			for (int i = 0; i < motionCardList.length; i++) {
				// put card
				cl.peep.pushCard(motionCardList[i]);
			}
			motionSeq++;
		}
		else if (motionSeq == 2) {
			main.engine.setState(11);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationPeep1N();
	}
	
	void setAnimationPeep2()
	{
		// Any turn other than 1 is treated as north here. Peep1 instead does nothing for values
		// other than 1 and 2.
		if (main.engine.getTurn() == 1) {
			setAnimationPeep2S();
		}
		else {
			setAnimationPeep2N();
		}
	}
	
	void exitAnimationPeep2()
	{
		if (main.engine.getTurn() == 1) {
			exitAnimationPeep2S();
		}
		else {
			exitAnimationPeep2N();
		}
	}
	
	void setAnimationPeep2S()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			
			// All cards are taken out of the peep pile. motionSeq 1 then assumes it held exactly
			// getPeepCount cards.
			motionCardList = cl.peep.getCardList();
	    	for(int i = 0; i < motionCardList.length; i++) {
	    		cl.peep.popCard();
	    	}
	    	
			// set data
			setMotionSlide(motionCardList, 
					getBitmapAreaPeep(0), getMulRatioX(posPeepMarginX), 0, false);
			anmManager.init(6, 11);
		}
		else if (motionSeq == 1) {
	    	int n = main.engine.getPeepCount();
	    	setMotionFlipAndMove(motionCardList[n - 1], 
	    			getBitmapAreaPeep(0), getBitmapAreaStockPile());
	    	anmManager.init(6, 10);
		}
		
		startAnimation();
	}
	
	void exitAnimationPeep2S()
	{
		if (motionSeq == 0) {
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();

			// put card
			for (int i = 0; i < motionCardList.length; i++) {
				// Cards are turned face down again before they go back on the pile.
				motionCardList[i].setReverse(true);
			}
			// Cards go back in reverse. Index 0 was popped first and is pushed last, so the pile
			// regains its old order, e.g. popped A,B,C gives pushes C,B,A with A on top.
			for (int i = 0; i < motionCardList.length; i++) {
				int index = motionCardList.length - i - 1;
				
				cl.pile.pushCard(motionCardList[index]);
			}
			
			changeTurn();
			main.engine.setState(5);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationPeep2S();
	}
	
	void setAnimationPeep2N()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			
			motionCardList = cl.peep.getCardList();
	    	for(int i = 0; i < motionCardList.length; i++) {
	    		cl.peep.popCard();
	    	}
	    	
			// set data
			setMotionSlide(motionCardList, 
					getBitmapAreaPeep(0), getMulRatioX(posPeepMarginX), 0, false);
			anmManager.init(6, 11);
		}
		else if (motionSeq == 1) {
	    	int n = main.engine.getPeepCount();
	    	
	    	setMotionMove(motionCardList[n - 1], 
	    			getBitmapAreaPeep(0), getBitmapAreaStockPile()); 
	    	anmManager.init(6, 5);
		}
		
		startAnimation();
	}
	
	void exitAnimationPeep2N()
	{
		if (motionSeq == 0) {
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();

			// put card
			for (int i = 0; i < motionCardList.length; i++) {
				int index = motionCardList.length - i - 1;
				
				cl.pile.pushCard(motionCardList[index]);
			}
			
			changeTurn();
			main.engine.setState(5);
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationPeep2N();
	}
	
	void setAnimationExpose()
	{
		if (motionSeq == 0) {
			CardLayout cl = main.engine.getCardLayout();
			int exposeCount = main.engine.getExposeCount();
			
			// getExposeCount must be at least 1, because motionCardList[exposeCount - 1] is
			// flipped on the stock.
			motionCardList = new Card[exposeCount];
			for (int i = 0; i < exposeCount; i++) {
				motionCardList[i] = cl.pile.popCard();
			}
			
			// set data(flip card)
			setMotionFlip(motionCardList[exposeCount - 1], getBitmapAreaStockPile());
	    	anmManager.init(7, 2);
		}
		else if (motionSeq == 1) {
			// set data
	    	setMotionSlide(motionCardList, 
	    			getBitmapAreaStockPile(), getMulRatioX(posExposeMarginX), 0, true);
	    	anmManager.init(7, 11);
		}
		
		startAnimation();
	}
	
	void exitAnimationExpose()
	{
		if (motionSeq == 0) {
			main.soundManager.play(1);
			for (int i = 0; i < motionCardList.length; i++) {
				motionCardList[i].setReverse(false);
			}
			motionSeq++;
		}
		else if (motionSeq == 1) {
			CardLayout cl = main.engine.getCardLayout();
			
			for (int i = 0; i < motionCardList.length; i++) {
				// put card
				cl.expose.pushCard(motionCardList[i]);
			}
			
			changeTurn();
			// After the expose the turn passes, and play starts in state 16 with game state 4.
			main.engine.setState(16);
			main.engine.setGameState(4);
			setSelectDataPoint();
			stopAnimation(getThinkState());
			
			return;
		}
		
		setAnimationExpose();
	}
	
	int setAnimationDataHandMoveSingleIn(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN,
			Card src, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN, DrawBitmap srcBmp2, int listIndex)
	{
		return setAnimationDataHandMoveSingle(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, src, null, srcBmp2, null, listIndex);
	}
	
	int setAnimationDataHandMoveSingleOut(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBefore, Card dst, DrawBitmap[] handBmp, DrawBitmap[] handBmpAfter, DrawBitmap dstBmp2, int listIndex)
	{
		// The after-hand is a copy with dst removed. If dst is not in the hand, both hands are
		// equal and only staying cards move.
		Card[] handAfter = main.engine.copyCardList(handBefore);
		
		int index = main.engine.getListIndex(handAfter, dst);
		if (index >= 0) {
			handAfter[index] = null;
		}
		
		return setAnimationDataHandMoveSingleOut(srcList, srcBmp, dstBmp,
				handBefore, handAfter, dst, handBmp, handBmpAfter, dstBmp2, listIndex);
	}

	int setAnimationDataHandMoveSingleOut(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN,
			Card dst, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN, DrawBitmap dstBmp2, int listIndex)
	{
		return setAnimationDataHandMoveSingle(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, null, dst, null, dstBmp2, listIndex);
	}
	
	int setAnimationDataHandMoveSingle(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN,
			Card src, Card dst, DrawBitmap srcBmp2, DrawBitmap dstBmp2, int listIndex)
	{
		Card[] tmpSrcList = null;
		Card[] tmpDstList = null;
		
		DrawBitmap[] tmpSrcBmp = null;
		DrawBitmap[] tmpDstBmp = null;
		// A single card is wrapped into a one-element list only when it has a bitmap. Without one,
		// that side is passed as null and skipped.
		if (srcBmp2 != null) {
			tmpSrcList = new Card[]{src};
			tmpSrcBmp = new DrawBitmap[]{srcBmp2};
		}
		if (dstBmp2 != null) {
			tmpDstList = new Card[]{dst};
			tmpDstBmp = new DrawBitmap[]{dstBmp2};
		}

		return setAnimationDataHandMove(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, tmpSrcList, tmpDstList, tmpSrcBmp, tmpDstBmp, listIndex);
	}
	
	int setAnimationDataHandMoveIn(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN,
			Card[] src, DrawBitmap[] srcBmp2, int listIndex)
	{
		return setAnimationDataHandMove(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, src, null, srcBmp2, null, listIndex);
	}
	
	int setAnimationDataHandMoveOut(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN,
			Card[] dst, DrawBitmap[] dstBmp2, int listIndex)
	{
		return setAnimationDataHandMove(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, null, dst, null, dstBmp2, listIndex);
	}
	
	int setAnimationDataHandMove(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN, int listIndex)
	{
		return setAnimationDataHandMove(srcList, srcBmp, dstBmp,
				handBeforeN, handAfterN, handBmpN, dstBmpN, null, null, null, null, listIndex);
	}
	
	int setAnimationDataHandMove(Card[] srcList, DrawBitmap[] srcBmp, DrawBitmap[] dstBmp,
			Card[] handBeforeN, Card[] handAfterN, DrawBitmap[] handBmpN, DrawBitmap[] dstBmpN,
			Card[] src, Card[] dst, DrawBitmap[] srcBmp2, DrawBitmap[] dstBmp2, int listIndex)
	{
		// Bitmap arrays are indexed by position in the hand with nulls removed. handBmpN follows
		// handBefore and dstBmpN follows handAfter, not the raw slots.
		Card[] handBefore = main.engine.getCardListWithoutNull(handBeforeN);
		Card[] handAfter = main.engine.getCardListWithoutNull(handAfterN);
		
		// cards staying in the hand move from their old to their new position
		for (int i = 0; i < handBefore.length; i++) {
			int index = main.engine.getListIndex(handAfter, handBefore[i]);
			if (index >= 0) {
				srcList[listIndex] = handBefore[i];
				srcBmp[listIndex] = handBmpN[i];
				dstBmp[listIndex] = dstBmpN[index];
				listIndex++;
			}
		}
		
		// cards coming into the hand
		if (src != null) {
			Card[] srcCard = main.engine.getCardListWithoutNull(src);
			
			for (int i = 0; i < srcCard.length; i++) {
				// Incoming cards missing from the new hand are skipped, so they get no motion
				// entry.
				int index = main.engine.getListIndex(handAfter, srcCard[i]);
				if (index >= 0) {
					srcList[listIndex] = srcCard[i];
					srcBmp[listIndex] = srcBmp2[i];
					dstBmp[listIndex] = dstBmpN[index];
					listIndex++;
				}
			}
		}
		
		// cards leaving the hand
		if (dst != null) {
			Card[] dstCard = main.engine.getCardListWithoutNull(dst);
			
			for (int i = 0; i < dstCard.length; i++) {
				// Outgoing cards missing from the old hand are skipped, so they get no motion
				// entry.
				int index = main.engine.getListIndex(handBefore, dstCard[i]);
				if (index >= 0) {
					srcList[listIndex] = dstCard[i];
					srcBmp[listIndex] = handBmpN[index];
					dstBmp[listIndex] = dstBmp2[i];
					listIndex++;
				}
			}
		}
		
		return listIndex;
	}
	
	int getGameRank(int player, int result)
	{
		// A result of 3 gives 0, a result equal to player gives 1, and anything else gives 2.
		int ret = 2;
		
		if (result == 3) {
			ret = 0;
		}
		else if (player == result) {
			ret = 1;
		}
		
		return ret;
	}
	
	boolean getGameWinner(int player, int result)
	{
		// This is true only when result equals player. A result of 3 counts as a win only for a
		// player numbered 3.
		boolean ret = false;
		
		if (player == result) {
			ret = true;
		}
		
		return ret;
	}
	
	void initLanguage()
	{
		
	}
}
