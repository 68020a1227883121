/*
 * Registers a probing data entity of class TTX. The AbstractProbingData constructor builds all of
 * it, and the class adds no fields or behaviour of its own.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

public final class TTXDataImpl extends AbstractProbingData implements TTXData {

    
    // -------------------------------------------------------------
    // Public methods
    // -------------------------------------------------------------
    
    public TTXDataImpl(final URINode aURI,
            final String theId,
            final String aFriendlyName,
            final Writer aWriter,
            final DataRegistry theRegistry) {
        // The fifth and eighth superclass arguments are null. Unlike the teletext entity, no
        // setChanged() call follows construction.
        super(aURI, DataClassEnum.TTX, theId, aFriendlyName, null, aWriter, theRegistry, null);
    }
}
