/*
 * Decodes Dolby VANC fields from two bytes at index into DolbyVancData. The first byte gives a
 * dialnorm value and its valid bit, and the second gives a program config value and its valid bit.
 * The four properties are registered as optimized, so per-property mappers for them are refused
 * and map sets them before calling parse. reset puts back each property's initial value.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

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

public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper
{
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
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        DolbyVancData newdata = (DolbyVancData) this.data;

        newdata.setTimestamp(timestamp);

        // The byte is sign-extended before the unsigned shift, so the mask keeps just bits 1 to 5;
        // for 0x2B (0010 1011) dialnorm is 21, and the next line gives a valid bit of 1.
        newdata.setDialnorm((((aReadBuffer.get(index + 0)) >>> (1)) & 0x1F));

        newdata.setDialnormValid(((aReadBuffer.get(index + 0)) & 0x1));

        // Six bits here, bits 1 to 6; for 0x2B the value is 21, and for 0xFF it is 63.
        newdata.setProgramConfig((((aReadBuffer.get(index + 1)) >>> (1)) & 0x3F));

        newdata.setProgramConfigValid(((aReadBuffer.get(index + 1)) & 0x1));

        // Runs after both bytes are decoded.
        parse(newdata);
    }

    @Override
	public void reset(long timestamp) throws DataException 
    {
		super.reset(timestamp);
		
		DolbyVancData newdata = (DolbyVancData) this.data;

		// A missing property is skipped; unlike the byte fields of other mappers, the initial
		// value is passed on without a cast.
		ProbingProperty dialnormProperty  = (ProbingProperty) getEntity().getProperty("dialnorm");
		if (dialnormProperty != null) {
			newdata.setDialnorm(dialnormProperty.getInitial());
		}
		
		ProbingProperty dialnormValidProperty  = (ProbingProperty) getEntity().getProperty("dialnormValid");
		if (dialnormValidProperty != null) {
			newdata.setDialnormValid(dialnormValidProperty.getInitial());
		}
		
		ProbingProperty programConfigProperty  = (ProbingProperty) getEntity().getProperty("programConfig");
		if (programConfigProperty != null) {
			newdata.setProgramConfig(programConfigProperty.getInitial());
		}
		
		ProbingProperty programConfigValidProperty  = (ProbingProperty) getEntity().getProperty("programConfigValid");
		if (programConfigValidProperty != null) {
			newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
		}
	}

	/**
	 * Refuses a mapper for the four optimized properties and passes any other to the base class.
	 */
	@Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
