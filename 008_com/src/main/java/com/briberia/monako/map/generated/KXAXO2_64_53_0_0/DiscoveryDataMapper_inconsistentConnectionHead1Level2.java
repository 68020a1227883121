/*
 * Maps head 1, level 2 of the parent DiscoveryData's connection-consistency check onto one status
 * property. map disregards the read buffer, obtains the byte from isHeadConnectionInconsistent(1,
 * 2) and hands it to the inherited setData with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_inconsistentConnectionHead1Level2 extends
		DataDrivenStatusPropertyMapper {
	private byte key;

	public DiscoveryDataMapper_inconsistentConnectionHead1Level2( String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, 
			TimeBasedDebouncer debouncer ) throws DataException {
		super( theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer );
	}

	@Override
	public void map( ByteBuffer aReadBuffer, long timestamp )
			throws DataException {
		// data's parent must be a DiscoveryData. If it is not, ClassCastException is thrown here
		// and no value reaches setData.
		key = ((DiscoveryData)data.getParent()).isHeadConnectionInconsistent(1,2);
		setData( key, timestamp );
	}
}
