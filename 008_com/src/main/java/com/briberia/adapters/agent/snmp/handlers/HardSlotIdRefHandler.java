/*
 * Answers SNMP reads with a hard slot id for the mapping's resolved URI. It uses the id stored on
 * the probing data when one exists, and otherwise one more than the numeric path segment before
 * "card". Any failure, such as a bad cast or an unparsable segment, becomes an SnmpException.
 * Writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.entity.AbstractProbingData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HardSlotIdRefHandler extends AbstractHandler {

    private final static Log log = LogFactory.getLog(HardSlotIdRefHandler.class);
    private final String TAG = "HardSlotIdRefHandler";

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {
            URINode  uri = URITreeNode.create(mapping.retreiveResolvedUri());
        	Data data = daq.getData(uri, oid);
            Integer hardSlotId = null;
            // The data object must be an AbstractProbingData. Its stored id is returned as is,
            // without the increment the fallback applies.
            if (data != null) {
            	AbstractProbingData probingData = (AbstractProbingData)data;
            	hardSlotId = probingData.getHardSlotId();
            }
            
            if (hardSlotId == null) { 
            	// fall back to the path segment just before "card", plus one
            	String[] fragments = uri.toURI().getPath().split("/");
            	for (int i = 0; i < fragments.length; i++) {
            		String fragment = fragments[i];
            		if (fragment.equals("card")) {
            			if (i > 0) {
            				hardSlotId = Integer.parseInt(fragments[i-1]);
            				break;
            			}
            		}
            	}
            	// If no segment precedes a "card" segment, hardSlotId is still null here, so the
            	// increment throws and the read fails.
            	hardSlotId++;
            }
            return new SnmpInt(hardSlotId);
        }
        catch (Exception e) {
            log.info(e);
            throw new SnmpException();
        }
    }

    @Override
    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar var) throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
