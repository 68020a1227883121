/*
 * Decodes a 24-byte block of audio metering data, starting at this mapper's index in a read
 * buffer, into the fields of an AudioData object, and resets those fields from the entity model's
 * initial values. The constructor registers each decoded property as optimized, so
 * addEntityPropertyMapper refuses separate property mappers for them and map and reset stay their
 * only writers here. Level bytes are read unsigned, clamped at 130 and halved with rounding up,
 * giving 0 to 65. reset applies the same formulas to each property's initial value, so a reset
 * field matches what map would produce from that raw byte.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class 'AudioDataMapper' for mapping data to entity 'AudioData'
 */
public final class AudioDataMapper extends AbstractEntityMapper implements
  AudioMapper
{
  /**
   * Static, so all instances share it; it is used only for the constructor's debug message.
   */
  private static Log log = LogFactory.getLog(AudioDataMapper.class);

  /**
   * Creating the mapper
   * 
   * @param theOID the unique identifier for this mapper
   * @param aEntity the entity representing the class being created
   * @param aIndex the starting index of the sequence of bytes that defines this
   *          entity; e.g. [index, index+1, ... , index+bytes)
   * @param aValue The object that represents the class being created
   * @throws DataException
   */
  public AudioDataMapper(String theOID, Entity aEntity, int aIndex,
    EntityData aValue) throws DataException
  {
    // The base class keeps the entity, start index and data object that map and reset later read
    // as getEntity(), index and data.
    super(theOID, aEntity, aIndex, aValue);
    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled())
    {
      log.debug("At index " + aIndex + "; created mapper "
        + AudioDataMapper.class.getName() + " with OID=" + theOID);
    }

    // Place the properties processed by the entity mapper
    addOptimizedProperty(aEntity.getProperty("audioFormat"));
    // Each name registered here, audioFormat included, is written directly by map and reset; a
    // property that map writes but is not listed here would not be filtered in
    // addEntityPropertyMapper.
    addOptimizedProperty(aEntity.getProperty("phase"));
    addOptimizedProperty(aEntity.getProperty("peakRight"));
    addOptimizedProperty(aEntity.getProperty("peakLeft"));
    addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
    addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
    addOptimizedProperty(aEntity.getProperty("lfePresence"));
    addOptimizedProperty(aEntity.getProperty("acMode"));
    addOptimizedProperty(aEntity.getProperty("aacSpeakerMapping"));
    addOptimizedProperty(aEntity.getProperty("peakCh1"));
    addOptimizedProperty(aEntity.getProperty("peakCh2"));
    addOptimizedProperty(aEntity.getProperty("peakCh3"));
    addOptimizedProperty(aEntity.getProperty("peakCh4"));
    addOptimizedProperty(aEntity.getProperty("peakCh5"));
    addOptimizedProperty(aEntity.getProperty("peakCh6"));
    addOptimizedProperty(aEntity.getProperty("peakCh7"));
    addOptimizedProperty(aEntity.getProperty("peakCh8"));
    addOptimizedProperty(aEntity.getProperty("vuCh1"));
    addOptimizedProperty(aEntity.getProperty("vuCh2"));
    addOptimizedProperty(aEntity.getProperty("vuCh3"));
    addOptimizedProperty(aEntity.getProperty("vuCh4"));
    addOptimizedProperty(aEntity.getProperty("vuCh5"));
    addOptimizedProperty(aEntity.getProperty("vuCh6"));
    addOptimizedProperty(aEntity.getProperty("vuCh7"));
    addOptimizedProperty(aEntity.getProperty("vuCh8"));
  }

  /*
   * Maps the buffered bytes onto the audio data entity.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp)
    throws DataException
  {
    // The data object given to the constructor must be an AudioData, or this cast throws
    // ClassCastException on every map call.
    final AudioData newdata = (AudioData) data;

    newdata.setTimestamp(timestamp);

    // Only the low 4 bits of byte 0 are kept, so the format is 0 to 15; for example, byte 0x3A
    // gives 10.
    newdata.setAudioFormat((int) (aReadBuffer.get(index + 0)) & 0x0000000f);
    // Byte 1 is read unsigned and scaled linearly onto -1.0 to 1.0: 0 gives -1.0, 255 gives 1.0,
    // and 128 gives about 0.004.
    newdata
      .setPhase(((int) (aReadBuffer.get(index + 1)) & 0x000000ff) * 2.0F / 255.0F
        - 1.0F);
    // (b + 1) >>> 1 is b / 2 rounded up, capped at 130 / 2 = 65; for example, b = 7 gives 4 and b
    // = 200 gives 65.
    newdata
      .setPeakRight((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 2)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setPeakLeft((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 3)) & 0x000000ff) + 1) >>> 1));
    // Clamping before rounding up gives the same result as the peak form for every byte from 0 to
    // 255; for example, b = 129 gives 64 + 1 = 65.
    newdata
      .setVuRightLevel((byte) ((Math.min(130, (int) (aReadBuffer.get(index + 4)) & 0x000000ff) >>> 1) + ((Math.min(
        130, (int) (aReadBuffer.get(index + 4)) & 0x000000ff)) & 1)));
    newdata
      .setVuLeftLevel((byte) ((Math.min(130, (int) (aReadBuffer.get(index + 5)) & 0x000000ff) >>> 1) + ((Math.min(
        130, (int) (aReadBuffer.get(index + 5)) & 0x000000ff)) & 1)));
    // Bit 0 of byte 6, so 0 or 1.
    newdata
      .setLfePresence((byte) ((aReadBuffer.get(index + 6)) & 0x00000001));
    // The byte is sign-extended before the shift, but the 4-bit mask drops those extended bits,
    // leaving bits 1 to 4 of byte 6 (0 to 15).
    newdata
      .setAcMode((byte) ((aReadBuffer.get(index + 6) >>> 1) & 0x0000000f));
    // Bits 1 to 4 of byte 7; bit 0 of byte 7 is not read by this method.
    newdata
      .setAacSpeakerMapping((byte) ((aReadBuffer.get(index + 7) >>> 1) & 0x0000000f));
    // Bytes 8 to 15 hold the per-channel peaks. Absolute get leaves the buffer position unchanged,
    // but the buffer limit must exceed index + 23, or get throws IndexOutOfBoundsException.
    newdata
      .setPeakCh1((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 8)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setPeakCh2((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 9)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setPeakCh3((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 10)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setPeakCh4((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 11)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setPeakCh5((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 12)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setPeakCh6((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 13)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setPeakCh7((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 14)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setPeakCh8((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 15)) & 0x000000ff) + 1) >>> 1));
    // Bytes 16 to 23 hold the per-channel VU levels; they use the peak rounding form, which
    // matches the left/right VU form for every byte value.
    newdata
      .setVuCh1((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 16)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setVuCh2((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 17)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setVuCh3((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 18)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setVuCh4((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 19)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setVuCh5((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 20)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setVuCh6((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 21)) & 0x000000ff) + 1) >>> 1));
    newdata
      .setVuCh7((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 22)) & 0x000000ff) + 1) >>> 1));
    // This is the last byte read, at index + 23, so the block spans 24 bytes.
    newdata
      .setVuCh8((byte) (Math.min(130, ((int) (aReadBuffer.get(index + 23)) & 0x000000ff) + 1) >>> 1));
  }

  /**
   * Reset to the initial state
   * 
   * @param timestamp the current timestamp
   * @throws DataException
   */
  @Override
  public void reset(final long timestamp) throws DataException
  {
    // The base reset runs first; fields whose property is absent from the entity keep whatever
    // state it leaves.
    super.reset(timestamp);
    AudioData newdata = (AudioData) data;
    // Each property is cast to ProbingProperty, so a property of another type throws
    // ClassCastException; a property missing from the entity is skipped.
    ProbingProperty audioFormatProperty = (ProbingProperty) getEntity()
      .getProperty("audioFormat");
    if (audioFormatProperty != null)
    {
      // The initial value is stored without the 4-bit mask that map applies.
      newdata.setAudioFormat(audioFormatProperty.getInitial());
    }
    ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty(
      "phase");
    if (phaseProperty != null)
    {
      // The same scaling as map, so an initial value of 255 resets the phase to 1.0.
      newdata.setPhase(phaseProperty.getInitial() * 2.0F / 255.0F - 1.0F);
    }
    ProbingProperty peakRightProperty = (ProbingProperty) getEntity()
      .getProperty("peakRight");
    if (peakRightProperty != null)
    {
      // The initial value is treated as the raw byte, so an initial value of 7 resets the peak to
      // 4, as map would.
      newdata.setPeakRight((byte) (Math.min(130,
        peakRightProperty.getInitial() + 1) >>> 1));
    }
    ProbingProperty peakLeftProperty = (ProbingProperty) getEntity()
      .getProperty("peakLeft");
    if (peakLeftProperty != null)
    {
      newdata.setPeakLeft((byte) (Math.min(130,
        peakLeftProperty.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity()
      .getProperty("vuRightLevel");
    if (vuRightLevelProperty != null)
    {
      // This repeats map's clamp-then-round-up VU formula, so an initial value of 129 gives 65.
      newdata.setVuRightLevel((byte) ((Math.min(130,
        vuRightLevelProperty.getInitial()) >>> 1) + ((Math.min(130,
        vuRightLevelProperty.getInitial())) & 1)));
    }
    ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity()
      .getProperty("vuLeftLevel");
    if (vuLeftLevelProperty != null)
    {
      newdata.setVuLeftLevel((byte) ((Math.min(130,
        vuLeftLevelProperty.getInitial()) >>> 1) + ((Math.min(130,
        vuLeftLevelProperty.getInitial())) & 1)));
    }
    ProbingProperty lfePresenceProperty = (ProbingProperty) getEntity()
      .getProperty("lfePresence");
    if (lfePresenceProperty != null)
    {
      // Unlike map, no bit is extracted, so the initial value is stored as given after narrowing
      // to byte.
      newdata.setLfePresence((byte) (lfePresenceProperty.getInitial()));
    }
    ProbingProperty acModeProperty = (ProbingProperty) getEntity().getProperty(
      "acMode");
    if (acModeProperty != null)
    {
      newdata.setAcMode((byte) (acModeProperty.getInitial()));
    }
    ProbingProperty aacSpeakerMappingProperty = (ProbingProperty) getEntity()
      .getProperty("aacSpeakerMapping");
    if (aacSpeakerMappingProperty != null)
    {
      newdata.setAacSpeakerMapping((byte) (aacSpeakerMappingProperty
        .getInitial()));
    }
    // The per-channel peak and VU initial values go through the same rounding formula as in map.
    ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty(
      "peakCh1");
    if (peakCh1Property != null)
    {
      newdata.setPeakCh1((byte) (Math.min(130, peakCh1Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty(
      "peakCh2");
    if (peakCh2Property != null)
    {
      newdata.setPeakCh2((byte) (Math.min(130, peakCh2Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty(
      "peakCh3");
    if (peakCh3Property != null)
    {
      newdata.setPeakCh3((byte) (Math.min(130, peakCh3Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty(
      "peakCh4");
    if (peakCh4Property != null)
    {
      newdata.setPeakCh4((byte) (Math.min(130, peakCh4Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty(
      "peakCh5");
    if (peakCh5Property != null)
    {
      newdata.setPeakCh5((byte) (Math.min(130, peakCh5Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty(
      "peakCh6");
    if (peakCh6Property != null)
    {
      newdata.setPeakCh6((byte) (Math.min(130, peakCh6Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty(
      "peakCh7");
    if (peakCh7Property != null)
    {
      newdata.setPeakCh7((byte) (Math.min(130, peakCh7Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty(
      "peakCh8");
    if (peakCh8Property != null)
    {
      newdata.setPeakCh8((byte) (Math.min(130, peakCh8Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuCh1Property = (ProbingProperty) getEntity().getProperty(
      "vuCh1");
    if (vuCh1Property != null)
    {
      newdata.setVuCh1((byte) (Math.min(130, vuCh1Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuCh2Property = (ProbingProperty) getEntity().getProperty(
      "vuCh2");
    if (vuCh2Property != null)
    {
      newdata.setVuCh2((byte) (Math.min(130, vuCh2Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuCh3Property = (ProbingProperty) getEntity().getProperty(
      "vuCh3");
    if (vuCh3Property != null)
    {
      newdata.setVuCh3((byte) (Math.min(130, vuCh3Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuCh4Property = (ProbingProperty) getEntity().getProperty(
      "vuCh4");
    if (vuCh4Property != null)
    {
      newdata.setVuCh4((byte) (Math.min(130, vuCh4Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuCh5Property = (ProbingProperty) getEntity().getProperty(
      "vuCh5");
    if (vuCh5Property != null)
    {
      newdata.setVuCh5((byte) (Math.min(130, vuCh5Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuCh6Property = (ProbingProperty) getEntity().getProperty(
      "vuCh6");
    if (vuCh6Property != null)
    {
      newdata.setVuCh6((byte) (Math.min(130, vuCh6Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuCh7Property = (ProbingProperty) getEntity().getProperty(
      "vuCh7");
    if (vuCh7Property != null)
    {
      newdata.setVuCh7((byte) (Math.min(130, vuCh7Property.getInitial() + 1) >>> 1));
    }
    ProbingProperty vuCh8Property = (ProbingProperty) getEntity().getProperty(
      "vuCh8");
    if (vuCh8Property != null)
    {
      newdata.setVuCh8((byte) (Math.min(130, vuCh8Property.getInitial() + 1) >>> 1));
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.
   * map.EntityPropertyMapper)
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
  {
    // Properties already decoded by map are dropped without error; all others are handed to the
    // base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
