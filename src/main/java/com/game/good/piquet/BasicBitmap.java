package com.game.good.piquet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * One image decoded from a drawable resource and scaled once for the screen. BitmapManager owns
 * these; DrawBitmap places them on the table.
 */
public class BasicBitmap {
	Bitmap bitmap;

	/**
	 * Decodes the image and scales it by the screen ratios.
	 *
	 * @param main	main view
	 * @param resId	drawable resource id
	 * @param ratioX	horizontal scale (main.getRatioX)
	 * @param ratioY	vertical scale (main.getRatioY)
	 */
	public BasicBitmap(Main main, int resId, float ratioX, float ratioY) {
		this(main, resId, ratioX, ratioY, false);
	}

	/**
	 * Same as the ratio constructor; card images pass true so they are always scaled smoothly,
	 * even when the graphics quality setting is low.
	 *
	 * @param main	main view
	 * @param resId	drawable resource id
	 * @param ratioX	horizontal scale
	 * @param ratioY	vertical scale
	 * @param card	true for card faces, backs and card overlays
	 */
	public BasicBitmap(Main main, int resId, float ratioX, float ratioY, boolean card) {
		Bitmap src = decode(main, resId);
		// The same rounding as Main uses for the button bar height
		int w = Math.max(1, Math.round(src.getWidth() * ratioX));
		int h = Math.max(1, Math.round(src.getHeight() * ratioY));
		bitmap = scale(src, w, h, card || isFilter(main));
	}

	/**
	 * Decodes the image and scales it to an exact size in px (the background).
	 *
	 * @param main	main view
	 * @param resId	drawable resource id
	 * @param width	width in px
	 * @param height	height in px
	 */
	public BasicBitmap(Main main, int resId, int width, int height) {
		bitmap = scale(decode(main, resId), width, height, isFilter(main));
	}

	Bitmap decode(Main main, int resId) {
		// Resources are in drawable-nodpi and must keep their pixel size
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(main.getResources(), resId, options);
	}

	boolean isFilter(Main main) {
		return main.settings.getGraphicsQuality() != GameSettings.GRAPHICS_QUALITY_LOW;
	}

	Bitmap scale(Bitmap src, int w, int h, boolean filter) {
		Bitmap dst = Bitmap.createScaledBitmap(src, w, h, filter);
		if (dst != src) src.recycle();
		return dst;
	}

	/**
	 * Turns the image by the given angle (the background in portrait).
	 *
	 * @param degrees	angle in degrees, clockwise
	 */
	public void rotate(float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (dst != bitmap) bitmap.recycle();
		bitmap = dst;
	}

	/**
	 * Releases the pixels; the image must not be drawn afterwards.
	 */
	public void recycle() {
		bitmap.recycle();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
