/*
 * Stores the shared bean properties and maps them one-to-one onto XML attributes via a Javolution
 * format. Setters normalise the path and intern the bean type, so values read from XML or copied
 * by initialize take the same form as ones set directly. equals(Object) and hashCode depend on the
 * UUID alone, and contentIsEqual adds three text fields. The converter-based comparisons serialise
 * both beans after blanking bookkeeping fields, then put those fields back.
 */
package com.briberia.monako.data.bean;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractBean implements Bean, XMLSerializable
{

	private static final long serialVersionUID = -6117296607388172439L;
	public static final String FRIENDLY_NAME_TAG = "friendlyName";

	/**
	 * Absent attributes fall back to the values the constructor gives, so reading an empty element
	 * yields the same state as a new bean; the path passes through setPath and is normalised on
	 * the way in.
	 */
	protected static final XMLFormat<AbstractBean> XML_FORMAT = new XMLFormat<AbstractBean>(AbstractBean.class)
	{
		@Override
		public void read(final javolution.xml.XMLFormat.InputElement xml, final AbstractBean bean) throws XMLStreamException
		{
			bean.setFriendlyName(xml.getAttribute(AbstractBean.FRIENDLY_NAME_TAG, ""));
			bean.setPath(xml.getAttribute("path", Bean.PATH_SEPARATOR));
			bean.setUUID(xml.getAttribute("UUID", (String)null));
			bean.setVersion(xml.getAttribute("version", Bean.VERSION_NOT_SET));
			bean.setDescription(xml.getAttribute("description", (String)null));
			bean.setCreatedTime(xml.getAttribute("createdTime", 0L));
			bean.setLastModifiedTime(xml.getAttribute("lastModifiedTime", 0L));
			bean.setBeanType(xml.getAttribute("beanType", (String)null));
			bean.setXmlVersion(xml.getAttribute("xmlVersion", 0L));
			bean.setReadOnly(xml.getAttribute("readOnly", false));
		}

		@Override
		public void write(final AbstractBean bean, final javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException
		{
			xml.setAttribute(AbstractBean.FRIENDLY_NAME_TAG, bean.getFriendlyName());
			xml.setAttribute("path", bean.getPath());
			xml.setAttribute("UUID", bean.getUUID());
			xml.setAttribute("version", bean.getVersion());
			xml.setAttribute("description", bean.getDescription());
			xml.setAttribute("createdTime", bean.getCreatedTime());
			xml.setAttribute("lastModifiedTime", bean.getLastModifiedTime());
			xml.setAttribute("beanType", bean.getBeanType());
			xml.setAttribute("xmlVersion", bean.getXmlVersion());
			xml.setAttribute("readOnly", bean.isReadOnly());
		}
	};

	private String friendlyName;
	protected String path ;
	private String uuid;
	private long version;
	private String description;
	private long createdTime;
	private long lastModifiedTime;

	private boolean isReadOnly;
	/**
	 * The string must be interned.
	 */
	private String beanType;
	private long xmlVersion;

	/**
	 * beanType is left null here; the other fields start at the empty or zero values that the XML
	 * reader also uses as defaults.
	 */
	public AbstractBean()
	{
		friendlyName = "";
		path = Bean.PATH_SEPARATOR;
		uuid = null;
		xmlVersion = Bean.VERSION_NOT_SET;
		version = Bean.VERSION_NOT_SET;
		description = null;
		createdTime = 0;
		lastModifiedTime = 0;
		isReadOnly = false;
	}

	public long getXmlVersion()
	{
		return xmlVersion;
	}

	public void setXmlVersion(final long xmlVersion)
	{
		this.xmlVersion = xmlVersion;
	}

	public String getBeanType() {
		return beanType;
	}

	/**
	 * Interning makes equal type names share one String instance, matching the rule that bean
	 * types are interned; null is kept as null.
	 */
	public void setBeanType(final String beanType) {
		if ( beanType != null) {
			this.beanType = beanType.intern();
		} else {
			this.beanType = null;
		}
	}

	public String getFriendlyName()
	{
		return friendlyName;
	}

	public String getPath()
	{
		return path;
	}

	public String getUUID()
	{
		return uuid;
	}

	public void setFriendlyName(final String name)
	{

		friendlyName = name;

	}

	public final void setReadOnly(final boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public final boolean isReadOnly() {
		return isReadOnly;
	}

	/**
	 * Round-trips through BeanHelper: the string is split on the separator, dropping empty
	 * segments, then rejoined with one leading separator, e.g. "a//b/" becomes "/a/b", and null or
	 * "" becomes "/".
	 */
	public void setPath(final String aPath) {
		setPath(BeanHelper.convertPath(aPath));
	}

	public void setPath(final String[] aPath) {
		path = BeanHelper.convertPath(aPath);
	}

	public void setUUID(final String aUuid) {
		uuid = aUuid;
	}

	/**
	 * {@inheritDoc }
	 */
	@Override
	public String toString()
	{
		// Null fields are printed as the text "null" by StringBuffer.append.
		final StringBuffer buff = new StringBuffer();
		buff.append("[");
		buff.append(this.getClass().getName());
		buff.append(": uuid=");
		buff.append(getUUID());
		buff.append(" path=");
		buff.append(getPath());
		buff.append(" friendlyName=");
		buff.append(getFriendlyName());
		buff.append(" description=");
		buff.append(getDescription());
		buff.append("]");
		return buff.toString();
	}

	public final void setDescription(final String description) {
		this.description = description;
	}

	public final String getDescription() {
		return description;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(final long version) {
		this.version = version;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.bean.Bean#equals(com.briberia.monako.data.bean.XmlBeanConverter, com.briberia.monako.data.bean.Bean)
	 */
	public boolean equals(final XmlBeanConverter converter , final Bean bean) {
		// Both beans' versions are set to VERSION_NOT_SET so the rest of the XML is compared, then
		// restored; both objects are changed for the duration of the call.
		long thisVersion = getVersion();
		long beanVersion = bean.getVersion();
		setVersion(Bean.VERSION_NOT_SET);
		bean.setVersion(Bean.VERSION_NOT_SET);

		String thisXML= converter.toXmlString(this);
		String beanXML= converter.toXmlString(bean);
		boolean equals = thisXML.equals(beanXML);

		setVersion(thisVersion);
		bean.setVersion(beanVersion);

		return equals;
	}

	/**
	 * compares two objects xml content.
	 * The version, creation time, modification time and xml version
	 * are reset before the comparison. Afterwards the values are set back.
	 * @param converter
	 * @param bean
	 * @return true if both xml representations are equal
	 */
	public boolean isSameContent(final XmlBeanConverter converter , final Bean bean) {
		// Same pattern as equals(XmlBeanConverter, Bean), but it also blanks created time,
		// last-modified time and xml version, so differences in those four bookkeeping values do
		// not affect the result.
		long thisVersion = getVersion();
		long beanVersion = bean.getVersion();
		setVersion(Bean.VERSION_NOT_SET);
		bean.setVersion(Bean.VERSION_NOT_SET);

		long thisCreatedTime = getCreatedTime();
		long beanCreatedTime = bean.getCreatedTime();
		setCreatedTime(0L);
		bean.setCreatedTime(0L);

		long thisLastTime= getLastModifiedTime();
		long beanLastTime = bean.getLastModifiedTime();
		setLastModifiedTime(0L);
		bean.setLastModifiedTime(0L);

		long thisXmlVersion = getXmlVersion();
		long beanXmlVersion= bean.getXmlVersion();
		setXmlVersion(0L);
		bean.setXmlVersion(0L);

		// The restore steps below must run after serialisation; moving them up would let the
		// original values leak into the comparison.
		String thisXML= converter.toXmlString(this);
		String beanXML= converter.toXmlString(bean);
		boolean equals = thisXML.equals(beanXML);

		setVersion(thisVersion);
		bean.setVersion(beanVersion);
		setCreatedTime(thisCreatedTime);
		bean.setCreatedTime(beanCreatedTime);
		setLastModifiedTime(thisLastTime);
		bean.setLastModifiedTime(beanLastTime);
		setXmlVersion(thisXmlVersion);
		bean.setXmlVersion(beanXmlVersion);
		return equals;
	}

	public long getCreatedTime() {
		return createdTime;

	}

	public void setCreatedTime(final long createdTime) {
		this.createdTime = createdTime;
	}

	public long getLastModifiedTime() {
		return lastModifiedTime;

	}

	public void setLastModifiedTime(final long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	/**
	 * Any two AbstractBean instances with equal UUIDs are equal, whatever their subclass or other
	 * fields; two beans whose UUIDs are both null are also equal, since StringUtils.equals treats
	 * two nulls as equal.
	 */
	@Override
	public boolean equals(final Object o) {

		if (!(o instanceof AbstractBean)) {
			return false;
		}

		AbstractBean ab = (AbstractBean) o;

		return StringUtils.equals(getUUID(), ab.getUUID());
	}

	@Override
	public int hashCode() {
		// Consistent with equals: only the UUID counts, and a null UUID hashes to 0.
		String id = getUUID();
		return id == null ? 0 : id.hashCode();
	}


	/**
	 * Compares UUID, description, friendly name and path with null-tolerant StringUtils.equals;
	 * version, timestamps, type, xml version and read-only flag are ignored.
	 */
	public boolean contentIsEqual(Object o) {

		if (!(o instanceof AbstractBean)) {
			return false;
		}

		AbstractBean ab = (AbstractBean) o;

		return StringUtils.equals(getUUID(), ab.getUUID()) &&
			StringUtils.equals(getDescription(),ab.getDescription()) &&
			StringUtils.equals(getFriendlyName(),ab.getFriendlyName()) &&
			StringUtils.equals(getPath(),ab.getPath());
	}

	/**
	 * Copies all ten properties from this bean onto the given one through its setters, so the path
	 * is re-normalised and the type interned on the target.
	 */
	protected void initialize(final AbstractBean bean){
		bean.setUUID(getUUID());
		bean.setBeanType(getBeanType());
		bean.setCreatedTime(getCreatedTime());
		bean.setDescription(getDescription());
		bean.setFriendlyName(getFriendlyName());
		bean.setLastModifiedTime(getLastModifiedTime());
		bean.setPath(getPath());
		bean.setReadOnly(isReadOnly());
		bean.setVersion(getVersion());
		bean.setXmlVersion(getXmlVersion());
	}

}
