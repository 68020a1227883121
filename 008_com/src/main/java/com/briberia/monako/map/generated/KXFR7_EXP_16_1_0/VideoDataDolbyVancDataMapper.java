/*
 * Decodes a short fixed block at this.index into the DolbyVancData entity on each map call. Two
 * packed bytes each hold a value plus a valid bit, and a two-byte field supplies loudness. After
 * decoding, three calibration values are copied once and the inherited parse step runs. reset
 * returns the five decoded properties to their model initial values. addEntityPropertyMapper drops
 * mappers for those five because map writes them directly.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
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
            log.debug("At index " + aIndex + "; created mapper " +
                    VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
        }
        //Gets rid of opt properties by providing the list of the opt property ids
        addOptimizedProperty(aEntity.getProperty("dialnorm"));
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
        addOptimizedProperty(aEntity.getProperty("programConfig"));
        addOptimizedProperty(aEntity.getProperty("programConfigValid"));
        addOptimizedProperty(aEntity.getProperty("loudness"));
    }

    /**
     * Uses absolute reads only, so the buffer position is left untouched, and bytes index+2 and
     * index+3 are not read. For example, byte 0 = 0x3F gives dialnorm (0x3F>>>1)&0x1f = 31 with
     * valid bit 1. Byte 1 = 0x8D promotes to 0xFFFFFF8D and gives programConfig (>>>1)&0x3f = 6
     * with valid bit 1.
     */
    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {

        //Get a reference to the updateable entity
        DolbyVancData newdata = (DolbyVancData) this.data;

        newdata.setTimestamp(timestamp);

        //Extract 5 bits from byte at offset 0
        newdata.setDialnorm(
                (aReadBuffer.get(this.index + 0) >>> 1) & 0x1f);
        //Extract 1 bits from byte at offset 0
        newdata.setDialnormValid(
                aReadBuffer.get(this.index + 0) & 1);
        //Extract 6 bits from byte at offset 1
        newdata.setProgramConfig(
                (aReadBuffer.get(this.index + 1) >>> 1) & 0x3f);
        //Extract 1 bits from byte at offset 1
        newdata.setProgramConfigValid(
                aReadBuffer.get(this.index + 1) & 1);
        // getShort reads index+4 and index+5 in the buffer's byte order, and & 0xff keeps only the
        // low byte of that short. Under the default big-endian order that is index+5, so bytes
        // 0x12 0x34 give 0x34 = 52.
        newdata.setLoudness((aReadBuffer.getShort(this.index + 4)) & 0xff);

        //Recalibrate once only
        if (!newdata.isRecalibrated()) {
            //Set the entity calibration parameters
            newdata.setRecalibrated(true);
            // The flag is set before the lookups, so the three calibration values are copied only
            // on a call where it was false. Each value is narrowed to int by intValue.
            PrimitiveCalibration calibration =
                    this.getCalibration("ExpectedDialnorm");
            newdata.setExpectedDialnorm(calibration.getValue().intValue());
            calibration =
                    this.getCalibration("LdLowThreshold");
            newdata.setLdLowThreshold(calibration.getValue().intValue());
            calibration =
                    this.getCalibration("LdUpThreshold");
            newdata.setLdUpThreshold(calibration.getValue().intValue());
        }

        //Parse the monitored data and update the entity
        parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // After the base reset, each decoded property is set back to its model initial value. A
        // property missing from the model is skipped and keeps its current value.
        super.reset(timestamp);
        //Get a reference to the updateable entity
        DolbyVancData newdata = (DolbyVancData) this.data;
        
        ProbingProperty dialnormProperty =
                (ProbingProperty) this.getEntity().getProperty("dialnorm");
        if (dialnormProperty != null) {
            newdata.setDialnorm(dialnormProperty.getInitial());
        }
        ProbingProperty dialnormValidProperty =
                (ProbingProperty) this.getEntity().getProperty("dialnormValid");
        if (dialnormValidProperty != null) {
            newdata.setDialnormValid(dialnormValidProperty.getInitial());
        }
        ProbingProperty programConfigProperty =
                (ProbingProperty) this.getEntity().getProperty("programConfig");
        if (programConfigProperty != null) {
            newdata.setProgramConfig(programConfigProperty.getInitial());
        }
        ProbingProperty programConfigValidProperty =
                (ProbingProperty) this.getEntity().getProperty("programConfigValid");
        if (programConfigValidProperty != null) {
            newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
        }
        ProbingProperty loudnessProperty =
                (ProbingProperty) this.getEntity().getProperty("loudness");
        if (loudnessProperty != null) {
            newdata.setLoudness(loudnessProperty.getInitial());
        }
    }

    /**
     * Mappers for the five optimized property ids are ignored, so only map writes those values.
     * Other mappers go to the base class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
