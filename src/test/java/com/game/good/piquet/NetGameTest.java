/*
 * Plays networked deals between two GeneralActivity instances in one Robolectric process, each
 * driven by simulated touches at the places PanelView last drew its buttons and cards. launch
 * records every controller so tearDown can destroy it. waitFor runs the main looper with short
 * sleeps until a condition holds or TIMEOUT passes. drive calls turn for both sides under each
 * Main's lock, and assertSameDeal compares the two engines once a deal has ended. setUp must run
 * first: it picks a free port and writes it, with animation off, to the preferences both instances
 * read.
 */
package com.game.good.piquet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.game.good.bluetooth.BluetoothLinkStandIn;

/**
 * Two instances of the app in one process play over TCP on 127.0.0.1 (and Bluetooth through the
 * stand-in link), each driven by taps on what PanelView drew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetGameTest {
	/**
	 * Milliseconds allowed for each waitFor call.
	 */
	static final long TIMEOUT = 60000;

	/**
	 * The free port chosen in setUp and stored as the "port" preference, so host and joiner meet
	 * on it.
	 */
	int port;
	/**
	 * Every launched activity, so tearDown can destroy it; pausedHostedGameResumes removes the
	 * host's controller itself so it is not destroyed twice.
	 */
	List<ActivityController<GeneralActivity>> controllers = new ArrayList<>();
	/**
	 * Created once, at the size of the first Main that turn draws, then reused for both instances.
	 */
	Canvas canvas;

	@Before
	public void setUp() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the app
		// can bind that port itself.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Animation off: a deal takes seconds
		prefs().putString("port", String.valueOf(port)).putString("animation", "60").commit();
	}

	@After
	public void tearDown() {
		for (ActivityController<GeneralActivity> c : controllers) {
			c.pause().stop().destroy();
		}
	}

	@Test
	public void tcpDealFromOpponentsDialog() {
		Main h = launch();
		Main j = launch();
		chooseTcp(h);
		chooseTcp(j);
		host(h);
		join(j);
		drive(h, j, () -> both(h, j, 66));
		assertSameDeal(h, j);
	}

	@Test
	public void badPeerEndsSession() throws Exception {
		// With the opponent preference at "3", the connect dialog opens at start, so host() works
		// without chooseTcp.
		prefs().putString("opponent", "3").commit();
		// Host: the peer sends a wrong protocol line
		Main h = launch();
		host(h);
		try (Socket peer = new Socket("127.0.0.1", port)) {
			peer.setSoTimeout(10000);
			// A protocol line the app does not accept; the app must close the socket, which the
			// peer sees as read() returning -1.
			peer.getOutputStream().write("piquet0.1\n".getBytes());
			waitSessionEnd(h, R.string.net_msg_protocol);
			assertEquals(-1, peer.getInputStream().read());
		}
		// Join (New game opens the dialogs again): the peer closes after the first line
		try (ServerSocket server = new ServerSocket(port)) {
			server.setSoTimeout(10000);
			tapBar(h, 0);
			join(h);
			try (Socket peer = server.accept()) {
				peer.setSoTimeout(10000);
				String init = new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine();
				// The first line a joiner sends is its panel's init text.
				assertEquals(h.vPanel.getNetInitText(), init);
			}
			// Leaving the inner try closes the peer, which must end the session with
			// net_msg_error.
			waitSessionEnd(h, R.string.net_msg_error);
		}
	}

	@Test
	public void pausedHostedGameResumes() {
		prefs().putString("opponent", "3").commit();
		Main h = launch();
		Main j = launch();
		host(h);
		join(j);
		// Until the host is to play a card, then the joiner settles
		drive(h, j, () -> h.vPanel.state == 6 && h.engine.getState() == 62);
		waitFor("joiner waits", () -> j.vPanel.state == 5 && j.engine.getState() == 62);
		// The host's own hand (S) is saved, to compare with what the joiner sees as N after the
		// resume.
		List<Integer> hand = keys(h.engine.layout.handS);
		int tricks = h.engine.getTrickCount();

		// The host is paused (saved) and closed: the joiner loses the peer
		ActivityController<GeneralActivity> hc = controllers.remove(0);
		hc.pause().stop().destroy();
		waitFor("lost host", () -> j.vPanel.errorNetFlg && j.vPanel.state == 0);

		// The host starts again on the saved game; the joiner reconnects from the Opponents dialog
		Main h2 = launch();
		// The restarted host loads the saved game, still at engine state 62.
		assertEquals(62, h2.engine.getState());
		host(h2);
		chooseTcp(j);
		join(j);
		waitFor("resumed", () -> h2.vPanel.state == 6 && j.vPanel.state == 5);
		assertEquals(62, j.engine.getState());
		assertEquals(tricks, j.engine.getTrickCount());
		assertEquals(hand, keys(j.engine.layout.handN));
		drive(h2, j, () -> both(h2, j, 66));
		assertSameDeal(h2, j);
	}

	@Test
	public void bluetoothHandshake() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_ADVERTISE);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter starts off, so the test can check that the app turns it on ("turning_on").
		shadowOf(adapter).setEnabled(false);
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		// The one bonded device, which the host's server socket later reports as connected.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		// Bluetooth, turned on when needed, discoverable for 180 s
		prefs().putString("opponent", "2").putBoolean("turning_on", true).putString("discoverable", "2").commit();

		Main h = launch();
		host(h);
		assertTrue(adapter.isEnabled());
		Intent intent = shadowOf(h.context).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, intent.getAction());
		// The "discoverable" value "2" must give a 180-second request.
		assertEquals(180, intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		waitFor("listening", () -> h.net.closeable instanceof BluetoothServerSocket);

		Main j = launch();
		waitFor("connect dialog", () -> j.net.dialog != null);
		// Item 1 as in join(), then item 0 of the dialog; the joiner's panel must then reach state
		// 10.
		shadowOf(j.net.dialog).clickOnItem(1);
		shadowOf(j.net.dialog).clickOnItem(0);
		waitFor("joined", () -> j.vPanel.state == 10);
		BluetoothSocket hs = shadowOf((BluetoothServerSocket) h.net.closeable).deviceConnected(device);
		BluetoothSocket js = (BluetoothSocket) j.net.closeable;
		new BluetoothLinkStandIn(shadowOf(js).getOutputStreamSink(), shadowOf(js).getInputStreamFeeder(),
				shadowOf(hs).getOutputStreamSink(), shadowOf(hs).getInputStreamFeeder());
		waitFor("handshake", () -> h.vPanel.state == 6 && j.vPanel.state == 5);
		// After the handshake the joiner's engine is still at state 0, before any deal.
		assertEquals(0, j.engine.getState());
	}

	/*--- App driving ---*/

	static SharedPreferences.Editor prefs() {
		// Both instances share this application, so a preference written here reaches every
		// launched activity.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	Main launch() {
		ActivityController<GeneralActivity> c = Robolectric.buildActivity(GeneralActivity.class).setup();
		controllers.add(c);
		GeneralActivity a = c.get();
		// Waits until the activity's started flag is set.
		waitFor("start", () -> a.started);
		return a.main;
	}

	static void waitFor(String what, BooleanSupplier done) {
		waitFor(what, null, null, done);
	}

	/** With a and b: the panel, engine and turn states of both go with a time-out. */
	static void waitFor(String what, Main a, Main b, BooleanSupplier done) {
		long end = System.currentTimeMillis() + TIMEOUT;
		do {
			// Checked before idle, so at least one idle runs; with a and b set, the failure
			// message shows panel/engine/turn states of both.
			if (System.currentTimeMillis() > end) {
				fail("timed out: " + what + (a == null ? "" : " " + a.vPanel.state + "/" + a.engine.getState() + "/"
						+ a.engine.getTurn() + " " + b.vPanel.state + "/" + b.engine.getState() + "/" + b.engine.getTurn()));
			}
			idle();
		} while (!done.getAsBoolean());
	}

	static void idle() {
		// Runs the work posted to the main thread; the short sleep gives the network threads time
		// to run.
		ShadowLooper.idleMainLooper();
		SystemClock.sleep(5);
	}

	/** errorNet: the message, idle, no connection. */
	static void waitSessionEnd(Main m, int message) {
		String text = m.context.getString(message);
		// Waits for this exact text as the latest toast.
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(m.vPanel.errorNetFlg);
		assertEquals(0, m.vPanel.state);
	}

	/** Opponents button, TCP/IP row, OK. */
	void chooseTcp(Main m) {
		tapBar(m, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Panel state 9 with the connect dialog showing.
		waitFor("connect dialog", () -> m.vPanel.state == 9 && m.net.dialog != null);
	}

	void host(Main m) {
		waitFor("connect dialog", () -> m.net != null && m.net.dialog != null);
		// Item 0 is host; the app is listening once closeable is set.
		shadowOf(m.net.dialog).clickOnItem(0);
		waitFor("listening", () -> m.net.closeable != null);
	}

	void join(Main m) {
		waitFor("connect dialog", () -> m.net != null && m.net.dialog != null);
		shadowOf(m.net.dialog).clickOnItem(1);
		// The port comes from the "port" preference, so only the address is typed.
		m.net.editAddress.setText("127.0.0.1");
		m.net.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A non-null thread means connecting has begun.
		waitFor("connecting", () -> m.net.thread != null);
	}

	/** Taps for both players until done. */
	void drive(Main a, Main b, BooleanSupplier done) {
		waitFor("play", a, b, () -> {
			// Checked again under a's lock: a's loop must not reach done just before a plays on
			synchronized (a) {
				if (done.getAsBoolean()) {
					return true;
				}
				turn(a);
			}
			// b is driven outside a's lock.
			turn(b);
			return false;
		});
	}

	static boolean both(Main a, Main b, int engineState) {
		return a.engine.getState() == engineState && b.engine.getState() == engineState;
	}

	/**
	 * When the local player may act: the Cut button, or for the engine state the first button
	 * (after selecting the first card to exchange), else the cards of the hand until one is
	 * played.
	 */
	void turn(Main m) {
		PanelView v = m.vPanel;
		GameEngine e = m.engine;
		synchronized (m) {
			int s = e.getState();
			// Acts only on panel state 6, not at engine state 66, and either at state 0 or when
			// getTurn() is 1.
			if (v.state != 6 || s == 66 || (s != 0 && e.getTurn() != 1)) {
				return;
			}
			if (canvas == null) {
				canvas = new Canvas(Bitmap.createBitmap(m.width, m.height, Bitmap.Config.ARGB_8888));
			}
			// Drawing sets the bmpArea positions that the following taps aim at.
			m.drawFrame(canvas);
			// In states 3 and 5 the first hand card is selected before button 1 is tapped.
			if (s == 3 || s == 5) {
				tap(m, v.bmpAreaHandS[0]);
			}
			tap(m, v.bmpAreaBtn1);
			// In states 46, 56 and 62, taps the non-null slots of the 12-slot hand in order and
			// stops once the engine state changes, that is, once one card has been accepted.
			for (int i = 0; i < 12 && e.getState() == s && (s == 46 || s == 56 || s == 62); i++) {
				if (e.getHand()[i] != null) {
					tap(m, v.bmpAreaHandS[i]);
				}
			}
		}
	}

	static void tap(Main m, DrawBitmap b) {
		// The centre of the bitmap, shifted by the panel's offsets getDiffX and getDiffY.
		tap(m, b.getPosX() + m.getDiffX() + b.getWidth() / 2, b.getPosY() + m.getDiffY() + b.getHeight() / 2);
	}

	static void tapBar(Main m, int index) {
		Rect r = m.vPanel.getButtonBarRect(index);
		tap(m, r.centerX(), r.centerY());
	}

	static void tap(Main m, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point and time make a single tap.
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		m.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Each side's tricks are the other's, and so are the scores. */
	static void assertSameDeal(Main h, Main j) {
		CardLayout hl = h.engine.layout, jl = j.engine.layout;
		// After a full deal all 24 cards lie in the two trick piles, for example 12 tricks of 2
		// cards.
		assertEquals(24, hl.wasteS.size() + hl.wasteN.size());
		// The piles are compared as sorted keys, so the order of the tricks does not matter.
		assertEquals(keys(hl.wasteS.getCardList()), keys(jl.wasteN.getCardList()));
		assertEquals(keys(hl.wasteN.getCardList()), keys(jl.wasteS.getCardList()));
		assertEquals(h.engine.getTotalS(), j.engine.getTotalN());
		assertEquals(h.engine.getTotalN(), j.engine.getTotalS());
	}

	/**
	 * Null slots are skipped and the keys sorted, so hands and piles compare by content alone.
	 */
	static List<Integer> keys(Card[] cards) {
		List<Integer> list = new ArrayList<>();
		for (Card c : cards) {
			if (c != null) {
				list.add(c.getKey());
			}
		}
		Collections.sort(list);
		return list;
	}
}
