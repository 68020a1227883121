/*
 * Copies the segmentation descriptor message text held by the parent Scte104Data entity into this
 * mapper's text status primitive, tagging it with the timestamp given to map. The buffer argument
 * is unused by map, and the text is read from the parent entity instead.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataScte104DataMapper_messageSegmentationDescriptor extends DataDrivenTextStatusMapper
{   

    /**
     * Constructor
     */
    public VideoDataScte104DataMapper_messageSegmentationDescriptor(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
    throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
        
    }

    /**
     * Always true for any buffer, so buffer contents never decide whether map runs.
     */
    public boolean isReadable( ByteBuffer aBuffer, long timestamp ) throws DataException
    {
        return true;
    }

    /**
     * Both the primitive cast and the parent cast must succeed, or a ClassCastException is thrown.
     */
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
    {
    	((TextStatusPrimitiveImpl) data).setText(((Scte104Data)data.getParent()).getSegmentationDescriptorMessage(), timestamp);
    }

}
