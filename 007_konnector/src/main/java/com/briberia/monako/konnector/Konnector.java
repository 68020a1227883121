package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

/***************************************************************************
 * Description:
 * The Konnector class handles read messages from Kontol board or any other
 * external device. The konnector creates a thread to listen and read
 * messages in an asynchronous way.
 *
 */
public interface Konnector {

    /**
     * Method open.
     *
     * @return a DirectByteBuffer if successful, null otherwise
     *
     * @throws KonnectorException
     *             if internal error occurred.
     */
    public ByteBuffer open() throws KonnectorException;

    /**
     * Method getFrameModelId.
     *
     * @return int The Frame Model Id to be used to be able to understand the byte buffer
     */
    public int getFrameModelId();

    /**
     * Method registerCallback.
     *
     * @param listener
     */
    public void registerCallback(KonnectorListener listener);

    /**
     * Method unregisterCallback.
     *
     * @param listener
     */
    public void unregisterCallback(KonnectorListener listener);

    /**
     * Method close.
     */
    public void close();

    /**
     * Method isSimulated returns true if this device is
     * a simulator or emulator, otherwise returns false if this device is physical hardware.
     * @return boolean
     */
    public boolean isSimulated() throws IllegalStateException;

    /**
     * Method dumpBuffer.
     * Simply dump a snapshot puffer and write the contents to file.
     * @param aFile String File name to be used to save the buffer.
     * @throws KonnectorException
     */
    public void dumpBuffer(String aFile) throws KonnectorException;

    /**
     * Method multiDumpBuffer.
     * Simply dump a snapshot puffer and write the contents to file.
     * @param aFile String File name to be used to save the buffer.
     * @throws KonnectorException
     */
    public void multiDumpBuffer(String aFile, int numberOfFrames) throws KonnectorException;
}
