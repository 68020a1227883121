/*
 * Registers a fresh StatusListenerStub with the shared DAQ bridge for the URI given as the second
 * token, so "bind a/b" binds a listener to a/b.
 */
package com.briberia.monako.benchmark.daq.command;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.benchmark.daq.stubs.StatusListenerStub;
import com.briberia.monako.daq.spi.DAQException;

/**
 * Binds a stub status listener to the given URI.
 */
public class BindCommand extends AbstractShellCommand {

  /**
   * BindCommand Constructor.
   * 
   * @param aTheTokens
   *          the command tokens.
   */
  public BindCommand(String[] aTheTokens) throws CommandSyntaxException {
    super(BIND_COMMAND, aTheTokens);
  }

  /**
   * {@inheritDoc}
   */
  public void execute() throws CommandExecuteException {
    // With only the verb there is no URI, so execute returns without binding or reporting
    // anything.
    if (tokens.length > 1) {
      try {
        URINode uri = URITreeNode.create(tokens[1]);
        daq.bindListener(new StatusListenerStub(), uri);
      } catch (DAQException ex) {
        // Bridge failures become CommandExecuteException, keeping only the DAQ message text.
        throw new CommandExecuteException("Problem getting data: " + ex.getMessage());
      }
    }
  }

}
