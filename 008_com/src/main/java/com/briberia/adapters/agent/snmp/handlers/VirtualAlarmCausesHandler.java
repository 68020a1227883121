/*
 * Turns an alarm's text into a single SNMP string, replacing each newline with a semicolon and
 * using an empty string when the text is null.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.icontrol.gsm.common.Alarm;

import org.apache.commons.lang.StringUtils;

public class VirtualAlarmCausesHandler extends AbstractVirtualAlarmHandler {

    @Override
    protected SnmpVar doGetValue(Alarm alarm) {
        assert (alarm != null);

        String text = alarm.getText();
        // For example, "a\nb" becomes "a;b". Only '\n' is replaced, so any '\r' stays in the
        // string.
        String nameString = (text == null) ? "" : StringUtils.replaceChars(text, '\n', ';');

        return new SnmpString(nameString);
    }
}
