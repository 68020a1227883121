package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DTVCC;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * The status of the presence (or of the text presence) of one DTVCC service: its state key is the
 * presence bit of that service in the parent DTVCC data.
 */
public class DTVCCDataDrivenStatusMapper extends DataDrivenStatusPropertyMapper {

    private final int service;

    private final boolean textPresence;

    public DTVCCDataDrivenStatusMapper(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
            StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer, int theService,
            boolean isTextPresence) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
        this.service = theService;
        this.textPresence = isTextPresence;
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        DTVCC dtvcc = (DTVCC) data.getParent();
        int key = textPresence ? dtvcc.getServiceTextPresenceBit(service) : dtvcc.getServicePresenceBit(service);
        setData(key, timestamp);
    }
}
