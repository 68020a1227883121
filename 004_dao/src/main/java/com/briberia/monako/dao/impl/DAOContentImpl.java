/*
 * Holds an in-memory set of beans indexed two ways: by UUID, and by a name key made of path,
 * friendly name and bean type joined with "/". addBean, replaceBean and removeBean update both
 * maps together. add merges another content through addBean, and each lookup reads only one of the
 * two maps.
 */
package com.briberia.monako.dao.impl;

import com.briberia.monako.dao.DAOContent;
import com.briberia.monako.data.bean.Bean;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents the whole Beans that has been retrieved from the dao
 */
public class DAOContentImpl  implements DAOContent, Serializable
{
	private static final long serialVersionUID = 336868762505238328L;
	
	/** The Beans store by UUID */
	private Map<String,Bean> uuidMap= new HashMap<String,Bean>();
	/** The beans store by name*/
	private Map<String,Bean> nameMap= new HashMap<String,Bean>();
	
	/**
	 * Default Constructor
	 */
	public DAOContentImpl()
	{
	}
	

	public void addBean(Bean bean)
	{
		// A bean whose UUID is already present is ignored, so the first bean added for a UUID
		// stays in both maps.
		if (uuidMap.get(bean.getUUID())==null)
		{
			uuidMap.put(bean.getUUID(), bean);
			// For path "/a", name "x" and type "T" the key is "/a/x/T"; getBean(path, name, type)
			// rebuilds it the same way.
			String nameKey=bean.getPath()+"/"+bean.getFriendlyName()+"/"+bean.getBeanType();

			nameMap.put(nameKey, bean);
			
		}
	}
	
	public Bean getBean(String UUID)
	{
		return uuidMap.get(UUID);
	}
	
	public Bean getBean(String path, String friendlyName, String beanType)
	{
		String key=path+"/"+friendlyName+"/"+beanType;
		return nameMap.get(key);
	}
			
	public Collection<Bean> getBeans()
	{
		// Returns the map's own values view, so later adds and removals show through it.
		return uuidMap.values();
	}	
	
	public List<Bean> getBeans(String collectionName) 
	{
		// Keeps only beans whose type equals the argument exactly, copied into a new list.
		List<Bean> beans = new Vector<Bean>();
		Collection<Bean> values = uuidMap.values();
		for (Bean currentBean : values)
        {
			if (currentBean.getBeanType().equals(collectionName))
			{
				beans.add(currentBean);
			}
        }
		return beans;
	}	

	public void add(DAOContent content)
	{
		Collection<Bean> beans = content.getBeans();
		for (Bean bean : beans)
        {
			addBean(bean);
        }
	}

	public void replaceBean(Bean oldBean, Bean newBean)
    {
		// The old name key is removed before the new one is put, so a renamed bean leaves no stale
		// name entry.
		String oldKey=oldBean.getPath()+"/"+oldBean.getFriendlyName()+"/"+oldBean.getBeanType();
		
		nameMap.remove(oldKey);
		uuidMap.remove(oldBean.getUUID());
		uuidMap.put(newBean.getUUID(), newBean);
		
		String key=newBean.getPath()+"/"+newBean.getFriendlyName()+"/"+newBean.getBeanType();
		
		nameMap.put(key, newBean);
	}


	public Bean removeBean(Bean bean)
    {
		// Returns null when no bean with that UUID was held.
		Bean removed = uuidMap.remove(bean.getUUID());
		String key=bean.getPath()+"/"+bean.getFriendlyName()+"/"+bean.getBeanType();
		nameMap.remove(key);
		return removed;
    }
	
	
}
