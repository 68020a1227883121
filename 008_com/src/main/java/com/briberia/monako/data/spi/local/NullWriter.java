package com.briberia.monako.data.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A writer that does not send commands, but rather logs them with a "warn"
 * level. As such, it could be useful in test cases where no hardware is
 * available.
 */
public class NullWriter implements Writer {
	
	private static Log log = LogFactory.getLog(NullWriter.class);
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.Writer#close()
	 */
	public void close() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.Writer#write(java.nio.ByteBuffer)
	 */
	public void write(final ByteBuffer aPCodeBinary) throws WriterException {
      // Decoding is skipped entirely when warn logging is off.
      if (log.isWarnEnabled()) {
          String cl = "INVALID";
          // A null buffer, or one that fails to decode, is logged as "INVALID". Only the first
          // decoded PCode is shown. WriterException is never thrown.
          if (aPCodeBinary != null) {
              try {
                  PCode[] codes = PCodeHelper.reverseBinary(aPCodeBinary);
                  cl = codes[0].toCommandLineString();
              } catch (UnknownOpcodeException e) {
                  e.printStackTrace();
              } catch (ParsingErrorException e) {
                  e.printStackTrace();
              }
          }
          log.warn("Trying to write command " + cl
                  + " with the null writer. The application was probably unable "
                  + "to find a valid instance of a writer"); 
      }

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.Writer#write(com.briberia.monako.command.PCode)
	 */
	public void write(final PCode aPCode) throws WriterException {
		// A null PCode is ignored without logging.
		if (aPCode != null) {
			write(aPCode.getBinary());
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.Writer#execute(com.briberia.monako.command.PCode)
	 */
	public void execute(final PCode aPCode) throws CommandExecutorException {
		try {
			write(aPCode);
		} catch (WriterException e) {
			throw new ClassCastException("Unable to write command");
		}
	}

	/**
	 * Logs the command as {@link #write(ByteBuffer)} does; nothing is sent.
	 */
	public void execute(final ByteBuffer aBinary)
			throws CommandExecutorException {
		try {
			write(aBinary);
		} catch (WriterException e) {
			throw new ClassCastException("Unable to write command");
		}

	}

	/**
	 * Not implemented; logs a "warn" message
	 * 
	 * @see com.briberia.monako.data.spi.Writer#execute(com.briberia.monako.command.PCodeScript)
	 */
	public void execute(final PCodeScript aScript)
			throws CommandExecutorException {
		
		// The script is not decoded. Only a fixed warning is logged.
		if (log.isWarnEnabled()) {
			log
                    .warn("Trying to write a command script "
                            + "with the null writer. The application was probably unable "
                            + "to find a valid instance of a writer");
		}

	}


}
