package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;

/**
 * Hears the changes of the beans of one DAO, through a {@link DAOListenerMediator}.
 */
public interface DAOListener<T extends Bean> {
    void beanAdded(T bean);

    void beanUpdated(T bean);

    void beanRemoved(String uuid);

    void daoContentChanged();
}
