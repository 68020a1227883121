/*
 * Holds the fixed facts of one HAT node: its buffer index, URI, model class, data class, ids and
 * texts, all set once in the constructor and never changed. DescriptorComparator orders these by
 * index, then by URI text.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.hat.Descriptor;

/**
 * The descriptor of a HAT node, made by {@link LocalRegistry#newDescriptor}.
 */
public class LocalDescriptor implements Descriptor {

	private final int index;
	private final URINode uri;
	private final Class modelClass;
	private final String fullyQualifiedId;
	private final Class dataClass;
	private final String friendlyName;
	private final String description;

	public LocalDescriptor(int index, URINode uri, Class modelClass, String fullyQualifiedId, Class dataClass,
			String friendlyName, String description) {
		this.index = index;
		this.uri = uri;
		this.modelClass = modelClass;
		this.fullyQualifiedId = fullyQualifiedId;
		this.dataClass = dataClass;
		this.friendlyName = friendlyName;
		this.description = description;
	}

	public int getIndex() {
		return index;
	}

	public URINode getUri() {
		return uri;
	}

	public Class getModelClass() {
		return modelClass;
	}

	/**
	 * Returns the same value as getModelClass.
	 */
	public Class getType() {
		return modelClass;
	}

	public String getFullyQualifiedId() {
		return fullyQualifiedId;
	}

	public Class getDataClass() {
		return dataClass;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Leaves out the classes, the friendly name and the description.
	 */
	public String toString() {
		return "Descriptor[index=" + index + ", uri=" + uri + ", id=" + fullyQualifiedId + "]";
	}
}
