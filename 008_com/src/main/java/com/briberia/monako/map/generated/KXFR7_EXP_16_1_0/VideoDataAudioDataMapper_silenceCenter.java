/*
 * Derives a threshold status from the center channel's peak level in the parent audio data. map
 * negates the peak, floors it at -63 and passes it to setData with the frame timestamp. When the
 * peak equals the inherited invalid value, map calls reset instead. compare reports a match when
 * that level is at or below the configured threshold, after the threshold has been converted for
 * its unit.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_silenceCenter extends DataDrivenThresholdStatusPropertyMapper {
	
	/** The last mapped peak value */
	private int key;
	
	/** Constructor */
	public VideoDataAudioDataMapper_silenceCenter 
	(
		/** The oid assigned to this mapper*/
		String theOID, 
		
		/** The status property to be mapped*/
		ThresholdStatusProperty theStatusProperty, 
		
		/** The index */
		int index, 
		
		/** The URI node of this property*/
		URINode theURI, 
		
		/** The threshold status data linked to this property*/
		ThresholdStatusData theStatus,
		
		/** The registry of statuses */
		StatusRegistry theStatusRegistry,
		
		TimeBasedDebouncer debouncer
		)
	throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
		
		}
		
		/** The mapping*/
		public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
		{
			key = ((AudioData) data.getParent()).getPeakValue(0,  AudioChannelSpaceLocation.CENTER);
									
			if (key != this.invalidValue)
			{
				// A peak of 20 becomes -20, and a peak of 90 becomes max(-63, -90) = -63; the byte
				// cast keeps any result from -63 to 127 unchanged.
				key = (byte) Math.max(-63, -key);
				this.setData(key,timestamp);
			} else
				this.reset(timestamp);
			
		}
		
		/** The compare implementation*/
		protected boolean compare(int value)
		{
			AudioData audioData = (AudioData) this.parentData;
			
			int threshold = thresholdStatus.getThreshold();
			
			String unit = thresholdStatus.getUnit();
    		
    		// A null unit or dBFS leaves the threshold as set; dB is shifted for digital and
    		// analog audio, dBU only for analog, e.g. a digital -40 dB threshold with a zero-VU of
    		// -20 becomes -60.
    		if (unit != null && !unit.equals("dBFS"))
    		{
    			if(audioData.isDigital())
    			{
    				if (unit.equals("dB"))
    					threshold += audioData.getZeroVuDBFS();
    			}
    			else
    			{
    				if (unit.equals("dB"))
    					threshold += ((audioData.getZeroVuDBU() - audioData.getZeroRefRight()));
    				else
    					if (unit.equals("dBU"))
    						threshold += (-audioData.getZeroRefRight());
    			}
    		}
			
			return value <= threshold;
			
		}
	
}
