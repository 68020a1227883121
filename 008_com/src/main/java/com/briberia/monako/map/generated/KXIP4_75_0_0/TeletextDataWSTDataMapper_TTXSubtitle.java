package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * This class extends the base abstract DataDrivenStatusPropertyMapper.
 * The mapper is used to map the status called 'TTXSubtitle' on the property of same name
 * of WSTData. The log returned it is one contained in WSTData and the content of the appropriate status field.
 */
public final class TeletextDataWSTDataMapper_TTXSubtitle extends DataDrivenStatusPropertyMapper {

    /** key to be used for information retrieval. */
    private byte key;

    /**
     * Create a new WSTDataMapper_TTXSubtitle mapper which maps the TTXSubtitle status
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
    public TeletextDataWSTDataMapper_TTXSubtitle(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        // The constructor keeps no state of its own. It forwards every argument unchanged to the
        // base class.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
     }

    /**
     * Updates status event sent on the event set according with WSTData event received.
     * The change is done through status event queued by the DataDrivenStatusProperty.
     *
     * @param aReadBuffer The byte buffer with the information received from the data source.
     * @param timestamp The reception timestamp of the data.
     * @throws DataException In case the reading of data fails at some point.
     */
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The status is not read from aReadBuffer. It is taken from the parent WSTData as it
        // stands at this call. The cast throws ClassCastException if the parent has another type.
        key = ((WSTData)data.getParent()).getTTXSubtitle();
        // The key field keeps the last value passed to setData until the next call, together with
        // this call's reception timestamp.
        setData(key, timestamp);
    }
}
