package com.briberia.adapters.agent.routercard.driver;

/**
 * Exception class indicating that an expected crosspoint change could not be
 * applied, eventhough the manager tried to resend the crosspoint change, new
 * request arrived and no backward HW notification was send to indicate that the
 * crosspoint was effectively selected.
 */
public class CrosspointFailedException extends Exception {
    private static final long serialVersionUID = -8940152025381530383L;
    
    public CrosspointFailedException() {
    }

    /**
     * Thrown by the manager's connect when no acknowledgement arrives after all retries, and
     * straight away when the destination card is not present.
     */
    public CrosspointFailedException(String message,
            Throwable cause) {
        super(message, cause);
    }

    public CrosspointFailedException(String message) {
        super(message);
    }

    public CrosspointFailedException(Throwable cause) {
        super(cause);
    }
    
}
