package com.game.good.piquet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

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
 * Online session (main.net for the online opponents): the login dialog, then NetManager's line
 * transport over a socket to the online server, which pairs two players and relays their lines
 * (its commands are listed in stubs/com/game/good/online/OnlineServer.java). The game's lines
 * travel as "msg<TAB>line"; the server's own lines (wait, paired, next, end, lost, ping) are
 * handled here and call back into the panel on the UI thread.
 */
class NetOnlineManager extends NetManager {
	/**
	 * Preference "host:port" of the online server; when empty ONLINE_START_HOST and
	 * ONLINE_START_PORT apply.
	 */
	static final String PREF_SERVER = "online_server";
	// The server pings every 5 s: no line for this long shows the warning icon
	static final int PING_TIMEOUT = 15000;
	static final int WATCH_INTERVAL = 5000;

	boolean pairedFlg;
	boolean nextSent, nextReceived;
	boolean warningFlg;
	volatile long lastReceived;

	NetOnlineManager(Main main) {
		super(main);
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
	 * Opens the login dialog: the online name; for a private room also ID, password and save ID.
	 */
	@Override
	void start() {
		main.context.handler.post(() -> {
			if (stopFlg) {
				return;
			}
			final NetOnlineServicePrivate account = main.onlinePrivate;
			final boolean privateRoom = (opponent == GameSettings.OPPONENT_ONLINE_PRIVATE);
			LinearLayout layout = new LinearLayout(main.context);
			layout.setOrientation(LinearLayout.VERTICAL);
			final EditText name = addField(layout, R.string.online_name, main.settings.getOnlineName(), false);
			// Public play: the name only
			final EditText id = privateRoom ? addField(layout, R.string.online_id, account.userID, false) : null;
			final EditText password = privateRoom ? addField(layout, R.string.online_password, account.userPassword, true) : null;
			final CheckBox saveId = new CheckBox(main.context);
			saveId.setText(R.string.online_save_id);
			saveId.setChecked(account.saveId);
			if (privateRoom) layout.addView(saveId);
			showDialog(newDialog().setView(layout).setNegativeButton(R.string.str_cancel, (d, w) -> cancel())
					.setPositiveButton(R.string.str_ok, (d, w) -> {
						dialog = null;
						String online = name.getText().toString();
						main.settings.setOnlineName(online);
						PreferenceManager.getDefaultSharedPreferences(main.context).edit().putString("online_name", online).apply();
						String command = "public\t" + GameSettings.ONLINE_GAME_NAME;
						if (privateRoom) {
							account.userID = id.getText().toString();
							account.userPassword = password.getText().toString();
							account.saveId = saveId.isChecked();
							command = account.getRoomCommand();
						}
						enter(command);
					}));
		});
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
	 * Connects to the server and enters the room; the player waits (cancelable) until the server
	 * pairs it.
	 */
	void enter(String command) {
		showDialog(newDialog().setMessage(R.string.online_waiting).setNegativeButton(R.string.str_cancel, (d, w) -> cancel()));
		connect(() -> {
			Socket s = new Socket();
			keep(s);
			s.connect(getServerAddress(main.context), CONNECT_TIMEOUT);
			line = new OnlineLine(s.getInputStream(), s.getOutputStream());
			line.write(command);
		});
	}

	/**
	 * NetLine that takes the server's own lines out (reader thread) and reports a lost server.
	 */
	class OnlineLine extends NetLine {
		OnlineLine(InputStream in, OutputStream out) {
			super(in, out);
		}

		@Override
		void receive(String str) {
			lastReceived = System.currentTimeMillis();
			if (str.startsWith("msg\t")) {
				super.receive(str.substring(4));
			} else {
				post(() -> control(str));
			}
		}

		@Override
		void fail(IOException e) {
			super.fail(e);
			if (!stopFlg) {
				post(NetOnlineManager.this::lostServer);
			}
		}
	}

	void control(String str) {
		PanelView vPanel = main.vPanel;
		if (warningFlg) {
			warningFlg = false;
			vPanel.doNetOnlineChangeState(1);
		}
		if (str.startsWith("paired\t")) {
			connectionType = Integer.parseInt(str.substring(7));
			pairedFlg = true;
			closeDialog();
			main.context.handler.postDelayed(this::watch, WATCH_INTERVAL);
			vPanel.doNet();
		} else if (str.equals("next")) {
			nextReceived = true;
			if (nextSent) rematch();
		} else if (str.equals("end") || str.equals("lost")) {
			// The opponent left (end: on purpose)
			if (vPanel.netOnlineRematch) {
				vPanel.doNetOnlineChangeState(6);
				vPanel.setOnlineRematchCancel();
			} else {
				vPanel.doNetOnlineChangeState(3);
				vPanel.doNetOnlineDisconnect(1, str.equals("end") ? 1 : 0);
			}
		}
	}

	/**
	 * The connection to the server is lost: while waiting a message, once paired the disconnect.
	 */
	void lostServer() {
		if (pairedFlg) {
			main.vPanel.doNetOnlineDisconnect(0, 0);
		} else {
			closeDialog();
			main.vPanel.errorNet();
		}
	}

	/**
	 * Every WATCH_INTERVAL while the session lasts: the warning icon while the server is silent.
	 */
	void watch() {
		synchronized (main) {
			if (main.net != this || stopFlg) return;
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
	 * Runs r on the UI thread with main locked while this session lasts.
	 */
	void post(final Runnable r) {
		main.context.handler.post(() -> {
			synchronized (main) {
				if (main.net == this && !stopFlg) r.run();
			}
		});
	}

	@Override
	AlertDialog.Builder newDialog() {
		return new AlertDialog.Builder(main.context)
				.setTitle(opponent == GameSettings.OPPONENT_ONLINE_PRIVATE ? R.string.online_title_private : R.string.online_title_public);
	}

	@Override
	void write(String str) throws IOException {
		line.write("msg\t" + str);
	}

	/**
	 * Game end: asks for the rematch; it starts once the opponent asks too.
	 */
	@Override
	void next() {
		nextSent = true;
		try {
			line.write("next");
		} catch (IOException e) {
			// The loss is reported by the line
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
			line.write("end");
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
