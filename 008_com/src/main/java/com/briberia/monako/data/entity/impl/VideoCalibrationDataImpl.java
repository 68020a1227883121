package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Map;

/**
 * Definition of the video calibration data.
 *
 */
public class VideoCalibrationDataImpl extends AbstractProbingData implements
	VideoCalibrationData 
{	
	// calibration properties names
	private static final String DETAIL_ENHANCER_CALIBRATION = "detailEnhancer";
	/**
	 * Alternate profile key for the detail enhancer. applyProfile falls back to it only when the
	 * profile has no "detailEnhancer" value. setCalibrationsDefaultValues reads only the long key.
	 */
	private static final String DETAIL_ENHANCER_CALIBRATION_SHORT = "dEnhancer";
	/**
	 * The initializers below are the values used until a default map or a profile overrides them.
	 */
	private static final String DYNAMIC_RANGE_CALIBRATION = "dynamicRange";	
	
    // Video standard detail enhancer parameter <defaut value> : [0-3]
    private int detailEnhancer = 0;
    // reference for the profile values of the detail enhancer
	private ProfileValue profileDetailEnhancer;
	// Video Standard Detection: values enables or disabled [0-1]
    private int dynamicRange = 1;
	// reference for the profile values of the dynamic range
	private ProfileValue profileDynamicRange;
	
	/**
	 * Ctr. 
     * 
     * @param aURI the data URI
     * @param theId the data id
     * @param aFriendlyName the user friendly name
     * @param aWriter the writer for sending data commands
     * @param theRegistry a view of the registry for local registration
	 */
	public VideoCalibrationDataImpl(final URINode aURI, final String theId,
		final String aFriendlyName, final Writer aWriter, 
		final DataRegistry theRegistry) 
	{
		// No normalized properties and no group are passed; the changed flag is not raised here.
		super(aURI, DataClassEnum.VIDEO_CALIBRATION, theId, aFriendlyName, null, aWriter, 
			theRegistry, null);
	}

	/**
	 * 
	 * @see com.briberia.monako.data.entity.VideoCalibrationData#setDetailEnhancer(int)
	 */
	public void setDetailEnhancer(int value) 
	{
	    // Only a real change raises the changed flag, so setting the same value again produces no
	    // notification.
	    if (value != detailEnhancer)
	    {
	        detailEnhancer = value;
	        setChanged();
	    }

	}
	
	/**
     * 
     * @see com.briberia.monako.data.entity.VideoCalibrationData#setDEnhancer(int)
     */
	public void setDEnhancer(int value) 
	{
        // Alias of setDetailEnhancer, with the same change check.
        setDetailEnhancer(value);
	}
	
	/**
	 * 
	 * @see com.briberia.monako.data.entity.VideoCalibrationData#setDynamicRange(int)
	 */
	public void setDynamicRange(int value) 
	{
	    // The same change check as the detail enhancer setter.
	    if (value != dynamicRange)
	    {
	        dynamicRange = value;
	        setChanged();
	    }
	}


	/**
	 * 
	 * @see com.briberia.monako.data.entity.VideoCalibrationData#getDetailEnhancer()
	 */
	public int getDetailEnhancer() 
	{
	    // A value from the applied profile wins over the locally set one. The local value is
	    // returned again once applyProfile(null) clears the reference.
	    if (profileDetailEnhancer != null)
	    {
	        return profileDetailEnhancer.getValue();
	    }
	    else
	    {
	        return detailEnhancer;
	    }
	}

	/**
	 * Same precedence as getDetailEnhancer: the profile value first, then the local field.
	 */
	public int getDynamicRange() 
	{
	    if (profileDynamicRange != null)
	    {
	        return profileDynamicRange.getValue();
	    }
	    else
	    {
	        return dynamicRange;
	    }
	}
	

	@Override
	public void setCalibrationsDefaultValues(final Map<String, Integer> defaultValues)
	{
	    // A key that is absent leaves the current value untouched. A key that is present but
	    // mapped to null fails when intValue() unboxes it.
	    if (defaultValues.containsKey(DETAIL_ENHANCER_CALIBRATION))
	    {
	        setDetailEnhancer(defaultValues.get(DETAIL_ENHANCER_CALIBRATION).intValue());
	    }
	    
        if (defaultValues.containsKey(DYNAMIC_RANGE_CALIBRATION))
        {
            setDynamicRange(defaultValues.get(DYNAMIC_RANGE_CALIBRATION).intValue());
        }
	}
	
    /**
     * 
     * @see com.briberia.monako.data.entity.VideoCalibrationData#applyProfile(com.briberia.monako.data.bean.profile.ProfileItem)
     */
    @Override
    public void applyProfile(final ProfileItem profile)
    {
        // let AbstractProbingData set the calibration item
        super.applyProfile(profile);
        
        // Clearing both references makes the getters fall back to the local fields.
        if (profile == null)
        {
            profileDetailEnhancer = null;
            profileDynamicRange = null;
        }
        else
        {
            // get the calibration value for the detail enhancer 
            profileDetailEnhancer = profile.getProfileValue(DETAIL_ENHANCER_CALIBRATION);
            // The short key is tried only when the long key gave no value. The dynamic range has
            // no such fallback.
            if (profileDetailEnhancer == null)
            {
                profileDetailEnhancer = profile.getProfileValue(DETAIL_ENHANCER_CALIBRATION_SHORT);
            }
            
            // get the calibration value for the dynamic range
            profileDynamicRange = profile.getProfileValue(DYNAMIC_RANGE_CALIBRATION);
        }
    }
}
