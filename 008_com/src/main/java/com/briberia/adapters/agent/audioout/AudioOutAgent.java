package com.briberia.adapters.agent.audioout;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;

import java.util.Map;

/**
 * It supplies the control of onboard audio-outputs
 */
public class AudioOutAgent extends AbstractAgent {
	
	private AudioOutManager audioOutManager = new AudioOutManager();

    /**
     * The properties map is not read; init only starts the manager created with this agent.
     */
    public synchronized void init(Map properties) throws ServiceException {
        audioOutManager.start();
	}

    @Override
    public synchronized void stop() {
        if (audioOutManager != null) {
            audioOutManager.stop();
        }
        // The manager is stopped before the base agent stops.
        super.stop();
    }

    /**
     * defines what to do when agent receives "reload" Mangements Endpoint command
     * @param reloadCommand - already split reload command
     * @throws ServiceException
     */
    @Override
    public synchronized void reload(String[] reloadCommand) throws ServiceException {
        // The base reload runs before the manager reloads.
        super.reload(reloadCommand);
        audioOutManager.reload();
    }
}
