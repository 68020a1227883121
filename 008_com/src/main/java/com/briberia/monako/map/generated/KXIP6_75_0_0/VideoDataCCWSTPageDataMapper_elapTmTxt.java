/*
 * Stores the parent CCWSTPageData's XDS text for the CURRENT class and the ELAPSED_TIME type in
 * this mapper's text status. Every call to map re-reads the string and passes it, with the
 * timestamp, to TextStatusPrimitiveImpl.setText.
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

public final class VideoDataCCWSTPageDataMapper_elapTmTxt extends DataDrivenTextStatusMapper {

  public VideoDataCCWSTPageDataMapper_elapTmTxt(String theOID,
      TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
      throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Returns true without looking at the buffer, so even an empty buffer counts as readable; map
   * draws only on the parent entity.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * The two casts assume a TextStatusPrimitiveImpl whose parent is a CCWSTPageData; a different
   * type throws ClassCastException before setText is reached.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.ELAPSED_TIME), timestamp);
  }
}
