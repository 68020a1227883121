/*
 * Turns a raw shell line into a ShellCommands object. parse splits the line on whitespace,
 * decodeVerb maps the first token to a verb code through the static verbLookup table, and
 * newSimCommand switches on that code to build the matching command with all of the tokens. The
 * table is filled once in the static block and only read afterwards. Lookups are case-sensitive,
 * so "EXIT" decodes as unknown. One shared instance is handed out by getInstance.
 */
package com.briberia.monako.benchmark.daq.command;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Builder for the benchmark command shell implementation.
 * 
 * 
 */
public final class CommandFactory {

  private static final CommandFactory INSTANCE = new CommandFactory();

  /**
   * Maps each verb token string to its boxed verb code. UNKNOWN_COMMAND_TOKEN has no entry, so it
   * decodes to UNKNOWN_COMMAND through the miss path.
   */
  private static Map verbLookup = null;

  static {
    verbLookup = new HashMap();
    verbLookup.put(ShellCommands.EXIT_COMMAND_TOKEN, new Integer(ShellCommands.EXIT_COMMAND));
    verbLookup.put(ShellCommands.DUMP_COMMAND_TOKEN, new Integer(ShellCommands.DUMP_COMMAND));
    verbLookup.put(ShellCommands.SNAP_COMMAND_TOKEN, new Integer(ShellCommands.SNAP_COMMAND));
    verbLookup.put(ShellCommands.SET_COMMAND_TOKEN, new Integer(ShellCommands.SET_COMMAND));
    verbLookup.put(ShellCommands.GET_COMMAND_TOKEN, new Integer(ShellCommands.GET_COMMAND));
    verbLookup.put(ShellCommands.STATS_COMMAND_TOKEN, new Integer(ShellCommands.STATS_COMMAND));
    verbLookup.put(ShellCommands.PCODE_COMMAND_TOKEN, new Integer(ShellCommands.PCODE_COMMAND));
    verbLookup.put(ShellCommands.PRINT_COMMAND_TOKEN, new Integer(ShellCommands.PRINT_COMMAND));
    verbLookup.put(ShellCommands.UNBIND_COMMAND_TOKEN, new Integer(ShellCommands.UNBIND_COMMAND));
    verbLookup.put(ShellCommands.BIND_COMMAND_TOKEN, new Integer(ShellCommands.BIND_COMMAND));
  }

  private CommandFactory() {
  }

  /**
   * Returns the unique instance of this singleton.
   * 
   * @return the singleton instance.
   */
  public static CommandFactory getInstance() {
    return INSTANCE;
  }

  /**
   * Builds a new ShellCommand.
   * 
   * @param aTextCommand
   *          the input.
   * @throws CommandSyntaxException
   *          is thrown if the command has a syntax issue.
   */
  public ShellCommands newSimCommand(String aTextCommand) throws CommandSyntaxException {
    ShellCommands command = null;

    try {
      // parse never returns an empty array, so tokens[0] is always present. For example, "  print
      // a/b c " gives print, a/b and c, which decodes to 60 and builds a PrintCommand.
      String[] tokens = parse(aTextCommand);
      int verb = decodeVerb(tokens[0]);

      command = new UnknownCommand();

      // Each command constructor first acquires the DAQ bridge, so building any command can start
      // the DAQ or throw unchecked exceptions that this method does not catch.
      switch (verb) {
      case ShellCommands.EXIT_COMMAND:
        command = new ExitCommand(tokens);
        break;

      case ShellCommands.DUMP_COMMAND:
        command = new DumpCommand(tokens);
        break;

      case ShellCommands.SNAP_COMMAND:
        command = new SnapCommand(tokens);
        break;

      case ShellCommands.SET_COMMAND:
        command = new SetCommand(tokens);
        break;

      case ShellCommands.GET_COMMAND:
        command = new GetCommand(tokens);
        break;

      case ShellCommands.STATS_COMMAND:
        command = new StatsCommand(tokens);
        break;

      case ShellCommands.PCODE_COMMAND:
        command = new PCodeCommand(tokens);
        break;

      case ShellCommands.PRINT_COMMAND:
        command = new PrintCommand(tokens);
        break;

      case ShellCommands.UNBIND_COMMAND:
        command = new UnbindCommand(tokens);
        break;

      case ShellCommands.BIND_COMMAND:
        command = new BindCommand(tokens);
        break;

      // Reached for unmapped verbs, including null or blank input that parse turned into
      // "unknown". The exception is caught just below and rethrown with a second prefix.
      default:
        throw new CommandSyntaxException("[newSimCommand] - unknown "
            + "command verb: " + tokens[0]);
      }
    }
    catch (CommandSyntaxException ce) {
      // Syntax errors from command constructors, such as PCodeCommand with an unknown opcode, are
      // rewrapped here too, with only the message kept and no cause.
      throw new CommandSyntaxException(
          "[newSimCommand] - Command syntax exception: " + ce.getMessage());
    }

    return command;
  }

  private static String[] parse(String aCommand) {
    String[] tokens;

    if (aCommand == null) {
      tokens = new String[1];
      tokens[0] = ShellCommands.UNKNOWN_COMMAND_TOKEN;
    } else {
      // Process the command line.
      StringTokenizer st = new StringTokenizer(aCommand.trim());
      // StringTokenizer splits on spaces, tabs, newlines, carriage returns and form feeds, so a
      // whitespace-only line gives a count of 0 and falls to the unknown branch.
      int count = st.countTokens();

      if (count > 0) {
        tokens = new String[count];
        for (int i = 0; st.hasMoreTokens(); i++) {
          tokens[i] = st.nextToken();
        }
      } else {
        tokens = new String[1];
        tokens[0] = ShellCommands.UNKNOWN_COMMAND_TOKEN;
      }
    }

    return tokens;
  }

  /**
   * Returns the Verb as an int based on the Token.
   * 
   * @param aVerbToken
   *          the token to process.
   * @return the verb if found; otherwise return UNKNOWN_COMMAND
   */
  public static int decodeVerb(String aVerbToken) {
    int verb = ShellCommands.UNKNOWN_COMMAND;

    // A null token decodes to UNKNOWN_COMMAND, the same as a token with no table entry.
    if (aVerbToken != null) {
      Integer index = (Integer) verbLookup.get(aVerbToken);

      if (index == null) {
        verb = ShellCommands.UNKNOWN_COMMAND;
      } else {
        verb = index.intValue();
      }
    }

    return verb;
  }

}
