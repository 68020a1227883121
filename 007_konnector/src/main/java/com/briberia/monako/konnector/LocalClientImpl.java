/*
 * Connects Java to a native library for a local client. init asks the native side for a ByteBuffer
 * of the requested size, zeroes it, writes a marker integer at offset 0, stores the listener and
 * returns the buffer. The static echoBytes entry point hands PCode byte arrays to that listener,
 * so until init has run they are dropped. notifyKXS and quit only forward to native methods. One
 * instance is created when the class loads and is shared through getInstance.
 */
package com.briberia.monako.konnector;

import com.briberia.commons.lang.NativeInfo;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalClientImpl implements LocalClient {

    private static final Log log;

    private ByteBuffer shm;

    /**
     * Receives the PCode bytes handed over by the native code.
     */
    private static PCodeListener pcodeListener = null;

    private static final int STIM_MAGIC_NUMBER = 0xFAB4FAB4;
    /**
     * A per-thread flag, so each thread calling echoBytes sets its context class loader once, on
     * its first call, and skips it afterwards.
     */
    private static ThreadLocal<Boolean> contextClassLoaderInitialized = new ThreadLocal<Boolean>() {
            protected Boolean initialValue() {
                return Boolean.FALSE;
            }
        };

    /**
     * Static initializers run in textual order, so this object exists before the library below is
     * loaded; the constructor calls no native method, so the order does not matter here.
     */
    private static LocalClientImpl instance = new LocalClientImpl();

    static {
        System.loadLibrary("Konnector");
        log = LogFactory.getLog(LocalClientImpl.class);
    }

    /* ================================================== 
     *  Native methods
     * ================================================== */
    private native Object initNativeWithSize(int bufferSize)
            throws OutOfMemoryError;

    private synchronized native void notifyNative();

    private native void quitNative();

    /* ================================================== 
     *  Methods
     * ================================================== */

    public static LocalClientImpl getInstance() {
        return instance;
    }

    public ByteBuffer init(PCodeListener pcodeListenerArg, int sharedMemoryBufferSize) {
        shm = (java.nio.ByteBuffer)initNativeWithSize(sharedMemoryBufferSize);

        // A null result means the native side produced no buffer; the process then exits with
        // status -1 instead of continuing without shared memory.
        if (shm == null) {
            log.error("Constructor: ByteBuffer NULL");
            System.exit(-1);
        }

        pcodeListener = pcodeListenerArg;
        
        log.info("ByteBuffer size = " + shm.capacity() + " Byte order = " + shm.order());

        // Absolute putInt steps through each 4-byte slot, e.g. capacity 16 clears offsets 0, 4, 8
        // and 12; the capacity must be a multiple of four or the last write runs past the end.
        int limit = shm.capacity();
        for (int i = 0; i < limit; i += 4) {
            shm.putInt(i, 0);
        }
        // Written after the clearing loop so it is not overwritten; absolute puts leave the buffer
        // position unchanged.
        shm.putInt(0, STIM_MAGIC_NUMBER);
        return shm;
    }

    public void notifyKXS() {
        notifyNative();
    }

    public final void quit() {
        quitNative();
    }

    /**
     * Called by the native code when the kernel wants to send the PCode to the
     * stim local process.
     * <p>
     * Dispatches the PCode command received as a byte array by calling the pcodeListener handler method.
     * 
     */
    public static void echoBytes(byte[] buf) {
        if (!contextClassLoaderInitialized.get().booleanValue()) {
            Thread.currentThread().setContextClassLoader(LocalClientImpl.class.getClassLoader());
            contextClassLoaderInitialized.set(Boolean.TRUE);
        }
        // Throwable is caught so a failing handler cannot propagate back to the caller of
        // echoBytes; the failure is only logged.
        try {
            if (pcodeListener != null) {
                pcodeListener.handle(buf);
            }
        } catch (Throwable ex) {
            log.warn("Failed to dispatch a PCode.", ex);
        }
    }

    /**
     * Simple test method: initializes the shared memory, prints any received
     * PCode, waits two seconds and quits.
     */
    public static void main(String[] args) {
        // Exercises init with a listener that prints each received byte, keeps the process alive
        // two seconds so PCodes can arrive, then calls quit.
        LocalClientImpl client = getInstance();
        ByteBuffer sharedMem = client.init(new PCodeListener() {
            public void handle(byte[] pcodeBytes) {
                System.out.print("Received PCode: ");
                for (byte pcodeByte : pcodeBytes) {
                    System.out.print(Byte.toString(pcodeByte) + " ");
                }
                System.out.println();
            }
        }, NativeInfo.getSharedMemoryBufferSize());
        System.out.println("Shared memory has capacity: " + sharedMem.capacity());

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        client.quit();
    }
}
