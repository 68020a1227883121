/*
 * Holds four head calibration settings, a DVI mode and three SDI settings, each as a cached int
 * starting at 0 that an applied profile can override. The setters and setCalibrationsDefaultValues
 * write only the cached ints, and they mark the data changed when a value differs. The getters
 * return the profile's value when one is attached for that setting, and the cached int otherwise.
 * applyProfile attaches all four overrides, or drops them all for a null profile, so cached values
 * written in the meantime show again once the profile is removed.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.HeadCalibrationData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Map;

public class HeadCalibrationDataImpl
    extends AbstractProbingData
    implements HeadCalibrationData
{

    /**
     * These names serve both as keys in the default-values map and as profile value names.
     */
    private static final String DVI_MODE_CALIBRATION = "dviMode";
    private static final String SDI_ANTI_FLICKERING_CALIBRATION = "sdiAntiFlickering";
    private static final String SDI_COLOR_BARS_CALIBRATION = "sdiColorBars";
    private static final String SDI_DETAIL_ENHANCER_CALIBRATION = "sdiDetailEnhancer";

    /** The cached DVI mode value, used when no profile value applies. */
    private int dviMode = 0;

    private ProfileValue profileDviMode;

    /** The cached SDI anti-flickering value, used when no profile value applies. */
    private int sdiAntiFlickering = 0;

    private ProfileValue profileSdiAntiFlickering;

    /** The cached SDI color bars value, used when no profile value applies. */
    private int sdiColorBars = 0;

    private ProfileValue profileSdiColorBars;

    /** The cached SDI detail enhancer value, used when no profile value applies. */
    private int sdiDetailEnhancer = 0;

    private ProfileValue profileSdiDetailEnhancer;

    public HeadCalibrationDataImpl(URINode aURI, String theId, String aFriendlyName, 
                                   Writer aWriter, DataRegistry theRegistry)
    {
        super(aURI, DataClassEnum.HEAD_CALIBRATION, theId, aFriendlyName, null, aWriter, theRegistry, null);
    }


    /**
     * Updates only the cached value; while a profile supplies dviMode, getDviMode keeps returning
     * the profile's value instead.
     */
    public void setDviMode(int mode)
    {
        if (mode != this.dviMode)
        {
            this.dviMode = mode;
            setChanged();
        }
    }


    /**
     * Example: with a cached 2 and a profile value of 5 this returns 5; after applyProfile(null)
     * it returns 2.
     */
    public int getDviMode()
    {
        if (this.profileDviMode != null)
        {
            return this.profileDviMode.getValue();
        }

        return this.dviMode;
    }


    public void setSdiAntiFlickering(int sdiAntiFlickering)
    {
        if (sdiAntiFlickering != this.sdiAntiFlickering)
        {
            this.sdiAntiFlickering = sdiAntiFlickering;
            setChanged();
        }
    }


    public void setSdiColorBars(int sdiColorBars)
    {
        if (sdiColorBars != this.sdiColorBars)
        {
            this.sdiColorBars = sdiColorBars;
            setChanged();
        }
    }


    public void setSdiDetailEnhancer(int sdiDetailEnhancer)
    {
        if (sdiDetailEnhancer != this.sdiDetailEnhancer)
        {
            this.sdiDetailEnhancer = sdiDetailEnhancer;
            setChanged();
        }
    }


    public int getSdiAntiFlickering()
    {
        if (this.profileSdiAntiFlickering != null)
        {
            return this.profileSdiAntiFlickering.getValue();
        }

        return this.sdiAntiFlickering;
    }


    public int getSdiColorBars()
    {
        if (this.profileSdiColorBars != null)
        {
            return this.profileSdiColorBars.getValue();
        }

        return this.sdiColorBars;
    }


    public int getSdiDetailEnhancer()
    {
        if (this.profileSdiDetailEnhancer != null)
        {
            return this.profileSdiDetailEnhancer.getValue();
        }

        return this.sdiDetailEnhancer;
    }


    /**
     * 
     * @param defaultValues
     *            default calibration values keyed by calibration name
     */
    @Override
    public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues)
    {
        // Only keys present in the map are applied, and the other settings keep their current
        // value. A key mapped to null fails with NullPointerException on intValue, and a null map
        // fails on containsKey.
        if (defaultValues.containsKey(SDI_ANTI_FLICKERING_CALIBRATION))
        {
            setSdiAntiFlickering(defaultValues.get(SDI_ANTI_FLICKERING_CALIBRATION).intValue());
        }

        if (defaultValues.containsKey(SDI_COLOR_BARS_CALIBRATION))
        {
            setSdiColorBars(defaultValues.get(SDI_COLOR_BARS_CALIBRATION).intValue());
        }

        if (defaultValues.containsKey(SDI_DETAIL_ENHANCER_CALIBRATION))
        {
            setSdiDetailEnhancer(defaultValues.get(SDI_DETAIL_ENHANCER_CALIBRATION).intValue());
        }

        if (defaultValues.containsKey(DVI_MODE_CALIBRATION))
        {
            setDviMode(defaultValues.get(DVI_MODE_CALIBRATION).intValue());
        }
    }


    /**
     * Over-ride the apply profile method in order to manage data profiles.
     */
    @Override
    public void applyProfile(ProfileItem profile)
    {
        // The base class handles the profile first; the four overrides are then refreshed from the
        // same profile.
        super.applyProfile(profile);

        if (profile == null)
        {
            this.profileDviMode = null;
            this.profileSdiAntiFlickering = null;
            this.profileSdiColorBars = null;
            this.profileSdiDetailEnhancer = null;
        }
        else
        {
            // If the profile returns null for a name, that setting falls back to its cached value.
            this.profileDviMode = profile.getProfileValue(DVI_MODE_CALIBRATION);
            this.profileSdiAntiFlickering = profile.getProfileValue(SDI_ANTI_FLICKERING_CALIBRATION);
            this.profileSdiColorBars = profile.getProfileValue(SDI_COLOR_BARS_CALIBRATION);
            this.profileSdiDetailEnhancer = profile.getProfileValue(SDI_DETAIL_ENHANCER_CALIBRATION);
        }
    }

}
