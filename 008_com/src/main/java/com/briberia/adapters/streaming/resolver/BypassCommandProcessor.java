/*
 * Forwards every command, whether a PCode, a raw ByteBuffer or a PCodeScript, to one
 * CommandProcessor kept in a static field, so all instances share the delegate last passed to
 * setProcessor. close does nothing and leaves the delegate open.
 */
package com.briberia.adapters.streaming.resolver;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;

import java.nio.ByteBuffer;

public class BypassCommandProcessor implements CommandProcessor {
	private static CommandProcessor processor = null;
	
	public static CommandProcessor getProcessor() {
		return processor;
	}
	
	public static void setProcessor(CommandProcessor p) {
		processor = p;
	}
	
	public void close() {
	}

	/**
	 * Precondition: setProcessor must have been given a non-null processor first, because the
	 * static field starts as null.
	 */
	public void execute(PCode aPCode) throws CommandExecutorException {
		processor.execute(aPCode);
	}

	public void execute(ByteBuffer aBinary) throws CommandExecutorException {
		processor.execute(aBinary);
	}

	public void execute(PCodeScript aScript) throws CommandExecutorException {
		processor.execute(aScript);
	}

}
