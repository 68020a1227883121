/*
 * Keeps a monitor wall router's crosspoint table: for each output ID, an OutputStatus naming the
 * input ID routed there and the monitor wall destination it feeds. Entries sit in a synchronized
 * map keyed by the output ID string, and getChannelUUID searches them by destination instead of by
 * key. The nested OutputStatus format writes and reads one entry, and the table's format writes
 * all entries as a list and adds each back on read. Every instance carries the same UUID and root
 * path.
 */
package com.briberia.monako.data.bean.router;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class MonitorWallRouterStatusTableBean extends AbstractBean {

	private static final long serialVersionUID = -2951503075318496441L;
	
	public static class OutputStatus {

	    protected static final XMLFormat<OutputStatus> OUTPUT_STATUS_XML_FORMAT = new XMLFormat<OutputStatus>(OutputStatus.class) {
	        public void read(InputElement xml, OutputStatus bean)
	        throws XMLStreamException {
	        	// Missing attributes become an empty output ID, a null input ID and destination
	        	// -1; entries without an output ID therefore share the key "" once added to the
	        	// table.
	        	bean.setOutputID(xml.getAttribute("outputID", ""));
	        	bean.setInputID(xml.getAttribute("inputID", (String)null));
	        	bean.setMonitorWallDestinationID(xml.getAttribute("monitorWallDestinationID", -1));
	        }
	        
	        public void write(OutputStatus bean, OutputElement xml)
	        throws XMLStreamException {
	        	xml.setAttribute("outputID", bean.getOutputID());
	            xml.setAttribute("inputID", bean.getInputID());
	            xml.setAttribute("monitorWallDestinationID", bean.getMonitorWallDestinationID());
	        }
	    };

		private String outputID;		
		private String inputID;
		private int monitorWallDestinationID;
		
		public OutputStatus() {
		}
		
		public OutputStatus(String outputID) {
			super();
			this.outputID = outputID;
		}

		public String getInputID() {
			return inputID;
		}

		public void setInputID(String inputID) {
			this.inputID = inputID;
		}

		public String getOutputID() {
			return outputID;
		}

		public void setOutputID(String outputID) {
			this.outputID = outputID;
		}

		public int getMonitorWallDestinationID() {
			return monitorWallDestinationID;
		}

		public void setMonitorWallDestinationID(int monitorWallDestinationID) {
			this.monitorWallDestinationID = monitorWallDestinationID;
		}

		@Override
		public boolean equals(Object o) {
			// Equality compares output and input IDs only, so two statuses that differ just in
			// destination ID are equal.
			if (!(o instanceof OutputStatus))
				return false;
			OutputStatus other = (OutputStatus)o;			
			if (!StringUtils.equals(other.getOutputID(), getOutputID()))
				return false;
			if (!StringUtils.equals(other.getInputID(), getInputID()))
				return false;
			return true;
		}
	}
	
	// output statuses keyed by output ID
    private Map<String, OutputStatus> crosspointTable = Collections.synchronizedMap(new HashMap<String, OutputStatus>());
    
    public OutputStatus getOutputStatus(String outputID) {
		return crosspointTable.get(outputID);
	}
    
    /**
     * A status whose output ID is already present replaces the stored one.
     */
    public void addOutputStatus(OutputStatus outputStatus) {
    	crosspointTable.put(outputStatus.getOutputID(), outputStatus);
    }
    
    public void removeOutputStatus(String outputID) {
    	crosspointTable.remove(outputID);
    }
    
    /**
     * Returns the input ID of a status whose destination ID matches, or null when none does.
     * Values are copied under the map's lock and searched outside it. If several outputs share the
     * destination, the result follows the set's iteration order and is not fixed. Example: output
     * "A" with input "X" on destination 2 gives getChannelUUID(2) = "X".
     */
    public String getChannelUUID(int monitorWallDestinationID) {
    	Set<OutputStatus> statuses;
    	synchronized (crosspointTable) {
			statuses = new HashSet<OutputStatus>(crosspointTable.values());			
		}
    	
    	for (OutputStatus status : statuses)
    		if (status.getMonitorWallDestinationID() == monitorWallDestinationID)
    			return status.getInputID();
    	
    	return null;
    }
	
	public MonitorWallRouterStatusTableBean() {
		super();
		setUUID(SINGLETON_UID);
		setPath("/");
		setFriendlyName("MonitorWallRouterStatusTableBean");
	}
	
	/**
	 * Used by the constructor above; as a compile-time constant it is already set when any
	 * instance is built.
	 */
	public static final String SINGLETON_UID = "MonitorWallRouterStatusTableBean";
		
	//  ===========================================================
    // XML persistence
    //  ----------------------------------------------------------- 

	protected static final XMLFormat<MonitorWallRouterStatusTableBean> MONITOR_WALL_ROUTER_STATUS_XML_FORMAT = new XMLFormat<MonitorWallRouterStatusTableBean>(MonitorWallRouterStatusTableBean.class) {

        public void read(InputElement xml, MonitorWallRouterStatusTableBean statusTable)
        throws XMLStreamException {
            // Read  abstract bean values
            XML_FORMAT.read(xml, statusTable);

            @SuppressWarnings(value = "unchecked")
			List<OutputStatus> statusTableList = (List<OutputStatus>) xml.get("crosspointTable", ArrayList.class);
            // No entries are filtered here; each status read is added as is.
            for (OutputStatus outputStatus : statusTableList) {
            	statusTable.addOutputStatus(outputStatus);
            }
        }

        public void write(MonitorWallRouterStatusTableBean statusTable, OutputElement xml)
        throws XMLStreamException {
            // Write abstract bean values
            XML_FORMAT.write(statusTable, xml);

            if (statusTable.crosspointTable != null) {
            	// Copying the values gives a list that the format writes as the crosspointTable
            	// element.
            	List<OutputStatus> statusTableList = new ArrayList<OutputStatus>(statusTable.crosspointTable.values());
                xml.add(statusTableList, "crosspointTable", List.class);
            }
        }
    };

    @Override
    public boolean equals(Object o) {        
        
    	if (this==o) {
            return true;
        }
        
        if (!(o instanceof MonitorWallRouterStatusTableBean)) {
            return false;
        }
        
        MonitorWallRouterStatusTableBean other = (MonitorWallRouterStatusTableBean)o;
        
		// Friendly name, path and description are compared null-safely, then the tables, whose
		// values compare by output and input ID; UUID and destination IDs play no part.
		if (!StringUtils.equals(other.getFriendlyName(), getFriendlyName())) {
			return false;
		}
		
		if (!StringUtils.equals(other.getPath(), getPath())) {
			return false;
		}
		
		if (!StringUtils.equals(other.getDescription(), getDescription())) {
			return false;
		}
		
		if (!(crosspointTable.equals(other.crosspointTable))) {
			return false;
		}

        return true;
    }
}
