/*
 * Decodes loudness and dialogue-normalization fields from bytes at small offsets past the mapper's
 * index, adds three calibration thresholds and hands the record to parse. The constructor marks
 * the five decoded properties as optimized, so addEntityPropertyMapper drops separate mappers for
 * them. reset puts the same five values back to the model's initial values.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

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

public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {

 private static Log log = LogFactory.getLog (VideoDataDolbyVancDataMapper.class);

 public VideoDataDolbyVancDataMapper (String theOID, Entity aEntity, int aIndex, 
    EntityData aValue) throws DataException {
  super(theOID, aEntity, aIndex, aValue);
  if (log.isDebugEnabled()) {
    log.debug("At index " + aIndex + "; created mapper " + 
    VideoDataDolbyVancDataMapper.class.getName () + 
    " with OID=" + theOID);
  }
	 // These ids are filtered out in addEntityPropertyMapper because map fills them directly.
	 addOptimizedProperty(aEntity.getProperty("loudness"));
	 addOptimizedProperty(aEntity.getProperty("programConfig"));
	 addOptimizedProperty(aEntity.getProperty("programConfigValid"));
	 addOptimizedProperty(aEntity.getProperty("dialnorm"));
	 addOptimizedProperty(aEntity.getProperty("dialnormValid"));
 }


 protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException
 {
DolbyVancData newdata = (DolbyVancData) data;
newdata.setTimestamp(timestamp);

	// getShort reads two bytes at index+4 in the buffer's byte order, and the mask keeps the
	// low-order byte as 0 to 255; under the default big-endian order this is the byte at index+5.
	newdata.setLoudness((int) (aReadBuffer.getShort(index+4)&0x00FF));
	newdata.setProgramConfig((int)((aReadBuffer.get(index+1)>>>1)&0x3F));
	newdata.setProgramConfigValid((int)(aReadBuffer.get(index+1)&0x01));
	// Bits 1 to 5 of the byte at index+0 give 0 to 31, and the mask removes the sign bits that the
	// int promotion adds for negative bytes.
	newdata.setDialnorm((int)((aReadBuffer.get(index+0)>>>1)&0x1F));
	newdata.setDialnormValid((int)(aReadBuffer.get(index+0)&0x01));

  // Each calibration is truncated to int and stored before parse, so parse can compare the decoded
  // values against them.
  PrimitiveCalibration calibration = getCalibration("ExpectedDialnorm");
  newdata.setExpectedDialnorm(calibration.getValue().intValue());

  calibration = getCalibration("LdLowThreshold");
  newdata.setLdLowThreshold(calibration.getValue().intValue());

  calibration = getCalibration("LdUpThreshold");
  newdata.setLdUpThreshold(calibration.getValue().intValue());
 parse(newdata);
 } 

@Override
 public void reset(long timestamp) throws DataException 
 {

  super.reset(timestamp);
  DolbyVancData newdata = (DolbyVancData) data;
  // A property that is missing keeps its value; one of another type throws ClassCastException at
  // the cast.
  ProbingProperty loudnessProperty = (ProbingProperty) getEntity().getProperty("loudness");
  if (loudnessProperty != null) {
   newdata.setLoudness((int) loudnessProperty.getInitial());
   } 
  ProbingProperty programConfigProperty = (ProbingProperty) getEntity().getProperty("programConfig");
  if (programConfigProperty != null) {
   newdata.setProgramConfig((int) programConfigProperty.getInitial());
   } 
  ProbingProperty programConfigValidProperty = (ProbingProperty) getEntity().getProperty("programConfigValid");
  if (programConfigValidProperty != null) {
   newdata.setProgramConfigValid((int) programConfigValidProperty.getInitial());
   } 
  ProbingProperty dialnormProperty = (ProbingProperty) getEntity().getProperty("dialnorm");
  if (dialnormProperty != null) {
   newdata.setDialnorm((int) dialnormProperty.getInitial());
   } 
  ProbingProperty dialnormValidProperty = (ProbingProperty) getEntity().getProperty("dialnormValid");
  if (dialnormValidProperty != null) {
   newdata.setDialnormValid((int) dialnormValidProperty.getInitial());
   } 
 }

 /**
  * This drops mappers for the optimized ids registered in the constructor.
  */
 @Override
 public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
  if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
   super.addEntityPropertyMapper(aPropertyMapper);
  }         
 }

}
