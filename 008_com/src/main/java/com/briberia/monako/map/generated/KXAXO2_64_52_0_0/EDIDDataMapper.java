package com.briberia.monako.map.generated.KXAXO2_64_52_0_0;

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
 * @generated
 */
public final class EDIDDataMapper extends AbstractEntityMapper
	{


	private static Log log = LogFactory.getLog( EDIDDataMapper.class );


	public EDIDDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException
		{
		super( theOID, aEntity, aIndex, aValue );
		if ( log.isDebugEnabled() )
			log.debug( "At index " + aIndex + "; created mapper " + EDIDDataMapper.class.getName() + " with OID=" + theOID );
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


	
	protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
		{
		EDIDData newdata = (EDIDData)data;
		newdata.setTimestamp( timestamp );
		newdata.setPixelClock( 10000 * ( ( ( aReadBuffer.getShort( index + 56 ) & 0xFF00 ) >>> 8 ) | ( ( aReadBuffer.getShort( index + 56 ) & 0x00FF ) << 8 ) ) );
		newdata.setHActive( ( ( aReadBuffer.getInt( index + 58 ) ) & 0xFF000000 ) >>> 24 | ( ( aReadBuffer.getInt( index + 58 ) & 0x0000F000 ) >>> 4 ) );
		newdata.setHBlanking( ( ( aReadBuffer.getInt( index + 59 ) ) & 0xFF000000 ) >>> 24 | ( ( aReadBuffer.getInt( index + 59 ) & 0x000F0000 ) >>> 8 ) );
		newdata.setVActive( ( ( aReadBuffer.getInt( index + 61 ) ) & 0xFF000000 ) >>> 24 | ( ( aReadBuffer.getInt( index + 61 ) & 0x0000F000 ) >>> 4 ) );
		newdata.setVBlanking( ( ( aReadBuffer.getInt( index + 62 ) ) & 0xFF000000 ) >>> 24 | ( ( aReadBuffer.getInt( index + 62 ) & 0x000F0000 ) >>> 8 ) );
		newdata.setHSyncOffset( ( ( aReadBuffer.getInt( index + 64 ) ) & 0xFF000000 ) >>> 24 | ( ( aReadBuffer.getInt( index + 64 ) & 0x000000C0 ) << 2 ) );
		newdata.setHSyncWidth( ( ( aReadBuffer.getInt( index + 65 ) ) & 0xFF000000 ) >>> 24 | ( ( aReadBuffer.getInt( index + 65 ) & 0x00003000 ) >>> 4 ) );
		newdata.setVSyncOffset( ( ( aReadBuffer.getInt( index + 66 ) & 0xF0000000 ) >>> 28 ) | ( ( aReadBuffer.getInt( index + 66 ) & 0x000C0000 ) >>> 14 ) );
		newdata.setVSyncWidth( ( ( aReadBuffer.getInt( index + 66 ) & 0x0F000000 ) >>> 24 ) | ( ( aReadBuffer.getInt( index + 66 ) & 0x00030000 ) >>> 12 ) );
		newdata.setSyncPolarity( ( ( aReadBuffer.get( index + 73 ) & 0x06 ) >>> 1 ) );
		newdata.setInterlaced( ( ( aReadBuffer.get( index + 73 ) & 0x80 ) == 0x80 ) );

		}


	/**
	 * {@inheritDoc} Resets all entity property mappers with the defined
	 * default values.
	 */
	@Override
	public void reset( long timestamp ) throws DataException
		{
		super.reset( timestamp );
		EDIDData newdata = (EDIDData)data;
		ProbingProperty pixelClockProperty = ((ProbingProperty)getEntity().getProperty( "pixelClock" ));
		if ( pixelClockProperty != null )
			newdata.setPixelClock( 10000 * ( ( ( pixelClockProperty.getInitial() & 0xFF00 ) >>> 8 ) | ( ( pixelClockProperty.getInitial() & 0x00FF ) << 8 ) ) );
		ProbingProperty hActiveProperty = ((ProbingProperty)getEntity().getProperty( "hActive" ));
		if ( hActiveProperty != null )
			newdata.setHActive( ( ( hActiveProperty.getInitial() ) & 0xFF000000 ) >>> 24 | ( ( hActiveProperty.getInitial() & 0x0000F000 ) >>> 4 ) );
		ProbingProperty hBlankingProperty = ((ProbingProperty)getEntity().getProperty( "hBlanking" ));
		if ( hBlankingProperty != null )
			newdata.setHBlanking( ( ( hBlankingProperty.getInitial() ) & 0xFF000000 ) >>> 24 | ( ( hBlankingProperty.getInitial() & 0x000F0000 ) >>> 8 ) );
		ProbingProperty vActiveProperty = ((ProbingProperty)getEntity().getProperty( "vActive" ));
		if ( vActiveProperty != null )
			newdata.setVActive( ( ( vActiveProperty.getInitial() ) & 0xFF000000 ) >>> 24 | ( ( vActiveProperty.getInitial() & 0x0000F000 ) >>> 4 ) );
		ProbingProperty vBlankingProperty = ((ProbingProperty)getEntity().getProperty( "vBlanking" ));
		if ( vBlankingProperty != null )
			newdata.setVBlanking( ( ( vBlankingProperty.getInitial() ) & 0xFF000000 ) >>> 24 | ( ( vBlankingProperty.getInitial() & 0x000F0000 ) >>> 8 ) );
		ProbingProperty hSyncOffsetProperty = ((ProbingProperty)getEntity().getProperty( "hSyncOffset" ));
		if ( hSyncOffsetProperty != null )
			newdata.setHSyncOffset( ( ( hSyncOffsetProperty.getInitial() ) & 0xFF000000 ) >>> 24 | ( ( hSyncOffsetProperty.getInitial() & 0x000000C0 ) << 2 ) );
		ProbingProperty hSyncWidthProperty = ((ProbingProperty)getEntity().getProperty( "hSyncWidth" ));
		if ( hSyncWidthProperty != null )
			newdata.setHSyncWidth( ( ( hSyncWidthProperty.getInitial() ) & 0xFF000000 ) >>> 24 | ( ( hSyncWidthProperty.getInitial() & 0x00003000 ) >>> 4 ) );
		ProbingProperty vSyncOffsetProperty = ((ProbingProperty)getEntity().getProperty( "vSyncOffset" ));
		if ( vSyncOffsetProperty != null )
			newdata.setVSyncOffset( ( ( vSyncOffsetProperty.getInitial() & 0xF0000000 ) >>> 28 ) | ( ( vSyncOffsetProperty.getInitial() & 0x000C0000 ) >>> 14 ) );
		ProbingProperty vSyncWidthProperty = ((ProbingProperty)getEntity().getProperty( "vSyncWidth" ));
		if ( vSyncWidthProperty != null )
			newdata.setVSyncWidth( ( ( vSyncWidthProperty.getInitial() & 0x0F000000 ) >>> 24 ) | ( ( vSyncWidthProperty.getInitial() & 0x00030000 ) >>> 12 ) );
		ProbingProperty syncPolarityProperty = ((ProbingProperty)getEntity().getProperty( "syncPolarity" ));
		if ( syncPolarityProperty != null )
			newdata.setSyncPolarity( ( ( syncPolarityProperty.getInitial() & 0x06 ) >>> 1 ) );
		ProbingProperty interlacedProperty = ((ProbingProperty)getEntity().getProperty( "interlaced" ));
		if ( interlacedProperty != null )
			newdata.setInterlaced( ( ( interlacedProperty.getInitial() & 0x80 ) == 0x80 ) );

		}


	
	@Override
	public void addEntityPropertyMapper( EntityPropertyMapper aPropertyMapper ) throws DataMapperException
		{
		if ( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) )
			super.addEntityPropertyMapper( aPropertyMapper );
		}


	}

/*
	Entity Signature: 64-52-0-0
*/
