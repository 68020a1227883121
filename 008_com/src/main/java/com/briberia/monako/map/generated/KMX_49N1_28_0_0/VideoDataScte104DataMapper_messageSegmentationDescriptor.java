/*
 * Copies the segmentation descriptor message held by the parent SCTE-104 entity into this text
 * status property, stamped with the traversal time. The value depends only on the parent entity,
 * never on the byte buffer passed in.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_messageSegmentationDescriptor extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_messageSegmentationDescriptor(String theOID, TextStatusProperty aModelProperty, int aDataPropertyIndex, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, aDataPropertyIndex, aDataProperty);
	}

	/**
	 * This returns true unconditionally, so whether map runs never depends on the buffer contents.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * The parent is cast to Scte104Data and the data to TextStatusPrimitiveImpl; if either type
     * differs, ClassCastException is thrown and the text stays unchanged.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((Scte104Data)data.getParent()).getSegmentationDescriptorMessage(),timestamp);
    }
}
