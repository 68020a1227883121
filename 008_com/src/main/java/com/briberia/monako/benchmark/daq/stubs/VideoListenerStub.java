/*
 * Debug-logs each video update by class name and URI, then the URI of each embedded audio marked
 * as changed; with debug off it does nothing, and data loss is ignored.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.exception.DataException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class  VideoListenerStub implements DataListener {

    private static Log log = LogFactory.getLog(VideoListenerStub.class);
    /**
     * Set after the first failure to get embedded audios, so the warning is logged at most once
     * per listener instance.
     */
    private boolean embeddedExceptionWarningDone = false;

    public void handle(Data theData, Object theArgument) {
        Video data = (Video) theData;
        if (log.isDebugEnabled()) {
            log.debug(data.getDataClassEnum().getName() + " " + data.getURI() + " changed");
            try {
                Audio[] aEmbeddedAudios = data.getEmbeddedAudios();
                for (Audio aEmbeddedAudio : aEmbeddedAudios) {
                    if (aEmbeddedAudio.hasChanged()) {
                        log.debug(aEmbeddedAudio.getURI() + " changed");
                    }
                }
            } catch (DataException e) {
                // A DataException ends the audio listing; the video line above has already been
                // logged, and later updates keep retrying without further warnings.
                if (log.isWarnEnabled() && !embeddedExceptionWarningDone) {
                    log.warn("Failed to retrieve embedded audios from video with URI" + data.getURI());
                    embeddedExceptionWarningDone = true;
                }
            }
        }
    }

    public void handleDataLoss(URINode theURI) {
    }
}
