/*
 * Logs each change of a timecode as hour:minute:second;frame at debug level, and keeps the last
 * raw value so repeated deliveries of the same timecode are ignored.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Timecode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class  TimecodeListenerStub implements DataListener {

    private static Log log= LogFactory.getLog(TimecodeListenerStub.class);
    /**
     * Last seen raw timecode value; it starts at 0, so a first timecode whose value is 0 is not
     * logged.
     */
    private long value;

    public void handle(Data theData, Object theArgument) {
        Timecode tc= (Timecode)theData;
        if (tc.getValue()!=value) {
            this.value=tc.getValue();
            String msg=tc.getHour() + ":" + tc.getMinute() + ":" + tc.getSecond() + ";" + tc.getFrame();
            if (log.isDebugEnabled()) {
                log.debug(msg);
            }
        }
    }

    public void handleDataLoss(URINode theURI) {
    }
}
