package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

//-----------------------------------------------------------------
// This class has been generated from a template
//-----------------------------------------------------------------
/**
 * The class <code>TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids</code> is an entity property mapper
 * associated with entity <code>TR101290Data</code> property <code>unannouncedPcrErrorPids</code> model property
 * <code>unannouncedPcrErrorPids</code>
 */
public final class TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids extends DataDrivenTextStatusMapper {

// ------------------------------------------------
// Constructor(s)
// ------------------------------------------------

    /**
     * Creates a new instance of <code>TR101290Data:unannouncedPcrErrorPids</code>.
     * <br>
     *
     * @param theOID The OID associated to the data
     * @param theTextStatusProperty The model property in SAM
     * @param index The index of data in the FIFO
     * @param theTextStatusData The data property in the data model
     * @throws DataException If instantiation fails
     */
    public TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids(String theOID,
                                   TextStatusProperty theTextStatusProperty,
                                   int index,
                                   TextStatusData theTextStatusData) throws DataException {
        // Unlike the status mappers, this constructor takes no debouncer and no registry. The text
        // is set on this mapper's data during map.
        super(theOID,
              theTextStatusProperty,
              index,
              theTextStatusData);
    }


// ------------------------------------------------
// Public methods
// ------------------------------------------------

    /** {@inheritDoc} */
    public boolean isReadable(ByteBuffer aBuffer, long aTimestamp) throws DataException {
        // The text is taken from the parent entity, not from the buffer
        return true;
    }

    /**
     * Copies the PID text from the parent TR101290Data entity and ignores the buffer, which is why
     * isReadable always returns true. this.data must be a TextStatusPrimitiveImpl and its parent a
     * TR101290Data, or a cast throws ClassCastException.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)this.data).setText(((TR101290Data) this.data.getParent()).getUnannouncedPcrErrorPids(), timestamp);
    }

}
