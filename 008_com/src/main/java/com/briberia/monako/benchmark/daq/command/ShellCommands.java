package com.briberia.monako.benchmark.daq.command;

/**
 * Definitions for shell commands.
 */
public interface ShellCommands {

  /**
   * Reference to an unknown command.
   */
  public static final int UNKNOWN_COMMAND = -1;

  /**
   * This token has no entry in the factory lookup, so it decodes to UNKNOWN_COMMAND and ends in a
   * syntax error.
   */
  public static final String UNKNOWN_COMMAND_TOKEN = "unknown";

  /**
   * Reference to an exit from the simulator.
   */
  public static final int EXIT_COMMAND = 0;

  /**
   * Tokens are matched exactly and case-sensitively. A new command needs an entry in the
   * CommandFactory table and a switch case there.
   */
  public static final String EXIT_COMMAND_TOKEN = "exit";

  /**
   * Reference to a dump the registries to files.
   */
  public static final int DUMP_COMMAND = 10;

  public static final String DUMP_COMMAND_TOKEN = "dump";

  /**
   * Reference to a snap command.
   */
  public static final int SNAP_COMMAND = 15;

  /**
   * The verb codes must stay distinct because they are used as switch case labels.
   */
  public static final String SNAP_COMMAND_TOKEN = "snap";

  /**
   * Reference to a set command.
   */
  public static final int SET_COMMAND = 20;

  public static final String SET_COMMAND_TOKEN = "set";

  /**
   * Reference to a get command.
   */
  public static final int GET_COMMAND = 30;

  public static final String GET_COMMAND_TOKEN = "get";

  /**
   * Reference to a stats command.
   */
  public static final int STATS_COMMAND = 40;

  public static final String STATS_COMMAND_TOKEN = "stats";

  /**
   * Reference to a pcode command.
   */
  public static final int PCODE_COMMAND = 50;

  public static final String PCODE_COMMAND_TOKEN = "pcode";

  /**
   * Reference to a print command.
   */
  public static final int PRINT_COMMAND = 60;

  public static final String PRINT_COMMAND_TOKEN = "print";

  /**
   * Reference to the unbind command.
   */
  public static final int UNBIND_COMMAND = 70;

  public static final String UNBIND_COMMAND_TOKEN = "unbind";

  /**
   * Reference to the bind command.
   */
  public static final int BIND_COMMAND = 80;

  public static final String BIND_COMMAND_TOKEN = "bind";

  /**
   * @return Returns the command verb.
   */
  public int getVerb();

  /**
   * @return Returns the command tokens.
   */
  public String[] getTokens();

  /**
   * The method that will interpret and run.
   * 
   * @throws CommandExecuteException
   *           <code>CommandExecuteException</code> if an error occurs while executing the
   *           command.
   */
  public void execute() throws CommandExecuteException;

}
