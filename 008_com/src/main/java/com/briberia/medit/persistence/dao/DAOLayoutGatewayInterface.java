package com.briberia.medit.persistence.dao;

import com.briberia.medit.framework.MEditFile;
import com.briberia.medit.persistence.PersistableType;
import com.briberia.monako.data.bean.Bean;

/**
 * Interface between the layout managing GUI and bean related actions
 *  
 *
 */
public interface DAOLayoutGatewayInterface 
{
	/**
	 * Gets the class associated with the given persistable type
	 * @param type the persistable type  enumeration 
	 * 
	 * @return the class associated with the given persistable type
	 */
	public Class<?> getPlug(PersistableType type);
	
	/**
	 * gets the medit file from the associated bean
	 * @param bean the bean to process
	 * @return file the newly created file
	 */
	public MEditFile createFileFromBean(Bean bean);
}
