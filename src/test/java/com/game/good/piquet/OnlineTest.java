package com.game.good.piquet;

import static com.game.good.piquet.NetGameTest.both;
import static com.game.good.piquet.NetGameTest.prefs;
import static com.game.good.piquet.NetGameTest.tapBar;
import static com.game.good.piquet.NetGameTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.game.good.online.OnlineServer;

/**
 * Online play through the stand-in server (OnlineServer) on 127.0.0.1: two instances of the app
 * in one process, driven by taps with NetGameTest's driver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineTest {
	OnlineServer server;
	NetGameTest net = new NetGameTest();

	/**
	 * The stand-in server on a free port of 127.0.0.1, or the one the README starts when
	 * -Donline_server=127.0.0.1:PORT is given.
	 */
	@Before
	public void startServer() throws Exception {
		String address = System.getProperty(NetOnlineManager.PREF_SERVER);
		if (address == null) {
			server = new OnlineServer();
			server.start("127.0.0.1", 0);
			address = "127.0.0.1:" + server.getPort();
		}
		// Animation off: a deal takes seconds
		prefs().putString(NetOnlineManager.PREF_SERVER, address).putString("animation", "60").commit();
	}

	@After
	public void stop() {
		net.tearDown();
		if (server != null) server.stop();
	}

	@Test
	public void privateRoomPlaysADealThenARematch() throws Exception {
		Main a = net.launch();
		Main b = net.launch();
		login(a, 0, "room1", "pw");
		waitFor("a waits", () -> count() == 1);
		login(b, 0, "room1", "pw");
		waitFor("handshake", () -> a.vPanel.state == 6 && b.vPanel.state == 5);
		assertEquals(0, a.net.getConnectionType());
		assertEquals(1, b.net.getConnectionType());
		// One deal is the whole game (both sides alike); a tie adds a deal
		a.engine.setMaxDeal(1);
		b.engine.setMaxDeal(1);
		net.drive(a, b, () -> both(a, b, 66));
		while (!a.engine.checkGameEnd()) {
			closeScore(a, b);
			net.drive(a, b, () -> both(a, b, 66));
		}
		NetGameTest.assertSameDeal(a, b);

		// Both close the score: the rematch is ready, then the next game is cut and dealt on both
		closeScore(a, b);
		waitFor("rematch", () -> a.vPanel.netOnlineStateRematch == 5 && b.vPanel.netOnlineStateRematch == 5);
		net.drive(a, b, () -> a.engine.getState() >= 3 && b.engine.getState() >= 3);
		assertEquals(1, a.engine.getDeal());
		assertEquals(1, b.engine.getDeal());
		assertEquals(4, a.vPanel.netOnlineStateRematch);
		assertEquals(4, b.vPanel.netOnlineStateRematch);
	}

	@Test
	public void publicPlayersArePairedAndTheWaitingRoomIsCounted() throws Exception {
		Main a = net.launch();
		Main b = net.launch();
		login(a, 1, null, null);
		waitFor("a waits", () -> count() == 1);
		// b chooses public play but does not log in yet: the waiting room is counted
		chooseOnline(b, 1);
		b.net.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("room count", () -> b.vPanel.onlineNotify != null && NetOnlineNotify.getRoomCount() == 1);
		Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		b.vPanel.drawNetNotification(new Canvas(bitmap));
		assertTrue("count not drawn", bitmap.getPixel(b.getWidth() / 2, b.getHeight() / 2) != 0);

		login(b, 1, null, null);
		waitFor("handshake", () -> a.vPanel.state == 6 && b.vPanel.state == 5);
		assertEquals(0, a.net.getConnectionType());
		assertEquals(1, b.net.getConnectionType());
		waitFor("notifier stopped", () -> b.vPanel.onlineNotify == null);
	}

	@Test
	public void missingServerEndsInAMessage() throws Exception {
		// A port that nobody listens on
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		prefs().putString(NetOnlineManager.PREF_SERVER, "127.0.0.1:" + closed.getLocalPort()).commit();
		Main a = net.launch();
		login(a, 1, null, null);
		NetGameTest.waitSessionEnd(a, R.string.net_msg_error);
		assertFalse(a.vPanel.checkNetConnection());
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void mistypedServerEndsInAMessage() throws Exception {
		// A trailing space: the port does not parse
		prefs().putString(NetOnlineManager.PREF_SERVER, "127.0.0.1:14438 ").commit();
		Main a = net.launch();
		login(a, 1, null, null);
		NetGameTest.waitSessionEnd(a, R.string.net_msg_error);
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	/** Online button, then private (0) or public (1): the login dialog. */
	static void chooseOnline(Main m, int kind) {
		tapBar(m, 4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
		waitFor("login dialog", () -> m.net != null && m.net.dialog != null);
	}

	/** Logs in to a private room (id, password) or to public play (null). */
	static void login(Main m, int kind, String id, String password) {
		chooseOnline(m, kind);
		AlertDialog dialog = m.net.dialog;
		List<EditText> fields = new ArrayList<>();
		findEditTexts(dialog.getWindow().getDecorView(), fields);
		if (id != null) {
			fields.get(1).setText(id);
			fields.get(2).setText(password);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("connecting", () -> m.net.thread != null);
	}

	static void findEditTexts(View v, List<EditText> list) {
		if (v instanceof EditText) list.add((EditText) v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) findEditTexts(g.getChildAt(i), list);
		}
	}

	static void closeScore(Main a, Main b) {
		a.vPanel.dialogScore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		b.vPanel.dialogScore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
}
