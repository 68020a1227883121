/*
 * Fills a text status with the parent page's current-class PROGRAM_ID string. The mapper never
 * reads from its buffer: isReadable accepts every buffer, and map pulls the string from the parent
 * and writes it with the given timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Copies the parent page's current-class PROGRAM_ID text into this text status.
 */
@SuppressWarnings("all")
public final class VideoDataCCWSTPageDataMapper_progIdTxt extends DataDrivenTextStatusMapper {
  public VideoDataCCWSTPageDataMapper_progIdTxt(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
    
  }
  
  /**
   * Returns true unconditionally, so the buffer's contents and size never count against
   * readability.
   */
  @Override
  public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
    return true;
  }
  
  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The cast requires the text data's parent to be a CCWSTPageData; otherwise a
    // ClassCastException ends the call.
    final CCWSTPageData parent = (CCWSTPageData)data.getParent();
    final String v = parent.getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_ID);
    ((TextStatusPrimitiveImpl)data).setText(v, timestamp);
  }
}
