/*
 * Copies a byte from the parent VideoAspectRatioData into this status property. map ignores the
 * read buffer, takes getETSIAFDInvalid() from the parent of the mapped data, and passes it with
 * the timestamp to setData. The constructor only forwards its arguments to
 * DataDrivenStatusPropertyMapper.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFD2016Valid extends
    DataDrivenStatusPropertyMapper {

    /**
     * Holds the last value fetched by map; it is overwritten on every call and only used inside
     * that call.
     */
    private byte key;

    public VideoDataVideoAspectRatioDataMapper_AFD2016Valid (String theOID,
        StatusProperty modelProp, 
        int index, 
        URINode path,
        StatusData statusData,
        Registry registry, 
        TimeBasedDebouncer setter)
        throws DataException {
            super(theOID, modelProp, index, path, statusData, registry, setter);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException {
        key = ((VideoAspectRatioData)data.getParent()).getETSIAFDInvalid();
        setData(key, timestamp);
    }

}
