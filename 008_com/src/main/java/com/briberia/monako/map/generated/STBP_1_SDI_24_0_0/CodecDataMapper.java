/*
 * Decodes a codec entity's two stream-state flags from a shared read buffer into its CodecData. On
 * the first decode it also copies the two MUX modes from configured calibrations. The constructor
 * marks both state properties as optimized, which makes addEntityPropertyMapper drop any separate
 * mapper for them, so map() is the only place they are read. reset() runs the base reset and then
 * restores both flags to the model's initial values.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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

	public CodecDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+CodecDataMapper.class.getName()+" with OID="+theOID);
		}

        // These properties are decoded directly in map() instead of through
        // separate property mappers.
        addOptimizedProperty(aEntity.getProperty("hqStreamState"));
        addOptimizedProperty(aEntity.getProperty("lqStreamState"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CodecData newdata = (CodecData) data;
		newdata.setTimestamp(timestamp);

        // Offsets are relative to the entity's base index, and the absolute reads leave the buffer
        // position unchanged. Only bit 0 of each 16-bit word is kept, so a word of 0x0003 gives
        // state 1 and 0x0002 gives state 0; the HQ flag sits at offset 42 and the LQ flag at 70.
        newdata.setHqStreamState((byte) (aReadBuffer.getShort(index + 42) & 0x01)); 
        newdata.setLqStreamState((byte) (aReadBuffer.getShort(index + 70) & 0x01)); 

        // The MUX modes come from the configured calibrations and are applied once.
        if (!newdata.isRecalibrated()) {
            // The flag is set before the calibrations are read. Later calls therefore skip this
            // block for as long as the data object reports itself recalibrated.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("hqStreamMuxMode");
            newdata.setHqStreamMuxMode(calibration.getValue().intValue());

            calibration = getCalibration("lqStreamMuxMode");
            newdata.setLqStreamMuxMode(calibration.getValue().intValue());
        }
	}

    // Resets the related entity data element.
    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first, then the flags are overwritten with model initial values. A
        // property absent from the model keeps what the base reset produced, and the cast assumes
        // each model property is a ProbingProperty.
        super.reset(timestamp);
        
        CodecData newdata = (CodecData) data;
        ProbingProperty hqStreamStateProperty = (ProbingProperty) getEntity().getProperty("hqStreamState");
        if(hqStreamStateProperty != null) {
            newdata.setHqStreamState((byte) hqStreamStateProperty.getInitial());
        }		
        
        ProbingProperty lqStreamStateProperty = (ProbingProperty) getEntity().getProperty("lqStreamState");
        if(lqStreamStateProperty != null) {
            newdata.setLqStreamState((byte) lqStreamStateProperty.getInitial());
        }		
    }

    /**
     * <p>
     * Attempts to add an <code>EntityPropertyMapper</code> if and only if the associated
     * model property is not being optimized!
     * </p>
     * 
     * @see AbstractEntityMapper#addEntityPropertyMapper(EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for the two optimized state properties are dropped here, so those flags are not
        // decoded a second time.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
