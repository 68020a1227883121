/*
 * Carries the descriptive data of one stored bean without holding the bean itself: its type, path,
 * name, UUID, description, version and times. The type is fixed at construction and the other
 * fields are filled through setters. getBean and getBeanURL use the type and UUID to reach the
 * bean, through the DAO factory or through the DAO URL encoder.
 */
package com.briberia.monako.dao.impl;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * DAOEntityInfoImpl
 */
public class DAOEntityInfoImpl implements DAOEntityInfo, Serializable
{
	private static final long serialVersionUID = 5630042952161227660L;

	private static final Logger log = Logger.getLogger(DAOEntityInfoImpl.class);

	/**
	 * Fixed at construction; it selects which DAO getBean asks and which type the URL encodes.
	 */
	private final BeanClassEnum type;
	private String path; 
	private String friendlyName; 
	private String uuid; 
	private String description;
	private long version; 
	private long lastModifiedTime;
	private long createdTime;
	/**
	 * Built lazily by getBeanURL and kept afterwards.
	 */
	private URL url = null;
	

	public DAOEntityInfoImpl(BeanClassEnum type) {
	    this.type = type;
    }
	
	public String getPath() {
    	return path;
    }

	public void setPath(String path) {
    	this.path = path;
    }

	public String getFriendlyName() {
    	return friendlyName;
    }

	public void setFriendlyName(String name) {
    	this.friendlyName = name;
    }

	public String getDescription()
    {
    	return description;
    }

	public void setDescription(String description)
    {
    	this.description = description;
    }

	public long getVersion()
    {
    	return version;
    }

	public void setVersion(long version)
    {
    	this.version = version;
    }

	public long getLastModifiedTime()
    {
    	return lastModifiedTime;
    }

	public void setLastModifiedTime(long lastModifiedTime)
    {
    	this.lastModifiedTime = lastModifiedTime;
    }

	public long getCreatedTime()
    {
    	return createdTime;
    }

	public void setCreatedTime(long createdTime)
    {
    	this.createdTime = createdTime;
    }

	public String getUuid()
    {
    	return uuid;
    }

	public void setUuid(String uuid)
    {
    	this.uuid = uuid;
    }

	
	public Bean getBean() throws NotFoundException
	{
		Bean bean = null;
		try
		{
			// Looks up the DAO for this type on each call, then retrieves the bean by the stored
			// UUID.
			BeanDAO dao = DAOManager.getFactory().getBeanDAO(type);
			bean = dao.retrieve(uuid);
		}
		catch (DAOManagerException e)
		{
			// Factory and DAO failures are logged rather than thrown, so in those cases the caller
			// gets null.
			log.error("getBean - cannot retrieve the bean with uuid='"+uuid+"'.", e);
		}
		catch (DAOException e)
		{
			log.error("getBean - cannot retrieve the bean with uuid='"+uuid+"'.", e);
		}
		return bean;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		// With version 3, path "/a", name "x" and UUID "u1" this yields "Version 3  /a/x (u1)",
		// with two spaces after the version because both appends add one.
		buffer.append("Version ").append(getVersion()).append(" ");
		buffer.append(" ").append(getPath()).append("/");
		buffer.append(getFriendlyName()).append(" (");
		buffer.append(getUuid()).append(")");	
		return buffer.toString();
	}

	/**
	 * Returns a URL to the requested bean ID, encoded once and then cached.
	 * 
     * @return the encoded URL for getting the bean through the DAO API, or null if it cannot be encoded
     */
	public URL getBeanURL()
	{
		try
        {
	        // The URL is built from type and uuid on the first call only, so set the UUID before
	        // calling; a later setUuid does not rebuild it. When encoding fails, url stays null
	        // and the next call tries again.
	        if (url == null) {
	        	url = DaoUrlEncoder.getInstance().encodeBeanUrl(type, uuid);
	        }
			return url;
        }
        catch (MalformedURLException e)
        {
			log.error("Cannot encodeBeanURL", e);
	        return null;
        }
	}
	
}
