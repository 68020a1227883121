package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCodeScript;

/**
 * A CommandExecutor bound to a destination (hardware, remote cards...), that can be closed.
 */
public interface CommandProcessor extends CommandExecutor {

    void execute(PCodeScript script) throws CommandExecutorException;

    void close();
}
