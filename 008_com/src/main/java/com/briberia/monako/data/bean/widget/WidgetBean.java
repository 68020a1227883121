package com.briberia.monako.data.bean.widget;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.bean.BinaryBean;
import com.briberia.monako.data.bean.BinaryHolder;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.ArrayUtils;

/**
 * A widget bean holding a binary part and a reference to its parent layout.
 */
public class WidgetBean extends AbstractBean implements BinaryBean {

    /**
     * Serial Version UUID.
     */
    private static final long serialVersionUID = -108341814604030507L;

    // Constants
    //--------------------------------------------------------    
    /**
     * An XML tag name
     */
    public static final String WIDGET_TAG = "composite-widget";

    /**
     * Default value for the layoutUUID property.
     */
    public static final String LAYOUTUUID_DEFAULT_VALUE = "no-UUID-yet";

    // Properties
    //--------------------------------------------------------
    /**
     * The binary part of this widget, generally a serialized Java Bean 
     * @associates BinaryHolder 
     */
    private BinaryHolder widgetBinary = new BinaryHolder();

    /**
     * A reference to the parent composite layout UUID.
     */
    private String layoutUUID = LAYOUTUUID_DEFAULT_VALUE;
    
    
    // Methods
    //--------------------------------------------------------
    /**
     * Returns binary stored in this widget.
     * @return the binary stored in this widget
     * @associates BinaryHolder 
     */
    public BinaryHolder getBinary() {
        // Returns the live holder, not a copy. It can be null after setBinary(null) or after
        // reading XML that has no binary element.
        return widgetBinary;
    }

    /**
     * Sets binary store in this widget.
     * @param aWidgetBinary binary store in this widget
     * @associates BinaryHolder 
     */
    public void setBinary(BinaryHolder aWidgetBinary) {
        this.widgetBinary = aWidgetBinary;
    }

    /**
     * Returns the layoutUUID, reference to the CompositeLayoutBean that
     * contains this WidgetBean
     * 
     * @return the layoutUUID
     */
    public String getLayoutUUID() {
		return layoutUUID;
	}

    /**
     * Sets the layoutUUID, reference to the CompositeLayoutBean that
     * contains this WidgetBean
     * 
     * @param layoutUUID the layoutUUID to set
     */
	public void setLayoutUUID(String layoutUUID) {
		this.layoutUUID = layoutUUID;
	}
	
	
    // Constants for XML parsing.
    //--------------------------------------------------------
    /**
     * XML parser for the WidgetBean.
     */
    protected static final XMLFormat<WidgetBean> WIDGET_XML_FORMAT = new XMLFormat<WidgetBean>(
            WidgetBean.class) {

        public void read(javolution.xml.XMLFormat.InputElement xml,
                WidgetBean widget) throws XMLStreamException {
        	XML_FORMAT.read(xml,widget);
            // A missing attribute leaves the placeholder LAYOUTUUID_DEFAULT_VALUE, so a widget not
            // yet attached to a layout keeps that marker.
            widget.setLayoutUUID(xml.getAttribute("layoutUUID",
                    LAYOUTUUID_DEFAULT_VALUE));
            // Takes only a nested element named "binary". When none is present, this replaces the
            // default holder with null.
            widget.setBinary(xml.get("binary",
                    BinaryHolder.class));
            
        }

        public void write(WidgetBean widget,
                javolution.xml.XMLFormat.OutputElement xml)
                throws XMLStreamException {
        	XML_FORMAT.write(widget,xml);
            xml.setAttribute("layoutUUID", widget.getLayoutUUID());
            // A null binary writes no element, so reading it back also yields null.
            if (widget.getBinary() != null) {
                xml.add(widget.getBinary(), "binary", BinaryHolder.class);
            }

        }
    };

    /**
     * Clones this widget.
     * @return a new exact copy of this object.
     */
    public Object clone() {
        WidgetBean clone = new WidgetBean();
        // Base-class state is set up before the widget's own fields are copied.
        initialize(clone);
        clone.setLayoutUUID(this.getLayoutUUID());
        // The clone starts with its own new holder. With a null binary here, that holder is left
        // as created.
        if(this.getBinary()!=null) {
            // Only the byte data is copied, as a new array, so changing one widget's bytes never
            // touches the other's.
            clone.getBinary().setBinaryData(ArrayUtils.clone(this.getBinary().getBinaryData()));            
        }
        return clone;
    }
	
}
