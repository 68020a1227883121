/*
 * Builds a card's display name for SNMP. getValue first looks for a dynamic name under the card's
 * resolved URI. If there is none, it uses the slot's friendly name when the slot reports its card
 * as present. getFramePrefix adds the frame name when the card sits in a multi-frame cluster.
 * Lookups that find nothing, and exceptions, answer "unavailable" instead of raising.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.FrameData;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CardFriendlyNameHandler extends AbstractHandler {

    private static final Log log = LogFactory
            .getLog(CardFriendlyNameHandler.class);

    private final String TAG = "CardFriendlyNameHandler";

    private static final String fragment = "/card#dynamicName";

    /**
     * Shadows the inherited String constant, so inside this class UNAVAILABLE is an SnmpString.
     */
    private static final SnmpString UNAVAILABLE = new SnmpString("unavailable");

    private static final String PATH_SEPARATOR = "/";

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid)
            throws SnmpException {
        try {
            // this is known because base is resolved and we're asking for a card_no
            // ergo we resolved instance for base object 
            String uriString = mapping.retreiveResolvedUri();

            // A blank resolved URI throws here, but the catch below turns that into the
            // unavailable answer.
            if (StringUtils.isBlank(uriString)) {
                log.error("defaultHandler received null URI. ");
                throw new SnmpException();
            }

            URINode uri = URITreeNode.create(uriString + fragment);
            Data temp = daq.getData(uri, oid);

            // If dynamic-name data exists but is not TextStatusData, or the MIB type is not
            // OctetString, the answer is unavailable with no fallback to the slot name.
            if (temp != null) {
                if (temp instanceof TextStatusData
                        && mapping.getMibType().equals("OctetString")) {

                    TextStatusData mcd = (TextStatusData) temp;
                    return new SnmpString(getFramePrefix(temp)
                            + mcd.getText());
                }

                return UNAVAILABLE;
            }

            // No dynamic name: fall back to the slot's friendly name
            uri = URITreeNode.create(uriString);
            temp = daq.getData(uri, oid);

            if (temp != null && temp instanceof Slot) {
                // Check that cardPresent status is set        

                Slot slot = (Slot) temp;
                // The slot name is used only when cardPresent has state value 10. A missing status
                // or any other value gives unavailable.
                Status present = slot.getStatus("cardPresent");

                if (present != null && present.getStateValue() == 10) {
                    return new SnmpString(getFramePrefix(temp)
                            + temp.getFriendlyName());
                }
            }

            return UNAVAILABLE;
        } catch (Exception e) {
            log.error(e);
        }
        return UNAVAILABLE;
    }

    private String getFramePrefix(Data data) {
        String frameName = "";
        int clusterSize = 1; // Defaults to unitary cluster

        // Walks up through the parents. Each FrameData overwrites frameName, and the first
        // ClusterData ends the walk and supplies the frame count. Example: a card under frame "F2"
        // in a three-frame cluster gets the prefix "F2/". In a one-frame cluster, or with no
        // cluster above the card, the prefix is empty.
        while (data != null) {
            if (data instanceof FrameData) {
                frameName = ((FrameData) data).getFriendlyName();
            }

            if (data instanceof ClusterData) {
                ClusterData cluster = (ClusterData) data;
                clusterSize = cluster.getFrameArray().length;
                break;
            }

            data = data.getParent();
        }

        String result;
        if (clusterSize > 1) {
            result = frameName + PATH_SEPARATOR;
        } else {
            result = "";
        }

        return result;
    }

    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value)
            throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
