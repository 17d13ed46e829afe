package com.game.good.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the radio link between two Bluetooth devices. It is NOT Bluetooth, which is not
 * rebuilt here: Robolectric's ShadowBluetoothSocket gives each socket its own pipes (what the
 * socket writes comes out of a sink, what it reads goes into a feeder) and joins no two devices.
 * This copies what one socket writes into the other socket's input, both ways, on two daemon
 * threads; when one side closes, the other reads the end.
 */
public class BluetoothLinkStandIn {
	public BluetoothLinkStandIn(InputStream sinkA, OutputStream feederA, InputStream sinkB, OutputStream feederB) {
		pipe(sinkA, feederB);
		pipe(sinkB, feederA);
	}

	static void pipe(InputStream from, OutputStream to) {
		Thread t = new Thread(() -> {
			byte[] buf = new byte[1024];
			try {
				int n;
				while ((n = from.read(buf)) > 0) {
					to.write(buf, 0, n);
					to.flush();
				}
			} catch (IOException e) {
				// link down
			}
			try {
				to.close();
			} catch (IOException e) {
				// closed anyway
			}
		}, "BluetoothLinkStandIn");
		t.setDaemon(true);
		t.start();
	}
}
