/*
 * Debug-logs each video format update it receives using the format's string form, and ignores data
 * loss.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.VideoFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class  VideoFormattListenerStub implements DataListener{
    private static Log log= LogFactory.getLog(VideoFormattListenerStub.class);

	public void handle(Data theData, Object theArgument) {
		// Any data that is not a VideoFormat fails this cast with a ClassCastException.
		VideoFormat format= (VideoFormat)theData;
        if (log.isDebugEnabled()) {
            log.debug(format);
        }
	}

	public void handleDataLoss(URINode theURI) {
	}
}
