package com.briberia.monako.stimulator.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.konnector.KonnectorListener;
import com.briberia.monako.konnector.MemoryKonnector;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The snapshot tools as their users run them: FrameCompare names the data that differ between two
 * captured frames, and UpdateRemote replays a capture to a viewer's Konnector over TCP 5113.
 */
public class SnapToolsTest {

	/** frame_2_0_0: slot 1 cardPresent at 0x10, the card's serialNumber#part1 (short) at 0x100 */
	private static final int PRESENT = 0x10, SERIAL = 0x100, SIZE = 1024;

	/** Writes a capture: per frame a 32-byte header (sequence, length at 8, native order) and the buffer. */
	private static File capture(byte[]... frames) throws Exception {
		File f = File.createTempFile("snap", ".bin");
		FileOutputStream out = new FileOutputStream(f);
		for (int i = 0; i < frames.length; i++) {
			ByteBuffer header = ByteBuffer.allocate(SnapFrame.BUFFER_START_OFFSET).order(ByteOrder.nativeOrder());
			header.putInt(0, i).putInt(8, frames[i].length);
			out.write(header.array());
			out.write(frames[i]);
		}
		out.close();
		return f;
	}

	private static byte[] frame(int present, int serial) {
		ByteBuffer b = ByteBuffer.allocate(SIZE);
		b.putInt(0, 0xCAFECAFE).put(PRESENT, (byte) present).putShort(SERIAL, (short) serial);
		return b.array();
	}

	@Test
	public void frameCompareNamesTheDataThatDiffer() throws Exception {
		File snap = capture(frame(0, 0), frame(1, 7));
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"),
				"-Dcom.briberia.monako.konnector.KonnectorImpl=" + MemoryKonnector.class.getName(),
				FrameCompare.class.getName(), snap.getPath()).redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(output, 0, p.waitFor());
		assertTrue(output, output.contains("Offset 0x10 values: 0 1 miranda.monako.daq://local/data/master/0#cardPresent"));
		assertTrue(output, output.contains(
				"Offset 0x100 values (short): 0 7 miranda.monako.daq://local/data/master/0/card/serialNumber#part1"));
	}

	@Test
	public void frameCompareGoesOnPastDifferencesNoDataCovers() throws Exception {
		byte[] second = frame(0, 7);
		second[PRESENT + 1] = 1; // after the byte cardPresent
		second[SERIAL + 12] = 1; // after the short cardUpdateState#secondUpdateStatus
		File snap = capture(frame(0, 0), second);
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"),
				"-Dcom.briberia.monako.konnector.KonnectorImpl=" + MemoryKonnector.class.getName(),
				FrameCompare.class.getName(), snap.getPath()).redirectErrorStream(true).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) { // a failed comparison leaves the stimulator running
			p.destroy();
			throw new AssertionError("FrameCompare did not end");
		}
		String output = new String(p.getInputStream().readAllBytes());
		assertEquals(output, 0, p.exitValue());
		assertTrue(output, output.contains(
				"Offset 0x100 values (short): 0 7 miranda.monako.daq://local/data/master/0/card/serialNumber#part1"));
	}

	@Test
	public void updateRemoteSendsTheWholeBufferThenChunksAtTheirOffset() throws Exception {
		// the viewer: a remote Konnector waiting on TCP 5113
		System.setProperty("com.briberia.monako.konnector.useRemoteConector", "1");
		final Konnector viewer = KonnectorFactoryImpl.getKonnector();
		final BlockingQueue<byte[]> received = new LinkedBlockingQueue<byte[]>();
		Thread open = new Thread() {
			public void run() {
				try {
					viewer.open();
					viewer.registerCallback(new KonnectorListener() {
						public void handle(ByteBuffer buffer) {
							byte[] copy = new byte[buffer.capacity()];
							ByteBuffer all = buffer.duplicate();
							all.clear();
							all.get(copy);
							received.add(copy);
						}
					});
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		open.start();

		// the first frame goes whole; the next ones only as the 2 bytes at the serial number
		byte[] second = frame(0, 7);
		second[PRESENT + 1] = 9;
		final File snap = capture(frame(1, 5), second);
		Thread replay = new Thread() {
			public void run() {
				try {
					UpdateRemote.main(new String[] { "-f", snap.getPath(), "-r", "127.0.0.1", "-o", "" + SERIAL, "-l", "2" });
				} catch (Exception e) {
					// the replay ends with the test's JVM
				}
			}
		};
		replay.setDaemon(true);
		replay.start();
		open.join(10000);

		for (long end = System.currentTimeMillis() + 5000;; ) {
			ByteBuffer b = ByteBuffer.wrap(received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS));
			if (b.getShort(SERIAL) == 7) {
				assertEquals(0xCAFECAFE, b.getInt(0));
				assertEquals("outside the chunk, the first frame stays", 1, b.get(PRESENT));
				assertEquals(0, b.get(PRESENT + 1));
				return;
			}
		}
	}
}
