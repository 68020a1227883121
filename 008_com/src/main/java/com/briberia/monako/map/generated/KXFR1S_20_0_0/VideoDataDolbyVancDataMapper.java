/*
 * Decodes two bytes of a raw read buffer into a DolbyVancData object: a dialnorm value and a
 * program configuration, each with a one-bit valid flag. The constructor registers the four
 * properties as optimized. map unpacks them with absolute reads and calls parse, and reset
 * restores each one to its model initial.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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

public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {
    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

    public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
        }
        addOptimizedProperty(aEntity.getProperty("dialnorm"));
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
        addOptimizedProperty(aEntity.getProperty("programConfig"));
        addOptimizedProperty(aEntity.getProperty("programConfigValid"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        DolbyVancData newdata = (DolbyVancData)this.data;
        newdata.setTimestamp(timestamp);
        // Byte index+0 holds dialnorm in bits 1 to 5 and its flag in bit 0, and byte index+1 holds
        // the program configuration in bits 1 to 6 and its flag in bit 0. For 0xB7 (1011 0111),
        // either byte yields 27 and 1. The masks discard the sign extension a negative byte gets
        // when widened to int, and absolute gets leave the position unchanged.
        newdata.setDialnorm(aReadBuffer.get(this.index + 0) >>> 1 & 0x1F);
        newdata.setDialnormValid(aReadBuffer.get(this.index + 0) & 1);
        newdata.setProgramConfig(aReadBuffer.get(this.index + 1) >>> 1 & 0x3F);
        newdata.setProgramConfigValid(aReadBuffer.get(this.index + 1) & 1);
        this.parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. Each field whose property the entity defines then returns to
        // that property's initial; fields with an undefined property keep their value.
        super.reset(timestamp);
        DolbyVancData newdata = (DolbyVancData)this.data;
        ProbingProperty dialnormProperty = (ProbingProperty)this.getEntity().getProperty("dialnorm");
        if (dialnormProperty != null) {
            newdata.setDialnorm(dialnormProperty.getInitial());
        }
        ProbingProperty dialnormValidProperty = (ProbingProperty)this.getEntity().getProperty("dialnormValid");
        if (dialnormValidProperty != null) {
            newdata.setDialnormValid(dialnormValidProperty.getInitial());
        }
        ProbingProperty programConfigProperty = (ProbingProperty)this.getEntity().getProperty("programConfig");
        if (programConfigProperty != null) {
            newdata.setProgramConfig(programConfigProperty.getInitial());
        }
        ProbingProperty programConfigValidProperty = (ProbingProperty)this.getEntity().getProperty("programConfigValid");
        if (programConfigValidProperty != null) {
            newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized properties are decoded in map, so their generic mappers are dropped; the rest
        // go to the base class.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
