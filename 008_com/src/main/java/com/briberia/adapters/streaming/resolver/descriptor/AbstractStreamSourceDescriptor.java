/*
 * Tracks the listeners bound to one streaming source and drives the device commands that follow
 * from them. High-priority binds start the stream when the first one arrives and stop it when the
 * last one leaves, while low-priority binds only ride along. Once setDaqEntity supplies an entity,
 * each non-weak bind gets a DAQ listener and its probes switched on through ActivateProbing
 * pcodes; clearing the entity undoes this and sends a deactivating SetStreamingSource. Binds made
 * before an entity exists are only recorded, and setDaqEntity replays probe activation for all of
 * them later. The bind lists, daqEntity and probe state are shared mutable state with no locking
 * here.
 */
package com.briberia.adapters.streaming.resolver.descriptor;

import com.briberia.adapters.streaming.resolver.StreamingProfileManager;
import com.briberia.adapters.streaming.resolver.data.BindInfo;
import com.briberia.adapters.streaming.resolver.data.DaqEntity;
import com.briberia.adapters.streaming.resolver.data.ProbeInfo;
import com.briberia.adapters.streaming.resolver.event.StreamActivationEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverBindEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventDispatcher;
import com.briberia.adapters.streaming.resolver.manager.StreamResolutionManager;
import com.briberia.adapters.streaming.resolver.registry.DaqEntityRegistry;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.commons.util.URINode;
import com.briberia.monako.command.dictionary.ActivateProbing;
import com.briberia.monako.command.dictionary.OpcodeEnum;
import com.briberia.monako.command.dictionary.SetStreamingSource;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.streaming.StreamingSource;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.entity.EntityData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.UnhandledException;
import org.apache.log4j.Logger;

/**
 * Abstract streaming source. It is like a materialization of a streaming source.
 * Keeps list of bind infos.
 */
public abstract class AbstractStreamSourceDescriptor implements
        StreamSourceDescriptor {

    private static final Logger log = Logger
            .getLogger(AbstractStreamSourceDescriptor.class);

    /**
     * Combined with sourceInfo, this is the sole input to equals and hashCode.
     */
    private final byte slotId;

    private final StreamingSource sourceInfo;

    /**
     * Mutable through setNormalizedUri, and not part of equals or hashCode, so changing it does
     * not move the descriptor in hashed collections.
     */
    private String normalizedUri;

    private final String beanUuid;

    /**
     * May be null; every use below is guarded, so a descriptor without a manager skips
     * registration, bind forwarding and disposal.
     */
    private final StreamResolutionManager resolutionManager;

    protected final CommandProcessor commandProcessor = CommandProcessorFactory
            .getCommandProcessor();

    protected final PCodeFactory factory = PCodeFactory.getInstance();

    protected final DaqEntityRegistry daqEntityRegistry = DaqEntityRegistry
            .getInstance();

    /**
     * Low-priority binds get probes and listeners but never start or stop the stream.
     */
    private final List<BindInfo> lowPriorityBindInfos = new ArrayList<BindInfo>();

    /**
     * Its size going from 0 to 1 triggers activateStream, and going back to 0 triggers
     * deactivateStream.
     */
    private final List<BindInfo> highPriorityBindInfos = new ArrayList<BindInfo>();

    private final DAQBridge daq;

    /**
     * Associated DaqEntity, if any.
     */
    protected DaqEntity daqEntity;

    public AbstractStreamSourceDescriptor(byte slotId,
            StreamingSource sourceInfo, String normalizedUri, String beanUuid,
            StreamResolutionManager resolutionManager) {
        try {
            // A failure to obtain the DAQ bridge is rethrown unchecked, so construction fails
            // rather than leaving daq unset.
            this.daq = DAQManager.getDAQFactory().getDAQBridge();
        } catch (DAQFactoryException e) {
            throw new UnhandledException(e);
        }
        this.slotId = slotId;
        this.sourceInfo = sourceInfo;
        this.normalizedUri = normalizedUri;
        this.beanUuid = beanUuid;
        this.resolutionManager = resolutionManager;
    }

    public void initialize() {
        if (this.resolutionManager != null) {
            this.resolutionManager.register();
        }
    }

    public void dispose() {
        if (this.resolutionManager != null) {
            this.resolutionManager.dispose();
        }
    }

    public byte getSlotId() {
        return this.slotId;
    }

    /**
     * Active means an entity has been supplied through setDaqEntity and not yet cleared.
     */
    public boolean isActive() {
        return this.daqEntity != null;
    }

    public DaqEntity getDaqEntity() {
        return daqEntity;
    }

    public StreamingSource getStreamingSource() {
        return sourceInfo;
    }

    public String getNormalizedUri() {
        return normalizedUri;
    }

    public void setNormalizedUri(String newNormalizedUri) {
        this.normalizedUri = newNormalizedUri;
    }

    public void bind(BindInfo bindInfo) {
        if (log.isDebugEnabled()) {
            log.debug("bind<" + getClass().getSimpleName()
                    + "> - current BindInfos: "
                    + Arrays.toString(getBindInfos().toArray()));
        }
        // activateStream runs before the add so the empty check sees the state before this bind; a
        // second high-priority bind finds size 1 and does not restart the stream.
        if (bindInfo.isHighPriority()) {
            if (highPriorityBindInfos.size() == 0) {
                activateStream();
            }
            // No duplicate check: the same BindInfo bound twice is stored twice, and each unbind
            // removes only its first occurrence.
            highPriorityBindInfos.add(bindInfo);
        } else {
            lowPriorityBindInfos.add(bindInfo);
        }
        // Does nothing while no entity is set; setDaqEntity later calls activateProbes for every
        // stored bind.
        activateProbes(bindInfo);
        if (this.resolutionManager != null) {
            this.resolutionManager.bind(bindInfo);
        }
        if (log.isDebugEnabled()) {
            log.debug("bind<" + getClass().getSimpleName()
                    + "> - new BindInfos: "
                    + Arrays.toString(getBindInfos().toArray()));
        }
    }

    public void unbind(BindInfo bindInfo, boolean callDataLoss) {
        if (log.isDebugEnabled()) {
            log.debug("unbind<" + getClass().getSimpleName()
                    + "> - current BindInfos: "
                    + Arrays.toString(getBindInfos().toArray()));
        }
        // Unknown binds return here, so the manager, probes and data-loss handling are never
        // touched for them.
        if (!(highPriorityBindInfos.contains(bindInfo) || lowPriorityBindInfos
                .contains(bindInfo))) {
            return;
        }
        if (this.resolutionManager != null) {
            this.resolutionManager.unbind(bindInfo, callDataLoss);
        }
        // Runs while the bind is still listed and before the stream can be deactivated, so the
        // entity's probe state is lowered while the entity is still in use.
        deactivateProbes(bindInfo);
        if (bindInfo.isHighPriority()) {
            boolean removed = highPriorityBindInfos.remove(bindInfo);
            if (log.isDebugEnabled()) {
                log.debug("unbind<" + getClass().getSimpleName()
                        + "> - BindInfo: " + bindInfo + " was "
                        + (removed ? "" : "not ") + " in the list of HPLs.");
            }
            // The size check runs even when remove returned false, so it reflects whatever the
            // list holds at this point.
            if (highPriorityBindInfos.size() == 0) {
                deactivateStream();
            }
        } else {
            lowPriorityBindInfos.remove(bindInfo);
        }
        if (log.isDebugEnabled()) {
            log.debug("unbind<" + getClass().getSimpleName()
                    + "> - remaining BindInfos: "
                    + Arrays.toString(getBindInfos().toArray()));
        }
        // Called last, after every list, probe and manager update for this bind is complete.
        if (callDataLoss) {
            handleDataLoss(bindInfo);
        }
    }

    /**
     * Empty hook; subclasses override it to react when an unbind reports data loss.
     */
    protected void handleDataLoss(BindInfo bindInfo) {
    }

    /**
     * A weak bind is satisfied by a single delivery, so it posts an UNBIND_EVENT for itself
     * through the dispatcher instead of staying bound.
     */
    protected void unbindWeakBind(BindInfo bindInfo) {
        if (bindInfo.isWeakBind()) {
            StreamingResolverBindEvent unbindEvent = new StreamingResolverBindEvent(
                    StreamingResolverBindEvent.BindEventType.UNBIND_EVENT,
                    bindInfo);
            StreamingResolverEventDispatcher.getInstance().postEvent(
                    unbindEvent);
        }
    }

    /**
     * Returns a fresh list, low priority first then high, so callers can iterate it while bind or
     * unbind edits the stored lists, as setDaqEntity does.
     */
    public List<BindInfo> getBindInfos() {
        List<BindInfo> allBindInfos = new ArrayList<BindInfo>(
                lowPriorityBindInfos.size() + highPriorityBindInfos.size());
        allBindInfos.addAll(lowPriorityBindInfos);
        allBindInfos.addAll(highPriorityBindInfos);
        return allBindInfos;
    }

    protected abstract void activateStream();

    protected abstract void deactivateStream();

    public boolean hasListeners() {
        return !lowPriorityBindInfos.isEmpty() || !highPriorityBindInfos.isEmpty();
    }

    public String getBeanUuid() {
        return beanUuid;
    }

    public StreamResolutionManager getResolutionManager() {
        return resolutionManager;
    }

    /**
     * Binds a listener and switches on the probes the bind's URI needs; the URI fragment selects
     * the property and the sub-entity part selects the sub-entity, and either may be absent.
     */
    protected void activateProbes(BindInfo bindInfo) {
        if (!isActive()) {
            return;
        }
        String uri = bindInfo.getUri().getURIString();
        DataListener listener = bindInfo.getListener();
        String propertyId = StreamingUriHelper.getFragmentFromUri(uri);
        String subEntityId = StreamingUriHelper.getSubEntityIdFromUri(uri);
        EntityData data = this.daqEntity.getEntityData();
        Data bindData = getBindData(data, subEntityId, propertyId);
        // A weak bind receives the current data once through handle with a null second argument
        // and gets no DAQ listener or probes; with no data found it stays bound and nothing
        // happens.
        if (bindInfo.isWeakBind()) {
            if (bindData != null) {
                unbindWeakBind(bindInfo);
                listener.handle(bindData, null);
            }
        } else {
            if (bindData != null) {
                try {
                    // A DAQException here is logged, and probe activation below still runs.
                    daq.bindListener(listener, bindData.getURI());
                } catch (DAQException e) {
                    // A failed listener bind is only logged, so probes below are still activated.
                    log.error("Cannot bind listener for " + bindData.getURI(), e);
                }
                // True when the bind targets a whole entity or sub-entity rather than one
                // property; every measurement property is then activated for the resolved
                // sub-entity.
                if (bindData instanceof EntityData != false) {
                    Map<ProbeInfo, List<String>> props = daqEntity
                            .getMeasurementProperties();
                    for (Entry<ProbeInfo, List<String>> entry : props
                            .entrySet()) {
                        ProbeInfo probeInfo = entry.getKey();
                        List<String> propertyIds = entry.getValue();;
                        if (this.setActivateProbe(probeInfo, subEntityId,
                                propertyIds, true)) {
                            sendActivateProbe(probeInfo);
                        }
                    }
                } else {
                    // Single-property bind: only the probe mapped to this sub-entity and property
                    // is activated, at the index the registry gives.
                    ProbeInfo probeInfo = daqEntity.getProbeInfo(subEntityId,
                            propertyId);
                    if (probeInfo != null) {
                        int index = daqEntityRegistry.getPropertyIndex(
                                probeInfo.getProbeName(), subEntityId,
                                propertyId);
                        if (this.setActivateProbe(probeInfo, index, true)) {
                            sendActivateProbe(probeInfo);
                        }
                    }
                }
                // Detected-status probes are switched on for every non-weak bind that resolved
                // data, whatever it targets.
                Map<ProbeInfo, List<String>> props = daqEntity
                        .getDetectedStatusProbes();
                for (Entry<ProbeInfo, List<String>> entry : props.entrySet()) {
                    ProbeInfo probeInfo = entry.getKey();
                    List<String> propertyIds = entry.getValue();;
                    if (this.setActivateProbe(probeInfo, subEntityId,
                            propertyIds, true)) {
                        sendActivateProbe(probeInfo);
                    }
                }
            }
        }
    }

    /**
     * Mirrors activateProbes step for step with the flag set to false; weak binds return at once
     * because they never registered a listener or probes.
     */
    protected void deactivateProbes(BindInfo bindInfo) {
        if (bindInfo.isWeakBind()) {
            return;
        }
        String uri = bindInfo.getUri().getURIString();
        DataListener listener = bindInfo.getListener();
        // Without an entity nothing was activated, so there is nothing to undo.
        if (this.daqEntity != null) {
            EntityData data = this.daqEntity.getEntityData();
            String propertyId = StreamingUriHelper.getFragmentFromUri(uri);
            String subEntityId = StreamingUriHelper.getSubEntityIdFromUri(uri);
            Data bindData = getBindData(data, subEntityId, propertyId);
            if (bindData != null) {
                // A failed listener unbind is ignored and probe deactivation continues.
                try {
                    daq.unbindListener(listener, bindData.getURI());
                } catch (DAQException e) {
                    // Do nothing
                }
                if (bindData instanceof EntityData != false) {
                    Map<ProbeInfo, List<String>> props = daqEntity
                            .getMeasurementProperties();
                    for (Entry<ProbeInfo, List<String>> entry : props
                            .entrySet()) {
                        ProbeInfo probeInfo = entry.getKey();
                        List<String> propertyIds = entry.getValue();;
                        if (this.setActivateProbe(probeInfo, subEntityId,
                                propertyIds, false)) {
                            sendActivateProbe(probeInfo);
                        }
                    }
                } else {
                    ProbeInfo probeInfo = daqEntity.getProbeInfo(subEntityId,
                            propertyId);
                    if (probeInfo != null) {
                        int index = daqEntityRegistry.getPropertyIndex(
                                probeInfo.getProbeName(), subEntityId,
                                propertyId);
                        if (this.setActivateProbe(probeInfo, index, false)) {
                            sendActivateProbe(probeInfo);
                        }
                    }
                }
                Map<ProbeInfo, List<String>> props = daqEntity
                        .getDetectedStatusProbes();
                for (Entry<ProbeInfo, List<String>> entry : props.entrySet()) {
                    ProbeInfo probeInfo = entry.getKey();
                    List<String> propertyIds = entry.getValue();;
                    if (this.setActivateProbe(probeInfo, subEntityId,
                            propertyIds, false)) {
                        sendActivateProbe(probeInfo);
                    }
                }
            }
        }
    }

    /**
     * Passes a null sub-entity to the registry, unlike the bind paths, which pass the bind's own
     * sub-entity id.
     */
    protected void activateDetectedStatusProbes(boolean activate) {
        DaqEntity daqEntity = getDaqEntity();
        if (daqEntity == null) {
            return;
        }
        Map<ProbeInfo, List<String>> props = daqEntity.getDetectedStatusProbes();
        for (Entry<ProbeInfo, List<String>> entry : props.entrySet()) {
            ProbeInfo probeInfo = entry.getKey();
            List<String> propertyIds = entry.getValue();
            if (setActivateProbe(probeInfo, null, propertyIds, activate)) {
                sendActivateProbe(probeInfo);
            }
        }
    }

    /**
     * Applies the flag to each property's index and returns true if any single index asked for a
     * pcode.
     */
    protected boolean setActivateProbe(ProbeInfo probeInfo, String subentity,
            List<String> propertyIds, boolean activateProbe) {
        boolean sendPcode = false;
        for (String propId : propertyIds) {
            int index = daqEntityRegistry.getPropertyIndex(
                    probeInfo.getProbeName(), subentity, propId);
            // The non-short-circuit OR keeps the loop going after the first true, so every
            // property is processed; for ids mapping to 2, -1 and 5, indices 2 and 5 are updated
            // and -1 is skipped.
            sendPcode |= this.setActivateProbe(probeInfo, index, activateProbe);
        }
        return sendPcode;
    }

    protected boolean setActivateProbe(ProbeInfo probeInfo, int index,
            boolean activateProbe) {
        boolean sendPcode = false;
        // An index of -1 is skipped and never asks for a pcode.
        if (index != -1) {
            if (activateProbe) {
                if (probeInfo.activate(index)) {
                    sendPcode = true;
                }
            } else {
                if (!probeInfo.deactivate(index)) {
                    sendPcode = true;
                }
            }
        }
        return sendPcode;
    }

    /**
     * Any probe whose resetProbe reports true gets one more pcode carrying its new state array.
     */
    protected void resetProbes() {
        DaqEntity daqEntity = getDaqEntity();
        if (daqEntity == null) {
            return;
        }
        Map<String, ProbeInfo> probes = daqEntity.getProbesByProperty();
        for (ProbeInfo probeInfo : probes.values()) {
            if (probeInfo.resetProbe()) {
                sendActivateProbe(probeInfo);
            }
        }
    }

    /**
     * Builds one ActivateProbing pcode from the probe's identity and its whole active array, so
     * one send covers every property index of that probe.
     */
    protected void sendActivateProbe(ProbeInfo probeInfo) {
        ActivateProbing pcode = (ActivateProbing) factory
                .newPCode(OpcodeEnum.ACTIVATE_PROBING
                        .getPcodeInterface());
        pcode.setEntityName(probeInfo.getEntityType().name());
        pcode.setProbeName(probeInfo.getProbeName());
        pcode.setEntityOffset(probeInfo.getProbeOffset());
        // Narrowing casts wrap silently: a card number of 200 becomes byte -56, and input numbers
        // above 32767 wrap to negative shorts.
        pcode.setDestinationSlotId((byte) probeInfo.getInputCardNumber());
        pcode.setInputId((short) probeInfo.getInputNumber());
        pcode.setPropertyStateList(probeInfo.getActiveArray());
        try {
            // Execution failures are logged and swallowed, so callers go on as if the pcode had
            // been sent.
            commandProcessor.execute(pcode);
        } catch (CommandExecutorException e) {
            log.error("Cannot send activate probe PCode: " + pcode, e);
        }
    }

    /**
     * Resolves the data a bind targets: with no sub-entity and no property it returns the whole
     * entity; with a property only, that property of the root; with a sub-entity, the first
     * sub-entity whose id equals it, whole or by property.
     */
    protected Data getBindData(EntityData data, String subEntityId,
            String propertyId) {
        if (subEntityId == null) {
            if (propertyId == null) {
                return data;
            }
            return data.getEntityPropertyData(propertyId);
        }
        EntityData[] subEntities = data.getSubEntityDataArray();
        for (EntityData entityData : subEntities) {
            if (entityData.getId().equals(subEntityId)) {
                if (propertyId == null) {
                    return entityData;
                }
                return entityData.getEntityPropertyData(propertyId);
            }
        }
        // Null here makes activateProbes and deactivateProbes skip the bind entirely.
        log.info("getBindData - subentity not found: " + subEntityId);
        return null;
    }

    protected abstract String getStreamTypeName();

    protected abstract String getStreamSourceUri();

    /**
     * Reads daqEntity for the input number, so it must run while the entity is set; callers handle
     * this ordering.
     */
    private void sendSetStreamingSourcePCode(
            StreamActivationEvent.StreamActivationType type) {
        StreamingSource sourceInfo = null;
        // For DEACTIVATE the pcode carries a null source.
        if (type == StreamActivationEvent.StreamActivationType.ACTIVATE) {
            sourceInfo = getStreamingSource();
        }
        SetStreamingSource setStreaming = (SetStreamingSource) factory
                .newPCode(OpcodeEnum.SET_STREAMING_SOURCE
                        .getPcodeInterface());
        setStreaming.setDestinationSlotId(getSlotId());
        setStreaming.setInputId((short) daqEntity.getInputNumber());
        setStreaming.setStreamingType(getStreamTypeName());
        try {
            setStreaming.setStreamingSource(sourceInfo);
            commandProcessor.execute(setStreaming);
        } catch (CommandExecutorException e) {
            log.error("Unable to send PCode for Elementary Stream: "
                    + setStreaming, e);
        } catch (IOException e) {
            log.error("IOException when sending PCode SetStreamingSource", e);
        }
        // Send the Activate/Deactivate StreamSource event
        StreamActivationEvent event = new StreamActivationEvent(type, this);
        StreamingResolverEventDispatcher.getInstance().postEvent(event);
    }

    public void setDaqEntity(DaqEntity daqEntity) {
        // Identity check: passing the current entity again resends nothing and replays no probes.
        if (this.daqEntity == daqEntity) {
            return;
        }
        StreamingProfileManager profileManager = StreamingProfileManager
                .getInstance();
        if (log.isDebugEnabled()) {
            log.debug(toString() + " received DaqEntity: " + daqEntity);
        }
        if (daqEntity != null) {
            // Assigned first because the pcode send reads the input number from it and
            // activateProbes returns early while no entity is set.
            this.daqEntity = daqEntity;
            sendSetStreamingSourcePCode(StreamActivationEvent.StreamActivationType.ACTIVATE);
            // Replacing one non-null entity with another goes straight to this activation path
            // without running the deactivation branch for the previous one.
            profileManager.applyProfile(getStreamSourceUri(),
                    daqEntity.getDaqUri());
            for (BindInfo bindInfo : getBindInfos()) {
                activateProbes(bindInfo);
            }
            activateDetectedStatusProbes(true);
        } else {
            // Deactivation runs in reverse order with the entity still set, since
            // deactivateProbes, resetProbes and the pcode send all read it; the field is cleared
            // only at the end.
            for (BindInfo bindInfo : getBindInfos()) {
                deactivateProbes(bindInfo);
            }
            activateDetectedStatusProbes(false);
            resetProbes();
            // Stays null when no entity was set, and that null is handed to resetProfile as is.
            URINode currentDaqUri = null;
            if (this.daqEntity != null) {
                currentDaqUri = this.daqEntity.getDaqUri();
            }
            profileManager.resetProfile(currentDaqUri);
            sendSetStreamingSourcePCode(StreamActivationEvent.StreamActivationType.DEACTIVATE);
            this.daqEntity = null;
        }
    }

    @Override
    public int hashCode() {
        // Hash of slotId and sourceInfo only, matching equals; with slotId 3 and a null source the
        // result is 31 * (31 + 3) = 1054, and a negative byte such as -1 gives 31 * 30 = 930.
        final int prime = 31;
        int result = 1;
        result = prime * result + slotId;
        result = prime * result
                + ((sourceInfo == null) ? 0 : sourceInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof, so descriptors of different subclasses compare equal when slot and
        // source match.
        if (!(obj instanceof AbstractStreamSourceDescriptor))
            return false;
        AbstractStreamSourceDescriptor other = (AbstractStreamSourceDescriptor) obj;
        if (slotId != other.slotId)
            return false;
        if (sourceInfo == null) {
            if (other.sourceInfo != null)
                return false;
        } else if (!sourceInfo.equals(other.sourceInfo))
            return false;
        return true;
    }

    /**
     * Each nesting level adds three spaces: fields sit one level in, and each bind is described
     * one level further.
     */
    public String getDescription(String indent) {
        StringBuffer description = new StringBuffer();
        description.append(indent);
        description.append(toString());
        description.append(LINE_SEPARATOR);
        indent += "   ";
        description.append(indent);
        description.append("Normalized Uri: ");
        description.append(this.normalizedUri);
        description.append(LINE_SEPARATOR);
        description.append(indent);
        description.append("Bean uuid: ");
        description.append(this.beanUuid);
        description.append(LINE_SEPARATOR);
        description.append(indent);
        description.append("High priority bindinfos: ");
        description.append(LINE_SEPARATOR);
        for (BindInfo bindInfo : highPriorityBindInfos) {
            description.append(bindInfo.getDescription(indent + "   "));
        }
        description.append(indent);
        description.append("Low priority bindinfos: ");
        description.append(LINE_SEPARATOR);
        for (BindInfo bindInfo : lowPriorityBindInfos) {
            description.append(bindInfo.getDescription(indent + "   "));
        }
        // Entity and resolution manager sections appear only when present.
        if (this.daqEntity != null) {
            description.append(this.daqEntity.getDescription(indent));
        }
        if (this.resolutionManager != null) {
            description.append(indent);
            description.append("Resolution Manager: ");
            description.append(LINE_SEPARATOR);
            description.append(this.resolutionManager.getDescription(indent
                    + "   "));
        }
        return description.toString();
    }
}
