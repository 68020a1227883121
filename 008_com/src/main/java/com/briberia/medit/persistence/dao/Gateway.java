package com.briberia.medit.persistence.dao;

import com.briberia.medit.persistence.PersistableType;
import com.briberia.medit.persistence.PersisterException;

/**
 * Maps DAO collection names to PersistableType and keeps the node lists per type.
 */
public interface Gateway {


	void reinitialise();
	/**
	 * The separator this gateway uses in names; its meaning is defined by implementations.
	 */
	String getDelimiter();
	PersistableType getTypeFromDaoCollectionName(String collectionName);
	
	/**
	 * update the list of nodes in the gateway for the given PersistableType
	 * @param type PersistableType to update
	 * @throws PersisterException
	 */
	public void updateNodes(PersistableType type) throws PersisterException;

}
