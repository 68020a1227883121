/*
 * Entity-level mapper for CCData. Construction logs the OID and index at debug level, and map only
 * timestamps the entity. reset defers to the base class. Property mappers whose model property the
 * base class marks as optimized are not added, so only the rest are registered through the base
 * implementation.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataCCDataMapper extends AbstractEntityMapper {
  private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);


  public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
	  throws DataException {
	super(theOID, aEntity, aIndex, aValue);
	// The guard avoids building the message string when debug logging is off.
	if (log.isDebugEnabled())
	  log.debug("At index " + aIndex + "; created mapper " +
		  VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
  }

  // Only stamps the data with the time; no buffer content is read here.
  protected void map(ByteBuffer aReadBuffer, long timestamp)
	  throws DataException {
	// The cast throws ClassCastException if the inherited data is not a CCData.
	CCData newdata = (CCData)data;
	newdata.setTimestamp(timestamp);
  }

  @Override
  public void reset(long timestamp) throws DataException {
	super.reset(timestamp);
	CCData newdata = (CCData)data;
  }

  /** Override Add EntityPropertyMapper that drops all mappers for optimized properties
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws
	  DataMapperException {
	// Optimized properties are dropped silently, with no error; every other mapper is passed on to
	// the base implementation.
	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
	  super.addEntityPropertyMapper(aPropertyMapper);
  }
}
