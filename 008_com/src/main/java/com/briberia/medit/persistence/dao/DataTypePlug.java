package com.briberia.medit.persistence.dao;

import com.briberia.medit.framework.MEditFile;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.data.bean.BeanClassEnum;

/**
 * Binds one bean type to its DAO collection name and exposes that type's node tree.
 */
public interface DataTypePlug {

    BeanClassEnum getBeanType();
    String getDAOCollectionName();
    
    /**
     * 
     * @return the nodes for the given dao.
     * @throws PersisterException
     */
    DAONode getNodes() throws PersisterException;
    
    /**
     * 
     * @return the nodes for the given dao, in relation to the given room.
     * @param aRoom the room
     * @throws PersisterException
     */
    DAONode getNodes(MEditFile aRoom) throws PersisterException;
}
