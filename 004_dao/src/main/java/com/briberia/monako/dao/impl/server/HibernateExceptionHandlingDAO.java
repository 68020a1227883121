/*
 * Abstract bean DAO on top of LightWeightBeanDAO that adds no behaviour of its own. Each
 * constructor passes its arguments straight on: one takes just the bean type, the other a DAO id
 * and a store JDBC wrapper.
 */
package com.briberia.monako.dao.impl.server;

import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.dao.impl.LightWeightBeanDAO;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

/**
 * Base of the server and client bean DAOs over the Hibernate store.
 */
public abstract class HibernateExceptionHandlingDAO<T extends Bean> extends LightWeightBeanDAO<T> {

    public HibernateExceptionHandlingDAO(BeanClassEnum<T> beanType) throws DAOException {
        super(beanType);
    }

    public HibernateExceptionHandlingDAO(DAOId<T> daoId, StoreJdbcWrapper wrapper) throws DAOException {
        super(daoId, wrapper);
    }
}
