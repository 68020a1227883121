/*
 * Turns a seven-byte block at the mapper's index in a read buffer into an AudioData entity: four
 * channel levels, two zero references, a digital flag and phase, plus two calibration values. The
 * constructor registers ten properties as optimized, so addEntityPropertyMapper drops per-property
 * mappers for them and map writes those fields directly. reset fills the same fields from each
 * property's initial value, mostly with the same formulas as map, so reset and mapped values share
 * one scale.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
	
	private static Log log = LogFactory.getLog(AudioDataMapper.class);
	
	public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
		}
		
		// A property registered here is skipped by addEntityPropertyMapper, so each name added
		// needs its own setter line in map and lookup in reset or its field is never written.
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
		addOptimizedProperty(aEntity.getProperty("digital"));
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
	}
	
	
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException  {
		AudioData newdata = (AudioData)data;
		newdata.setTimestamp(timestamp);
		// Each level clamps the unsigned byte to 126, then halves it rounding up by shifting right
		// one and adding back the dropped low bit. Raw 255 becomes 126, then 63. Raw 5 becomes 2 +
		// 1 = 3. Results range from 0 to 63. Offsets 0, 1 and 2 use the same formula.
		newdata.setVuLeftLevel((byte)((java.lang.Math.min(126,( (short)aReadBuffer.get(index+3) & 0xFF)) >>> 1) + (java.lang.Math.min(126,( (short)aReadBuffer.get(index+3) & 0xFF)) & (byte)0x01)));
		// The unsigned byte at offset 4 is subtracted from 24: raw 6 gives 18, raw 30 gives -6.
		newdata.setZeroRefRight((byte)(24 - ((short)aReadBuffer.get(index+4) & 0xFF)));
		// Byte 5 holds two values. Bit 7 is the digital flag, read here: the signed byte widens
		// with sign extension, but the mask keeps only bit 7. Bits 0 to 6 feed the left zero
		// reference below.
		newdata.setDigital((byte)((aReadBuffer.get(index+5) >>> 7)&0x01));
		newdata.setRightFormat(aReadBuffer.getInt(index+0) & 0);
		newdata.setPeakRight((byte)((java.lang.Math.min(126,( (short)aReadBuffer.get(index+0) & 0xFF)) >>> 1) + (java.lang.Math.min(126,( (short)aReadBuffer.get(index+0) & 0xFF)) & (byte)0x01)));
		newdata.setPeakLeft((byte)((java.lang.Math.min(126,( (short)aReadBuffer.get(index+1) & 0xFF)) >>> 1) + (java.lang.Math.min(126,( (short)aReadBuffer.get(index+1) & 0xFF)) & (byte)0x01)));
		newdata.setVuRightLevel((byte)((java.lang.Math.min(126,( (short)aReadBuffer.get(index+2) & 0xFF)) >>> 1) + (java.lang.Math.min(126,( (short)aReadBuffer.get(index+2) & 0xFF)) & (byte)0x01)));
		// Maps the unsigned byte at offset 6 linearly from 1 down to -1: raw 0 gives 1.0, 90 gives
		// 0.0 and 180 gives -1.0, while larger raw values fall below -1.
		newdata.setPhase( (float)(( (short)aReadBuffer.get(index+6) & 0xFF)* -2.0f/180.0f + 1.0f));
		// The 0x7F mask drops the digital bit, so byte 0x86 gives 24 - 6 = 18 with digital set.
		newdata.setZeroRefLeft((byte)(24 - ((short)aReadBuffer.get(index+5) & 0x7F)));
		newdata.setLeftFormat(aReadBuffer.getInt(index+0) & 0);
		
		// The two zero-VU values come from calibration rather than from the buffer; they are
		// fetched again on every call and narrowed to int.
		PrimitiveCalibration calibration = getCalibration("zeroVuDBU");
		newdata.setZeroVuDBU(calibration.getValue().intValue());
		
		calibration = getCalibration("zeroVuDBFS");
		newdata.setZeroVuDBFS(calibration.getValue().intValue());
		
	}
	
	/**
	 * Calculate possible static properties for this mapper.
	 * 
	 */
	public void reset (long timestamp) throws DataException {
		// The base reset runs first. After it, each field whose property exists on the entity is
		// overwritten from that property's initial value; fields whose property is absent are not
		// touched here.
		super.reset(timestamp);
		AudioData newdata = (AudioData)data;
		
		ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			// Uses the same clamp-and-halve as map, applied to the initial value: an initial 200
			// gives 63.
			newdata.setVuLeftLevel( (byte)((java.lang.Math.min(126,vuLeftLevelProperty.getInitial()) >>> 1) + (java.lang.Math.min(126,vuLeftLevelProperty.getInitial()) & (byte)0x01)));
		}
		
		ProbingProperty zeroRefRightProperty = (ProbingProperty)getEntity().getProperty("zeroRefRight");
		if (zeroRefRightProperty != null) {
			// Unlike map, no 0xFF or 0x7F mask is applied, so the initial value enters the
			// subtraction as given.
			newdata.setZeroRefRight( (byte)(24 - zeroRefRightProperty.getInitial()));
		}
		
		ProbingProperty digitalProperty = (ProbingProperty)getEntity().getProperty("digital");
		if (digitalProperty != null) {
			// Where map extracts bit 7, the initial value here is cast to byte as it is.
			newdata.setDigital( (byte)digitalProperty.getInitial());
		}
		
		ProbingProperty rightFormatProperty = (ProbingProperty)getEntity().getProperty("rightFormat");
		if (rightFormatProperty != null) {
			newdata.setRightFormat( rightFormatProperty.getInitial());
		}
		
		ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
		if (peakRightProperty != null) {
			newdata.setPeakRight( (byte)((java.lang.Math.min(126,peakRightProperty.getInitial()) >>> 1) + (java.lang.Math.min(126,peakRightProperty.getInitial()) & (byte)0x01)));
		}
		
		ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
		if (peakLeftProperty != null) {
			newdata.setPeakLeft( (byte)((java.lang.Math.min(126,peakLeftProperty.getInitial()) >>> 1) + (java.lang.Math.min(126,peakLeftProperty.getInitial()) & (byte)0x01)));
		}
		
		ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null) {
			newdata.setVuRightLevel( (byte)((java.lang.Math.min(126,vuRightLevelProperty.getInitial()) >>> 1) + (java.lang.Math.min(126,vuRightLevelProperty.getInitial()) & (byte)0x01)));
		}
		
		ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
		if (phaseProperty != null) {
			// Uses the same linear phase formula as map: an initial 45 gives 0.5.
			newdata.setPhase( (float)(phaseProperty.getInitial()* -2.0f/180.0f + 1.0f));
		}
		
		ProbingProperty zeroRefLeftProperty = (ProbingProperty)getEntity().getProperty("zeroRefLeft");
		if (zeroRefLeftProperty != null) {
			newdata.setZeroRefLeft( (byte)(24 - zeroRefLeftProperty.getInitial()));
		}
		
		ProbingProperty leftFormatProperty = (ProbingProperty)getEntity().getProperty("leftFormat");
		if (leftFormatProperty != null) {
			newdata.setLeftFormat( leftFormatProperty.getInitial());
		}
		
	}
	
	
	/**
	 * Drops mappers for the properties registered as optimized in the constructor, because map and
	 * reset already write those fields; every other mapper goes to the base class.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!(isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) ) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
	
}
