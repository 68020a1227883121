package com.briberia.monako.map.generated.KXFR1_20_0_0;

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

/**
* Mapper for VideoDataAudioDataMapper/overloadLeft
*/
public final class VideoDataAudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Holds the last left-channel peak after conversion.
     */
    private int key;

    /**
     * Constructor.
     *
     * @param theOID       snmp OID for this property
     * @param theStatusProperty static model Property information for this mapper
     * @param index        resolved index into snmp byte array
     * @param theURI       resolved URI for this property
     * @param theStatus    destination DataProperty
     * @throws DataException if there is problems resolving this object
     */
    public VideoDataAudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry , TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Maps contents of byte buffer, and sets the destination data point
     *
     * @param aReadBuffer buffer to extract bytes from
     * @param timestamp timestamp to set in exiting data point
     * @throws DataException indicates wrong data types or numbers etc
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The peak for the left channel comes from the parent AudioData, not from the buffer.
        key =  ((AudioData) data.getParent()).getPeakValue(0 , AudioChannelSpaceLocation.LEFT);

        // The invalid marker is checked before negation, in the form the parent returns it.
        if( key != invalidValue ) {
            // Negation turns the peak into a level no lower than -63, then it is narrowed to byte.
            // Peak 20 gives -20, peak 80 gives -63, and peak -200 gives 200, which wraps to -56.
            key = (byte)Math.max(-63,-key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }


    }
    /**
     * True when the level is at or above the adjusted threshold. Analog audio uses the left zero
     * reference: threshold -10 dB, reference 4 and zero VU dBU 0 give -14. Digital audio shifts
     * only a dB threshold, and a null or dBFS unit leaves it unchanged.
     */
    @Override
    protected boolean compare( int value) {
        AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        if (unit != null && !unit.equals("dBFS")) {
            if( audioData.isDigital() ) {
                if (unit.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            } else if (unit.equals("dB")) {
                threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
            } else if (unit.equals("dBU")) {
                threshold = threshold - audioData.getZeroRefLeft();
            }       
        }
        return value >= threshold;
    }    
}
