/*
 * Reads a column of the virtual alarm table by finding the Alarm behind a request and passing it
 * to the subclass's doGetValue. If a CustomMapping carries the Alarm as its subject, that Alarm is
 * used. Otherwise the OID's table row selects a VirtualAlarmBean from the cache, and the alarm
 * service is asked for the current state at that bean's URI.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.VirtualAlarmBeanCache;
import com.briberia.adapters.agent.snmp.oidmapper.CustomMapping;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.adapters.gsm.client.AlarmServiceInterface;
import com.briberia.adapters.gsm.client.spi.AlarmServiceInterfaceFactory;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.alarm.VirtualAlarmBean;

import java.net.URI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractVirtualAlarmHandler extends ReadHandler  {

    private static final Log log = LogFactory
            .getLog(AbstractVirtualAlarmHandler.class);

    private final BeanURIEncoder encoder = BeanURIEncoderManager
            .getURIEncoder();

    abstract protected SnmpVar doGetValue(Alarm alarm) throws Exception;

    
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid)
            throws SnmpException 
    {
        try {
            Alarm alarm = null;
            
            // Any other mapping type, or a CustomMapping with a null subject, falls through to the
            // row lookup below. A subject that is not an Alarm throws ClassCastException and ends
            // in SnmpException.
            if (mapping instanceof CustomMapping) {
                CustomMapping alarmMapping = (CustomMapping) mapping;
                
                // The subject should be an Alarm
                alarm = (Alarm) alarmMapping.getSubject();
            }

            if (alarm == null) {
                // Extract the calling virtual alarm entry
                int row = HandlerUtils.getTableRow(oid);
                // Table rows are 1-based, so row 1 reads cache index 0.
                VirtualAlarmBean bean = VirtualAlarmBeanCache.getInstance()
                        .getBeanAt(row - 1);

                if (bean != null) {
                    URI alarmUri = encoder.getBeanURI(
                            BeanClassEnum.VIRTUAL_ALARM, bean.getUUID());
                    URINode uriNode = URITreeNode.create(alarmUri);
                    AlarmServiceInterface asi = AlarmServiceInterfaceFactory
                            .getService();
                    Alarm[] result = asi.getCurrentState(uriNode.getURIString());
                    
                    // Only the first element of the returned state array is used. An empty array
                    // throws, which is reported as SnmpException.
                    alarm = result[0];
                }
            }
            
            // A row with no cached bean answers SnmpNull instead of failing.
            return alarm == null ? new SnmpNull() : doGetValue(alarm);
        } catch (Exception e) {
            log.info("getValue - " + oid, e);
        }
        throw new SnmpException();
    }

}
