/*
 * Mapper for a GPI_LineData entity. map() reads no bytes and only stamps the shared data object
 * with the read time. reset() adds nothing beyond the base reset. The constructor registers no
 * optimized properties, so the addEntityPropertyMapper filter only drops ids that some other code
 * has registered as optimized.
 */
package com.briberia.monako.map.generated.KXAXO2_8_50_0_0;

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
 * The data mapper class GPI_LineDataMapper.
 */
public final class GPI_LineDataMapper extends AbstractEntityMapper {    
	/** Logger for this class */
	private static Log log = LogFactory.getLog(GPI_LineDataMapper.class);
    
    /**
     * Constructor for this class or subclasses
     * 
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public GPI_LineDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);  
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + 
            GPI_LineDataMapper.class.getName() + " with OID=" + theOID);
    }

    /**
     * Implement the <code>map()</code> method required by the 
     * <code>AbstractEntityMapper</code>
     * 
     * @throws DataException
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
    {
        GPI_LineData newdata = (GPI_LineData)this.data;        
        // No field is decoded from the buffer here. Any property values must come from the
        // property mappers that the base class holds.
        newdata.setTimestamp(timestamp);
    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// All reset behaviour for this entity is that of the base class.
		super.reset(timestamp);

        GPI_LineData newdata = (GPI_LineData)this.data;        
	}
	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Same filter as the other generated mappers: a mapper is passed to super only when its
		// model property id is not optimized.
		if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
