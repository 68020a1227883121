package com.briberia.monako.data.bean;

/**
 * Bean with identity, path and bookkeeping fields. Content comparisons go through an
 * XmlBeanConverter.
 */
public interface Bean extends BasicBean, PathAndFriendlyNameProvider
{

	/**
	 * Must stay a single character, because the path helpers compare only its charAt(0).
	 */
	public final static String PATH_SEPARATOR = "/"; //$NON-NLS-1$

	/**
	 * Also the value both versions are forced to before an XML comparison.
	 */
	public static final long VERSION_NOT_SET = 0;

	/**
	 * Equals 1, the first version after VERSION_NOT_SET.
	 */
	public static final long VERSION_INITIAL = VERSION_NOT_SET + 1;

	public String getFriendlyName(); //$NON-NLS-1$

	public void setFriendlyName(String name);

	/**
	 * @uml.property  name="description"
	 */
	public void setDescription(String description);

	/**
	 * @uml.property  name="description"
	 */
	public String getDescription();

	public String getPath(); //$NON-NLS-1$

	public void setPath(String aPath);

	public String getUUID();

	public void setUUID(String aUuid);


	/**
	 * The version of the bean. VERSION_NOT_SET if no version has been set.
	 */
	public long getVersion();

	public void setVersion(long version);

	/**
	 * Checks if two beans are equal.
	 * The version is seen as a non xml serialisable element!
	 * Hence we set all the internal beans versions to 0
	 * and compare the two xml representations.
	 * @param converter The converter object used to obtain the xml information.
	 * @param beanB The bean to be compared
	 * @return true if the two beans are the same
	 */
	public boolean equals(XmlBeanConverter converter , Bean beanB);

	/**
	 * Compares to objects for same xml package content.
	 * @param converter
	 * @param bean
	 * @return true if there is no difference in the xml representation
	 */
	public boolean isSameContent(final XmlBeanConverter converter , final Bean bean);

	public boolean contentIsEqual(Object o);

	/**
	 * When the bean was created.
	 */
	public long getCreatedTime();

	public void setCreatedTime(long time);

	/**
	 * The last time this bean was changed.
	 */
	public long getLastModifiedTime();

	public void setLastModifiedTime(long time);

	/**
	 * The class of the bean.
	 * The string must be interned!
	 */
	public String getBeanType();

	public void setBeanType(String type);

	/**
	 * Getter for the xmlVersion number.
	 */
	public long getXmlVersion();

	public void setXmlVersion(long xmlVersion);

	/**
	 * Read-only beans can not be changed or deleted.
	 */
	public boolean isReadOnly();

	public void setReadOnly(boolean isReadOnly);


}
