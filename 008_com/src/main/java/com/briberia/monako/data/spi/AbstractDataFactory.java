/*
 * Builds and caches the data model objects of a monitoring system, keyed by URI: each new* method
 * first looks the object up in a registry and, only when nothing is found, asks a subclass create*
 * hook for a fresh instance and stores it. Storing goes through putData, which creates a
 * descriptor in the shared DataDescriptorFactory, attaches the caller's context, links entities
 * and entity properties to their parent, and files the object in the status registry if it is a
 * Status and in the data registry otherwise. newEntityData and newData turn a DataClassEnum or a
 * class name into a call to the matching typed method. Status builders then attach calibrations
 * (set and clear durations, threshold, enabled state) through the factory held by the status
 * registry, which the constructor sets to this instance. A status must therefore be stored before
 * its calibrations are built.
 */
package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.descriptor.DescriptorFactorySelector;
import com.briberia.monako.data.entity.ApplicationStateData;
import com.briberia.monako.data.entity.AssemblyNumberData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.AudioOutControl;
import com.briberia.monako.data.entity.AudioOutData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.BlackFreezeZoneControl;
import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.CardDiscoveryData;
import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.ChannelLineupControl;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.CodecData;
import com.briberia.monako.data.entity.CodecInfoData;
import com.briberia.monako.data.entity.CommunicationData;
import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.DetectedStatusData;
import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.EquipmentData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.entity.FrameUpdateStateData;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.entity.HDRCalibrationControl;
import com.briberia.monako.data.entity.HeadBrightnessContrastGammaControl;
import com.briberia.monako.data.entity.HeadCalibrationData;
import com.briberia.monako.data.entity.HeadColorSaturationControl;
import com.briberia.monako.data.entity.HeadData;
import com.briberia.monako.data.entity.IPConfigData;
import com.briberia.monako.data.entity.IRFeedbackData;
import com.briberia.monako.data.entity.LoudnessMeasurementCalibrationControl;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.LoudnessProbeAssignmentControl;
import com.briberia.monako.data.entity.MacroBlockData;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.PortData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.PrimitiveControl;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.ProbingPrimitivePropertyData;
import com.briberia.monako.data.entity.ProbingPropertyData;
import com.briberia.monako.data.entity.PsuDiagData;
import com.briberia.monako.data.entity.PsuStatusData;
import com.briberia.monako.data.entity.RouterData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.entity.SerialNumberData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StateCalibration;
import com.briberia.monako.data.entity.StateControl;
import com.briberia.monako.data.entity.StatePropertyData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.entity.SystemReferenceData;
import com.briberia.monako.data.entity.TR101290CalibrationControl;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.entity.TeletextData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.entity.TimeData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.TransportStreamData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.entity.VideoBasebandData;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.entity.XPointControl;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;

import java.awt.Point;

import org.apache.commons.lang.StringUtils;

/**
 * Subclasses implement only the create* hooks, which receive ids, names and a writer or writer
 * factory and return the new object. The lookup, descriptor creation, parent wiring and
 * registration steps all happen in this class, around those hooks. Most public methods are
 * idempotent per URI: a second call with the same URI returns the first object, and the
 * description, parent and context passed on that later call are not applied.
 */
public abstract class AbstractDataFactory implements DataFactory {

    /**
     * Holds every object that is not a Status. It is searched by URI, usually together with a
     * DataClassEnum, before such an object is created. It also receives cards through putCardData
     * and calibrations through putCalibration, besides the generic putData.
     */
    private final DataRegistry dataRegistry;

    /**
     * Holds Status objects. getData consults it before the data registry, and the status builders
     * check it with getStatus before creating anything. Its getDataFactory is how the calibration
     * helpers reach the factory that builds their calibrations.
     */
    private final StatusRegistry statusRegistry;

    /**
     * Default source of writers. Most typed methods call newWriter on it for each new object. The
     * control and calibration methods fall back to it when the caller passes a null writer
     * factory.
     */
    private final WriterFactory writerFactory;

    /**
     * Exposed through getURIEncoder. Inside this class it is used only by newXPointData, to derive
     * the URI of a point's control property.
     */
    private final URIEncoder uriEncoder;

    /**
     * Resolved once per factory instance, from DescriptorFactorySelector for DataDescriptor.
     * createDescriptor uses it both to find a parent descriptor and to create each new descriptor.
     */
    private DataDescriptorFactory dataDescriptorFactory = DescriptorFactorySelector.getDescriptorFactory(DataDescriptor.class);

    /**
     * All four collaborators are mandatory. The constructor stores them and then hands this
     * instance to both registries, so that code holding only a registry can still reach the
     * factory.
     */
    protected AbstractDataFactory(URIEncoder aURIEncoder,
                                  DataRegistry aDataRegistry,
                                  StatusRegistry aStatusRegistry,
                                  WriterFactory aWriterFactory) {
        // These are Java assert statements and run only when assertions are enabled. With
        // assertions off, a null registry fails at the setDataFactory calls below. A null encoder
        // or writer factory is stored and fails only when it is first used.
        assert aURIEncoder != null : "Missing mandatory URI encoder argument";
        assert aStatusRegistry != null : "Missing mandatory status registry argument";
        assert aDataRegistry != null : "Missing mandatory data registry argument";
        assert aWriterFactory != null : "Missing mandatory data registry argument";

        // The fields are assigned before the registries receive this instance. If a registry calls
        // back during setDataFactory, getters such as getWriterFactory therefore already return
        // the collaborators.
        this.writerFactory = aWriterFactory;
        this.dataRegistry = aDataRegistry;
        this.statusRegistry = aStatusRegistry;
        this.uriEncoder = aURIEncoder;

        // Set this instance the data factory
        this.dataRegistry.setDataFactory(this);
        this.statusRegistry.setDataFactory(this);
    }


    /**
     * Status objects take precedence. If both registries hold something for the URI, the status is
     * returned. A null URI yields null without querying either registry.
     */
    @Override
    public Data getData(final URINode theURI) {
        Data result = null;
        if (theURI != null) {
            result = this.statusRegistry.getData(theURI);
            if (result == null) {
                result = this.dataRegistry.getData(theURI);
            }
        }
        return result;
    }

    /**
     * Builds the descriptor of a new object from its own URI, id, friendly name and group, the
     * Java class of its DataClassEnum, and the caller's default description. The parent descriptor
     * is looked up by the parent URI passed in, so a parent created through this factory before
     * the child is linked to it.
     */
    private DataDescriptor createDescriptor(Data aData, String theDefaultDescription, URINode theParentURI) {
        DataDescriptor parent = this.dataDescriptorFactory.getDescriptor(theParentURI);
        DataDescriptor desc = this.dataDescriptorFactory.newDescriptor(aData.getURI(), parent, aData.getId(), aData.getFriendlyName(), theDefaultDescription, aData.getGroup(), aData.getDataClassEnum().getDataClass());
        // Copies the probing flag of the data, so the descriptor tells probing data apart from
        // other data.
        desc.setProbingData(aData.isProbingData());
        return desc;
    }

    /**
     * Separate entry point used by the status builders, but it does the same work as putData. It
     * is the Status check inside putData that sends the object to the status registry.
     */
    private void putStatus(Status aStatus, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        this.putData(aStatus, theDefaultDescription, theParentURI, context);
    }

    /**
     * Registers an object that a typed method has just created. It is called only after a create*
     * hook returns, never for an object that was found in a registry.
     */
    private void putData(Data aData, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        // The descriptor is built before the parent link is set. It depends only on theParentURI,
        // not on any parent already held by the object.
        DataDescriptor desc = this.createDescriptor(aData, theDefaultDescription, theParentURI);
        // The caller's context object is stored on the descriptor as given, and it may be null.
        desc.setSamContext(context);

        // Set parent, if defined
        if (theParentURI != null) {
            // Only entities and entity properties get a parent here, and only when they have none
            // yet. A parent already set by a create* hook or by the caller, as newXPointData and
            // newHeadData do, is kept. Other kinds of data pass through this step without any
            // parent link being made.
            if (aData instanceof EntityData) {
                EntityData entity = (EntityData) aData;
                if (entity.getParent() == null) {
                    this.setParent(entity, theParentURI);
                }
            } else if (aData instanceof EntityPropertyData) {
                EntityPropertyData prop = (EntityPropertyData) aData;
                if (prop.getParent() == null) {
                    this.setParent(prop, theParentURI);
                }
            }
        }

        // Save data into the factory
        if (aData instanceof Status) {
            // Any Status goes to the status registry and everything else goes to the data
            // registry. This split is why getData has to check both.
            this.statusRegistry.putData(aData);
        } else {
            this.dataRegistry.putData(aData);
        }
    }

    /**
     * Returns the descriptor factory chosen at construction, which is the same one putData and
     * createDescriptor use.
     */
    @Override
    public DataDescriptorFactory getDataDescriptorFactory() {
        return this.dataDescriptorFactory;
    }

    /**
     * Returns the encoder given to the constructor; newXPointData uses the same encoder for
     * control URIs.
     */
    @Override
    public URIEncoder getURIEncoder() {
        return this.uriEncoder;
    }

    /**
     * Find-or-create for audio data, keyed by URI and class AUDIO. A hit is returned as it is, and
     * the embedded flag, description, parent and context of this call are ignored. On a miss, the
     * subclass builds the object with a new writer and the embedded flag, and putData registers
     * it.
     */
    @Override
    public AudioData newAudioData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, boolean embedded, Object context) throws DataFactoryException {
        // These checks run only with assertions enabled. With them off, a null URI, a null name or
        // a blank id go straight to the registry lookup and to the create hook.
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.AUDIO);
        if (value == null) {
            value = createAudioData(aURI, theId, aFriendlyName, this.writerFactory.newWriter(), embedded);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (AudioData) value;
    }

    /**
     * Same find-or-create flow under class PSU_STATUS. It is the one typed entity method whose
     * create hook receives no writer at all.
     */
    @Override
    public PsuStatusData newPsuStatusData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.PSU_STATUS);
        if (value == null) {
            value = this.createPsuStatusData(aURI, theId, aFriendlyName);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (PsuStatusData) value;
    }

    /**
     * Find-or-create under AUDIO_OUT. A new object gets its own writer from the default writer
     * factory, and an existing one is returned without being registered again.
     */
    @Override
    public AudioOutData newAudioOutData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.AUDIO_OUT);
        if (value == null) {
            value = createAudioOutData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (AudioOutData) value;
    }

    /**
     * Find-or-create under VIDEO. Video data created here gets a fresh writer and is registered
     * through putData under the given parent URI.
     */
    @Override
    public VideoData newVideoData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.VIDEO);
        if (value == null) {
            value = createVideoData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (VideoData) value;
    }

    /**
     * Maps a class name to the Java class of its DataClassEnum. A null, empty or whitespace-only
     * name, or a name that getEnum does not recognise, gives null rather than an exception, unlike
     * newData.
     */
    @Override
    public Class getDataClass(String aDataClassName) {
        if (StringUtils.isNotBlank(aDataClassName)) {
            DataClassEnum dataClass = DataClassEnum.getEnum(aDataClassName);
            if (dataClass != null) {
                return dataClass.getDataClass();
            }
        }
        return null;
    }

    /**
     * Generic entry point that picks the typed new* method from the integer value of the
     * DataClassEnum. The typed method then does its own lookup and registration. Any object
     * already stored under the URI and class is returned untouched, including its current signal
     * number. Only a newly created object that reports itself as probing data receives the signal
     * argument.
     */
    @Override
    public EntityData newEntityData(URINode aURI, DataClassEnum aEntityClass, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, int signal, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aEntityClass != null : "Missing mandatory DataClassEnum argument for URI " + aURI;
        // The class must be an entity type. Because this is an assert, a non-entity class reaches
        // the lookup and the switch when assertions are off.
        assert aEntityClass.isEntityData() : "The data class is not an entity type: " + aEntityClass.getName();

        // The cast assumes that anything the registry returns for an entity class is an
        // EntityData.
        EntityData value = (EntityData) this.dataRegistry.findData(aURI, aEntityClass);
        if (value == null) {
            // Id and name are checked only on the create path. An existing entity can therefore be
            // fetched with a blank id or a null name.
            assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'null' or empty";
            assert aFriendlyName != null : "The data friendly name can not be null";

            // Each case value is the integer value of one DataClassEnum constant. A new entity
            // class needs a case here as well as its typed method; otherwise it reaches the
            // default branch and fails.
            switch (aEntityClass.getValue()) {
                // Value 1 is rejected with its own message, not the generic one in the default
                // branch.
                case 1:
                    throw new IllegalArgumentException("User data classes are not supported by this factory:" + aEntityClass);

                // Audio created through this path is never marked as embedded. Callers that need
                // embedded audio must call newAudioData directly.
                case 10:
                    value = this.newAudioData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, false, context);
                    break;

                case 15:
                    value = this.newAudioOutData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 20:
                    value = this.newVideoData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                // Video format, video calibration, head calibration and video baseband data
                // (values 22 to 26) use their plain typed methods, with the same arguments as
                // video data.
                case 22:
                    value = this.newVideoFormatData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 24:
                    value = this.newVideoCalibrationData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 25:
                    value = this.newHeadCalibrationData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 26:
                    value = this.newVideoBasebandData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 30:
                    value = this.newGPIData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                // Cross points receive the signal argument as their output id, and they always use
                // this factory's own writer factory, never one chosen by the caller.
                case 35:
                    value = this.newXPointData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, this.writerFactory, signal, context);
                    break;

                // Cards built here get no device model and no slot id; both are passed as null to
                // newCardData.
                case 45:
                    value = this.newCardData(aURI, theId, aFriendlyName, theDefaultDescription, null, theParentURI, null, context);
                    break;

                // Heads go through newHeadData, which also registers the new head with its parent
                // device.
                case 50:
                    value = this.newHeadData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 55:
                    value = this.newSlotData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 60:
                    value = this.newFrameData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 65:
                    value = this.newDeviceData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 66:
                    value = this.newRouterData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                // Clusters take no parent, so theParentURI is not passed on for this class.
                case 70:
                    value = this.newClusterData(aURI, theId, aFriendlyName, theDefaultDescription, context);
                    break;

                // Equipment takes neither a description nor a parent. newEquipmentData uses the
                // created object's friendly name as its description.
                case 75:
                    value = this.newEquipmentData(aURI, theId, aFriendlyName, context);
                    break;

                case 80:
                    value = this.newCCData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 82:
                    value = this.newCCWSTPageData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 83:
                    value = this.newWSTData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 84:
                    value = this.newDTVCCData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 85:
                    value = this.newCadData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 86:
                    value = this.newDolbyVancData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 87:
                    value = this.newLoudnessMeasurementData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 88:
                    value = this.newDVBData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 89:
                    value = this.newTeletextData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 90:
                    value = this.newTimecodeData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 95:
                    value = this.newTimeData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 100:
                    value = this.newTTXData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 101:
                    value = this.newBitrateData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 105:
                    value = this.newVideoAspectRatioData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 110:
                    value = this.newPortData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 120:
                    value = this.newEDIDData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 125:
                    value = this.newSelfDiagData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 130:
                    value = this.newCardDiscoveryData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 135:
                    value = this.newDiscoveryData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 150:
                    value = this.newSystemReferenceData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 200:
                    value = this.newIRFeedbackData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                // Serial number data, like assembly number data under value 650, is created here
                // with a null group.
                case 600:
                    value = this.newSerialNumberData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, null, context);
                    break;

                // IP config data and PSU diagnostic data (value 620) receive this factory's writer
                // factory itself, rather than a single writer.
                case 610:
                    value = this.newIPConfigData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, this.writerFactory, context);
                    break;

                case 620:
                    value = this.newPsuDiagData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, this.writerFactory, context);
                    break;

                case 650:
                    value = this.newAssemblyNumberData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, null, context);
                    break;

                case 700:
                    value = this.newMacroBlockData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 710:
                    value = this.newSwVersionData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 711:
                    value = this.newSysInfoData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 712:
                    value = this.newNetworkUsageData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 720:
                    value = this.newCodecData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 722:
                    value = this.newCodecInfoData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 730:
                    value = this.newSwOptionData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 800:
                    value = this.newPsuStatusData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 1000:
                    value = this.newApplicationStateData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 2000:
                    value = this.newFrameUpdateStateData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 2005:
                    value = this.newCardUpdateStateData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                // Value 2010 is served by newStreamingVideoInfoData, which returns an
                // EncodedVideoFormatData stored under ENCODED_VIDEO_FORMAT.
                case 2010:
                    value = this.newStreamingVideoInfoData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                case 3000:
                    value = this.newScte35Data(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;
                case 3001:
                    value = this.newScte35ESData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;
                case 3002:
                    value = this.newScte104Data(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;
                case 3003:
                    value = this.newCardRearData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;
                case 3500:
                    value = this.newTransportStreamData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;
                case 3510:
                    value = this.newTR101290Data(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;
                // Value 9999 creates an empty probing object. It still gets the signal number
                // below if it reports itself as probing data.
                case 9999:
                    value = this.newEmptyProbingData(aURI, theId, aFriendlyName, theDefaultDescription, theParentURI, context);
                    break;

                // Any value without a case ends here with IllegalArgumentException, which is
                // unchecked and not a DataFactoryException. With assertions off, this includes the
                // values of non-entity classes.
                default:
                    throw new IllegalArgumentException("[newEntityData] - Unknown data type method factory:" + aEntityClass);
            }
            // Runs only for newly created objects. The cast requires every object whose
            // isProbingData returns true to be a ProbingData.
            if( value.isProbingData() ) {
                ((ProbingData) value).setSignalNumber(signal);
            }
        }
        return value;
    }


    /**
     * Find-or-create for cards, with a replacement rule. On a miss, a card is built from the model
     * and slot id and stored twice, through putData and putCardData. On a hit whose id differs
     * from the model's id, a new card replaces it: the old descriptor is removed, then the new
     * card is stored the same two ways. A hit whose id equals the model id is returned unchanged.
     */
    @Override
    public CardData newCardData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, DeviceModel theModel, URINode theParentURI, String theSlotId, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CARD);
        if (value == null) {
            value = createCardData(aURI, theId, aFriendlyName, theModel, this.writerFactory.newWriter(), theSlotId);
            this.putData(value, theDefaultDescription, theParentURI, context);
            // Besides the generic putData, cards are also filed through putCardData, and this
            // happens on creation and on replacement.
            this.dataRegistry.putCardData((CardData) value);
        } else if (!theModel.getId().equals(value.getId())) {
            value = createCardData(aURI, theId, aFriendlyName, theModel, this.writerFactory.newWriter(), theSlotId);
            // This step uses the static DataDescriptorFactory instance, not the field, to drop the
            // descriptor registered for the URI before putData builds one for the replacement
            // card.
            DataDescriptorFactory.getInstance().removeDescriptor(aURI);
            this.putData(value, theDefaultDescription, theParentURI, context);
            this.dataRegistry.putCardData((CardData) value);
        }
        return (CardData) value;
    }

    /**
     * Find-or-create under CARD_UPDATE_STATE. The create hook receives a null slot id and no
     * writer.
     */
    @Override
    public CardUpdateStateData newCardUpdateStateData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CARD_UPDATE_STATE);
        if (value == null) {
            value = createCardUpdateStateData(aURI, theId, aFriendlyName, null);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (CardUpdateStateData) value;
    }

    /**
     * Find-or-create under FRAME_UPDATE_STATE. The create hook receives a null group and no
     * writer.
     */
    @Override
    public FrameUpdateStateData newFrameUpdateStateData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.FRAME_UPDATE_STATE);
        if (value == null) {
            value = createFrameUpdateStateData(aURI, theId, aFriendlyName, null);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (FrameUpdateStateData) value;
    }

    /**
     * Creates a head, links it to its device and registers it with that device. The parent is
     * taken from the head as built by the subclass, or else from whatever is stored at aParentURI,
     * which must then be a DeviceData. theId is not asserted here, unlike in most typed methods.
     * An existing head is returned with no further work.
     */
    @Override
    public HeadData newHeadData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode aParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        HeadData value = (HeadData) dataRegistry.findData(aURI, DataClassEnum.HEAD);
        if (value == null) {
            value = this.createHeadData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            // The cast requires any parent that the create hook sets on the head to be a
            // DeviceData.
            DeviceData headParent = (DeviceData) value.getParent();
            if (headParent == null) {
                // findData without a class returns whatever is stored at the parent URI. If
                // nothing is there, the head stays without a parent and the device registration
                // below is skipped.
                DeviceData parent = (DeviceData) dataRegistry.findData(aParentURI);
                if (parent != null) {
                    value.setParent(parent);
                    headParent = parent;
                }
            } else {
                // With assertions enabled, a parent preset by the create hook must have the URI
                // the caller passed.
                assert headParent.getURI().equals(aParentURI) : "A parent entity is already setted but is not coherent with expected current parent"
                                                                + " - the property URI=" + value.getURI();
            }
            // If a parent was found, putData sees it and leaves the link as it is. If not, putData
            // tries once more through getEntityData.
            this.putData(value, theDefaultDescription, aParentURI, context);

        	// Register the head with its parent device

            try {
				// The head is added to its device only after it is registered, and only when it is
				// new. A DataException from the device is wrapped in a DataFactoryException.
				if (headParent != null) {
					headParent.addHeadData(value);
				}
			} catch (DataException e) {
				throw new DataFactoryException(e);
			}
        }
        return value;

}

    /**
     * Find-or-create under SERIAL_NUMBER. The group goes to the create hook, and theId is not
     * asserted, so a blank id is passed on as it is.
     */
    @Override
    public SerialNumberData newSerialNumberData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, String theGroup, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SERIAL_NUMBER);
        if (value == null) {
            value = this.createSerialNumberData(aURI, theId, aFriendlyName, this.writerFactory.newWriter(), theGroup);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (SerialNumberData) value;
    }

    /**
     * Find-or-create under ASSEMBLY_NUMBER, the same as serial numbers: the group is passed
     * through and theId is not asserted.
     */
    @Override
    public AssemblyNumberData newAssemblyNumberData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, String theGroup, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.ASSEMBLY_NUMBER);
        if (value == null) {
            value = this.createAssemblyNumberData(aURI, theId, aFriendlyName, this.writerFactory.newWriter(), theGroup);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (AssemblyNumberData) value;
    }

    /**
     * Find-or-create under PORT. A new port gets a fresh writer and is linked to its parent entity
     * by putData.
     */
    @Override
    public PortData newPortData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.PORT);
        if (value == null) {
            value = this.createPortData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (PortData) value;
    }

    /**
     * Find-or-create under COM. This method has no case in newEntityData, so communication data
     * can only be created by calling it directly.
     */
    @Override
    public CommunicationData newCommunicationData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.COM);
        if (value == null) {
            value = this.createCommunicationData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (CommunicationData) value;
    }

    /**
     * Find-or-create under SLOT. A new slot gets a fresh writer from the default writer factory.
     */
    @Override
    public SlotData newSlotData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SLOT);
        if (value == null) {
            value = this.createSlotData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (SlotData) value;
    }

    /**
     * Find-or-create under GPI_LINE. The create hook is createGPIData, and the stored object is
     * cast to GPI_LineData.
     */
    @Override
    public GPI_LineData newGPIData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.GPI_LINE);
        if (value == null) {
            value = this.createGPIData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (GPI_LineData) value;
    }

    /**
     * Find-or-create under IP_CONFIG. The caller's writer factory itself goes to the create hook
     * with a null group. A null factory is not replaced by the default here.
     */
    @Override
    public IPConfigData newIPConfigData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, WriterFactory aWriterFactory, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.IP_CONFIG);
        if (value == null) {
            value = this.createIPConfigData(aURI, theId, aFriendlyName, aWriterFactory, null);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (IPConfigData) value;
    }

    /**
     * Find-or-create under PSU_DIAG. Like IP config, it passes the caller's writer factory itself,
     * with no fallback to the default.
     */
    @Override
    public PsuDiagData newPsuDiagData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, WriterFactory aWriterFactory, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.PSU_DIAG);
        if (value == null) {
            value = this.createPsuDiagData(aURI, theId, aFriendlyName, aWriterFactory);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (PsuDiagData) value;
    }

    /**
     * Creates a cross point together with its control. The point is linked to its parent entity
     * first, then a control is built under a URI derived from the point's, and it is attached to
     * the point. The point is registered only after that. An existing point is returned without
     * touching its control.
     */
    @Override
    public XPointData newXPointData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, WriterFactory aWriterFactory, int theOutputId, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.X_POINT);
        if (value == null) {
            value = this.createXPointData(aURI, theId, aFriendlyName, aWriterFactory, null, theOutputId);
            // The parent entity is linked before putData runs, so putData's own parent step finds
            // it already set.
            this.setParent((XPointData) value, theParentURI);

            try {
                XPointData xpoint = (XPointData) value;
                // The control's URI is produced by the URI encoder from the point's URI and the
                // property id XPointControl.
                URINode controlURI = uriEncoder.encodeURIPropertyId(aURI, "XPointControl");
                // The control gets the point's URI as parent, the output id read back from the
                // point, no group, and no default input device or input.
                XPointControl control = this.newXPointControl(controlURI, "XPointControl", "X Point Control", "X Point Control", aURI,
                        aWriterFactory, null, xpoint.getOutputId(), null, null, context);
                xpoint.setXPointControl(control);
            } catch (DataException e) {
                // A DataException while building or attaching the control aborts creation. The
                // point is then not stored, because putData has not run yet.
                throw new DataFactoryException("Unable to create default control 'XPointControl' for data with URI " + aURI + ": " + e.getMessage());
            }

            // The point is stored only once its control is attached, so a registered point always
            // has a control from this path.
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (XPointData) value;
    }

    /**
     * Find-or-create for a cross-point control, looked up under class X_POINT. On a miss, the
     * control is built with the caller's writer factory, or the default one when that is null. Its
     * output id is then set explicitly, and it is linked to a parent found in the data registry
     * or, failing that, in the status registry.
     */
    @Override
    public XPointControl newXPointControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, int theOuputId, Integer theDefInputDeviceId, Integer theDefInputId, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.X_POINT);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            // createXPointControl receives the writer factory itself, not a writer, along with the
            // description and parent URI.
            value = this.createXPointControl(aURI, theId, aFriendlyName, theDefaultDescription, aParentURI, wf, theGroup, theOuputId, theDefInputDeviceId, theDefInputId);
            XPointControl prop = (XPointControl) value;
            // The output id is set again after creation, so the control carries theOuputId
            // whatever the create hook did with it.
            prop.setOutputId(theOuputId);

            // Set parent if exists
            Data parent = this.dataRegistry.findData(aParentURI);
            // The parent is searched in the data registry first and in the status registry second,
            // so a control can hang under a status as well.
            if (parent == null) {
                parent = this.statusRegistry.findData(aParentURI);
            }
            // If no parent is found, the control is left without a parent here. putData may still
            // link it if it is an EntityPropertyData and the parent is an entity in the data
            // registry.
            if (parent != null) {
                if (prop.getParent() == null) {
                    prop.setParent(parent);
                } else {
                    // With assertions enabled, a parent already set by the create hook must have
                    // the same URI as the parent found.
                    assert prop.getParent().getURI().equals(parent.getURI()) : "A parent entity is already setted but is not coherent with expected current parent - the property URI=" + prop.getURI();
                }
            }
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (XPointControl) value;
    }

    /**
     * Find-or-create under FRAME. A new frame gets a fresh writer and is registered under the
     * given parent URI.
     */
    @Override
    public FrameData newFrameData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.FRAME);
        if (value == null) {
            value = createFrameData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (FrameData) value;
    }

    /**
     * Find-or-create under DEVICE. newHeadData later expects the object at a head's parent URI to
     * be a DeviceData such as the one built here.
     */
    @Override
    public DeviceData newDeviceData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.DEVICE);
        if (value == null) {
            value = this.createDeviceData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (DeviceData) value;
    }

    /**
     * Find-or-create under ROUTER, with a fresh writer and the usual putData registration.
     */
    @Override
    public RouterData newRouterData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.ROUTER);
        if (value == null) {
            value = this.createRouterData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (RouterData) value;

    }

    /**
     * Find-or-create under CLUSTER. putData receives a null parent URI, so no parent link is
     * attempted.
     */
    @Override
    public ClusterData newClusterData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CLUSTER);
        if (value == null) {
            value = this.createClusterData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, null, context);
        }
        return (ClusterData) value;
    }

    public EquipmentData newEquipmentData(URINode aURI, String theId, String aFriendlyName, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.EQUIPMENT);
        if (value == null) {
            value = this.createEquipmentData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, value.getFriendlyName(), null, context);
        }
        return (EquipmentData) value;
    }

    /**
     * Find-or-create under PROPERTY for a probing primitive property. The writer comes from the
     * caller's factory, or the default one when that is null. Type, format, category and group go
     * to the create hook. Parent handling is left entirely to putData.
     */
    @Override
    public ProbingPrimitivePropertyData newProbingPrimitivePropertyData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, PrimitivePropertyType theType, String theFormat, URINode aParentURI, DataCategories theCategory, WriterFactory aWriterFactory, String theGroup, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createProbingPrimitivePropertyData(aURI, theId, aFriendlyName, theType, theFormat, theCategory, wf.newWriter(), theGroup);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (ProbingPrimitivePropertyData) value;
    }

    /**
     * Find-or-create under PROPERTY for a primitive calibration. The parent is looked up in both
     * registries, the same way as for cross-point controls. After putData, the calibration is also
     * filed through putCalibration. The calibration helpers pass a status URI as parent; since the
     * status is already stored, the status-registry lookup here finds it.
     */
    @Override
    public PrimitiveCalibration newPrimitiveCalibration(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, PrimitivePropertyType theType, String theFormat, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, String theUnit, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createPrimitiveCalibration(aURI, theId, aFriendlyName, theType, theFormat, wf.newWriter(), theGroup, theUnit);

            // Set parent if exists
            Data parent = this.dataRegistry.findData(aParentURI);
            if (parent == null) {
                parent = this.statusRegistry.findData(aParentURI);
            }
            PrimitiveCalibration prop = (PrimitiveCalibration) value;
            if (parent != null) {
                if (prop.getParent() == null) {
                    prop.setParent(parent);
                } else {
                    assert prop.getParent().getURI().equals(parent.getURI()) : "A parent entity is already setted but is not coherent with expected current parent - the property URI=" + prop.getURI();
                }
            }
            this.putData(value, theDefaultDescription, aParentURI, context);
            // The calibration is filed as a calibration only after putData, and only on creation,
            // so an existing calibration is not filed again.
            this.getDataRegistry().putCalibration((PrimitiveCalibration) value);
        }
        return (PrimitiveCalibration) value;
    }

    /**
     * Find-or-create under CC. A new object gets a fresh writer and is registered under the given
     * parent URI.
     */
    @Override
    public CCData newCCData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CC);
        if (value == null) {
            value = this.createCCData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (CCData) value;
    }

    /**
     * Find-or-create under CCWSTPage. The create hook is createCCWSTPageData with a new writer.
     */
    @Override
    public CCWSTPageData newCCWSTPageData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CCWSTPage);
        if (value == null) {
            value = this.createCCWSTPageData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (CCWSTPageData) value;
    }


    /**
     * Find-or-create under VIDEOBASEBAND, following the same lookup, creation and registration
     * flow as video data.
     */
    @Override
    public VideoBasebandData newVideoBasebandData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.VIDEOBASEBAND);
        if (value == null) {
            value = this.createVideoBasebandData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (VideoBasebandData) value;
    }

    /**
     * Find-or-create under EMPTY_PROBING. newEntityData reaches this for its value 9999.
     */
    @Override
    public EmptyProbingData newEmptyProbingData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.EMPTY_PROBING);
        if (value == null) {
            value = this.createEmptyProbingData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (EmptyProbingData) value;
    }

    /**
     * Find-or-create under IR_FEEDBACK. A new object gets a fresh writer and is stored in the data
     * registry.
     */
    @Override
    public IRFeedbackData newIRFeedbackData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.IR_FEEDBACK);
        if (value == null) {
            value = this.createIRFeedbackData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (IRFeedbackData) value;
    }

    /**
     * Find-or-create under MACRO_BLOCK, with a new writer for each new object.
     */
    @Override
    public MacroBlockData newMacroBlockData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.MACRO_BLOCK);
        if (value == null) {
            value = this.createMacroBlockData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (MacroBlockData) value;
    }

    /**
     * Find-or-create under SW_VERSION. An existing object at the URI is returned without
     * re-registration.
     */
    @Override
    public SwVersionData newSwVersionData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SW_VERSION);
        if (value == null) {
            value = this.createSwVersionData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (SwVersionData) value;
    }

    /**
     * Find-or-create under SYS_INFO. A new object gets a fresh writer and a descriptor linked to
     * the parent descriptor.
     */
    @Override
    public SysInfoData newSysInfoData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SYS_INFO);
        if (value == null) {
            value = this.createSysInfoData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (SysInfoData) value;
    }

    /**
     * Find-or-create under NETWORK_USAGE, following the same flow as the other typed entity
     * methods.
     */
    @Override
    public NetworkUsageData newNetworkUsageData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.NETWORK_USAGE);
        if (value == null) {
            value = this.createNetworkUsageData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (NetworkUsageData) value;
    }

    /**
     * Find-or-create under SW_OPTION. A new object gets a fresh writer from the default writer
     * factory.
     */
    @Override
    public SwOptionData newSwOptionData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SW_OPTION);
        if (value == null) {
            value = this.createSwOptionData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (SwOptionData) value;
    }

    /**
     * Find-or-create under CODEC. The object is stored in the data registry, since it is not a
     * Status.
     */
    @Override
    public CodecData newCodecData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CODEC);
        if (value == null) {
            value = this.createCodecData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (CodecData) value;
    }


    /**
     * Find-or-create under CODECINFO. This is the data class key spelled without an underscore.
     */
    @Override
    public CodecInfoData newCodecInfoData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CODECINFO);
        if (value == null) {
            value = this.createCodecInfoData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (CodecInfoData) value;
    }

    /**
     * Find-or-create under ENCODED_VIDEO_FORMAT. The object is built by
     * createStreamingVideoInfoData and returned as an EncodedVideoFormatData.
     */
    @Override
    public EncodedVideoFormatData newStreamingVideoInfoData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.ENCODED_VIDEO_FORMAT);
        if (value == null) {
            value = this.createStreamingVideoInfoData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (EncodedVideoFormatData) value;
    }

    /**
     * Find-or-create under WST. A new object gets a fresh writer and the caller's context on its
     * descriptor.
     */
    @Override
    public WSTData newWSTData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.WST);
        if (value == null) {
            value = this.createWSTData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (WSTData) value;
    }

    /**
     * Find-or-create under BITRATE, with the usual putData registration under the parent URI.
     */
    @Override
    public BitrateData newBitrateData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.BITRATE);
        if (value == null) {
            value = this.createBitrateData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);

        }
        return (BitrateData) value;
    }

    /**
     * Find-or-create under DTVCC. A new object gets a fresh writer and is linked to its parent by
     * putData.
     */
    @Override
    public DTVCCData newDTVCCData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.DTVCC);
        if (value == null) {
            value = this.createDTVCCData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (DTVCCData) value;
    }

    /**
     * Find-or-create under DVB. A new object is built by createDVBData with a fresh writer.
     */
    @Override
    public DVBData newDVBData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.DVB);
        if (value == null) {
            value = this.createDVBData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (DVBData) value;
    }

    /**
     * Find-or-create under DVB_TELETEXT. This key differs from the TTX key used by newTTXData, so
     * the two kinds are stored under separate classes.
     */
    @Override
    public TeletextData newTeletextData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.DVB_TELETEXT);
        if (value == null) {
            value = this.createTeletextData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);

        }
        return (TeletextData) value;
    }

    /**
     * Find-or-create under CAD. The result is a ContentAdvisoryDescriptorData built by
     * createCadData.
     */
    @Override
    public ContentAdvisoryDescriptorData newCadData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CAD);
        if (value == null) {
            value = this.createCadData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (ContentAdvisoryDescriptorData) value;
    }

    /**
     * Find-or-create under DOLBY_VANC. A new object gets a fresh writer and is stored in the data
     * registry.
     */
    @Override
    public DolbyVancData newDolbyVancData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.DOLBY_VANC);
        if (value == null) {
            value = this.createDolbyVancData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (DolbyVancData) value;
    }

    /**
     * Find-or-create under LOUDNESS_MEASUREMENT. Its calibration controls are created separately,
     * through newLoudnessMeasurementCalibrationControl.
     */
    @Override
    public LoudnessMeasurementData newLoudnessMeasurementData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.LOUDNESS_MEASUREMENT);
        if (value == null) {
            value = this.createLoudnessMeasurementData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (LoudnessMeasurementData) value;
    }

    /**
     * Find-or-create under EDID. A new object gets a fresh writer and a descriptor carrying the
     * default description.
     */
    @Override
    public EDIDData newEDIDData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.EDID);
        if (value == null) {
            value = this.createEDIDData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (EDIDData) value;
    }

    /**
     * Find-or-create under SELF_DIAG. The same URI always returns the first object stored for it.
     */
    @Override
    public SelfDiagData newSelfDiagData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SELF_DIAG);
        if (value == null) {
            value = this.createSelfDiagData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (SelfDiagData) value;
    }

    /**
     * Find-or-create under TIMECODE, with a new writer for each new object.
     */
    @Override
    public TimecodeData newTimecodeData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.TIMECODE);
        if (value == null) {
            value = this.createTimecodeData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (TimecodeData) value;
    }

    /**
     * Find-or-create under VIDEO_ASPECT_RATIO. A new object is registered under the given parent
     * URI.
     */
    @Override
    public VideoAspectRatioData newVideoAspectRatioData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.VIDEO_ASPECT_RATIO);
        if (value == null) {
            value = this.createVideoAspectRatioData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (VideoAspectRatioData) value;
    }

    /**
     * Find-or-create under TIME. A new object gets a fresh writer from the default writer factory.
     */
    @Override
    public TimeData newTimeData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.TIME);
        if (value == null) {
            value = this.createTimeData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (TimeData) value;
    }

    /**
     * Find-or-create under TTX. This key is separate from DVB_TELETEXT, which is used by
     * newTeletextData.
     */
    @Override
    public TTXData newTTXData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.TTX);
        if (value == null) {
            value = this.createTTXData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (TTXData) value;
    }

    /**
     * Find-or-create under SCTE35. A new object gets a fresh writer and the usual registration.
     */
    @Override
    public Scte35Data newScte35Data(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SCTE35);
        if (value == null) {
            value = this.createScte35Data(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (Scte35Data) value;
    }

    /**
     * Find-or-create under SCTE35ES. This key is separate from SCTE35, so the two kinds can share
     * a parent and still be stored apart.
     */
    @Override
    public Scte35ESData newScte35ESData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SCTE35ES);
        if (value == null) {
            value = this.createScte35ESData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (Scte35ESData) value;
    }

    /**
     * Find-or-create under SCTE104. A new object gets a fresh writer and is linked to its parent
     * by putData.
     */
    @Override
    public Scte104Data newScte104Data(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";


        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SCTE104);
        if (value == null) {
            value = this.createScte104Data(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (Scte104Data) value;
    }


    /**
     * The lookup is by URI alone, with no class, so whatever is stored at the URI is returned and
     * cast to StatePropertyData. A parent URI is mandatory. Unlike the control methods, a null
     * writer factory is not replaced by the default, and the property is then created with a null
     * writer.
     */
    @Override
    public StatePropertyData newStatePropertyData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, State[] theValidStates, URINode theParentURI, DataCategories theCategory, WriterFactory aWriterFactory, String theGroup, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data id can not be 'null' or empty";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert theParentURI != null : "A property must have a parent URI";

        Data value = this.dataRegistry.findData(aURI);
        if (value == null) {
            Writer w = null;
            if (aWriterFactory != null) {
                w = aWriterFactory.newWriter();
            }
            // Valid states, category, writer and group go to the create hook. Parent linking is
            // left to putData.
            value = this.createStatePropertyData(aURI, theId, aFriendlyName, theValidStates, theCategory, w, theGroup);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (StatePropertyData) value;
    }

    /**
     * The same flow as newStatePropertyData: lookup by URI alone, a mandatory parent, and a null
     * writer when no factory is given. The option code and its dynamic flag are passed through to
     * the create hook.
     */
    @Override
    public OptionData newOptionData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, State[] theValidStates, URINode theParentURI, WriterFactory aWriterFactory, String theGroup, String theCode, boolean isDynamicCode, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data id can not be 'null' or empty";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert theParentURI != null : "A property must have a parent URI";

        Data value = this.dataRegistry.findData(aURI);
        if (value == null) {
            Writer w = null;
            if (aWriterFactory != null) {
                w = aWriterFactory.newWriter();
            }
            value = this.createOptionData(aURI, theId, aFriendlyName, theValidStates, w, theGroup, theCode, isDynamicCode);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (OptionData) value;
    }

    /**
     * Find-or-create under PROPERTY for a primitive control. The writer comes from the caller's
     * factory or the default one. The default value is a Double and may be null, which is passed
     * on as it is.
     */
    @Override
    public PrimitiveControl newPrimitiveControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, PrimitivePropertyType theType, String theFormat, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, Double theDefValue, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createPrimitiveControl(aURI, theId, aFriendlyName, theType, theFormat, wf.newWriter(), theGroup, theDefValue);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (PrimitiveControl) value;
    }

    /**
     * Find-or-create under HEAD_COLOR_SATURATION_CONTROL_PROPERTY. The writer falls back to the
     * default factory, and the byte default value goes to the create hook.
     */
    @Override
    public HeadColorSaturationControl newHeadColorSaturationControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, PrimitivePropertyType theType, String theFormat, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, byte theDefValue, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.HEAD_COLOR_SATURATION_CONTROL_PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createHeadColorSaturationControl(aURI, theId, aFriendlyName, theType, theFormat, wf.newWriter(), theGroup, theDefValue);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (HeadColorSaturationControl) value;
    }

    /**
     * Find-or-create under HEAD_BRIGHTNESS_CONTRAST_GAMMA_PROPERTY, with the same writer fallback
     * and byte default value as the colour saturation control.
     */
    @Override
    public HeadBrightnessContrastGammaControl newHeadBrightnessContrastGammaControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, PrimitivePropertyType theType, String theFormat, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, byte theDefValue, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.HEAD_BRIGHTNESS_CONTRAST_GAMMA_PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createHeadBrightnessContrastGammaControl(aURI, theId, aFriendlyName, theType, theFormat, wf.newWriter(), theGroup, theDefValue);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (HeadBrightnessContrastGammaControl) value;
    }

    /**
     * Find-or-create under LOUDNESS_MEASUREMENT_CALIBRATION_PROPERTY. Default mode, input video
     * number and probe number go to the create hook in that order, after the group.
     */
    @Override
    public LoudnessMeasurementCalibrationControl newLoudnessMeasurementCalibrationControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription,
                                                                                          PrimitivePropertyType theType, String theFormat, URINode aParentURI,
                                                                                          WriterFactory aWriterFactory, String theGroup, byte defaultMode,
                                                                                          byte inputVideoNb, byte probeNb, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.LOUDNESS_MEASUREMENT_CALIBRATION_PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createLoudnessMeasurementCalibrationControl(aURI, theId, aFriendlyName, theType, theFormat, wf.newWriter(), theGroup, defaultMode, inputVideoNb, probeNb);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (LoudnessMeasurementCalibrationControl) value;
    }

    /**
     * Find-or-create under TR101290_CALIBRATION_PROPERTY. Input, probe name and number, event type
     * and default threshold are passed through unchanged, and the writer falls back to the default
     * factory.
     */
    @Override
    public TR101290CalibrationControl newTR101290CalibrationControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription,
                                                                                          PrimitivePropertyType theType, String theFormat, URINode aParentURI,
                                                                                          WriterFactory aWriterFactory, String theGroup,
                                                                                          byte inputVideoNb, String probeName, byte probeNb,
                                                                                          byte eventTypeId, int defaultThreshold, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.TR101290_CALIBRATION_PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createTR101290CalibrationControl(aURI, theId, aFriendlyName, theType, theFormat, wf.newWriter(), theGroup, inputVideoNb, probeName, probeNb, eventTypeId, defaultThreshold);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (TR101290CalibrationControl) value;
    }

    /**
     * Find-or-create under HDR_CALIBRATION_PROPERTY. The create hook takes the input number before
     * the group, the reverse of this method's parameter order.
     */
    @Override
    public HDRCalibrationControl newHDRCalibrationControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, PrimitivePropertyType theType, String theFormat, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, byte inputNumber, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.HDR_CALIBRATION_PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createHDRCalibrationControl(aURI, theId, aFriendlyName, theType, theFormat, wf.newWriter(), inputNumber, theGroup);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (HDRCalibrationControl) value;
    }

    /**
     * Find-or-create under CHANNEL_LINEUP_PROPERTY. No writer or writer factory is involved. The
     * input, the program and the eight channel bytes are passed to the create hook in declaration
     * order.
     */
    @Override
    public ChannelLineupControl newChannelLineupControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode aParentURI, String theGroup,
                                                        byte inputVideoNb, byte progNb, byte leftChannel, byte rightChannel, byte centerChannel, byte lfeChannel, byte leftSurroundChannel, byte rightSurroundChannel, byte leftBackSurroundChannel, byte rightBackSurroundChannel, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CHANNEL_LINEUP_PROPERTY);
        if (value == null) {
            value = this.createChannelLineupControl(aURI, theId, aFriendlyName, theGroup, inputVideoNb, progNb, leftChannel, rightChannel, centerChannel, lfeChannel, leftSurroundChannel, rightSurroundChannel, leftBackSurroundChannel, rightBackSurroundChannel);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (ChannelLineupControl) value;
    }


    /**
     * Find-or-create under LOUDNESS_PROBE_ASSIGMENT_PROPERTY, with no writer. The sixteen pairs of
     * video source and audio program are forwarded in probe order, 1 to 16, video source first in
     * each pair.
     */
    @Override
    public LoudnessProbeAssignmentControl newLoudnessProbeAssignmentControl(URINode aURI,
                                                                            String theId,
                                                                            String aFriendlyName,
                                                                            String theDefaultDescription,
                                                                            URINode aParentURI,
                                                                            String theGroup,
                                                                            byte loudnessProbe1VideoSrc,
                                                                            byte loudnessProbe1AudioProgram,
                                                                            byte loudnessProbe2VideoSrc,
                                                                            byte loudnessProbe2AudioProgram,
                                                                            byte loudnessProbe3VideoSrc,
                                                                            byte loudnessProbe3AudioProgram,
                                                                            byte loudnessProbe4VideoSrc,
                                                                            byte loudnessProbe4AudioProgram,
                                                                            byte loudnessProbe5VideoSrc,
                                                                            byte loudnessProbe5AudioProgram,
                                                                            byte loudnessProbe6VideoSrc,
                                                                            byte loudnessProbe6AudioProgram,
                                                                            byte loudnessProbe7VideoSrc,
                                                                            byte loudnessProbe7AudioProgram,
                                                                            byte loudnessProbe8VideoSrc,
                                                                            byte loudnessProbe8AudioProgram,
                                                                            byte loudnessProbe9VideoSrc,
                                                                            byte loudnessProbe9AudioProgram,
                                                                            byte loudnessProbe10VideoSrc,
                                                                            byte loudnessProbe10AudioProgram,
                                                                            byte loudnessProbe11VideoSrc,
                                                                            byte loudnessProbe11AudioProgram,
                                                                            byte loudnessProbe12VideoSrc,
                                                                            byte loudnessProbe12AudioProgram,
                                                                            byte loudnessProbe13VideoSrc,
                                                                            byte loudnessProbe13AudioProgram,
                                                                            byte loudnessProbe14VideoSrc,
                                                                            byte loudnessProbe14AudioProgram,
                                                                            byte loudnessProbe15VideoSrc,
                                                                            byte loudnessProbe15AudioProgram,
                                                                            byte loudnessProbe16VideoSrc,
                                                                            byte loudnessProbe16AudioProgram, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.LOUDNESS_PROBE_ASSIGMENT_PROPERTY);
        if (value == null) {
            value = this.createLoudnessProbeAssignmentControl(aURI, theId, aFriendlyName, theGroup,
                    loudnessProbe1VideoSrc, loudnessProbe1AudioProgram, loudnessProbe2VideoSrc,
                    loudnessProbe2AudioProgram, loudnessProbe3VideoSrc, loudnessProbe3AudioProgram,
                    loudnessProbe4VideoSrc, loudnessProbe4AudioProgram, loudnessProbe5VideoSrc,
                    loudnessProbe5AudioProgram, loudnessProbe6VideoSrc, loudnessProbe6AudioProgram,
                    loudnessProbe7VideoSrc, loudnessProbe7AudioProgram, loudnessProbe8VideoSrc,
                    loudnessProbe8AudioProgram, loudnessProbe9VideoSrc, loudnessProbe9AudioProgram,
                    loudnessProbe10VideoSrc, loudnessProbe10AudioProgram, loudnessProbe11VideoSrc,
                    loudnessProbe11AudioProgram, loudnessProbe12VideoSrc, loudnessProbe12AudioProgram,
                    loudnessProbe13VideoSrc, loudnessProbe13AudioProgram, loudnessProbe14VideoSrc,
                    loudnessProbe14AudioProgram, loudnessProbe15VideoSrc, loudnessProbe15AudioProgram,
                    loudnessProbe16VideoSrc, loudnessProbe16AudioProgram);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (LoudnessProbeAssignmentControl) value;
    }

    public BlackFreezeZoneControl newBlackFreezeZoneControl(URINode aURI,
                                                             String theId,
                                                             String friendlyName,
                                                             String theDefaultDescription,
                                                             PrimitivePropertyType theType,
                                                             String theFormat,
                                                             URINode parentURI,
                                                             WriterFactory writerFactory,
                                                             String theGroup,
                                                             byte inputNo,
                                                             byte videoFormat,
                                                             short theDefaultBlackValue,
                                                             short theDefaultFreezeValue,
                                                             Point theDefaultPoint1Value,
                                                             Point theDefaultPoint2Value,
                                                             Object context) throws DataFactoryException {

        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert StringUtils.isNotBlank(friendlyName) : "The data friendly name can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.BLACK_FREEZE_ZONE_PROPERTY);
        if (value == null) {
            // The parameter named writerFactory shadows the field, which is why the fallback reads
            // this.writerFactory explicitly.
            WriterFactory wf = writerFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createBlackFreezeZoneControl(aURI, theId, friendlyName, theType,theFormat,
                    wf.newWriter(),
                    theGroup,
                    inputNo,
                    videoFormat,
                    theDefaultBlackValue,
                    theDefaultFreezeValue,
                    theDefaultPoint1Value,
                    theDefaultPoint2Value);
            this.putData(value, theDefaultDescription, parentURI, context);
        }

        return (BlackFreezeZoneControl) value;
    }

    public AudioOutControl newAudioOutControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, PrimitivePropertyType theType, String theFormat, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, byte theDefValue, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.AUDIO_OUT);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createAudioOutControl(aURI, theId, aFriendlyName, theType, theFormat, wf.newWriter(), theGroup, theDefValue);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (AudioOutControl) value;
    }

    /**
     * Find-or-create under STATE_PROPERTY for a state control. The writer falls back to the
     * default factory, and the Integer default value may be null.
     */
    @Override
    public StateControl newStateControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, State[] theValidStates, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, Integer theDefValue, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.STATE_PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createStateControl(aURI, theId, aFriendlyName, theValidStates, wf.newWriter(), theGroup, theDefValue);
            this.putData(value, theDefaultDescription, aParentURI, context);
        }
        return (StateControl) value;
    }

    /**
     * Find-or-create under PROPERTY for a state calibration. After putData, it is also filed
     * through putCalibration. No parent lookup is done here beyond putData's, and
     * buildEnabledCalibration attaches the result to its status through addCalibration.
     */
    @Override
    public StateCalibration newStateCalibration(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, State[] theValidStates, URINode aParentURI, WriterFactory aWriterFactory, String theGroup, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.PROPERTY);
        if (value == null) {
            WriterFactory wf = aWriterFactory;
            if (wf == null) {
                wf = this.writerFactory;
            }
            value = this.createStateCalibration(aURI, theId, aFriendlyName, theValidStates, wf.newWriter(), theGroup);
            this.putData(value, theDefaultDescription, aParentURI, context);
            this.getDataRegistry().putCalibration((Calibration) value);
        }
        return (StateCalibration) value;
    }

    /**
     * Creates a status with the given states and, on creation only, its calibrations. An existing
     * status is returned with no calibration work. The order matters: the status is stored first,
     * then the duration calibrations when they are requested, then the enabled calibration.
     */
    @Override
    public com.briberia.monako.data.entity.StatusData newStatusData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, StatusState[] theValidStates, URINode theParentURI, String theGroup, boolean diagnostic, DataFactory.Debouncer debouncing, DurationDebouncingValue setDurationValue, DurationDebouncingValue clearDurationValue, Object context, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible, boolean useProfile) throws DataFactoryException {
        assert aURI != null : "The status URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data id can not be 'null' or empty";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert theParentURI != null : "A property must have a parent URI";

        // Existing statuses are looked up in the status registry with getStatus, not in the data
        // registry.
        StatusData value = statusRegistry.getStatus(aURI);
        if (value == null) {
            value = this.createStatusData(aURI, theId, aFriendlyName, theValidStates, theGroup, setDurationValue, clearDurationValue, diagnostic, xadminVisible);
            // The status must be stored before calibrations are built, because
            // newPrimitiveCalibration finds the status as parent by searching the status registry.
            this.putStatus(value, theDefaultDescription, theParentURI, context);

            // Duration calibrations are built only for DURATION debouncing when no profile is
            // used. With useProfile true, the set and clear durations reach only the create hook.
            if (debouncing == DataFactory.Debouncer.DURATION && !useProfile) {
                buildDurationDebouncingCalibrations(value, setDurationValue, clearDurationValue, context);
            }

            // The status is marked as needing recalibration before the enabled calibration is
            // added, and buildEnabledCalibration marks it again at its end.
            if (canBeEnabled) {
                value.setRecalibrated(false);
                buildEnabledCalibration(value, defaultEnabledValue, context);
            }

        }
        return value;
    }

    /**
     * Creates a status typed by a primitive type and format rather than by a set of states; the
     * type is mandatory. There is no debouncing, only the optional enabled calibration. The lookup
     * returns any StatusData, so an existing status of another kind at the URI fails the final
     * cast.
     */
    public TextStatusData newTextStatusPrimitive(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, String theDefaultDescription, URINode theParentURI, String theGroup, Object context, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible) throws DataFactoryException {
        assert aURI != null : "The status URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data id can not be 'null' or empty";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert theParentURI != null : "A property must have a parent URI";
        assert theType != null : "A property type can not be 'null'";

        StatusData value = statusRegistry.getStatus(aURI);
        if (value == null) {
            value = this.createTextStatusPrimitive(aURI, theId, aFriendlyName, theType, theFormat, theGroup, xadminVisible);
            this.putStatus(value, theDefaultDescription, theParentURI, context);

            if (canBeEnabled) {
                value.setRecalibrated(false);
                buildEnabledCalibration(value, defaultEnabledValue, context);
            }
        }
        return (TextStatusData) value;
    }

    /**
     * Links an entity to the entity stored in the data registry at theParentURI. A null URI or an
     * unknown parent leaves the entity unchanged, and the parent entity is not given a reference
     * to the child.
     */
    private void setParent(EntityData value, URINode theParentURI) throws DataFactoryException {
        if (theParentURI == null) {
            return;
        }
        // Set the parent
        EntityData parent = this.dataRegistry.getEntityData(theParentURI);
        if (parent != null) {
            value.setParent(parent);
        }
    }

    /**
     * Makes a two-way link: the property gets its parent, and the parent gets the property unless
     * it already lists a property with this URI, so repeated calls do not add duplicates. A null
     * URI or an unknown parent leaves the property unchanged.
     */
    private void setParent(EntityPropertyData value, URINode theParentURI) throws DataFactoryException {
        if (theParentURI == null) {
            return;
        }
        // Set the parent
        EntityData parent = this.dataRegistry.getEntityData(theParentURI);
        if (parent != null) {
            try {
                value.setParent(parent);
                if (parent.getProperty(value.getURI()) == null) {
                    parent.addEntityPropertyData(value);
                }
            } catch (DataException e) {
                // The DataException is replaced by a message naming both URIs, and the exception's
                // own message is not included.
                throw new DataFactoryException("Unable to set entity property '" + value.getURI() + "' parent '" + theParentURI + "'");
            }
        }
    }

    /**
     * Creates a status whose values are drawn from the given states, with the optional enabled
     * calibration only and no debouncing. As with newTextStatusPrimitive, an existing status of
     * another kind at the URI fails the final cast.
     */
    public TextStatusData newTextStatusState(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, State[] theValidStates, URINode theParentURI, String theGroup, Object context, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible) throws DataFactoryException {
        assert aURI != null : "The status URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data id can not be 'null' or empty";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert theParentURI != null : "A property must have a parent URI";

        StatusData value = this.statusRegistry.getStatus(aURI);
        if (value == null) {
            value = this.createTextStatusState(aURI, theId, aFriendlyName, theValidStates, theGroup, xadminVisible);
            this.putStatus(value, theDefaultDescription, theParentURI, context);

            if (canBeEnabled) {
                value.setRecalibrated(false);
                buildEnabledCalibration(value, defaultEnabledValue, context);
            }
        }
        return (TextStatusData) value;
    }

    /**
     * Convenience overload that uses Status.DEFAULT_STATES and a null group, then follows the full
     * newStatusData flow.
     */
    public StatusData newStatusData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, boolean diagnostic, DataFactory.Debouncer debouncing, DurationDebouncingValue setDurationValue, DurationDebouncingValue clearDurationValue, Object context, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible, boolean useProfile) throws DataFactoryException {
        return this.newStatusData(aURI, theId, aFriendlyName, theDefaultDescription, Status.DEFAULT_STATES, theParentURI, null, diagnostic, debouncing, setDurationValue, clearDurationValue, context, canBeEnabled, defaultEnabledValue, xadminVisible, useProfile);
    }

    /**
     * Convenience overload that turns a textual state list into StatusState values through
     * StatusState.parseStates before the full newStatusData flow runs.
     */
    public StatusData newStatusData(URINode aURI, String theId, String aFriendlyName, String theDescription, String theValidStates, URINode theParentURI, String theGroup, boolean diagnostic, DataFactory.Debouncer debouncing, DurationDebouncingValue setDurationValue, DurationDebouncingValue clearDurationValue, Object context, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible, boolean useProfile) throws DataFactoryException {
        return this.newStatusData(aURI, theId, aFriendlyName, theDescription, StatusState.parseStates(theValidStates), theParentURI, theGroup, diagnostic, debouncing, setDurationValue, clearDurationValue, context, canBeEnabled, defaultEnabledValue, xadminVisible, useProfile);
    }

    /**
     * Build and add calibration to the provided status
     *
     * @param theStatusData           The status where to build calibration
     * @param debouncingValue         The debouncing
     * @param context                 The context given to the created calibration
     * @throws DataFactoryException if unable to create calibration or add it to the status
     */
    private void buildDebouncingCalibration(StatusData theStatusData, DurationDebouncingValue debouncingValue, Object context) throws DataFactoryException {
        // The calibration is built through the factory held by the status registry, which the
        // constructor set to this instance.
        URINode statusURI = theStatusData.getURI();
        // Example: a status URI a.b with info id c gives the calibration URI a.b.c. If the set and
        // clear values carried the same id, both calls would resolve to one URI, and the second
        // would reuse the first calibration.
        URINode calibrationURI = URITreeNode.create(statusURI.toString() + "." + debouncingValue.getInfo().id);
        DataFactory dataFactory = this.getStatusRegistry().getDataFactory();
        String id = debouncingValue.getInfo().id;
        String name = debouncingValue.getInfo().name;
        String desc = debouncingValue.getInfo().desc;
        PrimitivePropertyType type = PrimitivePropertyType.INTEGER;
        URINode uri = theStatusData.getURI();
        String unit = debouncingValue.getInfo().unit;
        // Format and writer factory are passed as null, so the calibration gets a writer from the
        // default factory. The group is fixed to debouncer, the type is INTEGER, and the status
        // itself is the parent.
        PrimitiveCalibration calibration = dataFactory.newPrimitiveCalibration(calibrationURI, id, name, desc, type, null, uri, null, "debouncer", unit, context);
        try {
            theStatusData.addCalibration(calibration);
        } catch (DataException e) {
            throw new DataFactoryException("Unable to add calibration with id '" + debouncingValue.getInfo().id + "' to status with URI " + statusURI + ": " + e.getMessage());
        }
        // The initial value is applied after the calibration is attached, on every call, including
        // when newPrimitiveCalibration returned an existing calibration.
        calibration.setValue(debouncingValue.getInitial());
        theStatusData.setRecalibrated(false);
    }

    /**
     * Build and add stateEnabled calibration to the provided ProbingStatus or ProbingProperty
     *
     * @param probingData             The ProbingStatus or ProbingProperty where to build calibration
     * @param defaultEnabledValue     The default enable state.
     * @throws DataFactoryException if unable to create calibration or add it to the status
     */
    private void buildEnabledCalibration(ProbingPropertyData probingData, boolean defaultEnabledValue, Object context) throws DataFactoryException {
        // Example: a status URI x.y gives the calibration URI x.y.enabled. The calibration has the
        // two states FALSE and TRUE, group Active State, and a writer from the default factory,
        // since a null factory is passed.
        URINode statusURI = probingData.getURI();
        URINode calibrationURI = URITreeNode.create(statusURI.toString() + "." + "enabled");
        StateCalibration calibration = this.getStatusRegistry().getDataFactory().newStateCalibration(calibrationURI, "enabled", "Enabled", "Enable/Disable the probing of this property", new State[]{StateValue.FALSE, StateValue.TRUE}, probingData.getURI(), null, "Active State", context);
        try {
            probingData.addCalibration(calibration);
        } catch (DataException e) {
            throw new DataFactoryException("Unable to add calibration with id 'enabled' to probing with URI " + statusURI + ": " + e.getMessage());
        }
        // true selects StateValue.TRUE and false selects StateValue.FALSE as the current state.
        // The state is set after the calibration is attached to the probing data.
        calibration.setCurrentState(defaultEnabledValue ? StateValue.TRUE : StateValue.FALSE);
        probingData.setRecalibrated(false);
    }

    /**
     * Build and add calibrations corresponding to the provided debouncing settings.<br>
     * In fact this method create 2 calibrations for duration debouncing (one for set-duration and one for clear-duration)
     *
     * @param theStatusData           The status where to build calibrations
     * @param setDurationValue        The Debouncing value for the SET process if in DURATION mode
     * @param clearDurationValue      The Debouncing value for the CLEAR process if in DURATION mode
     * @throws DataFactoryException if unable to create calibrations or add it to the status
     */
    private void buildDurationDebouncingCalibrations(StatusData theStatusData, DurationDebouncingValue setDurationValue, DurationDebouncingValue clearDurationValue, Object context) throws DataFactoryException {
        // The set-duration calibration is built first, then the clear-duration one. If the second
        // fails, the first stays attached to the status and the exception propagates.
        buildDebouncingCalibration(theStatusData, setDurationValue, context);
        buildDebouncingCalibration(theStatusData, clearDurationValue, context);
    }

    /**
     * Creates a threshold status and, on creation, an INTEGER threshold calibration holding
     * theThreshold. It adds duration and enabled calibrations under the same rules as
     * newStatusData. Calibration failures are rethrown as unchecked exceptions, so callers
     * catching DataFactoryException do not see them.
     */
    public ThresholdStatusData newThresholdStatusData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, String theInputId, String theInputMask, Compare theComparator, int theThreshold, URINode theParentURI, String theGroup, DataFactory.Debouncer debouncing, DurationDebouncingValue setDurationValue, DurationDebouncingValue clearDurationValue, String unit, Object context, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible, boolean useProfile) throws DataFactoryException {
        assert aURI != null : "The status URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data id can not be 'null' or empty";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert theParentURI != null : "A propertymas must have a parent URI";

        StatusData value = this.statusRegistry.getStatus(aURI);
        if (value == null) {
            value = this.createThresholdStatusData(aURI, theId, aFriendlyName, theInputId, theInputMask, theComparator, theThreshold, theGroup, setDurationValue, clearDurationValue, xadminVisible);
            this.putStatus(value, theDefaultDescription, theParentURI, context);

            try {
                // Example: a status URI a.b gives the threshold calibration URI a.b.threshold,
                // which has the caller's unit and no group.
                URINode thresholdURI = URITreeNode.create(aURI.toString() + "." + "threshold");
                DataFactory dataFactory = this.getStatusRegistry().getDataFactory();
                PrimitiveCalibration threshold = dataFactory.newPrimitiveCalibration(thresholdURI, "threshold", "threshold", "threshold",
                        PrimitivePropertyType.INTEGER, null, value.getURI(), null, null, unit, context);
                try {
                    value.addCalibration(threshold);
                } catch (DataException e) {
                    throw new DataFactoryException("Unable to add calibration to threshold with URI " + threshold.getURI() + ": " + e.getMessage());
                }
                // The threshold value is written only when the status is created; an existing
                // status keeps whatever value its calibration holds.
                threshold.setValue(theThreshold);
                // With DURATION debouncing, the status is marked for recalibration even when
                // useProfile suppresses the duration calibrations.
                if (debouncing == DataFactory.Debouncer.DURATION) {
                    value.setRecalibrated(false);
                    if (!useProfile) {
                        buildDurationDebouncingCalibrations(value, setDurationValue, clearDurationValue, context);
                    }
                }

                if (canBeEnabled) {
                    value.setRecalibrated(false);
                    buildEnabledCalibration(value, defaultEnabledValue, context);
                }
            } catch (DataFactoryException e) {
                throw new IllegalArgumentException("Unable to create calibration for a threshold with URI=" + aURI);
            }
        }
        return (ThresholdStatusData) value;
    }

    /**
     * Creates a detected status with the given states. On creation, it adds the duration
     * calibrations for DURATION debouncing without a profile, and the enabled calibration when
     * canBeEnabled is set. The status is marked for recalibration whenever DURATION is chosen,
     * even when a profile is used.
     */
    public DetectedStatusData newDetectedStatusData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, StatusState[] theValidStates, URINode theParentURI, DataFactory.Debouncer debouncing, DurationDebouncingValue setDurationValue, DurationDebouncingValue clearDurationValue, Object context, String group, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible, boolean useProfile) throws DataFactoryException {
        assert aURI != null : "The status URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data id can not be 'null' or empty";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert theParentURI != null : "A property must have a parent URI";

        StatusData value = this.statusRegistry.getStatus(aURI);
        if (value == null) {
            value = this.createDetectedStatusData(aURI, theId, aFriendlyName, theValidStates, group, setDurationValue, clearDurationValue, xadminVisible);
            this.putStatus(value, theDefaultDescription, theParentURI, context);

            if (debouncing == DataFactory.Debouncer.DURATION) {
                value.setRecalibrated(false);
                if (!useProfile) {
                    buildDurationDebouncingCalibrations(value, setDurationValue, clearDurationValue, context);
                }
            }

            if (canBeEnabled) {
                value.setRecalibrated(false);
                buildEnabledCalibration(value, defaultEnabledValue, context);
            }
        }
        return (DetectedStatusData) value;
    }

    /**
     * Overload that uses Status.DEFAULT_STATES, with all other arguments forwarded unchanged.
     */
    public DetectedStatusData newDetectedStatusData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, DataFactory.Debouncer debouncing, DurationDebouncingValue setDurationValue, DurationDebouncingValue clearDurationValue, Object context, String group, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible, boolean useProfile) throws DataFactoryException {
        return this.newDetectedStatusData(aURI, theId, aFriendlyName, theDefaultDescription, Status.DEFAULT_STATES, theParentURI, debouncing, setDurationValue, clearDurationValue, context, group, canBeEnabled, defaultEnabledValue, xadminVisible, useProfile);
    }

    /**
     * Overload that parses a textual state list with StatusState.parseStates before delegating.
     */
    public DetectedStatusData newDetectedStatusData(URINode aURI, String theId, String aFriendlyName, String theDescription, String theValidStates, URINode theParentURI, DataFactory.Debouncer debouncing, DurationDebouncingValue setDurationValue, DurationDebouncingValue clearDurationValue, Object context, String group, boolean canBeEnabled, boolean defaultEnabledValue, boolean xadminVisible, boolean useProfile) throws DataFactoryException {
        return this.newDetectedStatusData(aURI, theId, aFriendlyName, theDescription, StatusState.parseStates(theValidStates), theParentURI, debouncing, setDurationValue, clearDurationValue, context, group, canBeEnabled, defaultEnabledValue, xadminVisible, useProfile);
    }

    /**
     * Find-or-create under APPLICATION_STATE. The caller's description becomes the descriptor's
     * default description.
     */
    @Override
    public ApplicationStateData newApplicationStateData(URINode aURI, String theId, String aFriendlyName, String aDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data id can not be 'null' or empty";
        assert aFriendlyName != null : "The data friendly name can not be null";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.APPLICATION_STATE);
        if(value == null) {
            value = this.createApplicationStateData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, aDescription, theParentURI, context);
        }

        return (ApplicationStateData) value;
    }


    /**
     * Public create hooks can be called directly. Such callers skip the lookup, descriptor and
     * registration steps that the new* methods perform around them.
     */
    public abstract ApplicationStateData createApplicationStateData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException ;

    /**
     * The create hooks for update-state data take no writer. Their last argument is always null
     * when they are reached through newCardUpdateStateData and newFrameUpdateStateData.
     */
    public abstract CardUpdateStateData createCardUpdateStateData(final URINode aURI, final String theId, final String aFriendlyName, final String theSlotId) throws DataFactoryException;
    public abstract FrameUpdateStateData createFrameUpdateStateData(final URINode aURI, final String theId, final String aFriendlyName, final String theGroup) throws DataFactoryException;

    /**
     * In this class, the create hooks run only after a registry miss; for cards, they also run
     * when the stored card's id differs from the model id. The caller stores the result and links
     * its parent afterwards.
     */
    protected abstract ProbingPrimitivePropertyData createProbingPrimitivePropertyData(final URINode aURI, final String theId, final String aFriendlyName,
                                                                                       final PrimitivePropertyType theType, final String theFormat,
                                                                                       final DataCategories theCategory, final Writer writer, final String theGroup) throws DataFactoryException;

    /**
     * Called from newPrimitiveCalibration, whose callers include the debouncing and threshold
     * helpers. For those, the group is debouncer or null and the type is INTEGER.
     */
    protected abstract PrimitiveCalibration createPrimitiveCalibration(final URINode aURI, final String theId, final String aFriendlyName,
                                                                       final PrimitivePropertyType theType, final String theFormat,
                                                                       final Writer writer, final String theGroup, final String theUnit) throws DataFactoryException;

    /**
     * Receives a writer already chosen by newPrimitiveControl, either from the caller's factory or
     * from the default.
     */
    protected abstract PrimitiveControl createPrimitiveControl(final URINode aURI, final String theId, final String aFriendlyName,
                                                               final PrimitivePropertyType theType, final String theFormat,
                                                               final Writer writer, final String theGroup, final Double theDefValue) throws DataFactoryException;

    protected abstract HeadColorSaturationControl createHeadColorSaturationControl(final URINode aURI, final String theId,
                                                                                   final String aFriendlyName,
                                                                                   final PrimitivePropertyType theType,
                                                                                   final String theFormat,
                                                                                   final Writer writer,
                                                                                   final String theGroup,
                                                                                   final byte theDefValue) throws DataFactoryException;

    protected abstract HeadBrightnessContrastGammaControl createHeadBrightnessContrastGammaControl(final URINode aURI, final String theId,
                                                                                   final String aFriendlyName,
                                                                                   final PrimitivePropertyType theType,
                                                                                   final String theFormat,
                                                                                   final Writer writer,
                                                                                   final String theGroup,
                                                                                   final byte theDefValue) throws DataFactoryException;

    /**
     * Arguments arrive in the order newLoudnessMeasurementCalibrationControl received them, with
     * the writer made from the chosen factory.
     */
    protected abstract LoudnessMeasurementCalibrationControl createLoudnessMeasurementCalibrationControl(final URINode aURI, final String theId,
                                                                                                           final String aFriendlyName,
                                                                                                           final PrimitivePropertyType theType,
                                                                                                           final String theFormat,
                                                                                                           final Writer writer,
                                                                                                           final String theGroup,
                                                                                                           final byte defaultMode,
                                                                                                           final byte inputVideoNb,
                                                                                                           final byte probeNb) throws DataFactoryException;

    protected abstract TR101290CalibrationControl createTR101290CalibrationControl(final URINode aURI, final String theId,
                                                                                   final String aFriendlyName,
                                                                                   final PrimitivePropertyType theType,
                                                                                   final String theFormat,
                                                                                   final Writer writer,
                                                                                   final String theGroup,
                                                                                   final byte inputVideoNb,
                                                                                   final String probeName,
                                                                                   final byte probeNb,
                                                                                   final byte eventTypeId,
                                                                                   final int defaultThreshold) throws DataFactoryException;

    protected abstract HDRCalibrationControl createHDRCalibrationControl(final URINode aURI, final String theId,
                                                                         final String aFriendlyName,
                                                                         final PrimitivePropertyType theType,
                                                                         final String theFormat,
                                                                         final Writer writer,
                                                                         final byte inputNumber,
                                                                         final String theGroup) throws DataFactoryException;

    /**
     * Takes no writer; newChannelLineupControl passes the ten byte parameters straight through.
     */
    protected abstract ChannelLineupControl createChannelLineupControl(final URINode aURI, final String theId,
                                                                       final String aFriendlyName,
                                                                       final String theGroup,
                                                                       final byte inputVideoNb,
                                                                       final byte progNb,
                                                                       final byte leftChannel,
                                                                       final byte rightChannel,
                                                                       final byte centerChannel,
                                                                       final byte lfeChannel,
                                                                       final byte leftSurroundChannel,
                                                                       final byte rightSurroundChannel,
                                                                       final byte leftBackSurroundChannel,
                                                                       final byte rightBackSurroundChannel) throws DataFactoryException;

    /**
     * Takes no writer; the byte arguments come from newLoudnessProbeAssignmentControl in probe
     * order, video source before audio program.
     */
    protected abstract LoudnessProbeAssignmentControl createLoudnessProbeAssignmentControl(final URINode aURI,
                                                                                           final String theId,
                                                                                           final String aFriendlyName,
                                                                                           final String theGroup,
                                                                                           final byte loudnessProbe1VideoSrc,
                                                                                           final byte loudnessProbe1AudioProgram,
                                                                                           final byte loudnessProbe2VideoSrc,
                                                                                           final byte loudnessProbe2AudioProgram,
                                                                                           final byte loudnessProbe3VideoSrc,
                                                                                           final byte loudnessProbe3AudioProgram,
                                                                                           final byte loudnessProbe4VideoSrc,
                                                                                           final byte loudnessProbe4AudioProgram,
                                                                                           final byte loudnessProbe5VideoSrc,
                                                                                           final byte loudnessProbe5AudioProgram,
                                                                                           final byte loudnessProbe6VideoSrc,
                                                                                           final byte loudnessProbe6AudioProgram,
                                                                                           final byte loudnessProbe7VideoSrc,
                                                                                           final byte loudnessProbe7AudioProgram,
                                                                                           final byte loudnessProbe8VideoSrc,
                                                                                           final byte loudnessProbe8AudioProgram,
                                                                                           final byte loudnessProbe9VideoSrc,
                                                                                           final byte loudnessProbe9AudioProgram,
                                                                                           final byte loudnessProbe10VideoSrc,
                                                                                           final byte loudnessProbe10AudioProgram,
                                                                                           final byte loudnessProbe11VideoSrc,
                                                                                           final byte loudnessProbe11AudioProgram,
                                                                                           final byte loudnessProbe12VideoSrc,
                                                                                           final byte loudnessProbe12AudioProgram,
                                                                                           final byte loudnessProbe13VideoSrc,
                                                                                           final byte loudnessProbe13AudioProgram,
                                                                                           final byte loudnessProbe14VideoSrc,
                                                                                           final byte loudnessProbe14AudioProgram,
                                                                                           final byte loudnessProbe15VideoSrc,
                                                                                           final byte loudnessProbe15AudioProgram,
                                                                                           final byte loudnessProbe16VideoSrc,
                                                                                           final byte loudnessProbe16AudioProgram) throws DataFactoryException;

    protected abstract BlackFreezeZoneControl createBlackFreezeZoneControl(final URINode aURI,
                                                                           final String theId,
                                                                           final String aFriendlyName,
                                                                           final PrimitivePropertyType theType,
                                                                           final String theFormat,
                                                                           final Writer writer,
                                                                           final String theGroup,
                                                                           final byte inputNo,
                                                                           final byte videoFormat,
                                                                           final short theDefaultBlackValue,
                                                                           final short theDefaultFreezeValue,
                                                                           final Point theDefaultPoint1Value,
                                                                           final Point theDefaultPoint2Value) throws DataFactoryException;

    protected abstract AudioOutControl createAudioOutControl(final URINode aURI, final String theId, final String aFriendlyName,
                                                             final PrimitivePropertyType theType, final String theFormat,
                                                             final Writer writer, final String theGroup, final byte theDefValue) throws DataFactoryException;


    /**
     * Receives the set and clear duration values even when no duration calibrations are built, for
     * example when a profile is used.
     */
    protected abstract StatusData createStatusData(final URINode aURI, final String theId, final String aFriendlyName,
                                                   final StatusState[] theValidStates, final String theGroup, final DurationDebouncingValue setDurationValue,
                                                   final DurationDebouncingValue clearDurationValue, final boolean diagnostic,
                                                   final boolean xadminVisible) throws DataFactoryException;

    /**
     * Public state-based text status hook. newTextStatusState stores its result in the status
     * registry and attaches the optional enabled calibration.
     */
    public abstract TextStatusData createTextStatusState(final URINode aURI, final String theId, final String aFriendlyName,
                                                         final State[] theValidStates, final String theGroup, final boolean xadminVisible) throws DataFactoryException;

    public abstract TextStatusData createTextStatusPrimitive(final URINode aURI, final String theId, final String aFriendlyName,
                                                             final PrimitivePropertyType theType, final String theFormat,
                                                             final String theGroup, final boolean xadminVisible) throws DataFactoryException;

    /**
     * Public; may receive a null writer when newStatePropertyData is given no writer factory.
     */
    public abstract StatePropertyData createStatePropertyData(final URINode aURI, final String theId, final String aFriendlyName,
                                                              final State[] theValidStates, final DataCategories theCategory,
                                                              final Writer writer, final String theGroup) throws DataFactoryException;

    /**
     * Public; may receive a null writer when newOptionData is given no writer factory.
     */
    public abstract OptionData createOptionData(final URINode aURI, final String theId, final String aFriendlyName, final State[] theValidStates,
                                                final Writer writer, final String theGroup, final String theCode, final boolean isDynamicCode) throws DataFactoryException;

    public abstract StatePropertyData createStateControl(final URINode aURI, final String theId, final String aFriendlyName,
                                                         final State[] theValidStates, final Writer writer, final String theGroup, final Integer theDefValue) throws DataFactoryException;

    public abstract StateCalibration createStateCalibration(final URINode aURI, final String theId, final String aFriendlyName,
                                                            final State[] theValidStates, final Writer writer, final String theGroup) throws DataFactoryException;

    /**
     * Receives the threshold as an int. newThresholdStatusData also writes the same value into the
     * threshold calibration after creation.
     */
    protected abstract ThresholdStatusData createThresholdStatusData(final URINode aURI, final String theId, final String aFriendlyName, final String theInputId,
                                                                     final String theInputMask, final Compare theComparator, final int theThreshold,
                                                                     final String theGroup, final DurationDebouncingValue setDurationValue,
                                                                     final DurationDebouncingValue clearDurationValue, final boolean xadminVisible) throws DataFactoryException;

    protected abstract DetectedStatusData createDetectedStatusData(final URINode aURI, final String theId, final String aFriendlyName,
                                                                   final StatusState[] theValidStates, final String group, final DurationDebouncingValue setDurationValue,
                                                                   final DurationDebouncingValue clearDurationValue, final boolean xadminVisible) throws DataFactoryException;

    /**
     * The embedded flag is false whenever the call comes through newEntityData.
     */
    protected abstract AudioData createAudioData(final URINode aURI, final String theId, final String aFriendlyName, Writer writer, boolean embedded) throws DataFactoryException;

    protected abstract AudioOutData createAudioOutData(final URINode aURI, final String theId, final String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract VideoData createVideoData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    /**
     * Called on a miss, and when the stored card's id differs from the model id. The model and
     * slot id are null when the card comes through newEntityData.
     */
    protected abstract CardData createCardData(final URINode aURI, final String theId, final String aFriendlyName, final DeviceModel theModel, final Writer writer, final String theSlotId) throws DataFactoryException;

    /**
     * The head returned may already carry a parent, which must be a DeviceData; newHeadData uses
     * it in preference to a lookup.
     */
    protected abstract HeadData createHeadData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    protected abstract SerialNumberData createSerialNumberData(final URINode aURI, final String theId, final String aFriendlyName, Writer writer, String theGroup) throws DataFactoryException;

    protected abstract AssemblyNumberData createAssemblyNumberData(final URINode aURI, final String theId, final String aFriendlyName, Writer writer, String theGroup) throws DataFactoryException;

    protected abstract PortData createPortData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    protected abstract CommunicationData createCommunicationData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    protected abstract SlotData createSlotData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    protected abstract GPI_LineData createGPIData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    /**
     * Receives a writer factory rather than a writer, a null group, and the output id that
     * newEntityData takes from its signal argument.
     */
    protected abstract XPointData createXPointData(final URINode aURI, final String theId, final String aFriendlyName, final WriterFactory aWriterFactory, final String theGroup, final int theOutputId) throws DataFactoryException;

    /**
     * Receives the caller's writer factory as it is, which may be null, and a null group.
     */
    protected abstract IPConfigData createIPConfigData(final URINode aURI, final String theId, final String aFriendlyName, final WriterFactory aWriterFactory, final String theGroup) throws DataFactoryException;

    protected abstract PsuDiagData createPsuDiagData(final URINode aURI, final String theId, final String aFriendlyName, final WriterFactory aWriterFactory) throws DataFactoryException;

    /**
     * Receives this factory's writer factory rather than a writer.
     */
    protected abstract CardRearData createCardRearData(final URINode aURI, final String theId, final String aFriendlyName, final WriterFactory aWriterFactory) throws DataFactoryException;

    /**
     * Receives the writer factory that newXPointControl chose, never null, plus the optional
     * default input device and input.
     */
    protected abstract XPointControl createXPointControl(final URINode aURI, final String theId, final String aFriendlyName, final String theDefaultDescription, final URINode aParentURI, final WriterFactory aWriterFactory, final String theGroup, final int theOuputId, final Integer theDefInputDeviceId, final Integer theDefInputId) throws DataFactoryException;

    protected abstract FrameData createFrameData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    protected abstract DeviceData createDeviceData(final URINode aURI, final String theId, final String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract RouterData createRouterData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    protected abstract ClusterData createClusterData(final URINode aURI, final String theId, final String aFriendlyName, final Writer writer) throws DataFactoryException;

    protected abstract EquipmentData createEquipmentData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract CCData createCCData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract CCWSTPageData createCCWSTPageData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract VideoBasebandData createVideoBasebandData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract EmptyProbingData createEmptyProbingData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract IRFeedbackData createIRFeedbackData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract MacroBlockData createMacroBlockData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract SwVersionData createSwVersionData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract SysInfoData createSysInfoData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract NetworkUsageData createNetworkUsageData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract SwOptionData createSwOptionData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract CodecData createCodecData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract CodecInfoData createCodecInfoData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract EncodedVideoFormatData createStreamingVideoInfoData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract WSTData createWSTData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract BitrateData createBitrateData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract DTVCCData createDTVCCData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract DVBData createDVBData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract TeletextData createTeletextData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract ContentAdvisoryDescriptorData createCadData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract DolbyVancData createDolbyVancData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract LoudnessMeasurementData createLoudnessMeasurementData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    /**
     * The one entity hook without a writer argument.
     */
    protected abstract PsuStatusData createPsuStatusData(URINode aURI, String theId, String aFriendlyName) throws DataFactoryException;

    protected abstract EDIDData createEDIDData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract SelfDiagData createSelfDiagData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract TimecodeData createTimecodeData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract VideoAspectRatioData createVideoAspectRatioData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract TimeData createTimeData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract TTXData createTTXData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract Scte35Data createScte35Data(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract Scte35ESData createScte35ESData(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    protected abstract Scte104Data createScte104Data(URINode aURI, String theId, String aFriendlyName, Writer writer) throws DataFactoryException;

    /**
     * Resolves a class name to a DataClassEnum and creates the object through newEntityData with
     * signal number 0. Any existing object under that URI and class is returned unchanged.
     */
    public Data newData(URINode aURI, String aDataClassName, String theId, String aFriendlyName, String aDescription, URINode theParentURI, String theGroup, Object context) throws DataFactoryException {

        assert aDataClassName != null : "The data class can not be 'null'";
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'null' or empty. URI=" + aURI;
        assert aFriendlyName != null : "The data friendly name can not be 'null'. URI=" + aURI;

        DataClassEnum dataType = DataClassEnum.getEnum(aDataClassName);
        if (dataType == null) {
            // An unknown name fails with IllegalArgumentException before any lookup, whereas
            // getDataClass returns null for the same input.
            throw new IllegalArgumentException("[newAcquiredData] - Invalid data class name: " + aDataClassName);
        }

        return this.newEntityData(aURI, dataType, theId, aFriendlyName, aDescription, theParentURI, 0, context);
    }

    /**
     * Returns the registry that newPrimitiveCalibration and newStateCalibration also use to file
     * calibrations.
     */
    @Override
    public DataRegistry getDataRegistry() {
        return this.dataRegistry;
    }

    /**
     * Returns the status registry, whose getDataFactory the calibration helpers use to reach this
     * factory.
     */
    @Override
    public StatusRegistry getStatusRegistry() {
        return this.statusRegistry;
    }

    /**
     * Returns the default writer factory that the typed methods fall back to.
     */
    @Override
    public WriterFactory getWriterFactory() {
        return this.writerFactory;
    }

    /**
     * Find-or-create under VIDEO_FORMAT; the same URI always returns the first object stored for
     * it.
     */
    @Override
    public VideoFormatData newVideoFormatData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be 'null'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.VIDEO_FORMAT);
        if (value == null) {
            value = this.createVideoFormatData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (VideoFormatData) value;
    }

    /**
     * Find-or-create under VIDEO_CALIBRATION. This is entity data, not a Calibration filed through
     * putCalibration.
     */
    @Override
    public VideoCalibrationData newVideoCalibrationData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be 'null'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.VIDEO_CALIBRATION);
        if (value == null) {
            value = this.createVideoCalibrationData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (VideoCalibrationData) value;
    }

    /**
     * Find-or-create under HEAD_CALIBRATION. Like video calibration data, it goes only through
     * putData.
     */
    @Override
    public HeadCalibrationData newHeadCalibrationData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";
        assert aFriendlyName != null : "The data friendly name can not be 'null'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.HEAD_CALIBRATION);
        if (value == null) {
            value = this.createHeadCalibrationData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (HeadCalibrationData) value;
    }

    /**
     * Find-or-create under DISCOVERY. A new object gets a fresh writer and is registered under the
     * given parent URI.
     */
    @Override
    public DiscoveryData newDiscoveryData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.DISCOVERY);
        if (value == null) {
            value = this.createDiscoveryData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (DiscoveryData) value;
    }

    /**
     * Find-or-create under SYSTEM_REFERENCE, following the same flow as the other typed entity
     * methods.
     */
    @Override
    public SystemReferenceData newSystemReferenceData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.SYSTEM_REFERENCE);
        if (value == null) {
            value = this.createSystemReferenceData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (SystemReferenceData) value;
    }

    /**
     * Find-or-create under CARD_REAR. The create hook receives this factory's writer factory
     * rather than a single writer.
     */
    @Override
    public CardRearData newCardRearData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CARD_REAR);
        if (value == null) {
            value = this.createCardRearData(aURI, theId, aFriendlyName, this.writerFactory);
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (CardRearData) value;

    }

    /**
     * Find-or-create under CARD_DISCOVERY. It is separate from DISCOVERY, so card and general
     * discovery data can share a URI prefix and still be stored apart.
     */
    @Override
    public CardDiscoveryData newCardDiscoveryData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.CARD_DISCOVERY);
        if (value == null) {
            value = this.createCardDiscoveryData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (CardDiscoveryData) value;

    }

    /**
     * Find-or-create under TRANSPORT_STREAM. The hook's result is cast to TransportStreamData
     * before it is returned.
     */
    @Override
    public TransportStreamData newTransportStreamData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.TRANSPORT_STREAM);
        if (value == null) {
            value = this.createTransportStreamData(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (TransportStreamData) value;
    }

    /**
     * Declared to return Data and to throw no checked exception. Implementations must return a
     * TransportStreamData, because newTransportStreamData casts the result.
     */
    protected abstract Data createTransportStreamData(URINode aURI, String theId, String aFriendlyName, Writer writerFactory);


    /**
     * Find-or-create under TR101290. Its per-event calibration controls come from
     * newTR101290CalibrationControl.
     */
    @Override
    public TR101290Data newTR101290Data(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException {
        assert aURI != null : "The data URI can not be 'null'";
        assert aFriendlyName != null : "The data friendly name can not be null";
        assert StringUtils.isNotBlank(theId) : "The data identifier can not be 'blank'";

        Data value = this.dataRegistry.findData(aURI, DataClassEnum.TR101290);
        if (value == null) {
            value = this.createTR101290Data(aURI, theId, aFriendlyName, this.writerFactory.newWriter());
            this.putData(value, theDefaultDescription, theParentURI, context);
        }
        return (TR101290Data) value;
    }

    /**
     * Declared to return Data with no throws clause. Implementations must return a TR101290Data
     * for the cast in newTR101290Data to succeed.
     */
    protected abstract Data createTR101290Data(URINode aURI, String theId, String aFriendlyName, Writer writerFactory);



    /**
     * Despite its name, the writerFactory parameter of these hooks is a single Writer made by the
     * default writer factory.
     */
    protected abstract VideoFormatData createVideoFormatData(URINode aURI, String theId, String aFriendlyName, Writer writerFactory) throws DataFactoryException;

    protected abstract VideoCalibrationData createVideoCalibrationData(URINode aURI, String theId, String aFriendlyName, Writer writerFactory) throws DataFactoryException;

    protected abstract HeadCalibrationData createHeadCalibrationData(URINode aURI, String theId, String aFriendlyName, Writer writerFactory) throws DataFactoryException;

    protected abstract DiscoveryData createDiscoveryData(URINode aURI, String theId, String aFriendlyName, Writer writerFactory) throws DataFactoryException;

    protected abstract CardDiscoveryData createCardDiscoveryData(URINode aURI, String theId, String aFriendlyName, Writer writerFactory) throws DataFactoryException;

    protected abstract SystemReferenceData createSystemReferenceData(URINode aURI, String theId, String aFriendlyName, Writer writerFactory) throws DataFactoryException;

}
