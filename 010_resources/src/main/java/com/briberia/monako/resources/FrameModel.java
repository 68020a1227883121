/*
 * Maps each frame model constant to the device model id string its getId returns, and groups the
 * constants into families that the is* checks test by list membership. The static block fills an
 * id-to-model map for getModel and the family lists once, when the enum is first used. The
 * remaining getters read per-model settings from a properties resource on the classpath, loaded
 * lazily on first use and then shared by every constant. Their keys start with the constant's
 * name, and slot-level keys fall back to a card-level key shared by all slots.
 */
package com.briberia.monako.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public enum FrameModel {
	
	fr4 {
		@Override
		public String getId() {
			return FR4_DEVICE_MODEL_ID;
		}
		
	},
	fr7 {
		@Override
		public String getId() {
			return FR7_DEVICE_MODEL_ID;
		}
	},
	fr7exp {
		@Override
		public String getId() {
			return FR7EXP_DEVICE_MODEL_ID;
		}
	},
	fr7expb {
		@Override
		public String getId() {
			return FR7EXP_FRAMEB_DEVICE_MODEL_ID;
		}
	},
	fr1 {
		@Override
		public String getId() {
			return FR1_DEVICE_MODEL_ID;
		}
	},
	axo {
		@Override
		public String getId() {
			return AXO_DEVICE_MODEL_ID;
		}
	},
	fr1s {
		@Override
		public String getId() {
			return FR1S_DEVICE_MODEL_ID;
		}
	},
	rainbow2 {
		@Override
		public String getId() {
			return RAINBOW2_DEVICE_MODEL_ID;
		}
	},
	rainbow4 {
		@Override
		public String getId() {
			return RAINBOW4_DEVICE_MODEL_ID;
		}
	},
	rainbow6 {
		@Override
		public String getId() {
			return RAINBOW6_DEVICE_MODEL_ID;
		}
	},
	stb1_sdi {
		@Override
		public String getId() {
			return STBP_1_SDI_DEVICE_MODEL_ID;
		}
	},
	stb2_sdi {
		@Override
		public String getId() {
			return STBP_2_SDI_DEVICE_MODEL_ID;
		}
	},
	stb4_sdi {
		@Override
		public String getId() {
			return STBP_4_SDI_DEVICE_MODEL_ID;
		}
	},
	stb1 {
		@Override
		public String getId() {
			return STBP_1_DEVICE_MODEL_ID;
		}
	},
	stb2 {
		@Override
		public String getId() {
			return STBP_2_DEVICE_MODEL_ID;
		}
	},
	stb4 {
		@Override
		public String getId() {
			return STBP_4_DEVICE_MODEL_ID;
		}
	},
	axo2_8 {
		@Override
		public String getId() {
			return AXO2_8_DEVICE_MODEL_ID;
		}
		
	},
	axo2_16 {
		@Override
		public String getId() {
			return AXO2_16_DEVICE_MODEL_ID;
		}
		
	},
	axo2_24 {
		@Override
		public String getId() {
			return AXO2_24_DEVICE_MODEL_ID;
		}
		
	},
	axo2_32 {
		@Override
		public String getId() {
			return AXO2_32_DEVICE_MODEL_ID;
		}
		
	},
	axo2_64 {
		@Override
		public String getId() {
			return AXO2_64_DEVICE_MODEL_ID;
		}
		
	};
	
	/**
	 * Each id is a distinct string; getModel depends on that, because a duplicate would make a
	 * later put in the static block overwrite an earlier model.
	 */
	public static final String FR4_DEVICE_MODEL_ID = "0";
	public static final String FR7_DEVICE_MODEL_ID = "2";
	public static final String FR7EXP_DEVICE_MODEL_ID = "3";
	public static final String FR7EXP_FRAMEB_DEVICE_MODEL_ID = "4";
	public static final String FR1_DEVICE_MODEL_ID = "5";
	public static final String AXO_DEVICE_MODEL_ID = "6";
	public static final String FR1S_DEVICE_MODEL_ID = "7";
	public static final String RAINBOW2_DEVICE_MODEL_ID = "12";
	public static final String AXO2_64_DEVICE_MODEL_ID = "13";
	public static final String STBP_4_SDI_DEVICE_MODEL_ID = "14";
	public static final String RAINBOW4_DEVICE_MODEL_ID = "15";
	public static final String STBP_2_SDI_DEVICE_MODEL_ID = "17";
	public static final String STBP_1_SDI_DEVICE_MODEL_ID = "18";
	public static final String RAINBOW6_DEVICE_MODEL_ID = "19";
	public static final String STBP_4_DEVICE_MODEL_ID = "26";
	public static final String STBP_2_DEVICE_MODEL_ID = "27";
	public static final String STBP_1_DEVICE_MODEL_ID = "28";
	public static final String AXO2_8_DEVICE_MODEL_ID = "30";
	public static final String AXO2_24_DEVICE_MODEL_ID = "31";
	public static final String AXO2_32_DEVICE_MODEL_ID = "34";
	public static final String AXO2_16_DEVICE_MODEL_ID = "35";
	
	/**
	 * Filled in the static block; reading values() there works because the enum constants are
	 * created before static fields and the static block run.
	 */
	private static final Map<String, FrameModel> models = new HashMap<String, FrameModel>();
	
	/**
	 * The family lists below are small and are only read through contains, so each is* check is a
	 * linear scan over a few entries.
	 */
	private static final List<FrameModel> axo2List = new ArrayList<FrameModel>();
	private static final List<FrameModel> stbList = new ArrayList<FrameModel>();
	private static final List<FrameModel> rainbowList = new ArrayList<FrameModel>();
	private static final List<FrameModel> singleNodeList = new ArrayList<FrameModel>();
	private static final List<FrameModel> kaleidoList = new ArrayList<FrameModel>();
	
	static {
		// Keys come from each constant's own getId override, so getModel("2") returns fr7 and
		// getModel("35") returns axo2_16.
		for (FrameModel model : FrameModel.values()) {
			models.put(model.getId(), model);
		}
		models.put(FR7_DEVICE_MODEL_ID, fr7);
		
		axo2List.add(axo2_8);
		axo2List.add(axo2_16);
		axo2List.add(axo2_24);
		axo2List.add(axo2_32);
		axo2List.add(axo2_64);
		
		rainbowList.add(rainbow2);
		rainbowList.add(rainbow4);
		rainbowList.add(rainbow6);
		
		stbList.add(stb1); 
		stbList.add(stb2);
		stbList.add(stb4);
		stbList.add(stb1_sdi);
		stbList.add(stb2_sdi);
		stbList.add(stb4_sdi);
		
		// axo2_64 is added to neither singleNodeList nor kaleidoList, so isSingleNode and
		// isKaleido both return false for it while isAXO2 returns true.
		singleNodeList.add(fr1);
		singleNodeList.add(fr1s);
		singleNodeList.add(rainbow2);
		singleNodeList.add(rainbow4);
		singleNodeList.add(rainbow6);
		singleNodeList.add(axo);
		singleNodeList.add(axo2_16);
		singleNodeList.add(axo2_24);
		singleNodeList.add(axo2_32);
		singleNodeList.add(axo2_8);
		
		kaleidoList.add(fr1);
		kaleidoList.add(fr1s);
		kaleidoList.add(fr4);
		kaleidoList.add(fr7);
		kaleidoList.add(fr7exp);
		kaleidoList.add(fr7expb);
		kaleidoList.add(axo); 
		kaleidoList.add(axo2_16);
		kaleidoList.add(axo2_24);
		kaleidoList.add(axo2_32);
		kaleidoList.add(axo2_8);
	}
	
	/**
	 * Every constant overrides this, and the static block calls it to build the lookup map.
	 */
	public abstract String getId();
	
	/**
	 * True only for the axo constant itself; the axo2_* constants answer false here and true from
	 * isAXO2.
	 */
	public boolean isAXO() {
		return this.equals(axo);
	}
	public boolean isAXO2() {
		return axo2List.contains(this);
	}
	public boolean isRainbow() {
		return rainbowList.contains(this);
	}
	public boolean isStbp() {
		return stbList.contains(this);
	}
	/**
	 * Compares against exactly fr1 and fr1s, with no list behind it.
	 */
	public boolean isEcho() {
		return this.equals(fr1) || this.equals(fr1s);
	}
	public boolean isKaleido() {
		return kaleidoList.contains(this);
	}
	/**
	 * True only for members of singleNodeList that are also absent from stbList.
	 */
	public boolean isSingleNode() {
		return singleNodeList.contains(this) && !isStbp();
	}
	
	/**
	 * Looks up the frame model for a device model id.
	 * @param modelId the device model id
	 * @return the matching model, or null if unknown
	 */
	public static FrameModel getModel(String modelId) {
		// A plain HashMap lookup, so an id with no constant, or a null id, gives null rather than
		// an exception.
		return models.get(modelId);
	}

	/** The kind of card a slot holds, for the network settings. */
	public enum CardType {
		INPUT, OUTPUT
	}

	/** The system probes a frame model may carry. */
	public enum Probe {
		CPU, GPU, PSU
	}

	/** The resource holding the per-model settings, keyed "&lt;model name&gt;.&lt;setting&gt;". */
	public static final String SETTINGS_RESOURCE = "com/briberia/monako/resources/frame-models.properties";

	/**
	 * Written and read only inside the synchronized getSettings, which keeps the lazy load single
	 * and shared across threads.
	 */
	private static Properties settings;

	/**
	 * Loads the resource on the first call and returns the same Properties object after that.
	 */
	private static synchronized Properties getSettings() {
		if (settings == null) {
			settings = new Properties();
			InputStream in = FrameModel.class.getClassLoader().getResourceAsStream(SETTINGS_RESOURCE);
			// With no resource on the classpath the Properties stays empty, so every setting is
			// null, every flag is false and every list is empty.
			if (in != null) {
				try {
					settings.load(in);
				} catch (IOException e) {
					// Wraps the failure so the getters do not have to declare IOException.
					throw new IllegalStateException("Unable to read " + SETTINGS_RESOURCE, e);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						// nothing more to read
					}
				}
			}
		}
		return settings;
	}

	private String setting(String key) {
		// Uses name(), not getId, for the prefix: for rainbow4 and key "slots" the lookup is
		// "rainbow4.slots". Values are trimmed so spaces around the equals sign or at line end do
		// not leak into enum names or numbers.
		String value = getSettings().getProperty(name() + "." + key);
		return value == null ? null : value.trim();
	}

	private boolean flag(String key) {
		// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
		// misspelled value reads as false.
		return Boolean.parseBoolean(setting(key));
	}

	/** The slot setting, or the card setting shared by every slot when the slot has none. */
	private String slotSetting(int slot, String key) {
		// For fr7, slot 2 and key "interface" it looks up "fr7.slot.2.interface" first and then
		// "fr7.card.interface".
		String value = setting("slot." + slot + "." + key);
		return value != null ? value : setting("card." + key);
	}

	/**
	 * A null value gives an empty list. Blank items are dropped and the rest trimmed, so "A, ,B,"
	 * becomes [A, B].
	 */
	private static List<String> split(String value) {
		List<String> result = new ArrayList<String>();
		if (value != null) {
			for (String item : value.split(",")) {
				if (item.trim().length() > 0)
					result.add(item.trim());
			}
		}
		return result;
	}

	private static List<InetConfigProperties> toProperties(String value) {
		List<InetConfigProperties> result = new ArrayList<InetConfigProperties>();
		// Items are converted in the order they are listed in the setting.
		for (String item : split(value))
			result.add(InetConfigProperties.valueOf(item));
		return result;
	}

	/** @return the device model id, as {@link #getId()} */
	public String getModelId() {
		return getId();
	}

	/** @return the numbers of the slots holding cards with network settings */
	public int[] getSlotNumbers() {
		// A setting of "1, 3" gives {1, 3}; no setting gives a zero-length array. Integer.parseInt
		// throws NumberFormatException on any item that is not a whole number.
		List<String> slots = split(setting("slots"));
		int[] result = new int[slots.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = Integer.parseInt(slots.get(i));
		return result;
	}

	/** @return the kind of card in the slot; INPUT when not set */
	public CardType getCardType(int slot) {
		String type = slotSetting(slot, "cardType");
		// CardType.valueOf matches case-sensitively: "OUTPUT" works, while "output" or any unknown
		// name throws IllegalArgumentException.
		return type == null ? CardType.INPUT : CardType.valueOf(type);
	}

	public boolean isProbeSupported(Probe probe) {
		// Matches the probe's exact enum name in the list, so with "probes=CPU,PSU" GPU is
		// unsupported, and lower-case entries never match.
		return split(setting("probes")).contains(probe.name());
	}

	public boolean isPackagedSystem() {
		return flag("packagedSystem");
	}

	public boolean isAllowSourceRepeat() {
		return flag("allowSourceRepeat");
	}

	public boolean isTimeConfigurable() {
		return flag("timeConfigurable");
	}

	/** @return the network interface of the slot, or null when the slot has none of its own */
	public String getNetworkInterfaceName(int slot) {
		return slotSetting(slot, "interface");
	}

	public boolean needsRebootIPAddressChanged(int slot) {
		// Uses the slot value if present, else the card value; when both are missing the result is
		// false.
		return Boolean.parseBoolean(slotSetting(slot, "rebootOnIpChange"));
	}

	public boolean isKxSystemPropertiesReplicatedByMbean(int slot) {
		return Boolean.parseBoolean(slotSetting(slot, "replicatedByMbean"));
	}

	public List<InetConfigProperties> getCardConfigurableNetworkProperties(int slot) {
		// The configurable, persistent and displayable lists are separate settings, so a property
		// may appear in any combination of them.
		return toProperties(slotSetting(slot, "network.configurable"));
	}

	public List<InetConfigProperties> getCardPersistentNetworkProperties(int slot) {
		return toProperties(slotSetting(slot, "network.persistent"));
	}

	public List<InetConfigProperties> getCardDisplayableNetworkProperties(int slot) {
		return toProperties(slotSetting(slot, "network.displayable"));
	}

	public List<InetConfigProperties> getSystemConfigurableNetworkProperties() {
		// System-level lists have no slot or card fallback; they come only from the "system."
		// keys.
		return toProperties(setting("system.network.configurable"));
	}

	public List<InetConfigProperties> getSystemPersistentNetworkProperties() {
		return toProperties(setting("system.network.persistent"));
	}

	public List<InetConfigProperties> getSystemDisplayableNetworkProperties() {
		return toProperties(setting("system.network.displayable"));
	}

	/** @return the extra attributes of a configurable card network property */
	public List<InetConfigProperties.ExtraAttribute> getCardConfigurableNetworkAttributes(int slot, InetConfigProperties property) {
		List<InetConfigProperties.ExtraAttribute> result = new ArrayList<InetConfigProperties.ExtraAttribute>();
		// The key gets the property's name appended, for example
		// "slot.1.network.attributes.<name>", falling back to "card.network.attributes.<name>".
		for (String item : split(slotSetting(slot, "network.attributes." + property.name())))
			result.add(InetConfigProperties.ExtraAttribute.valueOf(item));
		return result;
	}

	/** @return the extra attributes of a configurable system network property */
	public List<InetConfigProperties.ExtraAttribute> getSystemConfigurableNetworkAttributes(InetConfigProperties property) {
		List<InetConfigProperties.ExtraAttribute> result = new ArrayList<InetConfigProperties.ExtraAttribute>();
		for (String item : split(setting("system.network.attributes." + property.name())))
			result.add(InetConfigProperties.ExtraAttribute.valueOf(item));
		return result;
	}
}
