package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for an entity with no decoded properties. map only stamps the timestamp, and reset only
 * delegates to the parent.
 */
public final class EmptyProbingDataMapper
  extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);
  

  /*
   * a constructor that calls the parent constructor
   */
  public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    if (log.isDebugEnabled()) {
             log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
     }

    

  }

  /**
   * the real workhorse of the entity mapper. It rebuilds the property values
   */

	  
	protected void map(ByteBuffer aReadBuffer, long timestamp)
	      throws DataException
	{
	    EmptyProbingData newdata = (EmptyProbingData) data;

	    // Nothing is read from aReadBuffer; only the timestamp changes.
	    newdata.setTimestamp(timestamp);


	
	}
	
	/**
     * We need to override this method so we can set the default values according
     * to the SAM ROM Entity definition
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
       super.reset(timestamp);
       // The cast still checks the type. Data that is not EmptyProbingData makes reset throw
       // ClassCastException after super.reset has already run.
       EmptyProbingData newdata = (EmptyProbingData) data;
       

    }



      @Override
      public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      // This class registers no optimized properties itself. Every mapper reaches the parent
      // unless its property was marked optimized elsewhere.
      if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
       
            super.addEntityPropertyMapper(aPropertyMapper);
        
      }
    }
}
