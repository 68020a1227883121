/*
 * Decodes Dolby VANC metadata from a byte buffer into the shared DolbyVancData object, reading
 * dialnorm, program configuration and loudness at fixed offsets from index. The constructor marks
 * those five properties as optimized, so map decodes them itself and addEntityPropertyMapper drops
 * any separate property mapper for them. The first time map runs while the recalibrated flag is
 * clear, it copies three calibrations into the data. After each decode, map calls parse on the
 * filled object. reset restores each field from its property's initial value.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
    
   /** Logging **/
    private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);
    

    public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
        }
        
        addOptimizedProperty(aEntity.getProperty("dialnorm"));
        addOptimizedProperty(aEntity.getProperty("dialnormValid"));
        addOptimizedProperty(aEntity.getProperty("programConfig"));
        addOptimizedProperty(aEntity.getProperty("programConfigValid"));
        addOptimizedProperty(aEntity.getProperty("loudness"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        
        DolbyVancData newdata = (DolbyVancData)data;
        newdata.setTimestamp(timestamp);
        // Dialnorm sits in bits 1 to 5 of the first byte and its valid flag in bit 0. For byte
        // 0xAB, the sign-extended int shifted right once and masked with 0x1f gives 21, and the
        // flag is 1, because the masks discard the sign bits.
        newdata.setDialnorm( (aReadBuffer.get(index+0) >>> 1 & 0x1f));
        newdata.setDialnormValid( (aReadBuffer.get(index+0) & 1));
        // Program config uses bits 1 to 6 of the second byte, so it ranges from 0 to 63, with its
        // valid flag again in bit 0.
        newdata.setProgramConfig( (aReadBuffer.get(index+1) >>> 1 & 0x3f));
        newdata.setProgramConfigValid( (aReadBuffer.get(index+1) & 1));
        // getShort reads bytes index+4 and index+5 in the buffer's byte order, and the 0xff mask
        // keeps only the low-order byte, so loudness ranges from 0 to 255.
        newdata.setLoudness( (aReadBuffer.getShort(index+4) & 0xff));
        // The flag is set before the calibrations are copied, so the three lookups run once and
        // later calls skip them until the flag is cleared elsewhere.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
            // Copy the data from the calibrations
            PrimitiveCalibration calibration = getCalibration("ExpectedDialnorm");
            newdata.setExpectedDialnorm(calibration.getValue().intValue());
            calibration = getCalibration("LdLowThreshold");
            newdata.setLdLowThreshold(calibration.getValue().intValue());
            calibration = getCalibration("LdUpThreshold");
            newdata.setLdUpThreshold(calibration.getValue().intValue());
        }
        // parse is called last so that it sees this sample's decoded fields and any calibrations
        // just copied.
        parse(newdata);

    }        
    
    /**
     * Reset the data from the available properties
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first, then each field whose property exists is overwritten. A
        // property missing from the entity leaves its field at whatever the base reset or an
        // earlier map left.
        super.reset(timestamp);
        DolbyVancData newdata = (DolbyVancData)data;
        ProbingProperty dialnormProperty = (ProbingProperty)getEntity().getProperty("dialnorm");
        if (dialnormProperty!=null)
            newdata.setDialnorm((int)dialnormProperty.getInitial());
        ProbingProperty dialnormValidProperty = (ProbingProperty)getEntity().getProperty("dialnormValid");
        if (dialnormValidProperty!=null)
            newdata.setDialnormValid((int)dialnormValidProperty.getInitial());
        ProbingProperty programConfigProperty = (ProbingProperty)getEntity().getProperty("programConfig");
        if (programConfigProperty!=null)
            newdata.setProgramConfig((int)programConfigProperty.getInitial());
        ProbingProperty programConfigValidProperty = (ProbingProperty)getEntity().getProperty("programConfigValid");
        if (programConfigValidProperty!=null)
            newdata.setProgramConfigValid((int)programConfigValidProperty.getInitial());
        ProbingProperty loudnessProperty = (ProbingProperty)getEntity().getProperty("loudness");
        if (loudnessProperty!=null)
            newdata.setLoudness((int)loudnessProperty.getInitial());
    }        

    /**
     * IF ANY optimized property, skip it
     * ELSE normal adder
     * 
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
        
    }    
}
