/*
 * Looks up and prints each URI given after the verb, one line per URI in the form uri=data.
 */
package com.briberia.monako.benchmark.daq.command;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;

/**
 * Prints the data found at each given URI.
 */
public class PrintCommand extends AbstractShellCommand {

  public PrintCommand(String[] theTokens) throws CommandSyntaxException {
    super(PRINT_COMMAND, theTokens);
  }

  /**
   * {@inheritDoc}
   */
  public void execute() throws CommandExecuteException {
    if (tokens.length < 2) {
      throw new CommandExecuteException("print - missing arguments");
    }

    // Each URI is handled on its own. A DAQ failure or a stopped DAQ for one URI prints to stderr,
    // and the loop moves on to the next.
    for (int i = 1; i < tokens.length; i++) {

      try {

        URINode uri = URITreeNode.create(tokens[i].trim());

        if (daq.isDAQRunning()) {

          Data data = daq.getData(uri);
          System.out.println(uri + "=" + data);

        } else {
          System.err.println("Data Aquisition is not running");
        }
      } catch (DAQException e) {
        System.err.println("Unable get data for " + tokens[i] + ": " + e.getMessage());
      }

    }
  }

}
