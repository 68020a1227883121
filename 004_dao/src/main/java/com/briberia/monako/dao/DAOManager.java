package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

/**
 * Gives the bean DAOs of this JVM. {@link #getFactory()} returns the factory named by the system
 * property {@value #FACTORY_IMPL_PROPERTY} (the editor sets the client factory), else the server
 * factory.
 */
public abstract class DAOManager {

    public static final String FACTORY_IMPL_PROPERTY = "com.briberia.monako.dao.factoryImpl";

    public static final String DEFAULT_FACTORY_IMPL = "com.briberia.monako.dao.impl.server.ServerDAOFactory";

    private static DAOFactory factory;

    public static synchronized DAOFactory getFactory() {
        String className = System.getProperty(FACTORY_IMPL_PROPERTY, DEFAULT_FACTORY_IMPL);
        if (factory == null || !factory.getClass().getName().equals(className)) {
            try {
                factory = (DAOFactory) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new DAOManagerException("Cannot create the DAO factory " + className, e);
            }
        }
        return factory;
    }

    /** @return the DAO of the local store (the current local frame table when one is set) */
    public abstract <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> type);

    /** @return the DAO on the database of the frame at that address */
    public abstract <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> type, String ipAddress);

    /**
     * @return online: the DAO on the database of the frame at that address; else the DAO of that
     *         frame's table in the local store
     */
    public abstract <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> type, String ipAddress, boolean online);

    /** @return the DAO on the database of the frame at that address, with socket timeouts in ms */
    public abstract <T extends Bean> BeanDAO<T> getBeanDAO(BeanClassEnum<T> type, String ipAddress, int connectTimeout, int socketTimeout);

    /** Points the local DAOs at the table of the frame at that address (null: the default table). */
    public abstract void setCurrentLocalDAO(String ipAddress);

    /** Clears and forgets the DAOs made so far. */
    public abstract void clearDAOCache();
}
