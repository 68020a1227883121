package com.briberia.monako.data.bean.version;

import com.briberia.monako.data.bean.AbstractBean;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Entity class containing project file version information.
 */
public class DbVersionBean extends AbstractBean implements XMLSerializable {

    /**
     * Serial Version UUID.
     */
    private static final long serialVersionUID = 1L;
	
	/**
	 * Current version constant.
	 */
	public final static int CURRENT_VERSION = 3;
	
	/**
	 * Singleton UUID for this bean.
	 */
	public final static String SINGLETON_UUID = "DbVersionBeanSingleton";
	
	
	/**
	 * A name to display for UI purposes
	 */
	public final static String FRIENDLY_NAME = "DbVersionBean";
	
	/**
	 * The version number.
	 */
    private int dbVersion = CURRENT_VERSION;
    
	
	/**
	 * Creates a new DbVersionBean.
	 */
	public DbVersionBean() {
	}

    
    public int getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(int dbVersion) {
		this.dbVersion = dbVersion;
	}

    
    
	/**
	 * @see com.briberia.monako.data.bean.Bean#getFriendlyName()
	 */
	public String getFriendlyName() {
		return FRIENDLY_NAME;
	}

	/**
	 * @see com.briberia.monako.data.bean.Bean#getUUID()
	 */
	public String getUUID() {
		// Every instance reports the same UUID, so all DbVersionBeans share one identity.
		return SINGLETON_UUID;
	}	
	
	/**
	 * TAG constant for xml output to the DB Version tag.
	 */
	private static final String DB_VERSION_TAG = "dbVersionBean";

	// Constants for XML parse/output.
	//-----------------------------------------------------------
	/**
	 * XML Parser for this object.
	 */
	protected static final XMLFormat<DbVersionBean> DB_VERSION_XML_FORMAT = new XMLFormat<DbVersionBean>(
			DbVersionBean.class) {


		// Reads the base-class fields through the shared format first, then this bean's attribute,
		// in the same order that write() emits them.
		public void read(javolution.xml.XMLFormat.InputElement xml,
				DbVersionBean bean) throws XMLStreamException {
			XML_FORMAT.read(xml,bean);
			// A document without the attribute reads as CURRENT_VERSION (3), so it is treated as
			// the current version rather than as an old one.
			bean.setDbVersion(xml.getAttribute(DB_VERSION_TAG, CURRENT_VERSION));
		}

		
		public void write(DbVersionBean bean, javolution.xml.XMLFormat.OutputElement xml)
				throws XMLStreamException {
			XML_FORMAT.write(bean,xml);
			xml.setAttribute(DB_VERSION_TAG, bean.getDbVersion());
		}
	};

	//-----------------------------------------------------------

	/**
	 * @see com.briberia.monako.data.bean.Bean#contentIsEqual(Object)
	 */
	public boolean contentIsEqual(Object o) {
		if (!(o instanceof DbVersionBean)) {
			return false;
		} else {
			DbVersionBean fvb = (DbVersionBean) o;
			// Only the version number is compared; nothing else on the bean affects content
			// equality.
			return getDbVersion() == fvb.getDbVersion();
		}
	}
}
