/*
 * Decodes one audio record from a raw byte buffer into an AudioData object, and restores that
 * object to configured initial values on reset. The constructor registers every property that map
 * and reset write directly as optimized; addEntityPropertyMapper then refuses separate property
 * mappers for those ids. map reads fixed offsets relative to the inherited index field, turns
 * packed bits and level bytes into entity values, and on the first call per data object also
 * copies calibration values into it. reset runs the parent reset first and then writes each
 * property's initial value through the same conversions map uses.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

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
 * audio data mapper.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper
{
    //Logging facility to help diagnosing anomalies
    private static Log log = LogFactory.getLog(  AudioDataMapper.class );
    
    /**
     * Constructor
     * @param theOID OID of this mapper
     * @param aEntity entity
     * @param aIndex index.
     * @param aValue value of this mapping
     * @throws DataException on any error.
     */
    public AudioDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException
    {
        // The parent is set up before anything else, as Java requires. map and reset later work
        // only through inherited state such as data, index and getEntity().
        super( theOID, aEntity, aIndex, aValue );
    	
    	// The level check keeps the string concatenation from running when debug logging is off.
    	if (log.isDebugEnabled()) log.debug( "At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName()+" with OID="+theOID );

    	// The 37 ids registered here are exactly the ones map and reset write.
    	// addEntityPropertyMapper uses this list to skip mappers for them, so adding a decoded
    	// field means registering its id here too. The calibration values set in map are not in
    	// this list.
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

    /* 
     * Maps the raw buffer contents into the audio data.
     */
    protected void map( ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
         // data is the inherited value object. The cast throws ClassCastException if it holds
         // anything other than an AudioData.
         AudioData newdata = (AudioData) data;

        // Set eventual explicit timestamp and the data values
        newdata.setTimestamp(timestamp);
        // Takes the low 8 bits of the 16-bit word at index+22, read in the buffer's current byte
        // order. The & 255 drops the sign extension from promoting a short to int. Example: word
        // 0x0A05 gives 5.
        newdata.setAudioFormat( (int) (aReadBuffer.getShort(index + 22) & 255) );
	// Bits 9 to 13 of the same word, range 0..31. Example: word 0x2600 is 9728; 9728 >>> 9 is 19,
	// and & 31 keeps 19. The mask also removes the ones that sign extension brings in for negative
	// words.
	newdata.setInfoFrame( (byte) (aReadBuffer.getShort(index + 22) >>> 9 & 31) );
	// Bit 14 alone, giving 0 or 1. Bit 15 of this word is not used by any field.
	newdata.setInfoFrameValid( (byte) (aReadBuffer.getShort(index + 22) >>> 14 & 1) );
	// The level conversion clamps the unsigned byte to 130, then takes its half rounded up: (v >>>
	// 1) + (v & 1). Example: byte 0xFF reads as 255, clamps to 130 and yields 65. Byte 7 yields 3
	// + 1 = 4. The result is always 0..65, so the byte cast never wraps.
	newdata.setPeakRight( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 171) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 171) & 255)))) & 1))) );
	// The four stereo levels sit in bytes 168..171. Left VU is 168, left peak 169, right VU 170
	// and right peak 171.
	newdata.setPeakLeft( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 169) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 169) & 255)))) & 1))) );
	newdata.setVuRightLevel( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 170) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 170) & 255)))) & 1))) );
	newdata.setVuLeftLevel( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 168) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 168) & 255)))) & 1))) );
	// Low byte r of the word at index+184, turned into 1 - 2r/180 in float arithmetic. Examples:
	// r=0 gives 1.0, r=90 gives 0.0, r=180 gives -1.0, and r=255 gives about -1.833, since nothing
	// clamps r to 180.
	newdata.setPhase( (float) ((((int) (aReadBuffer.getShort(index + 184) & 255)) * -2.0F / 180.0F) + 1.0F) );
	// Keeps the same low byte as phase without conversion, range 0..255.
	newdata.setRawPhase( (int) (aReadBuffer.getShort(index + 184) & 255) );
	// Peak for channel n is read from byte 167+2n, the odd offsets 169..183. Channel 1 therefore
	// reads the same byte as peakLeft, and channel 2 the same byte as peakRight.
	newdata.setPeakCh1( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 169) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 169) & 255)))) & 1))) );
	newdata.setPeakCh2( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 171) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 171) & 255)))) & 1))) );
	newdata.setPeakCh3( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 173) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 173) & 255)))) & 1))) );
	newdata.setPeakCh4( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 175) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 175) & 255)))) & 1))) );
	newdata.setPeakCh5( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 177) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 177) & 255)))) & 1))) );
	newdata.setPeakCh6( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 179) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 179) & 255)))) & 1))) );
	newdata.setPeakCh7( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 181) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 181) & 255)))) & 1))) );
	newdata.setPeakCh8( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 183) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 183) & 255)))) & 1))) );
	// VU for channel n is read from byte 166+2n, the even offsets 168..182. Channels 1 and 2
	// therefore share bytes with vuLeftLevel and vuRightLevel.
	newdata.setVuCh1( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 168) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 168) & 255)))) & 1))) );
	newdata.setVuCh2( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 170) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 170) & 255)))) & 1))) );
	newdata.setVuCh3( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 172) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 172) & 255)))) & 1))) );
	newdata.setVuCh4( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 174) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 174) & 255)))) & 1))) );
	newdata.setVuCh5( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 176) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 176) & 255)))) & 1))) );
	newdata.setVuCh6( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 178) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 178) & 255)))) & 1))) );
	newdata.setVuCh7( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 180) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 180) & 255)))) & 1))) );
	newdata.setVuCh8( (byte) (((int) (Math.min(130,((int) (aReadBuffer.get(index + 182) & 255)))) >>> 1) + ((int) ((int) (Math.min(130,((int) (aReadBuffer.get(index + 182) & 255)))) & 1))) );
	// Bit 7 of the 16-bit word at index+202.
	newdata.setLfePresence( (byte) (aReadBuffer.getShort(index + 202) >>> 7 & 1) );
	// Bits 8 and 9 of the word at index+202, range 0..3.
	newdata.setAcSamplingRate( (byte) (aReadBuffer.getShort(index + 202) >>> 8 & 3) );
	// Bits 11 to 15, range 0..31; bit 10 is not read. Example: word 0xF800 is negative as a short
	// and sign-extends to 0xFFFFF800. >>> 11 gives 0x1FFFFF, and & 31 leaves 31, so the mask gives
	// the right result despite the sign.
	newdata.setAcBitRate( (byte) (aReadBuffer.getShort(index + 202) >>> 11 & 31) );
	// The word at index+204 packs four fields: bits 0-2 here, bits 4-6 for acMode, bits 8-12 for
	// ac3Dialnorm and bits 13-14 for dmixmod. Bits 3, 7 and 15 are not read.
	newdata.setBsMode( (byte) (aReadBuffer.getShort(index + 204) & 7) );
	newdata.setAcMode( (byte) (aReadBuffer.getShort(index + 204) >>> 4 & 7) );
	// Five bits, 0..31, stored as a short rather than a byte.
	newdata.setAc3Dialnorm( (short) (aReadBuffer.getShort(index + 204) >>> 8 & 31) );
	newdata.setDmixmod( (byte) (aReadBuffer.getShort(index + 204) >>> 13 & 3) );
	// This line and the next both take the low two bits of the word at index+222, so map always
	// gives them equal values. Only reset can set them apart, from their separate initial values.
	newdata.setAc3DecoderPresence( (byte) (aReadBuffer.getShort(index + 222) & 3) );
	newdata.setAc3FixedLineup( (byte) (aReadBuffer.getShort(index + 222) & 3) );
	// A single byte at index+22, not a word. Promotion to int sign-extends it, and >>> 7 then & 1
	// isolates bit 7. Example: byte 0x80 is -128, which is 0xFFFFFF80; shifting by 7 and masking
	// yields 1.
	newdata.setDigital( (byte) (aReadBuffer.get(index + 22) >>> 7 & 1) );
	// The low 5 bits r of byte index+201 give 3 - r, range -28..3. Example: r=1 gives 2, and r=5
	// gives -2.
	newdata.setZeroRefRight( (byte) (3 - (int) (aReadBuffer.get(index + 201) & 31)) );
	// This reads the same byte and bits as zeroRefRight, so both sides always get the same value
	// from map.
	newdata.setZeroRefLeft( (byte) (3 - (int) (aReadBuffer.get(index + 201) & 31)) );
        
        // Only once recalibrate.
        if (!newdata.isRecalibrated()) {
            // The flag is stored on the data object, so this block runs once per AudioData
            // instance rather than once per read. It is set before the lookups. If any
            // getCalibration call below throws, later map calls skip the block instead of
            // retrying, and some settings stay unapplied.
            newdata.setRecalibrated(true);


    		PrimitiveCalibration calibration = null;
    		
    		// Each setting is fetched by name and its value narrowed with intValue(). The
    		// channel-select entries pass only the value, while each threshold also passes the
    		// unit from the same calibration record.
    		calibration = getCalibration( "sChannelSelect" );
    		newdata.setSChannelSelect( calibration.getValue().intValue() );

    		calibration = getCalibration( "slThreshold" );
    		newdata.setSlThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "srThreshold" );
    		newdata.setSrThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "scThreshold" );
    		newdata.setScThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "slfeThreshold" );
    		newdata.setSlfeThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "slsThreshold" );
    		newdata.setSlsThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "srsThreshold" );
    		newdata.setSrsThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		// The second group mirrors the first: one channel select and six thresholds, under
    		// names starting with o instead of s.
    		calibration = getCalibration( "oChannelSelect" );
    		newdata.setOChannelSelect( calibration.getValue().intValue() );

    		calibration = getCalibration( "olThreshold" );
    		newdata.setOlThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "orThreshold" );
    		newdata.setOrThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "ocThreshold" );
    		newdata.setOcThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "olfeThreshold" );
    		newdata.setOlfeThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "olsThreshold" );
    		newdata.setOlsThreshold( calibration.getValue().intValue(), calibration.getUnit() );

    		calibration = getCalibration( "orsThreshold" );
    		newdata.setOrsThreshold( calibration.getValue().intValue(), calibration.getUnit() );

        }

    }

    /**
     * Resets the entity data mapper.
     * @param timestamp override explicit timestamp
     * @throws DataException on error.
     */
    public void reset( long timestamp ) throws DataException 
    {
        // The parent reset runs first. Every write below comes after it, so the initial values set
        // here are what the audio fields hold when reset returns.
        super.reset( timestamp );
        
        AudioData newdata = (AudioData) data;

        // Each field is restored only if the entity defines the property. A null lookup leaves
        // that field at whatever value it held. The cast assumes every defined property here is a
        // ProbingProperty.
        ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty( "audioFormat" );
        if (audioFormatProperty != null) {
            // audioFormat takes the initial value unchanged, while map masks it to 8 bits.
            newdata.setAudioFormat( audioFormatProperty.getInitial() );
        }
        ProbingProperty infoFrameProperty = (ProbingProperty) getEntity().getProperty( "infoFrame" );
        if (infoFrameProperty != null) {
            // The byte cast keeps only the low 8 bits of the initial value, so for example 200
            // becomes -56.
            newdata.setInfoFrame( (byte) infoFrameProperty.getInitial() );
        }
        ProbingProperty infoFrameValidProperty = (ProbingProperty) getEntity().getProperty( "infoFrameValid" );
        if (infoFrameValidProperty != null) {
            newdata.setInfoFrameValid( (byte) infoFrameValidProperty.getInitial() );
        }
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty( "peakRight" );
        if (peakRightProperty != null) {
            // This uses the same clamp-and-halve rule as map, but the initial value is not masked
            // to 0..255 first. Example: initial 99 gives 49 + 1 = 50, and initial 400 clamps to
            // 130 and gives 65.
            newdata.setPeakRight( (byte) (((int) (Math.min(130,peakRightProperty.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakRightProperty.getInitial())) & 1))) );
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty( "peakLeft" );
        if (peakLeftProperty != null) {
            newdata.setPeakLeft( (byte) (((int) (Math.min(130,peakLeftProperty.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakLeftProperty.getInitial())) & 1))) );
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty( "vuRightLevel" );
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel( (byte) (((int) (Math.min(130,vuRightLevelProperty.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuRightLevelProperty.getInitial())) & 1))) );
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty( "vuLeftLevel" );
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel( (byte) (((int) (Math.min(130,vuLeftLevelProperty.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuLeftLevelProperty.getInitial())) & 1))) );
        }
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty( "phase" );
        if (phaseProperty != null) {
            // This applies the same 1 - 2r/180 formula as map to the initial value. For example,
            // initial 90 yields 0.0.
            newdata.setPhase( (float) ((((int) (phaseProperty.getInitial())) * -2.0F / 180.0F) + 1.0F) );
        }
        ProbingProperty rawPhaseProperty = (ProbingProperty) getEntity().getProperty( "rawPhase" );
        if (rawPhaseProperty != null) {
            // The initial value is written as-is, mirroring the unconverted raw phase in map.
            newdata.setRawPhase( rawPhaseProperty.getInitial() );
        }
        ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty( "peakCh1" );
        if (peakCh1Property != null) {
            newdata.setPeakCh1( (byte) (((int) (Math.min(130,peakCh1Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakCh1Property.getInitial())) & 1))) );
        }
        ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty( "peakCh2" );
        if (peakCh2Property != null) {
            newdata.setPeakCh2( (byte) (((int) (Math.min(130,peakCh2Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakCh2Property.getInitial())) & 1))) );
        }
        ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty( "peakCh3" );
        if (peakCh3Property != null) {
            newdata.setPeakCh3( (byte) (((int) (Math.min(130,peakCh3Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakCh3Property.getInitial())) & 1))) );
        }
        ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty( "peakCh4" );
        if (peakCh4Property != null) {
            newdata.setPeakCh4( (byte) (((int) (Math.min(130,peakCh4Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakCh4Property.getInitial())) & 1))) );
        }
        ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty( "peakCh5" );
        if (peakCh5Property != null) {
            newdata.setPeakCh5( (byte) (((int) (Math.min(130,peakCh5Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakCh5Property.getInitial())) & 1))) );
        }
        ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty( "peakCh6" );
        if (peakCh6Property != null) {
            newdata.setPeakCh6( (byte) (((int) (Math.min(130,peakCh6Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakCh6Property.getInitial())) & 1))) );
        }
        ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty( "peakCh7" );
        if (peakCh7Property != null) {
            newdata.setPeakCh7( (byte) (((int) (Math.min(130,peakCh7Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakCh7Property.getInitial())) & 1))) );
        }
        ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty( "peakCh8" );
        if (peakCh8Property != null) {
            newdata.setPeakCh8( (byte) (((int) (Math.min(130,peakCh8Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,peakCh8Property.getInitial())) & 1))) );
        }
        ProbingProperty vuCh1Property = (ProbingProperty) getEntity().getProperty( "vuCh1" );
        if (vuCh1Property != null) {
            newdata.setVuCh1( (byte) (((int) (Math.min(130,vuCh1Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuCh1Property.getInitial())) & 1))) );
        }
        ProbingProperty vuCh2Property = (ProbingProperty) getEntity().getProperty( "vuCh2" );
        if (vuCh2Property != null) {
            newdata.setVuCh2( (byte) (((int) (Math.min(130,vuCh2Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuCh2Property.getInitial())) & 1))) );
        }
        ProbingProperty vuCh3Property = (ProbingProperty) getEntity().getProperty( "vuCh3" );
        if (vuCh3Property != null) {
            newdata.setVuCh3( (byte) (((int) (Math.min(130,vuCh3Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuCh3Property.getInitial())) & 1))) );
        }
        ProbingProperty vuCh4Property = (ProbingProperty) getEntity().getProperty( "vuCh4" );
        if (vuCh4Property != null) {
            newdata.setVuCh4( (byte) (((int) (Math.min(130,vuCh4Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuCh4Property.getInitial())) & 1))) );
        }
        ProbingProperty vuCh5Property = (ProbingProperty) getEntity().getProperty( "vuCh5" );
        if (vuCh5Property != null) {
            newdata.setVuCh5( (byte) (((int) (Math.min(130,vuCh5Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuCh5Property.getInitial())) & 1))) );
        }
        ProbingProperty vuCh6Property = (ProbingProperty) getEntity().getProperty( "vuCh6" );
        if (vuCh6Property != null) {
            newdata.setVuCh6( (byte) (((int) (Math.min(130,vuCh6Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuCh6Property.getInitial())) & 1))) );
        }
        ProbingProperty vuCh7Property = (ProbingProperty) getEntity().getProperty( "vuCh7" );
        if (vuCh7Property != null) {
            newdata.setVuCh7( (byte) (((int) (Math.min(130,vuCh7Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuCh7Property.getInitial())) & 1))) );
        }
        ProbingProperty vuCh8Property = (ProbingProperty) getEntity().getProperty( "vuCh8" );
        if (vuCh8Property != null) {
            newdata.setVuCh8( (byte) (((int) (Math.min(130,vuCh8Property.getInitial())) >>> 1) + ((int) ((int) (Math.min(130,vuCh8Property.getInitial())) & 1))) );
        }
        ProbingProperty lfePresenceProperty = (ProbingProperty) getEntity().getProperty( "lfePresence" );
        if (lfePresenceProperty != null) {
            newdata.setLfePresence( (byte) lfePresenceProperty.getInitial() );
        }
        ProbingProperty acSamplingRateProperty = (ProbingProperty) getEntity().getProperty( "acSamplingRate" );
        if (acSamplingRateProperty != null) {
            newdata.setAcSamplingRate( (byte) acSamplingRateProperty.getInitial() );
        }
        ProbingProperty acBitRateProperty = (ProbingProperty) getEntity().getProperty( "acBitRate" );
        if (acBitRateProperty != null) {
            newdata.setAcBitRate( (byte) acBitRateProperty.getInitial() );
        }
        ProbingProperty bsModeProperty = (ProbingProperty) getEntity().getProperty( "bsMode" );
        if (bsModeProperty != null) {
            newdata.setBsMode( (byte) bsModeProperty.getInitial() );
        }
        ProbingProperty acModeProperty = (ProbingProperty) getEntity().getProperty( "acMode" );
        if (acModeProperty != null) {
            newdata.setAcMode( (byte) acModeProperty.getInitial() );
        }
        ProbingProperty ac3DialnormProperty = (ProbingProperty) getEntity().getProperty( "ac3Dialnorm" );
        if (ac3DialnormProperty != null) {
            // The short cast matches the short type map uses for this field.
            newdata.setAc3Dialnorm( (short) ac3DialnormProperty.getInitial() );
        }
        ProbingProperty dmixmodProperty = (ProbingProperty) getEntity().getProperty( "dmixmod" );
        if (dmixmodProperty != null) {
            newdata.setDmixmod( (byte) dmixmodProperty.getInitial() );
        }
        ProbingProperty ac3DecoderPresenceProperty = (ProbingProperty) getEntity().getProperty( "ac3DecoderPresence" );
        if (ac3DecoderPresenceProperty != null) {
            // Unlike map, which copies one bit pair into both fields, reset gives each of these
            // two fields its own property's initial value.
            newdata.setAc3DecoderPresence( (byte) ac3DecoderPresenceProperty.getInitial() );
        }
        ProbingProperty ac3FixedLineupProperty = (ProbingProperty) getEntity().getProperty( "ac3FixedLineup" );
        if (ac3FixedLineupProperty != null) {
            newdata.setAc3FixedLineup( (byte) ac3FixedLineupProperty.getInitial() );
        }
        ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty( "digital" );
        if (digitalProperty != null) {
            newdata.setDigital( (byte) digitalProperty.getInitial() );
        }
        ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty( "zeroRefRight" );
        if (zeroRefRightProperty != null) {
            // This uses the same 3 - r rule as map, but the initial value is not reduced to 5 bits
            // first. Example: initial 1 gives 2.
            newdata.setZeroRefRight( (byte) (3 - zeroRefRightProperty.getInitial()) );
        }
        ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty( "zeroRefLeft" );
        if (zeroRefLeftProperty != null) {
            newdata.setZeroRefLeft( (byte) (3 - zeroRefLeftProperty.getInitial()) );
        }

    }


    /**
     * Adds the property mapper unless its property is already mapped directly by this mapper.
     * @param aPropertyMapper the property mapper to be added.
     * @throws DataMapperException on error.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) 
    throws DataMapperException
    {
        // Property mappers whose model property id was registered in the constructor are dropped,
        // since map and reset write those fields directly. Any other id is handed to the parent.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
