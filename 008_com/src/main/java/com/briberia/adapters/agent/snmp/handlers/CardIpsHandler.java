/*
 * Reports the host's network interface addresses as one comma-separated string. The string is
 * built once, when the handler is constructed, from the configurations that getConfig returns.
 * getValue returns that stored value on every request, and sets are rejected.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapter.vroom.data.InetInterfaceConfigBean;
import com.briberia.adapter.vroom.data.NetworkConfigBean;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CardIpsHandler extends XAdminHandler {

    private static final Log log = LogFactory.getLog(CardIpsHandler.class);

    private final String TAG = "CardIpsHandler";

    private NetworkConfigBean[] configs;

    private SnmpString adrs;

    public CardIpsHandler() {
        try {
            // If building the list fails, the handler answers "unavailable" for its whole lifetime
            // rather than failing construction.
            adrs = getAddressList();
        } catch (Exception e) {
            log.error(e);
            adrs = new SnmpString(UNAVAILABLE);
        }
    }

    private SnmpString getAddressList() throws Exception {
        StringBuffer s = new StringBuffer();
        configs = getConfig();
        boolean first = true;

        for (int i = 0; i < configs.length; i++) {
            NetworkConfigBean config = configs[i];
            InetInterfaceConfigBean[] addresses = config
                    .getInetInterfaceConfigs();

            // The separator goes before every entry except the first, across all configs. Example:
            // interfaces a at x and b at y give "a=x, b=y"; with no interfaces the result is an
            // empty string.
            for (int j = 0; j < addresses.length; j++) {
                if (!first) {
                    s.append(", ");
                }
                first = false;
                s.append(addresses[j].getName() + "="
                        + addresses[j].getIpAddress().getIPString());
            }
        }

        return new SnmpString(s.toString());
    }

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid)
            throws SnmpException {

        try {
            return adrs;
        } catch (Exception e) {
            log.info(e);
        }
        throw new SnmpException();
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
