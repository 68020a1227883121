/*
 * Keeps a head calibration data object up to date. Each map call stamps it with the read
 * timestamp. On the first call only, it copies the dviMode, sdiAntiFlickering and sdiColorBars
 * calibrations into it as ints; the read buffer is never consulted. The recalibrated flag on the
 * data object is what limits that copy to once. reset adds nothing beyond the superclass call.
 * Property mappers are passed to the superclass unless their id is marked optimized, and this
 * class marks none itself.
 */
package com.briberia.monako.map.generated.KXFR7_1_0_0;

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

public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);

	//
	// Public methods
	//
	public HeadDataHeadCalibrationDataMapper(final String theOID, final Entity aEntity, 
		final int aIndex, final EntityData aValue) throws DataException {

		super(theOID, aEntity, aIndex, aValue);

		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
				+ HeadDataHeadCalibrationDataMapper.class.getName() 
				+ " with OID=" + theOID);
		}
	}

	//
	// Protected methods
	//
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The data object given to the constructor must be a HeadCalibrationData, or this cast
		// throws ClassCastException on every map call.
		HeadCalibrationData newdata = (HeadCalibrationData)data;

		// Set timestamp.
		newdata.setTimestamp(timestamp);

		/*
		 * Extract calibration data.
		 * This is only done once, guarded by the 'recalibrated' attribute.
		 */
		if (!newdata.isRecalibrated()) {
			
			// The flag is set before any calibration is looked up. If a lookup or conversion below
			// throws, later map calls will not retry the copy.
			newdata.setRecalibrated(true);		
				
			/*
			 * Process the dvi mode calibration.
			 */
			PrimitiveCalibration calibration = getCalibration("dviMode");
			// The calibration value is narrowed with intValue before it is stored, so the data
			// object holds an int, not the calibration's own value type.
			newdata.setDviMode(calibration.getValue().intValue());

				
			/*
			 * Process the sdi anti-flickering calibration.
			 */
			calibration = getCalibration("sdiAntiFlickering");
			newdata.setSdiAntiFlickering(calibration.getValue().intValue());

			
			/*
			 * Process the sdi colour bars calibration.
			 */
			calibration = getCalibration("sdiColorBars");
			newdata.setSdiColorBars(calibration.getValue().intValue());
		}
	}

	@Override
	public void reset(final long timestamp)
		throws DataException {

		super.reset(timestamp); // (Required) Call super

		HeadCalibrationData newdata = (HeadCalibrationData)data;
	}

	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)	
		throws DataMapperException {

		// Only add mappers for properties that are not optimized.
		if (!isOptimizedProperty((aPropertyMapper.getModelProperty()).getId())) {
			// Ids registered through addOptimizedProperty are dropped here. No ids are registered
			// in this class, so every mapper reaches the superclass unless the superclass marked
			// some.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
