/*
 * Holds the two port URIs that a link joins, and compares links by both URIs.
 */
package com.briberia.monako.data.bean.equipmentlayout;

public class LinkBean 
{
	
	
	private String portAURI;
	private String portBURI;
	
	
	public LinkBean(){}
	public LinkBean(String uriA, String uriB)
	{
		setPortAURI(uriA);
		setPortBURI(uriB);
	}
	
	
	public String getPortAURI() {
		return portAURI;
	}
	public void setPortAURI(String portAURI) {
		this.portAURI = portAURI;
	}
	public String getPortBURI() {
		return portBURI;
	}
	public void setPortBURI(String portBURI) {
		this.portBURI = portBURI;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LinkBean)) return false;

		LinkBean b = (LinkBean) o;
		// The comparison depends on order, so a link from A to B does not equal one from B to A.
		// Objects.equals counts two null URIs as equal.
		return java.util.Objects.equals(portAURI, b.portAURI) && java.util.Objects.equals(portBURI, b.portBURI);		
	}

}
