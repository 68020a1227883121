/*
 * Raises a threshold status from the LFE channel's peak level. map reads peak index 0 at location
 * LFE from the parent AudioData and resets on invalidValue. Otherwise it negates the peak, floors
 * it at -63 and publishes it. compare adjusts the configured threshold by the audio's reference
 * levels before an inclusive test.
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

public final class AudioDataMapper_overloadLFE extends DataDrivenThresholdStatusPropertyMapper {

	private int key;

	public AudioDataMapper_overloadLFE(String theOID, ThresholdStatusProperty theStatusProperty, int index,
			URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
            super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LFE);
		  if (key != this.invalidValue)
		  {
		      // A peak of 5 becomes -5, and any peak above 63 is floored to -63. Values from -63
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
        // parentData must be an AudioData; its digital flag and zero references set the offset.
        AudioData audio = (AudioData)parentData;
        int thresholdLocal = thresholdStatus.getThreshold();

        String units = thresholdStatus.getUnit();
        // Null or "dBFS" units skip all adjustment. Digital input changes only "dB" units, by
        // adding zeroVuDBFS.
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
                    // Analog "dB" example: a threshold of 0, a right zero reference of 6 and a
                    // zero VU dBU of 4 give 0 - 6 + 4 = -2.
                    thresholdLocal = thresholdLocal - audio.getZeroRefRight() + audio.getZeroVuDBU();
                }
                else if (units.equals("dBU"))
                {
                    thresholdLocal -= audio.getZeroRefRight();
                }
            }
        }
        // Inclusive test: with an adjusted threshold of -2, a converted peak of -2 returns true
        // and -3 returns false.
        return value>=thresholdLocal;
    }	
}
