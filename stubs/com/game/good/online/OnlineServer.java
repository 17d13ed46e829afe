package com.game.good.online;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the game's online server, which is not rebuilt here: small and own code, a plain
 * TCP server (one thread per client) that pairs two players and relays their lines.
 *
 * Start: java stubs/com/game/good/online/OnlineServer.java [port [address]]
 * (port 14438 and address 127.0.0.1 by default).
 *
 * Protocol: one line of UTF-8 text per message, fields separated by tabs.
 * Before pairing the client sends
 *   count	game                      answer: count	n (rooms of that game with a player waiting)
 *   private	game	id	password     answer: wait, then paired	0 or 1 once the other player comes
 *   public	game                      answer: same; the first two players waiting are paired
 * A private room pairs the two players who give the same id and password. Side 0 is the player
 * who waited, side 1 the one who joined. Once paired the client sends
 *   msg	line    the game's line; the partner gets it as it is
 *   next        rematch wanted; passed on to the partner
 *   end         leaving; passed on to the partner and the pair is dissolved
 * and the server sends ping every PING_INTERVAL ms, and lost when the partner's connection drops.
 */
public class OnlineServer {
	public static final int DEFAULT_PORT = 14438;
	static final int PING_INTERVAL = 5000;

	ServerSocket serverSocket;
	Thread acceptThread;
	Timer pingTimer;
	// Room key -> the player waiting in it
	final Map<String, Client> rooms = new HashMap<>();
	final List<Client> clients = new ArrayList<>();

	/** One connected player. */
	static class Client {
		Socket socket;
		BufferedReader in;
		Writer out;
		// Room key while waiting, else null
		String key;
		String game;
		Client partner;

		void send(String line) {
			try {
				out.write(line + "\n");
				out.flush();
			} catch (IOException e) {
				// The reader thread of this client sees the closed connection
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String address = (args.length > 1) ? args[1] : "127.0.0.1";
		OnlineServer server = new OnlineServer();
		server.start(address, port);
		System.out.println("Online server stand-in on " + address + ":" + server.getPort());
		server.acceptThread.join();
	}

	/**
	 * Listens on address:port (port 0: a free one) and accepts players on a daemon thread.
	 */
	public void start(String address, int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName(address));
		acceptThread = new Thread(this::acceptLoop, "OnlineServer");
		acceptThread.setDaemon(true);
		acceptThread.start();
		pingTimer = new Timer("OnlineServerPing", true);
		pingTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				ping();
			}
		}, PING_INTERVAL, PING_INTERVAL);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Closes the server and every connection.
	 */
	public void stop() {
		pingTimer.cancel();
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		synchronized (this) {
			for (Client c : clients) {
				close(c);
			}
		}
	}

	void acceptLoop() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				Client c = new Client();
				c.socket = socket;
				c.in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				c.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				synchronized (this) {
					clients.add(c);
				}
				Thread t = new Thread(() -> serve(c), "OnlineServerClient");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// Closed by stop()
		}
	}

	/**
	 * Reads the lines of one player until the connection closes.
	 */
	void serve(Client c) {
		try {
			String line;
			while ((line = c.in.readLine()) != null) {
				synchronized (this) {
					if (c.partner != null) {
						relay(c, line);
					} else {
						command(c, line.split("\t", -1));
					}
				}
			}
		} catch (IOException e) {
			// Connection lost
		}
		synchronized (this) {
			leave(c);
		}
	}

	void command(Client c, String[] f) {
		if (f[0].equals("count") && f.length == 2) {
			int n = 0;
			for (Client w : rooms.values()) {
				if (w.game.equals(f[1])) n++;
			}
			c.send("count\t" + n);
		} else if ((f[0].equals("private") && f.length == 4) || (f[0].equals("public") && f.length == 2)) {
			if (c.key != null) return;
			String key = String.join("\t", f);
			Client w = rooms.remove(key);
			if (w == null) {
				c.key = key;
				c.game = f[1];
				rooms.put(key, c);
				c.send("wait");
				return;
			}
			w.key = null;
			w.partner = c;
			c.partner = w;
			w.send("paired\t0");
			c.send("paired\t1");
		}
	}

	void relay(Client c, String line) {
		if (line.startsWith("msg\t") || line.equals("next")) {
			c.partner.send(line);
		} else if (line.equals("end")) {
			c.partner.send("end");
			c.partner.partner = null;
			c.partner = null;
		}
	}

	void leave(Client c) {
		if (c.key != null && rooms.get(c.key) == c) {
			rooms.remove(c.key);
		}
		if (c.partner != null) {
			c.partner.send("lost");
			c.partner.partner = null;
			c.partner = null;
		}
		clients.remove(c);
		close(c);
	}

	void close(Client c) {
		try {
			c.socket.close();
		} catch (IOException e) {
		}
	}

	synchronized void ping() {
		for (Client c : clients) {
			if (c.partner != null) c.send("ping");
		}
	}
}
