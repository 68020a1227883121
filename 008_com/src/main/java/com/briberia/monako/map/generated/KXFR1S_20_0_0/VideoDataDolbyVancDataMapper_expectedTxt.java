/*
 * Sets a text status from the raw expected dialnorm integer of the parent DolbyVancData, stamped
 * with the caller's timestamp. Unlike the status mappers it takes no URI, registry or debouncer;
 * its superclass gets only the OID, property, index and text status data.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * <p>Title: Generated TextStatus Mapper VideoDataDolbyVancDataMapper_expectedTxt
 *
 * <p>Description: Generated OCM object. Text status driven by the parent DolbyVancData.
 *
 * <p><b>Warning: code generated.
 *
 */
public final class  VideoDataDolbyVancDataMapper_expectedTxt extends DataDrivenTextStatusMapper {
    private int key;

    public VideoDataDolbyVancDataMapper_expectedTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException{
		super(theOID, aModelProperty,index,aDataProperty);
    }

    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException{
		// The raw integer is handed to setData as it is read; this class does no scaling or
		// formatting of it.
		key=((DolbyVancData)data.getParent()).getRawExpectedDialnorm();
        setData(key, timestamp);
    }

}
