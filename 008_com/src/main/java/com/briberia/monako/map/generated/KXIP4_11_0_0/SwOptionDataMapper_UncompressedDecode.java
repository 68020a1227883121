package com.briberia.monako.map.generated.KXIP4_11_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * Maps one software option's state onto its property. The state is taken from the parent entity,
 * not decoded from the read buffer.
 */
public final class SwOptionDataMapper_UncompressedDecode extends DataDriveEntityPropertyMapper
{
	private byte key;

	/**
	 * Instantiates a new SwOptionDataMapper_UncompressedDecode
	 *
	 * @param theOID The OID for the current entity
	 * @param aModelProperty The SAM representation of the mapper's property
	 * @param index The index of the mapper's value in the property collection held by the parent mapper
	 * @param aDataProperty The data container for the mapper's value
	 *
	 * @throws DataException If DataException occurs when dataProperty is accessed
	 */
	public SwOptionDataMapper_UncompressedDecode(String theOID, ProbingProperty aModelProperty, int index, EntityPropertyData aDataProperty)
			throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Map method
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// aReadBuffer is never read. The parent must be a SwOptionData or the cast throws
		// ClassCastException, and it is asked for the state of this mapper's own data object.
		this.key = ((SwOptionData) this.data.getParent()).getOptionState(this.data);
		this.setData(this.key, timestamp);
	}

}
