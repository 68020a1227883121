/*
 * Setter contract for aspect-ratio signalling on top of ProbingData, covering AFD in several
 * forms, WSS, frame count and video format. Presence is set as a short, but each raw presence
 * getter returns a byte. The ETSI AFD presence, invalid and active flags are set as bytes and read
 * back through separate getters.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.VideoAspectRatio;

public interface VideoAspectRatioData extends VideoAspectRatio, ProbingData
{

    public void setAFDVIValue(int afdVIValue);

    public void setAFD2016Value(byte afd2016Value);

    public void setWSSValue(short wssValue);

    public void setNbFrames(int nbFrames);

    public void setAfd3Bits(int afd_3_Bits);

    public void setAfdSDSource(int afdSDSource);

    public void setVideoFormat(int videoFormat);

    public void setAFDVIPresence(short afdviPresence);
    
    public byte getAFDVIRawPresence();

    public void setAFD2016Presence(short afd2016Presence);
    
    public byte getAFD2016RawPresence();
    
    public void setWSSPresence(short wssPresence);
    
    public byte getWSSRawPresence();

    public void setAFDETSIPresence(byte afdetsiPresence);
    
    public void setAFDETSIInvalid(byte afdETSIInvalid);
    
    public void setAFDETSIActive(byte afdETSIActive);

    /**
     * These getters put ETSI and AFD in a different order from the matching setters, and this one
     * reads loss where its setter sets presence.
     */
    byte getETSIAFDLoss();

    byte getETSIAFDInvalid();

    byte getETSIAFDActive();
    
}
