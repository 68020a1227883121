package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Implements the Scte35ES data.
 * 
 */
public class Scte35ESDataImpl extends AbstractProbingData implements Scte35ESData
{

    /**
     * Constructor with parent node.
     * 
     * @param aURI
     * @param theId
     * @param aFriendlyName
     * @param theWriter
     * @param theRegistry
     */
    public Scte35ESDataImpl( URINode aURI, String theId, String aFriendlyName, Writer theWriter,
            DataRegistry theRegistry )
    {
        // This class has no state of its own and is tagged SCTE35ES, with no normalized properties
        // and no group.
        super(aURI, DataClassEnum.SCTE35ES, theId, aFriendlyName, null, theWriter , theRegistry, null);
    }
}
