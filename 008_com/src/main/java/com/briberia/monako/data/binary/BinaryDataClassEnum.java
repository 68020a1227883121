package com.briberia.monako.data.binary;

import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * An Enumeration for all Binary Data type supported by Monako.
 */
public class BinaryDataClassEnum extends ValuedEnum {

    // Constants for resource bundle name and suffix
    //------------------------------------------------------------------------
    
    /**
     * Resource bundle holding the binary data class descriptions.
     */    
    private static final String BINARY_DATA_RESOURCE_BUNDLE = "com/briberia/monako/data/binary/BinaryDataClassEnumBundle";
    
    /**
     * Short description suffix for Binary Data enumeration. 
     */    
    private static final String BINARY_DATA_SHORT_DESCRIPTION_SUFFIX = ".short_desc";

    // Properties
    //------------------------------------------------------------------------
    
    /**
     * The Binary data name short description.
     */
    private final String shortDescription;
    
    // Constructor(s)
    //------------------------------------------------------------------------
  
    /**
     * Constructor.
     * 
     * @param aName
     *            the data class name
     * @param aValue
     *            the value
     */
    private BinaryDataClassEnum(String aName, int aValue) {
        // The description is looked up while each constant is being created. A missing bundle or
        // key makes that creation fail with MissingResourceException.
        super(aName, aValue);
        shortDescription = retrieveShortDescription(aName);
    }

    // Static
    //------------------------------------------------------------------------
    
    /**
     * Returns the binary data class of the specified name.
     * 
     * @param aName
     *            the binary data class name to retrieve
     * @return the binary data class
     */
    public static BinaryDataClassEnum getEnum(String aName) {
        // Returns null for an unknown name. The int overload below does the same for an unknown
        // value.
        return (BinaryDataClassEnum) getEnum(BinaryDataClassEnum.class, aName);
    }

    /**
     * Returns the binary data class of the specified value.
     * 
     * @param aValue
     *            the binary data class value to retrieve
     * @return the binary data class
     */
    public static BinaryDataClassEnum getEnum(int aValue) {
        return (BinaryDataClassEnum) getEnum(BinaryDataClassEnum.class, aValue);
    }

    // Methods
    //------------------------------------------------------------------------
    
    /**
     * Retrieves the short binary data class description.
     * 
     * @return a string description of this binary data class.
     */
    public String getShortDescription() {
        return shortDescription;
    }
    
    /**
     * Retrieves an iterator over all the binary data classes.
     * 
     * @return an iterator over the binary data classes
     */
    public static Iterator iterator() {
        // Constants are returned in the order they were created.
        return iterator(BinaryDataClassEnum.class);
    }


    /**
     * Retrieves the short description of the specified binary data class.
     * <p>
     * The binary data name is suffixed with
     * {@link com.briberia.monako.data.binary.BinaryDataClassEnum#BINARY_DATA_SHORT_DESCRIPTION_SUFFIX}
     *
     * @param binaryDataName
     *            the binary data name, to get short description for.
     * @return a String containing the binary data name description.
     */
    private String retrieveShortDescription(String binaryDataName) {
        // Uses the default locale at construction time. Changing the locale later does not change
        // descriptions already loaded.
        ResourceBundle beanBundle = ResourceBundle.getBundle(
                BINARY_DATA_RESOURCE_BUNDLE, Locale.getDefault());
        // The key is the data class name plus the suffix; a name X is looked up as "X.short_desc".
        String description = beanBundle.getString(binaryDataName
                + BINARY_DATA_SHORT_DESCRIPTION_SUFFIX);
        return description;
    }
}
