/*
 * Removes every listener bound to the data at the URI given as the second token. It builds the
 * URI, fetches the data from daq, and unbinds each listener from that URI. Without a second token
 * it does nothing, and DAQ failures become CommandExecuteException.
 */
package com.briberia.monako.benchmark.daq.command;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;

public class UnbindCommand extends AbstractShellCommand {
	
	public UnbindCommand(String[] aTheTokens) throws CommandSyntaxException {
		super(70, aTheTokens);
	}

	@Override
	public void execute() throws CommandExecuteException {
		if (tokens.length>1) {
			try {
				URINode uri = URITreeNode.create(tokens[1]);
				Data data = daq.getData(uri);
				DataListener[] listeners = data.getListeners();
				for (int i = 0; i < listeners.length; i++) {
					daq.unbindListener(listeners[i], uri);
				}
			} catch (DAQException ex) {
				throw new CommandExecuteException("Problem getting data: "
						+ ex.getMessage());				
			}
		}
	}
}
