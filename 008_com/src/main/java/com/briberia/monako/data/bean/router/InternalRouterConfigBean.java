/*
 * Holds one internal router setup: a matrix ID, a frame ID and two tables of port mappings, for
 * inputs and outputs. The constructor fixes the UUID to the class constant and the path to root.
 */
package com.briberia.monako.data.bean.router;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class InternalRouterConfigBean extends AbstractBean {

	private static final long serialVersionUID = -811510285190667236L;

	public static final String UUID = "InternalRouterConfigBeanSingleton";
	
    public static final String BEAN_TAG = "internal-router-config-bean";

	private int matrixID;
	private int frameID;
	/**
	 * Keys are Integer port numbers taken from PortMapping.getPortNo, so adding a mapping for a
	 * port already present replaces the old one.
	 */
	private Map inputs = new HashMap();
	private Map outputs = new HashMap();
	
	public InternalRouterConfigBean() {
		super();
		setUUID(UUID);
		setPath("/");
		setFriendlyName("InternalRouterConfigBean");
	}

	public int getMatrixID() {
		return matrixID;
	}
	public void setMatrixID(int matrixID) {
		this.matrixID = matrixID;
	}
	public int getFrameID() {
		return frameID;
	}
	public void setFrameID(int frameID) {
		this.frameID = frameID;
	}	
	
	public void addInputPortMapping(PortMapping mapping)
	{
		inputs.put(new Integer(mapping.getPortNo()), mapping);
	}

	public void addOutputPortMapping(PortMapping mapping)
	{
		outputs.put(new Integer(mapping.getPortNo()), mapping);
	}

	public void removeInputPortMapping(int no)
	{
		inputs.remove(new Integer(no));
	}

	public void removeOutputPortMapping(int no)
	{
		outputs.remove(new Integer(no));
	}

	/**
	 * Returns the map's live values view, so later adds and removes show through it; iteration
	 * order is not defined.
	 */
	public Collection getInputPortMappings()
	{
		return inputs.values();
	}

	public Collection getOutputPortMappings()
	{
		return outputs.values();
	}

	/**
	 * Returns null when no input mapping has that port number.
	 */
	public PortMapping getInputPortMapping(int no)
	{
		return (PortMapping)inputs.get(new Integer(no));
	}

	public PortMapping getOutputPortMapping(int no)
	{
		return (PortMapping)outputs.get(new Integer(no));
	}	
}
