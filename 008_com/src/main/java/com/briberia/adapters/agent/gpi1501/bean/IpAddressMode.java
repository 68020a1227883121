/*
 * Two ways the agent finds its frame address; toString gives a display label, while parsing uses
 * the constant name.
 */
package com.briberia.adapters.agent.gpi1501.bean;

public enum IpAddressMode {
    
    MANUAL("Specific IP address"),
    MASTER_OUTPUT_CARD ("Local frame");
    
    private final String displayString;
    
    private IpAddressMode(String displayString) {
        this.displayString = displayString;
    }
    
    @Override
    public String toString() {
        return displayString;
    }
    
}
