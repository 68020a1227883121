package com.briberia.monako.konnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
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
        shared.putInt(8, 42);
        FutureTask<ByteBuffer> read = new FutureTask<ByteBuffer>(new Callable<ByteBuffer>() {
            public ByteBuffer call() {
                return konnector.waitRead();
            }
        });
        new Thread(read).start();
        for (int i = 0; i < 50 && !read.isDone(); i++) {
            Thread.sleep(50);
            konnector.notifyKXS();
        }
        ByteBuffer page = read.get(1, TimeUnit.SECONDS);
        assertEquals(42, page.getInt(8));
        assertEquals(0xFAB4FAB4, page.getInt(0));
    }

    @Test
    public void remoteFramePutsEachChunkAtItsOffsetUntilAZeroLength() throws Exception {
        KonnectorRemoteImpl konnector = new KonnectorRemoteImpl("127.0.0.1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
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

        bytes.reset();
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
}
