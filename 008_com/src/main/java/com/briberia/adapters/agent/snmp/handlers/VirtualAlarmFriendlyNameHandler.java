/*
 * Builds the display name for one row of the virtual alarm table. The row number parsed from the
 * OID picks a bean from VirtualAlarmBeanCache, and the result is the bean's path, a slash and its
 * friendly name. A null bean gives SnmpNull, and failures surface as SnmpException.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.VirtualAlarmBeanCache;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;

import org.apache.log4j.Logger;

public class VirtualAlarmFriendlyNameHandler extends ReadHandler {

    private static final Logger log = Logger.getLogger(VirtualAlarmFriendlyNameHandler.class);

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {

        try {

            int row = HandlerUtils.getTableRow(oid);
            // OID rows count from 1 and the cache counts from 0, so row 3 reads getBeanAt(2).
            VirtualAlarmBean bean = VirtualAlarmBeanCache.getInstance().getBeanAt(row - 1);

            SnmpVar var;
            if (bean != null) {

                // For example, path "/a/b" and friendly name "x" give "/a/b/x". A null path makes
                // the StringBuffer constructor throw NullPointerException, which the generic catch
                // handles.
                StringBuffer buf = new StringBuffer(bean.getPath());
                buf.append("/").append(bean.getFriendlyName());
                var = new SnmpString(buf.toString());

            } else {
                var = new SnmpNull();
            }

            return var;

        } catch (IndexOutOfBoundsException x) {
            // the entry no longer exists
            log.info("getValue - entry no longer exists: " + oid);
            // This catch must stay before the Exception catch, since IndexOutOfBoundsException is
            // a subclass and would otherwise be unreachable.
            throw new SnmpException();
        } catch (Exception e) {
            log.info("getValue - " + oid, e);
            throw new SnmpException();
        }
    }
}
