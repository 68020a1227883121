/*
 * Decodes a fixed-layout audio status record from a byte buffer into an AudioData object, reading
 * every field at a fixed offset from this mapper's index. The constructor registers each decoded
 * property as optimized. addEntityPropertyMapper then holds back generic mappers for those
 * properties, and map sets them directly from bytes and bit fields. reset restores the same fields
 * from each property's initial value, using the same transforms map applies to raw bytes. On the
 * first map call for a data object, channel selections and thresholds are also copied from named
 * calibrations, and the object is flagged so this copy happens once.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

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

/**
 * Uses two inherited fields: data, the AudioData instance being filled, and index, the base offset
 * of this record inside the read buffer.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
   /**
    * Shared by all instances; in this class it only logs construction at debug level.
    */
   private static Log log = LogFactory.getLog(AudioDataMapper.class);


   /**
    * Both map and reset cast the inherited data to AudioData, so aValue must be an AudioData or
    * those calls fail with a ClassCastException.
    */
   public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      // The guard skips building the concatenated message when debug logging is off.
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper "
               + AudioDataMapper.class.getName() + " with OID=" + theOID);
      }
      // Each property registered here is set directly by map and reset. A new decoded field needs
      // a line here plus matching setter calls in both methods, or it will be neither filtered nor
      // decoded.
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
    * Every read uses absolute get/getShort at index plus a fixed offset, so the buffer position is
    * never moved. The buffer's byte order decides which byte of each short holds which bits.
    */
   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      // Writes into the shared data object in place rather than building a new one, so fields not
      // set here keep their previous values.
      AudioData newdata = (AudioData) data;
      newdata.setTimestamp(timestamp);
      // Keeps only the low 8 bits of the short at offset 22; the same short also supplies
      // infoFrame and infoFrameValid below.
      newdata.setAudioFormat((aReadBuffer.getShort(index + 22) & 0xFF));
      // Bits 9 to 13 of the short give a value from 0 to 31. Masking after the shift discards the
      // sign bits that Java's sign-extension of the short would add.
      newdata.setInfoFrame(((byte) (aReadBuffer.getShort(index + 22) >>> 9 & 0x1F)));
      // Bit 14 alone, giving 0 or 1.
      newdata.setInfoFrameValid(((byte) (aReadBuffer.getShort(index + 22) >>> 14 & 0x1)));
      // levels are clamped to 0x82 and halved, rounding up
      newdata.setPeakRight(((byte) ((Math.min(0x82, aReadBuffer.get(index + 171) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 171) & 0xFF) & 0x1))));
      // Worked example: a raw byte 0xC8 becomes 200 after & 0xFF, is clamped to 130 and yields 65
      // + 0 = 65. Raw 7 yields 3 + 1 = 4, and raw 0 stays 0. Results therefore lie in 0..65, so
      // the byte cast never wraps. Without & 0xFF, bytes above 0x7F would be negative and slip
      // under the clamp.
      newdata.setPeakLeft(((byte) ((Math.min(0x82, aReadBuffer.get(index + 169) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 169) & 0xFF) & 0x1))));
      newdata.setVuRightLevel(((byte) ((Math.min(0x82, aReadBuffer.get(index + 170) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 170) & 0xFF) & 0x1))));
      newdata.setVuLeftLevel(((byte) ((Math.min(0x82, aReadBuffer.get(index + 168) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 168) & 0xFF) & 0x1))));
      // Uses the low byte r of the short at offset 184: r / 180 scaled by -2 plus 1. So r = 0
      // gives 1.0, r = 90 gives 0.0 and r = 180 gives -1.0. The byte is not clamped, so r = 255
      // gives about -1.83.
      newdata.setPhase((float) (aReadBuffer.getShort(index + 184) & 0xFF) * -2f / (float) (0xB4)
            + 1f);
      // Same low byte as phase, kept unscaled (0..255).
      newdata.setRawPhase(aReadBuffer.getShort(index + 184) & 0xFF);
      // Per-channel peaks come from the odd offsets 169 to 183, one per channel. Channel 1 reads
      // the same byte as peakLeft and channel 2 the same byte as peakRight.
      newdata.setPeakCh1(((byte) ((Math.min(0x82, aReadBuffer.get(index + 169) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 169) & 0xFF) & 0x1))));
      newdata.setPeakCh2(((byte) ((Math.min(0x82, aReadBuffer.get(index + 171) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 171) & 0xFF) & 0x1))));
      newdata.setPeakCh3(((byte) ((Math.min(0x82, aReadBuffer.get(index + 173) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 173) & 0xFF) & 0x1))));
      newdata.setPeakCh4(((byte) ((Math.min(0x82, aReadBuffer.get(index + 175) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 175) & 0xFF) & 0x1))));
      newdata.setPeakCh5(((byte) ((Math.min(0x82, aReadBuffer.get(index + 177) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 177) & 0xFF) & 0x1))));
      newdata.setPeakCh6(((byte) ((Math.min(0x82, aReadBuffer.get(index + 179) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 179) & 0xFF) & 0x1))));
      newdata.setPeakCh7(((byte) ((Math.min(0x82, aReadBuffer.get(index + 181) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 181) & 0xFF) & 0x1))));
      newdata.setPeakCh8(((byte) ((Math.min(0x82, aReadBuffer.get(index + 183) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 183) & 0xFF) & 0x1))));
      // Per-channel VU levels come from the even offsets 168 to 182. Channel 1 reads the same byte
      // as vuLeftLevel and channel 2 the same byte as vuRightLevel.
      newdata.setVuCh1(((byte) ((Math.min(0x82, aReadBuffer.get(index + 168) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 168) & 0xFF) & 0x1))));
      newdata.setVuCh2(((byte) ((Math.min(0x82, aReadBuffer.get(index + 170) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 170) & 0xFF) & 0x1))));
      newdata.setVuCh3(((byte) ((Math.min(0x82, aReadBuffer.get(index + 172) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 172) & 0xFF) & 0x1))));
      newdata.setVuCh4(((byte) ((Math.min(0x82, aReadBuffer.get(index + 174) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 174) & 0xFF) & 0x1))));
      newdata.setVuCh5(((byte) ((Math.min(0x82, aReadBuffer.get(index + 176) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 176) & 0xFF) & 0x1))));
      newdata.setVuCh6(((byte) ((Math.min(0x82, aReadBuffer.get(index + 178) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 178) & 0xFF) & 0x1))));
      newdata.setVuCh7(((byte) ((Math.min(0x82, aReadBuffer.get(index + 180) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 180) & 0xFF) & 0x1))));
      newdata.setVuCh8(((byte) ((Math.min(0x82, aReadBuffer.get(index + 182) & 0xFF) >>> 1)
            + (Math.min(0x82, aReadBuffer.get(index + 182) & 0xFF) & 0x1))));
      // The short at offset 202 packs three fields: bit 7, bits 8 and 9, and bits 11 to 15. For
      // acBitRate, a short of 0xF800 sign-extends to 0xFFFFF800; >>> 11 then & 0x1F yields 31,
      // because the mask drops the extended ones.
      newdata.setLfePresence(((byte) (aReadBuffer.getShort(index + 202) >>> 7 & 0x1)));
      newdata.setAcSamplingRate(((byte) (aReadBuffer.getShort(index + 202) >>> 8 & 0x3)));
      newdata.setAcBitRate(((byte) (aReadBuffer.getShort(index + 202) >>> 11 & 0x1F)));
      // The short at offset 204 packs bsMode in bits 0 to 2, acMode in bits 4 to 6, ac3Dialnorm in
      // bits 8 to 12 and dmixmod in bits 13 and 14.
      newdata.setBsMode(((byte) (aReadBuffer.getShort(index + 204) & 0x7)));
      newdata.setAcMode(((byte) (aReadBuffer.getShort(index + 204) >>> 4 & 0x7)));
      // Stored as a short although the masked value is only 0..31.
      newdata.setAc3Dialnorm(((short) (aReadBuffer.getShort(index + 204) >>> 8 & 0x1F)));
      newdata.setDmixmod(((byte) (aReadBuffer.getShort(index + 204) >>> 13 & 0x3)));
      // Bits 0 and 1 of the short at offset 222, giving 0 to 3.
      newdata.setAc3DecoderPresence(((byte) ((aReadBuffer.getShort(index + 222)) & 0x3)));
      newdata.setAc3FixedLineup(((byte) ((aReadBuffer.getShort(index + 222)) & 0x3)));
      // Reads the single byte at offset 22 instead of the short, taking its top bit. The byte's
      // sign extension to int is harmless because & 0x1 keeps only the bit shifted down from
      // position 7.
      newdata.setDigital(((byte) (aReadBuffer.get(index + 22) >>> 7 & 0x1)));
      // Takes the low 5 bits v of byte 201 and stores 3 - v. So v = 0 gives 3, v = 3 gives 0 and v
      // = 31 gives -28, all within byte range.
      newdata.setZeroRefRight(((byte) (3 - (aReadBuffer.get(index + 201) & 0x1F))));
      newdata.setZeroRefLeft(((byte) (3 - (aReadBuffer.get(index + 201) & 0x1F))));
      // Calibration-derived settings are copied only while the data object is not yet flagged as
      // recalibrated. Later calls to map decode the buffer but leave these settings as they are.
      if (!newdata.isRecalibrated()) {
         newdata.setRecalibrated(true);
         // Each name must resolve to a calibration for the lookup to yield a value. Channel
         // selections take only the value as an int, while thresholds also pass the calibration's
         // unit to the setter.
         PrimitiveCalibration calibration = getCalibration("sChannelSelect");
         newdata.setSChannelSelect(calibration.getValue().intValue());
         calibration = getCalibration("slThreshold");
         // Left, right, centre, LFE and the two surround thresholds are applied in the same order
         // for the s-prefixed and the o-prefixed groups; each group begins with its own channel
         // selection.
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
    * Runs super.reset first, so the initial values written here are the last written for these
    * fields. Each property is looked up by name on the entity, and a property the entity lacks
    * leaves its field untouched.
    */
   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      AudioData newdata = (AudioData) data;
      // Each lookup is cast to ProbingProperty so its initial value can be read. The initial value
      // goes through the same transform map applies to a raw byte or bit field.
      ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
      if (audioFormatProperty != null) newdata.setAudioFormat(audioFormatProperty.getInitial());
      ProbingProperty infoFrameProperty = (ProbingProperty) getEntity().getProperty("infoFrame");
      if (infoFrameProperty != null) newdata.setInfoFrame(((byte) infoFrameProperty.getInitial()));
      ProbingProperty infoFrameValidProperty = (ProbingProperty) getEntity().getProperty("infoFrameValid");
      if (infoFrameValidProperty != null) newdata.setInfoFrameValid(((byte) infoFrameValidProperty.getInitial()));
      ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
      // Initial values get the same clamp-and-halve as live levels: an initial 40 gives 20, and
      // 131 is clamped to 130 and gives 65. Unlike map, there is no & 0xFF before the clamp.
      if (peakRightProperty != null)
         newdata.setPeakRight(((byte) ((Math.min(0x82, peakRightProperty.getInitial()) >>> 1) + (Math
               .min(0x82, peakRightProperty.getInitial()) & 0x1))));
      ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
      if (peakLeftProperty != null)
         newdata.setPeakLeft(((byte) ((Math.min(0x82, peakLeftProperty.getInitial()) >>> 1) + (Math
               .min(0x82, peakLeftProperty.getInitial()) & 0x1))));
      ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
      if (vuRightLevelProperty != null)
         newdata.setVuRightLevel(((byte) ((Math.min(0x82, vuRightLevelProperty.getInitial()) >>> 1) + (Math
               .min(0x82, vuRightLevelProperty.getInitial()) & 0x1))));
      ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
      if (vuLeftLevelProperty != null)
         newdata.setVuLeftLevel(((byte) ((Math.min(0x82, vuLeftLevelProperty.getInitial()) >>> 1) + (Math
               .min(0x82, vuLeftLevelProperty.getInitial()) & 0x1))));
      ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
      // Same scaling as map's phase: an initial 90 gives 0.0 and an initial 0 gives 1.0.
      if (phaseProperty != null)
         newdata.setPhase(((float) phaseProperty.getInitial() * -2f / (float) (0xB4) + 1f));
      ProbingProperty rawPhaseProperty = (ProbingProperty) getEntity().getProperty("rawPhase");
      if (rawPhaseProperty != null) newdata.setRawPhase(rawPhaseProperty.getInitial());
      ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty("peakCh1");
      if (peakCh1Property != null)
         newdata.setPeakCh1(((byte) ((Math.min(0x82, peakCh1Property.getInitial()) >>> 1) + (Math
               .min(0x82, peakCh1Property.getInitial()) & 0x1))));
      ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty("peakCh2");
      if (peakCh2Property != null)
         newdata.setPeakCh2(((byte) ((Math.min(0x82, peakCh2Property.getInitial()) >>> 1) + (Math
               .min(0x82, peakCh2Property.getInitial()) & 0x1))));
      ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty("peakCh3");
      if (peakCh3Property != null)
         newdata.setPeakCh3(((byte) ((Math.min(0x82, peakCh3Property.getInitial()) >>> 1) + (Math
               .min(0x82, peakCh3Property.getInitial()) & 0x1))));
      ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty("peakCh4");
      if (peakCh4Property != null)
         newdata.setPeakCh4(((byte) ((Math.min(0x82, peakCh4Property.getInitial()) >>> 1) + (Math
               .min(0x82, peakCh4Property.getInitial()) & 0x1))));
      ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty("peakCh5");
      if (peakCh5Property != null)
         newdata.setPeakCh5(((byte) ((Math.min(0x82, peakCh5Property.getInitial()) >>> 1) + (Math
               .min(0x82, peakCh5Property.getInitial()) & 0x1))));
      ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty("peakCh6");
      if (peakCh6Property != null)
         newdata.setPeakCh6(((byte) ((Math.min(0x82, peakCh6Property.getInitial()) >>> 1) + (Math
               .min(0x82, peakCh6Property.getInitial()) & 0x1))));
      ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty("peakCh7");
      if (peakCh7Property != null)
         newdata.setPeakCh7(((byte) ((Math.min(0x82, peakCh7Property.getInitial()) >>> 1) + (Math
               .min(0x82, peakCh7Property.getInitial()) & 0x1))));
      ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty("peakCh8");
      if (peakCh8Property != null)
         newdata.setPeakCh8(((byte) ((Math.min(0x82, peakCh8Property.getInitial()) >>> 1) + (Math
               .min(0x82, peakCh8Property.getInitial()) & 0x1))));
      ProbingProperty vuCh1Property = (ProbingProperty) getEntity().getProperty("vuCh1");
      if (vuCh1Property != null)
         newdata.setVuCh1(((byte) ((Math.min(0x82, vuCh1Property.getInitial()) >>> 1) + (Math
               .min(0x82, vuCh1Property.getInitial()) & 0x1))));
      ProbingProperty vuCh2Property = (ProbingProperty) getEntity().getProperty("vuCh2");
      if (vuCh2Property != null)
         newdata.setVuCh2(((byte) ((Math.min(0x82, vuCh2Property.getInitial()) >>> 1) + (Math
               .min(0x82, vuCh2Property.getInitial()) & 0x1))));
      ProbingProperty vuCh3Property = (ProbingProperty) getEntity().getProperty("vuCh3");
      if (vuCh3Property != null)
         newdata.setVuCh3(((byte) ((Math.min(0x82, vuCh3Property.getInitial()) >>> 1) + (Math
               .min(0x82, vuCh3Property.getInitial()) & 0x1))));
      ProbingProperty vuCh4Property = (ProbingProperty) getEntity().getProperty("vuCh4");
      if (vuCh4Property != null)
         newdata.setVuCh4(((byte) ((Math.min(0x82, vuCh4Property.getInitial()) >>> 1) + (Math
               .min(0x82, vuCh4Property.getInitial()) & 0x1))));
      ProbingProperty vuCh5Property = (ProbingProperty) getEntity().getProperty("vuCh5");
      if (vuCh5Property != null)
         newdata.setVuCh5(((byte) ((Math.min(0x82, vuCh5Property.getInitial()) >>> 1) + (Math
               .min(0x82, vuCh5Property.getInitial()) & 0x1))));
      ProbingProperty vuCh6Property = (ProbingProperty) getEntity().getProperty("vuCh6");
      if (vuCh6Property != null)
         newdata.setVuCh6(((byte) ((Math.min(0x82, vuCh6Property.getInitial()) >>> 1) + (Math
               .min(0x82, vuCh6Property.getInitial()) & 0x1))));
      ProbingProperty vuCh7Property = (ProbingProperty) getEntity().getProperty("vuCh7");
      if (vuCh7Property != null)
         newdata.setVuCh7(((byte) ((Math.min(0x82, vuCh7Property.getInitial()) >>> 1) + (Math
               .min(0x82, vuCh7Property.getInitial()) & 0x1))));
      ProbingProperty vuCh8Property = (ProbingProperty) getEntity().getProperty("vuCh8");
      if (vuCh8Property != null)
         newdata.setVuCh8(((byte) ((Math.min(0x82, vuCh8Property.getInitial()) >>> 1) + (Math
               .min(0x82, vuCh8Property.getInitial()) & 0x1))));
      ProbingProperty lfePresenceProperty = (ProbingProperty) getEntity().getProperty("lfePresence");
      // Bit-field properties take their initial value with a narrowing cast only. None of the
      // masks map applies is used here, so an initial value outside a field's bit width is stored
      // as the cast leaves it.
      if (lfePresenceProperty != null) newdata.setLfePresence(((byte) lfePresenceProperty.getInitial()));
      ProbingProperty acSamplingRateProperty = (ProbingProperty) getEntity().getProperty("acSamplingRate");
      if (acSamplingRateProperty != null) newdata.setAcSamplingRate(((byte) acSamplingRateProperty.getInitial()));
      ProbingProperty acBitRateProperty = (ProbingProperty) getEntity().getProperty("acBitRate");
      if (acBitRateProperty != null) newdata.setAcBitRate(((byte) acBitRateProperty.getInitial()));
      ProbingProperty bsModeProperty = (ProbingProperty) getEntity().getProperty("bsMode");
      if (bsModeProperty != null) newdata.setBsMode(((byte) bsModeProperty.getInitial()));
      ProbingProperty acModeProperty = (ProbingProperty) getEntity().getProperty("acMode");
      if (acModeProperty != null) newdata.setAcMode(((byte) acModeProperty.getInitial()));
      ProbingProperty ac3DialnormProperty = (ProbingProperty) getEntity().getProperty("ac3Dialnorm");
      if (ac3DialnormProperty != null) newdata.setAc3Dialnorm(((short) ac3DialnormProperty.getInitial()));
      ProbingProperty dmixmodProperty = (ProbingProperty) getEntity().getProperty("dmixmod");
      if (dmixmodProperty != null) newdata.setDmixmod(((byte) dmixmodProperty.getInitial()));
      ProbingProperty ac3DecoderPresenceProperty = (ProbingProperty) getEntity()
            .getProperty("ac3DecoderPresence");
      if (ac3DecoderPresenceProperty != null) newdata.setAc3DecoderPresence(((byte) ac3DecoderPresenceProperty
            .getInitial()));
      ProbingProperty ac3FixedLineupProperty = (ProbingProperty) getEntity().getProperty("ac3FixedLineup");
      if (ac3FixedLineupProperty != null) newdata.setAc3FixedLineup(((byte) ac3FixedLineupProperty.getInitial()));
      ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
      if (digitalProperty != null) newdata.setDigital(((byte) digitalProperty.getInitial()));
      ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
      // Mirrors map's 3 - v rule: an initial 0 gives 3, and an initial 3 gives 0.
      if (zeroRefRightProperty != null) newdata.setZeroRefRight(((byte) (3 - zeroRefRightProperty.getInitial())));
      ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
      if (zeroRefLeftProperty != null) newdata.setZeroRefLeft(((byte) (3 - zeroRefLeftProperty.getInitial())));
   }


   /**
    * Filters incoming property mappers by the id of their model property. Only mappers for
    * non-optimized properties reach the superclass; the optimized ones get their values from map
    * and reset instead.
    */
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
         throws DataMapperException {
      // The id checked here has to match how the properties registered in the constructor are
      // recorded, or the filter will let them through.
      if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
