package com.briberia.monako.data.bean.snmp;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This bean maps a URI to a boolean value indicating whether the trap should be sent 
 * for this event or not.
 */
public class SnmpTrapEnabledBean extends AbstractBean {
	
	private static final long serialVersionUID = 7185911341382707583L;
	
	/** The maximal number of characters in a UUID. */
	private static final int DB_MAX_UUID_SIZE = 50;

	/** Standard log */
	private static final Log log = LogFactory.getLog( SnmpTrapEnabledBean.class);

	/** The start of an URI which is prepended when converting a UUID back to a URI. */
	private static final String STATIC_URI_PREFIX = "miranda.monako.daq://local";

	/** Serialisation support */
	protected static final XMLFormat<SnmpTrapEnabledBean> SNMPTRAPENABLED_XML_FORMAT = new XMLFormat<SnmpTrapEnabledBean>(SnmpTrapEnabledBean.class) {
		@Override
		public void read(InputElement xml, SnmpTrapEnabledBean bean)  throws XMLStreamException {
			AbstractBean.XML_FORMAT.read( xml, bean);
			
			// Missing "enabled" and "logEnabled" attributes default to false.
			bean.setEnabled( xml.getAttribute( "enabled", false));
			bean.setLogEnabled( xml.getAttribute( "logEnabled", false));
			
			// The URI element is optional. write() emits it only when a URI is set.
			String uri = xml.get( "uri", String.class);
			if (uri!=null)
				bean.setUri( URITreeNode.create( uri));
		}
		@Override
		public void write(SnmpTrapEnabledBean bean, OutputElement xml) throws XMLStreamException {
			AbstractBean.XML_FORMAT.write( bean, xml);
			
			xml.setAttribute( "enabled", bean.isEnabled());
			xml.setAttribute( "logEnabled", bean.isLogEnabled());
			
			if (bean.getUri()!=null)
				xml.add( bean.getUri().toString(), "uri", String.class);
		}
	};

	/** The URI which is mapped to this configuration */
	private URINode uri = null;
	
	/** The state which can be set either enabled (true) or disabled (false). */
	private boolean enabled = false;
	
	/** 
	 * Enables or disables the logging of the SNMP traps. 
	 */
	private boolean logEnabled = false;

	//-----------------------------------------------------------------------------
	//--->>> CONSTRUCTORS
	
	/** Creates a bean without URI */
	public SnmpTrapEnabledBean() {
	}

	//-----------------------------------------------------------------------------
	//--->>> LOG ENABLED
	public boolean isLogEnabled() {
		return this.logEnabled;  
	}
	
	public void setLogEnabled( boolean logEnabled) {
		this.logEnabled = logEnabled;  
	}
	
	//-----------------------------------------------------------------------------
	//--->>> ENABLED
	public boolean isEnabled() {
		return this.enabled;  
	}
	
	public void setEnabled( boolean enabled) {
		this.enabled = enabled;  
	}
	
	//-----------------------------------------------------------------------------
	/**
	 * Returns the URI which is bound to this bean
	 * @return the bound URI
	 */
	public URINode getUri() {
		return uri;
	}


	//-----------------------------------------------------------------------------
	/**
	 * Sets the node bound to this bean
	 * @param node the URI node to bind
	 */
	public void setUri(URINode node) {
		uri = node;
	}

	//-----------------------------------------------------------------------------
	/**
	 * This UUID is based on the URI of the instance.
	 */
	@Override
	public String getUUID() { 
		// The UUID is derived from the URI on each call. A bean without a URI has a null UUID.
		return this.uri==null ? null : convertUriToUuid( this.uri.getURIString());
  	}

	//-----------------------------------------------------------------------------
	@Override
	@Deprecated
	public void setUUID(String uuid) {
		// UUID is derived from the URI and cannot be set
	}
	
    /**
     * Converts a URI to a UUID short enough for the database.
     *
     * @param uri the URI to convert
     * @return the UUID, or null if the URI is null
     */
    public static String convertUriToUuid( String uri) {
        if (uri==null) return null;
        // The scheme and host are removed
        String uuid = uri.replaceFirst( "miranda.monako.daq://[^/]+", "");
        // Only UUIDs longer than 50 characters lose their first "/data" and first "/card".
        // Shortened UUIDs are therefore recognised by not starting with "/data".
        if (uuid.length()>DB_MAX_UUID_SIZE) {
            // The 'data' segment is removed
            uuid = uuid.replaceFirst( "/data", "");
            // The 'card' segment is removed
            uuid = uuid.replaceFirst( "/card", "");
        }
        // A URI still over 50 characters after shortening cannot be stored and is rejected.
        if (uuid.length()>DB_MAX_UUID_SIZE) {
            throw new RuntimeException( "The URI is too long: "+uri);
        }
        return uuid;
    }

    /**
     * Converts a UUID back to a local URI.
     *
     * @param uuid the UUID to convert
     * @return the URI, or null if the UUID is null
     */
    public static String convertUuidToUri( String uuid) {
        if (uuid==null) return null;
        String uri = uuid;
        // This reverses the shortening. For example, "/x/y/z" splits to ["", "x", "y", "z"], then
        // becomes ["data", "x", "y", "card", "z"], giving "/data/x/y/card/z". At least two
        // segments are needed, otherwise add(3, ...) throws IndexOutOfBoundsException.
        if (!uuid.startsWith("/data")) {
            // Restores the 'data' and 'card' segments removed from shortened UUIDs
            List<String> splittedUuid = new ArrayList<String>(Arrays.asList(uuid.split("/")));
            // Drops the empty element that split produces before the leading slash.
            splittedUuid.remove(0);
            splittedUuid.add(0, "data");
            splittedUuid.add(3, "card");
            uri = "";
            for (String part : splittedUuid) {
                uri += "/" + part;
            }
        }
        // The original host was discarded, so the host is always restored as "local".
        uri = STATIC_URI_PREFIX + uri;
        return uri;
    }

	//-----------------------------------------------------------------------------
	@Override
	public boolean equals(Object o) {
		// Beans are equal when their URI strings match. The enabled and logEnabled flags are
		// ignored.
		if (this==o) return true;
		if (!(o instanceof SnmpTrapEnabledBean)) return false;
		SnmpTrapEnabledBean other = (SnmpTrapEnabledBean)o;
		String otherUri = other.getUri()==null ? null : other.getUri().toString();
		String thisUri = this.getUri()==null ? null : this.getUri().toString();
		if (!StringUtils.equals( otherUri, thisUri)) return false;
		// Still here ??? All must be OK ....
		return true;
	}
	
	//-----------------------------------------------------------------------------
	@Override
	public String toString() {
		return "[trapEnabledUri="+this.uri+", enabled="+this.enabled+"]";
	}

}
