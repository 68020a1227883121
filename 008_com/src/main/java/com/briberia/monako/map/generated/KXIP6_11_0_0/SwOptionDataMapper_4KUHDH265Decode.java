/*
 * Sets one software option's state. map ignores the buffer, asks the parent SwOptionData for
 * getOptionState of this mapper's own data object, and stores the returned byte with the timestamp
 * through setData.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

public final class SwOptionDataMapper_4KUHDH265Decode extends
    DataDriveEntityPropertyMapper {

    /**
     * Last state fetched by map; it is overwritten on each call.
     */
    private byte key;

    public SwOptionDataMapper_4KUHDH265Decode (String theOID,
        ProbingProperty modelProp, 
        int index, 
        EntityPropertyData aDataProperty)
        throws DataException {
            super(theOID, modelProp, index, aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException {
        key = ((SwOptionData)data.getParent()).getOptionState(data);
        setData(key, timestamp);
    }

}
