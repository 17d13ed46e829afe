package com.game.good.piquet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Online session (main.net while playing online): a line transport to the online server, which
 * pairs two players and relays their lines (its commands are listed in
 * stubs/com/game/good/online/OnlineServer.java). The game's lines travel as "msg<TAB>line"; the
 * server's own lines (wait, paired, next, end, lost, ping) are handled here and call back into
 * the panel on the UI thread.
 */
class NetOnlineManager extends NetManager {
	/**
	 * Preference "host:port" of the online server; when empty ONLINE_START_HOST and
	 * ONLINE_START_PORT apply.
	 */
	static final String PREF_SERVER = "online_server";
	static final int CONNECT_TIMEOUT = 10000;
	// The server pings every 5 s: no line for this long shows the warning icon
	static final int PING_TIMEOUT = 15000;
	static final int WATCH_INTERVAL = 5000;

	Main main;
	String roomCommand;
	Socket socket;
	BufferedReader in;
	Writer out;
	final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
	volatile boolean stopFlg;
	AlertDialog dialog;
	boolean pairedFlg;
	// 0 the player who waited (hosts the handshake), 1 the one who joined
	int side;
	boolean nextSent, nextReceived;
	boolean warningFlg;
	volatile long lastReceived;

	NetOnlineManager(Main main, String roomCommand) {
		this.main = main;
		this.roomCommand = roomCommand;
	}

	/**
	 * Address of the online server (resolves the name: not on the UI thread).
	 */
	static InetSocketAddress getServerAddress(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String server = pref.getString(PREF_SERVER, "");
		String host = GameSettings.ONLINE_START_HOST;
		int port = GameSettings.ONLINE_START_PORT;
		if (!server.isEmpty()) {
			int i = server.lastIndexOf(':');
			host = (i < 0) ? server : server.substring(0, i);
			if (i >= 0) port = Integer.parseInt(server.substring(i + 1));
		}
		return new InetSocketAddress(host, port);
	}

	/**
	 * Login dialog of the chosen online kind (online name; for a private room also ID, password
	 * and save ID), then connects. Any thread.
	 */
	static void showLogin(final Main main) {
		main.context.handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (main) {
					if (main.vPanel.checkNetOnline() && main.net == null) {
						showLoginDialog(main);
					}
				}
			}
		});
	}

	static void showLoginDialog(final Main main) {
		final GeneralActivity context = main.context;
		final NetOnlineServicePrivate account = main.onlinePrivate;
		final boolean privateRoom = (main.settings.getOpponent() == GameSettings.OPPONENT_ONLINE_PRIVATE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = addField(layout, R.string.online_name, main.settings.getOnlineName(), false);
		final EditText id = privateRoom ? addField(layout, R.string.online_id, account.userID, false) : null;
		final EditText password = privateRoom ? addField(layout, R.string.online_password, account.userPassword, true) : null;
		final CheckBox saveId = new CheckBox(context);
		saveId.setText(R.string.online_save_id);
		saveId.setChecked(account.saveId);
		if (privateRoom) layout.addView(saveId);

		main.vPanel.pausePanelView();
		new AlertDialog.Builder(context)
				.setTitle(privateRoom ? R.string.online_title_private : R.string.online_title_public)
				.setView(layout).setCancelable(false)
				.setPositiveButton(R.string.str_ok, (dialog, which) -> {
					synchronized (main) {
						String online = name.getText().toString();
						main.settings.setOnlineName(online);
						PreferenceManager.getDefaultSharedPreferences(context).edit().putString("online_name", online).apply();
						String command = "public\t" + GameSettings.ONLINE_GAME_NAME;
						if (privateRoom) {
							account.userID = id.getText().toString();
							account.userPassword = password.getText().toString();
							account.saveId = saveId.isChecked();
							command = account.getRoomCommand();
						}
						main.vPanel.resumePanelView();
						new NetOnlineManager(main, command).connect();
					}
				})
				.setNegativeButton(R.string.str_cancel, (dialog, which) -> main.vPanel.resumePanelView())
				.show();
	}

	static EditText addField(LinearLayout layout, int label, String value, boolean password) {
		TextView text = new TextView(layout.getContext());
		text.setText(label);
		layout.addView(text);
		EditText edit = new EditText(layout.getContext());
		edit.setSingleLine();
		edit.setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
		edit.setText(value);
		layout.addView(edit);
		return edit;
	}

	/**
	 * Becomes main.net, shows the waiting dialog (state 9) and connects on its own thread. UI
	 * thread, main locked.
	 */
	void connect() {
		main.net = this;
		main.vPanel.state = 9;
		dialog = new AlertDialog.Builder(main.context).setMessage(R.string.online_waiting).setCancelable(false)
				.setNegativeButton(R.string.str_cancel, (d, which) -> {
					synchronized (main) {
						stop();
						main.vPanel.state = 0;
					}
					main.vPanel.forceDrawView();
				}).show();
		new Thread(this::run, "NetOnline").start();
	}

	void run() {
		try {
			socket = new Socket();
			socket.connect(getServerAddress(main.context), CONNECT_TIMEOUT);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			writeLine(roomCommand);
			String line;
			while ((line = in.readLine()) != null) {
				received(line);
			}
		} catch (IOException | IllegalArgumentException e) {
			// Lost or no server
		}
		if (!stopFlg) {
			post(this::lostServer);
		}
	}

	/**
	 * A line from the server (reader thread): game lines are queued for read(), the others run
	 * on the UI thread.
	 */
	void received(final String line) {
		lastReceived = System.currentTimeMillis();
		if (line.startsWith("msg\t")) {
			queue.add(line.substring(4));
			return;
		}
		post(() -> control(line));
	}

	void control(String line) {
		PanelView vPanel = main.vPanel;
		if (warningFlg) {
			warningFlg = false;
			vPanel.doNetOnlineChangeState(1);
		}
		if (line.startsWith("paired\t")) {
			side = Integer.parseInt(line.substring(7));
			pairedFlg = true;
			closeDialog();
			main.context.handler.postDelayed(this::watch, WATCH_INTERVAL);
			vPanel.doNet();
		} else if (line.equals("next")) {
			nextReceived = true;
			if (nextSent) rematch();
		} else if (line.equals("end")) {
			if (vPanel.netOnlineRematch) {
				// The opponent did not want a rematch
				vPanel.doNetOnlineChangeState(6);
				vPanel.setOnlineRematchCancel();
			} else {
				vPanel.doNetOnlineDisconnect(1, 1);
			}
		} else if (line.equals("lost")) {
			vPanel.doNetOnlineChangeState(3);
			vPanel.doNetOnlineDisconnect(1, 0);
		}
	}

	/**
	 * The connection to the server failed: before pairing a message, else the disconnect.
	 */
	void lostServer() {
		if (pairedFlg) {
			main.vPanel.doNetOnlineDisconnect(0, 0);
			return;
		}
		stop();
		main.vPanel.state = 0;
		main.vPanel.showToast(R.string.online_error);
		main.vPanel.forceDrawView();
	}

	/**
	 * Every WATCH_INTERVAL while paired: the warning icon while the server is silent.
	 */
	void watch() {
		synchronized (main) {
			if (main.net != this) return;
			if (!warningFlg && System.currentTimeMillis() - lastReceived > PING_TIMEOUT) {
				warningFlg = true;
				main.vPanel.doNetOnlineChangeState(2);
			}
		}
		main.context.handler.postDelayed(this::watch, WATCH_INTERVAL);
	}

	void rematch() {
		main.vPanel.doNetOnlineChangeState(5);
		main.vPanel.setOnlineRematch();
	}

	/**
	 * Runs r on the UI thread with main locked while this is still the session.
	 */
	void post(final Runnable r) {
		main.context.handler.post(() -> {
			synchronized (main) {
				if (main.net == this) r.run();
			}
		});
	}

	void writeLine(String line) throws IOException {
		synchronized (out) {
			out.write(line + "\n");
			out.flush();
		}
	}

	@Override
	String read() throws IOException {
		return queue.poll();
	}

	@Override
	void write(String str) throws IOException {
		writeLine("msg\t" + str);
	}

	@Override
	int getConnectionType() throws IOException {
		return side;
	}

	@Override
	void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	void releaseConnection() {
		stopFlg = true;
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
		}
		if (main.net == this) main.net = null;
	}

	@Override
	void stop() {
		closeDialog();
		releaseConnection();
	}

	/**
	 * Game end: asks for the rematch; it starts once the opponent asks too.
	 */
	@Override
	void next() {
		nextSent = true;
		try {
			writeLine("next");
		} catch (IOException e) {
			// The reader thread reports the loss
		}
		// UI thread, as control(): the one that comes second starts the rematch
		if (nextReceived) post(this::rematch);
	}

	/**
	 * Leaves the session (rematch cancelled).
	 */
	@Override
	void end() {
		try {
			writeLine("end");
		} catch (IOException e) {
		}
		releaseConnection();
	}

	/**
	 * 4: the rematch has started at the cut.
	 */
	@Override
	void changeState(int state) {
		nextSent = false;
		nextReceived = false;
		main.vPanel.doNetOnlineChangeState(state);
	}
}
