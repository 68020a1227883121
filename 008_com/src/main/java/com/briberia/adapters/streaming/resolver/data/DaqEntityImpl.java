/*
 * Wraps one ProbingData together with three probe maps that the caller builds and passes to the
 * constructor, so that resolver code can reach an entity's URI, input numbers and probes in one
 * place. The maps are stored and returned as the same instances, not copies. The stream source
 * descriptor is the only field that changes after construction, and it stays null until
 * setStreamingSourceDescriptor is called. The probe lookups resolve property ids, or sub-entity
 * and property pairs, through the probesByProperty map. Entities sort by input number.
 */
package com.briberia.adapters.streaming.resolver.data;

import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.ProbingData;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation giving access to probing related information for a DAQ entity.
 *
 */
public class DaqEntityImpl implements DaqEntity {
	
	/**
	 * Stays null until setStreamingSourceDescriptor runs. Both getStreamingSourceDescriptor and
	 * getDescriptor return this field.
	 */
	private StreamSourceDescriptor descriptor = null;

	private final ProbingData entityData;
	/**
	 * Keyed by property id, or by "subEntityId#propertyId" for sub-entity properties.
	 * getDescription shows that one ProbeInfo can appear under more than one key.
	 */
	private final Map<String, ProbeInfo> probesByProperty;
	private final Map<ProbeInfo, List<String>> measurementProperties;
	private final Map<ProbeInfo, List<String>> detectedStatusProbes;
	
	public DaqEntityImpl(final ProbingData entityData,
	                     final Map<String, ProbeInfo> probesByProperty,
	                     final Map<ProbeInfo, List<String>> measurementProperties,
	                     final Map<ProbeInfo, List<String>> detectedStatusProbes) {
		this.entityData = entityData;
		this.probesByProperty = probesByProperty;
		this.measurementProperties = measurementProperties;
		this.detectedStatusProbes = detectedStatusProbes;
	}

	/* (non-Javadoc)
     * @see com.briberia.adapters.streaming.resolver.data.DaqEntity#getDaqUri()
     */
	@Override
    public URINode getDaqUri() {
		return entityData.getURI();
	}

	/* (non-Javadoc)
     * @see com.briberia.adapters.streaming.resolver.data.DaqEntity#getStreamingSourceDescriptor()
     */
	@Override
    public StreamSourceDescriptor getStreamingSourceDescriptor() {
		return descriptor;
	}

    /* (non-Javadoc)
     * @see com.briberia.adapters.streaming.resolver.data.DaqEntity#getInputNumber()
     */
	@Override
    public int getInputNumber() {
		return entityData.getSignalNumber();
	}

    public StreamSourceDescriptor getDescriptor() {
        return descriptor;
    }
    
	/* (non-Javadoc)
     * @see com.briberia.adapters.streaming.resolver.data.DaqEntity#setStreamingSourceDescriptor(com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor)
     */
	@Override
    public void setStreamingSourceDescriptor(StreamSourceDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/* (non-Javadoc)
     * @see com.briberia.adapters.streaming.resolver.data.DaqEntity#getEntityData()
     */
	@Override
    public EntityData getEntityData() {
		return entityData;
	}

	/* (non-Javadoc)
     * @see com.briberia.adapters.streaming.resolver.data.DaqEntity#getInputCardNumber()
     */
	@Override
    public int getInputCardNumber() {
	    final Integer hardslotId = this.entityData.getHardSlotId();
	    
	    if (hardslotId == null) {
	        return DaqEntity.INVALID_INPUT_CARD_NUMBER;
	    }
	    
		return hardslotId;
	}
	

    public ProbeInfo getProbeInfo(String propertyId) {
        return probesByProperty.get(propertyId);
    }

    public ProbeInfo getProbeInfo(String subEntityId, String propertyId) {
        // A null property id returns null before any key is built, so no "sub#null" key is ever
        // looked up.
        if (propertyId == null) {
            return null;
        }

        if (subEntityId == null) {
           return getProbeInfo(propertyId); 
        }
        
        // For example, sub-entity "a" with property "b" looks up the key "a#b".
        return getProbeInfo(subEntityId + "#" + propertyId);
    }

	public Map<String, ProbeInfo> getProbesByProperty() {
		return probesByProperty;
	}

	public Map<ProbeInfo, List<String>> getMeasurementProperties() {
		return measurementProperties;
	}
	
    @Override
    public String toString() {
        // Starts with Object.toString, the class name and identity hash, so two entities with the
        // same URI can still be told apart in logs.
        StringBuffer buff = new StringBuffer(super.toString());
        buff.append(" [ DaqEntity");
        buff.append(": URI='");
        buff.append(getEntityData().getURI());
        buff.append("' descriptor='");
        buff.append(getDescriptor());
        buff.append("' probeInfos='");
        buff.append(getProbesByProperty().values());
        buff.append("']");
        return buff.toString();
    }
    
    @Override
    public String getDescription(final String indent)
    {
        StringBuffer description = new StringBuffer();
        
        description.append(indent);
        description.append("DaqEntity");
        description.append(LINE_SEPARATOR);
        
        String indent2 = indent + "   ";
        description.append(indent2);
        description.append("DAQ uri: ");
        description.append(getEntityData().getURI());
        description.append(LINE_SEPARATOR);
        description.append(indent2);
        description.append("Probes: ");
        description.append(LINE_SEPARATOR);
        
        String indent3 = indent2 + "   ";
        
        // The same ProbeInfo can be stored under several property keys. Collecting the probes into
        // a set prints each one once. ProbeInfo does not override equals or hashCode, so
        // duplicates are removed by identity, and HashSet gives no fixed print order.
        Set<ProbeInfo> probes = new HashSet<ProbeInfo>();
        probes.addAll(probesByProperty.values());
        
        for (ProbeInfo probe : probes)
        {
            description.append(probe.getDescription(indent3));
        }
        return description.toString();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(DaqEntity other)
    {
        // Returns the difference of the two input numbers. For example, input 2 against input 5
        // gives -3, so the entity on input 2 sorts first.
        return this.getInputNumber() - other.getInputNumber();
    }

	/* (non-Javadoc)
     * @see com.briberia.adapters.streaming.resolver.data.DaqEntity#getDetectedStatusProbes()
     */
	@Override
    public Map<ProbeInfo, List<String>> getDetectedStatusProbes() {
		return detectedStatusProbes;
	}
}
