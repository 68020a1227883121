package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * ENTITY GENERATED CODE.
 * 
 * VIDEO_DATA.VIDEO_ASPECT_RATIO_DATA.AFD_2016_ACTIVE idx - DataDrivenStatusPropertyMapper implementation.
 */
public final class VideoDataVideoAspectRatioDataMapper_AFD2016Active
	extends DataDrivenStatusPropertyMapper
{


	/**
	 * The key to map data to alarms.
	 */
	private byte key;
	
	//end of automatically generated code

	
	/**
	 * Constructor.
	 * @param 	theOID				OID of this mapper.
	 * @param	theStatusProperty	The modeled property for this mapper.
	 * @param	index				Index to read in the buffer.
	 * @param	theURI				The URI of this status mapper.
	 * @param	theStatus			The object of the registry to update.
	 * @param	theStatusRegistry	The registry holding the status.
	 * @param	debouncer			Debounces watch points.
	 * @throws 	DataException		In case of failure.
	 */
	public VideoDataVideoAspectRatioDataMapper_AFD2016Active(
		String theOID, StatusProperty theStatusProperty, int index,
		URINode theURI, StatusData theStatus, Registry theStatusRegistry, 
		TimeBasedDebouncer debouncer)
		throws DataException
	{
		// All state and the debouncing live in the superclass.
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
			debouncer);
	}	

	/**
	 * Analyses the data component of underlying buffer.
	 * @param 	aReadBuffer			Buffer to read from.
	 * @param	timestamp			Timestamp of the DataHandler.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		//begin of code automatically generated
		key = (byte) ((VideoAspectRatioData) this.data.getParent()).getETSIAFDActive();
		// The value comes from the parent VideoAspectRatioData, not from aReadBuffer. The parent
		// must have mapped the same buffer first; otherwise the previous value is reported. The
		// byte cast keeps only the low 8 bits.
		setData((byte) key, timestamp);
	}
	
	
}	// End of class.
