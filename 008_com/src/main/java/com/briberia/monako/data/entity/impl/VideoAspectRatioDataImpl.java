package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.types.AFD;
import com.briberia.monako.data.types.VideoFormats;

import java.util.Map;

/**
 * VideoAspectRatioData implementation.
 * 
 */
public class VideoAspectRatioDataImpl extends AbstractProbingData implements VideoAspectRatioData {
    
    /**
     * Index corresponding to the "Unavailable" wss format.
     */
    private static final int UNAVAILABLE_INDEX = 23;
    /**
     * Window used by the getETSIAFD methods: a timestamp older than getTimestamp() minus 15000 is
     * stale.
     */
    private static final int defaultAFDLossAlarmGranularity = 15000;
    private static final int defaultAFDValidAlarmGranularity = 15000;
    private static final int defaultAFDActiveAlarmGranularity = 15000;
    /**
     * Video AFD normalized properties
     */
    private static final String[] NORMALIZED_PROPS = {
        "WSSValue", "AFDVIValue" };

    /**
     * nombre de frames pour reperer les changements de format AFD
     */
    private static final String NB_FRAMES_CALIBRATION = "nbFrames";

    /**
     * information 3bits du région AFD dans Vertical Interval
     */
    private static final String AFD_3BITS_CALIBRATION = "afd3Bits";
    
    /**
     * source SD utilisée pour décoder l'AFD
     */
    private static final String AFD_SD_SOURCE_CALIBRATION = "afdSDSource";

    /**
     * WSS raw value
     */
    private byte wssValue;
    
    /**
     * AFDVI value.
     */
    private byte afdViValue;
    /**
     * AFD 2016 (ETSI) value.
     */
    private byte afd2016Value;
    /**
     * Video format specification.
     */
    private int videoFormat = -1;
    /**
     * Number of frames used to detect AFD format changes.
     */
    private int nbFrames;
    /**
     * Profil associé au nbFrames enregistré en données de calibration
     */
    private ProfileValue profileNbFrames;
    /**
     * Non-zero if AFDVI holds 3bit information, zero for the 5bit.
     */
    private int afd3Bits;
    /**
     * Profil associé au afd3Bits enregistré en données de calibration
     */
    private ProfileValue profileAfd3Bits;
    
    /**
     * 0=WSS ; 1=AFDVI ; 2=AFD07 ; 3=AUTO ; 4=AFD16
     */
    private int afdSDSource;
    
    /**
     * Profil associé au afdSDSource enregistré en données de calibration
     */
    private ProfileValue profileAfdSDSource;
    
    /**
     * WSS signal presence.
     */
    private byte wssPresence;
    /**
     * AFDVI signal presence.
     */
    private byte afdViPresence = 0;
    /**
     * AFD 2016 (ETSI) signal presence.
     */
    private byte afd2016Presence;
    /**
     * ETSI Active table presence timestamp
     */
    private long metadataActivetimestamp;
    /**
     * ETSI presence timestamp
     */
    private long metadataPresencetimestamp;
    /**
     * ETSI Valid table presence timestamp
     */
    private long metadataValidTimestamp;
    /**
     * ETSI invalid error count over a POLL
     */
    private int invalidCount;
    /**
     * ETSI loss of table AFD
     */
    private boolean isLossAFD;
    /**
     * ETSI Active table AFD 
     */
    private boolean isActiveAFD;

    /**
     * Create a VideoAspectRatioData implementation entity
     * 
     * @param theURI URINode of the entity.
     * @param theId Id of the data.
     * @param aFriendlyName data friendly name
     * @param theWriter Writer implementation used by the Writer service.
     * @param theRegistry service registry.
     */
    public VideoAspectRatioDataImpl(URINode theURI, String theId, 
            String aFriendlyName, Writer theWriter, DataRegistry theRegistry) {
        super(theURI, DataClassEnum.VIDEO_ASPECT_RATIO, theId, aFriendlyName, NORMALIZED_PROPS, 
                theWriter, theRegistry, null);
        
        wssPresence = 0;
        // The default source is 4 (AFD16). Because isLossAFD starts true, getAFD returns null for
        // this source until getETSIAFDLoss and getETSIAFDActive have run.
        this.afdSDSource = 4;
        
        isLossAFD = true;
        isActiveAFD = false;
    }

    /**
     * { @inheritDoc }
     */
    public byte getWSSValue() {
        return this.wssValue;
    }
    
    /**
     * { @inheritDoc }
     */
    public void setWSSValue(short theWSSValue) {
        // Stored as a byte. setChanged is called only when the value differs.
        if (this.wssValue != theWSSValue) {
            this.wssValue = (byte) theWSSValue;
            this.setChanged();
        }
    }

    /**
     * { @inheritDoc }
     */
    public byte getAFD2016Value() {
        return this.afd2016Value;
    }
    
    /**
     * { @inheritDoc }
     */
    public void setAFD2016Value(byte theAFDValue) {
        if (this.afd2016Value != theAFDValue) {
            this.afd2016Value = theAFDValue;
            this.setChanged();                 
        }
    }

    /**
     * { @inheritDoc }
     */
    public byte getAFDVIValue() {
        return this.afdViValue;
    }
    
    /**
     * { @inheritDoc }
     */
    public void setAFDVIValue(int theAFDVIValue) {
        if (this.afdViValue != theAFDVIValue) {
            this.afdViValue = (byte) theAFDVIValue;
            this.setChanged();                 
        }
    }
    /**
     * { @inheritDoc }
     */
    public void setAfd3Bits(int theInt) {
        // Calibration setters do not call setChanged. A profile value, when present, overrides
        // this one.
        this.afd3Bits = theInt;
    }
    
    /**
     * { @inheritDoc }
     */
    public int getAfd3Bits() {
        // A profile value takes precedence over the calibration value.
        if (this.profileAfd3Bits != null) {
            return this.profileAfd3Bits.getValue();   
        } else {
            return this.afd3Bits;
        }
    }
    
    /**
     * @return int 0=WSS ; 1=AFDVI ; 2=AFD07 ; 3=AUTO ; 4=AFD16
     */
    public int getAfdSDSource() {
        if (this.profileAfdSDSource != null) {
            return this.profileAfdSDSource.getValue();   
        } else {
            return this.afdSDSource;
        }
    }

    /**
     * @param theInt value 0=WSS ; 1=AFDVI ; 2=AFD07 ; 3=AUTO ; 4=AFD16
     */
    public void setAfdSDSource(int theInt) {
        this.afdSDSource = theInt;
    }

    /**
     * { @inheritDoc }
     */
    public void setVideoFormat(int theVideoFormat) {
        if (this.videoFormat != theVideoFormat) {
            this.videoFormat = theVideoFormat;
            this.setChanged();                 
        }
    }

    /**
     * { @inheritDoc }
     */
    public int getVideoFormat() {
        return this.videoFormat;
    }
    
    /**
     * Returns videoFormat as a VideoFormats
     * @return videoFormat
     */
    public VideoFormats getVideoFormats() {
        
        return VideoFormats.getEnum(this.getVideoFormat());
    }

    /**
     * { @inheritDoc }
     */
    public AFD getAFD() {
        boolean invertAFDInfo  = false;
        
        // HD formats use the AFD 2016 value only
        VideoFormats vf = this.getVideoFormats();
        AFD afdCode = null;
        // HD formats use only the AFD 2016 value and give null when it is absent. An unknown
        // format (null VideoFormats, for example the initial -1) takes the SD path.
        if (vf != null && vf.isHD()) {
            if (this.getAFD2016RawPresence() != 0) {
                afdCode = AFD.getEnumFromAFDCode(afd2016Value);
            }
        } else {
            // Cases fall through on purpose. AUTO (3) sets the invert flag and runs cases 0, 1, 2
            // and 4 in order, so each present source overwrites the earlier ones. Cases 0 to 2
            // stop at their own break when not in AUTO.
            switch (this.getAfdSDSource()) {
                case 3: invertAFDInfo = true;
                case 0  : if (this.getWSSRawPresence() != 0) {
                            afdCode = AFD.getEnumFromWSSCode(this.wssValue);
                        }
                        if (!invertAFDInfo) {
                            break;
                        }
                case 1: if (this.getAFDVIRawPresence() != 0) {
                            if (this.getAfd3Bits() != 0) {
                                // Sets bit 0x10 on a 3-bit value before lookup; for example, 0x02
                                // becomes 0x12.
                                afdCode = AFD.getEnumFromAFDCode((byte) (this.afdViValue | _3_BITS_MASK));
                            } else {
                                afdCode = AFD.getEnumFromAFDCode(this.afdViValue);
                            }
                        }
                        if (!invertAFDInfo) {
                            break;
                        }
                case 2: if (this.getAFD2016RawPresence() != 0) {
                            afdCode = AFD.getEnumFromAFDCode(this.afd2016Value);
                        }
                    if (!invertAFDInfo) {
                        break;
                    }
                // Depends on isActiveAFD and isLossAFD, which change only inside getETSIAFDActive
                // and getETSIAFDLoss. Case 4 then falls into default.
                case 4: if (this.isActiveAFD && !this.isLossAFD) {
                            afdCode = AFD.getEnumFromAFDCode(this.afd2016Value);
                        }
                        
                    default:
                        break;
                
            }
        }
        return afdCode;
    }

    /**
     * Bit OR-ed into the AFDVI value when afd3Bits is non-zero.
     */
    private static final byte _3_BITS_MASK = 0x10;
  
    /**
     * { @inheritDoc }
     */
    public void setNbFrames(int nbFrames) {
        this.nbFrames = nbFrames;
    }    

    /**
     * { @inheritDoc }
     */
    public int getNbFrames() {
        if (this.profileNbFrames != null) {
            return this.profileNbFrames.getValue();   
        } else {
            return this.nbFrames;
        }
    }  

    /**
     * @return index corresponding to the missing wss index (23) if 
     * data is not present else carriage AFD format index.
     */
    public int getAFDWSSFormatIndex() {
        AFD afd = getAFD();
        if (afd != null) {
            return afd.getFormatIndex();
        } else {
            // 23 means no AFD could be decoded from the selected source.
            return UNAVAILABLE_INDEX;
        }
    }

    /**
     * { @inheritDoc }
     */
    public byte getAFD2016RawPresence() {
        return this.afd2016Presence;
    }

    /**
     * { @inheritDoc }
     */
    public byte getAFDVIRawPresence() {
        return this.afdViPresence;
    }
    /**
     * { @inheritDoc }
     */
    public byte getWSSRawPresence() {
        return this.wssPresence;
    }

    /**
     * { @inheritDoc }
     */
    public void setAFD2016Presence(short theValue) {
        if (this.afd2016Presence != theValue) {
            this.afd2016Presence = (byte) theValue;
            this.setChanged();                 
        }
    }

    /**
     * { @inheritDoc }
     */
    public void setAFDVIPresence(short theValue) {
        if (this.afdViPresence != theValue) {
            this.afdViPresence = (byte) theValue;
            this.setChanged();                 
        }        
    }

    /**
     * { @inheritDoc }
     */
    public void setWSSPresence(short theValue) {
        if (this.wssPresence != theValue) {
            this.wssPresence = (byte) theValue;
            this.setChanged();                 
        }
    }

    /**
     * { @inheritDoc }
     */
    public void setAFDETSIPresence(byte presence) {
        // Only a positive presence refreshes the timestamp; 0 or a negative value leaves it
        // unchanged.
        if (presence > 0) {
            metadataPresencetimestamp = getTimestamp();
        }
    }

    /**
     * { @inheritDoc }
     */
    public void setAFDETSIInvalid(byte invalid) {
        if (invalid == 0) {
            return;
        }
        // Counts non-zero invalid reports until getETSIAFDInvalid resets the count.
        invalidCount++;
    }

    /**
     * { @inheritDoc }
     */
    public void setAFDETSIActive(byte active) {
        if (active > 0) {
            metadataActivetimestamp = getTimestamp();
        }
    }

    /**
     * { @inheritDoc }
     */
    public byte getETSIAFDLoss() {
        // Returns 2 when not detected, 1 when presence was seen within the window, and 0
        // otherwise. For example, with presence at 1000, 15999 gives 1 and 16000 gives 0. This
        // must run before getETSIAFDInvalid and getETSIAFDActive in a poll, because they read
        // isLossAFD.
        if (!isDetected()) {
            isLossAFD = true;
            return 2;
        } else if (this.metadataPresencetimestamp + defaultAFDLossAlarmGranularity > this.getTimestamp()) {
            isLossAFD = false;
            return 1;
        }           
        isLossAFD = true;
        return 0;
    }
    /**
     * { @inheritDoc }
     */
    public byte getETSIAFDInvalid() {
        // On loss, returns 2 and leaves invalidCount as is. Otherwise, any invalid report resets
        // the count and keeps the old valid timestamp, so the result drops to 0 after the window.
        // With none, the timestamp is refreshed and the result is 1.
        if (isLossAFD) {
            return 2;
        } else if (invalidCount != 0) {
            invalidCount = 0;
        } else {
            metadataValidTimestamp = getTimestamp();
        }
        
        if (metadataValidTimestamp + defaultAFDValidAlarmGranularity > this.getTimestamp()) {
            return 1;
        }        
        return 0;
    }
    
    /**
     * { @inheritDoc }
     */
    public byte getETSIAFDActive() {
        // Also updates isActiveAFD, which getAFD uses for source 4.
        if (isLossAFD) {
            return 2;
        } else if (this.metadataActivetimestamp +  defaultAFDActiveAlarmGranularity > this.getTimestamp()) {
            isActiveAFD = true;
            return 1;
        }
        isActiveAFD = false;
        return 0;
    }
    
    @Override
    public void setCalibrationsDefaultValues(Map<String,Integer> defaults) {
        // Only keys present in the map are applied; missing keys keep the current value.
        if (defaults.containsKey(AFD_3BITS_CALIBRATION)) {
         this.setAfd3Bits(defaults.get(AFD_3BITS_CALIBRATION));
     }
        if (defaults.containsKey(AFD_SD_SOURCE_CALIBRATION)) {
            this.setAfdSDSource(defaults.get(AFD_SD_SOURCE_CALIBRATION));
        }
        if (defaults.containsKey(NB_FRAMES_CALIBRATION)) {
            this.setNbFrames(defaults.get(NB_FRAMES_CALIBRATION));
        }
    }

    @Override
    public void applyProfile(ProfileItem theProfile) {
        super.applyProfile(theProfile);
        // A null profile clears all overrides, so the getters fall back to the calibration values.
        if (theProfile == null) {
            this.profileAfd3Bits = null;
            this.profileAfdSDSource = null;
            this.profileNbFrames =null;
        } else {
            this.profileAfd3Bits = theProfile.getProfileValue(AFD_3BITS_CALIBRATION);
            this.profileAfdSDSource = theProfile.getProfileValue(AFD_SD_SOURCE_CALIBRATION);
            this.profileNbFrames = theProfile.getProfileValue(NB_FRAMES_CALIBRATION);
        }
    }

}
