package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.streaming.ExposedMethod;
import com.briberia.monako.data.bean.streaming.StreamingProtocolType;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * Contains multicast configuration information.
 */
public class MulticastConfigBean extends NetworkStreamConfigBean implements NetworkStreamPortInterface {
	
	/** The serialVersionUID. */
	private static final long serialVersionUID = -79708993576274413L;
	
	/** The Constant CONFIG_TYPE. */
    private static final String CONFIG_TYPE = "Multicast";
    
    /**
     * Only read, for XML that has no "protocol" attribute; write never emits it.
     */
    @Deprecated
	/** The Constant UDP_TAG. */
	public static final String UDP_TAG = "udp";
	
	/** The Constant GROUP_NAME_TAG. */
	public static final String GROUP_NAME_TAG = "groupName";

	/** The Constant INCLUDE_MODE_TAG. */
	public static final String INCLUDE_MODE_TAG = "includeMode";
	
	/** The Constant SOURCE_TAG. */
	public static final String SOURCE_TAG = "sources";

	/** The port. */
	private int port = 0;

	/** The group name. */
	private String groupName;

	/** The include mode. */
	private boolean includeMode = true;
	
	/** The source list. */
	private List<String> sources = new ArrayList<String>();
	
	/** The streaming protocol, UDP or RTP. */
	private StreamingProtocolType protocol = StreamingProtocolType.UDP;
	
	/**
	 * Zero is also what read uses when the vlanIdentifier attribute is absent.
	 */
	private int vlanId = 0;


	/**
	 * XML format used to serialize and deserialize this class. Since this is a
	 * sub class more of the xml is handled by
	 * {@link NetworkStreamConfigBean#NETWORK_SOURCE_CONFIG_XML_FORMAT}
	 */
	protected static final XMLFormat<MulticastConfigBean> MULTICAST_CONFIG_XML_FORMAT = new XMLFormat<MulticastConfigBean>(
			MulticastConfigBean.class) {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javolution.xml.XMLFormat#read(javolution.xml.XMLFormat.InputElement,
		 * java.lang.Object)
		 */
		@Override
		public void read(InputElement xml, MulticastConfigBean bean)
				throws XMLStreamException {
			// Base-class fields are read first; write calls the base format in the same position
			// so both sides stay aligned.
			NETWORK_SOURCE_CONFIG_XML_FORMAT.read(xml, bean);
			// A missing port attribute reads as 1024, not the field's initial 0.
			bean.setPort(xml.getAttribute("port", 1024));
			String attribute = xml.getAttribute("protocol", null);
			//Handle legacy cases with udp tag!
			if(attribute==null){
			    // With neither "protocol" nor "udp" present, the protocol reads as RTP, unlike the
			    // field default of UDP.
			    boolean udp = xml.getAttribute(UDP_TAG, false);
			    if(udp){
			        bean.setProtocol(StreamingProtocolType.UDP);
			    }
			    else{
			        bean.setProtocol(StreamingProtocolType.RTP);
			    }
			}
			else {
			    // Needs the exact enum constant name as written by name(); any other text throws
			    // IllegalArgumentException.
			    StreamingProtocolType protocol = StreamingProtocolType.valueOf(attribute);
			    bean.setProtocol(protocol);
			}
			bean.setGroupName(xml.getAttribute(GROUP_NAME_TAG, ""));
			bean.setIncludeMode(xml.getAttribute(INCLUDE_MODE_TAG, true));
			bean.setVlanIdentifier(xml.getAttribute("vlanIdentifier", 0));
			// An absent sources element gives null, which setSources ignores, so the current list
			// is kept.
			bean.setSources((List) xml.get(SOURCE_TAG, ArrayList.class));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * javolution.xml.XMLFormat#write(java.lang.Object,javolution.xml.XMLFormat
		 * .OutputElement)
		 */
		@Override
		public void write(MulticastConfigBean bean, OutputElement xml)
				throws XMLStreamException {
			NETWORK_SOURCE_CONFIG_XML_FORMAT.write(bean, xml);
			xml.setAttribute("port", bean.getPort());
			xml.setAttribute("protocol", bean.getProtocol().name());
			xml.setAttribute(GROUP_NAME_TAG, bean.getGroupName());
			xml.setAttribute(INCLUDE_MODE_TAG, bean.isIncludeMode());
            xml.setAttribute("vlanIdentifier", bean.getVlanIdentifier());
            if (bean.getSources() != null) {
				// Sources go last because Javolution requires all attributes of an element to be
				// set before any child element is added.
				xml.add(bean.getSources(), SOURCE_TAG, List.class);
			}
		}

	};

	/**
	 * Sets the port.
	 * 
	 * @param port
	 *            the port to set.
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Gets the port.
	 * 
	 * @return the port.
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Gets the group name.
	 * 
	 * @return the group name.
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * Sets the group name.
	 * 
	 * @param groupName
	 *            the group name to set.
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	/**
	 * True if include mode is true otherwise it's exclude mode
	 * @return true for include mode
	 */
	public boolean isIncludeMode(){
		return includeMode;
	}
	
	/**
	 * Set true if include mode is selected otherwise it is assumed
	 * that exclude mode will be set.
	 * @param includeMode true to indicate include mode
	 */
	public void setIncludeMode(boolean includeMode){
		this.includeMode = includeMode;
	}

	/**
     * @return the sources
     */
    @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.MulticastConfigBean.sourceIpAddresses", uriFragment = "sourceIpAddresses", tableText = false)
    public List<String> getSources() {
        return sources;
    }


    /**
     * @param sources the sources to set
     */
    public void setSources(List<String> sources) {
    	// Null is ignored and the current list kept. A non-null list is stored by reference, so
    	// later changes made by the caller show up here.
    	if(sources != null) {
            this.sources = sources;
    	}
    }

    /**
     * Adds an ip address as a source
     * @param source The ip address 
     * @return true if the source was added
     */
    public boolean addSource(String source ){
        // Duplicates and null are accepted.
        return sources.add(source);
    }
    
    /**
     * Remove an ip address from sources
     * @param source The ip to remove
     * @return true if the address was removed
     */
    public boolean removeSource(String source){
        if(source != null && sources.contains(source)){
           // Removes only the first matching entry.
           return sources.remove( source );
        }
        return false;
    }
    
    /**
	 * @return Returns the configType.
	 */
	@Override
	public String getConfigType() {
		return CONFIG_TYPE;
	}
	
	/**
	 * Network stream settings id.
	 * @return  The Network stream settings id.
	 */
	public String createNetworkSettingsId(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("networkAdapterSlotNumber:");
		sb.append(getNetworkAdapterSlotNumber());
		sb.append("/sourceAddress:");
		sb.append(getSourceAddress());
		sb.append("/port:");
		sb.append(getPort());
		sb.append("/vlanIdentifier:");
		sb.append(getVlanIdentifier());
		
		return sb.toString();
	}
	
	/**
	 * Is network <code>beanToCompare</code> already in use from  this
	 * configuration.
	 * 
	 * @param beanToCompare
	 *
	 *@return  True if network already in use otherwise false.	 */
	public boolean isNetworkPortAlreadyInUse(NetworkStreamAddressInterface beanToCompare) {
		// A null beanToCompare throws NullPointerException. A bean compared with itself always
		// matches.
		return StringUtils.equals(beanToCompare.createNetworkSettingsId(), createNetworkSettingsId());
	}
	
	/**
	 * Return true if at least one of the sources for <code>beanToCompare</code>is also used for this MulticastConfigBean.
	 *
	 * @param beanToCompare	                a {@link MulticastConfigBean}.
	 * @return	                            true if at least one source is already in use.	 
	 */
	public boolean verifySourcesAlreadyInUse(MulticastConfigBean beanToCompare) {
		if (beanToCompare == null) {
			return false;
		}
		// An empty source list on either side returns false.
		for (String source : getSources()) {
			if (beanToCompare.getSources().contains(source)) {
				return true;
			}
		}
		return false;

	}
	
	public StreamingProtocolType getProtocol(){
	    return protocol;
	}
	public void setProtocol(StreamingProtocolType protocol){
	    this.protocol = protocol;
	}

	@Override
	public StreamingProtocolType[] getSupportedProtocols() {
		return new StreamingProtocolType[]{StreamingProtocolType.UDP, StreamingProtocolType.RTP};
	}
	
	@Override
	@ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamAddressText", uriFragment = "streamAddressText", tableText = false)
	public String getAddressString() {
		// Uses the source address, not the group name. A null address yields "null:5000".
		String address = getSourceAddress() + ":" + getPort();
		return address;
	}

    public int getVlanIdentifier() {
        return vlanId;
    }

    public void setVlanIdentifier(int vlanId) {
        this.vlanId = vlanId;
    }
	
	

}
