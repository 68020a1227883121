package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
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
 * Sets dialnormValid from the buffer at this mapper's index, then hands the data to parse.
 */
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {

    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

    /**
     * VideoDataDolbyVancDataMapper constructor 
     * @param aOidString an Oid string
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
	public VideoDataDolbyVancDataMapper(String aOidString, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

		super(aOidString, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        	log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + aOidString);

        // dialnormValid is written directly in map, so addEntityPropertyMapper skips its property
        // mapper.
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
    }
	
	/**
	 * Map ByteBuffer buffer data to EntityData value.
	 * @param aReadBuffer
	 * @param timestamp
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		DolbyVancData newdata = (DolbyVancData)data;
		newdata.setTimestamp(timestamp);
		
		newdata.setDialnormValid((aReadBuffer.get(index + 0) & 0));
        
		// Called after dialnormValid is set, so parse sees the value from this call.
		parse(newdata);
	}

	
	
	/**
     * Set entity data to invalid and reset attributes to last valid or initial values.
	 * @param timestamp
	 * @throws DataException
     */
	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);
		
		DolbyVancData newdata = (DolbyVancData)data;
        
			// The initial value is applied only if the entity model defines the property.
			// Otherwise the value is left unchanged.
			ProbingProperty dialnormValidProperty = (ProbingProperty)getEntity().getProperty("dialnormValid");
			if (dialnormValidProperty != null)
				newdata.setDialnormValid(dialnormValidProperty.getInitial());
        
	}

	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
