package com.briberia.monako.benchmark.daq.command;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The interpreter doesn't support this.
 * 
 */
public class SetCommand extends AbstractShellCommand {

  private static Log log = LogFactory.getLog(SetCommand.class);

  /**
   * Recognized SET command option.
   */
  public static final String REGISTRY_TOKEN = "registry";

  /**
   * Recognized SET command option.
   */
  public static final String ALARM_TOKEN = "alarm";

  /**
   * @param theTokens
   * @throws CommandSyntaxException
   */
  public SetCommand(String[] theTokens) throws CommandSyntaxException {
    super(SET_COMMAND, theTokens);

    // Basic check.
    if (tokens.length < 4) {
      throw new CommandSyntaxException("[interpret] - missing SET arguments");
    }
  }

  /**
   * {@inheritDoc}
   */
  public void execute() throws CommandExecuteException {
    log.error("Unsupported shell command -n set");
    throw new UnsupportedOperationException("execute - TODO");
  }

}
