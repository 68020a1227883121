/*
 * Derives an overload status for the right audio channel from a bit field of the read buffer.
 * map() clamps the field to 0 to 126 and turns it into a non-positive level by halving and
 * negating. It then debounces that level and maps key 10 or 30 to a normal or error state.
 * compare() first shifts the configured threshold into the same scale, using the parent
 * AudioData's digital flag, right zero reference and calibration values. It then tests the level
 * against that threshold.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_overloadRight extends ThresholdStatusMapper {
        
    // no sub-mappers 

    public AudioDataMapper_overloadRight(String theOID,ThresholdStatusProperty theThresholdStatus,int index,URINode theURI,ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID,theThresholdStatus,index,theURI,theStatus,theStatusRegistry,debouncer);
        
        
    }
    
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // inputIndex, firstBitIndex and shiftedMask come from the superclass, and the shift and
        // mask isolate the field within the byte at inputIndex.
        int raw = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int)shiftedMask;
        maskedValue = Math.max(0,Math.min(126,raw));
        // Integer division truncates before the sign flip. Raw 126 gives -63 and raw 9 gives -4,
        // so levels lie between -63 and 0.
        maskedValue = -(maskedValue / 2);

        // debounce and get the state key value
        int key = debounce(maskedValue,timestamp);
        // Only keys 10 and 30 are handled. Any other debounce result throws IllegalStateException.
        switch (key) {
        
            case 10:            
                statusData.updateState(StatusState.LEVEL_NORMAL,timestamp);
                break;            
                
            case 30:            
                statusData.updateState(StatusState.LEVEL_ERROR,timestamp);
                break;
                
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: "+key);                
                
        }
        
    }
    
    protected boolean compare(int value) {
    	// parentData must hold an AudioData, or this cast throws ClassCastException.
    	AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or dBFS leaves the threshold as configured. For digital input, only a dB
        // threshold is adjusted, by adding zeroVuDBFS. For analog input, dB subtracts zeroRefRight
        // and adds zeroVuDBU, while dBU only subtracts zeroRefRight. Example: analog, dBU
        // threshold 8 and zeroRefRight 18 give 8 - 18 = -10. Any other unit is used unchanged.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                	threshold = threshold + audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                	threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                	threshold = threshold - audioData.getZeroRefRight();
                }
            }
        }
        // The test is inclusive: with an adjusted threshold of -10, levels of -10 and above return
        // true.
        return ( value >= threshold );
    
    }

    
}
