package com.briberia.monako.dao;

import com.briberia.monako.dao.impl.DAOId;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.Store;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapperException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates and keeps one bean DAO per bean type and store table. The local DAOs use the store of
 * {@link StoreFactory} (its default table, or the table of the current local frame set by
 * {@link #setCurrentLocalDAO(String)}); the DAOs of a frame address use that frame's database.
 */
public abstract class DAOFactory extends DAOManager {

    private final Map<DAOId<?>, BeanDAO<?>> daos = new HashMap<DAOId<?>, BeanDAO<?>>();

    private String currentLocalIp = null;

    /**
     * Creates the DAO. A null wrapper means the store's own connection.
     */
    protected abstract <T extends Bean> BeanDAO<T> createBeanDAO(DAOId<T> daoId, StoreJdbcWrapper wrapper) throws DAOException;

    public synchronized <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> type) {
        return getLocalBeanDAO(type, currentLocalIp);
    }

    public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> type, String ipAddress, boolean online) {
        return online ? getBeanDAO(type, ipAddress) : getLocalBeanDAO(type, ipAddress);
    }

    /**
     * @return the DAO of the local store: its default table (null address) or the table of the
     *         frame at that address
     */
    private synchronized <T extends Bean> BeanDAO<T> getLocalBeanDAO(BeanClassEnum<T> type, String ipAddress) {
        // The default local table is keyed by an empty address (a DAOId always has one).
        DAOId<T> id = new DAOId<T>(type, ipAddress == null ? "" : ipAddress, false);
        BeanDAO<T> dao = (BeanDAO<T>) daos.get(id);
        if (dao == null) {
            Store store = StoreFactory.getStoreInstance();
            if (store == null) {
                throw new DAOManagerException("No store available for " + type.getName());
            }
            StoreJdbcWrapper wrapper = null;
            if (ipAddress != null) {
                try {
                    wrapper = new StoreJdbcWrapper(store.getJDBCWrapper(), ipAddress);
                } catch (StoreJdbcWrapperException e) {
                    throw new DAOManagerException("Cannot open the local table of " + ipAddress, e);
                }
            }
            dao = createBeanDAO(id, wrapper);
            store.addObserver(dao);
            daos.put(id, dao);
        }
        return dao;
    }

    /**
     * @return the DAO on the database of the frame at the given address
     */
    public <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> type, String ipAddress) {
        return getBeanDAO(type, ipAddress, StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_CONNECT_TIMEOUT,
                StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_TIMEOUT);
    }

    /**
     * @return the DAO on the database of the frame at the given address, with the given socket
     *         timeouts (ms)
     */
    public synchronized <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> type, String ipAddress, int connectTimeout, int socketTimeout) {
        if (ipAddress == null) {
            return getBeanDAO(type);
        }
        DAOId<T> id = new DAOId<T>(type, ipAddress, true);
        BeanDAO<T> dao = (BeanDAO<T>) daos.get(id);
        if (dao == null) {
            dao = createBeanDAO(id, new StoreJdbcWrapper(ipAddress, connectTimeout, socketTimeout));
            daos.put(id, dao);
        }
        return dao;
    }

    /**
     * Points the local DAOs at the table of the frame at the given address (null: the default
     * table).
     */
    public synchronized void setCurrentLocalDAO(String ipAddress) {
        this.currentLocalIp = ipAddress;
    }

    public synchronized String getCurrentLocalDAO() {
        return currentLocalIp;
    }

    /**
     * Clears the cache of every DAO made so far and forgets them, so that the next DAOs are made
     * on the current store (called when the editor switches database).
     */
    public void clearDAOCache() {
        List<BeanDAO<?>> all;
        synchronized (this) {
            all = new ArrayList<BeanDAO<?>>(daos.values());
            daos.clear();
        }
        for (BeanDAO<?> dao : all) {
            dao.clearDAOCache();
        }
    }
}
