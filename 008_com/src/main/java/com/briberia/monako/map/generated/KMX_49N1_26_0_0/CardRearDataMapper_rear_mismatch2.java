package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

/**
 * Status mapper keyed on isRearMismatch(2) of the parent CardRearData.
 */
public final class CardRearDataMapper_rear_mismatch2 extends DataDrivenStatusPropertyMapper
{
    
    private byte key;

    /**
     * Creates an instance of {@link CardRearDataMapper_rear_mismatch2}.
     * 
     *
     * @param theOID the object identifier that operates on the ByteBuffer
     * @param theStatusProperty a value
     * @param index a value
     * @param theURI a value
     * @param theStatus a value
     * @param theStatusRegistry a value
     * @param debouncer a value
     * @throws DataException ...
     */
    public CardRearDataMapper_rear_mismatch2(String theOID, 
                                                     StatusProperty theStatusProperty,
                                                     int index, 
                                                     URINode theURI, 
                                                     StatusData theStatus, 
                                                     Registry theStatusRegistry, 
                                                     TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    /**
     * Maps a host buffer to the object attached to this mapper.
     *
     * @param aReadBuffer a value
     * @param timestamp a value
     * @throws DataException ...
     */
    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
    		// aReadBuffer is not read. The key is whatever the parent data holds at this moment,
    		// so it matches this buffer only after the parent mapper has mapped it. A parent that
    		// is not CardRearData throws ClassCastException.
    		key = ( (com.briberia.monako.data.entity.CardRearData) data.getParent()).isRearMismatch(2);

        setData(key, timestamp);
    }

}
