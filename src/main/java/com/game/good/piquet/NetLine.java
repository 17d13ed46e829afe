package com.game.good.piquet;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Messages as lines of text over any pair of streams (a TCP socket, a Bluetooth socket, a socket
 * to a relay server). One thread queues the lines that arrive and another sends the queued ones,
 * so neither read nor write waits on the network (no network I/O on the UI thread). Once the peer
 * has closed or an I/O error has happened, read (after the lines that came before) and write
 * throw that IOException.
 */
class NetLine {
	final InputStream in;
	final OutputStream out;
	final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
	final LinkedBlockingQueue<String> sending = new LinkedBlockingQueue<>();
	final Thread writer;
	volatile IOException error;

	NetLine(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
		Thread reader = new Thread(this::readLoop, "NetLineRead");
		writer = new Thread(this::writeLoop, "NetLineWrite");
		reader.setDaemon(true);
		writer.setDaemon(true);
		reader.start();
		writer.start();
	}

	void readLoop() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String str;
			while ((str = br.readLine()) != null) {
				receive(str);
			}
			fail(new EOFException("closed by the peer"));
		} catch (IOException e) {
			fail(e);
		}
	}

	/**
	 * A line has arrived (reader thread): queued for read.
	 */
	void receive(String str) {
		received.add(str);
	}

	void writeLoop() {
		try {
			Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
			while (true) {
				w.write(sending.take() + "\n");
				w.flush();
			}
		} catch (IOException e) {
			fail(e);
		} catch (InterruptedException e) {
			// closed
		}
	}

	void fail(IOException e) {
		if (error == null) {
			error = e;
		}
	}

	/**
	 * The next line, or null while none has arrived. Never blocks.
	 */
	String read() throws IOException {
		// The error is taken first: every line read before it is already queued
		IOException e = error;
		String str = received.poll();
		if (str == null && e != null) {
			throw e;
		}
		return str;
	}

	/**
	 * Queues one line (no newline inside) to be sent.
	 */
	void write(String str) throws IOException {
		if (error != null) {
			throw error;
		}
		sending.add(str);
	}

	/**
	 * Closes both streams; the raw streams, so a reader blocked in readLine does not hold it up.
	 */
	void close() {
		fail(new IOException("connection closed"));
		writer.interrupt();
		try {
			in.close();
		} catch (IOException e) {
		}
		try {
			out.close();
		} catch (IOException e) {
		}
	}
}
