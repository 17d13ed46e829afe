package com.game.good.piquet;

import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game surface and the hub of the game: it owns the settings, engine, log, AI, save, sound,
 * bitmaps and the panel, and turns layout positions into screen pixels.
 *
 * Geometry: PanelView authors positions in s100 design units on a design area of 1920 x 907
 * (landscape) or 1200 x 1629 (portrait). The image set s25/s50/s100 (getSize, getRate) is chosen
 * from how large that area comes out on the screen, and ratioX/ratioY scale the chosen set to px.
 * The button bar strip (one button high) is kept out of the design area, at the top or bottom.
 * The design area is centred in the rest; diffX/diffY is its origin on the canvas and spareX/spareY
 * the room left on each side, which the edge anchors (-1 left/top, 0 centre, +1 right/bottom)
 * move things into.
 */
public class Main extends SurfaceView implements SurfaceHolder.Callback {
	/*--- Design area in s100 units ---*/
	static final int DESIGN_WIDTH_LANDSCAPE = 1920;
	static final int DESIGN_HEIGHT_LANDSCAPE = 907;
	static final int DESIGN_WIDTH_PORTRAIT = 1200;
	static final int DESIGN_HEIGHT_PORTRAIT = 1629;

	GeneralActivity context;
	GameSettings settings;
	GameEngine engine;
	GameLog log;
	BrainManager brain;
	GameStats stats;
	GameSave save;
	SoundManager soundManager;
	/** Null until the first layout. */
	BitmapManager bmpManager;
	PanelView vPanel;
	NetOnlineServicePrivate onlinePrivate;
	/** Current connection, null when none. */
	NetManager net;
	/** Surface size (px). */
	int width, height;

	// Geometry, set by initGeometry
	int orientation = Configuration.ORIENTATION_LANDSCAPE;
	int size = 2;
	float rate = 1.0f;
	float ratioX = 1.0f, ratioY = 1.0f;
	int diffX, diffY;
	int spareX, spareY;
	int buttonBarHeight;
	boolean stretchPosition;

	// Smooth scaling for the flip frames
	Paint paintResize;

	/**
	 * Creates every part of the game; the bitmaps wait for the first size (onSizeChanged).
	 *
	 * @param context	the game Activity
	 */
	public Main(GeneralActivity context) {
		super(context);
		this.context = context;
		getHolder().addCallback(this);
		paintResize = new Paint();
		paintResize.setFilterBitmap(true);

		settings = new GameSettings(context);
		settings.load();
		engine = new GameEngine(this);
		log = new GameLog(context);
		brain = new BrainManager(this);
		stats = new GameStats(context);
		save = new GameSave(this);
		soundManager = new SoundManager(this);
		onlinePrivate = new NetOnlineServicePrivate();
		vPanel = new PanelView(this);
	}

	/**
	 * Lays the game out for the new size and reloads the bitmaps. The first size starts the game.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		boolean first = (bmpManager == null);
		// Same lock order as the game loop: main, then the holder
		synchronized (this) {
			synchronized (getHolder()) {
				width = w;
				height = h;
				initGeometry();
				if (!first) {
					vPanel.resizeBitmapPre();
					bmpManager.recycleAll();
				}
				bmpManager = new BitmapManager(this);
				vPanel.initBitmap();
				if (!first) vPanel.resizeBitmapPost();
			}
		}
		if (first) {
			context.startGame();
		} else {
			render();
		}
	}

	/**
	 * Lays the game out again after the screen settings changed (image size, zoom, button bar)
	 * and reloads every bitmap, as a new size does.
	 */
	void resizeBitmap() {
		synchronized (this) {
			synchronized (getHolder()) {
				initGeometry();
				vPanel.resizeBitmapPre();
				bmpManager.recycleAll();
				bmpManager = new BitmapManager(this);
				vPanel.initBitmap();
				vPanel.resizeBitmapPost();
			}
		}
	}

	/**
	 * Computes orientation, image set, ratios and the design origin from width, height and the
	 * screen settings.
	 */
	void initGeometry() {
		orientation = (height > width) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		float designW, designH;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			designW = DESIGN_WIDTH_PORTRAIT;
			designH = DESIGN_HEIGHT_PORTRAIT;
		} else {
			designW = DESIGN_WIDTH_LANDSCAPE;
			designH = DESIGN_HEIGHT_LANDSCAPE;
		}

		// Image set: the smallest one that is not enlarged (auto layout 2: one set larger)
		float fitW = width, fitH = height;
		if (settings.getScreenSize() == GameSettings.SCREEN_SIZE_AUTO_DISPLAY) {
			// Whole display instead of the surface
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int longSide = Math.max(dm.widthPixels, dm.heightPixels);
			int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
			fitW = (orientation == Configuration.ORIENTATION_PORTRAIT) ? shortSide : longSide;
			fitH = (orientation == Configuration.ORIENTATION_PORTRAIT) ? longSide : shortSide;
		}
		float fit = Math.min(fitW / designW, fitH / (designH + getButtonImageHeight(BitmapManager.PREFIX_100)));
		if (fit <= 0.25f) size = 0;
		else if (fit <= 0.5f) size = 1;
		else size = 2;
		if (settings.getScreenSize() == GameSettings.SCREEN_SIZE_AUTO_LAYOUT_2 && size < 2) size++;
		rate = (size == 0) ? 0.25f : (size == 1) ? 0.5f : 1.0f;

		// Ratios: the chosen set (design area + button bar) to the surface
		float setW = designW * rate;
		float setH = designH * rate;
		int bar = getButtonImageHeight(size == 0 ? BitmapManager.PREFIX_25 : size == 1 ? BitmapManager.PREFIX_50 : BitmapManager.PREFIX_100);
		float fitRatio = Math.min(width / setW, height / (setH + bar));
		switch (settings.getZoom()) {
		case GameSettings.ZOOM_STRETCH1:
			// Fill the surface, the images are stretched
			ratioX = width / setW;
			ratioY = height / (setH + bar);
			break;
		case GameSettings.ZOOM_CUSTOM:
			ratioX = fitRatio * settings.getZoomWidth() / 100f;
			ratioY = fitRatio * (settings.getZoomStretch() ? settings.getZoomWidth() : settings.getZoomHeight()) / 100f;
			break;
		default:
			// Stretch2 and disable keep the aspect ratio
			ratioX = fitRatio;
			ratioY = fitRatio;
		}
		// Stretch2 also spreads the hand over the spare width
		stretchPosition = (settings.getZoom() == GameSettings.ZOOM_STRETCH2);

		// Same rounding as BasicBitmap, so the strip is exactly one button high
		buttonBarHeight = (bar == 0) ? 0 : Math.round(bar * ratioY);
		spareX = (int) ((width - setW * ratioX) / 2);
		spareY = (int) ((height - buttonBarHeight - setH * ratioY) / 2);
		diffX = spareX;
		diffY = spareY;
		if (settings.getButtonPosition() == GameSettings.BUTTON_POSITION_TOP) diffY += buttonBarHeight;
	}

	/**
	 * Height of a menu button image of the given set, 0 when the button bar is off.
	 */
	int getButtonImageHeight(String prefix) {
		if (settings.getButtonPosition() == GameSettings.BUTTON_POSITION_DISABLE) return 0;
		// Same names as BitmapManager.loadButtonBitmap
		String name = (settings.getButtonImage() == 2) ? "btn_2_" : "btn_";
		if (settings.getButtonSize() == 2) name += "l_";
		int resId = getResources().getIdentifier(prefix + name + "newgame", "drawable", context.getPackageName());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(getResources(), resId, options);
		return options.outHeight;
	}

	/**
	 * @return	Configuration.ORIENTATION_PORTRAIT when the surface is taller than wide, else LANDSCAPE
	 */
	int getOrientation() {
		return orientation;
	}

	/**
	 * @return	image set: 0 s25, 1 s50, 2 s100
	 */
	int getSize() {
		return size;
	}

	/**
	 * @return	scale of the image set against s100 (0.25, 0.5 or 1.0)
	 */
	float getRate() {
		return rate;
	}

	/**
	 * @return	horizontal scale from image-set units to px
	 */
	float getRatioX() {
		return ratioX;
	}

	/**
	 * @return	vertical scale from image-set units to px
	 */
	float getRatioY() {
		return ratioY;
	}

	/**
	 * @return	x of the design origin on the canvas (px)
	 */
	int getDiffX() {
		return diffX;
	}

	/**
	 * @return	y of the design origin on the canvas (px), below the button bar when it is on top
	 */
	int getDiffY() {
		return diffY;
	}

	/**
	 * Offset of an edge anchor.
	 *
	 * @param r	-1 left edge, 0 centre, +1 right edge
	 * @return	r times the spare width on one side (px)
	 */
	int getDiffPosXWithoutRatio(float r) {
		return (int) (r * spareX);
	}

	/**
	 * Offset of an edge anchor.
	 *
	 * @param r	-1 top edge, 0 centre, +1 bottom edge
	 * @return	r times the spare height on one side (px)
	 */
	int getDiffPosYWithoutRatio(float r) {
		return (int) (r * spareY);
	}

	/**
	 * @return	spare width on one side of the design area (px)
	 */
	int getStartPosXPlusDiffX() {
		return spareX;
	}

	/**
	 * @return	true when the hand is spread over the spare width (zoom stretch2)
	 */
	boolean checkStretchPosition() {
		return stretchPosition;
	}

	/**
	 * @return	height of the button bar strip (px), 0 when the bar is off
	 */
	int getButtonBarHeight() {
		return buttonBarHeight;
	}

	/*--- Drawing: design units are scaled, WithoutRatio takes px relative to the design origin ---*/

	void drawBitmap(Canvas canvas, DrawBitmap bmp, int x, int y) {
		drawBitmap(canvas, bmp, x, y, 0f, 0f);
	}

	/**
	 * Draws at a design position and records it in bmp.
	 *
	 * @param rx	horizontal edge anchor (-1..1)
	 * @param ry	vertical edge anchor (-1..1)
	 */
	void drawBitmap(Canvas canvas, DrawBitmap bmp, int x, int y, float rx, float ry) {
		drawBitmapWithoutRatio(canvas, bmp, (int) (x * ratioX), (int) (y * ratioY), rx, ry);
	}

	void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap bmp, int x, int y) {
		drawBitmapWithoutRatio(canvas, bmp, x, y, 0f, 0f);
	}

	/**
	 * Draws at a px position relative to the design origin and records it in bmp.
	 */
	void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap bmp, int x, int y, float rx, float ry) {
		setPositionWithoutRatio(bmp, x, y, rx, ry);
		canvas.drawBitmap(bmp.bmp.bitmap, bmp.posX + diffX, bmp.posY + diffY, null);
	}

	/**
	 * Draws bmp squeezed to rateX x rateY of its size, centred on its normal place (card flip).
	 */
	void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap bmp, int x, int y, float rateX, float rateY) {
		setPositionWithoutRatio(bmp, x, y);
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int dw = (int) (w * rateX);
		int dh = (int) (h * rateY);
		int left = x + diffX + (w - dw) / 2;
		int top = y + diffY + (h - dh) / 2;
		canvas.drawBitmap(bmp.bmp.bitmap, null, new Rect(left, top, left + dw, top + dh), paintResize);
	}

	/**
	 * Draws without the vertical start: x is px from the design origin (as canvasWidth centring
	 * gives), y is px from the canvas top (callers pass getDiffY()). No anchor.
	 */
	void drawBitmapWithoutStart(Canvas canvas, DrawBitmap bmp, int x, int y) {
		bmp.setPosition(x, y - diffY);
		canvas.drawBitmap(bmp.bmp.bitmap, x + diffX, y, null);
	}

	/**
	 * Records a design position in bmp without drawing.
	 */
	void setPosition(DrawBitmap bmp, int x, int y, float rx, float ry) {
		setPositionWithoutRatio(bmp, (int) (x * ratioX), (int) (y * ratioY), rx, ry);
	}

	void setPositionWithoutRatio(DrawBitmap bmp, int x, int y) {
		setPositionWithoutRatio(bmp, x, y, 0f, 0f);
	}

	/**
	 * Records a px position (relative to the design origin) plus the anchor offsets in bmp.
	 */
	void setPositionWithoutRatio(DrawBitmap bmp, int x, int y, float rx, float ry) {
		bmp.setPosition(x + getDiffPosXWithoutRatio(rx), y + getDiffPosYWithoutRatio(ry));
	}

	/**
	 * Renders one frame on the given canvas.
	 */
	void drawFrame(Canvas canvas) {
		synchronized (getHolder()) {
			vPanel.drawFrame(canvas);
		}
	}

	/**
	 * Renders one frame on the surface; does nothing while the surface has no canvas.
	 */
	void render() {
		SurfaceHolder holder = getHolder();
		synchronized (holder) {
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				drawFrame(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return vPanel.touchEvent(event);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		render();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		render();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
