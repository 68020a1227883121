package com.briberia.monako.konnector;

import EDU.oswego.cs.dl.util.concurrent.BoundedLinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.Takable;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Description: The Kontroller class is used to send raw
 * and asynchronous user-defined messages to monako or any other external device.
 */
public abstract class AbstractKontroller implements Kontroller {

    /**
     * Method openWriter.
     */
    protected abstract void openWriter();

    /**
     * Method write.
     * @param length
     * @param buffer
     */
    protected abstract void write(int length, byte[] buffer);

    /**
     * Method closeWriter.
     */
    protected abstract void closeWriter();

    /**
     * Method isWriterMappedToHardware.
     */
    protected abstract boolean isWriterMappedToHardware() throws Error;

    /*
     * Default trace method.
     */
    public static void wtrace(String str) {

        if (log != null) {
            if (log.isInfoEnabled()) {
                log.info(str);
            }
        } else {
            System.out.println(str);
        }
    }

    /**
     * Falls back to standard output when no logger is present.
     */
    private static Log log = LogFactory.getLog(AbstractKontroller.class);

    private int instanceKontrollerCount = 0;
    private BoundedLinkedQueue inQ = null;
    private QueueConsumer qConsume = null;
    private int queueSize;
    private int queueWriteDelay;

    AbstractKontroller() {
    }

    /**
     * Whether only one writer is shared between all open calls.
     */
    protected boolean isSingleInstance() {
        return true;
    }

    /**
     * open
     */
    public synchronized void open() {

        // In single-instance mode, only the first open creates the queue, the consumer thread and
        // the writer.
        if (isSingleInstance() && instanceKontrollerCount != 0) {
            if (log.isInfoEnabled()) {
                log.info("Already opened... current instance count=" + instanceKontrollerCount);
            }
        } else {
            log.info("Opening Kontroller for first time...");


            //Queue Konfiguration
            String prop = System.getProperty("com.briberia.monako.konnector.queueSize", "10000");
            // A non-numeric property value makes parseInt throw NumberFormatException.
            queueSize = Integer.parseInt(prop);
            prop = System.getProperty("com.briberia.monako.konnector.queueWriteDelay", "100");
            queueWriteDelay = Integer.parseInt(prop);

            inQ = new BoundedLinkedQueue(queueSize);
            qConsume = new QueueConsumer(inQ);
            qConsume.start();

            openWriter();
        }
        instanceKontrollerCount++;
    }



    /**
     * A full queue fails at once with an overflow. Otherwise offer waits up to queueWriteDelay ms
     * before failing. Before open, the message is logged and dropped.
     */
    public void write(ByteBuffer value) throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException
    {
        if(inQ != null && qConsume != null)
        {
            if(inQ.size() >= queueSize)
            {
                throw new KonnectorOverflowException();
            }
            else if(!inQ.offer(value, queueWriteDelay))
            {
                throw new KonnectorQueueWriteException();
            }
        }else
            log.error("Kontroller Queue is NULL!; Kontroller was not OPENED!");
    }


    /**
     * Method close.
     */
    public synchronized void close() {

        // Decremented before the check; a count below zero is only logged.
        instanceKontrollerCount--;

        if (isSingleInstance() && instanceKontrollerCount != 0) {

            if (instanceKontrollerCount < 0) {
                if (log.isInfoEnabled()) {
                    log.info("Closing kontroller; instances are < 0 : " + instanceKontrollerCount);
                }
            } else {
                if (log.isInfoEnabled()) {
                    log.info("Closed called but instances are > 0 : " + instanceKontrollerCount);
                }
            }
        } else {
            // The interrupt makes the consumer drain the queue and exit; clearing qConsume also
            // ends its loop once the queue is empty.
            QueueConsumer consumer = qConsume;
            consumer.interrupt();
            qConsume = null;
            try {
                consumer.join();
            } catch (InterruptedException iex) {
                Thread.currentThread().interrupt();
            }
            closeWriter();
        }

    }

    /**
     * Method isSimulated returns false if this device is a real one
     * (physical or emulated), otherwise returns true if this devices is a simulator.
     *
     * @return boolean
     */
    public boolean isSimulated() throws IllegalStateException {
        if (instanceKontrollerCount == 0) {
            throw new IllegalStateException("open must be called first");
        }

        return !isWriterMappedToHardware();
    }


    private class QueueConsumer extends Thread  {
        private Takable cmdQ = null;


        /**
         * Consturctor.
         * @param q
         */
        public QueueConsumer (Takable q) {
            super("Kontroller Queue Consumer");
            cmdQ = q;
        }

        /**
         * The whole backing array is written, whatever the position or limit: wrapping 8 bytes
         * with limit 4 still writes 8. Buffers without an accessible array cannot be sent.
         */
        private void send(ByteBuffer bbuf) {
            if (bbuf.hasArray()) {
                byte[] barray = bbuf.array();
                write(barray.length, barray);
            } else {
                log.error("Kontroller buffer has no accessible array; message dropped");
            }
        }

        /**
         * Run method.
         *
         * @see java.lang.Runnable#run()
         */
        public void run() {

            Thread thisThread = Thread.currentThread();

            // Runs while this thread is still the controller's current consumer, or messages remain queued.
            while (thisThread == qConsume || !inQ.isEmpty()) {
                try {

                    send((ByteBuffer)cmdQ.take());

                } catch (InterruptedException iex) {
                    // write out the remaining queued messages before shutting down
                    while(!inQ.isEmpty()) {
                        try {
                            send((ByteBuffer)cmdQ.poll(0));
                        } catch (InterruptedException niex) {
                            break;
                        }
                    }
                    return ;
                }

            }
        }
    }
}
