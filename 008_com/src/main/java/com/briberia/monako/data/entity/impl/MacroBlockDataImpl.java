/*
 * Keeps a single short sum for a macro block entity on top of the probing data base class and
 * calls setChanged only when a different sum is stored.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.MacroBlockData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * 
 * For a description of this class see
 * @see com.briberia.monako.data.entity.MacroBlockData
 *
 */
public class MacroBlockDataImpl extends AbstractProbingData implements MacroBlockData {
	
	/**
	 * Starts at 0, so calling setSum(0) on a new instance raises no change.
	 */
	private short sum = 0;

	public MacroBlockDataImpl(URINode uri, String id, String friendlyName,
		Writer writer, DataRegistry dataRegistry) {
		// Data class is fixed to MACRO_BLOCK; the caller's writer and registry go to the base
		// class with null in the two other slots.
		super(uri, DataClassEnum.MACRO_BLOCK, id, friendlyName, null,
			writer, dataRegistry, null);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.entity.MacroBlockData#getSum()
	 */
	@Override
	public short getSum() {
		return sum;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.entity.MacroBlockData#setSum(short)
	 */
	@Override
	public void setSum(short sum) {
		// The comparison means setSum(5) twice in a row marks the object changed only once.
		if (this.sum != sum) {
			this.sum = sum;
			setChanged();
		}
	}

}
