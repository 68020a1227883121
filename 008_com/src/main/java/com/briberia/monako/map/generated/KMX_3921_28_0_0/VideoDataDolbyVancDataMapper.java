package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
 * This class converts a block of data to a data structure representing the current state of the data.
 */
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {

    /**
     * Debug output from the constructor is built only when debug is enabled.
     */
    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

    public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
        // dialnormValid is written directly in map, so addEntityPropertyMapper drops any child
        // mapper for it.
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
    }

    /**
     * Maps incoming sample data to the data fields.
     *
     * @param aReadBuffer the sample data
     * @param timestamp   the time of the sample
     * @throws DataException if error in target data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Unlike the FIFO mappers, this one decodes straight from the sample buffer at this
        // mapper's index.
        DolbyVancData newdata = (DolbyVancData) data;
        newdata.setTimestamp(timestamp);
        //Decode Dialnorm Valid property
        newdata.setDialnormValid(aReadBuffer.get(index + 0) & 0);

        // Parsing runs after dialnormValid has been written for this sample.
        parse(newdata);
    }

    /**
     * Resets the mapper data fields to the initial value of each field.
     *
     * @param timestamp the time of the reset
     * @throws DataException if error in target data
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        DolbyVancData newdata = (DolbyVancData) data;
        // A missing dialnormValid property leaves the field unchanged on reset.
        ProbingProperty dialnormValidProperty = (ProbingProperty) getEntity().getProperty("dialnormValid");
        if (dialnormValidProperty != null) {
            newdata.setDialnormValid(dialnormValidProperty.getInitial());
        }
    }

    /**
    * Add another mapper only if it is not optimized.
    *
    * @param aPropertyMapper - the entity's mapper - a child of this mapper
    */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Child mappers for optimized properties are skipped, because their values are set in map.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
