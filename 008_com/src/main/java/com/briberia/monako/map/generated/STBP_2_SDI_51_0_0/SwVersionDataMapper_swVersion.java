package com.briberia.monako.map.generated.STBP_2_SDI_51_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text mapper that copies the version string held by the parent SwVersionData. The read buffer is
 * not used, and the cast requires that parent type.
 */
public final class SwVersionDataMapper_swVersion
	extends DataDrivenTextStatusMapper
{
	/**
	 * Constructor.
	 *
	 * @param theOID OID of the property.
	 */
	public SwVersionDataMapper_swVersion(final String theOID,
		final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty)
		throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Check if the property is readable, intended to check any mutual dependency between data-drive 
	 * {@link DataMapper}.
	 * 
	 * @param aBuffer The ByteBuffer containing the monitoring points
	 * @param timestamp The (System) timestamp of the request
	 * @return true if the property property is readable with the mapper, false otherwise
	 * @throws DataException In case the property is not in a readable state and an exception is needed
	 */
	public boolean isReadable(final ByteBuffer aBuffer, final long timestamp)
		throws DataException
	{
		// This mapper depends on no other data-driven mapper, so it is readable on every request.
		return true;
	}

	/**
	 * Map the software version text held by the parent software version data.
	 * 
	 * @param aReadBuffer The ByteBuffer containing the monitoring points
	 * @param timestamp The (System) timestamp of the request
	 * @throws DataException In case of failure
	 */
	public void map(final ByteBuffer aReadBuffer, final long timestamp)
		throws DataException
	{
		
		// Set the value
		((TextStatusPrimitiveImpl)this.data).setText(((SwVersionData)data.getParent()).getSwVersion(), timestamp);
	}
}
