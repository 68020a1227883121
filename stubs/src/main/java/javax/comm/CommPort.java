/*
 * Stand-in for the javax.comm serial port API (not served by any registry). Holds only the members
 * that com.briberia.comm.{RXTXBridgeDriver, CommPortWrapper} and the serial agents use; the ports
 * themselves are RXTX (gnu.io) ports, handed out by the registered CommDriver.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

	protected String name;

	/** The identifier this port was opened through, released on close. */
	CommPortIdentifier owner;

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public String getName() {
		return name;
	}

	public void close() {
		if (owner != null) {
			owner.release();
			owner = null;
		}
	}

	public String toString() {
		return getName();
	}
}
