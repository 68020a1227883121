/*
 * Provides a konnector and local client backed by a heap ByteBuffer instead of native memory. init
 * stores the listener and the size; the buffer is allocated on the first getBuffer call, from
 * init, openImpl or waitRead, and reused afterwards. notifyKXS and waitRead hand off through a
 * pending flag under one lock, so a reader returns once per batch of signals. handlePCode passes
 * commands to the listener and logs anything it throws.
 */
package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Konnector that uses a plain byte array as buffer, as opposed to a mapped shared memory segment. 
 */
public class MemoryKonnector extends AbstractKonnector implements LocalClient {
    private static final Log log = LogFactory.getLog(MemoryKonnector.class);

    private static MemoryKonnector instance;
    private final static int STIM_MAGIC_NUMBER = 0xFAB4FAB4;
    
    private final Object waitReadlock = new Object();

    /**
     * Guarded by waitReadlock: set by notifyKXS, cleared by waitRead. Three notifies before one
     * wait still produce a single return.
     */
    private boolean dataPending;

    private ByteBuffer buffer;

    /**
     * Static, so every instance shares it and the most recent init replaces it.
     */
    private static PCodeListener pcodeListener;
    
    /**
     * Must be set by init before the first getBuffer; it has no effect once the buffer exists.
     */
    private int bufferSize;

    private MemoryKonnector() {}

    public static synchronized MemoryKonnector getInstance() {
        if (instance == null) {
            instance = new MemoryKonnector();
        }
        return instance;
    }

    @Override
    public ByteBuffer waitRead() {
        // Blocks until notifyKXS has signalled since the last return. A notify that comes
        // before the wait is remembered. An interrupt also returns the buffer.
        synchronized (waitReadlock) {
            try {
                while (!dataPending) {
                    waitReadlock.wait();
                }
            } catch (InterruptedException e) {
                log.warn("waitRead - wait interrupted.", e);
            }
            dataPending = false;
        }
        return getBuffer();
    }

    @Override
    ByteBuffer openImpl() {
        return getBuffer();
    }

    @Override
    void closeImpl() {
        // no-op
    }

    @Override
    boolean isBufferMappedToHardwareImpl() {
        return false;
    }


    public ByteBuffer init(PCodeListener pcodeListenerArg, int bufferSize) {
        MemoryKonnector.pcodeListener = pcodeListenerArg;
        this.bufferSize = bufferSize;
        return getBuffer();
    }

    public void handlePCode(byte[] byteCommand) {
        if (pcodeListener != null) {
            try {
                pcodeListener.handle(byteCommand);
            } catch (Throwable ex) {
                log.warn("Failed to dispatch a PCode.", ex);
            }
        }
    }

    public void notifyKXS() {
        synchronized(waitReadlock) {
            dataPending = true;
            // notifyAll wakes every waiting reader, but the first to take the lock clears the flag
            // and the rest go back to waiting.
            waitReadlock.notifyAll();
        }
    }

    public void quit() {
        // no-op
    }

    /**
     * Synchronized on this, separate from waitReadlock, so concurrent first calls allocate only
     * one buffer.
     */
    private synchronized ByteBuffer getBuffer() {
        if (this.buffer == null) {
            assert(bufferSize != 0) : "Invalid buffer size.";
            this.buffer = ByteBuffer.allocate(bufferSize);
            
            int limit = buffer.capacity();
            for (int i = 0; i < limit; i += 4) {
                buffer.putInt(i, 0);
            }
            buffer.putInt(0, STIM_MAGIC_NUMBER);
            
        }
        return this.buffer;
    }

}
