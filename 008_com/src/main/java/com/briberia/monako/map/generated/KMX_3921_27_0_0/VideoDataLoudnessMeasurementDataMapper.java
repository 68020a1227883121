/*
 * Decodes one loudness-measurement record from a raw ByteBuffer into the shared
 * LoudnessMeasurementData object. The constructor finds each field's byte offset in the entity's
 * probing properties, plus a mask and shift for the two bit fields. When a property is missing, it
 * logs an error and keeps a built-in fallback. map reads each field at index plus its offset,
 * stamps the time, and copies six calibration values once. reset restores the model's initial
 * values, and addEntityPropertyMapper refuses child mappers for the properties this class decodes
 * itself.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/********************************************
 * Generated code for mapper :
 * com.briberia.monako.map.generated.KMX_3921_27_0_0.VideoDataLoudnessMeasurementDataMapper
 ********************************************/
public final class VideoDataLoudnessMeasurementDataMapper
	extends ParentDetectionFreeMapper

{
	private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);

	//VARIABLES DEFINED BY THE BUFFER MODEL
	private final int loudnessProbeValid;
	/**
	 * Offsets in this block are byte positions relative to the mapper's index. Each Mask/Shift
	 * pair selects a bit field inside the 16-bit word read at its offset: the word is shifted
	 * right by the shift, then ANDed with the mask.
	 */
	private final long loudnessProbeValidMask;
	private final int loudnessProbeValidShift;
	private final int loudnessValidFlag;
	private final int status;
	private final int momentary;
	private final int shortTerm;
	private final int audioFormat;
	private final long audioFormatMask;
	private final int audioFormatShift;
	private final int currentDialnorm;
	private final int currentDialnormValid;

	// CONSTRUCTOR

	public VideoDataLoudnessMeasurementDataMapper(final String theOID, final Entity aEntity, final int aIndex,
			final EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName()
					+ " with OID=" + theOID);
		}

		// LOAD VARIABLES DEFINED BY THE BUFFER MODEL
		ProbingProperty prop;
		// Every lookup below follows one pattern. A found property supplies the offset, while a
		// missing one assigns a fallback and logs an error. As a result, construction never fails
		// on an absent property, and each final field is assigned on both branches.
		prop = (ProbingProperty) getEntity().getProbingProperty ("loudnessProbeValid");
		if (prop != null)
		{
			loudnessProbeValid = prop.getOffset();
			loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
			loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
		}
		else
		{
			// The fallback reads bit 0 of the 16-bit word at index + 16, using shift 0 and then
			// mask 1.
			loudnessProbeValid = 16;
			loudnessProbeValidMask = 1;
			loudnessProbeValidShift = 0;
			log.error ("Property for loudnessProbeValid is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty ("loudnessValidFlag");
		if (prop != null)
		{
			loudnessValidFlag = prop.getOffset();
		}
		else
		{
			loudnessValidFlag = 0;
			log.error ("Property for loudnessValidFlag is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty ("status");
		if (prop != null)
		{
			status = prop.getOffset();
		}
		else
		{
			status = 0;
			log.error ("Property for status is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty ("momentary");
		if (prop != null)
		{
			momentary = prop.getOffset();
		}
		else
		{
			momentary = 0;
			log.error ("Property for momentary is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty ("shortTerm");
		if (prop != null)
		{
			shortTerm = prop.getOffset();
		}
		else
		{
			shortTerm = 8;
			log.error ("Property for shortTerm is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty ("audioFormat");
		if (prop != null)
		{
			audioFormat = prop.getOffset();
			audioFormatMask = prop.getMaskObject().getShiftedMask();
			audioFormatShift = prop.getMaskObject().getFirstBitIndex();
		}
		else
		{
			// With mask 0, the decoded audioFormat is 0 whatever the word holds. The shift of -1
			// acts as 31, because Java uses only the low five bits of an int shift count.
			audioFormat = 0;
			audioFormatMask = 0;
			audioFormatShift = -1;
			log.error ("Property for audioFormat is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty ("currentDialnorm");
		if (prop != null)
		{
			currentDialnorm = prop.getOffset();
		}
		else
		{
			currentDialnorm = -332;
			log.error ("Property for currentDialnorm is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) getEntity().getProbingProperty ("currentDialnormValid");
		if (prop != null)
		{
			currentDialnormValid = prop.getOffset();
		}
		else
		{
			currentDialnormValid = -332;
			log.error ("Property for currentDialnormValid is null for mapper " + this.getURI());
		}
		// Initialize optimized properties
		addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
		// These properties, together with loudnessProbeValid just above, are registered as
		// optimized, so addEntityPropertyMapper will not add separate child mappers for them; map
		// writes their values itself. loudnessValidFlag is not registered here.
		addOptimizedProperty(aEntity.getProperty("status"));
		addOptimizedProperty(aEntity.getProperty("momentary"));
		addOptimizedProperty(aEntity.getProperty("shortTerm"));
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
		addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
	}
	
	/**
	 * All reads use absolute ByteBuffer positions (index + offset), so the buffer's position is
	 * left unchanged. The results land in the shared data object, which the text and status
	 * mappers read through getParent().
	 */
	protected void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
		newdata.setTimestamp (timestamp);
		// getShort sign-extends the word before >>>, and the mask strips the extended bits. The
		// result is true only when the masked value is exactly 1. Example with the fallbacks: word
		// 0x0003, shifted by 0 and masked by 1, gives 1, so the result is true.
		newdata.setLoudnessProbeValid((((((aReadBuffer.getShort ((int) (loudnessProbeValid+index))) >>> loudnessProbeValidShift) & loudnessProbeValidMask) == 1)));
		newdata.setStatus(((byte) ((aReadBuffer.get (index + status) & (int) 0x0000))));
		// The & 0xFFFF reads the short as unsigned (0 to 65535) before the division by -10. For
		// example, a raw 0x00C8 (200) gives -20.0f.
		newdata.setMomentary(((float) ((aReadBuffer.getShort (index + momentary) & (int) 0xFFFF)) / -1.0e+01f));
		// Same unsigned read and -10 scale as momentary, here at the shortTerm offset, whose
		// fallback is 8.
		newdata.setShortTerm(((float) ((aReadBuffer.getShort (index + shortTerm) & (int) 0xFFFF)) / -1.0e+01f));
		// Example bit field: with shift 4 and mask 7, the word 0x0050 gives (80 >>> 4) & 7 = 5.
		newdata.setAudioFormat(((int) (((aReadBuffer.getShort ((int) (audioFormat+index))) >>> audioFormatShift) & audioFormatMask)));
		// Takes bits 1 to 5 of the byte, giving 0 to 31. The mask 31 drops any sign extension from
		// the signed get. Example: byte 0x3A (58) >>> 1 = 29, and 29 & 31 = 29.
		newdata.setCurrentDialnorm(((short) ((aReadBuffer.get (index + currentDialnorm) >>> 1) & 31)));
		// Keeps only the lowest bit, so the stored value is 0 or 1.
		newdata.setCurrentDialnormValid(((byte) ((aReadBuffer.get (index + currentDialnormValid) & (int) 0x0001))));

		// The flag is set before the reads, so the six calibration values are copied on a map that
		// finds the flag false and skipped while it stays true.
		if (!newdata.isRecalibrated())
		{
			newdata.setRecalibrated (true);
			PrimitiveCalibration calibration;
			//Calibration data for ChannelLineupFront
			calibration = getCalibration ("ChannelLineupFront");
			newdata.setChannelLineupFront(calibration.getValue().intValue());
			//Calibration data for ChannelLineupRear
			calibration = getCalibration ("ChannelLineupRear");
			newdata.setChannelLineupRear(calibration.getValue().intValue());
			//Calibration data for target
			calibration = getCalibration ("target");
			newdata.setTarget(calibration.getValue().intValue());
			//Calibration data for targetLowThreshold
			calibration = getCalibration ("targetLowThreshold");
			newdata.setTargetLowThreshold(calibration.getValue().intValue());
			//Calibration data for targetUpThreshold
			calibration = getCalibration ("targetUpThreshold");
			newdata.setTargetUpThreshold(calibration.getValue().intValue());
			//Calibration data for modeCal
			calibration = getCalibration ("modeCal");
			newdata.setModeCal(calibration.getValue().intValue());
		}
	}
	
	@Override
	public void reset (final long timestamp) throws DataException
	{
		// super.reset runs first, then each field whose model property exists gets that property's
		// initial value. A missing property leaves its field unchanged.
		super.reset (timestamp);
		LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
		ProbingProperty loudnessProbeValidProperty = (ProbingProperty) getEntity().getProperty("loudnessProbeValid");
		if (loudnessProbeValidProperty != null)
		{
			// Applies the same equals-1 test as map, but to the unmasked initial value.
			newdata.setLoudnessProbeValid(loudnessProbeValidProperty.getInitial() == 1);
		}
		ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");
		if (statusProperty != null)
		{
			newdata.setStatus((byte)statusProperty.getInitial());
		}
		ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");
		if (momentaryProperty != null)
		{
			// The initial raw value goes through the same division by -10 as map. For example, an
			// initial 150 becomes -15.0f.
			newdata.setMomentary(momentaryProperty.getInitial () / -1.0e+01f);
		}
		ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");
		if (shortTermProperty != null)
		{
			newdata.setShortTerm(shortTermProperty.getInitial () / -1.0e+01f);
		}
		ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
		if (audioFormatProperty != null)
		{
			newdata.setAudioFormat((int)audioFormatProperty.getInitial ());
		}
		ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");
		if (currentDialnormProperty != null)
		{
			newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());
		}
		ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");
		if (currentDialnormValidProperty != null)
		{
			newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());
		}
	}

	/**
	 * When the property id was registered through addOptimizedProperty in the constructor, this
	 * returns without adding the mapper, so no second mapper writes those fields.
	 */
	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)	throws DataMapperException
	{
		// test optimized properties list to check if this mapper must be inserted
		// into the list. If this mapper is optimized, then skip the insertion
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
