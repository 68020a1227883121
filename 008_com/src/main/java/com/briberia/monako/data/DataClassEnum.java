package com.briberia.monako.data;

import com.briberia.monako.data.entity.ApplicationStateData;
import com.briberia.monako.data.entity.AssemblyNumberData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.AudioMonitoringData;
import com.briberia.monako.data.entity.AudioOutData;
import com.briberia.monako.data.entity.AudioScaleData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.BlackFreezeZoneControl;
import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.ChannelData;
import com.briberia.monako.data.entity.ChannelLineupControl;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.CodecData;
import com.briberia.monako.data.entity.CodecInfoData;
import com.briberia.monako.data.entity.CommunicationData;
import com.briberia.monako.data.entity.DetectedStatusData;
import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EncodedVideoFormatData;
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
import com.briberia.monako.data.entity.LoudnessMeasurementCalibrationControl;
import com.briberia.monako.data.entity.LoudnessProbeAssignmentControl;
import com.briberia.monako.data.entity.MacroBlockData;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.PortData;
import com.briberia.monako.data.entity.PrimitivePropertyData;
import com.briberia.monako.data.entity.PsuDiagData;
import com.briberia.monako.data.entity.PsuStatusData;
import com.briberia.monako.data.entity.RouterData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatePropertyData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.entity.TR101290CalibrationControl;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.entity.TimeData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.TimerData;
import com.briberia.monako.data.entity.TransportStreamData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.entity.VideoBasebandData;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.entity.XPointControl;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.entity.impl.CCWSTPageDataImpl;
import com.briberia.monako.data.entity.impl.CardDiscoveryDataImpl;
import com.briberia.monako.data.entity.impl.ContentAdvisoryDescriptorDataImpl;
import com.briberia.monako.data.entity.impl.DTVCCDataImpl;
import com.briberia.monako.data.entity.impl.DVBDataImpl;
import com.briberia.monako.data.entity.impl.DiscoveryDataImpl;
import com.briberia.monako.data.entity.impl.DolbyVancDataImpl;
import com.briberia.monako.data.entity.impl.IRFeedbackDataImpl;
import com.briberia.monako.data.entity.impl.LoudnessMeasurementDataImpl;
import com.briberia.monako.data.entity.impl.SystemReferenceDataImpl;
import com.briberia.monako.data.entity.impl.TeletextDataImpl;
import com.briberia.monako.data.entity.impl.WSTDataImpl;
import com.briberia.monako.data.entity.SerialNumberData;

import java.util.Iterator;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Definition of {@link com.briberia.monako.data.Data Data} object classes. 
 */
public class DataClassEnum extends ValuedEnum
{
	/** property value for enum */
	public static final int PROPERTY_VALUE  			= 0;
	/** userdata value for enum */
	public static final int USER_DATA_VALUE  			= 1;
	
	/** state property value for enum */
	public static final int STATE_PROPERTY_VALUE        = 5;
	/** option property value for enum */
	public static final int OPTION_PROPERTY_VALUE       = 6;
	/** xpoint control property value for enum */
	public static final int X_POINT_CONTROL_PROPERTY_VALUE = 8;
	/** Head Color/Saturation Control property value for enum */
	public static final int HEAD_COLOR_SATURATION_CONTROL_PROPERTY_VALUE = 9;
	/** audio value for enum */
	public static final int AUDIO_VALUE                = 10;
	/** Head Brightness/Contrast/Gamma Control property value for enum */
	public static final int HEAD_BRIGHTNESS_CONTRAST_GAMMA_CONTROL_PROPERTY_VALUE = 11;
	/** Black Freeze Control property value for enum */
	public static final int BLACK_FREEZE_ZONE_CONTROL_PROPERTY_VALUE = 12;
	/** audio out data value for enum */
	public static final int AUDIO_OUT_VALUE                = 15;
	/** audio monitoring Control property value for enum */
	public static final int AUDIO_MONITORING_VALUE     = 17;
	/** Video data value for enum   */
	public static final int VIDEO_VALUE                         = 20;
	/** Video format data value for enum */
	public static final int VIDEO_FORMAT_VALUE                  = 22;
	/** Loudness Measurement Calibration Control property value for enum */
	public static final int LOUDNESS_MEASUREMENT_CALIBRATION_CONTROL_PROPERTY_VALUE = 23;
	/** video calibration value for enum */
	public static final int VIDEO_CALIBRATION_VALUE        = 24;
	/** head calibration value for enum */
	public static final int HEAD_CALIBRATION_VALUE        = 25;
	/** video base band value for enum */
	public static final int VIDEOBASEBAND_VALUE = 26;
	/** Channel Lineup Control property value for enum */
	public static final int CHANNEL_LINEUP_CONTROL_PROPERTY_VALUE = 27;
	/** Loudness Probe Assigment Property ID */
	public static final int LOUDNESS_PROBE_ASSIGNMENT_CONTROL_PROPERTY_VALUE = 28;
	/** TR 101 290 Calibration Control property value for enum */
	public static final int TR101290_CALIBRATION_CONTROL_PROPERTY_VALUE = 29;
	/** GPI Line Data value for enum */
	public static final int GPI_LINE_VALUE              = 30;
	/** HDR_CALIBRATION_CONTROL_PROPERTY_VALUE value for enum*/
	public static final int HDR_CALIBRATION_CONTROL_PROPERTY_VALUE = 31;
	/** XPoint data value for enum */
	public static final int X_POINT_VALUE               = 35;
	/** Status Data value for enum */
	public static final int STATUS_VALUE                = 40;
	/** Detected Status Data value for enum */
	public static final int DETECTED_STATUS_VALUE                = 42;
	/** Threshold Status Data value for enum */
	public static final int THRESHOLD_STATUS_VALUE                = 43;
	
	/** Card Data value for enum */
	public static final int CARD_VALUE                  = 45;
	/** Head Data value for enum */
	public static final int HEAD_VALUE                  = 50;
	/** Slot Data value for enum */
	public static final int SLOT_VALUE                  = 55;
	/** Frame Data value for enum */
	public static final int FRAME_VALUE                 = 60;
	/** Device Data value for enum */
	public static final int DEVICE_VALUE                = 65;
	/** Router Data value for enum */
	public static final int ROUTER_VALUE                = 66;
	/** Cluster Data value for enum */
	public static final int CLUSTER_VALUE             = 70;
	/** Equipment Data value for enum */
	public static final int EQUIPMENT_VALUE             = 75;
	/** Close Caption value for enum */
	public static final int CC_VALUE                    = 80;
	/** CCWSTPage value for enum */
      public static final int CCWSTPage_VALUE            = 82;
	/** WST Data value for enum */
      public static final int WST_VALUE            = 83;	
	/** DTVCC Data value for enum */
      public static final int DTVCC_VALUE            = 84;	
	/** CAD Data value for enum */
      public static final int CAD_VALUE            = 85;	
	/** DolbyVanc Data value for enum */
      public static final int DOLBY_VANC_VALUE            = 86;	
	/** LoudnessMeasurement Data value for enum */
      public static final int LOUDNESS_MEASUREMENT_VALUE            = 87;	
	/** DVB value for enum */
	public static final int DVB_VALUE            = 88;	
	/** DVB Teletext Data value for enum */
	public static final int DVB_TTX_VALUE = 89;
	/** TimeCode value for enum */
	public static final int TIMECODE_VALUE         = 90;
	/** Time value for enum */
	public static final int TIME_VALUE     = 95;
	/** Timer value for enum */
	public static final int TIMER_VALUE     = 96;
	/** Teletext value for enum */
	public static final int TTX_VALUE         	   = 100;
	/** Bitrate value for enum */
	public static final int BITRATE_VALUE         	   = 101;
	/** Video aspect ratio data value for enum */
	public static final int VIDEO_ASPECT_RATIO_VALUE            = 105;
	/** Port Data value for enum */
	public static final int PORT_VALUE              = 110;
	/** Communication Data value for enum */
	public static final int COM_VALUE           	= 115;
	/** EDID Data value for enum */
	public static final int EDID_VALUE                = 120;
	/** Self diag Data value for enum */
	public static final int SELF_DIAG_VALUE            = 125;
	/** card discovery data value for enum */
	public static final int CARD_DISCOVERY_VALUE = 130;
	/** Discovery data value for enum */
	public static final int DISCOVERY_VALUE = 135;
	/** System Reference Data value for enum */
	public static final int SYSTEM_REFERENCE_VALUE = 150;
	/** IR Feedback value for enum */
	public static final int  IR_FEEDBACK_VALUE = 200;
	/** Application state value for enum */
	public static final int APPLICATION_STATE_VALUE = 1000;
	/** Channel value for enum */
	public static final int CHANNEL_VALUE				= 500;
	/** AudioScale value for enum */
	public static final int AUDIO_SCALE_VALUE			= 510;
	/** SerialNumber value for enum */
	public static final int SERIAL_NUMBER_VALUE			= 600;
	/** IPConfig value for enum */
	public static final int IP_CONFIG_VALUE			= 610;
	/** PSU Diag data value for enum */                                   
	public static final int PSU_DIAG_VALUE			= 620;
	/** AssemblyNumber value for enum */
	public static final int ASSEMBLY_NUMBER_VALUE		= 650;
	/** MACRO BLOCK data value for enum */
	public static final int MACRO_BLOCK_VALUE			= 700;
	/** Software Version value for enum */
	public static final int SW_VERSION_VALUE			= 710;
	/** System Info value for enum */
	public static final int SYS_INFO_VALUE			= 711;
	/** NETWORK USAGE value for enum */
	public static final int NETWORK_USAGE_VALUE			= 712;
	/** Codec Data value for enum */
	public static final int CODEC_VALUE                   = 720;
	/** Codec Info Data value for enum */
	public static final int CODECINFO_VALUE = 722;
	
	/** Software Option value for enum */
	public static final int SW_OPTION_VALUE = 730;
	/** Psu Status value for enum */
	public static final int PSU_STATUS_VALUE = 800;
	/** Frame Update State value for enum */
	public static final int FRAME_UPDATE_STATE_VALUE = 2000;
	/** Card Update State value for enum */
	public static final int CARD_UPDATE_STATE_VALUE = 2005;
	/** Encoded Video Format value for enum */
	public static final int ENCODED_VIDEO_FORMAT_VALUE = 2010;
	/** Scte35Data value for enum */
	public static final int SCTE35_VALUE = 3000;
	/** Scte35ESData value for enum */
	public static final int SCTE35ES_VALUE = 3001;
	/** TransportStreamData value for enum */
	public static final int TRANSPORT_STREAM_VALUE = 3500;
	/** TR101290Data value for enum */
	public static final int TR101290_VALUE = 3510;
	/** Scte104Data value for enum */
	public static final int SCTE104_VALUE = 3002;
	/** CardRearData value for enum */
	public static final int CARD_REAR_VALUE = 3003;
	/** EmptyProbingData value for enum */
	public static final int EMPTY_PROBING_VALUE = 9999;

	/** property class */
	public static final Class PROPERTY_DATA_CLASS			= PrimitivePropertyData.class;
	/** user data class */
	public static final Class USER_DATA_CLASS			= UserData.class;
	
	/** state property class */
	public static final Class STATE_PROPERTY_DATA_CLASS		   	= StatePropertyData.class;
	/** option property class */
	public static final Class OPTION_PROPERTY_DATA_CLASS		= OptionData.class;
	/** xpoint control property class */
	public static final Class X_POINT_CONTROL_DATA_CLASS		= XPointControl.class;
	/** Head Color/Saturation Control property class */
	public static final Class HEAD_COLOR_SATURATION_CONTROL_DATA_CLASS		= HeadColorSaturationControl.class;
	/** Head Brightness/Contrast/Gamma Control property class */
	public static final Class HEAD_BRIGHTNESS_CONTRAST_GAMMA_CONTROL_DATA_CLASS		= HeadBrightnessContrastGammaControl.class;
	/** Loudness Measurement Calibration Control property class */
	public static final Class LOUDNESS_MEASUREMENT_CALIBRATION_CONTROL_DATA_CLASS		= LoudnessMeasurementCalibrationControl.class;
	/** TR101290 Calibration Control property class */
	public static final Class TR101290_CALIBRATION_CONTROL_DATA_CLASS		= TR101290CalibrationControl.class;
	/** HDR_CALIBRATION_CONTROL_DATA_CLASS class */
	public static final Class HDR_CALIBRATION_CONTROL_DATA_CLASS		= HDRCalibrationControl.class;
	/** Channel Lineup Control class */
	public static final Class CHANNEL_LINEUP_CONTROL_DATA_CLASS		= ChannelLineupControl.class;
	/** Loudness Probe Assignment Control class */
	public static final Class LOUDNESS_PROBE_ASSIGNMENT_CONTROL_DATA_CLASS	= LoudnessProbeAssignmentControl.class;
	/** Black Freeze Zone Control class */
	public static final Class BLACK_FREEZE_ZONE_CONTROL_DATA_CLASS	= BlackFreezeZoneControl.class;
	/** status data class */
	public static final Class STATUS_DATA_CLASS			= StatusData.class;
	/** detected status data class */
	public static final Class DETECTED_STATUS_DATA_CLASS			= DetectedStatusData.class;
	/** threshold status data class */
	public static final Class THRESHOLD_STATUS_DATA_CLASS			= ThresholdStatusData.class;
	
	/** card data class */
	public static final Class CARD_DATA_CLASS			     = CardData.class;
	/** head data class */
	public static final Class HEAD_DATA_CLASS			     = HeadData.class;
	/** slot data class */
	public static final Class SLOT_DATA_CLASS			     = SlotData.class;
	/** audio data class */
	public static final Class AUDIO_DATA_CLASS			 = AudioData.class;
	/** audio out data class */
	public static final Class AUDIO_OUT_DATA_CLASS			 = AudioOutData.class;
	/** audio monitoring class */
	public static final Class AUDIO_MONITORING_DATA_CLASS = AudioMonitoringData.class;
	/** video data class */
	public static final Class VIDEO_DATA_CLASS		   	 = VideoData.class;
	/** video format data class */
	public static final Class VIDEO_FORMAT_DATA_CLASS		   	 = VideoFormatData.class;
	/** video calibration data class */
	public static final Class VIDEO_CALIBRATION_DATA_CLASS	 = VideoCalibrationData.class;
	/** head calibration data class */
	public static final Class HEAD_CALIBRATION_DATA_CLASS	 = HeadCalibrationData.class;
	/** video base band data class */
	public static final Class VIDEOBASEBAND_DATA_CLASS 		 = VideoBasebandData.class;
	/** GPI Line Data Class */
	public static final Class GPI_LINE_DATA_CLASS                	= GPI_LineData.class;
	/** xPoint data class */
	public static final Class X_POINT_DATA_CLASS			= XPointData.class;
	/** frame data class */
	public static final Class FRAME_DATA_CLASS			     = FrameData.class;
	/** device data class */
	public static final Class DEVICE_DATA_CLASS			     = DeviceData.class;
	/** router data class */
	public static final Class ROUTER_DATA_CLASS			     = RouterData.class;
	/** cluster data class */
	public static final Class CLUSTER_DATA_CLASS		     = ClusterData.class;
	/** equipment data class */
	public static final Class EQUIPMENT_DATA_CLASS		     = EquipmentData.class;
	/**  Close Caption data class */
	public static final Class CC_DATA_CLASS		     = CCData.class;
	/** CCWSTPage class */
	public static final Class CCWSTPage_DATA_CLASS		     = CCWSTPageDataImpl.class;
	/** WST data class */
	public static final Class WST_DATA_CLASS		     = WSTDataImpl.class;
	/** DVB data class */
	public static final Class DVB_DATA_CLASS		     = DVBDataImpl.class;
	/** DVB Teletext data class */
	public static final Class DVB_TTX_DATA_CLASS		     = TeletextDataImpl.class;
	/** DTVCC data class */
	public static final Class DTVCC_DATA_CLASS		     = DTVCCDataImpl.class;
	/** CAD data class */
	public static final Class CAD_DATA_CLASS		     = ContentAdvisoryDescriptorDataImpl.class;
	/** DolbyVanc data class */
	public static final Class DOLBY_VANC_DATA_CLASS		     = DolbyVancDataImpl.class;
	/** LoudnessMeasurement data class */
	public static final Class LOUDNESS_MEASUREMENT_DATA_CLASS		     = LoudnessMeasurementDataImpl.class;
	/** Time Code data class */
	public static final Class TIMECODE_DATA_CLASS		     = TimecodeData.class;
	/** Time data class  */
	public static final Class TIME_DATA_CLASS		     = TimeData.class;
	/** Timer data class */
	public static final Class TIMER_DATA_CLASS		     = TimerData.class;
	/** Teletext data class*/
	public static final Class TTX_DATA_CLASS		     = TTXData.class;
	/** Bitrate data class */
	public static final Class BITRATE_DATA_CLASS		     = BitrateData.class;
	/** Video aspect ratio data class */
	public static final Class VIDEO_ASPECT_RATIO_DATA_CLASS		 = VideoAspectRatioData.class;
	/** Port Data class */
	public static final Class PORT_DATA_CLASS                		= PortData.class;
	/** Communication Data Class */
	public static final Class COM_DATA_CLASS                	= CommunicationData.class;
	/** edid data class */
	public static final Class EDID_DATA_CLASS           	= EDIDData.class;
	/** self diag data class */
	public static final Class SELF_DIAG_DATA_CLASS          	= SelfDiagData.class;
	/** IR Feedback data class */
	public static final Class IR_FEEDBACK_CLASS           	= IRFeedbackDataImpl.class;
	/** Channel data class */
	public static final Class CHANNEL_DATA_CLASS           	= ChannelData.class;
	/** Audio Scale data class */
	public static final Class AUDIO_SCALE_DATA_CLASS			= AudioScaleData.class;
	/** SerialNumber data class */
	public static final Class SERIAL_NUMBER_DATA_CLASS          	= SerialNumberData.class;
	/** AssemblyNumber data class */
	public static final Class ASSEMBLY_NUMBER_DATA_CLASS          	= AssemblyNumberData.class;
	/** Application State data class */
	public static final Class APPLICATION_STATE_DATA_CLASS      	= ApplicationStateData.class;
	/** Frame Update State data class */
	public static final Class FRAME_UPDATE_STATE_DATA_CLASS      	= FrameUpdateStateData.class;
	/** Card Update State data class */
	public static final Class CARD_UPDATE_STATE_DATA_CLASS      	= CardUpdateStateData.class;
	/** IPConfig data class */
	public static final Class IP_CONFIG_DATA_CLASS          	= IPConfigData.class;

	/** PSU diag data class */
	public static final Class PSU_DIAG_DATA_CLASS          	= PsuDiagData.class;
	/** EmptyProbingData class */
	public static final Class EMPTY_PROBING_CLASS = EmptyProbingData.class;
	/** MacroBlock Data class */
	public static final Class MACRO_BLOCK_CLASS		= MacroBlockData.class;
	/** Software version data class */
	public static final Class SW_VERSION_CLASS		= SwVersionData.class;
	/** System info data class */
	public static final Class SYS_INFO_CLASS		= SysInfoData.class;
	/** Network Usage data class */
	public static final Class NETWORK_USAGE_CLASS		= NetworkUsageData.class;
	/** SW OPTION class */
	public static final Class SW_OPTION_CLASS		= SwOptionData.class;
	/** PSU STATUS class */
	public static final Class PSU_STATUS_DATA_CLASS		= PsuStatusData.class;
	/** Codec Data class */
	public static final Class CODEC_CLASS    		= CodecData.class;
	/** Codec Info class */
	public static final Class CODECINFO_CLASS = CodecInfoData.class;
	/** EncodedVideoFormatData class */
	public static final Class ENCODED_VIDEO_FORMAT_CLASS = EncodedVideoFormatData.class;
	/** Card Discovery Class */
	public static final Class CARD_DISCOVERY_CLASS = CardDiscoveryDataImpl.class;
	/** Discovery Class */
	public static final Class DISCOVERY_CLASS = DiscoveryDataImpl.class;
	/** SystemReferenceDataClass */
	public static final Class SYSTEM_REFERENCE_CLASS = SystemReferenceDataImpl.class;
	/** Scte35Data Class */
	public static final Class SCTE35_DATA_CLASS = Scte35Data.class;
	/** Scte35ESData Class */
	public static final Class SCTE35ES_DATA_CLASS = Scte35ESData.class;
	/** TransportStreamData Class */
	public static final Class TRANSPORT_STREAM_DATA_CLASS = TransportStreamData.class;
	/** TR101290Data Class */
	public static final Class TR101290_DATA_CLASS = TR101290Data.class;
	/** Scte104Data Class */
	public static final Class SCTE104_DATA_CLASS = Scte104Data.class;
	/** CardRearData Class */
	public static final Class CARD_REAR_DATA_CLASS = CardRearData.class;
	

	
	/** property name string */
	public static final String PROPERTY_NAME				= "PrimitivePropertyData";
	/** user data name string */
	public static final String USER_DATA_NAME				= "UserData";
	/** state property name string */
	public static final String STATE_PROPERTY_NAME			= "StatePropertyData";
	/** option property name string */
	public static final String OPTION_PROPERTY_NAME			= "OptionData";
	/** status name string */
	public static final String STATUS_NAME				 = "StatusData";
	/** x point control name string*/
	public static final String X_POINT_CONTROL_NAME	     = "XPointControl";
	/** HEAD Color/Saturation Control property name */
	public static final String HEAD_COLOR_SATURATION_CONTROL_NAME	     = "HeadColorSaturationControl";
	/** HEAD Brightness/Contrast/Gamma Control property name */
	public static final String HEAD_BRIGHTNESS_CONTRAST_GAMMA_NAME = "HeadBrightnessContrastGammaControl";
	/** Loudness Measurement Calibration Control property name */
	public static final String LOUDNESS_MEASUREMENT_CALIBRATION_NAME = "LoudnessMeasurementCalibrationControl";
	/** TR 101 290 Calibration Control property name */
	public static final String TR101290_CALIBRATION_NAME = "TR101290CalibrationControl";
	/** HDR_CALIBRATION_CONTROL_NAME string */
	public static final String HDR_CALIBRATION_NAME = "HDRCalibrationControl";
	/** Channel Lineup Control property name */
	public static final String CHANNEL_LINEUP_NAME = "ChannelLineupControl";
	/** Loudness Probe Assigment Control property name */
	public static final String LOUDNESS_PROBE_ASSIGMENT_NAME = "LoudnessProbeAssignmentControl";
	/** BlackFreezeZone Control property name */
	public static final String BLACK_FREEZE_ZONE_NAME = "BlackFreezeZoneControl";

	/** detected status name string */
	public static final String DETECTED_STATUS_NAME				 = "DetectedStatusData";
	/** threshold status name string */
	public static final String THRESHOLD_STATUS_NAME				 = "ThresholdStatusData";
	/** card data name string */
	public static final String CARD_NAME                   	= "CardData";
	/** head data name string */
	public static final String HEAD_NAME                   	= "HeadData";
	/** slot data name string */
	public static final String SLOT_NAME                   	= "SlotData";
	/** audio data name string */
	public static final String AUDIO_NAME                   	= "AudioData";
	/** audio out data name string */
	public static final String AUDIO_OUT_NAME                   	= "AudioOutData";
	/** audio monitoring name string */
	public static final String AUDIO_MONITORING_NAME = "AudioMonitoringData";
	/** video data name string */
	public static final String VIDEO_NAME                   = "VideoData";
	/** video format data name string */
	public static final String VIDEO_FORMAT_NAME                   = "VideoFormatData";
	/** video calibration data name string */
	public static final String VIDEO_CALIBRATION_NAME        = "VideoCalibrationData";
	/** head calibration data name string */
	public static final String HEAD_CALIBRATION_NAME        = "HeadCalibrationData";
	/** video base band data name string */
	public static final String VIDEOBASEBAND_NAME          = "VideoBasebandData";
	/** GPI line data name string */
	public static final String GPI_LINE_NAME                	= "GPI_LineData";
	/** xpoint data name */
	public static final String X_POINT_NAME                	= "XPointData";
	/** frame data name string */
	public static final String FRAME_NAME                   	= "FrameData";
	/** device data name string */
	public static final String DEVICE_NAME                   	= "DeviceData";
	/** router data name string */
	public static final String ROUTER_NAME                   	= "RouterData";
	/** cluster data name string */
	public static final String CLUSTER_NAME                   = "ClusterData";
	/** equipment data name string */
	public static final String EQUIPMENT_NAME                   	= "EquipmentData";
	/** Close Caption data name string */
	public static final String CC_NAME                   	= "CCData";
	/** CCWSTPage data name string */
	public static final String CCWSTPage_NAME                   	= "CCWSTPageData";
	/** WST data name string */
	public static final String WST_NAME                   	= "WSTData";
	/** DVB data name string */
	public static final String DVB_NAME                   	= "DVBData";
	/** DVB Teletext data name string */
	public static final String DVB_TTX_NAME                   	= "TeletextData";
	/** DTVCC data name string */
	public static final String DTVCC_NAME                   	= "DTVCCData";
	/** CAD data name string */
	public static final String CAD_NAME                   	= "ContentAdvisoryDescriptorData";
	/** DolbyVanc data name string */
	public static final String DOLBY_VANC_NAME                   	= "DolbyVancData";
	/** LoudnessMeasurement data name string */
	public static final String LOUDNESS_MEASUREMENT_NAME                   	= "LoudnessMeasurementData";
	/** time code data name string */
	public static final String TIMECODE_NAME                	= "TimecodeData";
	/** time data name string */
	public static final String TIME_NAME                	= "TimeData";
	/** timer data name string */
	public static final String TIMER_NAME                	= "TimerData";
	/** teletext data name string */
	public static final String TTX_NAME                   	= "TTXData";
	/** bitrate data name string */
	public static final String BITRATE_NAME              = "BitrateData";
	/** video aspect ratio data name string */
	public static final String VIDEO_ASPECT_RATIO_NAME      = "VideoAspectRatioData";
	/** Port data name string */
	public static final String PORT_NAME                   	= "PortData";
	/** Communication data name string */
	public static final String COM_NAME                   	= "CommunicationData";
	/** EDID data name string */
	public static final String EDID_NAME                   	= "EDIDData";
	/** Self diagnose data name string */
	public static final String SELF_DIAG_NAME                   	= "SelfDiagData";
	/** IR Feedback data name string */
	public static final String IR_FEEDBACK_NAME                   	= "IRFeedbackData";
	/** Channel data name string */
	public static final String CHANNEL_NAME = "Channel";
	/** Audio Scale data name string */
	public static final String AUDIO_SCALE_NAME = "AudioScale";
	/** SerialNumber data name string */
	public static final String SERIAL_NUMBER_NAME = "SerialNumberData";
	/** AssemblyNumber data name string */
	public static final String ASSEMBLY_NUMBER_NAME = "AssemblyNumberData";
	/** Application State data name string */
	public static final String APPLICATION_STATE_NAME = "ApplicationSateData";
	/** Frame Update State data name string */
	public static final String FRAME_UPDATE_STATE_NAME = "FrameUpdateStateData";
	/** Card Update State data name string */
	public static final String CARD_UPDATE_STATE_NAME = "CardUpdateStateData";
	/** IPConfig data name string */
	public static final String IP_CONFIG_NAME = "IPConfig";
	/** PSU Diag data name string */
	public static final String PSU_DIAG_NAME = "PsuDiagData";
	/** EmptyProbingData name string */
	public static final String EMPTY_PROBING_NAME = "EmptyProbingData";
	/** MacroBlock data name string */
	public static final String MACRO_BLOCK_NAME = "MacroBlockData";
	/** Software Version data name string */
	public static final String SW_VERSION_NAME = "SwVersionData";
	/** System Info data name string */
	public static final String SYS_INFO_NAME = "SysInfoData";
	/** Network Usage data name string */
	public static final String NETWORK_USAGE_NAME = "NetworkUsageData";
	/** SW OPTION data name string */
	public static final String SW_OPTION_NAME = "SwOptionData";
	/** PSU STATUS data name string */
	public static final String PSU_STATUS_NAME = "PsuStatusData";
	/** Codec Data name string */
	public static final String CODEC_NAME        = "CodecData";
	/** Codec Info data name string */
	public static final String CODECINFO_NAME        = "CodecInfoData";
	/**
	 * Name string for ENCODED_VIDEO_FORMAT. Like every name here, it is the key getEnum(String)
	 * looks up and must differ from all other names, since the base class rejects a repeated name
	 * when the constant is built. The names do not all follow the class names. CHANNEL_NAME is
	 * "Channel" for ChannelData, IP_CONFIG_NAME is "IPConfig" for IPConfigData, and CCWSTPage_NAME
	 * is "CCWSTPageData" for CCWSTPageDataImpl. So a name cannot be derived from
	 * Class.getSimpleName(); changing one of these strings changes which text getEnum(String)
	 * resolves.
	 */
	public static final String ENCODED_VIDEO_FORMAT_NAME = "EncodedVideoFormatData";
	/** CardDiscoveryData name string */
	public static final String CARD_DISCOVERY_NAME = "CardDiscoveryData";
	/** DiscoveryData name string */
	public static final String DISCOVERY_NAME = "DiscoveryData";
	/** SystemReferenceData name string */
	public static final String SYSTEM_REFERENCE_NAME = "SystemReferenceData";
	/** Scte35Data name string */
	public static final String SCTE35_NAME = "Scte35Data";
	/** Scte35ESData name string */
	public static final String SCTE35ES_NAME = "Scte35ESData";
	/** TransportStreamData name string */
	public static final String TRANSPORT_STREAM_NAME = "TransportStreamData";
	/** TR101290Data name string */
	public static final String TR101290_NAME = "TR101290Data";
	/** Scte104Data name string */
	public static final String SCTE104_NAME = "Scte104Data";
	/** CardRearData name string */
	public static final String CARD_REAR_NAME = "CardRearData";
	/** Property object */
	public static final DataClassEnum PROPERTY		   = new DataClassEnum(PROPERTY_NAME, PROPERTY_VALUE, PROPERTY_DATA_CLASS);
	/** user data object */
	public static final DataClassEnum USER_DATA		   = new DataClassEnum(USER_DATA_NAME, USER_DATA_VALUE, USER_DATA_CLASS);

	/** Status object */
	public static final DataClassEnum STATUS				= new DataClassEnum(STATUS_NAME, STATUS_VALUE, STATUS_DATA_CLASS);
	/** DETECTED Status object */
	public static final DataClassEnum DETECTED_STATUS				= new DataClassEnum(DETECTED_STATUS_NAME, DETECTED_STATUS_VALUE, DETECTED_STATUS_DATA_CLASS);
	/** THRESHOLD Status object */
	public static final DataClassEnum THRESHOLD_STATUS				= new DataClassEnum(THRESHOLD_STATUS_NAME, THRESHOLD_STATUS_VALUE, THRESHOLD_STATUS_DATA_CLASS);
	/** Card object */
	public static final DataClassEnum CARD				= new DataClassEnum(CARD_NAME, CARD_VALUE, CARD_DATA_CLASS);
	/** Head object */
	public static final DataClassEnum HEAD				= new DataClassEnum(HEAD_NAME, HEAD_VALUE, HEAD_DATA_CLASS);
	/** Slot object */
	public static final DataClassEnum SLOT				= new DataClassEnum(SLOT_NAME, SLOT_VALUE, SLOT_DATA_CLASS);
	/** audio object */
	public static final DataClassEnum AUDIO				= new DataClassEnum(AUDIO_NAME, AUDIO_VALUE, AUDIO_DATA_CLASS);
	/** audio out object */
	public static final DataClassEnum AUDIO_OUT				= new DataClassEnum(AUDIO_OUT_NAME, AUDIO_OUT_VALUE, AUDIO_OUT_DATA_CLASS);
	/** audio monitoring object */
	public static final DataClassEnum AUDIO_MONITORING = new DataClassEnum(AUDIO_MONITORING_NAME, AUDIO_MONITORING_VALUE, AUDIO_MONITORING_DATA_CLASS);
	/** VideoData / Type 20 */
	public static final DataClassEnum VIDEO                = new DataClassEnum(VIDEO_NAME,VIDEO_VALUE, VIDEO_DATA_CLASS);
	/** VideoFormatData / Type 22*/
	public static final DataClassEnum VIDEO_FORMAT                = new DataClassEnum(VIDEO_FORMAT_NAME,VIDEO_FORMAT_VALUE, VIDEO_FORMAT_DATA_CLASS);
	/** Video calibration data object */
	public static final DataClassEnum VIDEO_CALIBRATION = new DataClassEnum(VIDEO_CALIBRATION_NAME, VIDEO_CALIBRATION_VALUE, VIDEO_CALIBRATION_DATA_CLASS);
	/** Head calibration data object */
	public static final DataClassEnum HEAD_CALIBRATION = new DataClassEnum(HEAD_CALIBRATION_NAME, HEAD_CALIBRATION_VALUE, HEAD_CALIBRATION_DATA_CLASS);
	/** video base band data object */
	public static final DataClassEnum VIDEOBASEBAND       = new DataClassEnum(VIDEOBASEBAND_NAME, VIDEOBASEBAND_VALUE, VIDEOBASEBAND_DATA_CLASS);
	/** gpi line data object */
	public static final DataClassEnum GPI_LINE                = new DataClassEnum(GPI_LINE_NAME,GPI_LINE_VALUE, GPI_LINE_DATA_CLASS);
	/** xpoint data object */
	public static final DataClassEnum X_POINT			= new DataClassEnum(X_POINT_NAME, X_POINT_VALUE, X_POINT_DATA_CLASS);
	/** frame data object */
	public static final DataClassEnum FRAME				= new DataClassEnum(FRAME_NAME, FRAME_VALUE, FRAME_DATA_CLASS);
	/** device data object */
	public static final DataClassEnum DEVICE				= new DataClassEnum(DEVICE_NAME, DEVICE_VALUE, DEVICE_DATA_CLASS);
	/** router data object */
	public static final DataClassEnum ROUTER				= new DataClassEnum(ROUTER_NAME, ROUTER_VALUE, ROUTER_DATA_CLASS);
	/** cluster data object */
	public static final DataClassEnum CLUSTER			= new DataClassEnum(CLUSTER_NAME, CLUSTER_VALUE, CLUSTER_DATA_CLASS);
	/** equipment data object */
	public static final DataClassEnum EQUIPMENT			= new DataClassEnum(EQUIPMENT_NAME, EQUIPMENT_VALUE, EQUIPMENT_DATA_CLASS);
	/** Close Caption data object */
	public static final DataClassEnum CC				= new DataClassEnum(CC_NAME, CC_VALUE, CC_DATA_CLASS);
	/** CCWST page object */
	public static final DataClassEnum CCWSTPage		     = new DataClassEnum(CCWSTPage_NAME, CCWSTPage_VALUE, CCWSTPage_DATA_CLASS);
	/** WST data object */
	public static final DataClassEnum WST		     = new DataClassEnum(WST_NAME, WST_VALUE, WST_DATA_CLASS);
	/** DVB Data object */
	public static final DataClassEnum DVB		     = new DataClassEnum(DVB_NAME, DVB_VALUE, DVB_DATA_CLASS);
	/** DVB Teletext object */
	public static final DataClassEnum DVB_TELETEXT = new DataClassEnum(DVB_TTX_NAME, DVB_TTX_VALUE, DVB_TTX_DATA_CLASS);
	/** DTVCC data object */
	public static final DataClassEnum DTVCC				= new DataClassEnum(DTVCC_NAME, DTVCC_VALUE, DTVCC_DATA_CLASS);
	/** CAD data object */
	public static final DataClassEnum CAD				= new DataClassEnum(CAD_NAME, CAD_VALUE, CAD_DATA_CLASS);
	/** DolbyVanc data object */
	public static final DataClassEnum DOLBY_VANC				= new DataClassEnum(DOLBY_VANC_NAME, DOLBY_VANC_VALUE, DOLBY_VANC_DATA_CLASS);
	/** LoudnessMeasurement data object */
	public static final DataClassEnum LOUDNESS_MEASUREMENT				= new DataClassEnum(LOUDNESS_MEASUREMENT_NAME, LOUDNESS_MEASUREMENT_VALUE, LOUDNESS_MEASUREMENT_DATA_CLASS);
	/** time code data object */
	public static final DataClassEnum TIMECODE				= new DataClassEnum(TIMECODE_NAME, TIMECODE_VALUE, TIMECODE_DATA_CLASS);
	/** time data object */
	public static final DataClassEnum TIME				= new DataClassEnum(TIME_NAME, TIME_VALUE, TIME_DATA_CLASS);
	/** timer data object */
	public static final DataClassEnum TIMER				= new DataClassEnum(TIMER_NAME, TIMER_VALUE, TIMER_DATA_CLASS);
	/** teletext data object */
	public static final DataClassEnum TTX				= new DataClassEnum(TTX_NAME, TTX_VALUE, TTX_DATA_CLASS);
	/** bitrate data object */
	public static final DataClassEnum BITRATE				= new DataClassEnum(BITRATE_NAME, BITRATE_VALUE, BITRATE_DATA_CLASS);
	/** video aspect ratio data object */
	public static final DataClassEnum VIDEO_ASPECT_RATIO       = new DataClassEnum(VIDEO_ASPECT_RATIO_NAME, VIDEO_ASPECT_RATIO_VALUE, VIDEO_ASPECT_RATIO_DATA_CLASS);
	/** port data object */
	public static final DataClassEnum PORT                	= new DataClassEnum(PORT_NAME, PORT_VALUE, PORT_DATA_CLASS);
	/** Communication data object */
	public static final DataClassEnum COM                	= new DataClassEnum(COM_NAME, COM_VALUE, COM_DATA_CLASS);
	/** edid data object */
	public static final DataClassEnum EDID                	= new DataClassEnum(EDID_NAME, EDID_VALUE, EDID_DATA_CLASS);
	/** self diag data object */
	public static final DataClassEnum SELF_DIAG                	= new DataClassEnum(SELF_DIAG_NAME, SELF_DIAG_VALUE, SELF_DIAG_DATA_CLASS);
	/** IR feedback data object */
	public static final DataClassEnum IR_FEEDBACK                	= new DataClassEnum(IR_FEEDBACK_NAME, IR_FEEDBACK_VALUE, IR_FEEDBACK_CLASS);
	/** Application State data object*/
	public static final DataClassEnum APPLICATION_STATE	=  new DataClassEnum(APPLICATION_STATE_NAME, APPLICATION_STATE_VALUE, APPLICATION_STATE_DATA_CLASS);
	/** Channel data object */
	public static final DataClassEnum CHANNEL                	= new DataClassEnum(CHANNEL_NAME, CHANNEL_VALUE, CHANNEL_DATA_CLASS);
	/** AudioScale data object */
	public static final DataClassEnum AUDIO_SCALE                	= new DataClassEnum(AUDIO_SCALE_NAME, AUDIO_SCALE_VALUE, AUDIO_SCALE_DATA_CLASS);
	/** SerialNumber data object */
	public static final DataClassEnum SERIAL_NUMBER                	= new DataClassEnum(SERIAL_NUMBER_NAME, SERIAL_NUMBER_VALUE, SERIAL_NUMBER_DATA_CLASS);
	/** AssemblyNumber data object */
	public static final DataClassEnum ASSEMBLY_NUMBER                	= new DataClassEnum(ASSEMBLY_NUMBER_NAME, ASSEMBLY_NUMBER_VALUE, ASSEMBLY_NUMBER_DATA_CLASS);
	/** Frame Update State data object*/
	public static final DataClassEnum FRAME_UPDATE_STATE	=  new DataClassEnum(FRAME_UPDATE_STATE_NAME, FRAME_UPDATE_STATE_VALUE, FRAME_UPDATE_STATE_DATA_CLASS);
	/** Card Update State data object*/
	public static final DataClassEnum CARD_UPDATE_STATE	=  new DataClassEnum(CARD_UPDATE_STATE_NAME, CARD_UPDATE_STATE_VALUE, CARD_UPDATE_STATE_DATA_CLASS);
	/** StateProperty object */
	public static final DataClassEnum STATE_PROPERTY		   	   = new DataClassEnum(STATE_PROPERTY_NAME, STATE_PROPERTY_VALUE, STATE_PROPERTY_DATA_CLASS);
	/** OptionProperty object */
	public static final DataClassEnum OPTION_PROPERTY		   	   = new DataClassEnum(OPTION_PROPERTY_NAME, OPTION_PROPERTY_VALUE, OPTION_PROPERTY_DATA_CLASS);
	/** XPointControl Property object */
	public static final DataClassEnum X_POINT_CONTROL_PROPERTY	   = new DataClassEnum(X_POINT_CONTROL_NAME, X_POINT_CONTROL_PROPERTY_VALUE, X_POINT_CONTROL_DATA_CLASS);
	/** HEAD Color/Saturation Control property */
	public static final DataClassEnum HEAD_COLOR_SATURATION_CONTROL_PROPERTY	   = new DataClassEnum(HEAD_COLOR_SATURATION_CONTROL_NAME, HEAD_COLOR_SATURATION_CONTROL_PROPERTY_VALUE, HEAD_COLOR_SATURATION_CONTROL_DATA_CLASS);
	/** HEAD Brightness/Contrast/Gamma Control property */
	public static final DataClassEnum HEAD_BRIGHTNESS_CONTRAST_GAMMA_PROPERTY	   = new DataClassEnum(HEAD_BRIGHTNESS_CONTRAST_GAMMA_NAME, HEAD_BRIGHTNESS_CONTRAST_GAMMA_CONTROL_PROPERTY_VALUE, HEAD_BRIGHTNESS_CONTRAST_GAMMA_CONTROL_DATA_CLASS);
	/** Loudness Measurement Calibration Control property */
	public static final DataClassEnum LOUDNESS_MEASUREMENT_CALIBRATION_PROPERTY	   = new DataClassEnum(LOUDNESS_MEASUREMENT_CALIBRATION_NAME, LOUDNESS_MEASUREMENT_CALIBRATION_CONTROL_PROPERTY_VALUE, LOUDNESS_MEASUREMENT_CALIBRATION_CONTROL_DATA_CLASS);
	/** TR 101 290 Calibration Control property */
	public static final DataClassEnum TR101290_CALIBRATION_PROPERTY	   = new DataClassEnum(TR101290_CALIBRATION_NAME, TR101290_CALIBRATION_CONTROL_PROPERTY_VALUE, TR101290_CALIBRATION_CONTROL_DATA_CLASS);
	/** HDR calibration control object */
	public static final DataClassEnum HDR_CALIBRATION_PROPERTY	   = new DataClassEnum(HDR_CALIBRATION_NAME, HDR_CALIBRATION_CONTROL_PROPERTY_VALUE, HDR_CALIBRATION_CONTROL_DATA_CLASS);
	/** Channel Lineup Control property object */
	public static final DataClassEnum CHANNEL_LINEUP_PROPERTY	   = new DataClassEnum(CHANNEL_LINEUP_NAME, CHANNEL_LINEUP_CONTROL_PROPERTY_VALUE, CHANNEL_LINEUP_CONTROL_DATA_CLASS);
	/** LoudnessProbeAssignment Property object */
	public static final DataClassEnum LOUDNESS_PROBE_ASSIGMENT_PROPERTY	   = new DataClassEnum(LOUDNESS_PROBE_ASSIGMENT_NAME, LOUDNESS_PROBE_ASSIGNMENT_CONTROL_PROPERTY_VALUE, LOUDNESS_PROBE_ASSIGNMENT_CONTROL_DATA_CLASS);
	/** Black Freeze Zone Object */
	public static final DataClassEnum BLACK_FREEZE_ZONE_PROPERTY	   = new DataClassEnum(BLACK_FREEZE_ZONE_NAME, BLACK_FREEZE_ZONE_CONTROL_PROPERTY_VALUE, BLACK_FREEZE_ZONE_CONTROL_DATA_CLASS);
	/** IP Configuration Data object */
	public static final DataClassEnum IP_CONFIG     = new DataClassEnum(IP_CONFIG_NAME, IP_CONFIG_VALUE, IP_CONFIG_DATA_CLASS);
	/** PSU diagnose data object */
	public static final DataClassEnum PSU_DIAG     = new DataClassEnum(PSU_DIAG_NAME, PSU_DIAG_VALUE, PSU_DIAG_DATA_CLASS);
	/** EmptyProbingData object */
	public static final DataClassEnum EMPTY_PROBING = new DataClassEnum(EMPTY_PROBING_NAME, EMPTY_PROBING_VALUE, EMPTY_PROBING_CLASS);
	/** MacroBlock data object */
	public static final DataClassEnum MACRO_BLOCK     = new DataClassEnum(MACRO_BLOCK_NAME, MACRO_BLOCK_VALUE, MACRO_BLOCK_CLASS);
	/** SW Version data object */
	public static final DataClassEnum SW_VERSION     = new DataClassEnum(SW_VERSION_NAME, SW_VERSION_VALUE, SW_VERSION_CLASS);
	/** System Info data object */
	public static final DataClassEnum SYS_INFO     = new DataClassEnum(SYS_INFO_NAME, SYS_INFO_VALUE, SYS_INFO_CLASS);
	/** Network Usage data object */
	public static final DataClassEnum NETWORK_USAGE     = new DataClassEnum(NETWORK_USAGE_NAME, NETWORK_USAGE_VALUE, NETWORK_USAGE_CLASS);
	/** SW OPTION object */
	public static final DataClassEnum SW_OPTION     = new DataClassEnum(SW_OPTION_NAME, SW_OPTION_VALUE, SW_OPTION_CLASS);
	/** PSU STATUS object */
	public static final DataClassEnum PSU_STATUS     = new DataClassEnum(PSU_STATUS_NAME, PSU_STATUS_VALUE, PSU_STATUS_DATA_CLASS);
	/** Codec Data object */
	public static final DataClassEnum CODEC		= new DataClassEnum(CODEC_NAME, CODEC_VALUE, CODEC_CLASS);
	/** Codec Info data object */
	public static final DataClassEnum CODECINFO = new DataClassEnum(CODECINFO_NAME, CODECINFO_VALUE, CODECINFO_CLASS);
	/** EncodedVideoFormatData object */
	public static final DataClassEnum ENCODED_VIDEO_FORMAT	= new DataClassEnum(ENCODED_VIDEO_FORMAT_NAME, ENCODED_VIDEO_FORMAT_VALUE, ENCODED_VIDEO_FORMAT_CLASS);
	/** CardDiscoveryData object */
	public static final DataClassEnum CARD_DISCOVERY	= new DataClassEnum(CARD_DISCOVERY_NAME, CARD_DISCOVERY_VALUE, CARD_DISCOVERY_CLASS);
	/** DiscoveryData object */
	public static final DataClassEnum DISCOVERY	= new DataClassEnum(DISCOVERY_NAME, DISCOVERY_VALUE, DISCOVERY_CLASS);
	/** SystemReferenceData object */
	public static final DataClassEnum SYSTEM_REFERENCE	= new DataClassEnum(SYSTEM_REFERENCE_NAME, SYSTEM_REFERENCE_VALUE, SYSTEM_REFERENCE_CLASS);
	/** Scte35Data object */
	public static final DataClassEnum SCTE35	= new DataClassEnum(SCTE35_NAME, SCTE35_VALUE, SCTE35_DATA_CLASS);
	/** Scte35ESData object */
	public static final DataClassEnum SCTE35ES	= new DataClassEnum(SCTE35ES_NAME, SCTE35ES_VALUE, SCTE35ES_DATA_CLASS);
	/** TransportStreamData object */
	public static final DataClassEnum TRANSPORT_STREAM	= new DataClassEnum(TRANSPORT_STREAM_NAME, TRANSPORT_STREAM_VALUE, TRANSPORT_STREAM_DATA_CLASS);
	/** TR101290Data object */
	public static final DataClassEnum TR101290	= new DataClassEnum(TR101290_NAME, TR101290_VALUE, TR101290_DATA_CLASS);
	/** Scte104Data object */
	public static final DataClassEnum SCTE104	= new DataClassEnum(SCTE104_NAME, SCTE104_VALUE, SCTE104_DATA_CLASS);
	/** CardRearData object */
	public static final DataClassEnum CARD_REAR	= new DataClassEnum(CARD_REAR_NAME, CARD_REAR_VALUE, CARD_REAR_DATA_CLASS);
	

	
	
	/** data class */
	private final Class dataClass;

/**
 * Create a DataClassEnum object.
 * @param aName enum name
 * @param aValue enum value
 * @param aDataClass data class for this enum
 */
	private DataClassEnum(String aName, int aValue, Class aDataClass)
	{
		// Hands the name and value to the commons-lang ValuedEnum base class, which records this
		// instance in the per-class list behind iterator(), getEnum(String) and getEnum(int). That
		// list keeps creation order, which is the textual order of the constant declarations
		// above. A null or repeated name throws IllegalArgumentException here. Because every
		// constant is built during static initialization, that exception would surface as
		// ExceptionInInitializerError and leave the whole class unusable, so each new name string
		// must differ from all existing ones. The int value is not checked for repeats; a repeated
		// value is accepted silently and only the first constant with it is found by getEnum(int).
		super(aName, aValue);
		// Runs only when the JVM has assertions enabled; otherwise any Class is accepted and
		// nothing ties dataClass to Data. The message, including aDataClass.getName(), is built
		// only when the check fails.
		assert Data.class.isAssignableFrom(aDataClass) : "DataClassEnum.<cinit> - The data class '" + aDataClass.getName() + "' argument must be an instanceof " + Data.class.getName();
		// The Class constants above are ordinary static fields, not compile-time constants, so
		// they are assigned in textual order during class initialization. Each enum constant sees
		// its data class only because it is declared below the Class field it uses. If an enum
		// constant were moved above that field, this constructor would receive null. With
		// assertions on, the check above would then throw NullPointerException. With them off,
		// dataClass would stay null and getEnum(Class) would fail later when it calls equals on
		// it. The int and String constants are compile-time constants inlined by the compiler, so
		// their position does not matter; only the Class fields must stay above the enum
		// constants.
		dataClass = aDataClass;
	}

	/**
	 * Retrieves the <code>DataClassEnum</code> object with the specified name.
	 * @param aName The name of the <code>DataClassEnum</code> to retrieve.
	 * @return the <code>DataClassEnum</code> with the specified name or <code>null</code> if no <code>DataClassEnum</code> was found.
	 */
	public static DataClassEnum getEnum(String aName)
	{
		// Exact, case-sensitive match on the name string passed to the constructor, through the
		// map the enum base class keeps per class. The key is the string constant, not the field
		// name or the class name. For example, getEnum("Channel") finds CHANNEL, while
		// getEnum("CHANNEL") and getEnum("ChannelData") give null. An unknown or null name gives
		// null rather than throwing.
		return (DataClassEnum) getEnum(DataClassEnum.class, aName);
	}

	/**
	 * Retrieves the <code>DataClassEnum</code> object with the specified value.
	 * @param aValue The value of the <code>DataClassEnum</code> to retrieve.
	 * @return the <code>DataClassEnum</code> with the specified value or <code>null</code> if no <code>DataClassEnum</code> was found.
	 */
	public static DataClassEnum getEnum(int aValue)
	{
		// Looks the value up among all constants in creation order and returns null when none has
		// it. The values are sparse, from 0 to 9999 with gaps, and are not declared in numeric
		// order: APPLICATION_STATE (1000) is declared before CHANNEL (500), and TR101290 (3510)
		// before SCTE104 (3002). So a value cannot index an array, and iteration order is not
		// value order. The base class compares constants by value, so sorting them gives numeric
		// order instead.
		return (DataClassEnum) getEnum(DataClassEnum.class, aValue);
	}

	/**
	 * Retrieves the <code>DataClassEnum</code> object with the Class.
	 * @param aValue The Class of the <code>DataClassEnum</code> to retrieve.
	 * @return the <code>DataClassEnum</code> with the specified Class or <code>null</code> if no <code>DataClassEnum</code> was found.
	 */	
	public static DataClassEnum getEnum(Class aValue)
	{
		// Linear scan over every constant in declaration order, unlike getEnum(String), which goes
		// through a map. The match uses Class.equals, so only the exact registered class is found.
		// A subclass or implementing class of a registered data class gives null, not the constant
		// of its parent type. If two constants ever shared one data class, the one declared first
		// would be returned and the other could never be found this way. A null argument also
		// gives null, because equals(null) is false.
		DataClassEnum result = null;
		// The class is already initialized when this static method runs, so the iterator covers
		// every constant declared above.
		Iterator iter = DataClassEnum.iterator();

		while (iter.hasNext())
		{
			// The list for DataClassEnum.class only holds instances built by the private
			// constructor, so the cast always succeeds.
			DataClassEnum element = (DataClassEnum) iter.next();
			// getDataClass() is non-null for every constant as declared, so equals is called on
			// the registered class and aValue itself may be null.
			if (element.getDataClass().equals(aValue))
			{
				result = element;
				// Stops at the first match, so with a repeated data class the earlier-declared
				// constant is returned.
				break;
			}
		}
		// null when no constant has exactly this class; callers must check before using the
		// result.
		return result;
	}
	
	/**
	 * Retrieves an <code>Iterator</code> over all the <code>DataClassEnum</code> objects defined.
	 * @return An <code>Iterator</code> over all the <code>DataClassEnum</code> objects.
	 */
	public static Iterator iterator()
	{
		// Walks the base class's list for DataClassEnum in creation order, which is the textual
		// order of the constant declarations; getEnum(Class) depends on that order. The list is
		// unmodifiable, so remove() on this iterator throws UnsupportedOperationException.
		return iterator(DataClassEnum.class);
	}

	/**
	 * Return the data class.
	 * @return data class
	 */
	public Class getDataClass()
	{
		// Set once in the constructor and final, so a constant's data class cannot change after
		// class initialization.
		return dataClass;
	}

/**
 * Determine if instances of the data class of the passed in DataClassEnum object can
 * be assigned to variables of the data class that this instance holds.
 * Exactly like <code>Class.isAssignableFrom(Class)</code>
 * @param aValue DataClassEnum object to check.
 * @return true if the parameter's data class is assignable to this the data class
 * held by this instance.
 */
	public boolean isAssignableFrom(DataClassEnum aValue)
	{
		// Direction matters. a.isAssignableFrom(b) asks whether b's data class can be stored in a
		// variable of a's data class. It is always true for a.isAssignableFrom(a) but need not
		// hold with the arguments swapped. Unlike the Class overload, there is no registration
		// check, since both sides are already constants. A null argument throws
		// NullPointerException.
		return getDataClass().isAssignableFrom(aValue.getDataClass());
	}

/**
 * Determine if instances of the passed in class can
 * be assigned to variables of the data class that this instance holds.
 * Exactly like <code>Class.isAssignableFrom(Class)</code>
 * @param aValue Class to check.
 * @return true if the parameter's data class is assignable to this the data class
 * held by this instance.
 */
	public boolean isAssignableFrom(Class aValue)
	{
		// With assertions on, the argument must be exactly one of the registered data classes,
		// checked through the exact-match getEnum(Class). An implementation class or any other
		// unregistered class fails here, even where the assignability test below would return
		// true. With assertions off, the check is skipped and any class is tested. A null argument
		// ends in NullPointerException either way: from aValue.getName() while the failure message
		// is built, or from Class.isAssignableFrom below.
		assert getEnum(aValue) != null : "isAssignableFrom(Class) - Unsupported data class element: " + aValue.getName();
		// True when aValue is this data class or a subtype of it. For example,
		// STATUS.isAssignableFrom(StatusData.class) is true; for any other class, the result
		// depends on the type hierarchy of the entity classes.
		return getDataClass().isAssignableFrom(aValue);
	}

	/**
	 * Return true if this is an EntityData data class.
	 * @return true if the data object for this class
	 * implements EntityData.
	 */
	public boolean isEntityData()
	{
		// Decided from the declared data class, not from any data instance, so the answer is fixed
		// for each constant. For constants whose data class is an implementation class from the
		// impl package, the result follows that class's own hierarchy.
		return EntityData.class.isAssignableFrom(getDataClass());
	}
	
	/**
	 * Return true if this is a UserData data class.
	 * @return true if the  data object for this class
	 * implements UserData.
	 */
	public boolean isUserData()
	{
		// Also fixed for each constant. USER_DATA always answers true, since its data class is
		// UserData itself. Other constants answer true only if their data class extends or
		// implements UserData.
		return UserData.class.isAssignableFrom(getDataClass());
	}

	/**
	 * Return true if the given class is a Probing class.
	 * @param theClass class to check
	 * @return true if the class implements Probing
	 */
	public static boolean isProbing(Class theClass)
	{
		// Static, so callers holding only a Class can test it without first looking up its
		// constant; the class does not have to be registered here. A null argument throws
		// NullPointerException from Class.isAssignableFrom.
		return Probing.class.isAssignableFrom(theClass);
	}

	/**
	 * Return true if the data class of this instance is a Probing class.
	 * @return true if the data class implements Probing
	 */
	public boolean isProbing()
	{
		// Same test as the static overload, applied to this constant's data class. Only the type
		// hierarchy decides the result, not the constant's name.
		return isProbing(getDataClass());
	}
}
