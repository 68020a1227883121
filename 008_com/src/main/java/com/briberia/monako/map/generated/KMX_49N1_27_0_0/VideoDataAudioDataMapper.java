/*
 * Decodes one audio status record from a ByteBuffer into the inherited AudioData object. The
 * constructor resolves each of 26 named entity fields to a byte offset; the two format fields also
 * get a mask and shift. When the entity lacks a field, a fixed fallback offset is used and an
 * error is logged, and all 26 fields are registered as optimized. map reads 16-bit words at index
 * plus those offsets, takes a byte or bit field from each, passes level bytes through a lookup
 * table, and stores the results with the timestamp. reset writes each property's initial value
 * through the same conversions, and addEntityPropertyMapper keeps the parent from receiving
 * mappers for the optimized fields.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.map.spi.MapperHelperTables;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All fields are final and set once in the constructor, so instances keep no changing state of
 * their own; each map call writes into the inherited data object.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
    private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
    
    /**
     * Offset from index, post-shift mask and right-shift amount of the left format bit field; the
     * mask is applied after shifting, so it has to be aligned to bit 0.
     */
    private final int leftFormat;
    private final long leftFormatMask;
    private final int leftFormatShift;
    
    /**
     * Same three values for the right format bit field, used the same way in map.
     */
    private final int rightFormat;
    private final long rightFormatMask;
    private final int rightFormatShift;
    
    /**
     * Byte offsets relative to the mapper's index for fields whose position is the same on every
     * call to map.
     */
    private final int phase;
    private final int rawPhase;
    private final int peakRight;
    private final int peakLeft;
    private final int vuRightLevel;
    private final int vuLeftLevel;
    private final int dolbyEValid;
    /**
     * Kept as properties rather than cached ints because map asks them for an offset on each call.
     * When the entity lacks one of these names, map reads at its fixed fallback offset instead.
     */
    private final ProbingProperty programConfigProbingProperty;
    /**
     * Each of these int offsets is read by map only when its matching ProbingProperty field is
     * null; the same pairing holds for every peakCh and vuCh pair below.
     */
    private final int programConfig;
    private final ProbingProperty peakCh1ProbingProperty;
    private final int peakCh1;
    private final ProbingProperty peakCh2ProbingProperty;
    private final int peakCh2;
    private final ProbingProperty peakCh3ProbingProperty;
    private final int peakCh3;
    private final ProbingProperty peakCh4ProbingProperty;
    private final int peakCh4;
    private final ProbingProperty peakCh5ProbingProperty;
    private final int peakCh5;
    private final ProbingProperty peakCh6ProbingProperty;
    private final int peakCh6;
    private final ProbingProperty peakCh7ProbingProperty;
    private final int peakCh7;
    private final ProbingProperty peakCh8ProbingProperty;
    private final int peakCh8;
    private final ProbingProperty vuCh1ProbingProperty;
    private final int vuCh1;
    private final ProbingProperty vuCh2ProbingProperty;
    private final int vuCh2;
    private final ProbingProperty vuCh3ProbingProperty;
    private final int vuCh3;
    private final ProbingProperty vuCh4ProbingProperty;
    private final int vuCh4;
    private final ProbingProperty vuCh5ProbingProperty;
    private final int vuCh5;
    private final ProbingProperty vuCh6ProbingProperty;
    private final int vuCh6;
    private final ProbingProperty vuCh7ProbingProperty;
    private final int vuCh7;
    private final ProbingProperty vuCh8ProbingProperty;
    private final int vuCh8;
    
    /**
     * Resolves every offset once here, so map does no name lookups for the nine fixed fields and
     * only a null test plus getOffset call for the other seventeen.
     */
    public VideoDataAudioDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
        super ( theOID, aEntity, aIndex, aValue );
        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex + "; created mapper " 
                + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID );  
        }  
        
        // These lookups are stored even when null; map tests each one for null on every call and
        // then falls back to the matching int field.
        programConfigProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "programConfig" );
        peakCh1ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "peakCh1" );
        peakCh2ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "peakCh2" );
        peakCh3ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "peakCh3" );
        peakCh4ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "peakCh4" );
        peakCh5ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "peakCh5" );
        peakCh6ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "peakCh6" );
        peakCh7ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "peakCh7" );
        peakCh8ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "peakCh8" );
        vuCh1ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "vuCh1" );
        vuCh2ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "vuCh2" );
        vuCh3ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "vuCh3" );
        vuCh4ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "vuCh4" );
        vuCh5ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "vuCh5" );
        vuCh6ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "vuCh6" );
        vuCh7ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "vuCh7" );
        vuCh8ProbingProperty = (ProbingProperty)getEntity().getProbingProperty( "vuCh8" );
        
        // Create index caches for optimisation
        ProbingProperty prop = (ProbingProperty)getEntity().getProbingProperty( "leftFormat" );
        // A missing property does not stop construction: the fallback offset, mask 31 and shift 8
        // are used and an error is logged. With these values a word 0x0500 becomes (0x0500 >>> 8)
        // & 31 = 5 in map.
        if ( prop != null ) {
            leftFormat = prop.getOffset();
            // The mask comes from getShiftedMask and the shift from getFirstBitIndex, matching
            // map's order of shifting first and masking second.
            leftFormatMask = prop.getMaskObject().getShiftedMask();
            leftFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            leftFormat = 194;
        	    leftFormatMask = 31;
        	    leftFormatShift = 8;
            log.error( "Property for leftFormat is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "rightFormat" );
        if ( prop != null ) {
            rightFormat = prop.getOffset();
            rightFormatMask = prop.getMaskObject().getShiftedMask();
            rightFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            rightFormat = 196;
        	    rightFormatMask = 31;
        	    rightFormatShift = 8;
            log.error( "Property for rightFormat is null for mapper " + getURI() );
        }
        // Phase and rawPhase share fallback offset 168, and map reads the low byte of that word
        // for both, converting it only for phase.
        prop = (ProbingProperty)getEntity().getProbingProperty( "phase" );
        if ( prop != null ) {
            phase = prop.getOffset();
        } else {
            phase = 168;
            log.error( "Property for phase is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "rawPhase" );
        if ( prop != null ) {
            rawPhase = prop.getOffset();
        } else {
            rawPhase = 168;
            log.error( "Property for rawPhase is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakRight" );
        if ( prop != null ) {
            peakRight = prop.getOffset();
        } else {
            peakRight = 116;
            log.error( "Property for peakRight is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakLeft" );
        if ( prop != null ) {
            peakLeft = prop.getOffset();
        } else {
            peakLeft = 114;
            log.error( "Property for peakLeft is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuRightLevel" );
        if ( prop != null ) {
            vuRightLevel = prop.getOffset();
        } else {
            vuRightLevel = 148;
            log.error( "Property for vuRightLevel is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuLeftLevel" );
        if ( prop != null ) {
            vuLeftLevel = prop.getOffset();
        } else {
            vuLeftLevel = 146;
            log.error( "Property for vuLeftLevel is null for mapper " + getURI() );
        }
        // dolbyEValid and programConfig share fallback offset 344 without clashing, because map
        // takes bit 0 for dolbyEValid and bits 8 to 13 for programConfig.
        prop = (ProbingProperty)getEntity().getProbingProperty( "dolbyEValid" );
        if ( prop != null ) {
            dolbyEValid = prop.getOffset();
        } else {
            dolbyEValid = 344;
            log.error( "Property for dolbyEValid is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "programConfig" );
        if ( prop != null ) {
            programConfig = prop.getOffset();
        } else {
            programConfig = 344;
            log.error( "Property for programConfig is null for mapper " + getURI() );
        }
        // Peak channel fallbacks step by 2 bytes from 286 to 300, giving each of the eight
        // channels its own 16-bit word.
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakCh1" );
        if ( prop != null ) {
            peakCh1 = prop.getOffset();
        } else {
            peakCh1 = 286;
            log.error( "Property for peakCh1 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakCh2" );
        if ( prop != null ) {
            peakCh2 = prop.getOffset();
        } else {
            peakCh2 = 288;
            log.error( "Property for peakCh2 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakCh3" );
        if ( prop != null ) {
            peakCh3 = prop.getOffset();
        } else {
            peakCh3 = 290;
            log.error( "Property for peakCh3 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakCh4" );
        if ( prop != null ) {
            peakCh4 = prop.getOffset();
        } else {
            peakCh4 = 292;
            log.error( "Property for peakCh4 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakCh5" );
        if ( prop != null ) {
            peakCh5 = prop.getOffset();
        } else {
            peakCh5 = 294;
            log.error( "Property for peakCh5 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakCh6" );
        if ( prop != null ) {
            peakCh6 = prop.getOffset();
        } else {
            peakCh6 = 296;
            log.error( "Property for peakCh6 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakCh7" );
        if ( prop != null ) {
            peakCh7 = prop.getOffset();
        } else {
            peakCh7 = 298;
            log.error( "Property for peakCh7 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "peakCh8" );
        if ( prop != null ) {
            peakCh8 = prop.getOffset();
        } else {
            peakCh8 = 300;
            log.error( "Property for peakCh8 is null for mapper " + getURI() );
        }
        // The vu channel fallbacks reuse the peak channel words 286 to 300; map takes the high
        // byte for vu and the low byte for peak, so each word carries both levels.
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuCh1" );
        if ( prop != null ) {
            vuCh1 = prop.getOffset();
        } else {
            vuCh1 = 286;
            log.error( "Property for vuCh1 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuCh2" );
        if ( prop != null ) {
            vuCh2 = prop.getOffset();
        } else {
            vuCh2 = 288;
            log.error( "Property for vuCh2 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuCh3" );
        if ( prop != null ) {
            vuCh3 = prop.getOffset();
        } else {
            vuCh3 = 290;
            log.error( "Property for vuCh3 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuCh4" );
        if ( prop != null ) {
            vuCh4 = prop.getOffset();
        } else {
            vuCh4 = 292;
            log.error( "Property for vuCh4 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuCh5" );
        if ( prop != null ) {
            vuCh5 = prop.getOffset();
        } else {
            vuCh5 = 294;
            log.error( "Property for vuCh5 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuCh6" );
        if ( prop != null ) {
            vuCh6 = prop.getOffset();
        } else {
            vuCh6 = 296;
            log.error( "Property for vuCh6 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuCh7" );
        if ( prop != null ) {
            vuCh7 = prop.getOffset();
        } else {
            vuCh7 = 298;
            log.error( "Property for vuCh7 is null for mapper " + getURI() );
        }
        prop = (ProbingProperty)getEntity().getProbingProperty( "vuCh8" );
        if ( prop != null ) {
            vuCh8 = prop.getOffset();
        } else {
            vuCh8 = 300;
            log.error( "Property for vuCh8 is null for mapper " + getURI() );
        }
        
        // Registers all 26 fields handled by map; addEntityPropertyMapper checks this set and does
        // not hand those fields to the parent.
        this.addOptimizedProperty( aEntity.getProperty( "leftFormat" ) );
        this.addOptimizedProperty( aEntity.getProperty( "rightFormat" ) );
        this.addOptimizedProperty( aEntity.getProperty( "phase" ) );
        this.addOptimizedProperty( aEntity.getProperty( "rawPhase" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakRight" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakLeft" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuRightLevel" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuLeftLevel" ) );
        this.addOptimizedProperty( aEntity.getProperty( "dolbyEValid" ) );
        this.addOptimizedProperty( aEntity.getProperty( "programConfig" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakCh1" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakCh2" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakCh3" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakCh4" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakCh5" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakCh6" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakCh7" ) );
        this.addOptimizedProperty( aEntity.getProperty( "peakCh8" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuCh1" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuCh2" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuCh3" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuCh4" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuCh5" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuCh6" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuCh7" ) );
        this.addOptimizedProperty( aEntity.getProperty( "vuCh8" ) );
            
    }
  
    /**
     * Reads every field as a 16-bit word at index plus its offset, using ByteBuffer's absolute
     * getShort, which leaves the buffer position unchanged. Each value is masked to the wanted
     * byte or bits before use.
     */
    protected void map ( ByteBuffer aReadBuffer, long timestamp ) throws DataException {    
        // The inherited data object has to be an AudioData, or this cast throws
        // ClassCastException.
        AudioData newdata = (AudioData)data;
        newdata.setTimestamp( timestamp );
        // getShort sign-extends and the mask is a long, so the expression is computed as a long;
        // the mask discards the extended bits. Example with shift 8 and mask 31: 0x0A00 gives 10,
        // plus 16 stores 26; a negative word 0xFF00 gives 31, plus 16 stores 47.
        newdata.setLeftFormat( ( short )( ( ( aReadBuffer.getShort( index + leftFormat ) >>> leftFormatShift ) & leftFormatMask ) + 16 ) );
        newdata.setRightFormat( ( short )( ( ( aReadBuffer.getShort( index + rightFormat ) >>> rightFormatShift ) & rightFormatMask ) + 16 ) );
        // Maps the low byte linearly: 0 gives 1.0, 90 gives 0.0, 180 gives -1.0, and the largest
        // byte, 255, gives about -1.833.
        newdata.setPhase( ( aReadBuffer.getShort( index + phase  ) & 255 ) * -2.0f / 180.0f + 1.0f );
        // Stores the same low byte unconverted, in the range 0 to 255.
        newdata.setRawPhase( aReadBuffer.getShort( index + rawPhase  ) & 255 );
        // Masking with 255 keeps only the low byte and drops getShort's sign extension, so the
        // table index always lies from 0 to 255; the same holds for the three level lines below.
        newdata.setPeakRight( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + peakRight  ) & 255 ] );
        newdata.setPeakLeft( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + peakLeft  ) & 255 ] );
        newdata.setVuRightLevel( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + vuRightLevel  ) & 255 ] );
        newdata.setVuLeftLevel( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + vuLeftLevel  ) & 255 ] );
        // Only bit 0 of the word is kept, so the stored value is 0 or 1.
        newdata.setDolbyEValid( ( short )( aReadBuffer.getShort( index + dolbyEValid  ) & 1 ) );
        // Shift binds tighter than &, so this is (word >>> 8) & 63, bits 8 to 13. Example: 0x2A00
        // gives 42. The offset comes from getOffset with the data's current getDolbyEOffsetIndex
        // value when the property exists.
        newdata.setProgramConfig( ( short )( aReadBuffer.getShort( index + ( programConfigProbingProperty != null ? programConfigProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : programConfig ) ) >>> 8 & 63 ) );
        // The offset is chosen anew on each call from getDolbyEOffsetIndex, so the same mapper can
        // read peak channels from different positions. The low byte indexes the level table.
        newdata.setPeakCh1( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + ( peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : peakCh1 ) ) & 255 ] );
        newdata.setPeakCh2( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + ( peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : peakCh2 ) ) & 255 ] );
        newdata.setPeakCh3( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + ( peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : peakCh3 ) ) & 255 ] );
        newdata.setPeakCh4( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + ( peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : peakCh4 ) ) & 255 ] );
        newdata.setPeakCh5( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + ( peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : peakCh5 ) ) & 255 ] );
        newdata.setPeakCh6( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + ( peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : peakCh6 ) ) & 255 ] );
        newdata.setPeakCh7( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + ( peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : peakCh7 ) ) & 255 ] );
        newdata.setPeakCh8( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ aReadBuffer.getShort( index + ( peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : peakCh8 ) ) & 255 ] );
        // Vu channels take the high byte, (word >>> 8) & 255, of the word located the same way as
        // the peak channels, so they also index the table from 0 to 255.
        newdata.setVuCh1( MapperHelperTables.DECIMATE_AUDIO_MAX_186[  ( aReadBuffer.getShort( index + ( vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : vuCh1 ) ) >>> 8 ) & 255 ] );
        newdata.setVuCh2( MapperHelperTables.DECIMATE_AUDIO_MAX_186[  ( aReadBuffer.getShort( index + ( vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : vuCh2 ) ) >>> 8 ) & 255 ] );
        newdata.setVuCh3( MapperHelperTables.DECIMATE_AUDIO_MAX_186[  ( aReadBuffer.getShort( index + ( vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : vuCh3 ) ) >>> 8 ) & 255 ] );
        newdata.setVuCh4( MapperHelperTables.DECIMATE_AUDIO_MAX_186[  ( aReadBuffer.getShort( index + ( vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : vuCh4 ) ) >>> 8 ) & 255 ] );
        newdata.setVuCh5( MapperHelperTables.DECIMATE_AUDIO_MAX_186[  ( aReadBuffer.getShort( index + ( vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : vuCh5 ) ) >>> 8 ) & 255 ] );
        newdata.setVuCh6( MapperHelperTables.DECIMATE_AUDIO_MAX_186[  ( aReadBuffer.getShort( index + ( vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : vuCh6 ) ) >>> 8 ) & 255 ] );
        newdata.setVuCh7( MapperHelperTables.DECIMATE_AUDIO_MAX_186[  ( aReadBuffer.getShort( index + ( vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : vuCh7 ) ) >>> 8 ) & 255 ] );
        newdata.setVuCh8( MapperHelperTables.DECIMATE_AUDIO_MAX_186[  ( aReadBuffer.getShort( index + ( vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset( newdata.getDolbyEOffsetIndex() ) : vuCh8 ) ) >>> 8 ) & 255 ] );
        // Deal with converting levels to 0dBFS calibration
        if ( !newdata.isRecalibrated() ) {
            // Runs only while the recalibrated flag is false, so the calibration lookup happens
            // once per data object until something clears the flag. The cast expects a
            // PrimitiveCalibration, and intValue drops any fractional part.
            newdata.setRecalibrated( true );
            PrimitiveCalibration calibration = (PrimitiveCalibration)getCalibration( "zeroVuDBFS" );
            newdata.setZeroVuDBFS( calibration.getValue().intValue() );
        } 
    }
  
    /**
     * Restores every optimized field to its property's initial value, using the same conversions
     * as map so reset values and decoded values share one form.
     */
    @Override
    public void reset ( long timestamp ) throws DataException {
    		// The parent resets first, and the settings below then overwrite what it left for
    		// these fields.
    		super.reset( timestamp );
        AudioData newdata = (AudioData)data;
        ProbingProperty prop;
        // A property the entity lacks is skipped, so that field keeps whatever super.reset left in
        // it.
        prop = ( ( ProbingProperty )getEntity().getProperty( "leftFormat" ) );
        if ( prop != null ) {
            // The initial value is treated as an already extracted field, so the 16 is added
            // without any shift or mask. Example: initial 5 stores 21.
            newdata.setLeftFormat( ( short )( prop.getInitial() + 16 ) );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "rightFormat" ) );
        if ( prop != null ) {
            newdata.setRightFormat( ( short )( prop.getInitial() + 16 ) );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "phase" ) );
        if ( prop != null ) {
            // Same linear formula as map; for example, initial 90 gives 0.0 and initial 0 gives
            // 1.0.
            newdata.setPhase( prop.getInitial() * -2.0f / 180.0f + 1.0f );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "rawPhase" ) );
        if ( prop != null ) {
            newdata.setRawPhase( prop.getInitial() );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakRight" ) );
        if ( prop != null ) {
            // The initial value is used directly as a table index without the 255 mask that map
            // applies, so it has to lie within the table's bounds.
            newdata.setPeakRight( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakLeft" ) );
        if ( prop != null ) {
            newdata.setPeakLeft( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuRightLevel" ) );
        if ( prop != null ) {
            newdata.setVuRightLevel( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuLeftLevel" ) );
        if ( prop != null ) {
            newdata.setVuLeftLevel( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "dolbyEValid" ) );
        if ( prop != null ) {
            // Cast straight to short without map's bit mask, so the initial value is stored
            // exactly as given.
            newdata.setDolbyEValid( ( short )prop.getInitial() );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "programConfig" ) );
        if ( prop != null ) {
            // As with dolbyEValid, no shift or mask is applied, unlike map's bits 8 to 13
            // extraction.
            newdata.setProgramConfig( ( short )prop.getInitial() );
        }
        // The peak channels, like the vu channels below, use the initial value directly as the
        // level table index.
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakCh1" ) );
        if ( prop != null ) {
            newdata.setPeakCh1( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakCh2" ) );
        if ( prop != null ) {
            newdata.setPeakCh2( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakCh3" ) );
        if ( prop != null ) {
            newdata.setPeakCh3( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakCh4" ) );
        if ( prop != null ) {
            newdata.setPeakCh4( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakCh5" ) );
        if ( prop != null ) {
            newdata.setPeakCh5( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakCh6" ) );
        if ( prop != null ) {
            newdata.setPeakCh6( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakCh7" ) );
        if ( prop != null ) {
            newdata.setPeakCh7( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "peakCh8" ) );
        if ( prop != null ) {
            newdata.setPeakCh8( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuCh1" ) );
        if ( prop != null ) {
            newdata.setVuCh1( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuCh2" ) );
        if ( prop != null ) {
            newdata.setVuCh2( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuCh3" ) );
        if ( prop != null ) {
            newdata.setVuCh3( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuCh4" ) );
        if ( prop != null ) {
            newdata.setVuCh4( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuCh5" ) );
        if ( prop != null ) {
            newdata.setVuCh5( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuCh6" ) );
        if ( prop != null ) {
            newdata.setVuCh6( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuCh7" ) );
        if ( prop != null ) {
            newdata.setVuCh7( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
        prop = ( ( ProbingProperty )getEntity().getProperty( "vuCh8" ) );
        if ( prop != null ) {
            newdata.setVuCh8( MapperHelperTables.DECIMATE_AUDIO_MAX_186[ prop.getInitial() ] );
        }
    }

    /**
     * Keeps the parent's per-property mapping off the 26 fields registered in the constructor,
     * which map already writes.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only mappers whose model property id is not in the optimized set reach the parent; the
        // rest are dropped without error.
        if ( !this.isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) ) {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
