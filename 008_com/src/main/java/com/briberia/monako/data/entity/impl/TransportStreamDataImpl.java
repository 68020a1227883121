package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.TransportStream;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.TransportStreamData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * Transport Stream Statistics Data class implemetation.
 * 
 */
public class TransportStreamDataImpl extends AbstractProbingData implements TransportStreamData, TransportStream {

    /**
     * TransportStreamDataImpl constructor
     * @param theURI URINode of the entity
     * @param theId Id of the data
     * @param aFriendlyName data friendly name
     * @param theWriter writer of the data
     * @param theRegistry registry of the data
     */
    public TransportStreamDataImpl(URINode theURI, String theId, String aFriendlyName, Writer theWriter,
            DataRegistry theRegistry) {
        // Passes null as the normalized property list, where the other probing data here pass an
        // array.
        super(theURI, DataClassEnum.TRANSPORT_STREAM, theId, aFriendlyName, null, theWriter, theRegistry, null);
    }

}
