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

/**
 * The Class VideoDataCCWSTPageDataMapper_cea608Presf2.
 */
public final class VideoDataCCWSTPageDataMapper_cea608Presf2 extends
    DataDrivenStatusPropertyMapper {

  /** The key. */
  private byte key;

  /**
   * Instantiates a new Status Data CEA6 08 Presence Map field.
   *
   * @param theOID the the o id
   * @param theStatusProperty the the status property
   * @param index the index
   * @param theURI the the uri
   * @param theStatus the the status
   * @param theStatusRegistry the the status registry
   * @param debouncer the filter for changing the value
   * @throws DataException the data exception
   */
  public VideoDataCCWSTPageDataMapper_cea608Presf2(final String theOID,
      final StatusProperty theStatusProperty, final int index,
      final URINode theURI, final StatusData theStatus,
      final Registry theStatusRegistry, final TimeBasedDebouncer debouncer)
          throws DataException {
    // Value-change filtering is left to the base class through the debouncer passed here.
    super(theOID, theStatusProperty, index, theURI, theStatus,
        theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp)
      throws DataException {

    // Nothing is read from aReadBuffer. The value comes from the parent, which must be a
    // CCWSTPageData or the cast fails. key is overwritten, so it reflects only the latest call.
    key = ((CCWSTPageData) data.getParent()).getCEA608Lossf2();
    this.setData(key, timestamp);
  }
}
