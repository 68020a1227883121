package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Implementation of  BitrateData.
 */
public final class BitrateDataImpl extends AbstractProbingData implements BitrateData {

	/**
	 * BITRATE_LOW_THRESHOLD_CALIBRATION
	 */
	private static final String BITRATE_LOW_THRESHOLD_CALIBRATION =
		"targetLowThreshold";

	/**
	 * BITRATE_HIGH_THRESHOLD_CALIBRATION
	 */
	private static final String BITRATE_HIGH_THRESHOLD_CALIBRATION =
		"targetHighThreshold";

	/**
	 * defaultLowThreshold 
	 */
	private static final int defaultLowThreshold = 100;

	/**
	 * lowThreshold
	 */
	private int lowThreshold = defaultLowThreshold;

	/**
	 * profileLowThreshold 
	 */
	private ProfileValue profileLowThreshold;

	/**
	 * defaultHighThreshold 
	 */
	private static final int defaultHighThreshold = 100000;

	/**
	 * highThreshold
	 */
	private int highThreshold = defaultLowThreshold;

	/**
	 * profileHighThreshold 
	 */
	private ProfileValue profileHighThreshold;

	/**
	 * minimumTokens - minimum number of tokens kept in the window.
	 */
	private static final long minimumTokens = 10; 
	
	/**
	 * windowBitRate 
	 */
	private double windowBitRate = 0;

	/**
	 * windowTime - 10 seconds
	 */
	private long windowTime = 10L * 1000000000;

	/**
	 * lastTimestamp 
	 */
	private long lastTimestamp = 0; 

    /**
     * listTotalTime
     */
    private long listTotalTime = 0;

    /**
     * listTotalPackets
     */
    private long listTotalPackets = 0;	
	
    /**
     * lastTokenTime
     */
    private long lastTokenTime = 0;

    /**
     * lastTokenPackets
     */
    private int lastTokenPackets = 0;

    /**
     * lastText
     */
	private String lastText = "";
	
	/**
	 * listTokens 
	 */
	List<long[]> listTokens = new ArrayList<long[]>();

	/**
	 * @param aURI
	 * @param theId
	 * @param aFriendlyName
	 * @param aWriter
	 * @param theRegistry
	 */
	public BitrateDataImpl(
		URINode aURI,
		String theId,
		String aFriendlyName,
		Writer aWriter,
		DataRegistry theRegistry) {
		super(
			aURI,
			DataClassEnum.BITRATE,
			theId,
			aFriendlyName,
			null,
			aWriter,
			theRegistry,
			null);
	}


	/**
	 * setCalibrationsDefaultValues
	 * @param defaultValues calibration default values
	 */
	@Override
	public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues) {
		// The map must not be null; keys that are absent leave the thresholds as they are.
		if (defaultValues.containsKey(BITRATE_LOW_THRESHOLD_CALIBRATION)) {
			setLowThreshold(defaultValues.get(BITRATE_LOW_THRESHOLD_CALIBRATION));
		}
		if (defaultValues.containsKey(BITRATE_HIGH_THRESHOLD_CALIBRATION)) {
			setHighThreshold(defaultValues.get(BITRATE_HIGH_THRESHOLD_CALIBRATION));
		}
	}

	/**
	 * setHighThreshold
	 * @param threshold Integer
	 */
	private void setHighThreshold(Integer threshold) {
		
	}

	/**
	 * setLowThreshold
	 * @param threshold Integer
	 */
	private void setLowThreshold(Integer threshold) {
		
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyProfile(ProfileItem profile) {
		// A null profile clears both profile thresholds after the superclass has handled it.
		super.applyProfile(profile);

		if (profile == null) {
			profileLowThreshold = null;
			profileHighThreshold = null;
		} else {
			profileLowThreshold =
				profile.getProfileValue(BITRATE_LOW_THRESHOLD_CALIBRATION);
			profileHighThreshold =
				profile.getProfileValue(BITRATE_HIGH_THRESHOLD_CALIBRATION);
		}
	}

	/**
	 * getBitrate
     * @return byte, always 0
	 */
	public byte getBitrate() {
		return 0;
	}	    
    /**
     * @see com.briberia.monako.data.entity.BitrateData
     */
    public String getDisplayableBitrate() {
    	long curTimestamp = getTimestamp();

    	String textRate;
    	double displayBitrate;

	    // Example: 2,500,000 bps is shown as "2.50 Mbps"; 0.5 bps is below 1, so it is shown per
	    // minute as "30.00 bpm".
	    if (windowBitRate >= 1000000.0) {
	    		textRate = "Mbps";
	    		displayBitrate = windowBitRate/1000000.0;
	    } else if (windowBitRate >= 1000.0) {
	    		textRate = "kbps";
	    		displayBitrate = windowBitRate/1000.0;
	    } else if (windowBitRate >= 1.0) {
	    		textRate = "bps";
	    		displayBitrate = windowBitRate;
	    } else {
	    		textRate = "bpm"; // bits per minute
	    		displayBitrate = windowBitRate * 60.0;
	    } 	    

	    // Only refresh the text if enough time has passed since the last update
    	if ((curTimestamp - lastTimestamp) > 900) {
    		lastTimestamp = curTimestamp;

    		// String.format uses the default locale, so the decimal separator can be a comma.
    		lastText = String.format("%.2f",displayBitrate) + " " + textRate;
     	}
	    return lastText;
    }

    /**
     * @see com.briberia.monako.data.entity.BitrateData
     */
    public int getBitratePackets() {
    		return lastTokenPackets;
    }
    
    /**
     * @see com.briberia.monako.data.entity.BitrateData
     */
    public long getBitrateTime() {
    		return lastTokenTime;    		
    }    

    /**
     * @see com.briberia.monako.data.entity.BitrateData
     */
    public void setBitratePackets(int packets) {
    		lastTokenPackets = packets;
    }
    
    /**
     * @see com.briberia.monako.data.entity.BitrateData
     */
    public void setBitrateTime(long time) {
    		lastTokenTime = time;
    }

    /**
     * @see com.briberia.monako.data.entity.BitrateData
     */
    public void adjustBitrate() {
    		long frontTokenTime = 0, frontTokenPackets = 0;
    		
        // A time of zero means there is no pending token. Only the time is cleared afterwards; the
        // packet count stays until setBitratePackets overwrites it.
        if (lastTokenTime != 0) {
          long[] lastBitrateToken = { lastTokenTime, lastTokenPackets };
  			listTokens.add(lastBitrateToken);
  			listTotalTime += lastTokenTime;	
    	    	listTotalPackets += lastTokenPackets;
    	    	lastTokenTime = 0;
    		}
    	
    		ListIterator<long[]> iterator = listTokens.listIterator(0);
    		
    		// If we have more than a certain amount of time to work with .. go ahead and
    		// and free up some stale bitrate data
	    	while (iterator.hasNext()) {
	    		long[] bitrateToken = iterator.next();
	    		frontTokenTime = bitrateToken[0];
	    		frontTokenPackets = bitrateToken[1];

	    		// The oldest token is dropped only while more than 10 tokens remain and the total
	    		// time without it would still exceed the 10 s window minus 50 ms (9.95e9 ns).
	    		if ((listTotalTime-frontTokenTime) <= windowTime - 50000000 || 
	    			listTokens.size() <= minimumTokens) {
	    			break;
	    		}       

	    		// .. go ahead and remove the token from the list
	    		listTotalTime -= frontTokenTime;
	    		listTotalPackets -= frontTokenPackets;
	    		
	    		// Removing through the iterator keeps the list and the running totals in step.
	    		iterator.remove();
	    	}
	
	    	// 188 bytes per transport stream packet, 8 bits per byte
	    	windowBitRate = listTotalTime == 0 ? 0 : ((double) listTotalPackets * 188.0 * 8.0) /
	    			((double) listTotalTime / (double) 1000000000);
    }
}
