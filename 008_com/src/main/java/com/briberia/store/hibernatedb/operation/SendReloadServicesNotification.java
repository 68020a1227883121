/*
 * Sends a PostgreSQL NOTIFY on the reloadServices channel over a new connection to the store's
 * local database and wraps any failure in a StoreException.
 */
package com.briberia.store.hibernatedb.operation;

import com.briberia.store.StoreException;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Tells the frame nodes listening to the database to reload their service table.
 */
public class SendReloadServicesNotification extends CancelableStoreOperation {

    public void execute(Object[] params) throws StoreException {
        try {
            Connection connection = getStore().getLocalConnection();
            try {
                Statement statement = connection.createStatement();
                statement.execute("NOTIFY reloadServices");
                statement.close();
                // PostgreSQL delivers a NOTIFY only when its transaction commits, so a connection
                // without auto-commit has to commit here.
                if (!connection.getAutoCommit()) {
                    connection.commit();
                }
            } finally {
                connection.close();
            }
        } catch (Exception e) {
            throw new StoreException("Cannot send the reload services notification", e);
        }
    }

    public void cancel() {
    }
}
