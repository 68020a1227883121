/*
 * Copies the byte that the parent CCWSTPageData returns from getCEA608Invalidf2 into this mapper's
 * status property on each map call, stamped with the caller's timestamp. The read buffer is never
 * consulted, so the parent entity must already hold its decoded state when map runs.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_cea608Invalidf2 extends
    DataDrivenStatusPropertyMapper {

  /**
   * Holds the byte from the latest map call; it is overwritten on each call and read nowhere else.
   */
  private byte key;

  public VideoDataCCWSTPageDataMapper_cea608Invalidf2(final String theOID,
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
    // The cast throws ClassCastException if the parent of the inherited data object is any type
    // other than CCWSTPageData.
    key = ((CCWSTPageData) data.getParent()).getCEA608Invalidf2();
    this.setData(key, timestamp);
  }
}
