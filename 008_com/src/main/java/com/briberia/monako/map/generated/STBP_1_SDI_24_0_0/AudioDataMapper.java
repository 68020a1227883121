/*
 * Decodes a fixed-layout binary status block into an AudioData entity. Each field is read at a
 * byte offset from the inherited index, then unpacked from bit fields, clamped and halved for
 * level bytes, or rescaled for phase. The constructor registers 37 entity properties as optimized,
 * and addEntityPropertyMapper turns away generic property mappers for those ids, so map decodes
 * those fields directly instead. The first map call on data not yet flagged as recalibrated also
 * copies fourteen calibration values into it. reset runs the superclass reset and then loads each
 * optimized property's initial value through the same transforms map applies to raw bytes.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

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

	/**
	 * Shared by every instance; in this class it only writes the construction debug message.
	 */
	private static Log log = LogFactory.getLog(AudioDataMapper.class);

	/**
	 * Hands the identifiers, entity, offset and data to the superclass before anything else, then
	 * registers the properties that map and reset handle themselves.
	 */
	public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// The guard keeps the string concatenation from running when debug logging is off.
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
		}
		// These ids are what isOptimizedProperty checks in addEntityPropertyMapper. Keep this list
		// in step with the setters in map and reset: an id decoded there but missing here would
		// also get a generic mapper, and an id listed here but not decoded would be written by
		// neither path.
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		addOptimizedProperty(aEntity.getProperty("infoFrame"));
		addOptimizedProperty(aEntity.getProperty("infoFrameValid"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("rawPhase"));
		addOptimizedProperty(aEntity.getProperty("peakCh1"));
		addOptimizedProperty(aEntity.getProperty("peakCh2"));
		addOptimizedProperty(aEntity.getProperty("peakCh3"));
		addOptimizedProperty(aEntity.getProperty("peakCh4"));
		addOptimizedProperty(aEntity.getProperty("peakCh5"));
		addOptimizedProperty(aEntity.getProperty("peakCh6"));
		addOptimizedProperty(aEntity.getProperty("peakCh7"));
		addOptimizedProperty(aEntity.getProperty("peakCh8"));
		addOptimizedProperty(aEntity.getProperty("vuCh1"));
		addOptimizedProperty(aEntity.getProperty("vuCh2"));
		addOptimizedProperty(aEntity.getProperty("vuCh3"));
		addOptimizedProperty(aEntity.getProperty("vuCh4"));
		addOptimizedProperty(aEntity.getProperty("vuCh5"));
		addOptimizedProperty(aEntity.getProperty("vuCh6"));
		addOptimizedProperty(aEntity.getProperty("vuCh7"));
		addOptimizedProperty(aEntity.getProperty("vuCh8"));
		addOptimizedProperty(aEntity.getProperty("lfePresence"));
		addOptimizedProperty(aEntity.getProperty("acSamplingRate"));
		addOptimizedProperty(aEntity.getProperty("acBitRate"));
		addOptimizedProperty(aEntity.getProperty("bsMode"));
		addOptimizedProperty(aEntity.getProperty("acMode"));
		addOptimizedProperty(aEntity.getProperty("ac3Dialnorm"));
		addOptimizedProperty(aEntity.getProperty("dmixmod"));
		addOptimizedProperty(aEntity.getProperty("ac3DecoderPresence"));
		addOptimizedProperty(aEntity.getProperty("ac3FixedLineup"));
		addOptimizedProperty(aEntity.getProperty("digital"));
		addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
		addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
	}

	/**
	 * Every read is absolute (index plus a fixed offset), so the buffer position is neither used
	 * nor moved, and the buffer must reach at least index + 224 bytes for the word at 222.
	 * Otherwise ByteBuffer throws IndexOutOfBoundsException. The inherited data must hold an
	 * AudioData or the cast below throws ClassCastException.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// Write Access to new data
		AudioData newdata = (AudioData) data;

		// Set the timestamp for the new data
		newdata.setTimestamp(timestamp);
	
		//Map the read-only-optimized data according to the entity data format
		newdata.setAudioFormat((int) aReadBuffer.getShort(index+22) & 255);
		// The line above keeps the low 8 bits of the word at 22. getShort returns a sign-extended
		// int, but the mask after the shift drops the extension, so bits 9 to 13 give 0..31; for
		// example word 0x3600 >>> 9 is 27, and 27 & 31 stays 27.
		newdata.setInfoFrame((byte) (aReadBuffer.getShort(index+22) >>> 9 & 31));
		// Bit 14 of the same word, as 0 or 1.
		newdata.setInfoFrameValid((byte) (aReadBuffer.getShort(index+22) >>> 14 & 1));
		// Level bytes are read unsigned, clamped to 130 and halved rounding up, that is
		// ceil(min(130, v) / 2), so results lie in 0..65. Raw 7 gives 3 + 1 = 4, and raw 200 is
		// clamped to 130 and gives 65. The same expression is repeated for every peak and VU field
		// below.
		newdata.setPeakRight((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+171) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+171) & 255) & 1)));
		newdata.setPeakLeft((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+169) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+169) & 255) & 1)));
		newdata.setVuRightLevel((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+170) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+170) & 255) & 1)));
		// Level bytes sit in pairs from offset 168, with VU values at even offsets and peak values
		// at odd ones: left uses 168 and 169, right uses 170 and 171.
		newdata.setVuLeftLevel((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+168) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+168) & 255) & 1)));
		// Takes the low 8 bits of the word at 184 and maps 0..180 linearly onto 1.0..-1.0: 0 gives
		// 1.0, 90 gives 0.0, 180 gives -1.0. Values above 180 are not clamped, so 255 gives about
		// -1.83.
		newdata.setPhase(((int) aReadBuffer.getShort(index+184) & 255) * -2.0F / 180.0F + 1.0F);
		// The same 8 bits, stored without scaling.
		newdata.setRawPhase((aReadBuffer.getShort(index+184) & 255));
		// Peak for channel n comes from offset 169 + 2(n - 1), so channels 1 and 2 share their
		// bytes with peakLeft and peakRight and channel 8 reads offset 183.
		newdata.setPeakCh1((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+169) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+169) & 255) & 1)));
		newdata.setPeakCh2((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+171) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+171) & 255) & 1)));
		newdata.setPeakCh3((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+173) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+173) & 255) & 1)));
		newdata.setPeakCh4((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+175) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+175) & 255) & 1)));
		newdata.setPeakCh5((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+177) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+177) & 255) & 1)));
		newdata.setPeakCh6((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+179) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+179) & 255) & 1)));
		newdata.setPeakCh7((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+181) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+181) & 255) & 1)));
		newdata.setPeakCh8((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+183) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+183) & 255) & 1)));
		// VU for channel n comes from offset 168 + 2(n - 1), so channels 1 and 2 share their bytes
		// with vuLeftLevel and vuRightLevel and channel 8 reads offset 182.
		newdata.setVuCh1((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+168) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+168) & 255) & 1)));
		newdata.setVuCh2((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+170) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+170) & 255) & 1)));
		newdata.setVuCh3((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+172) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+172) & 255) & 1)));
		newdata.setVuCh4((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+174) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+174) & 255) & 1)));
		newdata.setVuCh5((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+176) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+176) & 255) & 1)));
		newdata.setVuCh6((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+178) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+178) & 255) & 1)));
		newdata.setVuCh7((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+180) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+180) & 255) & 1)));
		newdata.setVuCh8((byte) ((java.lang.Math.min(130, (int) aReadBuffer.get(index+182) & 255) >>> 1) + (java.lang.Math.min(130, (int) aReadBuffer.get(index+182) & 255) & 1)));
		// The word at 202 packs three fields: bit 7 here, bits 8 and 9 (0..3) for the sampling
		// rate, and bits 11 to 15 (0..31) for the bit rate.
		newdata.setLfePresence((byte) (aReadBuffer.getShort(index+202) >>> 7 & 1));
		newdata.setAcSamplingRate((byte) (aReadBuffer.getShort(index+202) >>> 8 & 3));
		// For a negative word the sign-extended int has bits above 15 set, and the mask 31 keeps
		// only bits 11 to 15; word 0xF800 becomes 0xFFFFF800, shifts to 0x1FFFFF and masks to 31.
		newdata.setAcBitRate((byte) (aReadBuffer.getShort(index+202) >>> 11 & 31));
		// The word at 204 packs bsMode in bits 0 to 2, acMode in bits 4 to 6, dialnorm in bits 8
		// to 12 and dmixmod in bits 13 and 14; bits 3, 7 and 15 are not read.
		newdata.setBsMode((byte) (aReadBuffer.getShort(index+204) & 7));
		newdata.setAcMode((byte) (aReadBuffer.getShort(index+204) >>> 4 & 7));
		// Five bits, so 0..31, held in a short; word 0x1A00 gives 0x1A, which is 26.
		newdata.setAc3Dialnorm((short) (aReadBuffer.getShort(index+204) >>> 8 & 31));
		// Two bits, so 0..3; the mask also drops bit 15 and any sign extension.
		newdata.setDmixmod((byte) (aReadBuffer.getShort(index+204) >>> 13 & 3));
		newdata.setAc3DecoderPresence((byte) (aReadBuffer.getShort(index+222) & 3));
		newdata.setAc3FixedLineup((byte) (aReadBuffer.getShort(index+222) & 3));
		// Reads a single byte rather than a word; the byte is sign-extended to int, and the shift
		// with mask keeps only its bit 7 as 0 or 1.
		newdata.setDigital((byte) (aReadBuffer.get(index+22) >>> 7 & 1));
		// The low five bits (0..31) are subtracted from 3, giving results from 3 down to -28; raw
		// 5 gives -2.
		newdata.setZeroRefRight((byte) (3 - (aReadBuffer.get(index+201) & 31)));
		newdata.setZeroRefLeft((byte) (3 - (aReadBuffer.get(index+201) & 31)));

		//Verify that the data has been recalibrated with the entity model
		if (!newdata.isRecalibrated())
		{
			// We received a new bundle of data but it has not been
			// recalibrated with the entity model properties. 
			// Entity re-calibration occurs one time on the first probing block.
			newdata.setRecalibrated(true);
			
			//Update whole media non-optimized calibratable properties
			PrimitiveCalibration calibration = getCalibration("sChannelSelect");
			// Each value comes from the named calibration as an int. The two channel selects take
			// no unit, while every threshold passes the calibration's unit along with it. All
			// fourteen lookups run only inside this block, after the flag above has already been
			// set.
			newdata.setSChannelSelect(calibration.getValue().intValue());

			calibration = getCalibration("slThreshold");
			// Thresholds in this first group use the s prefix: one channel select above and six
			// thresholds here and below.
			newdata.setSlThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("srThreshold");
			newdata.setSrThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("scThreshold");
			newdata.setScThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("slfeThreshold");
			newdata.setSlfeThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("slsThreshold");
			newdata.setSlsThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("srsThreshold");
			newdata.setSrsThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			// The second group repeats the first under the o prefix, again one channel select
			// followed by six thresholds, each read the same way.
			calibration = getCalibration("oChannelSelect");
			newdata.setOChannelSelect(calibration.getValue().intValue());

			calibration = getCalibration("olThreshold");
			newdata.setOlThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("orThreshold");
			newdata.setOrThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("ocThreshold");
			newdata.setOcThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("olfeThreshold");
			newdata.setOlfeThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("olsThreshold");
			newdata.setOlsThreshold(calibration.getValue().intValue(), calibration.getUnit());
			
			calibration = getCalibration("orsThreshold");
			newdata.setOrsThreshold(calibration.getValue().intValue(), calibration.getUnit());
		}
	}

	/**
	 * The superclass reset runs first, and each optimized field is then overwritten with its
	 * property's initial value. Whatever the superclass leaves in these fields is therefore
	 * replaced wherever the entity defines that property.
	 */
	@Override
	public void reset(long timestamp) throws DataException
	{
		// Reset ancestors
		super.reset(timestamp);

		// Initialize optimized data
		AudioData newdata = (AudioData) data;
		
		// The cast throws ClassCastException if the entity defines this id with a type other than
		// ProbingProperty; when getProperty gives null, the null test below leaves the field as it
		// was.
		ProbingProperty audioFormatProperty = (ProbingProperty) 
			getEntity().getProperty("audioFormat");
		if (null != audioFormatProperty) 
			newdata.setAudioFormat(audioFormatProperty.getInitial());
		ProbingProperty infoFrameProperty = (ProbingProperty) 
			getEntity().getProperty("infoFrame");
		// Bit-field properties take the initial value as already unpacked, with no shift or mask;
		// the byte cast keeps only its low 8 bits, so an initial above 127 wraps to a negative
		// byte.
		if (null != infoFrameProperty) 
			newdata.setInfoFrame((byte) infoFrameProperty.getInitial());
		ProbingProperty infoFrameValidProperty = (ProbingProperty) 
			getEntity().getProperty("infoFrameValid");
		if (null != infoFrameValidProperty) 
			newdata.setInfoFrameValid((byte) infoFrameValidProperty.getInitial());
		ProbingProperty peakRightProperty = (ProbingProperty) 
			getEntity().getProperty("peakRight");
		// Initial values go through the same clamp and round-up halving as raw bytes in map, but
		// without the & 255, so a negative initial passes the clamp. Initial 9 gives 4 + 1 = 5,
		// while -4 shifts to 2147483646 and the byte cast leaves -2.
		if (null != peakRightProperty) 
			newdata.setPeakRight((byte) ((java.lang.Math.min(130, peakRightProperty.getInitial()) >>> 1) + (java.lang.Math.min(130, peakRightProperty.getInitial()) & 1)));
		ProbingProperty peakLeftProperty = (ProbingProperty) 
			getEntity().getProperty("peakLeft");
		if (null != peakLeftProperty) 
			newdata.setPeakLeft((byte) ((java.lang.Math.min(130, peakLeftProperty.getInitial()) >>> 1) + (java.lang.Math.min(130, peakLeftProperty.getInitial()) & 1)));
		ProbingProperty vuRightLevelProperty = (ProbingProperty) 
			getEntity().getProperty("vuRightLevel");
		if (null != vuRightLevelProperty) 
			newdata.setVuRightLevel((byte) ((java.lang.Math.min(130, vuRightLevelProperty.getInitial()) >>> 1) + (java.lang.Math.min(130, vuRightLevelProperty.getInitial()) & 1)));
		ProbingProperty vuLeftLevelProperty = (ProbingProperty) 
			getEntity().getProperty("vuLeftLevel");
		if (null != vuLeftLevelProperty) 
			newdata.setVuLeftLevel((byte) ((java.lang.Math.min(130, vuLeftLevelProperty.getInitial()) >>> 1) + (java.lang.Math.min(130, vuLeftLevelProperty.getInitial()) & 1)));
		ProbingProperty phaseProperty = (ProbingProperty) 
			getEntity().getProperty("phase");
		// Same linear map as in map, applied to the initial value without masking; initial 45
		// gives 0.5 and initial 0 gives 1.0.
		if (null != phaseProperty) 
			newdata.setPhase(phaseProperty.getInitial() * -2.0F / 180.0F + 1.0F);
		ProbingProperty rawPhaseProperty = (ProbingProperty) 
			getEntity().getProperty("rawPhase");
		// The initial value is stored as is, matching the unscaled read in map.
		if (null != rawPhaseProperty) 
			newdata.setRawPhase(rawPhaseProperty.getInitial());
		ProbingProperty peakCh1Property = (ProbingProperty) 
			getEntity().getProperty("peakCh1");
		if (null != peakCh1Property) 
			newdata.setPeakCh1((byte) ((java.lang.Math.min(130, peakCh1Property.getInitial()) >>> 1) + (java.lang.Math.min(130, peakCh1Property.getInitial()) & 1)));
		ProbingProperty peakCh2Property = (ProbingProperty) 
			getEntity().getProperty("peakCh2");
		if (null != peakCh2Property) 
			newdata.setPeakCh2((byte) ((java.lang.Math.min(130, peakCh2Property.getInitial()) >>> 1) + (java.lang.Math.min(130, peakCh2Property.getInitial()) & 1)));
		ProbingProperty peakCh3Property = (ProbingProperty) 
			getEntity().getProperty("peakCh3");
		if (null != peakCh3Property) 
			newdata.setPeakCh3((byte) ((java.lang.Math.min(130, peakCh3Property.getInitial()) >>> 1) + (java.lang.Math.min(130, peakCh3Property.getInitial()) & 1)));
		ProbingProperty peakCh4Property = (ProbingProperty) 
			getEntity().getProperty("peakCh4");
		if (null != peakCh4Property) 
			newdata.setPeakCh4((byte) ((java.lang.Math.min(130, peakCh4Property.getInitial()) >>> 1) + (java.lang.Math.min(130, peakCh4Property.getInitial()) & 1)));
		ProbingProperty peakCh5Property = (ProbingProperty) 
			getEntity().getProperty("peakCh5");
		if (null != peakCh5Property) 
			newdata.setPeakCh5((byte) ((java.lang.Math.min(130, peakCh5Property.getInitial()) >>> 1) + (java.lang.Math.min(130, peakCh5Property.getInitial()) & 1)));
		ProbingProperty peakCh6Property = (ProbingProperty) 
			getEntity().getProperty("peakCh6");
		if (null != peakCh6Property) 
			newdata.setPeakCh6((byte) ((java.lang.Math.min(130, peakCh6Property.getInitial()) >>> 1) + (java.lang.Math.min(130, peakCh6Property.getInitial()) & 1)));
		ProbingProperty peakCh7Property = (ProbingProperty) 
			getEntity().getProperty("peakCh7");
		if (null != peakCh7Property) 
			newdata.setPeakCh7((byte) ((java.lang.Math.min(130, peakCh7Property.getInitial()) >>> 1) + (java.lang.Math.min(130, peakCh7Property.getInitial()) & 1)));
		ProbingProperty peakCh8Property = (ProbingProperty) 
			getEntity().getProperty("peakCh8");
		if (null != peakCh8Property) 
			newdata.setPeakCh8((byte) ((java.lang.Math.min(130, peakCh8Property.getInitial()) >>> 1) + (java.lang.Math.min(130, peakCh8Property.getInitial()) & 1)));
		ProbingProperty vuCh1Property = (ProbingProperty) 
			getEntity().getProperty("vuCh1");
		if (null != vuCh1Property) 
			newdata.setVuCh1((byte) ((java.lang.Math.min(130, vuCh1Property.getInitial()) >>> 1) + (java.lang.Math.min(130, vuCh1Property.getInitial()) & 1)));
		ProbingProperty vuCh2Property = (ProbingProperty) 
			getEntity().getProperty("vuCh2");
		if (null != vuCh2Property) 
			newdata.setVuCh2((byte) ((java.lang.Math.min(130, vuCh2Property.getInitial()) >>> 1) + (java.lang.Math.min(130, vuCh2Property.getInitial()) & 1)));
		ProbingProperty vuCh3Property = (ProbingProperty) 
			getEntity().getProperty("vuCh3");
		if (null != vuCh3Property) 
			newdata.setVuCh3((byte) ((java.lang.Math.min(130, vuCh3Property.getInitial()) >>> 1) + (java.lang.Math.min(130, vuCh3Property.getInitial()) & 1)));
		ProbingProperty vuCh4Property = (ProbingProperty) 
			getEntity().getProperty("vuCh4");
		if (null != vuCh4Property) 
			newdata.setVuCh4((byte) ((java.lang.Math.min(130, vuCh4Property.getInitial()) >>> 1) + (java.lang.Math.min(130, vuCh4Property.getInitial()) & 1)));
		ProbingProperty vuCh5Property = (ProbingProperty) 
			getEntity().getProperty("vuCh5");
		if (null != vuCh5Property) 
			newdata.setVuCh5((byte) ((java.lang.Math.min(130, vuCh5Property.getInitial()) >>> 1) + (java.lang.Math.min(130, vuCh5Property.getInitial()) & 1)));
		ProbingProperty vuCh6Property = (ProbingProperty) 
			getEntity().getProperty("vuCh6");
		if (null != vuCh6Property) 
			newdata.setVuCh6((byte) ((java.lang.Math.min(130, vuCh6Property.getInitial()) >>> 1) + (java.lang.Math.min(130, vuCh6Property.getInitial()) & 1)));
		ProbingProperty vuCh7Property = (ProbingProperty) 
			getEntity().getProperty("vuCh7");
		if (null != vuCh7Property) 
			newdata.setVuCh7((byte) ((java.lang.Math.min(130, vuCh7Property.getInitial()) >>> 1) + (java.lang.Math.min(130, vuCh7Property.getInitial()) & 1)));
		ProbingProperty vuCh8Property = (ProbingProperty) 
			getEntity().getProperty("vuCh8");
		if (null != vuCh8Property) 
			newdata.setVuCh8((byte) ((java.lang.Math.min(130, vuCh8Property.getInitial()) >>> 1) + (java.lang.Math.min(130, vuCh8Property.getInitial()) & 1)));
		ProbingProperty lfePresenceProperty = (ProbingProperty) 
			getEntity().getProperty("lfePresence");
		if (null != lfePresenceProperty) 
			newdata.setLfePresence((byte) lfePresenceProperty.getInitial());
		ProbingProperty acSamplingRateProperty = (ProbingProperty) 
			getEntity().getProperty("acSamplingRate");
		if (null != acSamplingRateProperty) 
			newdata.setAcSamplingRate((byte) acSamplingRateProperty.getInitial());
		ProbingProperty acBitRateProperty = (ProbingProperty) 
			getEntity().getProperty("acBitRate");
		if (null != acBitRateProperty) 
			newdata.setAcBitRate((byte) acBitRateProperty.getInitial());
		ProbingProperty bsModeProperty = (ProbingProperty) 
			getEntity().getProperty("bsMode");
		if (null != bsModeProperty) 
			newdata.setBsMode((byte) bsModeProperty.getInitial());
		ProbingProperty acModeProperty = (ProbingProperty) 
			getEntity().getProperty("acMode");
		if (null != acModeProperty) 
			newdata.setAcMode((byte) acModeProperty.getInitial());
		ProbingProperty ac3DialnormProperty = (ProbingProperty) 
			getEntity().getProperty("ac3Dialnorm");
		// Narrowed to short rather than byte, matching the dialnorm setter used in map.
		if (null != ac3DialnormProperty) 
			newdata.setAc3Dialnorm((short) ac3DialnormProperty.getInitial());
		ProbingProperty dmixmodProperty = (ProbingProperty) 
			getEntity().getProperty("dmixmod");
		if (null != dmixmodProperty) 
			newdata.setDmixmod((byte) dmixmodProperty.getInitial());
		ProbingProperty ac3DecoderPresenceProperty = (ProbingProperty) 
			getEntity().getProperty("ac3DecoderPresence");
		if (null != ac3DecoderPresenceProperty) 
			newdata.setAc3DecoderPresence((byte) ac3DecoderPresenceProperty.getInitial());
		ProbingProperty ac3FixedLineupProperty = (ProbingProperty) 
			getEntity().getProperty("ac3FixedLineup");
		if (null != ac3FixedLineupProperty) 
			newdata.setAc3FixedLineup((byte) ac3FixedLineupProperty.getInitial());
		ProbingProperty digitalProperty = (ProbingProperty) 
			getEntity().getProperty("digital");
		if (null != digitalProperty) 
			newdata.setDigital((byte) digitalProperty.getInitial());
		ProbingProperty zeroRefRightProperty = (ProbingProperty) 
			getEntity().getProperty("zeroRefRight");
		// Mirrors the 3 - value step in map, applied to the initial value without the 31 mask;
		// initial 1 gives 2.
		if (null != zeroRefRightProperty) 
			newdata.setZeroRefRight((byte) (3 - zeroRefRightProperty.getInitial()));
		ProbingProperty zeroRefLeftProperty = (ProbingProperty) 
			getEntity().getProperty("zeroRefLeft");
		if (null != zeroRefLeftProperty) 
			newdata.setZeroRefLeft((byte) (3 - zeroRefLeftProperty.getInitial()));
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.basic.ParentDetectionFreeMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		// Mappers whose model property id was registered in the constructor are dropped with no
		// exception, because map and reset write those fields directly. Every other mapper is
		// handed to the superclass.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
