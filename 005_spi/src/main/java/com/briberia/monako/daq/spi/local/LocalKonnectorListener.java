package com.briberia.monako.daq.spi.local;

import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.konnector.KonnectorListener;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.spi.DataMapperBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.Buffer;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Point here are received all acquired card.
 * It should be incarnated in different mode of listening (socket, memory, whatever...).
 */
public final class LocalKonnectorListener implements KonnectorListener {

    private static Log log = LogFactory.getLog( LocalKonnectorListener.class );

    private final DataMapperBuilder mapperBuilder;
    private final DataRegistry dataRegistry;
    private final StatusRegistry statusRegistry;
    private final LocalDAQStatistics statistics;
    private final StatusData dataReadyStatus;

    private boolean noSlotsWarningDone = false;

    /** to be notified of raw buffer extraction activities */
    private final List rawDataListeners = new ArrayList<RawDataListener>();

    /** pseudo-constant cached instance to loop through */
    private final SlotMapper[] slotMappers;

    /** A buffer used to record card changes */
    private final Buffer cardChangeBuffer;

    /**
     * To mute multiple extraction errors of the same nature.
     */
    private String extractLastErrorMessage = "";


    /**
     * Create a new instance and request configured modules.
     * 
     * @param theDataReadyStatus
     *        a status data notified once fresh data has been extracted
     * @param theMapperBuilder
     *        the builder of mappers that provides access to active mapping instances
     * @param theStatistics
     *        the statistics associated with the Local DAQ component
     * @param theCardEventBuffer
     *        buffer to record card change events
     */
    public LocalKonnectorListener( final StatusData theDataReadyStatus,
                                   final DataMapperBuilder theMapperBuilder,
                                   final LocalDAQStatistics theStatistics,
                                   final Buffer theCardEventBuffer ) {

        assert theMapperBuilder != null : "LocalKonnectorListener.<cinit> - The mapper builder argument can not be 'null'";
        assert theStatistics != null : "LocalKonnectorListener.<cinit> - The DAQ statistics argument can not be 'null'";
        assert theCardEventBuffer != null : "LocalKonnectorListener.<cinit> - The card event buffer argument can not be 'null'";

        this.mapperBuilder = theMapperBuilder;
        // Both registries are looked up once here and reused for every extraction.
        this.dataRegistry = this.mapperBuilder.getDataFactory().getDataRegistry();
        this.statusRegistry = this.mapperBuilder.getDataFactory().getStatusRegistry();
        this.statistics = theStatistics;
        this.dataReadyStatus = theDataReadyStatus;
        this.cardChangeBuffer = theCardEventBuffer;

        // The slot mapper array is fetched once. Every mapper must get the card change buffer
        // before the first extraction.
        this.slotMappers = this.mapperBuilder.getMapperRegistry().getSlotMapperArray();
        for ( int i = 0; i < this.slotMappers.length; i++ ) {
            this.slotMappers[i].setCardChangeBuffer( this.cardChangeBuffer );
        }
    }
    
    /**
     * Adds the given listener.
     * 
     * @param listener to add
     */
    public synchronized void addRawDataListener(RawDataListener listener) {
        
        assert listener != null;
        
        rawDataListeners.add( listener );
    }
    
    /**
     * Removes the given listener.
     * @param listener to remove.
     */
    public synchronized void removeRawDataListener(RawDataListener listener) {

        assert listener != null;

        rawDataListeners.remove( listener );
    }
    
    
    private final void logExtractError( final String msg, final Exception e )
    {
        // Suppresses repeats of the last message only. For example, A, A, B, A logs A, B, A. A
        // null message is logged every time.
        if( msg == null || ! msg.equals( this.extractLastErrorMessage ) ) {
            this.extractLastErrorMessage = msg;
            log.error( msg, e );
        }
    }

    private final boolean extract(long timestamp, ByteBuffer rawByteBuffer)
    {
        boolean notified = false;

        // The measured extraction time covers reads, modification tasks, raw listeners and both
        // notifications.
        this.statistics.startDataExtractionTimer();

        MapperRegistry mr = this.mapperBuilder.getMapperRegistry();
        
        // The registry receives the buffer before any slot mapper or activated reader runs.
        mr.setTransientByteBuffer( rawByteBuffer );
        
        if ( this.slotMappers != null && this.slotMappers.length > 0 ) {

            this.noSlotsWarningDone = false;
            
            /* handle slot mappers updates */
            for ( int i = 0; i < this.slotMappers.length; i++ ) {
                // A failing mapper is logged and does not stop the remaining mappers.
                try {
                    this.slotMappers[i].read( rawByteBuffer, timestamp );
                }
                catch ( Exception e ) {
                    final String msg = "A problem occured while reading slot OID " + this.slotMappers[i].getOID()
                        + ": " + e.getMessage();
                    this.logExtractError( msg, e );
                }
            }
            
        } else if ( LocalKonnectorListener.log.isWarnEnabled() && ! this.noSlotsWarningDone) { 
            
            /* there are no slots for that equipement */
            LocalKonnectorListener.log.warn( "No slot mappers for this equipement" );
            // Set only when warn logging is enabled, so the warning appears once per instance.
            this.noSlotsWarningDone = true;
            
        }

        /* handle special case parsing action */
        final BufferReader[] activated = mr.getActivatedArray();
        // Activated readers run after all slot mappers. Null entries in the array are skipped.
        if( activated != null ) {
            for ( int i = 0; i < activated.length; i++ ) {
                
                final BufferReader reader = activated[i];
                if( reader != null ) {
                    
                    try {
                        reader.read( rawByteBuffer, timestamp );
                    }
                    catch ( Exception e ) {
                        final String msg = "Failed to complete a read : " + e.getMessage();
                        this.logExtractError( msg, e );
                    }
                }
            }
        }

        /* Handle scheduled data modification before notifying data listeners */
        if ( mr.countDataModificationTasks() > 0 ) {
            // Runs after every read and before raw listeners and registry notifications, so these
            // all see the modified values.
            mr.executeDataModificationTasks();
        }
        
	    // Raw listeners are called in registration order. One failing listener does not stop the
	    // rest.
	    for(int x = 0; x < rawDataListeners.size(); x++) {
    		try {
        		((RawDataListener)rawDataListeners.get( x )).extract( timestamp,
                                                                      rawByteBuffer );
	        }
            catch ( Exception e ) {
                
                this.logExtractError( e.getMessage(), e );
                
            }
   	    }

        /* data listeners notification */
        if ( this.dataRegistry.countChanged() > 0 ) {

            /* Notify all data that have been modified */
            try {
                this.dataRegistry.notifyListeners();
            }
            catch ( Exception e ) {
                final String msg = "Failed to complete a data listeners notification : " + e.getMessage();
                this.logExtractError( msg, e );
            }
        
            // Set even if notifyListeners threw, so the data-ready signal is still sent.
            notified = true;
        }

        /* status listeners notification */
        if ( this.statusRegistry.countChanged() > 0 ) {

            /* Notify all status that have been modified */
            try {
                this.statusRegistry.notifyListeners();
            }
            catch ( Exception e ) {
                final String msg = "Failed to complete a status listeners notification : " + e.getMessage();
                this.logExtractError( msg, e );
            }
        
            notified = true;
        }

        this.statistics.endDataExtractionTimer();

        return notified;
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized void handle( final ByteBuffer rawByteBuffer ) {

        // A single millisecond timestamp is shared by every reader and by the data-ready status
        // for this buffer.
        final long timestamp = System.currentTimeMillis();
        boolean notified = false;

        // Every call counts as a tick, including calls with a null buffer.
        this.statistics.tick();

        // A null buffer skips extraction entirely, so notified stays false and no data-ready
        // signal is sent.
        if ( rawByteBuffer != null ) {
            
            notified = this.extract(timestamp, rawByteBuffer);
            
        }
        else if ( LocalKonnectorListener.log.isWarnEnabled() ) {
            
            LocalKonnectorListener.log.warn("handle(ByteBuffer) - Got a 'null' "
                            + "reference buffer - returning without processing"
                            + " but signaling");
        }

        // The data-ready signal goes out only when some data or status registry had changes.
        if ( notified ) {

            /* Transmit the 'new data ready' signal once the data modification tasks have been handled */
            try {
                // Uses the same timestamp as the extraction that produced the data.
                this.dataReadyStatus.updateState( StatusState.LEVEL_NORMAL, timestamp );
                this.dataReadyStatus.setChanged();
                this.dataReadyStatus.notifyListeners();
            }
            catch ( Exception e ) {
                final String msg = "Failed to complete a data ready status listeners notification : " + e.getMessage();
                this.logExtractError( msg, e );
            }
        }
    }

    /**
     * Maps a fifo packet into the data of its entity: in the card plugged in the packet's slot,
     * under the entity whose signal is the packet's input, the fifo-based entity of the packet's
     * type. Its data listeners are notified with the next buffer.
     */
    public final synchronized void handle( final FifoPacket packet ) {

        final String type = entityType( packet.getType() );
        final SlotMapper slot = this.mapperBuilder.getMapperRegistry().getSlotMapper( packet.getHardId() );
        final CardMapper card = slot == null ? null : slot.getCardMapper();
        if ( type == null || card == null ) {
            return;
        }
        for ( EntityMapper input : card.getEntityMapperArray() ) {
            if ( input.getEntity().getSignal() == packet.getInputNumber() ) {
                this.mapFifo( input, type, packet );
            }
        }
    }

    private void mapFifo( final EntityMapper mapper, final String type, final FifoPacket packet ) {

        if ( mapper.getEntity().isFifoBasedMapper() && type.equals( mapper.getEntity().getType() ) ) {
            try {
                ( (AbstractEntityMapper) mapper ).readFifo( ByteBuffer.wrap( packet.getData() ), System.currentTimeMillis() );
            }
            catch ( Exception e ) {
                this.logExtractError( "A problem occured while mapping the " + packet + ": " + e.getMessage(), e );
            }
        }
        for ( EntityMapper sub : mapper.getSubMapperArray() ) {
            this.mapFifo( sub, type, packet );
        }
    }

    /**
     * @return the type of the entities that fifo packets of the given type are for, as the
     *         stimulator sends them, or null for none (the firmware messages)
     */
    private static String entityType( final FifoType type ) {

        switch ( type ) {
            case CC_608:
                return "CCWSTPageData";
            case WST_PAGE_A:
                return "WSTData";
            case CAD:
                return "ContentAdvisoryDescriptorData";
            default:
                return null;
        }
    }

    /**
     * @return the average time (microseconds) to extract a registry
     */
    public final double getAverageExtractionTime() {

        return this.statistics.getDataExtractionAverageTime();
    }

    /**
     * @return the statistics
     */
    public final LocalDAQStatistics getStatistics() {

        return this.statistics;
    }

}
