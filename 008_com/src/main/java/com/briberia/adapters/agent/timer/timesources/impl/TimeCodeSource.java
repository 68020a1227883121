/*
 * Takes its time from timecode data that a data service publishes for one URI. register binds this
 * object as a listener for timecode data, and unregister unbinds it. Each handle call caches the
 * timecode and pushes its calendar milliseconds to consumers through updateTime. getTime returns
 * the cached value, fetching it once from the service if no update has arrived yet, and returns 0
 * on failure. It has no clock reference, so resync does nothing and it reports itself as not a
 * clock source.
 */
package com.briberia.adapters.agent.timer.timesources.impl;

import com.briberia.adapters.agent.timer.timesources.AbstractTimeSource;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>TimeSource</code> implementation that takes the time code from the
 * data service. It listens to a given device and returns the time code it
 * finds there.
 */
public class TimeCodeSource extends AbstractTimeSource implements DataListener {

    private static final Log log = LogFactory.getLog(TimeCodeSource.class);
    private final URINode source;
    private Timecode timecode;

    /**
     * The service is looked up once, when the object is created, and register and getTime use it.
     * unregister looks it up again from the factory.
     */
    private final DataServiceInterface dsi = DSIManager
            .getDSIFactory().getDataService();

    /**
     * Create the TimeCodeSource.
     * 
     * @param source
     */
    public TimeCodeSource(String source) {
        this.source = URITreeNode.create(source);
    }

    @Override
    protected void register() {

        try {
            // A DataServiceException is logged here and rethrown, then logged again and swallowed
            // by the outer catch. A failed bind therefore never reaches the registerSource caller,
            // and its consumers simply receive no updates.
            try {
                dsi.bindListener(source, this, DataClassEnum.TIMECODE);
            } catch (DataServiceException e) {
                log.error("Unable to bind this time code to " + source, e);
                throw e;
            }
        } catch (Exception e) {
            log.error("Unable to initialize time code", e);
        }

    }

    @Override
    protected void unregister() {
        try {
            DSIManager.getDSIFactory().getDataService().unBindListener(source, this);
        } catch (DataServiceException e) {
            log.error("Unable to clean this time code UI", e);
        }
    }

    @Override
    public void handle(Data theData, Object theArgument) {

        // The listener was bound for TIMECODE data only, which is why the cast to Timecode is
        // made. This field is written on the listener's thread and read by getTime without
        // locking.
        timecode = (Timecode) theData;
        long time = timecode.getCalendar().getTimeInMillis();
        updateTime(time);
    }

    @Override
    public void handleDataLoss(URINode dataItem) {
    }

    @Override
    public long getTime() {
        if (timecode != null) {
            return timecode.getCalendar().getTimeInMillis();
        } else if (source != null) {
            try {
                // Before the first update arrives, the current data is fetched and cached. Later
                // calls reuse it until handle replaces it.
                timecode = (Timecode) dsi.getData(source);
                return timecode.getCalendar().getTimeInMillis();
            } catch (DataServiceException e) {
                log.error("cannot get timecode data", e);
                return 0;
            }
        } else {
            log.error("no source defined");
            return 0;
        }
    }

    @Override
    public void resync(long newReference) {
    }

    @Override
    public long getTimeReference() {
        return 0;
    }

    @Override
    public boolean isClockSource() {
        return false;
    }
}
