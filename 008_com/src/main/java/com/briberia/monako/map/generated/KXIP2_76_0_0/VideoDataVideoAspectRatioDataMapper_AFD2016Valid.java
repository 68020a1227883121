package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper class for the 'AFD2016Valid' data of the VideoDataComponent component.
 * 
 */
public final class VideoDataVideoAspectRatioDataMapper_AFD2016Valid extends DataDrivenStatusPropertyMapper {
    private byte key;
    
    public VideoDataVideoAspectRatioDataMapper_AFD2016Valid(String theOID, StatusProperty theStatusProperty, int index,
                                            URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * Set the property value.
     * 
     * @param aReadBuffer
     *            the properties matrix to read data from
     * @param timestamp
     *            the input values timestamp
     * @throws DataException .
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // aReadBuffer is not read. The value comes from the parent VideoAspectRatioData, so it
        // shows whatever the parent holds when this runs. The parent has to be mapped earlier in
        // the same pass for the value to be current.
        key = ((VideoAspectRatioData) data.getParent()).getETSIAFDInvalid();
        setData(key, timestamp);
    }

}
