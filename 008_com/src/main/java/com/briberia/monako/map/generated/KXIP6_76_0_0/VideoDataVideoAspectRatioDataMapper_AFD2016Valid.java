/*
 * Publishes a byte status value taken from the parent VideoAspectRatioData entity, not from the
 * read buffer. Each map call reads the entity's ETSI AFD invalid value and passes it with the
 * timestamp to setData.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFD2016Valid extends DataDrivenStatusPropertyMapper
{

  /**
   * Holds the last value read, so it is overwritten on every map call.
   */
  private byte key;

  public VideoDataVideoAspectRatioDataMapper_AFD2016Valid(final String theOID,
						   final StatusProperty theStatusProperty,
						   final int index, URINode theURI,
						   final StatusData theStatus,
						   final Registry theStatusRegistry, TimeBasedDebouncer debouncer)
      throws DataException
  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }


  /**
   * aReadBuffer is unused, so the parent entity must already hold current data when this runs.
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    key = ((VideoAspectRatioData)data.getParent()).getETSIAFDInvalid();
    setData(key, timestamp);
  }
}
