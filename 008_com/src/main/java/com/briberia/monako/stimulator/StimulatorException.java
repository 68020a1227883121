package com.briberia.monako.stimulator;

/**
 * <p>
 * Simple exception class to notify a failure within the Stimulator.
 * </p>
 */
public class StimulatorException extends Exception {

    /**
     * Carries no message, so getMessage() returns null.
     */
    public StimulatorException() {
        super();
    }

    /**
     * @param aMessage the detail message
     */
    public StimulatorException(String aMessage) {
        super(aMessage);
    }

}
