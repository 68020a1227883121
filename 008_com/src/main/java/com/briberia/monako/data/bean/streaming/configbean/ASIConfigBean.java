/*
 * Describes a network stream source that is identified by adapter slot, port and VLAN and always
 * reports UDP as its protocol. createNetworkSettingsId joins those three values into one string,
 * and isNetworkPortAlreadyInUse treats two beans as clashing when their strings are equal.
 * getVlanIdentifier returns 0 for every instance and the VLAN and protocol setters store nothing,
 * so only the slot and the port vary in the ID. The nested XML format saves and restores the port
 * after the attributes inherited from NetworkStreamConfigBean.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.streaming.StreamingProtocolType;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class ASIConfigBean extends NetworkStreamConfigBean implements NetworkStreamPortInterface
{
    private static final long serialVersionUID = -2086927439267705277L;

    private static final String CONFIG_TYPE = "ASI"; //$NON-NLS-1$

    private int port;
    
    /**
     * Sets the port to use by the channel.
     * @param port {@link Integer} The port to set.
     */
    public void setPort(int port)
    {
        this.port = port;
    }
    
    /**
     * Returns the port to use by the channel.
     * @return {@link Integer} which is the port.
     */
    public int getPort()
    {
        return this.port;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getConfigType()
    {
        return CONFIG_TYPE;
    }

    /**
     * Creates the unique network settings ID for a given source.
     * @return {@link String} which is the network settings ID.
     */
    public String createNetworkSettingsId()
    {
        StringBuilder sb = new StringBuilder();
        // Slot 2 and port 5000 give "networkAdapterSlotNumber:2/port:5000/vlanIdentifier:0",
        // because the VLAN part is always 0.
        sb.append( "networkAdapterSlotNumber:" ); //$NON-NLS-1$
        sb.append( this.getNetworkAdapterSlotNumber() );
        sb.append( "/port:" ); //$NON-NLS-1$
        sb.append( this.getPort() );
        sb.append( "/vlanIdentifier:" ); //$NON-NLS-1$
        sb.append( this.getVlanIdentifier() );
        return sb.toString();
    }

    public boolean isNetworkPortAlreadyInUse( NetworkStreamAddressInterface beanToCompare )
    {
        // The check is plain string equality of the two IDs, so a bean compared with itself
        // returns true.
        return StringUtils.equals( beanToCompare.createNetworkSettingsId(), this.createNetworkSettingsId() );
    }
    
    public StreamingProtocolType getProtocol()
    {
        return StreamingProtocolType.UDP;
    }
    
    public void setProtocol(StreamingProtocolType protocol)
    {
    }
    
    @Override
    public StreamingProtocolType[] getSupportedProtocols()
    {
        return new StreamingProtocolType[]{StreamingProtocolType.UDP};
    }
    
    @Override
    public String getAddressString()
    {
        // String concatenation turns a null source address into the text "null", so port 5000
        // would then give "null:5000".
        String address = getSourceAddress() + ":" + getPort(); //$NON-NLS-1$
        return address;

    }

    public void setVlanIdentifier( int vlanId )
    {
    }

    public int getVlanIdentifier()
    {
        return 0;
    }
    
    /**
     * The parent format must run first in both read and write so that the inherited attributes are
     * handled before the port.
     */
    protected static final XMLFormat<ASIConfigBean> ASI_CONFIG_XML_FORMAT = new XMLFormat<ASIConfigBean>(ASIConfigBean.class)
    {
        @Override
        public void read( XMLFormat.InputElement xml, ASIConfigBean bean ) throws XMLStreamException
        {
            NetworkStreamConfigBean.NETWORK_SOURCE_CONFIG_XML_FORMAT.read( xml, bean );
            
            // When the "port" attribute is missing, 1024 is used.
            bean.setPort( xml.getAttribute( "port", 1024 ) ); //$NON-NLS-1$
        }

        @Override
        public void write( ASIConfigBean bean, XMLFormat.OutputElement xml ) throws XMLStreamException
        {
            NetworkStreamConfigBean.NETWORK_SOURCE_CONFIG_XML_FORMAT.write( bean, xml );
            
            xml.setAttribute("port", bean.getPort() ); //$NON-NLS-1$
        }
        
    };
}
