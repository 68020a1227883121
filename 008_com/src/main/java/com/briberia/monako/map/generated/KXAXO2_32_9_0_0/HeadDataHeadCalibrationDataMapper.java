/*
 * Fills a HeadCalibrationData entity from three named calibrations instead of from the read
 * buffer. map() stamps the entity with the timestamp and copies the values of the dviMode,
 * sdiAntiFlickering and sdiColorBars calibrations, each narrowed with intValue(). reset() only
 * delegates to the base reset. No optimized properties are registered, so addEntityPropertyMapper
 * forwards a mapper unless isOptimizedProperty reports its id.
 */
package com.briberia.monako.map.generated.KXAXO2_32_9_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.HeadCalibrationData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>Title: HeadDataHeadCalibrationDataMapper</p>
 * <p>Description: Generated mapper implementation for calibration property name="head calibration data"</p>
 * <p>Application Information: Application will load data from a buffer</p>
 *
**/
@SuppressWarnings("javadoc")
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);
	
  public HeadDataHeadCalibrationDataMapper(
		  			String theOID,
		            Entity aEntity,
		            int aIndex,
		            EntityData aValue)
  		throws DataException	//$JL-EXC$
  {
    super(theOID, aEntity, aIndex, aValue);
    if(log.isDebugEnabled())
    {
      log.debug
      (
    	"At index " + aIndex + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName() + " with OID=" + theOID
      );
    }
    
  }

  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp)
  		throws DataException		//$JL-EXC$
  {
    // aReadBuffer is never read, so the stored values depend only on what getCalibration returns
    // for each name at the time of the call.
    HeadCalibrationData newdata = (HeadCalibrationData) data;
    newdata.setTimestamp(timestamp);
    
    // One local is reused for all three lookups, and each value is copied before the next
    // getCalibration call replaces it.
    PrimitiveCalibration calibration = getCalibration("dviMode");
newdata.setDviMode(calibration.getValue().intValue());

calibration = getCalibration("sdiAntiFlickering");
newdata.setSdiAntiFlickering(calibration.getValue().intValue());

calibration = getCalibration("sdiColorBars");
newdata.setSdiColorBars(calibration.getValue().intValue());

  }
  
  @Override
  public void reset(long timestamp) throws DataException  //$JL-EXC$
  {
    super.reset(timestamp);
    // The cast fails unless the constructor was given a HeadCalibrationData. No calibration value
    // is reset here beyond what the base reset does.
    HeadCalibrationData newdata = (HeadCalibrationData) data;
    
  }
  
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException //$JL-EXC$
  {
  	if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		super.addEntityPropertyMapper(aPropertyMapper);
	}
  }
}
