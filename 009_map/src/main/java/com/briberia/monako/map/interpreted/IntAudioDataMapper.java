/*
 * Maps an audio entity by routing six known property ids (VU left and right, peak left and right,
 * phase and gain) to dedicated property mappers, held both in fields and in a cache list. Any
 * other property goes to the base class. map runs each present dedicated mapper on the buffer and
 * copies its value into the AudioData. activate, deactivate and retrieveMeasurements also reach
 * the cached mappers, and toString dumps the declared fields by reflection.
 */
package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.sam.Entity;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class IntAudioDataMapper
    extends AbstractEntityMapper
    implements AudioMapper {

  // Loggers
  private static Log log = LogFactory.getLog(IntAudioDataMapper.class);

  protected EntityPropertyMapper vuLeft;
  protected EntityPropertyMapper vuRight;
  protected EntityPropertyMapper phase;
  protected EntityPropertyMapper peakLeft;
  protected EntityPropertyMapper peakRight;
  protected EntityPropertyMapper gain;

  /**
   * Holds the recognized property mappers in registration order. Registering the same id twice
   * leaves both mappers in this list, while the field points only to the latest.
   */
  private List cachedProperties = new ArrayList();

  public IntAudioDataMapper(String theOID, Entity aEntity, int aIndex, AudioData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
  }

  @Override
  public boolean activate() {
    // The cached mappers are switched on before the base mapper, because the base class never sees
    // them.
    int count = cachedProperties.size();
    for (int i = 0; i < count; i++) {
      EntityPropertyMapper pm = (EntityPropertyMapper) cachedProperties.get(i);
      pm.activate();
    }
    return super.activate();
  }

  @Override
  public boolean deactivate() {
    int count = cachedProperties.size();
    for (int i = 0; i < count; i++) {
      EntityPropertyMapper pm = (EntityPropertyMapper) cachedProperties.get(i);
      pm.deactivate();
    }
    return super.deactivate();
  }

  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    String propId = aPropertyMapper.getModelProperty().getId();
    if (propId.equals("vuLeftLevel")) {
      this.vuLeft = aPropertyMapper;
      cachedProperties.add(this.vuLeft);
    }
    else if (propId.equals("vuRightLevel")) {
      this.vuRight = aPropertyMapper;
      cachedProperties.add(this.vuRight);
    }
    else if (propId.equals("peakLeft")) {
      this.peakLeft = aPropertyMapper;
      cachedProperties.add(this.peakLeft);
    }
    else if (propId.equals("peakRight")) {
      this.peakRight = aPropertyMapper;
      cachedProperties.add(this.peakRight);
    }
    else if (propId.equals("phase")) {
      this.phase = aPropertyMapper;
      cachedProperties.add(this.phase);
    }
    else if (propId.equals("gain")) {
      this.gain = aPropertyMapper;
      cachedProperties.add(this.gain);
    }
    else {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
    // True only for mappers taken by one of the six recognized branches, so only those properties
    // are registered as optimized.
    if (cachedProperties.contains(aPropertyMapper)) {
      addOptimizedProperty(aPropertyMapper.getModelProperty());
    }
  }

  @Override
  public List retrieveMeasurements() {
    List result = super.retrieveMeasurements();
    // The cached mappers are appended to the list returned by the base class, after its own
    // entries.
    result.addAll(cachedProperties);

    return result;
  }

  @Override
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The timestamp is set before any property is mapped. Each property mapper then reads the same
    // buffer, and its value is fetched right after its own map call.
    final AudioData audio = (AudioData) this.data;
    audio.setTimestamp(timestamp);
    // A property with no mapper leaves the matching AudioData field at whatever value it held
    // before.
    if (this.vuLeft != null) {
      this.vuLeft.map(aReadBuffer, timestamp);
      byte value = this.vuLeft.getByteValue();
      audio.setVuLeftLevel(value);
    }
    if (this.vuRight != null) {
      this.vuRight.map(aReadBuffer, timestamp);
      byte value = this.vuRight.getByteValue();
      audio.setVuRightLevel(value);
    }
    if (this.phase != null) {
      this.phase.map(aReadBuffer, timestamp);
      // Phase is the only property copied as a float; the other five are copied as bytes.
      float value = this.phase.getFloatValue();
      audio.setPhase(value);
    }
    if (this.peakLeft != null) {
      this.peakLeft.map(aReadBuffer, timestamp);
      byte value = this.peakLeft.getByteValue();
      audio.setPeakLeft(value);
    }
    if (this.peakRight != null) {
      this.peakRight.map(aReadBuffer, timestamp);
      byte value = this.peakRight.getByteValue();
      audio.setPeakRight(value);
    }
    if (this.gain != null) {
      this.gain.map(aReadBuffer, timestamp);
      byte value = this.gain.getByteValue();
      audio.setGain(value);
    }
  }

  @Override
  public String toString() {
    return toString("    ");
  }

  @Override
  public String toString(String indent) {
    StringBuffer result = new StringBuffer();
    String newLine = System.getProperty("line.separator");
    String tab = "    ",
        level1 = indent + tab;

    result.append(indent);
    result.append(this.getClass().getName());
    result.append(" {");
    result.append(newLine);
    result.append(super.toString("  "));
    // getDeclaredFields covers all fields of this class, including the static logger and the cache
    // list.
    Field[] fields = this.getClass().getDeclaredFields();

    for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++) {
      result.append(level1);
      try {
        result.append(fields[fieldIdx].getName());
        result.append(": ");
        result.append(fields[fieldIdx].get(this));
      }
      catch (IllegalAccessException ex) {
        log.warn("[toString] - problem with object reflexion: " + ex.getMessage());
      }
      result.append(newLine);
    }
    result.append("}");

    return result.toString();
  }

}
