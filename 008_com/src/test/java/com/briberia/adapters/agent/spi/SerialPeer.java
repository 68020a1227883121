package com.briberia.adapters.agent.spi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.RandomAccessFile;

/**
 * A serial line on this machine: a socat pseudo-terminal pair. The agent's side is named COM1 by
 * the RXTXBridgeDriver configuration file; the peer side is held open here.
 */
public final class SerialPeer {

	private final Process socat;
	public final File device;
	public final File conf;
	private final RandomAccessFile peer;
	private final FileInputStream in;

	public SerialPeer(File dir) throws Exception {
		device = new File(dir, "ttyAgent");
		File peerLink = new File(dir, "ttyPeer");
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + device, "pty,raw,echo=0,link=" + peerLink)
				.inheritIO().start();
		for (long end = System.currentTimeMillis() + 5000; !(device.exists() && peerLink.exists())
				&& System.currentTimeMillis() < end; Thread.sleep(50)) {
		}
		peer = new RandomAccessFile(peerLink, "rw");
		in = new FileInputStream(peer.getFD());
		conf = new File(dir, "serial.conf");
		FileWriter w = new FileWriter(conf);
		w.write("COM1=" + device.getPath() + "\n");
		w.close();
	}

	/** The launcher JVM arguments that make COM1 this line. */
	public String[] jvmArgs() {
		return new String[] { "-Dcom.briberia.comm.RXTXBridge.conf=" + conf.getPath(),
				"-Dgnu.io.rxtx.SerialPorts=" + device.getPath() };
	}

	public void write(byte[] bytes) throws Exception {
		peer.write(bytes);
	}

	/** The next n bytes the agent writes on the line, or fewer when they are not there in time. */
	public byte[] read(int n, long ms) throws Exception {
		byte[] bytes = new byte[n];
		int got = 0;
		for (long end = System.currentTimeMillis() + ms; got < n && System.currentTimeMillis() < end;) {
			if (in.available() > 0) {
				got += in.read(bytes, got, Math.min(n - got, in.available()));
			} else {
				Thread.sleep(20);
			}
		}
		return java.util.Arrays.copyOf(bytes, got);
	}

	public void close() throws Exception {
		in.close();
		peer.close();
		socat.destroy();
		socat.waitFor();
	}
}
