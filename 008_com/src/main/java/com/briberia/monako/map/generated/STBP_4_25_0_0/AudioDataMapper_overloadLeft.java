/*
 * Raises a threshold status from the left channel's peak level. map reads peak index 0 at location
 * L from the parent AudioData and resets on invalidValue. Otherwise it negates the peak, floors it
 * at -63 and publishes it. compare shifts the configured threshold into that scale, using the left
 * zero reference for analog input.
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

public final class AudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	public AudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index,
			URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
            super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.L);
		  if (key != this.invalidValue)
		  {
		      // A peak of 20 becomes -20, while a peak of 70 is floored to -63. Results from -63
		      // to 127 pass the byte cast unchanged.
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
        // parentData must be an AudioData, and its digital flag and zero references choose the
        // offset.
        AudioData audio = (AudioData)parentData;
        int thresholdLocal = thresholdStatus.getThreshold();

        String units = thresholdStatus.getUnit();
        // Null or "dBFS" units leave the threshold as configured. Digital input adjusts only "dB",
        // by adding zeroVuDBFS.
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
                    // Analog "dB" example: a threshold of 4, a left zero reference of 10 and a
                    // zero VU dBU of 4 give 4 - 10 + 4 = -2.
                    thresholdLocal = thresholdLocal - audio.getZeroRefLeft() + audio.getZeroVuDBU();
                }
                else if (units.equals("dBU"))
                {
                    thresholdLocal -= audio.getZeroRefLeft();
                }
            }
        }
        // Inclusive test: a converted peak equal to the adjusted threshold returns true, and one
        // below it returns false.
        return value>=thresholdLocal;
    }	
}
