package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * {@link DataDrivenStatusPropertyMapper} which initiates the mapping of a {@link StatusData} object based on the {@link StatusRegistry} and the value of a {@link LoudnessMeasurementData} attribute.
 *  
 */
public final class AudioDataLoudnessMeasurementDataMapper_cDnTgtStatus extends DataDrivenStatusPropertyMapper {

	   private byte key;
	   
	   	/**
	 * The constructor.
	 * @param theOID the OID of the {@link MonakoMapper}
	 * @param theStatusProperty the status property of the model
	 * @param index the start index of the data block which is handled by the {@link MonakoMapper}
	 * @param theURI the URI of the attribute
	 * @param theStatus the {@link StatusData} object to be mapped by the {@link Mapper}
	 * @param theStatusRegistry the {@link StatusRegistry} which contains the mapping definitions of the {@link StatusData} enumeration
	 * @param debouncer the debouncer used by this mapper
	 * @exception  com.briberia.monako.data.exception.DataException if the {@link MonakoMapper} could not be created successfully
	 **/
   public AudioDataLoudnessMeasurementDataMapper_cDnTgtStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
   super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	 }

          /**
     * Maps the {@link ByteBuffer} of the binary payload property "AudioDataLoudnessMeasurement" to the instance of {@link StatusData}
     * @param aReadBuffer stores the binary payload of the property "AudioDataLoudnessMeasurement"
     * @param timestamp the timestamp of the binary payload header
     * @exception  com.briberia.monako.data.exception.DataException if the data could not be mapped successfully
     **/
   public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {	 
    	 // The key comes from the parent LoudnessMeasurementData, not from aReadBuffer. It is only
    	 // as current as the parent's last update when this runs.
    	 key = ((LoudnessMeasurementData)data.getParent()).getCurrentDialnormTargetStatus();

	 	// A key equal to invalidValue resets the status instead of being looked up, so an invalid
	 	// key never reaches setData.
	 	if (key != invalidValue) {
	 		setData(key, timestamp);
	 	}	
	 	else {
	 	/*reset data*/
	 	reset(timestamp);
	 	}
    	 }
}
