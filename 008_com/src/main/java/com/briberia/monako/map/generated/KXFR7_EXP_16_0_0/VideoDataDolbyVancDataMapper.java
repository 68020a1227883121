package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the data mapper object managing a SAM object with a DataMapperModel.
 * 
 */
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {
    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);
  

  /**
   * Constructs a mapper for the given SAM Object.
   * @param theOID the mapped SAM Object ID.
   * @throws DataException if this mapper cannot be built.
   */
  public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
  
   		// Each property registered here is skipped by addEntityPropertyMapper, so only map()
   		// writes it.
   		addOptimizedProperty(aEntity.getProperty("dialnorm"));

   		addOptimizedProperty(aEntity.getProperty("dialnormValid"));

   		addOptimizedProperty(aEntity.getProperty("programConfig"));

   		addOptimizedProperty(aEntity.getProperty("programConfigValid"));

   		addOptimizedProperty(aEntity.getProperty("loudness"));

  }
    
  /*
   * (non-Javadoc)
   * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    DolbyVancData newdata = (DolbyVancData) data;
    // Byte index+0 packs dialnorm in bits 5..1 and its valid flag in bit 0. For example, 0x4B
    // gives dialnorm 5 and valid 1. Byte index+1 packs programConfig in bits 6..1 and its flag in
    // bit 0. The masks also drop the sign extension of byte-to-int promotion, so results stay in
    // 0..31 and 0..63. Loudness keeps only the low 8 bits of the short at index+4, which is the
    // byte at index+5 when the buffer is big-endian, giving 0..255.
    newdata.setTimestamp(timestamp);
  
  // Property mapping operation: dialnorm
    newdata.setDialnorm(  ( (aReadBuffer.get(index+0) >>>1) &0x1F)  );
  
  // Property mapping operation: dialnormValid
    newdata.setDialnormValid(  ( (aReadBuffer.get(index+0) ) &1)  );
  
  // Property mapping operation: programConfig
    newdata.setProgramConfig(  ( (aReadBuffer.get(index+1) >>>1) &0x3F)  );
  
  // Property mapping operation: programConfigValid
    newdata.setProgramConfigValid(  ( (aReadBuffer.get(index+1) ) &1)  );
  
  // Property mapping operation: loudness
    newdata.setLoudness(  (int) ( (aReadBuffer.getShort(index+4) ) &255)  );
  
    // Calibrations are applied only once per clearing of the recalibrated flag.
    if (! newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      PrimitiveCalibration calibration = null;
      calibration = getCalibration("ExpectedDialnorm");
      newdata.setExpectedDialnorm(calibration.getValue().intValue());
      calibration = getCalibration("LdLowThreshold");
      newdata.setLdLowThreshold(calibration.getValue().intValue());
      calibration = getCalibration("LdUpThreshold");
      newdata.setLdUpThreshold(calibration.getValue().intValue());
    }
    // Called after the fields and calibrations are set, so parsing sees this frame's values.
    parse(newdata);
  }
  
  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    DolbyVancData newdata = (DolbyVancData) data;
  
    ProbingProperty dialnormProperty = (ProbingProperty) getEntity().getProperty("dialnorm");
	// Properties absent from the entity leave their field at its previous value.
	if (dialnormProperty != null) newdata.setDialnorm(dialnormProperty.getInitial());
  
    ProbingProperty dialnormValidProperty = (ProbingProperty) getEntity().getProperty("dialnormValid");
	if (dialnormValidProperty != null) newdata.setDialnormValid(dialnormValidProperty.getInitial());
  
    ProbingProperty programConfigProperty = (ProbingProperty) getEntity().getProperty("programConfig");
	if (programConfigProperty != null) newdata.setProgramConfig(programConfigProperty.getInitial());
  
    ProbingProperty programConfigValidProperty = (ProbingProperty) getEntity().getProperty("programConfigValid");
	if (programConfigValidProperty != null) newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
  
    ProbingProperty loudnessProperty = (ProbingProperty) getEntity().getProperty("loudness");
	if (loudnessProperty != null) newdata.setLoudness(loudnessProperty.getInitial());
  }
  /**
   * Overrides parent implementation to skip properties
   * already mapped directly by this mapper (optimized properties).
   * This avoids mapping twice the same property.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // skip properties mapped directly in map().
    if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
