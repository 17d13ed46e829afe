package com.game.good.piquet;

/**
 * A placed instance of a shared BasicBitmap. Main's draw and setPosition methods record where it
 * went, so it also serves as the tap area of what was drawn.
 * The position is in px relative to the design origin (main.getDiffX/getDiffY) with the edge
 * anchor already added, the form Main's WithoutRatio methods take back.
 */
public class DrawBitmap {
	Main main;
	BasicBitmap bmp;
	int posX, posY;

	public DrawBitmap(Main main, BasicBitmap bmp) {
		this.main = main;
		this.bmp = bmp;
	}

	public void setBitmap(BasicBitmap bmp) {
		this.bmp = bmp;
	}

	public BasicBitmap getBitmap() {
		return bmp;
	}

	/**
	 * Records the position (px, relative to the design origin, anchor included).
	 */
	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getWidth() {
		return bmp.getWidth();
	}

	public int getHeight() {
		return bmp.getHeight();
	}

	/**
	 * Tells whether a touch point lies on the last recorded position.
	 *
	 * @param x	touch x on the canvas (px)
	 * @param y	touch y on the canvas (px)
	 * @return	true when inside
	 */
	public boolean containsPos(int x, int y) {
		int left = posX + main.getDiffX();
		int top = posY + main.getDiffY();
		return x >= left && x < left + getWidth() && y >= top && y < top + getHeight();
	}
}
