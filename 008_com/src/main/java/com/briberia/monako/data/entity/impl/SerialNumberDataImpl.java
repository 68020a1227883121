/*
 * Holds a 64-bit serial number in an 8-byte ByteBuffer that can be read or written whole, as a
 * long, or as four 16-bit parts at byte offsets 0, 2, 4 and 6. Every setter compares before
 * writing and calls setChanged only when the stored bits differ.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.SerialNumber;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.SerialNumberData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.nio.ByteBuffer;

/**
 * Implements the SerialNumber data.
 * 
 */
public class SerialNumberDataImpl extends AbstractProbingData implements SerialNumberData
{

    /**
     * Byte offsets of the four parts. With the buffer's default big-endian order, part 1 holds the
     * most significant 16 bits, so parts 1, 0, 0, 0 give the number 281474976710656 (1 << 48).
     */
    private static final int FIRST_PART_INDEX = 0;

    private static final int SECOND_PART_INDEX = 2;

    private static final int THIRD_PART_INDEX = 4;

    private static final int FOURTH_PART_INDEX = 6;

    private static final int BUFFER_SIZE = 8;

    /**
     * Only absolute get and put are used, so the buffer position stays 0, which getParts relies
     * on.
     */
    private ByteBuffer number = ByteBuffer.allocate(BUFFER_SIZE);

    /**
       * {@inheritDoc}
       */
    public void setPart1( short part )
    {
        // setChanged is called only on a real change; writing the same part again does not call
        // it.
        if (this.number.getShort(FIRST_PART_INDEX) != part)
        {
            setChanged();
            this.number.putShort(FIRST_PART_INDEX, part);
        }
    }

    /**
       * {@inheritDoc}
       */
    public void setPart2( short part )
    {
        if (this.number.getShort(SECOND_PART_INDEX) != part)
        {
            setChanged();
            this.number.putShort(SECOND_PART_INDEX, part);
        }
    }

    /**
       * {@inheritDoc}
       */
    public void setPart3( short part )
    {
        if (this.number.getShort(THIRD_PART_INDEX) != part)
        {
            setChanged();
            this.number.putShort(THIRD_PART_INDEX, part);
        }
    }

    /**
       * {@inheritDoc}
       */
    public void setPart4( short part )
    {
        if (this.number.getShort(FOURTH_PART_INDEX) != part)
        {
            setChanged();
            this.number.putShort(FOURTH_PART_INDEX, part);
        }
    }

    /**
       * {@inheritDoc}
       */
    public long getNumber()
    {
        return this.number.getLong(0);
    }

    /**
       * {@inheritDoc}
       */
    public void setNumber( long theNumber )
    {
        if (this.number.getLong(0) != theNumber)
        {
            setChanged();
            this.number.putLong(0, theNumber);
        }
    }

    /**
       * {@inheritDoc}
       */
    public short[] getParts()
    {
        // A short view of a byte buffer has no accessible backing array: copy the parts out
        short[] parts = new short[BUFFER_SIZE / 2];
        // asShortBuffer starts at the buffer position, 0 here, and reads the four parts in the
        // same order as the part setters.
        this.number.asShortBuffer().get(parts);
        return parts;
    }

     /**
     * Constructor with parent node.
     * 
     * @param aURI
     * @param theId
     * @param aFriendlyName
     * @param theWriter
     * @param theRegistry
     * @param theGroup
     */
    public SerialNumberDataImpl( URINode aURI, String theId, String aFriendlyName, Writer theWriter,
            DataRegistry theRegistry, String theGroup )
    {
        // Passes the serial-number normalized properties and the caller's group to the base class.
        super(aURI, DataClassEnum.SERIAL_NUMBER, theId, aFriendlyName, SerialNumber.NORMALIZED_PROPS,
                theWriter, theRegistry, theGroup);
    }
    
    
    /**
     * toString() with indentation.
     * 
     * @param indent Indentation.
     * @return the serial number as a string.
     */
    @Override
    public String toString( final String indent )
    {
        // The indent is ignored; the result is the signed decimal long, so a number with the top
        // bit set prints as negative.
        return Long.toString(this.number.getLong(0));
    }

    @Override
    public String toString() {
        return toString("");
    }

}
