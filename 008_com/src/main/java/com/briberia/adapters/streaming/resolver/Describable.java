package com.briberia.adapters.streaming.resolver;

public interface Describable {
	/**
	 * The platform line separator, read once when the interface is initialized.
	 */
	String LINE_SEPARATOR = System.getProperty("line.separator");
	public String DEFAULT_INDENT = "   ";  //default indent for describe operations

	/**
	 * Returns descriptive information for the state managed by this instance of Describable.
	 * @return available descriptive information or null if none is available
	 */
	public String getDescription(String indent);	
}
