/*
 * Supplies JavaBeans metadata for StreamingInputWrapper: a single bound property,
 * inputTsDestinations, whose display name and description are looked up in a resource bundle. It
 * also tags the property with a category name and an index value under custom attribute keys,
 * which tools reading these descriptors can use.
 */
package com.briberia.monako.data.bean.streaming;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bean info exposing the "inputTsDestinations" property of
 * {@link StreamingInputWrapper}.
 */
public class StreamingInputWrapperBeanInfo extends SimpleBeanInfo {

    /** The Constant DEFAULT_FILENAME. */
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

    /** The Constant TS_DESTINATIONS_NAME. */
    private static final String TS_DESTINATIONS_NAME = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.tsdestinations.name";

    /** The Constant TS_DESTINATIONS_DESC. */
    private static final String TS_DESTINATIONS_DESC = "com.briberia.monako.data.bean.streaming.streamingmanagerconfigbean.tsdestinations.desc";

    /** The Constant CATEGORY_ATTRIBUTE_TAG. */
    protected static final String CATEGORY_ATTRIBUTE_TAG = "CategoryName";

    /** The Constant CATEGORY_NAME. */
    protected static final String CATEGORY_NAME = "1-Streaming Configuration";

    /** The Constant INDEX_TAG. */
    protected static final String INDEX_TAG = "index";
    
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
    	
    	// The bundle is looked up on every call for the default locale, and a missing bundle or
    	// key throws MissingResourceException.
    	ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());    	
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];
        try {
        	
        	// Java Beans naming finds getInputTsDestinations and setInputTsDestinations, so
        	// renaming either accessor makes this throw IntrospectionException.
        	propDescriptors[0] = new PropertyDescriptor("inputTsDestinations", StreamingInputWrapper.class);
        	propDescriptors[0].setBound(true);
        	propDescriptors[0].setDisplayName(labels.getString(TS_DESTINATIONS_NAME));
        	propDescriptors[0].setShortDescription(labels.getString(TS_DESTINATIONS_DESC));
        	// Custom keys stored on the descriptor, and the index is stored as a string, not as a
        	// number.
        	propDescriptors[0].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
        	propDescriptors[0].setValue(INDEX_TAG, "70");
            
        } catch (IntrospectionException e) {
            // Turns the checked exception into an Error, so code that catches only Exception will
            // not catch it.
            throw new Error(e.toString());
        }
        return propDescriptors;
    }
}
