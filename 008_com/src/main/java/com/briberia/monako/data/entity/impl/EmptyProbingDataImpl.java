/*
 * Creates a probing entity of data class EMPTY_PROBING that adds no fields or methods of its own,
 * passing null for the normalized properties and the group.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

public class EmptyProbingDataImpl extends AbstractProbingData implements EmptyProbingData {

	public EmptyProbingDataImpl(URINode aURI, String theId, String friendlyName, Writer writer,
			DataRegistry theRegistry) {
		super(aURI, DataClassEnum.EMPTY_PROBING, theId, friendlyName, null, writer, theRegistry, null);
	}

}
