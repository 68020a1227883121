/*
 * Placeholder for the "get" verb. Construction still acquires the DAQ bridge, but execute always
 * logs an error and throws.
 */
package com.briberia.monako.benchmark.daq.command;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The interpreter won't support this.
 * 
 */
public class GetCommand extends AbstractShellCommand {

  private static Log log = LogFactory.getLog(GetCommand.class);

  /**
   * GetCommand constructor.
   * 
   * @param theTokens
   * @throws CommandSyntaxException
   */
  public GetCommand(String[] theTokens) throws CommandSyntaxException {
    super(GET_COMMAND, theTokens);
  }

  /**
   * {@inheritDoc}
   */
  public void execute() throws CommandExecuteException {
    log.error("Unsupported shell command - get");
    // UnsupportedOperationException is unchecked, so it passes through callers that catch only
    // CommandExecuteException.
    throw new UnsupportedOperationException("execute - TODO");
  }

}
