/*
 * Keeps a router's crosspoint table: for each output ID, the input ID routed to it, with -1
 * standing for no known route. Entries live in a synchronized map keyed by output ID. The nested
 * OutputStatus type holds one entry and carries its own Javolution XML format, which the table's
 * format relies on to write the entries as a list and read them back. Every instance gets the same
 * UUID and root path in the constructor.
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

public class KXRouterStatusTableBean extends AbstractBean {

	private static final long serialVersionUID = 6586985589663763433L;
	
	public static final String SINGLETON_UID = "KXRouterStatusTableBean";
	
	public KXRouterStatusTableBean() {
		super();
		setUUID(SINGLETON_UID);
		setPath("/");
		setFriendlyName("KXRouterStatusTableBean");
	}
	
	public static class OutputStatus {
		
	    protected static final XMLFormat<OutputStatus> OUTPUT_STATUS_XML_FORMAT = new XMLFormat<OutputStatus>(OutputStatus.class) {
	        public void read(InputElement xml, OutputStatus bean)
	        throws XMLStreamException {
	        	// Missing attributes read as -1, which the table reader below uses to drop
	        	// incomplete entries.
	        	bean.setOutputId(xml.getAttribute("outputID", -1));
	            bean.setInputId(xml.getAttribute("inputID", -1));
	        }
	        
	        public void write(OutputStatus bean, OutputElement xml)
	        throws XMLStreamException {
	        	xml.setAttribute("outputID", bean.getOutputId());
	            xml.setAttribute("inputID", bean.getInputId());
	        }
	    };

		private int outputId;
		private int inputId;
		
		public OutputStatus() {
		}
		
		public OutputStatus(final int outputId, final int inputId) {
			super();
			this.outputId = outputId;
			this.inputId = inputId;
		}

		public int getInputId() {
			return inputId;
		}
		public int getOutputId() {
			return outputId;
		}
		
		public void setOutputId(int outputId) {
			this.outputId = outputId;
		}

		public void setInputId(int inputId) {
			this.inputId = inputId;
		}
		
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof OutputStatus))
				return false;
			OutputStatus other = (OutputStatus)o;			
			if (!(other.getOutputId() == getOutputId()))
				return false;
			if (!(other.getInputId() == getInputId()))
				return false;
			return true;
		}
	}
	
    /**
     * Single calls are synchronized by the wrapper; iteration over its views still needs the map's
     * own lock, as getOutputIds takes.
     */
    private Map<Integer, OutputStatus> crosspointTable = Collections.synchronizedMap(new HashMap<Integer, OutputStatus>());
    
    private OutputStatus getOutputStatus(Integer outputID) {
		return crosspointTable.get(outputID);
	}

	/**
	 * Returns the input routed to outputId, or -1 when no entry exists; for example, after
	 * setStatus(3, 7), getStatus(7) returns 3.
	 */
	public int getStatus(int outputId) {
    	OutputStatus outputStatus = getOutputStatus(outputId);
		if (outputStatus == null)
			return -1;
		return outputStatus.getInputId();
    }
    
    /**
     * Keys by the status's output ID, so a later status for the same output replaces the earlier
     * one.
     */
    public void addOutputStatus(OutputStatus outputStatus) {
    	crosspointTable.put(outputStatus.getOutputId(), outputStatus);
    }
    
    public Set<Integer> getOutputIds() {
    	synchronized(crosspointTable) {
    		// The copy is taken under the map's lock so callers can iterate it while other threads
    		// change the table.
    		return new HashSet<Integer>(crosspointTable.keySet());
    	}
    }
    
	/**
	 * Argument order is input then output, the reverse of the OutputStatus constructor.
	 */
	public void setStatus(int inputId, int outputId) {
		crosspointTable.put(outputId, new OutputStatus(outputId, inputId));
	}
	
	public void removeStatus(int outputId) {
		crosspointTable.remove(outputId);
	}
	
	public void clear() {
		crosspointTable.clear();
	}
	
	//  ===========================================================
    // XML persistence
    //  ----------------------------------------------------------- 
	
	protected static final XMLFormat<KXRouterStatusTableBean> KX_ROUTER_STATUS_XML_FORMAT = new XMLFormat<KXRouterStatusTableBean>(KXRouterStatusTableBean.class) {

        public void read(InputElement xml, KXRouterStatusTableBean statusTable)
        throws XMLStreamException {
            // Read  abstract bean values
            XML_FORMAT.read(xml, statusTable);

            @SuppressWarnings(value = "unchecked")
			List<OutputStatus> statusTableList = (List<OutputStatus>) xml.get("crosspointTable", ArrayList.class);
            for (OutputStatus outputStatus : statusTableList) {
            	// Entries missing either attribute carry -1 and are skipped, so only complete
            	// routes reach the table.
            	if (outputStatus.getInputId() != -1 && outputStatus.getOutputId() != -1)
            		statusTable.addOutputStatus(outputStatus);
            }
        }

        public void write(KXRouterStatusTableBean statusTable, OutputElement xml)
        throws XMLStreamException {
            // Write abstract bean values
            XML_FORMAT.write(statusTable, xml);

            if (statusTable.crosspointTable != null) {
            	// Values are copied into a list so the table is written as a plain list of
            	// OutputStatus elements under crosspointTable.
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
        
        if (!(o instanceof KXRouterStatusTableBean)) {
            return false;
        }
        
        KXRouterStatusTableBean other = (KXRouterStatusTableBean)o;
        
		// String fields are compared null-safely; the UUID is not compared, and the tables match
		// when they hold equal OutputStatus values under the same output IDs.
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
    
    @Override
    public String toString() {
    	StringBuffer buffer = new StringBuffer();
    	// Each entry prints as output<--input followed by a space, e.g. "7<--3 "; an ID removed
    	// after the snapshot prints with -1.
    	for (int outputId : getOutputIds()) {
    		buffer.append("" + outputId + "<--" + getStatus(outputId) + " ");
    	}
    	return buffer.toString();
    }
}
