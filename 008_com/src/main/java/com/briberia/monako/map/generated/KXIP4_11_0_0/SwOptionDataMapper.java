package com.briberia.monako.map.generated.KXIP4_11_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper implementation class for a samware SwOptionData info.
 * 
 *  
 */
public final class SwOptionDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(SwOptionDataMapper.class);

    /**
     * Constructor
     * 
     * @param theOID
     *            The rooted distinguished name of the mapper to create.
     * @param aEntity
     *            The model entity this mapper will bind.
     * @param aValue
     *            The data entity this mapper will bind.
     * @throws DataException
     *             if there is a problem with the samware entity data returned
     *             by the model
     */
    public SwOptionDataMapper(String theOID,
                                     Entity aEntity,
                                     int aIndex,
                                     EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        // Debug code
        if (log.isDebugEnabled()) {
	  		log.debug("At index " + aIndex + "; created mapper " + SwOptionDataMapper.class.getName() + " with OID=" + theOID);
        	}
        
    }

    /** {@inheritDoc} */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Only the timestamp is set here. Each option's value is produced by its own property
        // mapper through getOptionState on this data.
        SwOptionData newdata = (SwOptionData) data;
        newdata.setTimestamp(timestamp);

    }

	/**
	 * Only the base reset runs; no initial values are applied in this class.
	 */
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
        SwOptionData newdata = (SwOptionData) data;
		}

	/**
	 * {@inheritDoc}
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This constructor registers no optimized properties, so only ids recorded by the base
		// class are filtered here.
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
			super.addEntityPropertyMapper(aPropertyMapper);
			}
	}
}
