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

/**
 * The Class VideoDataCCWSTPageDataMapper_cgmsPresence.
 */
public final class VideoDataCCWSTPageDataMapper_cgmsPresence extends
DataDrivenStatusPropertyMapper {

  /** The key. */
  private byte key;

  /**
   * Instantiates a new Status Data CGMS-A Presence Map field.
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
  public VideoDataCCWSTPageDataMapper_cgmsPresence(final String theOID,
      final StatusProperty theStatusProperty, final int index,
      final URINode theURI, final StatusData theStatus,
      final Registry theStatusRegistry, final TimeBasedDebouncer debouncer)
          throws DataException {
    // Change filtering is delegated to the base class through the debouncer.
    super(theOID, theStatusProperty, index, theURI, theStatus,
        theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp)
      throws DataException {

    // Only the CURRENT XDS class is queried. The CGMS_A type here must stay the same as in the
    // cgmsText mapper, so that the presence flag and the text describe the same XDS entry. The
    // buffer is unused, and a parent that is not a CCWSTPageData makes the cast throw
    // ClassCastException.
    key = ((CCWSTPageData) data.getParent()).getXDSPresence(
        XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.CGMS_A);
    this.setData(key, timestamp);
  }
}
