/*
 * Adapts an RXTX gnu.io serial port to the javax.comm SerialPort type, so code written against
 * javax.comm can drive a port opened through RXTX. Every operation forwards to the one port given
 * at construction, and the wrapper keeps no state of its own. Where a signature declares
 * javax.comm's UnsupportedCommOperationException, the gnu.io exception is caught and rethrown as
 * the javax.comm type with only its message. The other methods let gnu.io exceptions pass through
 * unchanged. Serial events are re-issued as javax.comm events whose source is the wrapper, and
 * equality and hashing follow the wrapped port.
 */
package com.briberia.comm;

import gnu.io.SerialPortEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

import javax.comm.SerialPort;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Wrapper for the native RXTX <code>SerialPort</code>. This bridges the gap
 * between the <code>gnu.io</code> RXTX API and <code>javax.comm</code> APIs.
 */
public class CommPortWrapper extends SerialPort {

	/**
	 * The wrapped <code>gnu.io.SerialPort</code>.
	 */
	private final gnu.io.SerialPort delegatePort;

	/**
	 * Create a new <code>SerialPort</code> instance.
	 * 
	 * @param gnuCommPort
	 *            wrapped port
	 */
	public CommPortWrapper(gnu.io.SerialPort gnuCommPort) {
		// The port is stored as given with no null check, so a null argument only shows up as a
		// NullPointerException on the first forwarded call.
		delegatePort = gnuCommPort;
	}

	/**
	 * @see gnu.io.SerialPort#disableReceiveFraming()
	 * 
	 */
	public void disableReceiveFraming() {
		delegatePort.disableReceiveFraming();
	}

	/**
	 * @see gnu.io.SerialPort#addEventListener(gnu.io.SerialPortEventListener)
	 * 
	 */
	public void addEventListener(final SerialPortEventListener listener) throws TooManyListenersException {
		// Each call builds a fresh adapter around the given listener. The delegate decides whether
		// another listener is allowed, and its TooManyListenersException reaches the caller
		// unchanged.
		gnu.io.SerialPortEventListener wrappedListener = new gnu.io.SerialPortEventListener() {

			public void serialEvent(SerialPortEvent event) {
				// The event is rebuilt with CommPortWrapper.this as its source instead of the
				// gnu.io port, so a listener calling getSource gets the javax.comm port it
				// registered on. Type, old value and new value are copied across as they are.
				listener.serialEvent(new javax.comm.SerialPortEvent(CommPortWrapper.this, event.getEventType(),
						event.getOldValue(), event.getNewValue()));
			}
		};
		delegatePort.addEventListener(wrappedListener);

	}

	/**
	 * @see gnu.io.SerialPort#close()
	 * 
	 */
	public void close() {
		// Both closes are needed: the delegate releases the native port, and super.close() then
		// runs the javax.comm base class close handling.
		delegatePort.close();
		super.close();
	}

	public void disableReceiveThreshold() {
		delegatePort.disableReceiveThreshold();
	}

	public void disableReceiveTimeout() {
		delegatePort.disableReceiveTimeout();
	}

	/**
	 * @see gnu.io.SerialPort#enableReceiveFraming(int)
	 * 
	 */
	public void enableReceiveFraming(int framingByte) throws UnsupportedCommOperationException {
		try {
			delegatePort.enableReceiveFraming(framingByte);
		} catch (gnu.io.UnsupportedCommOperationException ex) {
			// Only the message is carried over and the gnu.io exception is not attached as a
			// cause. The same translation is used by every method here that declares the
			// javax.comm exception.
			throw new UnsupportedCommOperationException(ex.getMessage());
		}
	}

	/**
	 * @see gnu.io.SerialPort#enableReceiveThreshold(int)
	 * 
	 */
	public void enableReceiveThreshold(int threshold) throws UnsupportedCommOperationException {
		try {
			delegatePort.enableReceiveThreshold(threshold);
		} catch (gnu.io.UnsupportedCommOperationException ex) {
			throw new UnsupportedCommOperationException(ex.getMessage());
		}
	}

	/**
	 * @see gnu.io.SerialPort#enableReceiveTimeout(int)
	 * 
	 */
	public void enableReceiveTimeout(int timeout) throws UnsupportedCommOperationException {
		try {
			delegatePort.enableReceiveTimeout(timeout);
		} catch (gnu.io.UnsupportedCommOperationException ex) {
			throw new UnsupportedCommOperationException(ex.getMessage());
		}
	}

	public boolean equals(Object obj) {
		// Equality and hashCode both defer to the delegate, which keeps them consistent with each
		// other. Another wrapper is compared by its delegate, so whether one wrapper equals another
		// is up to the delegate's equals.
		if (obj instanceof CommPortWrapper) {
			return delegatePort.equals(((CommPortWrapper) obj).delegatePort);
		}
		// A plain gnu.io port argument goes straight to the delegate, so a wrapper compares equal
		// to the very port it wraps.
		return delegatePort.equals(obj);
	}

	/**
	 * @see gnu.io.SerialPort#getBaudBase()
	 * 
	 */
	public int getBaudBase() throws gnu.io.UnsupportedCommOperationException, IOException {
		// Unlike the translating methods, this one declares gnu.io's
		// UnsupportedCommOperationException and IOException, so callers must catch the RXTX types.
		// The same holds for every other method here whose signature names a gnu.io exception.
		return delegatePort.getBaudBase();
	}

	/**
	 * @see gnu.io.SerialPort#getBaudRate()
	 * 
	 */
	public int getBaudRate() {
		return delegatePort.getBaudRate();
	}

	/**
	 * @see gnu.io.SerialPort#getCallOutHangup()
	 * 
	 */
	public boolean getCallOutHangup() throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.getCallOutHangup();
	}

	public int getDataBits() {
		return delegatePort.getDataBits();
	}

	/**
	 * @see gnu.io.SerialPort#getDivisor()
	 * 
	 */
	public int getDivisor() throws gnu.io.UnsupportedCommOperationException, IOException {
		return delegatePort.getDivisor();
	}

	/**
	 * @see gnu.io.SerialPort#getEndOfInputChar()
	 * 
	 */
	public byte getEndOfInputChar() throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.getEndOfInputChar();
	}

	/**
	 * @see gnu.io.SerialPort#getFlowControlMode()
	 * 
	 */
	public int getFlowControlMode() {
		return delegatePort.getFlowControlMode();
	}

	/**
	 * @see gnu.io.SerialPort#getInputBufferSize()
	 * 
	 */
	public int getInputBufferSize() {
		return delegatePort.getInputBufferSize();
	}

	/**
	 * @see gnu.io.SerialPort#getInputStream()
	 * 
	 */
	public InputStream getInputStream() throws IOException {
		// The delegate's stream is returned unwrapped, so bytes read here come straight from the
		// RXTX port with no buffering or translation added by the wrapper.
		return delegatePort.getInputStream();
	}

	/**
	 * @see gnu.io.SerialPort#getLowLatency()
	 * 
	 */
	public boolean getLowLatency() throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.getLowLatency();
	}

	/**
	 * @see gnu.io.SerialPort#getName()
	 * 
	 */
	public String getName() {
		return delegatePort.getName();
	}

	/**
	 * @see gnu.io.SerialPort#getOutputBufferSize()
	 * 
	 */
	public int getOutputBufferSize() {
		return delegatePort.getOutputBufferSize();
	}

	/**
	 * @see gnu.io.SerialPort#getOutputStream()
	 * 
	 */
	public OutputStream getOutputStream() throws IOException {
		// As with the input stream, writes go directly to the delegate's stream.
		return delegatePort.getOutputStream();
	}

	public int getParity() {
		return delegatePort.getParity();
	}

	/**
	 * @see gnu.io.SerialPort#getParityErrorChar()
	 * 
	 */
	public byte getParityErrorChar() throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.getParityErrorChar();
	}

	/**
	 * The value comes from the delegate, not a copy, so it also reflects settings made directly on
	 * the gnu.io port.
	 */
	public int getReceiveFramingByte() {
		return delegatePort.getReceiveFramingByte();
	}

	public int getReceiveThreshold() {
		return delegatePort.getReceiveThreshold();
	}

	public int getReceiveTimeout() {
		return delegatePort.getReceiveTimeout();
	}

	public int getStopBits() {
		return delegatePort.getStopBits();
	}

	/**
	 * @see gnu.io.SerialPort#getUARTType()
	 * 
	 */
	public String getUARTType() throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.getUARTType();
	}

	/**
	 * Matches equals, which also defers to the delegate, so wrappers that compare equal hash
	 * alike.
	 */
	public int hashCode() {
		return delegatePort.hashCode();
	}

	/**
	 * @see gnu.io.SerialPort#isCD()
	 * 
	 */
	public boolean isCD() {
		return delegatePort.isCD();
	}

	/**
	 * @see gnu.io.SerialPort#isCTS()
	 * 
	 */
	public boolean isCTS() {
		return delegatePort.isCTS();
	}

	/**
	 * @see gnu.io.SerialPort#isDSR()
	 * 
	 */
	public boolean isDSR() {
		return delegatePort.isDSR();
	}

	/**
	 * @see gnu.io.SerialPort#isDTR()
	 * 
	 */
	public boolean isDTR() {
		return delegatePort.isDTR();
	}

	public boolean isReceiveFramingEnabled() {
		return delegatePort.isReceiveFramingEnabled();
	}

	public boolean isReceiveThresholdEnabled() {
		return delegatePort.isReceiveThresholdEnabled();
	}

	public boolean isReceiveTimeoutEnabled() {
		return delegatePort.isReceiveTimeoutEnabled();
	}

	/**
	 * @see gnu.io.SerialPort#isRI()
	 * 
	 */
	public boolean isRI() {
		return delegatePort.isRI();
	}

	/**
	 * @see gnu.io.SerialPort#isRTS()
	 * 
	 */
	public boolean isRTS() {
		return delegatePort.isRTS();
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnBreakInterrupt(boolean)
	 * 
	 */
	public void notifyOnBreakInterrupt(boolean enable) {
		delegatePort.notifyOnBreakInterrupt(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnCarrierDetect(boolean)
	 * 
	 */
	public void notifyOnCarrierDetect(boolean enable) {
		delegatePort.notifyOnCarrierDetect(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnCTS(boolean)
	 * 
	 */
	public void notifyOnCTS(boolean enable) {
		delegatePort.notifyOnCTS(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnDataAvailable(boolean)
	 * 
	 */
	public void notifyOnDataAvailable(boolean enable) {
		// Data-available events raised by the delegate reach a javax.comm listener only through
		// the adapter installed by addEventListener, which re-sources them to this wrapper.
		delegatePort.notifyOnDataAvailable(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnDSR(boolean)
	 * 
	 */
	public void notifyOnDSR(boolean enable) {
		delegatePort.notifyOnDSR(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnFramingError(boolean)
	 * 
	 */
	public void notifyOnFramingError(boolean enable) {
		delegatePort.notifyOnFramingError(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnOutputEmpty(boolean)
	 * 
	 */
	public void notifyOnOutputEmpty(boolean enable) {
		delegatePort.notifyOnOutputEmpty(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnOverrunError(boolean)
	 * 
	 */
	public void notifyOnOverrunError(boolean enable) {
		delegatePort.notifyOnOverrunError(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnParityError(boolean)
	 * 
	 */
	public void notifyOnParityError(boolean enable) {
		delegatePort.notifyOnParityError(enable);
	}

	/**
	 * @see gnu.io.SerialPort#notifyOnRingIndicator(boolean)
	 * 
	 */
	public void notifyOnRingIndicator(boolean enable) {
		delegatePort.notifyOnRingIndicator(enable);
	}

	/**
	 * Removes whatever listener the delegate holds, including the adapter made by
	 * addEventListener. The wrapper keeps no reference to that adapter.
	 */
	public void removeEventListener() {
		delegatePort.removeEventListener();
	}

	public void sendBreak(int duration) {
		delegatePort.sendBreak(duration);
	}

	/**
	 * @see gnu.io.SerialPort#setBaudBase(int)
	 * 
	 */
	public boolean setBaudBase(int baseValue) throws gnu.io.UnsupportedCommOperationException, IOException {
		return delegatePort.setBaudBase(baseValue);
	}

	/**
	 * @see gnu.io.SerialPort#setCallOutHangup(boolean)
	 * 
	 */
	public boolean setCallOutHangup(boolean hangup) throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.setCallOutHangup(hangup);
	}

	/**
	 * @see gnu.io.SerialPort#setDivisor(int)
	 * 
	 */
	public boolean setDivisor(int divisor) throws gnu.io.UnsupportedCommOperationException, IOException {
		return delegatePort.setDivisor(divisor);
	}

	/**
	 * @see gnu.io.SerialPort#setDTR(boolean)
	 * 
	 */
	public void setDTR(boolean enable) {
		delegatePort.setDTR(enable);
	}

	/**
	 * @see gnu.io.SerialPort#setEndOfInputChar(byte)
	 * 
	 */
	public boolean setEndOfInputChar(byte ch) throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.setEndOfInputChar(ch);
	}

	/**
	 * @see gnu.io.SerialPort#setFlowControlMode(int)
	 * 
	 */
	public void setFlowControlMode(int mode) throws UnsupportedCommOperationException {
		try {
			// The mode value is passed as is, with no mapping between javax.comm and gnu.io
			// constants done here.
			delegatePort.setFlowControlMode(mode);
		} catch (gnu.io.UnsupportedCommOperationException ex) {
			throw new UnsupportedCommOperationException(ex.getMessage());
		}
	}

	/**
	 * @see gnu.io.SerialPort#setInputBufferSize(int)
	 * 
	 */
	public void setInputBufferSize(int size) {
		delegatePort.setInputBufferSize(size);
	}

	/**
	 * @see gnu.io.SerialPort#setLowLatency()
	 * 
	 */
	public boolean setLowLatency() throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.setLowLatency();
	}

	/**
	 * @see gnu.io.SerialPort#setOutputBufferSize(int)
	 * 
	 */
	public void setOutputBufferSize(int size) {
		delegatePort.setOutputBufferSize(size);
	}

	/**
	 * @see gnu.io.SerialPort#setParityErrorChar(byte)
	 * 
	 */
	public boolean setParityErrorChar(byte ch) throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.setParityErrorChar(ch);
	}

	/**
	 * @see gnu.io.SerialPort#setRTS(boolean)
	 * 
	 */
	public void setRTS(boolean enable) {
		delegatePort.setRTS(enable);
	}

	/**
	 * @see gnu.io.SerialPort#setSerialPortParams(int, int, int, int)
	 * 
	 */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		try {
			// All four values go to the delegate in one call, untranslated. A combination the
			// delegate rejects surfaces as the javax.comm exception.
			delegatePort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
		} catch (gnu.io.UnsupportedCommOperationException ex) {
			throw new UnsupportedCommOperationException(ex.getMessage());
		}
	}

	/**
	 * @see gnu.io.SerialPort#setUARTType(java.lang.String, boolean)
	 * 
	 */
	public boolean setUARTType(String uartType, boolean enable)
			throws gnu.io.UnsupportedCommOperationException {
		return delegatePort.setUARTType(uartType, enable);
	}
}
