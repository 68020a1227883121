package com.briberia.monako.map;

import com.briberia.monako.data.Data;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.StatusPropertyMapper;
import com.briberia.monako.sam.Calibration;
import com.briberia.monako.sam.Entity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javolution.util.FastCollection;
import javolution.util.FastSet;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class used as parent class to {@link EntityMapper}s using the default {@link AbstractDataMapper}
 * capabilities.
 */
public abstract class AbstractEntityMapper extends AbstractDataMapper implements EntityMapper {

    /** Private reference to the class logger */
    private static Log log = LogFactory.getLog(AbstractEntityMapper.class);
    
    /** The unique SAM entity description associated to this mapper instance */
    protected final Entity entity;

    /**
     * The monitoring data associated with the current SAM entity and used by this mapper instance
     */
    protected final EntityData entityData;

    /** The list of sub mappers we are handling */
    protected List subMappersList;

    /** The cache providing a the list of sub-mapper as an array */
    protected EntityMapper[] subMapperArray;

    /**
     * The set of status property mappers to check for entity detection.
     */
    protected FastSet detectedMappers;

    /** The status property mapper used to detect the Data readiness state */
    protected StatusPropertyMapper dataReadyMapper;

    /** The error message logged once when a detected status is added to non probing data */
    private String detectedErrorMsg;

    /** The status of this array of detected mappers */
    protected StatusState detectedState = StatusState.LEVEL_UNKNOWN;

    /**
     * The last millisecond time we tried to detected the entity (used to cache the isDetected
     * result for 500ms)
     */
    private long lastDetectedTime = 0;

    /**
     * The result of the last detection (see lastDetectedTime)
     */
    private boolean lastDetected = true;
    
    /**
     * The cached {@link Mapper} instance associated to the parent data of this mapper's data.
     */
    private Mapper parentMapper = null;
    
    /**
     * Creates a new Abstract Entity Mapper using the given parameters.
     * 
     * @param theOID
     *            The unique Object ID identifying this instance
     * @param aEntity
     *            The SAM entity instance associated to this mapper
     * @param aIndex
     *            The respective offset for this mapper
     * @param aValue
     *            The data instance associated to this mapper and used to store the mapped values
     * @throws DataException 
     */
    public AbstractEntityMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aIndex, aValue, aEntity);
        this.entity = aEntity;
        this.entityData = aValue;
        // Probing data takes its port and device identifiers from the entity before any
        // calibration is applied.
        if(aValue.isProbingData()) {
            ((ProbingData)aValue).setPortId(entity.getPort());
            ((ProbingData)aValue).setDeviceId(entity.getDeviceId());
        }
        // # Set the initial calibration value.
        List calibrations = aEntity.getCalibrations();
        // Each calibration id names a setter on the data. An initial value for id "gain" is passed
        // to setGain(Integer).
        for (int i = 0; i < calibrations.size(); i++) {
            Calibration calibration = (Calibration)calibrations.get(i);
            String id = calibration.getId();
            invoke(aValue, id, new Integer(calibration.getInitial()), Integer.class);
        }
    }

    /**
     * Use reflectivity to call the setXXX method on the given aData
     * 
     * @param aData
     * @param aPropertyName
     * @param value
     * @param valueClass
     */
    private void invoke(EntityData aData, String aPropertyName, Object value, Class valueClass) {
        // Invoke by reflection the setter corresponding to the given ... propertyName
        try {
            Class aClass = aData.getClass();
            // capitalize only upper-cases the first character, so "gain" becomes "setGain". The
            // lookup needs a public method taking exactly Integer, not int.
            String methodName = "set" + StringUtils.capitalize(aPropertyName);
            Method method = aClass.getMethod(methodName, new Class[] {valueClass});
            Object[] arglist = new Object[1];
            arglist[0] = value;
            method.invoke(aData, arglist);
        } catch (NoSuchMethodException e) {
            // Silently ignored
        } catch (IllegalAccessException e) {
            // Silently ignored
        } catch (InvocationTargetException e) {
            // Silently ignored
        }
    }

    /**
     * Gets the {@link Mapper} instance registered for the parent data of this mapper's data.
     * @return the parent mapper, or <code>null</code> if none is found
     */
    public Mapper getParentMapper() {
        // Only a found parent mapper is cached. A null result is looked up again on every call, so
        // a registry or parent registered later is still picked up.
        if(parentMapper == null) {
            MapperRegistry registry = getMapperRegistry();
            Mapper result = null;
            if(registry != null) {
                Data parent = entityData.getParent();
                if(parent != null) {
                    result = (Mapper)registry.get(parent.getURI());
                }
            }
            parentMapper = result;
        }
        return parentMapper;
    }
    
    /**
     * Tells if the current entity attached to this mapper is physically detected by the system.
     * This means that each of the {@link #detectedMappers} is analyzed to determine how to answer.
     * 
     * @param aBuffer
     *            The current frame buffer containing the {@link #detectedMappers}
     *            associated to the entity attached to this mapper.
     * @param timestamp
     *            The current data timestamp
     * @return <code>true</code> if the analyzed data is present, and <code>false</code> if the
     *         analyzed data is not neither present, nor readable.
     * @throws DataException
     */
    public boolean isDetected(ByteBuffer aBuffer, long timestamp) throws DataException {
        // # Check the last detection cached value (valid for 500ms)
        if(lastDetectedTime >= timestamp - 500) {
            // A result computed within the last 500 ms is reused. A detection stored at 10000
            // answers calls up to 10500, and a call at 10501 recomputes. A timestamp earlier than
            // the stored one also hits the cache.
            return lastDetected;
        }
        // The parent only gates detection when its data is probing data. Otherwise the parent
        // counts as detected.
        boolean parentDetected = true;
        Mapper pm = getParentMapper();
        // # OK, so we don't have any cached value and we need to validate parents
        Data pd = (pm != null) ? pm.getData() : null;
        if(pd != null && pd.isProbingData()) {
	        // Detection climbs the ancestor chain recursively. Each ancestor keeps its own 500 ms
	        // cache, so repeated checks within a frame stay cheap.
	        if(pm instanceof EntityMapper) {
	            // # Check if my ancestor entity is detected and if it is not the case return false
	            parentDetected = ((EntityMapper)pm).isDetected(aBuffer, timestamp);
	        } else if(pm instanceof CardMapper) {
	            CardMapper cm = (CardMapper)pm;
	            parentDetected = cm.isPlugged();
	        }
        }
        
        // # Then validate the entity detected mappers
        if(parentDetected && detectedMappers != null) {
            // Javolution records are walked from the head sentinel up to the tail sentinel.
            // getNext is called before the comparison, so both sentinels are excluded, and no
            // iterator is allocated.
            FastCollection.Record e = detectedMappers.head();
            FastCollection.Record end = detectedMappers.tail();
            while ((e = e.getNext()) != end) {
                StatusPropertyMapper mapper = (StatusPropertyMapper)detectedMappers.valueOf(e);
                // # We have to be careful about the case where the mapper we are dealing with
                // is reached for the first time and the "status" has not been updated yet
                Data aData = mapper.getData();
                // Statuses older than one second are re-read before being trusted. With timestamp
                // 20000, a data stamped 18999 is re-read and one stamped 19000 is kept.
                if(aData.getTimestamp() < timestamp - 1000) {
                    // # Here we need to honor the "forced read"
                    boolean lowPriority = aData.isLowPriority();
                    // Low-priority data may be skipped by the sub-sampling schedule. Its priority
                    // is raised for this single read so that detection sees a fresh status, and
                    // the original priority is put back after the read.
                    if(lowPriority) {
                        aData.forceHighPriority(true);
                    }
                    mapper.read(aBuffer, timestamp);
                    if(lowPriority) {
                        aData.forceHighPriority(false);
                    }
                }
                // # Return true if we find one with a NORMAL state
                if(StatusState.LEVEL_NORMAL.equals(mapper.getStatus().getStatusState())) {
                    // One NORMAL detection status is enough to call the entity detected. The
                    // remaining detection mappers are not examined in this call.
                    lastDetected = true;
                    lastDetectedTime = timestamp;
                    return true;
                }
            }
        } else if(parentDetected){
            // With no detection mappers, the entity's detection simply follows its parent's.
            lastDetected = parentDetected;
            lastDetectedTime = timestamp;
            return parentDetected;
        }
        // This point is reached when the parent is not detected or no detection mapper is NORMAL.
        // The negative answer is cached for 500 ms too.
        lastDetected = false;
        lastDetectedTime = timestamp;
        return false;
    }

    /**
     * Tells if the data of the current entity attached to this mapper is ready, using its own
     * {@link #dataReadyMapper} and the one of its parent entity if any.
     * 
     * @param aBuffer
     *            The current frame buffer containing the {@link #dataReadyMapper} associated to
     *            the entity attached to this mapper.
     * @param timestamp
     *            The current data timestamp
     * @return <code>true</code> if the analyzed data is ready, and <code>false</code> otherwise.
     * @throws DataException
     */
    public boolean isDataReady(ByteBuffer aBuffer, long timestamp) throws DataException {
        // # 1 First check the dataReady mapper state
        boolean result = true;
        if(this.dataReadyMapper != null) {
            Status s = this.dataReadyMapper.getStatus();
            // The data-ready status is read at most once per timestamp, and the state is taken
            // from the same Status object after the read.
            if(s.getTimestamp() != timestamp) {
                this.dataReadyMapper.read(aBuffer, timestamp);
            }
            if(StatusState.LEVEL_NORMAL.equals(s.getStatusState())) {
                result = true;
            } else {
                result = false;
            }
        }
        // # 2 Then Check the first parent entity for a dataReadyMapper 
        Mapper parentMapper = getParentMapper();
        // Only the direct parent entity is consulted. Its data-ready state decides the result when
        // it defines a data-ready mapper.
        if(parentMapper != null && parentMapper instanceof EntityMapper) {
            EntityMapper parentEntity = (EntityMapper)parentMapper;
            // # 3 Check if the parent entity defines a data ready mapper
            if(parentEntity.hasDataReadyMapper()) {
                StatusPropertyMapper parentReadyMapper = parentEntity.getDataReadyMapper();
                Status s = parentReadyMapper.getStatus();
                if(s.getTimestamp() != timestamp) {
                    parentReadyMapper.read(aBuffer, timestamp);
                }
                if(StatusState.LEVEL_NORMAL.equals(s.getStatusState())) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Tells if the current entity can be read, that is if it is detected.
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        boolean detected = isDetected(aBuffer, timestamp);
        boolean ready = true;
        return detected;
    }

    /**
     * Resets all the entity property mappers of this entity.
     */
    public void reset(long timestamp) throws DataException {
        EntityPropertyMapper[] props = getEntityPropertyMapperArray();
        for (EntityPropertyMapper prop : props) {
            prop.reset(timestamp);
        }
    }

    /**
     * Activates this mapper. Contrary to the read() methods, a mapper, once activated, shall 
     * always process the buffer.
     * <p>Note that this mapper also activates the {@link #detectedMappers} as well as the sub-mappers.
     * @return <code>true</code> if the mapper is active after the call, otherwise <code>false</code> 
     * @see #deactivate()
     */
    public boolean activate() {
        // # First activate the list of detection mappers
        if(detectedMappers != null) {
            // Detection mappers are activated first so detection inputs are processed once this
            // entity becomes active. The return value reflects only this mapper's own state.
            Iterator iter = detectedMappers.iterator();
            while (iter.hasNext()) {
                StatusPropertyMapper detected = (StatusPropertyMapper)iter.next();
                detected.activate();
            }
        }
        
        // # Now activate sub mappers  
        EntityMapper[] subMappers = getSubMapperArray();
        if(subMappers != null) {
            for (EntityMapper subMapper : subMappers) {
                subMapper.activate();
            }
        }
        
        // # Finally activate the whole logic by calling the AbstractDataMapper method
        return super.activate();
    }
    
    /**
     * Deactivates this mapper. Once deactivated, the data values shall not be updated but only
     * the probing data status as well as the data state shall be updated.
     * <p>Note that this mapper also deactivates the {@link #detectedMappers} as well as the sub-mappers.
     * @return <code>true</code> if the mapper is inactive after the call, otherwise <code>false</code> 
     * @see #activate()
     */
    public boolean deactivate() {
        // # First deactivate the list of detection mappers
        if(detectedMappers != null) {
            Iterator iter = detectedMappers.iterator();
            while (iter.hasNext()) {
                StatusPropertyMapper element = (StatusPropertyMapper)iter.next();
                element.deactivate();
            }
        }
        
        // # Now deactivate sub mappers
        EntityMapper[] subMappers = getSubMapperArray();
        if(subMappers != null) {
            for (EntityMapper subMapper : subMappers) {
                subMapper.deactivate();
            }
        }
        
        // # Finally deactivate the whole logic by calling the AbstractDataMapper method
        return super.deactivate();
    }

    /**
     * Maps the given buffer into the entity data.
     * 
     * @param aReadBuffer
     *            The buffer with data to process
     * @param timestamp
     *            The reception timestamp for the data buffer
     * @throws DataException
     */
    protected abstract void map(ByteBuffer aReadBuffer, long timestamp) throws DataException;

    /**
     * Maps a FIFO buffer of a FIFO-based entity (its own layout, read from position 0). The
     * generated FIFO-based mappers override it; other entities have no FIFO to map.
     */
    protected void mapFifo(ByteBuffer aFifoBuffer, long timestamp) throws DataException {
    }

    /**
     * Maps the data of a packet that the card sent for this entity through its fifo port.
     */
    public void readFifo(ByteBuffer aFifoBuffer, long timestamp) throws DataException {
        mapFifo(aFifoBuffer, timestamp);
    }

    /**
     * Wraps the read with the current timestamp.
     * 
     * @param aReadBuffer
     * @throws DataException
     */
    public void read(ByteBuffer aReadBuffer) throws DataException {
        read(aReadBuffer, System.currentTimeMillis());
    }

    /**
     * Add the given status mapper to the current list. This added to the default behavior,
     * we need to know if we are adding a detected or dataReady mapper and therefore attach
     * this mapper to the corresponding field.
     * @param aMapper
     *            The SAM status generating the mapper to add
     * @throws DataMapperException
     */
    public void addStatusMapper(StatusMapper aMapper) throws DataMapperException {
        super.addStatusMapper(aMapper);
        // The detected check comes first, so a detected status whose id is "dataReady" becomes
        // only a detection mapper. Both branches require a StatusPropertyMapper.
        if(aMapper.getStatus().isDetectedStatus()) {
            setDetectedMapper((StatusPropertyMapper)aMapper);
        } else if("dataReady".equals(aMapper.getStatus().getId())) {
            setDataReadyMapper((StatusPropertyMapper)aMapper);
        }
    }

    /**
     * Loops through the status mappers and ask them to read the current frame buffer
     * @param aReadBuffer
     * @param timestamp
     */
    protected void mapStatuses(ByteBuffer aReadBuffer, long timestamp) {
        // # First, let's do the mapping of the status ... except the threshold ones
        StatusMapper[] statusMappers = getStatusMapperArray();
        for (StatusMapper mapper : statusMappers) {
            StatusData status = mapper.getStatus();
            // Threshold statuses are left out of this pass.
            if(!status.isThresholdStatus()) {
                // # We have to be careful about the case where the mapper we are dealing with
                // is reached for the first time and the "status" has not been updated yet
                if(status.getTimestamp() != timestamp) {
                    try {
                        mapper.read(aReadBuffer, timestamp);
                    } catch (Exception e) {
                        // A failing status is logged and skipped so the other statuses and the
                        // data mapping still run for this frame.
                        log.error("Could not read data with URI='" + mapper.getURI() + "'", e);
                    }
                }
            }
        }
    }

    /**
     * Reads the buffer when the entity is readable: the statuses are mapped first, then the data.
     * <p>Otherwise the entity and its sub-entities are reset if they are resettable.
     * 
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
    public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The data is marked valid on every read. It is only marked invalid again by deactivation.
        data.setValid(true);
        boolean detected = isReadable(aReadBuffer, timestamp);
        if(detected) {
            // # If it is detected, fire the status mapping first, then the whole data mapping
            mapStatuses(aReadBuffer, timestamp);
            map(aReadBuffer, timestamp);
        } else {
            // # If not detected (no detected entity, or detected entity in CRITICAL status)
            // we reset this entity and its sub-entities if the current entity is a "resettable" entity
            if(getEntity().isResettable()) {
                reset(timestamp);
            }
            // # Reset also the sub-mappers if any (and they are resettables)
            if(!detected && subMappersList != null) {
                int count = subMappersList.size();
                for (int i = 0; i < count; i++) {
                    // Direct sub-mappers are reset on their own resettable flag, even when this
                    // entity is not resettable. Deeper descendants are reached only through their
                    // own parent's reset.
                    EntityMapper mapper = (EntityMapper)subMappersList.get(i);
                    if(mapper.getEntity().isResettable()) {
                        mapper.reset(timestamp);
                    }
                }
            }
        }
    }

    /**
     * Adds the given mapper in the list of mappers for the entities which define that data of the
     * current mapper contain the data of the given aSubEntity parameter.
     * 
     * @param aSubEntity
     *            the Entity mapper having its data associated with the data of this current Entity
     *            mapper.
     */
    public void addSubEntityMapper(EntityMapper aSubEntity) {
        if(subMappersList == null) {
            subMappersList = new java.util.ArrayList();
        }
        subMappersList.add(aSubEntity);
        // # Forces the array to be recomputed on next access
        subMapperArray = null;
        // The sub-entity data is attached to this entity's data as well, keeping both hierarchies
        // aligned.
        entityData.addSubEntityData(aSubEntity.getEntityData());
    }

    /**
     * The lists of mappers associated to entities that are said to be in parent-child relation to
     * the current mapper.
     * 
     * @return the subMappersList, or an empty list if none
     */
    public List getSubEntityMappers() {
        if(subMappersList != null) {
            // This is the live list, not a copy. A caller that changes its contents changes this
            // mapper's sub-mappers.
            return subMappersList;
        }
        return ListUtils.EMPTY_LIST;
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
        String level2 = level1 + tab;
        result.append(indent);
        result.append(AbstractEntityMapper.class.getName());
        result.append(" {");
        result.append(newLine);
        result.append(super.toString(level1));
        result.append(level1);
        result.append("entity: ");
        result.append(entity.toString(level1));
        result.append(newLine);
        result.append(level1);
        result.append("value: ");
        result.append(data.toString());
        result.append(newLine);
        if(entityPropertyMappers.size() > 0) {
            result.append(level1);
            result.append("entityPropertyMappers [ ");
            Iterator e = entityPropertyMappers.values().iterator();
            while(e.hasNext()) {
                EntityPropertyMapper entityMapper = (EntityPropertyMapper)e.next();
                result.append(entityMapper.toString(level2));
            }
            result.append(level1);
            result.append("] // entityPropertyMappers");
            result.append(newLine);
        }
        result.append(indent);
        result.append("}");
        result.append(newLine);
        return result.toString();
    }

    /**
     * @see EntityMapper#getEntity()
     */
    public Entity getEntity() {
        return this.entity;
    }

    /**
     * Same as {@link #getSubEntityMappers()}.
     */
    public List getSubMappersList() {
        return getSubEntityMappers();
    }

    /**
     * Gets the sub mappers as an array, recomputed when the list size changed.
     */
    public EntityMapper[] getSubMapperArray() {
        List subs = getSubMappersList();
        // The cache is rebuilt when it is cleared or when the list size changes. Since the list is
        // never null, the array is never null and is empty when there are no sub-mappers.
        if(subMapperArray == null || subMapperArray.length != subs.size()) {
            subMapperArray = (EntityMapper[])subs.toArray(new EntityMapper[subs.size()]);
        }
        return subMapperArray;
    }
    
    /**
     * Gathers the entity properties having a measurement behavior, from the current entity and
     * from its direct sub-entities.
     * @return the list of measurements attached to the current entity 
     */
    public List retrieveMeasurements() {
        List buffer = new ArrayList();
        // # Retrieve the EntityPropertyMappers attached to the current EntityMapper
        List properties = getEntityPropertyMappers();
        for (int p = 0; p < properties.size(); p++) {
            EntityPropertyMapper propertyMapper = (EntityPropertyMapper)properties.get(p);
            if(propertyMapper.getEntityProperty().isMeasurement()) {
                buffer.add(propertyMapper);
            }
        }
        // # Then add those attached to the direct sub-mappers
        EntityMapper[] subMappers = getSubMapperArray();
        // Only direct sub-mappers contribute measurements. Deeper descendants are not visited.
        for (EntityMapper subMapper : subMappers) {
            List subProperties = subMapper.getEntityPropertyMappers();
            for (Iterator iter = subProperties.iterator(); iter.hasNext();) {
                EntityPropertyMapper subPropertyMapper = (EntityPropertyMapper)iter.next();
                if(subPropertyMapper.getEntityProperty().isMeasurement()) {
                    buffer.add(subPropertyMapper);
                }
            }
        }
        return buffer;
    }

    /**
     * Same as {@link #retrieveMeasurements()} as an array.
     */
    public EntityPropertyMapper[] retrieveMeasurementArray() {
        List measurements = retrieveMeasurements();
        return (EntityPropertyMapper[])measurements.toArray(new EntityPropertyMapper[measurements.size()]);
    }
    
    
    /**
     * @return the detected mappers, or an empty array if none
     */    
    public StatusPropertyMapper[] getDetectedMappers() {
        if(detectedMappers != null) {
            return (StatusPropertyMapper[])detectedMappers.toArray(new StatusPropertyMapper[detectedMappers.size()]);
        }
        return new StatusPropertyMapper[0];
    }

    /**
     * Allows to define the use of a specific mapper for the detection process of the current 
     * entity. This is made by associating the given mapper to the list of detected mappers attached
     * to the current data. 
     * @param detectedMapper
     * @see #detectedMappers
     */
    public void setDetectedMapper(StatusPropertyMapper detectedMapper) {
        if(detectedMappers == null) {
            detectedMappers = new FastSet();
        }
        // FastSet ignores a mapper that is already present.
        detectedMappers.add(detectedMapper);
        // # Also set the detected status on the probing data
        if(entityData.isProbingData()) {
            try {
                ((ProbingData)entityData).setDetectedStatus(detectedMapper.getStatus());
            } catch (DataException e) {
                throw new IllegalStateException("Unable to set the detected status on data with URI=" + entityData.getURI());
            }
        } else if(detectedErrorMsg==null) {
            detectedErrorMsg = "Meta-model or Implementation bug - Trying to add a detected status for a data that is not of probing type";
            log.error(detectedErrorMsg);
        }
    }
    
    /**
     * Tells if this entity mapper has detected entity mappers related to it 
     */
    public boolean hasDetectedMappers() {
        return (detectedMappers != null && detectedMappers.size() > 0);
    }

    /**
     * Gets the slot identifier for this mapper, if it is defined.
     * @return the hard slot id, or <code>null</code> if the data is not a probing data
     */
    public Integer getHardSlotId() {
        if(data instanceof Probing) {
            return ((Probing)data).getHardSlotId();
        }
        return null;
    }

    /**
     * @return the dataReadyMapper
     */
    public final StatusPropertyMapper getDataReadyMapper() {
        return dataReadyMapper;
    }
    
    /**
     * @return <code>true</code> if a dataReadyMapper is defined
     */
    public boolean hasDataReadyMapper() {
        return dataReadyMapper != null;
    }    

    /**
     * @param dataReadyMapper the dataReadyMapper to set
     */
    public final void setDataReadyMapper(StatusPropertyMapper dataReadyMapper) {
        this.dataReadyMapper = dataReadyMapper;
    }
        
}
