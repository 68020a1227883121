/*
 * Fills a text status property with the CGMS-A text that the parent CCWSTPageData holds for the
 * CURRENT XDS class. isReadable always allows mapping. map ignores the buffer, takes the string
 * from the parent entity and stores it with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_cgmsText extends
    DataDrivenTextStatusMapper {

  public VideoDataCCWSTPageDataMapper_cgmsText(final String theOID,
      final TextStatusProperty aModelProperty, final int index,
      final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  @Override
  public boolean isReadable(final ByteBuffer aBuffer, final long timestamp)
      throws DataException {
    // Returns true for any buffer, including an empty or null one, because map takes nothing from
    // it.
    return true;
  }

  /**
   * Both casts must hold: data must be a TextStatusPrimitiveImpl and its parent a CCWSTPageData,
   * or a ClassCastException is thrown.
   */
  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp)
      throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(
        ((CCWSTPageData) data.getParent()).getXDSText(
        XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.CGMS_A),
        timestamp);
  }

}
