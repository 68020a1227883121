/*
 * Maps a timecode entity. read marks the data valid, then does one of two things: if the buffer is
 * readable, it maps the statuses and stamps the timecode data with the read timestamp; otherwise
 * it resets the entity if the entity is resettable. getPackedTimecode lets callers get the packed
 * value even while the mapper is inactive, by first mapping a transient buffer from the registry
 * at the current time.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.TimecodeSource;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

public class TimecodeDataMapper
    extends AbstractEntityMapper
    implements TimecodeSource {

  public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
  }

  @Override
  public void read(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // Validity is set before the readability check, so the data stays flagged valid on the reset
    // path too.
    this.data.setValid(true);
    boolean detected = this.isReadable(aReadBuffer, timestamp);
    if (detected) {
      this.mapStatuses(aReadBuffer, timestamp);
      this.map(aReadBuffer, timestamp);
    }
    else if (this.getEntity().isResettable()) {
      this.reset(timestamp);
    }
  }

  @Override
  protected void map(final ByteBuffer aBuffer, final long timestamp) throws DataException {
    TimecodeData tc = (TimecodeData) this.getData();
    tc.setTimestamp(timestamp);
  }

  public void parseDateAndTimecode() {
    TimecodeData tc = (TimecodeData) this.getData();
    tc.fillDateAndTimeZone();
  }

  public long getPackedTimecode() {
    if (!this.isActive()) {
      mapperRegistry.getBufferReaderArray();
      ByteBuffer buffer = mapperRegistry.getTransientByteBuffer();
      // If no transient buffer is available, or mapping throws, the packed value from the last
      // successful map is returned.
      if (buffer != null) {
        try {
          this.map(buffer, System.currentTimeMillis());
        }
        catch (DataException e) {
          ;  //todo:should this be logged???
        }
      }
    }
    TimecodeData timecode = (TimecodeData) this.data;
    return timecode.getPackedValue();
  }
}
