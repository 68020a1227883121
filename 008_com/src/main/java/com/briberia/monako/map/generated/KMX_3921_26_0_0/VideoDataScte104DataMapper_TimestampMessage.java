/*
 * Publishes the timestamp message text held by the parent Scte104Data. isReadable always returns
 * true, so mapping is never skipped because of the buffer. map writes the parent's text directly
 * into this mapper's data object, stamped with the given timestamp.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final  class  VideoDataScte104DataMapper_TimestampMessage extends  DataDrivenTextStatusMapper {
	

	public  VideoDataScte104DataMapper_TimestampMessage(String theOID , TextStatusProperty aModelProperty , int index , TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty,index,aDataProperty);
	}
	
	/**
	 * Always true, so map runs whatever the buffer holds.
	 */
	public boolean  isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}
	
	/**
	 * Requires the data object to be a TextStatusPrimitiveImpl and its parent a Scte104Data;
	 * otherwise the casts throw.
	 */
	public void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

	
		
		(( TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getTimestampMessage(), timestamp);
		
	}

}
