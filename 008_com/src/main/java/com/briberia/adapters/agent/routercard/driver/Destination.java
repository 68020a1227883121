/*
 * Immutable, serializable key that names one output of one router card. InternalRouterManager uses
 * it as the map key for all crosspoint state, so equals and hashCode both compare the two numbers.
 */
package com.briberia.adapters.agent.routercard.driver;

import java.io.Serializable;

public class Destination implements Serializable 
{
	private static final long serialVersionUID = 5721423637012988147L;
	
	private final int routerCardDeviceNo;
    private final int outputNo;
    
	public Destination(int routerCardDeviceNo, int outputNo) {
		this.routerCardDeviceNo = routerCardDeviceNo;
		this.outputNo = outputNo;
	}

	public int getRouterCardDeviceNo() {
		return routerCardDeviceNo;
	}

	public int getOutputNo() {
		return outputNo;
	}
	
	public String toString() {
		return "Router card " + getRouterCardDeviceNo() + " Output " + getOutputNo(); 
	}
	
	public int hashCode() {
	    // Example: card 3, output 5 gives 3 × 256 + 5 = 773. Equal destinations always hash the
	    // same.
	    return (this.routerCardDeviceNo << 8) + this.outputNo;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof Destination)) {
	        return false;
	    }
	    
	    Destination d = (Destination) obj;
	    return d.routerCardDeviceNo == this.routerCardDeviceNo &&
	            d.outputNo == this.outputNo;
	}
}
