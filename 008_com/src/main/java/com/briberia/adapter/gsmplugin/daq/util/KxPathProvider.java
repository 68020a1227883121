package com.briberia.adapter.gsmplugin.daq.util;

import com.briberia.monako.data.descriptor.DataDescriptor;

/**
 * The path of a frame's data: the friendly names of the descriptor and of its parents (frame,
 * slot, card, entity ...), from the top down, each followed by '/'.
 */
public class KxPathProvider implements PathProvider {

	public String getPath(DataDescriptor desc, DataDescriptor child) {
		DataDescriptor parent = desc.getParent();
		return (parent == null ? "" : getPath(parent, desc)) + desc.getFriendlyName() + "/";
	}
}
