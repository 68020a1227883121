package com.briberia.monako.data.xml;

import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * <p>Description: This enumerated type is used to represent the MONAKO canonical data model.</p>
 */
public class XmlDataClassEnum extends ValuedEnum {   
    
    private static final String XML_DATA_RESOURCE_BUNDLE = "com/briberia/monako/data/xml/XmlDataClassEnumBundle";
    
    private static final String XML_DATA_SHORT_DESCRIPTION_SUFFIX = ".short_desc";
    
    private final String shortDescription;    
    
    /**
     * The private constructor used to provide the enum's name and value.
     * @param aName
     * @param aValue
     */
    private XmlDataClassEnum(final String aName, final int aValue) {
        // The superclass constructor registers this constant under its name and value, so getEnum
        // and iterator can find it.
        super(aName, aValue);
        // The description is read once, at construction. A missing bundle or key throws
        // MissingResourceException and stops the constant from being created.
        shortDescription = retrieveShortDescription(aName);
    }
    
    /**
     * Returns the enumerations object based on its name.
     *
     * @param aName the name
     * @return the enum
     */
    public static XmlDataClassEnum getEnum(String aName)
    {
        // Returns null when no constant has this name.
        return (XmlDataClassEnum) getEnum(XmlDataClassEnum.class, aName);
    }

    /**
     * Returns the enumerations object based on its value.
     *
     * @param aValue the value
     * @return the enum
     */
    public static XmlDataClassEnum getEnum(int aValue)
    {
        // Returns null when no constant has this value.
        return (XmlDataClassEnum) getEnum(XmlDataClassEnum.class, aValue);
    }

    /**
     * Returns a short description of each enum.
     */
    public String getShortDescription()
    {
        return shortDescription;
    }

    /**
     * Returns an iterator over the possible
     * enumerations. This iterator does not allow
     * the underlying collection to be modified
     * (i.e., <code>remove</code> is unsupported).
     */
    public static Iterator iterator()
    {
        return ValuedEnum.iterator(XmlDataClassEnum.class);
    }
    
    /**
     * Looks up the short description for the given name in the resource bundle.
     */
    private String retrieveShortDescription(final String xmlDataName) {
        
        // The bundle is resolved for the default locale at construction time. A later change of
        // the default locale does not alter stored descriptions.
        ResourceBundle beanBundle = ResourceBundle.getBundle(XML_DATA_RESOURCE_BUNDLE,
                Locale.getDefault());
        // The key is the enum name plus the suffix, so a constant named "x" reads "x.short_desc".
        String description = beanBundle.getString(xmlDataName + XML_DATA_SHORT_DESCRIPTION_SUFFIX);
        return description;
    }
    
}
