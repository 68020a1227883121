/*
 * Decodes a seven-byte audio status record, starting at the mapper's index in the read buffer,
 * into the AudioData held by the base class. Each pass stamps the record with the read time and
 * copies two calibrations into it. The constructor registers the decoded properties as optimized,
 * so addEntityPropertyMapper hands only other property mappers to the superclass. reset() rebuilds
 * the same fields from each property's initial value, mostly with the arithmetic map() uses.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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

public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper
{
	//Logger for this class
	private static Log log = LogFactory.getLog(AudioDataMapper.class);

	public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
		}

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

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// The base class's data field must hold an AudioData, or this cast throws
		// ClassCastException.
		AudioData newdata = (AudioData) data;
		newdata.setTimestamp(timestamp);
		// Each level byte is read unsigned, clamped to 126 and halved rounding up, giving 0..63:
		// raw 51 gives 25 + 1 = 26, and raw 200 clamps to 126 and gives 63. Byte layout: +0
		// peakRight, +1 peakLeft, +2 vuRightLevel, +3 vuLeftLevel. All reads are absolute, so the
		// buffer position never moves and the setter order does not matter.
		newdata.setVuLeftLevel((byte) ((( Math.min(126, (int) (aReadBuffer.get(index + 3) & 0xFF)) >>> 1)) + (( Math.min(126, (int) (aReadBuffer.get(index + 3) & 0xFF))) & 0x00000001)));
		// The right zero reference is 24 minus the unsigned byte at +4, so raw 4 gives 20 and raw
		// 30 gives -6. Raw values above 152 fall below -128 and wrap in the byte cast.
		newdata.setZeroRefRight((byte) (24 - (int) (aReadBuffer.get(index + 4) & 0xFF)));
		// Bit 7 of byte +5 is the digital flag. A negative byte sign-extends, and after the shift
		// and byte cast its low bit is 1. Bytes 0..127 shift to 0. The low seven bits of the same
		// byte hold the left zero reference.
		newdata.setDigital((byte) (((byte) (aReadBuffer.get(index + 5) >>> 7)) & 0x00000001));
		newdata.setRightFormat(aReadBuffer.getInt(index + 0) & 0);
		newdata.setPeakRight((byte) ((( Math.min(126, (int) (aReadBuffer.get(index + 0) & 0xFF)) >>> 1)) + (( Math.min(126, (int) (aReadBuffer.get(index + 0) & 0xFF))) & 0x00000001)));
		newdata.setPeakLeft((byte) ((( Math.min(126, (int) (aReadBuffer.get(index + 1) & 0xFF)) >>> 1)) + (( Math.min(126, (int) (aReadBuffer.get(index + 1) & 0xFF))) & 0x00000001)));
		newdata.setVuRightLevel((byte) ((( Math.min(126, (int) (aReadBuffer.get(index + 2) & 0xFF)) >>> 1)) + (( Math.min(126, (int) (aReadBuffer.get(index + 2) & 0xFF))) & 0x00000001)));
		// Phase maps the unsigned byte at +6 linearly: raw 0 gives 1.0, 90 gives 0.0 and 180 gives
		// -1.0. Nothing clamps the byte, so 255 gives about -1.83.
		newdata.setPhase((float) ((int) ( aReadBuffer.get(index + 6) & 0xFF) * -2.0F / 180.0F + 1.0F));
		newdata.setZeroRefLeft((byte) (24 - (int) (aReadBuffer.get(index + 5) & 127)));
		newdata.setLeftFormat(aReadBuffer.getInt(index + 0) & 0);

		// These are the calibrations the threshold mappers add to a dB threshold: zeroVuDBU for
		// analog records, zeroVuDBFS for digital ones.
		PrimitiveCalibration calibration = getCalibration("zeroVuDBU");
		newdata.setZeroVuDBU(calibration.getValue().intValue());
		calibration = getCalibration("zeroVuDBFS");
		newdata.setZeroVuDBFS(calibration.getValue().intValue());
	}

	@Override
	public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		// The superclass reset runs first. Then each field whose property the entity has is
		// overwritten from that property's initial value. A missing property leaves what the
		// superclass reset left.
		super.reset(timestamp);
		AudioData newdata = (AudioData) data;

		ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null)
		{
			newdata.setVuLeftLevel((byte) ((( Math.min(126, vuLeftLevelProperty.getInitial()) >>> 1)) + (( Math.min(126, vuLeftLevelProperty.getInitial())) & 0x00000001)));
		}

		ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
		if (zeroRefRightProperty != null)
		{
			newdata.setZeroRefRight((byte) (24 - zeroRefRightProperty.getInitial()));
		}

		ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
		if (digitalProperty != null)
		{
			newdata.setDigital((byte) digitalProperty.getInitial());
		}

		ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
		if (rightFormatProperty != null)
		{
			newdata.setRightFormat((int) rightFormatProperty.getInitial());
		}

		ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
		if (peakRightProperty != null)
		{
			newdata.setPeakRight((byte) ((( Math.min(126, peakRightProperty.getInitial()) >>> 1)) + (( Math.min(126, peakRightProperty.getInitial())) & 0x00000001)));
		}

		ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
		if (peakLeftProperty != null)
		{
			newdata.setPeakLeft((byte) ((( Math.min(126, peakLeftProperty.getInitial()) >>> 1)) + (( Math.min(126, peakLeftProperty.getInitial())) & 0x00000001)));
		}

		ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null)
		{
			newdata.setVuRightLevel((byte) ((( Math.min(126, vuRightLevelProperty.getInitial()) >>> 1)) + (( Math.min(126, vuRightLevelProperty.getInitial())) & 0x00000001)));
		}

		ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
		if (phaseProperty != null)
		{
			newdata.setPhase((float) (phaseProperty.getInitial() * -2.0F / 180.0F + 1.0F));
		}

		ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
		if (zeroRefLeftProperty != null)
		{
			newdata.setZeroRefLeft((byte) (24 - zeroRefLeftProperty.getInitial()));
		}

		ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
		if (leftFormatProperty != null)
		{
			newdata.setLeftFormat((int) leftFormatProperty.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// Mappers for the ten ids registered in the constructor are dropped, because map() writes
		// those fields directly.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);
	}

}
