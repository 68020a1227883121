package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Dvitc;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Calendar;

/**
 * Cette implementation contient toutes les fonctionnalités utilisées par les couches
 * hautes de *Monako* relative à une donnée Timecode. Le décodage
 * DVITC est délégué à la classe Dvitc.
 */
public final class TimecodeDataImpl extends AbstractProbingData implements TimecodeData {
   
    /**
     * Properties list for timecode data
     */
    private static final String[] NORMALIZED_PROPS = new String[] {   };
    
    /**
     * Value just after the INIT state which signal 
     * at timecode level that the timecode is in an invalid state
     * A value of -1 is used  
     **/
    private static final byte LTC_INITIAL_VALUE = -1;

    /**
     * Default for Timecode with complete data as HH:mm:ss:FF
     */
    public static final String DEFAULT_FRAME_TIME = "--:--:--:--";

    /**
     * Default for Timecode without frames as HH:mm:ss
     */
    public static final String DEFAULT_TIME = "--:--:--";

    /**
     * DVITC object helper to handle decoding Timecode.
     */
    private Dvitc dvitc = new Dvitc();
    /**
     * DVITC object helper to handle packed Timecode for GSM legacy.
     */
    private Dvitc dvitcForGSM = new Dvitc();
    
    /**
     * TimecodeDataImpl constructor
     * @param theURI URINode of the entity
     * @param theId Id of the data
     * @param aFriendlyName data friendly name
     * @param theWriter writer of the data
     * @param theRegistry registry of the data
     */
    public TimecodeDataImpl(URINode theURI, String theId, String aFriendlyName, 
            Writer theWriter, DataRegistry theRegistry) {
        
        // Timecode has no normalized properties, so an empty array is passed.
        super(theURI, DataClassEnum.TIMECODE, theId, aFriendlyName, 
                NORMALIZED_PROPS, theWriter, theRegistry, null);
    }

    /**
     * Get the hour frame from value
     * {@inheritDoc}
     */
    public int getHour() {
        return dvitc.getHour();
    }

    /**
     * Get the minute frame from value
     * {@inheritDoc}
     */
    public int getMinute() {
        return dvitc.getMinute();
    } 

    /**
     * Get the second frame from value
     * {@inheritDoc}
     */
    public int getSecond() {
        return dvitc.getSecond();
    }

    /**
     * Get the frame frame from value
     * {@inheritDoc}
     */
    public int getFrame() {
        return dvitc.getFrame();
    }
    
    /**
     * Drop frame or not drop frame ?
     * {@inheritDoc}
     */
    public boolean isDropFrame() {
        return dvitc.isDropFrame();
    }
    
    /**
     * Verifies if all LTCs are in the initial state
     * used during INIT TC state 
     * @return true if all LTCs are in the INIT state
     */
    public boolean isInitialValue() {
        // Returns true only if all eight LTC bytes equal -1; any other byte means a real timecode
        // has been received.
        for (int i = 0; i < 8; ++i) {
            if (dvitc.getLTC(i) != LTC_INITIAL_VALUE) {
                return false;
            }
        }
        return true;
    }
    
    
    /**
     * @return calendar 
     */
    public Calendar getCalendar() {
        return dvitc.getCalendar();
    }

    /**
     * Get the raw timecode value on 8 bytes
     * @return timecode value
     */
    public long getValue() {
        return dvitc.getValue();
    }
    
    /**
     * Get the packed timecode value on 8 bytes (GSM proprietary for legacy only)
     * @return timecode value
     */
    public long getPackedValue() {
        return dvitcForGSM.getPackedValue();        
    }
    
    /**
     * Set the timecode value on 8 bytes
     * @param theValue timecode value
     */
    public void setValue(long theValue) {
        // Both decoders receive the full value. Like the setLTC methods, this calls setChanged
        // when the value differs.
        if (this.dvitc.getValue() != theValue) {
            this.setChanged();
        }
        this.dvitc.setValue(theValue);
        this.dvitcForGSM.setValue(theValue);
    }

    /**
     * { @inheritDoc }
     */
    @Override
    public String toString(String ident) {
        StringBuffer result = new StringBuffer();
        result.append(ident);
        result.append(Timecode.class.getName());
        result.append("[ ");
        result.append("raw value: "); 
        result.append(this.getValue());
        result.append(" decoded: ");
        result.append(this.dvitc);
        result.append(ident);
        result.append(" ]");        
        return result.toString();
    }

    /**
     * Set byte1 value of the timecode value in TimeInfo data
     * {@inheritDoc}
     */
    public void setLTC0(byte theValue) {
        // Change detection uses the main decoder. The GSM decoder skips -1, so it keeps the last
        // real byte and getPackedValue still reflects the last real timecode during the INIT
        // state.
        if (this.dvitc.getLTC(0) != theValue) {
            this.dvitc.setLTC0(theValue);
            if (theValue != LTC_INITIAL_VALUE) {
                this.dvitcForGSM.setLTC0(theValue);
            }
            this.setChanged();
        }
    }

    /**
     * Set byte2 value of the timecode value in TimeInfo Data
     * {@inheritDoc}
     */
    public void setLTC1(byte theValue) {
        // Same rule as setLTC0, for byte 1.
        if (this.dvitc.getLTC(1) != theValue) {
            this.dvitc.setLTC1(theValue);
            if (theValue != LTC_INITIAL_VALUE) {
                this.dvitcForGSM.setLTC1(theValue);
            }
            this.setChanged();
        }
    }

    /**
     * Set byte3 value of the timecode value in TimeInfo Data
     * {@inheritDoc}
     */
    public void setLTC2(byte theValue) {
        // Same rule as setLTC0, for byte 2.
        if (this.dvitc.getLTC(2) != theValue) {
            this.dvitc.setLTC2(theValue);
            if (theValue != LTC_INITIAL_VALUE) {
                this.dvitcForGSM.setLTC2(theValue);
            }
            this.setChanged();
        }
    }

    /**
     * Set byte4 value of the timecode value in TimeInfo Data
     * {@inheritDoc}
     */
    public void setLTC3(byte theValue) {
        // Same rule as setLTC0, for byte 3.
        if (this.dvitc.getLTC(3) != theValue) {
            this.dvitc.setLTC3(theValue);
            if (theValue != LTC_INITIAL_VALUE) {
                this.dvitcForGSM.setLTC3(theValue);
            }
            this.setChanged();
        }
    }

    /**
     * Set byte5 value of the timecode value in TimeInfo Data
     * {@inheritDoc}
     */
    public void setLTC4(byte theValue) {
        // Same rule as setLTC0, for byte 4.
        if (this.dvitc.getLTC(4) != theValue) {
            this.dvitc.setLTC4(theValue);
            if (theValue != LTC_INITIAL_VALUE) {
                this.dvitcForGSM.setLTC4(theValue);
            }
            this.setChanged();
        }
    }

    /**
     * Set byte6 value of the timecode value in TimeInfo Data
     * {@inheritDoc}
     */
    public void setLTC5(byte theValue) {
        // Same rule as setLTC0, for byte 5.
        if (this.dvitc.getLTC(5) != theValue) {
            this.dvitc.setLTC5(theValue);
            if (theValue != LTC_INITIAL_VALUE) {
                this.dvitcForGSM.setLTC5(theValue);
            }
            this.setChanged();
        }
    }

    /**
     * Set byte7 value of the timecode value in TimeInfo Data
     * {@inheritDoc}
     */
    public void setLTC6(byte theValue) {
        // Same rule as setLTC0, for byte 6.
        if (this.dvitc.getLTC(6) != theValue) {
            this.dvitc.setLTC6(theValue);
            if (theValue != LTC_INITIAL_VALUE) {
                this.dvitcForGSM.setLTC6(theValue);
            }
            this.setChanged();
        }
    }

    /**
     * Set byte8 value of the timecode value in TimeInfo Data
     * {@inheritDoc}
     */
    public void setLTC7(byte theValue) {
        // Same rule as setLTC0, for byte 7.
        if (this.dvitc.getLTC(7) != theValue) {
            this.dvitc.setLTC7(theValue);
            if (theValue != LTC_INITIAL_VALUE) {
                this.dvitcForGSM.setLTC7(theValue);
            }
            this.setChanged();
        }
    }
    /**
     * Fill the date and timezone of the decoded timecode when it has changed.
     */
    public void fillDateAndTimeZone() {
        // The date and time zone are decoded only when some setter has marked the data changed
        // since the last reset.
        if (this.hasChanged()) {
            this.dvitc.fillDateAndTimezone();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setVideoFormat(int theVideoFormat) {
        if (this.dvitc.getVideoFormat() != theVideoFormat) {
            this.dvitc.setVideoFormat(theVideoFormat);
            this.setChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getFramelessTimecode() {
        // Returns "--:--:--" while the timecode is not detected.
        String time = DEFAULT_TIME;
        if (this.isDetected()) {
            // (x / 10) % 10 and x % 10 always give exactly two digits; for example, hour 7 gives
            // "07".
            int h1 = (getHour() / 10) % 10;
            int h2 = getHour() % 10;
            int m1 = (getMinute() / 10) % 10;
            int m2 = getMinute() % 10;
            int s1 = (getSecond() / 10) % 10;
            int s2 = getSecond() % 10;
            
            // The capacity is 8, the length of "HH:mm:ss".
            StringBuilder sb = new StringBuilder(DEFAULT_TIME.length());
            sb.append(h1).append(h2).append(':').append(m1).append(m2).append(':').append(s1).append(s2);
            
            time = sb.toString();
        }
        return time;
    }
    /**
     * {@inheritDoc}
     */
    public String getFrameTimecode() {
        String time = DEFAULT_FRAME_TIME;
        if (this.isDetected()) {
            int h1 = (getHour() / 10) % 10;
            int h2 = getHour() % 10;
            int m1 = (getMinute() / 10) % 10;
            int m2 = getMinute() % 10;
            int s1 = (getSecond() / 10) % 10;
            int s2 = getSecond() % 10;
            int f1 = (getFrame() / 10) % 10;
            int f2 = getFrame() % 10;
            StringBuilder sb = new StringBuilder(DEFAULT_FRAME_TIME.length());
            sb.append(h1).append(h2).append(':').append(m1).append(m2).append(':').append(s1).append(s2);
            // Drop-frame timecode puts ';' before the frames, for example "01:02:03;04"; otherwise
            // ':' is used.
            if (isDropFrame()) {
                sb.append(';');
            } else {
                sb.append(':');                
            }
            sb.append(f1).append(f2);
            
            time = sb.toString();
        }
        return time;
    }
}
