package com.briberia.monako.dao.impl.client;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOFactory;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

/**
 * The DAO factory of the editor: client DAOs (version 0 on create, changes told to the DAO
 * listeners when the store is offline).
 */
public class ClientDAOFactory extends DAOFactory {

    @Override
    protected <T extends Bean> BeanDAO<T> createBeanDAO(DAOId<T> daoId, StoreJdbcWrapper wrapper) throws DAOException {
        if (wrapper == null) {
            return new HibernateClientDAO<T>(daoId.getBeantype());
        }
        return new HibernateClientDAO<T>(daoId, wrapper);
    }
}
