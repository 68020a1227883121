/*
 * Pushes stored hardware calibrations to cards when they appear in slots. init binds one
 * CardPresentListener to each slot of each frame in the cluster, and binds the shared
 * ReferenceInfoListener to the master card's ref_info property. Every listener is kept in
 * slotListeners so that stop can unbind it. When a slot reports a card, its listener starts a
 * low-priority thread that loads that slot's calibration beans. The thread turns them, or
 * resettable control defaults, into pcodes through the BackwardCompatibilityManager, sorts them by
 * key and routes them through the PCodeRouter, then sends frame-rate and save-config commands for
 * certain card ids. A store "UPDATE_ALL" event stops the agent and starts it again with the saved
 * arguments, which resends everything.
 */
package com.briberia.adapters.agent.calibration;

import com.briberia.adapters.agent.calibration.pcode.CommandProcessorMapping;
import com.briberia.adapters.agent.calibration.pcode.GPICommandProcessor;
import com.briberia.adapters.agent.calibration.pcode.PCodeRouter;
import com.briberia.adapters.agent.calibration.pcode.RouterCardCommandProcessor;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SaveCardConfig;
import com.briberia.monako.command.dictionary.SetSystemFrameRate;
import com.briberia.monako.command.dictionary.util.SlotIdUtilFactory;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Head;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;
import com.briberia.store.StoreFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends the stored hardware calibrations to the cards when they are detected.
 *
 */
public class CardsCalibrationAgent extends AbstractAgent
{
    private static final Log log = LogFactory.getLog(CardsCalibrationAgent.class);

    /**
     * Both mappings are given to the PCodeRouter built in init. The router mapping covers card id
     * "32", the same id that CardPresentListener registers with the reference listener.
     */
    private final CommandProcessorMapping<GPICommandProcessor> gpiCardMapping = new CommandProcessorMapping<GPICommandProcessor>(new GPICommandProcessor(CommandProcessorFactory.getCommandProcessor()), GPICommandProcessor.GPI_CARD_IDS);

    private final CommandProcessorMapping<RouterCardCommandProcessor> routerCardMapping = new CommandProcessorMapping<RouterCardCommandProcessor>(new RouterCardCommandProcessor(CommandProcessorFactory.getCommandProcessor()), "32");

    /** The Pcode router */
    private PCodeRouter pcodeRouter;

    /** DAQ bridge. */
    private DAQBridge daq;

    /** Calibration DAO */
    private BeanDAO<CalibrationBean> dao;

    /**
     * Obtained in init. It converts controls and stored binary pcodes into pcodes for a given card
     * id, and it is told each time a card is inserted or removed.
     */
    private BackwardCompatibilityManager bcm;

    /** Keeps the url of the slots/cards to Slot Listeners map. */
    private Map<URINode /*url*/, DataListener> slotListeners = new HashMap<URINode, DataListener>();

    /** Data service interface. */
    private DataServiceInterface dsi;

    /**
     * Shared by all slot listeners: cards with id "32" are added when present and removed when
     * lost. It is also bound to the ref_info property and stored in slotListeners, so stop unbinds
     * it too.
     */
    private ReferenceInfoListener refInfoListner;

    /**
     * Arguments of the last start call, reused by the store observer to restart. It is null until
     * start has run at least once.
     */
    private String[] startParams;

    /**
     * Default constructor.
     */
    public CardsCalibrationAgent()
    {
        // Registered once per instance and never removed by stop, so every later "UPDATE_ALL"
        // event restarts the agent. The event argument is cast to Map, so an argument of any other
        // type throws ClassCastException here. stop unbinds all listeners and closes the router
        // before start runs again.
        StoreFactory.getStoreInstance().addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                Map events = (Map)arg;
                if (events.containsKey("UPDATE_ALL")) {
                    CardsCalibrationAgent.log.info("Resending hardware calibrations");
                    CardsCalibrationAgent.this.stop();
                    try
                    {
                        CardsCalibrationAgent.this.start(CardsCalibrationAgent.this.startParams);
                    }
                    catch (ServiceException e)
                    {
                        CardsCalibrationAgent.log.error("Error reloading CardsCalibrationAgent", e);
                    }
                }
            }
        });
    }

    /**
     * Saves the arguments before delegating. It is synchronized together with stop, so a restart
     * from the observer cannot interleave with another start or stop.
     */
    @Override
    public synchronized void start(String[] args) throws ServiceException
    {
        startParams = args;
        super.start(args);
    }

    /**
     * Builds a new PCodeRouter and ReferenceInfoListener on each call, so routers registered
     * before a restart are not carried over. A failure to get the DAO, the DAQ or the data
     * service, or to bind a listener, is rethrown as ServiceException. Listeners bound before the
     * failure stay in slotListeners.
     */
    public void init(Map params) throws ServiceException
    {
        pcodeRouter = new PCodeRouter(gpiCardMapping, routerCardMapping);
        refInfoListner = new ReferenceInfoListener();
        try
        {
            dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
        }
        catch (Exception e)
        {
            throw new ServiceException("Cannot get Calibration DAO", e);
        }

        bcm = BackwardCompatibilityManager.getInstance();
        
        try
        {
            daq = DAQManager.getDAQFactory().getDAQBridge();
            dsi = DSIManager.getDSIFactory().getDataService();

            Equipment equipment = daq.getEquipmentData();
            Cluster cluster = equipment.getCluster();
            Frame[] frames = cluster.getFrameArray();

            // Each slot gets its own CardPresentListener, so the calibrationSent flag is tracked
            // per slot.
            for (Frame frame : frames) {
                Slot[] slots = frame.getSlotArray();

                for (Slot slot : slots) {
                    URINode uri = slot.getURI();

                    if (log.isDebugEnabled()) {
                        log.debug("Binding on slot " + slot.getURI() + " hardID: " + slot.getHardSlotId());
                    }

                    DataListener listener = new CardPresentListener();
                    // Recorded before binding so that stop can later unbind it with the same URI
                    // and listener pair.
                    slotListeners.put(uri, listener);

                    dsi.bindListener(uri, listener, DataClassEnum.SLOT);

                }
            }

            // The master card's ref_info is bound as a PROPERTY, so its value changes arrive in
            // ReferenceInfoListener.handle.
            URINode uri = URITreeNode.create("miranda.monako.daq://local/data/master/0/card#ref_info");
            slotListeners.put(uri, refInfoListner);
            dsi.bindListener(uri, refInfoListner, DataClassEnum.PROPERTY);
        }
        catch (DAQFactoryException e) {
            throw new ServiceException("Cannot get DAQ", e);
        }
        catch (DAQException e) {
            throw new ServiceException("Cannot start the DAQ", e);
        }
        catch (DataServiceException e) {
            throw new ServiceException("Cannot bind listener on card present", e);
        }
    }

    /**
     * Reacts to presence changes on one slot. calibrationSent lets only the first present event
     * start a calibration thread. Later present events while the card stays in only refresh router
     * registration. A lost event clears the flag, so the next insertion recalibrates. handle is
     * synchronized on this listener instance.
     */
    private class CardPresentListener implements DataListener {

        boolean calibrationSent = false;

        public synchronized void handle(Data theData, Object theArgument) {

            final Slot slot = (Slot) theData;

            if (log.isInfoEnabled()) {
                log.info("Card present event on slot " + slot.getSlotId() + " value " + slot.isCardPresent());
            }

            if (slot.isCardPresent()) {

                // The properties file is read only if the system property names a file and the
                // card id is 48, 49, 1, 64 or 47. Otherwise, or if the key is missing or the file
                // cannot be read, systemFrameRate stays "false", which the log messages describe
                // as the 59.94Hz default.
                String fileName = System.getProperty("com.briberia.executive.KXSYSTEM_PROPERTIES_FILE");
                String systemFrameRate = "false";

                String cardId = slot.getCard().getId();

                if (fileName != null && (cardId.equals("48") || cardId.equals("49") || cardId.equals("1") || cardId.equals("64") || cardId.equals("47")))
                {
                    try (FileInputStream is = new FileInputStream(fileName)) {
                        Properties prop = new Properties();
                        prop.load(is);
                        systemFrameRate = prop.getProperty("com.briberia.executive.systemFrameRateIs50Hz", "false");
                    }
                    catch (FileNotFoundException e) {
                        log.warn("kxsystem.propertis file cannot be found - The system frame rate will be the default 59.94Hz", e);
                    }
                    catch (IOException e) {
                        log.warn("Exception while reading the kxsystem.propertis file - The system frame rate will be the default 59.94Hz", e);
                    }
                }

                // parseBoolean yields true only for "true" in any letter case, so a value such as
                // "yes" or "1" still selects the non-50Hz rate.
                boolean systemFrameRateIs50 = Boolean.parseBoolean(systemFrameRate);

                // This runs on every present event, not only the first. addRouter ignores a slot
                // it already holds, so repeated events do not resend.
                if (cardId.equals("32")) {
                    // Add this router to referential info
                    refInfoListner.addRouter(slot);
                }

                // Guards against starting a second calibration thread while the card is still
                // present.
                if (!calibrationSent) {

                    calibrationSent = true;

                    if (log.isDebugEnabled()) {
                        log.debug("CardsCalibrationAgent detected card presence in slot " + slot.getHardSlotId());
                    }

                    // run calibration in working thread
                    Thread calibrationThread = new Thread("Slot " + slot.getSlotId() + " calibration thread") {

                        @Override
                        public void run() {
                            try {
                                // The calibration work runs at minimum priority on its own thread,
                                // so handle returns without waiting for database or command
                                // traffic.
                                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                                bcm.cardInserted(slot);
                                // The hardware slot id is mapped to the logical id used in the
                                // calibration UUIDs.
                                int logicalSlotId = SlotIdUtilFactory.getSlotIdUtil().getLogicalSlotId(slot.getHardSlotId());
                                // The ~ regular-expression filter keeps UUIDs that start with
                                // letters or underscores, then a literal dot, then the logical
                                // slot id, then a dot or underscore. For logical slot 3,
                                // "Abc.3.gain" matches, but "Abc.31.gain" does not, because the 3
                                // is followed by 1.
                                String sqlWhereClause = "AND UUID ~ '^[A-Z|a-z|_]+\\\\." + logicalSlotId + "(\\\\.|_)'";
                                List<CalibrationBean> beans = dao.getAllBeans(sqlWhereClause);
                                if (log.isDebugEnabled())
                                    log.debug("Retrieving all card calibrations using query : " + sqlWhereClause);
                                // Indexes the beans by UUID for lookup per control. If two beans
                                // share a UUID, the later one in the list wins.
                                Map<String, CalibrationBean> calibrationNodeMap = new HashMap<String, CalibrationBean>();

                                Iterator<CalibrationBean> iter = beans.iterator();
                                while (iter.hasNext()) {
                                    CalibrationBean bean = iter.next();
                                    calibrationNodeMap.put(bean.getUUID(), bean);
                                }

                                // Each control's pseudo-code template key, combined with the card
                                // id, gives the UUID its stored calibration would have.
                                Control[] controls = daq.getControls(slot.getHardSlotId());

                                // collect the pcodes so they can be sorted before sending
                                List<PCode> pcodeList = new ArrayList<PCode>();
                                for (Control control : controls) {

                                    String key = "";
                                    try {
                                        key = CalibrationBean.getBeanUUID(control.getPseudoCodeTemplate().getKey(), slot.getCardId());
                                        CalibrationBean calibrationBean = calibrationNodeMap.get(key);

                                        PCode[] pcodes;
                                        // No stored bean: a resettable control sends its default
                                        // through convertControl with false, and any other control
                                        // sends nothing. A stored bean is converted from its
                                        // binary pcode with true instead.
                                        if (calibrationBean == null) {
                                            // restore the default value only if control is resetable
                                            if (control.isResetable()) {
                                                pcodes = bcm.convertControl(control, false, cardId);
                                            }
                                            else {
                                                pcodes = new PCode[0];
                                                log.info("Calibration ignored: Not in DB and no default defined for '" + key + "'");
                                            }
                                        }
                                        else
                                        {
                                            // Beans reaching here are expected to be type 1, while
                                            // HeadCalibrationAgent handles type 2. The assert is
                                            // checked only when assertions are enabled.
                                            assert (calibrationBean.getType() == 1);
                                            pcodes = bcm.convertBinaryHolder(calibrationBean.getPcode(), true, cardId);
                                        }
                                        for (PCode element : pcodes) {
                                            pcodeList.add(element);

                                        }

                                    } catch (DataException e) {
                                        log.error("Error sending calibration", e);
                                    }
                                }

                                // sort the pcodes by key; the sort is stable
                                Collections.sort(pcodeList, new Comparator<PCode>() {
                                    public int compare(PCode first, PCode second) {
                                        return first.getKey().compareTo(second.getKey());
                                    }
                                });

                                for (PCode element : pcodeList) {

                                    try {
                                        // A failed route is logged, and the remaining pcodes are
                                        // still sent.
                                        pcodeRouter.routePCode(slot.getCardId(), element);
                                    }
                                    catch (CommandExecutorException e) {
                                        log.error("Error sending hardware calibration '" + ArrayUtils.toString(element.getBinary().array()) + " key: " + CalibrationBean.getBeanUUID(element.getKey(), slot.getCardId()));
                                    }
                                }

                                // The card id is read from the slot again here rather than reusing
                                // the cardId captured when the event was handled.
                                String currentCardId = slot.getCard().getId();

                                // send the system frame rate to the cards that need it
                                if (currentCardId.equals("48") ||
                                        currentCardId.equals("47") ||
                                        currentCardId.equals("49") ||
                                        currentCardId.equals("1") ||
                                        currentCardId.equals("64"))
                                {
                                    // Rate byte 1 means 50Hz and 0 means the default rate. It is
                                    // sent to the same card ids that may read the properties file.
                                    SetSystemFrameRate pcode = (SetSystemFrameRate) PCodeFactory.getInstance().newPCode(SetSystemFrameRate.class);
                                    pcode.setDestinationSlotId(slot.getHardId().byteValue());
                                    pcode.setRate(systemFrameRateIs50 ? (byte)1 : (byte)0);
                                    try {
                                        pcodeRouter.routePCode(currentCardId, pcode);
                                    }
                                    catch (CommandExecutorException e) {
                                        log.error("Error sending hardware calibration '" + ArrayUtils.toString(pcode) + "'");

                                    }
                                }

                                // Configuration is saved when the card had any controls. Cards 48,
                                // 47 and 49 always save, even with no controls.
                                if (controls.length > 0 || currentCardId.equals("48") ||
                                    currentCardId.equals("47") ||
                                    currentCardId.equals("49"))
                                {
                                    try {

                                        SaveCardConfig saveCardConfig = (SaveCardConfig)PCodeFactory.getInstance().newPCode(SaveCardConfig.class);

                                        saveCardConfig.setDestinationSlotId(slot.getHardSlotId().byteValue());

                                        Head[] heads = slot.getCard().getHeads();

                                        // The same SaveCardConfig object is sent once per head,
                                        // with only head_no changed between sends. A head id "2"
                                        // gives head_no 2. The byte cast truncates, so "300" would
                                        // give 44. If there are no heads, one save is sent without
                                        // a head number.
                                        if (heads != null && heads.length > 0)
                                        {
                                            for (Head head : heads) {
                                                // the head id is used as the head number
                                                try {
                                                    int headNo = Integer.parseInt(head.getId());

                                                    saveCardConfig.setHead_no((byte)headNo);
                                                    pcodeRouter.routePCode(currentCardId, saveCardConfig);
                                                } catch (NumberFormatException nfe) {
                                                    // heads with a non-numeric id are skipped
                                                }
                                            }
                                        } else {
                                            pcodeRouter.routePCode(currentCardId, saveCardConfig);
                                        }
                                    }
                                    catch (CommandExecutorException e) {
                                        log.error("Error sending SAVE_CARD_CONFIG");
                                    }
                                }
                            } catch (DAOException e) {
                                log.error("Cannot send hardware calibration", e);
                            }
                        }
                    };
                    // The thread is neither joined nor tracked, so stop does not wait for a
                    // calibration in progress.
                    calibrationThread.start();
                }
            } else {
                // Clearing the flag lets the next insertion recalibrate. removeRouter and
                // cardRemoved are called for every card type; removing a slot that was never
                // registered as a router does nothing.
                calibrationSent = false;
                if (log.isDebugEnabled()) {
                    log.debug("CardsCalibrationAgent detected card lost in slot " + slot.getHardSlotId());
                }
                refInfoListner.removeRouter(slot);
                bcm.cardRemoved(slot);
            }
        }

        public void handleDataLoss(URINode uri) {
        }
    }

    /**
     * Unbinds each recorded listener, logging and continuing on failure, then clears the map so a
     * following init starts empty. The router is closed only if init created one.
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

        if (pcodeRouter != null) {
            pcodeRouter.close();
        }

        super.stop();
    }
}
