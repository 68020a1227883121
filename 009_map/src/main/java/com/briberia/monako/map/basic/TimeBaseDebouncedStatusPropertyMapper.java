/*
 * Maps one status property from a read buffer, optionally passing each masked key through a
 * time-based debouncer before the state is recorded. The constructor fetches four calibrations
 * from the status, but only when a debouncer is given. When the property is listened, map calls
 * debounce, which first runs recalibrate to push any changed duration or latch calibration into
 * the debouncer. A new state is set only when the resulting key differs from the key stored on the
 * previous call.
 */
package com.briberia.monako.map.basic;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimeBaseDebouncedStatusPropertyMapper
    extends StatusPropertyMapper {

  // Loggers
  private static Log log = LogFactory.getLog(TimeBaseDebouncedStatusPropertyMapper.class);

  protected final TimeBasedDebouncer debouncer;
  protected final PrimitiveCalibration duration;
  protected final PrimitiveCalibration occurence;
  protected final PrimitiveCalibration window;
  protected final PrimitiveCalibration latch;

  public TimeBaseDebouncedStatusPropertyMapper(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
                                               StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry);
    this.debouncer = debouncer;
    // Calibrations are looked up only when a debouncer exists; otherwise all four fields stay
    // null, and debounce and recalibrate leave the key untouched.
    if (this.debouncer != null) {
      this.duration = (PrimitiveCalibration) status.getCalibration("duration");
      this.occurence = (PrimitiveCalibration) status.getCalibration("occurences");
      this.window = (PrimitiveCalibration) status.getCalibration("window");
      this.latch = (PrimitiveCalibration) status.getCalibration("latch");
      // A missing calibration is logged, not thrown. recalibrate skips null calibrations, so the
      // debouncer keeps its current setting for each one that is missing.
      if (this.duration == null || this.occurence == null || this.window == null || this.latch == null) {
        log.error("Unable to fetch all time based debouncing calibrations for status mapper " + theURI + " (will use default values)");
      }
    }
    else {
      this.duration = null;
      this.occurence = null;
      this.window = null;
      this.latch = null;
    }
  }

  protected void recalibrate() {
    // Runs only while the status is not flagged as recalibrated. It sets the flag afterwards, so
    // later calls do nothing until the flag is reset.
    if (this.debouncer != null && !status.isRecalibrated()) {
      if (this.duration != null && this.duration.hasChanged()) {
        this.debouncer.setDuration(this.duration.getValue().intValue());
        // Clearing the change flag stops the same value from being pushed into the debouncer again
        // on the next recalibration.
        this.duration.clearChanged();
      }
      if (this.latch != null && this.latch.hasChanged()) {
        this.debouncer.setLatch(this.latch.getValue().intValue());
        this.latch.clearChanged();
      }
      status.setRecalibrated(true);
    }
  }

  @Override
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    byte key = toByteMaskedValue(aReadBuffer);
    if (isListened()) {
      // When the property is not listened, the raw masked key is used and the debouncer's timing
      // state is not advanced.
      key = (byte) debounce(key, timestamp);
    }
    // Only transitions trigger setState. For example, with a previous key of 0, a debounced 0 does
    // nothing and a debounced 1 calls setState(1, timestamp).
    if (lastKeyValue != key) {
      setState(key, timestamp);
    }

    lastKeyValue = key;
  }

  protected int debounce(final int key, final long timestamp) {
    int result = key;
    if (this.debouncer != null) {
      recalibrate();
      // The debouncer's result is narrowed to a byte, matching the byte key that map compares
      // against lastKeyValue.
      result = (byte) this.debouncer.setState(key, timestamp);
    }
    return result;
  }

  /**
   * Returns an empty string when no debouncer was supplied.
   */
  public String getDebouncerInfo() {
    if (this.debouncer != null) {
      return "Time-Based-Debouncer Duration: " + this.debouncer.getDuration() + " Clear Duration: " + this.debouncer.getLatch();
    }
    return "";
  }

}
