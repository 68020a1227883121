package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Model;

import java.nio.ByteBuffer;

/**
 * A buffer reader that maps one data of the model (cluster, frame, card, entity, property or status)
 * from the acquisition buffer into its data object.
 */
public interface Mapper extends BufferReader {

    /** @return the data this mapper fills */
    public Data getData();

    /** Puts the data back to its initial (reset) value. */
    public void reset(long timestamp) throws DataException;

    /** @return the URI of the mapped data */
    public URINode getURI();

    /** @return the buffer index of the mapped data */
    public int getIndex();

    /** Tells if the data can be read from the buffer at this time (parent detected, option enabled...). */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException;

    /** @return the SAM model object describing the mapped data */
    public Model getModel();

    public boolean isHighPriority();

    public boolean removeable();

    public boolean isListened();

    public boolean isActive();

    public boolean isDataMapper();

    public boolean isPropertyMapper();

    public MapperRegistry getMapperRegistry();

    public String toString(String indent);
}
