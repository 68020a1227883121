/*
 * Factory that answers every DAO request with a new HibernateServerBeanDAO for the requested DAO
 * id.
 */
package com.briberia.monako.dao.impl.server;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOFactory;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

/**
 * The DAO factory of a frame: server DAOs (version 1 on create, +1 on each update).
 */
public class ServerDAOFactory extends DAOFactory {

    @Override
    protected <T extends Bean> BeanDAO<T> createBeanDAO(DAOId<T> daoId, StoreJdbcWrapper wrapper) throws DAOException {
        // Without a JDBC wrapper the DAO is built from the id's bean type alone; with one, the
        // whole id and the wrapper are passed on.
        if (wrapper == null) {
            return new HibernateServerBeanDAO<T>(daoId.getBeantype());
        }
        return new HibernateServerBeanDAO<T>(daoId, wrapper);
    }
}
