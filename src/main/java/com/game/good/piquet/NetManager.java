package com.game.good.piquet;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.UUID;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.EditText;

/**
 * Network session of main.net (null while no net game runs): one line of text per message
 * between the two players. For Bluetooth (RFCOMM) and TCP/IP it also opens the connection: the
 * user hosts or joins; the host waits (cancelable) for the other player, the joiner picks a paired
 * device or types the host's address. Once connected the panel's doNet() starts the handshake.
 * The lines travel over NetLine, which takes any pair of streams.
 */
class NetManager {
	/** Service record of the game's RFCOMM channel. */
	static final UUID BT_UUID = UUID.fromString("5d0c6e2a-8f3b-4c71-9a2e-4b7f1c90d3e6");
	/** How long a joiner tries to reach the host (ms). */
	static final int CONNECT_TIMEOUT = 10000;
	/** How long the connection waits for Bluetooth to come on (ms). */
	static final int BT_ON_TIMEOUT = 10000;

	interface Task {
		void run() throws IOException;
	}

	Main main;
	/** GameSettings.OPPONENT_BLUETOOTH or OPPONENT_TCPIP. */
	int opponent;
	/** 0 host, 1 join. */
	int connectionType;
	volatile NetLine line;
	/** What releaseConnection closes: the listening socket while the host waits, then the socket. */
	volatile Closeable closeable;
	volatile Thread thread;
	/** The dialog on screen (UI thread). */
	AlertDialog dialog;
	EditText editAddress;
	/** Set by releaseConnection; a connection made later is dropped. */
	volatile boolean stopFlg;

	NetManager(Main main) {
		this.main = main;
		this.opponent = main.settings.getOpponent();
	}

	/**
	 * Opens the first dialog: host or join.
	 */
	void start() {
		main.context.handler.post(() -> {
			if (stopFlg) {
				return;
			}
			CharSequence[] items = { getString(R.string.net_host), getString(R.string.net_join) };
			showDialog(newDialog().setItems(items, (d, which) -> {
				dialog = null;
				if (which == 0) {
					host();
				} else {
					join();
				}
			}));
		});
	}

	void host() {
		connectionType = 0;
		if (opponent == GameSettings.OPPONENT_BLUETOOTH) {
			BluetoothAdapter adapter = getBluetoothAdapter();
			if (adapter == null) {
				return;
			}
			int duration = main.settings.getDiscoverableDuration();
			if (duration > 0) {
				main.context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
						.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration));
			}
			showDialog(newDialog().setMessage(R.string.net_msg_wait).setNegativeButton(R.string.str_cancel, (d, w) -> cancel()));
			connect(() -> {
				waitBluetoothOn(adapter);
				BluetoothServerSocket ss = adapter.listenUsingRfcommWithServiceRecord(GameSettings.APPLICATION_NAME, BT_UUID);
				keep(ss);
				BluetoothSocket s = ss.accept();
				ss.close();
				keep(s);
				connected(s.getInputStream(), s.getOutputStream());
			});
		} else {
			int port = main.settings.getPort();
			String msg = getString(R.string.net_msg_wait_tcp).replace("#address#", getLocalAddress())
					.replace("#port#", String.valueOf(port));
			showDialog(newDialog().setMessage(msg).setNegativeButton(R.string.str_cancel, (d, w) -> cancel()));
			connect(() -> {
				ServerSocket ss = new ServerSocket(port);
				keep(ss);
				Socket s = ss.accept();
				ss.close();
				keep(s);
				connected(s.getInputStream(), s.getOutputStream());
			});
		}
	}

	void join() {
		connectionType = 1;
		if (opponent == GameSettings.OPPONENT_BLUETOOTH) {
			BluetoothAdapter adapter = getBluetoothAdapter();
			if (adapter == null) {
				return;
			}
			BluetoothDevice[] devices = adapter.getBondedDevices().toArray(new BluetoothDevice[0]);
			if (devices.length == 0) {
				failStart(R.string.net_msg_bt_device);
				return;
			}
			CharSequence[] items = new CharSequence[devices.length];
			for (int i = 0; i < devices.length; i++) {
				items[i] = devices[i].getName() + "\n" + devices[i].getAddress();
			}
			showDialog(newDialog().setTitle(R.string.net_join).setItems(items, (d, which) -> {
				dialog = null;
				connect(() -> {
					waitBluetoothOn(adapter);
					adapter.cancelDiscovery();
					BluetoothSocket s = devices[which].createRfcommSocketToServiceRecord(BT_UUID);
					keep(s);
					s.connect();
					connected(s.getInputStream(), s.getOutputStream());
				});
			}));
		} else {
			int port = main.settings.getPort();
			editAddress = new EditText(main.context);
			editAddress.setHint(R.string.net_address);
			editAddress.setSingleLine();
			showDialog(newDialog().setTitle(R.string.net_join).setView(editAddress)
					.setPositiveButton(R.string.str_ok, (d, w) -> {
						dialog = null;
						String address = editAddress.getText().toString().trim();
						connect(() -> {
							Socket s = new Socket();
							keep(s);
							s.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
							connected(s.getInputStream(), s.getOutputStream());
						});
					})
					.setNegativeButton(R.string.str_cancel, (d, w) -> cancel()));
		}
	}

	/**
	 * Runs the connecting task on its own thread; a failure ends in the panel's errorNet.
	 */
	void connect(Task task) {
		thread = new Thread(() -> {
			try {
				task.run();
			} catch (IOException | SecurityException | IllegalArgumentException e) {
				if (!stopFlg) {
					closeDialog();
					synchronized (main) {
						main.vPanel.errorNet();
					}
				}
			}
		}, "NetConnect");
		thread.start();
	}

	/**
	 * Keeps c for releaseConnection to close; closes it at once when the session is over already.
	 */
	synchronized void keep(Closeable c) throws IOException {
		closeable = c;
		if (stopFlg) {
			c.close();
			throw new IOException("released");
		}
	}

	/**
	 * Connected: the lines start and the panel starts the session (state 10).
	 */
	void connected(InputStream in, OutputStream out) throws IOException {
		synchronized (main) {
			if (stopFlg) {
				throw new IOException("released");
			}
			line = new NetLine(in, out);
			closeDialog();
			main.vPanel.doNet();
		}
	}

	/**
	 * The adapter when the permissions are granted and it is on or turning on (turning-on
	 * setting); else null, after telling the user and going back to idle.
	 */
	BluetoothAdapter getBluetoothAdapter() {
		if (Build.VERSION.SDK_INT >= 31) {
			String[] permissions = { Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE };
			for (String p : permissions) {
				if (main.context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
					main.context.requestPermissions(permissions, 0);
					failStart(R.string.net_msg_bt_permission);
					return null;
				}
			}
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || (!adapter.isEnabled() && !(main.settings.getTurningOn() && adapter.enable()))) {
			failStart(R.string.net_msg_bt_off);
			return null;
		}
		return adapter;
	}

	/**
	 * Waits until a Bluetooth being turned on is on.
	 */
	void waitBluetoothOn(BluetoothAdapter adapter) throws IOException {
		for (int t = 0; !adapter.isEnabled(); t += 100) {
			if (t >= BT_ON_TIMEOUT) {
				throw new IOException("Bluetooth is off");
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
	}

	/**
	 * The host's IPv4 addresses, for the joiner to type.
	 */
	String getLocalAddress() {
		StringBuilder sb = new StringBuilder();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
						sb.append(sb.length() > 0 ? ", " : "").append(a.getHostAddress());
					}
				}
			}
		} catch (IOException e) {
			// none shown
		}
		return sb.toString();
	}

	AlertDialog.Builder newDialog() {
		return new AlertDialog.Builder(main.context)
				.setTitle(opponent == GameSettings.OPPONENT_BLUETOOTH ? R.string.bt_title : R.string.tcp_title);
	}

	/**
	 * Shows the dialog; the back key cancels the session like the Cancel button.
	 */
	void showDialog(AlertDialog.Builder builder) {
		dialog = builder.setOnCancelListener(d -> cancel()).show();
	}

	String getString(int resId) {
		return main.context.getString(resId);
	}

	void failStart(int resId) {
		main.vPanel.showToast(resId);
		cancel();
	}

	/**
	 * The user gave up: no session, the table goes back to idle.
	 */
	void cancel() {
		stop();
		synchronized (main) {
			main.vPanel.state = 0;
		}
		main.vPanel.drawView();
	}

	/**
	 * Returns the next message, or null if none has arrived yet. Never blocks.
	 */
	String read() throws IOException {
		return line.read();
	}

	/**
	 * Sends one message. The text has no newline.
	 */
	void write(String str) throws IOException {
		line.write(str);
	}

	/**
	 * Returns 0 on the server (host) side, another value on the client side.
	 */
	int getConnectionType() throws IOException {
		return connectionType;
	}

	/**
	 * Returns true if the server holds a suspended net game to resume: a saved hosted net game
	 * (GameSave, netSaveFlg) that was restored and is being played.
	 */
	boolean checkResume() throws IOException {
		return connectionType == 0 && main.save.existData() && main.vPanel.netSaveFlg && main.engine.getPlaying();
	}

	/**
	 * Tells the user that the handshake has finished and a new game starts.
	 */
	void showConnected() throws IOException {
		main.vPanel.showToast(R.string.net_msg_connected);
	}

	/**
	 * Closes the connection dialog if it is showing.
	 */
	void closeDialog() {
		main.context.handler.post(() -> {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		});
	}

	/**
	 * Closes the connection, or stops waiting for one.
	 */
	void releaseConnection() {
		Closeable c;
		synchronized (this) {
			stopFlg = true;
			c = closeable;
		}
		if (line != null) {
			line.close();
		}
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// closed anyway
			}
		}
		// A Bluetooth accept or connect may not end on close
		if (thread != null) {
			thread.interrupt();
		}
	}

	/**
	 * Stops the session before the opponent is changed.
	 */
	void stop() {
		closeDialog();
		releaseConnection();
	}

	/**
	 * Online: goes on to the rematch after a game end.
	 */
	void next() {
	}

	/**
	 * Online: ends the session when the rematch is cancelled.
	 */
	void end() {
	}

	/**
	 * Online: changes the session state (4 = the rematch has started at the cut).
	 */
	void changeState(int state) {
	}
}
