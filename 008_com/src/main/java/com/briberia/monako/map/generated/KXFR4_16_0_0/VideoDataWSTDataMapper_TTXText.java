/*
 * Supplies a status property from the teletext text value of the parent WST data rather than from
 * the raw buffer. Each map call reads getTTXText() from the parent of this mapper's data, keeps it
 * in key, and passes it with the timestamp to setData.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * GLOBAL Mapper type: DataDrivenStatusPropertyMapper
 */
public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper {

    private byte key;


    public VideoDataWSTDataMapper_TTXText(
                                          final String theOID, final StatusProperty theStatusProperty, final int index,
                                          final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    @Override
    public void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The buffer argument is not read. The value is whatever the parent WSTData holds at this
        // point, and the cast throws ClassCastException if the parent is of another type.
        this.key = ((WSTData) this.data.getParent()).getTTXText();
        setData(key, timestamp);
    }

}
