package com.briberia.monako.data.bean.federation;

import java.io.Serializable;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * FrameBean is a duo name -> ip of a frame in a federation.
 *
 */
public class FrameBean implements Comparable<FrameBean>, Serializable {

	/**
	 * Default serial version UID.
	 */
	private static final long serialVersionUID = -8803603064846469857L;
	
	 /**
	  * The XML tag for writing this bean.
	  */
	 public static final String FRAMEBEAN_TAG = "frame";
	
	/**
	 * This the XML "generated" format from Javolution.
	 */
	protected static final XMLFormat<FrameBean> FRAMEBEAN_XML_FORMAT = new XMLFormat<FrameBean> (FrameBean.class){

		@Override
		public void read(InputElement xml, FrameBean bean) throws XMLStreamException {
			// A missing attribute passes null to setName or setIpAddress, which reject it only
			// when assertions are enabled.
			bean.setName(xml.getAttribute("name", null));
			bean.setModel(xml.getAttribute("model", null));
			bean.setIpAddress(xml.getAttribute("ipAddress", null));
			// A missing masterSequence reads as -1, the "not set" marker.
			bean.setMasterSequence(xml.getAttribute("masterSequence", -1));
		}

		@Override
		public void write(FrameBean bean, OutputElement xml) throws XMLStreamException {
			xml.setAttribute("name", bean.getName());
			xml.setAttribute("model", bean.getModel());
			xml.setAttribute("ipAddress", bean.getIpAddress());
			xml.setAttribute("masterSequence", bean.getMasterSequence());
		}
		
	};
	
	private String name; // unique name of the frame
	
	private String model;
	
    private String ipAddress; // IP
    
    /**
     * The master sequence number. The value of masterSequence is -1 when 
     * it is not set.  
     */
    private int masterSequence = -1;
	
	public FrameBean()
	{
	}
	
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getName() {
		return name;
	}


	public void setName(String name) {
		// Enforced only with assertions enabled; FederationBean.addFrame rejects a null name
		// either way.
		assert name!=null : "The name can not be null";
		this.name = name;
	}


	public String getIpAddress() {
		return ipAddress;
	}


	public void setIpAddress(String ipAddress) {
		assert ipAddress!= null : "The ipAddress can not be null";
		this.ipAddress = ipAddress;
	}
	
	/**
	 * Return the master sequence. The value is -1 when master 
	 * sequence is not set. 
	 * @return The master sequence. The value is -1 when master 
	 * sequence is not set. 
	 */
	public int getMasterSequence() {
		return masterSequence;
	}
	
	/**
	 * Set the master sequence.
	 * @param masterSequence The master sequence.
	 */
	public void setMasterSequence(int masterSequence) {
		this.masterSequence = masterSequence;
	}
	
	/**
	 * Sorts FrameBeans by alphabetical order of the name.
	 */
	public int compareTo(FrameBean o) {
		// Orders by name only, so frames with equal names compare as 0 whatever their IP or model.
		return getName().compareTo(o.getName());
	}


	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof FrameBean)) return false;

        final FrameBean c = (FrameBean) o;
        
        
        // All four fields must match, including masterSequence, so the same frame with a different
        // sequence is unequal.
        if (c.getModel() == null ? getModel() != null : !c.getModel().equals(getModel())) return false;
        if (!c.getName().equals(getName())) return false;
        if (!c.getIpAddress().equals(getIpAddress())) return false;
        if (c.getMasterSequence() != getMasterSequence()) return false;
        
        return true;
	}

	@Override
	public int hashCode()
	{
		int result = name == null ? 0 : name.hashCode();
		result = 31 * result + (model == null ? 0 : model.hashCode());
		result = 31 * result + (ipAddress == null ? 0 : ipAddress.hashCode());
		result = 31 * result + masterSequence;
		return result;
	}
}
