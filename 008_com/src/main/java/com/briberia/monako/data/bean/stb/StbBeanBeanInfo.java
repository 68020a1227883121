/*
 * Describes two properties of StbBean to JavaBeans introspection: friendlyName and model. The port
 * property is not exposed. Each descriptor is marked bound, takes its labels from a resource
 * bundle, shares one category and carries an index value.
 */
package com.briberia.monako.data.bean.stb;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

public class StbBeanBeanInfo extends SimpleBeanInfo {
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

    private final static String FRIENDLYNAME_NAME = "com.briberia.monako.data.bean.stb.friendlyName.name";
    private final static String FRIENDLYNAME_DESC = "com.briberia.monako.data.bean.stb.friendlyName.desc";
    private final static String MODEL_NAME = "com.briberia.monako.data.bean.stb.model.name";
    private final static String MODEL_DESC = "com.briberia.monako.data.bean.stb.model.desc";
    
    protected final static String CATEGORY_ATTRIBUTE_TAG = "CategoryName"; //$NON-NLS-1$
    protected final static String CATEGORY_NAME = "1-Configuration";
    protected final static String INDEX_TAG = "index";

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The bundle is looked up on each call for the default locale. A missing bundle or key
        // throws MissingResourceException.
        ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
        PropertyDescriptor[] propDescriptits = new PropertyDescriptor[2];
        try {
            
            // "friendlyName" resolves to the getFriendlyName and setFriendlyName accessors that
            // StbBean inherits.
            propDescriptits[0] = new PropertyDescriptor("friendlyName", StbBean.class);
            propDescriptits[0].setBound(true);
            propDescriptits[0].setDisplayName(labels.getString(FRIENDLYNAME_NAME));
            propDescriptits[0].setShortDescription(labels.getString(FRIENDLYNAME_DESC));
            propDescriptits[0].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);         
            // The index is stored as a string. Friendly name is "10" and model is "20", so
            // friendly name has the lower value.
            propDescriptits[0].setValue(INDEX_TAG, "10");         
            
            // MODEL_TAG is "model", which resolves to getModel and setModel. If either is absent,
            // IntrospectionException is thrown.
            propDescriptits[1] = new PropertyDescriptor(StbBean.MODEL_TAG, StbBean.class);
            propDescriptits[1].setBound(true);
            propDescriptits[1].setDisplayName(labels.getString(MODEL_NAME));
            propDescriptits[1].setShortDescription(labels.getString(MODEL_DESC));
		    propDescriptits[1].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
		    propDescriptits[1].setValue(INDEX_TAG, "20");
            
            return propDescriptits;
        } catch (IntrospectionException exception) {
            // Wraps the checked exception in an Error so it escapes unchecked.
            throw new Error(exception.toString());
        }
    }


}
