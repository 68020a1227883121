package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

import org.apache.log4j.Logger;

/**
 * Base of the agents of a device on a serial line. init opens the port named by the ComPort
 * argument through javax.comm (ports served by com.briberia.comm.RXTXBridgeDriver), sets it from the
 * device parameters br (baud rate, 9600), db (data bits, 8), sb (stop bits, 1) and parity
 * (NONE|ODD|EVEN|MARK|SPACE, NONE), and calls dataAvaillable with the port's input stream each time
 * bytes arrive.
 */
public abstract class SerialAgent extends DeviceAgent implements SerialPortEventListener {

	private static final Logger log = Logger.getLogger(SerialAgent.class);

	private static final int OPEN_TIMEOUT = 2000;

	private SerialPort serialPort;
	private InputStream inputStream;
	private OutputStream outputStream;
	private int baudRate = 9600;

	@Override
	public void init(Map params) throws ServiceException {
		super.init(params);
		String portName = getParameter("ComPort");
		if (portName == null || portName.length() == 0) {
			throw new ServiceException(getClass().getSimpleName() + " must get a ComPort start parameter");
		}
		baudRate = intParameter("br", 9600);
		int dataBits = intParameter("db", SerialPort.DATABITS_8);
		int stopBits = intParameter("sb", 1) == 2 ? SerialPort.STOPBITS_2 : SerialPort.STOPBITS_1;
		int parity = parity(getParameter("parity"));
		closePort();
		try {
			CommPort port = CommPortIdentifier.getPortIdentifier(portName).open(getClass().getName(), OPEN_TIMEOUT);
			serialPort = (SerialPort) port;
			serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
			inputStream = serialPort.getInputStream();
			outputStream = serialPort.getOutputStream();
			serialPort.addEventListener(this);
			serialPort.notifyOnDataAvailable(true);
		} catch (NoSuchPortException e) {
			throw new ServiceException("No serial port " + portName, e);
		} catch (PortInUseException e) {
			throw new ServiceException("Serial port " + portName + " cannot be opened: " + e.getMessage(), e);
		} catch (UnsupportedCommOperationException e) {
			closePort();
			throw new ServiceException("Serial port " + portName + " does not take its settings", e);
		} catch (TooManyListenersException e) {
			closePort();
			throw new ServiceException("Serial port " + portName + " already has a listener", e);
		} catch (IOException e) {
			closePort();
			throw new ServiceException("Serial port " + portName + " has no stream", e);
		} catch (NullPointerException e) {
			// the driver hands out a wrapper around no port when the device cannot be opened
			serialPort = null;
			throw new ServiceException("Serial port " + portName + " cannot be opened", e);
		}
		log.info(getClass().getSimpleName() + " listening on " + portName + " at " + baudRate + " bauds");
	}

	@Override
	public void stop() {
		closePort();
		super.stop();
	}

	private void closePort() {
		if (serialPort != null) {
			try {
				serialPort.removeEventListener();
				serialPort.close();
			} catch (RuntimeException e) {
				log.warn("Error closing the serial port", e);
			}
			serialPort = null;
		}
	}

	private int intParameter(String key, int defaultValue) throws ServiceException {
		String value = getParameter(key);
		if (value == null || value.length() == 0) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new ServiceException("Serial parameter " + key + " is not a number: " + value, e);
		}
	}

	private static int parity(String value) throws ServiceException {
		if (value == null || value.length() == 0 || value.equalsIgnoreCase("NONE")) {
			return SerialPort.PARITY_NONE;
		} else if (value.equalsIgnoreCase("ODD")) {
			return SerialPort.PARITY_ODD;
		} else if (value.equalsIgnoreCase("EVEN")) {
			return SerialPort.PARITY_EVEN;
		} else if (value.equalsIgnoreCase("MARK")) {
			return SerialPort.PARITY_MARK;
		} else if (value.equalsIgnoreCase("SPACE")) {
			return SerialPort.PARITY_SPACE;
		}
		throw new ServiceException("Unknown parity " + value);
	}

	public void serialEvent(SerialPortEvent event) {
		if (event.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
			dataAvaillable(inputStream);
		}
	}

	/**
	 * The same for an RXTX port that has this agent as its listener.
	 */
	public void serialEvent(gnu.io.SerialPortEvent event) {
		if (event.getEventType() == gnu.io.SerialPortEvent.DATA_AVAILABLE) {
			dataAvaillable(inputStream);
		}
	}

	/**
	 * Called on the port's event thread when bytes have arrived.
	 */
	public abstract void dataAvaillable(InputStream in);

	public int getBaudRate() {
		return baudRate;
	}

	/**
	 * The stream to the device, null before init opened the port.
	 */
	public OutputStream getOutputStream() {
		return outputStream;
	}
}
