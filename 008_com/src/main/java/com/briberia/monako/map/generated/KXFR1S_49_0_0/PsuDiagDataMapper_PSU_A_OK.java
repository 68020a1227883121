/*
 * Turns the psuA flag already decoded into the parent PsuDiagData into a status value: map ignores
 * the buffer, reads the flag and hands it with the timestamp to the inherited setData.
 */
package com.briberia.monako.map.generated.KXFR1S_49_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.PsuDiagData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class PsuDiagDataMapper_PSU_A_OK extends DataDrivenStatusPropertyMapper
{
	// Reusable members: ---------------------------------------------------------------------------

	private byte key;
	
	// Construct: ----------------------------------------------------------------------------------
	
	public PsuDiagDataMapper_PSU_A_OK(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	// Operations: ---------------------------------------------------------------------------------

	public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException 
	{
		// The parent is read as it stands, so the PsuDiagData mapper must map the same buffer
		// first for the flag to be current; otherwise the previous or reset value is used.
		key = ((PsuDiagData)data.getParent()).getPsuA();
		setData(key, timestamp); 
	}	
}
