/*
 * Keeps router cards supplied with the current frame reference value. Each router slot is
 * registered with its own SetDeviceRegister pcode for device 1, register 2, addressed to the
 * slot's hardware id. Whenever the bound ref_info property changes, handle stores the value, marks
 * it valid and resends it to every registered router. A router added after the first value gets
 * that value at once; one added earlier is served when the first value arrives. Every method that
 * reads or changes routers is synchronized on the instance.
 */
package com.briberia.adapters.agent.calibration;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.PrimitiveProperty;
import com.briberia.monako.data.Slot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReferenceInfoListener implements DataListener
{
    private static final Log log = LogFactory.getLog(ReferenceInfoListener.class);

    /**
     * One cached pcode per router slot. It is reused for every later send, with its value
     * overwritten each time.
     */
    private Map<Slot, PCode> routers = new HashMap<Slot, PCode>();
    private CommandProcessor commandProcessor;
    /**
     * referenceInfo holds the last received value, and referenceValid stays false until handle has
     * run once. They are volatile and are also written under the instance lock.
     */
    private volatile int referenceInfo;
    private volatile boolean referenceValid = false;

    public ReferenceInfoListener()
    {
        commandProcessor = CommandProcessorFactory.getCommandProcessor();
    }

    /**
     * The value is stored before the flag is set, so the sends below always carry the new value.
     * The log line shows the validity flag as it was before this update.
     */
    public synchronized void handle(Data theData, Object theArgument)
    {
        PrimitiveProperty prop = (PrimitiveProperty)theData;
        referenceInfo = prop.getValue().intValue();
        log.info("new frame reference format. valid: " + referenceValid + " Value: 0x" + Integer.toHexString(referenceInfo));
        referenceValid = true;
        for (Iterator iterator = routers.values().iterator(); iterator.hasNext();)
        {
            PCode element = (PCode)iterator.next();
            SetDeviceRegister pcode = (SetDeviceRegister)element;

            sendPcode(pcode);
        }
    }

    public void handleDataLoss(URINode uri)
    {
    }

    /**
     * Writes the current reference into the cached pcode before each send, so a reused pcode
     * always carries the latest value. Before the first reference arrives it only warns. A send
     * failure is logged and not rethrown, so one router failing in handle does not stop the
     * others.
     */
    private synchronized void sendPcode(SetDeviceRegister pcode)
    {
        if (!referenceValid)
        {
            log.warn("reference is invalid");
            return;
        }

        pcode.setValue(referenceInfo);

        try
        {
            if (log.isInfoEnabled())
                log.info("sending reference info pcode to router. SlotId: " + pcode.getDestinationSlotId() + " Value: 0x" + Integer.toHexString(referenceInfo));
            commandProcessor.execute(pcode);
        } catch (CommandExecutorException e)
        {
            if (log.isWarnEnabled()) 
                log.warn("cannot send reference info pcode to router", e);
        }
    }

    /**
     * After removal the slot gets no further updates, and a later addRouter builds a fresh pcode
     * for it.
     */
    public synchronized void removeRouter(Slot slot)
    {
        routers.remove(slot);
    }

    /**
     * Only the first add for a slot creates and sends a pcode. Repeated present events for the
     * same slot are ignored until removeRouter runs.
     */
    public synchronized void addRouter(Slot slot)
    {
        Object existingPCode = routers.get(slot);
        if (existingPCode == null)
        {
            SetDeviceRegister pcode = (SetDeviceRegister)PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
            pcode.setDeviceId((short)1);
            pcode.setRegisterId((short)2);
            pcode.setDestinationSlotId(slot.getHardSlotId().byteValue());
            routers.put(slot, pcode);
            sendPcode(pcode);
        }
    }
}
