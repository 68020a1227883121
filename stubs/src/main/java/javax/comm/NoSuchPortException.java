/*
 * Stand-in for the javax.comm serial port API (not served by any registry). Holds only the members
 * that com.briberia.comm.{RXTXBridgeDriver, CommPortWrapper} and the serial agents use; the ports
 * themselves are RXTX (gnu.io) ports, handed out by the registered CommDriver.
 */
package javax.comm;

public class NoSuchPortException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoSuchPortException() {
	}

	public NoSuchPortException(String message) {
		super(message);
	}
}
