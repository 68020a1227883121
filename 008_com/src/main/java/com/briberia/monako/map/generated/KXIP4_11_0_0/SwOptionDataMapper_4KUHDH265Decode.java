/*
 * Publishes the state of one software option as a property value. map ignores the buffer and asks
 * the parent SwOptionData for the state that belongs to this mapper's own data object. It keeps
 * that state in key and stores it with the given timestamp through setData.
 */
package com.briberia.monako.map.generated.KXIP4_11_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * Mapper class for the '4KUHDH265Decode' data of the SwOptionData component.
 * 
 */
public final class SwOptionDataMapper_4KUHDH265Decode extends DataDriveEntityPropertyMapper {
    private byte key;
    
    public SwOptionDataMapper_4KUHDH265Decode(String theOID, ProbingProperty aModelProperty, int index,
                                            EntityPropertyData aDataProperty) throws DataException {
        super(theOID,
              aModelProperty, 
              index,
              aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException { 
        key = ((SwOptionData) data.getParent()).getOptionState(data);
        setData(key, timestamp);
    }
    
}
