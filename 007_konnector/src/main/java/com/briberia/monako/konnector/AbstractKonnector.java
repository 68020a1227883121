/*
 * Reads pages from a device through subclass hooks and passes each one to registered listeners on
 * a dedicated wait thread. open() sizes a heap reference buffer from the device buffer and starts
 * that thread; close() clears waitThread, joins the thread, then drops the listeners and calls
 * closeImpl(). Dump requests and the wait thread share snapFile, snapFileCount, currentSnapCount
 * and dBuffers, and hand off through this object's monitor. When the watchdog system property is
 * set, every opened instance is registered with a shared HashsetWatchDog, which reads
 * lastWakeupTime and calls timeoutCallback() on a stall.
 */
package com.briberia.monako.konnector;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.timer.AtomicCaller;
import com.briberia.commons.timer.HashsetWatchDog;
import com.briberia.monako.konnector.fifo.FifoPacket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Reference-counted reader: the first open() of an instance opens its device and starts its wait
 * thread, and only the close() that balances its last open stops it. The wait thread then hands
 * every page it reads to the registered listeners.
 */
public abstract class AbstractKonnector implements AtomicCaller, Konnector, Runnable {

    private static Log log = LogFactory.getLog(AbstractKonnector.class);

    // Logger pointer used for timer callbacks, used for logging at preset level for dumping thread stack
    private static Logger logWatchDog = Logger.getLogger("com.briberia.monako.konnector.AbstractKonnector.WatchDogTimer");

    // Watchdog keeping the reference for each open konnector instance
    private static HashsetWatchDog<AbstractKonnector> konnectorInstances = null;

    /**
     * Records the step the instance was last in, so timeoutCallback() can report where the wait
     * thread stalled.
     */
    enum KonnectorStatus {construct, open, starting, stopping, closing, waitForWakeup, bufferReadness, copyBuffer, listenerCallback, compareBuffer}

    KonnectorStatus konnectorStatus = KonnectorStatus.construct;

    // Frame buffer model selector
    public static final String FRAME_MODEL_ID_KEY = "com.briberia.monako.konnector.FrameModelId";

    /**
     * When this property is true, each page is copied before the listeners run and compared
     * afterwards, and every byte that differs is logged.
     */
    private static final String CHECK_FOR_MODIFIED_BUFFER_KEY = "com.briberia.monako.konnector.checkForModifiedBuffer";

    static {
        // The watchdog is created only when this property is true; otherwise konnectorInstances
        // stays null and each watchdog step below is skipped. The timeout defaults to 90.
        boolean isWatchDog = Boolean.getBoolean("com.briberia.monako.konnector.AbstractKonnector.activeDecoderWatchDog");
        if (isWatchDog) {
            Integer timeOut = Integer.getInteger("com.briberia.monako.konnector.AbstractKonnector.watchDogTimeout", 90);
            konnectorInstances = new HashsetWatchDog<AbstractKonnector>(timeOut, 30, "Local Konnector WatchDog Race Condition");
            // At ERROR, timeoutCallback() writes no thread dump; a dump happens only once this
            // logger has been set to DEBUG.
            logWatchDog.setLevel(Level.ERROR);
        }
    }

    /**
     * Null before the first open and after the last close, so listeners registered in those
     * windows are dropped.
     */
    private List<KonnectorListener> callbacks = null;
    /**
     * Also the stop signal: run() loops only while this field still refers to the running thread.
     */
    private Thread waitThread = null;
    /**
     * Counts the opens of this instance, as its wait thread, listeners and device are its own.
     */
    private int instanceCount = 0;
    /**
     * A non-blank value asks the wait thread to capture pages; snapFileCount is the number
     * requested and currentSnapCount the number captured.
     */
    private String snapFile = "";
    private int snapFileCount = 0;
    private int currentSnapCount = 0;
    private ByteBuffer[] dBuffers = null;
    /**
     * Page size in bytes; shmIntCount is that size in 4-byte ints, so a 4098-byte page gives 1024
     * ints and its last 2 bytes are not copied into a dump.
     */
    private int shmSize = 0;
    private int shmIntCount = 0;
    private ByteBuffer referenceBuffer = null;
    private boolean checkForModifiedBuffer = false;
    /**
     * Stays Long.MAX_VALUE until the wait thread first stamps it with the watchdog's clock.
     */
    protected volatile long lastWakeupTime = 0;

    AbstractKonnector() {
        checkForModifiedBuffer = Boolean.getBoolean(CHECK_FOR_MODIFIED_BUFFER_KEY);
        lastWakeupTime = Long.MAX_VALUE;
    }

    /**
     * Blocks until the device hands over a page; a null result makes run() skip that round.
     */
    public abstract ByteBuffer waitRead();

    /**
     * May return null, in which case the page size is taken from the first page run() receives.
     */
    abstract ByteBuffer openImpl();
    
    abstract void closeImpl();

    abstract boolean isBufferMappedToHardwareImpl();


    /**
     * @throws KonnectorException
     */
    public synchronized ByteBuffer open() throws KonnectorException {
        konnectorStatus = KonnectorStatus.open;
        ByteBuffer buf = null;

        // Only the first open touches the device; later opens just raise the count.
        if (instanceCount == 0) {

            if (log.isInfoEnabled()) {
                log.info("Opening konnector for first time...");
            }

            if (callbacks == null) {
                callbacks = new ArrayList<KonnectorListener>();
            }

            if (buf == null) {
                try {
                    buf = openImpl();
                }
                catch (Throwable th) {
                    buf = null;
                    log.error(th);
                    throw new KonnectorException(th.getMessage());
                }
            }

            if (buf != null) {
                shmSize = buf.capacity();
                shmIntCount = shmSize / 4;
                // A heap buffer, so it has the accessible array that compareBuffers() reads
                // directly.
                referenceBuffer = ByteBuffer.allocate(shmSize);
                log.info("ByteBuffer Size = " + buf.capacity() + " Byte Order = " + buf.order());
            }
            if (konnectorInstances != null)
                konnectorInstances.insertAtomicTimer(this);
            startWaitThread();
        } else {
            if (log.isInfoEnabled()) {
                log.info("Already opened... current instance count=" + instanceCount);
            }
        }
        // keep track that we're opening another instance
        instanceCount++;

        // Opens after the first one return null, not the shared device buffer.
        return buf;
    }

    /**
     * Starts at most one thread, since a non-null waitThread means one is already running.
     */
    protected void startWaitThread() {
        if (waitThread == null) {
            konnectorStatus = KonnectorStatus.starting;
            waitThread = new Thread(this, "KonnectorImplWaitThread");
            if (NativeInfo.isLinux()) {
                // allocate priority to the thread that reads and forward messages
                waitThread.setPriority(Thread.MAX_PRIORITY);
            }
            waitThread.start();
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per page.
     */
    public void registerCallback(KonnectorListener listener) {
        if (listener != null && callbacks != null) {
            synchronized (callbacks) {
                callbacks.add(listener);
            }
        }
    }

    public void unregisterCallback(KonnectorListener listener) {

        if (listener != null && callbacks != null) {
            synchronized (callbacks) {
                // Only the first equal entry is removed.
                int index = callbacks.indexOf(listener);
                if (index != -1) {
                    callbacks.remove(index);
                }
            }
        }
    }

    public void close() {

        // Read before taking the lock, so the thread can still be joined after waitThread is
        // cleared.
        Thread dyingThread = waitThread;

        synchronized (this) {

            // An unbalanced close is logged and ignored, so the count never goes negative.
            if (instanceCount == 0) {
                if (log.isInfoEnabled()) {
                    log.info("Closing konnector; Trying to close with instance being 0 !!!!");
                }
                return;
            }

            --instanceCount;
            if (instanceCount > 0) {
                if (log.isInfoEnabled()) {
                    log.info("Close Konnector called but instances are > 0 : " + instanceCount);
                }
                return;
            }

            waitThread = null;

        }

        try {

            // Joined outside the monitor: the wait thread's dump branch synchronizes on this
            // object, so holding the lock here could deadlock. The join also waits for a pending
            // waitRead() to return.
            dyingThread.join();
        }
        catch (InterruptedException e) {
            log.error("The Konnector Master Thread doesn't want to die");
        }

        konnectorStatus = KonnectorStatus.closing;
        // The listener list is cleared under its own lock, so the clear never overlaps a listener
        // loop in run() or notifyFifoPacket().
        synchronized (this) {

            // close callbacks
            if (callbacks != null) {
                synchronized (callbacks) {
                    callbacks.clear();
                    callbacks = null;
                }
            }

            // use the close implementation to close the current device
            closeImpl();
        }
    }

    /**
     * Needs at least one open, because the device answers only while it is open.
     */
    public boolean isSimulated() throws IllegalStateException {
        if (instanceCount == 0) {
            throw new IllegalStateException("open must be called first");
        }

        return !isBufferMappedToHardwareImpl();
    }

    /**
     * Reads with absolute get(i), so the buffer's position is unchanged; I/O failures are logged,
     * not thrown.
     */
    private final synchronized void dumpBufferToFile(String aFile, ByteBuffer buffer) {
        FileOutputStream out = null;
        try {
            // snap buffer to disk
            File outFile = new File(aFile);
            out = new FileOutputStream(outFile);

            if (log.isWarnEnabled()) {
                try {
                    log.warn("Dumping raw data buffer in file " + outFile.getCanonicalFile());
                }
                catch (IOException e1) {
                    log.warn("Unable to get file canonical form: " + e1.getMessage());
                }
            }

            for (int i = 0; i < buffer.capacity(); i++) {
                byte item = buffer.get(i);
                out.write(item);
            }

            out.close();
        }
        catch (IOException e) {
            if (log.isWarnEnabled()) {
                log.warn("snapByteBuffer - Unable to open file: " + e.getMessage());
            }
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

    /**
     * Behaves as a one-frame multiDumpBuffer(), so the file written is aFile + ".0".
     */
    public synchronized void dumpBuffer(String aFile) throws KonnectorException {
        try {
            multiDumpBuffer(aFile, 1);
        }
        catch (KonnectorException ex) {
            throw ex;
        }
    }

    /**
     * wait() releases the monitor so the wait thread can fill the frames. It fills one frame per
     * page and notifies on the next page, so N frames need N+1 pages within 5 seconds: with 2
     * frames, pages 1 and 2 are captured and page 3 triggers the notify.
     */
    public synchronized void multiDumpBuffer(String aFile, int numberOfFrames) throws KonnectorException {
        dBuffers = new ByteBuffer[numberOfFrames];
        for (int i = 0; i < numberOfFrames; i++) {
            dBuffers[i] = ByteBuffer.allocate(shmSize);
        }
        snapFileCount = numberOfFrames;
        currentSnapCount = 0;
        snapFile = aFile;
        try {
            // the wait thread notifies once all frames have been captured
            wait(5000);
        }
        catch (InterruptedException e) {
        }
        // A nonzero count means the wait ended by timeout or interruption. Clearing snapFile and
        // dBuffers stops any further capture.
        if (snapFileCount != 0) {
            snapFile = "";
            snapFileCount = 0;
            dBuffers = null;
            String err = "Cannot dumpBuffer (dump did not completed in 5 sec)";
            if (log.isErrorEnabled()) {
                log.error(err);
            }

            throw new KonnectorException(err);
        }

        // Files are named aFile.0, aFile.1 and so on, one per frame.
        for (int i = 0; i < numberOfFrames; i++)
            dumpBufferToFile(snapFile + "." + i, dBuffers[i]);

        snapFile = "";
        dBuffers = null;
    }

    /**
     * Callback Thread read buffer and notify all callbacks
     */
    public void run() {
        Thread myThread = Thread.currentThread();
        // Re-checked once per page, so the loop ends only after close() clears waitThread and the
        // current waitRead() returns.
        while (waitThread == myThread) {
            // Stamped both before blocking and after waking, so getAtomicTime() reports when the
            // thread last entered or left waitRead().
            if (konnectorInstances != null)
                lastWakeupTime = konnectorInstances.getCurrentTime();
            konnectorStatus = KonnectorStatus.waitForWakeup;
            ByteBuffer nativeBuf = waitRead();

            if (konnectorInstances != null)
                lastWakeupTime = konnectorInstances.getCurrentTime();

            // The loop continues rather than exits, so a timed-out read is retried and a closing
            // driver ends the thread through the waitThread check.
            if (nativeBuf == null) {
                log.warn("Received null page from waitReadNative. Driver closing or read timeout");
                continue;
            }

            // allocate our reference buffer on the first received page if open did not
            if (referenceBuffer == null) {
                shmSize = nativeBuf.capacity();
                shmIntCount = shmSize / 4;
                referenceBuffer = ByteBuffer.allocate(shmSize);
            }
            // Listeners share a read-only view with its own position. A read-only view reports no
            // accessible array, so copyBuffer() takes its second branch.
            ByteBuffer objBuf = nativeBuf.asReadOnlyBuffer();
            if (objBuf != null) {
                konnectorStatus = KonnectorStatus.bufferReadness;
                if (StringUtils.isNotBlank(snapFile)) {
                    if (currentSnapCount < snapFileCount) {
                        objBuf.position(0);

                        // the dump buffers may have been released by a timed out dump
                        ByteBuffer[] buffers = dBuffers;
                        if (buffers != null) {
                            // Copies int by int with absolute reads from the page and relative
                            // writes into the frame buffer, which is reset to position 0 first.
                            buffers[currentSnapCount].position(0);
                            for (int i = 0; i < shmIntCount; i++)
                                buffers[currentSnapCount].putInt(objBuf.getInt(i * 4));
                        }
                        currentSnapCount++;
                    } else {
                        snapFileCount = 0;
                        synchronized (this) {
                            this.notifyAll();
                        }
                    }
                }

                // Null once close() has dropped the listeners, which skips the copy and compare
                // steps as well.
                if (callbacks != null) {

                    // copy the content of the buffer to the reference buffer
                    if (checkForModifiedBuffer) {
                        konnectorStatus = KonnectorStatus.copyBuffer;
                        copyBuffer(objBuf, referenceBuffer);
                    }

                    // call all observers in this thread
                    synchronized (callbacks) {
                        konnectorStatus = KonnectorStatus.listenerCallback;
                        int size = callbacks.size();
                        for (int i = 0; i < size; i++) {
                            KonnectorListener obj = callbacks.get(i);
                            obj.handle(objBuf);
                        }
                    }

                    // now compare buffer with the reference buffer
                    if (checkForModifiedBuffer) {
                        konnectorStatus = KonnectorStatus.compareBuffer;
                        compareBuffers(objBuf, referenceBuffer);
                    }
                }
            }
        }
        // Reached only after close() has cleared waitThread.
        konnectorStatus = KonnectorStatus.stopping;
        if (log.isWarnEnabled())
            log.warn("KonnectorImplWaitThread HAS STOPPED!");
    }

    /**
     * Hands a fifo packet to the registered listeners, as run() hands them each page. Dropped
     * before the first open and after the last close.
     */
    protected void notifyFifoPacket(FifoPacket packet) {
        // The local copy keeps the check and the loop on the same list even if close() sets
        // callbacks to null in between.
        List<KonnectorListener> listeners = callbacks;
        if (listeners != null) {
            synchronized (listeners) {
                for (KonnectorListener listener : listeners) {
                    listener.handle(packet);
                }
            }
        }
    }

    /**
     * Logs every differing byte: offset 16 prints as 0x10, and masking with 0xFF prints byte -1 as
     * 0xff, not 0xffffffff.
     */
    private void compareBuffers(ByteBuffer buf, ByteBuffer reference) {
        int length = reference.capacity();
        assert reference.hasArray();
        assert reference.capacity() == buf.capacity();

        byte[] referencea = reference.array();
        for (int i = 0; i < length; i++) {
            if (buf.get(i) != referencea[i]) {
                log.error("Konnector: modified buffer detected, offset: 0x" + Integer.toHexString(i) + " old value: 0x" +
                        Integer.toHexString(referencea[i] & 0xFF) + " new value: 0x" +
                        Integer.toHexString(buf.get(i) & 0xff));
            }
        }
    }

    /**
     * Uses a bulk put from the source array, a bulk get into the destination array, or a per-byte
     * copy with absolute indexes, depending on which buffer exposes an array.
     */
    private void copyBuffer(ByteBuffer src, ByteBuffer dest) {
        assert dest.capacity() == src.capacity();
        if (src.hasArray()) {
            dest.position(0);
            dest.put(src.array());
        } else if (dest.hasArray()) {
            // The bulk get advances the source position, so it is reset before and after, and the
            // listeners that follow still see position 0.
            src.position(0);
            src.get(dest.array());
            src.position(0);
        } else {
            for (int i = 0; i < src.capacity(); i++)
                dest.put(i, src.get(i));
        }
    }

    public int getFrameModelId() {
        if (instanceCount < 1) {
            throw new UnsupportedOperationException("The konnector must be opened first before " +
                    "getting the frame model identifer");
        }

        // Defaults to model 2 when the property is unset.
        return Integer.getInteger(FRAME_MODEL_ID_KEY, 2);
    }

    /**
     * Method getAtomicTime.
     *
     * @return long
     *
     * @see com.briberia.commons.timer.AtomicCaller#getAtomicTime()
     */
    public long getAtomicTime() {
        // The watchdog reads this value; timeoutCallback() refreshes it to postpone the next
        // alarm.
        return (lastWakeupTime);
    }

    /**
     * Method timeoutCallback.
     *
     * @see com.briberia.commons.timer.AtomicCaller#timeoutCallback()
     */

    public void timeoutCallback() {

        // The thread dump is written only while the watchdog logger is at DEBUG. Setting it back
        // to ERROR limits output to one dump each time DEBUG is enabled.
        log.warn("Detected timeout condition in Master Thread Konnector with Konnector Status = " + konnectorStatus);
        if(logWatchDog.getLevel()== Level.DEBUG) {
            String threadStack = generateAndCaptureThreadDump();
            log.warn("\n ********** Dumping KXS JVM Thread Stack ********** \n");
            log.warn(threadStack);
            logWatchDog.setLevel(Level.ERROR);
        }
        // Restamping with the current time makes the watchdog measure the next timeout from now.
        lastWakeupTime = konnectorInstances.getCurrentTime();     // reset the next alarm
    }

    /**
     * Lists every live JVM thread, each followed by its stack frames indented with a tab.
     */
    private String generateAndCaptureThreadDump() {
        StringBuffer stringBuffer = new StringBuffer();
        Map<Thread, StackTraceElement[]> allStackTracesMap = Thread.getAllStackTraces();
        stringBuffer.append("\n\n");
        for (Map.Entry<Thread, StackTraceElement[]> mapEntry : allStackTracesMap.entrySet()) {
            Thread thread = mapEntry.getKey();
            stringBuffer.append(thread + "\n");
            StackTraceElement[] stackTraceElementArray = mapEntry.getValue();
            for (StackTraceElement stackTraceElement : stackTraceElementArray) {
                stringBuffer.append("\t" + stackTraceElement + "\n");
            }

        }
        return stringBuffer.toString();
    }

}
