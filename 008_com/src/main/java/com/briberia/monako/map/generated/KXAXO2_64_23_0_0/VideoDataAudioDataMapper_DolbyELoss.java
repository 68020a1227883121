package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/** 
 * Mapper that updates the Dolby E loss status from the Dolby E valid
 * state of the parent audio data.
 * 
 * @generated
 */
public final class VideoDataAudioDataMapper_DolbyELoss extends DataDrivenStatusPropertyMapper {
    private byte key;
    /**
     * Create a new instance of the mapper.
     * 
     * @param theOID
     *            Entity property model identifier
     * @param theStatusProperty
     *            Status property model definition
     * @param index
     *            Index in the I/O buffer
     * @param theURI
     *            Property URI
     * @param theStatus
     *            Status data
     * @param theStatusRegistry
     *            Status registry
     * @param debouncer
     *            Debouncer applied to status changes
     * @throws DataException
     *             if an error occurs
     */
    public VideoDataAudioDataMapper_DolbyELoss(String                 theOID,
                                          StatusProperty theStatusProperty,
                                          int                       index,
                                          URINode             theURI, 
                                          StatusData                   theStatus, 
                                          Registry                 theStatusRegistry,
                                          TimeBasedDebouncer                    debouncer)
                                  throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    /**
     * Set the status from the current Dolby E valid state
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((AudioData)data.getParent()).getDolbyEValidState();
        setData(key, timestamp);
        
    }
}
