package com.briberia.monako.map.generated.KXFR7_16_1_0;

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

/**
* Mapper for Video Entity Type DolbyVancData
 */

public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {
	/**
	 * Debug logging only; the message is built only when debug is enabled, so it costs nothing
	 * otherwise.
	 */
	private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

	/**************************************************
	 * Constructor method. 
   *
   * @param 	theOID   Object identifier
   * @param 	aEntity   Entity
   * @param 	aIndex    Array index
   * @param 	aValue    Entity data for parent component
 	 **************************************************/
	public VideoDataDolbyVancDataMapper(String theOID,
																			Entity aEntity,
																			int aIndex,
																			EntityData aValue)
	throws DataException {
		super(theOID,
					aEntity,
					aIndex,
					aValue);
		
		if(log.isDebugEnabled()) {
					log.debug("At index "+aIndex+"; created mapper "+VideoDataDolbyVancDataMapper.class.getName()+" with OID="+theOID);
		}
		// map and reset write these five properties directly, and addEntityPropertyMapper skips
		// child mappers for them. A property added to map must also be listed here, or it is
		// written twice.
		addOptimizedProperty(aEntity.getProperty("dialnorm"));
		addOptimizedProperty(aEntity.getProperty("dialnormValid"));
		addOptimizedProperty(aEntity.getProperty("programConfig"));
		addOptimizedProperty(aEntity.getProperty("programConfigValid"));
		addOptimizedProperty(aEntity.getProperty("loudness"));
  }

	/**************************************************
	 * Map method. Maps the component variables: dialnorm, dialnormValid, programConfig, programConfigValid, loudness, expectedDialnorm, ldLowThreshold, ldUpThreshold.
   *
   * @param 	aReadBuffer   Data input stream
   * @param 	timestamp     Timestamp at which to map data
 	 **************************************************/
	protected void map(ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		DolbyVancData newdata = (DolbyVancData)data;
		
		// Set timestamp for data component
		// Note: This has been passed as input to the method
		newdata.setTimestamp(timestamp);
		
		// For each model component of the Data model object,
		// set component field based on data read from monitored component
		newdata.setDialnorm((aReadBuffer.get(index+0) >>> 1) & 0x1f);
		
		// Dialnorm and its valid flag share the byte at index: dialnorm is bits 1-5 and the flag
		// is bit 0. For example, byte 0x35 gives dialnorm 26 and valid 1. The masks also strip the
		// sign extension of the signed byte read.
		newdata.setDialnormValid((aReadBuffer.get(index+0)) & 0x1);
		
		// The byte at index+1 holds programConfig in bits 1-6 and its valid flag in bit 0. For
		// example, byte 0x8B gives programConfig 5 and valid 1.
		newdata.setProgramConfig((aReadBuffer.get(index+1) >>> 1) & 0x3f);
		
		newdata.setProgramConfigValid((aReadBuffer.get(index+1)) & 0x1);
		
		// Two bytes are read but only the low 8 bits are kept, so loudness ranges 0-255. In
		// big-endian order that is the byte at index+5.
		newdata.setLoudness(aReadBuffer.getShort(index+4) & 0xff);
	  
		// Copy calibration variables from parent mapper on first time data is collected
		if(!newdata.isRecalibrated()) {
			// The flag is set before the calibrations are read, so they are copied once per data
			// object. If a read below throws, the copy is not retried while the flag stays set.
			newdata.setRecalibrated(true);
			// The calibrations are copied before parse runs, so even the first parse sees them. A
			// missing calibration gives a NullPointerException here.
			PrimitiveCalibration calibration = getCalibration("ExpectedDialnorm");
			newdata.setExpectedDialnorm(calibration.getValue().intValue());
			
			calibration = getCalibration("LdLowThreshold");
			newdata.setLdLowThreshold(calibration.getValue().intValue());
			
			calibration = getCalibration("LdUpThreshold");
			newdata.setLdUpThreshold(calibration.getValue().intValue());
		}
		
		// Parse raw data using parent method
		parse(newdata);
	}
	
	/**************************************************
	 * Reset method. Reset fields within data model object
   *
   * @param 	timestamp   Timestamp at which to map data
	 **************************************************/ 
	@Override
	public void reset(long timestamp) throws DataException {
		// Reset methods for all component mappers
		super.reset(timestamp);
		
		DolbyVancData newdata = (DolbyVancData)data;
		
		// Reset restores each directly mapped field to the initial value its property defines. A
		// property absent from the entity leaves its field unchanged.
		ProbingProperty dialnormProperty =(ProbingProperty)getEntity().getProperty("dialnorm");
		if(dialnormProperty != null)
		{
			newdata.setDialnorm(dialnormProperty.getInitial());
		}
		
		ProbingProperty dialnormValidProperty =(ProbingProperty)getEntity().getProperty("dialnormValid");
		if(dialnormValidProperty != null)
		{
			newdata.setDialnormValid(dialnormValidProperty.getInitial());
		}
		
		ProbingProperty programConfigProperty =(ProbingProperty)getEntity().getProperty("programConfig");
		if(programConfigProperty != null)
		{
			newdata.setProgramConfig(programConfigProperty.getInitial());
		}
		
		ProbingProperty programConfigValidProperty =(ProbingProperty)getEntity().getProperty("programConfigValid");
		if(programConfigValidProperty != null)
		{
			newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
		}
		
		ProbingProperty loudnessProperty =(ProbingProperty)getEntity().getProperty("loudness");
		if(loudnessProperty != null)
		{
			newdata.setLoudness(loudnessProperty.getInitial());
		}
	}
	
	/************************************************
	 * Adds the property mapper unless its property is handled directly by this parent mapper
	 * @param aPropertyMapper	the property mapper to add
	 ************************************************/	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are written by map itself, so adding a child mapper for one would
		// map it twice.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
