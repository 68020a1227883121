/*
 * Common view of the transport stream, program and elementary stream descriptors, through which
 * the registry returns any of them from a single lookup. Each descriptor is tied to one adapter
 * slot and tracks the consumers bound to it.
 */
package com.briberia.adapters.streaming.resolver.descriptor;

import com.briberia.adapters.streaming.resolver.Describable;
import com.briberia.adapters.streaming.resolver.data.BindInfo;
import com.briberia.adapters.streaming.resolver.data.DaqEntity;
import com.briberia.adapters.streaming.resolver.data.StreamingTypes.StreamingType;
import com.briberia.adapters.streaming.resolver.manager.StreamResolutionManager;

import java.util.List;

/**
 * Interface of all the descriptors. The descriptors are holding information
 * about the consumers binded with it on slot basis.
 */
public interface StreamSourceDescriptor extends Describable {

    public byte getSlotId();

    public void bind(BindInfo bindInfo);

    public void unbind(BindInfo bindInfo, boolean dispose);

    public boolean hasListeners();

    public List<BindInfo> getBindInfos();

    public String getBeanUuid();
    
    public StreamResolutionManager getResolutionManager();
    
    public StreamingType getStreamingType();
    
    public boolean isActive();
    
    /**
     * ProgramSourceDescriptor ignores this and returns null from getDaqEntity.
     */
    public void setDaqEntity(final DaqEntity entity);
    
    public DaqEntity getDaqEntity();
    
    public String getNormalizedUri();
}
