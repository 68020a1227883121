package com.briberia.adapters.agent.tsl.network;

import java.util.Set;

/**
 * Tool to provide valid UMD indexes per TSL screens.
 */
public interface ScreenIndexValidator {

    /**
     * Method to get a set of UMD indexes configured for a given TSL screen.
     * 
     * @param screen The screen
     * @return The index set
     */
    public Set<Integer> getValidIndexes(int screen);
}
