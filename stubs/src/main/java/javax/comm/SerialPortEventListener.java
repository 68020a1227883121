/*
 * Stand-in for the javax.comm serial port API (not served by any registry). Holds only the members
 * that com.briberia.comm.{RXTXBridgeDriver, CommPortWrapper} and the serial agents use; the ports
 * themselves are RXTX (gnu.io) ports, handed out by the registered CommDriver.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	void serialEvent(SerialPortEvent event);
}
