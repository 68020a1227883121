/*
 * Entity data of class APPLICATION_STATE that has no normalized properties and is not probing
 * data; the superclass receives null for its last two arguments.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractEntityData;
import com.briberia.monako.data.entity.ApplicationStateData;
import com.briberia.monako.data.spi.DataRegistry;

import java.util.List;

public class ApplicationStateDataImpl extends AbstractEntityData
	implements ApplicationStateData {

	public ApplicationStateDataImpl( URINode aURI, String theId,
			String aFriendlyName, DataRegistry theRegistry ){
		super( aURI, DataClassEnum.APPLICATION_STATE, theId, aFriendlyName, null, null );
	}


    protected List getNormalizedProperties() {
        // Returns null rather than an empty list, so callers must handle a missing list;
        // isNormalizedProperty answers false for any id.
        return null;
    }

    @Override
    public boolean isNormalizedProperty(String theId) {
        return false;
    }

    @Override
    public boolean isProbingData() {
        return false;
    }

}
