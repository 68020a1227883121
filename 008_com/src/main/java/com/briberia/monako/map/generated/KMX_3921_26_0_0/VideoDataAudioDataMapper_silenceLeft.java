package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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

/*
 * This file is auto-generated.
 * DO NOT EDIT!
 */
public final class VideoDataAudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper
{
    
    private int key;
    
    public VideoDataAudioDataMapper_silenceLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
        
    }
    
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        if (key != invalidValue) {
            key = (byte) Math.max(-63, -key);
            setData(key, timestamp);
        }
        else {
            reset(timestamp);
        }
    }
    
    /**
     * Compares argument with statuses.Threshold value.
     * @param value Current reading. 
     */
    protected boolean compare(int value)
    {    
        AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            }
            else {
                if (unit.equals("dB")) {
                    threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                }
                else if (unit.equals("dBU")) {
                    threshold -= audioData.getZeroRefLeft();
                }
            }
        }
        
        return (value <= threshold);
    }
    
}
