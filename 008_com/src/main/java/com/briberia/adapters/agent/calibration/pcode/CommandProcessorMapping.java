package com.briberia.adapters.agent.calibration.pcode;

import com.briberia.monako.command.spi.CommandProcessor;

/**
 * Class that encapsulates a mapping of cardIds to a CommandProcessor.
 */
public class CommandProcessorMapping<CommandProcessorType extends CommandProcessor>
{
    private final CommandProcessorType commandProcessor;

    private final String[] cardIds;

    /**
     * Creates a new CommandProcessorMapping.
     * @param commandProcessor The CommandProcessor to be mapped.  This argument may not be null.
     * @param cardIds One or more cardIds that should map to the specified CommandProcessor.
     * @throws IllegalArgumentException If {@code commandProcessor} is null or if no cardIds specified.
     */
    public CommandProcessorMapping(CommandProcessorType commandProcessor, String ... cardIds)
    {
        // Null and empty varargs are both rejected, so every mapping routes at least one cardId.
        // This check runs before the null check on the processor.
        if (cardIds == null || cardIds.length < 1) {
            throw new IllegalArgumentException("At least one cardId must be specified.");
        }
        if (commandProcessor == null) {
            throw new IllegalArgumentException("A CommandProcessor is required.");
        }
        this.commandProcessor = commandProcessor;
        // The caller's array is kept as given, and getCardIds returns this same array.
        this.cardIds = cardIds;
    }

    /**
     * Gets the command processor.
     * @return The command processor.
     */
    public CommandProcessorType getCommandProcessor()
    {
        return commandProcessor;
    }

    /**
     * Gets the array of cardIds to be mapped to the command processor.
     * @return The array of cardIds to be mapped to the command processor.
     */
    public String[] getCardIds()
    {
        return cardIds;
    }
}
