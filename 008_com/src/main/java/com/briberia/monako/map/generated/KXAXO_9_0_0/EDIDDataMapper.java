package com.briberia.monako.map.generated.KXAXO_9_0_0;

import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for the data for the direct subproperties ( if any ) of the entity 'eDID' which is of model type 'EDID' and  type is 'BasicEntity'.
 * <br>
 * The mapper will map the data according to the supplied values in both the supplied data object and the entity with which it is constructed.
 *
 */
public final class EDIDDataMapper extends AbstractEntityMapper
{
    /**
     * The logging instance of this class.
     */
    private static Log log = LogFactory.getLog( EDIDDataMapper.class );

    /**
     * Constructs the instance
     * @param theOID
     *                       the OID of the data ( property ) which is mapped by the instance.
     * @param aEntity
     *                       the SAM entity instance holding the models to configure this mapper.
     * @param aValue
     *                       the entity data instance for keeping the mapped data.
     * @param aIndex
     *                       the index of the first bytes of the ( sub-)property in the UPI data for input data.
     * @throws DataException
     *                       in case this mapper encounters some problem.
     */
    public EDIDDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        
        if( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex
                       + "; created mapper " + EDIDDataMapper.class.getName() + " with OID=" + theOID );
        }
        
        // get the ( optimized ) property mappers for all the sub-properties which are simple datums
        addOptimizedProperty( aEntity.getProperty( "pixelClock" ) );
        addOptimizedProperty( aEntity.getProperty( "hActive" ) );
        addOptimizedProperty( aEntity.getProperty( "hBlanking" ) );
        addOptimizedProperty( aEntity.getProperty( "vActive" ) );
        addOptimizedProperty( aEntity.getProperty( "vBlanking" ) );
        addOptimizedProperty( aEntity.getProperty( "hSyncOffset" ) );
        addOptimizedProperty( aEntity.getProperty( "hSyncWidth" ) );
        addOptimizedProperty( aEntity.getProperty( "vSyncOffset" ) );
        addOptimizedProperty( aEntity.getProperty( "vSyncWidth" ) );
        addOptimizedProperty( aEntity.getProperty( "syncPolarity" ) );
        addOptimizedProperty( aEntity.getProperty( "interlaced" ) );
    }

    /**
     * Map the values from the supplied buffer in the instance. First the timestamp is set for the entity data instance in which the mapped data is held.
     * @param aReadBuffer
     *                       the buffer with UPI basis data from which the data is to be fetched.
     * @param timestamp
     *                       the timestamp which will become associated with the properties if these are changed compared to their earlier values.
     * @throws DataException
     *                       in case this mapper encounters some problem.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The cast throws ClassCastException unless the data instance is an EDIDData.
        EDIDData newdata = (EDIDData)data;
        newdata.setTimestamp( timestamp );
        // The byte positions below assume big-endian buffer order, and the deepest read is
        // index+73, so the buffer must hold index+74 bytes. The pixel clock takes the two bytes at
        // index+56 low byte first, in units of 10000. Bytes 0x01 0x1D give 0x1D01 = 7425, so the
        // result is 74,250,000.
        newdata.setPixelClock( 10000 * ( ( ( aReadBuffer.getShort( index+56 ) & 0xFF00) >>> 8 )  | ( ( aReadBuffer.getShort( index+56 ) & 0xFF) << 8 ) ) );
        // Using >>> keeps the top byte from sign-extending. hActive is the byte at index+58 plus
        // the high nibble of the byte at index+60 as bits 8-11, so 0x80 and 0x70 give 0x780 =
        // 1920.
        newdata.setHActive( ( aReadBuffer.getInt( index+58 ) & 0xFF000000 ) >>> 24  | ( aReadBuffer.getInt( index+58 ) & 0xF000 ) >>> 4 );
        // hBlanking is the byte at index+59 plus the low nibble of the same shared byte at
        // index+60, so 0x18 and 0x71 give 0x118 = 280.
        newdata.setHBlanking( ( aReadBuffer.getInt( index+59 ) & 0xFF000000 ) >>> 24  | ( aReadBuffer.getInt( index+59 ) & 0xF0000 ) >>> 8 );
        // vActive and vBlanking repeat that layout at index+61 to index+63. A byte of 0x38 with
        // high nibble 4 at index+63 gives 0x438 = 1080.
        newdata.setVActive( ( aReadBuffer.getInt( index+61 ) & 0xFF000000 ) >>> 24  | ( aReadBuffer.getInt( index+61 ) & 0xF000 ) >>> 4 );
        newdata.setVBlanking( ( aReadBuffer.getInt( index+62 ) & 0xFF000000 ) >>> 24  | ( aReadBuffer.getInt( index+62 ) & 0xF0000 ) >>> 8 );
        // hSyncOffset is the byte at index+64 plus bits 6-7 of the byte at index+67, moved to bits
        // 8-9.
        newdata.setHSyncOffset( ( aReadBuffer.getInt( index+64 ) & 0xFF000000 ) >>> 24  | ( aReadBuffer.getInt( index+64 ) & 0xC0 ) << 2 );
        // hSyncWidth is the byte at index+65 plus bits 4-5 of the byte at index+67, moved to bits 8-9.
        newdata.setHSyncWidth( ( aReadBuffer.getInt( index+65 ) & 0xFF000000 ) >>> 24  | ( aReadBuffer.getInt( index+65 ) & 0x3000 ) >>> 4 );
        // vSyncOffset is the high nibble of the byte at index+66 plus bits 2-3 of the byte at
        // index+67, moved to bits 4-5.
        newdata.setVSyncOffset( ( aReadBuffer.getInt( index+66 ) & 0xF0000000 ) >>> 28  | ( aReadBuffer.getInt( index+66 ) & 0xC0000 ) >>> 14 );
        // vSyncWidth is the low nibble of the byte at index+66 plus bits 0-1 of the byte at
        // index+67, moved to bits 4-5.
        newdata.setVSyncWidth( ( aReadBuffer.getInt( index+66 ) & 0xF000000 ) >>> 24  | ( aReadBuffer.getInt( index+66 ) & 0x30000 ) >>> 12 );
        // syncPolarity ranges from 0 to 3. The 0x80 test for interlaced still works on the
        // sign-extended byte because the mask keeps only that bit.
        newdata.setSyncPolarity( ( aReadBuffer.get( index+73 ) & 0x06 ) >>> 1 );
        newdata.setInterlaced( ( aReadBuffer.get( index+73 ) & 0x80 ) == 0x80 );
    }


    /**
     * Reset the underlying data for this mapper.
     * @param timestamp
     *                       the timestamp value to associate with the data ( values ).
     * @throws DataException
     *                       in case this mapper encounters some problem.
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset( timestamp );
        EDIDData newdata = (EDIDData)data;
        // If the entity lacks a property, that field keeps whatever the superclass reset left. A
        // property of a type other than ProbingProperty fails the cast.
        ProbingProperty pixelClockProperty = (ProbingProperty)getEntity().getProperty( "pixelClock" );
        if( pixelClockProperty != null )
        {
            // Each initial value goes through the same extraction as map(), so initial values are
            // given in raw layout rather than as decoded numbers. An initial of 0x011D gives
            // 74,250,000.
            newdata.setPixelClock( 10000 * ( ( ( pixelClockProperty.getInitial() & 0xFF00) >>> 8 )  | ( ( pixelClockProperty.getInitial() & 0xFF) << 8 ) ) );
        }
        ProbingProperty hActiveProperty = (ProbingProperty)getEntity().getProperty( "hActive" );
        if( hActiveProperty != null )
        {
            // The initial is treated as the four bytes starting at index+58, so only its top byte
            // and bits 12-15 count. Any initial below 0x1000 yields 0.
            newdata.setHActive( ( hActiveProperty.getInitial() & 0xFF000000 ) >>> 24  | ( hActiveProperty.getInitial() & 0xF000 ) >>> 4 );
        }
        ProbingProperty hBlankingProperty = (ProbingProperty)getEntity().getProperty( "hBlanking" );
        if( hBlankingProperty != null )
        {
            newdata.setHBlanking( ( hBlankingProperty.getInitial() & 0xFF000000 ) >>> 24  | ( hBlankingProperty.getInitial() & 0xF0000 ) >>> 8 );
        }
        ProbingProperty vActiveProperty = (ProbingProperty)getEntity().getProperty( "vActive" );
        if( vActiveProperty != null )
        {
            newdata.setVActive( ( vActiveProperty.getInitial() & 0xFF000000 ) >>> 24  | ( vActiveProperty.getInitial() & 0xF000 ) >>> 4 );
        }
        ProbingProperty vBlankingProperty = (ProbingProperty)getEntity().getProperty( "vBlanking" );
        if( vBlankingProperty != null )
        {
            newdata.setVBlanking( ( vBlankingProperty.getInitial() & 0xFF000000 ) >>> 24  | ( vBlankingProperty.getInitial() & 0xF0000 ) >>> 8 );
        }
        ProbingProperty hSyncOffsetProperty = (ProbingProperty)getEntity().getProperty( "hSyncOffset" );
        if( hSyncOffsetProperty != null )
        {
            newdata.setHSyncOffset( ( hSyncOffsetProperty.getInitial() & 0xFF000000 ) >>> 24  | ( hSyncOffsetProperty.getInitial() & 0xC0 ) << 2 );
        }
        ProbingProperty hSyncWidthProperty = (ProbingProperty)getEntity().getProperty( "hSyncWidth" );
        if( hSyncWidthProperty != null )
        {
            newdata.setHSyncWidth( ( hSyncWidthProperty.getInitial() & 0xFF000000 ) >>> 24  | ( hSyncWidthProperty.getInitial() & 0x3000 ) >>> 4 );
        }
        ProbingProperty vSyncOffsetProperty = (ProbingProperty)getEntity().getProperty( "vSyncOffset" );
        if( vSyncOffsetProperty != null )
        {
            newdata.setVSyncOffset( ( vSyncOffsetProperty.getInitial() & 0xF0000000 ) >>> 28  | ( vSyncOffsetProperty.getInitial() & 0xC0000 ) >>> 14 );
        }
        ProbingProperty vSyncWidthProperty = (ProbingProperty)getEntity().getProperty( "vSyncWidth" );
        if( vSyncWidthProperty != null )
        {
            newdata.setVSyncWidth( ( vSyncWidthProperty.getInitial() & 0xF000000 ) >>> 24  | ( vSyncWidthProperty.getInitial() & 0x30000 ) >>> 12 );
        }
        ProbingProperty syncPolarityProperty = (ProbingProperty)getEntity().getProperty( "syncPolarity" );
        if( syncPolarityProperty != null )
        {
            // As in map(), only bits 1-2 and bit 7 of the initial count.
            newdata.setSyncPolarity( ( syncPolarityProperty.getInitial() & 0x06 ) >>> 1 );
        }
        ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty( "interlaced" );
        if( interlacedProperty != null )
        {
            newdata.setInterlaced( ( interlacedProperty.getInitial() & 0x80 ) == 0x80 );
        }
    }

    /**
     * Adds a property mapper to the underlying set of property mappers unless the property is optimized.
     * @param aPropertyMapper
     *                       the property mapper to add.
     * @throws DataMapperException
     *                       in case a problem occurs, e.g. not matchable or an unknown model property.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
