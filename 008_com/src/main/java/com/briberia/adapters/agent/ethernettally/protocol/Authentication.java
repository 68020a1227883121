/*
 * Holds the authentication reply: its Javolution format reads the child text elements into five
 * string fields. Calling process then marks the core's connection state as Normal and sets it as
 * authenticated. process reads none of the fields, so it has the same effect whatever the reply
 * contained. The format's write side adds nothing, so this class only decodes the packet.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.ETPCore;
import com.briberia.adapters.agent.ethernettally.EthernetTallyProtocolAgent;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Defines Authentication packet from Supplier
 */
public class Authentication extends AbstractPacket {

    /**
     * Every field starts as an empty string, so an element missing from the reply shows up as ""
     * in the getters and toString rather than as null.
     */
    private String protocol = "";
    private String version = "";
    private String manufacturer = "";
    private String model = "";
    private String systemVersion = "";


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /* (non-Javadoc)
     * @see com.briberia.adapters.agent.ethernettally.protocol.Packet#process(com.briberia.adapters.agent.ethernettally.ETPCore)
     */
    @Override
    public void process(ETPCore core) {
        // Only the core's state changes here; none of the parsed values are checked before
        // authentication is set to true.
        core.setConnectionState(EthernetTallyProtocolAgent.HeartbeatAlarmState.Normal);
        core.setAuthentication(true);
    }

    /**
     * Built with Authentication.class, which ties this format to the class so Javolution uses it
     * whenever an Authentication element is read.
     */
    protected static final XMLFormat<Authentication> AUTHENTICATION_XML_FORMAT = new XMLFormat<Authentication>(Authentication.class) {

        public void read(InputElement xml, Authentication authentication) throws XMLStreamException {

            StringHolder stringHolder = null;
            // Consumes every child element in document order; each one is taken as a StringHolder
            // and routed by its concrete class, and a holder of any other class is skipped. A
            // repeated element overwrites the earlier value, e.g. two Model elements leave the
            // second one's text.
            while (xml.hasNext()) {
                stringHolder = xml.getNext();

                if (stringHolder instanceof Protocol) {
                    authentication.setProtocol(stringHolder.getText());
                } else if (stringHolder instanceof Version) {
                    authentication.setVersion(stringHolder.getText());
                } else if (stringHolder instanceof Manufacturer) {
                    authentication.setManufacturer(stringHolder.getText());
                } else if (stringHolder instanceof Model){
                    authentication.setModel(stringHolder.getText());
                } else if (stringHolder instanceof SystemVersion){
                    authentication.setSystemVersion(stringHolder.getText());
                }
            }
        }

        // Writes no content, so encoding an Authentication yields an element with no children.
        public void write(Authentication authenticationPacket, OutputElement xml) throws XMLStreamException {
            // intentionally empty
        }
    };

    public String getPacketName() {
        return "Authentication Packet";
    }

    /**
     * Multi-line dump headed by getPacketName, with one indented line per field in the fixed order
     * Protocol, Version, Manufacturer, Model, SystemVersion.
     */
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(getPacketName() + "\n");
        str.append("   Protocol:" + getProtocol() + "\n");
        str.append("   Version:" + getVersion() + "\n");
        str.append("   Manufacturer:" + getManufacturer() + "\n");
        str.append("   Model:" + getModel() + "\n");
        str.append("   SystemVersion:" + getSystemVersion() + "\n");
        return str.toString();
    }
}
