/*
 * Sends every slot pcode decoded from a binary command to all remotes currently connected, not
 * just to its destination slot as the parent class does. It reads the parent's slot-to-Kontroller
 * map through getSlotOuputs and relies on the parent's open flag and connection callbacks to keep
 * that map filled. Pcodes that are not slot pcodes are logged and dropped, and parsing and write
 * failures become CommandExecutorException.
 */
package com.briberia.monako.command.spi;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SlotPCode;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.remote.RemoteCommandProcessor;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.Kontroller;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements a CommandProcessor that sends every slot command to all connected remote Konnectors.
 */
public class RemoteBroadcastCommandProcessor extends RemoteCommandProcessor
{
    private static Log log = LogFactory.getLog(RemoteBroadcastCommandProcessor.class);

    /**
     * For each slot pcode, writes its binary to every Kontroller in a copy of the slot map. A null
     * buffer is only logged, and a closed processor throws. Any write failure ends the whole call,
     * so the remaining slots and the later pcodes in the same buffer are not sent.
     */
    @Override
    public void execute(ByteBuffer binary) throws CommandExecutorException
    {
        if (isOpened())
        {
            if (binary != null)
            {
                try
                {
                    // reverseBinary returns the full array before the loop starts, so an unknown
                    // opcode or parsing exception from it means nothing from this buffer was
                    // written.
                    PCode[] pcodes = PCodeHelper.reverseBinary(binary);

                    for (PCode pcode : pcodes)
                    {
                        if (pcode instanceof SlotPCode)
                        {
                            // The destination is read only for the warning below; it does not
                            // limit which slots receive the pcode.
                            int destination = ((SlotPCode) pcode).getDestinationSlotId();

                            // A copy of the base class's live slot table, taken under the lock the
                            // connection callbacks use. HashMap order is unspecified, so slots
                            // receive each pcode in no fixed order.
                            Map<Integer, Kontroller> slots;
                            synchronized (getSlotOuputs())
                            {
                                slots = new HashMap<Integer, Kontroller>(getSlotOuputs());
                            }
                            // For example, with remotes 1 and 3 connected, a pcode addressed to
                            // slot 1 is written to both Kontroller 1 and Kontroller 3.
                            for (Map.Entry<Integer, Kontroller> entry : slots.entrySet())
                            {
                                Kontroller kontroller = entry.getValue();
                                int slot = entry.getKey();

                                if (kontroller != null)
                                {
                                    kontroller.write(pcode.getBinary());
                                    // The binary dump is nested under the info check, so it
                                    // appears only when both info and debug logging are enabled.
                                    if (log.isInfoEnabled())
                                    {
                                        log.info("PCode: multicast to " + slot + "  " + pcode.toString());
                                        if (log.isDebugEnabled())
                                        {
                                            log.debug("PCode Binary: " + Arrays.toString(pcode.getBinary().array()));
                                        }
                                    }
                                }
                                else
                                {
                                    log.warn("No kontroller found for slot " + destination
                                            + ", wont write to HW: " + pcode.toString());
                                }
                            }

                        }
                        else
                        {
                            log.warn("Pcode is not a slot pcode, wont write to HW: " + pcode.toString());
                        }
                    }
                }
                catch (UnknownOpcodeException e)
                {
                    // The error logs dump the buffer's whole backing array as hex, which can
                    // include bytes outside its position and limit.
                    log.error("Unknown Opcode: " + HexaConverter.toUnsignedHexaString(binary.array()));
                    throw new CommandExecutorException("Unable to execute command: ", e);
                }
                catch (ParsingErrorException e)
                {
                    log.error("Unable to parse as PCode: " + HexaConverter.toUnsignedHexaString(binary.array()));
                    throw new CommandExecutorException("Unable to execute command: ", e);
                }
                catch (KonnectorOverflowException e)
                {
                    throw new CommandExecutorException("Unable to execute command: ", e);
                }
                catch (KonnectorQueueWriteException e)
                {
                    throw new CommandExecutorException("Unable to execute command: ", e);
                }
                catch (InterruptedException e)
                {
                    throw new CommandExecutorException("Unable to execute command: ", e);
                }
            }
            else
            {
                log.warn("A null binary pseudo-code was sent to the command processor - ignoring");
            }
        }
        else
        {
            throw new CommandExecutorException("The command processor is closed");
        }
    }

}
