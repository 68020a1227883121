package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.streaming.ExposedMethod;
import com.briberia.monako.data.bean.streaming.StreamingProtocolType;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * Configuration bean dedicated to UDP or RTP Unicast.
 */
public class UnicastConfigBean extends NetworkStreamConfigBean implements NetworkStreamPortInterface {

    /** UID. */
    private static final long serialVersionUID = 3653735062037652229L;

    /**
     * The config type of this bean.
     */
    private final static String CONFIG_TYPE = "Unicast";

    /**
     * The UDP tag for memory compatibility.
     */
    @Deprecated
    public final static String UDP_TAG = "udp";

    /**
     * The port of this bean.
     */
    private int port;

    /** Protocol used to transmit the stream. Default is UDP. */
    private StreamingProtocolType protocol = StreamingProtocolType.UDP;

    /**
     * Adds the port and protocol to the shared network source attributes. It also reads the older
     * boolean UDP flag when no protocol name is stored.
     */
    protected final static XMLFormat<UnicastConfigBean> UNICAST_CONFIG_XML_FORMAT = new XMLFormat<UnicastConfigBean>(
        UnicastConfigBean.class) {

        @Override
        public void read(InputElement xml, UnicastConfigBean bean) throws XMLStreamException {
            NETWORK_SOURCE_CONFIG_XML_FORMAT.read(xml, bean);
            // A stored config without a port loads as 1024, while a bean built in code starts at
            // 0.
            bean.setPort(xml.getAttribute("port", 1024));

            String streamingProtocolTypeName = xml.getAttribute("protocol", null);
            // Configs with neither a protocol name nor a UDP flag load as RTP, not as the UDP
            // field default.
            if(streamingProtocolTypeName == null) {
                // we have to set the protocol from the udp flags.
                boolean isUdp = xml.getAttribute(UDP_TAG, false);
                if(isUdp) {
                    bean.setProtocol(StreamingProtocolType.UDP);
                }
                else {
                    bean.setProtocol(StreamingProtocolType.RTP);
                }
            }
            else {
                // An unknown name throws IllegalArgumentException out of read.
                StreamingProtocolType protocolType = StreamingProtocolType.valueOf(streamingProtocolTypeName);
                bean.setProtocol(protocolType);
            }
        }

        @Override
        public void write(UnicastConfigBean bean, OutputElement xml) throws XMLStreamException {
            NETWORK_SOURCE_CONFIG_XML_FORMAT.write(bean, xml);
            xml.setAttribute("port", bean.getPort());
            // The protocol name is always written, so reloaded configs take the named branch and
            // the UDP flag is never written here.
            xml.setAttribute("protocol", bean.getProtocol().name());
        }
    };

    /**
     * Sets the port of this bean.
     * 
     * @param port The port.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Returns the port.
     * 
     * @return The port.
     */
    public int getPort() {
        return port;
    }

    @Override
    public String getConfigType() {
        return CONFIG_TYPE;
    }

    /**
     * Returns the unique id of the network settings.
     * 
     * @return The unique id.
     */
    public String createNetworkSettingsId() {
        // The VLAN part is always 0 here, e.g.
        // "networkAdapterSlotNumber:1/sourceAddress:<address>/port:1024/vlanIdentifier:0". The
        // protocol is not part of the id.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("networkAdapterSlotNumber:");
        sBuilder.append(getNetworkAdapterSlotNumber());

        sBuilder.append("/sourceAddress:");
        sBuilder.append(getSourceAddress());

        sBuilder.append("/port:");
        sBuilder.append(getPort());

        sBuilder.append("/vlanIdentifier:");
        sBuilder.append(getVlanIdentifier());

        return sBuilder.toString();
    }

    /**
     * Two beans share a port when their settings ids are equal. beanToCompare must not be null.
     * Ids of other bean types differ in their field names, so they never match this one.
     */
    public boolean isNetworkPortAlreadyInUse(NetworkStreamAddressInterface beanToCompare) {
        if(true == StringUtils.equals(beanToCompare.createNetworkSettingsId(), createNetworkSettingsId())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the protocol for this bean.
     * 
     * @return The protocol for this bean.
     */
    public StreamingProtocolType getProtocol() {
        return protocol;
    }

    /**
     * Sets the protocol for this bean.
     * 
     * @param protocol The protocol for this bean.
     */
    public void setProtocol(StreamingProtocolType protocol) {
        this.protocol = protocol;
    }

    @Override
    public StreamingProtocolType[] getSupportedProtocols() {
        return new StreamingProtocolType[] { StreamingProtocolType.UDP, StreamingProtocolType.RTP };
    }

    /**
     * Returns the source address with the port.
     * 
     * @return The source address with the port.
     */
    @ExposedMethod(labelKey = "com.briberia.monako.data.bean.streaming.NetworkStreamConfigBean.streamAddressText", uriFragment = "streamAddressText", tableText = false)
    @Override
    public String getAddressString() {
        String address = null;

        // The source address is left out; port 1024 gives "@:1024".
        address = "@:" + getPort();

        return address;
    }

	/**
	 * The value is discarded, so getVlanIdentifier always returns 0.
	 */
	public void setVlanIdentifier(int vlanIdentifier) {
	}
	
	public int getVlanIdentifier(){
		return 0;
	}
}
