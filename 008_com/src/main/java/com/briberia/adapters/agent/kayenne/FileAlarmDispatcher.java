/*
 * Records alarm changes to a text file in the working directory, writing a line for a URI only
 * when its value differs from the last one recorded. The state-number and text dispatch overloads
 * share one map from URI to last value; the other interface methods do nothing. If the file cannot
 * be opened, the writer stays null and both recording overloads return at once, so construction
 * never fails.
 */
package com.briberia.adapters.agent.kayenne;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileAlarmDispatcher implements AlarmDispatcher {
	
    /**
     * Holds an Integer for state calls and a String for text calls, so a URI sent first as a state
     * and then as a text always compares unequal and is written again.
     */
    private Map uriToValueMap;
    
    private PrintWriter out;
    
    private static final Log log = LogFactory.getLog(FileAlarmDispatcher.class);

    public FileAlarmDispatcher() {
        try {
            // FileOutputStream without an append flag truncates an existing file, so each new
            // instance starts the dump empty.
            out = new PrintWriter(
                        new FileOutputStream("alarm_dispatcher_dump.txt"));
        } catch (Exception ex) {
            log.error(
                    "unable to instanciate FileAlarmDispatcher: ex=" + ex);
        }
        uriToValueMap = new HashMap();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcher#dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[])
     */
    public void dispatchAlarms(Alarm[] signal) {
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcher#dispatch(java.lang.String, int)
     */
    public void dispatch(String theURI, int theAlarmState) {
        if (out == null) return;
        Object value = uriToValueMap.get(theURI);
        // Example: dispatch("x", 30) writes "x : ON", a second dispatch("x", 30) finds an equal
        // Integer and writes nothing, and dispatch("x", 0) then writes "x : OFF".
        if (value == null || !value.equals(new Integer(theAlarmState))) {
            uriToValueMap.put(theURI, new Integer(theAlarmState));
            // Only state 30 prints ON; every other value prints OFF.
            out.println(theURI + " : " + ((theAlarmState == 30) ? "ON" : "OFF")); 
            // Flushing after each line puts it in the file at once, not when the buffer fills.
            out.flush();
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcher#dispatch(java.lang.String, java.lang.String)
     */
    public void dispatch(String theURI, String theAlarmText) {
        if (out == null) return;
        Object value = uriToValueMap.get(theURI);
        if (value == null || !value.equals(theAlarmText)) {
            uriToValueMap.put(theURI, theAlarmText);
            out.println(theURI + " : " + theAlarmText); 
            out.flush();
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcher#dispatch(java.lang.String, int, java.lang.String)
     */
    public void dispatch(String theURI, int theAlarmState, String theAlarmText) {
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcher#dispatch(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String[], java.lang.String, java.lang.String, int)
     */
    public void dispatch(String url,
                            String name,
                            int status,
                            String message,
                            String[] path,
                            String deviceClass,
                            String deviceURI,
                            int type) {
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcher#poke()
     */
    public void poke() {
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.generic.alarms.AlarmDispatcher#unregister(java.lang.String)
     */
    public void unregister(String baseURI) {
    }

}
