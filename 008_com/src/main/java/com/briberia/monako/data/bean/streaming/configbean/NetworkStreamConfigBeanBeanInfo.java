package com.briberia.monako.data.bean.streaming.configbean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/** The BeanInfo descriptor for source configuration bean properties *
 * 
 */
public class NetworkStreamConfigBeanBeanInfo extends SimpleBeanInfo {

	/** The default properties names file */
	private static final String DEFAULT_FILENAME = "com.briberia.monako.data.beaninfos";

	/** The resources tag for the friendly name name. This is a miranda id or VR URI label. It can be set by the user at creation time
	 * so may or may not
	 * be unique. */
	protected static final String FRIENDLY_NAME_NAME = "com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.name";

	/** The resources tag for the friendly name short description. */
	protected static final String FRIENDLY_NAME_DESC = "com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.sourceFriendlyName.desc";

	/** The resources tag for the Source address name. */
	protected static final String SOURCE_ADDRESS_NAME = "com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.address.name";

	/** The resources tag for the Source address short description. */
	protected static final String SOURCE_ADDRESS_DESC = "com.briberia.monako.data.bean.streaming.configbean.networkstreamconfigbean.address.desc";

	/**
	 * The Constant FRIENDLY_NAME_TAG.
	 */
	protected static final String FRIENDLY_NAME_TAG = "sourceFriendlyName";

	/** The Constant CATEGORY_ATTRIBUTE_TAG. */
	protected static final String CATEGORY_ATTRIBUTE_TAG = "CategoryName";

	/** The Constant CATEGORY_NAME. IMPORTANT 01 is here so that SOURCE SETTINGS are displayed above
	 * general settings this is a hack */
	protected static final String CATEGORY_NAME = "01Source settings";

	/** The Constant INDEX_TAG. */
	protected static final String INDEX_TAG = "index";

	/**
	 * Describe props.
	 * @return the property descriptor[]
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		// A missing bundle or key throws MissingResourceException, not IntrospectionException, so
		// it is not converted by the catch below.
		ResourceBundle res = ResourceBundle.getBundle(DEFAULT_FILENAME, Locale.getDefault());

		// The size must match the descriptors filled below, or a null entry is returned.
		PropertyDescriptor[] rv = new PropertyDescriptor[2];

		try {
			// This needs getSourceFriendlyName and setSourceFriendlyName on
			// NetworkStreamConfigBean. The subclass BeanInfo repeats this descriptor with the same
			// index.
			rv[0] = new PropertyDescriptor(FRIENDLY_NAME_TAG, NetworkStreamConfigBean.class);
			rv[0].setBound(true);
			rv[0].setDisplayName(res.getString(FRIENDLY_NAME_NAME));
			rv[0].setShortDescription(res.getString(FRIENDLY_NAME_DESC));
			rv[0].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			// The index values 10 and 20 are reused by the subclass BeanInfo for the same two
			// properties, so both list them first.
			rv[0].setValue(INDEX_TAG, "10");

			rv[1] = new PropertyDescriptor(NetworkStreamConfigBean.SOURCE_ADDRESS_TAG, NetworkStreamConfigBean.class);
			rv[1].setBound(true);
			rv[1].setDisplayName(res.getString(SOURCE_ADDRESS_NAME));
			rv[1].setShortDescription(res.getString(SOURCE_ADDRESS_DESC));
			rv[1].setValue(CATEGORY_ATTRIBUTE_TAG, CATEGORY_NAME);
			rv[1].setValue(INDEX_TAG, "20");

			return rv;

		} catch (IntrospectionException ex) {
			// A renamed accessor becomes an Error at first introspection rather than a missing
			// property.
			throw new Error(ex.toString());
		}
	}

}
