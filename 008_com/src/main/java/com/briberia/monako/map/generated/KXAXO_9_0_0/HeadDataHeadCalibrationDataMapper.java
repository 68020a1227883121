package com.briberia.monako.map.generated.KXAXO_9_0_0;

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
 * Mapper for the data for the direct subproperties ( if any ) of the entity 'head' which is of model type 'HeadData' and  type is 'BasicEntity'.
 * <br>
 * The mapper will map the data according to the supplied values in both the supplied data object and the entity with which it is constructed.
 *
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper
{
    /**
     * The logging instance of this class.
     */
    private static Log log = LogFactory.getLog( HeadDataHeadCalibrationDataMapper.class );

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
    public HeadDataHeadCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super( theOID, aEntity, aIndex, aValue );
        
        if( log.isDebugEnabled() )
        {
            log.debug( "At index " + aIndex
                       + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName() + " with OID=" + theOID );
        }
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
        // The cast throws ClassCastException unless the data instance is a HeadCalibrationData.
        HeadCalibrationData newdata = (HeadCalibrationData)data;
        newdata.setTimestamp( timestamp );
        // The calibrations are copied only while the flag is false. This method sets the flag and
        // never clears it, so later calls only update the timestamp.
        if( !newdata.isRecalibrated() )
        {
            // The flag is set before the lookups, so if one of them throws, this method does not
            // try them again.
            newdata.setRecalibrated( true );
        
            // The buffer is never read here. All three values come from the calibrations named
            // below.
            PrimitiveCalibration calibration = getCalibration( "dviMode" );
            // intValue() drops any fractional part, so a calibration of 2.9 becomes 2.
            newdata.setDviMode( calibration.getValue().intValue() );
        
            calibration = getCalibration( "sdiAntiFlickering" );
            newdata.setSdiAntiFlickering( calibration.getValue().intValue() );
        
            calibration = getCalibration( "sdiColorBars" );
            newdata.setSdiColorBars( calibration.getValue().intValue() );
        
        }
        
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
        // Nothing in this class clears the recalibrated flag on reset.
        super.reset( timestamp );
        HeadCalibrationData newdata = (HeadCalibrationData)data;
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
        // This class registers no optimized properties, so this check passes on every mapper whose
        // id isOptimizedProperty does not report.
        if( !isOptimizedProperty( aPropertyMapper.getModelProperty().getId() ) )
        {
            super.addEntityPropertyMapper( aPropertyMapper );
        }
    }

}
