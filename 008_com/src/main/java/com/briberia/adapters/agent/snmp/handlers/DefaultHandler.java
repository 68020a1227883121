/*
 * Serves SNMP reads for mappings without a dedicated handler. getValue resolves the mapping's URI,
 * asks the inherited daq for the data object, and passes that object with the mapping's MIB type
 * to getDataValue, which picks a conversion by data class value. Numeric states go through
 * MibStatus.mapStatus, while names and texts become strings. Writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.GPI_Line;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateProperty;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.exception.DataException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultHandler extends AbstractHandler {

    private final static Log log = LogFactory.getLog(AbstractHandler.class);
    private final String TAG = "defaultHandler";

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        // Failures inside the try, including the SnmpExceptions thrown on purpose, are caught
        // below and rethrown as a new SnmpException carrying the original message.
        try {
            String uriString = mapping.retreiveResolvedUri();
            if (StringUtils.isBlank(uriString)) {
                log.warn(TAG + " received null URI. ");
                throw new SnmpException();
            }
            String type = mapping.getMibType();
            URINode uri = URITreeNode.create(uriString);
            Data data = daq.getData(uri, oid);
            // Missing data is not always an error: GsmStatus and GPIStateEnum report
            // GSM_STATUS_DISABLED, OctetString reports "unavailable", and any other type fails the
            // read.
            if (data == null) {
                log.info("defaultHandler did not find URI in uriRegistry :  " + uriString);
                if (type.equals("GsmStatus"))
                    return MibStatus.GSM_STATUS_DISABLED;
                if (type.equals("OctetString"))
                    return new SnmpString("unavailable");
                if (type.equals("GPIStateEnum"))
                    return MibStatus.GSM_STATUS_DISABLED;
                throw new SnmpException();
            }
            return getDataValue(type, data);
        }
        catch (Exception e) {
            log.info("getValue " + e);
            throw new SnmpException(e.getMessage());
        }
    }

    public SnmpVar getDataValue(String type, Data data) throws SnmpException, DataException {
        if (data == null) {
            throw new SnmpException("data unavailable");
        }
        int value = 0;
        // cases are data class enum values
        switch (data.getDataClassEnum().getValue()) {
            case 40:
            case 42:
            case 43:
                // A TextStatusData read as OctetString gives its text, and other statuses read as
                // OctetString give their state name. Any other requested type maps the numeric
                // state through the StatusState table.
                if (data instanceof TextStatusData && type.equals("OctetString"))
                    return new SnmpString(((TextStatusData) data).getText());
                if (type.equals("OctetString"))
                    return new SnmpString(((Status) data).getStateName());
                value = ((Status) data).getStateValue();
                return MibStatus.mapStatus(value, "StatusState", type);

            case 22:
                // The assert runs only when assertions are enabled. Tag 4 is the ASN.1 OCTET
                // STRING type, so the format name, "Unavailable" included, is returned as a
                // string.
                assert (type.equals("OctetString"));
                if (((VideoFormat) data).getCurrentFormatName().equals("Unavailable"))
                    log.debug("unknown format");
                return SnmpVar.createVariable(((VideoFormat) data).getCurrentFormatName(), (byte) 4);

            case 30:
                GPI_Line line = (GPI_Line) data;
                // The direction state picks which side to report: input reads getInState, output
                // reads getOutState, and any other name fails. The chosen value then goes through
                // the same StatusState mapping as the status classes.
                State state = line.getDirectionState().getCurrentState();
                if (state.getName().equals("input"))
                    value = line.getInState().getValue();
                else if (state.getName().equals("output"))
                    value = line.getOutState().getValue();
                else {
                    log.error("invalid GPI direction state");
                    throw new SnmpException("invalid GPI direction state");
                }
                return MibStatus.mapStatus(value, "StatusState", type);

            case 5:
                StateProperty sp = (StateProperty) data;
                // Only the directionControl property is handled, as SnmpInt 0 for input and 1 for
                // output; other state names or property ids throw.
                if (sp.getId().equals("directionControl")) {
                    if (sp.getStateName().equals("input"))
                        value = 0;
                    else if (sp.getStateName().equals("output"))
                        value = 1;
                    else
                        throw new SnmpException("direction in invalid state " + sp);
                    return new SnmpInt(value);
                }
                else
                    throw new SnmpException("not implemented yet: STATE_PROPERTY id: " + sp.getId());

            // Data classes without a case fail, with the class name in the message.
            default:
                throw new SnmpException("not implemented yet: received type: " + data.getDataClassEnum().getName());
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
