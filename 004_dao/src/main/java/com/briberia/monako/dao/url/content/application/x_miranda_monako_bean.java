/*
 * Content handler that turns a local bean URL into the stored bean object. It decodes the bean
 * type and uuid from the URL, gets that type's DAO from the factory and returns the result of
 * retrieve. Each DAO, factory and not-found failure is turned into an IOException, the only
 * checked exception getContent may throw.
 */
package com.briberia.monako.dao.url.content.application;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.MalformedURLException;
import java.net.URLConnection;

import org.apache.commons.lang.StringUtils;

/**
 * This class is responsible of fetching the bean entityContent from the miranda protocol.
 */
public class x_miranda_monako_bean extends ContentHandler {

    /**
     * Fetch the bean from the miranda protocol. Note: the bean options are ignored!
     * 
     * @param aUrlc
     * @return the un-marshaled object
     */
    @Override
    public Object getContent(URLConnection aUrlc) throws IOException {
	BeanDAO dao;
	BeanClassEnum beanType;

	try {
	    beanType = DaoUrlEncoder.getInstance().decodeBeanType(aUrlc.getURL());
	    // A URL whose type cannot be decoded is rejected before any DAO is looked up;
	    // MalformedURLException is itself an IOException, so it passes through the catch blocks
	    // below unchanged.
	    if (beanType == null) {
		throw new MalformedURLException("The url does not belong to a valid Bean resource.");
	    }
	    // Only URLs without a host are served, because the bean is read from the local DAO.
	    if (!StringUtils.isEmpty(aUrlc.getURL().getHost())) {
		throw new IOException("getContent on remote url is not supported. Host was '"
			+ aUrlc.getURL().getHost() + "'");
	    }

	    dao = DAOManager.getFactory().getBeanDAO(beanType);
	    String uuid = DaoUrlEncoder.getInstance().decodeUuid(aUrlc.getURL());
	    return dao.retrieve(uuid);
	} catch (DAOException ex) {
	    IOException ioex = new IOException("A problem occured while retrieving the BeanDAO.");
	    ioex.initCause(ex);
	    throw ioex;
	} catch (DAOManagerException ex) {
	    IOException ioex = new IOException("Cannot get the DAOManager.");
	    ioex.initCause(ex);
	    throw ioex;
	} catch (NotFoundException ex) {
	    // A missing bean becomes a FileNotFoundException, so callers can tell it apart from other
	    // I/O failures; the original exception is kept as the cause.
	    IOException ioex = new FileNotFoundException("the Bean resource doesn't exists.");
	    ioex.initCause(ex);
	    throw ioex;
	}
    }

}
