package com.game.good.piquet;

/**
 * Where one moving or flipping card is drawn in the current frame (mMoveLayout, mFlipLayout).
 * posX and posY replace the card's own position, in the px space of DrawBitmap.getPosX().
 */
class MotionLayout {
	/**
	 * Below this width share a flipping card is drawn at this share, never at 0.
	 */
	static final float MIN_FLIP_RATE = 0.05f;

	/**
	 * The card in motion; null while none is.
	 */
	Card card;
	int posX, posY;
	/**
	 * Horizontal scale of the card, 1 when it does not flip.
	 */
	float rate = 1f;
	/**
	 * True while the back is shown.
	 */
	boolean reverse;

	/**
	 * Width share of a card turning over at progress p (0 to 1): it narrows to nothing at the
	 * middle of the flip and widens again showing the other side.
	 */
	static float getFlipRate(float p) {
		return Math.max(Math.abs(1f - 2f * p), MIN_FLIP_RATE);
	}
}
