package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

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

/**
 * This class represent a mapper for the Codec entity.
 */
public final class CodecDataMapper extends AbstractEntityMapper {
        
    //
    //- PRIVATE MEMBERS
    //
    private static Log log = LogFactory.getLog(CodecDataMapper.class);

    /**
     * CTor: This constructor initializes the different elements that form the mapping for the Codec entity.
     * 
     * @param aEntity
     * @throws DataException 
     */
    public CodecDataMapper(String theOID, Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        super(theOID, aEntity,aIndex,aValue);
        // The guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + CodecDataMapper.class.getName() + " with OID=" + theOID);
        }
        //
        // Add the optimized Property objects, which are mapped directly by this class
        //
        addOptimizedProperty(aEntity.getProperty("hqStreamState"));
        // Both stream states are decoded directly in map, so they are registered as optimized and
        // addEntityPropertyMapper leaves them out.
        addOptimizedProperty(aEntity.getProperty("lqStreamState"));
    }

    /**
     * This is the main method to perform the translation from master data to an EntityData object.
     */
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        CodecData newdata = (CodecData)this.data;
        newdata.setTimestamp(timestamp);
        // Only bit 0 of the 16-bit word at index+42 is kept, so the state is always 0 or 1. For
        // example, 0x0003 gives 1 and 0x0002 gives 0. The low-quality word at index+70 sits 28
        // bytes later.
        newdata.setHqStreamState( (byte)(aReadBuffer.getShort(index+42)& 0x000001) );
        newdata.setLqStreamState( (byte)(aReadBuffer.getShort(index+70)& 0x000001) );
        // Mux modes come from calibration, not from the buffer, and are copied only while the data
        // object is not yet marked recalibrated.
        if (!newdata.isRecalibrated()) {
        	// The flag is set before the lookups, so later map calls skip both calibration reads.
        	newdata.setRecalibrated(true);
        	PrimitiveCalibration calibration = getCalibration("hqStreamMuxMode");
            newdata.setHqStreamMuxMode((int) calibration.getValue().intValue());
            calibration = getCalibration("lqStreamMuxMode");
            newdata.setLqStreamMuxMode((int) calibration.getValue().intValue());
        }
    }

    /**
     * This method is used to reset the mapper using the initial values provided on the probing switches
     * 
     * @param timestamp
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        CodecData newdata = (CodecData)this.data;
        ProbingProperty hqStreamStateProperty = (ProbingProperty)getEntity().getProperty("hqStreamState");
        if (hqStreamStateProperty != null) {
            // The initial value is cast to byte with no bit 0 mask, unlike the value decoded in
            // map.
            newdata.setHqStreamState((byte)hqStreamStateProperty.getInitial());
        }
        ProbingProperty lqStreamStateProperty = (ProbingProperty)getEntity().getProperty("lqStreamState");
        if (lqStreamStateProperty != null) {
            newdata.setLqStreamState((byte)lqStreamStateProperty.getInitial());
        }
    }

    /**
     * Override the base class behavior to add only not-optimized properties
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Ids registered as optimized in the constructor are skipped so that a property is not
        // mapped a second time.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
