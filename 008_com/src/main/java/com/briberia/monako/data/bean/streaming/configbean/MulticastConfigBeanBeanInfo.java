package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.ResourceBundle;

/** The BeanInfo descriptor for Multicast source configuration bean properties *
 * 
 */
public class MulticastConfigBeanBeanInfo extends NetworkStreamConfigBeanBeanInfo {

	/** The default properties names file */
	private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

	// Constants
	/** The resources tag for the Group Address display name */
	private static final String GROUP_ADDRESS_NAME = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.groupaddress.name";

	/** The resources tag for the Group Address short description */
	private static final String GROUP_ADDRESS_DESC = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.groupaddress.desc";

	/** The resources tag for the Port display name */
	private static final String PORT_NAME = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.port.name";

	/** The resources tag for the Port short description */
	private static final String PORT_DESC = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.port.desc";

	/** The resources tag for the UDP display name */
	private static final String UDP_NAME = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.udp.name";

	/** The resources tag for the UDP short description */
	private static final String UDP_DESC = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.udp.desc";

	/** The resources tag for the SSM Mode display name */
	private static final String MODE_NAME = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.mode.name";

	/** The resources tag for the SSM Mode short description */
	private static final String MODE_DESC = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.mode.desc";

	/** The resources tag for the Sources display name */
	private static final String SOURCES_NAME = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.sources.name";

	/** The resources tag for the Sources short description */
	private static final String SOURCES_DESC = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.sources.desc";

	/** The resources tag for the VLAN Identifier display name */
	private static final String VLAN_ID = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.vlanId.name";

	/** The resources tag for the VLAN Identifier short description */
	private static final String VLAN_ID_DESC = "com.briberia.monako.data.bean.streaming.configbean.multicastconfigbean.vlanId.desc";

	/**
	 * Describe props.
	 * 
	 * @return the property descriptor[]
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// A missing bundle or key throws MissingResourceException, which the
		// IntrospectionException catch below does not handle, so it reaches the caller unchanged.
		ResourceBundle res = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());

		// The size must equal the number of descriptors filled in below, or the caller receives a
		// null entry.
		PropertyDescriptor[] rv = new PropertyDescriptor[7];

		try {
			// Uses the same name, class and index as the base BeanInfo. The friendly name keeps
			// its base position while the multicast properties follow it.
			rv[0] = new PropertyDescriptor(FRIENDLY_NAME_TAG, NetworkStreamConfigBean.class);
			rv[0].setBound(true);
			rv[0].setDisplayName(res.getString(FRIENDLY_NAME_NAME));
			rv[0].setShortDescription(res.getString(FRIENDLY_NAME_DESC));
			rv[0].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			rv[0].setValue(INDEX_TAG, "10");

			// Reuses the base sourceAddress property but shows it with the multicast group address
			// labels instead of the generic address labels.
			rv[1] = new PropertyDescriptor(NetworkStreamConfigBean.SOURCE_ADDRESS_TAG, NetworkStreamConfigBean.class);
			rv[1].setBound(true);
			rv[1].setDisplayName(res.getString(GROUP_ADDRESS_NAME));
			rv[1].setShortDescription(res.getString(GROUP_ADDRESS_DESC));
			rv[1].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			rv[1].setValue(INDEX_TAG, "20");

			// PropertyDescriptor(name, class) needs a matching getter and setter on
			// MulticastConfigBean. If either is renamed, this throws IntrospectionException.
			rv[2] = new PropertyDescriptor(NetworkStreamPortInterface.PORT_TAG, MulticastConfigBean.class);
			rv[2].setBound(true);
			rv[2].setDisplayName(res.getString(PORT_NAME));
			rv[2].setShortDescription(res.getString(PORT_DESC));
			rv[2].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			rv[2].setValue(INDEX_TAG, "30");

			rv[3] = new PropertyDescriptor(NetworkStreamConfigBean.PROTOCOL_TAG, MulticastConfigBean.class);
			rv[3].setBound(true);
			rv[3].setDisplayName(res.getString(UDP_NAME));
			rv[3].setShortDescription(res.getString(UDP_DESC));
			rv[3].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			rv[3].setValue(INDEX_TAG, "40");

			// This property is named by a literal rather than a constant, so renaming its
			// accessors needs this string changed by hand.
			rv[4] = new PropertyDescriptor("includeMode", MulticastConfigBean.class);
			rv[4].setBound(true);
			rv[4].setDisplayName(res.getString(MODE_NAME));
			rv[4].setShortDescription(res.getString(MODE_DESC));
			rv[4].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			rv[4].setValue(INDEX_TAG, "50");
			// The property is still described and bound, so it remains introspectable, but it is
			// flagged to be kept out of the editor.
			rv[4].setHidden(true);

			rv[5] = new PropertyDescriptor("sources", MulticastConfigBean.class);
			rv[5].setBound(true);
			rv[5].setDisplayName(res.getString(SOURCES_NAME));
			rv[5].setShortDescription(res.getString(SOURCES_DESC));
			rv[5].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			rv[5].setValue(INDEX_TAG, "60");

			// Index 70 places the VLAN identifier last within the category. Indices step by 10
			// from 10 to 70.
			rv[6] = new PropertyDescriptor(NetworkStreamPortInterface.VLAN_ID_TAG, MulticastConfigBean.class);
			rv[6].setBound(true);
			rv[6].setDisplayName(res.getString(VLAN_ID));
			rv[6].setShortDescription(res.getString(VLAN_ID_DESC));
			rv[6].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			rv[6].setValue(INDEX_TAG, "70");

			return rv;

		} catch (IntrospectionException ex) {
			// Turning the checked exception into an Error makes a broken accessor fail at first
			// introspection instead of silently dropping the property.
			throw new Error(ex.toString());
		}
	}

}
