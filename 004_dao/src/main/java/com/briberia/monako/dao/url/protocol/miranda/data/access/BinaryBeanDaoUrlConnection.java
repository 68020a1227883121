/*
 * Serves a local binary bean URL as an in-memory byte stream. connect decodes the bean type and
 * uuid, clears the DAO cache, loads the bean as a BinaryBean and records its friendly name and
 * last-modified time. It then wraps the bean's binary data in a ByteArrayInputStream.
 * initializeHeaders takes the content type from the friendly name, or failing that from the
 * leading bytes, and the length from the stream.
 */
package com.briberia.monako.dao.url.protocol.miranda.data.access;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryBean;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible to open a connection on a binary bean resource.
 * 
 */
public class BinaryBeanDaoUrlConnection extends DaoUrlConnection {

    private static final Log log = LogFactory.getLog(BinaryBeanDaoUrlConnection.class);

    private static final String CONTENT_LENGTH = "content-length";
    private static final String CONTENT_TYPE = "content-type";

    private boolean initializedHeaders = false;

    private BeanClassEnum binaryType;
    /**
     * Kept from connect because initializeHeaders guesses the content type from it.
     */
    private String friendlyName;
    private long lastModified;

    /**
     * Constructor.
     * 
     * @param aUrl a well formed miranda monako bean url.
     */
    public BinaryBeanDaoUrlConnection(URL aUrl) {
	super(aUrl);
        lastModified = 0;
    }

    /**
     * Connects to the url.
     */
    @Override
    public void connect() throws IOException {
        BeanDAO dao;
	String uuid;
	BinaryBean bean;

	// Only the first call does any work, and connected is set only after every step succeeds.
	if (!connected) {
	    try {
		binaryType = DaoUrlEncoder.getInstance().decodeBeanType(getURL());
		// A URL that cannot be decoded fails here with MalformedURLException, which the catch
		// blocks below do not intercept.
		if (binaryType == null) {
		    throw new MalformedURLException("The url does not belong to a valid BinaryBean resource.");
        }
		if (!StringUtils.isEmpty(getURL().getHost())) {
		    throw new IOException("connect on remote url(host='" + getURL().getHost() + "') is not supported");
		}
		dao = DAOManager.getFactory().getBeanDAO(binaryType);
		uuid = DaoUrlEncoder.getInstance().decodeUuid(getURL());
		if (log.isDebugEnabled()) log.debug("Reading composite " + uuid); 
                try {
                    dao.clearDAOCache();
                } catch (Exception e) {
                    // Failing to clear the cache is ignored
                }
		// The retrieved bean must be a BinaryBean. Any other type fails the cast with a
		// ClassCastException, which none of the catch blocks below turn into an IOException.
		bean = (BinaryBean) dao.retrieve(uuid);
                lastModified = dao.getLastModified(uuid);
                
		friendlyName = bean.getFriendlyName();
		// The whole payload is held in memory and wrapped, so available() later reports its full
		// length.
		byte[] data = bean.getBinary().getBinaryData();
		is = new ByteArrayInputStream(data);

		initializeHeaders();
	    } catch (DAOException ex) {
		IOException ioex = new IOException("A problem occured while retrieving the BeanDAO.");
		ioex.initCause(ex);
		throw ioex;
	    } catch (DAOManagerException ex) {
		IOException ioex = new IOException("Cannot get the DAOManager.");
		ioex.initCause(ex);
		throw ioex;
	    } catch (NotFoundException ex) {
		IOException ioex = new FileNotFoundException("the BinaryBean resource doesn't exists.");
		ioex.initCause(ex);
		throw ioex;
	    }
	    connected = true;
	}
    }

    private void initializeHeaders() {
	if (!initializedHeaders && is != null) {

	    int length = -1;
	    try {
		// On a ByteArrayInputStream this is the full byte count; an IOException is ignored and
		// leaves the length at -1.
		length = is.available();
	    } catch (IOException ex) {
	    }

	    // The file-name lookup comes first, so a friendly name with a known extension is resolved
	    // from that extension. Only if that gives nothing is the stream inspected. This works here
	    // because ByteArrayInputStream supports mark and reset, so the peeked bytes can still be
	    // read.
	    String contentType = guessContentTypeFromName(friendlyName);
	    if (StringUtils.isBlank(contentType)) {
		try {
		    contentType = guessContentTypeFromStream(is);
		} catch (IOException ex) {
		}
	    }

	    // The type can still be null when neither guess succeeds.
	    properties.add(CONTENT_TYPE, contentType);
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
        // Zero means the time is unknown, so the DAO is asked. A failure returns 0 without storing
        // anything, so later calls try again.
        if (lastModified == 0) {
            try {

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
