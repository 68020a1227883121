package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
* Mapper for VideoDataAudioDataMapper/programConfigTxt
*/
public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {

    /**
     * Holds the last value passed to setData.
     */
    private short key;

    /**
     * Constructor.
     *
     * @param theOID       snmp OID for this property
     * @param aModelProperty static model Property information for this mapper
     * @param index        resolved index into snmp byte array
     * @param aDataProperty destination DataProperty
     * @throws DataException if there is problems resolving this object
     */
    public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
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

        // The value comes from the parent AudioData, not from the buffer, so it is only as current
        // as the parent's last update. There is no invalid-value check, so every value is passed
        // on. A parent of another type throws ClassCastException.
        key =  ((AudioData) data.getParent()).getProgramConfig();
        setData(key, timestamp);

    }
}
