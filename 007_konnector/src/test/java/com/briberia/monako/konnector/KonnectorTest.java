/*
 * Five independent tests. Two take MemoryKonnector.getInstance() and check that a reader thread
 * gets the written page whether the notify comes after or before its read; one feeds
 * processClientStream whole and byte-by-byte streams; two build recording subclasses of
 * AbstractKonnector and AbstractKontroller to check open/close pairing and that close drains the
 * write queue.
 */
package com.briberia.monako.konnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The in-process Konnector the stimulator writes to, and the framing of the TCP 5113 Konnector.
 */
public class KonnectorTest {

    @Test
    public void memoryKonnectorWakesItsReaderWithTheWrittenBufferOnNotify() throws Exception {
        final MemoryKonnector konnector = MemoryKonnector.getInstance();
        ByteBuffer shared = konnector.init(null, 1024);
        // The read below must see this 42 at offset 8, so the reader's page carries what was
        // written into the buffer init returned.
        shared.putInt(8, 42);
        FutureTask<ByteBuffer> read = new FutureTask<ByteBuffer>(new Callable<ByteBuffer>() {
            public ByteBuffer call() {
                return konnector.waitRead();
            }
        });
        new Thread(read).start();
        // The reader may not be waiting yet, so notify is repeated every 50 ms, at most 50 times,
        // 2.5 s, until the task is done.
        for (int i = 0; i < 50 && !read.isDone(); i++) {
            Thread.sleep(50);
            konnector.notifyKXS();
        }
        ByteBuffer page = read.get(1, TimeUnit.SECONDS);
        assertEquals(42, page.getInt(8));
        assertEquals(0xFAB4FAB4, page.getInt(0));
    }

    @Test
    public void memoryKonnectorKeepsANotifyThatComesBeforeTheRead() throws Exception {
        final MemoryKonnector konnector = MemoryKonnector.getInstance();
        // init runs again on the same instance, and one notify is made before any read starts; the
        // read must still return within 2 s.
        konnector.init(null, 1024);
        konnector.notifyKXS();
        FutureTask<ByteBuffer> read = new FutureTask<ByteBuffer>(new Callable<ByteBuffer>() {
            public ByteBuffer call() {
                return konnector.waitRead();
            }
        });
        Thread reader = new Thread(read);
        // Daemon, so a read that never returns cannot keep the JVM alive after the failed get.
        reader.setDaemon(true);
        reader.start();
        assertEquals(0xFAB4FAB4, read.get(2, TimeUnit.SECONDS).getInt(0));
    }

    @Test
    public void remoteFramePutsEachChunkAtItsOffsetUntilAZeroLength() throws Exception {
        KonnectorRemoteImpl konnector = new KonnectorRemoteImpl("127.0.0.1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // No buffer-length prefix here: only chunk headers (length, then offset) and data. Length
        // 2 at offset 6 puts 1, 2 in bytes 6 and 7; length 1 at offset 0 puts 9 in byte 0; length
        // 0 ends the frame, giving [9, 0, 0, 0, 0, 0, 1, 2].
        out.writeInt(2);
        out.writeInt(6);
        out.write(new byte[] { 1, 2 });
        out.writeInt(1);
        out.writeInt(0);
        out.write(9);
        out.writeInt(0);
        out.writeInt(0);
        ByteBuffer frame = konnector.processClientStream(new ByteArrayInputStream(bytes.toByteArray()),
                ByteBuffer.allocate(8));
        assertEquals("[9, 0, 0, 0, 0, 0, 1, 2]", java.util.Arrays.toString(frame.array()));

        // the network may hand over each header in pieces
        final byte[] split = bytes.toByteArray();
        // read(byte[], int, int) is capped at one byte per call, so each 4-byte header comes in
        // four reads; the frame must match the first one.
        frame = konnector.processClientStream(new InputStream() {
            int next = 0;

            public int read() {
                return next < split.length ? split[next++] & 0xff : -1;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        }, ByteBuffer.allocate(8));
        assertEquals("[9, 0, 0, 0, 0, 0, 1, 2]", java.util.Arrays.toString(frame.array()));

        bytes.reset();
        // A chunk of 4 bytes at offset 6 needs bytes 6 to 9, past the 8-byte buffer, which must
        // raise IOException.
        out.writeInt(4);
        out.writeInt(6);
        out.write(new byte[4]);
        try {
            konnector.processClientStream(new ByteArrayInputStream(bytes.toByteArray()), ByteBuffer.allocate(8));
            fail("a chunk past the buffer end");
        } catch (IOException e) {
            // expected
        }
    }

    @Test
    public void twoKonnectorsEachOpenAndCloseTheirOwnDevice() throws Exception {
        final List<String> events = new ArrayList<String>();
        // Each instance logs its own name to the shared events list, so the expected string proves
        // which object's hooks ran and in what order.
        AbstractKonnector[] konnectors = new AbstractKonnector[2];
        AbstractKontroller[] kontrollers = new AbstractKontroller[2];
        for (int i = 0; i < 2; i++) {
            final String name = "" + i;
            konnectors[i] = new AbstractKonnector() {
                public ByteBuffer waitRead() {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                    }
                    return ByteBuffer.allocate(4);
                }

                ByteBuffer openImpl() {
                    events.add("open konnector " + name);
                    return ByteBuffer.allocate(4);
                }

                void closeImpl() {
                    events.add("close konnector " + name);
                }

                boolean isBufferMappedToHardwareImpl() {
                    return false;
                }
            };
            kontrollers[i] = new AbstractKontroller() {
                protected void openWriter() {
                    events.add("open kontroller " + name);
                }

                protected void write(int length, byte[] buffer) {
                }

                protected void closeWriter() {
                    events.add("close kontroller " + name);
                }

                protected boolean isWriterMappedToHardware() {
                    return true;
                }
            };
        }
        // Both pairs are opened before either is closed; each open and close must reach only its
        // own instance's hooks, once.
        for (int i = 0; i < 2; i++) {
            konnectors[i].open();
            kontrollers[i].open();
        }
        for (int i = 0; i < 2; i++) {
            konnectors[i].close();
            kontrollers[i].close();
        }
        assertEquals("[open konnector 0, open kontroller 0, open konnector 1, open kontroller 1, close konnector 0,"
                + " close kontroller 0, close konnector 1, close kontroller 1]", events.toString());
    }

    @Test
    public void closingAKontrollerWritesEveryQueuedMessageFirst() throws Exception {
        final List<Integer> written = new ArrayList<Integer>();
        AbstractKontroller kontroller = new AbstractKontroller() {
            protected boolean isSingleInstance() {
                return false;
            }

            protected void openWriter() {
            }

            protected void write(int length, byte[] buffer) {
                // Busy-waits 50 ms per buffer, so three buffers need about 150 ms, far more than
                // the 20 ms the test waits before closing.
                long end = System.nanoTime() + 50000000L;
                while (System.nanoTime() < end) {
                    // a slow device
                }
                written.add(Integer.valueOf(buffer[0]));
            }

            protected void closeWriter() {
            }

            protected boolean isWriterMappedToHardware() {
                return true;
            }
        };
        kontroller.open();
        for (int i = 1; i <= 3; i++)
            kontroller.write(ByteBuffer.wrap(new byte[] { (byte) i }));
        // After 20 ms at most the first write is under way; close must still let all three
        // through, in order, before it returns, or the assert sees fewer.
        Thread.sleep(20);
        kontroller.close();
        assertEquals("[1, 2, 3]", written.toString());
    }
}
