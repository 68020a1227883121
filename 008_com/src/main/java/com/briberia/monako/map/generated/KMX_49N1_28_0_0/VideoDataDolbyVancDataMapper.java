/*
 * Fills the DolbyVancData entity on each pass: map stamps the time, sets dialnormValid from the
 * buffer and calls parse. The constructor marks dialnormValid as optimized, so
 * addEntityPropertyMapper skips a separate mapper for it. reset returns it to the model's initial
 * value when the model defines that property.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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
 * The mapper class that fills the <code>DolbyVancData</code> entity with machine state.
 */
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {

    private static Log log =
            LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

    public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Marking this property optimized keeps addEntityPropertyMapper from registering a second
        // writer for dialnormValid.
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Cast to entity impl
        DolbyVancData newdata = (DolbyVancData) data;

        newdata.setTimestamp(timestamp);

        // This is an absolute get at the inherited index, so the buffer's position is not moved.
        newdata.setDialnormValid( (aReadBuffer.get(index + 0)) & 0 );
        parse(newdata);
    }

    public void reset(long timestamp) throws DataException {


        super.reset(timestamp);

        // Cast to entity impl
        DolbyVancData newdata = (DolbyVancData) data;


        // Reset optimized fields
        ProbingProperty dialnormValidProperty = (ProbingProperty) getEntity().getProperty("dialnormValid");
        // Without a dialnormValid property in the model, the field keeps whatever value it last
        // had.
        if (dialnormValidProperty != null) {
            newdata.setDialnormValid(dialnormValidProperty.getInitial());
        }

    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only ids not marked optimized are passed on to the base registration.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
