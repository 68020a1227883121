/*
 * Raises a threshold status from the centre channel's peak level. map reads peak index 0 at
 * location C from the parent AudioData and resets on invalidValue. Otherwise it negates the peak,
 * floors it at -63 and publishes it. compare moves the configured threshold into that scale and
 * tests inclusively.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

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

public final class AudioDataMapper_overloadCenter extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	public AudioDataMapper_overloadCenter(String theOID, ThresholdStatusProperty theStatusProperty, int index,
			URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
            super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.C);
		  if (key != this.invalidValue)
		  {
		      // Negation happens before the floor: a peak of 12 becomes -12 and a peak of 80
		      // becomes -63. The byte cast leaves results from -63 to 127 unchanged.
		      key = (byte)Math.max(-63, -key);
		      setData(key, timestamp);
		  }
		  else
		  {
		      reset(timestamp);
		  }
			
	}

    protected boolean compare(int value)
    {
        // parentData must be an AudioData, and its digital flag and zero references set the
        // offset.
        AudioData audio = (AudioData)parentData;
        int thresholdLocal = thresholdStatus.getThreshold();

        String units = thresholdStatus.getUnit();
        // On analog input, "dB" becomes threshold - zeroRefRight + zeroVuDBU and "dBU" becomes
        // threshold - zeroRefRight. Digital input shifts only "dB", by zeroVuDBFS, and null or
        // "dBFS" units keep the threshold unchanged.
        if (units != null && !units.equals("dBFS"))
        {
            if (audio.isDigital())
            {
                if (units.equals("dB"))
                {
                    thresholdLocal += audio.getZeroVuDBFS();
                }
            }
            else
            {
                if (units.equals("dB"))
                {
                    thresholdLocal = thresholdLocal - audio.getZeroRefRight() + audio.getZeroVuDBU();
                }
                else if (units.equals("dBU"))
                {
                    thresholdLocal -= audio.getZeroRefRight();
                }
            }
        }
        // Inclusive test: with an adjusted threshold of -12, a converted peak of -12 returns true
        // and -13 returns false.
        return value>=thresholdLocal;
    }	
}
