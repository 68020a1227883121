package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * This class is instantiated once per text property and is used to process that property
 * in a more optimized manner.
 */
public final class TransportStreamDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

    /**
     * New instance that only calls the super class constructor.
     * @param theOID The OID relating to this entity/parameter.
     * @param aModelProperty  The item property instance in model.
     * @param index The numerical index on the vector (when used) that passes data to this property.
     * @param aDataProperty  The text status data property linking this mapper to data
     * @throws DataException In case of error creating the data item for the property.
     */
    public TransportStreamDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        // The constructor only delegates. The link to the parent BitrateData comes from
        // aDataProperty.
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * This method is invoked prior to the map() method and informs the receiver of the object buffer if the property is ready to be received and processed.
     * @param aBuffer  The byte buffer with the information received from the data source.
     * @param timestamp  The reception timestamp of the data.
     * @return A boolean indicating if the property mapper is in a position to receive data.
     * @throws DataException  In case of error.
     */
    public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
        // map ignores the buffer and reads the text from the parent BitrateData. Because of that,
        // no check on the incoming data is made, and every message is accepted.
        return true;
    }

    /**
     * This method is the one that really updates the new data on the property.
     * @param aReadBuffer  The byte buffer with the information received from the data source.
     * @param timestamp    The timestamp associated with the data being mapped.
     * @throws DataException  In case the reading of data fails at some point.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        //inject it into the data object so that it is sent as update
        ((TextStatusPrimitiveImpl)data).setText(((BitrateData)data.getParent()).getDisplayableBitrate(), timestamp);
    }

}
