package com.briberia.monako.data.bean.router;

import java.io.Serializable;

/**
 * Maps a port number of an internal router to the URI of a port.
 */
public class PortMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	private int portNo;
	private String portURI;

	public PortMapping() {
	}

	public int getPortNo() {
		return portNo;
	}

	public void setPortNo(int portNo) {
		this.portNo = portNo;
	}

	public String getPortURI() {
		return portURI;
	}

	public void setPortURI(String portURI) {
		this.portURI = portURI;
	}
}
