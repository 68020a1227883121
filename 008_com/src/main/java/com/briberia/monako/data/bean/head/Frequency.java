/*
 * Lists the supported frame rates, each with a display label, a short text code, a short value
 * equal to the rate times 100, and the float rate. Two static lookups search every constant, one
 * by short value and one by text code, and return null when nothing matches.
 */
package com.briberia.monako.data.bean.head;

public enum Frequency
{
    _25Hz      ("25 Hz",    "25", (short)2500, 25.000f ),
    /**
     * The short value is the rate times 100 with the decimal dropped: 29.97 Hz is stored as 2997,
     * and its text code rounds it to 30.
     */
    _29_97Hz   ("29.97 Hz", "30", (short)2997, 29.970030f ),
    _50Hz      ("50 Hz",    "50", (short)5000, 50.000f ),
    _59_94Hz   ("59.94 Hz", "60", (short)5994, 59.940060f );
    
    private final String  displayName;
    private final String  friendlyText;
    private final short   value;
    private final float   floatingPointValue;
    
    Frequency(String displayName, String friendlyText, short value, float floatingPointValue) {
    	this.displayName    = displayName;
    	this.friendlyText 	= friendlyText;
        this.value          = value;
        this.floatingPointValue = floatingPointValue;
    }

	public String getDisplayName() {
		return displayName;
	}

	public String getFriendlyText() {
		return friendlyText;
	}
	
    public short getValue() {
    	return value;
    }
    
    public float getFloatingPointValue() {
    	return floatingPointValue;
    }

    public static Frequency getFrequency(final short value) {
       for (Frequency frequency : Frequency.values()) {
          if (frequency.getValue() == value) {
             return frequency;
          }
       }
       return null;
    }
    
    public static Frequency getEnum(String friendlyText) {
        for (Frequency frequency : Frequency.values()) {
           // friendlyText is the receiver, so a null argument simply matches nothing and the
           // method returns null.
           if (frequency.friendlyText.equals(friendlyText)) {
              return frequency;
           }
        }
        return null;
     }
}
