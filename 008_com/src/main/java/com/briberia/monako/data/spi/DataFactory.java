/*
 * Declares the contract for looking up data items by URI or class name and for creating them
 * through typed constructor-like methods. It also declares accessors for the registries, writer
 * factory, URI encoder and descriptor factory that an implementation works with. Every new* method
 * declares DataFactoryException. Most take the same leading uri, id and name, followed later by a
 * parent URI, and end with an Object value or context, so callers fill arguments by position. The
 * nested Debouncer enum is the selector that the status-creation methods take next to two
 * DurationDebouncingValue arguments. Many parameters share a type, such as several Strings in a
 * row or long runs of bytes, so swapped arguments still compile.
 */
package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.ApplicationStateData;
import com.briberia.monako.data.entity.AssemblyNumberData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.AudioOutControl;
import com.briberia.monako.data.entity.AudioOutData;
import com.briberia.monako.data.entity.BlackFreezeZoneControl;
import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.CardDiscoveryData;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.ChannelLineupControl;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.CodecData;
import com.briberia.monako.data.entity.CodecInfoData;
import com.briberia.monako.data.entity.CommunicationData;
import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.DetectedStatusData;
import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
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
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.entity.ContentAdvisoryDescriptorData;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.entity.TeletextData;

import java.awt.Point;

/**
 * An interface to resolve data items instances by URI or class name
 */
public interface DataFactory {


	/**
	 * Debouncer is an enumerated type for defining the debouncing implementation in a Status
	 *
	 */
	enum Debouncer {

		/**
		 * Chosen together with the dbOnValue and dbOffValue DurationDebouncingValue arguments that
		 * newStatusData, newDetectedStatusData and newThresholdStatusData take. The constant
		 * itself carries no duration.
		 */
		DURATION,
		/**
		 * The other choice. Every method that takes a Debouncer also takes both
		 * DurationDebouncingValue arguments, so callers must still supply them whichever constant
		 * they pick; the type admits null for them.
		 */
		NONE;
	}
	/**
	 * Return the declared DataRegistry that can be used to resolve data objects by URI or class name
	 * @return an instance of a DataRegistry.
	 */
	DataRegistry getDataRegistry();

	/**
	 * Return the declared StatusRegistry that can be used to resolve status objects by URI or class name
	 * @return an instance of a StatusRegistry.
	 */
	StatusRegistry getStatusRegistry();

	/**
	 * Return the WriterFactory responsible for creating data/status writers.
	 * @return the  WriterFactory responsible for creating data/status writers.
	 */
	WriterFactory getWriterFactory();

	/**
	 * Return the declared URIEncoder that can be used to get and parse URIs
	 * @return an instance of an URIEncoder.
	 */
	URIEncoder getURIEncoder();


	/**
	 * Return the DataDescriptorFactory that will be used to create the descriptors for all data instances
	 * @return the DataDescriptorFactory instance that will be used
	 */
	DataDescriptorFactory getDataDescriptorFactory();


	/**
	 * Get a data instance from the factory by providing it's uri
	 * @param uri - the uri that identifies the requested data instance
	 * @return a data instance
	 */
	Data getData(URINode uri);


	/**
	 * Get a data class from the factory by providing it's class name
	 * @param className - the name of the requested data class
	 * @return a data class
	 */
	Class getDataClass(String className) throws DataFactoryException;


	/**
	 * Create a new ProbingPrimitivePropertyData instance
	 */
	ProbingPrimitivePropertyData newProbingPrimitivePropertyData(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, DataCategories categories, WriterFactory writerFactory, String fractionalDigits, Object value) throws DataFactoryException;

	/**
	 * Follows the primitive-property argument order of newProbingPrimitivePropertyData
	 * (primitivePropertyType, unit, parentURI, writerFactory, fractionalDigits) but has no
	 * DataCategories argument and adds a String displayTag. fractionalDigits is a String here, as
	 * in every other method that takes it, not a number.
	 */
	PrimitiveCalibration newPrimitiveCalibration(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, String displayTag, Object value) throws DataFactoryException;
	/**
	 * Same order plus initialValue, a boxed Double placed just before value. Its type admits null
	 * where a primitive double would not, and it is the only Double parameter in the interface.
	 */
	PrimitiveControl newPrimitiveControl(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, Double initialValue, Object value) throws DataFactoryException;
	/**
	 * Same argument list as newHeadBrightnessContrastGammaControl and newAudioOutControl, down to
	 * the trailing byte numBg. The three differ only in method name and return type, so the name
	 * alone picks the control class.
	 */
	HeadColorSaturationControl newHeadColorSaturationControl(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, byte numBg, Object value) throws DataFactoryException;
	/**
	 * numBg is a Java byte with range -128 to 127, so a caller that casts an int of 200 to byte
	 * passes -56.
	 */
	HeadBrightnessContrastGammaControl newHeadBrightnessContrastGammaControl(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, byte numBg, Object value) throws DataFactoryException;
	/**
	 * blockSize, measurementPeriod and integration come in that order and are all bytes, so
	 * transposing two of them still compiles. Any int above 127 must be cast and wraps; for
	 * example, (byte) 130 becomes -126.
	 */
	LoudnessMeasurementCalibrationControl newLoudnessMeasurementCalibrationControl(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, byte blockSize, byte measurementPeriod, byte integration, Object value) throws DataFactoryException;
	/**
	 * Unlike most controls it takes no primitivePropertyType, unit or writerFactory, and it takes
	 * a displayTag. channel1 to channel8 are eight positional bytes, followed by softClip and
	 * index.
	 */
	ChannelLineupControl newChannelLineupControl(URINode uri, String id, String name, String description, URINode parentURI, String displayTag, byte channel1, byte channel2, byte channel3, byte channel4, byte channel5, byte channel6, byte channel7, byte channel8, byte softClip, byte index, Object value) throws DataFactoryException;
	/**
	 * Takes thirty positional bytes, sth00 through sth29, then index and hd, which makes 32
	 * arguments of the same type. An argument shifted by one place therefore compiles and lands in
	 * its neighbour's slot.
	 */
	LoudnessProbeAssignmentControl newLoudnessProbeAssignmentControl(URINode uri, String id, String name, String description, URINode parentURI, String displayTag, byte sth00, byte sth01, byte sth02, byte sth03, byte sth04, byte sth05, byte sth06, byte sth07, byte sth08, byte sth09, byte sth10, byte sth11, byte sth12, byte sth13, byte sth14, byte sth15, byte sth16, byte sth17, byte sth18, byte sth19, byte sth20, byte sth21, byte sth22, byte sth23, byte sth24, byte sth25, byte sth26, byte sth27, byte sth28, byte sth29, byte index, byte hd, Object value) throws DataFactoryException;
	/**
	 * Carries a byte index and a byte sth00. width and height are shorts, limited to 32767, while
	 * the two java.awt.Point corners pointFrom and pointTo hold int coordinates.
	 */
	BlackFreezeZoneControl newBlackFreezeZoneControl(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, byte index, byte sth00, short width, short height, Point pointFrom, Point pointTo, Object value) throws DataFactoryException;
	/**
	 * Same order as the two head controls above, ending in byte numBg before value.
	 */
	AudioOutControl newAudioOutControl(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, byte numBg, Object value) throws DataFactoryException;

	/**
	 * Create a new StateControl instance
	 */
	StateControl newStateControl(URINode uri, String id, String name, String description, State[] states, URINode parentURI, WriterFactory writerFactory, String defaultValue, Integer sth, Object value) throws DataFactoryException;

	/**
	 * Unlike newStateControl it takes no State[] array. crossPoint is a primitive int and must
	 * always be given, while sth1 and sth2 are boxed Integers whose type admits null.
	 */
	XPointControl newXPointControl(URINode uri, String id, String name, String description, URINode parentURI, WriterFactory writerFactory, String defaultValue, int crossPoint, Integer sth1, Integer sth2, Object value) throws DataFactoryException;
	/**
	 * Same arguments as newStateControl without its trailing Integer sth, so apart from the return
	 * type the two differ by that one parameter.
	 */
	StateCalibration newStateCalibration(URINode uri, String id, String name, String description, State[] states, URINode parentURI, WriterFactory writerFactory, String defaultValue, Object value) throws DataFactoryException;


	/**
	 * healthStatus is a String here, as in the serial number, assembly number, port and frame
	 * creators, while newEntityData takes it as an int. The DeviceModel argument appears in no
	 * other method.
	 */
	CardData newCardData(URINode uri, String id, String name, String displayTag, DeviceModel deviceModel, URINode parentURI, String healthStatus, Object value) throws DataFactoryException;
	/**
	 * The fourth String is named diagnostics, not description. The card-update, frame-update,
	 * head, communication and slot creators all share this six-argument layout.
	 */
	CardUpdateStateData newCardUpdateStateData(URINode uri, String id, String name, String diagnostics, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * Identical in signature to newCardUpdateStateData apart from name and return type.
	 */
	FrameUpdateStateData newFrameUpdateStateData(URINode uri, String id, String name, String diagnostics, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * Uses the diagnostics layout. Head calibration data are created separately, by
	 * newHeadCalibrationData.
	 */
	HeadData newHeadData(URINode uri, String id, String name, String diagnostics, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * displayTag comes before parentURI and healthStatus after it. newPortData and newFrameData
	 * instead put healthStatus before parentURI. Every argument here except the URIs and value is
	 * a String, so check the order by name.
	 */
	SerialNumberData newSerialNumberData(URINode uri, String id, String name, String displayTag, URINode parentURI, String healthStatus, Object value) throws DataFactoryException;
	/**
	 * Same signature as newSerialNumberData.
	 */
	AssemblyNumberData newAssemblyNumberData(URINode uri, String id, String name, String displayTag, URINode parentURI, String healthStatus, Object value) throws DataFactoryException;
	/**
	 * healthStatus sits in fourth place, ahead of parentURI.
	 */
	PortData newPortData(URINode uri, String id, String name, String healthStatus, URINode parentURI, Object value) throws DataFactoryException;
	CommunicationData newCommunicationData(URINode uri, String id, String name, String diagnostics, URINode parentURI, Object value) throws DataFactoryException;
	SlotData newSlotData(URINode uri, String id, String name, String diagnostics, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * Same layout as newPortData, with healthStatus before parentURI.
	 */
	FrameData newFrameData(URINode uri, String id, String name, String healthStatus, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * displayTag sits in fourth place, and there is no description, health status or writer
	 * factory. newRouterData shares this exact signature.
	 */
	DeviceData newDeviceData(URINode uri, String id, String name, String displayTag, URINode parentURI, Object value) throws DataFactoryException;
	RouterData newRouterData(URINode uri, String id, String name, String displayTag, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * No parentURI is passed. Among the creators only newEquipmentData shares that.
	 */
	ClusterData newClusterData(URINode uri, String id, String name, String displayTag, Object value) throws DataFactoryException;
	/**
	 * The shortest creator, taking only uri, id, name and value.
	 */
	EquipmentData newEquipmentData(URINode uri, String id, String name, Object value) throws DataFactoryException;
	/**
	 * Named newGPIData but returns GPI_LineData, so a search by the type name will not find the
	 * method.
	 */
	GPI_LineData newGPIData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * Data counterpart of newXPointControl. An int inOut takes the place of crossPoint, and there
	 * is no defaultValue and no Integer extras.
	 */
	XPointData newXPointData(URINode uri, String id, String name, String description, URINode parentURI, WriterFactory writerFactory, int inOut, Object value) throws DataFactoryException;
	/**
	 * IP configuration data and PSU diagnostic data take a writerFactory even though they carry no
	 * property type, unit or state list.
	 */
	IPConfigData newIPConfigData(URINode uri, String id, String name, String description, URINode parentURI, WriterFactory writerFactory, Object value) throws DataFactoryException;
	PsuDiagData newPsuDiagData(URINode uri, String id, String name, String description, URINode parentURI, WriterFactory writerFactory, Object value) throws DataFactoryException;
	/**
	 * The boolean sth comes just before value, so a literal true or false at the call site carries
	 * no name to show its role.
	 */
	AudioData newAudioData(URINode uri, String id, String name, String description, URINode parentURI, boolean sth, Object value) throws DataFactoryException;
	/**
	 * Every creator from here down to newTTXData shares the six-argument order uri, id, name,
	 * description, parentURI, value. They differ only in name and return type, so the method name
	 * alone selects the data class.
	 */
	PsuStatusData newPsuStatusData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	AudioOutData newAudioOutData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	VideoData newVideoData(URINode uri, String id, String name, String description, URINode parentURI,  Object value) throws DataFactoryException;
	CCData newCCData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	CCWSTPageData newCCWSTPageData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	VideoBasebandData newVideoBasebandData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	/**
	 * Takes the same six arguments as its neighbours; nothing in the signature sets it apart from
	 * them.
	 */
	EmptyProbingData newEmptyProbingData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	WSTData newWSTData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	DTVCCData newDTVCCData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	EDIDData newEDIDData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	SelfDiagData newSelfDiagData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	TimecodeData newTimecodeData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	VideoAspectRatioData newVideoAspectRatioData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	TimeData newTimeData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * Last of the uniform six-argument run before the generic creators newEntityData and newData.
	 */
	TTXData newTTXData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;


	/**
	 * Create a new EntityData instance
	 */
	EntityData newEntityData(URINode uri, DataClassEnum entityDataClass, String id, String name, String displayTag, URINode parentURI, int healthStatus, Object value) throws DataFactoryException;

	/**
	 * Create a new Data instance
	 */
	Data newData(URINode uri, String id, String name, String description, String unit, URINode parentURI, String fractionalDigits, Object value) throws DataFactoryException;

	/**
	 * Create a new StatePropertyData instance
	 */
	StatePropertyData newStatePropertyData(URINode uri, String id, String name, String description, State[] states, URINode parentURI, DataCategories dataCategories, WriterFactory writerFactory, String defaultValue, Object value) throws DataFactoryException;

	/**
	 * Create a new OptionData instance
	 */
	OptionData newOptionData(URINode uri, String id, String name, String description, State[] states, URINode parentURI, WriterFactory writerFactory, String defaultValue, String unit, boolean sth, Object value) throws DataFactoryException;

	/**
	 * Create a new StatusData instance
	 */
	 StatusData newStatusData(URINode uri, String id, String name, String description, StatusState[] states, URINode parentURI, String unit, boolean hasDebouncer,
			Debouncer debouncer, DurationDebouncingValue dbOnValue, DurationDebouncingValue dbOffValue,
			Object value, boolean isMonitoringProbe, boolean alarmGenerated, boolean alarmHasCorresondentClear,
			boolean capped) throws DataFactoryException;

	 /**
	  * Differs from the overload above only in that states is one String instead of a
	  * StatusState[]. Because the two types are unrelated, a bare null for states matches both
	  * overloads and fails to compile as ambiguous, so cast it to the type you mean. The same
	  * holds for the two newDetectedStatusData overloads below.
	  */
	 StatusData newStatusData(URINode uri, String id, String name, String description, String states, URINode parentURI, String unit, boolean hasDebouncer,
				Debouncer debouncer, DurationDebouncingValue dbOnValue, DurationDebouncingValue dbOffValue,
				Object value, boolean isMonitoringProbe, boolean alarmGenerated, boolean alarmHasCorresondentClear, boolean capped) throws DataFactoryException;

	 /**
	  * Drops the states argument and the hasDebouncer flag, and its sixth parameter is a boolean
	  * named unit. The four trailing booleans match the other two overloads in type and order.
	  */
	 StatusData newStatusData(URINode uri, String id, String name, String description, URINode parentURI, boolean unit,
				Debouncer debouncer, DurationDebouncingValue dbOnValue, DurationDebouncingValue dbOffValue,
				Object value, boolean isMonitoringProbe, boolean alarmGenerated, boolean alarmHasCorresondentClear,
				boolean capped) throws DataFactoryException;

	/**
	 * Create a new TextStatusData instance on the entire list of states. To be used by probes.
	 */
	TextStatusData newTextStatusState(URINode uri, String id, String name, String description, State[] states,
			URINode parentURI, String unit, Object value, boolean monitoringProbe, boolean alarmGenerated,
			boolean alarmHasCorresondentClear) throws DataFactoryException;

	/**
	 * Create a new TextStatusData on an single state from the list. To be used by status that use 1 byte as value.
	 */
	TextStatusData newTextStatusPrimitive(URINode uri, String id, String name, PrimitivePropertyType primitivePropertyType, String description, String descrValueOnHandStatus, URINode parentURI, String fractionDigits,
			Object value, boolean sth1false, boolean sth2false, boolean sth3true) throws DataFactoryException;

	/**
	 * Create a new DetectedStatusData instance
	 */
	DetectedStatusData newDetectedStatusData(URINode uri, String id, String name, String description, StatusState[] states, URINode parentURI, Debouncer debouncer, DurationDebouncingValue dbOnValue, DurationDebouncingValue dbOffValue, Object value, String descrValueOnHandStatus, boolean alarmAvailable, boolean alarmIsMonitoringProbe, boolean alarmHasCorresondentClear, boolean capped) throws DataFactoryException;

	/**
	 * Create a new ThresholdStatusData instance
	 */
	ThresholdStatusData newThresholdStatusData(URINode uri, String id, String name, String description, String unit, String fractionalDigits, Compare trigger, int maxPeak, URINode parentURI, String descrThreshold, Debouncer debouncer, DurationDebouncingValue dbOnValue, DurationDebouncingValue dbOffValue, String descrValueOnHandStatus, Object value, boolean isMonitoringProbe, boolean alarmGenerated, boolean alarmHasCorresondentClear, boolean capped) throws DataFactoryException;

	/**
	 * Create a new DetectedStatusData instance on states given as text
	 */
	DetectedStatusData newDetectedStatusData(URINode uri, String id, String name, String description, String states, URINode parentURI, Debouncer debouncer, DurationDebouncingValue dbOnValue, DurationDebouncingValue dbOffValue, Object value, String descrValueOnHandStatus, boolean alarmAvailable, boolean alarmIsMonitoringProbe, boolean alarmHasCorresondentClear, boolean capped) throws DataFactoryException;

	/**
	 * Create a new DetectedStatusData instance without a list of states
	 */
	DetectedStatusData newDetectedStatusData(URINode uri, String id, String name, String description, URINode parentURI, Debouncer debouncer, DurationDebouncingValue dbOnValue, DurationDebouncingValue dbOffValue, Object value, String descrValueOnHandStatus, boolean alarmAvailable, boolean alarmIsMonitoringProbe, boolean alarmHasCorresondentClear, boolean capped) throws DataFactoryException;

	/**
	 * Create a new ApplicationStateData instance
	 */
	ApplicationStateData newApplicationStateData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	/**
	 * Video format data and the calibration, IR feedback, macro-block, software version, system
	 * info, network usage and software option creators after it keep the six-argument order.
	 */
	VideoFormatData newVideoFormatData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	/**
	 * Creates calibration data without a writer factory, whereas the calibration controls such as
	 * newHDRCalibrationControl take one.
	 */
	VideoCalibrationData newVideoCalibrationData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	HeadCalibrationData newHeadCalibrationData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	IRFeedbackData newIRFeedbackData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	MacroBlockData newMacroBlockData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	SwVersionData newSwVersionData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	SysInfoData newSysInfoData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	NetworkUsageData newNetworkUsageData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	SwOptionData newSwOptionData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	/**
	 * The codec and codec-info creators take identical arguments and differ only by return type.
	 */
	CodecData newCodecData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	CodecInfoData newCodecInfoData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	/**
	 * Discovery data come in two types, a general DiscoveryData and a CardDiscoveryData, each
	 * built from the same arguments.
	 */
	DiscoveryData newDiscoveryData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	CardDiscoveryData newCardDiscoveryData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;

	SystemReferenceData newSystemReferenceData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	TransportStreamData newTransportStreamData(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	TR101290Data newTR101290Data(URINode uri, String id, String name, String description, URINode parentURI, Object value) throws DataFactoryException;
	/**
	 * Takes both a byte index and a displayTag, then two bytes, sth1 and sth2, and an int
	 * reservedData. Adjacent slots therefore accept different literal ranges, -128 to 127 for the
	 * bytes and the full int range for reservedData.
	 */
	TR101290CalibrationControl newTR101290CalibrationControl(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, byte index, String displayTag, byte sth1, byte sth2, int reservedData, Object value) throws DataFactoryException;
	/**
	 * limit is a single byte, so a value above 127 must be cast and wraps; for example, (byte) 255
	 * is -1.
	 */
	HDRCalibrationControl newHDRCalibrationControl(URINode uri, String id, String name, String description, PrimitivePropertyType primitivePropertyType, String unit, URINode parentURI, WriterFactory writerFactory, String fractionalDigits, byte limit, Object value) throws DataFactoryException;
	/**
	 * Called newStreamingVideoInfoData but returns EncodedVideoFormatData. From here on the
	 * parameters are named aURI, theId, aFriendlyName, theDefaultDescription, theParentURI and
	 * context, but they occupy the same positions as uri, id, name, description, parentURI and
	 * value elsewhere.
	 */
	EncodedVideoFormatData newStreamingVideoInfoData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	BitrateData newBitrateData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	DVBData newDVBData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	TeletextData newTeletextData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	/**
	 * newCadData returns ContentAdvisoryDescriptorData, so search by return type rather than
	 * method name.
	 */
	ContentAdvisoryDescriptorData newCadData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	DolbyVancData newDolbyVancData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	LoudnessMeasurementData newLoudnessMeasurementData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	/**
	 * newScte35Data, newScte35ESData and newScte104Data take identical arguments, so only the
	 * method name selects which of the three types comes back.
	 */
	Scte35Data newScte35Data(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	Scte35ESData newScte35ESData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	Scte104Data newScte104Data(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
	/**
	 * CardRearData closes the list with the same six-position order.
	 */
	CardRearData newCardRearData(URINode aURI, String theId, String aFriendlyName, String theDefaultDescription, URINode theParentURI, Object context) throws DataFactoryException;
}
