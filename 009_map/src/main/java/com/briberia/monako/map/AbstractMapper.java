package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.ProbingProperty;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.spi.MapperAudit;
import com.briberia.monako.sam.Model;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class used as parent class to mappers providing generic default behaviour.
 */
public abstract class AbstractMapper implements Mapper {

    /** The class log object */
    private static Log log = LogFactory.getLog(AbstractMapper.class);

    /** The uniquely unique identifier of this entity mapper instance */
    protected final String oid;

    /** The unique URI ensuring the uniqueness of the data managed by this mapper */
    protected final URINode uri;

    /** The index of the data represented by this mapper instance */
    protected final int index;

    /** The monitored associated with this mapper which value is mapped by this mapper */
    protected final Data data;
    
    /** The SAM object describing the current data */
    protected final Model model;
    
    /**
     * The category of the data instance managed by this mapper
     * @see DataCategories
     */
    protected final DataCategories dataCategory;
    
    /** The custom Mappers repository registry backing this computer */
    protected MapperRegistry mapperRegistry;
    
    /** The current message index */
    private static final int CURRENT_MESSAGE = 0;
    
    /** The previous message index */
    private static final int PREVIOUS_MESSAGE = 1;

    /**
     * Defines a problem message thrown upon data reading problems. This message contains the last
     * message and the previous message in order to ensure that we do not get the same log.
     */
    private String[] problemMessage = new String[2];

	/**
	 * A store for the entities, or objects, which are consuming this mapper
	 * data. When empty, the mapper is schedule for de-activation.
	 */
	private Set consumers = new HashSet(2);

    /** The counter used for low priority data */
    private int count = 0;
    
    /** The subsampling max value */
    private final int maxCount;
    
    /** The mapper global count. This is necessary to share the mapper global load over several mappers */
    private static int currentCount = 0;

    
    /**
     * Creates a new Mapper of the given type, for the given URI and the given data value.
     * 
     * @param theOID
     *            The uniquely unique identifier for this mapper instance
     * @param aURI
     *            The unique URI identifying the data associated with this mapper
     * @param theIndex
     *            The index of the data represented by this mapper instance
     * @param theData
     *            the data container for the value represented by this mapper instance
     * @param theModel
     *            the SAM object describing the data
     * @param theCategory
     *            the category identifying the type of data supported by this instance
     */
    public AbstractMapper(String theOID, URINode aURI, int theIndex, Data theData, Model theModel, DataCategories theCategory) throws DataException {
        super();
        // These checks only run when assertions are enabled. Without them, null arguments are
        // stored as given.
        assert theCategory != null : "AbstractMapper.<cinit> - Missing mandatory entityPropertyData category argument value";
        assert aURI != null : "AbstractMapper.<cinit> - Missing mandatory entityPropertyData URI argument value";
        assert theOID != null : "AbstractMapper.<cinit> - Missing mandatory mapper OID argument value";
        this.oid = theOID;
        this.uri = aURI;
        this.index = theIndex;
        this.dataCategory = theCategory;
        this.data = theData;
        this.model = theModel;
        // # Manage the sub-sampling
        if(model.getSubSampling() == -2) {
            // With -2, the period comes from the shared MapperAudit.maxCount rather than from the
            // model.
            maxCount = MapperAudit.maxCount;
            // The shared static counter staggers the phase of each new mapper so that low-priority
            // reads spread over different cycles. With maxCount 5, the 6th and 7th mappers created
            // start with count 1 and 2. A sub-sampling of 0 makes this modulo throw
            // ArithmeticException.
            currentCount++;
            count = currentCount % maxCount;
        } else 
	    if(model.getSubSampling() == -1) {
	        // With -1, count starts at 0, so a low-priority data is read on the first scheduling
	        // check. Its counter then reloads to Integer.MAX_VALUE, so it is practically never
	        // read again.
	        maxCount = Integer.MAX_VALUE;
	        count = 0;
	    } else {
	        maxCount = model.getSubSampling();
	        currentCount++;
	        count = currentCount % maxCount;
	    }
    }
    
    /**
     * @see Mapper#getData()
     */
    public final Data getData() {
        return this.data;
    }

    /**
     * Tells if this mapper can be removed.
     */
    public boolean removeable() {
        return true;
    }

    /**
     * @see com.briberia.monako.map.Mapper#reset(long)
     */
    public abstract void reset(long timestamp) throws DataException;

    /**
     * Reads the value of the data from the given buffer.
     * 
     * @param aReadBuffer
     *            The data which is to be read
     * @throws DataException
     *             If the required value cannot be computed
     */
    public abstract void read(ByteBuffer aReadBuffer) throws DataException;

    /**
     * Gets the value of the data from the given buffer.
     * <p>
     * This method should be the one used by the calling constructs. It allows specifying the
     * timestamp for the processing step.
     * 
     * @param aReadBuffer
     *            The data which is to be read
     * @param timestamp
     *            the reading timestamp
     * @throws DataException
     *             If the required value cannot be computed
     */
    public abstract void read(ByteBuffer aReadBuffer, long timestamp) throws DataException;

    /**
     * Stores the given value in the current mapper data using the given timestamp.
     * <p>ATTENTION, this method is to be implemented in subclasses and let in a protected state.
     * It shall always be called after the read() method so that the timestamp is correct for
     * the status update.
     * @param aReadBuffer The buffer to map.
     * @param timestamp The timestamp shall proceed the status "check" process
     * @throws DataException 
     * @see AbstractMapper#getData()
     */
    protected abstract void map(ByteBuffer aReadBuffer, long timestamp) throws DataException;

    /**
     * @return the index of this mapper
     */
    public final int getIndex() {
        return this.index;
    }

    /**
     * @see Mapper#getURI()
     */
    public final URINode getURI() {
        return uri;
    }

    /**
     * @see Mapper#getOID()
     */
    public final String getOID() {
        return oid;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return toString("    ");
    }

    /**
     * @see Mapper#toString(java.lang.String)
     */
    public String toString(String indent) {
    	StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String tab = "    ";
        String level1 = indent + tab;
        result.append(indent);
        result.append(AbstractDataMapper.class.getName());
        result.append(" {");
        result.append(newLine);
        result.append(level1);
        result.append("oid: '");
        result.append(oid);
        result.append("', ");
        result.append(level1);
        result.append("uri: '");
        result.append(uri.toString());
        result.append("', ");
        result.append("index: ");
        result.append(index);
        result.append(indent);
        result.append(" } // ");
        result.append(AbstractDataMapper.class.getName());
        result.append(newLine);
        return result.toString();
    }

    /**
     * @see com.briberia.monako.map.Mapper#isListened()
     */
    public boolean isListened() {
        boolean result = false;
        // # Check the data listeners first
        if(data.countListeners() > 0) {
            result = true;
        } else if(consumers.size() > 0) {
            // # Or, we check the number of consumers bound to this mapper
            result = true;
        }
        return result;
    }
    
    /**
     * @see com.briberia.monako.map.Mapper#activate()
     */
    public boolean activate() {
        // Activation happens only for a listened, inactive mapper. Disabled probing data stays off
        // and the call returns false.
        if(isListened() && !isActive()) {
            // # We check the data current operation state and if the operation state is not enabled, the data
            // remains in the 'off' state
            boolean enabled = true;
            if(data.isProbingData()) {
                // Probing properties are tested before the Probing cast because a property is also
                // probing data.
                if(data.isProbingProperty()) {
                    enabled = ((ProbingProperty)data).isEnabled();
                } else {
                    enabled = ((Probing)data).isEnabled();
                }
            }
            if(enabled) {
		        if(log.isDebugEnabled()) {
		            log.debug("Activating mapper with URI=" + getURI());
		        }
		        // # Add this mapper to the activated mappers list
		        this.mapperRegistry.activateMapping(this.oid);
		        // # Also set the data to changed in order to make the listeners aware of the state change
		        if(!data.hasChanged()) {
		            // Flagging a change lets listeners see the new active state even if the value
		            // itself did not move.
		            data.setChanged();
		        }
		    }
        }
        return isActive();
    }

    /**
     * @see com.briberia.monako.map.Mapper#deactivate()
     */
    public boolean deactivate() {
        // Deactivation only happens once there are neither data listeners nor consumers.
        if(!isListened() && isActive()) {
            // # Remove this mapper from the activated mappers list
	        if(log.isDebugEnabled()) {
	            log.debug("Deactivating mapper with URI=" + getURI());
	        }
            this.mapperRegistry.deactivateMapping(this.oid);
            // # Make the data invalid so that consumers which ask their data values to the data under the
            //  isValid()  umbrella know that the data is in a "bad" state
            data.setValid(false);
            // # Reset the data value
            try {
                // The reset is stamped with wall-clock time, not a frame timestamp.
                this.reset(System.currentTimeMillis());
                // # Explicitly set the changes flag on to ensure it is managed whatever the state
                if(!data.hasChanged()) {
                    data.setChanged();
                }
            } catch (DataException e) {
                // When the reset fails the error is logged and the changed flag is not set by this
                // call.
                log.error("Unable to properly reset data with URI " + getURI() + ": " + e.getMessage());
            }
        }
        return !isActive();
    }

	/**
	 * Adds the given consumer to the list of the binder to this mapper and
	 * take care of activating it so that this mapper start its job.
	 * 
	 * @param aConsumer the consumer object binding to this mapper
	 * @return <code>true</code> value if the mapper is active after the call,
	 *         <code>false</code>otherwise.
	 * @see com.briberia.monako.map.Mapper#activate(java.lang.Object)
	 * @see #deactivate(Object)
	 */
	public  boolean activate(final Object aConsumer) {
		assert aConsumer != null : "Missing mandatory consumer argument";
		// Consumers are kept in a set, so binding the same consumer twice counts once, and one
		// unbind releases it.
		consumers.add(aConsumer);
		return this.activate();
	}

	/**
	 * Removes the binding between the given binder and this mapper. If the
	 * mapper's binder set is empty, that is no more consumer for the current
	 * mapper, then the mapper is deactivated.
	 * 
	 * @param aConsumer the consumer object binding to this mapper
	 * @return <code>true</code> value if the mapper has been unbound to the
	 *         consumer, <code>false</code>otherwise.
	 * @see com.briberia.monako.map.Mapper#deactivate(java.lang.Object)
	 */
	public boolean deactivate(Object aConsumer) {
		assert aConsumer != null : "Missing mandatory consumer argument";
		boolean removed = consumers.remove(aConsumer);
		// The return value tells whether the consumer was bound, not whether the mapper ended up
		// inactive.
		if (!this.isListened() && this.isActive()) {
			this.deactivate();
		}
		return removed;
	}

    /**
     * Tells if this mapper is active or not. This method interrogates the mapper registry in
     * order to know if the current mapper is active.
     * 
     * @return <code>true</code> if the current mapper is active, and
     *         <code>false</code> if the current mapper is not or has no registry.
     */
    public boolean isActive() {
    	// Without a registry a mapper always reports inactive.
    	if(mapperRegistry != null) {
    		return this.mapperRegistry.isActive(oid);
    	}
    	return false;
    }

    /**
     * Sets the problem message on an analyzed frame. This ensures that we do not generate error log
     * for the same message thereby reducing log contents
     * 
     * @param aMessage
     *            the message to log as an error if not previously detected
     */
    public final void setProblemMessage(final String aMessage) {
        if(StringUtils.isNotBlank(aMessage)) {
            // The last two distinct messages are remembered, compared without case. The sequence
            // A, B, A, B logs only twice. The sequence A, B, C, A logs A again because A has been
            // pushed out.
            if(!aMessage.equalsIgnoreCase(problemMessage[CURRENT_MESSAGE])
                    && !aMessage.equalsIgnoreCase(problemMessage[PREVIOUS_MESSAGE])) {
                problemMessage[PREVIOUS_MESSAGE] = problemMessage[CURRENT_MESSAGE];
                problemMessage[CURRENT_MESSAGE] = aMessage;
                if(log.isWarnEnabled()) {
                    log.warn(aMessage);
                }
            }
        } else {
            // A blank message clears both slots, so the next non-blank message is always logged,
            // even if it was logged before.
            clearProblemMessage();
        }
    }

    /**
     * Gets the last problem message registered for this mapper
     * 
     * @return the last problem mmessage regitered for this mapper, or <code>null</code> if no
     *         problem message has been defined
     */
    public final String getProblemMessage() {
        return problemMessage[CURRENT_MESSAGE];
    }
    
    /**
     * Clears the current last problem message.
     */
    public final void clearProblemMessage() {
    	problemMessage[CURRENT_MESSAGE] = null;
    	problemMessage[PREVIOUS_MESSAGE] = null;
    }

    /**
     * Tells if the current instance has a problem message from the mapping process
     * 
     * @return <code>true</code> if the current mapper has a problem message registered from the
     *         mapping process, <code>false</code> otherwise
     */
    public final boolean hasProblemMessage() {
        if(problemMessage[CURRENT_MESSAGE] != null) {
            return true;
        }
        return false;
    }

    /**
     * Tells if this mapper implementation is dedicated to the mapping of a Data entityPropertyData
     * value
     * 
     * @return
     */
    public abstract boolean isDataMapper();

    /**
     * Tells if this mapper implementation is dedicated to the mapping of a property value
     * 
     * @return
     */
    public abstract boolean isPropertyMapper();

    /**
     * Gets the data category associated with this instance
     * 
     * @return the dataCategory
     */
    public final DataCategories getDataCategory() {
        return dataCategory;
    }
    
    /**
     * Gets the mappers repository registry backing this computer
     * @return
     */
    public final MapperRegistry getMapperRegistry() {
    	return mapperRegistry;
    }
    
    /**
     * Sets the mappers repository registry backing this computer
     * @param mapperRegistry
     */
    public final void setMapperRegistry(MapperRegistry mapperRegistry) {
    	this.mapperRegistry = mapperRegistry;
    }

    /**
     * Gets the data model definition for the current data
     * @return the data sam model definition object
     */
    public Model getModel() {
        return model;
    }
    
    /**
     * Tells if the mapping of the current data should be done for this cycle of processing.
     * Normal data are always updated but data with a low priority status are only processed when  
     * the sub-sampling counter runs out.
     * @return
     */
    public final boolean isReadScheduled() {
        boolean result;
        if(!data.isLowPriority()) {
            result = true;
        } else if(--count <= 0) {
            count = maxCount;
            result = true;
        } else {
            result = false;
        }
    
        return result;
    }
    
    public final boolean isHighPriority() {
        return !data.isLowPriority();
    }
}
