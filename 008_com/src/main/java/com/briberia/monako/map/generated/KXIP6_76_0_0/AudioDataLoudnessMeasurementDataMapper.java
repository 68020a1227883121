/*
 * Decodes loudness-measurement fields from a raw buffer into a LoudnessMeasurementData. The
 * constructor resolves each field's byte offset once from the entity's probing properties, plus a
 * mask and shift for audioFormat. When a property is missing, it falls back to a fixed default and
 * logs an error. map reads every field at index plus its offset, so one layout serves the entity
 * wherever it sits in the buffer. Seven fields are registered as optimized so that
 * addEntityPropertyMapper skips generic mappers for them. reset restores those seven from the
 * model's initial values after the base reset.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AudioDataLoudnessMeasurementDataMapper extends 
    com.briberia.monako.map.basic.ParentDetectionFreeMapper {
    private static Log log = LogFactory.getLog( AudioDataLoudnessMeasurementDataMapper.class );

    public AudioDataLoudnessMeasurementDataMapper( String theOID, Entity aEntity, 
        int aIndex, EntityData aValue ) throws DataException {
        super( theOID, aEntity, aIndex, aValue );
        if( log.isDebugEnabled() ) { 
            log.debug( "At index " + aIndex + "; created mapper " + AudioDataLoudnessMeasurementDataMapper.class.getName() 
                + " with OID=" + theOID ); 
        }

        // Offsets come from the model; fall back to defaults when a property is missing
        ProbingProperty prop;
        
            // The same lookup pattern repeats for each field: the model's offset when the property
            // exists, otherwise a hard-coded default.
            prop = getEntity().getProbingProperty( "loudnessValidFlag" );
        if( prop != null ) {
                // Offsets are relative to the entity, not the buffer start; map adds index to each
                // one.
                this.loudnessValidFlag = prop.getOffset(); 
            } else {
                this.loudnessValidFlag = 2;
                // getURI identifies the mapper in the log, so a missing property is reported
                // without stopping construction.
                log.error( "Property for loudnessValidFlag is null for mapper " + getURI() ); 
            }
        
            prop = getEntity().getProbingProperty( "status" );
        if( prop != null ) {
                this.status = prop.getOffset(); 
            } else {
                this.status = 4;
                log.error( "Property for status is null for mapper " + getURI() ); 
            }
        
            prop = getEntity().getProbingProperty( "momentary" );
        if( prop != null ) {
                this.momentary = prop.getOffset(); 
            } else {
                this.momentary = 6;
                log.error( "Property for momentary is null for mapper " + getURI() ); 
            }
        
            prop = getEntity().getProbingProperty( "shortTerm" );
        if( prop != null ) {
                this.shortTerm = prop.getOffset(); 
            } else {
                this.shortTerm = 10;
                log.error( "Property for shortTerm is null for mapper " + getURI() ); 
            }
        
            prop = getEntity().getProbingProperty( "audioFormat" );
        if( prop != null ) {
                this.audioFormat = prop.getOffset();
                // map shifts the byte right by audioFormatShift and then ANDs it with
                // audioFormatMask, so these two values must describe the field after that shift.
                this.audioFormatMask = prop.getMaskObject().getShiftedMask();
                this.audioFormatShift = prop.getMaskObject().getFirstBitIndex(); 
            } else {
                // With the fallback mask 15 and shift 0, a byte 0x3A yields 0x0A, that is 10.
                this.audioFormat = 28;
                this.audioFormatMask = 15;
                this.audioFormatShift = 0;
                log.error( "Property for audioFormat is null for mapper " + getURI() ); 
            }
        
            prop = getEntity().getProbingProperty( "ac3Decoded" );
        if( prop != null ) {
                this.ac3Decoded = prop.getOffset(); 
            } else {
                this.ac3Decoded = 0;
                log.error( "Property for ac3Decoded is null for mapper " + getURI() ); 
            }
        
            prop = getEntity().getProbingProperty( "currentDialnorm" );
        if( prop != null ) {
                this.currentDialnorm = prop.getOffset(); 
            } else {
                this.currentDialnorm = 29;
                log.error( "Property for currentDialnorm is null for mapper " + getURI() ); 
            }
        
            prop = getEntity().getProbingProperty( "currentDialnormValid" );
        if( prop != null ) {
                this.currentDialnormValid = prop.getOffset(); 
            } else {
                this.currentDialnormValid = 30;
                log.error( "Property for currentDialnormValid is null for mapper " + getURI() ); 
            }
        
                
                // Only these seven are registered. loudnessValidFlag is not, so
                // addEntityPropertyMapper still accepts a generic mapper for it.
                addOptimizedProperty( aEntity.getProperty( "status" ) );
            
                
                addOptimizedProperty( aEntity.getProperty( "momentary" ) );
            
                
                addOptimizedProperty( aEntity.getProperty( "shortTerm" ) );
            
                
                addOptimizedProperty( aEntity.getProperty( "audioFormat" ) );
            
                
                addOptimizedProperty( aEntity.getProperty( "ac3Decoded" ) );
            
                
                addOptimizedProperty( aEntity.getProperty( "currentDialnorm" ) );
            
                
                addOptimizedProperty( aEntity.getProperty( "currentDialnormValid" ) );
            
    }

    @Override
    protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException { 
            LoudnessMeasurementData newdata = ( LoudnessMeasurementData ) data;
        
            // The timestamp is set before the fields so the data carries the time of this read.
            newdata.setTimestamp( timestamp );
        
            
            // The top bit of the byte becomes 0 or 1. get returns a signed byte, so 0x80 widens to
            // 0xFFFFFF80, and >>> 7 then & 0x1 gives 1; 0x7F gives 0.
            newdata.setStatus( ( byte )( ( aReadBuffer.get( index + status ) >>> 7 ) & 0x1 ) );
        
                
                // getShort uses the buffer's current byte order. The & 0xFFFF makes the value
                // unsigned, then it is divided by -10, so raw 230 becomes -23.0 and the range runs
                // from 0 down to -6553.5.
                newdata.setMomentary( ( float )( aReadBuffer.getShort( index + momentary ) & 0xFFFF )/ -10 );
            
                
                // Same unsigned divide-by-minus-ten scaling as momentary, applied at the shortTerm
                // offset.
                newdata.setShortTerm( ( float )( aReadBuffer.getShort( index + shortTerm ) & 0xFFFF )/ -10 );
            
                
                    newdata.setAudioFormat( ( int )( ( aReadBuffer.get( index + audioFormat ) >>> audioFormatShift )
                    & audioFormatMask ) );
                
            
                    newdata.setAc3Decoded( ( byte )( ( aReadBuffer.get( index + ac3Decoded ) & 0x00 ) | 0x01 ) );
                
            
                    // The & 0xFF removes sign extension, and & 0x1F keeps the low five bits, so
                    // 0xE5 gives 5 and results stay within 0 to 31.
                    newdata.setCurrentDialnorm( ( short )( ( aReadBuffer.get( index + currentDialnorm ) & 0xFF ) & 0x1F ) );
                
            
                    // Bit 5 of the byte becomes 0 or 1; for example 0x20 gives 1 and 0xDF gives 0.
                    newdata.setCurrentDialnormValid( ( byte )( ( aReadBuffer.get( index + currentDialnormValid ) 
                    >>> 5 ) & 0x1 ) );
                
    }
    

    @Override
    public void reset( long timestamp ) throws DataException {
        // The base reset runs before the model's initial values are applied, so these values are
        // what remain afterwards.
        super.reset( timestamp );
        LoudnessMeasurementData newdata = ( LoudnessMeasurementData ) data;
                    com.briberia.monako.sam.ProbingProperty statusProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "status" );
            if( statusProperty != null ) {
                            // The cast to byte keeps only the low eight bits of the initial value.
                            newdata.setStatus( ( byte ) statusProperty.getInitial() );
                        }
        
            
                    com.briberia.monako.sam.ProbingProperty momentaryProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "momentary" );
            if( momentaryProperty != null ) {
                            // The initial value is scaled exactly like a raw buffer value in map,
                            // so an initial value of 230 becomes -23.0F.
                            newdata.setMomentary( momentaryProperty.getInitial() / -10.0F );
                        }
        
            
                    com.briberia.monako.sam.ProbingProperty shortTermProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "shortTerm" );
            if( shortTermProperty != null ) {
                            newdata.setShortTerm( shortTermProperty.getInitial() / -10.0F );
                        }
        
            
                    com.briberia.monako.sam.ProbingProperty audioFormatProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "audioFormat" );
            if( audioFormatProperty != null ) {
                                        // Unlike map, the initial value is stored as is, with no
                                        // shift or mask applied.
                                        newdata.setAudioFormat( audioFormatProperty.getInitial() );
                                    }
        
            
                    com.briberia.monako.sam.ProbingProperty ac3DecodedProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "ac3Decoded" );
            if( ac3DecodedProperty != null ) {
                            newdata.setAc3Decoded( ( byte )
                            ( ac3DecodedProperty.getInitial() | 0x01 ) );
                        }
        
            
                    com.briberia.monako.sam.ProbingProperty currentDialnormProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "currentDialnorm" );
            if( currentDialnormProperty != null ) {
                            // The cast to short keeps the low sixteen bits; no five-bit mask is
                            // applied here, unlike map.
                            newdata.setCurrentDialnorm( ( short ) currentDialnormProperty.getInitial() );
                        }
        
            
                    com.briberia.monako.sam.ProbingProperty currentDialnormValidProperty =
                    ( com.briberia.monako.sam.ProbingProperty ) 
                    getEntity().getProperty( "currentDialnormValid" );
            if( currentDialnormValidProperty != null ) {
                            newdata.setCurrentDialnormValid( ( byte ) currentDialnormValidProperty.getInitial() );
                        }
    }
    
    @Override
    public void addEntityPropertyMapper( com.briberia.monako.map.EntityPropertyMapper aPropertyMapper ) throws com.briberia.monako.map.DataMapperException {
        if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) { 
            super.addEntityPropertyMapper( aPropertyMapper ); 
        }
    }
    
        /**
         * These offsets are fixed at construction and are relative to the entity's index in the
         * buffer.
         */
        private final int loudnessValidFlag;
    
        private final int status;
    
        private final int momentary;
    
        private final int shortTerm;
    
        private final int audioFormat;
    /**
     * Held as a long, so the AND in map is done in long arithmetic before the result is cast back
     * to int.
     */
    private final long audioFormatMask;
    private final int audioFormatShift;
        private final int ac3Decoded;
    
        private final int currentDialnorm;
    
        private final int currentDialnormValid;
    
}
