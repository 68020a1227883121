package com.briberia.monako.daq.spi;

/**
 * This exception is raised when operations that need a running system are
 * called on it.
 * 
 */
public class UnstartedException extends DAQException{

	/**
	 * This is a DAQException subclass, so any catch of DAQException also receives it.
	 */
	public UnstartedException() {
		
	}

	public UnstartedException(String arg0) {
		super(arg0);
	}

	public UnstartedException(Throwable arg0) {
		super(arg0);
	}

	public UnstartedException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
