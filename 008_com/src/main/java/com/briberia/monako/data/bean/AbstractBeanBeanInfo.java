package com.briberia.monako.data.bean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Information about public properties.
 *
 */
public class AbstractBeanBeanInfo extends SimpleBeanInfo
{

	/**
	 * Property attribute value to set the name for the category of the property.
	 * Properties in one category will be grouped together.
	 */
	public final static String CATEGORY = "CategoryName"; //$NON-NLS-1$

	/**
	 * Property attribute value to set the property to be readonly.
	 */
	public final static String READONLY = "readOnly"; //$NON-NLS-1$

	/**
	 * Property attribute set to hide the property on the main panel.
	 * (The property editor still displays it.)
	 */
	public final static String HIDDEN = "hidden"; //$NON-NLS-1$

	/**
	 * Exposes all ten AbstractBean properties. Only friendlyName is shown on the main panel; the
	 * rest are hidden both by the HIDDEN attribute and by setHidden.
	 */
	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Must equal the number of descriptors filled below, or an extra slot is returned as null.
		final int LENGTH = 10;
		final PropertyDescriptor[] propDescriptors = new PropertyDescriptor[LENGTH];
		try
		{
			// The name is resolved against AbstractBean's accessors, here getFriendlyName and
			// setFriendlyName. Renaming an accessor makes this throw IntrospectionException.
			propDescriptors[0] = new PropertyDescriptor(
					"friendlyName", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[0].setBound(true);
			propDescriptors[0].setDisplayName("Friendly name");
			propDescriptors[0].setValue(CATEGORY, "1-General"); //$NON-NLS-1$
			propDescriptors[0].setValue("index", "0");

			propDescriptors[1] = new PropertyDescriptor(
					"path", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[1].setBound(true);
			propDescriptors[1].setDisplayName("Path");
			propDescriptors[1].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[1].setHidden(true);


			// Resolves to getUUID and setUUID.
			propDescriptors[2] = new PropertyDescriptor(
					"UUID", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[2].setBound(true);
			propDescriptors[2].setDisplayName("UUID");

			propDescriptors[2].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[2].setHidden(true);


			propDescriptors[3] = new PropertyDescriptor(
					"version", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[3].setBound(true);
			propDescriptors[3].setDisplayName("version");
			propDescriptors[3].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[3].setHidden(true);


			propDescriptors[4] = new PropertyDescriptor(
					"description", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[4].setBound(true);
			propDescriptors[4].setDisplayName("description");
			propDescriptors[4].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[4].setHidden(true);

			propDescriptors[5] = new PropertyDescriptor(
					"createdTime", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[5].setBound(true);
			propDescriptors[5].setDisplayName("createdTime");
			propDescriptors[5].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[5].setHidden(true);


			propDescriptors[6] = new PropertyDescriptor(
					"lastModifiedTime", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[6].setBound(true);
			propDescriptors[6].setDisplayName("lastModifiedTime");
			propDescriptors[6].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[6].setHidden(true);

			propDescriptors[7] = new PropertyDescriptor(
					"beanType", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[7].setBound(true);
			propDescriptors[7].setDisplayName("beantype");
			propDescriptors[7].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[7].setHidden(true);

			propDescriptors[8] = new PropertyDescriptor(
					"xmlVersion", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[8].setBound(true);
			propDescriptors[8].setDisplayName("xmlVersion");
			propDescriptors[8].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[8].setHidden(true);

			// As a boolean property, readOnly resolves to isReadOnly and setReadOnly.
			propDescriptors[9] = new PropertyDescriptor(
					"readOnly", AbstractBean.class); //$NON-NLS-1$
			propDescriptors[9].setBound(true);
			propDescriptors[9].setDisplayName("readOnly");
			propDescriptors[9].setValue(HIDDEN, "true"); //$NON-NLS-1$
			propDescriptors[9].setHidden(true);


			return propDescriptors;
		}
		catch (final IntrospectionException e)
		{
			// A missing accessor is a programming error, so it is raised as an unchecked Error and
			// no partial descriptor list is returned.
			throw new Error(e.toString());
		}
	}

}
