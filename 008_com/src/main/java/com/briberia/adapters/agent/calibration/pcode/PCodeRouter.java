package com.briberia.adapters.agent.calibration.pcode;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates a PCodeRouter that will route PCodes to several different CommandProcessors based on their associated cardId.  A root CommandProcessor will be
 * used for the default pcode delivery.
 */
public class PCodeRouter
{
    private final CommandProcessor defaultProcessor;

    private final Map<String, CommandProcessor> cardIdToCommandProcessor = new HashMap<String, CommandProcessor>();

    private final Set<CommandProcessor> commandProcessors = new HashSet<CommandProcessor>();

    /**
     * Creates a PCodeRouter that will route PCodes based on the provided CommandProcessorMappings
     * @param mappings The mappings between cardIds and CommandProcessors
     */
    public PCodeRouter(CommandProcessorMapping<? extends CommandProcessor>... mappings)
    {
        // The default processor comes from CommandProcessorFactory, not from the mappings, so
        // close never closes it.
        defaultProcessor = CommandProcessorFactory.getCommandProcessor();
        for (CommandProcessorMapping<? extends CommandProcessor> mapping : mappings) {
            // Kept in a Set, so a processor used in several mappings is closed only once.
            commandProcessors.add(mapping.getCommandProcessor());
            for (String cardId : mapping.getCardIds()) {
                // When two mappings name the same cardId, the later mapping wins.
                cardIdToCommandProcessor.put(cardId, mapping.getCommandProcessor());
            }
        }
    }

    /**
     * Routes the pcode based on the provided cardId.  PCodes for cardIds without a mapped CommandProcessor go to the default CommandProcessor.
     * @param cardId The cardId used to select the CommandProcessor.
     * @param pcode The PCode to be executed.  Ignored if null.
     * @throws CommandExecutorException If the PCode couldn't be executed.
     */
    public void routePCode(String cardId, PCode pcode) throws CommandExecutorException
    {
        if (pcode == null) {
            return;
        }

        // A cardId with no mapping goes to the default processor.
        CommandProcessor commandProcessor = cardIdToCommandProcessor.get(cardId);

        if (commandProcessor != null) {
            commandProcessor.execute(pcode);
        } else {
            defaultProcessor.execute(pcode);
        }
    }

    /**
     * Executes the binary represented by the byteBuffer
     * @param byteBuffer The binary to be executed.
     * @throws CommandExecutorException If the binary couldn't be executed.
     */
    public void executeBinary(ByteBuffer byteBuffer) throws CommandExecutorException
    {
        // Binary input skips cardId routing and always goes to the default processor.
        defaultProcessor.execute(byteBuffer);
    }

    /**
     * Closes all tied CommandProcessors.
     */
    public void close()
    {
        for (CommandProcessor commandProcessor : commandProcessors)
        {
            commandProcessor.close();
        }
    }
}
