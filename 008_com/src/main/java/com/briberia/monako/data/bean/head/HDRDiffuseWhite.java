/*
 * Holds a diffuse-white level in nits together with an HDR mode and formats it for display. For PQ
 * modes the level is converted to a percentage of the PQ signal range, HLG modes show a fixed 75
 * %, and SDR shows N/A. Equality and hash use only the level, so two values with the same level
 * but different modes compare equal.
 */
package com.briberia.monako.data.bean.head;

import java.io.Serializable;

public class HDRDiffuseWhite implements Serializable
{
    public static short MIN_VALUE = 1;
    public static short MAX_VALUE = 400;
    public static short DEFAULT_VALUE = 203;
    private int hdrDiffuseWhite;
    private HDRMode hdrMode;
    
    public HDRDiffuseWhite(int value, HDRMode hdrMode) {
    	this.hdrDiffuseWhite = value;
    	this.hdrMode = hdrMode;
    }
    
    public HDRDiffuseWhite(HDRMode hdrMode) {
    	this.hdrDiffuseWhite = DEFAULT_VALUE;
    	this.hdrMode = hdrMode;
    }
    
    /**
     * Without a mode, SDR_TV is assumed, so toString returns N/A until setHdrMode is called.
     */
    public HDRDiffuseWhite(int value) {
    	this.hdrDiffuseWhite = value;
    	this.hdrMode = HDRMode.SDR_TV;
    }
    
    public void setHdrMode(HDRMode hdrMode) {
    	this.hdrMode=hdrMode;
    }
    public HDRMode getHdrMode() {
    	return this.hdrMode;
    }
    
    public void setValue(int hdrDiffuseWhite) {
        this.hdrDiffuseWhite = hdrDiffuseWhite;
    }
    public int getValue() {
        return this.hdrDiffuseWhite;
    }
    
    /**
     * Applies the PQ (SMPTE ST 2084) inverse EOTF. The level is normalised to 10000 nits and
     * raised to m1, then passed through (c1 + c2·a)/(1 + c3·a). The result is raised to m2 and
     * scaled to percent. The default 203 nits gives about 58.1 %.
     */
    private double calculatePQPercent() {
        final double m1 = 2610.0/16384.0;
        final double m2 = 2523.0/32.0;
        final double c1 = 3424.0/4096.0;
        final double c2 = 2413.0/128.0;
        final double c3 = 2392.0/128.0;

        double a = Math.pow(this.hdrDiffuseWhite / 10000.0, m1);
        double b = 1 + (a * c3);
        double c = c1 + (a * c2);
        double d = Math.pow(c / b, m2) * 100;
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal, for example 58.07
        // becomes 58.1.
        return (double)Math.round(d*10d)/10d;
    }
    
    @Override
    public String toString() {
        switch (this.hdrMode) {
            case PQ_709:
            case PQ_2020:
                return this.hdrDiffuseWhite + " nits " + "    |    " + this.calculatePQPercent() + " %";
            case HLG_709:
            case HLG_2020:
                return this.hdrDiffuseWhite + " nits " + "    |    " + "75 %";
            default:
                return "N/A";
        }
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof HDRDiffuseWhite)) {
            return false;
        }
        HDRDiffuseWhite t = (HDRDiffuseWhite)obj;

        return this.hdrDiffuseWhite == t.hdrDiffuseWhite;
    }
    
    @Override
    public int hashCode()
    {
        return this.hdrDiffuseWhite;
    }
}
