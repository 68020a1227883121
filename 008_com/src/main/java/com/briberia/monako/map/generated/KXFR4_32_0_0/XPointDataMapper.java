package com.briberia.monako.map.generated.KXFR4_32_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractXPointMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a data mapper for entity data XPoint . FRM X-Point status
Do not change this generated class!
 */
public final class XPointDataMapper extends AbstractXPointMapper {

	private static Log log = LogFactory.getLog(XPointDataMapper.class);
	
	/**
	 * Constructor for data mapper for protocol.
	 *
	 */
	public XPointDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// Guarded so the message string is built only when debug logging is on.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + XPointDataMapper.class.getName() + " with OID="
					+ theOID);
		}
		
		// map decodes these two ids straight from the buffer, and addEntityPropertyMapper below
		// skips mappers for them, so map is their only decoder.
		addOptimizedProperty(aEntity.getProperty("inputDeviceId"));
		addOptimizedProperty(aEntity.getProperty("inputId"));
	}

   /**
     * Map the given input bytes to the data object.
     *
     * @param aReadBuffer input
     * @param timestamp timestamp
     * @throws DataException on error
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Two single bytes at index and index + 1 are read absolutely, so the position stays put.
        // get returns a signed byte, so raw values 0x80 to 0xFF arrive as -128 to -1; for example,
        // 0xC8 reads as -56.
        XPointData newdata = (XPointData) this.data;

        newdata.setTimestamp(timestamp);
        // input device id
        newdata.setInputDeviceId(aReadBuffer.get( index));
        
        // input id
        newdata.setInputId(aReadBuffer.get( (index + 1)));
        
    }

    /**
	 * Reset all properties for timestamp
	 *
     * @param timestamp timestamp
     * @throws DataException on error
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        XPointData newdata = (XPointData) this.data;
        
        // Runs after super.reset, so these initial values are what remains. An id the entity lacks
        // leaves its field as super.reset left it.
        ProbingProperty inputDeviceIdProperty = (ProbingProperty) this.getEntity().getProperty("inputDeviceId");
		if (inputDeviceIdProperty != null) {
			newdata.setInputDeviceId(inputDeviceIdProperty.getInitial());
		}
        
        ProbingProperty inputIdProperty = (ProbingProperty) this.getEntity().getProperty("inputId");
		if (inputIdProperty != null) {
			newdata.setInputId(inputIdProperty.getInitial());
		}
 
    }

	
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for properties registered in the constructor are dropped, because map already
		// fills those fields.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
	
}
