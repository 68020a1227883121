package com.briberia.monako.benchmark.daq.command;

import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.daq.spi.local.LocalDAQBridge;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.spi.DataMapperBuilder;

/**
 * Base class for the shell commands; works only with the local DAQ bridge.
 */
public abstract class AbstractShellCommand implements ShellCommands {

  /**
   * Holds UNKNOWN_COMMAND only until the constructor assigns the subclass verb.
   */
  private int verb = UNKNOWN_COMMAND;

  protected DAQBridge daq;

  /**
   * Reference to the DataRegistry.
   */
  protected DataRegistry dataRegistry = null;

  /**
   * Reference to the StatusRegistry.
   */
  protected StatusRegistry statusRegistry = null;

  /**
   * Reference to the MapperRegistry.
   */
  protected MapperRegistry mapperRegistry = null;

  /**
   * Command line tokens.
   */
  protected String[] tokens;

  /**
   * Construct and perform the interpretation.
   * 
   * @param theVerb
   * @param theTokens
   * @throws CommandSyntaxException
   */
  protected AbstractShellCommand(int theVerb, String[] theTokens) throws CommandSyntaxException {

    // The field is always null at this point, so every command instance asks the factory for the
    // bridge and starts it if it is not running.
    if (daq == null) {
      // Try to get the DAQ from the factory.
      try {
        daq = DAQManager.getDAQFactory().getDAQBridge();
        if (!daq.isDAQRunning()) {
          daq.start();
        }

        // The check runs after start(), so a non-local bridge is started first and then rejected
        // with an unchecked exception.
        if (daq instanceof LocalDAQBridge == false) {
          throw new UnsupportedOperationException("AbstractSimCommand.<cinit> - "
              + "Works only with the local DAQ bridge: " + LocalDAQBridge.class.getName());
        } else {
          // Let's grab some DS from the DAQ;
          DataMapperBuilder builder = ((LocalDAQBridge) daq).getMapperBuilder();
          // The registries are filled only on the local bridge path; subclasses such as
          // DumpCommand read them directly.
          this.dataRegistry = builder.getDataFactory().getDataRegistry();
          this.statusRegistry = builder.getDataFactory().getStatusRegistry();
          this.mapperRegistry = builder.getMapperRegistry();
        }
      } catch (DAQFactoryException e) {
        // Factory and bridge failures become unchecked exceptions, not CommandSyntaxException, so
        // callers catching only syntax errors will not see them.
        throw new IllegalStateException("Unable to get DAQ from factory: " + e.getMessage());
      } catch (DAQException e) {
        throw new IllegalStateException("Unable to get DAQ Mapper builder factory: "
            + e.getMessage());
      }
    }

    tokens = theTokens;
    verb = theVerb;
  }

  /**
   * @return Returns the command verb.
   */
  public int getVerb() {
    return verb;
  }

  /**
   * @return Returns the command tokens.
   */
  public String[] getTokens() {
    return tokens;
  }

  /**
   * The method that will interpret and run.
   * 
   * @throws CommandExecuteException
   * <code>CommandExecuteException</code> if an error occurs while executing the command.
   */
  public abstract void execute() throws CommandExecuteException;

}
