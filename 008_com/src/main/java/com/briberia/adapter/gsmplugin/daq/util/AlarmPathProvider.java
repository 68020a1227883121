package com.briberia.adapter.gsmplugin.daq.util;

import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.descriptor.DataDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm paths of the DAQ data, through the path provider in force (a plug-in may set its own).
 * A path is split at its '/' into the list of its nodes; the last node names the alarm.
 */
public class AlarmPathProvider {

	private static final AlarmPathProvider INSTANCE = new AlarmPathProvider();

	private volatile PathProvider pathProvider = new KxPathProvider();

	public static AlarmPathProvider getInstance() {
		return INSTANCE;
	}

	public void setPathProvider(PathProvider pathProvider) {
		this.pathProvider = pathProvider;
	}

	public PathProvider getPathProvider() {
		return pathProvider;
	}

	/** The path nodes of the descriptor by the given provider, with their sort keys. */
	public PathObject getPathArray(PathProvider provider, DataDescriptor desc) {
		PathObject result = new PathObject();
		for (String node : provider.getPath(desc, null).split("/")) {
			if (node.length() > 0) {
				result.pathList.add(node);
				result.sortKeyList.add(node);
			}
		}
		return result;
	}

	/**
	 * The path nodes of the DAQ data of this URI, by the path provider in force, or null when the
	 * DAQ does not know the URI.
	 */
	public List<String> getPathList(String uri) throws Exception {
		DataDescriptor desc = DAQManager.getDAQFactory().getDAQBridge().getDataDescriptor(URITreeNode.create(uri));
		return desc == null ? null : getPathArray(pathProvider, desc).getPathList();
	}

	/** The nodes of a path, and the key each sorts by in the alarm tree. */
	public static class PathObject {
		private final List<String> pathList = new ArrayList<String>();
		private final List<String> sortKeyList = new ArrayList<String>();

		public List<String> getPathList() {
			return pathList;
		}

		public List<String> getSortKeyList() {
			return sortKeyList;
		}
	}
}
