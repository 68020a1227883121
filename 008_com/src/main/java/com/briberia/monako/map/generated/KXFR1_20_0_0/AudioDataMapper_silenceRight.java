package com.briberia.monako.map.generated.KXFR1_20_0_0;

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

/**
* Mapper for AudioData/silenceRight
 */
public final class AudioDataMapper_silenceRight extends ThresholdStatusMapper { 

    /**
     * Constructor.
     *
     * @param theOID       snmp OID for this property
     * @param theThresholdStatus static model Property information for this mapper
     * @param index        resolved index into snmp byte array
     * @param theURI       resolved URI for this property
     * @param theStatus    destination DataProperty
     * @throws DataException if there is problems resolving this object
     */   
    public AudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus,StatusRegistry theStatusRegistry , TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry,debouncer);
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
        // The byte is sign-extended to int before the unsigned shift, and the mask then keeps only
        // the field's bits starting at firstBitIndex.
        int raw = (aReadBuffer.get(this.inputIndex) >>> firstBitIndex) & (int) shiftedMask;
        
        // Clamp the raw value to 0-126 and convert it to the -63 to 0 dB range.
        maskedValue = Math.max(0, Math.min(126, raw));
        // Integer division truncates, so two raw steps make one dB. Raw 45 gives -22, and raw 200
        // is clamped to 126 and gives -63.
        maskedValue = -(maskedValue / 2);
        
        // The debouncer turns the level into a state key, and only 10 and 30 are handled below.
        int key = debounce(maskedValue,timestamp);
        
        switch(key){
            
            case 10:
                this.statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                this.statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                // Any other key leaves map as an unchecked exception rather than a DataException.
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    /**
     * True when the level is at or below the adjusted threshold. A null or dBFS unit leaves the
     * threshold unchanged. For digital audio only a dB unit is shifted, by the zero VU dBFS value.
     * For analog audio the right zero reference is used. For example, analog, a -10 dB threshold,
     * zero reference 4 and zero VU dBU 0 give -14.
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
        return value <= threshold;
    }    

}
