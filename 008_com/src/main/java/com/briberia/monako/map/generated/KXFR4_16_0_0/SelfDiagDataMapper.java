package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity mapper that reads no fields from the buffer; map() only stamps the timestamp on
 * SelfDiagData.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);


    // --------------------------------------------------------
    // Constructor
    // --------------------------------------------------------



    /**
     * Public Constructor
     * @param theOID The path in MIB tree
     * @param aEntity The corresponding data model entity
     * @param aIndex
     * @param aValue The Entity of data properties.
     * @throws DataException
     */
    public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException {
        // Unlike the other entity mappers, this one registers no optimized properties.
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+SelfDiagDataMapper.class.getName()+" with OID="+theOID);
        }
    }


    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SelfDiagData newdata = (SelfDiagData) this.data;
        newdata.setTimestamp(timestamp);
    }



    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset is the only state change made here.
        super.reset(timestamp);

        SelfDiagData newdata = (SelfDiagData) this.data;

    }


    // ------------------------------------------------------------
    // Mappers of individual entity properties
    // ------------------------------------------------------------



    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException {
        // This class registers no optimized properties, so each property mapper it sees is passed
        // on to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            // do not add this mapper, if it has an Optimized variant.
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
