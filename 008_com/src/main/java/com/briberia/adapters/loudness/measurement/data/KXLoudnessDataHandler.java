/*
 * Turns loudness measurements from the data service into loudness events for one URI. bindToData
 * registers this handler as a listener, and handle then passes each LoudnessMeasurement to the
 * inherited createLoudnessEvents. unbindFromData removes the registration. Failures from the data
 * service are logged and not rethrown.
 */
package com.briberia.adapters.loudness.measurement.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.LoudnessMeasurement;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;
import com.briberia.monako.loudness.measurement.data.LoudnessDataHandler;

import org.apache.log4j.Logger;

public class KXLoudnessDataHandler extends LoudnessDataHandler implements DataListener {
    private static final Logger log = Logger.getLogger(KXLoudnessDataHandler.class);
    /**
     * Fetched once from the DSIManager factory in the constructor and used by both bindToData and
     * unbindFromData.
     */
    private final DataServiceInterface dsi;

    public KXLoudnessDataHandler(URINode uri) {
      super(uri);
      this.dsi = DSIManager.getDSIFactory().getDataService();
    }

    public void bindToData() {

        try {
            // The registration uses getURI() and the LOUDNESS_MEASUREMENT class, so this handler's
            // handle method becomes the callback for that URI.
            dsi.bindListener(getURI(), this, DataClassEnum.LOUDNESS_MEASUREMENT);
            if (log.isDebugEnabled()) {
                log.debug("Binded to LoudnessMeasurementData: " + getURI());
            }
        } catch (DataServiceException e) {
            // The failure is only logged, so the caller is not told and no data will arrive.
            log.error("Unable to bind loudness data " + getURI(), e);
        }

    }

    public void unbindFromData() {

        try {
            dsi.unBindListener(getURI(), this);
            if (log.isDebugEnabled()) {
                log.debug("Unbinded from LoudnessMeasurementData: " + getURI());
            }
        } catch (DataServiceException e) {
            log.error("Unable to unbind loudness data " + getURI(), e);
        }
    }

	@Override
    public void handle(Data data, Object arg1) {
    	if (log.isDebugEnabled())
    		log.debug("Received Data from DAQ: " + data);
    	
        // Any data that is not a LoudnessMeasurement, including null, is dropped silently.
        if (data instanceof LoudnessMeasurement)
            createLoudnessEvents((LoudnessMeasurement) data);
           
	}

	/**
	 * Data-loss notices are ignored, so no events are created for them.
	 */
	@Override
	public void handleDataLoss(URINode data) {

	}

}
