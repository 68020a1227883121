/*
 * Turns the parent AudioData's phase value into a threshold status that trips above an adjusted
 * limit. map resets the status when the value equals invalidValue and otherwise publishes it.
 * compare shifts the configured threshold by the audio's reference levels and tests strictly
 * greater.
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

public final class AudioDataMapper_outofphase extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	public AudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theStatusProperty, int index,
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
        // parentData must be an AudioData; its isDigital flag decides which reference level
        // offsets the threshold.
        AudioData audio = (AudioData)parentData;
        int thresholdLocal = thresholdStatus.getThreshold();

        String units = thresholdStatus.getUnit();
        // A threshold in null or "dBFS" units is used as configured, and a digital signal adjusts
        // only "dB" units.
        if (units != null && !units.equals("dBFS"))
        {
            if (audio.isDigital())
            {
                if (units.equals("dB"))
                {
                    // Digital example: a threshold of -10 dB with a zero VU dBFS of -20 becomes
                    // -30, so compare(-29) is true and compare(-30) is false.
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
                    // Analog "dBU" subtracts only the right zero reference, while "dB" above also
                    // adds the zero VU dBU.
                    thresholdLocal -= audio.getZeroRefRight();
                }
            }
        }
        return value>thresholdLocal;
    }	
}
