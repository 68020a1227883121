package com.briberia.monako.data.bean.gsm;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Bean to store the used GSM configuration.
 */
public class GsmConfigurationBean extends AbstractBean {

	private static final long serialVersionUID = -2380020714542448276L;

	/**
     * UUID of this kind of bean.
     */
    public static final String SINGLETON_UUID = "GsmConfigurationBeanSingleton";
    /**
     * FriendlyName of this kind of bean.
     */
    public static final String FRIENDLYNAME = "GsmConfig";
    
    /**
     * XML balise for Multicast Discovery trigger.
     */
    public static final String MULTICAST_DISCOVERY_TAG = "multicastDiscoveryEnabled";
    /**
     * XML balise for additional Gsms.
     */
    public static final String ADDITIONNAL_GSMS_TAG = "additionalGsmToAggregate";

    // Settings

    /**
     * Ip to aggregate.
     */
    private List<String> additionalGsmToAggregate = new ArrayList<String>();
    
    /**
     * Set if we should search for running GSM with multicast discovery.
     */
    private boolean multicastDiscoveryEnabled = false;

    /**
     * Should multicast discovery be activated ?
     */
    public boolean isMulticastDiscoveryEnabled() {
        return multicastDiscoveryEnabled;
    }

    public void setMulticastDiscoveryEnabled(boolean multicastDiscoveryEnabled) {
        this.multicastDiscoveryEnabled = multicastDiscoveryEnabled;
    }
    
    /**
     * Add selected ip to the list.
     * @param gsmIp Ip to add.
     */
    public void addGsm(String gsmIp) {
        // Duplicates are ignored and insertion order is kept, so adding the same address twice
        // leaves a single entry.
        if (!additionalGsmToAggregate.contains(gsmIp)) {
            additionalGsmToAggregate.add(gsmIp);
        }
    }
    
    /**
     * Remove selected Ip from the list.
     * @param gsmIp Ip to remove.
     */
    public void removeGsm(String gsmIp) {
        additionalGsmToAggregate.remove(gsmIp);
    }
    
    /**
     * Clear the additionnal gsm list.
     */
    public void clearAdditionalGsmToAggregate() {
        additionalGsmToAggregate.clear();
    }

    /**
     * Get Additional Gsm to aggregate.
     * @return Additional gsm ip/name.
     */
    public List<String> getAdditionalGsmToAggregate() {
        // This returns the live list, so changes through it change the bean.
        return additionalGsmToAggregate;
    }

    /**
     * Set Additional Gsm to aggregate.
     * @param gsms Additional gsm ip/name to set.
     */
    public void setAdditionalGsmToAggregate(List<String> gsms) {
        // The list is stored by reference and may be null, which the XML writer below skips.
        additionalGsmToAggregate = gsms;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setFriendlyName(final String aFriendlyName) {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setUUID(final String aUuid) {        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUUID() {
        // The UUID and friendly name are fixed and their setters ignore input, so every instance
        // stands for the same singleton.
        return SINGLETON_UUID;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getFriendlyName() {
        return FRIENDLYNAME;
    }    
    
    // XML (Un)Marshaling.
    
    protected static final XMLFormat<GsmConfigurationBean> FEDERATIONBEAN_XML_FORMAT = new XMLFormat<GsmConfigurationBean>(GsmConfigurationBean.class) {
        // Reads object from the XML stream.
        @Override
        public void read(InputElement xml, GsmConfigurationBean bean) throws XMLStreamException {
            // The inherited fields are read first and written first below; the two methods must
            // keep the same order to round-trip.
            XML_FORMAT.read(xml, bean);
            // A missing attribute reads as false, matching the field's default.
            bean.setMulticastDiscoveryEnabled(xml.getAttribute("multicastDiscoveryEnabled", false));
            // The element is named additionnalGsms here and in write, not ADDITIONNAL_GSMS_TAG;
            // renaming it on one side stops existing documents from loading.
            List<String> gsms = (List<String>)xml.get("additionnalGsms", ArrayList.class);
            bean.setAdditionalGsmToAggregate(gsms != null ? gsms : new ArrayList<String>());
        }
 
        // Writes object to the XML stream.
        @Override
        public void write(GsmConfigurationBean bean, OutputElement xml) throws XMLStreamException {
            XML_FORMAT.write(bean, xml);
            xml.setAttribute("multicastDiscoveryEnabled", bean.isMulticastDiscoveryEnabled());
            // A null list is left out entirely rather than written as an empty element.
            if (bean.getAdditionalGsmToAggregate() != null)
            {
                xml.add(bean.getAdditionalGsmToAggregate(), "additionnalGsms", List.class);
            }
        }
    };

}
