package com.game.good.piquet;

/**
 * Several cards in motion: moved together (mMoveAll), one after another (mMoveAllTypeC, with a
 * delay), flipped in place together (mFlipAll) or slid into or out of a fan.
 */
class MotionMoveAll {
	/**
	 * 2: the cards are still in the CardLayout and PanelView draws them at the motion positions;
	 * any other value: the cards are out of the layout and GeneralPanelView draws them.
	 */
	int type;
	/**
	 * The cards exactly as passed to the setter; null entries are skipped.
	 */
	Card[] card;
	int[] fromX, fromY, toX, toY;
	/**
	 * True when the cards turn over on the way.
	 */
	boolean flip;
	/**
	 * Side shown at the start (true = backs), taken from the first card.
	 */
	boolean reverse;
	/**
	 * At a 100% animation rate: ms between the starts of two cards (0 = all at once) and ms one
	 * card takes.
	 */
	int delay;
	int time;

	/**
	 * Takes the cards; their positions are set with setPos.
	 */
	void set(Card[] card, int type, boolean flip, int delay, int time) {
		int n = card.length;
		this.type = type;
		this.card = card;
		this.fromX = new int[n];
		this.fromY = new int[n];
		this.toX = new int[n];
		this.toY = new int[n];
		this.flip = flip;
		this.reverse = (n > 0 && card[0] != null) ? card[0].getReverse() : false;
		this.delay = delay;
		this.time = time;
	}

	/**
	 * Takes the cards, card[i] moving from the position of from[i] to the position of to[i].
	 */
	void set(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int type, boolean flip, int delay, int time) {
		set(card, type, flip, delay, time);
		for (int i = 0; i < card.length; i++) {
			if (card[i] != null) {
				setPos(i, from[i].getPosX(), from[i].getPosY(), to[i].getPosX(), to[i].getPosY());
			}
		}
	}

	void setPos(int i, int fx, int fy, int tx, int ty) {
		fromX[i] = fx;
		fromY[i] = fy;
		toX[i] = tx;
		toY[i] = ty;
	}

	/**
	 * Length of the whole motion at a 100% animation rate, in ms.
	 */
	int getDuration() {
		return Math.max(card.length - 1, 0) * delay + time;
	}

	/**
	 * Writes the frame at progress p (0 to 1) of the whole motion into layout. With a delay,
	 * card i starts at i * delay ms and each card takes time ms. A card drawn by
	 * GeneralPanelView (type other than 2) is left out until it starts, as it still lies on
	 * the pile it comes from.
	 */
	void setLayout(MotionAllLayout layout, float p) {
		float now = p * getDuration();
		int n = 0;
		for (int i = 0; i < card.length; i++) {
			if (card[i] == null || (type != 2 && now < i * delay)) {
				continue;
			}
			float q = (time <= 0) ? 1f : (now - i * delay) / time;
			q = Math.max(0f, Math.min(1f, q));
			layout.posX[n] = fromX[i] + Math.round((toX[i] - fromX[i]) * q);
			layout.posY[n] = fromY[i] + Math.round((toY[i] - fromY[i]) * q);
			layout.card[n] = card[i];
			n++;
		}
		layout.card[n] = null;
		if (flip) {
			layout.rate = MotionLayout.getFlipRate(p);
			layout.reverse = (p < 0.5f) ? reverse : !reverse;
		} else {
			layout.rate = 1f;
			layout.reverse = reverse;
		}
	}
}
