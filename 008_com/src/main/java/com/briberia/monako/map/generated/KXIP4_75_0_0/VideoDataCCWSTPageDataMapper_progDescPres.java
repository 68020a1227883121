/*
 * Takes the presence byte that the parent CCWSTPageData reports for the PROGRAM_DESC item of the
 * CURRENT XDS class and writes it to this mapper's status property with the caller's timestamp.
 * map reads nothing from the buffer, so the parent entity must be updated before map runs.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_progDescPres extends
    DataDrivenStatusPropertyMapper {

  /**
   * Holds the presence byte from the latest map call; it is replaced on each call.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_progDescPres(final String theOID,
      final StatusProperty theStatusProperty, final int index,
      final URINode theURI, final StatusData theStatus,
      final Registry theStatusRegistry, final TimeBasedDebouncer debouncer)
          throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus,
        theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp)
      throws DataException {
    // The cast throws ClassCastException if the parent of the inherited data object is not a
    // CCWSTPageData.
    key = ((CCWSTPageData) data.getParent()).getXDSPresence(
        XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_DESC);
    this.setData(key, timestamp);
  }

}
