package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A mapper designed to map derived data entitys from basic data.
 * @generated
 */
/*
 * Mapper class for derived data
 */
/**
 * Implements a convenience mapper for properties which are updated at the same time, to
 * avoid having to read the buffer more times, to allow for performance jumps.
 * @generated
 */
public final class AudioDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {
	private static Log log = LogFactory.getLog(AudioDataLoudnessMeasurementDataMapper.class);

	/**
	 * Resolves the offsets of the mapped properties, falling back to defaults when a property is missing.
	 */
	public AudioDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) log.debug("At index "+aIndex+"; created mapper "+AudioDataLoudnessMeasurementDataMapper.class.getName()+" with OID="+theOID);
		{
			ProbingProperty prop = getEntity().getProbingProperty("loudnessValidFlag");
			if (null != prop) {
				loudnessValidFlag = prop.getOffset ();
			} else { loudnessValidFlag = 2; log.error ("Property for loudnessValidFlag is null for mapper " + getURI ()); }
			prop = getEntity().getProbingProperty("status");
			if (null != prop) {
				status = prop.getOffset ();
			} else { status = 4; log.error ("Property for status is null for mapper " + getURI ()); }
			prop = getEntity().getProbingProperty("momentary");
			if (null != prop) {
				momentary = prop.getOffset ();
			} else { momentary = 6; log.error ("Property for momentary is null for mapper " + getURI ()); }
			prop = getEntity().getProbingProperty("shortTerm");
			if (null != prop) {
				shortTerm = prop.getOffset ();
			} else { shortTerm = 10; log.error ("Property for shortTerm is null for mapper " + getURI ()); }
			prop = getEntity().getProbingProperty("audioFormat");
			if (null != prop) {
				audioFormat = prop.getOffset ();
				audioFormatMask = prop.getMaskObject().getShiftedMask();
				audioFormatShift = prop.getMaskObject().getFirstBitIndex();
			} else { audioFormat = 28; audioFormatMask = 15L; audioFormatShift = 0; log.error ("Property for audioFormat is null for mapper " + getURI ()); }
			prop = getEntity().getProbingProperty("ac3Decoded");
			if (null != prop) {
				ac3Decoded = prop.getOffset ();
			} else { ac3Decoded = 0; log.error ("Property for ac3Decoded is null for mapper " + getURI ()); }
			prop = getEntity().getProbingProperty("currentDialnorm");
			if (null != prop) {
				currentDialnorm = prop.getOffset ();
			} else { currentDialnorm = 29; log.error ("Property for currentDialnorm is null for mapper " + getURI ()); }
			prop = getEntity().getProbingProperty("currentDialnormValid");
			if (null != prop) {
				currentDialnormValid = prop.getOffset ();
			} else { currentDialnormValid = 30; log.error ("Property for currentDialnormValid is null for mapper " + getURI ()); }
		}
		addOptimizedProperty(aEntity.getProperty("status"));
		addOptimizedProperty(aEntity.getProperty("momentary"));
		addOptimizedProperty(aEntity.getProperty("shortTerm"));
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		addOptimizedProperty(aEntity.getProperty("ac3Decoded"));
		addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
		addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
	}

	/**
	 * The offset of the property which specifies if this entity is valid or not
	*/
	private final int loudnessValidFlag;

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
		newdata.setTimestamp(timestamp);

		// mapping all optimized properties of the entity at once
		newdata.setStatus ((byte) ((aReadBuffer.get(index + status ) >>> 7 & 1)));
			newdata.setMomentary ( (float) (aReadBuffer.getShort(index + momentary ) & 0xFFFF) / (float) -10);
			newdata.setShortTerm ( (float) (aReadBuffer.getShort(index + shortTerm ) & 0xFFFF) / (float) -10);
			newdata.setAudioFormat ( (int) (aReadBuffer.get(index + audioFormat ) >>> audioFormatShift & audioFormatMask));
			newdata.setAc3Decoded ((byte) ((aReadBuffer.get(index + ac3Decoded ) & 0 | 1)));	
			newdata.setCurrentDialnorm ( (short) (aReadBuffer.get(index + currentDialnorm ) & 31));
			newdata.setCurrentDialnormValid ( (byte) (aReadBuffer.get(index + currentDialnormValid ) >>> 5 & 1));	
	}
	 private final int status;
	 private final int momentary;
	 private final int shortTerm;
	 private final int audioFormat;
	 private final long audioFormatMask;
	 private final int audioFormatShift;
	 private final int ac3Decoded;
	 private final int currentDialnorm;
	 private final int currentDialnormValid;

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
		ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
		if (statusProperty != null) {
			newdata.setStatus( (byte) statusProperty.getInitial() );
		}
		ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
		if (momentaryProperty != null) {
			newdata.setMomentary ( (float) (momentaryProperty.getInitial()) / (float) -10);
		}
		ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
		if (shortTermProperty != null) {
			newdata.setShortTerm ( (float) (shortTermProperty.getInitial()) / (float) -10);
		}
		ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
		if (audioFormatProperty != null) {
			newdata.setAudioFormat( audioFormatProperty.getInitial() );
		}
		ProbingProperty ac3DecodedProperty = (ProbingProperty)getEntity().getProperty("ac3Decoded");
		if (ac3DecodedProperty != null) {
			newdata.setAc3Decoded( (byte) (ac3DecodedProperty.getInitial() | 1) );
		}
		ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
		if (currentDialnormProperty != null) {
			newdata.setCurrentDialnorm( (short) currentDialnormProperty.getInitial() );
		}
		ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
		if (currentDialnormValidProperty != null) {
			newdata.setCurrentDialnormValid( (byte) currentDialnormValidProperty.getInitial() );
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
		if( ! isOptimizedProperty( aPropertyMapper.getModelProperty().getId()) )
			super.addEntityPropertyMapper(aPropertyMapper);
	}

} // AudioDataLoudnessMeasurementDataMapper{class}
