/*
 * Maps a status property from its parent aspect-ratio entity instead of from raw bytes. map leaves
 * the buffer unread, takes the parent's ETSI AFD loss value and passes it, with the timestamp, to
 * the inherited setData.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated status property mapper.
 */
public final class VideoDataVideoAspectRatioDataMapper_AFD2016Presence extends DataDrivenStatusPropertyMapper { 
  private byte key;
  
  public VideoDataVideoAspectRatioDataMapper_AFD2016Presence(String aOID, StatusProperty  aModelProperty, int aIndex, URINode resolver, StatusData data, Registry metridoRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(aOID, aModelProperty, aIndex, resolver, data, metridoRegistry, debouncer);
  }
  
  /**
   * The parent of data must be a VideoAspectRatioData or the cast throws ClassCastException; the
   * value read is whatever the parent holds at call time.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    key = ((VideoAspectRatioData)this.data.getParent()).getETSIAFDLoss();
    setData(key, timestamp);
  }
}
