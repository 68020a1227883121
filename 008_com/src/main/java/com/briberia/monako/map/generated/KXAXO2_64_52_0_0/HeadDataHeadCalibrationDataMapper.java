package com.briberia.monako.map.generated.KXAXO2_64_52_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.HeadCalibrationData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @generated
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper
	{


	private static Log log = LogFactory.getLog( HeadDataHeadCalibrationDataMapper.class );


	public HeadDataHeadCalibrationDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException
		{
		super( theOID, aEntity, aIndex, aValue );
		if ( log.isDebugEnabled() )
			log.debug( "At index " + aIndex + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName() + " with OID=" + theOID );

		}


	
	protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
		{
		HeadCalibrationData newdata = (HeadCalibrationData)data;
		newdata.setTimestamp( timestamp );
		if ( newdata.isRecalibrated() == false )
			{
			newdata.setRecalibrated( true );
			PrimitiveCalibration calibration;
			calibration = getCalibration( "dviMode" );
			newdata.setDviMode( calibration.getValue().intValue() );
			calibration = getCalibration( "sdiAntiFlickering" );
			newdata.setSdiAntiFlickering( calibration.getValue().intValue() );
			calibration = getCalibration( "sdiColorBars" );
			newdata.setSdiColorBars( calibration.getValue().intValue() );
			}

		}


	/**
	 * {@inheritDoc} Resets all entity property mappers with the defined
	 * default values.
	 */
	@Override
	public void reset( long timestamp ) throws DataException
		{
		super.reset( timestamp );
		HeadCalibrationData newdata = (HeadCalibrationData)data;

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
