/*
 * Restores memory calibrations (type 2 calibration beans) to the DAQ when a card is detected in a
 * slot. init obtains the calibration DAO, the DAQ bridge and the data service, then binds one
 * CardPresentListener to each slot of each frame, recording each listener so stop can unbind it.
 * When a slot reports a card whose model differs from the last model seen there, a thread queries
 * the beans whose UUID contains the slot id and applies each one through
 * CalibrationUtil.setCalibration. A store "UPDATE_ALL" event stops the agent and starts it again
 * with the saved arguments.
 */
package com.briberia.adapters.agent.calibration;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.util.URINode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;
import com.briberia.store.StoreFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads memory cards calibration values from DAO and restores them
 *
 */
public class HeadCalibrationAgent extends AbstractAgent
{
    private static final Log log = LogFactory.getLog(HeadCalibrationAgent.class);

    /** DAQ bridge. */
    private DAQBridge daq;

    /** Calibration DAO */
    private BeanDAO dao;

    /** Keeps the url of the slots/cards to Slot Listeners map. */
    private Map<URINode /*url*/, DataListener> slotListeners = new HashMap<URINode, DataListener>();

    /** Data service interface. */
    private DataServiceInterface dsi;

    /**
     * Arguments of the last start call, reused when the store triggers a restart. It is null until
     * start has run.
     */
    private String[] startParams;

    /**
     * Default constructor.
     */
    public HeadCalibrationAgent()
    {
        // Registered once per instance and never removed, so each "UPDATE_ALL" event unbinds all
        // slot listeners and then calls start with the saved arguments. A non-Map argument throws
        // ClassCastException.
        StoreFactory.getStoreInstance().addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                Map events = (Map)arg;
                if (events.containsKey("UPDATE_ALL")) {
                    HeadCalibrationAgent.log.info("Resending memory calibrations");
                    HeadCalibrationAgent.this.stop();
                    try
                    {
                        HeadCalibrationAgent.this.start(HeadCalibrationAgent.this.startParams);
                    }
                    catch (ServiceException e)
                    {
                        HeadCalibrationAgent.log.error("Error reloading HeadCalibrationAgent", e);
                    }
                }
            }
        });
    }

    /**
     * Synchronized with stop, so a restart from the observer does not overlap another start or
     * stop.
     */
    @Override
    public synchronized void start(String[] args) throws ServiceException
    {
        startParams = args;
        super.start(args);
    }

    /**
     * Each lookup or bind failure is rethrown as ServiceException with a message naming the step.
     * Listeners bound before the failure remain recorded for stop.
     */
    public void init(Map params) throws ServiceException
    {
        try {
            
            dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
                        
            daq = DAQManager.getDAQFactory().getDAQBridge();

            dsi = DSIManager.getDSIFactory().getDataService();

            Equipment equipment = daq.getEquipmentData();
            Cluster cluster = equipment.getCluster();
            Frame[] frames = cluster.getFrameArray();

            for (Frame frame : frames) {
                Slot[] slots = frame.getSlotArray();

                for (Slot slot : slots) {
                    URINode uri = slot.getURI();

                    if (log.isDebugEnabled()) {
                        log.debug("Binding on slot " + slot.getURI() + " hardID: " + slot.getHardSlotId());
                    }

                    DataListener listener = new CardPresentListener();
                    slotListeners.put(uri, listener);

                    dsi.bindListener(uri, listener, DataClassEnum.SLOT);

                }
            }
        }
        catch (DAQException e) {
            throw new ServiceException("Cannot start the DAQ", e);
        }
        catch (DataServiceException e) {
            throw new ServiceException("Cannot bind listener on card present", e);
        }
        catch (DAQFactoryException e) {
            throw new ServiceException("Cannot get DAQ", e);
        } catch (DAOException e) {
            throw new ServiceException("Cannot get Calibration DAO", e);
        } catch (DAOManagerException e) {
            throw new ServiceException("Cannot get DAO Manager", e);
        }
    }

    /**
     * Decides whether to recalibrate by card model rather than by a presence flag. A removal does
     * not clear the model, so reinserting the same model sends nothing. Model A, then removal,
     * then A again gives one calibration; a later model B gives a second one.
     */
    private class CardPresentListener implements DataListener {
        
        /**
         * Starts as an empty string, so the first card whose model string is non-empty triggers a
         * calibration.
         */
        private String lastModelDetected = "";
        
        public synchronized void handle(Data theData, Object theArgument) {
            final Slot slot = (Slot) theData;
            
            if (log.isInfoEnabled())
                log.info("Card present event on slot " + slot.getSlotId() + " value " + slot.isCardPresent());
            
            if (slot.isCardPresent()) {
                
                String cardModel = slot.getCard().getFwDeviceModel().toString();
                
                if (!cardModel.equals(this.lastModelDetected)) {
                    
                    // save current detected card model 
                    this.lastModelDetected = cardModel;
                    
                    if (log.isDebugEnabled()) {
                        log.debug("HeadCalibrationAgent detected card presence in slot " + slot.getHardSlotId() + " - " + this.lastModelDetected);
                    }
                    
                    // run calibration in working thread
                    Thread calibrationThread = new Thread("Slot " + slot.getSlotId() + " - " + this.lastModelDetected + " memory calibration thread") {
                        
                        @Override
                        public void run()
                        {
                            try {
                                // restore the memory calibrations of this slot
                                String sqlWhereClause = "AND UUID LIKE '%." + slot.getSlotId() + ".%'";
                                // The LIKE pattern matches the raw slot id between two dots. Slot
                                // 3 matches "x.3.y" but not "x.13.y". Unlike
                                // CardsCalibrationAgent, this query uses getSlotId, not the
                                // logical slot id.
                                List<CalibrationBean> beans = dao.getAllBeans(sqlWhereClause);
                                
                                for(CalibrationBean calibrationBean: beans) {
                                    
                                    // Only type 2 beans are memory calibrations handled here;
                                    // beans of any other type in the result are ignored.
                                    if (calibrationBean.getType() == 2) {
                                        try {
                                            // A value that does not parse as a double throws
                                            // NumberFormatException, which skips only this bean.
                                            CalibrationUtil.setCalibration(daq, calibrationBean.getUUID(), Double.parseDouble(calibrationBean.getValue()), calibrationBean.getUnit());
                                        }
                                        catch (DAQException e) {
                                            // A DAQ failure is logged for that bean, and the loop
                                            // continues with the next one.
                                            log.warn("Cannot set memory calibration for '" + calibrationBean.getUUID() + "' value '" + calibrationBean.getValue() + "");
                                        }
                                        catch (NumberFormatException e) {
                                            log.warn("Invalid memory calibration value for '" + calibrationBean.getUUID() + "' value '" + calibrationBean.getValue() + "'");
                                        }
                                    }
                                }
                            }
                            catch (DAOException e) {
                                // A query failure aborts this calibration; the model is already
                                // recorded, so the same model will not retry until a different one
                                // is seen.
                                log.error("Cannot send memory calibration", e);
                            }
                        }
                    };
                    calibrationThread.start();
                }
            } else {
                // A removal is only logged; lastModelDetected is kept on purpose for the model
                // comparison.
                if (log.isDebugEnabled()) {
                    log.debug("HeadCalibrationAgent detected card lost in slot " + slot.getHardSlotId());
                }
            }
        }
        
        public void handleDataLoss(URINode uri) {
        }
    }

    /**
     * Unbinds every recorded slot listener, continuing past failures, and clears the map before
     * the superclass stop.
     */
    @Override
    public synchronized void stop() {
        
        for (Map.Entry<URINode, DataListener> entry : slotListeners.entrySet()) {
            try {
                dsi.unBindListener(entry.getKey(), entry.getValue());
            }
            catch (DataServiceException e) {
                log.warn("Cannot unbind slot listener", e);
            }
        }
        slotListeners.clear();
        
        super.stop();
    }
}
