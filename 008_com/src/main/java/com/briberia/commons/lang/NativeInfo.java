/*
 * NativeInfo answers questions about the host from JVM system properties and a few probes of the
 * running machine. It works out the operating system once, at class load. Most hardware checks
 * read the frame model id property again on each call and compare it with the string id constants,
 * so a later setFrameModelId changes what they return. The same ids also pick the output card id
 * and the default shared memory size. Slot host names, adapter addresses and interface names come
 * from the host name prefix, VLAN interfaces and properties. The virtual machine check is cached
 * after its first call, and platform model detection reads /proc/cpuinfo through bash and looks it
 * up in a classpath resource.
 */
package com.briberia.commons.lang;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Native information about the host platform and frame.
 *
 */
public class NativeInfo {

	private final static Logger log = Logger.getLogger(NativeInfo.class);

	/**
	 * The os.name match is taken once at class load, so changing os.name later has no effect on
	 * isLinux or isWindows.
	 */
	private final static boolean linux = System.getProperty("os.name")
			.toLowerCase().matches(".*linux.*");

	private final static boolean windows = System.getProperty("os.name")
			.toLowerCase().matches(".*windows.*");

	public static final String UNKNOWN_FRAME_ID = "UNKNOWN_FRAME_ID";

	/**
	 * An extra frame model id that isAXO also accepts as AXO; it is read once at class load.
	 */
	private final static String ALTERNATE_AXO_FRAME_ID = System
			.getProperty("com.briberia.commons.alternateAxoFrameId", "");

	/**
	 * The property key is built from the canonical class name; slot host names are this prefix
	 * plus the slot number, so the default prefix and slot 5 give "kxslot5".
	 */
	private final static String NETWORK_SLOT_HOST_PREFIX = System
			.getProperty(
					NativeInfo.class.getCanonicalName()+".networkSlotHostPrefix",
					"kxslot"
			);
	
	public static final String MACHINE_ADDRESS_KEY = "com.briberia.executive.machine.inetaddress";
    public static final String DEFAULT_AUTHORITY = "local";
    public static final String LOCALHOST = "localhost";
    public static final String ETH_NETWORK_INTERFACE = "FrameExecutive.EthInterface";
	public static final String DEFAULT_NETWORK_INTERFACE = "eth0";
	public static final String CARD_ETH_NETWORK_INTERFACE = "FrameExecutive.CardEthInterface";

    public static final int DEFAULT_KIP_SHARED_MEMORY_BUFFER_SIZE = 1572864;
	public static final int DEFAULT_KX_SHARED_MEMORY_BUFFER_SIZE = 304128;
	public static final int DEFAULT_KMV_SHARED_MEMORY_BUFFER_SIZE = 33792;
	public static final int DEFAULT_KXM_SHARED_MEMORY_BUFFER_SIZE = 79048;
	

	public static enum PlatformModel {KIP_X100,KIP_X110,KIP_X120,KIP_X300,KIP_X310,KIP_X320,KIP_VM,Unknown;	
		/**
		 * Replaces every underscore with a hyphen, so KIP_X100 gives "KIP-X100" and Unknown stays
		 * "Unknown".
		 */
		public String getDisplayString() {
			return name().replaceAll("_","-");
		}
	}
	
	private static final int NMOS_DEVICE_SLOT_NUMBER = 100;
	/**
	 * With the default prefix this is "kxslot100".
	 */
	public static final String NMOS_DEVICE_NETWORK_HOST = NETWORK_SLOT_HOST_PREFIX+NMOS_DEVICE_SLOT_NUMBER;

	/**
	 * A value of 0, which is also the default when the property is unset or not an integer, means
	 * no override, and getSharedMemoryBufferSize then picks a size from the frame model.
	 */
	private static final int BUFFER_SIZE = Integer.getInteger(
			"com.briberia.monako.konnector.BUFFER_SIZE", 0);

	private static final boolean GPU_LESS = Boolean
			.getBoolean("com.briberia.executive.gpuless");

	/**
	 * Cache for isKIPVirtualMachine: null means not yet computed, and once set it is never
	 * recomputed.
	 */
	private static Boolean KIP_VM = null;


	public static boolean isLinux() {
		return linux;
	}

	public static boolean isWindows() {
		return windows;
	}

	public static boolean isDevelopmentSystem() {
		// Any non-Linux host counts as a development system; on Linux this holds only when the
		// developmentSystem property is true.
		return !isLinux() || Boolean.getBoolean("com.briberia.commons.lang.NativeInfo.developmentSystem");
	}


	public static final String FR4_DEVICE_MODEL_ID = "0";
	public static final String FR7_DEVICE_MODEL_ID = "2";
	public static final String FR7_EXP_DEVICE_MODEL_ID = "3";
	public static final String FR7_EXPB_DEVICE_MODEL_ID = "4";
	public static final String FR1_DEVICE_MODEL_ID = "5";
	public static final String FR1S_DEVICE_MODEL_ID = "7";
	public static final String AXO_DEVICE_MODEL_ID = "6";
	public static final String AXO2_64_DEVICE_MODEL_ID = "13";
	


	public static final String RAINBOW_2IP_DEVICE_MODEL_ID = "12";
	public static final String RAINBOW_4IP_DEVICE_MODEL_ID = "15";
	public static final String RAINBOW_6IP_DEVICE_MODEL_ID = "19";

	public static final String STBP_4_SDI_DEVICE_MODEL_ID = "14";
	public static final String STBP_2_SDI_DEVICE_MODEL_ID = "17";
	public static final String STBP_1_SDI_DEVICE_MODEL_ID = "18";
	public static final String STBP_4_DEVICE_MODEL_ID = "26";
	public static final String STBP_2_DEVICE_MODEL_ID = "27";
	public static final String STBP_1_DEVICE_MODEL_ID = "28";

	public static final String KMX_3921_9_2_DEVICE_MODEL_ID = "30";
	public static final String KMX_4911_9_2_DEVICE_MODEL_ID = "31";

	public static final String KMX_3921_18_4_DEVICE_MODEL_ID = "32";
	public static final String KMX_4911_18_4_DEVICE_MODEL_ID = "33";

	public static final String KMX_3921_27_4_DEVICE_MODEL_ID = "34";
	public static final String KMX_4911_27_4_DEVICE_MODEL_ID = "35";

	public static final String KMX_3921_36_4_DEVICE_MODEL_ID = "36";
	public static final String KMX_4911_36_4_DEVICE_MODEL_ID = "37";

	public static final String KMX_3921_54_4_DEVICE_MODEL_ID = "40";
	public static final String KMX_4911_54_4_DEVICE_MODEL_ID = "41";

	public static final String FR7_OUTPUT_CARD_ID = "1";
	public static final String FR1_OUTPUT_CARD_ID = "8";
	public static final String AXO_OUTPUT_CARD_ID = "9";
	public static final String FR1S_OUTPUT_CARD_ID = "10";
	public static final String RAINBOW_OUTPUT_CARD_ID = "11";

	public static final String KMX_OUTPUT_CARD_ID = "26"; // 0x1A
	public static final String ROUTER_CARD_ID = "32"; // 0x20

	public static final String GPI_CARD_ID_FR4 = "47"; // 0x2F
	public static final String GPI_CARD_ID = "48"; // 0x30
	public static final String GPI_ECHO_CARD_ID = "49"; // 0x31
	public static final String AXO2_OUTPUT_CARD_ID = "52"; // 0x34

	public static final String EXP_CARD_ID = "64"; // 0x40

	public static final String DENSITE_3_FR4 = "0";
	public static final String DENSITE_X = "2";
	public static final String DENSITE_3 = "3";

	public static final String KMX_4911_36x4_4QRP = "0";
	public static final String KMX_4911_27x4_4TRP = "1";
	public static final String KMX_4911_18x4_4DRP = "2";
	public static final String KMX_4911_9x2_4SRP = "3";
	public static final String KMX_3921_36x4_3_QRP = "4";
	public static final String KMX_3921_27x4_3_TRP = "5";
	public static final String KMX_3921_18x4_3_DRP = "6";
	public static final String KMX_3921_9x2_3_SRP = "7";
	public static final String KMX_3921_36x4_3ORP = "8";
	public static final String KMX_3921_27x4_3HRP = "9";
	public static final String KMX_3921_18x4_3QRP = "10";
	public static final String KMX_3921_9x2_3DRP = "11";
	public static final String KMX_4911_63x4_4xRP = "12";
	public static final String KMX_4911_54x4_4HRP = "13";
	public static final String KMX_4911_45x4_6xRP = "14";
	public static final String KMX_3921_54x4_3HRP = "15";

	
	/**
	 * Compared against getCardId by isKMX_4921Card and isKMX_3921Card.
	 */
	public static final List<String> KMX_4921_CARD_IDS = Arrays.asList("0", "4");
	public static final List<String> KMX_3921_CARD_IDS = Arrays.asList("1", "5");

	
	public static final String REAR_MODULE_ABSENT = "31";


	public static boolean isFR4() {
		return isFR4(getFrameModelId());
	}

	/**
	 * An exact string match; the no-argument form passes the property value read on each call.
	 */
	public static boolean isFR4(String frameModelId) {
		return frameModelId.equals(FR4_DEVICE_MODEL_ID);
	}

	public static boolean isAXO() {
		return isAXO(getFrameModelId());
	}

	public static boolean isAXO(String frameModelId) {
		// An id also counts as AXO when it equals the ALTERNATE_AXO_FRAME_ID property value.
		return frameModelId.equals(AXO_DEVICE_MODEL_ID)
				|| frameModelId.equals(ALTERNATE_AXO_FRAME_ID);
	}

	public static boolean isECHO() {
		return isECHO(getFrameModelId());
	}

	public static boolean isECHO(String frameModelId) {
		return frameModelId.equals(FR1_DEVICE_MODEL_ID)
				|| frameModelId.equals(FR1S_DEVICE_MODEL_ID);
	}

	public static boolean isFR7EXP() {
		return isFR7EXP(getFrameModelId());
	}

	public static boolean isFR7EXP(String frameModelId) {
		return frameModelId.equals(FR7_EXP_DEVICE_MODEL_ID)
				|| frameModelId.equals(FR7_EXPB_DEVICE_MODEL_ID);
	}

	public static boolean isFR7() {
		return isFR7(getFrameModelId());
	}

	public static boolean isFR7(String frameModelId) {
		return frameModelId.equals(FR7_DEVICE_MODEL_ID);
	}

	public static boolean isAXO2() {
		return isAXO2(getFrameModelId());
	}

	public static boolean isAXO2(String frameModelId) {
		return frameModelId.equals(AXO2_64_DEVICE_MODEL_ID);
	}

	public static boolean isPMV() {
		return isPMV(getFrameModelId());
	}

	/**
	 * Returns UNKNOWN_FRAME_ID when the property is unset, so the no-argument checks get a
	 * non-null id to compare.
	 */
	public static String getFrameModelId() {
		return System.getProperty("com.briberia.monako.konnector.FrameModelId",
				UNKNOWN_FRAME_ID);

	}

	/**
	 * Writes the same property getFrameModelId reads, so every no-argument check called after this
	 * sees the new id.
	 */
	public static void setFrameModelId(String frameModelId) {
		System.setProperty("com.briberia.monako.konnector.FrameModelId",
				frameModelId);
	}

	public static boolean isKMX_3921Rear() {
		// The rear module property has no default, so it must be set; when it is absent, rearId is
		// null and the first equals call throws NullPointerException.
		String rearId = getRearModuleId();
		return rearId.equals(KMX_3921_9x2_3_SRP)
				|| rearId.equals(KMX_3921_18x4_3_DRP)
				|| rearId.equals(KMX_3921_27x4_3_TRP)
				|| rearId.equals(KMX_3921_36x4_3_QRP)
				|| rearId.equals(KMX_3921_9x2_3DRP)
				|| rearId.equals(KMX_3921_18x4_3QRP)
				|| rearId.equals(KMX_3921_27x4_3HRP)
				|| rearId.equals(KMX_3921_36x4_3ORP)
				|| rearId.equals(KMX_3921_54x4_3HRP);
	}
	
	public static boolean isKMX_3921Card() {
		// contains on this list returns false for a null card id, so an unset card property gives
		// false rather than an exception.
		return KMX_3921_CARD_IDS.contains(getCardId());
	}

	public static boolean isKMX_49N1Rear() {
		String rearId = getRearModuleId();
		return rearId.equals(KMX_4911_9x2_4SRP)
				|| rearId.equals(KMX_4911_18x4_4DRP)
				|| rearId.equals(KMX_4911_27x4_4TRP)
				|| rearId.equals(KMX_4911_36x4_4QRP)
				|| rearId.equals(KMX_4911_45x4_6xRP)
				|| rearId.equals(KMX_4911_54x4_4HRP)
				|| rearId.equals(KMX_4911_63x4_4xRP);
	}
	public static boolean isKMX_4921Card() {
		return KMX_4921_CARD_IDS.contains(getCardId());
	}

	/**
	 * Matches the ten KMX frame model ids, both the 3921 and 4911 variants of each size.
	 */
	public static boolean isPMV(String frameModelId) {
		return frameModelId.equals(KMX_3921_9_2_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_3921_18_4_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_4911_9_2_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_4911_18_4_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_3921_27_4_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_4911_27_4_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_3921_36_4_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_4911_36_4_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_3921_54_4_DEVICE_MODEL_ID)
				|| frameModelId.equals(KMX_4911_54_4_DEVICE_MODEL_ID);
	}

	public static boolean isKaleidoX() {
		// Each of the four checks reads the frame model property again.
		return isFR4() || isFR7() || isFR7EXP() || isECHO();
	}
	
	

	public static boolean isRainbow() {
		return isRainbow(getFrameModelId());
	}


	public static boolean isRainbow(String frameModelId) {
		return frameModelId.equals(RAINBOW_2IP_DEVICE_MODEL_ID)
				|| frameModelId.equals(RAINBOW_4IP_DEVICE_MODEL_ID)
				|| frameModelId.equals(RAINBOW_6IP_DEVICE_MODEL_ID);
	}

	public static boolean isSTBProbe() {
		return isSTBProbe(getFrameModelId());
	}

	public static boolean isSTBProbe(String frameModel) {
		return frameModel.equals(STBP_4_DEVICE_MODEL_ID)
				|| frameModel.equals(STBP_2_DEVICE_MODEL_ID)
				|| frameModel.equals(STBP_1_DEVICE_MODEL_ID)
				|| frameModel.equals(STBP_4_SDI_DEVICE_MODEL_ID)
				|| frameModel.equals(STBP_2_SDI_DEVICE_MODEL_ID)
				|| frameModel.equals(STBP_1_SDI_DEVICE_MODEL_ID);
	}

	public static boolean isSingleNode() {
		// An id equal to ALTERNATE_AXO_FRAME_ID also counts here, because isAXO accepts it.
		return isAXO() || isECHO() || isRainbow() || isSTBProbe();
	}

	public static boolean isHeadless() {
		// Only STB probe frames are reported as headless.
		return isSTBProbe();
	}

	public static boolean isVLanRouted() {
		return Boolean.getBoolean("com.briberia.executive.vlanMode");
	}

	public static boolean isResolutionHalvedOnCpu() {
		return NativeInfo.isAXO() ? true : false;
	}

	public static boolean isOffline() {
		return Boolean.getBoolean("com.briberia.executive.nomaster");
	}

	public static boolean isKX() {
		// True for any frame model id that is set, even one matching no known family.
		return !getFrameModelId().equals(UNKNOWN_FRAME_ID);
	}

	public static String getCurrentOutputCardId() {

		// The order matters: FR1, FR1S and AXO are compared by exact id, so an id that matches
		// only ALTERNATE_AXO_FRAME_ID does not return the AXO card. Any unmatched id, including
		// UNKNOWN_FRAME_ID, falls through to the FR7 card.
		String frameId = getFrameModelId();

		if (frameId.equals(FR1_DEVICE_MODEL_ID)) {
			return FR1_OUTPUT_CARD_ID;
		} else if (frameId.equals(FR1S_DEVICE_MODEL_ID)) {
			return FR1S_OUTPUT_CARD_ID;
		} else if (frameId.equals(AXO_DEVICE_MODEL_ID)) {
			return AXO_OUTPUT_CARD_ID;
		} else if (isAXO2()) {
			return AXO2_OUTPUT_CARD_ID;
		} else if (isRainbow()) {
			return RAINBOW_OUTPUT_CARD_ID;
		} else if (isPMV()) {

			return KMX_OUTPUT_CARD_ID;

		} else {
			return FR7_OUTPUT_CARD_ID;
		}

	}

	public static String getFrameName() {
		return System.getProperty("com.briberia.executive.systemname", "unknown");
	}

	public static String getFrameIPAddress() {
		return System.getProperty(MACHINE_ADDRESS_KEY, LOCALHOST);
	}

	public static String getRearModuleId() {
		return System.getProperty("com.briberia.executive.rearModuleId");
	}

	public static String getCardId() {
		return System.getProperty("com.briberia.executive.cardId");
	}

	public static String getHousingFrameId() {
		return System.getProperty("com.briberia.executive.densiteHousingFrame");
	}

	/**
	 * Gives -1 when the slot property is unset or not an integer; for example "abc" gives -1.
	 */
	public static int getCurrentLogicalSlotId() {
		try {
			return Integer.parseInt(System.getProperty(
					"com.briberia.executive.slotnumber", "-1"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static String getSlotNetworkHost(int hardSlotId) {
		return NETWORK_SLOT_HOST_PREFIX + hardSlotId;
	}

	public static String getAdapterAddress(int hardSlotId, int vlanId) {

		if (vlanId >= 1 && vlanId <= 4094) { // valid IEEE 802.1Q VLAN id range

			String adapterName = null;

			// Hard slots 4 to 13 map to eth0 to eth9, which is the slot minus 4; any other slot
			// uses eth0.
			switch (hardSlotId) {
			case 4:
				adapterName = "eth0";
				break;
			case 5:
				adapterName = "eth1";
				break;
			case 6:
				adapterName = "eth2";
				break;
			case 7:
				adapterName = "eth3";
				break;
			case 8:
				adapterName = "eth4";
				break;
			case 9:
				adapterName = "eth5";
				break;
			case 10:
				adapterName = "eth6";
				break;
			case 11:
				adapterName = "eth7";
				break;
			case 12:
				adapterName = "eth8";
				break;
			case 13:
				adapterName = "eth9";
				break;
			default:
				adapterName = "eth0";
				break;
			}

			// Builds the VLAN interface name; for example slot 6 with VLAN 100 gives "eth2.100".
			adapterName += "." + vlanId;

			String address = getInet4Address(adapterName);

			// When that interface has no IPv4 address, the slot host name is used instead, for
			// example "kxslot6", and a warning is logged.
			if (address == null) {
				address = getSlotNetworkHost(hardSlotId);
				log.warn("Using address: " + address + " for " + adapterName);
			}

			return address;
		}
		// A VLAN id outside 1 to 4094, including 0, skips the interface lookup and returns the
		// slot host name directly.
		return getSlotNetworkHost(hardSlotId);

	}

	/**
	 * Returns the first IPv4 address in the interface's enumeration order. It returns null when
	 * the interface does not exist, has no IPv4 address or raises SocketException; the missing
	 * interface and the exception are logged.
	 */
	private static String getInet4Address(String adapterName) {

		try {
			NetworkInterface iface = NetworkInterface.getByName(adapterName);

			if (iface != null) {
				Enumeration<InetAddress> addresses = iface.getInetAddresses();

				while (addresses.hasMoreElements()) {
					InetAddress addr = addresses.nextElement();
					if (addr instanceof Inet4Address)
						return addr.getHostAddress();

				}
			} else {
				log.error("No network interface named: " + adapterName);

			}
		} catch (SocketException e) {
			log.error("Unable to get network interface for " + adapterName, e);
		}
		return null;

	}

	/**
	 * Reads the same property as getFrameIPAddress, but falls back to "local" where that method
	 * falls back to "localhost".
	 */
	public static String getLocalAuthority() {
		return System.getProperty("com.briberia.executive.machine.inetaddress",
				DEFAULT_AUTHORITY);
	}

	/**
	 * A nonzero BUFFER_SIZE always wins. Otherwise the frame is checked as Rainbow, then AXO, then
	 * AXO2, and anything else gets the KX size; for example, with no override and frame id "6" the
	 * result is 33792.
	 */
	public static int getSharedMemoryBufferSize() {

		if (BUFFER_SIZE != 0) {
			return BUFFER_SIZE;
		}

		int sharedMemorySize = DEFAULT_KX_SHARED_MEMORY_BUFFER_SIZE;

		if (isRainbow()) {
			sharedMemorySize = DEFAULT_KIP_SHARED_MEMORY_BUFFER_SIZE;
		} else if (isAXO()) {
			sharedMemorySize = DEFAULT_KMV_SHARED_MEMORY_BUFFER_SIZE;
		} else if (isAXO2()) {
			sharedMemorySize = DEFAULT_KXM_SHARED_MEMORY_BUFFER_SIZE;
		}

		return sharedMemorySize;

	}

	public static String getSystemEthInterfaceName() {
		return System.getProperty(ETH_NETWORK_INTERFACE,
				DEFAULT_NETWORK_INTERFACE);
	}

	public static String getCardEthInterfaceName() {
		return System.getProperty(CARD_ETH_NETWORK_INTERFACE,
				getSystemEthInterfaceName()); // Use same interface for card IP address unless overridden
	}
	
	
	/**
	 * Returns Unknown unless the host is a Linux, non-development Rainbow frame. A virtual machine
	 * is checked first and gives KIP_VM; otherwise the CPU model name is matched against a
	 * resource table.
	 */
	public static PlatformModel getKIPPlatformModel() {
		PlatformModel platformModel = PlatformModel.Unknown;

		if (!isDevelopmentSystem() && isRainbow()) {
			if (isKIPVirtualMachine()) {
				platformModel = PlatformModel.KIP_VM;
			}
			else {
				// procName keeps the first "model name" line from /proc/cpuinfo, with "<br>"
				// appended after each line read. If the command fails, the failure is logged and
				// detection goes on with whatever text was collected.
				String procName = "", line = null;
				String[] command = { "bash", "-c", "cat /proc/cpuinfo|grep \"model name\"|head -n1" };
				try {
					Process p = Runtime.getRuntime().exec(command);
	
					BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
					try {
						StringBuilder builder = new StringBuilder();
						while ((line = in.readLine()) != null) {
							builder.append(line + "<br>");
						}
						procName = builder.toString();
					} finally {
						in.close();
						p.destroy();
					}
				} catch (Exception e) {
					log.warn("Error during the execution of " + Arrays.toString(command), e);
				}
	
				InputStream is = null;
				BufferedReader br = null;
	
				try {
					is = NativeInfo.class.getResourceAsStream("/com/briberia/commons/lang/ProcessorToModel.txt");
	
					br = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
	
					while ((line = br.readLine()) != null) {
						// Each resource line is split on ":", with the processor text in the first
						// part and a PlatformModel constant name in the second.
						String[] splittedLine = line.split(":");
						// Hyphens are removed from both sides before the substring test, so the
						// spelling of hyphens in a model name does not matter. Every line is
						// checked, so the last match wins.
						if (procName.replace("-", "").indexOf(splittedLine[0].replace("-", "")) != -1) {
							// valueOf throws for a name that is not a PlatformModel constant; the
							// catch below logs it and keeps the model set before.
							platformModel = PlatformModel.valueOf(splittedLine[1]);
						}
					}
				} catch (Exception e) {
					log.warn("Error while detecting frame model");
				} finally {
					// Both the reader and the underlying stream are closed, and errors while
					// closing are ignored.
					if (is != null) {
						try {
							is.close();
							is = null;
						} catch (Exception ee) {
						}
					}
					if (br != null) {
						try {
							br.close();
							br = null;
						} catch (Exception ee) {
						}
					}
				}
			}
		}
		return platformModel;
	}

	public static boolean isKIPVirtualMachine() {
		// Computed only on the first call; later calls return the cached result, even when the
		// probe failed and left false.
		if (KIP_VM == null) {
			boolean isVm = false;
			// Only a Rainbow frame outside XEdit is probed; otherwise false is cached.
			if (!isXEdit() && isRainbow()) {
				boolean isSimulation = Boolean.getBoolean("com.briberia.streaming.core.isSimulateVirtual");
				// The simulation property forces true without running any command.
				if (isSimulation) {
					isVm = true;
				} else {
					// grep -q exits with 0 when a flags line in /proc/cpuinfo contains
					// "hypervisor", and exit value 0 is read as a virtual machine.
					String[] command = { "bash", "-c", "grep -q ^flags.*\\\\shypervisor.* /proc/cpuinfo" };
					try {
						Process p = Runtime.getRuntime().exec(command);
						try {
							// waitFor blocks until grep exits, which must happen before exitValue
							// is read, since exitValue throws while the process is still running.
							p.waitFor();
							if (p.exitValue() == 0) {
								isVm = true;
							}
						} finally {
							// All three process streams are closed whether or not waitFor
							// succeeds.
							p.getOutputStream().close();
							p.getInputStream().close();
							p.getErrorStream().close();
						}
					} catch (Exception e) {
						log.warn("Error during the execution of " + Arrays.toString(command), e);
					}
				}
			}
			KIP_VM = isVm;
		}
		return KIP_VM;
	}
	
	public static boolean isGpuLess() {
		return GPU_LESS;
	}

	public static boolean isXEdit() {
		return Boolean.getBoolean("com.briberia.medit.isRunning");
	}

}
