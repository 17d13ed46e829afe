/*
 * Plays against the computer in a landscape Robolectric screen using touch events. fastSettings
 * writes preferences that remove animation, let the game choose melds and make a tap play a card.
 * start launches GeneralActivity and waits for its loop. play runs the main looper, closes the
 * deal-end score dialog, and asks target where the local player should tap. target draws a frame
 * first, so the bitmap areas have current positions. The tests then check stats, the log, saving
 * and restoring across activities, the button bar's menus and drag control.
 */
package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays against the computer from the app's start through taps at the places PanelView and
 * GeneralPanelView draw their buttons and cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
	/**
	 * The controller is kept so that a test can pause, stop and destroy the activity.
	 */
	ActivityController<GeneralActivity> controller;
	Main main;
	/**
	 * A canvas the size of the view, used by drawFrame to lay out the areas that the taps aim at.
	 */
	Canvas canvas;

	@Before
	public void fastSettings() {
		// No animation, a short frame, melds chosen by the game, a tap plays a card
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("animation", "60").putString("frame_rate", "1000")
				.putBoolean("auto_meld", true).putString("control", "1").commit();
	}

	@Test
	public void wholeGameReachesStatsAndLog() throws Exception {
		start();
		// Type 1 at the current AI level; the game is over once its stats total reaches 1.
		int id = main.stats.getGameTypeID(1, main.settings.getAILevel());
		assertTrue("game did not end", play(() -> main.stats.getTotal(id) == 1, 90000));

		GameStats stats = new GameStats(main.context);
		stats.load();
		assertEquals(1, stats.getTotal(id));
		ArrayList<GameLogHeader> index = main.log.getGameLogHeaderList();
		assertEquals(1, index.size());
		GameLogData data = main.log.getGameLogData(index.get(0).getFileName());
		// The logged game spans six deals.
		assertEquals(6, data.getMaxDeal());
		// The header's winner flag must agree with whether the stats recorded a win.
		assertEquals(stats.getWins(id) == 1, index.get(0).getWinner());
		// The next game waits at the Cut button
		assertEquals(0, main.engine.getState());
	}

	@Test
	public void pausedGameComesBackInNewActivity() throws Exception {
		start();
		GameEngine e = main.engine;
		// Mid-deal: three tricks played, the local player to play the next card
		assertTrue(play(() -> e.getTrickCount() >= 3 && main.vPanel.state == 6 && e.getTurn() == 1, 30000));
		String layout = e.getCardLayout().getDataString();
		// A snapshot of the deal, the state, the trick count and the scores, compared after the
		// restore.
		int[] scores = {e.getDeal(), e.getState(), e.getTrickCount(), e.getTrickScoreS(), e.getTrickScoreN(), e.getTotalS(), e.getTotalN()};
		// Pausing must leave both the save data and the log's save file behind.
		controller.pause();
		assertTrue(main.save.existData() && main.log.existSaveFile());
		controller.stop().destroy();

		// A new activity must restore the same table, numbers and panel state.
		start();
		GameEngine r = main.engine;
		assertEquals(layout, r.getCardLayout().getDataString());
		assertEquals(Arrays.toString(scores), Arrays.toString(new int[] {r.getDeal(), r.getState(), r.getTrickCount(),
				r.getTrickScoreS(), r.getTrickScoreN(), r.getTotalS(), r.getTotalN()}));
		assertEquals(6, main.vPanel.state);
		// and it plays on
		assertTrue(play(() -> r.getTrickCount() > scores[2], 30000));
	}

	@Test
	public void newGameStartsOverAtTheCut() throws Exception {
		start();
		// Tapping the first bar button mid-game resets the state to 0 with the full 32-card stock
		// and shows the interstitial once.
		assertTrue(play(() -> main.engine.getState() >= 16, 30000));
		tapBar(0);
		assertEquals(0, main.engine.getState());
		assertEquals(32, main.engine.getCardLayout().pile.size());
		assertEquals(1, controller.get().ads.interstitialShows);
		assertTrue(play(() -> main.engine.getState() == 3 || main.engine.getState() == 5, 30000));
	}

	@Test
	public void opponentsChoosesAnotherLevel() throws Exception {
		start();
		assertTrue(play(() -> main.engine.getState() >= 3, 30000));
		tapBar(1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The third list item is picked; the stored level becomes "3" and the brain becomes
		// BrainLv3.
		Shadows.shadowOf(dialog).clickOnItem(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The loop takes the new level and starts a new game with it
		assertTrue(play(() -> main.brain.brain instanceof BrainLv3 && main.engine.getState() == 0, 5000));
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(main.context).getString("ai_level", null));
		assertTrue(play(() -> main.engine.getState() >= 3, 30000));
	}

	@Test
	public void rulesShowsTheRules() throws Exception {
		start();
		tapBar(3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog text must equal GameRules' info for the current settings.
		assertEquals(new GameRules(main.context).getSettingInfo(main.settings), Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dismissal take effect before the check.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cardHeldStillIsStillDraggedToTheTable() throws Exception {
		start();
		GameEngine e = main.engine;
		// Waits for one of the states in which target answers with a hand card.
		assertTrue(play(() -> e.getTrickCount() >= 1 && main.vPanel.state == 6 && e.getTurn() == 1
				&& (e.getState() == 56 || e.getState() == 62), 30000));
		// Control "3" is set and applied, and a frame is drawn so the hand areas match it.
		PreferenceManager.getDefaultSharedPreferences(main.context).edit().putString("control", "3").commit();
		controller.get().applySettings();
		// Draws under the lock on main, as play does around target.
		synchronized (main) {
			main.drawFrame(canvas);
		}
		int i = validCard();
		Card card = e.getHand(1)[i];
		int[] from = handSlot(i);
		int[] to = centre(main.vPanel.bmpAreaCardS);
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		// The finger stays down without moving for longer than the long-press timeout, then moves
		// to the S table area and lifts; the card must still leave the hand.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, to[0], to[1], 0));
		assertTrue(play(() -> !Arrays.asList(e.getHand(1)).contains(card), 5000));
	}

	/** Taps button i of the bar and lets the UI thread run. */
	void tapBar(int i) {
		// Taps the centre of the bar button and idles so the click handler runs before the test
		// checks its result.
		Rect r = main.vPanel.getButtonBarRect(i);
		tap(r.centerX(), r.centerY());
		ShadowLooper.idleMainLooper();
	}

	/** Launches the app and waits until the table is up and the loop runs. */
	void start() throws Exception {
		controller = Robolectric.buildActivity(GeneralActivity.class).setup();
		main = controller.get().main;
		// Waits up to 20 s for the started flag, idling the looper on each pass so posted start-up
		// work runs.
		long end = System.currentTimeMillis() + 20000;
		while (!controller.get().started && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue("not started", controller.get().started);
		canvas = new Canvas(Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888));
	}

	/**
	 * Plays until done holds or ms pass: closes the deal-end dialog with its button and, whenever
	 * the local player is to act, draws a frame and taps what it drew for that engine state.
	 */
	boolean play(BooleanSupplier done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			ShadowLooper.idleMainLooper();
			// done is checked before the timeout, so a condition met on the last pass still
			// counts.
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only the score dialog is closed here; any other dialog is left for the test.
			if (dialog != null && dialog.isShowing() && dialog == main.vPanel.dialogScore) {
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				continue;
			}
			// target reads the engine and draws, so it runs under the lock on main.
			synchronized (main) {
				int[] p = target();
				if (p != null) {
					tap(p[0], p[1]);
				}
			}
			Thread.sleep(1);
		}
	}

	/** Where the local player taps now, null when it is not its turn. */
	int[] target() {
		PanelView v = main.vPanel;
		GameEngine e = main.engine;
		// The cut is tapped when both states are 0. Otherwise the player acts only with PanelView
		// in state 6 and turn 1.
		boolean cut = (v.state == 0 && e.getState() == 0);
		if (!cut && (v.state != 6 || e.getTurn() != 1)) {
			return null;
		}
		main.drawFrame(canvas);
		int s = e.getState();
		if (s == 3 || s == 5) {
			// One card out, then Exchange
			return e.getSelectExchangeCountS() == 0 ? handSlot(firstCard()) : centre(v.bmpAreaBtn1);
		}
		// In states 46, 56 and 62 a valid card is played, unless the matching repique or pique
		// check holds; then the flow falls through to button 1.
		if ((s == 46 || s == 56 || s == 62) && !(s == 46 && e.checkRepiqueElder())
				&& !(s == 56 && e.checkRepiqueYounger()) && !(s == 62 && e.checkPiqueElder())) {
			return handSlot(validCard());
		}
		// State 64 takes the first card in the hand.
		if (s == 64) {
			return handSlot(firstCard());
		}
		// Every other state taps button 1.
		return centre(v.bmpAreaBtn1);
	}

	/**
	 * Returns the first occupied slot, or -1 for an empty hand.
	 */
	int firstCard() {
		Card[] hand = main.engine.getHand(1);
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null) return i;
		}
		return -1;
	}

	/**
	 * Returns the first card that checkValidTrickCard accepts, or -1.
	 */
	int validCard() {
		Card[] hand = main.engine.getHand(1);
		for (int i = 0; i < hand.length; i++) {
			if (hand[i] != null && main.engine.checkValidTrickCard(hand[i]) == GameEngine.TRICK_OK) return i;
		}
		return -1;
	}

	/** Canvas point in the middle of where area was drawn. */
	int[] centre(DrawBitmap area) {
		// Area positions are in layout units; adding the diff offsets gives view coordinates, and
		// the centre must fall inside the area.
		int[] p = {area.getPosX() + main.getDiffX() + area.getWidth() / 2, area.getPosY() + main.getDiffY() + area.getHeight() / 2};
		assertTrue("tap outside", area.containsPos(p[0], p[1]));
		return p;
	}

	/** Middle of the visible part of hand slot i: the cards overlap and a later one lies on top. */
	int[] handSlot(int i) {
		DrawBitmap slot = main.vPanel.bmpAreaHandS[i];
		Card[] hand = main.engine.getHand(1);
		int width = slot.getWidth();
		// The next occupied slot covers this one from its left edge. For example, a slot at x=100
		// with the next card at x=140 leaves 40 pixels, so the tap lands at x=120 plus the offset.
		// The last card uses its full width.
		for (int j = i + 1; j < hand.length; j++) {
			if (hand[j] != null) {
				width = main.vPanel.bmpAreaHandS[j].getPosX() - slot.getPosX();
				break;
			}
		}
		int[] p = centre(slot);
		// Only x is moved; y stays at the slot's middle.
		p[0] = slot.getPosX() + main.getDiffX() + width / 2;
		return p;
	}

	void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		// The up event comes 50 ms after the down, which makes a short tap; both events are
		// recycled after dispatch.
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		main.dispatchTouchEvent(down);
		main.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}
}
