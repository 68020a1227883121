package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

import java.awt.Color;

/**
 * Interface describing the audio scales related data.
 * 
 */
public interface AudioScale
{

    /** Constant describing the number of digital celles. */
    public static final int NORMALIZED_CONVERSION = 24;
    
    
    /** Maximum DBFS value.*/
    public static final int DENORMALIZED_MAX_DBFS_VALUE = 0;
    
    /** Minimum DBFS value.*/
    public static final int DENORMALIZED_MIN_DBFS_VALUE = -63;
    
    
    /** Maximum DBU value. */
    public static final int DENORMALIZED_MAX_DBU_VALUE = 24;
    
    /** Minimum DBU value. */
    public static final int DENORMALIZED_MIN_DBU_VALUE = -39;
    
    

    
    /**
     * Returns the friendly human readable version of the name for this scale.
     * @return the friendly name for this scale, describing it's holded data.
     */
    public abstract String getFriendlyName();
    
    
    /**
     * Returns the symbolic path representing this level (nesting). 
     * The first element in the array is the outermost level, while the last element is the inner most one.
     * @return the symbolic path representing this level (nesting).
     */
    public abstract String[] getPath();
    
    
    /**
     * Returns the URI descriptor of this scale. The following is valid: 
     * <li> <CODE>monako://audioscale/local/video/<version></CODE></LI>
     * <li> <CODE>monako://audioscale/local/audio/analog/<version></CODE></LI> 
     * <li> <CODE>monako://audioscale/local/audio/digital/<version></CODE></LI>
     *   <br><br>Note: The version parameter is there to provide: audio scale versioning per dTV release. 
     * @return a URI describing how to access this audio scale.
     */
    public abstract URINode getURI();

    
    /**
     * Returns the color representing the top (dBfs) region.
     * @return the color representing the top (dBfs) region.
     */
    public abstract Color getTopZoneColor();

    
    /**
     * Returns the color representing the middle (-20dBfs to -9dBfs) region.
     * @return the color representing the middle (-20dBfs to -9dBfs) region.
     */
    public abstract Color getMiddleZoneColor();

    
    /**
     * Returns the color representing the lower (-99dBfs to -21dBfs) region.
     * @return the color representing the lower (-99dBfs to -21dBfs) region.
     */
    public abstract Color getBottomZoneColor();
    
    
    /** 
     * Returns the position of the ticks (normalized) in this scale.
     * @return the position of the ticks (normalized) in this scale.
     */
    public abstract float[] getTicksPosition();

    
    /**
     * Returns the position of the labels (normalized) in this scale.
     * @return the position of the labels (normalized) in this scale.
     */
    public abstract float[] getLabelsPosition();
    
    
    /** 
     * Returns the label texts, starting from bottom (lowest) to top (highest).
     * @return the label texts, starting from bottom (lowest) to top (highest)
     */
    public abstract String[] getLabels();
    
    
    /**
     * Returns the type of the scale, either analog (dBu) or digital (dBfs).
     * @return the type of the scale, either analog (dBu) or digital (dBfs).
     */
    public abstract AudioType getAudioType();
    
    
    /**
     * Returns the unit of the scale, either digital or analog, depending on the audio type.
     * @return the unit of the scale, either digital or analog, depending on the audio type.
     */
    public abstract AudioUnit getUnit();
    
    
    /**
     * Returns the ballistic of the scale, either peak or VU, depending on the audio type.
     * @return the ballistic of the scale, either peak or VU, depending on the audio type.
     */
    public abstract AudioBallistic getBallistic();
    
    
    /**
     * Returns the lower limit of the zone in dB value to display a specific color for the zone.
     * @return the value of the audio level at which the zone bellow is renderer.
     */
    public abstract float getLowerZoneLimit();

    
    /**
     * Returns the upper limit of the zone in dB value to display a specific color for the zone.
     * @return the value of the audio level at which the zone bellow is renderer.
     */
    public abstract float getUpperZoneLimit();

    
    /**
     * Returns the normalized value for this scale at a certain percent [0, 100].
     * @param percent the percent value in range [0, 100].
     * @return the normalized value for this scale at a certain percent.
     */
    public abstract float getPercentLevel(int percent);


    /**
     * Returns if the zone limits can be modified by the user or not. 
     * This is used to disable the UI, for example, in case of programs and configurables scales.
     * @return true if the user can change the zone limits, false if this scale
     */
    public abstract boolean isZoneLimitsEditable();


    /**
     * Returns true if this scale is a relative scale. (i.e.: percent display).
     * @return true if this scale is expressed in percent (i.e.: occupancy).
     */
    public abstract boolean isRelativeScale();
    
    
    
}
