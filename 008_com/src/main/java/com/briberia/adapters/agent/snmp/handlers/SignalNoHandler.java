/*
 * Answers SNMP reads with a signal number, wrapped as an integer. The number comes from the data
 * that daq returns for the mapping's resolved URI, or from the trailing digits of that URI when no
 * data comes back. Writes are refused with an "unsupported" SnmpException. Any failure during a
 * read is logged at info level and rethrown as a bare SnmpException.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.entity.AbstractProbingData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SignalNoHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(SignalNoHandler.class);

    private final String TAG = "SignalNoHandler";
    
    /**
     * Matches one or more digits only at the very end of the input (\z). For example, a URI ending
     * in "signal12" yields "12", and digits earlier in the URI are ignored.
     */
    private Pattern signalPattern = Pattern.compile("[0-9]+\\z") ;

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        
        try {
            // Get the resolved URI
            URINode uri = URITreeNode.create(mapping.retreiveResolvedUri());
            // Get the Monako object
            Data data = daq.getData(uri, oid);
            // If the data is null (e.g. no data found), return the signal number
            // from the URI
            if (data == null) {
                // The result of find() is not checked. If the URI does not end in digits,
                // matcher.start() throws IllegalStateException, and the catch below turns that
                // into an SnmpException.
                Matcher matcher = signalPattern.matcher(uri.getURIString());
                matcher.find();
                return new SnmpInt(Integer.parseInt(uri.getURIString().substring(matcher.start(),matcher.end())));
            } else {
                // Found object
                AbstractProbingData probing = (AbstractProbingData)data;
                // Get the signal number
                int value = probing.getSignalNumber();
                // Everything except audio is reported one higher
                if (!(data instanceof Audio))
                    value++;
                // For example, a signal number of 0 reports 1 on non-audio data and 0 on audio.
                // Data that is not an AbstractProbingData fails the cast and ends in the catch.
                return new SnmpInt(value);
            }
        } catch (Exception e) {            
            log.info(e);
            // The SnmpException carries no message, so the cause is only visible in the info log.
            throw new SnmpException();
        }
    }

    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
