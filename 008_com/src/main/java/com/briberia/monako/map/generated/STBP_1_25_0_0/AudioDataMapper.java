/*
 * Decodes one audio entity's fields from a raw memory buffer into an AudioData object, reading
 * each value at a fixed byte offset from the mapper's index. The constructor registers every
 * decoded property as optimized, and addEntityPropertyMapper then drops generic property mappers
 * for those ids, so map is the one place those fields are written. map stamps the time, decodes
 * levels, phase and AC-3 bitfields, and fills calibration-derived thresholds while the data is not
 * yet marked recalibrated. reset restores the same fields from the model's initial values, passed
 * through the same level and phase formulas so reset and mapped values share one scale.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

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
 * Mapper that decodes a fixed audio layout itself instead of delegating to per-property mappers;
 * each instance works on the inherited data object and the inherited index offset.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper
                                   implements AudioMapper
{
	/**
	 * Globale Instanz auf das Logging-Objekt.
	 */
	private static Log log = LogFactory.getLog(AudioDataMapper.class);


  /**
   * Create a mapper for the Audio data entity.
   * @param theOID the entity identifier
   * @param aEntity the model entity
   * @param aIndex the index of the data within the data array
   * @param aValue the initial value of the entity data
   * @throws DataException if the entity data is invalid
   */
  public AudioDataMapper(final String theOID, final Entity aEntity, final int aIndex,
                          final EntityData aValue)
  throws DataException
  {
    // This class sets none of the data or index fields that map and reset read, so those come from
    // the superclass that receives the identifier, model entity, buffer index and initial data
    // here.
    super(theOID, aEntity, aIndex, aValue);

    // The isDebugEnabled guard avoids building the concatenated message when debug logging is off.
    if(log.isDebugEnabled()) {
      log.debug("At index "+aIndex+"; created mapper "+AudioDataMapper.class.getName()+" with OID="+theOID);
    }

    // Each property registered here is decoded directly in map and reset; addEntityPropertyMapper
    // checks this registry by property id and discards any generic mapper for it. The list matches
    // exactly the fields map decodes from the buffer, so a field added to map needs an entry here
    // too, otherwise a generic mapper for it would still be accepted. The calibration thresholds
    // written in map are not registered.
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
   * This method converts the bytes of the memory area to the Audio data elements.
   * @param aReadBuffer the memory area the bytes of the entity are placed in
   * @param timestamp the temporal position of the data
   * @throws DataException if the entity data could not be mapped
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // The inherited data object must be an AudioData, otherwise this cast throws
    // ClassCastException. All peak and VU levels share one formula: the byte is read unsigned (0
    // to 255), clamped to 130, then halved rounding up via (v >>> 1) + (v & 1), giving 0 to 65.
    // For example raw 7 gives 3 + 1 = 4, and raw 200 clamps to 130 and gives 65. VU values sit at
    // even offsets 168 to 182 for channels 1 to 8, peaks at odd offsets 169 to 183; the left/right
    // fields reread the channel 1 and 2 bytes.
    AudioData newdata = (AudioData)data;
    // The bitfields below are taken from signed shorts by shifting and masking; the mask keeps
    // only the wanted bits, so sign extension does not reach the result. Short at 22: audio format
    // bits 0-7, info frame bits 9-13, valid flag bit 14; digital is the top bit of the byte at 22.
    // Short at 202: LFE bit 7, sampling rate bits 8-9, bitrate bits 11-15. Short at 204: bsMode
    // bits 0-2, acMode bits 4-6, dialnorm bits 8-12, downmix bits 13-14. AC-3 decoder presence and
    // fixed lineup both receive bits 0-1 of the short at 222.
    newdata.setTimestamp(timestamp);

    //----- Map the static parts of the buffer to the data -----

    //--- Property: Audio format ---

    newdata.setAudioFormat(
      aReadBuffer.getShort(index+22) & (short)0x00ff);

    //--- Property: A/V Info Frame ---

    newdata.setInfoFrame(
      (byte)((aReadBuffer.getShort(index+22) >>> 9) & (short)0x001f));

    //--- Property: A/V Info Frame valid ---

    newdata.setInfoFrameValid(
      (byte)((aReadBuffer.getShort(index+22) >>> 14) & (short)0x0001));

    //--- Property: Peak level right ---

    newdata.setPeakRight(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+171) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+171) & 0x00ff)) & 0x0001)
    ));

    //--- Property: Peak level left ---

    newdata.setPeakLeft(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+169) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+169) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level right ---

    newdata.setVuRightLevel(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+170) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+170) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level left ---

    newdata.setVuLeftLevel(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+168) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+168) & 0x00ff)) & 0x0001)
    ));

    //--- Property: phase ---

    newdata.setPhase(
      ((aReadBuffer.getShort(index+184)) & (short)0x00ff)* -2f/180f + 1f);

    //--- Property: raw count of the phase counter ---

    newdata.setRawPhase(
      (aReadBuffer.getShort(index+184) & (short)0x00ff));

    //--- Property: Peak level channel 1 ---

    newdata.setPeakCh1(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+169) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+169) & 0x00ff)) & 0x0001)
    ));

    //--- Property: Peak level channel 2 ---

    newdata.setPeakCh2(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+171) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+171) & 0x00ff)) & 0x0001)
    ));

    //--- Property: Peak level channel 3 ---

    newdata.setPeakCh3(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+173) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+173) & 0x00ff)) & 0x0001)
    ));

    //--- Property: Peak level channel 4 ---

    newdata.setPeakCh4(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+175) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+175) & 0x00ff)) & 0x0001)
    ));

    //--- Property: Peak level channel 5 ---

    newdata.setPeakCh5(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+177) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+177) & 0x00ff)) & 0x0001)
    ));

    //--- Property: Peak level channel 6 ---

    newdata.setPeakCh6(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+179) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+179) & 0x00ff)) & 0x0001)
    ));

    //--- Property: Peak level channel 7 ---

    newdata.setPeakCh7(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+181) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+181) & 0x00ff)) & 0x0001)
    ));

    //--- Property: Peak level channel 8 ---

    newdata.setPeakCh8(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+183) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+183) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level channel 1 ---

    newdata.setVuCh1(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+168) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+168) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level channel 2 ---

    newdata.setVuCh2(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+170) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+170) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level channel 3 ---

    newdata.setVuCh3(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+172) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+172) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level channel 4 ---

    newdata.setVuCh4(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+174) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+174) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level channel 5 ---

    newdata.setVuCh5(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+176) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+176) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level channel 6 ---

    newdata.setVuCh6(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+178) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+178) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level channel 7 ---

    newdata.setVuCh7(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+180) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+180) & 0x00ff)) & 0x0001)
    ));

    //--- Property: VU level channel 8 ---

    newdata.setVuCh8(
      (byte)(
      (Math.min(130,(aReadBuffer.get(index+182) & 0x00ff)) >>> 1) +
      (Math.min(130,(aReadBuffer.get(index+182) & 0x00ff)) & 0x0001)
    ));

    //--- LFE presence ---

    newdata.setLfePresence(
      (byte)((aReadBuffer.getShort(index+202) >>> 7) & (short)0x0001));

    //--- Sampling Rate ---

    newdata.setAcSamplingRate(
      (byte)((aReadBuffer.getShort(index+202) >>> 8) & (short)0x0003));

    //--- Bitrate ---

    newdata.setAcBitRate(
      (byte)((aReadBuffer.getShort(index+202) >>> 11) & (short)0x001f));

    //--- just the first 3 bits are used ---

    newdata.setBsMode(
      (byte)(aReadBuffer.getShort(index+204) & (short)0x0007));

    //--- 3 bits starting at bit 4 are used ---

    newdata.setAcMode(
      (byte)((aReadBuffer.getShort(index+204) >>> 4) & (short)0x0007));

    //--- Dialog normalization level ---

    newdata.setAc3Dialnorm(
      (short)((aReadBuffer.getShort(index+204) >>> 8) & (short)0x001f));

    //--- Downmix mode ---

    newdata.setDmixmod(
      (byte)((aReadBuffer.getShort(index+204) >>> 13) & (short)0x0003));

    //--- AC-3 decoder presence ---

    newdata.setAc3DecoderPresence(
      (byte)(aReadBuffer.getShort(index+222) & (short)0x0003));

    //--- just the first 2 bits are used ---

    newdata.setAc3FixedLineup(
      (byte)(aReadBuffer.getShort(index+222) & (short)0x0003));

    //--- Property: digital/analog audio input ---

    newdata.setDigital(
      (byte)((aReadBuffer.get(index+22) >>> 7) & (byte)0x0001));

    //--- just the first 5 bits are used ---

    newdata.setZeroRefRight(
      (byte)(3 - (aReadBuffer.get(index+201) & (byte)0x001f)));

    //--- just the first 5 bits are used ---

    newdata.setZeroRefLeft(
      (byte)(3 - (aReadBuffer.get(index+201) & (byte)0x001f)));

    // Calibration values are copied only while the data object is not marked recalibrated; the
    // flag is set before the lookups, so later map calls skip this block as long as the flag stays
    // set.
    if(!newdata.isRecalibrated())
    {
      newdata.setRecalibrated(true);
      PrimitiveCalibration calib = null;

      //--- Property: audio channel select ---
      calib = getCalibration("sChannelSelect");
      // Channel selects take only the calibration value as an int; the threshold setters that
      // follow also receive the calibration's unit.
      newdata.setSChannelSelect(calib.getValue().intValue());
      //--- Property: speaker level, left ---
      calib = getCalibration("slThreshold");
      newdata.setSlThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: speaker level, right ---
      calib = getCalibration("srThreshold");
      newdata.setSrThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: speaker level, center ---
      calib = getCalibration("scThreshold");
      newdata.setScThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: speaker level, low frequency ---
      calib = getCalibration("slfeThreshold");
      newdata.setSlfeThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: speaker level, left side ---
      calib = getCalibration("slsThreshold");
      newdata.setSlsThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: speaker level, right side ---
      calib = getCalibration("srsThreshold");
      newdata.setSrsThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: output channel select ---
      calib = getCalibration("oChannelSelect");
      // The output group mirrors the speaker group above: a channel select without unit, then six
      // level thresholds each with its unit.
      newdata.setOChannelSelect(calib.getValue().intValue());
      //--- Property: output level, left ---
      calib = getCalibration("olThreshold");
      newdata.setOlThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: output level, right ---
      calib = getCalibration("orThreshold");
      newdata.setOrThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: output level, center ---
      calib = getCalibration("ocThreshold");
      newdata.setOcThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: output level, low frequency ---
      calib = getCalibration("olfeThreshold");
      newdata.setOlfeThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: output level, left surround ---
      calib = getCalibration("olsThreshold");
      newdata.setOlsThreshold(calib.getValue().intValue(),calib.getUnit());
      //--- Property: output level, right surround ---
      calib = getCalibration("orsThreshold");
      newdata.setOrsThreshold(calib.getValue().intValue(),calib.getUnit());

    } //if(!newdata.isRecalibrated())
  }

  /**
   * Set all entity property values of this entity data to the initial
   * values of their probing properties.
   * @param timestamp the timestamp of the data that the touched property value
   *                  belongs to.
   */
  @Override
  public void reset(long timestamp)
  throws DataException
  {
    // Calling the superclass first means the assignments below are the final values for these
    // properties whenever the entity defines them.
    super.reset(timestamp);
    // Same cast as in map: the inherited data object must be an AudioData.
    AudioData d = (AudioData)data;

    // Each property is looked up by name and cast to ProbingProperty; a null result is skipped,
    // leaving the field as super.reset left it, while a non-null property of another type throws
    // ClassCastException. Bitfield values such as this one are stored as given, without the masks
    // map applies to buffer bytes.
    ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
    if(audioFormatProperty!=null) {
      d.setAudioFormat(audioFormatProperty.getInitial());
    }
    ProbingProperty infoFrameProperty = (ProbingProperty)getEntity().getProperty("infoFrame");
    if(infoFrameProperty!=null) {
      d.setInfoFrame((byte)infoFrameProperty.getInitial());
    }
    ProbingProperty infoFrameValidProperty = (ProbingProperty)getEntity().getProperty("infoFrameValid");
    if(infoFrameValidProperty!=null) {
      d.setInfoFrameValid((byte)infoFrameValidProperty.getInitial());
    }
    // Initial levels pass through map's clamp-and-halve formula so reset and live values share the
    // 0 to 65 scale; for example an initial value of 99 gives 49 + 1 = 50.
    ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
    if(peakRightProperty!=null) {
      d.setPeakRight((byte)(
      (Math.min(130,peakRightProperty.getInitial()) >>> 1) +
      (Math.min(130,peakRightProperty.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
    if(peakLeftProperty!=null) {
      d.setPeakLeft((byte)(
      (Math.min(130,peakLeftProperty.getInitial()) >>> 1) +
      (Math.min(130,peakLeftProperty.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
    if(vuRightLevelProperty!=null) {
      d.setVuRightLevel((byte)(
      (Math.min(130,vuRightLevelProperty.getInitial()) >>> 1) +
      (Math.min(130,vuRightLevelProperty.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
    if(vuLeftLevelProperty!=null) {
      d.setVuLeftLevel((byte)(
      (Math.min(130,vuLeftLevelProperty.getInitial()) >>> 1) +
      (Math.min(130,vuLeftLevelProperty.getInitial()) & 0x0001)
    ));
    }
    // Same scaling as map's phase: a raw count r gives 1 - r/90, so 0 gives 1.0, 90 gives 0.0 and
    // 180 gives -1.0. In map r is the low byte of the short at 184, so it can reach 255 and give
    // about -1.83; here the initial value is used without that byte mask.
    ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
    if(phaseProperty!=null) {
      d.setPhase(phaseProperty.getInitial()* -2f/180f + 1f);
    }
    // rawPhase keeps the unscaled count, matching map where it is the same low byte that phase is
    // computed from.
    ProbingProperty rawPhaseProperty = (ProbingProperty)getEntity().getProperty("rawPhase");
    if(rawPhaseProperty!=null) {
      d.setRawPhase(rawPhaseProperty.getInitial());
    }
    // Channel levels use the same formula; each channel has its own initial value here, whereas in
    // map channels 1 and 2 share buffer bytes with the left/right fields.
    ProbingProperty peakCh1Property = (ProbingProperty)getEntity().getProperty("peakCh1");
    if(peakCh1Property!=null) {
      d.setPeakCh1((byte)(
      (Math.min(130,peakCh1Property.getInitial()) >>> 1) +
      (Math.min(130,peakCh1Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty peakCh2Property = (ProbingProperty)getEntity().getProperty("peakCh2");
    if(peakCh2Property!=null) {
      d.setPeakCh2((byte)(
      (Math.min(130,peakCh2Property.getInitial()) >>> 1) +
      (Math.min(130,peakCh2Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty peakCh3Property = (ProbingProperty)getEntity().getProperty("peakCh3");
    if(peakCh3Property!=null) {
      d.setPeakCh3((byte)(
      (Math.min(130,peakCh3Property.getInitial()) >>> 1) +
      (Math.min(130,peakCh3Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty peakCh4Property = (ProbingProperty)getEntity().getProperty("peakCh4");
    if(peakCh4Property!=null) {
      d.setPeakCh4((byte)(
      (Math.min(130,peakCh4Property.getInitial()) >>> 1) +
      (Math.min(130,peakCh4Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty peakCh5Property = (ProbingProperty)getEntity().getProperty("peakCh5");
    if(peakCh5Property!=null) {
      d.setPeakCh5((byte)(
      (Math.min(130,peakCh5Property.getInitial()) >>> 1) +
      (Math.min(130,peakCh5Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty peakCh6Property = (ProbingProperty)getEntity().getProperty("peakCh6");
    if(peakCh6Property!=null) {
      d.setPeakCh6((byte)(
      (Math.min(130,peakCh6Property.getInitial()) >>> 1) +
      (Math.min(130,peakCh6Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty peakCh7Property = (ProbingProperty)getEntity().getProperty("peakCh7");
    if(peakCh7Property!=null) {
      d.setPeakCh7((byte)(
      (Math.min(130,peakCh7Property.getInitial()) >>> 1) +
      (Math.min(130,peakCh7Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty peakCh8Property = (ProbingProperty)getEntity().getProperty("peakCh8");
    if(peakCh8Property!=null) {
      d.setPeakCh8((byte)(
      (Math.min(130,peakCh8Property.getInitial()) >>> 1) +
      (Math.min(130,peakCh8Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuCh1Property = (ProbingProperty)getEntity().getProperty("vuCh1");
    if(vuCh1Property!=null) {
      d.setVuCh1((byte)(
      (Math.min(130,vuCh1Property.getInitial()) >>> 1) +
      (Math.min(130,vuCh1Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuCh2Property = (ProbingProperty)getEntity().getProperty("vuCh2");
    if(vuCh2Property!=null) {
      d.setVuCh2((byte)(
      (Math.min(130,vuCh2Property.getInitial()) >>> 1) +
      (Math.min(130,vuCh2Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuCh3Property = (ProbingProperty)getEntity().getProperty("vuCh3");
    if(vuCh3Property!=null) {
      d.setVuCh3((byte)(
      (Math.min(130,vuCh3Property.getInitial()) >>> 1) +
      (Math.min(130,vuCh3Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuCh4Property = (ProbingProperty)getEntity().getProperty("vuCh4");
    if(vuCh4Property!=null) {
      d.setVuCh4((byte)(
      (Math.min(130,vuCh4Property.getInitial()) >>> 1) +
      (Math.min(130,vuCh4Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuCh5Property = (ProbingProperty)getEntity().getProperty("vuCh5");
    if(vuCh5Property!=null) {
      d.setVuCh5((byte)(
      (Math.min(130,vuCh5Property.getInitial()) >>> 1) +
      (Math.min(130,vuCh5Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuCh6Property = (ProbingProperty)getEntity().getProperty("vuCh6");
    if(vuCh6Property!=null) {
      d.setVuCh6((byte)(
      (Math.min(130,vuCh6Property.getInitial()) >>> 1) +
      (Math.min(130,vuCh6Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuCh7Property = (ProbingProperty)getEntity().getProperty("vuCh7");
    if(vuCh7Property!=null) {
      d.setVuCh7((byte)(
      (Math.min(130,vuCh7Property.getInitial()) >>> 1) +
      (Math.min(130,vuCh7Property.getInitial()) & 0x0001)
    ));
    }
    ProbingProperty vuCh8Property = (ProbingProperty)getEntity().getProperty("vuCh8");
    if(vuCh8Property!=null) {
      d.setVuCh8((byte)(
      (Math.min(130,vuCh8Property.getInitial()) >>> 1) +
      (Math.min(130,vuCh8Property.getInitial()) & 0x0001)
    ));
    }
    // From here on initial values are narrowed with a byte cast only, so a value above 127 wraps,
    // for example 200 becomes -56.
    ProbingProperty lfePresenceProperty = (ProbingProperty)getEntity().getProperty("lfePresence");
    if(lfePresenceProperty!=null) {
      d.setLfePresence((byte)lfePresenceProperty.getInitial());
    }
    ProbingProperty acSamplingRateProperty = (ProbingProperty)getEntity().getProperty("acSamplingRate");
    if(acSamplingRateProperty!=null) {
      d.setAcSamplingRate((byte)acSamplingRateProperty.getInitial());
    }
    ProbingProperty acBitRateProperty = (ProbingProperty)getEntity().getProperty("acBitRate");
    if(acBitRateProperty!=null) {
      d.setAcBitRate((byte)acBitRateProperty.getInitial());
    }
    ProbingProperty bsModeProperty = (ProbingProperty)getEntity().getProperty("bsMode");
    if(bsModeProperty!=null) {
      d.setBsMode((byte)bsModeProperty.getInitial());
    }
    ProbingProperty acModeProperty = (ProbingProperty)getEntity().getProperty("acMode");
    if(acModeProperty!=null) {
      d.setAcMode((byte)acModeProperty.getInitial());
    }
    // Dialnorm is narrowed to short rather than byte, matching the short value map passes to the
    // same setter.
    ProbingProperty ac3DialnormProperty = (ProbingProperty)getEntity().getProperty("ac3Dialnorm");
    if(ac3DialnormProperty!=null) {
      d.setAc3Dialnorm((short)ac3DialnormProperty.getInitial());
    }
    ProbingProperty dmixmodProperty = (ProbingProperty)getEntity().getProperty("dmixmod");
    if(dmixmodProperty!=null) {
      d.setDmixmod((byte)dmixmodProperty.getInitial());
    }
    ProbingProperty ac3DecoderPresenceProperty = (ProbingProperty)getEntity().getProperty("ac3DecoderPresence");
    if(ac3DecoderPresenceProperty!=null) {
      d.setAc3DecoderPresence((byte)ac3DecoderPresenceProperty.getInitial());
    }
    // In map both fixed lineup and decoder presence come from the same bits at offset 222; here
    // each takes its own initial value.
    ProbingProperty ac3FixedLineupProperty = (ProbingProperty)getEntity().getProperty("ac3FixedLineup");
    if(ac3FixedLineupProperty!=null) {
      d.setAc3FixedLineup((byte)ac3FixedLineupProperty.getInitial());
    }
    // In map digital is the single top bit of the byte at 22; here the initial value is used as
    // is.
    ProbingProperty digitalProperty = (ProbingProperty)getEntity().getProperty("digital");
    if(digitalProperty!=null) {
      d.setDigital((byte)digitalProperty.getInitial());
    }
    // zeroRef is 3 minus the value; in map the value is the low five bits of the byte at 201 (0 to
    // 31), so results run from 3 down to -28, for example raw 5 gives -2, and both sides read that
    // same byte. Here the initial value is subtracted without the five-bit mask.
    ProbingProperty zeroRefRightProperty = (ProbingProperty)getEntity().getProperty("zeroRefRight");
    if(zeroRefRightProperty!=null) {
      d.setZeroRefRight((byte)(3 - zeroRefRightProperty.getInitial()));
    }
    ProbingProperty zeroRefLeftProperty = (ProbingProperty)getEntity().getProperty("zeroRefLeft");
    if(zeroRefLeftProperty!=null) {
      d.setZeroRefLeft((byte)(3 - zeroRefLeftProperty.getInitial()));
    }
  }


	/**
	 * Add a new property mapper to this data structure, unless its property
	 * is already handled by the optimized mapping of this class.
	 * @param aPropertyMapper the property mapper instance
	 * @throws DataMapperException if the mapper could not be added
	 */
  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
  throws DataMapperException
  {
    // Generic mappers are accepted only for properties the constructor did not register; for an
    // optimized id the call returns without error and the mapper is discarded, because map already
    // writes that field.
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      super.addEntityPropertyMapper(aPropertyMapper);
  }

}
