package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * {@link TextStatusPropertyMapper} which initiates the mapping of a {@link TextStatusData} object based
 * on the value of a {@link com.briberia.monako.MonakoData} attribute.
 *
 */
public final class AudioDataLoudnessMeasurementDataMapper_lraHighTxt extends DataDrivenTextStatusMapper {

    private float key;

    /**
	 * The constructor.
	 * @param theOID the OID of the {@link MonakoMapper}
	 * @param aModelProperty the {@link TextStatusProperty} of the model
	 * @param index the start index of the data block which is handled by the {@link MonakoMapper}
	 * @param aDataProperty the {@link TextStatusData} object to be mapped by the {@link MonakoMapper}
	 * @exception  com.briberia.monako.data.exception.DataException if the {@link MonakoMapper} could not be created successfully
	 **/
   public AudioDataLoudnessMeasurementDataMapper_lraHighTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
   super(theOID, aModelProperty, index, aDataProperty);
	}

    /**
     * Maps the {@link ByteBuffer} of the binary payload property "AudioDataLoudnessMeasurement" to the instance of {@link TextStatusData}
     * @param aReadBuffer stores the binary payload of the property "AudioDataLoudnessMeasurement"
     * @param timestamp the timestamp of the binary payload header
     * @exception  com.briberia.monako.data.exception.DataException if the data could not be mapped successfully
     **/
   public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {	
	// The value comes from the parent's getRangeHigh, not from aReadBuffer, so it is only as
	// current as the parent when this runs.
	key = ((LoudnessMeasurementData)data.getParent()).getRangeHigh();	
	// Every value is passed on, and unlike the status mappers there is no invalid-value check.
	setData(key, timestamp);
   }
}
