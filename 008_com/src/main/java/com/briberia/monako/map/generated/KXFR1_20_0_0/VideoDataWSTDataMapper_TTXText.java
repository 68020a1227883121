package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Probing plan point that maps the TTX text status from the parent WST data.
 * This class have no optimized properties.
 * 
 */
public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper{
    /** Key read from the parent entity data, used to select the status.*/
	private byte key;

	/**
	 * Constructor.
	 *
	 * @param theOID		OID of probing plane point model.
	 * @param theStatusProperty theStatusProperty aEntity model of this mapper.
	 * @param index index of data to read in source IO buffer.
	 * @param theURI URI of the property to map.
	 * @param theStatus status instance.
     * @param theStatusRegistry status registry.
	 * @param debouncer debouncer of the status.
	 * @throws DataException model error.
	 */
	public VideoDataWSTDataMapper_TTXText(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * Map the status from the TTX text value of the parent data.
	 * 
	 * @param aReadBuffer the IO Buffer to convert into data.
	 * @param timestamp date of the buffer
	 * @throws DataException  Problem occurs during map.
	 */
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// The buffer and index are ignored. The key is the TTX text value already stored in the
		// parent, so it reflects whatever the parent last parsed. The parent must be WSTData or
		// the cast fails.
		key = ((WSTData)data.getParent()).getTTXText();
		this.setData(key , timestamp);
	}
}
