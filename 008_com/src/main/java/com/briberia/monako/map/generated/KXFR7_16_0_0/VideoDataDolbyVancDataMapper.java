/*
 * Decodes the Dolby VANC fields of one video entity from the raw read buffer and stores them in a
 * shared DolbyVancData object. The constructor registers the five decoded properties as optimized,
 * so addEntityPropertyMapper drops their per-property mappers and map writes those fields itself.
 * Each map call decodes the bytes at fixed offsets from index, loads the calibration values once,
 * and then hands the data to the inherited parse. reset restores the same five fields from the
 * model's initial values.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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

@SuppressWarnings("all")
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper
{
    //private field for log
    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

    public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
        }


        //set the properties that won't be further mapped, but rather bulk read and transferred directly
        addOptimizedProperty(aEntity.getProperty("dialnorm"));
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
        addOptimizedProperty(aEntity.getProperty("programConfig"));
        addOptimizedProperty(aEntity.getProperty("programConfigValid"));
        addOptimizedProperty(aEntity.getProperty("loudness"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        DolbyVancData newdata = (DolbyVancData) data;
        newdata.setTimestamp(timestamp);
        // Byte 0 holds dialnorm in bits 1-5 and its valid flag in bit 0. For example, 0x4B gives
        // (0x4B >>> 1) & 0x1F = 5 and 0x4B & 0x01 = 1. The mask also strips the sign bits that a
        // negative byte gains when it is widened to int.
        newdata.setDialnorm(((aReadBuffer.get(index+0) >>> 1)  & 0x1F));
        newdata.setDialnormValid(((aReadBuffer.get(index+0))  & 0x01));
        // Byte 1 holds programConfig in bits 1-6 and its valid flag in bit 0, so 0x0F yields 7 and
        // 1.
        newdata.setProgramConfig(((aReadBuffer.get(index+1) >>> 1)  & 0x3F));
        newdata.setProgramConfigValid(((aReadBuffer.get(index+1))  & 0x01));
        // Only the lower eight bits of the 16-bit value at index+4 are kept, so 0x12AB becomes
        // 0xAB = 171. Bytes 2 and 3 are never read.
        newdata.setLoudness((aReadBuffer.getShort(index+4)  & 0x00FF));


        // Calibration values load only while the recalibrated flag is false. The flag is set
        // before the lookups, so a lookup that throws is not retried on later calls.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            // get the values here
            PrimitiveCalibration calibration;
            calibration = getCalibration("ExpectedDialnorm");
            newdata.setExpectedDialnorm(calibration.getValue().intValue());
            calibration = getCalibration("LdLowThreshold");
            newdata.setLdLowThreshold(calibration.getValue().intValue());
            calibration = getCalibration("LdUpThreshold");
            newdata.setLdUpThreshold(calibration.getValue().intValue());
        }
        // parse runs last so that it sees both the freshly decoded fields and the calibration
        // values.
        parse(newdata);
    }

    public void reset(long timestamp) throws DataException
    {
        // After the base reset, each field is set to its property's initial value. A field whose
        // property is missing from the entity keeps whatever value it had.
        super.reset(timestamp);

        DolbyVancData newdata = (DolbyVancData) data;

        ProbingProperty dialnormProperty = (ProbingProperty) getEntity().getProperty("dialnorm");
        if (dialnormProperty != null)
        {
            newdata.setDialnorm(dialnormProperty.getInitial());
        }
        ProbingProperty dialnormValidProperty = (ProbingProperty) getEntity().getProperty("dialnormValid");
        if (dialnormValidProperty != null)
        {
            newdata.setDialnormValid(dialnormValidProperty.getInitial());
        }
        ProbingProperty programConfigProperty = (ProbingProperty) getEntity().getProperty("programConfig");
        if (programConfigProperty != null)
        {
            newdata.setProgramConfig(programConfigProperty.getInitial());
        }
        ProbingProperty programConfigValidProperty = (ProbingProperty) getEntity().getProperty("programConfigValid");
        if (programConfigValidProperty != null)
        {
            newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
        }
        ProbingProperty loudnessProperty = (ProbingProperty) getEntity().getProperty("loudness");
        if (loudnessProperty != null)
        {
            newdata.setLoudness(loudnessProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Mappers for ids registered as optimized in the constructor are discarded, because map
        // already fills those fields. All other mappers go to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
