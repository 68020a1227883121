/*
 * Mirrors the segmentation descriptor message of the parent Scte104Data entity into a text status,
 * updated with the timestamp passed to each map call.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

/**
 * The <code>VideoDataScte104DataMapper_messageSegmentationDescriptor</code> class will map the 
 * property <code>messageSegmentationDescriptor</code> on <code>Scte104Data</code> entity. 
 */
public final class VideoDataScte104DataMapper_messageSegmentationDescriptor 
    extends DataDrivenTextStatusMapper {

    public VideoDataScte104DataMapper_messageSegmentationDescriptor(String theOID, TextStatusProperty aModelProperty, int index,
            TextStatusData aDataProperty) throws com.briberia.monako.data.exception.DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Reports readable for every buffer, so mapping is not gated on the buffer's contents.
     */
    public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        return true;
    }

    /**
     * The model name messageSegmentationDescriptor is served by the getter
     * getSegmentationDescriptorMessage, so the two names differ and a rename on either side has to
     * keep them paired here.
     */
    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
        ((TextStatusPrimitiveImpl)data).setText((((Scte104Data)data.getParent()).getSegmentationDescriptorMessage()), timestamp);
    }

}
