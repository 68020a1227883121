package com.briberia.monako.konnector;

import com.briberia.commons.lang.NativeInfo;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Specific implementation of the Konnector using native shared memory.
 *
 */
public final class KonnectorImpl extends AbstractKonnector implements Konnector, Runnable {

    static {
        // Loaded when the class initialises; if the library is missing, the class cannot be used.
        System.loadLibrary("Konnector");
    }

    private static Log log = LogFactory.getLog(KonnectorImpl.class);

    // open shared memory with the given size
    private native Object openNativeWithSize(int size) throws OutOfMemoryError;

    // open shared memory with the default size
    private native Object openNative() throws OutOfMemoryError;

    /**
     * Method waitReadNative returns a ByteBuffer if successful otherwise null.
     *
     * @return ByteBuffer
     */
    private native Object waitReadNative() throws Error;

    /**
     * Method closeNative.
     */
    private native void closeNative();

    /**
     * Method isBufferMappedToHardwareNative.
     */
    private native boolean isBufferMappedToHardwareNative() throws Error;

    /*
     * Default trace method.
     */
    public static void trace(String str) {

        if (log != null) {
            if (log.isInfoEnabled()) {
                log.info(str);
            }
        } else {
            System.out.println(str);
        }
    }



    @Override
    void closeImpl() {
        closeNative();
    }

    @Override
    boolean isBufferMappedToHardwareImpl() {
        return isBufferMappedToHardwareNative();
    }

    @Override
    ByteBuffer openImpl() {
        ByteBuffer buffer;
        // intercept the error thrown when the native library lacks this method
        try {
            // If the native library lacks the sized open, this throws UnsatisfiedLinkError and the
            // default-size open is used.
            buffer = (ByteBuffer) openNativeWithSize(NativeInfo.getSharedMemoryBufferSize());
        }
        catch (UnsatisfiedLinkError ex) {
            // fallback to the native method with no parameters
            buffer = (ByteBuffer) openNative();
        }
        return buffer;
    }

    @Override
    public ByteBuffer waitRead()
    {
        // A null result passes through, and run() skips it.
        return (ByteBuffer) waitReadNative();
    }

}
