/*
 * Entity mapper for a teletext record that reads no bytes from the buffer. map only sets the
 * timestamp on the record, and reset only calls the base class.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTTXDataMapper extends AbstractEntityMapper {

 private static Log log = LogFactory.getLog (VideoDataTTXDataMapper.class);

 public VideoDataTTXDataMapper (String theOID, Entity aEntity, int aIndex, 
    EntityData aValue) throws DataException {
  super(theOID, aEntity, aIndex, aValue);
  if (log.isDebugEnabled()) {
    log.debug("At index " + aIndex + "; created mapper " + 
    VideoDataTTXDataMapper.class.getName () + 
    " with OID=" + theOID);
  }
 }


 /**
  * No bytes are read here; the only change to the record is its timestamp.
  */
 protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException
 {
TTXData newdata = (TTXData) data;
newdata.setTimestamp(timestamp);
 } 

/**
 * Only the base class reset runs; the cast below has no further effect.
 */
@Override
 public void reset(long timestamp) throws DataException 
 {

  super.reset(timestamp);
  TTXData newdata = (TTXData) data;
 }

 /**
  * The constructor registers no optimized ids, so this filter drops only ids the base class itself
  * marks as optimized.
  */
 @Override
 public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
  if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
   super.addEntityPropertyMapper(aPropertyMapper);
  }         
 }

}
