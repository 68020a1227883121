package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.IRFeedbackData;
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
 * This class represent a mapper for the IRFeedback entity.
 * 
 * The sequence is taken from the lower 16 bits of the input int.
 */
public final class IRFeedbackDataMapper extends AbstractEntityMapper {
        
    //
    //- PRIVATE MEMBERS
    //
    private static Log log = LogFactory.getLog(IRFeedbackDataMapper.class);

    /**
     * CTor: This constructor initializes the different elements that form the mapping for the IRFeedback entity.
     * 
     * @param aEntity
     * @throws DataException 
     */
    public IRFeedbackDataMapper(String theOID, Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        // After the base setup, sequence is registered as optimized because map decodes it
        // directly. addEntityPropertyMapper then skips it.
        super(theOID, aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + IRFeedbackDataMapper.class.getName() + " with OID=" + theOID);
        }
        //
        // Add the optimized Property objects, which are mapped directly by this class
        //
        addOptimizedProperty(aEntity.getProperty("sequence"));
    }

    /**
     * This is the main method to perform the translation from master data to an EntityData object.
     */
    protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
        IRFeedbackData newdata = (IRFeedbackData)this.data;
        newdata.setTimestamp(timestamp);
        // Only the lower 16 bits of the int at index+0 are kept, giving 0 to 65535. For example,
        // 0x00012345 becomes 0x2345, which is 9029. A counter above 65535 therefore wraps back to
        // 0.
        newdata.setSequence( (int)(aReadBuffer.getInt(index+0)& 0x0000FFFF) );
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
        IRFeedbackData newdata = (IRFeedbackData)this.data;
        ProbingProperty sequenceProperty = (ProbingProperty)getEntity().getProperty("sequence");
        if (sequenceProperty != null) {
            // The initial value is stored without the 16-bit mask, so an initial outside 0 to
            // 65535 is kept as is.
            newdata.setSequence(sequenceProperty.getInitial());
        }
    }

    /**
     * Override the base class behavior to add only not-optimized properties
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Skipping the optimized id keeps sequence from also being set by a generic property
        // mapper.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
