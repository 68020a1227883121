/*
 * Stand-in for the javax.comm serial port API (not served by any registry). Holds only the members
 * that com.briberia.comm.{RXTXBridgeDriver, CommPortWrapper} and the serial agents use; the ports
 * themselves are RXTX (gnu.io) ports, handed out by the registered CommDriver.
 */
package javax.comm;

import java.util.TooManyListenersException;

/** The constants keep the values of gnu.io.SerialPort, since CommPortWrapper hands them on unchanged. */
public abstract class SerialPort extends CommPort {

	public static final int DATABITS_5 = 5;
	public static final int DATABITS_6 = 6;
	public static final int DATABITS_7 = 7;
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1;
	public static final int STOPBITS_2 = 2;
	public static final int STOPBITS_1_5 = 3;
	public static final int PARITY_NONE = 0;
	public static final int PARITY_ODD = 1;
	public static final int PARITY_EVEN = 2;
	public static final int PARITY_MARK = 3;
	public static final int PARITY_SPACE = 4;
	public static final int FLOWCONTROL_NONE = 0;

	public abstract void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException;

	public abstract void setFlowControlMode(int mode) throws UnsupportedCommOperationException;

	public abstract int getBaudRate();

	public abstract void addEventListener(SerialPortEventListener listener) throws TooManyListenersException;

	public abstract void removeEventListener();

	public abstract void notifyOnDataAvailable(boolean enable);
}
