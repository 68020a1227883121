/*
 * Debug-logs the data class name, URI and AFD of each video aspect ratio update it receives;
 * updates with no AFD are skipped and data loss is ignored.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.VideoAspectRatio;
import com.briberia.monako.data.types.AFD;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class  VideoAspectRatioListenerStub implements DataListener{
    private static Log log= LogFactory.getLog(VideoAspectRatioListenerStub.class);

	public void handle(Data theData, Object theArgument) {
		// The cast throws ClassCastException if this listener receives any other kind of data.
		VideoAspectRatio data= (VideoAspectRatio)theData;
        if (data.getAFD()!=null) {
            AFD aspectRatio= data.getAFD();
            if (log.isDebugEnabled()) {
                log.debug(data.getDataClassEnum().getName() + " " + data.getURI() + " changed. AFD=" + aspectRatio);
            }
        }
	}

	public void handleDataLoss(URINode theURI) {
	}
}
