/*
 * Keeps the latest value of each XDS data type as a string, plus a separate V-chip rating, and
 * tracks per-type flags and timestamps. setXDSData marks a type as updated on every call, but
 * marks it changed and notifies the listener only when the value differs from the stored one.
 * clearChanges resets the flags while keeping the values, and clear empties every value and sends
 * a single model-wide notification. The constructor fills every map key through reset, because the
 * getters unbox map entries and need every key present.
 */
package com.briberia.monako.data.types;

import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class XDSDataModel {

	public enum XDSDataTypes {
		NETWORK_NAME, 
		CHANNEL_NUMBER, 
		PROGRAM_NAME, 
		VCHIP_RATING,
		PROGRAM_LENGTH,
		PROGRAM_ID, 
		TIMEZONE, 
		STATION_ID,
		TSID,
		PROGRAM_TYPE,
		PROGRAM_DESC,		
		ELAPSED_TIME, 
		TIME_DATE,
		CGMS_A, 
		APS, 
		ANALOG_SOURCE, 
		AUDIO_MAIN, 
		AUDIO_SAP,
		CAPTION_SERVICE_1,
		CAPTION_SERVICE_2,
		CAPTION_SERVICE_3,
		CAPTION_SERVICE_4,
		CAPTION_SERVICE_5,
		CAPTION_SERVICE_6,
		CAPTION_SERVICE_7,
		CAPTION_SERVICE_8,
		WEATHER_SERVICE,
		WEATHER_MESSAGE,
		UNSUPPORTED
	};

	public enum XDSDataClass {
		CURRENT, 
		FUTURE
	};
	
	
	/**
	 * Each rating carries a numeric id, a display name and an image path. The ids do not follow
	 * declaration order: US_TVY7FV has id 0x45 but is declared between 0x34 and 0x35.
	 */
	public enum VChipRating {
		NONE(0x00, "None", "None.gif"),
		NON_US(0x42, "Not supported", "None.gif"), 
		DEFAULT(0x43, "Default", "VCHIP.gif"),
		MPA_NA(0x26, "MPA N/A", "MPAA - N_A.gif"),
		MPA_G(0x27, "MPA G", "MPAA - G.gif"),
		MPA_PG(0x28, "MPA PG", "MPAA - PG.gif"),
		MPA_PG13(0x29, "MPA PG-13", "MPAA - PG-13.gif"),
		MPA_R(0x2A, "MPA R", "MPAA - R.gif"),
		MPA_NC17(0x2B, "MPA NC-17", "MPAA - NC-17.gif"),
		MPA_X(0x2C, "MPA X", "MPAA - X.gif"),
		MPA_NR(0x2D, "MPA NOT RATED", "MPAA - Not Rated.gif"),
		US_NONE(0x2E, "U.S. None", "TVPG - None.gif"),
		US_TVY(0x2F, "U.S. TV-Y", "TVPG - TV-Y.gif"),
		US_TVY7(0x30, "U.S. TV-Y7", "TVPG - TV-Y7.gif"),
		US_TVG(0x31, "U.S. TV-G", "TVPG - TV-G.gif"),
		US_TVPG(0x32, "U.S. TV-PG", "TVPG - TV-PG.gif"),
		US_TV14(0x33, "U.S. TV-14", "TVPG - TV-14.gif"),
		US_TVMA(0x34, "U.S. TV-MA", "TVPG - TV-MA.gif"),
		US_TVY7FV(0x45, "U.S. TV-Y7 FV", "TVPG - TV-Y7.gif"),				
		CANENG_E(0x35, "Canadian English E", "Canada, English - E - Exempt.gif"), 
		CANENG_C(0x36, "Canadian English C", "Canada, English - C - Children.gif"), 
		CANENG_PLUSC8(0x37, "Canadian English C8+", "Canada, English - C8+ - Children eight years and older.gif"), 
		CANENG_G(0x38, "Canadian English G", "Canada, English - G - General.gif"), 
		CANENG_PG(0x39, "Canadian English PG", "Canada, English - PG - Parental Guidance.gif"), 
		CANENG_PLUS14(0x3A, "Canadian English 14+", "Canada, English - 14+ - Viewers 14 years and older.gif"), 
		CANENG_PLUS18(0x3B, "Canadian English 18+", "Canada, English - 18+ - Adult programming.gif"),
		CANENG_INV(0x44, "Canadian English Invalid", "None.gif"), 
		CANFRE_E(0x3C, "Canadian French E", "Canada, French - E - Exempt.gif"), 
		CANFRE_G(0x3D, "Canadian French G", "Canada, French - G - General.gif"), 
		CANFRE_PLUS8ANS(0x3E, "Canadian French 8 ans+", "Canada, French - 8 ans +.gif"), 
		CANFRE_PLUS13ANS(0x3F, "Canadian French 13 ans+", "Canada, French - 13 ans +.gif"), 
		CANFRE_PLUS16ANS(0x40, "Canadian French 16 ans+", "Canada, French - 16 ans +.gif"), 
		CANFRE_PLUS18ANS(0x41, "Canadian French 18 ans+", "Canada, French - 18 ans +.gif");		

		private final String imagePath;
		
		private final int id;
		
		private final String friendlyName;
		
		/**
		 * A blank image name yields a null path. Any other name gets the package prefix, so
		 * "None.gif" becomes "/com/briberia/monako/data/vchip/None.gif".
		 */
		VChipRating(final int id, final String friendlyName, final String imagePath) {
			this.id = id;
			if (StringUtils.isNotBlank(imagePath)) {
				this.imagePath = "/com/briberia/monako/data/vchip/" + imagePath;
			} else {
				this.imagePath = null;
			}
			this.friendlyName = friendlyName;
		}
		
		public int id() {
			return id;
		}

		public String imagePath() {
			return imagePath;
		}
		
		public String friendlyName() {
			return friendlyName;
		}
		
		
		/**
		 * The display name is used as the text form, so MPA_PG13 prints as "MPA PG-13".
		 */
		@Override
		public String toString() {
			return friendlyName();
		}

		
		
	};


	
	private XDSModelChangeListener changeListener;
	
	private Map<XDSDataTypes, String> data;
	
	/**
	 * Set when a stored value actually differs from the new one; updated is set on every write,
	 * even when the value is the same.
	 */
	private Map<XDSDataTypes, Boolean> changed;
	
	private Map<XDSDataTypes, Boolean> updated;
	
	/**
	 * Holds the timestamp of each type's last sample; 0 marks the type as inactive.
	 */
	private Map<XDSDataTypes, Long> actived;
	
	private VChipRating vchipRating = VChipRating.NONE;
	
	private boolean vchipRatingChanged = false;
	
	
	
	public XDSDataModel() {
		data = new EnumMap<XDSDataTypes, String>(XDSDataTypes.class);
		changed = new EnumMap<XDSDataTypes, Boolean>(XDSDataTypes.class);
		updated = new EnumMap<XDSDataTypes, Boolean>(XDSDataTypes.class);
		actived = new EnumMap<XDSDataTypes, Long>(XDSDataTypes.class);
		// The maps must exist before reset, because reset writes every key and clear notifies any
		// listener.
		reset();
	}
	
	public void setTimestamp(XDSDataTypes type, long timestamp) {
		actived.put(type, timestamp);
	}
	
	public long getTimestamp(XDSDataTypes type) {
		// Unboxing works only because reset gave every type an entry.
		return actived.get(type).longValue();
		
	}			
	
	/**
	 * Copies each type through setXDSData, so every type is marked updated but only differing
	 * values fire onXDSDataChanged.
	 */
	public void update(XDSDataModel newModel) {
		for (XDSDataTypes type : XDSDataTypes.values()) {
			setXDSData(type, newModel.getXDSData(type));
		}
		
		setVChipRating(newModel.getVChipRating());
	}
	
	public void setXDSData(XDSDataTypes type, String newData) {
		updated.put(type, true);
		// Compares against the stored value. For example, if "ABC" is stored, setting "ABC" again
		// only sets updated, while "ABD" also stores the value, sets changed and notifies.
		if (!data.get(type).equals(newData)) {
			data.put(type, newData);
			changed.put(type, true);
			xdsDataChanged(type);
		}
	}
	
	public void resetXDSData(XDSDataTypes type) {
	    // A V-chip reset also returns the separate rating to NONE, because that rating is not held
	    // in the data map.
	    if (type == XDSDataTypes.VCHIP_RATING) {
	        setVChipRating(VChipRating.NONE);
	    }
	    
	    setXDSData(type, "");
	    
	    // set "inactivity" timestamp for last sample
	    setTimestamp(type, 0L);
	}
	
	public String getXDSData(XDSDataTypes type) {
		return data.get(type);
	}
	
	public boolean isChanged(XDSDataTypes type) {
		return changed.get(type).booleanValue();
	}
	
	public boolean isUpdated(XDSDataTypes type) {
		return updated.get(type).booleanValue();
	}

	/**
	 * Values and timestamps are kept; only the change and update flags are cleared.
	 */
	public void clearChanges() {
		for (XDSDataTypes type : XDSDataTypes.values()) {
			changed.put(type, false);
			updated.put(type, false);
		}
		
		vchipRatingChanged = false;
	}

	public void clear() {
		for (XDSDataTypes type : XDSDataTypes.values()) {
			data.put(type, "");
			changed.put(type, true);
			updated.put(type, true);
		}
		// After clear, every type and the rating report changed, so the next reader refreshes
		// everything.
		vchipRatingChanged = true;
		vchipRating = VChipRating.NONE;
		
		// Sends one model-wide event instead of one onXDSDataChanged call per type.
		modelChanged();
	}
	
	public void reset() {
		for (XDSDataTypes type : XDSDataTypes.values()) {
			actived.put(type, 0L);
	    }
		// Timestamps are zeroed only here, so clear alone leaves them untouched.
		clear();
	}
	
	/**
	 * @return the changeListener
	 */
	public XDSModelChangeListener getChangeListener() {
		return changeListener;
	}

	/**
	 * @param changeListener the changeListener to set
	 */
	public synchronized void setChangeListener(XDSModelChangeListener changeListener) {
		this.changeListener = changeListener;
		// The new listener is notified at once, so it can read the current state.
		modelChanged();
	}

	public void modelChanged() {
		if (null != changeListener) {
			changeListener.onXDSModelChanged();
		}
	}
	
	public void xdsDataChanged(XDSDataTypes type) {
		if (null != changeListener) {
			changeListener.onXDSDataChanged(type);
		}
	}

	/**
	 * @return the vchipRating
	 */
	public VChipRating getVChipRating() {
		return vchipRating;
	}

	/**
	 * @param vchipRating the vchipRating to set
	 */
	public void setVChipRating(VChipRating vchipRating) {
		// Enums compare by identity, and a change here sets only the flag without calling the
		// listener.
		if (this.vchipRating != vchipRating) {
			this.vchipRating = vchipRating;
			vchipRatingChanged = true;
		}
	}


	/**
	 * @return the vchipRatingChanged
	 */
	public boolean isVChipRatingChanged() {
		return vchipRatingChanged;
	}
}
