package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * This class extends the base abstract DataDrivenStatusPropertyMapper.
 * The mapper is used to map the status called 'catMissing' on the property of same name
 * of TR101290Data. The log returned it is one contained in TR101290Data and the content of the appropriate status field.
 */
public final class TransportStreamDataTR101290DataMapper_catMissing extends DataDrivenStatusPropertyMapper {

    /** key to be used for information retrieval. */
    private byte key;

    /**
     * Create a new TR101290DataMapper_catMissing mapper which maps the catMissing status
     * of the EntityData object defined by this model item to its scope. 
     *
     * @param theOID The OID relating to this entity/parameter.
     * @param theStatusProperty This property will be the property event to sent when status changes.
     * @param index The numerical index on the vector (when used) that passes data to this property.
     * @param theURI The path in the event set to the status event.
     * @param theStatus This status defines the initial content (for log purposes) that is sent to the eventSet when event is generated.
     * @param theStatusRegistry The status registry of the model: responsible for defining the initial values of the statuses that supports.
     * @param debouncer The time based filter on data.
     * @throws DataException In case of error creating this mapper.
     */
    public TransportStreamDataTR101290DataMapper_catMissing(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        // The constructor keeps no state of its own. It forwards every argument unchanged to the
        // base class.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
     }

    /**
     * Updates status event sent on the event set according with TR101290Data event received.
     * The change is done through status event queued by the DataDrivenStatusProperty.
     *
     * @param aReadBuffer The byte buffer with the information received from the data source.
     * @param timestamp The reception timestamp of the data.
     * @throws DataException In case the reading of data fails at some point.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The status is not read from aReadBuffer. It is taken from the parent TR101290Data as it
        // stands at this call. The cast throws ClassCastException if the parent has another type.
        key = ((TR101290Data)data.getParent()).getCatMissing();
        // The key field keeps the last value passed to setData until the next call, together with
        // this call's reception timestamp.
        setData(key, timestamp);
    }
}
