package com.briberia.monako.benchmark.daq.command;

/**
 * Unknown command object.
 * 
 */
public class UnknownCommand extends AbstractShellCommand {

	/**
	 * Builds an unknown command object without tokens.
	 */
	public UnknownCommand() throws CommandSyntaxException {
		// Built without tokens. execute does nothing, so unrecognised input is silently ignored.
		super(-1, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.benchmark.daq.command.AbstractShellCommand#execute()
	 */
	public void execute() {
		// Do nothing
	}
}
