/*
 * Stand-in for the javax.comm serial port API (not served by any registry). Holds only the members
 * that com.briberia.comm.{RXTXBridgeDriver, CommPortWrapper} and the serial agents use; the ports
 * themselves are RXTX (gnu.io) ports, handed out by the registered CommDriver.
 */
package javax.comm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names of the ports and the driver that serves each. The drivers are the classes named by the
 * "driver=CLASS" lines of the class-path resource javax.comm.properties; each is created and
 * initialized once, when this class is first used, and registers its ports with addPortName.
 */
public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;
	public static final int PORT_PARALLEL = 2;

	private static final Map<String, CommPortIdentifier> ports = new LinkedHashMap<String, CommPortIdentifier>();

	static {
		loadDrivers();
	}

	private final String name;
	private final int portType;
	private final CommDriver driver;
	private String currentOwner;

	private CommPortIdentifier(String name, int portType, CommDriver driver) {
		this.name = name;
		this.portType = portType;
		this.driver = driver;
	}

	private static void loadDrivers() {
		InputStream in = CommPortIdentifier.class.getClassLoader().getResourceAsStream("javax.comm.properties");
		if (in == null) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.startsWith("driver=")) {
					continue;
				}
				String className = line.substring("driver=".length()).trim();
				try {
					CommDriver driver = (CommDriver) Class.forName(className).getDeclaredConstructor().newInstance();
					driver.initialize();
				} catch (Throwable t) {
					System.err.println("javax.comm: driver " + className + " not loaded: " + t);
				}
			}
			reader.close();
		} catch (IOException e) {
			System.err.println("javax.comm: cannot read javax.comm.properties: " + e);
		}
	}

	public static void addPortName(String portName, int portType, CommDriver driver) {
		synchronized (ports) {
			if (!ports.containsKey(portName)) {
				ports.put(portName, new CommPortIdentifier(portName, portType, driver));
			}
		}
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		synchronized (ports) {
			CommPortIdentifier id = ports.get(portName);
			if (id == null) {
				throw new NoSuchPortException(portName);
			}
			return id;
		}
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return portType;
	}

	public synchronized boolean isCurrentlyOwned() {
		return currentOwner != null;
	}

	public synchronized String getCurrentOwner() {
		return currentOwner;
	}

	/**
	 * Opens the port through its driver. The timeout is not waited: a port already owned in this JVM
	 * is refused at once.
	 */
	public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
		if (currentOwner != null) {
			throw new PortInUseException(currentOwner);
		}
		CommPort port;
		try {
			port = driver.getCommPort(name, portType);
		} catch (RuntimeException e) {
			throw new PortInUseException(name + ": " + e);
		}
		if (port == null) {
			throw new PortInUseException(name);
		}
		port.owner = this;
		currentOwner = appName;
		return port;
	}

	synchronized void release() {
		currentOwner = null;
	}
}
