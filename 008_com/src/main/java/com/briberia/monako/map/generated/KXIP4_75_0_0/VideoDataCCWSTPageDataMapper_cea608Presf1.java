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
 * The Class VideoDataCCWSTPageDataMapper_cea608Presf1.
 */
public final class VideoDataCCWSTPageDataMapper_cea608Presf1 extends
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
  public VideoDataCCWSTPageDataMapper_cea608Presf1(final String theOID,
      final StatusProperty theStatusProperty, final int index,
      final URINode theURI, final StatusData theStatus,
      final Registry theStatusRegistry, final TimeBasedDebouncer debouncer)
          throws DataException {
    // The debouncer is handed to the base class, which filters changes to the value, so this class
    // does no filtering of its own.
    super(theOID, theStatusProperty, index, theURI, theStatus,
        theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp)
      throws DataException {

    // aReadBuffer is ignored and the value is pulled from the parent page data on each call. The
    // parent must be a CCWSTPageData or the cast throws ClassCastException. key is replaced every
    // time, so only the newest value survives.
    key = ((CCWSTPageData) data.getParent()).getCEA608Lossf1();
    this.setData(key, timestamp);
  }
}
