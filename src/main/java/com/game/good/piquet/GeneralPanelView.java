package com.game.good.piquet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Toast;

/**
 * Base of the game panel: the panel state machine and its game loop thread, the animation
 * framework (motion objects, timing, the cards in motion that are out of the CardLayout), the
 * frame (background, table, button bar), touch dispatch, text and card helpers, and the net
 * glue. PanelView fills in the game through the hooks declared abstract here.
 *
 * Panel states: 0 idle, 4 animation running, 5 the other side acts (AI, net peer or replay log),
 * 6 the local player acts, 9 net connecting, 10 net handshake.
 *
 * Locks: the loop runs each step inside synchronized(main), touch handling takes the same lock,
 * and the frame is drawn under main.getHolder() (main first, then the holder). UI work goes
 * through main.context.handler.
 */
public abstract class GeneralPanelView {
	static final String TAG = "GeneralPanelView";

	/*--- Motion lengths at a 100% animation rate (ms) ---*/
	static final int TIME_MOVE = 300;
	static final int TIME_FLIP = 250;
	static final int TIME_SLIDE = 300;
	/**
	 * Cards moved one after another (type 8): a card takes TIME_MOVE_C and the next one starts
	 * TIME_DELAY_C later.
	 */
	static final int TIME_MOVE_C = 200;
	static final int TIME_DELAY_C = 60;
	/**
	 * Pause before each replayed move.
	 */
	static final int TIME_REPLAY_WAIT = 500;

	Main main;

	/**
	 * Panel state (see the class comment); written by PanelView and GameSave too.
	 */
	volatile int state;
	/**
	 * State entered when the running animation ends without another one.
	 */
	int nextState;

	// Animation
	AnimationManager anmManager;
	MotionMove mMove, mFlip, mFlipAndMove;
	MotionMoveAll mMoveAll, mMoveAllTypeB, mMoveAllTypeC, mFlipAll;
	MotionLayout mMoveLayout, mFlipLayout;
	MotionAllLayout mMoveAllLayout, mFlipAllLayout;
	// Fan out or in of the peep and expose cards (type 11), laid out in mMoveAllLayout
	MotionMoveAll mSlide;
	// Length of the wait (type 4) at a 100% rate
	int motionWaitTime;

	// Flags
	boolean netFlg;
	boolean errorNetFlg;
	boolean replayStopFlg, replayWaitFlg, skipReplayFlg;
	boolean newLevelFlg;
	boolean initDrawViewFlg;
	NetOnlineNotify onlineNotify;

	// Sizes (px)
	int canvasWidth;
	int cardWidth;
	DrawBitmap bmpCardBack;
	// Card faces by suit index and rank - 1, made on first use
	DrawBitmap[][] bmpCardFace;

	// Game loop
	Thread thread;
	volatile boolean runFlg;
	boolean pauseFlg;
	boolean runStateStopFlg;
	boolean errorNetPendingFlg;
	long replayWaitElapsed;

	// Touch
	boolean touchBarFlg;
	int touchDownX, touchDownY, longPressX, longPressY;
	Runnable longPressRunnable;
	Paint paintButton;

	/**
	 * Calls no hook: PanelView's own fields are set only after this constructor.
	 */
	public GeneralPanelView(Main main) {
		this.main = main;
		this.state = 0;
		this.anmManager = new AnimationManager();
		newMotion();
		this.paintButton = new Paint();
		this.paintButton.setFilterBitmap(true);
		this.longPressRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (GeneralPanelView.this.main) {
					touchLongPress(longPressX, longPressY);
				}
			}
		};
	}

	/*--------------------------------------------------*/
	/*--- Hooks (PanelView) ---*/
	/*--------------------------------------------------*/

	/**
	 * Builds the DrawBitmaps and layout positions from main.bmpManager.
	 */
	abstract void initComponent();

	/**
	 * Resets for a new game; true keeps the net connection (restart inside a net session).
	 */
	abstract void initNewgame(boolean pAnimationFlg);

	/**
	 * Runs after initNewgame and after a saved game is restored.
	 */
	abstract void initNewgameEnd();

	/**
	 * Runs when the user asks for a new game, before the reset.
	 */
	abstract void doNewgame();

	/**
	 * Sets up the AI for the current level.
	 */
	abstract void initBrain();

	/**
	 * True when the game is saved on pause.
	 */
	abstract boolean isSaved();

	/**
	 * Runs once each time an animation phase has finished (see anmManager.getCategory()).
	 */
	abstract void process();

	/**
	 * One action of the other side (state 5).
	 */
	abstract void aiturn();

	/**
	 * Local side's turn (state 6).
	 */
	abstract void myturn();

	/**
	 * Tap on the table (touch down, canvas px); true when used.
	 */
	abstract boolean clickEvent(int x, int y);

	abstract void touchEventMove(int x, int y);

	abstract void touchEventUp(int x, int y);

	abstract void touchLongPress(int x, int y);

	abstract void setTitleBar();

	abstract void clickOpponents();

	abstract void clickRules();

	abstract void clickReplayPlay();

	abstract void clickReplayBack();

	abstract void clickReplayNext();

	abstract boolean checkReplayPlay();

	abstract boolean checkReplayBack();

	abstract boolean checkReplayNext();

	/**
	 * Draws the table.
	 */
	abstract void drawLayout(Canvas canvas);

	/**
	 * Draws what lies over the table and the cards in motion.
	 */
	abstract void drawLayoutForeground(Canvas canvas);

	/**
	 * Starts a net session once the transport is connected (state 10).
	 */
	abstract void doNet();

	/**
	 * One handshake step (state 10).
	 */
	abstract void doNetInit();

	/**
	 * Runs on the loop after errorNet.
	 */
	abstract void doNetError();

	/*--------------------------------------------------*/
	/*--- Bitmaps and frame ---*/
	/*--------------------------------------------------*/

	/**
	 * Wraps the bitmaps of main.bmpManager and lays the panel out again. Call after every
	 * (re)load of the BitmapManager.
	 */
	void initBitmap() {
		BitmapManager bmpManager = main.bmpManager;
		bmpCardBack = new DrawBitmap(main, bmpManager.bmpCardBack);
		bmpCardFace = new DrawBitmap[4][13];
		cardWidth = bmpManager.bmpCard1.getWidth();
		// Width of the design area on the canvas
		canvasWidth = main.width - main.getStartPosXPlusDiffX() * 2;
		initComponent();
	}

	/**
	 * Draws one frame: background, table, cards in motion, foreground, button bar. Draws
	 * nothing before the first layout.
	 */
	void drawFrame(Canvas canvas) {
		if (main.bmpManager == null) {
			return;
		}
		drawBackground(canvas);
		drawLayout(canvas);
		drawMotion(canvas);
		drawLayoutForeground(canvas);
		drawButtonBar(canvas);
	}

	void drawBackground(Canvas canvas) {
		BasicBitmap bmp = main.bmpManager.bmpBackground;
		if (bmp != null) {
			canvas.drawBitmap(bmp.getBitmap(), 0, 0, null);
			return;
		}
		int code = main.settings.getBackgroundColor();
		if (code == GameSettings.BACKGROUND_CUSTOM) {
			canvas.drawRGB(main.settings.getBackgroundColorRed(), main.settings.getBackgroundColorGreen(),
					main.settings.getBackgroundColorBlue());
		} else {
			canvas.drawRGB(BackgroundColor.getRed(code), BackgroundColor.getGreen(code), BackgroundColor.getBlue(code));
		}
	}

	/**
	 * Renders a frame now, unless a dialog has paused the panel.
	 */
	void drawView() {
		synchronized (main) {
			if (pauseFlg) {
				return;
			}
			main.render();
		}
	}

	/**
	 * Renders a frame now, also while paused.
	 */
	void forceDrawView() {
		synchronized (main) {
			main.render();
		}
	}

	/**
	 * Card face of the card, shared by every draw of that card.
	 */
	DrawBitmap getDrawBitmapCard(Card card) {
		int suit = Card.getSuitIndex(card.getSuit());
		int rank = card.getRank() - 1;
		if (bmpCardFace[suit][rank] == null) {
			bmpCardFace[suit][rank] = new DrawBitmap(main, main.bmpManager.bmpCard[suit][rank]);
		}
		return bmpCardFace[suit][rank];
	}

	/**
	 * Left x of a hand of size cards, margin apart, centred on the card slot at baseX.
	 */
	int getHandStartPos(int baseX, int margin, int size) {
		return baseX - (size - 1) * margin / 2;
	}

	/*--------------------------------------------------*/
	/*--- Text ---*/
	/*--------------------------------------------------*/

	/**
	 * Text size of the opponent name (sp).
	 */
	int getFontSizeName() {
		return main.settings.getPlayerNameSize();
	}

	/**
	 * White text of the given size (sp).
	 */
	TextPaint getInfoLineTextPaint(int size) {
		TextPaint pt = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		pt.setColor(Color.WHITE);
		pt.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				main.getResources().getDisplayMetrics()));
		return pt;
	}

	int getInfoLineTextWidth(TextPaint pt, String text) {
		return (int) Math.ceil(pt.measureText(text));
	}

	int getInfoLineTextHeight(TextPaint pt) {
		return (int) Math.ceil(pt.descent() - pt.ascent());
	}

	/**
	 * Draws a line of text whose top left is (x, y) on the canvas, on a dark band from (x, y) to
	 * (x2, y2 + height).
	 */
	void drawInfoLineText(Canvas canvas, TextPaint pt, String text, int width, int height, int x, int y, int x2, int y2) {
		Paint band = new Paint();
		band.setColor(Color.argb(128, 0, 0, 0));
		int pad = height / 4;
		canvas.drawRect(x - pad, y, x2 + pad, y2 + height, band);
		canvas.drawText(text, x, y - pt.ascent(), pt);
	}

	/**
	 * Draws a notice in the middle of the canvas.
	 */
	void drawNotification(Canvas canvas, String text) {
		TextPaint pt = getInfoLineTextPaint(getFontSizeName());
		int width = getInfoLineTextWidth(pt, text);
		int height = getInfoLineTextHeight(pt);
		int x = (canvas.getWidth() - width) / 2;
		int y = (canvas.getHeight() - height) / 2;
		drawInfoLineText(canvas, pt, text, width, height, x, y, x + width, y);
	}

	/**
	 * Shows a short message; may be called from any thread.
	 */
	void showToast(final int resId) {
		main.context.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(main.context, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}

	void showToast(final String text) {
		main.context.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(main.context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*--------------------------------------------------*/
	/*--- Button bar ---*/
	/*--------------------------------------------------*/

	/**
	 * Buttons of the bar: New game, Opponents, Options, Rules, Online, Quit; in replay mode
	 * Back, Play/Stop, Next.
	 */
	int getButtonBarCount() {
		return main.context.isReplayMode() ? 3 : 6;
	}

	/**
	 * Place of button index of the bar on the canvas (px): the buttons sit side by side,
	 * centred in the bar strip that Main keeps at the top or bottom edge, and shrink together
	 * when the row is wider than the canvas. Null when the bar is off.
	 */
	Rect getButtonBarRect(int index) {
		int barHeight = main.getButtonBarHeight();
		if (barHeight == 0) {
			return null;
		}
		int n = getButtonBarCount();
		BasicBitmap bmp = main.bmpManager.bmpBtnNewgame;
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		if (w * n > main.width) {
			h = h * main.width / (w * n);
			w = main.width / n;
		}
		int left = (main.width - w * n) / 2 + w * index;
		int top = (barHeight - h) / 2;
		if (main.settings.getButtonPosition() == GameSettings.BUTTON_POSITION_BOTTOM) {
			top += main.height - barHeight;
		}
		return new Rect(left, top, left + w, top + h);
	}

	/**
	 * Image of button index of the bar.
	 */
	BasicBitmap getButtonBarBitmap(int index) {
		BitmapManager bm = main.bmpManager;
		if (main.context.isReplayMode()) {
			switch (index) {
			case 0:
				return checkReplayBack() ? bm.bmpBtnReplayBack : bm.bmpBtnReplayBackDisable;
			case 1:
				if (!checkReplayPlay()) {
					return bm.bmpBtnReplayStopDisable;
				}
				return replayStopFlg ? bm.bmpBtnReplayPlay : bm.bmpBtnReplayStop;
			default:
				return checkReplayNext() ? bm.bmpBtnReplayNext : bm.bmpBtnReplayNextDisable;
			}
		}
		switch (index) {
		case 0:
			return bm.bmpBtnNewgame;
		case 1:
			return bm.bmpBtnOpponents;
		case 2:
			return bm.bmpBtnOptions;
		case 3:
			return bm.bmpBtnRules;
		case 4:
			return bm.bmpBtnOnline;
		default:
			return bm.bmpBtnQuit;
		}
	}

	void drawButtonBar(Canvas canvas) {
		for (int i = 0; i < getButtonBarCount(); i++) {
			Rect rect = getButtonBarRect(i);
			if (rect == null) {
				return;
			}
			canvas.drawBitmap(getButtonBarBitmap(i).getBitmap(), null, rect, paintButton);
		}
	}

	/**
	 * Runs the bar button at (x, y); false when no button is there.
	 */
	boolean clickButtonBar(int x, int y) {
		int index = -1;
		for (int i = 0; i < getButtonBarCount(); i++) {
			Rect rect = getButtonBarRect(i);
			if (rect != null && rect.contains(x, y)) {
				index = i;
			}
		}
		if (index < 0) {
			return false;
		}
		clickButton(index);
		return true;
	}

	/**
	 * Runs bar button index (also the menu item of that index when the bar is off), main locked.
	 */
	void clickButton(int index) {
		if (main.context.isReplayMode()) {
			if (index == 0) {
				if (checkReplayBack()) {
					clickReplayBack();
				}
			} else if (index == 1) {
				clickReplayPlay();
			} else {
				if (checkReplayNext()) {
					clickReplayNext();
				}
			}
		} else if (index == 0) {
			doNewgame();
			newgame();
		} else if (index == 1) {
			clickOpponents();
		} else if (index == 2) {
			main.context.clickOptions();
		} else if (index == 3) {
			clickRules();
		} else if (index == 4) {
			main.context.clickOnline();
		} else {
			main.context.finish();
		}
		forceDrawView();
	}

	/*--------------------------------------------------*/
	/*--- Touch ---*/
	/*--------------------------------------------------*/

	/**
	 * Touch from Main (UI thread): bar buttons, then the table. Down goes to clickEvent, move and
	 * up to touchEventMove / touchEventUp, a press held still to touchLongPress.
	 */
	boolean touchEvent(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		synchronized (main) {
			if (main.bmpManager == null) {
				return true;
			}
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchBarFlg = clickButtonBar(x, y);
				if (touchBarFlg) {
					break;
				}
				touchDownX = x;
				touchDownY = y;
				longPressX = x;
				longPressY = y;
				main.context.handler.removeCallbacks(longPressRunnable);
				main.context.handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				clickEvent(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchBarFlg) {
					break;
				}
				int slop = ViewConfiguration.get(main.context).getScaledTouchSlop();
				if (Math.abs(x - touchDownX) > slop || Math.abs(y - touchDownY) > slop) {
					main.context.handler.removeCallbacks(longPressRunnable);
				}
				touchEventMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				main.context.handler.removeCallbacks(longPressRunnable);
				if (!touchBarFlg) {
					touchEventUp(x, y);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				main.context.handler.removeCallbacks(longPressRunnable);
				break;
			}
		}
		return true;
	}

	/*--------------------------------------------------*/
	/*--- Game loop ---*/
	/*--------------------------------------------------*/

	/**
	 * Starts the game loop thread (no-op while it runs).
	 */
	void startThread() {
		if (thread != null) {
			return;
		}
		runFlg = true;
		// The first step draws the frame
		initDrawViewFlg = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				runLoop();
			}
		}, "GameLoop");
		thread.start();
	}

	/**
	 * Stops the game loop thread and waits for it. Must not be called with main locked.
	 */
	void stopThread() {
		Thread t = thread;
		if (t == null) {
			return;
		}
		runFlg = false;
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread = null;
		checkOnlineNotify(false);
	}

	/**
	 * Starts or stops the online rooms notifier (it runs while online is chosen and no
	 * connection exists).
	 */
	void checkOnlineNotify(boolean run) {
		if (run && onlineNotify == null) {
			onlineNotify = new NetOnlineNotify(main);
			onlineNotify.start();
		} else if (!run && onlineNotify != null) {
			onlineNotify.stop();
			onlineNotify = null;
		}
	}

	/**
	 * One step per frame at settings.getFrameRate() fps. Each frame advances the game by the
	 * nominal frame time, so a slow frame slows the game down instead of skipping it.
	 */
	void runLoop() {
		while (runFlg) {
			long start = System.nanoTime();
			int interval = Math.max(1, 1000 / main.settings.getFrameRate());
			try {
				synchronized (main) {
					if (!pauseFlg && !runStateStopFlg && step(interval)) {
						main.render();
					}
				}
			} catch (RuntimeException e) {
				Log.e(TAG, "game loop step failed", e);
			}
			long wait = interval - (System.nanoTime() - start) / 1000000;
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/**
	 * One step of the panel state machine, main locked; true when the frame changed.
	 */
	boolean step(int delta) {
		boolean draw = initDrawViewFlg;
		initDrawViewFlg = false;

		if (newLevelFlg) {
			newLevelFlg = false;
			initBrain();
			newgame();
			return true;
		}
		checkOnlineNotify(checkNetOnline() && !checkNetConnection() && !main.context.isReplayMode());
		if (errorNetPendingFlg) {
			errorNetPendingFlg = false;
			doNetError();
		}

		int oldState = state;
		GameEngine engine = main.engine;
		int oldEngineState = engine.getState();
		int oldTurn = engine.getTurn();
		switch (state) {
		case 4:
			stepAnimation(delta);
			return true;
		case 5:
			if (checkReplayWait(delta)) {
				aiturn();
			}
			break;
		case 6:
			if (checkReplayWait(delta)) {
				myturn();
			}
			break;
		case 10:
			doNetInit();
			break;
		}
		return draw || state != oldState || main.engine != engine
				|| engine.getState() != oldEngineState || engine.getTurn() != oldTurn;
	}

	/**
	 * Plays the running animation on; at the end of the phase calls process(), and when that
	 * starts no further phase, enters nextState.
	 */
	void stepAnimation(int delta) {
		if (!anmManager.isRunning()) {
			state = nextState;
			return;
		}
		if (anmManager.advance(delta)) {
			endAnimationPhase();
		} else {
			setMotionLayout();
		}
	}

	void endAnimationPhase() {
		anmManager.finish();
		setMotionLayout();
		anmManager.stop();
		process();
		if (!anmManager.isRunning() && state == 4) {
			state = nextState;
		}
	}

	/**
	 * Runs a running animation chain to its end at once (before saving).
	 */
	void skipAnimation() {
		synchronized (main) {
			while (state == 4) {
				if (!anmManager.isRunning()) {
					state = nextState;
					break;
				}
				endAnimationPhase();
			}
		}
	}

	/**
	 * Replay: true when the pause before the next logged move is over. The pause starts with
	 * the first call after a move; replayWaitFlg is set while it runs.
	 */
	boolean checkReplayWait(int delta) {
		if (!main.context.isReplayMode()) {
			return true;
		}
		if (replayStopFlg) {
			return false;
		}
		if (!replayWaitFlg) {
			replayWaitFlg = true;
			replayWaitElapsed = 0;
		} else {
			replayWaitElapsed += delta;
		}
		if (replayWaitElapsed < getScaledTime(TIME_REPLAY_WAIT)) {
			return false;
		}
		replayWaitFlg = false;
		return true;
	}

	/**
	 * Dialogs: the loop makes no step and drawView draws nothing until resumePanelView.
	 */
	void pausePanelView() {
		pauseFlg = true;
	}

	void resumePanelView() {
		pauseFlg = false;
		initDrawViewFlg = true;
	}

	/**
	 * The loop makes no step until resumeRunState (the engine is being replaced).
	 */
	void stopRunState() {
		runStateStopFlg = true;
	}

	void resumeRunState() {
		runStateStopFlg = false;
	}

	void setReplayStopFlg(boolean flg) {
		replayStopFlg = flg;
	}

	/**
	 * Next game from the start (state 0: the Cut button, in replay the Replay button).
	 */
	void newgame() {
		synchronized (main) {
			initAnimation();
			initNewgame(false);
			initNewgameEnd();
			state = 0;
			startNet();
		}
		drawView();
	}

	/**
	 * 6 when the local player (turn 1) acts, else 5.
	 */
	int getThinkState() {
		if (main.engine.getTurn() == GameEngine.PLAYER_S) {
			return 6;
		}
		return 5;
	}

	/*--------------------------------------------------*/
	/*--- Animation ---*/
	/*--------------------------------------------------*/

	int getAnimationRate() {
		return main.settings.getAnimationRate();
	}

	/**
	 * ms at a 100% rate scaled by the animation rate; 0 with animation off or while a replay is
	 * fast-forwarded.
	 */
	long getScaledTime(int time) {
		if (main.settings.getAnimation() == GameSettings.ANIMATION_DISABLE || skipReplayFlg) {
			return 0;
		}
		return (long) time * getAnimationRate() / 100;
	}

	void newMotion() {
		mMove = new MotionMove();
		mFlip = new MotionMove();
		mFlipAndMove = new MotionMove();
		mMoveAll = new MotionMoveAll();
		mMoveAllTypeB = new MotionMoveAll();
		mMoveAllTypeC = new MotionMoveAll();
		mFlipAll = new MotionMoveAll();
		mSlide = new MotionMoveAll();
		mMoveLayout = new MotionLayout();
		mFlipLayout = new MotionLayout();
		mMoveAllLayout = new MotionAllLayout();
		mFlipAllLayout = new MotionAllLayout();
	}

	/**
	 * Drops the running animation and every motion (new game, replay jump).
	 */
	void initAnimation() {
		anmManager = new AnimationManager();
		newMotion();
	}

	/**
	 * Starts the phase set up by the last setMotion* and anmManager.init(category, type). Also
	 * called from process() to chain the next phase.
	 */
	void startAnimation() {
		synchronized (main) {
			anmManager.start(getScaledTime(getMotionTime()));
			setMotionLayout();
			if (state != 4) {
				nextState = state;
				state = 4;
			}
		}
	}

	/**
	 * Ends the animation and enters state s.
	 */
	void stopAnimation(int s) {
		anmManager.stop();
		state = s;
	}

	/**
	 * Drops the animation without process() and enters state s.
	 */
	void cancelAnimation(int s) {
		anmManager.stop();
		state = s;
	}

	/**
	 * Length of the current phase at a 100% rate (ms).
	 */
	int getMotionTime() {
		switch (anmManager.getType()) {
		case 2:
			return mFlip.time;
		case 3:
			return mFlipAll.getDuration();
		case 4:
			return motionWaitTime;
		case 5:
			return mMove.time;
		case 6:
			return mMoveAll.getDuration();
		case 8:
			return mMoveAllTypeC.getDuration();
		case 10:
			return mFlipAndMove.time;
		case 11:
			return mSlide.getDuration();
		case 14:
			return Math.max(mMoveAll.getDuration(), mFlipAndMove.time);
		default:
			return 0;
		}
	}

	/**
	 * Writes the positions of the current frame into the layout objects.
	 */
	void setMotionLayout() {
		float p = anmManager.getProgress();
		switch (anmManager.getType()) {
		case 2:
			mFlip.setLayout(mFlipLayout, p);
			break;
		case 3:
			mFlipAll.setLayout(mFlipAllLayout, p);
			break;
		case 5:
			mMove.setLayout(mMoveLayout, p);
			break;
		case 6:
			mMoveAll.setLayout(mMoveAllLayout, p);
			break;
		case 8:
			mMoveAllTypeC.setLayout(mMoveAllLayout, p);
			break;
		case 10:
			mFlipAndMove.setLayout(mFlipLayout, p);
			break;
		case 11:
			mSlide.setLayout(mMoveAllLayout, p);
			break;
		case 14:
			mMoveAll.setLayout(mMoveAllLayout, p);
			mFlipAndMove.setLayout(mFlipLayout, p);
			break;
		}
	}

	/**
	 * Draws the cards in motion that are out of the CardLayout (motion type other than 2);
	 * PanelView draws the others itself.
	 */
	void drawMotion(Canvas canvas) {
		if (state != 4 || !anmManager.isRunning()) {
			return;
		}
		switch (anmManager.getType()) {
		case 2:
			drawMotionCard(canvas, mFlip, mFlipLayout);
			break;
		case 3:
			drawMotionCards(canvas, mFlipAll, mFlipAllLayout);
			break;
		case 5:
			drawMotionCard(canvas, mMove, mMoveLayout);
			break;
		case 6:
			drawMotionCards(canvas, mMoveAll, mMoveAllLayout);
			break;
		case 8:
			drawMotionCards(canvas, mMoveAllTypeC, mMoveAllLayout);
			break;
		case 10:
			drawMotionCard(canvas, mFlipAndMove, mFlipLayout);
			break;
		case 11:
			drawMotionCards(canvas, mSlide, mMoveAllLayout);
			break;
		case 14:
			drawMotionCards(canvas, mMoveAll, mMoveAllLayout);
			drawMotionCard(canvas, mFlipAndMove, mFlipLayout);
			break;
		}
	}

	void drawMotionCard(Canvas canvas, MotionMove motion, MotionLayout layout) {
		if (motion.type == 2 || layout.card == null) {
			return;
		}
		drawCardInMotion(canvas, layout.card, layout.posX, layout.posY, motion.flip, layout.rate, layout.reverse);
	}

	void drawMotionCards(Canvas canvas, MotionMoveAll motion, MotionAllLayout layout) {
		if (motion.type == 2) {
			return;
		}
		for (int i = 0; layout.card[i] != null; i++) {
			drawCardInMotion(canvas, layout.card[i], layout.posX[i], layout.posY[i], motion.flip, layout.rate, layout.reverse);
		}
	}

	/**
	 * Draws a card at (x, y) (px from the design origin): face or back by the card, or while it
	 * flips squeezed to rate of its width with the side given by reverse.
	 */
	void drawCardInMotion(Canvas canvas, Card card, int x, int y, boolean flip, float rate, boolean reverse) {
		if (flip) {
			DrawBitmap bmp = reverse ? bmpCardBack : getDrawBitmapCard(card);
			main.drawBitmapResizeWithoutRatio(canvas, bmp, x, y, rate, 1);
		} else {
			DrawBitmap bmp = card.getReverse() ? bmpCardBack : getDrawBitmapCard(card);
			main.drawBitmapWithoutRatio(canvas, bmp, x, y);
		}
	}

	/**
	 * A pause of ms (scaled by the animation rate).
	 */
	void setMotionWait(int ms) {
		motionWaitTime = ms;
	}

	/**
	 * Moves a card taken out of the layout.
	 */
	void setMotionMove(Card card, DrawBitmap from, DrawBitmap to) {
		mMove.set(card, from, to, 0, false, TIME_MOVE);
	}

	void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to) {
		setMotionMoveAll(card, from, to, 0);
	}

	/**
	 * Moves the cards together; type 2 when they are still in the layout.
	 */
	void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int type) {
		mMoveAll.set(card, from, to, type, false, 0, TIME_MOVE);
	}

	void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] from, DrawBitmap[] to) {
		setMotionMoveAllTypeC(card, from, to, 0);
	}

	/**
	 * Moves the cards one after another in array order (cut, deal, exchange).
	 */
	void setMotionMoveAllTypeC(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int type) {
		mMoveAllTypeC.set(card, from, to, type, false, TIME_DELAY_C, TIME_MOVE_C);
	}

	/**
	 * Turns a card taken out of the layout over at the position of at. A stack (the expose) is
	 * turned as its one card that ends on top: piles are drawn as one card, so the rest of the
	 * stack shows no gap, and the slide that follows starts from that same card.
	 */
	void setMotionFlip(Card card, DrawBitmap at) {
		mFlip.set(card, at, at, 0, true, TIME_FLIP);
	}

	/**
	 * Turns the cards over in place, card[i] at at[i]; they all show the same side.
	 */
	void setMotionFlipAll(Card[] card, DrawBitmap[] at, int type) {
		mFlipAll.set(card, at, at, type, true, 0, TIME_FLIP);
	}

	/**
	 * Turns a card taken out of the layout over while moving it.
	 */
	void setMotionFlipAndMove(Card card, DrawBitmap from, DrawBitmap to) {
		mFlipAndMove.set(card, from, to, 0, true, TIME_MOVE);
	}

	/**
	 * Fans the cards (out of the layout) out from the position of start, card i ending marginX,
	 * marginY px times i away (spreadOut), or gathers such a fan back onto start.
	 */
	void setMotionSlide(Card[] card, DrawBitmap start, int marginX, int marginY, boolean spreadOut) {
		mSlide.set(card, 0, false, 0, TIME_SLIDE);
		int x = start.getPosX();
		int y = start.getPosY();
		for (int i = 0; i < card.length; i++) {
			if (spreadOut) {
				mSlide.setPos(i, x, y, x + marginX * i, y + marginY * i);
			} else {
				mSlide.setPos(i, x + marginX * i, y + marginY * i, x, y);
			}
		}
	}

	/**
	 * The opponent plays a card: it turns over while moving from from to to, and the cards
	 * others move from othersFrom to othersTo at the same time. type (2: all still in the
	 * layout) applies to both. The boolean and float arguments are accepted for the callers and
	 * not used.
	 */
	void setMotionPlayCardFlip(Card card, DrawBitmap from, DrawBitmap to, int type, boolean flg1, float value1,
			float value2, Card[] others, DrawBitmap[] othersFrom, DrawBitmap[] othersTo, boolean flg2, float value3) {
		mFlipAndMove.set(card, from, to, type, true, TIME_MOVE);
		mMoveAll.set(others, othersFrom, othersTo, type, false, 0, TIME_MOVE);
	}

	/*--------------------------------------------------*/
	/*--- Net ---*/
	/*--------------------------------------------------*/

	/**
	 * True in a net game: started (netFlg) or a net opponent chosen.
	 */
	boolean checkNet() {
		return netFlg || main.settings.getOpponent() != GameSettings.OPPONENT_AI;
	}

	/**
	 * True when the opponent is online (private or public).
	 */
	boolean checkNetOnline() {
		int opponent = main.settings.getOpponent();
		return opponent == GameSettings.OPPONENT_ONLINE_PRIVATE || opponent == GameSettings.OPPONENT_ONLINE_PUBLIC;
	}

	/**
	 * True while a connection exists (a released session stays in main.net).
	 */
	boolean checkNetConnection() {
		return main.net != null && !main.net.stopFlg;
	}

	void setNetFlg(boolean flg) {
		netFlg = flg;
		main.settings.setNetFlg(flg);
	}

	/**
	 * First handshake message: application name and protocol version.
	 */
	String getNetInitText() {
		return GameSettings.APPLICATION_NAME + GameSettings.NET_PROTOCOL_VERSION;
	}

	/**
	 * Server side check of the client's first message; a mismatch ends the session.
	 */
	boolean checkNetProtocolServer(String text) {
		return checkNetProtocol(text);
	}

	/**
	 * Client side check of the server's first message; a mismatch ends the session.
	 */
	boolean checkNetProtocolClient(String text) {
		return checkNetProtocol(text);
	}

	boolean checkNetProtocol(String text) {
		if (getNetInitText().equals(text)) {
			return true;
		}
		errorNet(R.string.net_msg_protocol);
		return false;
	}

	/**
	 * A net opponent: ends the old session, enters state 9 (connecting) and opens the connection
	 * dialogs (Bluetooth, TCP/IP: host or join; online: the login); once connected the session
	 * calls doNet().
	 */
	void startNet() {
		if (main.settings.getOpponent() == GameSettings.OPPONENT_AI) {
			return;
		}
		if (main.net != null) {
			main.net.stop();
		}
		main.net = checkNetOnline() ? new NetOnlineManager(main) : new NetManager(main);
		state = 9;
		main.net.start();
	}

	/**
	 * Net failure: stops driving the net, releases the connection and tells the user; the loop
	 * then calls doNetError().
	 */
	void errorNet() {
		errorNet(R.string.net_msg_error);
	}

	void errorNet(int message) {
		errorNetFlg = true;
		errorNetPendingFlg = true;
		anmManager.stop();
		state = 0;
		if (main.net != null) {
			main.net.releaseConnection();
		}
		showToast(message);
	}
}
