package com.briberia.store.hibernatedb.operation;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.store.StoreException;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Operation that works on the store.
 */
public abstract class CancelableStoreOperation {
    /**
     * One logger shared by all operation subclasses.
     */
    protected static final Log log = LogFactory.getLog(CancelableStoreOperation.class);

    /**
     * May stay null; subclasses must check it before use.
     */
    protected ProgressMonitorInterface monitor = null;
    private HibernateStore store = null;
    private StoreJdbcWrapper storeJdbcWrapper = null;
    
    /**
     * Executes the operation.
     * @param params parameters needed by the operation. 
     * Specialized operations are expected to 
     * check the content of the parameter 
     * @throws StoreException
     */
    public abstract void execute(Object[] params) throws StoreException;
    /**
     * Cancel this operation.
     */
    public abstract void cancel();

    /**
     * Aborts the current operation.
     */
    public void abort(){
        log.debug("Aborting current operation.");
    }
    
    /**
     * Setting a progress monitor 
     * @param monitor
     */
    public void setProgressMonitor(ProgressMonitorInterface monitor) {
        this.monitor = monitor;
    }
    
    /**
     * Sets the store to use 
     * @param store
     */
    public void setStore(HibernateStore store) {
        this.store = store;
    }
    
    /**
     * Sets a StoreJdbcWrapper to be used by the method 
     * @param jdbcWrapper
     */
    public void setJdbcWrapper(StoreJdbcWrapper jdbcWrapper) {
        this.storeJdbcWrapper = jdbcWrapper;
    }

    
    /**
     * Returns the JDBC wrapper to be used by this operation.
     * The returned instance is the wrapper that was set,
     * or else the JDBCWrapper of the store
     * @return the JDBC wrapper
     */
    protected StoreJdbcWrapper getStoreJdbcWrapper() {
        // A wrapper set on this operation takes precedence over the store's own.
        if(storeJdbcWrapper != null) {
            return storeJdbcWrapper;
        }
        return getStore().getJDBCWrapper();
    }
    
    /**
     * Returns the store instance used by this operation
     * @return the store
     */
    protected HibernateStore getStore() {
        // Falls back to the factory's global store; any other store type ends in a
        // RuntimeException.
        if(store != null) {
            return store;
        }
        if(StoreFactory.getStoreInstance() instanceof HibernateStore) {
            return (HibernateStore)StoreFactory.getStoreInstance();
        }
        throw new RuntimeException("The store is not an HibernateStore.");
    }
}
