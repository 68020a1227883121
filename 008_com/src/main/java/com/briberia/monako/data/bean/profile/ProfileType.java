/*
 * Lists the stream kinds a profile can describe, each with a display name.
 */
package com.briberia.monako.data.bean.profile;

public enum ProfileType {

	VIDEO("VIDEO"),
	AUDIO("AUDIO"),
	TELETEXT("TELETEXT"),
	DVBSUBTITLE("DVBSUBTITLE"),
	SCTE35("SCTE 35"),
	TS("TS");
	
	private final String friendlyName;
	
	ProfileType(String friendlyName) {
		this.friendlyName = friendlyName;
	}
	
	public String getFriendlyName() {
		return friendlyName;
	}
	
	/**
	 * Matches the constant name, ignoring case, not the friendly name. For example, "scte35" gives
	 * SCTE35, while "SCTE 35", null and unknown input give null.
	 */
	public static ProfileType fromString(String name) {
		
		if (name != null) {
            for (ProfileType type : ProfileType.values()) {
                if (name.equalsIgnoreCase(type.name())) {
                    return type;
                }
            }
	    }
	    
		return null;
	}
	
}
