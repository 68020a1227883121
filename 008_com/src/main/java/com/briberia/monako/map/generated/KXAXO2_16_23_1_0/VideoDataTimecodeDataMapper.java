/*
 * Decodes timecode data for a video entity. map reads eight LTC bytes at index+18 to index+25 and
 * a six-bit video format code from the 16-bit value at index+16. It turns that code into a
 * VideoFormats value through the name of the matching state of the model property, then lets the
 * base class parseDateAndTimecode work on the filled TimecodeData. The constructor registers these
 * nine properties as optimized, so addEntityPropertyMapper skips them, and reset restores each one
 * from its model initial value.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper
{

    private static Log log = LogFactory.getLog( VideoDataTimecodeDataMapper.class );

    /**
     * map and reset both look up the videoFormat property with getOptimizedProperty, so they
     * depend on its registration here.
     */
    public VideoDataTimecodeDataMapper( String theOID,
                                        Entity aEntity, 
                                        int aIndex,
                                        EntityData aValue ) throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        if ( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex
                    + "; created mapper "
                    + VideoDataTimecodeDataMapper.class.getName()
                    + " with OID=" + theOID );
        }
        //initialize optimized properties
        addOptimizedProperty( aEntity.getProperty( "LTC5" ) );
        addOptimizedProperty( aEntity.getProperty( "LTC4" ) );
        addOptimizedProperty( aEntity.getProperty( "LTC0" ) );
        addOptimizedProperty( aEntity.getProperty( "videoFormat" ) );
        addOptimizedProperty( aEntity.getProperty( "LTC7" ) );
        addOptimizedProperty( aEntity.getProperty( "LTC2" ) );
        addOptimizedProperty( aEntity.getProperty( "LTC6" ) );
        addOptimizedProperty( aEntity.getProperty( "LTC1" ) );
        addOptimizedProperty( aEntity.getProperty( "LTC3" ) );

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        TimecodeData newdata = (TimecodeData) data;

        newdata.setTimestamp( timestamp );
        // LTC0 to LTC7 sit one byte each at index+18 to index+25, so LTC5 is at index+23, and the
        // absolute reads leave the buffer position alone. The video format uses only the low six
        // bits of the 16-bit value at index+16, giving codes 0 to 63. For example, 0x0147 & 0x3F
        // is 7, and the name of state 7 is what VideoFormats.getEnum looks up.
        newdata.setLTC5(  (byte)aReadBuffer.get( index + 23 ) );
        newdata.setLTC4(  (byte)aReadBuffer.get( index + 22 ) );
        newdata.setLTC0(  (byte)aReadBuffer.get( index + 18 ) );
        // the raw video format code is translated through the model's state names
        newdata.setVideoFormat( VideoFormats
                .getEnum(
                    getOptimizedProperty( "videoFormat" ).getStateProperty(
                        ( short )( aReadBuffer.getShort( index + 16 ) & 0x3F ) )
                        .getName() ).getValue() );
        newdata.setLTC7(  (byte)aReadBuffer.get( index + 25 ) );
        newdata.setLTC2(  (byte)aReadBuffer.get( index + 20 ) );
        newdata.setLTC6(  (byte)aReadBuffer.get( index + 24 ) );
        newdata.setLTC1(  (byte)aReadBuffer.get( index + 19 ) );
        newdata.setLTC3(  (byte)aReadBuffer.get( index + 21 ) );
        // Runs after all eight LTC bytes and the format are set, so it sees this frame's values.
        super.parseDateAndTimecode();
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset( timestamp );

        TimecodeData newdata = (TimecodeData) data;

        // p serves the LTC properties and np the video format. A property missing from the entity
        // leaves its field as it was.
        ProbingProperty p = null;
        ProbingProperty np = null;
        p = (ProbingProperty)getEntity().getProperty( "LTC5" );
        if (p != null)
        {
            // The (byte) cast keeps the low 8 bits of the initial value, so 300 would become 44.
            newdata.setLTC5( (byte)p.getInitial() );
        }
        p = (ProbingProperty)getEntity().getProperty( "LTC4" );
        if (p != null)
        {
            newdata.setLTC4( (byte)p.getInitial() );
        }
        p = (ProbingProperty)getEntity().getProperty( "LTC0" );
        if (p != null)
        {
            newdata.setLTC0( (byte)p.getInitial() );
        }
        // Unlike map, reset does not mask the initial value to six bits; it only casts it to
        // short. The value must therefore itself be a code for which the videoFormat property
        // returns a state.
        np = (ProbingProperty)getEntity().getProperty( "videoFormat" );
        if (np != null)
        {
            newdata.setVideoFormat( VideoFormats
                .getEnum(
                    getOptimizedProperty(
                        "videoFormat" ).getStateProperty( (short)np.getInitial() )
                            .getName() ).getValue() );
        }
        p = (ProbingProperty)getEntity().getProperty( "LTC7" );
        if (p != null)
        {
            newdata.setLTC7( (byte)p.getInitial() );
        }
        p = (ProbingProperty)getEntity().getProperty( "LTC2" );
        if (p != null)
        {
            newdata.setLTC2( (byte)p.getInitial() );
        }
        p = (ProbingProperty)getEntity().getProperty( "LTC6" );
        if (p != null)
        {
            newdata.setLTC6( (byte)p.getInitial() );
        }
        p = (ProbingProperty)getEntity().getProperty( "LTC1" );
        if (p != null)
        {
            newdata.setLTC1( (byte)p.getInitial() );
        }
        p = (ProbingProperty)getEntity().getProperty( "LTC3" );
        if (p != null)
        {
            newdata.setLTC3( (byte)p.getInitial() );
        }
    }

    @Override
    public void addEntityPropertyMapper( EntityPropertyMapper aPropertyMapper )
    throws DataMapperException
    {
        // map and reset set the optimized ids here themselves, so no property mapper is added for
        // them.
        if (!isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
