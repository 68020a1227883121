/*
 * Answers SNMP reads of a router crosspoint. It fetches the XPoint at the mapping's resolved URI
 * and returns its input ID as a one-based SNMP integer. A helper also computes an output index
 * offset by the card's hard slot, with slot start and size overridable by system properties.
 * Writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.XPoint;

import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

public class RouterCurrentCrosspointHandler extends AbstractHandler {
  
  private static final Logger log = Logger.getLogger(RouterCurrentCrosspointHandler.class);
  
  public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
    try {
      String entityUri = mapping.retreiveResolvedUri();
      URINode uri = buildDataUri(entityUri);
      // The cast requires the data at that URI to be an XPoint. A ClassCastException, like any
      // other failure, is logged with the OID and becomes a bare SnmpException.
      XPoint xp = (XPoint) daq.getData(uri, oid);
      int output = getAdaptedOutput(xp);
      int input = xp.getInputId();
      // Input IDs are shifted to start at 1, so input ID 0 is reported as 1.
      return new SnmpInt(input + 1);
    }
    catch (Exception e) {
      log.info("getValue - oid: " + oid, e);
      throw new SnmpException();
    }
  }

  /*
   * Adds an offset to the output id based on the hard slot id of the card to which the XPoint is attached.
   * The slot start and slot size defaults can be overridden by system properties.
   */
  private int getAdaptedOutput(XPoint xp)
  {
    // Integer.getInteger returns null when the property is unset. Unboxing that null throws a
    // NullPointerException, so the catch keeps the default of 2; the same applies to slotSize
    // below.
    int slotStart = 2;
    try {
       slotStart = Integer.getInteger("miranda.agent.snmp.xpoint.slotStart");
    }
    catch ( RuntimeException x ) { 
       if (log.isDebugEnabled())  log.debug("getAdaptedOutput - using default slotStart: " + slotStart);
    }
    int slotSize = 24;
    try {
       slotSize = Integer.getInteger("miranda.agent.snmp.xpoint.slotSize");
    }
    catch ( RuntimeException x ) { 
       if (log.isDebugEnabled())  log.debug("getAdaptedOutput - using default slotSize: " + slotSize);
    }
    // With the defaults, a card in hard slot 5 gives an offset of (5 - 2) * 24 = 72, so output 3
    // becomes 75. Slots below slotStart are clamped to offset 0, and a parent that is not a Card,
    // or has no hard slot ID, adds nothing.
    int offset = 0;
    Data parent = xp.getParent();
    if (parent instanceof Card) {
      int slotId;
      Integer slotId2 = ((Card) parent).getHardSlotId();
      if (slotId2 != null) {
        slotId = slotId2.intValue();
        offset = slotId - slotStart;
        if (offset < 0)
          offset = 0;

        offset = offset * slotSize;
      }
    }
    return xp.getOutputId() + offset;
  }
                         
  public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
    throw new SnmpException("unsupported");
  }
  
  public String getTag() {
    return ClassUtils.getShortClassName(getClass());
  }

}
