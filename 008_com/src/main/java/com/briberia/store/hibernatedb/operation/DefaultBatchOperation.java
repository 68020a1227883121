/*
 * Writes a list of rows to the XML bean table in one JDBC transaction through DbUnit, inserting,
 * updating or deleting them according to the event type given at construction. execute holds the
 * wrapper's lock for the whole run. It turns off auto-commit, builds an in-memory table whose
 * columns come from the database metadata, runs the matching DbUnit operation, commits, and may
 * send a PostgreSQL NOTIFY. cancel can be called from another thread: it sets a volatile flag that
 * execute checks between steps, and it closes the shared connection so a running statement fails.
 */
package com.briberia.store.hibernatedb.operation;

import com.briberia.store.StoreException;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;
import com.briberia.store.hibernatedb.util.StoreExceptionUtil;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.CachedResultSetTableFactory;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.statement.ExtendedPreparedStatementFactory;
import org.dbunit.dataset.DefaultDataSet;
import org.dbunit.dataset.DefaultTable;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITableMetaData;
import org.dbunit.ext.postgresql.PostgresqlDataTypeFactory;
import org.dbunit.operation.DatabaseOperation;

/**
 * Executes a batch of beans add/update/delete
 */
public class DefaultBatchOperation extends CancelableStoreOperation {

    /**
     * Passed to ExtendedPreparedStatementFactory as the batch size, together with the progress
     * monitor.
     */
    private static final int EXECUTE_BATCH_SIZE = 30;
    /**
     * Kept as a field rather than a local so that cancel() can close the connection execute is
     * using.
     */
    private Connection localJDBCConnection = null;
    /**
     * Volatile so that a cancel on another thread is seen by the checks in execute.
     */
    private volatile boolean isCanceled = false;
    private DatabaseEventTypeEnum type = null;
    
    public DefaultBatchOperation(DatabaseEventTypeEnum type) throws StoreException {
        super();
        // Any non-null type is accepted, but execute runs a DbUnit operation only for ADD, UPDATE
        // or DELETE. For other types it just commits.
        if(type == null)
            throw new StoreException("Invalid operation type");
        this.type = type;
    }
    
    @Override
    public void cancel() {
        // The flag is set before the connection is closed, so the failure this causes in execute
        // is logged at info level and not rethrown.
        this.isCanceled = true;
        if(this.localJDBCConnection != null) {
            try {
                // Errors on close are ignored, and the field is nulled so that execute's finally
                // block does not close the connection again.
                localJDBCConnection.close();
                localJDBCConnection = null;
            } catch (Exception e) {}
        }
        log.info("DefaultBatchOperation canceled.");
    }

    @Override
    public void execute(Object[] params) throws StoreException {
        // Uses the wrapper set on the operation, or else the store's own wrapper.
        StoreJdbcWrapper jdbcWrapper = getStoreJdbcWrapper();
        IDatabaseConnection localConnection = null;
        // Starts as true, so if getAutoCommit fails the finally block restores auto-commit to
        // true.
        boolean isAutoCommit = true;
        
        // Synchronizing the block on the wrapper's lock
        // so that operations using the wrapper do not run at the same time
        synchronized (jdbcWrapper.getLock()) {
            
            // Checking parameters. We expect the following values in the params
            // 0 : list of values to add.
            if(params != null && params.length == 1) {
                // Retreiving parameter.
                List<Object[]> beans = (List<Object[]>) params[0];
                /*
                 * 1. Creating a DataSet programatically. The table columns mapping is 
                 * retreived directly from the database. (thanks Dbunit)
                 * 2. Populates it with the beans
                 * 3. Inserts, updates or deletes theses beans in the bean table
                 */
                try {
                    // Gets a JDBC connection from the wrapper
                    localJDBCConnection = jdbcWrapper.getConnection();
                    // Setting auto commit to false
                    isAutoCommit = localJDBCConnection.getAutoCommit();
                    // With auto-commit off, all rows commit together at the single commit below or
                    // are rolled back on error.
                    localJDBCConnection.setAutoCommit(false);
                    
                    // Creating a dbunit connection.
                    localConnection = jdbcWrapper.getIDatabaseConnection();
                    
                    // Returning inside the try still runs the finally block, which restores
                    // auto-commit and closes the connection without committing.
                    if(isCanceled == true) return;
                    
                    // 1. Creates a dataset in forward only mode since we don't need 
                    // a bidirectional cursor.
                    DatabaseConfig config = localConnection.getConfig();
                    config.setProperty(
                            DatabaseConfig.PROPERTY_RESULTSET_TABLE_FACTORY, 
                            new CachedResultSetTableFactory());
                    // 2. Turning on batch features.
                    config.setFeature(DatabaseConfig.FEATURE_BATCHED_STATEMENTS, true);
                    // 3 : using the postgres data type factory
                    config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new PostgresqlDataTypeFactory());
                    // 4 : forward the monitor to the ExtendedPreparedStatementFactory
                    config.setProperty(DatabaseConfig.PROPERTY_STATEMENT_FACTORY, new ExtendedPreparedStatementFactory(EXECUTE_BATCH_SIZE, this.monitor));
                    
                    // Creating an empty dataset
                    String xmlBeanDbTableAlias = jdbcWrapper.getXmlBeanTableName();
                    // Only this one table is requested, so the dataset carries just its metadata
                    // for the empty table below.
                    IDataSet dataset = localConnection.createDataSet(new String[]{xmlBeanDbTableAlias});
                    // Retreiving an empty table from this dataset
                    ITableMetaData metaData = dataset.getTableMetaData(xmlBeanDbTableAlias);
                    // Each Object[] must hold values in the column order of this metadata. Rows
                    // are added in list order.
                    DefaultTable defaultTable = new DefaultTable(metaData);
                    // Adding rows to table.
                    for(Object[] objects : beans) 
                        defaultTable.addRow(objects);
                    
                    if(isCanceled == true) return;
                    
                    // 3. Performs the operation matching the type on the bean table
                    String msg = null;
                    // For an empty list no operation runs, the commit still happens, and no
                    // notification is sent.
                    if(defaultTable.getRowCount() > 0) {
                        if(isCanceled == true) return;
                        if(type.equals(DatabaseEventTypeEnum.ADD)) {
                            msg = "Inserting : " + defaultTable.getRowCount() + " beans";
                            log.info(msg);
                            DatabaseOperation.INSERT.execute(localConnection, new DefaultDataSet(defaultTable));
                        } else if(type.equals(DatabaseEventTypeEnum.UPDATE)) {
                            msg = "Updating : " + defaultTable.getRowCount() + " beans";
                            log.info(msg);
                            DatabaseOperation.UPDATE.execute(localConnection, new DefaultDataSet(defaultTable));
                        } else if(type.equals(DatabaseEventTypeEnum.DELETE)) {
                            msg = "Deleting : " + defaultTable.getRowCount() + " beans";
                            log.info(msg);
                            DatabaseOperation.DELETE.execute(localConnection, new DefaultDataSet(defaultTable));
                        }
                        // msg stays null for types other than ADD, UPDATE and DELETE, so the
                        // monitor then gets a null note.
                        if (monitor != null)
                            monitor.setNote(msg);
                    }
                    
                    // commits the changes
                    localJDBCConnection.commit();
                    
                    // Sends the batch Notification 
                    // if the batch holds more than one bean
                    if (HibernateStore.getInstance().isNotifySupported() 
                            && defaultTable.getRowCount() > 1) {
                        // Sent only for batches of two or more rows. It is committed separately
                        // because PostgreSQL delivers notifications on commit. A failure here is
                        // only logged, since the data is already committed.
                        Statement statement = null;
                        try {
                            statement = localJDBCConnection.createStatement();
                            statement.execute("NOTIFY batch");
                            localJDBCConnection.commit();
                        } catch (Exception e) {
                            log.warn("Could not sendBatchNotification", e);
                        } finally {
                            if (statement != null) {
                                try {
                                    statement.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    
                } catch (Exception e) {
                    // After a cancel the field is null, so no rollback is tried on the connection
                    // that cancel closed.
                    if(this.localJDBCConnection != null) {
                        if (HibernateStore.getInstance().isRollbackSupported()) {
                            try {
                                localJDBCConnection.rollback();
                            } catch (Exception ex) {
                                log.error("Could not rollback.", ex);
                            }
                        }
                    }
                    // A failure during a cancel returns normally, so the caller sees no exception.
                    if (isCanceled) {
                        log.info(
                            "Canceling BatchOperation caused the following exception : " 
                                    + e.getMessage());
                    } else {
                        log.error("BatchOperation exception.", e);
                        // Any other failure is logged and rethrown as a StoreException.
                        throw StoreExceptionUtil.getStoreException(e);
                    }
                } finally {
                    try {
                        // Auto-commit is restored before closing so the connection goes back with
                        // its original setting.
                        if(this.localJDBCConnection != null) {
                            try {
                                localJDBCConnection.setAutoCommit(isAutoCommit);
                            } catch (Exception e) {log.warn("Could not restore auto-commit : " + e.getMessage());}
                            if(this.localJDBCConnection != null)
                                try{localJDBCConnection.close();}catch(Exception e){}
                            // Cleared so that a later cancel() finds no connection to close.
                            localJDBCConnection = null;
                        }
                    } catch (Exception e){log.warn("Could not close local connection : " + e.getMessage());}
                }
            } else {
                // Thrown for a null params array or one whose length is not exactly 1.
                throw new StoreException("Invalid parameters : " + params);
            }
        }
    }
}
