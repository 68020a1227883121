package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.InetInterfaceConfigBean;
import com.briberia.adapter.vroom.data.NTPConfigBean;
import com.briberia.adapter.vroom.data.NetworkConfigBean;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapter.vroom.server.mbeans.XAdmin;
import com.briberia.commons.lang.KxSystemPropertiesReader;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.net.Duplex;
import com.briberia.commons.net.EthtoolUtil;
import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.monako.data.bean.head.SdiResolution;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class RainbowWallControlService extends AbstractWallControlService {
  private static final String DATA_CONFIG_RESOLUTION_CONF = "/data/config/resolution.conf";

  private static final Logger log = Logger.getLogger(RainbowWallControlService.class);
	
	/** Constant matching a config setting. 
	 * System Ipaddress
	 * */
	private static final String NETWORK_CONFIG_FILE = "/etc/conf.d/net";
	/** Constant matching a config setting. */
	private static final String HOSTS_CONFIG_FILE = "/etc/hosts";
	/** Constant matching a config setting. */
	private static final String HOSTNAME_CONFIG_FILE = "/etc/conf.d/hostname";
	/** Constant matching a config setting. */
	private static final String NETWORK_SLOT_HOST_PREFIX =
		System.getProperty(NativeInfo.class.getCanonicalName() + ".networkSlotHostPrefix", "networkAdapterSlot");
	private static final Properties networkPropertiesCache = new Properties();
	/** Constant matching a config setting. 
	 * <pre>
	 * NTP_config				= /etc/ntp.conf
	 * </pre>
	 */
	private static final String NTP_CONFIG_FILE = "/etc/ntp.conf";
	/** Constant matching a config setting. 
	 * <pre>
	 * NTP_client_config			= /etc/conf.d/ntp-client
	 * </pre>
	 */
	private static final String NTP_CLIENT_CONFIG_FILE = "/etc/conf.d/ntp-client";

	/**
	 * All link modes supported by Monako installation, this is different from the ones supported by the actual NIC card.
	 */
	private static final InetInterfaceLinkMode[] availableLinkModes = new InetInterfaceLinkMode[] { new InetInterfaceLinkMode(100, Duplex.full),
		new InetInterfaceLinkMode(100, Duplex.half), new InetInterfaceLinkMode(1000, Duplex.full), new InetInterfaceLinkMode(10000, Duplex.full),
		new InetInterfaceLinkMode(25000, Duplex.full), new InetInterfaceLinkMode(40000, Duplex.full)};
	
	public static final Pattern RES_UUID_PATTERN = Pattern.compile("(^[0-9a-zA-Z-]*)");
	public static final Pattern ROTATION_PATTERN = Pattern.compile("\\{Rotation=([0-9]+)\\}");
	public static final Pattern SCANFORMAT_PATTERN = Pattern.compile("\\{ScanFormat=([a-zA-Z]+)\\}");

	/**
	 * Shell preup() function appended to /etc/conf.d/net. Skips inactive interfaces and sets the
	 * link mode (autonegotiation or fixed speed/duplex) with ethtool, separately from the IP address settings.
	 */
	private static final String PREUP_FUNCTION = "" +
		"preup() {\n" +
		"   #we do not do anything for the loopback\n" +
		"   if [ ${IFACE} = \"lo\" ]\n" +
		"   then\n" +
		"      einfo \"Nothing to do for lo adapter\"\n" +
		"      return 0\n" +
		"   fi\n" +
		"\n" +
		"   # get the active value stored in the approriate variable\n" +
		"   active=$(eval \"echo \\$\"active_${IFACE}\"\")\n" +
		"   if [[ $active = \"false\" ]]\n" +
		"   then\n" +
		"      einfo \"${IFACE} is configured to inactive. It won't be brought up.\"\n" +
		"      return 1;\n" +
		"   fi\n" +
		"\n" +
		"   # get the linkmode value stored in the appropriate variable\n" +
		"   linkmode=$(eval \"echo \\$\"linkmode_${IFACE}\"\")\n" +
		"   if [[ $linkmode = \"autoNegotiate\" || $linkmode = \"\" ]]\n" +
		"   then\n" +
		"      einfo \"Setting ${IFACE} to auto-negotiate\"\n" +
		"      ethtool -s ${IFACE} autoneg on\n" +
		"   else\n" +
		"      speed=${linkmode%%,*}\n" +
		"      duplex=${linkmode##*,}\n" +
		"      einfo \"Setting ${IFACE} to $speed $duplex\"\n" +
		"      ethtool -s ${IFACE} autoneg off speed $speed duplex $duplex\n" +
		"   fi\n" +
		"   return 0\n" +
		"}\n";

	public void setTimeZone(final String timeZoneID) {
		if (timeZoneID == null) {
			return;
		}
		if (!isZoneInfoEntry(timeZoneID)) {
			log.error("Invalid time zone ID: '" + timeZoneID + "'");
			return;
		}
		final String setTimeZoneCommand = "/bin/ln -sf /usr/share/zoneinfo/" + timeZoneID + " /data/localtime";
		final int ret = ProcessUtil.loadProcess(setTimeZoneCommand, setTimeZoneCommand);
		if (ret != 0) {
			log.error("failed native execution '" + setTimeZoneCommand + "' returned " + ret);
		}
	}
	
	private static boolean isZoneInfoEntry(final String timeZoneID) {
		if (timeZoneID.isEmpty() || timeZoneID.matches(".*\\s.*")) {
			return false;
		}
		try {
			final Path base = Paths.get("/usr/share/zoneinfo");
			final Path zone = base.resolve(timeZoneID).normalize();
			return zone.startsWith(base) && !zone.equals(base);
		} catch (final InvalidPathException e) {
			return false;
		}
	}

	public void setTime(final String newTime) {
		if (newTime == null) {
			return;
		}
		final String setDateCommand = "/bin/date " +  newTime;
		int ret = ProcessUtil.loadProcess(setDateCommand, setDateCommand);
		if (ret != 0) {
			log.error("Failed native execution: '" + setDateCommand + "' returned: " + ret);
		}
		final String setHWClockCommand = "/sbin/hwclock --systohc";
		ret = ProcessUtil.loadProcess(setHWClockCommand, setHWClockCommand);
		if (ret != 0) {
			log.error("Failed native execution: '" + setHWClockCommand + "' returned: " + ret);
		}
	}
	
	/**
	 * Forces an immediate reboot when the given salt matches.
	 */
	public void kyagb(final String salt) {
		if (salt.equals("pepper")) {
			log.warn("System is going down for reboot.");
			ProcessUtil.loadProcess("/sbin/reboot -f", "rebootProcess");
		}
	}
	
	public void reboot() {
		log.warn("System is rebooting.");
		ProcessUtil.loadProcess("/sbin/shutdown -r now", "rebootProcess");
	}
	
	public void shutdown() {
		log.warn("System is shutting down.");
		ProcessUtil.loadProcess("/sbin/shutdown -hP now", "shutdownProcess");
	}

	/**
	 * Called when a new display configuration is available.
	 * <p>
	 * The resolution configuration file is updated first. On GPU-less systems the resolution of the first head
	 * is applied with xrandr; otherwise the kyagb method is called if the resolution configuration has changed.
	 * 
	 * @param previousConfig previous configuration, or <code>null</code> on initial boot.
	 * @param newConfig new configuration.
	 */
	@Override
	public void configUpdated(final List<X11HeadInfo> previousConfig, final List<X11HeadInfo> newConfig) {
		// new configuration is corrupted
		if (newConfig == null || newConfig.size() != 2) {
			log.warn("configUpdated - Received a newConfig not valid: " + newConfig);
			return;
		}

		final X11HeadInfo head1 = newConfig.get(0);
		final X11HeadInfo head2 = newConfig.get(1);
		final boolean configChanged = updateResConfigFile(head1, head2);

		if (!NativeInfo.isGpuLess()) {
			if (previousConfig == null) {
				if (configChanged) {				
					log.info("Rebooting on initial boot");
					kyagb("pepper");
				}
			} else {
				if (configChanged) {
					log.info("Rebooting");
					kyagb("pepper");
				}
			}
			return;
		}

		// configuration changes but the resolution still be the same.
		if (previousConfig != null && head1.equals(previousConfig.get(0))) {
			return;
		}

		final String setResolutionCommand = "xrandr -s " + head1.getWidth() + "x" + head1.getHeight() + " -r " + Math.round(head1.getFrameRate());
		int ret = ProcessUtil.loadProcess(setResolutionCommand, setResolutionCommand);
		if (ret != 0) {
			log.error("Failed native execution: '" + setResolutionCommand + "' returned: " + ret);
		}
		final String restartClockCommand = "/etc/init.d/streaming-clock restart";
		ret = ProcessUtil.loadProcess(restartClockCommand, restartClockCommand);
		if (ret != 0) {
			log.error("Failed native execution: '" + restartClockCommand + "' returned: " + ret);
		}
		// on initial boot, or if the resolution is the same as the one previously set, no further action is needed.
		if (previousConfig == null || head1.equals(previousConfig.get(0))) {
			return;
		}

		// exit the process after a resolution change.
		System.exit(127);
	}

  private boolean updateResConfigFile(X11HeadInfo head1, X11HeadInfo head2) {
    String[] newResUUID = new String[]{head1.getResolutionSettings().getUUID(), head2.getResolutionSettings().getUUID()};
    String[] newRotation = new String[]{head1.getX11Rotation(), head2.getX11Rotation()};
    String[] newScanFormat = new String[]{head1.getSdiResolution().getName(), head2.getSdiResolution().getName()};

    String[] currentResUUID = new String[2];
    String[] currenScanFormat = new String[2];
    String[] currentRotation = new String[2];

    X11HeadInfo[] heads = {head1, head2};
    for (int i = 0; i < 2; i++) {
      if (heads[i].getSdiResolution().equals(SdiResolution.SDI_1080i)) {
        if ((heads[i].getResolutionSettings().getWidth() != 1920) || (heads[i].getResolutionSettings().getHeight() != 1080)) {
          newScanFormat[i] = SdiResolution.SDI_1080p.getName();
        }
      }
    }

    boolean resolutionConfExist = new File(DATA_CONFIG_RESOLUTION_CONF).exists();
    boolean configChanged = false;
    boolean updateFile = false;
    if (resolutionConfExist) {
      try (BufferedReader reader = new BufferedReader(new FileReader(new File(DATA_CONFIG_RESOLUTION_CONF)))) {

        for (int i = 0; i < 2; i++) {
          String line = reader.readLine();

          Matcher uuidMatcher = RES_UUID_PATTERN.matcher(line);

          if (uuidMatcher.find()) {
            currentResUUID[i] = uuidMatcher.group(1);
          }

          Matcher rotationMatcher = ROTATION_PATTERN.matcher(line);

          if (rotationMatcher.find()) {
            currentRotation[i] = rotationMatcher.group(1);
          }

          Matcher scanFormatMatcher = SCANFORMAT_PATTERN.matcher(line);
          if (scanFormatMatcher.find()) {
            currenScanFormat[i] = scanFormatMatcher.group(1);
          } else {
            newScanFormat[i] = SdiResolution.SDI_1080p.getName();
            currenScanFormat[i] = SdiResolution.SDI_1080p.getName();
            String currentRes = ResolutionManager.getInstance().getResolutionFriendlyName(heads[i].getHeadNumber());
            ResolutionManager.getInstance().setResolutionFromFriendlyName(heads[i].getHeadNumber(), currentRes, SdiResolution.SDI_1080p);
            updateFile = true;
          }
        }

        reader.close();
      } catch (Exception e) {
        log.error("Error while reading resolution file", e);
      }
    }

    if (!Arrays.deepEquals(currentResUUID, newResUUID) || !Arrays.deepEquals(currentRotation, newRotation) || !Arrays.deepEquals(currenScanFormat, newScanFormat)) {
      configChanged = true;
      updateFile = true;
    }

    if (updateFile) {
      try {
        PrintWriter writer = new PrintWriter(DATA_CONFIG_RESOLUTION_CONF, "UTF-8");

        for (int i = 0; i < 2; i++) {
          String finalResolution = newResUUID[i] + " {Rotation=" + newRotation[i] + "}" + " {ScanFormat=" + newScanFormat[i] + "}";
          writer.println(finalResolution);
        }
        writer.close();
      } catch (Exception e) {
        log.error("Error while saving resolution into file", e);
      }
    }
    return configChanged;
  }
	
	/**
	 * Writes the hostInfos into /etc/conf.d/hostname and /etc/hosts and /etc/conf.d/net, and the ntp configuration.
	 */
	public void saveConfigToHW() throws VroomException, IOException {
		final XAdmin xadmin = XAdmin.getInstance();
		if (xadmin == null) {
			return;
		}
		final NetworkConfigBean configBeans[] = xadmin.getMachineConfig(false);
		if (configBeans.length > 1) {
			throw new VroomException("Unable to build Hosts Configuration, too many configBeans.");
		}
		final NetworkConfigBean configBean = configBeans[0];
		saveIpAddresses(configBean);
		saveHostsInfo(configBean);
		saveHostName(configBean);
		final NTPConfigBean ntpConfig = xadmin.getNTPConfig();
		if (ntpConfig == null) {
			throw new VroomException("Unable to build ntp configuration. Bean not present.");
		}
		saveNtpConfig(ntpConfig);
	}

	/**
	 * Writes the hostName into the hostname configuration file.
	 * 
	 * @param configBean bean to write.
	 * @throws IOException a IO problem occurs while writting.
	 */
	private void saveHostName(final NetworkConfigBean configBean) throws IOException {
		final String hostNameInfo = buildHostNameString(configBean);
		log.debug("Writting configuration into " + HOSTNAME_CONFIG_FILE + ".\n" + hostNameInfo);
		final File file = new File(HOSTNAME_CONFIG_FILE);
		try {
			final BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(hostNameInfo);
			out.close();
		} catch (final IOException e) {
			log.error("Error while writing hostname configuration to disk.");
			throw e;
		}
	}

	/**
	 * Creates a gentoo only hostname configuration.
	 * 
	 * @param configBean bean to be used.
	 * @return a String containing the hostname configuration.
	 */
	private String buildHostNameString(final NetworkConfigBean configBean) {
		final String hostName = configBean.getSystemName();
		return "HOSTNAME=\"" + hostName + "\"\n";
	}

	/**
	 * Writes the IPaddresses into the hosts configuration file.
	 * 
	 * @param configBean bean to be written.
	 * @throws VroomException a Vroom problem occurs while building the configuration.
	 * @throws IOException a IO problem occurs while writting.
	 */
	private void saveHostsInfo(final NetworkConfigBean configBean) throws VroomException, IOException {
		final String hostsInfo = buildHostsString(configBean);
		log.debug("Writting configuration into /etc/hosts.\n" + hostsInfo);
		final File file = new File(HOSTS_CONFIG_FILE);
		try {
			final BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(hostsInfo);
			out.close();
		} catch (final IOException e) {
			log.error("Error while writing hosts configuration to disk.");
			throw e;
		}
	}

	/**
	 * Creates a hosts only configuration.
	 * 
	 * @param configBean bean to be used.
	 * @throws VroomException a Vroom problem occurs while building the configuration.
	 * @return a String containing the hosts configuration.
	 */
	private String buildHostsString(final NetworkConfigBean configBean) throws VroomException {
		String s = "# IPv4 and IPv6 localhost aliases\n";
		s += "127.0.0.1\tlocalhost\n";
		s += "::1\t\tlocalhost\n";
		s += "\n";
		s += configBean.getSystemAddress().getIpAddress() + "\t" + configBean.getSystemName() + "\n";
		s += configBean.getSystemAddress().getIpAddress() + "\t" + NETWORK_SLOT_HOST_PREFIX + 4 + "\n";
		for (int i = 0; i < configBean.getInetInterfaceConfigs().length; i++) {
			final InetInterfaceConfigBean intf = configBean.getInetInterfaceConfigs()[i];
			s += intf.getIpAddress() + "\t" + NETWORK_SLOT_HOST_PREFIX + (i + 5) + "\n";
		}
		return s;
	}
	
	/**
	 * Writes the IPaddresses into the network configuration file.
	 * 
	 * @param configBean bean to be written.
	 * @throws VroomException a Vroom problem occurs while building the configuration.
	 * @throws IOException a IO problem occurs while writting.
	 */
	private void saveIpAddresses(final NetworkConfigBean configBean) throws VroomException, IOException {
		String ipConfiguration = buildIpConfiguration(configBean);
		ipConfiguration += "\n" + PREUP_FUNCTION;
		log.debug("Writting configuration into " + NETWORK_CONFIG_FILE + ".\n" + ipConfiguration);
		final File file = new File(NETWORK_CONFIG_FILE);
		try {
			final BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(ipConfiguration);
			out.close();
			networkPropertiesCache.clear();
		} catch (final IOException e) {
			log.error("Error while writing network configuration to disk.");
			throw e;
		}
	}

	/**
	 * Creates a gentoo only configuration.
	 * 
	 * @param configBean bean to be used.
	 * @throws VroomException a Vroom problem occurs while building the configuration.
	 * @return a String containing the network configuration.
	 */
	private String buildIpConfiguration(final NetworkConfigBean configBean) throws VroomException {
		final InetInterfaceConfigBean eth0 = configBean.getSystemAddress();
		String s = "";
		s += "config_eth0=\"";
		s += eth0.getIpAddress();
		s += " netmask ";
		s += eth0.getNetworkMask();
		s += "\"\n";
		IPv4Address gateway = eth0.getGatewayAddress();
		if (gateway != null) {
			s += "routes_eth0=\"default via ";
			s += gateway;
			s += "\"\n";
		}
		s += "linkmode_eth0=\"" + eth0.getConfiguredLinkMode().getId() + "\"\n";

		for (int i = 0; i < configBean.getInetInterfaceConfigs().length; i++) {
			final InetInterfaceConfigBean intf = configBean.getInetInterfaceConfigs()[i];
			final int linuxInterfaceNumber = i + 1;
			s += "active_eth" + linuxInterfaceNumber;
			s += "=\"" + intf.isActive() + "\"\n";
			s += "config_eth" + linuxInterfaceNumber;
			s += "=\"";
			s += intf.getIpAddress();
			s += " netmask ";
			s += intf.getNetworkMask();
			s += "\"\n";
			gateway = intf.getGatewayAddress();
			if (gateway != null && !gateway.getIPString().equals("0.0.0.0")) {
				s += "routes_eth" + linuxInterfaceNumber;
				s += "=\"default via ";
				s += gateway;
				s += "\"\n";
			}
			s += "linkmode_eth" + linuxInterfaceNumber + "=\"" + intf.getConfiguredLinkMode().getId() + "\"\n";
		}
		return s;
	}

	/**
	 * Method used to validate that a linkmode is valid and available for the Monako installation.
	 * 
	 * @param linkMode linkmode to be validated.
	 * @return <b>true</b> if the linkmode is valid, <b>false</b> otherwise.
	 */
	public boolean shouldLinkModeBeAvailable(final InetInterfaceLinkMode linkMode) {
		if (linkMode == null) {
			return false;
		}
		for (final InetInterfaceLinkMode supportedLinkMode : availableLinkModes) {
			if (linkMode.equals(supportedLinkMode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method used to get the last linkmode configured to an interface.
	 * 
	 * @param interfaceNumber the number or name of the interface.
	 * @return the configured linkmode.
	 */
	@Override
	protected InetInterfaceLinkMode getLastConfiguredLinkMode(final String interfaceNumber) {
		final KxSystemPropertiesReader reader = KxSystemPropertiesReader.getInstance();
		final String linkMode;

		if (interfaceNumber.equals("0")) {
			linkMode = reader.getProperty("IPAddress." + "linkmode", "autoNegotiate");
		} else {
			final RainbowSlotInterfaceLookup lookup = RainbowSlotInterfaceLookup.parseInterfaceName(interfaceNumber);
			linkMode = reader.getProperty("Linkmode.slot." + lookup.getSlotName(), "autoNegotiate");
		}
		return EthtoolUtil.getInetInterfaceLinkMode(linkMode);
	}

	/**
	 * Method used to get if an inetInterface is configured has active.
	 * 
	 * @param interfaceName name of the interface to query.
	 * @return <b>true</b> if the interface is active, <b>false</b> otherwise.
	 * @see RainbowWallControlService#getNetworkProperties()
	 */
	public boolean getInterfaceActive(final String interfaceName) {
		String active;

		try {
			active = getNetworkProperties().getProperty("active_" + interfaceName, "true");
		} catch (final Exception e) {
			return true;
		}

		active = active.replaceAll("\"", "");
		return Boolean.parseBoolean(active);
	}

	/**
	 * Method used to get the properties of the Network interface.
	 * 
	 * @return A Properties object with the network configuration properties.
	 * @throws FileNotFoundException the file &quot;net&quot; is not found.
	 * @throws IOException Something goes wrong while reading the file.
	 * @see RainbowWallControlService#NETWORK_CONFIG_FILE
	 */
	private Properties getNetworkProperties() throws FileNotFoundException, IOException {
		if (networkPropertiesCache.isEmpty()) {
			try (final FileInputStream inputStream = new FileInputStream(new File(NETWORK_CONFIG_FILE))) {
				networkPropertiesCache.load(inputStream);
			} catch (final FileNotFoundException e) {
				log.error("getNetworkProperties - Couldn't open file: " + NETWORK_CONFIG_FILE + " to load settings.", e);
				networkPropertiesCache.clear();
				throw e;
			} catch (final IOException e) {
				log.error("getNetworkProperties - IOException while loading properties from: " + NETWORK_CONFIG_FILE, e);
				networkPropertiesCache.clear();
				throw e;
			}
		}
		return networkPropertiesCache;
	}
	
	/**
	 * Writes the ntp and ntp-client configuration files.
	 * 
	 * @param config ntp configuration to write.
	 * @throws IOException a IO problem occurs while writting.
	 */
	private void saveNtpConfig(final NTPConfigBean config) throws IOException {
		final String ntpConfiguration = buildNtpConfiguration(config);
		log.debug("Writting ntp configuration into " + NTP_CONFIG_FILE + ".\n" + ntpConfiguration);
		File file = new File(NTP_CONFIG_FILE);
		try {
			final BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(ntpConfiguration);
			out.close();
		} catch (final IOException e) {
			log.error("Error while writing ntp configuration to disk.");
			throw e;
		}
		final String ntpClientConfiguration = buildNtpClientConfiguration(config);
		log.debug("Writting ntp-client configuration into " + NTP_CLIENT_CONFIG_FILE + ".\n" + ntpClientConfiguration);
		file = new File(NTP_CLIENT_CONFIG_FILE);
		try {
			final BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(ntpClientConfiguration);
			out.close();
		} catch (final IOException e) {
			log.error("Error while writing ntp-client configuration to disk.");
			throw e;
		}
	}
	
	private String buildNtpConfiguration(final NTPConfigBean config) {
		String ntpConfig = "tinker panic 0\n";
		ntpConfig += "restrict default nomodify notrap noquery\n";
		ntpConfig += "restrict 127.0.0.1\n";
		if (config.isSynchronizationEnabled()) {
			ntpConfig += "server " + config.getNtpServerIP() + " prefer\n";
		}
		ntpConfig += "server 127.127.1.0 iburst burst minpoll 2 maxpoll 4\n";
		ntpConfig += "fudge  127.127.1.0 stratum 10\n";
		ntpConfig += "driftfile /var/lib/ntp/ntp.drift\n";
		return ntpConfig;
	}
	
	private String buildNtpClientConfiguration(final NTPConfigBean config) {
		String ntpClientConfig = "NTPCLIENT_CMD=\"ntpdate\"\n";
		ntpClientConfig += "NTPCLIENT_OPTS=\"-s -b -u \\\n";
		if (config.isSynchronizationEnabled()) {
			ntpClientConfig += config.getNtpServerIP();
		} else {
			ntpClientConfig += "127.0.0.1";
		}
		ntpClientConfig += "\"\n";
		return ntpClientConfig;
	}

	public void resetNetworkConfig() {
	}

	public void resetCardParameters() {
	}
}
