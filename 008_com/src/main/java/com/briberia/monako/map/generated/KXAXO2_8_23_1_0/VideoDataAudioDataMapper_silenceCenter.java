/*
 * Turns the center-channel peak of the parent audio data into a silence level and tests it against
 * a configured threshold. map reads the peak and hands a negated, clamped level to the inherited
 * setData, or calls reset when the peak equals the inherited invalidValue. compare converts the
 * stored threshold into the signal's own scale before testing a level against it.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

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

public final class VideoDataAudioDataMapper_silenceCenter extends DataDrivenThresholdStatusPropertyMapper
{
    /**
     * Holds the most recently converted level; it is written and read only inside map.
     */
    private int key;

    public VideoDataAudioDataMapper_silenceCenter(String theOID, ThresholdStatusProperty theStatusProperty,
                                       int index, URINode theURI, ThresholdStatusData theStatus,
                                       StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus,theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.CENTER);

        if(key != invalidValue) {
            // Negates the peak and clamps it at -63 before narrowing to byte, so a peak of 20
            // becomes -20 and a peak of 90 becomes -90, then -63.
            key = (byte)Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset( timestamp );
        }
    }

    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        

		String unit = thresholdStatus.getUnit();
		// A null unit or dBFS leaves the threshold as is. Digital signals shift only a dB
		// threshold, by the 0 VU dBFS offset, so -40 dB with an offset of -20 becomes -60. Analog
		// signals shift dB and dBU thresholds by the zero reference.
		if((unit!=null) && (!unit.equals("dBFS"))) {
			if(audioData.isDigital()) { 
				if(unit.equals("dB")) threshold += audioData.getZeroVuDBFS();
			} else {
				if(unit.equals("dB"))
					threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
				else if(unit.equals("dBU"))
					threshold -= audioData.getZeroRefRight();					
			}
			
        }		
        // Equality counts as a match, so a level exactly on the threshold is treated as silence.
        return value <= threshold;
    }
}
