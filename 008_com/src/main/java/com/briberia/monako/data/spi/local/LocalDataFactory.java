/*
 * Supplies the concrete creation step for every data, control, calibration and status type that
 * AbstractDataFactory asks for, by constructing the matching implementation class in-process. Each
 * create method is a single constructor call that forwards the caller's URI, id and friendly name
 * together with type-specific values. Five status creators hand the new object the status registry
 * from getStatusRegistry(); the primitive calibration creator passes no registry, and all other
 * creators pass the data registry from getDataRegistry(). A writer comes either from the caller
 * or, in four creators, from a newWriter() call on the WriterFactory passed in. Every call
 * constructs a new instance and nothing is cached, so two calls with the same URI give two
 * distinct objects.
 */
package com.briberia.monako.data.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.TextStatusData;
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
import com.briberia.monako.data.entity.ProbingPrimitivePropertyData;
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
import com.briberia.monako.data.entity.impl.ApplicationStateDataImpl;
import com.briberia.monako.data.entity.impl.AssemblyNumberDataImpl;
import com.briberia.monako.data.entity.impl.AudioDataImpl;
import com.briberia.monako.data.entity.impl.AudioOutControlImpl;
import com.briberia.monako.data.entity.impl.AudioOutDataImpl;
import com.briberia.monako.data.entity.impl.BitrateDataImpl;
import com.briberia.monako.data.entity.impl.BlackFreezeZoneControlImpl;
import com.briberia.monako.data.entity.impl.CCDataImpl;
import com.briberia.monako.data.entity.impl.CCWSTPageDataImpl;
import com.briberia.monako.data.entity.impl.CardDataImpl;
import com.briberia.monako.data.entity.impl.CardDiscoveryDataImpl;
import com.briberia.monako.data.entity.impl.CardRearDataImpl;
import com.briberia.monako.data.entity.impl.CardUpdateStateDataImpl;
import com.briberia.monako.data.entity.impl.ChannelLineupControlImpl;
import com.briberia.monako.data.entity.impl.ClusterDataImpl;
import com.briberia.monako.data.entity.impl.CodecDataImpl;
import com.briberia.monako.data.entity.impl.CodecInfoDataImpl;
import com.briberia.monako.data.entity.impl.CommunicationDataImpl;
import com.briberia.monako.data.entity.impl.ContentAdvisoryDescriptorDataImpl;
import com.briberia.monako.data.entity.impl.DTVCCDataImpl;
import com.briberia.monako.data.entity.impl.DVBDataImpl;
import com.briberia.monako.data.entity.impl.DetectedStatusDataImpl;
import com.briberia.monako.data.entity.impl.DeviceDataImpl;
import com.briberia.monako.data.entity.impl.DiscoveryDataImpl;
import com.briberia.monako.data.entity.impl.DolbyVancDataImpl;
import com.briberia.monako.data.entity.impl.EDIDDataImpl;
import com.briberia.monako.data.entity.impl.EmptyProbingDataImpl;
import com.briberia.monako.data.entity.impl.EncodedVideoFormatDataImpl;
import com.briberia.monako.data.entity.impl.EquipmentDataImpl;
import com.briberia.monako.data.entity.impl.FrameDataImpl;
import com.briberia.monako.data.entity.impl.FrameUpdateStateDataImpl;
import com.briberia.monako.data.entity.impl.GPI_LineDataImpl;
import com.briberia.monako.data.entity.impl.HDRCalibrationControlImpl;
import com.briberia.monako.data.entity.impl.HeadBrightnessContrastGammaControlImpl;
import com.briberia.monako.data.entity.impl.HeadCalibrationDataImpl;
import com.briberia.monako.data.entity.impl.HeadColorSaturationControlImpl;
import com.briberia.monako.data.entity.impl.HeadDataImpl;
import com.briberia.monako.data.entity.impl.IPConfigDataImpl;
import com.briberia.monako.data.entity.impl.IRFeedbackDataImpl;
import com.briberia.monako.data.entity.impl.LoudnessMeasurementCalibrationControlImpl;
import com.briberia.monako.data.entity.impl.LoudnessMeasurementDataImpl;
import com.briberia.monako.data.entity.impl.LoudnessProbeAssignmnentControlImpl;
import com.briberia.monako.data.entity.impl.MacroBlockDataImpl;
import com.briberia.monako.data.entity.impl.NetworkUsageDataImpl;
import com.briberia.monako.data.entity.impl.OptionDataImpl;
import com.briberia.monako.data.entity.impl.PortDataImpl;
import com.briberia.monako.data.entity.impl.PrimitiveCalibrationImpl;
import com.briberia.monako.data.entity.impl.PrimitiveControlImpl;
import com.briberia.monako.data.entity.impl.ProbingPrimitivePropertyDataImpl;
import com.briberia.monako.data.entity.impl.PsuDiagDataImpl;
import com.briberia.monako.data.entity.impl.PsuStatusDataImpl;
import com.briberia.monako.data.entity.impl.RouterDataImpl;
import com.briberia.monako.data.entity.impl.Scte104DataImpl;
import com.briberia.monako.data.entity.impl.Scte35DataImpl;
import com.briberia.monako.data.entity.impl.Scte35ESDataImpl;
import com.briberia.monako.data.entity.impl.SelfDiagDataImpl;
import com.briberia.monako.data.entity.impl.SerialNumberDataImpl;
import com.briberia.monako.data.entity.impl.SlotDataImpl;
import com.briberia.monako.data.entity.impl.StateCalibrationImpl;
import com.briberia.monako.data.entity.impl.StateControlImpl;
import com.briberia.monako.data.entity.impl.StatePropertyDataImpl;
import com.briberia.monako.data.entity.impl.StatusDataImpl;
import com.briberia.monako.data.entity.impl.SwOptionDataImpl;
import com.briberia.monako.data.entity.impl.SwVersionDataImpl;
import com.briberia.monako.data.entity.impl.SysInfoDataImpl;
import com.briberia.monako.data.entity.impl.SystemReferenceDataImpl;
import com.briberia.monako.data.entity.impl.TR101290CalibrationControlImpl;
import com.briberia.monako.data.entity.impl.TR101290DataImpl;
import com.briberia.monako.data.entity.impl.TTXDataImpl;
import com.briberia.monako.data.entity.impl.TeletextDataImpl;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.entity.impl.TexttStatusStateImpl;
import com.briberia.monako.data.entity.impl.ThresholdStatusDataImpl;
import com.briberia.monako.data.entity.impl.TimeDataImpl;
import com.briberia.monako.data.entity.impl.TimecodeDataImpl;
import com.briberia.monako.data.entity.impl.TransportStreamDataImpl;
import com.briberia.monako.data.entity.impl.VideoAspectRatioDataImpl;
import com.briberia.monako.data.entity.impl.VideoBasebandDataImpl;
import com.briberia.monako.data.entity.impl.VideoCalibrationDataImpl;
import com.briberia.monako.data.entity.impl.VideoDataImpl;
import com.briberia.monako.data.entity.impl.VideoFormatDataImpl;
import com.briberia.monako.data.entity.impl.WSTDataImpl;
import com.briberia.monako.data.entity.impl.XPointControlImpl;
import com.briberia.monako.data.entity.impl.XPointDataImpl;
import com.briberia.monako.data.spi.AbstractDataFactory;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterFactory;

import java.awt.Point;

/**
 * This factory creates local data.
 */
public final class LocalDataFactory extends AbstractDataFactory {

    /**
     * Creates an instance.
     *
     * @param aURIEncoder     is the URI encoder to use for computing {@link
     *                        URINode} of data created.
     * @param aDataRegistry   is the {@link DataRegistry} to use for data created.
     * @param aStatusRegistry is the {@link StatusRegistry} to use for {@link
     *                        StatusData} created.
     * @param aWriterFactory  is the factory used for creating data
     *                        Writers.
     */
    public LocalDataFactory(URIEncoder aURIEncoder, DataRegistry aDataRegistry, StatusRegistry aStatusRegistry, WriterFactory aWriterFactory) {
        // The class declares no fields, so its create methods reach everything they share through
        // the superclass accessors getDataRegistry() and getStatusRegistry(). The writer factory
        // given here is also handed up, but the creators that build writers call newWriter() on
        // the WriterFactory passed to that call, not on this one.
        super(aURIEncoder, aDataRegistry, aStatusRegistry, aWriterFactory);
    }

    /**
     * @see AbstractDataFactory#createAudioData(URINode, String, String, Writer, boolean)
     */
    @Override
    public final AudioData createAudioData(URINode aURI, String theId, String aFriendlyName, Writer aWriter, boolean embedded) throws DataFactoryException {
        // The audio object is built from the identity values, the caller's writer and the data
        // registry, with a literal null in the last constructor slot, as many constructors below
        // also have. No argument is checked here, so a null URI or id reaches AudioDataImpl
        // unchanged.
        return new AudioDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null);
    }

    /**
     * Same argument shape as the audio data creator above: URI, id, friendly name, writer, data
     * registry, then a trailing null.
     */
    @Override
    public final AudioOutData createAudioOutData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new AudioOutDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null);
    }

    /**
     * @see AbstractDataFactory#createProbingPrimitivePropertyData(com.briberia.commons.util.URINode,
     * java.lang.String, java.lang.String, com.briberia.monako.data.PrimitivePropertyType,
     * java.lang.String, com.briberia.monako.data.DataCategories,
     * com.briberia.monako.data.spi.Writer, java.lang.String)
     */
    @Override
    public final ProbingPrimitivePropertyData createProbingPrimitivePropertyData(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, DataCategories theCategory,
                                                                           Writer aWriter, String theGroup) throws DataFactoryException {
        // Type, format and category are forwarded in the order the caller gave them, then the
        // constructor takes the data registry before the group, and the null goes last. Because
        // theFormat and theGroup are both Strings, swapping them in this call would still compile,
        // so the positional order has to be kept by hand when the call is edited.
        return new ProbingPrimitivePropertyDataImpl(aURI, theId, aFriendlyName, theType, theFormat, theCategory, getDataRegistry(), theGroup, null);
    }

    /**
     * @see AbstractDataFactory#createPrimitiveCalibration(URINode, String, String, PrimitivePropertyType, String,
     * Writer, String, String)
     */
    @Override
    protected PrimitiveCalibration createPrimitiveCalibration(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, Writer aWriter, String theGroup,
                                                              String theUnit) throws DataFactoryException {
        // This calibration constructor receives no registry: only the descriptive values, the
        // group, a null, and the unit string placed after the null. The unit travels straight to
        // PrimitiveCalibrationImpl without any check or conversion here.
        return new PrimitiveCalibrationImpl(aURI, theId, aFriendlyName, theType, theFormat, theGroup, null, theUnit);
    }

    /**
     * Primitive controls take their default as a boxed Double, so a null default passes through
     * this method without unboxing and cannot raise a NullPointerException here; what a null
     * default then means is decided inside PrimitiveControlImpl.
     */
    @Override
    protected PrimitiveControl createPrimitiveControl(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, Writer aWriter, String theGroup,
                                                      Double theDefValue)
            throws DataFactoryException {
        // Unlike the calibration above, this control receives the caller's writer and the data
        // registry; the order is type, format, writer, registry, group, null, default, and the
        // default stays last to match the constructor.
        return new PrimitiveControlImpl(aURI, theId, aFriendlyName, theType, theFormat, aWriter, getDataRegistry(), theGroup, null, theDefValue);
    }

    /**
     * The saturation default is a Java byte, so it spans -128 to 127; a caller passing (byte) 200
     * delivers -56, and no range check happens before the value reaches the constructor.
     */
    @Override
    protected HeadColorSaturationControl createHeadColorSaturationControl(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, Writer aWriter,
                                                                          String theGroup, byte theDefValue)
            throws DataFactoryException {
        // Forwarding order matches the primitive control call above, with the byte default in the
        // last position where that call puts its Double.
        return new HeadColorSaturationControlImpl(aURI, theId, aFriendlyName, theType, theFormat, aWriter, getDataRegistry(), theGroup, null, theDefValue);
    }

    /**
     * Same contract as the saturation control: identity, type, format, writer and group, plus one
     * signed byte default forwarded untouched to the constructor.
     */
    @Override
    protected HeadBrightnessContrastGammaControl createHeadBrightnessContrastGammaControl(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat,
                                                                                          Writer aWriter, String theGroup, byte theDefValue)
            throws DataFactoryException {
        return new HeadBrightnessContrastGammaControlImpl(aURI, theId, aFriendlyName, theType, theFormat, aWriter, getDataRegistry(), theGroup, null, theDefValue);
    }

    /**
     * Three byte values follow the group: defaultMode, inputVideoNb and probeNb. All are signed
     * bytes, so a number above 127 must be cast by the caller and arrives negative; probe number
     * 130, for instance, becomes -126.
     */
    @Override
    protected LoudnessMeasurementCalibrationControl createLoudnessMeasurementCalibrationControl(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat,
                                                                                                Writer aWriter, String theGroup, byte defaultMode, byte inputVideoNb, byte probeNb)
            throws DataFactoryException {
        // The three bytes are forwarded in the order received. Since they share one type, the
        // compiler cannot catch a swap between mode, input and probe, so this order must follow
        // the constructor's parameter order exactly.
        return new LoudnessMeasurementCalibrationControlImpl(aURI, theId, aFriendlyName, theType, theFormat, aWriter, getDataRegistry(), theGroup, null, defaultMode, inputVideoNb, probeNb);
    }


    /**
     * Channel lineups carry no type, format or writer. After the group come the input and program
     * numbers, then eight channel bytes in a fixed sequence: left, right, center, LFE, left and
     * right surround, then left and right back surround.
     */
    @Override
    protected ChannelLineupControl createChannelLineupControl(URINode aURI, String theId, String aFriendlyName, String theGroup, byte inputVideoNb, byte progNb, byte leftChannel, byte rightChannel,
                                                              byte centerChannel, byte lfeChannel, byte leftSurroundChannel, byte rightSurroundChannel, byte leftBackSurroundChannel,
                                                              byte rightBackSurroundChannel)
            throws DataFactoryException {
        // The ten bytes go through positionally in exactly the order of the parameter list.
        // Because each one is a byte, exchanging two of them, say centerChannel and lfeChannel,
        // would still compile and would silently swap those two assignments in the created
        // control.
        return new ChannelLineupControlImpl(aURI, theId, aFriendlyName, getDataRegistry(), theGroup, null, inputVideoNb, progNb, leftChannel, rightChannel, centerChannel, lfeChannel, leftSurroundChannel,
                rightSurroundChannel, leftBackSurroundChannel, rightBackSurroundChannel);
    }


    /**
     * Sixteen probes are described by a pair of bytes each, the video source first and the audio
     * program second, giving thirty-two byte parameters after the group. No type, format or writer
     * is part of this signature.
     */
    @Override
    protected LoudnessProbeAssignmentControl createLoudnessProbeAssignmentControl(URINode aURI, String theId, String aFriendlyName, String theGroup, byte loudnessProbe1VideoSrc,
                                                                                   byte loudnessProbe1AudioProgram, byte loudnessProbe2VideoSrc, byte loudnessProbe2AudioProgram, byte loudnessProbe3VideoSrc, byte loudnessProbe3AudioProgram,
                                                                                   byte loudnessProbe4VideoSrc, byte loudnessProbe4AudioProgram, byte loudnessProbe5VideoSrc, byte loudnessProbe5AudioProgram, byte loudnessProbe6VideoSrc,
                                                                                   byte loudnessProbe6AudioProgram, byte loudnessProbe7VideoSrc, byte loudnessProbe7AudioProgram, byte loudnessProbe8VideoSrc, byte loudnessProbe8AudioProgram,
                                                                                   byte loudnessProbe9VideoSrc, byte loudnessProbe9AudioProgram, byte loudnessProbe10VideoSrc, byte loudnessProbe10AudioProgram, byte loudnessProbe11VideoSrc,
                                                                                   byte loudnessProbe11AudioProgram, byte loudnessProbe12VideoSrc, byte loudnessProbe12AudioProgram, byte loudnessProbe13VideoSrc, byte loudnessProbe13AudioProgram,
                                                                                   byte loudnessProbe14VideoSrc, byte loudnessProbe14AudioProgram, byte loudnessProbe15VideoSrc, byte loudnessProbe15AudioProgram, byte loudnessProbe16VideoSrc,
                                                                                   byte loudnessProbe16AudioProgram)
            throws DataFactoryException {
        // The thirty-two bytes are passed on pairwise from probe 1 to probe 16, source before
        // program in every pair, matching the parameter list one to one. Since they are all bytes,
        // any two can be exchanged and the code still compiles, so edits here need checking pair
        // by pair against the constructor. The class name is used as it stands.
        return new LoudnessProbeAssignmnentControlImpl(aURI, theId, aFriendlyName, getDataRegistry(), theGroup, null, loudnessProbe1VideoSrc, loudnessProbe1AudioProgram, loudnessProbe2VideoSrc,
                loudnessProbe2AudioProgram, loudnessProbe3VideoSrc, loudnessProbe3AudioProgram, loudnessProbe4VideoSrc, loudnessProbe4AudioProgram, loudnessProbe5VideoSrc, loudnessProbe5AudioProgram,
                loudnessProbe6VideoSrc, loudnessProbe6AudioProgram, loudnessProbe7VideoSrc, loudnessProbe7AudioProgram, loudnessProbe8VideoSrc, loudnessProbe8AudioProgram, loudnessProbe9VideoSrc,
                loudnessProbe9AudioProgram, loudnessProbe10VideoSrc, loudnessProbe10AudioProgram, loudnessProbe11VideoSrc, loudnessProbe11AudioProgram, loudnessProbe12VideoSrc, loudnessProbe12AudioProgram,
                loudnessProbe13VideoSrc, loudnessProbe13AudioProgram, loudnessProbe14VideoSrc, loudnessProbe14AudioProgram, loudnessProbe15VideoSrc, loudnessProbe15AudioProgram, loudnessProbe16VideoSrc,
                loudnessProbe16AudioProgram);
    }

    /**
     * Zone controls combine the two signed bytes inputNo and videoFormat with short black and
     * freeze defaults, which range from -32768 to 32767, and two java.awt.Point defaults.
     */
    @Override
    protected BlackFreezeZoneControl createBlackFreezeZoneControl(URINode auri, String theId, String friendlyName, PrimitivePropertyType theType, String theFormat, Writer writer, String theGroup,
                                                                  byte inputNo, byte videoFormat, short theDefaultBlackValue, short theDefaultFreezeValue, Point theDefaultPoint1Value,
                                                                  Point theDefaultPoint2Value) throws DataFactoryException {
        // The Point objects are handed over as the same references the caller supplied; this
        // method makes no copy. java.awt.Point is mutable, so whether a later change to the
        // caller's Point shows up in the control depends on what the constructor does with it.
        return new BlackFreezeZoneControlImpl(auri, theId, friendlyName, theType, theFormat, writer, getDataRegistry(), theGroup, null, inputNo, videoFormat, theDefaultBlackValue, theDefaultFreezeValue,
                theDefaultPoint1Value, theDefaultPoint2Value);

    }


    /**
     * Audio output controls follow the byte-default control pattern: type, format, writer,
     * registry, group, null, then the single byte default.
     */
    @Override
    protected AudioOutControl createAudioOutControl(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, Writer aWriter, String theGroup, byte theDefValue)
            throws DataFactoryException {
        return new AudioOutControlImpl(aURI, theId, aFriendlyName, theType, theFormat, aWriter, getDataRegistry(), theGroup, null, theDefValue);
    }

    /**
     * @see AbstractDataFactory#createVideoData(URINode, String, String, Writer)
     */
    @Override
    public final VideoData createVideoData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Video data uses the same writer-plus-registry constructor call with a trailing null as
        // audio data.
        return new VideoDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null);

    }

    /**
     * @see AbstractDataFactory#createCardData(URINode, String, String, DeviceModel, Writer, String)
     */
    @Override
    public final CardData createCardData(URINode aURI, String theId, String aFriendlyName, DeviceModel theModel, Writer aWriter, String theSlotId) throws DataFactoryException {
        // The local only renames theId; the value reaching CardDataImpl is exactly the caller's
        // id, so nothing here makes a card id unique and that rests with the caller.
        String frameUniqueId = theId;
        // The device model sits between the friendly name and the writer in the constructor call,
        // and theModel is forwarded as received, null included.
        return new CardDataImpl(aURI, frameUniqueId, aFriendlyName, theModel, aWriter, getDataRegistry(), null);

    }


    /**
     * @see AbstractDataFactory#createFrameUpdateStateData(URINode, String, String, String)
     */
    @Override
    public FrameUpdateStateData createFrameUpdateStateData(URINode aURI, String theId, String aFriendlyName, String theGroup) throws DataFactoryException {
        // Update-state data gets no writer: the constructor receives URI, id, name, data registry
        // and the group, with the group last and no null slot after it.
        return new FrameUpdateStateDataImpl(aURI, theId, aFriendlyName, getDataRegistry(), theGroup);

    }

    /**
     * @see AbstractDataFactory#createCardUpdateStateData(URINode, String, String, String)
     */
    @Override
    public final CardUpdateStateData createCardUpdateStateData(URINode aURI, String theId, String aFriendlyName, String theGroup) throws DataFactoryException {
        // Shaped exactly like the frame update-state call above: five arguments ending with the
        // group.
        return new CardUpdateStateDataImpl(aURI, theId, aFriendlyName, getDataRegistry(), theGroup);

    }

    /**
     * @see AbstractDataFactory#createHeadData(URINode, String, String, Writer)
     */
    @Override
    public final HeadData createHeadData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Head data is one of four kinds built here with two trailing nulls after the data
        // registry; the others are frame, device and router data.
        return new HeadDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null, null);
    }

    /**
     * @see AbstractDataFactory#createSerialNumberData(URINode, String, String, Writer, String)
     */
    @Override
    public final SerialNumberData createSerialNumberData(URINode aURI, String theId, String aFriendlyName, Writer aWriter, String theGroup) throws DataFactoryException {
        // Serial number data puts the group in the last position, where several other creators
        // pass null, so the caller's group string, null included, is what reaches the constructor.
        return new SerialNumberDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), theGroup);
    }

    /**
     * @see AbstractDataFactory#createAssemblyNumberData(URINode, String, String, Writer, String)
     */
    @Override
    public final AssemblyNumberData createAssemblyNumberData(URINode aURI, String theId, String aFriendlyName, Writer aWriter, String theGroup) throws DataFactoryException {
        // Same layout as serial number data: URI, id, name, writer, data registry, group.
        return new AssemblyNumberDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), theGroup);
    }

    /**
     * @see AbstractDataFactory#createPortData(URINode, String, String, Writer)
     */
    @Override
    public final PortData createPortData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Port data follows the writer, registry, trailing-null pattern.
        return new PortDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null);
    }

    /**
     * @see AbstractDataFactory#createCommunicationData(URINode, String, String, Writer)
     */
    @Override
    public final CommunicationData createCommunicationData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Communication data uses the same six-argument layout as port data.
        return new CommunicationDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null);
    }

    /**
     * @see AbstractDataFactory#createSlotData(URINode, String, String, Writer)
     */
    @Override
    public final SlotData createSlotData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Slot data takes only five arguments, ending at the data registry with nothing after it.
        return new SlotDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }


    /**
     * @see AbstractDataFactory#createGPIData(URINode, String, String, Writer)
     */
    @Override
    public final GPI_LineData createGPIData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {


        // GPI line data is built like port data, with a trailing null after the registry.
        return new GPI_LineDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null);
    }

    /**
     * @see AbstractDataFactory#createXPointData(URINode, String, String, WriterFactory, String, int)
     */
    @Override
    public final XPointData createXPointData(URINode aURI, String theId, String aFriendlyName, WriterFactory aWriterFactory,
                                       String theGroup, int theOutputId) throws DataFactoryException {
        // The writer is not taken from the caller but produced by aWriterFactory.newWriter(),
        // called once for each cross-point created, so each object gets whatever that factory
        // returns for its own call. A null aWriterFactory throws NullPointerException before
        // XPointDataImpl is constructed. The int output id follows the group as the last argument.
        return new XPointDataImpl(aURI, theId, aFriendlyName, aWriterFactory.newWriter(), getDataRegistry(), theGroup, theOutputId);
    }

    /**
     * IP configuration data also obtains its writer from the WriterFactory passed in and ends with
     * the group rather than a null.
     */
    @Override
    protected IPConfigData createIPConfigData(URINode aURI, String theId, String aFriendlyName, WriterFactory aWriterFactory, String theGroup)
            throws DataFactoryException {
        return new IPConfigDataImpl(aURI, theId, aFriendlyName, aWriterFactory.newWriter(), getDataRegistry(), theGroup);
    }

    /**
     * PsuDiag data asks the given factory for a writer and ends at the data registry, with no
     * group and no null slot.
     */
    @Override
    protected PsuDiagData createPsuDiagData(URINode aURI, String theId, String aFriendlyName, WriterFactory aWriterFactory) throws DataFactoryException {

        return new PsuDiagDataImpl(aURI, theId, aFriendlyName, aWriterFactory.newWriter(), getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createXPointControl(URINode, String, String, String, URINode, WriterFactory, String, int,
     * Integer, Integer)
     */
    @Override
    public XPointControl createXPointControl(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode aParentURI, WriterFactory aWriterFactory, String theGroup,
                                             int theOuputId, Integer theDefInputDeviceId, Integer theDefInputId) throws DataFactoryException {
        // The constructor order differs from the method's: the output id and the two default input
        // ids come straight after the friendly name, ahead of the freshly made writer, registry,
        // group and null. The two defaults are boxed Integers, so null values pass through this
        // call without unboxing.
        return new XPointControlImpl(aURI, theId, aFriendlyName, theOuputId, theDefInputDeviceId, theDefInputId, aWriterFactory.newWriter(), getDataRegistry(), theGroup, null);
    }

    /**
     * @see AbstractDataFactory#createFrameData(URINode, String, String, Writer)
     */
    @Override
    public final FrameData createFrameData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        //TODO Remove replace this by a better impl

        return new FrameDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null, null);
    }

    /**
     * @see AbstractDataFactory#createDeviceData(URINode, String, String, Writer)
     */
    @Override
    public final DeviceData createDeviceData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Device data, like head data, ends its constructor call with two nulls after the data
        // registry.
        return new DeviceDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null, null);
    }

    /**
     * @see AbstractDataFactory#createRouterData(URINode, String, String, Writer)
     */
    @Override
    protected RouterData createRouterData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Router creation is protected, unlike the public device creator beside it, and uses the
        // same layout ending in two nulls.
        return new RouterDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null, null);
    }

    /**
     * @see AbstractDataFactory#createClusterData(URINode, String, String, Writer)
     */
    @Override
    public final ClusterData createClusterData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Cluster data ends at the data registry with five arguments, like slot data.
        return new ClusterDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createEquipmentData(URINode, String, String, Writer)
     */
    @Override
    public final EquipmentData createEquipmentData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Equipment data uses the same five-argument layout as cluster data.
        return new EquipmentDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }


    /**
     * @see AbstractDataFactory#createStatusData(URINode, String, String, StatusState[], String, DurationDebouncingValue, DurationDebouncingValue, boolean, boolean)
     */
    @Override
    public StatusData createStatusData(URINode aURI, String theId, String aFriendlyName, StatusState[] theValidStates, String theGroup, DurationDebouncingValue defaultSetDuration,
                                       DurationDebouncingValue defaultClearDuration, boolean diagnostic, boolean xadminVisible)
            throws DataFactoryException {
        // A status becomes diagnostic when the caller asks for it or when its group is named
        // diagnostic in any letter case: group "Diagnostic" with diagnostic false yields true,
        // while group "diag" keeps the caller's value. Calling equalsIgnoreCase on the literal
        // keeps a null group from throwing, since equalsIgnoreCase(null) returns false. With the
        // short-circuit OR a caller's true is never turned off by the group.
        diagnostic = diagnostic || "diagnostic".equalsIgnoreCase(theGroup);
        // Status data is given the status registry rather than the data registry and takes no
        // writer; the set and clear debounce durations, the diagnostic flag and the xadmin
        // visibility follow the null slot in that order.
        return new StatusDataImpl(aURI, theId, aFriendlyName, theValidStates, getStatusRegistry(), theGroup, null, defaultSetDuration, defaultClearDuration, diagnostic, xadminVisible);
    }

    /**
     * @see AbstractDataFactory#createTextStatusState(URINode, String, String, State[], String, boolean)
     */
    @Override
    public TextStatusData createTextStatusState(URINode aURI, String theId, String aFriendlyName, State[] theValidStates, String theGroup, boolean xadminVisible) throws DataFactoryException {
        // Text status built from a set of valid states is also given the status registry; the
        // state array reference is passed on as received, with no copy made in this method.
        return new TexttStatusStateImpl(aURI, theId, aFriendlyName, theValidStates, getStatusRegistry(), theGroup, null, xadminVisible);
    }

    /**
     * @see AbstractDataFactory#createTextStatusPrimitive(com.briberia.commons.util.URINode,
     * java.lang.String, java.lang.String, com.briberia.monako.data.PrimitivePropertyType,
     * java.lang.String,
     * java.lang.String, boolean)
     */
    @Override
    public TextStatusData createTextStatusPrimitive(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, String theGroup, boolean xadminVisible)
            throws DataFactoryException {
        // The primitive variant of text status replaces the state array with a type and format,
        // still uses the status registry, and ends with the xadmin visibility flag.
        return new TextStatusPrimitiveImpl(aURI, theId, aFriendlyName, theType, theFormat, getStatusRegistry(), theGroup, null, xadminVisible);
    }

    /**
     * @see AbstractDataFactory#createStatePropertyData(URINode, String, String, State[], DataCategories, Writer, String)
     */
    @Override
    public StatePropertyData createStatePropertyData(URINode aURI, String theId, String aFriendlyName, State[] theValidStates, DataCategories theCategory, Writer theWriter, String theGroup)
            throws DataFactoryException {
        // State properties go to the data registry, with the category placed between the valid
        // states and the registry; the group and a trailing null follow the registry.
        return new StatePropertyDataImpl(aURI, theId, aFriendlyName, theValidStates, theCategory, getDataRegistry(), theGroup, null);
    }

    /**
     * Options extend the state-property layout with a code string and the isDynamicCode flag, both
     * placed after the null slot.
     */
    @Override
    public OptionData createOptionData(URINode aURI, String theId, String aFriendlyName, State[] theValidStates, Writer theWriter, String theGroup, String theCode, boolean isDynamicCode)
            throws DataFactoryException {
        return new OptionDataImpl(aURI, theId, aFriendlyName, theValidStates, getDataRegistry(), theGroup, null, theCode, isDynamicCode);
    }

    /**
     * @see AbstractDataFactory#createStateControl(URINode, String, String, State[], Writer, String, Integer)
     */
    @Override
    public StatePropertyData createStateControl(URINode aURI, String theId, String aFriendlyName, State[] theValidStates, Writer theWriter, String theGroup, Integer theDefValue)
            throws DataFactoryException {
        // Declared to return StatePropertyData yet constructing StateControlImpl, so callers see
        // only the StatePropertyData view unless they cast. The writer is passed here, and the
        // boxed Integer default goes last, so a null default reaches the constructor without
        // unboxing.
        return new StateControlImpl(aURI, theId, aFriendlyName, theValidStates, theWriter, getDataRegistry(), theGroup, null, theDefValue);
    }

    /**
     * @see AbstractDataFactory#createStateCalibration(URINode, String, String, State[], Writer, String)
     */
    @Override
    public StateCalibration createStateCalibration(URINode aURI, String theId, String aFriendlyName, State[] theValidStates, Writer theWriter, String theGroup) throws DataFactoryException {
        // State calibrations take the same leading arguments as state controls, writer included,
        // but end at the null slot with no default value.
        return new StateCalibrationImpl(aURI, theId, aFriendlyName, theValidStates, theWriter, getDataRegistry(), theGroup, null);
    }


    /**
     * @see AbstractDataFactory#createThresholdStatusData(URINode, String, String, String, String, Compare, int, String, DurationDebouncingValue, com.briberia.monako.data.DurationDebouncingValue, boolean)
     */
    @Override
    public final ThresholdStatusData createThresholdStatusData(URINode aURI, String theId, String aFriendlyName, String theInputId, String theInputMask, Compare theComparator, int theThreshold, String theGroup,
                                                         DurationDebouncingValue defaultSetDuration, DurationDebouncingValue defaultClearDuration, boolean xadminVisible)
            throws DataFactoryException {

        ThresholdStatusData result = null;
        // Threshold status has no diagnostic parameter, so the flag comes from the group alone:
        // "DIAGNOSTIC" or "diagnostic" gives true, any other group and null give false.
        boolean diagnostic = "diagnostic".equalsIgnoreCase(theGroup);
        // The comparator and int threshold sit between the input mask and the group. theInputId
        // and theInputMask are both Strings forwarded untouched, so their order must match the
        // constructor, as the compiler would not notice a swap.
        result = new ThresholdStatusDataImpl(aURI, theId, aFriendlyName, getStatusRegistry(), theInputId, theInputMask, theComparator, theThreshold, theGroup, null, defaultSetDuration, defaultClearDuration,
                diagnostic, xadminVisible);
        return result;
    }

    /**
     * @see AbstractDataFactory#createDetectedStatusData(URINode, String, String, StatusState[], String, DurationDebouncingValue, com.briberia.monako.data.DurationDebouncingValue, boolean)
     */
    @Override
    public final DetectedStatusData createDetectedStatusData(URINode aURI, String theId, String aFriendlyName, StatusState[] theValidStates, String group,
                                                       DurationDebouncingValue defaultSetDuration, DurationDebouncingValue defaultClearDuration, boolean xadminVisible)
            throws DataFactoryException {
        // Detected status takes the same set and clear debounce pair as the other status types but
        // no diagnostic flag, and is given the status registry.
        return new DetectedStatusDataImpl(aURI, theId, aFriendlyName, theValidStates, getStatusRegistry(), group, null, defaultSetDuration, defaultClearDuration, xadminVisible);
    }


    /**
     * @see AbstractDataFactory#createCCData(URINode, String, String, Writer)
     */
    @Override
    public final CCData createCCData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // CC data uses the five-argument writer-and-registry call with nothing after the registry.
        return new CCDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createCCWSTPageData(URINode, String, String, Writer)
     */
    @Override
    public final CCWSTPageData createCCWSTPageData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Each creator from here through createLoudnessMeasurementData uses this same
        // five-argument call; only the implementation class differs.
        return new CCWSTPageDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createVideoBasebandData(URINode, String, String, Writer)
     */
    @Override
    public final VideoBasebandData createVideoBasebandData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new VideoBasebandDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createWSTData(URINode, String, String, Writer)
     */
    @Override
    public final WSTData createWSTData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new WSTDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createDTVCCData(URINode, String, String, Writer)
     */
    @Override
    public final DTVCCData createDTVCCData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new DTVCCDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createDVBData(URINode, String, String, Writer)
     */
    @Override
    public final DVBData createDVBData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new DVBDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createTeletextData(URINode, String, String, Writer)
     */
    @Override
    public final TeletextData createTeletextData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new TeletextDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createCadData(URINode, String, String, Writer)
     */
    @Override
    public final ContentAdvisoryDescriptorData createCadData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // The method name says Cad, but the object built is a ContentAdvisoryDescriptorDataImpl,
        // created with the usual five arguments.
        return new ContentAdvisoryDescriptorDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createDolbyVancData(URINode, String, String, Writer)
     */
    @Override
    public final DolbyVancData createDolbyVancData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new DolbyVancDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createLoudnessMeasurementData(URINode, String, String, Writer)
     */
    @Override
    public final LoudnessMeasurementData createLoudnessMeasurementData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new LoudnessMeasurementDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }


    /**
     * PsuStatus data takes no writer parameter at all; its constructor receives just the identity
     * values and the data registry.
     */
    @Override
    public final PsuStatusData createPsuStatusData(URINode aURI, String theId, String aFriendlyName) throws DataFactoryException {
        return new PsuStatusDataImpl(aURI, theId, aFriendlyName, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createEDIDData(URINode, String, String, Writer)
     */
    @Override
    public final EDIDData createEDIDData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // EDID data keeps the six-argument layout with a trailing null after the registry.
        return new EDIDDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null);
    }

    /**
     * @see AbstractDataFactory#createSelfDiagData(URINode, String, String, Writer )
     */
    @Override
    public final SelfDiagData createSelfDiagData(URINode aURI, String theId, String aFriendlyName, Writer aWriter)
            throws DataFactoryException {

        // SelfDiag data also ends with a null after the data registry.
        return new SelfDiagDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry(), null);
    }

    /**
     * @see AbstractDataFactory#createTimecodeData(URINode, String, String, Writer)
     */
    @Override
    public final TimecodeData createTimecodeData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {

        // The timecode, video aspect ratio, time and TTX creators from here on share the
        // five-argument layout with no trailing slot.
        return new TimecodeDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createVideoAspectRatioData(URINode, String, String, Writer)
     */
    @Override
    public final VideoAspectRatioData createVideoAspectRatioData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {

        return new VideoAspectRatioDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createTimeData(URINode, String, String, Writer)
     */
    @Override
    public final TimeData createTimeData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {

        return new TimeDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createTTXData(URINode, String, String, Writer)
     */
    @Override
    public final TTXData createTTXData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {

        return new TTXDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }


    /**
     * @see AbstractDataFactory#createScte35Data(URINode, String, String, Writer)
     */
    @Override
    public final Scte35Data createScte35Data(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // The three SCTE creators, for 35, 35 ES and 104, each use the five-argument layout.
        return new Scte35DataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createScte35ESData(URINode, String, String, Writer)
     */
    @Override
    public final Scte35ESData createScte35ESData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new Scte35ESDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createScte104Data(URINode, String, String, Writer)
     */
    @Override
    public final Scte104Data createScte104Data(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new Scte104DataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * Creates applicationStateData
     *
     * @see AbstractDataFactory#createApplicationStateData(URINode, java.lang.String, java.lang.String, com.briberia.monako.data.spi.Writer)
     */
    @Override
    public final ApplicationStateData createApplicationStateData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Application state data is built from the identity values and the data registry alone,
        // four constructor arguments in all.
        return new ApplicationStateDataImpl(aURI, theId, aFriendlyName, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createVideoFormatData(URINode, String, String, Writer)
     */
    @Override
    public final VideoFormatData createVideoFormatData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        // Video format data uses the five-argument layout shared by the calibration creators that
        // follow.
        return new VideoFormatDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * @see AbstractDataFactory#createVideoCalibrationData(URINode, String, String, Writer)
     */
    @Override
    public final VideoCalibrationData createVideoCalibrationData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new VideoCalibrationDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * HeadCalibration data is public and final like the video calibration creator and makes the
     * same five-argument call.
     */
    @Override
    public final HeadCalibrationData createHeadCalibrationData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) throws DataFactoryException {
        return new HeadCalibrationDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * The creators from here through createBitrateData all make the five-argument call of URI, id,
     * name, writer and data registry; only the implementation class differs.
     */
    @Override
    protected EmptyProbingData createEmptyProbingData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new EmptyProbingDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected IRFeedbackData createIRFeedbackData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new IRFeedbackDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected MacroBlockData createMacroBlockData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new MacroBlockDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected SwVersionData createSwVersionData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new SwVersionDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected SysInfoData createSysInfoData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new SysInfoDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected NetworkUsageData createNetworkUsageData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new NetworkUsageDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected SwOptionData createSwOptionData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new SwOptionDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected CodecData createCodecData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new CodecDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected CodecInfoData createCodecInfoData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new CodecInfoDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    /**
     * The method name and the built class differ: this creator returns an
     * EncodedVideoFormatDataImpl typed as EncodedVideoFormatData.
     */
    @Override
    protected EncodedVideoFormatData createStreamingVideoInfoData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new EncodedVideoFormatDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected DiscoveryData createDiscoveryData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new DiscoveryDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected CardDiscoveryData createCardDiscoveryData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new CardDiscoveryDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    /**
     * System reference creation is public, unlike the protected creators around it, so it can be
     * called directly on a LocalDataFactory reference from any package.
     */
    @Override
    public SystemReferenceData createSystemReferenceData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new SystemReferenceDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    @Override
    protected BitrateData createBitrateData(URINode aURI, String theId, String friendlyName, Writer writer) throws DataFactoryException {
        return new BitrateDataImpl(aURI, theId, friendlyName, writer, getDataRegistry());
    }

    /**
     * This override declares no DataFactoryException, which Java allows when narrowing an
     * inherited throws clause, so code calling it through this class type need not handle that
     * checked exception.
     */
    @Override
    protected TransportStreamData createTransportStreamData(URINode aURI, String theId, String aFriendlyName, Writer aWriter) {
        return new TransportStreamDataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * TR 101 290 data likewise declares no checked exception and uses the five-argument layout.
     */
    @Override
    protected TR101290Data createTR101290Data(URINode aURI, String theId, String aFriendlyName, Writer aWriter){
        return new TR101290DataImpl(aURI, theId, aFriendlyName, aWriter, getDataRegistry());
    }

    /**
     * TR101290 calibration controls append input number, probe name, probe number, event type id
     * and an int default threshold after the null slot; the three numbers are signed bytes and
     * only the threshold is an int.
     */
    @Override
    protected TR101290CalibrationControl createTR101290CalibrationControl(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, Writer aWriter, String theGroup,
                                                                          byte inputVideoNb, String probeName, byte probeNb, byte eventTypeId, int defaultThreshold) throws DataFactoryException {
        // Arguments pass in the declared order; probeName is the one String among the trailing
        // values and sits between inputVideoNb and probeNb.
        return new TR101290CalibrationControlImpl(aURI,theId,aFriendlyName,theType,theFormat,aWriter,getDataRegistry(),theGroup,null,inputVideoNb,probeName,probeNb,eventTypeId,defaultThreshold);
    }

    /**
     * The method takes inputNumber before theGroup, but the constructor call puts the group first
     * and inputNumber after it, ahead of the null, so edits to either signature must keep this
     * crossing in mind.
     */
    @Override
    protected HDRCalibrationControl createHDRCalibrationControl(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, Writer aWriter, byte inputNumber, String theGroup) throws DataFactoryException {
        return new HDRCalibrationControlImpl(aURI, theId, aFriendlyName, theType, theFormat, aWriter, getDataRegistry(), theGroup, inputNumber, null);
    }

    @Override
    protected CardRearData createCardRearData(URINode aURI, String theId, String aFriendlyName, WriterFactory aWriterFactory) throws DataFactoryException {
        // Card rear data is built from the identity values and the data registry only, four
        // constructor arguments in all.
        return new CardRearDataImpl(aURI, theId, aFriendlyName, getDataRegistry());
    }
}
