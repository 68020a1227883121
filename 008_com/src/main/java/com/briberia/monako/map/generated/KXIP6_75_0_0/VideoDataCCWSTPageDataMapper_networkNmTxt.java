/*
 * Writes the parent CCWSTPageData's XDS text for the CURRENT class and the NETWORK_NAME type into
 * this mapper's text status. Each call to map fetches the current string and stores it with the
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

public final class VideoDataCCWSTPageDataMapper_networkNmTxt extends DataDrivenTextStatusMapper {

  public VideoDataCCWSTPageDataMapper_networkNmTxt(String theOID,
      TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
      throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Answers true for any buffer, including an empty one, because map takes its text from the
   * parent entity only.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * Precondition: data is a TextStatusPrimitiveImpl with a CCWSTPageData parent; otherwise a
   * ClassCastException stops the call before any text is set.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.NETWORK_NAME), timestamp);
  }
}
