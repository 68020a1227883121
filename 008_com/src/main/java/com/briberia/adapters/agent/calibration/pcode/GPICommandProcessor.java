/*
 * Intercepts SetDeviceRegister pcodes that write the GPI out control register of device ids 0 to
 * 71 and runs each as a SetGpiOutTask on a per-line SerialExecutor backed by one shared thread
 * pool, while every other pcode goes straight to the default processor. The constructor binds a
 * CardListener to every slot of the equipment cluster, and when a card whose id is in GPI_CARD_IDS
 * is present, that listener binds the shared GpiStateListener to each GPI line's "outState"
 * status. Status events are turned into ON, OFF or unknown values in gpiOutStates, and the line's
 * identifier object is notified. A SetGpiOutTask resends its pcode through the default processor
 * and waits on that same identifier until the stored state matches, up to GPI_OUT_RETRIES sends.
 * Identifiers are interned through getDeviceIdentifier so that tasks and the status listener lock
 * and wait on the same object.
 */
package com.briberia.adapters.agent.calibration.pcode;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.concurrent.SerialExecutor;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.GPI_Line;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/**
 * CommandProcessor for setting GPI out values on the online cards. Will retry up to GPI_OUT_RETRIES times to set the GPI line value.
 */
public class GPICommandProcessor extends AbstractCommandProcessor
{
    /**
     * Card ids whose GPI lines get out-state listeners; copied into CARD_IDS for lookups.
     */
    public static final String[] GPI_CARD_IDS = new String[] { "48", "47" };

    /**
     * Integer.getInteger reads this system property, falling back to 6 when it is absent or not a
     * number; sizes the shared pool.
     */
    public static final int THREAD_COUNT = Integer.getInteger("com.briberia.adapters.agent.calibration.pcode.GPICommandProcessor.THREAD_COUNT", 6);

    /**
     * Maximum number of times one task sends its pcode; a failed send also uses up one try.
     */
    public static final int GPI_OUT_RETRIES = Integer.getInteger("com.briberia.adapters.agent.calibration.pcode.GPICommandProcessor.GPI_OUT_RETRIES", 5);

    /**
     * Milliseconds each send waits for a matching status; with the defaults one task waits up to
     * about 5 × 99 = 495 ms in total.
     */
    private static final int STATUS_WAIT_TIME = Integer.getInteger("com.briberia.adapters.agent.calibration.pcode.GPICommandProcessor.STATUS_WAIT_TIME", 99);

    private static final Logger log = Logger.getLogger(GPICommandProcessor.class);

    /**
     * Lower bound of the inclusive device id range intercepted by execute.
     */
    private static final short MIN_GPI_DEVICE_ID = 0;

    /**
     * Upper bound; together with the lower bound this gives 72 ids, matching the initial capacity
     * of the maps below.
     */
    private static final short MAX_GPI_DEVICE_ID = 71;

    /**
     * Only writes to this register id are intercepted; other registers on the same devices go to
     * the default processor.
     */
    private static final short GPI_OUT_CONTROL_REGISTER = (short)2;

    /**
     * List form so bindListeners can call contains on the card id.
     */
    private static final List<String> CARD_IDS = new ArrayList<String>(Arrays.asList(GPI_CARD_IDS));

    /**
     * Stored when a status key matches neither recognised case in GpiStateListener.
     */
    private static final int UNKNOWN_STATE_VALUE = -1;

    /**
     * Shared pool behind every SerialExecutor; close shuts it down with shutdownNow.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT, new GpiOutExecutorThreadFactory());

    /**
     * A single listener instance serves every bound out-state URI and resolves the line through
     * outStateURIsToGPIDeviceIds.
     */
    private final GpiStateListener gpiStateListener = new GpiStateListener();

    /**
     * Filled only in the constructor, one entry per slot URI, so close can unbind every
     * CardListener.
     */
    private final Map<URINode, CardListener> slotListeners = new HashMap<URINode, CardListener>();

    /**
     * Latest observed out state per line; a line has no entry until its first status event, so get
     * returns null until then.
     */
    private final ConcurrentMap<GpiDeviceIdentifier, Integer> gpiOutStates = new ConcurrentHashMap<GpiDeviceIdentifier, Integer>(72);

    /**
     * Filled by bindListeners so a status event's URI can be turned back into its line identifier;
     * unbinding does not remove entries.
     */
    private final ConcurrentMap<URINode, GpiDeviceIdentifier> outStateURIsToGPIDeviceIds = new ConcurrentHashMap<URINode, GpiDeviceIdentifier>(72);

    /**
     * Interning map from an identifier to its canonical instance; the canonical instance is the
     * monitor shared by SetGpiOutTask and storeGpiOutState, and two equal but distinct instances
     * would not wake each other.
     */
    private final ConcurrentMap<GpiDeviceIdentifier, GpiDeviceIdentifier> gpiDeviceIdentifiers = new ConcurrentHashMap<GpiDeviceIdentifier, GpiDeviceIdentifier>(72);

    /**
     * Each line gets its own SerialExecutor over the shared pool, created on first use and then
     * reused.
     */
    private final ConcurrentMap<GpiDeviceIdentifier, SerialExecutor> setGPIOutExecutors = new ConcurrentHashMap<GpiDeviceIdentifier, SerialExecutor>(72);

    /**
     * Receives every pcode that is not intercepted, and also the actual register writes resent by
     * SetGpiOutTask.
     */
    private final CommandProcessor defaultCommandProcessor;

    private final DataServiceInterface dsi;

    private final DAQBridge daq;
    
    private final Equipment equipment;

    /**
     * Additional delay in milliseconds before a received GPI out status is stored, so the handling of this event will not occur until the status is
     * broadcast + testDelayValue. This value should only be set by tests.
     */
    private volatile int testDelayValue = 0;

    /**
     * Creates a GPICommandProcessor.  The default CommandProcessor passed to this class will be used to send any pcodes not intended for the GPI cards.
     * @param defaultCommandProcessor The default CommandProcessor to be used by this CommandProcessor.
     */
    public GPICommandProcessor(final CommandProcessor defaultCommandProcessor)
    {
        // Assigned before the factory calls, because all sends made later by tasks go through it.
        this.defaultCommandProcessor = defaultCommandProcessor;

        // A DAQFactoryException from either factory call is rethrown unchecked, so construction
        // fails.
        try {
            daq = DAQManager.getDAQFactory().getDAQBridge();
            dsi = DSIManager.getDSIFactory().getDataService();
        } catch (DAQFactoryException e) {
            throw new RuntimeException("Cannot get DAQ", e);
        }
        // Visits every slot of every frame and binds a CardListener to each, whatever the card;
        // the listener decides later whether the card is a GPI card.
        try {
            equipment = daq.getEquipmentData();
            Cluster cluster = equipment.getCluster();

            Frame[] frames = cluster.getFrameArray();
            for (Frame frame : frames)
            {
                Slot[] slots = frame.getSlotArray();
                for (Slot slot : slots)
                {
                    URINode uri = slot.getURI();
                    
                    if (log.isDebugEnabled()) {
                        log.debug("Binding to slot " + slot.getURI() + " hardID: " + slot.getHardSlotId());
                    }

                    CardListener listener = new CardListener();
                    // Recorded before binding so close can unbind it.
                    slotListeners.put(uri, listener);
                    dsi.bindListener(uri, listener, DataClassEnum.SLOT);
                }
            }
        } catch (DAQException e) {
            throw new RuntimeException("Cannot get equipment.", e);
        } catch (DataServiceException e) {
            throw new RuntimeException("Cannot bind listener on card presence.", e);
        }

    }

    /**
     * 
     * @param pcode
     *        {@inheritDoc}
     * @throws CommandExecutorException
     *         {@inheritDoc}
     */
    @Override
    public void execute(PCode pcode) throws CommandExecutorException
    {
        // Only SetDeviceRegister pcodes can be intercepted; any other type falls through to the
        // default processor.
        if (pcode instanceof SetDeviceRegister)
        {
            SetDeviceRegister setDevRegister = (SetDeviceRegister)pcode;

            short deviceId = setDevRegister.getDeviceId();
            short registerId = setDevRegister.getRegistryId();
            // For example register 2 with device 40 is intercepted, while register 2 with device
            // 72, or register 3 with device 40, is passed on.
            if (registerId == GPI_OUT_CONTROL_REGISTER && deviceId >= MIN_GPI_DEVICE_ID && deviceId <= MAX_GPI_DEVICE_ID) {
                // The key is the destination slot id plus device id; it matches an identifier
                // built by bindListeners from a card's hard slot id only when both numbers are
                // equal.
                GpiDeviceIdentifier gpiIdentifier = getDeviceIdentifier(setDevRegister.getDestinationSlotId(), deviceId);

                SerialExecutor serialExecutor = getSerialExecutor(gpiIdentifier);

                // Returns at once; the task runs later on a pool thread, so send failures there
                // are logged and never reach this caller.
                serialExecutor.execute(new SetGpiOutTask(setDevRegister));
                return;
            }
        }
        defaultCommandProcessor.execute(pcode);
    }

    /**
     * 
     * @param pcodeBuffer
     *        {@inheritDoc}
     * @throws CommandExecutorException
     *         {@inheritDoc}
     */
    @Override
    public void execute(ByteBuffer pcodeBuffer) throws CommandExecutorException

    {
        // A null buffer is ignored without error.
        if (pcodeBuffer == null)
        {
            return;
        }
        PCode pcodes[];
        try
        {
            // Each decoded pcode goes back through execute(PCode), so GPI writes inside a mixed
            // buffer are still intercepted; a decoding failure throws before any pcode is
            // executed.
            pcodes = PCodeHelper.reverseBinary(pcodeBuffer);
            for (PCode p : pcodes)
            {
                execute(p);
            }
        } catch (UnknownOpcodeException e)
        {
            throw new CommandExecutorException("execute - Could not convert Binary to PCode", e);
        } catch (ParsingErrorException e)
        {
            throw new CommandExecutorException("execute - Could not convert Binary to PCode", e);
        }
    }

    /**
     *Closes this CommandProcessor so it can no longer execute any PCode.
     *
     */
    @Override
    public void close()
    {
        // For each slot, first the GPI status listeners bound by its CardListener are removed,
        // then the slot listener itself; an unbind failure is logged and the loop goes on.
        for (Map.Entry<URINode, CardListener> entry : slotListeners.entrySet())
        {
            entry.getValue().unbindListeners();
            try {
                dsi.unBindListener(entry.getKey(), entry.getValue());
            } catch (DataServiceException e) {
                log.error("Cannot unbind listener on card presence", e);
            }
        }

        // shutdownNow interrupts running tasks, so a SetGpiOutTask blocked in wait takes its
        // InterruptedException path and returns.
        executor.shutdownNow(); 
    }

    /**
     * putIfAbsent returns the instance already stored, or null when the new one was stored; for
     * example, two calls with slot 3 and device 5 return the same object.
     */
    private GpiDeviceIdentifier getDeviceIdentifier(int slotId, short deviceId)
    {
        GpiDeviceIdentifier gpiOutIdentifier = new GpiDeviceIdentifier(slotId, deviceId);
        GpiDeviceIdentifier existingIdentifier = gpiDeviceIdentifiers.putIfAbsent(gpiOutIdentifier, gpiOutIdentifier);
        if (existingIdentifier != null) {
            gpiOutIdentifier = existingIdentifier;
        }
        return gpiOutIdentifier;
    }

    /**
     * Checks before creating; if two threads race, both build an executor, but putIfAbsent makes
     * both return the one stored first.
     */
    private SerialExecutor getSerialExecutor(GpiDeviceIdentifier gpiIdentifier)
    {
        SerialExecutor serialExecutor = setGPIOutExecutors.get(gpiIdentifier);
        if (serialExecutor == null) {
            serialExecutor = new SerialExecutor(executor);
            SerialExecutor existingSerialExecutor = setGPIOutExecutors.putIfAbsent(gpiIdentifier, serialExecutor);
            if (existingSerialExecutor != null) {
                serialExecutor = existingSerialExecutor;
            }
        }
        return serialExecutor;
    }

    /**
     * One per slot: binds or unbinds the status listeners of that slot's GPI lines as the card
     * appears or disappears, and keeps the URIs it bound.
     */
    private class CardListener implements DataListener {

        private final List<URINode> bindedGPIOutURIs = new ArrayList<URINode>();

        private boolean binded = false;

        @Override
        public void handle(Data data, Object arg)
        {
            SlotData slot = (SlotData)data;
            // A card removal unbinds only if currently bound; a present card binds only if not yet
            // bound, so repeated presence events are ignored.
            if (!slot.isCardPresent())
            {
                if (binded) {
                    unbindListeners();
                }
            } else if (!binded) {
                bindListeners(slot.getCard());
            }
        }

        @Override
        public void handleDataLoss(URINode uri)
        { 
        
        }

        public void bindListeners(final Card card)
        {
            // Set before the card id check, so a non-GPI card also counts as bound and is not
            // re-examined until it is removed.
            binded = true;
            String cardId = card.getCardId();

            if (CARD_IDS.contains(cardId))
            {
                EntityData[] entities = card.getEntityDataArray();
                for (EntityData entity : entities)
                {
                    if (entity.getDataClassEnum().equals(DataClassEnum.GPI_LINE))
                    {
                        try
                        {
                            GPI_Line gpiLine = (GPI_Line)entity;
                            // The line's "outControl" control supplies the device id and its
                            // "outState" status supplies the URI to watch.
                            Control outControl = gpiLine.getControl("outControl");
                            short deviceId = outControl.getDeviceId();

                            Status outState = gpiLine.getStatus("outState");
                            if (outState != null) {
                                if (log.isDebugEnabled()) {
                                    log.debug("Binding to: " + outState.getURI());
                                }
                                // Keyed by the card's hard slot id, which execute must match
                                // through the pcode's destination slot id.
                                GpiDeviceIdentifier gpiOutIdentifier = getDeviceIdentifier(card.getHardSlotId(), deviceId);
                                // The mapping is stored before binding so the shared listener can
                                // resolve the line as soon as events arrive.
                                outStateURIsToGPIDeviceIds.put(outState.getURI(), gpiOutIdentifier);
                                dsi.bindListener(outState.getURI(), gpiStateListener, DataClassEnum.STATUS);
                                bindedGPIOutURIs.add(outState.getURI());
                            }
                        } catch (DataServiceException e) {
                            // If binding fails, the URI mapping stays but the URI is not added to
                            // bindedGPIOutURIs, so it is not unbound later.
                            log.error("Could not bind to GPI line status.", e);
                        }
                    }
                }
            }
        }

        public void unbindListeners()
        {
            for (URINode gpiOutURI : bindedGPIOutURIs) {
                try
                {
                    if (log.isDebugEnabled()) {
                        log.debug("Unbinding from: " + gpiOutURI);
                    }
                    dsi.unBindListener(gpiOutURI, gpiStateListener);
                } catch (DataServiceException e) {
                    log.error("Cannot unbind GPI Line status listener.", e);
                }
            }
            // Clearing the list and the flag lets a later card insertion bind afresh.
            bindedGPIOutURIs.clear();
            binded = false;
        }

    }

    /**
     * Value key of slot number and device id with a precomputed hash, used both as a map key and,
     * once interned, as a wait/notify monitor.
     */
    private final class GpiDeviceIdentifier
    {
        private final int slotNumber;

        private final short deviceId;

        private final int hashCode;
        
        private final String name;

        GpiDeviceIdentifier(int slotNumber, short deviceId)
        {
            this.slotNumber = slotNumber;
            this.deviceId = deviceId;
            name = "[slot:" + slotNumber + "-deviceId:" + deviceId + "]";
            // The hash is built from the same two fields that equals compares, so equal
            // identifiers hash equally.
            hashCode = new HashCodeBuilder().append(slotNumber).append(deviceId).toHashCode();
        }

        @Override
        public int hashCode()
        {
            return hashCode;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof GpiDeviceIdentifier) {
                GpiDeviceIdentifier gpiOutIdentifier = (GpiDeviceIdentifier)obj;
                return slotNumber == gpiOutIdentifier.slotNumber && deviceId == gpiOutIdentifier.deviceId;
            }
            return false;
        }

        @Override
        public String toString()
        {
            return name;
        }
    }

    /**
     * Translates each out-state status event into an ON, OFF or unknown value for the line it
     * belongs to and stores it.
     */
    private final class GpiStateListener implements DataListener
    {
        @Override
        public void handle(Data data, Object arg)
        {
            if (data == null) {
                return;
            }
            final StatusData statusData = (StatusData)data;

            // Resolves the line from the event's URI using the mapping recorded in bindListeners.
            final GpiDeviceIdentifier gpiIdentifier = outStateURIsToGPIDeviceIds.get(statusData.getURI());

            // The key of the current state is matched against two recognised cases; any other key
            // yields UNKNOWN_STATE_VALUE.
            byte statusValue = statusData.getCurrentState().getKey();

            final int gpiState;
            switch (statusValue)
            {
                case 10:
                    gpiState = GPI_Line.OFF.getKey();
                    break;
                case 30:
                    gpiState = GPI_Line.ON.getKey();
                    break;
                default:
                    gpiState = UNKNOWN_STATE_VALUE;
                    break;
            }
            
            // With no test delay the state is stored on the event thread; otherwise each event
            // starts its own thread that sleeps first.
            if (testDelayValue == 0) {
                storeGpiOutState(gpiIdentifier, gpiState);
            } else {
                new Thread(new Runnable() {      
                    @Override
                    public void run() {
                        try {
                            TimeUnit.MILLISECONDS.sleep(testDelayValue);
                        } catch (InterruptedException e) {
                            return;
                        } finally {
                            // The finally block stores the state whether the sleep completes or is
                            // interrupted.
                            storeGpiOutState(gpiIdentifier, gpiState);
                        }
                    }
                }, "GpiOutDelayThread").start();
            }
        }

        @Override
        public void handleDataLoss(URINode uri)
        { 
        }
    }

    /**
     * Writes the state and then wakes every task waiting on this line's identifier.
     */
    private void storeGpiOutState(final GpiDeviceIdentifier gpiIdentifier, final int gpiState)
    {
        if (log.isDebugEnabled()) {
            log.debug("Storing " + gpiIdentifier + " with status value: " + gpiState);
        }
        // The map is updated before notifyAll, so a woken task that re-reads the map sees the new
        // value.
        gpiOutStates.put(gpiIdentifier, gpiState);
        // notifyAll requires holding the monitor, and it must be the interned instance the tasks
        // wait on.
        synchronized (gpiIdentifier) {
            gpiIdentifier.notifyAll();
        }

    }

    /**
     * Names pool threads by factory and thread number, for example
     * "GPICommandProcessorPool-1-thread-2" for the first factory's second thread; the factory
     * counter is static, so it is shared by all instances.
     */
    private static final class GpiOutExecutorThreadFactory implements ThreadFactory
    {
        private static AtomicInteger factoryId = new AtomicInteger(1);

        private AtomicInteger threadNumber = new AtomicInteger(1);

        private final String prefix;

        GpiOutExecutorThreadFactory()
        {
            prefix = "GPICommandProcessorPool-" + factoryId.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r)
        {
            Thread t = new Thread(r, prefix + threadNumber.getAndIncrement());
            return t;
        }
    }

    /**
     * Sends one SetDeviceRegister pcode and checks through the status broadcasts that the line
     * reached the requested value, resending up to GPI_OUT_RETRIES times.
     */
    private final class SetGpiOutTask implements Runnable
    {
        private final SetDeviceRegister pcode;

        private final Integer desiredState;

        private final GpiDeviceIdentifier gpiDeviceIdentifier;

        SetGpiOutTask(SetDeviceRegister pcode)
        {
            this.pcode = pcode;
            this.desiredState = pcode.getValue();
            // Uses the same interned identifier as execute and storeGpiOutState, so waits and
            // notifications meet on one object.
            this.gpiDeviceIdentifier = getDeviceIdentifier(pcode.getDestinationSlotId(), pcode.getDeviceId());
        }

        @Override
        public void run()
        {

            log.info("PCode: " + pcode);

            // Null when no status has arrived yet, so the comparison treats the line as not in the
            // desired state and the pcode is sent.
            Integer currentState = gpiOutStates.get(gpiDeviceIdentifier);

            if (currentState != desiredState) {
                // Stops as soon as the states match or the tries run out; a send failure skips the
                // wait and moves to the next try.
                for (int loop = 0; loop < GPI_OUT_RETRIES && currentState != desiredState; loop++)
                {
                    try {
                        defaultCommandProcessor.execute(pcode);
                    } catch (CommandExecutorException e) {
                        log.warn("Error while sending PCode: " + pcode + ".  Will retry.", e);
                        continue;
                    }

                    // wait releases this monitor, which lets storeGpiOutState acquire it and
                    // notify.
                    synchronized (gpiDeviceIdentifier) {
                        try {
                            long startWaitTime = System.currentTimeMillis();

                            long waitedTime;
                            // The loop recomputes the remaining time after every wake-up; for
                            // example, woken after 30 ms by a non-matching state, it waits again
                            // for 99 - 30 = 69 ms.
                            while (currentState != desiredState && (waitedTime = (System.currentTimeMillis() - startWaitTime)) < STATUS_WAIT_TIME) {
                                gpiDeviceIdentifier.wait(STATUS_WAIT_TIME - waitedTime);
                                currentState = gpiOutStates.get(gpiDeviceIdentifier);
                                if (log.isDebugEnabled()) {
                                    log.debug("Current state of " + gpiDeviceIdentifier + " " + currentState + " desired state: " + desiredState);
                                }
                            }
                        } catch (InterruptedException e) {
                            // Raised, for example, when close calls shutdownNow; the task then
                            // ends without further tries.
                            log.warn("SetGpiOutTask task for " + pcode + " got interrupted.  Task cancelled.");
                            return;
                        }
                    }

                    if (currentState != desiredState) {
                        // The time logged is STATUS_WAIT_TIME times the try count, for example 297
                        // ms on try 3, not measured time.
                        log.warn("Send: " + pcode + ", try " + (loop + 1) + ". Didn't receive desired state within " + (STATUS_WAIT_TIME * (loop + 1)) + "ms.");
                    }
                }

                if (currentState != desiredState) {
                    log.error("Unable to set GPI out after " + GPI_OUT_RETRIES + " tries.  " + pcode);
                }
            }
        }
    }
    
    /**
     * allows tests to set a testDelayValue on when to handle an outStateChange event.  This should in most cases be set to zero so the status change will
     * be handled immediately.  
     * @param delay the time in milliseconds to delay handling of status broadcast.
     */
    public void setTestGpiOutDelay(int delay) {
        this.testDelayValue = delay;
    }
    
    /**
     * Gets the delay applied before handling a GPI out status broadcast.
     * @return the testDelayValue
     */
    public int getTestGpiOutDelay() {
        return testDelayValue;
    }

}
