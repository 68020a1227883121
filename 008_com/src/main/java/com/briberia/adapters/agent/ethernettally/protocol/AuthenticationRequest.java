/*
 * Outbound authentication request: callers fill in a new instance and its Javolution format writes
 * the five fields as child elements. Protocol and protocol version already hold the constant
 * values, while application name, application version and suite start empty until they are set.
 * The format's read side fills nothing, so this class only encodes the packet.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Defines Authentication-Request packet to Supplier
 */
public class AuthenticationRequest extends AbstractPacket {

    private static final String GV_ETHERNET_PROTOCOL = "GV Ethernet Tally";
    private static final String DEFAULT_VERSION = "1.0";
    /**
     * Public value callers can pass to setSuite instead of naming one particular suite.
     */
    public static final String ALL_SUITES = "All";

    private String protocol = GV_ETHERNET_PROTOCOL;   // "GV Ethernet Tally"
    private String protocolVersion = DEFAULT_VERSION; // "1.0"
    private String appName = "";                      // string
    private String appVersion = "";                   // string
    private String suite = "";                        // string | All


    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSuite() {
        return suite;
    }

    public void setSuite(String suite) {
        this.suite = suite;
    }

    protected static final XMLFormat<AuthenticationRequest> AUTHENTICATION_REQUEST_XML_FORMAT = new XMLFormat<AuthenticationRequest>(AuthenticationRequest.class) {

        // Nothing is read back, so a decoded instance keeps its default field values.
        public void read(InputElement xml, AuthenticationRequest authenticationReq) throws XMLStreamException {
            // intentionally empty
        }

        // Child order is fixed: Protocol, ProtocolVersion, AppName, AppVersion, Suite, each value
        // wrapped in its own StringHolder subclass. A suite that was never set is still written,
        // with empty text.
        public void write(AuthenticationRequest authenticationReq, OutputElement xml) throws XMLStreamException {

            xml.add(new Protocol(authenticationReq.getProtocol()));
            xml.add(new ProtocolVersion(authenticationReq.getProtocolVersion()));
            xml.add(new AppName(authenticationReq.getAppName()));
            xml.add(new AppVersion(authenticationReq.getAppVersion()));
            xml.add(new Suite(authenticationReq.getSuite()));
        }
    };

    public String getPacketName() {
        return "Authentication-Request Packet";
    }
    
    /**
     * Multi-line dump headed by getPacketName, listing all five fields in the same order that
     * write emits them.
     */
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(getPacketName() + "\n");
        str.append("   Protocol:" + getProtocol() + "\n");
        str.append("   ProtocolVersion:" + getProtocolVersion() + "\n");
        str.append("   AppName:" + getAppName() + "\n");
        str.append("   AppVersion:" + getAppVersion() + "\n");
        str.append("   Suite:" + getSuite() + "\n");
        return str.toString();
    }
}
