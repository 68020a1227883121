/*
 * Turns "pcode <opcode> <args...>" into a PCode when the command is built, and on execute writes
 * its binary form through a Writer. Because parsing happens in the constructor, an unknown opcode
 * or bad arguments fail while CommandFactory builds the command, before anything is written.
 */
package com.briberia.monako.benchmark.daq.command;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.OpcodeEnum;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;
import com.briberia.monako.data.spi.WriterFactorySelector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Hit the memory with a demand.
 * 
 * 
 */
public class PCodeCommand extends AbstractShellCommand {

  /**
   * The place of the operation code in teh command string.
   */
  private static final int OPCODE_POSITION = 1;

  /**
   * Standard issues.
   */
  private static Log log = LogFactory.getLog(PCodeCommand.class);

  /**
   * Field initializers run after super() and before the constructor body, so this writer already
   * exists when the pcode is parsed.
   */
  private final Writer writer =
      WriterFactorySelector.getInstance().getWriterFactory().newWriter();

  private final PCode pcode;

  /**
   * @param theTokens
   *          the tokens descripting the pcode.
   * @throws CommandSyntaxException
   *           the exception to be thrown if something is wrong with the command.
   */
  public PCodeCommand(String[] theTokens) throws CommandSyntaxException {
    super(PCODE_COMMAND, theTokens);
    this.pcode = buildPCode(theTokens);
  }

  private static PCode buildPCode(String[] theTokens) throws CommandSyntaxException {
    PCode pcode = null;

    // Fewer than two tokens means there is no opcode. That case raises IllegalArgumentException,
    // which CommandFactory does not catch, unlike the CommandSyntaxException paths.
    if (theTokens != null && theTokens.length >= 2) {

      String opcodeLiteral = theTokens[OPCODE_POSITION];
      OpcodeEnum opcode = OpcodeEnum.getEnum(opcodeLiteral);

      if (opcode == null) {
        throw new CommandSyntaxException("Unknown pcode command: " + opcodeLiteral);
      }

      // The line is rebuilt from the opcode's own name plus the remaining tokens, each followed by
      // a space. Tokens pcode, OP, a and b give OP's name followed by " a b" after the trim.
      StringBuffer buffer = new StringBuffer(opcode.getName());
      buffer.append(" ");

      for (int i = OPCODE_POSITION + 1; i < theTokens.length; i++) {
        buffer.append(theTokens[i]);
        buffer.append(" ");
      }

      String line = buffer.toString().trim();
      try {
        pcode = CommandLineInterfaceParser.getInstance().parse(line);
      } catch (ParsingErrorException e) {
        throw new CommandSyntaxException("Problem parsing pcode: " + e.getMessage());
      }
    } else {
      throw new IllegalArgumentException("Missing pcode command arguments");
    }

    return pcode;
  }

  /**
   * {@inheritDoc}
   */
  public void execute() throws CommandExecuteException {
    try {
      // A WriterException is logged only at debug level and rethrown with its message.
      this.writer.write(this.pcode.getBinary());
    } catch (WriterException e) {
      if (log.isDebugEnabled()) {
        log.debug("Problem with PCODE execute: " + e.getMessage());
      }
      throw new CommandExecuteException("Unable to execute: " + e.getMessage());
    }
  }
}
