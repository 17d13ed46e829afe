package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.game.good.online.OnlineServer;

/**
 * Online play through the stand-in server (OnlineServer) started on 127.0.0.1, with two
 * activities driven by taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
	OnlineServer server;
	List<ActivityController<GeneralActivity>> apps = new ArrayList<>();

	/**
	 * The stand-in server on a free port of 127.0.0.1, or the one the README starts when
	 * -Donline_server=127.0.0.1:PORT is given.
	 */
	@Before
	public void startServer() throws Exception {
		String external = System.getProperty(NetOnlineManager.PREF_SERVER);
		if (external != null) {
			setServer(external);
			return;
		}
		server = new OnlineServer();
		server.start("127.0.0.1", 0);
		setServer("127.0.0.1:" + server.getPort());
	}

	@After
	public void stop() {
		for (ActivityController<GeneralActivity> c : apps) c.pause();
		if (server != null) server.stop();
	}

	static void setServer(String server) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(NetOnlineManager.PREF_SERVER, server).commit();
	}

	@Test
	public void privateRoomPlaysADealThenARematch() throws Exception {
		new GamePlayTest().fastSettings();
		Main a = startApp();
		Main b = startApp();
		login(a, 0, "room1", "pw");
		waitFor("a waits", () -> count() == 1);
		login(b, 0, "room1", "pw");
		waitFor("handshake", () -> playing(a) && playing(b));
		assertEquals(0, a.net.getConnectionType());
		assertEquals(1, b.net.getConnectionType());
		// One deal is the whole game (both sides alike)
		a.engine.setMaxDeal(1);
		b.engine.setMaxDeal(1);
		play(a, b, () -> gameEnd(a) && gameEnd(b));
		assertEquals(keys(a.engine.layout.wasteS.getCardList()), keys(b.engine.layout.wasteN.getCardList()));
		assertEquals(a.engine.getTotalS(), b.engine.getTotalN());

		// Both close the score: the rematch is ready, then the next game is cut and dealt on both
		a.vPanel.dialogScore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		b.vPanel.dialogScore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("rematch", () -> a.vPanel.netOnlineStateRematch == 5 && b.vPanel.netOnlineStateRematch == 5);
		play(a, b, () -> a.engine.getState() >= 3 && b.engine.getState() >= 3);
		assertEquals(1, a.engine.getDeal());
		assertEquals(4, a.vPanel.netOnlineStateRematch);
		assertEquals(4, b.vPanel.netOnlineStateRematch);
		assertEquals(keys(a.engine.layout.handS), keys(b.engine.layout.handN));
	}

	/** The score of the last deal shows. */
	static boolean gameEnd(Main m) {
		return m.vPanel.dialogScore != null && m.vPanel.dialogScore.isShowing() && m.engine.checkGameEnd();
	}

	/**
	 * Taps for both players until done: GamePlayTest's taps, the Cut button while a net game
	 * waits for it in panel state 6, and Close of a deal-end score that does not end the game.
	 */
	static void play(Main a, Main b, BooleanSupplier done) throws Exception {
		GamePlayTest[] players = {new GamePlayTest(), new GamePlayTest()};
		players[0].main = a;
		players[1].main = b;
		for (GamePlayTest p : players) {
			p.canvas = new Canvas(Bitmap.createBitmap(a.getWidth(), a.getHeight(), Bitmap.Config.ARGB_8888));
		}
		waitFor("play", () -> {
			if (done.getAsBoolean()) return true;
			for (GamePlayTest p : players) {
				PanelView v = p.main.vPanel;
				if (v.dialogScore != null && v.dialogScore.isShowing() && !p.main.engine.checkGameEnd()) {
					v.dialogScore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}
				synchronized (p.main) {
					int[] xy = (v.state == 6 && p.main.engine.getState() == 0) ? p.centre(v.bmpAreaBtn1) : p.target();
					if (xy != null) p.tap(xy[0], xy[1]);
				}
			}
			return false;
		});
	}

	static List<Integer> keys(Card[] cards) {
		List<Integer> list = new ArrayList<>();
		for (Card c : cards) {
			if (c != null) list.add(c.getKey());
		}
		Collections.sort(list);
		return list;
	}

	@Test
	public void publicPlayersArePairedAndTheWaitingRoomIsCounted() throws Exception {
		Main a = startApp();
		Main b = startApp();
		login(a, 1, null, null);
		waitFor("a waits", () -> count() == 1);
		// b chooses public play but does not log in yet: the waiting room is counted
		tapBar(b, 4);
		((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
		waitFor("login dialog", () -> latestDialog().isShowing() && b.vPanel.pauseFlg);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("room count", () -> NetOnlineNotify.getRoomCount() == 1);
		Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		b.vPanel.drawNetNotification(new Canvas(bitmap));
		assertTrue("count not drawn", bitmap.getPixel(b.getWidth() / 2, b.getHeight() / 2) != 0);

		login(b, 1, null, null);
		waitFor("handshake", () -> playing(a) && playing(b));
		assertEquals(0, a.net.getConnectionType());
		assertEquals(1, b.net.getConnectionType());
		assertEquals(0, NetOnlineNotify.getRoomCount());
	}

	@Test
	public void missingServerEndsInAMessage() throws Exception {
		// A port that nobody listens on
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		setServer("127.0.0.1:" + closed.getLocalPort());
		Main a = startApp();
		login(a, 1, null, null);
		waitFor("message", () -> ShadowToast.getLatestToast() != null);
		assertEquals(a.context.getString(R.string.online_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.vPanel.state);
		assertNull(a.net);
		assertTrue(!latestDialog().isShowing());
	}

	/** Rooms waiting, asked as NetOnlineNotify does. */
	static int count() {
		try (Socket socket = new Socket()) {
			socket.connect(NetOnlineManager.getServerAddress(RuntimeEnvironment.getApplication()));
			socket.getOutputStream().write(("count\t" + GameSettings.ONLINE_GAME_NAME + "\n").getBytes(StandardCharsets.UTF_8));
			String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			return Integer.parseInt(line.substring(6));
		} catch (IOException e) {
			return -1;
		}
	}

	static boolean playing(Main main) {
		return main.vPanel.state == 5 || main.vPanel.state == 6;
	}

	Main startApp() throws Exception {
		ActivityController<GeneralActivity> c = Robolectric.buildActivity(GeneralActivity.class).setup();
		apps.add(c);
		GeneralActivity activity = c.get();
		waitFor("started", () -> activity.started);
		return activity.main;
	}

	/** Online button, private (0) or public (1), then the login dialog. */
	static void login(Main main, int kind, String id, String password) throws Exception {
		tapBar(main, 4);
		AlertDialog choice = (AlertDialog) latestDialog();
		choice.getListView().performItemClick(null, kind, kind);
		waitFor("login dialog", () -> latestDialog() != choice && latestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) latestDialog();
		List<EditText> fields = new ArrayList<>();
		findEditTexts(dialog.getWindow().getDecorView(), fields);
		if (id != null) {
			fields.get(1).setText(id);
			fields.get(2).setText(password);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void findEditTexts(View v, List<EditText> list) {
		if (v instanceof EditText) list.add((EditText) v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) findEditTexts(g.getChildAt(i), list);
		}
	}

	static void tapBar(Main main, int index) {
		Rect r = main.vPanel.getButtonBarRect(index);
		tap(main, r.centerX(), r.centerY());
	}

	static void tap(Main main, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		main.dispatchTouchEvent(down);
		main.dispatchTouchEvent(up);
		idle();
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(String what, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			idle();
			Thread.sleep(20);
		}
	}
}
