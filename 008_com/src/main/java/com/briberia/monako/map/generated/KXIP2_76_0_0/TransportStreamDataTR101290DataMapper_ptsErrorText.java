package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text mapper that copies getPtsErrorText from the parent TR101290Data. The read buffer is never
 * consulted, neither in isReadable nor in map.
 */
public final class TransportStreamDataTR101290DataMapper_ptsErrorText extends DataDrivenTextStatusMapper {
    /**
    * Constructor
    * @param theOID - The OID of the tier this inventory item uses to access this Productivity Sensor
    *        attribute.
    * @param aModelProperty - The Model property that this mapper will use
    * @param index - The index of the MapPool
    * @param aDataProperty - The device data property that this mapper will use
    * @throws DataException
    */
    public TransportStreamDataTR101290DataMapper_ptsErrorText(
        String theOID,
        TextStatusProperty aModelProperty,
        int index,
        TextStatusData aDataProperty
    ) throws DataException {
        // No setup of its own; all four arguments go to the base class unchanged.
        super(theOID, aModelProperty, index, aDataProperty);
    }
    /**
    * Method that determined if this Mapper is to be added to the schedule
    * <p><b>Business Rules :</b>
    * <pre>
    * Always returns true
    * </pre>
    * </p>
    * @param aBuffer the read only buffer to map the value from.
    * @param timestamp The time that this data was generated.
    * @return boolean indicating schedulability
    * @throws DataException if a problem arose in the data hierarchy
    */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Ignores the buffer and timestamp, so this mapper is always added to the schedule, even
        // for an empty buffer. map then needs data to be a TextStatusPrimitiveImpl whose parent is
        // a TR101290Data, or the casts throw ClassCastException.
        return true;
    }
    /**
    * The mapping implementation method.
    * <p>Takes the text from the parent TR101290Data rather than from the buffer.</p>
    * @param aReadBuffer
    * @param timestamp
    * @throws DataException
    */
    @Override
    public void map(
        ByteBuffer aReadBuffer,
        long timestamp
    ) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((TR101290Data)data.getParent()).getPtsErrorText(), timestamp);
    }
}
/* end-generated */
