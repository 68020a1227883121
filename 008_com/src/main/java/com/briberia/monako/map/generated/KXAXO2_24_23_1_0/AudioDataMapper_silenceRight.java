/*
 * Tracks right-channel silence as a debounced normal or error state. map turns a bit field of one
 * input byte into a level from 0 down to -63. compare tests whether that level is at or below a
 * threshold moved into the same scale, using the parent AudioData's digital flag, right zero
 * reference and calibration values.
 */
package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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

public final class AudioDataMapper_silenceRight extends ThresholdStatusMapper {

    public AudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theThresholdStatus, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theThresholdStatus, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        maskedValue = (aReadBuffer.get(inputIndex) >>> firstBitIndex) & (int) shiftedMask;
        maskedValue = Math.max(0, Math.min(126, maskedValue));
        // The field is capped at 126, halved with truncation, then negated, so raw 91 gives -45
        // and raw 200 gives -63.
        maskedValue = -(maskedValue / 2);
        final int key = debounce(maskedValue, timestamp);
        switch (key) {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;
            default:
                throw new IllegalStateException("Programming error: Unknown state key value: " + key);
        }
    }

    protected boolean compare(int value) {
        final AudioData audioData = (AudioData) parentData;

        // atualiza o valor limite dependendo da unidade do threshold.
        int theValue = thresholdStatus.getThreshold();
        final String unit = thresholdStatus.getUnit();
        // Null, dBFS and unrecognised units keep the threshold as configured; for digital audio
        // only dB is adjusted, so dBU stays unchanged there.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()){
                if ( unit.equals("dB") ) theValue += audioData.getZeroVuDBFS();
            }
            else{
                // audio analogico
                if ( unit.equals("dB") ) theValue = theValue - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                else if ( unit.equals("dBU") ) theValue -= audioData.getZeroRefRight();
            }
        }

        // Example, digital with unit dB: threshold -50 and zeroVuDBFS -18 give -68, so a level of
        // -70 counts as silence and -60 does not.
        return value <= theValue;
    }

}
