/*
 * Publishes the parent DVBData's out-of-spec error text as a text status, taking nothing from the
 * read buffer.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class DVBDataMapper_DVBSubtitleOutOfSpec extends DataDrivenTextStatusMapper
{
	
	public DVBDataMapper_DVBSubtitleOutOfSpec(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
        throws DataException
    {
		super(theOID, aModelProperty, index, aDataProperty);
    }

	/**
	 * Always readable because the text comes from the parent entity rather than the buffer.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
	{
		return true;
	}
	
	/**
	 * Copies the parent's current error text with this timestamp.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{		
		((TextStatusPrimitiveImpl)data).setText(((DVBData)data.getParent()).getDVBOutOfSpecError(), timestamp);
    }
}
