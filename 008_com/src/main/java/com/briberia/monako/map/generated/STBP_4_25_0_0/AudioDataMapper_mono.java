/*
 * Turns the parent AudioData's phase value into a threshold status. map publishes the value
 * through setData unless it equals invalidValue, in which case it resets the status. compare moves
 * the configured threshold into the signal's reference scale and returns true when the value is at
 * or below the result.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	public AudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index,
			URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
            super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  key = ((AudioData) data.getParent()).getPhaseValue();
		  if (key != this.invalidValue)
		  {
		      setData(key, timestamp);
		  }
		  else
		  {
		      reset(timestamp);
		  }
			
	}

    protected boolean compare(int value)
    {
        // parentData must be an AudioData, because its digital flag and zero references choose the
        // threshold offset.
        AudioData audio = (AudioData)parentData;
        int thresholdLocal = thresholdStatus.getThreshold();

        String units = thresholdStatus.getUnit();
        // The threshold stays as configured for null or "dBFS" units, for any other units except
        // "dB" and "dBU", and for "dBU" on a digital signal.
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
                    // Analog "dB" example: a threshold of 10, a right zero reference of 4 and a
                    // zero VU dBU of 2 give 10 - 4 + 2 = 8, so compare(8) is true and compare(9)
                    // is false.
                    thresholdLocal = thresholdLocal - audio.getZeroRefRight() + audio.getZeroVuDBU();
                }
                else if (units.equals("dBU"))
                {
                    thresholdLocal -= audio.getZeroRefRight();
                }
            }
        }
        return value<=thresholdLocal;
    }	
}
