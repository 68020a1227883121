/*
 * Manages the frame's system settings as an MBean: it reads a properties bundle into a working
 * KxSystemProperties and an applied copy, lets callers edit the working copy, and on apply turns
 * it back into properties text. That text is written locally through the wall control service and
 * pushed to other cards over JMX. loadConfig and buildConfigString are the read and write halves
 * of the same key format, and a map caches controller addresses and slot numbers between them.
 * apply runs under the update lock and compares the working copy with the applied copy to find
 * added, removed or moved cards and to decide on reboots. The class also handles frame reboot and
 * shutdown, date, locale and time zone, database snapshots and the frame rate command.
 */
package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.data.BackupScheduleConfigBean;
import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.InetInterfaceConfigBean;
import com.briberia.adapter.vroom.data.NTPConfigBean;
import com.briberia.adapter.vroom.data.NetworkConfigBean;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlServiceMBean;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.RainbowSlotInterfaceLookup;
import com.briberia.adapter.vroom.util.LocaleUtil;
import com.briberia.adapter.vroom.util.snapshot.SnapshotXMLBinding;
import com.briberia.adapter.vroom.util.snapshot.SystemSnapshotConfig;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.commons.util.VersionInfo;
import com.briberia.executive.Executive;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;
import com.briberia.monako.command.dictionary.ForceCardReboot;
import com.briberia.monako.command.dictionary.SetSystemFrameRate;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;
import com.briberia.monako.data.spi.WriterFactorySelector;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;
import com.briberia.monako.resources.InetConfigProperties;
import com.briberia.monako.update.manager.UpdateLockManager;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.remote.JMXServiceURL;

import javolution.xml.XMLObjectReader;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XAdmin implements XAdminMBean {

	private static Log log = LogFactory.getLog(XAdmin.class);
	/**
	 * Milliseconds the constructor's background thread waits before asking the wall controller to
	 * save the configuration to hardware.
	 */
	private static final int INITIAL_SAVE_CONFIG_DELAY = 5000;

	/**
	 * Name of the system property that picks the resource bundle holding default values; without
	 * it the resource defaultkxsystem.properties is read from the class path.
	 */
	private static final String KXSYSTEM_DEFAULT_PROPERTIES_BUNDLE = "com.briberia.executive.KXSYSTEM_DEFAULT_PROPERTIES_BUNDLE";
	/**
	 * System property naming the main bundle read by loadConfig; the fallback name is kxsystem,
	 * read as kxsystem.properties from the class path.
	 */
	public static final String KXSYSTEM_PROPERTIES_BUNDLE = "com.briberia.executive.KXSYSTEM_PROPERTIES_BUNDLE";
	/**
	 * System property giving the file path used for the development-only .local copy that apply
	 * writes.
	 */
	public static final String KXSYSTEM_PROPERTIES_FILE = "com.briberia.executive.KXSYSTEM_PROPERTIES_FILE";

	/**
	 * Key under which the 50 Hz flag is both read by loadConfig and written by buildConfigString.
	 */
	public static final String SYSTEM_FRAME_RATE_IS_50Hz = "com.briberia.executive.systemFrameRateIs50Hz";

	/**
	 * System property naming the class-path XML resource parsed by getSystemSnapshotConfig.
	 */
	private static final String SYSTEM_SNAPSHOT_CONFIG_FILE = "com.briberia.adapter.vroom.server.mbeans.xadmin.SystemSnapshotConfig";

	/**
	 * Fallback addresses used when the properties carry no value; DEFAULT_SYSTEM_ADDRESS is also
	 * the last resort for the machine address when the local host lookup fails.
	 */
	private static final String DEFAULT_SYSTEM_ADDRESS = "10.0.3.190";
	private static final String DEFAULT_NET_MASK = "255.255.0.0";
	private static final String DEFAULT_GATEWAY = "10.0.0.1";

	/**
	 * Index in the array passed to setMachineConfig that holds the only accepted machine
	 * configuration; the entry at FRAMEB_CONFIG_INDEX must be empty.
	 */
	private static final int FRAMEA_CONFIG_INDEX = 0;

	private static final int FRAMEB_CONFIG_INDEX = 1;

	/**
	 * isSlotInFrameA treats every slot number up to and including this value as belonging to frame
	 * A.
	 */
	private static final int LAST_SLOT_IN_FRAMEA = 16;

	/**
	 * Sentinel slot number meaning the local card when passed to getSlotAddress, and meaning an
	 * unknown or unset slot when returned by the slot id getters.
	 */
	private static final int LOCAL_SLOT = -1;

	/**
	 * Shared handle to the local wall control service; local hardware, time, config file and
	 * reboot requests go through it.
	 */
	private static final WallControlServiceMBean wallController = WallControlService
			.getInstance();

	/**
	 * Executable name started through ProcessUtil, together with the new card's address, when
	 * apply adds a card.
	 */
	private static final String REPLICATE_DB_COMMAND = "replicateDb";

	/**
	 * Formats dates for setTime as month, day, hour, minute and four-digit year, then seconds
	 * after a dot; the same instance serves local and remote updates.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MMddHHmmyyyy.ss");

	/**
	 * Resolved once at construction; apply appends .local to it for the debug copy on development
	 * systems.
	 */
	private final String kxSystemPropertyLocation;

	/**
	 * Current merged properties, replaced on every loadConfig call; its defaults chain to the
	 * defaults field, so getProperty falls through to them.
	 */
	private Properties config;

	/**
	 * Default values loaded before the first loadConfig so that the main bundle can chain onto
	 * them.
	 */
	private final Properties defaults;

	/**
	 * Working copy that the setters change and that apply pushes out; its changed flags tell apply
	 * what was edited.
	 */
	protected final KxSystemProperties kxSystemProperties = new KxSystemProperties();

	/**
	 * Settings as last loaded from the bundle; apply compares them with the working copy to find
	 * each card's previous address, then reloads them at the end.
	 */
	protected final KxSystemProperties appliedKxSystemProperties = new KxSystemProperties();

	/**
	 * Last written controller address and slot number values, keyed by their property keys;
	 * buildConfigString writes from this map unless the bean marks its data as changed.
	 */
	private final Map<String, String> latestDensiteProperties = new HashMap<String, String>();

	/**
	 * Guard and holder for the lazily created singleton; both are read and written only inside the
	 * synchronized getInstance.
	 */
	private static boolean initialized = false;
	private static XAdmin fINSTANCE;

	/**
	 * List of locked snapshot files in Temp directory. Used in cleanup
	 * strategy.
	 */
	private final List<File> lockedSnapshotDBFiles = Collections
			.synchronizedList(new ArrayList<File>());
	/**
	 * Model chosen at construction from the native frame model id; only isTimeConfigurable reads
	 * it, while other methods ask FrameModelFactory for the current model on each call.
	 */
	private final FrameModel frameModel;

	/**
	 * Order matters: the defaults must be loaded before loadConfig, because loadConfig chains the
	 * main bundle onto them. Both the working copy and the applied copy are then filled from the
	 * same bundle. A NumberFormatException from parsing the role or the backup count is an
	 * IllegalArgumentException, so it is logged as fatal here and the instance is still built.
	 */
	protected XAdmin() {
		kxSystemPropertyLocation = System.getProperty(KXSYSTEM_PROPERTIES_FILE,
				"./conf/kxsystem.properties");
		frameModel = FrameModelFactory.getModel(NativeInfo.getFrameModelId());

		if (!NativeInfo.isDevelopmentSystem()) {
			// Off development systems, a one-shot thread waits INITIAL_SAVE_CONFIG_DELAY and then
			// saves the current config to hardware; failures are only logged, and the constructor
			// does not wait for the thread.
			Thread saveConfigThread = new Thread("saveConfigToHW") {
				public void run() {
					try {
						sleep(INITIAL_SAVE_CONFIG_DELAY);
						saveConfigToHW();
					} catch (VroomException e) {
						log.error("Cannot save ip config to HW", e);
					} catch (IOException e) {
						log.error("Cannot save config to HW", e);
					} catch (InterruptedException e) {
						log.error("Cannot save config to HW", e);
					}
				}
			};
			saveConfigThread.start();
		}

		defaults = loadProperties(System.getProperty(
				KXSYSTEM_DEFAULT_PROPERTIES_BUNDLE, "defaultkxsystem"), null);

		try {
			loadConfig();
			loadConfig(appliedKxSystemProperties);
		} catch (IllegalArgumentException e) {
			log.fatal("Cannot load configuration file", e);
		}

	}

	/**
	 * Builds a Properties object whose lookups fall back to defaultProperties, then fills it from
	 * the class-path resource named propertyFileName plus .properties. An IOException while
	 * reading is logged and the partly or wholly empty result is still returned, so callers then
	 * see only the fallback values.
	 */
	private static Properties loadProperties(String propertyFileName,
			Properties defaultProperties) {
		Properties properties = new Properties(defaultProperties);
		try {
			InputStream in = XAdmin.class.getClassLoader().getResourceAsStream(
					propertyFileName + ".properties");
			try {
				properties.load(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}
		} catch (IOException e) {
			log.warn(
					"loadProperties - Failed to load the property file "
							+ propertyFileName
							+ ". Will return empty properties.", e);
		}
		return properties;

	}

	/**
	 * The constructor's delayed thread calls this once; other callers may call it again at any
	 * time.
	 */
	public void saveConfigToHW() throws VroomException, IOException {
		wallController.saveConfigToHW();
	}

	/**
	 * @return XAdmin MBean
	 */
	public static synchronized XAdmin getInstance() {
		// Creates the single instance on the first call; later calls return the same object, and
		// synchronization keeps two first callers from each building one.
		if (!initialized) {
			initialized = true;
			fINSTANCE = new XAdmin();
		}
		return fINSTANCE;
	}

	public NetworkConfigBean[] getMachineConfig() {
		// Wraps the working machine config in a one-element array, the same array form that
		// setMachineConfig accepts.
		NetworkConfigBean[] configs = new NetworkConfigBean[1];
		configs[0] = kxSystemProperties.getMachineConfig();

		return configs;
	}

	public NetworkConfigBean[] getMachineConfig(boolean updateConfigFields) {

		// When asked, refreshes link mode data from the hardware before returning.
		if (updateConfigFields) {
			updateMachineConfigFields();
		}
		return getMachineConfig();
	}

	/**
	 * Refreshes link mode details for the system interface and, on Rainbow systems, for each
	 * interface config whose name parses to a slot. The controller's adapter cache is cleared
	 * first so the values come from the hardware.
	 */
	private void updateMachineConfigFields() {
		// Ensure the cache for the adapter settings is clean.
		wallController.clearAdapterSettingsCache();
		this.updateInetInterfaceConfigBeanLinkModeSettings(NativeInfo
				.getSystemEthInterfaceName(), kxSystemProperties
				.getMachineConfig().getSystemAddress());

		if (NativeInfo.isRainbow()) {
			for (InetInterfaceConfigBean kxoIP : kxSystemProperties
					.getMachineConfig().getInetInterfaceConfigs()) {
				String name = kxoIP.getName();

				RainbowSlotInterfaceLookup interfaceLookup = RainbowSlotInterfaceLookup
						.parseSlotNumber(name);
				// Names that do not parse as a slot give null and are skipped.
				if (interfaceLookup != null) {
					String interfaceName = interfaceLookup.getInterfaceName();

					this.updateInetInterfaceConfigBeanLinkModeSettings(
							interfaceName, kxoIP);

				}

			}
		}
	}

	public void setMachineConfig(NetworkConfigBean[] machineConfigs)
			throws VroomException {
		// Only the first entry is used. It is stored before the second entry is checked, so a call
		// that throws because of a non-null second entry has still replaced the machine config.
		if (machineConfigs[FRAMEA_CONFIG_INDEX] != null) {
			if (kxSystemProperties.getMachineConfig() == null) {
				throw new VroomException("MachineConfig must not be null");
			}
			kxSystemProperties.setMachineConfig(
					machineConfigs[FRAMEA_CONFIG_INDEX]);
		}

		if (machineConfigs.length > 1
				&& machineConfigs[FRAMEB_CONFIG_INDEX] != null) {
			throw new VroomException("MachineConfig count > 1 is invalid");
		}
	}

	public NTPConfigBean getNTPConfig() {
		return kxSystemProperties.getNtpConfig();
	}

	public void setNTPConfig(NTPConfigBean ntpConfig) throws VroomException {
		// Null is rejected so that later reads of the NTP config by apply and setCurrentDate
		// always find an object.
		if (ntpConfig == null) {
			throw new VroomException("NTPConfig must not be null");
		}
		kxSystemProperties.setNtpConfig(ntpConfig);
	}

	public BackupScheduleConfigBean getBackupScheduleConfig() {
		return kxSystemProperties.getBackupScheduleConfig();
	}

	public void setBackupScheduleConfig(
			BackupScheduleConfigBean backupScheduleConfig)
			throws VroomException {
		if (backupScheduleConfig == null) {
			throw new VroomException("BackupScheduleConfig must not be null");
		}
		kxSystemProperties.setBackupScheduleConfig(backupScheduleConfig);
	}

	public String getAdminPassword() {
		return kxSystemProperties.getAdminPassword();
	}

	public void setAdminPassword(String password) {
		kxSystemProperties.setAdminPassword(password);
	}

	public Calendar getCurrentDate() {
		// With no pending date this returns the system clock. Otherwise the pending date is
		// advanced by the time elapsed since it was set: a date set to 10:00 with lastTimeSet five
		// minutes ago returns 10:05. Working on a clone leaves the stored pending date unchanged.
		if (kxSystemProperties.getNewDate() == null) {
			return Calendar.getInstance();
		} else {
			Calendar updatedDate = ((Calendar) kxSystemProperties.getNewDate()
					.clone());
			Calendar now = Calendar.getInstance();
			long timeSinceSet = now.getTimeInMillis()
					- kxSystemProperties.getLastTimeSet();

			updatedDate.setTimeInMillis(updatedDate.getTimeInMillis() + timeSinceSet);
			return updatedDate;
		}
	}

	public void setCurrentDate(Calendar date) throws VroomException {
		if (date == null) {
			throw new VroomException("Cannot set null date");
		}
		// The date is stored with the moment it was set so that later reads and apply can add the
		// elapsed time. A manual date switches NTP synchronization off in the working copy, so
		// apply takes its manual-time branch.
		kxSystemProperties.setNewDate(date);
		kxSystemProperties.setLastTimeSet(Calendar.getInstance()
				.getTimeInMillis());

		if (kxSystemProperties.getNtpConfig().isSynchronizationEnabled()) {
			kxSystemProperties.getNtpConfig()
					.setSynchronizationEnabled(false);
		}
	}

	public String getCurrentLocale() {
		// Without a pending locale, the JVM default locale is described in English; a pending
		// locale is described in the default display language instead.
		if (kxSystemProperties.getNewLocale() == null) {
			return Locale.getDefault().getDisplayName(Locale.ENGLISH);
		} else {
			return kxSystemProperties.getNewLocale().getDisplayName();
		}
	}

	public void setCurrentLocale(String localeDisplayName)
			throws VroomException {
		// The result stays pending until apply clears it, and it makes hasPendingDateChange return
		// true.
		kxSystemProperties.setNewLocale(LocaleUtil
				.getLocaleFromFriendlyName(localeDisplayName));
	}

	public boolean hasPendingDateChange() {
		// A pending locale also counts, since apply reboots for either kind of change.
		return ((kxSystemProperties.getNewDate() != null) || (kxSystemProperties
				.getNewLocale() != null));
	}

	private void loadConfig() {
		loadConfig(kxSystemProperties);
	}

	/**
	 * Fills the given properties, or a new object when null is passed, from the bundle and returns
	 * them. It also replaces the config field and updates the controller address cache, so even a
	 * read through getCurrentConfiguration changes shared state. The changed flags are reset at
	 * the end so that loaded values do not look like user edits to apply.
	 */
	private KxSystemProperties loadConfig(KxSystemProperties kxSystemProperties) {

		if (kxSystemProperties == null) {
			kxSystemProperties = new KxSystemProperties();
		}

		// The bundle is read again on every call, chained onto the defaults loaded by the
		// constructor.
		config = loadProperties(System.getProperty(KXSYSTEM_PROPERTIES_BUNDLE,
				"kxsystem"), defaults);

		kxSystemProperties.setAdminPassword(getProperty(
				"com.briberia.xadmin.password",
				"d41d8cd98f00b204e9800998ecf8427e"));

		String machineAddress = config
				.getProperty("IPAddress.machine.vroom");
		// Check if the machineAddress is an empty string so that we can handle
		// the case where -D param is defined but doesn't have any value
		if (StringUtils.isBlank(machineAddress)) {
			// A blank value falls back to the local host address. If the host cannot be resolved,
			// the defaults bundle is tried, and if that is blank too, DEFAULT_SYSTEM_ADDRESS is
			// used.
			try {
				machineAddress = InetAddress.getLocalHost()
						.getHostAddress();
				log.warn("IPAddress.machine.vroom"
						+ " is undefined in the kxsystem.properties file; Using local IP address "
						+ machineAddress + " for testing");
			} catch (UnknownHostException e) {
				machineAddress = defaults
						.getProperty("IPAddress.machine.vroom");
				if (StringUtils.isBlank(machineAddress)) {
					machineAddress = DEFAULT_SYSTEM_ADDRESS;
					log.fatal("invalid system configuration file, undefined machineAddress");
				}
			}

		}
		// This local model comes from the factory at call time and shadows the frameModel field
		// for the rest of the method, including the interface name lookups below.
		FrameModel frameModel = FrameModelFactory.getModel();
		kxSystemProperties.getMachineConfig().setFrameModel(frameModel);
		InetInterfaceConfigBean systemAddress = kxSystemProperties
				.getMachineConfig().getSystemAddress();
		systemAddress.setIpAddress(new IPv4Address(machineAddress));
		systemAddress.setNetworkMask(new IPv4Address(getProperty(
				"IPAddress.netmask", DEFAULT_NET_MASK)));

		String gateway = getProperty("IPAddress.gateway",
				DEFAULT_GATEWAY);
		// A blank gateway, including one left blank in the bundle to override the default, is
		// stored as null, and buildConfigString writes it back as an empty value.
		IPv4Address gatewayAddr = StringUtils.isBlank(gateway) ? null
				: new IPv4Address(gateway);
		systemAddress.setGatewayAddress(gatewayAddr);

		// Update the System Eth configuration details, ie. link mode details
		this.updateInetInterfaceConfigBeanLinkModeSettings(NativeInfo
				.getSystemEthInterfaceName(), systemAddress);

		// Support the controller IP address of the system interface
		List<InetConfigProperties> persistentProperties = systemAddress
				.getPersistentNetworkProperties();
		if (persistentProperties
				.contains(InetConfigProperties.CONTROLLER_IP_ADDRESS)) {
			String controllerIpkey = "controllerIP";
			String densiteControllerAddress = this.getProperty(controllerIpkey,
					"0.0.0.0");

			if (densiteControllerAddress != null) {
				systemAddress.setDensiteControllerAddress(
						new IPv4Address(densiteControllerAddress));
				this.latestDensiteProperties.put(controllerIpkey,
						densiteControllerAddress);
			}

		}

		// STB data addresses are loaded on every model, but buildConfigString writes them back
		// only for STBP models.
		kxSystemProperties.getMachineConfig().getStbDataAddress()
				.setIpAddress(
						new IPv4Address(getProperty(
								"IPAddress.stbp.data.ip",
								DEFAULT_SYSTEM_ADDRESS)));
		kxSystemProperties.getMachineConfig().getStbDataAddress()
				.setNetworkMask(
						new IPv4Address(getProperty(
								"IPAddress.stbp.data.netmask",
								DEFAULT_NET_MASK)));

		gateway = getProperty("IPAddress.stbp.data.gateway",
				DEFAULT_GATEWAY);
		gatewayAddr = StringUtils.isBlank(gateway) ? null
				: new IPv4Address(gateway);
		kxSystemProperties.getMachineConfig().getStbDataAddress()
				.setGatewayAddress(gatewayAddr);

		String stbUse100MbHalfDuplex = getProperty(
				"com.briberia.executive.stbp.data.use100MbHalfDuplex",
				"false");
		kxSystemProperties.getMachineConfig().setStbUse100MbHalfDuplex(
				Boolean.parseBoolean(stbUse100MbHalfDuplex));
		kxSystemProperties.getMachineConfig()
				.setNameResolution(Boolean.parseBoolean(getProperty(
						"com.briberia.executive.useNameResolution",
						"false")));

		// Each interface config is keyed by its name in the slot properties; a config named 3
		// reads IPAddress.slot.3, Netmask.slot.3 and so on.
		for (InetInterfaceConfigBean kxoIP : kxSystemProperties
				.getMachineConfig().getInetInterfaceConfigs()) {
			String name = kxoIP.getName();

			persistentProperties = kxoIP.getPersistentNetworkProperties();

			List<InetConfigProperties> configurableProperties = kxoIP
					.getConfigurableNetworkProperties();
			String defaultIP = "0.0.0.0";
			if (configurableProperties
					.contains(InetConfigProperties.IP_ADDRESS)) {
				defaultIP = "10.0.0.0";
			}

			String ip = getProperty(
					"IPAddress.slot." + name, defaultIP);
			kxoIP.setIpAddress(new IPv4Address(ip));

			if (persistentProperties
					.contains(InetConfigProperties.NETWORK_MASK)) {
				String netmask = getProperty("Netmask.slot."
						+ name, "255.255.255.0");
				kxoIP.setNetworkMask(new IPv4Address(netmask));
			}

			if (persistentProperties
					.contains(InetConfigProperties.DEFAULT_GATEWAY)) {
				String cardGateway = getProperty(
						"Gateway.slot." + name,
						"0.0.0.0");
				kxoIP.setGatewayAddress(new IPv4Address(cardGateway));
			}

			// Slots with no network interface name get no active state or link mode from the
			// controller; their other settings are still loaded.
			String interfaceName = frameModel.getNetworkInterfaceName(kxoIP
					.getSlotNumber());
			if (persistentProperties
					.contains(InetConfigProperties.TOGGLE_ON_OFF)
					&& interfaceName != null) {
				kxoIP.setActive(wallController
						.getInterfaceActive(interfaceName));
			}
			if (persistentProperties
					.contains(InetConfigProperties.LINK_MODE)
					&& interfaceName != null) {
				this.updateInetInterfaceConfigBeanLinkModeSettings(
						interfaceName, kxoIP);
			}

			// Support the controller IP address
			if (persistentProperties
					.contains(InetConfigProperties.CONTROLLER_IP_ADDRESS)) {
				String controllerIpkey = "controllerIP.slot."
						+ name;
				String densiteControllerAddress = this.getProperty(
						controllerIpkey, "0.0.0.0");

				if (densiteControllerAddress != null) {
					kxoIP.setDensiteControllerAddress(
							new IPv4Address(densiteControllerAddress));
					this.latestDensiteProperties.put(controllerIpkey,
							densiteControllerAddress);
				}

			}

			if (persistentProperties.contains(InetConfigProperties.DENSITE_SLOT_NUMBER)) {
				String densiteSlotKey = "densiteSlot.slot." + name;
				// There is no fallback here: the slot number and its cache entry are set only when
				// the bundle has a value.
				String densiteFrameSlotNumber = this.getProperty(densiteSlotKey,
						null);
				if (densiteFrameSlotNumber != null) {
					kxoIP.setDensiteFrameSlotNumber(densiteFrameSlotNumber);
					this.latestDensiteProperties.put(densiteSlotKey,
							densiteFrameSlotNumber);
				}
			}
		}

		// frameA is fixed to true, so a configured value of false is logged and replaced, and
		// setMasterFrame always receives true.
		boolean frameA = true;

		// The bundle wins over a JVM system property of the same name; if neither is set, the
		// system name is null.
		String systemName = getProperty(
				"com.briberia.executive.systemname", System.getProperty(
						"com.briberia.executive.systemname"));
		kxSystemProperties.getMachineConfig().setSystemName(systemName);

		String localFrameA = getProperty("com.briberia.executive.frameA",
				"true");
		boolean configuredFrameA = Boolean.parseBoolean(localFrameA);

		if (frameA != configuredFrameA) {
			log.warn("Xadmin: configured Frame A in config conflict with detected Frame A setting.");
			log.warn("Xadmin: ignoring configured Frame A, using Frame A = "
					+ frameA);
			configuredFrameA = frameA;
		}
		kxSystemProperties.getMachineConfig().setMasterFrame(configuredFrameA);

		kxSystemProperties.getMachineConfig().setSystemFrameRate50Hz(
				Boolean.valueOf(getProperty(SYSTEM_FRAME_RATE_IS_50Hz, "false")));

		// Holds the key being read so that the log message names the NTP property that failed.
		String property = "";

		try {

			// NTP

			property = "com.briberia.executive.ntp.synchronizationenabled";
			kxSystemProperties
					.getNtpConfig()
					.setSynchronizationEnabled(
							Boolean.valueOf(getProperty(property, "false")));

			property = "com.briberia.executive.ntp.ipaddress";
			kxSystemProperties.getNtpConfig().setNtpServerIP(
					new IPv4Address(getProperty(property, "0.0.0.0")));

			property = "com.briberia.executive.ntp.timezone";
			// TimeZone.getTimeZone returns GMT for an unknown ID rather than throwing, so a bad ID
			// does not reach the catch block.
			kxSystemProperties.getNtpConfig().setTimeZone(
					TimeZone.getTimeZone(getProperty(property,
							"America/New_York")));
		} catch (Exception e) {
			log.fatal("invalid or missing property [" + property
					+ "] in system config file");
		}

		// Crontab
		String nbBackupPerDayProp = getProperty(
				"Crontab.backup.nbBackupPerDay", "1");
		// A non-numeric count makes Integer.parseInt throw NumberFormatException; it is not caught
		// here and reaches the caller.
		kxSystemProperties.getBackupScheduleConfig().setNbBackupPerDay(
				Integer.parseInt(nbBackupPerDayProp));
		String backupActiveProp = getProperty("Crontab.backup.active", "yes");
		// Any value other than yes, ignoring case and surrounding spaces, disables backups.
		kxSystemProperties.getBackupScheduleConfig().setBackupEnabled(
				backupActiveProp.trim().equalsIgnoreCase("yes"));

		// A missing role gives -1, the same value LOCAL_SLOT uses.
		String roleString = getProperty("role", "-1");
		int role = Integer.parseInt(roleString);
		kxSystemProperties.setRole(role);

		kxSystemProperties.resetChanged();
		return kxSystemProperties;

	}

	/**
	 * Copies the controller's detected, configured and supported link modes for the named
	 * interface into the bean. Each value is overwritten only when the controller returns one, so
	 * a null keeps whatever the bean already held.
	 */
	private void updateInetInterfaceConfigBeanLinkModeSettings(
			String interfaceName, InetInterfaceConfigBean configBean) {

		// Retrieve the interface settings...
		InetInterfaceLinkMode systemDetectedLinkMode = wallController
				.getDetectedLinkMode(interfaceName);
		InetInterfaceLinkMode systemConfiguredLinkMode = wallController
				.getConfiguredLinkMode(interfaceName);
		List<InetInterfaceLinkMode> systemSupportedLinkModes = wallController
				.getSupportedLinkModes(interfaceName);

		// Update the configbean with the latest settings.
		if (systemDetectedLinkMode != null) {
			configBean.setDetectedLinkMode(systemDetectedLinkMode);
		}
		if (systemConfiguredLinkMode != null) {
			configBean.setConfiguredLinkMode(systemConfiguredLinkMode);
		}
		if (systemSupportedLinkModes != null) {
			configBean.setSupportedLinkModes(systemSupportedLinkModes);
		}

	}

	/**
	 * Starts from a JVM property and, off development systems, replaces it with frame.id from the
	 * output of an external command. That output is parsed as properties after the process exits;
	 * a non-zero exit keeps the JVM value, and a missing key gives 0. buildConfigString calls this
	 * every time it runs.
	 */
	private String getFrameSerialNumber() {
		String serno = System.getProperty("com.briberia.executive.frameSerialNumber",
				"0");

		if (!NativeInfo.isDevelopmentSystem()) {
			Process process = null;
			try {
				process = Runtime.getRuntime().exec(
						"/bin/kxoutil -c");
				process.waitFor();
				int err = process.exitValue();

				if (err != 0) {
					log
							.fatal("/bin/kxoutil -c returned an error: "
									+ err
									+ ". In simulation mode, this is normal");
					serno = System.getProperty("com.briberia.executive.frameSerialNumber",
							"0");
				} else {
					Properties props = new Properties();

					props.load(process.getInputStream());
					serno = props.getProperty("frame.id", "0");
				}
			} catch (IOException e) {
				log
						.fatal("/bin/kxoutil -c returned an error. In simulation mode, this is normal");
			} catch (InterruptedException e) {
				log
						.fatal("/bin/kxoutil -c returned an error. In simulation mode, this is normal");
			} finally {
				if (process != null) {
					// Closing all three streams releases the pipes held by the finished process,
					// on both success and failure.
					closeProcessStreams(process);
				}
			}
		}

		return serno;
	}

	/**
	 * Closes the output, input and error streams in turn; a failure on one is logged and does not
	 * stop the others.
	 */
	private static void closeProcessStreams(Process process) {
		for (Closeable c : new Closeable[] { process.getOutputStream(),
				process.getInputStream(), process.getErrorStream() }) {
			try {
				c.close();
			} catch (IOException e) {
				log.warn("Cannot close process stream", e);
			}
		}
	}

	public static boolean isSlotInFrameA(int slot) {
		// Any slot up to 16 counts as frame A, including zero and negative values.
		return slot <= LAST_SLOT_IN_FRAMEA;
	}

	public String getProperty(String property, String defaultValue) {
		// config also consults the defaults bundle, so defaultValue is used only when neither
		// holds the key; values come back untrimmed.
		String value = config.getProperty(property);
		if (value == null) {
			value = defaultValue;
		}

		return value;
	}

	public void apply() throws VroomException {
		// Not forced, so the readiness checks in apply run.
		this.apply(false);
	}

	public void apply(boolean force) throws VroomException {

		apply(force, kxSystemProperties);
	}

	/**
	 * Pushes the given settings to this card and to the others while holding the update lock.
	 * Unless forced, it refuses edits that need all frames or cards online, with error codes 2 and
	 * 3. It writes the local config, sets time and time zone, collects reboot reasons, then
	 * updates each replicated slot over JMX, adding or removing cards as their addresses change to
	 * or from 0.0.0.0. Finally it reloads the applied copy and, if needed, schedules a local
	 * reboot.
	 */
	public void apply(boolean force, KxSystemProperties kxSystemProperties)
			throws VroomException {

		/**
		 * Acquire the update lock
		 */
		boolean lockAcquired = false;
		// lockAcquired tells the finally block whether to release; a LockNotAvailable thrown by
		// the acquire leaves it false.
		try {

			log.debug("Will try to get the Update lock.");
			UpdateLockManager.getUpdateLockManager()
					.checkAndAcquireUpdateLock("XAdmin - apply");
			log.debug("Update lock acquired.");
			lockAcquired = true;

			// If the user has changed the Frame IP or the output card IP, but
			// there is only
			// one card, we will keep them in sync...

			this.updateFrameIpAndOutputCardIp(kxSystemProperties);

			// Verify that all the cards added to the system are available.
			XAdminFederationManager.getInstance()
					.checkIfCardAddedIsAvailable(appliedKxSystemProperties,
							kxSystemProperties);

			// Name or address changes need every frame of the cluster to be ready; any machine
			// config change needs the affected cards to be ready. force skips both checks.
			if (!force) {
				if ((kxSystemProperties.getMachineConfig().isSystemNameChanged() || kxSystemProperties
						.getMachineConfig().isSystemAddressChanged())
						&& !XAdminFederationManager.getInstance()
								.areAllFramesReady()) {

					throw new VroomException(
							"Some frame of the cluster is not online.",
							2);

				}

				if (kxSystemProperties.getMachineConfig().isChanged()
						&& !XAdminFederationManager.getInstance()
								.areCardsReadyForIpUpdate(
										appliedKxSystemProperties,
										kxSystemProperties)) {

					throw new VroomException(
							"Some cards in the system are not online.",
							3);

				}
			} else {
				log.info("Update FORCED by the user.");
			}

			// The new name and address go to the federation before any file is written.
			String newFrameName = kxSystemProperties.getMachineConfig()
					.getSystemName();
			String newFrameIpAddress = kxSystemProperties.getMachineConfig()
					.getSystemAddress().getIpAddress().getIPString();

			// Local config
			XAdminFederationManager.getInstance().updateSystemInfo(newFrameName,
					newFrameIpAddress);

			// true makes the text this frame's own, written as frameA=true; the same text is the
			// starting point for every remote card.
			String localConfig = buildConfigString(true, kxSystemProperties);

			log.debug("local config: " + localConfig);

			// On development systems a copy also goes next to kxSystemPropertyLocation with a
			// .local suffix; a failure there is only logged.
			if (NativeInfo.isDevelopmentSystem()) {
				try {
					BufferedWriter out = new BufferedWriter(new FileWriter(
							kxSystemPropertyLocation + ".local"));
					try {
						out.write(localConfig);
					} finally {
						out.close();
					}
				} catch (IOException e1) {
					log.warn("cannot write debug config file");
				}
			}

			boolean reboot = false;
			// The local address is looked up before the config is rewritten, so the loop below can
			// skip this card by its current address.
			InetAddress localCardAddress = getSlotAddress(LOCAL_SLOT);
			try {
				wallController.updateSystemConfig(localConfig);
			} catch (IOException e2) {
				throw new VroomException("cannot update local config file", e2);
			}

			// When NTP is on or the model has no settable clock, only the NTP time zone is
			// applied. Otherwise a pending manual date is advanced by the time since it was set,
			// written through setTime, supplies the time zone, is cleared and forces a reboot.
			// With NTP off and no pending date, no time zone is set.
			String timeZoneID = null;
			if (kxSystemProperties.getNtpConfig().isSynchronizationEnabled()
					|| !isTimeConfigurable()) {
				timeZoneID = kxSystemProperties.getNtpConfig().getTimeZone().getID();
			} else {
				if (kxSystemProperties.getNewDate() != null) {
					reboot = true;
					Calendar now = Calendar.getInstance();
					long timeSinceSet = now.getTimeInMillis()
							- kxSystemProperties.getLastTimeSet();
					// Add time since set
					kxSystemProperties.getNewDate().add(Calendar.MILLISECOND,
							(int) timeSinceSet);
					timeZoneID = kxSystemProperties.getNewDate().getTimeZone()
							.getID();
					wallController.setTime(dateFormat
							.format(kxSystemProperties.getNewDate().getTime()));
					kxSystemProperties.setNewDate(null);
				}
			}
			if (timeZoneID != null) {
				wallController.setTimeZone(timeZoneID);
			}

			// A pending locale, an NTP change or a machine change each requires a reboot and has
			// its pending state cleared here; backup schedule changes are cleared without a
			// reboot.
			if (kxSystemProperties.getNewLocale() != null) {
				reboot = true;
				kxSystemProperties.setNewLocale(null);
			}
			if (kxSystemProperties.getNtpConfig().isChanged()) {
				reboot = true;
				kxSystemProperties.getNtpConfig().resetChanged();
			}

			if (kxSystemProperties.getMachineConfig().isChanged()) {
				reboot = true;
				kxSystemProperties.getMachineConfig().resetChanged();
			}
			if (kxSystemProperties.getBackupScheduleConfig().isChanged()) {
				kxSystemProperties.getBackupScheduleConfig().resetChanged();
			}

			// Notify the native side of the newly acquired frame model id
			NativeInfo.setFrameModelId(kxSystemProperties.getMachineConfig()
					.getFrameModel().getModelId());
			log.debug("setting frame model id to: "
					+ kxSystemProperties.getMachineConfig().getFrameModel()
							.getModelId());

			// The local logical slot id must be known. This is checked after the local config has
			// been written, so a failure here leaves the local file updated and no remote card
			// touched.
			int oldRole = getLocalLogicalSlotId();

			if (oldRole == LOCAL_SLOT) {
				throw new VroomException("Unknown local logical slot ID.");
			}

			int newRole = kxSystemProperties.getRole();
			boolean roleChanged = false;
			// The role counts as changed only when a real new role differs from the current one; a
			// new role of -1 means no change.
			if (newRole != LOCAL_SLOT && newRole != oldRole) {
				roleChanged = true;
			}

			FrameModel frameModel = FrameModelFactory.getModel();


			int[] slots = frameModel.getSlotNumbers();

			// Only slots whose properties the model marks as replicated by this MBean are updated.
			for (int currentSlot : slots) {
				if (frameModel.isKxSystemPropertiesReplicatedByMbean(currentSlot)) {

					String cardConfig = localConfig;

					InetAddress newCardAddress = getSlotAddress(
							kxSystemProperties, currentSlot);

					// The old address comes from the applied copy, so it is where the card can
					// still be reached before the change.
					InetAddress oldCardAddress = getSlotAddress(
							appliedKxSystemProperties, currentSlot);

					log.debug("Updating a card at address: " + oldCardAddress
							+ ".");

					// If this is the card we are running on, we should skip it
					if (oldCardAddress != null
							&& oldCardAddress.equals(localCardAddress)) {
						log.debug("Skipping our own address.");
						continue;
					}

					int newSlot = currentSlot;
					if (roleChanged) {
						newSlot = getSlotFromAddress(kxSystemProperties,
								oldCardAddress == null ? null
										: oldCardAddress.getHostAddress());
					}
					// No new slot could be found; the error is logged only when the card had a
					// real address.
					if (newSlot == -1) {
						if (oldCardAddress != null
								&& (!StringUtils.equals(oldCardAddress
										.getHostAddress(), "0.0.0.0"))) {
							log
									.error("The role swapped but we are unable to determine the new slot number for this card. OldSlotNumber was "
											+ currentSlot
											+ ", and oldCardAddress was "
											+ oldCardAddress + ".");
						}
						continue;
					}
					boolean oldIpIsZero = oldCardAddress == null
							|| oldCardAddress.getHostAddress().equals(
									"0.0.0.0");
					boolean newIpIsZero = newCardAddress == null
							|| newCardAddress.getHostAddress().equals(
									"0.0.0.0");
					boolean addingCardToSystem = false;
					boolean removingCardFromSystem = false;

					if (oldIpIsZero && !newIpIsZero) {
						addingCardToSystem = true;
					} else if (!oldIpIsZero && newIpIsZero) {
						removingCardFromSystem = true;
					} else if (oldIpIsZero && newIpIsZero) {
						continue;
					}

					// If we are removing a card from the system, we need to
					// set all the old card IPs to 0.0.0.0 so that the
					// removed card doesn't still think its part of the
					// system.
					if (removingCardFromSystem) {
						// We need to set all the other IPs to 0.0.0.0,
						// not just this one.
						KxSystemProperties currentConfig = getCurrentConfiguration();
						// The removed card gets the config as stored in the bundle, not the
						// working copy.
						cardConfig = buildConfigString(true, currentConfig);
						cardConfig = cardConfig.replaceAll(
								"(?m)^IPAddress\\.slot\\.(?!" + newSlot
										+ "=)(\\d+)=.*$",
								"IPAddress.slot.$1=0.0.0.0");
						// The removed card's machine address is set to its own old address.
						cardConfig = cardConfig
								.replaceAll(
										"(?m)^IPAddress.machine.vroom=.*$",
										"IPAddress.machine.vroom="
												+ oldCardAddress
														.getHostAddress());
					}

					// Sets the card's role line to its new slot; when there is no role line, or
					// its value is negative, the pattern matches nothing and the text stays as it
					// is.
					cardConfig = cardConfig.replaceFirst("(?m)^role=\\d+$",
							"role=" + newSlot);

					// Most updates go to the card's old address; an added card is reached at its
					// new address, after database replication has been started for it.
					InetAddress remoteIpAddress = oldCardAddress;
					if (addingCardToSystem) {
						remoteIpAddress = newCardAddress;
						ProcessUtil.loadProcess(new String[] {
								REPLICATE_DB_COMMAND,
								remoteIpAddress.getHostAddress() },
								"ReplicateDB");
					}

					// A card with no old address that is not being added is not contacted.
					if (remoteIpAddress != null) {
						String urlString = WallControlService
								.buildWallControlJmxUrl(remoteIpAddress);

						try {
							// Remote config
							log.debug("updating: " + urlString);
							log.debug("  with config: " + localConfig);
							log.debug("  with reboot: " + reboot);

							// The remote card receives this JVM's current default time zone and
							// the current time, not the values just applied locally.
							updateRemote(urlString, cardConfig, reboot,
									Calendar.getInstance().getTimeZone()
											.getID(),
									dateFormat.format(Calendar.getInstance()
											.getTime()));
						} catch (Exception e) {
							// Ok, if the card is offline, this will
							// result in an exception.
							log
									.info("Could not update system configuration. "
											+ "Card "
											+ remoteIpAddress
											+ " is offline. "
											+ "Will reboot using pcode bus. This is normal when "
											+ "enabling expansion.");
							// We must reboot this card!
							if (reboot) {
								// Only when a reboot is due does an unreachable card get a
								// ForceCardReboot command over the pcode bus, addressed by its
								// slot number cast to a byte.
								try {
									ForceCardReboot pcode = (ForceCardReboot) PCodeFactory
											.getInstance().newPCode(
													ForceCardReboot.class);
									pcode.setDestinationSlotId((byte) currentSlot);
									pcode
											.setAction((byte) -86);
									Writer ktrl = WriterFactorySelector
											.getInstance().getWriterFactory()
											.newWriter();
									ktrl.write(pcode);
								} catch (WriterException e1) {
									log.error("Could not reboot slot "
											+ currentSlot + ".", e1);
								}
							}
						}
					}
				}
			}

			// The applied copy is refreshed from the bundle so that the next apply compares
			// against what was just written.
			loadConfig(appliedKxSystemProperties);

			if (reboot) {
				log.debug("Rebooting local card.");
				// The reboot runs one second later on its own thread, so this method can return
				// and release the update lock first.
				ScheduledExecutorService
						scheduledExecutorService = Executors
								.newSingleThreadScheduledExecutor();
				scheduledExecutorService.schedule(new Runnable() {
					public void run() {
						wallController.kyagb("pepper");
					}
				}, 1l, TimeUnit.SECONDS);
			}

		} catch (UpdateLockManager.LockNotAvailable e) {
			log
					.warn("Cannot get the update lock - We thus cannot apply the XAdmin settings.");
			// The lock failure is wrapped so the caller gets a VroomException whose message asks
			// for a retry.
			throw new VroomException(
					"An upgrade is probably occurring. Please wait for a minute or two, "
							+ "and then click Apply settings again.", e);
		} finally {
			// Once the lock was taken it is released on every path, including when a readiness
			// check throws.
			if (lockAcquired) {
				/**
				 * Release the update lock
				 */
				this.releaseUpdateLock("XAdmin - apply");
			}
		}

	}

	/**
	 * Sends config, time zone, time and reboot to one remote card through a JMX proxy. A blank
	 * config is not sent, and a VroomException from the remote config update is logged while the
	 * other steps still run. The time is set only when this frame's model has a settable clock. An
	 * IOException or ServiceException from the proxy reaches the caller.
	 */
	public void updateRemote(String urlString, String config, boolean reboot,
			String timeZone, String timedate) throws IOException,
			ServiceException {

		// Build the MBeanProxy.
		WallControlServiceMBean proxy = getWallControlServiceMBean(urlString);

		if (StringUtils.isNotBlank(config)) {
			try {
				proxy.updateSystemConfig(config);
			} catch (VroomException e) {
				log.warn("warning. error in updating remote config at : "
						+ urlString);
			}
		}

		proxy.setTimeZone(timeZone);
		if (isTimeConfigurable()) {
			proxy.setTime(timedate);
		}
		if (reboot) {
			proxy.kyagb("pepper");
		}

	}

	public String buildConfigString(boolean local) {
		return buildConfigString(local, kxSystemProperties);
	}

	/**
	 * Produces the properties text that loadConfig reads back, using the same keys. It also has
	 * side effects: for interfaces whose controller address or slot number is marked changed, it
	 * updates the cache map, copies the value into the working copy's bean and resets that bean's
	 * flag. It also runs the serial number command.
	 */
	public String buildConfigString(boolean local,
			KxSystemProperties kxSystemProperties) {
		String s = "";

		s += "# This configuration file is generated automatically. DO NOT MODIFY\n";

		s += "\n\n# Local frame specific values\n";
		// The system interface's persistent properties decide whether the link mode and controller
		// address lines are written.
		List<InetConfigProperties> configProperties = kxSystemProperties.getMachineConfig().getSystemAddress()
		.getPersistentNetworkProperties();

		InetInterfaceConfigBean systemInetConfig = kxSystemProperties.getMachineConfig().getSystemAddress();
		s += "\ncom.briberia.executive.systemname="
				+ kxSystemProperties.getMachineConfig().getSystemName();
		s += "\ncom.briberia.xadmin.password="
				+ kxSystemProperties.getAdminPassword();
		s += "\nIPAddress.machine.vroom="
				+ systemInetConfig.getIpAddress().toString();
		s += "\nIPAddress.netmask="
				+ systemInetConfig.getNetworkMask().toString();
		IPv4Address gatewayAddr = systemInetConfig.getGatewayAddress();
		s += "\nIPAddress.gateway="
				+ (gatewayAddr == null ? "" : gatewayAddr.toString());

		// Adapter Link Mode Settings
		if (configProperties.contains(InetConfigProperties.LINK_MODE)) {
			InetInterfaceLinkMode linkMode = systemInetConfig.getConfiguredLinkMode();
			s += "\nIPAddress.linkmode=" + ((linkMode == null) ? "" : linkMode.getId());
		}

		if (configProperties.contains(InetConfigProperties.CONTROLLER_IP_ADDRESS)) {
			String controllerIpKey = "controllerIP";
			// The cached value is written unless the bean marks its data as changed; then the
			// bean's value, possibly null, replaces the cache, and a null value leaves the line
			// out.
			String controllerIpValueString = this.latestDensiteProperties.get(controllerIpKey);
			if (systemInetConfig.isDensiteDataChanged()) {
				IPv4Address controllerIpValue = systemInetConfig.getDensiteControllerAddress();
				controllerIpValue = (controllerIpValue == null) ? null : (IPv4Address) controllerIpValue
						.clone();

				controllerIpValueString = systemInetConfig.getDensiteControllerAddress() == null ? null
						: controllerIpValue.toString();

				this.latestDensiteProperties.put(controllerIpKey, controllerIpValueString);
				this.kxSystemProperties.getMachineConfig().getSystemAddress().setDensiteControllerAddress(controllerIpValue);
				this.kxSystemProperties.getMachineConfig().getSystemAddress().resetDensiteDataChanged();
			}
			if (controllerIpValueString != null) {
				s += "\n" + controllerIpKey + "=" + controllerIpValueString;
			}
			// A blank line closes the block whether or not a value was written.
			s += "\n";
		}

		// STB data settings are written only for STBP models, although loadConfig reads them for
		// every model.
		if (kxSystemProperties.getMachineConfig().getFrameModel().isStbp()) {
			s += "\nIPAddress.stbp.data.ip="
					+ kxSystemProperties.getMachineConfig().getStbDataAddress().getIpAddress().toString();
			s += "\nIPAddress.stbp.data.netmask="
					+ kxSystemProperties.getMachineConfig().getStbDataAddress().getNetworkMask().toString();
			gatewayAddr = kxSystemProperties.getMachineConfig().getStbDataAddress().getGatewayAddress();
			s += "\nIPAddress.stbp.data.gateway="
					+ (gatewayAddr == null ? "" : gatewayAddr.toString());
			s += "\ncom.briberia.executive.stbp.data.use100MbHalfDuplex="
					+ kxSystemProperties.getMachineConfig().isStbUse100MbHalfDuplex();
			s += "\ncom.briberia.executive.useNameResolution="
					+ kxSystemProperties.getMachineConfig().isNameResolutionEnabled();
		}

		s += "\ncom.briberia.executive.use100MbHalfDuplex="
				+ kxSystemProperties.getMachineConfig().isUse100MbHalfDuplex();
		// Taken from the local argument, not from the stored master frame flag.
		s += "\ncom.briberia.executive.frameA=" + local;
		s += "\n" + SYSTEM_FRAME_RATE_IS_50Hz + "="
				+ kxSystemProperties.getMachineConfig().isSystemFrameRate50Hz();
		// A pending locale is written in its toString form; otherwise the JVM default locale is
		// written.
		s += "\nlocale=" + (kxSystemProperties.getNewLocale() == null ? Locale.getDefault().toString() : kxSystemProperties.getNewLocale().toString());
		s += "\ncom.briberia.executive.frameSerialNumber="
				+ getFrameSerialNumber();
		s += "\nconfig.frameModelId="
				+ kxSystemProperties.getMachineConfig()
				.getFrameModel().getModelId() + "";

		s += "\n\n# Specific card information section\n";
		// Card lines use the interface config's name as the key suffix, matching the keys
		// loadConfig reads; each kind of line is written only when that property is persistent for
		// the interface.
		for (int i = 0; i < kxSystemProperties.getMachineConfig().getInetInterfaceConfigs().length; i++) {
			InetInterfaceConfigBean inetConfig = kxSystemProperties
					.getMachineConfig().getInetInterfaceConfigs()[i];

			configProperties = inetConfig.getPersistentNetworkProperties();

			if (configProperties.contains(InetConfigProperties.IP_ADDRESS)) {
				s += "\nIPAddress.slot."
						+ inetConfig.getName() + "="
						+ inetConfig.getIpAddress().toString();
			}
			if (configProperties.contains(InetConfigProperties.NETWORK_MASK)) {
				s += "\nNetmask.slot."
						+ inetConfig.getName() + "="
						+ inetConfig.getNetworkMask();
			}
			if (configProperties
					.contains(InetConfigProperties.DEFAULT_GATEWAY)) {
				s += "\nGateway.slot."
						+ inetConfig.getName() + "="
						+ inetConfig.getGatewayAddress();
			}
			if (configProperties.contains(InetConfigProperties.LINK_MODE)) {
				InetInterfaceLinkMode intfLinkMode = inetConfig
						.getConfiguredLinkMode();
				s += "\nLinkmode.slot."
						+ inetConfig.getName()
						+ "="
						+ ((intfLinkMode == null) ? "" : intfLinkMode.getId());
			}
			if (configProperties.contains(InetConfigProperties.DENSITE_SLOT_NUMBER)) {
				String densiteFrameSlotNumberKey = "densiteSlot.slot." + inetConfig.getName();

				// Same caching rule as for the controller address: the bean's value replaces the
				// cached one only when the bean is marked changed.
				String densiteFrameSlotNumberValue = this.latestDensiteProperties.get(densiteFrameSlotNumberKey);
				if (inetConfig.isDensiteDataChanged()) {
					densiteFrameSlotNumberValue = inetConfig.getDensiteFrameSlotNumber();
					this.latestDensiteProperties.put(densiteFrameSlotNumberKey,
							densiteFrameSlotNumberValue);
					// The change is mirrored into the working copy's interface at the same index
					// i, whichever properties object is being written.
					this.kxSystemProperties.getMachineConfig()
							.getInetInterfaceConfigs()[i]
									.setDensiteFrameSlotNumber(densiteFrameSlotNumberValue);
					this.kxSystemProperties.getMachineConfig()
							.getInetInterfaceConfigs()[i]
									.resetDensiteDataChanged();
				}
				if (densiteFrameSlotNumberValue != null) {
					s += "\n" + densiteFrameSlotNumberKey + "="
							+ densiteFrameSlotNumberValue;
				}
			}
			// Slot specific, concerning the controller ip address
			if (configProperties.contains(InetConfigProperties.CONTROLLER_IP_ADDRESS)) {
				String controllerIpKey = "controllerIP.slot." + inetConfig.getName();
				String controllerIpValueString = this.latestDensiteProperties
						.get(controllerIpKey);
				if (inetConfig.isDensiteDataChanged()) {
					IPv4Address controllerIpValue = inetConfig
							.getDensiteControllerAddress();
					controllerIpValue = (controllerIpValue == null) ? null
							: (IPv4Address) controllerIpValue.clone();
					controllerIpValueString = inetConfig
							.getDensiteControllerAddress() == null ? null
							: controllerIpValue.toString();

					this.latestDensiteProperties.put(controllerIpKey,
							controllerIpValueString);
					this.kxSystemProperties.getMachineConfig()
							.getInetInterfaceConfigs()[i]
									.setDensiteControllerAddress(controllerIpValue);
					this.kxSystemProperties.getMachineConfig()
							.getInetInterfaceConfigs()[i]
									.resetDensiteDataChanged();
				}
				if (controllerIpValueString != null) {
					s += "\n" + controllerIpKey + "=" + controllerIpValueString;
				}
				s += "\n";
			}
		}

		// NTP
		s += "\n\n# NTP Section\n";

		s += "\ncom.briberia.executive.ntp.synchronizationenabled="
				+ kxSystemProperties.getNtpConfig().isSynchronizationEnabled();
		// Without a server address the line is left out, and loadConfig then falls back to
		// 0.0.0.0.
		if (kxSystemProperties.getNtpConfig().getNtpServerIP() != null) {
			s += "\ncom.briberia.executive.ntp.ipaddress="
					+ kxSystemProperties.getNtpConfig().getNtpServerIP().toString();
		}
		s += "\ncom.briberia.executive.ntp.timezone="
				+ kxSystemProperties.getNtpConfig().getTimeZone().getID();
		s += "\n\n";

		int nbBackupPerDay = kxSystemProperties.getBackupScheduleConfig()
				.getNbBackupPerDay();
		s += "#Backup schedule Section\n";
		// Backups are written as active only when enabled and the count is positive; a count of 0
		// gives active=no and no entries.
		s += "Crontab.backup.active="
				+ (nbBackupPerDay > 0 && kxSystemProperties.getBackupScheduleConfig()
						.isBackupEnabled() ? "yes" : "no") + "\n";
		s += "Crontab.backup.nbBackupPerDay=" + nbBackupPerDay + "\n";
		if (nbBackupPerDay > 0) {
			s += getBackupCrontabEntries(nbBackupPerDay);
		}

		// The role line exists only on AXO2 systems, and the role rewrite in apply depends on it.
		// It starts at the beginning of a line because the backup lines end with a newline.
		if (NativeInfo.isAXO2()) {
			s += "role=" + kxSystemProperties.getRole();
		}

		s += "\n\n";

		return s;
	}

	/**
	 * Spreads backups evenly over the day as crontab-style entries of minute, hour and every day,
	 * month and weekday. The count is capped at 1440, one per minute. With 3 the interval is 480
	 * minutes, giving 0 0, 0 8 and 0 16; with 7 the interval is 205, so the last entry is at
	 * minute 1230, written 30 20. The caller passes only positive counts, which keeps the division
	 * away from zero.
	 */
	private static String getBackupCrontabEntries(int nbBackupPerDay) {
		String s = "";

		if (nbBackupPerDay > 60 * 24) {
			nbBackupPerDay = 60 * 24;
		}
		int minInDay = 60 * 24;
		int interval = minInDay / nbBackupPerDay;

		for (int x = 0; x < nbBackupPerDay; x++) {
			int time = x * interval; // time in minute from day beginning
			int min = time % 60;
			int hour = time / 60;

			s += "Crontab.backup.entry" + x + "=" + min + " " + hour
					+ " 1-31 1-12 0-6\n";
		}
		return s;
	}

	public String[] listAvailableTimeZoneIDs() {
		// Off Linux every Java ID is returned. On Linux an ID is kept only when a matching file
		// exists under /usr/share/zoneinfo, with the path built by splitting the ID on slashes:
		// America/New_York is checked as /usr/share/zoneinfo/America/New_York.
		if (!NativeInfo.isLinux()) {
			// Windows/other platform
			return TimeZone.getAvailableIDs();
		} else {
			// Linux
			String[] javaIDs = TimeZone.getAvailableIDs();
			List<String> systemTimeZones = new ArrayList<String>(javaIDs.length);
			for (String element : javaIDs) {
				StringTokenizer tok = new StringTokenizer(element, "/");

				File f = new File("/usr/share/zoneinfo");
				while (tok.hasMoreTokens()) {
					String child = (String) tok.nextElement();
					f = new File(f, child);
				}
				if (f.exists()) {
					if (log.isDebugEnabled()) {
						log.debug("Java TimeZone '" + element
								+ "' is available on the system");
					}
					systemTimeZones.add(element);
				} else if (log.isDebugEnabled()) {
					log.debug("Java TimeZone '" + element
							+ "' is unavailable on the system");
				}
			}
			return systemTimeZones.toArray(new String[systemTimeZones.size()]);
		}

	}

	public String[] listAvailableLocales() {
		List<String> locales = LocaleUtil.listAvailableLocaleFriendlyNames();
		return locales.toArray(new String[locales.size()]);
	}

	public String getSoftwareVersion() {
		String version = VersionInfo.getSoftwareVersion();
		// A null version from VersionInfo is replaced by a fixed message.
		if (version == null) {
			version = "Unknown Application version.";
		}
		return version;
	}

	public void createDatabaseSnapshot(URL url) throws VroomException {

		wallController.createDatabaseSnapshoot(url);
	}

	/**
	 * Creates a new temporary zip, has the controller write the database snapshot into it and
	 * returns its URL. Before that, every file in the temp directory whose name starts with snapsh
	 * and is not in lockedSnapshotDBFiles is deleted; the list protects files that other
	 * concurrent calls are still filling. Each file leaves the list in the finally block, so a
	 * later call may delete it.
	 */
	public URL getDatabaseSnapshot() throws VroomException {
		File snapshot = null;
		try {
			// Cleanup and registration share one lock, so another call cannot delete the new file
			// between its creation and its registration.
			synchronized (lockedSnapshotDBFiles) {
				File tmpDirectory = new File(System
						.getProperty("java.io.tmpdir"));

				// Cleanup unwanted files
				for (File file : tmpDirectory.listFiles()) {
					if (file.getName().startsWith("snapsh")
							&& !lockedSnapshotDBFiles.contains(file)) {
						file.delete();
					}

				}
				snapshot = File.createTempFile("snapshotDB", ".zip");
				lockedSnapshotDBFiles.add(snapshot);
			}
			URL url = snapshot.toURI().toURL();
			createDatabaseSnapshot(url);
			return url;
		} catch (IOException e) {
			throw new VroomException(
					"Cannot create temp fil for database snapshot", e);
		} finally {
			if (snapshot != null) {
				lockedSnapshotDBFiles.remove(snapshot);
			}
		}
	}

	public void poke() {
	}

	/**
	 * Check to see if an Update is being done, and if so, lock the current
	 * process.
	 *
	 */
	public void checkAndAcquireUpdateLock(String callingProcess)
			throws UpdateLockManager.LockNotAvailable {
		UpdateLockManager.getUpdateLockManager().checkAndAcquireUpdateLock(
				callingProcess);
	}

	/**
	 * Release the update lock held by the given process.
	 *
	 */
	public void releaseUpdateLock(String callingProcess) {
		// Uses the lock manager's retrying release.
		UpdateLockManager.getUpdateLockManager().releaseUpdateLockWithRetries(
				callingProcess);
	}

	public boolean isTimeConfigurable() {
		// Uses the model captured at construction, not the factory's current model.
		return this.frameModel.isTimeConfigurable();
	}

	/**
	 * Updates the system federation with the new name and IP address of a
	 * frame.
	 *
	 * @param oldFrameName
	 * @param newFrameName
	 * @param newIpAddress
	 * @param asynchrone
	 * @throws Exception
	 */
	public void updateFederation(String oldFrameName, String newFrameName,
			String newIpAddress, boolean asynchrone) throws Exception {
		XAdminFederationManager.getInstance().updateFederation(oldFrameName,
				newFrameName, newIpAddress, asynchrone);
	}

	/**
	 * Reads the XML resource named by SYSTEM_SNAPSHOT_CONFIG_FILE, defaulting to
	 * SystemSnapshotConfig.xml, through a Javolution reader with SnapshotXMLBinding. A parse
	 * failure is logged and rethrown as an IOException carrying only the cause's text, and a null
	 * result is also reported as an IOException.
	 */
	public SystemSnapshotConfig getSystemSnapshotConfig() throws IOException,
			XMLStreamException {
		String snapshotConfigFileName = System.getProperty(
				SYSTEM_SNAPSHOT_CONFIG_FILE, "SystemSnapshotConfig.xml");
		URL path = getClass().getClassLoader().getResource(
				snapshotConfigFileName);
		InputStreamReader is = new InputStreamReader(path.openStream());
		// Parse the XML.
		SystemSnapshotConfig systemSnapshotConfig = null;
		XMLObjectReader reader = XMLObjectReader.newInstance(is);
		reader.setBinding(new SnapshotXMLBinding());
		try {
			systemSnapshotConfig = (SystemSnapshotConfig) reader.read();
		} catch (Exception e) {
			log.error("Exception while parsing xml", e);
			throw new IOException("XAdmin-Exception while parsing xml: "
					+ e.getCause());
		} finally {
			reader.close();
		}

		if (systemSnapshotConfig == null) {
			throw new IOException(
					"Couldn't create the SystemSnapshotConfig Object.");
		}
		return systemSnapshotConfig;
	}

	/**
	 * The executive's address for the slot wins; the working copy's config is used only when the
	 * executive has none. Slot -1 asks for the local card.
	 */
	private InetAddress getSlotAddress(int slot) throws VroomException {

		// We will first look up the address in the frame executive
		InetAddress address = getSlotAddressFromFrameExecutive(slot);

		// If none is known there, fall back on the address from the config.
		if (address == null) {
			address = getSlotAddress(kxSystemProperties, slot);
		}

		return address;

	}

	private InetAddress getSlotAddressFromFrameExecutive(int slot)
			throws VroomException {

		/**
		 * We try to get the instance of the frame executive for each invocation
		 * of this method. This is to ensure that if there was a frame executive
		 * problem in the past or if the frame executive problem introduced a
		 * delay on the initialisation, we can detect the frame executive in the
		 * future.
		 */
		Executive executive;
		try {
			executive = FrameExecutive.getInstance();
		} catch (ExecutiveException e) {
			throw new VroomException(
					"getSlotAddress - Unable to retrieve Executive", e);
		}

		// LOCAL_SLOT returns the executive's local address; any other value asks for that slot's
		// address, which may be null.
		if (slot == -1) {
			return executive.getLocalInetAddress();
		} else {
			InetAddress address = executive.getInetAddress(slot);

			return address;
		}

	}

	/**
	 * Finds the interface config whose name equals the slot in decimal and resolves its address; a
	 * literal IP string resolves without a name lookup. An unresolvable value is logged and gives
	 * null, as does a slot with no matching name.
	 */
	private InetAddress getSlotAddress(KxSystemProperties kxSystemProperties,
			int slot) {

		for (InetInterfaceConfigBean networkConfig : kxSystemProperties
				.getMachineConfig().getInetInterfaceConfigs()) {
			if (networkConfig.getName().equals("" + slot)) {
				String addr = networkConfig.getIpAddress().getIPString();
				try {
					return InetAddress.getByName(addr);
				} catch (UnknownHostException e1) {
					log.warn("getSlotAddress - Invalid address in config: "
							+ addr);
					return null;
				}
			}
		}

		return null;

	}

	private int getSlotFromAddress(KxSystemProperties kxSystemProperties,
			String address) {
		if (address == null) {
			return -1;
		}
		if (address.equals("0.0.0.0")) {
			return -1;
		}
		for (InetInterfaceConfigBean networkConfig : kxSystemProperties
				.getMachineConfig().getInetInterfaceConfigs()) {
			if (StringUtils.equals(networkConfig.getIpAddress().getIPString(),
					address)) {
				String cardLogicalSlotNumber = networkConfig.getName();
				try {
					return Integer.parseInt(cardLogicalSlotNumber);
				} catch (NumberFormatException e) {
					return -1;
				}
			}
		}

		return -1;

	}

	/**
	 * Build a proxy to the wall control service MBean.
	 *
	 * @param urlString
	 * @return the MBean proxy
	 * @throws MalformedURLException
	 * @throws ServiceException
	 */
	private WallControlServiceMBean getWallControlServiceMBean(String urlString)
			throws MalformedURLException, ServiceException {

		// The JMXServiceURL constructor throws MalformedURLException for a bad string before any
		// connection is tried.
		JMXServiceURL url = new JMXServiceURL(urlString);
		WallControlServiceMBean proxy = JmxConnectionManager.getInstance().
		getMBeanProxy(url, WallControlServiceMBean.MBEAN_NAME,
				WallControlServiceMBean.class, 2000); // 2 second timeout

		return proxy;

	}

	/**
	 * On models other than Rainbow, asks each other slot's card to reboot over JMX, skipping slots
	 * with no address and the local card; failures are logged and the loop goes on. The local card
	 * reboots last, so the remote requests are sent before this process goes down. Rainbow models
	 * reboot only the local card.
	 */
	public void rebootFrame() throws VroomException {

		InetAddress localAddress = getSlotAddress(LOCAL_SLOT);

		FrameModel frameModel = FrameModelFactory.getModel();
		if (!frameModel.isRainbow()) {
			int[] slots = frameModel.getSlotNumbers();
			for (int slot : slots) {
				InetAddress address = getSlotAddress(slot);

				if (address != null) {
					if (address.equals(localAddress)) {
						log.debug("rebootFrame - skipping our own address");
					} else {

						String urlString = WallControlService
								.buildWallControlJmxUrl(address);

						try {
							// Build the MBeanProxy.
							WallControlServiceMBean proxy = getWallControlServiceMBean(urlString);
							proxy.reboot();
						} catch (ServiceException e) {
							log
									.warn("rebootFrame - Unable to reboot card at ["
											+ address + "]");
						} catch (MalformedURLException e) {
							log
									.error("rebootFrame - Unable to reboot card due to bad url ["
											+ urlString + "]");
						}
					}
				}
			}
		}
		wallController.reboot();
	}

	/**
	 * Same order as rebootFrame, with shutdown in place of reboot.
	 */
	public void shutdownFrame() throws VroomException {

		InetAddress localAddress = getSlotAddress(LOCAL_SLOT);

		FrameModel frameModel = FrameModelFactory.getModel();
		if (!frameModel.isRainbow()) {
			int[] slots = frameModel.getSlotNumbers();
			for (int slot : slots) {
				InetAddress address = getSlotAddress(slot);
				if (address != null) {
					if (address.equals(localAddress)) {
						log
								.debug("shutdownFrame - skipping our own address");
					} else {

						String urlString = WallControlService
								.buildWallControlJmxUrl(address);

						try {
							// Build the MBeanProxy.
							WallControlServiceMBean proxy = getWallControlServiceMBean(urlString);
							proxy.shutdown();
						} catch (ServiceException e) {
							log
									.warn("shutdownFrame - Unable to shutdown card ["
											+ address + "]");
						} catch (MalformedURLException e) {
							log
									.error("rebootShutdown - Unable to shutdown card due to bad url ["
											+ urlString + "]");
						}
					}
				}
			}
		}
		wallController.shutdown();
	}

	/**
	 * Returns a fresh object read from the bundle. The working copy is untouched, though config
	 * and the cache map are refreshed, and any failure is wrapped in a VroomException.
	 */
	public KxSystemProperties getCurrentConfiguration() throws VroomException {

		try {
			return loadConfig(null);
		} catch (Exception e) {
			throw new VroomException("Unable to load configuration.", e);
		}

	}

	public void applyConfiguration(
			KxSystemProperties kxSystemProperties, boolean force)
			throws VroomException {
		this.apply(force, kxSystemProperties);

	}

	/**
	 * Parsed from a JVM system property; a missing or non-numeric value gives -1, which apply
	 * rejects.
	 */
	public int getLocalLogicalSlotId() {

		try {
			return Integer
					.parseInt(System.getProperty("com.briberia.executive.slotnumber",
							"-1"));
		} catch (NumberFormatException e) {
			return LOCAL_SLOT;
		}

	}

	/**
	 * Same rule for the hard slot number: a missing or non-numeric value gives -1.
	 */
	public int getLocalHardSlotId() {
		try {
			return Integer.parseInt(System.getProperty("com.briberia.executive.hardslotnumber",
					"-1"));
		} catch (NumberFormatException e) {
			return LOCAL_SLOT;
		}
	}

	/**
	 * Re-reads the bundle into both copies, overwriting the loaded fields of the working copy;
	 * parse errors are logged as in the constructor.
	 */
	public void reloadConfigurations() throws Exception {
		try {
			loadConfig();
			loadConfig(appliedKxSystemProperties);
		} catch (IllegalArgumentException e) {
			log.fatal("Cannot load configuration file", e);
		}
	}

	/**
	 * Update the frame IP or the output card IP when there is only one output
	 * card. We will keep them in sync.
	 *
	 * @param kxSystemProperties
	 */
	private void updateFrameIpAndOutputCardIp(
			KxSystemProperties kxSystemProperties) {
		// Only supported on AXO2 systems.
		if (!NativeInfo.isAXO2()) {
			return;
		}
		try {
			// Syncing applies only when getOutputCardCount(true) reports exactly one card; the
			// loop then scans the first getOutputCardCount(false) interface configs.
			if (kxSystemProperties.getMachineConfig().getOutputCardCount(true) == 1) {
				IPv4Address oldFrameIp = appliedKxSystemProperties
						.getMachineConfig().getSystemAddress().getIpAddress();
				IPv4Address newFrameIp = kxSystemProperties.getMachineConfig()
						.getSystemAddress().getIpAddress();
				// A missing address is treated as 0 so that the comparisons below need no null
				// checks.
				if (oldFrameIp == null) {
					oldFrameIp = new IPv4Address(0);
				}

				if (newFrameIp == null) {
					newFrameIp = new IPv4Address(0);
				}

				int outputCardCount = kxSystemProperties.getMachineConfig()
						.getOutputCardCount(false);

				for (int id = 0; id < outputCardCount; id++) {
					IPv4Address oldOutputCardIp = appliedKxSystemProperties
							.getMachineConfig().getInetInterfaceConfigs()[id]
							.getIpAddress();
					IPv4Address newOutputCardIp = kxSystemProperties
							.getMachineConfig().getInetInterfaceConfigs()[id]
							.getIpAddress();

					if (oldOutputCardIp == null) {
						oldOutputCardIp = new IPv4Address(0);
					}

					if (newOutputCardIp == null) {
						newOutputCardIp = new IPv4Address(0);
					}

					if (newOutputCardIp.getIP() != 0) {
						if (!newOutputCardIp.equals(oldOutputCardIp)) {
							kxSystemProperties.getMachineConfig()
									.getSystemAddress().setIpAddress(
											newOutputCardIp);
							return;
						} else if (!oldFrameIp.equals(newFrameIp)) {
							kxSystemProperties.getMachineConfig()
									.getInetInterfaceConfigs()[id]
									.setIpAddress(newFrameIp);
						}

						return;
					}

				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so apply carries on with the addresses left
			// unsynced.
			log
					.error(
							"updateFrameIpAndOutputCardIp - An error occured while updating frame IP "
									+ "or output card IP.",
							e);
		}
	}

	/**
	 * Send a command to the pcode driver to force the system frame rate to
	 * 50Hz or back to the other rate.
	 */
	public boolean forceSystemFrameRateTo50Hz(boolean forceSystemRateTo50Hz) {

		// Builds a SetSystemFrameRate command for slot 0, with rate 1 for 50 Hz and 0 otherwise,
		// and runs it through the command processor. It returns false when execution throws, and
		// the stored 50 Hz property is not changed here.
		boolean successful = false;
		CommandProcessor commandProcessor = CommandProcessorFactory
				.getCommandProcessor();

		SetSystemFrameRate pcode = (SetSystemFrameRate) PCodeFactory
				.getInstance().newPCode(SetSystemFrameRate.class);

		pcode.setDestinationSlotId((byte) 0);

		pcode.setRate(forceSystemRateTo50Hz ? (byte) 1 : (byte) 0);

		try {
			commandProcessor.execute(pcode);
			successful = true;
		} catch (CommandExecutorException e) {
			log.error("Cannot execute PCode", e);
			successful = false;
		}

		return successful;

	}

}
