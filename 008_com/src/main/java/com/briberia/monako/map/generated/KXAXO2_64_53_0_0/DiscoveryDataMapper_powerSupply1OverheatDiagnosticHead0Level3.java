package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
* Automatically generated java file for the mapping of status data instance
*/
public final class DiscoveryDataMapper_powerSupply1OverheatDiagnosticHead0Level3 extends DataDrivenStatusPropertyMapper {

  /**
   * Holds the byte last read from the parent discovery data. It is overwritten on every map call
   * and has no value before the first one.
   */
  private byte key;

  /**
  * Constructor of the property mapper.
  * @param theOID                 Unique OID of property.
  * @param theStatusProperty      Intermediary status property for mapping.
  * @param index                  Index of the status property.
  * @param theURI                 Path to status property.
  * @param theStatus              Status data belonging to the device to which the status property is assigned.
  * @param theStatusRegistry      The actual status database for management of devices.
  * @param debouncer              Debouncer for the property value.
  */
  public DiscoveryDataMapper_powerSupply1OverheatDiagnosticHead0Level3(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
    // All setup is left to the base mapper. Any DataException it raises passes straight out of
    // this constructor.
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  /**
  * Map the value from the parent discovery data to the property instance.
  * @param aReadBuffer Not used.
  * @param timestamp Timestamp when the data is mapped.
  */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The buffer argument is ignored and the value comes from the parent of data, which must be a
    // DiscoveryData or the cast throws ClassCastException. The pair (-1, 3) picks this entry, the
    // highest level passed by any Head0 overheat mapper.
    this.key = ((DiscoveryData)this.data.getParent()).getPowerSupply1OverheatDiagnostic(-1, 3);
    // The key field is set before publishing, so it always matches the value last handed to
    // setData.
    this.setData(this.key, timestamp);
  }
}
