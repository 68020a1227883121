/*
 * Stamps a GPI_LineData entity with the read time without copying any field from the buffer. map()
 * only sets the timestamp, and reset() only delegates to the base reset. The constructor registers
 * no optimized properties, so addEntityPropertyMapper forwards a property mapper to the base class
 * unless isOptimizedProperty reports its id.
 */
package com.briberia.monako.map.generated.KXAXO2_32_50_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.GPI_LineData;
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
 * <p>Title: GPI_LineDataMapper</p>
 * <p>Description: Generated mapper implementation for map property name="GPI line" type="Structure"</p>
 * <p>Application Information: Application will load data from a buffer</p>
 *
**/
@SuppressWarnings("javadoc")
public final class GPI_LineDataMapper extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(GPI_LineDataMapper.class);
	
  public GPI_LineDataMapper(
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
    	"At index " + aIndex + "; created mapper " + GPI_LineDataMapper.class.getName() + " with OID=" + theOID
      );
    }
    
  }

  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp)
  		throws DataException		//$JL-EXC$
  {
    // This cast throws ClassCastException unless the constructor was given a GPI_LineData. The
    // timestamp is the only value this class writes.
    GPI_LineData newdata = (GPI_LineData) data;
    newdata.setTimestamp(timestamp);
    
  }
  
  @Override
  public void reset(long timestamp) throws DataException  //$JL-EXC$
  {
    super.reset(timestamp);
    // The cast only checks the entity type; no field is reset here beyond what the base reset
    // does.
    GPI_LineData newdata = (GPI_LineData) data;
    
  }
  
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException //$JL-EXC$
  {
  	if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		super.addEntityPropertyMapper(aPropertyMapper);
	}
  }
}
