/*
 * Agent whose init first obtains the input manager singleton and then passes it to the server's
 * getInstance, so the engine exists before the server that is given it.
 */
package com.briberia.adapters.inputmanager;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.adapters.inputmanager.remote.InputManagerServer;
import com.briberia.commons.lang.ServiceException;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Agent that starts the input manager engine and its server.
 */
public class InputManagerService extends AbstractAgent {
	
	/**
	 * Logging facility.
	 */
	private static final Log log = LogFactory.getLog(InputManagerService.class);

	/**
	 * {@inheritDoc}
	 */
	public void init(Map arguments) throws ServiceException {
		log.debug("Starting input manager engine...");
		InputManager inputManager = InputManager.getInstance();
		log.debug("Input manager engine started.");
		log.debug("Starting input manager server...");
		// The returned server is not stored here; init relies only on what this call does.
		InputManagerServer.getInstance(inputManager);
		log.debug("Input manager server started.");
	}
}
