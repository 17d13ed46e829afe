package com.game.good.piquet;

/**
 * Where the cards of a multi-card motion are drawn in the current frame (mMoveAllLayout,
 * mFlipAllLayout). Entries are filled from index 0 and end at the first null card, as
 * PanelView reads them; posX and posY are in the px space of DrawBitmap.getPosX().
 */
class MotionAllLayout {
	/**
	 * The arrays never change size, so a frame drawn on another thread cannot run past them.
	 */
	Card[] card = new Card[GameEngine.CARD_COUNT + 1];
	int[] posX = new int[GameEngine.CARD_COUNT + 1];
	int[] posY = new int[GameEngine.CARD_COUNT + 1];
	/**
	 * Horizontal scale shared by all the cards, 1 when they do not flip.
	 */
	float rate = 1f;
	/**
	 * True while the backs are shown.
	 */
	boolean reverse;
}
