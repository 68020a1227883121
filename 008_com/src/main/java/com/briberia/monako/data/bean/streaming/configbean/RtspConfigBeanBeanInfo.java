/*
 * Builds the JavaBeans property descriptors for RtspConfigBean: its source friendly name, URL and
 * protocol. Display names and descriptions come from a resource bundle for the default locale;
 * each descriptor is marked bound, put in the category "01Source settings" and given an "index"
 * value of 10, 20 or 30. An introspection failure is rethrown as an Error.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bean info for the RTSP config bean.
 */
public class RtspConfigBeanBeanInfo extends NetworkStreamConfigBeanBeanInfo {

    /**
     * The default filename for the descriptions.
     */
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

    /**
     * The stream address
     */
    private static final String RTSP_URL_NAME = "com.briberia.monako.data.bean.streaming.configbean.rtspconfigbean.url.name";

    /**
     * The stream address description
     */
    private static final String RTSP_URL_DESC = "com.briberia.monako.data.bean.streaming.configbean.rtspconfigbean.url.desc";

    /**
     * The stream protocol
     */
    private static final String RTSP_PROTOCOL_NAME = "com.briberia.monako.data.bean.streaming.configbean.rtspconfigbean.protocol.name";

    /**
     * The stream protocol description
     */
    private static final String RTSP_PROTOCOL_DESC = "com.briberia.monako.data.bean.streaming.configbean.rtspconfigbean.protocol.desc";

    /**
     * Creates and returns a list of property descriptors, each of which represents a bindable property, ie. one for which notification of property changes is sent.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // ResourceBundle.getBundle and getString throw MissingResourceException when the bundle or
        // a key is absent, so every key used below must exist in it.
        ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
        // The array holds exactly three entries; adding a property means enlarging it, or the new
        // assignment throws ArrayIndexOutOfBoundsException.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[3];

        try {
            // This descriptor is resolved against NetworkStreamConfigBean, so
            // getSourceFriendlyName and setSourceFriendlyName must be declared there, not only in
            // the subclass.
            propDescriptors[0] = new PropertyDescriptor("sourceFriendlyName", NetworkStreamConfigBean.class);
            propDescriptors[0].setBound(true);
            propDescriptors[0].setDisplayName(labels.getString("com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.name"));
            propDescriptors[0].setShortDescription(labels.getString("com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.desc"));
            propDescriptors[0].setValue("CategoryName", "01Source settings");
            propDescriptors[0].setValue("index", "10");

            // The name "URL" is capitalized to find the accessors, giving getURL and setURL, which
            // RtspConfigBean declares.
            propDescriptors[1] = new PropertyDescriptor(RtspConfigBean.URL_TAG, RtspConfigBean.class);
            propDescriptors[1].setBound(true);
            propDescriptors[1].setDisplayName(labels.getString(RTSP_URL_NAME));
            propDescriptors[1].setShortDescription(labels.getString(RTSP_URL_DESC));
            propDescriptors[1].setValue("CategoryName", "01Source settings");
            propDescriptors[1].setValue("index", "20");

            // "protocol" resolves to getProtocol and setProtocol, whose type is
            // StreamingProtocolType.
            propDescriptors[2] = new PropertyDescriptor(RtspConfigBean.PROTOCOL_TAG, RtspConfigBean.class);
            propDescriptors[2].setBound(true);
            propDescriptors[2].setDisplayName(labels.getString(RTSP_PROTOCOL_NAME));
            propDescriptors[2].setShortDescription(labels.getString(RTSP_PROTOCOL_DESC));
            propDescriptors[2].setValue("CategoryName", "01Source settings");
            propDescriptors[2].setValue("index", "30");

            // A new array is built on every call, so changes a caller makes to one array never
            // reach later calls.
            return propDescriptors;
        } catch (IntrospectionException e) {
            // A serious exception.
            throw new Error(e.toString());
        }
    }
}
