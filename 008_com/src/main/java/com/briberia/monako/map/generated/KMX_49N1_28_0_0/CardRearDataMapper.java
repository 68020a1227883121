package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes the rear-mismatch flag of a card. There is no configurable offset: the flag is always
 * read from the word at index itself.
 */
public final class CardRearDataMapper
  extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(CardRearDataMapper.class);
  

  /*
   * calls the parent constructor and registers the optimized properties
   */
  public CardRearDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    if (log.isDebugEnabled()) {
             log.debug("At index " + aIndex + "; created mapper " + CardRearDataMapper.class.getName() + " with OID=" + theOID);
     }

    

    // rearMismatch is decoded in map(), so addEntityPropertyMapper drops any separate mapper for
    // it.
    addOptimizedProperty(aEntity.getProperty("rearMismatch"));
  }

  /**
   * the real workhorse of the entity mapper. It rebuilds the property values
   */

	  
	protected void map(ByteBuffer aReadBuffer, long timestamp)
	      throws DataException
	{
	    CardRearData newdata = (CardRearData) data;

	    newdata.setTimestamp(timestamp);


		
							// Only bit 1 of the 16-bit word at index counts. Example: 0x0002
							// yields 1, 0x0001 yields 0, 0x0003 yields 1.
							newdata.setRearMismatch((byte)((aReadBuffer.getShort(index + 0) >>> 1)   & 0x1));
	
	}
	
	/**
     * We need to override this method so we can set the default values according
     * to the SAM ROM Entity definition
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
       super.reset(timestamp);
       ProbingProperty property;
       CardRearData newdata = (CardRearData) data;
       
       // let's try to use the defaults from the SAM Entity model
      
					property = (ProbingProperty) getEntity().getProperty("rearMismatch");
                    
					// A model without rearMismatch leaves the value set by super.reset. The
					// initial value is truncated to a byte.
					if(property != null) 
					newdata.setRearMismatch((byte)((ProbingProperty)property).getInitial());
                  

    }



      @Override
      public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
       
            super.addEntityPropertyMapper(aPropertyMapper);
        
      }
    }
}
