package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.concurrent.locks.LockSupport;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.locks.LockSupport;

/**
 * The Options screen from the app's start: the Options button of the bar opens Preferences, its
 * result goes back to the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsTest {
	ActivityController<GeneralActivity> controller;
	GeneralActivity activity;
	Main main;
	Intent request;
	Preferences prefs;

	/** Launches the app and waits for the table. */
	void startApp() throws InterruptedException {
		controller = Robolectric.buildActivity(GeneralActivity.class).setup();
		activity = controller.get();
		main = activity.main;
		for (int i = 0; i < 400 && !activity.started; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue("game not started", activity.started);
	}

	void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		main.dispatchTouchEvent(down);
		main.dispatchTouchEvent(up);
		ShadowLooper.idleMainLooper();
	}

	void tapBar(int index) {
		Rect r = main.vPanel.getButtonBarRect(index);
		tap(r.centerX(), r.centerY());
	}

	/** Taps the Options button and opens the Preferences it starts, the game being paused. */
	void openOptions() {
		tapBar(2);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull("Preferences not started", started);
		request = started.intent;
		assertEquals(Preferences.class.getName(), request.getComponent().getClassName());
		controller.pause();
		prefs = Robolectric.buildActivity(Preferences.class, request).setup().get();
		ShadowLooper.idleMainLooper();
	}

	/** Leaves Preferences (Back unless it finished itself) and hands its result to the game. */
	void closeOptions() {
		if (!prefs.isFinishing()) prefs.onBackPressed();
		ShadowActivity sp = shadowOf(prefs);
		shadowOf(activity).receiveResult(request, sp.getResultCode(), sp.getResultIntent());
		controller.resume();
		ShadowLooper.idleMainLooper();
	}

	Preference pref(String key) {
		return prefs.getPreference(key);
	}

	/** The dialog shown last (Preferences' dialogs). */
	AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Clicks a preference as its list row does. */
	void click(String key) {
		Preferences.MyPreferenceFragment f = (Preferences.MyPreferenceFragment) prefs.getFragmentManager()
				.findFragmentById(android.R.id.content);
		pref(key).performClick(f.getPreferenceScreen());
		ShadowLooper.idleMainLooper();
	}

	/** Opens a list setting and picks the entry with this value. */
	void choose(String key, String value) {
		click(key);
		ListPreference lp = (ListPreference) pref(key);
		AlertDialog d = (AlertDialog) lp.getDialog();
		d.getListView().performItemClick(null, lp.findIndexOfValue(value), 0);
		ShadowLooper.idleMainLooper();
	}

	/** Opens a text setting, types the text and presses OK. */
	void type(String key, String text) {
		click(key);
		EditTextPreference et = (EditTextPreference) pref(key);
		et.getEditText().setText(text);
		((AlertDialog) et.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Back bitmap of a card back setting, as BitmapManager loads it. */
	Bitmap back(int n) {
		int id = main.getResources().getIdentifier(main.bmpManager.getPrefix() + String.format("back%02d", n),
				"drawable", activity.getPackageName());
		return new BasicBitmap(main, id, main.getRatioX(), main.getRatioY(), true).getBitmap();
	}

	@Test
	public void cardBackAndScoreImageTakeEffect() throws Exception {
		startApp();
		openOptions();
		choose("card_back", "5");
		assertEquals("Back 5", pref("card_back").getSummary());
		closeOptions();
		assertEquals(5, main.settings.getCardBack());
		// The cards of the running game are drawn with the new back
		assertSame(main.bmpManager.bmpCardBack, main.vPanel.bmpCardBack.getBitmap());
		assertTrue(main.vPanel.bmpCardBack.getBitmap().getBitmap().sameAs(back(5)));
		openOptions();
		choose("score_image", "2");
		closeOptions();
		// The score's tap area wraps the new score image, not the released one
		assertSame(main.bmpManager.bmpScore, main.vPanel.bmpAreaScore.getBitmap());
		controller.pause();
	}

	@Test
	public void outOfRangeVolumeRefused() throws Exception {
		startApp();
		openOptions();
		type("sound_volume", "150");
		assertEquals("50", ((EditTextPreference) pref("sound_volume")).getText());
		// Too long for an int: refused, not a crash
		type("sound_volume", "3000000000");
		assertEquals("50", ((EditTextPreference) pref("sound_volume")).getText());
		type("sound_volume", "80");
		assertEquals("80", ((EditTextPreference) pref("sound_volume")).getText());
		closeOptions();
		assertEquals(80, main.settings.getSoundVolume());
		controller.pause();
	}

	@Test
	public void resetRestoresDefaults() throws Exception {
		startApp();
		openOptions();
		choose("card_back", "7");
		choose("control", "3");
		type("player_name", "Ann");
		closeOptions();
		assertEquals(3, main.settings.getControl());

		openOptions();
		click("reset");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1", ((ListPreference) pref("card_back")).getValue());
		closeOptions();
		assertEquals(1, main.settings.getCardBack());
		assertEquals(1, main.settings.getControl());
		assertEquals("Player", main.settings.getPlayerName());
		assertTrue(main.vPanel.bmpCardBack.getBitmap().getBitmap().sameAs(back(1)));
		controller.pause();
	}

	/** Hands of S and N (card keys) by deal, as first seen when elder is to exchange. */
	List<String> deals = new ArrayList<String>();
	int winner;

	String hands() {
		StringBuilder sb = new StringBuilder();
		for (int p = 1; p <= 2; p++) {
			for (Card c : main.engine.getHand(p)) sb.append(c == null ? "-" : c.getKey()).append(' ');
			sb.append('|');
		}
		return sb.toString();
	}

	/** Draws a frame, so the panel's buttons have their places. */
	void drawFrame() {
		Bitmap b = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		main.drawFrame(new Canvas(b));
	}

	/** Taps the table's first button (Cut, or Replay in a replay). */
	void tapButton1() {
		drawFrame();
		DrawBitmap b = main.vPanel.bmpAreaBtn1;
		tap(b.getPosX() + main.getDiffX() + b.getWidth() / 2, b.getPosY() + main.getDiffY() + b.getHeight() / 2);
	}

	/**
	 * Steps the game loop by hand until deal is dealt (deal 0: until the game has ended), the
	 * computer playing for S too outside a replay; closes the deal-end dialogs. Records the hands.
	 */
	void playTo(int deal) {
		PanelView v = main.vPanel;
		GameEngine e = main.engine;
		long deadline = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < deadline) {
			// The deal-end dialog is posted from another thread: give it time to arrive
			if (e.getState() == 66) LockSupport.parkNanos(1000000);
			synchronized (main) {
				e = main.engine;
				if (e.getState() == 3 && deals.size() < e.getDeal()) deals.add(hands());
				if (e.getState() == 3 && e.getDeal() == deal) return;
				if (v.state == 6 && !activity.isReplayMode()) v.aiturn();
				else v.step(33);
			}
			ShadowLooper.idleMainLooper();
			if (v.dialogScore != null && v.dialogScore.isShowing()) {
				boolean end = main.engine.checkGameEnd();
				if (end) winner = main.engine.checkWinner();
				v.dialogScore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				ShadowLooper.idleMainLooper();
				if (end && deal == 0) return;
			}
		}
		throw new AssertionError("deal " + deal + " not reached, state " + e.getState());
	}

	/** Plays a whole game against the computer level 1, animation off. */
	void finishGame() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("animation", "60").commit();
		startApp();
		main.vPanel.stopThread();
		tapButton1();
		playTo(0);
	}

	@Test
	public void replayOfFinishedGame() throws Exception {
		finishGame();
		List<String> played = new ArrayList<String>(deals);
		// A game in progress, kept aside during the replay
		tapButton1();
		playTo(1);
		String kept = hands();

		openOptions();
		choose("card_back", "9");
		click("log");
		dialog().getListView().performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		closeOptions();
		assertTrue(activity.isReplayMode());
		main.vPanel.stopThread();
		assertEquals(2, main.settings.getControl());

		tapButton1();
		playTo(1);
		assertEquals(played.get(0), hands());
		tapBar(2);
		playTo(2);
		assertEquals(played.get(1), hands());
		tapBar(0);
		playTo(1);
		assertEquals(played.get(0), hands());

		// Back leaves the replay and shows the log entry again
		activity.onBackPressed();
		assertFalse(activity.isReplayMode());
		assertEquals(1, main.settings.getControl());
		assertEquals(kept, hands());
		Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(again.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false));
		// The back chosen in the visit that started the replay reaches the game when Options closes
		controller.pause();
		request = again;
		prefs = Robolectric.buildActivity(Preferences.class, again).setup().get();
		closeOptions();
		assertTrue(main.vPanel.bmpCardBack.getBitmap().getBitmap().sameAs(back(9)));
		controller.pause();
	}

	@Test
	public void statsCountFinishedGame() throws Exception {
		finishGame();
		openOptions();
		assertEquals("1", pref("games_played").getSummary());
		click("games_played");
		assertEquals("1", ((TextView) dialog().findViewById(R.id.game_total)).getText().toString());
		click("games_won");
		String won = (winner == 1) ? "1/1 (100%)" : "0/1 (0%)";
		assertEquals(won, ((TextView) dialog().findViewById(R.id.game_difficulty_1)).getText().toString());
		assertEquals("0/0 (0%)", ((TextView) dialog().findViewById(R.id.game_difficulty_2)).getText().toString());
		closeOptions();
		controller.pause();
	}
}
