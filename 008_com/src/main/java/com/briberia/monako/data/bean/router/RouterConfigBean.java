/*
 * Holds router configuration as a text payload plus the logical ID and logical level ID of an
 * internal router, and defines how these are stored in XML through Javolution. The text lives in a
 * StringHolder exposed through the TextBean accessors, and the two IDs use -1 for not set.
 */
package com.briberia.monako.data.bean.router;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.StringHolder;
import com.briberia.monako.data.bean.TextBean;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class RouterConfigBean  extends AbstractBean implements TextBean {

	private static final long serialVersionUID = -8997158326575137899L;
	
	public static final String TEMPLATE_UID    = "RouterConfigTemplate";
	public static final String SINGLETON_UID   = "RouterConfig";
	public static final String LABEL_CONFIG_UID = "RouterLabelConfig";
	
	public static final String BEAN_TAG = "router-config";
	
	public static final int INTERNAL_ROUTER_LOGICAL_ROUTER_ID_NOT_SET = -1;
	public static final int INTERNAL_ROUTER_LOGICAL_ROUTER_LEVEL_ID_NOT_SET = -1;
	
	/**
	 * Builds a per-slot UID by prefixing the slot, e.g. getUID("2") returns "RouterConfigBean_2".
	 */
	public static String getUID(String slot) {
		return "RouterConfigBean_" + slot;
	}
	
	private StringHolder xml = new StringHolder();  
	/**
	 * Both IDs start at 0 in a new instance; the -1 not-set value only arrives through a setter or
	 * by reading XML that lacks the attribute.
	 */
	private int internalRouterLogicalID;
	private int internalRouterLogicalLevelID;
	
	
	/**
	 * Returns TextBean.text.
	 * @return StringHolder representing the TextBean.text.
	 */
	public StringHolder getText() {
		return this.xml;
	}

	/**
	 * Sets the TextBean.text.
	 * @param xml StringHolder new value for the TextBean.text.
	 */
	public void setText(StringHolder xml) {
		this.xml = xml;
	}
	
	

    public int getInternalRouterLogicalID() {
        return internalRouterLogicalID;
    }

    public void setInternalRouterLogicalID(int iD) {
        internalRouterLogicalID = iD;
    }

    public int getInternalRouterLogicalLevelID() {
        return internalRouterLogicalLevelID;
    }

    public void setInternalRouterLogicalLevelID(int iD) {
        internalRouterLogicalLevelID = iD;
    }    
    
    
    //  ===========================================================
    // XML persistence
    //  ----------------------------------------------------------- 

    /** XML persistence */
    protected static final XMLFormat<RouterConfigBean> ROUTER_CONFIG_XML_FORMAT 
     = new XMLFormat<RouterConfigBean>(RouterConfigBean.class) {

        public void read(InputElement xml, RouterConfigBean routerConfig)
        throws XMLStreamException {
            // Read  abstract bean values
            XML_FORMAT.read(xml, routerConfig);

            // Read user specific data
            
            routerConfig.setInternalRouterLogicalID(xml.getAttribute("internalRouterLogicalID", -1));
            routerConfig.setInternalRouterLogicalLevelID(xml.getAttribute("internalRouterLogicalLevelID", -1));
            

            // The text element is read after both attributes, because reading a child moves the
            // reader past the start tag that holds them; absent attributes read as -1, matching
            // the NOT_SET constants.
            routerConfig.setText (xml.get("text", StringHolder.class));
        }

        public void write(RouterConfigBean routerConfig, OutputElement xml)
        throws XMLStreamException {
            // Write abstract bean values
            XML_FORMAT.write(routerConfig, xml);

            // Write user specific data
            xml.setAttribute("internalRouterLogicalID", routerConfig.getInternalRouterLogicalID());
            xml.setAttribute("internalRouterLogicalLevelID", routerConfig.getInternalRouterLogicalLevelID());
                       

            // A null text writes no text element, while both attributes are always written.
            if (routerConfig.getText() != null) {
                xml.add(routerConfig.getText(), "text", StringHolder.class);
            }
        }
    };
}
