package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper for the XDS flag. The value is taken from the parent CCWSTPageData rather than the
 * buffer. It only reflects the current read if the parent has been mapped before this runs.
 */
public final class VideoDataCCWSTPageDataMapper_XDSPresence extends DataDrivenStatusPropertyMapper {

    private byte key;
    
    /**
     * Public constructor defines the property's implied URI as well as the datamodel
     *
     * @param theOID NodeOID
     * @param theStatusProperty property
     * @param index Relative start index for the mapped data in the associated response
     * @param theURI metatdata named based uri
     * @param theStatus Associated data object
     * @param theStatusRegistry The data registry to register the status when requested
     * @param debouncer Debouncer
     * @throws DataException Data cannot be initialized
     */
    public VideoDataCCWSTPageDataMapper_XDSPresence (String theOID,
                                                  StatusProperty theStatusProperty, 
                                                  int index, 
                                                  URINode theURI,
                                                  StatusData theStatus,
                                                  Registry theStatusRegistry,
                                                  TimeBasedDebouncer debouncer)  throws DataException{
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
       * {@inheritDoc}
       */        
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // A parent of another type makes the cast throw ClassCastException. key holds the last
        // value given to setData.
        this.key = ((CCWSTPageData)data.getParent()).getXDS();
        setData (this.key, timestamp);
    }

}
