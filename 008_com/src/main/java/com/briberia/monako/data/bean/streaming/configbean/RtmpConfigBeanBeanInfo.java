package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bean info for the RTMP config bean.
 */
public class RtmpConfigBeanBeanInfo extends NetworkStreamConfigBeanBeanInfo {

    /**
     * The default filename for the descriptions.
     */
    private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

    /**
     * The stream address
     */
    private static final String RTMP_URL_NAME = "com.briberia.monako.data.bean.streaming.configbean.rtmpconfigbean.url.name";

    /**
     * The stream address description
     */
    private static final String RTMP_URL_DESC = "com.briberia.monako.data.bean.streaming.configbean.rtmpconfigbean.url.desc";

    /**
     * Creates and returns a list of property descriptors, each of which represents a bindable property, ie. one for which notification of property
     * changes is sent.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // getString throws MissingResourceException for an absent key. That exception passes
        // straight through the catch below.
        ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
        // Fixed at two entries. Adding a descriptor means enlarging the array.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[2];

        try {
            // Introspected on NetworkStreamConfigBean, so its getSourceFriendlyName and
            // setSourceFriendlyName must both exist there.
            propDescriptors[0] = new PropertyDescriptor("sourceFriendlyName", NetworkStreamConfigBean.class);
            propDescriptors[0].setBound(true);
            propDescriptors[0].setDisplayName(labels
                .getString("com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.name"));
            propDescriptors[0].setShortDescription(labels
                .getString("com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.desc"));
            propDescriptors[0].setValue("CategoryName", "01Source settings");
            // Index values are strings and order the entries within the shared category: the name
            // at 10, the URL at 20.
            propDescriptors[0].setValue("index", "10");

            // The name "URL" resolves to getURL and setURL. Renaming URL_TAG or those methods
            // makes introspection throw.
            propDescriptors[1] = new PropertyDescriptor(RtmpConfigBean.URL_TAG, RtmpConfigBean.class);
            propDescriptors[1].setBound(true);
            propDescriptors[1].setDisplayName(labels.getString(RTMP_URL_NAME));
            propDescriptors[1].setShortDescription(labels.getString(RTMP_URL_DESC));
            propDescriptors[1].setValue("CategoryName", "01Source settings");
            propDescriptors[1].setValue("index", "20");

            return propDescriptors;
        }
        catch(IntrospectionException e) {
            // A serious exception.
            throw new Error(e.toString());
        }
    }
}
