package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SlotPCode;
import com.briberia.monako.command.spi.remote.RemoteCommandProcessor;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.RemoteKontroller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extends RemoteCommandProcessor so that broadcast messages
 * are delivered to all remote hosts.
 */

public class RemoteBroadcastCommandProcessor extends RemoteCommandProcessor {

    private static Log log = LogFactory.getLog(RemoteBroadcastCommandProcessor.class);

    private int ourSlot;

	/**
	 * Static factory method for a RemoteBroadcastCommandProcessor.
	 *
	 * @return the processor instance
	 */
    public static RemoteBroadcastCommandProcessor createRemoteBroadcastCommandProcessor() {
        RemoteBroadcastCommandProcessor processor = new RemoteBroadcastCommandProcessor();
        // init() runs only after the constructor has set ourSlot.
        processor.init();
        return processor;
    }

	/**
	 * Constructor.
	 */
    protected RemoteBroadcastCommandProcessor() {

        try {
            // An absent property gives -1; only a non-numeric value reaches the catch and falls
            // back to 0.
            ourSlot = Integer.parseInt(System.getProperty("com.briberia.executive.slotnumber", "-1"));
        } catch (Exception ignore) {
            log.fatal("unknown current slot id");
            ourSlot = 0;
        }
    }

    /**
     * Determines whether the message should be sent to every destination or just one.
     *
     * @param pcode the <code>SlotPCode</code> object
     * @throws KonnectorOverflowException if queue overflows
     * @throws KonnectorQueueWriteException if queue write error
     * @throws InterruptedException if thread interrupted
     */
    @Override
    protected void dispatchPCode(SlotPCode pcode)
            throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {

        int destination = pcode.getDestinationSlotId();
        // A zero destination is rewritten to our own slot before the broadcast check, so broadcast
        // copies carry it too; an unset slot is stored as byte -1.
        if(destination == 0) {
            pcode.setDestinationSlotId((byte)ourSlot);
            destination = ourSlot;
        }

        if(needsBroadcast(pcode)) {
            // Holding the map's lock for the whole loop stops writers that take the same lock from
            // changing the host set mid-broadcast.
            synchronized(remoteKontrollersByHostName) {
                if(log.isInfoEnabled()) log.info("PCode broadcast:  "+pcode.toString());

                for(RemoteKontroller kontroller: remoteKontrollersByHostName.values()) {
                    if(kontroller != null) {
                        // Every host gets the same bytes; a write exception ends the loop, so the
                        // remaining hosts are skipped.
                        kontroller.write(pcode.getBinary());
                    } else {
                        log.warn("Null replay kontroller found during broadcast, should never happen");
                    }
                }
            }
        } else {
            super.dispatchPCode(pcode);
        }
    }

    private boolean needsBroadcast(PCode pcode) {
        // every message of opcode class 20 is broadcast
        if(pcode.getOpcodeClass() == 20) {
            return true;
        }
        // as well as these individual opcodes
        switch(pcode.getOpcodeId()) {
            case 3:
            case 7:
            case 11:
                return true;
            default:
                return false;
        }
    }
}
