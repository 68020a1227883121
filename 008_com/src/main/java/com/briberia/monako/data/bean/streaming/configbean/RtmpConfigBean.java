package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.streaming.StreamingProtocolType;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Configuration bean dedicated to RTMP.
 */
public class RtmpConfigBean extends NetworkStreamConfigBean {

    /** UID. */
    private static final long serialVersionUID = -5969851977766488089L;

    /**
     * The config type of this bean.
     */
    private final static String CONFIG_TYPE = "RTMP";

    /**
     * The source URL of this bean.
     */
    public final static String URL_TAG = "URL";

    /**
     * The source URL of this bean.
     */
    private String url = "";

    /**
     * Adds only the URL to the shared network source attributes.
     */
    protected final static XMLFormat<RtmpConfigBean> RTMP_CONFIG_XML_FORMAT = new XMLFormat<RtmpConfigBean>(
        RtmpConfigBean.class) {

        @Override
        public void read(InputElement xml, RtmpConfigBean bean) throws XMLStreamException {
            NETWORK_SOURCE_CONFIG_XML_FORMAT.read(xml, bean);
            bean.setURL(xml.getAttribute(URL_TAG, ""));

            // The protocol attribute is only checked, not kept. An unknown name throws
            // IllegalArgumentException out of read, and this format's write doesn't add the
            // attribute.
            String streamingProtocolTypeName = xml.getAttribute("protocol", null);
            if(streamingProtocolTypeName != null) {
                // Only checks that the stored protocol name is valid.
                StreamingProtocolType.valueOf(streamingProtocolTypeName);
            }
        }

        @Override
        public void write(RtmpConfigBean bean, OutputElement xml) throws XMLStreamException {
            NETWORK_SOURCE_CONFIG_XML_FORMAT.write(bean, xml);
            xml.setAttribute(URL_TAG, bean.getURL());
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
        // With the default empty URL on slot 1 this gives "networkAdapterSlotNumber:1/URL:".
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
        // An RTMP source is identified by URL, so there is no address and port text.
        return "";
	}
}
