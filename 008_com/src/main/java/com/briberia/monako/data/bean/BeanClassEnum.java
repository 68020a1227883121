/*
 * Maps each kind of stored bean to a named, numbered constant that also carries the bean's Class,
 * so callers can move between a name string, an int value, a Class and the constant. Each constant
 * is built during class initialization through the commons-lang ValuedEnum constructor, which
 * records it in a registry kept per enum class. The static getEnum and iterator methods all read
 * that shared registry. Lookups by name or by int go straight to ValuedEnum, while lookup by Class
 * walks the registry and compares each stored beanClass. The two isAssignableFrom methods then
 * answer subtype questions against this constant's bean class.
 */
package com.briberia.monako.data.bean;

import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;
import com.briberia.monako.data.bean.alarmlevel.AlarmLevelConfigBean;
import com.briberia.monako.data.bean.audio.AudioMonitoringColorBean;
import com.briberia.monako.data.bean.audiobox.AudioBoxBean;
import com.briberia.monako.data.bean.audioscale.AudioScaleBean;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelCreationActivationBean;
import com.briberia.monako.data.bean.channel.LevelBean;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.data.bean.display.DisplayModelBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceNetworkBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.executive.MachineConfigBean;
import com.briberia.monako.data.bean.factory.FactoryVersionBean;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.font.FontBean;
import com.briberia.monako.data.bean.gsm.GsmConfigurationBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.icontrol.IcontrolXmlResourceBean;
import com.briberia.monako.data.bean.image.ImageBean;
import com.briberia.monako.data.bean.inputmanager.InputManagerBean;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.layout.HeadThumbnailBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.profile.ProfileBean;
import com.briberia.monako.data.bean.profile.map.StreamProfileMappingBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.router.InternalRouterConfigBean;
import com.briberia.monako.data.bean.router.KXRouterStatusTableBean;
import com.briberia.monako.data.bean.router.MonitorWallRouterStatusTableBean;
import com.briberia.monako.data.bean.router.RouterConfigBean;
import com.briberia.monako.data.bean.router.RouterReferenceTableEntryBean;
import com.briberia.monako.data.bean.router.RouterUIDTableBean;
import com.briberia.monako.data.bean.script.ActionBean;
import com.briberia.monako.data.bean.script.ScriptBean;
import com.briberia.monako.data.bean.security.SecurityConfigBean;
import com.briberia.monako.data.bean.snmp.SnmpConfigurationBean;
import com.briberia.monako.data.bean.snmp.SnmpTrapEnabledBean;
import com.briberia.monako.data.bean.stb.StbBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.NmosInputBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.StreamingManagerConfigBean;
import com.briberia.monako.data.bean.streaming.StreamingServiceLayoutBean;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.ASIConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.HttpConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.IControlServiceBean;
import com.briberia.monako.data.bean.streaming.configbean.JoinLeaveConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.MulticastConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NmosConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.NmosReceiverConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.RtspConfigBean;
import com.briberia.monako.data.bean.streaming.configbean.UnicastConfigBean;
import com.briberia.monako.data.bean.streaming.nmos.NmosStreamSourceBean;
import com.briberia.monako.data.bean.systemgraph.SystemGraphConfigBean;
import com.briberia.monako.data.bean.timer.TimerBean;
import com.briberia.monako.data.bean.user.UserContextBean;
import com.briberia.monako.data.bean.version.DbVersionBean;
import com.briberia.monako.data.bean.widget.WidgetBean;

import java.util.Iterator;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Bean enumeration
 */
public class BeanClassEnum<T extends Bean> extends ValuedEnum
{
	/**
	 * ValuedEnum is Serializable, so this fixes the stream identity of the class; keeping it
	 * unchanged lets instances written by one build be read by another.
	 */
	private static final long serialVersionUID = -7138945144524915082L;

	// values
	private static final int CHANNEL_VALUE = 0;

	/**
	 * Values are spaced with gaps rather than numbered one after another, so a new kind can take
	 * an unused number between neighbours, as LAYOUT_VALUE 131 sits between 130 and 135.
	 * ValuedEnum does not reject a repeated value, and getEnum(int) would then return whichever
	 * constant was registered first, so each number must be kept unique by hand.
	 */
	private static final int LEVEL_VALUE = 5;

	private static final int AUDIO_SCALE_VALUE = 10;

	private static final int RESOLUTION_VALUE = 40;

	private static final int AUDIOBOX_VALUE = 60;

	private static final int ROUTER_REFERENCE_TABLE_ENTRY_VALUE = 80;

	private static final int DISPLAY_MODEL_VALUE = 90;

	private static final int DEVICE_VALUE = 100;

	private static final int MACHINE_CONFIG_VALUE = 110;

	private static final int EQUIPMENT_VALUE = 120;

	private static final int DEVICE_NETWORK_VALUE = 130;

	/**
	 * Public and a compile-time constant, so callers that use it, for example as a switch label,
	 * get the number copied into their own class files; changing it requires those callers to be
	 * rebuilt.
	 */
	public static final int LAYOUT_VALUE = 131;

	public static final int HEADLESS_LAYOUT_VALUE = 135;

	private static final int ROUTER_CONFIG_VALUE = 140;

	private static final int WIDGETS_VALUE = 150;

	private static final int IMAGES_VALUE = 160;

	private static final int USER_CONTEXT_VALUE = 170;

	private static final int ROUTER_UID_TABLE_VALUE = 180;

	private static final int SCRIPT_VALUE = 190;

	private static final int ROOM_VALUE = 200;

	private static final int CALIBRATION_VALUE = 210;

	/**
	 * Public like LAYOUT_VALUE and HEADLESS_LAYOUT_VALUE, and under the same rule: callers must be
	 * rebuilt if the number changes.
	 */
	public static final int FULLSCREEN_ZONE_VALUE = 220;

	private static final int INTERNAL_ROUTER_CONFIG_VALUE = 230;

	private static final int FONT_VALUE = 240;

	private static final int VIRTUAL_ALARM_VALUE = 250;

	private static final int SNMP_CONFIGURATION_VALUE = 260;

	private static final int SNMP_TRAPENABLED_VALUE = 270;

	private static final int ACTION_BEAN_VALUE = 280;

	private static final int TIMER_BEAN_VALUE = 290;

	private static final int SYSTEM_GRAPH_CONFIG_VALUE = 300;

	private static final int HEADTHUMBNAIL_BEAN_VALUE = 310;

	private static final int FEDERATION_BEAN_VALUE = 320;

	private static final int AUDIO_MONITORING_COLOR_BEAN_VALUE = 330;

	private static final int MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN_VALUE = 340;

	private static final int GSMCONFIGURATION_BEAN_VALUE = 350;

	private static final int ICONTROL_XML_RESOURCE_BEAN_VALUE = 360;

	private static final int INPUT_MANAGER_BEAN_VALUE = 370;

	private static final int KX_ROUTER_STATUS_TABLE_BEAN_VALUE = 380;

	private static final int NETWORK_STREAM_CONFIG_BEAN_VALUE = 390;

	/**
	 * Lookups compare exact numbers, so getEnum(395) finds ASI_CONFIG_BEAN while getEnum(396)
	 * returns null.
	 */
	private static final int ASI_CONFIG_BEAN_VALUE = 395;

	private static final int UNICAST_CONFIG_BEAN_VALUE = 400;

	private static final int MULTICAST_CONFIG_BEAN_VALUE = 405;

	private static final int ICONTROL_SERVICE_CONFIG_BEAN_VALUE = 410;

	private static final int HTTP_CONFIG_BEAN_VALUE = 411;

	private static final int RTSP_CONFIG_BEAN_VALUE = 412;

	private static final int NMOS_RECEPTION_BEAN_VALUE = 413;

	private static final int NMOS_CONFIG_BEAN_VALUE = 414;

	private static final int STREAM_SOURCE_BEAN_VALUE = 415;

	private static final int NMOS_STREAM_SOURCE_BEAN_VALUE = 417;

	private static final int PROGRAM_BEAN_VALUE = 420;

	private static final int ELEMENTARY_STREAM_BEAN_VALUE = 425;

	private static final int STREAMING_MANAGER_CONFIG_BEAN_VALUE = 435;

	private static final int CHANNEL_CREATION_ACTIVATION_BEAN_VALUE = 440;

	private static final int STB_BEAN_VALUE = 445;

	private static final int STREAMING_URI_RELATIVITY_CONFIG_BEAN_VALUE = 455;

	private static final int SECURITY_CONFIG_BEAN_VALUE = 460;

	private static final int STREAMING_SERVICE_LAYOUT_BEAN_VALUE = 465;

	private static final int FACTORY_VERSION_BEAN_VALUE = 470;

	private static final int ALARM_LEVEL_CONFIG_BEAN_VALUE = 480;

	private static final int PROFILE_BEAN_VALUE = 490;

	private static final int STREAM_PROFILE_MAPPING_BEAN_VALUE = 500;

	private static final int JOIN_LEAVE_CONFIG_BEAN_VALUE = 510;

	private static final int NMOS_INPUT_BEAN_VALUE = 520;

	/**
	 * 530 is the largest value here, yet DB_VERSION, which uses it, is created before
	 * ALARM_LEVEL_CONFIG (480), so registry order does not follow these numbers.
	 */
	private static final int DB_VERSION_BEAN_VALUE = 530;

	// names
	private static final String CHANNEL_NAME = "ChannelBean";

	/**
	 * Each name is the key used by getEnum(String) and must be unique. The commons-lang Enum
	 * constructor rejects a repeated name with IllegalArgumentException, which would surface as an
	 * ExceptionInInitializerError when this class is first used.
	 */
	private static final String LEVEL_NAME = "LevelBean";

	private static final String AUDIO_SCALE_NAME = "AudioScaleBean";

	private static final String RESOLUTION_NAME = "ResolutionSettingsBean";

	private static final String AUDIOBOX_NAME = "AudioBoxBean";

	private static final String ROUTER_REFERENCE_TABLE_ENTRY_NAME = "RouterReferenceTableEntryBean";

	private static final String DISPLAY_MODEL_NAME = "DisplayModelBean";

	private static final String DEVICE_NAME = "DeviceBean";

	private static final String MACHINE_CONFIG_NAME = "MachineConfigBean";

	/**
	 * This lookup string is not the bean's class name. EQUIPMENT carries EquipmentLayoutBean, so
	 * getEnum("EquipmentBean") finds it while getEnum("EquipmentLayoutBean") returns null.
	 */
	private static final String EQUIPMENT_NAME = "EquipmentBean";

	private static final String DEVICE_NETWORK_NAME = "DeviceNetworkBean";

	/**
	 * Public and a compile-time constant like the public int values, so getEnum(LAYOUT_NAME)
	 * called from another class compares against the string compiled into that class.
	 */
	public static final String LAYOUT_NAME = "MultiHeadLayoutBean";

	public static final String HEADLESS_LAYOUT_NAME = "HeadLessLayoutBean";

	private static final String ROUTER_CONFIG_NAME = "RouterConfigBean";

	/**
	 * Declared among the router names although its value, 300, places it later. The order of these
	 * String constants has no effect, since only the constants built below are registered.
	 */
	private static final String SYSTEM_GRAPH_CONFIG_NAME = "SystemGraphConfigBean";

	private static final String WIDGETS_NAME = "WidgetBean";

	private static final String IMAGES_NAME = "ImageBean";

	private static final String USER_CONTEXT_NAME = "UserContextBean";

	private static final String ROUTER_UID_TABLE_NAME = "RouterUIDTableBean";

	private static final String SCRIPT_NAME = "ScriptBean";

	private static final String ROOM_NAME = "RoomBean";

	private static final String CALIBRATION_NAME = "CalibrationBean";

	public static final String FULLSCREEN_ZONE_NAME = "FullscreenZoneBean";

	private static final String INTERNAL_ROUTER_CONFIG_NAME = "InternalRouterConfigBean";

	private static final String FONT_NAME = "FontBean";

	private static final String VIRTUAL_ALARM_NAME = "VirtualAlarmBean";

	private static final String SNMP_CONFIGURATION_NAME = "SnmpConfigurationBean";

	private static final String SNMP_TRAPENABLED_NAME = "SnmpTrapEnabledBean";

	private static final String ACTION_BEAN_NAME = "ActionBean";

	private static final String TIMER_BEAN_NAME = "TimerBean";

	private static final String HEADTHUMBNAIL_BEAN_NAME = "HeadThumbnailBean";

	private static final String FEDERATION_BEAN_NAME = "FederationBean";

	private static final String AUDIO_MONITORING_COLOR_BEAN_NAME = "AudioMonitoringColorBean";

	private static final String MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN_NAME = "MonitorWallRouterStatusTableBean";

	private static final String GSMCONFIGURATION_BEAN_NAME = "GsmConfigurationBean";

	private static final String ICONTROL_XML_RESOURCE_BEAN_NAME = "IcontrolXmlResourceBean";

	private static final String INPUT_MANAGER_BEAN_NAME = "InputManagerBean";

	private static final String KX_ROUTER_STATUS_TABLE_BEAN_NAME = "KXRouterStatusTableBean";

	private static final String NETWORK_STREAM_CONFIG_BEAN_NAME = "NetworkStreamConfigBean";

	private static final String ASI_CONFIG_BEAN_NAME = "ASIConfigBean";

	private static final String UNICAST_CONFIG_BEAN_NAME = "UnicastConfigBean";

	private static final String MULTICAST_CONFIG_BEAN_NAME = "MulticastConfigBean";

	private static final String ICONTROL_SERVICE_CONFIG_BEAN_NAME = "IControlServiceBean";

	private static final String HTTP_CONFIG_BEAN_NAME = "HttpConfigBean";

	private static final String RTSP_CONFIG_BEAN_NAME = "RtspConfigBean";

	/**
	 * The string matches the NmosReceiverConfigBean class name, whereas the constant built from it
	 * is the field NMOS_RECEPTION_CONFIG_BEAN; code looking that constant up by name must use this
	 * string.
	 */
	private static final String NMOS_RECEPTION_BEAN_NAME = "NmosReceiverConfigBean";

	private static final String NMOS_CONFIG_BEAN_NAME = "NmosConfigBean";

	private static final String STREAM_SOURCE_BEAN_NAME = "StreamSourceBean";

	private static final String NMOS_STREAM_SOURCE_BEAN_NAME = "NmosStreamSourceBean";

	private static final String PROGRAM_BEAN_NAME = "ProgramBean";

	private static final String ELEMENTARY_STREAM_BEAN_NAME = "ElementaryStreamBean";

	private static final String STREAMING_MANAGER_CONFIG_BEAN_NAME = "StreamingManagerConfigBean";

	private static final String CHANNEL_CREATION_ACTIVATION_BEAN_NAME = "ChannelCreationActivationBean";

	private static final String STB_BEAN_NAME = "StbBean";

	private static final String STREAMING_URI_RELATIVITY_CONFIG_BEAN_NAME = "StreamingUriRelativityConfigBean";

	private static final String SECURITY_CONFIG_BEAN_NAME = "SecurityConfigBean";

	private static final String STREAMING_SERVICE_LAYOUT_BEAN_NAME = "StreamingServiceLayoutBean";

	private static final String FACTORY_VERSION_BEAN_NAME = "FactoryVersionBean";

	private static final String DB_VERSION_BEAN_NAME = "DbVersionBean";

	private static final String ALARM_LEVEL_CONFIG_BEAN_NAME = "AlarmLevelConfigBean";

	private static final String PROFILE_BEAN_NAME = "ProfileBean";

	private static final String STREAM_PROFILE_MAPPING_BEAN_NAME = "StreamProfileMappingBean";

	private static final String JOIN_LEAVE_CONFIG_BEAN_NAME = "JoinLeaveConfigBean";

	private static final String NMOS_INPUT_BEAN_NAME = "NmosInputBean";

	/**
	 * Each of these initializers calls the constructor, which registers the new constant. Creation
	 * order is the order iterator() yields, so iteration follows this sequence of fields and not
	 * the numeric values.
	 */
	public static final BeanClassEnum<ChannelBean> CHANNEL = new BeanClassEnum<ChannelBean>(CHANNEL_NAME, CHANNEL_VALUE, ChannelBean.class);

	public static final BeanClassEnum<LevelBean> LEVEL = new BeanClassEnum<LevelBean>(LEVEL_NAME, LEVEL_VALUE, LevelBean.class);

	public static final BeanClassEnum<AudioScaleBean> AUDIO_SCALE = new BeanClassEnum<AudioScaleBean>(AUDIO_SCALE_NAME, AUDIO_SCALE_VALUE, AudioScaleBean.class);

	public static final BeanClassEnum<ResolutionSettingsBean> RESOLUTION = new BeanClassEnum<ResolutionSettingsBean>(RESOLUTION_NAME, RESOLUTION_VALUE, ResolutionSettingsBean.class);

	public static final BeanClassEnum<AudioBoxBean> AUDIOBOX = new BeanClassEnum<AudioBoxBean>(AUDIOBOX_NAME, AUDIOBOX_VALUE, AudioBoxBean.class);

	public static final BeanClassEnum<RouterReferenceTableEntryBean> ROUTER_REFERENCE_TABLE_ENTRY = new BeanClassEnum<RouterReferenceTableEntryBean>(ROUTER_REFERENCE_TABLE_ENTRY_NAME,
	        ROUTER_REFERENCE_TABLE_ENTRY_VALUE, RouterReferenceTableEntryBean.class);

	public static final BeanClassEnum<DisplayModelBean> DISPLAY_MODEL = new BeanClassEnum<DisplayModelBean>(DISPLAY_MODEL_NAME, DISPLAY_MODEL_VALUE, DisplayModelBean.class);

	public static final BeanClassEnum<DeviceBean> DEVICE = new BeanClassEnum<DeviceBean>(DEVICE_NAME, DEVICE_VALUE, DeviceBean.class);

	public static final BeanClassEnum<MachineConfigBean> MACHINE_CONFIG = new BeanClassEnum<MachineConfigBean>(MACHINE_CONFIG_NAME, MACHINE_CONFIG_VALUE, MachineConfigBean.class);

	/**
	 * Name string EquipmentBean, value 120, class EquipmentLayoutBean;
	 * getEnum(EquipmentLayoutBean.class) and getEnum(120) both reach this constant.
	 */
	public static final BeanClassEnum<EquipmentLayoutBean> EQUIPMENT = new BeanClassEnum<EquipmentLayoutBean>(EQUIPMENT_NAME, EQUIPMENT_VALUE, EquipmentLayoutBean.class);

	public static final BeanClassEnum<DeviceNetworkBean> DEVICE_NETWORK = new BeanClassEnum<DeviceNetworkBean>(DEVICE_NETWORK_NAME, DEVICE_NETWORK_VALUE, DeviceNetworkBean.class);

	public static final BeanClassEnum<MultiHeadLayoutBean> LAYOUT = new BeanClassEnum<MultiHeadLayoutBean>(LAYOUT_NAME, LAYOUT_VALUE, MultiHeadLayoutBean.class);

	public static final BeanClassEnum<HeadLessLayoutBean> HEADLESS_LAYOUT = new BeanClassEnum<HeadLessLayoutBean>(HEADLESS_LAYOUT_NAME, HEADLESS_LAYOUT_VALUE, HeadLessLayoutBean.class);

	public static final BeanClassEnum<RouterConfigBean> ROUTER_CONFIG = new BeanClassEnum<RouterConfigBean>(ROUTER_CONFIG_NAME, ROUTER_CONFIG_VALUE, RouterConfigBean.class);

	/**
	 * Created right after ROUTER_CONFIG (140) and before WIDGETS (150) even though its value is
	 * 300, so an iteration reaches SYSTEM_GRAPH_CONFIG before WIDGETS.
	 */
	public static final BeanClassEnum<SystemGraphConfigBean> SYSTEM_GRAPH_CONFIG = new BeanClassEnum<SystemGraphConfigBean>(SYSTEM_GRAPH_CONFIG_NAME, SYSTEM_GRAPH_CONFIG_VALUE, SystemGraphConfigBean.class);

	public static final BeanClassEnum<WidgetBean> WIDGETS = new BeanClassEnum<WidgetBean>(WIDGETS_NAME, WIDGETS_VALUE, WidgetBean.class);

	public static final BeanClassEnum<ImageBean> IMAGES = new BeanClassEnum<ImageBean>(IMAGES_NAME, IMAGES_VALUE, ImageBean.class);

	public static final BeanClassEnum<UserContextBean> USER_CONTEXT = new BeanClassEnum<UserContextBean>(USER_CONTEXT_NAME, USER_CONTEXT_VALUE, UserContextBean.class);

	public static final BeanClassEnum<RouterUIDTableBean> ROUTER_UID_TABLE = new BeanClassEnum<RouterUIDTableBean>(ROUTER_UID_TABLE_NAME, ROUTER_UID_TABLE_VALUE, RouterUIDTableBean.class);

	public static final BeanClassEnum<ScriptBean> SCRIPT = new BeanClassEnum<ScriptBean>(SCRIPT_NAME, SCRIPT_VALUE, ScriptBean.class);

	public static final BeanClassEnum<RoomBean> ROOM = new BeanClassEnum<RoomBean>(ROOM_NAME, ROOM_VALUE, RoomBean.class);

	public static final BeanClassEnum<CalibrationBean> CALIBRATION = new BeanClassEnum<CalibrationBean>(CALIBRATION_NAME, CALIBRATION_VALUE, CalibrationBean.class);

	public static final BeanClassEnum<FullscreenZoneBean> FULLSCREEN_ZONE = new BeanClassEnum<FullscreenZoneBean>(FULLSCREEN_ZONE_NAME, FULLSCREEN_ZONE_VALUE, FullscreenZoneBean.class);

	public static final BeanClassEnum<InternalRouterConfigBean> INTERNAL_ROUTER_CONFIG = new BeanClassEnum<InternalRouterConfigBean>(INTERNAL_ROUTER_CONFIG_NAME,
	        INTERNAL_ROUTER_CONFIG_VALUE, InternalRouterConfigBean.class);

	public static final BeanClassEnum<FontBean> FONT = new BeanClassEnum<FontBean>(FONT_NAME, FONT_VALUE, FontBean.class);

	public static final BeanClassEnum<VirtualAlarmBean> VIRTUAL_ALARM = new BeanClassEnum<VirtualAlarmBean>(VIRTUAL_ALARM_NAME, VIRTUAL_ALARM_VALUE, VirtualAlarmBean.class);

	public static final BeanClassEnum<SnmpConfigurationBean> SNMP_CONFIGURATION = new BeanClassEnum<SnmpConfigurationBean>(SNMP_CONFIGURATION_NAME, SNMP_CONFIGURATION_VALUE,
	        SnmpConfigurationBean.class);

	public static final BeanClassEnum<SnmpTrapEnabledBean> SNMP_TRAPENABLED = new BeanClassEnum<SnmpTrapEnabledBean>(SNMP_TRAPENABLED_NAME, SNMP_TRAPENABLED_VALUE,
	        SnmpTrapEnabledBean.class);

	public static final BeanClassEnum<ActionBean> ACTION_BEAN = new BeanClassEnum<ActionBean>(ACTION_BEAN_NAME, ACTION_BEAN_VALUE, ActionBean.class);

	public static final BeanClassEnum<TimerBean> TIMER_BEAN = new BeanClassEnum<TimerBean>(TIMER_BEAN_NAME, TIMER_BEAN_VALUE, TimerBean.class);

	public static final BeanClassEnum<HeadThumbnailBean> HEADTHUMBNAIL_BEAN = new BeanClassEnum<HeadThumbnailBean>(HEADTHUMBNAIL_BEAN_NAME, HEADTHUMBNAIL_BEAN_VALUE,
	        HeadThumbnailBean.class);

	public static final BeanClassEnum<FederationBean> FEDERATION_BEAN = new BeanClassEnum<FederationBean>(FEDERATION_BEAN_NAME, FEDERATION_BEAN_VALUE, FederationBean.class);

	public static final BeanClassEnum<AudioMonitoringColorBean> AUDIO_MONITORING_COLOR_BEAN = new BeanClassEnum<AudioMonitoringColorBean>(AUDIO_MONITORING_COLOR_BEAN_NAME,
	        AUDIO_MONITORING_COLOR_BEAN_VALUE, AudioMonitoringColorBean.class);

	public static final BeanClassEnum<MonitorWallRouterStatusTableBean> MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN = new BeanClassEnum<MonitorWallRouterStatusTableBean>(MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN_NAME,
	        MONITOR_WALL_ROUTER_STATUS_TABLE_BEAN_VALUE, MonitorWallRouterStatusTableBean.class);

	public static final BeanClassEnum<GsmConfigurationBean> GSMCONFIGURATION_BEAN = new BeanClassEnum<GsmConfigurationBean>(GSMCONFIGURATION_BEAN_NAME, GSMCONFIGURATION_BEAN_VALUE,
	        GsmConfigurationBean.class);

	public static final BeanClassEnum<IcontrolXmlResourceBean> ICONTROL_XML_RESOURCE_BEAN = new BeanClassEnum<IcontrolXmlResourceBean>(ICONTROL_XML_RESOURCE_BEAN_NAME,
	        ICONTROL_XML_RESOURCE_BEAN_VALUE, IcontrolXmlResourceBean.class);

	public static final BeanClassEnum<InputManagerBean> INPUT_MANAGER_BEAN = new BeanClassEnum<InputManagerBean>(INPUT_MANAGER_BEAN_NAME, INPUT_MANAGER_BEAN_VALUE, InputManagerBean.class);

	public static final BeanClassEnum<KXRouterStatusTableBean> KX_ROUTER_STATUS_TABLE_BEAN = new BeanClassEnum<KXRouterStatusTableBean>(KX_ROUTER_STATUS_TABLE_BEAN_NAME,
	        KX_ROUTER_STATUS_TABLE_BEAN_VALUE, KXRouterStatusTableBean.class);

	public static final BeanClassEnum<NetworkStreamConfigBean> NETWORK_STREAM_CONFIG_BEAN = new BeanClassEnum<NetworkStreamConfigBean>(NETWORK_STREAM_CONFIG_BEAN_NAME,
	        NETWORK_STREAM_CONFIG_BEAN_VALUE, NetworkStreamConfigBean.class);

	public static final BeanClassEnum<ASIConfigBean> ASI_CONFIG_BEAN = new BeanClassEnum<ASIConfigBean>(ASI_CONFIG_BEAN_NAME, ASI_CONFIG_BEAN_VALUE, ASIConfigBean.class);

	public static final BeanClassEnum<UnicastConfigBean> UNICAST_CONFIG_BEAN = new BeanClassEnum<UnicastConfigBean>(UNICAST_CONFIG_BEAN_NAME, UNICAST_CONFIG_BEAN_VALUE, UnicastConfigBean.class);

	public static final BeanClassEnum<MulticastConfigBean> MULTICAST_CONFIG_BEAN = new BeanClassEnum<MulticastConfigBean>(MULTICAST_CONFIG_BEAN_NAME, MULTICAST_CONFIG_BEAN_VALUE, MulticastConfigBean.class);

	public static final BeanClassEnum<IControlServiceBean> ICONTROL_SERVICE_CONFIG_BEAN = new BeanClassEnum<IControlServiceBean>(ICONTROL_SERVICE_CONFIG_BEAN_NAME, ICONTROL_SERVICE_CONFIG_BEAN_VALUE, IControlServiceBean.class);

	/**
	 * The diamond form infers HttpConfigBean from the field type, so the constructor call is the
	 * same as with the explicit type argument used by the fields above.
	 */
	public static final BeanClassEnum<HttpConfigBean> HTTP_CONFIG_BEAN = new BeanClassEnum<>(HTTP_CONFIG_BEAN_NAME, HTTP_CONFIG_BEAN_VALUE, HttpConfigBean.class);

	public static final BeanClassEnum<RtspConfigBean> RTSP_CONFIG_BEAN = new BeanClassEnum<>(RTSP_CONFIG_BEAN_NAME, RTSP_CONFIG_BEAN_VALUE, RtspConfigBean.class);

	public static final BeanClassEnum<NmosReceiverConfigBean> NMOS_RECEPTION_CONFIG_BEAN = new BeanClassEnum<>(NMOS_RECEPTION_BEAN_NAME, NMOS_RECEPTION_BEAN_VALUE, NmosReceiverConfigBean.class);

	public static final BeanClassEnum<NmosConfigBean> NMOS_CONFIG_BEAN = new BeanClassEnum<>(NMOS_CONFIG_BEAN_NAME, NMOS_CONFIG_BEAN_VALUE, NmosConfigBean.class);

	public static final BeanClassEnum<StreamSourceBean> STREAM_SOURCE_BEAN = new BeanClassEnum<>(STREAM_SOURCE_BEAN_NAME, STREAM_SOURCE_BEAN_VALUE, StreamSourceBean.class);

	public static final BeanClassEnum<NmosStreamSourceBean> NMOS_STREAM_SOURCE_BEAN = new BeanClassEnum<>(NMOS_STREAM_SOURCE_BEAN_NAME, NMOS_STREAM_SOURCE_BEAN_VALUE, NmosStreamSourceBean.class);

	public static final BeanClassEnum<ProgramBean> PROGRAM_BEAN = new BeanClassEnum<ProgramBean>(PROGRAM_BEAN_NAME, PROGRAM_BEAN_VALUE, ProgramBean.class);

	public static final BeanClassEnum<ElementaryStreamBean> ELEMENTARY_STREAM_BEAN = new BeanClassEnum<ElementaryStreamBean>(ELEMENTARY_STREAM_BEAN_NAME, ELEMENTARY_STREAM_BEAN_VALUE,
	        ElementaryStreamBean.class);

	public static final BeanClassEnum<StreamingManagerConfigBean> STREAMING_MANAGER_CONFIG_BEAN = new BeanClassEnum<StreamingManagerConfigBean>(STREAMING_MANAGER_CONFIG_BEAN_NAME, STREAMING_MANAGER_CONFIG_BEAN_VALUE,
	        StreamingManagerConfigBean.class);

	public static final BeanClassEnum<ChannelCreationActivationBean> CHANNEL_CREATION_ACTIVATION_BEAN = new BeanClassEnum<ChannelCreationActivationBean>(CHANNEL_CREATION_ACTIVATION_BEAN_NAME,
	        CHANNEL_CREATION_ACTIVATION_BEAN_VALUE, ChannelCreationActivationBean.class);

	public static final BeanClassEnum<StbBean> STB_BEAN = new BeanClassEnum<StbBean>(STB_BEAN_NAME, STB_BEAN_VALUE, StbBean.class);

	public static final BeanClassEnum<StreamingUriRelativityConfigBean> STREAMING_URI_RELATIVITY_CONFIG_BEAN = new BeanClassEnum<StreamingUriRelativityConfigBean>(
	        STREAMING_URI_RELATIVITY_CONFIG_BEAN_NAME, STREAMING_URI_RELATIVITY_CONFIG_BEAN_VALUE, StreamingUriRelativityConfigBean.class);

	public static final BeanClassEnum<SecurityConfigBean> SECURITY_CONFIG_BEAN = new BeanClassEnum<SecurityConfigBean>(SECURITY_CONFIG_BEAN_NAME, SECURITY_CONFIG_BEAN_VALUE, SecurityConfigBean.class);

	public static final BeanClassEnum<StreamingServiceLayoutBean> STREAMING_SERVICE_LAYOUT_BEAN = new BeanClassEnum<StreamingServiceLayoutBean>(STREAMING_SERVICE_LAYOUT_BEAN_NAME, STREAMING_SERVICE_LAYOUT_BEAN_VALUE,
	        StreamingServiceLayoutBean.class);

	/**
	 * The field is FACTORY_VERSION while its lookup name stays FactoryVersionBean, so name-based
	 * lookups must use the string and not the field name.
	 */
	public static final BeanClassEnum<FactoryVersionBean> FACTORY_VERSION = new BeanClassEnum<>(FACTORY_VERSION_BEAN_NAME, FACTORY_VERSION_BEAN_VALUE, FactoryVersionBean.class);

	/**
	 * Registered before ALARM_LEVEL_CONFIG, PROFILE and the constants that follow, although 530 is
	 * the largest value in the class. Code that walks iterator() expecting ascending values would
	 * see 530 followed by 480.
	 */
	public static final BeanClassEnum<DbVersionBean> DB_VERSION = new BeanClassEnum<>(DB_VERSION_BEAN_NAME, DB_VERSION_BEAN_VALUE, DbVersionBean.class);

	public static final BeanClassEnum<AlarmLevelConfigBean> ALARM_LEVEL_CONFIG = new BeanClassEnum<AlarmLevelConfigBean>(ALARM_LEVEL_CONFIG_BEAN_NAME, ALARM_LEVEL_CONFIG_BEAN_VALUE,
	        AlarmLevelConfigBean.class);

	public static final BeanClassEnum<ProfileBean> PROFILE = new BeanClassEnum<>(PROFILE_BEAN_NAME, PROFILE_BEAN_VALUE, ProfileBean.class);

	public static final BeanClassEnum<StreamProfileMappingBean> STREAM_PROFILE_MAPPING = new BeanClassEnum<>(STREAM_PROFILE_MAPPING_BEAN_NAME, STREAM_PROFILE_MAPPING_BEAN_VALUE,
	        StreamProfileMappingBean.class);

	public static final BeanClassEnum<JoinLeaveConfigBean> JOIN_LEAVE_CONFIG_BEAN = new BeanClassEnum<>(JOIN_LEAVE_CONFIG_BEAN_NAME, JOIN_LEAVE_CONFIG_BEAN_VALUE, JoinLeaveConfigBean.class);

	public static final BeanClassEnum<NmosInputBean> NMOS_INPUT_BEAN = new BeanClassEnum<>(NMOS_INPUT_BEAN_NAME, NMOS_INPUT_BEAN_VALUE, NmosInputBean.class);

	/**
	 * The exact Class this constant stands for. getEnum(Class) compares it with equals, and both
	 * isAssignableFrom methods test against it. It is set once in the constructor and never
	 * changed.
	 */
	private final Class<T> beanClass;

	/**
	 * Public, so code outside this class can add constants. Any such instance joins the same
	 * registry, and iterator() and the static lookups then return it alongside the built-in ones.
	 */
	public BeanClassEnum(String aName, int aValue, Class<T> aBeanClass)
	{
		// Java requires this call first. The ValuedEnum constructor records aName and aValue and
		// adds this instance to the registry before beanClass below is assigned.
		super(aName, aValue);

		// Runs only when assertions are enabled (-ea). The generic bound already limits typed
		// calls to Bean subtypes, so this mainly catches raw-typed calls. A null aBeanClass makes
		// isAssignableFrom throw NullPointerException here when assertions are on.
		assert Bean.class.isAssignableFrom(aBeanClass) : "BeanClassEnum.<cinit> - The bean class '" + aBeanClass.getName() + "' argument must be an instanceof " + Bean.class.getName();

		beanClass = aBeanClass;
	}

	/**
	 * Returns the constant registered under aName, such as CHANNEL for "ChannelBean", or null when
	 * no constant has that name. Calling it triggers class initialization first, so all the
	 * constants above are registered before the lookup runs. The raw return type leaves casting to
	 * a typed BeanClassEnum to the caller.
	 */
	public static BeanClassEnum getEnum(String aName)
	{
		return (BeanClassEnum) getEnum(BeanClassEnum.class, aName);
	}

	/**
	 * Returns the first registered constant whose int value equals aValue: 100 gives DEVICE and
	 * 101 gives null. ValuedEnum scans the registry in creation order to find it.
	 */
	public static BeanClassEnum getEnum(int aValue)
	{
		return (BeanClassEnum) getEnum(BeanClassEnum.class, aValue);
	}

	/**
	 * Reverse lookup from a bean Class. It scans every registered constant in creation order and
	 * returns the first whose beanClass equals aValue exactly. A subclass that is not itself
	 * registered, or null, therefore yields null rather than the constant of its supertype.
	 */
	public static BeanClassEnum getEnum(Class aValue)
	{
		// Stays null when the loop finds no match, and that null is what the caller receives for
		// an unregistered class.
		BeanClassEnum result = null;

		// Uses the same registry iterator as iterator(), so constants added through the public
		// constructor are searched too.
		Iterator iter = iterator();
		while (iter.hasNext())
		{
			BeanClassEnum element = (BeanClassEnum) iter.next();

			// Class equality is identity, so a class with the same name but loaded by a different
			// class loader does not match.
			if (element.beanClass.equals(aValue))
			{
				result = element;
				// Stops at the first match. If two constants ever shared a bean class, the one
				// created earlier would always win.
				break;
			}
		}

		return result;
	}

	/**
	 * Yields every registered BeanClassEnum in creation order as a raw Iterator of Object
	 * elements, which callers cast, as getEnum(Class) does.
	 */
	public static Iterator iterator()
	{
		return iterator(BeanClassEnum.class);
	}

	/**
	 * Returns the class stored at construction; for CHANNEL this is ChannelBean.class.
	 */
	public Class<T> getBeanClass()
	{
		return beanClass;
	}

	/**
	 * True when the argument's bean class is this constant's bean class or one of its subtypes, so
	 * LAYOUT.isAssignableFrom(LAYOUT) is true. A null argument throws NullPointerException from
	 * aValue.getBeanClass().
	 */
	public boolean isAssignableFrom(BeanClassEnum aValue)
	{
		return beanClass.isAssignableFrom(aValue.getBeanClass());
	}

	/**
	 * Makes the same subtype test against a raw Class. When assertions are on, it first checks
	 * that aValue is itself the bean class of some registered constant.
	 */
	public boolean isAssignableFrom(Class aValue)
	{
		// getEnum(Class) matches exactly, so with -ea an unregistered subclass fails here even
		// when the test below would succeed. For a null aValue the assertion fails, and building
		// its message calls aValue.getName(), which throws NullPointerException.
		assert getEnum(aValue) != null : "isAssignableFrom(Class) - Unsupported bean class element: " + aValue.getName();

		// Without assertions no registry check happens, and the result is simply
		// Class.isAssignableFrom; a null aValue then throws NullPointerException here instead.
		return beanClass.isAssignableFrom(aValue);
	}
}
