/*
 * Turns one Dolby VANC record of a raw frame buffer into a DolbyVancData entity. map reads the
 * dialnorm, program-config and loudness bit fields at fixed offsets from the mapper's index, adds
 * the expected dialnorm and loudness thresholds from calibrations, then hands the entity to the
 * base class parse. The constructor marks those five decoded properties as optimized, so
 * addEntityPropertyMapper registers no separate mapper for them. reset restores the same five
 * fields to their model initial values.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataDolbyVancDataMapper extends
        AbstractDolbyVancMapper
{

    private static Log log = LogFactory
            .getLog( VideoDataDolbyVancDataMapper.class );

    /**
     * The debug message is built only when debug logging is on.
     */
    public VideoDataDolbyVancDataMapper( String theOID, Entity aEntity,
            int aIndex, EntityData aValue ) throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        if ( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex + "; created mapper "
                    + VideoDataDolbyVancDataMapper.class.getName()
                    + " with OID=" + theOID );
        }
        // initialize optimized properties
        addOptimizedProperty( aEntity.getProperty( "loudness" ) );
        addOptimizedProperty( aEntity.getProperty( "programConfig" ) );
        addOptimizedProperty( aEntity.getProperty( "programConfigValid" ) );
        addOptimizedProperty( aEntity.getProperty( "dialnorm" ) );
        addOptimizedProperty( aEntity.getProperty( "dialnormValid" ) );

    }

    protected void map( ByteBuffer aReadBuffer, long timestamp )
            throws DataException
    {
        DolbyVancData newdata = ( DolbyVancData )data;

        // Every read below uses an absolute offset, so the buffer position is left alone. Loudness
        // keeps the low 8 bits of the 16-bit value at index+4; which of the two bytes that is
        // follows the buffer's byte order.
        newdata.setTimestamp( timestamp );
        // bit fields read from the raw buffer
        newdata.setLoudness( aReadBuffer.getShort( index + 4 ) & 0xff );
        // Program config is bits 1 to 6 of the byte at index+1, and bit 0 is its valid flag. The
        // byte is sign-extended to int first, but the mask drops the extra bits, so 0xAB gives
        // 0x15 (21) with the flag set.
        newdata.setProgramConfig( ( aReadBuffer.get( index + 1 ) >>> 1 ) & 0x3f );

        newdata
                .setProgramConfigValid( aReadBuffer.get( index + 1 ) & 0x0000001 );

        // Dialnorm is bits 1 to 5 of the byte at index, with its flag in bit 0, so 0x3F gives 31
        // with the flag set.
        newdata.setDialnorm( ( aReadBuffer.get( index ) >>> 1 ) & 0x1f );

        newdata.setDialnormValid( aReadBuffer.get( index ) & 0x0000001 );

        // expected dialnorm and loudness thresholds come from the calibrations
        PrimitiveCalibration calibration = getCalibration( "ExpectedDialnorm" );
        newdata.setExpectedDialnorm( calibration.getValue().intValue() );

        calibration = getCalibration( "LdLowThreshold" );
        newdata.setLdLowThreshold( calibration.getValue().intValue() );

        calibration = getCalibration( "LdUpThreshold" );
        newdata.setLdUpThreshold( calibration.getValue().intValue() );
        // parse runs only after every field and threshold is set, so it sees this update's
        // complete values.
        super.parse( newdata );
    }

    @Override
    public void reset( long timestamp ) throws DataException
    {
        // Base state is reset first. A property missing from the entity (null) leaves its field as
        // it was, and one that is not a ProbingProperty makes the cast throw.
        super.reset( timestamp );
        DolbyVancData newdata = ( DolbyVancData )data;

        ProbingProperty np = null;

        np = ( ProbingProperty )this.getEntity().getProperty( "loudness" );
        if ( np != null )
        {
            newdata.setLoudness( np.getInitial() );
        }

        np = ( ProbingProperty )this.getEntity().getProperty( "programConfig" );
        if ( np != null )
        {
            newdata.setProgramConfig( np.getInitial() );
        }

        np = ( ProbingProperty )this.getEntity().getProperty(
                "programConfigValid" );
        if ( np != null )
        {
            newdata.setProgramConfigValid( np.getInitial() );
        }

        np = ( ProbingProperty )this.getEntity().getProperty( "dialnorm" );
        if ( np != null )
        {
            newdata.setDialnorm( np.getInitial() );
        }

        np = ( ProbingProperty )this.getEntity().getProperty( "dialnormValid" );
        if ( np != null )
        {
            newdata.setDialnormValid( np.getInitial() );
        }

    }

    @Override
    public void addEntityPropertyMapper( EntityPropertyMapper aPropertyMapper )
            throws DataMapperException
    {
        // map and reset write the optimized properties themselves, so only the other properties
        // get a property mapper.
        if ( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }
}
