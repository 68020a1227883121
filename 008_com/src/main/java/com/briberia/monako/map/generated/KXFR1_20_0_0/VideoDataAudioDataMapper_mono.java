package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
* Mapper for VideoDataAudioDataMapper/mono
*/
public final class VideoDataAudioDataMapper_mono extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Holds the last phase value read from the parent.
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
    public VideoDataAudioDataMapper_mono(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry , TimeBasedDebouncer debouncer) throws DataException {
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

        // The phase comes from the parent AudioData, not from the buffer. The invalid marker
        // resets the status instead of being evaluated against the threshold.
        key =  ((AudioData) data.getParent()).getPhaseValue();

        if( key != invalidValue ) {
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }


    }
    /**
     * True when the phase is at or above the adjusted threshold. A null or dBFS unit leaves the
     * threshold unchanged. Digital audio shifts only a dB threshold, by the zero VU dBFS value.
     * Analog audio uses the right zero reference: threshold -10 dB, reference 4 and zero VU dBU 0
     * give -14.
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
                threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
            } else if (unit.equals("dBU")) {
                threshold = threshold - audioData.getZeroRefRight();
            }       
        }
        return value >= threshold;
    }    
}
