package com.briberia.monako.daq.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.event.DataReaderHandler;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A listener class used internally by the local DAQ to fetch data after setting up an asynchronous data access.
 */
final class LocalDataLoopbackListener implements DataListener {

    /** the logger */
    private static final Log log = LogFactory.getLog( LocalDataLoopbackListener.class );

    /** the maximum time to wait for the data */
    public static final long DEFAULT_TIMEOUT = 49L;

    /** the associated handler */
    private final DataReaderHandler dataReaderHandler;

    /** the object holding the requested data */
    private Data data = null;

    /**
     * Create a new listener and attach to given handler.
     * 
     * @param theDataReaderHandler
     *        the custodian
     */
    LocalDataLoopbackListener( final DataReaderHandler theDataReaderHandler ) {

        // Checked only when assertions are enabled.
        assert theDataReaderHandler != null : "Missing data reader handler mandatory argument";
        this.dataReaderHandler = theDataReaderHandler;
    }

    /**
     * {@inheritDoc}.
     */
    public synchronized void handle( final Data theData, final Object theArgument ) {

        // If several deliveries arrive before the waiter wakes, only the last one is kept.
        this.data = theData;
        this.notifyAll();
    }

    /**
     * {@inheritDoc}.
     */
    public void handleDataLoss( final URINode theURI ) {

    }

    /**
     * Synchronously wait for delivery of the requested data and return it, else timeout and return null.
     * 
     * @param theDataURI
     *        the data path to use in the request
     * @param timeout
     *        the maximum duration to wait
     * @return a <code>Data</code> object or null on timeout
     */
    public synchronized Data getData( final URINode theDataURI, long timeout ) {

        assert theDataURI != null : "Missing mandatory data URI argument";

        // Cleared before registering so that a timeout cannot return data left over from an
        // earlier request.
        this.data = null;
        // Registration happens while holding this monitor. A delivery from another thread blocks
        // in handle until wait releases the monitor, so it cannot slip in before the wait starts.
        this.dataReaderHandler.put( theDataURI, this );
        
        try {
            // Returns after the first notify or after timeout ms. A timeout of 0 waits with no
            // limit.
            this.wait( timeout );
            
        } catch ( InterruptedException e ) {
            
            // On interrupt, whatever has been delivered so far is returned, possibly null.
            log.debug( "LocalDataLoopbackListener got interrupted.", e );
            Thread.currentThread().interrupt();
        }
        
        return this.data;
    }

    /**
     * Synchronously wait for delivery of the requested data and return it, else timeout and return null.
     * 
     * @param theDataURI
     *        the data path to use in the request
     * @return a <code>Data</code> object or null on timeout
     */
    public Data getData( final URINode theDataURI ) {

        // Waits at most DEFAULT_TIMEOUT, 49 ms.
        return this.getData( theDataURI, DEFAULT_TIMEOUT );
    }

}
