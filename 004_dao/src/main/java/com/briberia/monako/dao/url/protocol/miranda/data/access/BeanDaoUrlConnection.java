/*
 * Serves a local bean URL as a readable stream with content headers. The constructor reads the
 * optional headID and logicalId query values. connect then decodes the bean type and uuid, clears
 * the DAO cache, records the last-modified time and picks a stream. A layout can be narrowed to
 * one head's SMIL layout, a text bean gives its text as UTF-8, and any other bean uses the DAO's
 * stored stream. initializeHeaders then sets the content type and length from that stream, while
 * getLastModified can resolve the time without connect.
 */
package com.briberia.monako.dao.url.protocol.miranda.data.access;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.TextBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.SingleHeadLayout;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible to open a connection on a bean resource.
 * 
 */
public class BeanDaoUrlConnection extends DaoUrlConnection {

    private static final Log log = LogFactory.getLog(BeanDaoUrlConnection.class);

	public static final String PARAMETER_HEAD_ID = "headID";
	public static final String PARAMETER_DISPLAY_LOGICAL_ID = "logicalId";
	/**
	 * Marks a query value that was not given; both headID and displayLogicalId start with it.
	 */
	public static final int PARAMETER_UNDEFINED = -1;
	
    private static final String BLANK_SMIL_LAYOUT = "BlankSmilLayout.xml";
    private static final String CONTENT_LENGTH = "content-length";
    private static final String CONTENT_TYPE = "content-type";

    /**
     * Keeps the content headers from being added more than once.
     */
    private boolean initializedHeaders = false;

    public static final String BEAN_MIME_TYPE = "application/x-miranda-monako-bean";
    public static final String MIME_PARAM = ";type=";
    private BeanClassEnum beanType;

    /**
     * Zero means the time has not been fetched yet, and getLastModified takes that as the cue to
     * ask the DAO.
     */
    private long lastModified;
    protected int headID;
	private int displayLogicalId;

    /**
     * Constructor.
     * 
     * @param aUrl a well formed miranda monako bean url.
     */
    public BeanDaoUrlConnection(URL aUrl) {
	super(aUrl);
	lastModified = 0;
	headID = PARAMETER_UNDEFINED;
	displayLogicalId = PARAMETER_UNDEFINED;
	
		// The whole URL text is split on ?, & and =, so each parameter name is followed by its
		// value as the next token. For example, ...?headID=2&logicalId=5 sets headID to 2 and
		// displayLogicalId to 5. Names match without regard to case, and a non-numeric value makes
		// parseInt throw NumberFormatException out of the constructor.
		StringTokenizer st = new StringTokenizer(aUrl.toString(), "?&=");
	while (st.hasMoreTokens()) {
	    String token = st.nextToken();
	    if (PARAMETER_HEAD_ID.equalsIgnoreCase(token)) {
		headID = Integer.parseInt(st.nextToken());
	    } else if (PARAMETER_DISPLAY_LOGICAL_ID.equalsIgnoreCase(token)) {
		displayLogicalId = Integer.parseInt(st.nextToken());
	    }
	}
    }

    /**
     * Connects to the url.
     */
    @Override
    public void connect() throws IOException {
	BeanDAO dao;
	String uuid;

	if (log.isDebugEnabled()) {
	    if (beanType != null) {
		log.debug("Connecting: " + connected + " Bean Type: " + beanType.getName());
	    } else {
		log.debug("Connecting: " + connected);
	    }
	}

	// Only the first call does any work. connected is set only at the end, so a call that throws
	// leaves the connection unconnected and a later call tries again.
	if (!connected) {
	    try {
		beanType = DaoUrlEncoder.getInstance().decodeBeanType(getURL());
		if (beanType == null) {
		    throw new MalformedURLException("The url does not belong to a valid Bean resource.");
		}
		// URLs that name a host are refused, since only the local DAO is read.
		if (!StringUtils.isEmpty(getURL().getHost())) {
		    throw new IOException("connect on remote url(host='" + getURL().getHost() + "') is not supported");
		}
		dao = DAOManager.getFactory().getBeanDAO(beanType);
		uuid = DaoUrlEncoder.getInstance().decodeUuid(getURL());
		try {
		    // The cache is cleared before reading; any exception from this is swallowed so the
		    // read still goes ahead.
		    dao.clearDAOCache();
		} catch (Exception e) {
		    // Failing to clear the cache is ignored
		}
		lastModified = dao.getLastModified(uuid);

		// When neither parameter is given, a layout is streamed as stored. When either is given,
		// the bean is loaded as a MultiHeadLayoutBean and only one head's SMIL layout is served.
		if (beanType == BeanClassEnum.LAYOUT) {
			// No layoutID or headID requested
			if( displayLogicalId == PARAMETER_UNDEFINED && headID == PARAMETER_UNDEFINED) {
				is = dao.getInputStream(uuid);
			} else {
				// requested Layout for specific headID
			    MultiHeadLayoutBean bean = (MultiHeadLayoutBean) dao.retrieve(uuid);

		    if (log.isDebugEnabled()) {
				log.debug("Layout: " + bean.getFriendlyName() + " Ver : " + bean.getVersion() + " XmlVer: "
					+ bean.getXmlVersion());
		    }
			
		    // The friendly name is set as a header field only on this per-head path.
		    properties.add("FRIENDLY_NAME", bean.getFriendlyName());

        // The logical id is tried first, so when only headID is given this lookup uses -1. If it
        // finds no layout, the head id is used instead; for example, ?headID=2 falls back to
        // getSingleHeadLayout(2).
        SingleHeadLayout layout = bean.getSingleHeadLayoutByLogicalId(displayLogicalId);
        if (layout == null) {
            // fall back to the layout of the head id
            layout = bean.getSingleHeadLayout(headID);    
        }
		// If no layout matches, or its SMIL text is blank, the BlankSmilLayout.xml file that
		// ConfigurationUtils locates is streamed instead.
		if (layout != null && StringUtils.isNotBlank(layout.getSmilLayout())) {
		    is = new ByteArrayInputStream(layout.getSmilLayout().getBytes("UTF-8"));
		} else {
		    URL blankLayout = ConfigurationUtils.locate(BLANK_SMIL_LAYOUT);
		    is = blankLayout.openStream();
		}
			}
		} else if (TextBean.class.isAssignableFrom(beanType.getBeanClass())) {
		    // A text bean is served as the UTF-8 bytes of its text rather than as the DAO's stored
		    // form.
		    TextBean tb = (TextBean) dao.retrieve(uuid);
		    String text = tb.getText().getString();
		    is = new ByteArrayInputStream(text.getBytes("UTF-8"));
		} else {
		    is = dao.getInputStream(uuid);
		}
		// Headers are set only after the stream exists, because the length is read from it.
		initializeHeaders();
	    } catch (DAOException ex) {
		// Each checked DAO failure is wrapped in an IOException with its cause kept, because
		// connect may throw only IOException.
		IOException ioex = new IOException("A problem occured while retrieving the BeanDAO.");
		ioex.initCause(ex);
		throw ioex;
	    } catch (DAOManagerException ex) {
		IOException ioex = new IOException("Cannot get the DAOManager.");
		ioex.initCause(ex);
		throw ioex;
	    } catch (NotFoundException ex) {
		IOException ioex = new FileNotFoundException("the Bean resource doesn't exists.");
		ioex.initCause(ex);
		throw ioex;
	    }
	    connected = true;
	}
    }

    private void initializeHeaders() {
	// Nothing is added when no stream was opened or the headers are already set.
	if (!initializedHeaders && is != null) {
	    int length = -1;
	    try {
		// For the ByteArrayInputStream cases, available() is the full byte count; if it throws,
		// the length stays -1.
		length = is.available();
	    } catch (IOException e) {
		log.error("Cannot get layout length", e);
	    }
	    properties.add(CONTENT_TYPE, BEAN_MIME_TYPE + MIME_PARAM + beanType.getName());
	    properties.add(CONTENT_LENGTH, String.valueOf(length));
	    initializedHeaders = true;
	}
    }

    /**
     * Returns the time, in milliseconds since January 1, 1970, of when the url's content was last modified.
     */
    @Override
    public long getLastModified() {
	long l;
	// Zero means the time is not known yet, so the DAO is asked. A failure returns 0 without
	// storing anything, so the next call asks again.
	if (lastModified == 0) {
	    try {

		// The type is decoded into a local variable separate from the field, so this works before
		// connect or without it.
		BeanClassEnum beanType = DaoUrlEncoder.getInstance().decodeBeanType(getURL());
		if (beanType != null) {
		    BeanDAO dao = DAOManager.getFactory().getBeanDAO(beanType);
		    String uuid = DaoUrlEncoder.getInstance().decodeUuid(getURL());
		    lastModified = dao.getLastModified(uuid);
		    l = lastModified;
		} else {
		    log.error("Could not get bean type for '" + this.getURL() + "' returning -1.");
		    l = 0;
		}

	    } catch (Exception e) {
		log.error("Cannot get LastModified for '" + getURL() + "' returning -1.", e);
		l = 0;
	    }
	} else {
	    l = lastModified;
	}
	if (log.isDebugEnabled()) {
	    log.debug("LastModified for '" + getURL() + "' is " + l);
	}
	return l;
    }
}
