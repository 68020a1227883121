package com.briberia.adapter.gsmplugin.daq.util;

import com.briberia.monako.data.descriptor.DataDescriptor;

/**
 * Gives the display path of a DAQ data descriptor in the alarm tree: its nodes, each followed by
 * '/'.
 */
public interface PathProvider {

	/**
	 * @param desc the descriptor whose path is asked
	 * @param child the descriptor below it that the path is built for, or null for desc itself
	 * @return the path of desc, each node followed by '/'
	 */
	String getPath(DataDescriptor desc, DataDescriptor child);
}
