/*
 * Stops the shared DAQ bridge for the "exit" verb; nothing here ends the JVM itself.
 */
package com.briberia.monako.benchmark.daq.command;

import com.briberia.monako.daq.spi.DAQException;

/**
 * Shell command implementation.
 *
 */
public class ExitCommand extends AbstractShellCommand {

  /**
   * ExitCommand constructor.
   *
   * @param theTokens
   * @throws CommandSyntaxException
   */
  public ExitCommand(String[] theTokens) throws CommandSyntaxException {
    super(EXIT_COMMAND, theTokens);
  }

  /**
   * {@inheritDoc}
   */
  public void execute() throws CommandExecuteException {
    try {
      // Closing
      daq.stop();
    } catch (DAQException e) {
      // A failing stop is reported as CommandExecuteException carrying only the DAQ message.
      throw new CommandExecuteException("[execute] - Unable to "
          + "execute STOP command: " + e.getMessage());
    }
  }

}
