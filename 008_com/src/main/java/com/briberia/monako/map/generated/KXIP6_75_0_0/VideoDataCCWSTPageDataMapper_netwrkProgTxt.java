/*
 * Fills this mapper's text status with the parent CCWSTPageData's XDS text for the CURRENT class
 * and the PROGRAM_NAME type. Every map call reads the string again and stores it, with the
 * timestamp, through TextStatusPrimitiveImpl.setText.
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

public final class VideoDataCCWSTPageDataMapper_netwrkProgTxt extends DataDrivenTextStatusMapper {

  public VideoDataCCWSTPageDataMapper_netwrkProgTxt(String theOID,
      TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
      throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Returns true regardless of the buffer's contents or remaining bytes, since the mapped text
   * never comes from the buffer.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * Both casts must hold, data as a TextStatusPrimitiveImpl and its parent as a CCWSTPageData;
   * otherwise a ClassCastException is thrown before setText runs.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_NAME), timestamp);
  }
}
