/*
 * Snapshots lead, initTrick and remainingCardList from whichever of BrainLv1, BrainLv2 or BrainLv3
 * is passed, and writes them back into the same kind of object. Any other Brain subclass is
 * ignored in both directions, so the defaults here stay untouched.
 */
package com.game.good.piquet;

import java.io.Serializable;

class GameSaveBrain implements Serializable {
	private static final long serialVersionUID = 1L;

	Card[] remainingCardList = new Card[GameEngine.CARD_COUNT];

	boolean lead;
	boolean initTrick;
	
	public void saveData(Brain brain) {
		if(brain instanceof BrainLv1) {
			BrainLv1 br = (BrainLv1) brain;

			lead = br.lead;
			initTrick = br.initTrick;

			// The array reference itself is stored, so until serialization the snapshot and the
			// brain share one array.
			remainingCardList = br.remainingCardList;
		}
		else if(brain instanceof BrainLv2) {
			BrainLv2 br = (BrainLv2) brain;

			lead = br.lead;
			initTrick = br.initTrick;

			remainingCardList = br.remainingCardList;
		}
		else if(brain instanceof BrainLv3) {
			BrainLv3 br = (BrainLv3) brain;

			lead = br.lead;
			initTrick = br.initTrick;

			remainingCardList = br.remainingCardList;
		}
	}

	public void loadData(Brain brain) {
		if(brain instanceof BrainLv1) {
			BrainLv1 br = (BrainLv1) brain;

			br.lead = lead;
			br.initTrick = initTrick;

			br.remainingCardList = remainingCardList;
		}
		else if(brain instanceof BrainLv2) {
			BrainLv2 br = (BrainLv2) brain;

			br.lead = lead;
			br.initTrick = initTrick;

			br.remainingCardList = remainingCardList;
		}
		else if(brain instanceof BrainLv3) {
			BrainLv3 br = (BrainLv3) brain;

			br.lead = lead;
			br.initTrick = initTrick;

			br.remainingCardList = remainingCardList;
		}
	}
}
