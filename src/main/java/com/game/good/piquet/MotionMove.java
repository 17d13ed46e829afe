package com.game.good.piquet;

/**
 * One card in motion: a move (mMove), a flip in place (mFlip) or a flip while moving
 * (mFlipAndMove).
 */
class MotionMove {
	/**
	 * 2: the card is still in the CardLayout and PanelView draws it at the motion position; any
	 * other value: the card is out of the layout and GeneralPanelView draws it.
	 */
	int type;
	/**
	 * The card exactly as passed to the setter.
	 */
	Card card;
	int fromX, fromY, toX, toY;
	/**
	 * True when the card turns over on the way.
	 */
	boolean flip;
	/**
	 * Side shown at the start (true = back).
	 */
	boolean reverse;
	/**
	 * Length of the motion at a 100% animation rate, in ms.
	 */
	int time;

	/**
	 * Moves card from the position of from to the position of to.
	 */
	void set(Card card, DrawBitmap from, DrawBitmap to, int type, boolean flip, int time) {
		this.type = type;
		this.card = card;
		this.fromX = from.getPosX();
		this.fromY = from.getPosY();
		this.toX = to.getPosX();
		this.toY = to.getPosY();
		this.flip = flip;
		this.reverse = card.getReverse();
		this.time = time;
	}

	/**
	 * Writes the frame at progress p (0 to 1) into layout.
	 */
	void setLayout(MotionLayout layout, float p) {
		layout.posX = fromX + Math.round((toX - fromX) * p);
		layout.posY = fromY + Math.round((toY - fromY) * p);
		if (flip) {
			layout.rate = MotionLayout.getFlipRate(p);
			layout.reverse = (p < 0.5f) ? reverse : !reverse;
		} else {
			layout.rate = 1f;
			layout.reverse = reverse;
		}
		layout.card = card;
	}
}
