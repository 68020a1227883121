/*
 * Defines what a DAQ entity exposes to the streaming resolver: its URI, input and input-card
 * numbers, its entity data, a settable stream source descriptor, and lookups of ProbeInfo objects
 * by property id.
 */
package com.briberia.adapters.streaming.resolver.data;

import com.briberia.adapters.streaming.resolver.Describable;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.EntityData;

import java.util.List;
import java.util.Map;

public interface DaqEntity extends Comparable<DaqEntity>, Describable {
    
    /**
     * getInputCardNumber returns this value in DaqEntityImpl when the entity data has no hard slot
     * id.
     */
    public static final int INVALID_INPUT_CARD_NUMBER = -1;
	
	public URINode getDaqUri();
	
    public StreamSourceDescriptor getStreamingSourceDescriptor();
	
	public void setStreamingSourceDescriptor(StreamSourceDescriptor ssd);
	
	public int getInputNumber();
	
	public EntityData getEntityData();

	public int getInputCardNumber();
	
    public ProbeInfo getProbeInfo(String propertyId);
    /**
     * In DaqEntityImpl the lookup key is "subEntityId#propertyId".
     */
    public ProbeInfo getProbeInfo(String subEntityId, String propertyId);
    
    public Map<ProbeInfo, List<String>> getMeasurementProperties();
    
    public Map<ProbeInfo, List<String>> getDetectedStatusProbes();

    public Map<String, ProbeInfo> getProbesByProperty();
}
