package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.config.InvalidConfigException;
import com.briberia.monako.data.bean.Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Rejects a bean when another stored bean has the same values for every configured property.
 * Exactly {path, friendlyName} uses a direct DAO lookup, {friendlyName} alone uses an SQL query,
 * and any other set scans beans with a BeanMatcher.
 */
public class UniqueDataConstraint extends XMLConfiguredDataConstraint
{
	private static final Log log = LogFactory.getLog(UniqueDataConstraint.class);
	private final static String PROPERTY_CHILD = "property";
	
	List<String> properties = new ArrayList<String>();
	
	private boolean isPathNameConstraint = false;
	private boolean isNameConstraint = false;
		
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.constraints.XMLConfiguredDataConstraint#init(org.w3c.dom.Element)
	 */
	@Override
	public void init(Element aNode) throws InvalidConfigException
	{
		super.init(aNode);
		
		// Retrieve all properties specified by the user for this data constraint
		NodeList list = aNode.getElementsByTagName(PROPERTY_CHILD);
		for(int i=0; i<list.getLength(); i++)
		{
			Element child= (Element)list.item(i);
			// getElementsByTagName returns matching elements at any depth below aNode, not only
			// direct children.
			if (child.getNodeName().equals(PROPERTY_CHILD))
			{
				String propertyName = child.getAttribute("name");
				if (StringUtils.isEmpty(propertyName))
				{
					throw new InvalidConfigException("Attribute 'name' not found in element 'property' of the UniqueDataConstraint constraint");
				}
				else
				{
					properties.add(propertyName);
					if(isPathNameConstraint && 
					   (! (propertyName.equalsIgnoreCase("path") || propertyName.equals("friendlyName")))
					   ) {
						isPathNameConstraint = false;
					}
				}
			}
		}
		
		// The properties list cannot be empty
		if (properties.size()==0)
		{
			throw new InvalidConfigException("UniqueDataConstraint must have at least one property to check");
		}
		else if (properties.contains("friendlyName") && properties.contains("path") && properties.size()==2)
		{
			isPathNameConstraint = true;
		}
		else if (properties.contains("friendlyName") && properties.size()==1)
		{
			isNameConstraint = true;
		}
		
	}
	
		
	/**
	 * Construct a BeanMatcher with all properties specified. This beanMatcher accepts the beans
	 * whose properties have the same values as the given bean
	 * @return a valid BeanMatcher
	 * @throws DataConstraintException
	 */
	private BeanMatcher createBeanMatcher(Bean bean) throws DataConstraintException
	{
		// Find properties'value of the bean and store them in a Map
		Map<String, String> keyValueMap = new HashMap<String, String>();
		// A property that cannot be read is logged and left out of the map, so the matcher
		// compares fewer properties. If none can be read, it accepts every bean.
		for(int x=0; x<properties.size(); x++)
		{
			try
            {
            	String property = properties.get(x);
                String value = BeanUtils.getProperty(bean, property);
                keyValueMap.put(property, value);
            }
            catch (Exception e)
            {
                log.error("Could not retrieve property : "+properties.get(x)+ " from bean " + bean, e);
            }			
		}
		
		// create a new BeanMatcher based on the property/values stored in the keyValueMap
		final Set entrySet = keyValueMap.entrySet();
		BeanMatcher matcher = new BeanMatcher()
			{
            	/* (non-Javadoc)
            	 * @see com.briberia.monako.dao.BeanMatcher#accept(com.briberia.monako.data.bean.Bean)
            	 */
            	public boolean accept(Bean bean)
            	{
            		Iterator iterator = entrySet.iterator();
            		while (iterator.hasNext())
            		{
						// Any read error, including a null value on the candidate bean, rejects
						// the candidate. A null in the map never equals a non-null candidate
						// value.
						Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
						try
                        {
	                        String value = BeanUtils.getProperty(bean, entry.getKey());
	                        if(!value.equals(entry.getValue())) return false;
                        }
                        catch (Exception e)
                        {
                            return false;
                        }
            		}
	                return true;
            	}
          
			};
		
		return matcher;
	}
	
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.constraints.DataConstraint#checkAllBeans()
	 */
	public void checkAllBeans(BeanDAO dao) throws DataConstraintException, DAOException
	{
		// Get all bean uuids
		String[] beansUUIDs = dao.listUUID();
		
		// for each bean, check the data constraints
		for(int x=0; x<beansUUIDs.length; x++)
		{			
			// A NotFoundException from retrieve or from the path/name lookup skips this bean
			// instead of failing the whole check.
			try 
			{
				Bean beanToCheck = dao.retrieve(beansUUIDs[x]);
				
				int nbBeanFound = 0;
				String[] uuids = new String[0];
				if (isPathNameConstraint) {
					uuids = new String[]{dao.getUUID(beanToCheck.getPath(), beanToCheck.getFriendlyName())};
				} else {
					if (isNameConstraint) {
						// Single quotes are doubled to stay inside the SQL literal, so it's
						// becomes friendlyName = 'it''s'.
						uuids = dao.getUUIDUsingSqlQuery("friendlyName = '"+StringUtils.replace(beanToCheck.getFriendlyName(), "'", "''")+"'");
					} else {
						uuids = dao.getUUIDofBeans(createBeanMatcher(beanToCheck));
					}
				}
				
				// Count the matching beans and build the array for the logs
				String uuidsString = "{";
    			// UUIDs that no longer resolve to a bean are neither counted nor logged.
    			for (int y = 0; y < uuids.length; y++)
                {
    				try
	                {
		                dao.retrieve(uuids[y]);
		                uuidsString += uuids[y] + ", ";
		                nbBeanFound++;
	                }
	                catch (NotFoundException e)
	                {
		                // A UUID was not linked to a bean
	                }
                }
    			// The stored bean always matches itself, so only a second match is a duplicate.
    			if (nbBeanFound > 1) {
    				log.error("Bean " + beanToCheck.getUUID() + " match bean(s) " + uuidsString + "} in " + dao.getName());
    				throw new DataConstraintException(errorCode,beanToCheck);
    			}
			} 
			catch (NotFoundException e)
			{
				// The bean does not exist anymore
			}
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.constraints.DataConstraint#checkWithoutBean(com.briberia.monako.dao.BeanDAO, com.briberia.monako.data.bean.Bean)
	 */
	public void checkWithoutBean(BeanDAO dao, Bean bean)
	{
	}
	
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.constraints.DataConstraint#checkWithNewBean(com.briberia.monako.dao.BeanDAO, com.briberia.monako.data.bean.Bean)
	 */
	public void checkWithNewBean(BeanDAO dao, Bean newBean) throws DataConstraintException, DAOException
	{
		// The new bean is not stored yet, so any match counts as a conflict.
		int nbBeanFound = 0;
		String[] uuids = new String[0];
		if (isPathNameConstraint) {
			// NotFoundException means no bean has this path and name, so uuids stays empty and the
			// check passes.
			try
            {
	            uuids = new String[]{dao.getUUID(newBean.getPath(), newBean.getFriendlyName())};
            }
            catch (NotFoundException e)
            {
	            // No bean with this path and name
            }
		} else {
			if (isNameConstraint) {
				uuids = dao.getUUIDUsingSqlQuery("friendlyName = '"+StringUtils.replace(newBean.getFriendlyName(), "'", "''")+"'");
			} else {
				uuids = dao.getUUIDofBeans(createBeanMatcher(newBean));
			}
		}
		
		// Count the matching beans and build the array for the logs
		String uuidsString = "{";
		for (int y = 0; y < uuids.length; y++)
        {
    		try
	        {
	            dao.retrieve(uuids[y]);
	            uuidsString += uuids[y] + ", ";
	            nbBeanFound++;
	        }
	        catch (NotFoundException e)
	        {
	            // A UUID was not linked to a bean
	        }
        }
		
		if (nbBeanFound > 0) {
			log.error("Bean " + newBean.getUUID() + " match bean(s) " + uuidsString + "] in " + dao.getName());
			throw new DataConstraintException(errorCode,newBean);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.dao.constraints.DataConstraint#checkWithModifiedBean(com.briberia.monako.dao.BeanDAO, com.briberia.monako.data.bean.Bean, com.briberia.monako.data.bean.Bean)
	 */
	public void checkWithModifiedBean(BeanDAO dao, Bean oldbean, Bean newBean) throws DataConstraintException, DAOException
	{
		// The search uses the new values, so a rename is checked against its target path or name.
		int nbBeanFound = 0;
		String[] uuids = new String[0];
		if (isPathNameConstraint) {
			try
            {
	            uuids = new String[]{dao.getUUID(newBean.getPath(), newBean.getFriendlyName())};
            }
            catch (NotFoundException e)
            {
	            // No bean with this path and name
            }
		} else {
			if (isNameConstraint) {
				uuids = dao.getUUIDUsingSqlQuery("friendlyName = '"+StringUtils.replace(newBean.getFriendlyName(), "'", "''")+"'");
			} else {
				uuids = dao.getUUIDofBeans(createBeanMatcher(newBean));
			}
		}
		
		// Count the matching beans other than the modified one and build the array for the logs
		String uuidsString = "{";
		for (int y = 0; y < uuids.length; y++)
        {
    		try
	        {
			    // The bean's own stored copy may still match, so its UUID is excluded from the
			    // count.
			    if (!uuids[y].equals(newBean.getUUID())) {
		            dao.retrieve(uuids[y]);
		            uuidsString += uuids[y] + ", ";
		            nbBeanFound++;
			    }
	        }
	        catch (NotFoundException e)
	        {
	            // A UUID was not linked to a bean
	        }
        }
		
		if (nbBeanFound > 0) {
			log.error("Bean " + newBean.getUUID() + " match bean(s) " + uuidsString + "} in " + dao.getName());
			throw new DataConstraintException(errorCode,newBean);
		}
	}
	
	
	
}
