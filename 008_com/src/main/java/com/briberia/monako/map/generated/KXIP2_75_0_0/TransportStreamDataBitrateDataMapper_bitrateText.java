/*
 * Publishes the parent BitrateData's displayable bitrate of the transport stream as text.
 * isReadable returns true for every buffer, so map is not gated on the buffer's content. map
 * copies getDisplayableBitrate from the parent into this mapper's text data, together with the
 * call's timestamp.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TransportStreamDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

  // constructor
  public TransportStreamDataBitrateDataMapper_bitrateText(String theOID, 
                                           TextStatusProperty aModelProperty,
                                           int index,
                                           TextStatusData aDataProperty) throws DataException 
  {
    super(theOID, aModelProperty, index, aDataProperty); 
   
  }

public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  
  /**
   * The buffer is not read, so the text is only as fresh as the parent BitrateData at call time.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) this.data).setText( ((BitrateData) this.data.getParent()).getDisplayableBitrate(), timestamp );
  }

}
