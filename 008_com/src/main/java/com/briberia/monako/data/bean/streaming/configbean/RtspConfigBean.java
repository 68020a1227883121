package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.streaming.StreamingProtocolType;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Configuration bean dedicated to RTSP.
 */
public class RtspConfigBean extends NetworkStreamConfigBean {

    /** UID. */
    private static final long serialVersionUID = -5969851977766488089L;

    /**
     * The config type of this bean.
     */
    private final static String CONFIG_TYPE = "RTSP";

    /**
     * The source URL of this bean.
     */
    public final static String URL_TAG = "URL";

    /**
     * The protocol used to transmit the stream.
     */
    public final static String PROTOCOL_TAG = "protocol";

    /**
     * The source URL of this bean.
     */
    private String url = "";

    /**
     * The selected protocol of this bean.
     */
    private StreamingProtocolType protocol = StreamingProtocolType.UDP;

    /**
     * Adds the URL and the transport protocol to the shared network source attributes.
     */
    protected final static XMLFormat<RtspConfigBean> RTSP_CONFIG_XML_FORMAT = new XMLFormat<RtspConfigBean>(RtspConfigBean.class) {

        @Override
        public void read(InputElement xml, RtspConfigBean bean) throws XMLStreamException {
            NETWORK_SOURCE_CONFIG_XML_FORMAT.read(xml, bean);
            bean.setURL(xml.getAttribute(URL_TAG, ""));

            // A missing attribute keeps the UDP default. An unknown name throws
            // IllegalArgumentException out of read.
            String streamingProtocolTypeName = xml.getAttribute(PROTOCOL_TAG, null);
            if(streamingProtocolTypeName != null) {
                StreamingProtocolType protocolType = StreamingProtocolType.valueOf(streamingProtocolTypeName);
                bean.setProtocol(protocolType);
            }
        }

        @Override
        public void write(RtspConfigBean bean, OutputElement xml) throws XMLStreamException {
            NETWORK_SOURCE_CONFIG_XML_FORMAT.write(bean, xml);
            xml.setAttribute(URL_TAG, bean.getURL());
            // Requires a non-null protocol; after setProtocol(null) this line throws
            // NullPointerException.
            xml.setAttribute(PROTOCOL_TAG, bean.getProtocol().name());
        }
    };

    /**
     * Sets the source URL of this bean.
     * 
     * @param url The source URL of this bean.
     */
    public void setURL(String url) {
        this.url = url;
    }

    /**
     * Returns the source URL of this bean.
     * 
     * @return The source URL of this bean.
     */
    public String getURL() {
        return url;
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
    public String getConfigType() {
        return CONFIG_TYPE;
    }

    @Override
    public StreamingProtocolType[] getSupportedProtocols() {
        // Reading accepts any StreamingProtocolType name; this list is not consulted there.
        return new StreamingProtocolType[] {StreamingProtocolType.UDP, StreamingProtocolType.TCP};
    }

    /**
     * Returns the unique id of the network settings.
     * 
     * @return The unique id.
     */
    public String createNetworkSettingsId() {
        // The protocol is not part of the id, so configs that differ only in protocol produce the
        // same id, e.g. "networkAdapterSlotNumber:1/URL:".
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("networkAdapterSlotNumber:");
        sBuilder.append(getNetworkAdapterSlotNumber());

        sBuilder.append("/URL:");
        sBuilder.append(getURL());

        return sBuilder.toString();
    }

    /**
     * Returns an empty string.
     * 
     * @return The address as a string.
     */
    @Override
    public String getAddressString() {
        // An RTSP source is identified by URL, so there is no address and port text.
        return "";
    }
}
