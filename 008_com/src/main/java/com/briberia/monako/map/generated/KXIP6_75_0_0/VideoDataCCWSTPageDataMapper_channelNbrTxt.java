/*
 * Sets this mapper's text status to the parent CCWSTPageData's XDS text for the CURRENT class and
 * the CHANNEL_NUMBER type. Each map call fetches the string again and stores it, with the
 * timestamp, via TextStatusPrimitiveImpl.setText.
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

public final class VideoDataCCWSTPageDataMapper_channelNbrTxt extends DataDrivenTextStatusMapper {

  public VideoDataCCWSTPageDataMapper_channelNbrTxt(String theOID,
      TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
      throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Always true, even for an empty or exhausted buffer, because the text comes from the parent
   * entity rather than from the buffer.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * Requires data to be a TextStatusPrimitiveImpl whose parent is a CCWSTPageData; if either cast
   * fails, ClassCastException is thrown and the text is left unchanged.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.CHANNEL_NUMBER), timestamp);
  }
}
