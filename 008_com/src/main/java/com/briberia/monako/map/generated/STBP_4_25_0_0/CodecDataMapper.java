/*
 * Decodes one codec record from a shared byte buffer into a CodecData object. map stamps the time
 * and reads the two stream-state flags at fixed offsets from the mapper's index. The two mux modes
 * come from calibration values rather than from the buffer. reset restores the flags from their
 * model defaults. The properties registered in the constructor are written here directly, so
 * addEntityPropertyMapper turns away separate mappers for them.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.entity.CodecData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CodecDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(CodecDataMapper.class);

    public CodecDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CodecDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Registering these two properties makes addEntityPropertyMapper skip any separate mapper
        // for them.
        addOptimizedProperty(aEntity.getProperty("hqStreamState"));
        addOptimizedProperty(aEntity.getProperty("lqStreamState"));

    }

    protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {

        final CodecData newdata = ((CodecData) data);
        newdata.setTimestamp(timestamp);

        // Only bit 0 of the 16-bit word is kept, so the state is 0 or 1: a raw word of 0x0003
        // gives 1 and 0x0002 gives 0. Absolute reads leave the buffer position unchanged, so the
        // order of the reads does not matter.
        newdata.setHqStreamState((byte) (aReadBuffer.getShort(index+42) & 1));

        newdata.setLqStreamState((byte) (aReadBuffer.getShort(index+70) & 1));

        // Calibration data is applied only once, until the data is marked as not recalibrated.

        if (!newdata.isRecalibrated()) {
            // The flag is set before the calibration is read, so later map calls skip this block
            // until the flag is cleared elsewhere.
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration = getCalibration("hqStreamMuxMode");
            newdata.setHqStreamMuxMode(calibration.getValue().intValue());

            calibration = getCalibration("lqStreamMuxMode");
            newdata.setLqStreamMuxMode(calibration.getValue().intValue());

        }

    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        CodecData newdata = (CodecData) data;

        // A property missing from the entity leaves the current value in place, and the initial
        // value is narrowed to a byte.
        final ProbingProperty hqStreamStateProperty = (ProbingProperty) getEntity().getProperty("hqStreamState");
        if (hqStreamStateProperty != null) {
            newdata.setHqStreamState((byte) hqStreamStateProperty.getInitial());
        }
        final ProbingProperty lqStreamStateProperty = (ProbingProperty) getEntity().getProperty("lqStreamState");
        if (lqStreamStateProperty != null) {
            newdata.setLqStreamState((byte) lqStreamStateProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        // Optimized properties are handled by this mapper directly.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }

    }

}
