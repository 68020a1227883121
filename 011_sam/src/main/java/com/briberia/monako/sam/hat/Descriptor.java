package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;

/**
 * Where and what a HAT node is: its buffer index, URI, model class and fully qualified id
 * (the dotted ids from the cluster down), data class and friendly name.
 */
public interface Descriptor {

	public int getIndex();

	public URINode getUri();

	public Class getModelClass();

	/** @return the model class, as {@link #getModelClass()} */
	public Class getType();

	public String getFullyQualifiedId();

	public Class getDataClass();

	public String getFriendlyName();

	public String getDescription();
}
