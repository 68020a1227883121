/*
 * Sends a binary command to the card with the given identifier.
 */
package com.briberia.adapters.agent.audioout;

import com.briberia.commons.lang.ServiceException;

public interface CalibrationDispatcher {
    void dispatchCalibration(byte[] binary, String cardId) throws ServiceException;
}
