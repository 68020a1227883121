/*
 * Routes binary commands to remote hardware by writing each decoded slot pcode to the Kontroller
 * stored for its destination slot. The constructor registers this object with the remote
 * Konnector, whose connectionEstablished and connectionLost callbacks fill and empty the
 * Kontroller map, with the remote id doubling as the slot id. Every access to the map synchronizes
 * on the map itself, the lock a subclass also takes through getSlotOuputs. After close, execute
 * throws for the rest of the instance's life.
 */
package com.briberia.monako.command.spi.remote;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SendIRCommand;
import com.briberia.monako.command.dictionary.SlotPCode;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.KonnectorRemote;
import com.briberia.monako.konnector.KonnectorRemoteListener;
import com.briberia.monako.konnector.Kontroller;
import com.briberia.monako.konnector.KontrollerFactoryImpl;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements a CommandProcessor that dispatches the commands to remote Konnectors.
 * 
 * @see Konnector
 */
public class RemoteCommandProcessor extends AbstractCommandProcessor implements CommandProcessor,
        KonnectorRemoteListener
{
    private static Log log = LogFactory.getLog(RemoteCommandProcessor.class);

    /**
     * Null when the factory's Konnector is not remote, in which case the processor is never
     * opened.
     */
    private final KonnectorRemote remoteKonnector;

    /**
     * Maps a remote id, used as the slot id, to the Kontroller writing to that remote's output
     * stream.
     */
    private final Map<Integer, Kontroller> slotOuputs = new HashMap<Integer, Kontroller>();

    /**
     * Set only by a successful constructor and cleared by close; nothing sets it again.
     */
    private boolean opened = false;

    public RemoteCommandProcessor()
    {
        Konnector konnector = KonnectorFactoryImpl.getKonnector();
        // A non-remote Konnector leaves the processor closed instead of failing construction, so
        // the problem shows up later as a CommandExecutorException from execute.
        if (!(konnector instanceof KonnectorRemote))
        {
            log.fatal("Cant use RemoteCommandProcessor with non remote konnector");
            remoteKonnector = null;
        }
        else
        {
            remoteKonnector = (KonnectorRemote) konnector;
            remoteKonnector.addKonnectorRemoteListener(this);
            opened = true;
        }
    }

    @Override
    public void close()
    {
        if (remoteKonnector != null)
        {
            remoteKonnector.removeKonnectorRemoteListener(this);
        }
        opened = false;
        // Each Kontroller is closed under the map lock before the map is cleared, so a concurrent
        // lookup sees either the full map or an empty one.
        synchronized (slotOuputs)
        {
            for (Kontroller kontroller : slotOuputs.values())
            {
                kontroller.close();
            }
            slotOuputs.clear();
        }
    }

    /**
     * Writes each slot pcode to the Kontroller for its destination. Any slot with no connection,
     * and any pcode that is not a slot pcode, is skipped with a warning. The first failing write
     * ends the call, so later pcodes in the same buffer are not sent.
     */
    @Override
    public void execute(ByteBuffer binary) throws CommandExecutorException
    {
        if (opened)
        {
            if (binary != null)
            {
                try
                {
                    PCode[] pcodes = PCodeHelper.reverseBinary(binary);

                    for (PCode pcode : pcodes)
                    {
                        if (pcode instanceof SlotPCode)
                        {
                            int destination = ((SlotPCode) pcode).getDestinationSlotId();

                            Kontroller kontroller;
                            // Only the lookup holds the lock, so the write below does not block
                            // connection callbacks.
                            synchronized (slotOuputs)
                            {
                                kontroller = slotOuputs.get(destination);
                            }
                            if (kontroller != null)
                            {
                                kontroller.write(pcode.getBinary());
                                // IR sends are logged at debug rather than info, so with only info
                                // enabled they produce no per-pcode lines.
                                if (pcode.getOpcode() == SendIRCommand.OPCODE)
                                {
                                    if (log.isDebugEnabled())
                                        log.debug("PCode: " + pcode.toString());
                                }
                                else if (log.isInfoEnabled())
                                {
                                    log.info("PCode: " + pcode.toString());
                                }
                                if (log.isDebugEnabled())
                                    log.debug("PCode Binary: " + Arrays.toString(pcode.getBinary().array()));
                            }
                            else
                            {
                                log.warn("No kontroller found for slot " + destination
                                        + ", wont write to HW: " + pcode.toString());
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

    /**
     * Builds and opens a Kontroller on the remote's output stream and stores it under the remote
     * id, replacing any entry for that id. With no stream nothing is stored, and pcodes for that
     * slot are dropped with a warning.
     */
    public void connectionEstablished(int remote)
    {
        synchronized (slotOuputs)
        {
            OutputStream out = remoteKonnector.getOutputStream(remote);
            if (out != null)
            {
                Kontroller kontroller = KontrollerFactoryImpl.newRemoteKontroller(remote, out);
                kontroller.open();
                slotOuputs.put(remote, kontroller);
            }
            else
            {
                log.error("No outpustream found for slot " + remote);
            }
        }
    }

    /**
     * Later pcodes for this slot are logged and skipped until the remote connects again.
     */
    public void connectionLost(int remote)
    {
        synchronized (slotOuputs)
        {
            Kontroller kontroller = slotOuputs.remove(remote);
            if (kontroller != null)
            {
                kontroller.close();
            }
        }

    }

    public boolean isOpened()
    {
        return opened;
    }

    /**
     * Returns the live map, not a copy, so callers synchronize on it while reading or changing it,
     * as this class does.
     */
    public Map<Integer, Kontroller> getSlotOuputs()
    {
        return slotOuputs;
    }
}
