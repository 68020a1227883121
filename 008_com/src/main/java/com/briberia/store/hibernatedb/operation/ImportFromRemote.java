/*
 * Copies the tables named in HibernateStore.TABLES_TO_EXPORT from a remote database into the local
 * one with dbUnit. The execute method holds the store's JDBC lock, opens both connections, refuses
 * to run when both URLs match, and then runs an optional delete-all followed by an insert inside
 * one local transaction. The cancel method may be called from another thread: it sets a volatile
 * flag that execute checks between steps, and it calls abort, which rolls back and closes the
 * connections that execute stored in fields, so the running import fails and is then only logged.
 */
package com.briberia.store.hibernatedb.operation;

import com.briberia.store.StoreException;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.util.StoreExceptionUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.IDataSet;
import org.dbunit.ext.postgresql.PostgresqlDataTypeFactory;
import org.dbunit.operation.CompositeOperation;
import org.dbunit.operation.DatabaseOperation;
import org.dbunit.operation.TransactionOperation;

/**
 * Import from a remote database. If there is an issue during the import, the transaction is rolledback and the local database remains unchanged.
 */
public class ImportFromRemote extends CancelableStoreOperation
{
   /**
    * Remote IP adress.
    */
   private String ip = null;
   /**
    * Overwrite flag.
    */
   private boolean overwrite = true;
   /**
    * Local <code>Connection</code> wrapper.
    */
   private IDatabaseConnection localConnection = null;
   /**
    * Local jdbc connection.
    */
   private Connection currentLocalJdbcConnection = null;
   /**
    * Remote <code>Connection</code> wrapper.
    */
   private IDatabaseConnection remoteConnection = null;
   /**
    * Flag used to know whether the operation was canceled at some point.
    */
   private volatile boolean isCanceled = false;
   /**
    * Remote URL 
    */
   private String remoteUrl = null;
   
   /**
    * Cancel the current operation.
    */
   @Override
   public void cancel()
   {
      // The flag is set before abort so that the exception abort causes inside execute is
      // recognised as a cancel and logged rather than rethrown.
      this.isCanceled = true;
      abort();
      log.warn("ImportFromRemote operation canceled.");
   }

   /**
    * Abort the operation: roll back and close the local connection, then close the remote connection.
    */
   @Override
   public void abort()
   {
      // Both fields are set only by execute, so an abort before execute opens its connections has
      // nothing to undo; rolling back before closing discards rows already inserted in the open
      // transaction.
      if (this.currentLocalJdbcConnection != null)
      {
         try
         {
            this.currentLocalJdbcConnection.rollback();
            this.currentLocalJdbcConnection.close();
         }
         catch (Exception e)
         {
            log.warn("An error occured trying to abort import : " + e.getMessage());
         }
      }
      if (this.remoteConnection != null)
      {
         try
         {
            this.remoteConnection.close();
         }
         catch (Exception e)
         {
            log.warn("An error occured trying to abort import : " + e.getMessage());
         }
      }
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public void execute(Object[] args) throws StoreException
   {
      synchronized (getStore().getJDBCWrapper().getLock())
      {
         // Exactly two arguments are expected: the remote IP as a String and the overwrite flag as
         // a Boolean, which is unboxed below.
         if (args == null || args.length != 2)
         {
            throw new StoreException("Invalid parameters : " + args);
         }
         this.ip = (String) args[0];
         this.overwrite = (Boolean) args[1];

         try
         {
            // Cancel checks sit between the costly steps so a cancel can stop the import before
            // local data is touched; the finally block still closes the connections.
            if (this.isCanceled)
            {
               return;
            }
            Connection remoteJDBCConnection = getStore().getRemoteConnection(ip);
            this.remoteConnection = new DatabaseConnection(remoteJDBCConnection);
            this.currentLocalJdbcConnection = getStore().getLocalConnection();
            this.localConnection = new DatabaseConnection(this.currentLocalJdbcConnection);
            if (this.isCanceled)
            {
               return;
            }
            String localUrl = this.currentLocalJdbcConnection.getMetaData().getURL();
            this.remoteUrl = remoteJDBCConnection.getMetaData().getURL();
            log.info("Local URL is : " + localUrl + " autoCommit=" + this.currentLocalJdbcConnection.getAutoCommit());
            log.info("Remote URL is : " + this.remoteUrl);
            // Matching URLs, compared ignoring case, mean both ends are the same database, where
            // the delete-all step would empty the very tables being copied.
            if (localUrl.equalsIgnoreCase(this.remoteUrl))
            {
               throw new StoreException("Cannot import to the same database : " + localUrl);
            }
            if (this.isCanceled)
            {
               return;
            }
            log.info("Importing database content from : " + this.remoteUrl);

            // Batching and PostgreSQL data types are configured only on the local connection
            // because all writes happen there.
            DatabaseConfig localConfig = this.localConnection.getConfig();
            localConfig.setFeature(DatabaseConfig.FEATURE_BATCHED_STATEMENTS, true);
            localConfig.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new PostgresqlDataTypeFactory());
            if (this.isCanceled)
            {
               return;
            }
            IDataSet dataset = this.remoteConnection.createDataSet(HibernateStore.TABLES_TO_EXPORT);

            List<DatabaseOperation> allOperations = new java.util.ArrayList<DatabaseOperation>();
            // With overwrite set, each dataset table is emptied before the insert; without it,
            // remote rows are added on top of existing local rows.
            if (this.overwrite)
            {
               allOperations.add(DatabaseOperation.DELETE_ALL);
            }
            allOperations.add(DatabaseOperation.INSERT);
            DatabaseOperation operation = new CompositeOperation(allOperations.toArray(new DatabaseOperation[allOperations.size()]));
            // The transaction wrapper runs delete and insert as one unit on the local connection,
            // so either both apply or the local tables stay as they were.
            operation = new TransactionOperation(operation);

            if (this.isCanceled)
            {
               return;
            }
            
            operation.execute(this.localConnection, dataset);
         }
         catch (Exception e)
         {
            // After a cancel the failure is expected and only logged; any other exception reaches
            // the caller as a StoreException.
            if (this.isCanceled)
            {
               log.info("Canceling ImportFromRemote operation caused the following exception : " + e.getMessage());
            }
            else
            {
               throw StoreExceptionUtil.getStoreException(e);
            }
         }
         finally
         {
            // Each close is in its own try block so that a failure closing the remote side still
            // lets the local connection close.
            try
            {
               this.remoteConnection.close();
            }
            catch (Exception e)
            {
               log.error("Could not close remote connection : " + e.getMessage());
            }
            try
            {
               this.localConnection.close();
            }
            catch (Exception e)
            {
               log.error("Could not close local connection : " + e.getMessage());
            }
         }
         log.info("Clean import transaction completed. isCanceled=" + this.isCanceled);
      }
   }
}
