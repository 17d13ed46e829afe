package com.game.good.piquet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Notifier of the players waiting online: while it runs (online chosen, no connection) it asks
 * the online server every ONLINE_NOTIFY_INTERVAL seconds how many rooms wait for a player
 * ("count" command, see NetOnlineManager). PanelView.drawNetNotification shows the count.
 */
public class NetOnlineNotify implements Runnable {
	static final int TIMEOUT = 5000;

	private static volatile int roomCount = 0;

	Main main;
	volatile boolean runFlg;
	Thread thread;

	NetOnlineNotify(Main main) {
		this.main = main;
	}

	/**
	 * Returns the last known number of rooms waiting for a player.
	 */
	static int getRoomCount() {
		return roomCount;
	}

	void start() {
		runFlg = true;
		thread = new Thread(this, "NetOnlineNotify");
		thread.setDaemon(true);
		thread.start();
	}

	void stop() {
		runFlg = false;
		thread.interrupt();
		roomCount = 0;
	}

	@Override
	public void run() {
		while (runFlg) {
			int count = 0;
			try (Socket socket = new Socket()) {
				socket.connect(NetOnlineManager.getServerAddress(main.context), TIMEOUT);
				socket.setSoTimeout(TIMEOUT);
				Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				out.write("count\t" + GameSettings.ONLINE_GAME_NAME + "\n");
				out.flush();
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String line = in.readLine();
				if (line != null && line.startsWith("count\t")) {
					count = Integer.parseInt(line.substring(6));
				}
			} catch (IOException | IllegalArgumentException e) {
				// No server: nothing waits
			}
			if (!runFlg) {
				return;
			}
			if (count != roomCount) {
				roomCount = count;
				main.vPanel.initDrawViewFlg = true;
			}
			try {
				Thread.sleep(GameSettings.ONLINE_NOTIFY_INTERVAL * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
