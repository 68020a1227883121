/*
 * Copies text out of the parent CCWSTPageData into this mapper's text status. Map asks the
 * parent's getXDSText for the CURRENT class and the CGMS_A type, then stores the string with the
 * timestamp through TextStatusPrimitiveImpl.setText.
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

public final class VideoDataCCWSTPageDataMapper_cgmsText extends DataDrivenTextStatusMapper {

  public VideoDataCCWSTPageDataMapper_cgmsText(String theOID,
      TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
      throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Reports the buffer as readable whatever it holds, even when it is empty or fully consumed,
   * because map never reads from it.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * Both casts are preconditions: data must be a TextStatusPrimitiveImpl and its parent a
   * CCWSTPageData, or a ClassCastException is thrown before any text is set.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.CGMS_A), timestamp);
  }
}
