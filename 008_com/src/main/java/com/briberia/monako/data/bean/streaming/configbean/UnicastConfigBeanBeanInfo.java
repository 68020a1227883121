/*
 * Supplies JavaBeans introspection metadata for four properties of the unicast stream
 * configuration: two inherited from the network stream config (friendlyName and sourceAddress, the
 * latter hidden) and two of its own (port and protocol). Each call loads the resource bundle for
 * the default locale and builds new descriptors whose display names and descriptions come from
 * bundle keys. Every descriptor is bound, shares one category value and carries an "index" value
 * from 10 to 40. An introspection failure is rethrown as an Error.
 */
package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  BeanInfo for UnicastConfigBean class
 */
public class UnicastConfigBeanBeanInfo extends NetworkStreamConfigBeanBeanInfo {
  /**
   * Base name of the bundle behind every label below; a missing bundle or key makes getBundle or
   * getString throw MissingResourceException.
   */
  private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";
  
  // Keys of BeansInfos properties
  private static final String PORT_NAME    = "com.briberia.monako.data.bean.streaming.configbean.unicastconfigbean.port.name";
  private static final String PORT_DESC    = "com.briberia.monako.data.bean.streaming.configbean.unicastconfigbean.port.desc";
  /**
   * The UDP keys label the "protocol" property.
   */
  private static final String UDP_NAME     = "com.briberia.monako.data.bean.streaming.configbean.unicastconfigbean.udp.name";
  private static final String UDP_DESC     = "com.briberia.monako.data.bean.streaming.configbean.unicastconfigbean.udp.desc";
  
  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    ResourceBundle labels = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());
    
    // Fixed at four slots, so a new property needs a larger array or it is never returned.
    PropertyDescriptor[] propDescriptors = new PropertyDescriptor[4];
    // Each PropertyDescriptor constructor throws IntrospectionException if the named class lacks
    // matching getter and setter methods for the property.
    try {
      // Property descriptors from parent class
      propDescriptors[0] = new PropertyDescriptor("friendlyName", NetworkStreamConfigBean.class);
      propDescriptors[0].setBound(true);
      propDescriptors[0].setDisplayName(labels.getString("com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.name"));
      propDescriptors[0].setShortDescription(labels.getString("com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.desc"));
      // "CategoryName" and "index" are stored as named string attributes on the descriptor, not as
      // standard bean fields.
      propDescriptors[0].setValue("CategoryName", "01Source settings");
      propDescriptors[0].setValue("index", "10");

      propDescriptors[1] = new PropertyDescriptor("sourceAddress", NetworkStreamConfigBean.class);
      propDescriptors[1].setBound(true);
      propDescriptors[1].setDisplayName(labels.getString("com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.address.name"));
      propDescriptors[1].setShortDescription(labels.getString("com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.address.desc"));
      propDescriptors[1].setValue("CategoryName", "01Source settings");
      // The index values step by ten, giving the order friendlyName, sourceAddress, port,
      // protocol.
      propDescriptors[1].setValue("index", "20");
      // Address is hidden
      propDescriptors[1].setHidden(true);
      
      // Property descriptors from this class
      propDescriptors[2] = new PropertyDescriptor("port", UnicastConfigBean.class);
      propDescriptors[2].setBound(true);
      propDescriptors[2].setDisplayName(labels.getString(PORT_NAME));
      propDescriptors[2].setShortDescription(labels.getString(PORT_DESC));
      propDescriptors[2].setValue("CategoryName", "01Source settings");
      propDescriptors[2].setValue("index", "30");
      
      propDescriptors[3] = new PropertyDescriptor("protocol", UnicastConfigBean.class);
      propDescriptors[3].setBound(true);
      propDescriptors[3].setDisplayName(labels.getString(UDP_NAME));
      propDescriptors[3].setShortDescription(labels.getString(UDP_DESC));
      propDescriptors[3].setValue("CategoryName", "01Source settings");
      propDescriptors[3].setValue("index", "40");
      
    } catch (IntrospectionException e) {
      // Turns the checked exception into an unchecked Error carrying only the exception's text.
      throw new Error(e.toString());
    }
    
    // A new array is built on every call, so callers may change it without affecting later calls.
    return propDescriptors;
  }

}
