package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper for presence of the CURRENT-class APS XDS item. Nothing is read from the buffer;
 * the value comes from the parent CCWSTPageData. The parent must be mapped first for the status to
 * reflect the same read.
 */
public final class VideoDataCCWSTPageDataMapper_apsPresence extends DataDrivenStatusPropertyMapper {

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
    public VideoDataCCWSTPageDataMapper_apsPresence (String theOID,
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
        // A parent that is not a CCWSTPageData makes this cast throw ClassCastException. key
        // stores the last value handed to setData.
        this.key = ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.APS);
        setData (this.key, timestamp);
    }

}
