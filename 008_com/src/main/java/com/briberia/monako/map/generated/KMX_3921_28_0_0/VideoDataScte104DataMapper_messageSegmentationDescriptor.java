/*
 * Copies the SCTE-104 entity's segmentation descriptor message into a text status property,
 * reading it again from the parent entity on every map call and stamping it with that call's
 * timestamp.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_messageSegmentationDescriptor
extends DataDrivenTextStatusMapper
{
	public VideoDataScte104DataMapper_messageSegmentationDescriptor (String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Accepts any buffer, even an empty one, because nothing is read from it.
	 */
	public boolean isReadable (ByteBuffer aBuffer, long timestamp) throws DataException
	{
		return true;
	}
	
	/**
	 * The cast throws ClassCastException unless data is a TextStatusPrimitiveImpl whose parent is
	 * a Scte104Data.
	 */
	public void map (ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
	    ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getSegmentationDescriptorMessage(),timestamp);
	}
}
