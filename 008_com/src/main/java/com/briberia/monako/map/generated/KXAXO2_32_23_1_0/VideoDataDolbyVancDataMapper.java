/*
 * Decodes Dolby VANC fields from bytes at the mapper's index into a DolbyVancData record: a
 * loudness value from a 16-bit read and four bit fields packed into the first two bytes. After the
 * raw fields it copies three calibrations and calls parse. reset restores each field to its model
 * initial value. The constructor's optimized-property registration keeps generic property mappers
 * for these five properties from being added.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {

  private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);


  public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled())
      log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
    // These five ids are what addEntityPropertyMapper checks to skip generic mappers, since map
    // sets them directly.
    this.addOptimizedProperty(aEntity.getProperty("loudness"));
    this.addOptimizedProperty(aEntity.getProperty("programConfig"));
    this.addOptimizedProperty(aEntity.getProperty("programConfigValid"));
    this.addOptimizedProperty(aEntity.getProperty("dialnorm"));
    this.addOptimizedProperty(aEntity.getProperty("dialnormValid"));
  }

  protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException {
    DolbyVancData newdata = (DolbyVancData)(this.data);
    newdata.setTimestamp(timestamp);
    { // loudness
      // Only the low 8 bits of the short at index + 4 survive, giving 0..255; which of the two
      // bytes that is depends on the buffer's byte order.
      newdata.setLoudness((aReadBuffer.getShort(index + 4) & 0xff));
    }
    { // programConfig
      // Bits 6..1 of byte 1, range 0..63; e.g. 0x5B (0101 1011) shifts to 45 and masks to 45, and
      // bit 7 is dropped by the mask.
      newdata.setProgramConfig((aReadBuffer.get(index + 1) >>> 1) & 0x3f);
    }
    { // programConfigValid
      // Bit 0 of the same byte, so 0x5B gives 1.
      newdata.setProgramConfigValid(aReadBuffer.get(index + 1) & 0x01);
    }
    { // dialnorm
      // Bits 5..1 of byte 0, range 0..31; e.g. 0x37 (0011 0111) shifts to 27 and masks to 27, and
      // the two high bits are discarded.
      newdata.setDialnorm((aReadBuffer.get(index + 0) >>> 1) & 0x1f);
    }
    { // dialnormValid
      newdata.setDialnormValid(aReadBuffer.get(index + 0) & 0x01);
    }
    // The calibrations are set after the raw fields and before parse, so parse receives them
    // together with this call's decoded values.
    PrimitiveCalibration calibration = getCalibration("ExpectedDialnorm");
    newdata.setExpectedDialnorm(calibration.getValue().intValue());
    calibration = getCalibration("LdLowThreshold");
    newdata.setLdLowThreshold(calibration.getValue().intValue());
    calibration = getCalibration("LdUpThreshold");
    newdata.setLdUpThreshold(calibration.getValue().intValue());
    this.parse(newdata);
  }

  /**
  * Reset all values.
  */
  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    DolbyVancData newdata = (DolbyVancData)(this.data);
    // Each lookup is null-checked, so a field stays unchanged when the entity lacks that property.
    ProbingProperty loudnessProperty = (ProbingProperty)(this.getEntity().getProperty("loudness"));
    if (loudnessProperty != null)
      newdata.setLoudness(loudnessProperty.getInitial());
    ProbingProperty programConfigProperty = (ProbingProperty)(this.getEntity().getProperty("programConfig"));
    if (programConfigProperty != null)
      newdata.setProgramConfig(programConfigProperty.getInitial());
    ProbingProperty programConfigValidProperty = (ProbingProperty)(this.getEntity().getProperty("programConfigValid"));
    if (programConfigValidProperty != null)
      newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
    ProbingProperty dialnormProperty = (ProbingProperty)(this.getEntity().getProperty("dialnorm"));
    if (dialnormProperty != null)
      newdata.setDialnorm(dialnormProperty.getInitial());
    ProbingProperty dialnormValidProperty = (ProbingProperty)(this.getEntity().getProperty("dialnormValid"));
    if (dialnormValidProperty != null)
      newdata.setDialnormValid(dialnormValidProperty.getInitial());
  }

 /**
  * Does not add to mapper properties that are optimized.
  */
  @Override
  public void addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      super.addEntityPropertyMapper(aPropertyMapper);
  }
}
