/*
 * Maps the DVB subtitle entity by reading four optimized integer properties straight from the
 * buffer instead of through separate property mappers. The constructor registers the four
 * properties as optimized. map stamps the entity and fills all four from fixed offsets after the
 * mapper's index, and reset puts each back to its model initial value. addEntityPropertyMapper
 * ignores mappers for the optimized properties, so map and reset alone keep these fields.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DVBDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(DVBDataMapper.class);
    
	public DVBDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
		super(theOID, aEntity, aIndex, aValue);
		
		// The guard means the message string is only built when debug logging is on.
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + DVBDataMapper.class.getName() + " with OID=" + theOID);

		addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageSyntax"));
		addOptimizedProperty(aEntity.getProperty("DVBSubtitleCLUTSyntax"));
		addOptimizedProperty(aEntity.getProperty("DVBSubtitleObjectSyntax"));
		addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageTimeout"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		DVBData newdata = (DVBData)data;
		
		// The four values are consecutive 4-byte fields starting one byte after index, at index+1,
		// +5, +9 and +13. They are read in whatever byte order the buffer currently has, since
		// this method sets none. The buffer must reach index+17, or getInt throws
		// IndexOutOfBoundsException. Each value is masked with 0x7fffffff, which clears the sign
		// bit so the stored value is never negative: 0xFFFFFFFF becomes 2147483647 and 0x80000005
		// becomes 5.
		newdata.setTimestamp( timestamp );
    // set DVBSubtitlePageSyntax -------
		newdata.setDVBSubtitlePageSyntax( (aReadBuffer.getInt(index+1) & 0x7fffffff) );
    // set DVBSubtitleCLUTSyntax -------
		newdata.setDVBSubtitleCLUTSyntax( (aReadBuffer.getInt(index+5) & 0x7fffffff) );
    // set DVBSubtitleObjectSyntax -------
		newdata.setDVBSubtitleObjectSyntax( (aReadBuffer.getInt(index+9) & 0x7fffffff) );
    // set DVBSubtitlePageTimeout -------
		newdata.setDVBSubtitlePageTimeout( (aReadBuffer.getInt(index+13) & 0x7fffffff) );
	}

	@Override
	public void reset(long timestamp) throws DataException
	{
		// The base reset runs before the four optimized fields are restored, so these fields end
		// with their model initial values.
		super.reset(timestamp);
		
		DVBData newdata = (DVBData)data;
		// reset DVBSubtitlePageSyntax
		ProbingProperty DVBSubtitlePageSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitlePageSyntax");
		// Each field is reset only if its property exists in the model; a missing one keeps its
		// current value.
		if(DVBSubtitlePageSyntaxProperty != null)
			newdata.setDVBSubtitlePageSyntax(DVBSubtitlePageSyntaxProperty.getInitial());
		// reset DVBSubtitleCLUTSyntax
		ProbingProperty DVBSubtitleCLUTSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitleCLUTSyntax");
		if(DVBSubtitleCLUTSyntaxProperty != null)
			newdata.setDVBSubtitleCLUTSyntax(DVBSubtitleCLUTSyntaxProperty.getInitial());
		// reset DVBSubtitleObjectSyntax
		ProbingProperty DVBSubtitleObjectSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitleObjectSyntax");
		if(DVBSubtitleObjectSyntaxProperty != null)
			newdata.setDVBSubtitleObjectSyntax(DVBSubtitleObjectSyntaxProperty.getInitial());
		// reset DVBSubtitlePageTimeout
		ProbingProperty DVBSubtitlePageTimeoutProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitlePageTimeout");
		if(DVBSubtitlePageTimeoutProperty != null)
			newdata.setDVBSubtitlePageTimeout(DVBSubtitlePageTimeoutProperty.getInitial());
	}

	// overridden as optimized properties have their own mechanism
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
	        super.addEntityPropertyMapper(aPropertyMapper);
    }    
    
}
