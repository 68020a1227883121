/*
 * Turns the parent AudioData's Ls channel peak into a negated level floored at -63 and hands it to
 * setData, or calls reset when the peak equals invalidValue. compare rescales the configured
 * threshold by unit and by the parent's digital flag and reference levels, then returns true when
 * the level is at or above it.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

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

public final class AudioDataMapper_overloadLeftS  extends DataDrivenThresholdStatusPropertyMapper {

    private int key;

    public AudioDataMapper_overloadLeftS(String theOID,ThresholdStatusProperty theStatusProperty, int index, URINode theURI,ThresholdStatusData theStatus,StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID,theStatusProperty,index,theURI,theStatus, theStatusRegistry,debouncer);
    }

    @Override 
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The level comes from the parent entity; aReadBuffer is not read here, and the cast
        // throws ClassCastException if the parent is not an AudioData.
        key = ((AudioData)this.data.getParent()).getPeakValue(0,AudioChannelSpaceLocation.Ls);
        
        
        
        if (key != invalidValue){
                        
            // negated peak value, floored at -63 (dB)
            key = (byte)(Math.max(-63, (-key)));
            
            // Example: peak 20 gives -20, peak 80 gives -63.
            setData(key,timestamp);
        }
        else {
            reset(timestamp);
        }

    }

    @Override
    protected boolean compare(int value) {

        AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
         
        String unit = thresholdStatus.getUnit();
        
        // A null or dBFS unit keeps the threshold as configured, as does dBU on digital input.
        if (unit != null){
            if (!unit.equals("dBFS")){
                if (audioData.isDigital()) {
                    if (unit.equals("dB")) {
                        // Example: threshold -20 with getZeroVuDBFS -18 gives -38.
                        threshold = threshold + audioData.getZeroVuDBFS();
                    }
                }
                else { // not digital
                    if (unit.equals("dB")) {
                        // Example: threshold -10, getZeroRefLeft 6, getZeroVuDBU 4 gives -12.
                        threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                    }
                    else if (unit.equals("dBU")){
                       threshold = threshold - audioData.getZeroRefLeft();
                    }
                }
            }
        }
        
        // Inclusive: a level equal to the adjusted threshold returns true.
        return ( value >= threshold);
    }
}
