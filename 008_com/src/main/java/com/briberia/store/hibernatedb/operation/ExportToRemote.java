package com.briberia.store.hibernatedb.operation;

import com.briberia.commons.watchdog.WatchDogClient;
import com.briberia.commons.watchdog.WatchDogNotification;
import com.briberia.commons.watchdog.WatchDogStatus;
import com.briberia.store.StoreException;
import com.briberia.store.hibernatedb.util.ExportDataValidator;
import com.briberia.store.hibernatedb.util.ExportUtility;
import com.briberia.store.hibernatedb.util.StoreExceptionUtil;
import com.briberia.store.service.StoreService;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.ForwardOnlyResultSetTableFactory;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.statement.ExtendedPreparedStatementFactory;
import org.dbunit.dataset.DefaultDataSet;
import org.dbunit.dataset.DefaultTable;
import org.dbunit.ext.postgresql.PostgresqlDataTypeFactory;
import org.dbunit.operation.CustomDatabaseOperation;
import org.dbunit.operation.DatabaseOperation;
import org.dbunit.operation.DataSetBoundOperation;
import org.dbunit.operation.DeleteTableContentOperation;
import org.dbunit.operation.MonitoredCompositeOperation;
import org.dbunit.operation.TransactionOperation;

/**
 * EXPORT OPERATION. This operation exports the local database to the remote database on the given IP.
 * <p>
 * The export operation uses dbUnit to do delta comparison and update only records that are different. This allows to run
 * this operation multiple times between 2 nodes and updating only changed records. New and modified records are validated
 * through a validator.
 * </p>
 * <p>
 * {@link WatchDogClient} is used to monitor the operation.
 * </p>
 */
public class ExportToRemote extends CancelableStoreOperation implements WatchDogNotification
{
   /**
    * Run against the remote database after the export transaction, on a connection of its own,
    * because PostgreSQL refuses VACUUM inside a transaction block.
    */
   private static final String VACUUM_FULL_SQL = "VACUUM FULL";
   
   /**
    * Used both as the remote JDBC batch size and to estimate the progress steps of the export.
    */
   private static final int EXECUTE_BATCH_SIZE = 20;

   private static final long SOCKET_CONNECT_TIMEOUT = 10000l;

   private static final long SOCKET_TIMEOUT = 120000l;

   /**
    * Remote IP adress.
    */
   private String ip = null;

   /**
    * Overwrite flag.
    */
   private boolean overwrite = true;

   /**
    * Cluster export flag.
    */
   private boolean cluster = true;

   /**
    * Remote jdbc connection.
    */
   private volatile Connection remoteJDBCConnection = null;

   /**
    * Local jdbc connection.
    */
   private Connection localJDBCConnection = null;

   /**
    * Flag used to know whether the operation was canceled at some point.
    */
   private volatile boolean isCanceled = false;

   /**
    * Watchdog client used to monitor export process.
    */
   private WatchDogClient watchDog;

   /**
    * Synchronization object used when accessing the <code>watchDog</code> object.
    */
   private final Object watchDogLock = new Object();

   /**
    * Export data validator.
    */
   private ExportDataValidator validator;

   /**
    * Export operation.
    * @param validator Export data validator. 
    */
   public ExportToRemote(ExportDataValidator validator)
   {
      this.validator = validator;
   }

   /**
    * Cancel the export operation.
    */
   @Override
   public void cancel()
   {
      // Set before the connection is closed so that the exception this provokes in execute is
      // logged as a cancellation instead of being rethrown.
      isCanceled = true;
      if (remoteJDBCConnection != null)
      {
         try
         {
            // Closing from the canceling thread makes the running dbUnit operation fail, which
            // ends execute.
            remoteJDBCConnection.close();
         }
         catch (Exception e)
         {
            log.warn("An error occured trying to abort export : " + e.getMessage());
         }
      }
      // Shares the lock with execute so both threads never close or replace the same watchdog at
      // once.
      synchronized (watchDogLock)
      {
         if (watchDog != null)
         {
            watchDog.close();
            watchDog = null;
         }
      }
      log.warn("ExportToRemote operation canceled.");
   }

   /**
    * Execute the export of the database to the remot ip given in argument.
    * <p>
    * The following parameters are required:
    * <ul>
    * <li>The remote IP</li>
    * <li>The overwrite flag.</li>
    * <li>The cluster export flag, passed on to the export utility.</li>
    * </ul>
    * </p>
    * @param args Required parameters.
    * @throws StoreException Thrown when an error occurs.
    */
   @Override
   public void execute(Object[] args) throws StoreException
   {
      // Holding the JDBC wrapper lock keeps other store operations from running during the export.
      synchronized (getStore().getJDBCWrapper().getLock())
      {
         // Checked before the try block, so a wrong type or a null flag surfaces as a
         // ClassCastException or NullPointerException, not a StoreException.
         if (args == null || args.length != 3)
         {
            throw new StoreException("Invalid parameters : " + args);
         }
         ip = (String) args[0];
         overwrite = (Boolean) args[1];
         cluster = (Boolean) args[2];

         IDatabaseConnection remoteConnection = null;
         IDatabaseConnection localConnection = null;
         ExportUtility utility = null;
         try
         {
            // Cancellation is polled between steps; returning still runs the finally block, which
            // closes everything opened so far.
            if (isCanceled)
            {
               return;
            }
            localJDBCConnection = getStore().getLocalConnection();
            localJDBCConnection.setAutoCommit(true);
            String localUrl = localJDBCConnection.getMetaData().getURL();
            localConnection = new DatabaseConnection(localJDBCConnection);
            log.info("Local URL is : " + localUrl);

            if (isCanceled)
            {
               return;
            }

            // CONFIGURE DB UNIT
            DatabaseConfig config = localConnection.getConfig();
            // The forward-only factory streams result rows instead of holding whole tables in
            // memory.
            config.setProperty(DatabaseConfig.PROPERTY_RESULTSET_TABLE_FACTORY, new ForwardOnlyResultSetTableFactory());
            config.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new PostgresqlDataTypeFactory());

            // GENERATE BEANS TO BE EXPORTED
            utility = new ExportUtility(getStore(), monitor, ip, validator, cluster);

            // -- IF NO CHANGES, THERE IS NOTHING TO DO
            int diffCount = utility.getDiffCount();
            // With no differences the method returns at once: no transaction, no NOTIFY, no
            // logevent cleanup and no vacuum.
            if (diffCount == 0)
            {
               return;
            }
            String msg = "";

            List<DatabaseOperation> allOperations = new Vector<DatabaseOperation>();

            DefaultTable beansToInsert = utility.getBeansToInsert();
            DefaultTable beansToUpdate = utility.getBeansToUpdate();
            DefaultTable beansToDelete = utility.getBeansToDelete();
            msg = "Exporting database content to : " + ip + " update=" + beansToUpdate.getRowCount() + " create="
                  + beansToInsert.getRowCount() + " delete=" + beansToDelete.getRowCount();

            // The three operations run in this order inside one remote transaction: inserts, then
            // updates, then deletes.
            allOperations.add(new DataSetBoundOperation(DatabaseOperation.INSERT, new DefaultDataSet(beansToInsert)));
            allOperations.add(new DataSetBoundOperation(DatabaseOperation.UPDATE, new DefaultDataSet(beansToUpdate)));
            allOperations.add(new DataSetBoundOperation(DatabaseOperation.DELETE, new DefaultDataSet(beansToDelete)));
            monitor.setNote(msg);

            // -- MONITOR
            int monitorCount = allOperations.size();
            if (diffCount != 0)
            {
               // One estimate per batch, doubled; for example 45 differences with batches of 20
               // give (2 + 1) * 2 = 6 steps, plus 3 operations, so 9.
               monitorCount += ((diffCount / EXECUTE_BATCH_SIZE) + 1)*2;
            }
            if (monitor != null)
            {
               // Added to the current maximum so that progress already reported by ExportUtility
               // is kept.
               monitor.setMaximum(monitor.getMaximum() + monitorCount);
            }
            allOperations.add(new DeleteTableContentOperation("logevent"));
            // PostgreSQL delivers a NOTIFY only when the transaction commits, so listeners hear of
            // the export only if every step succeeded.
            allOperations.add(new CustomDatabaseOperation("NOTIFY databaseexport","Notify listeners ...",monitor));
            DatabaseOperation operation = new MonitoredCompositeOperation(allOperations.toArray(new DatabaseOperation[0]),monitor);
            // Commits or rolls back the whole composite on the remote connection, whose autocommit
            // is switched off below.
            operation = new TransactionOperation(operation);
            if (isCanceled)
            {
               return;
            }
            // The watchdog is started before the remote connection is opened, and any previous
            // client is closed before it is replaced.
            synchronized (watchDogLock)
            {
               if (watchDog != null)
               {
                  watchDog.close();
               }
   
               // Watchdog server port on the remote node
               watchDog = new WatchDogClient(InetAddress.getByName(ip), StoreService.EXPORT_WATCH_DOG_PORT, this);
               watchDog.start();
            }
            remoteJDBCConnection = getStore().getRemoteConnection(ip, SOCKET_CONNECT_TIMEOUT, SOCKET_TIMEOUT);
            // The TransactionOperation below turns autocommit off for the whole export, so a failure
            // leaves the remote unchanged; it requires autocommit on when it starts.
            remoteJDBCConnection.setAutoCommit(true);
            String remoteUrl = remoteJDBCConnection.getMetaData().getURL();
            remoteConnection = new DatabaseConnection(remoteJDBCConnection);

            // CONFIGURE DB UNIT
            DatabaseConfig remoteConfig = remoteConnection.getConfig();
            remoteConfig.setFeature(DatabaseConfig.FEATURE_BATCHED_STATEMENTS, true);
            remoteConfig.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new PostgresqlDataTypeFactory());
            // Statements are grouped in batches of EXECUTE_BATCH_SIZE, and the monitor is advanced
            // as batches run.
            remoteConfig.setProperty(DatabaseConfig.PROPERTY_STATEMENT_FACTORY, new ExtendedPreparedStatementFactory(
                  EXECUTE_BATCH_SIZE, monitor));

            log.info("Remote URL is : " + remoteUrl + " autoCommit=" + remoteJDBCConnection.getAutoCommit());
            // URLs are compared as text, so this only catches an export to the same database when
            // both URLs match apart from case.
            if (localUrl.equalsIgnoreCase(remoteUrl))
            {
               throw new StoreException("Cannot export to the same database : " + localUrl);
            }
            if (isCanceled)
            {
               return;
            }
            log.info(msg);
            // The dataset argument is null because each operation carries its own dataset.
            operation.execute(remoteConnection, null);
            
            // -- PERFORM CLEANUP (VACUUM FULL)
            performCleanup();
         }
         catch (Exception e)
         {
            // After a cancel, any exception is swallowed and execute returns normally.
            if (isCanceled)
            {
               log.info("Canceling ExportToRemote operation caused the following exception : " + e.getMessage());
            }
            else
            {
               log.error("Exception while exporting to remote.", e);
               throw StoreExceptionUtil.getStoreException(e);
            }
         }
         finally
         {
            // Everything opened is released here, whether the export succeeded, failed, was
            // canceled or returned early.
            if (utility != null)
            {
               utility.clean();
            }
            try
            {
               if (remoteJDBCConnection != null)
               {
                  remoteJDBCConnection.close();
                  // Cleared so that a later cancel does not close the connection again.
                  remoteJDBCConnection = null;
               }
            }
            catch (Exception e)
            {
               log.warn("Could not close connection : " + e.getMessage());
            }
            try
            {
               if (localJDBCConnection != null)
               {
                  localJDBCConnection.close();
                  localJDBCConnection = null;
               }
            }
            catch (Exception e)
            {
               log.warn("Could not close connection : " + e.getMessage());
            }
            synchronized (watchDogLock)
            {
               if (watchDog != null)
               {
                  watchDog.close();
                  watchDog = null;
               }
            }
         }
         // Reached after success or after an exception swallowed because of a cancel, not after an
         // early return.
         log.info("Clean export transaction completed.");
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void remoteStatus(Object source, WatchDogStatus status, String address)
   {
     
   }
   
   /**
    * Perform a vacuum full.
    */
   private void performCleanup()
   {
      Connection connection = null;
      Statement statement = null;
      try
      {
         log.info("Performing cleanup (vacuum full)");
         monitor.setNote("Performing cleanup ...");
         connection = getStore().getRemoteConnection(ip,SOCKET_CONNECT_TIMEOUT,SOCKET_TIMEOUT);
         statement = connection.createStatement();
         statement.execute(VACUUM_FULL_SQL);
         monitor.setNote("Cleanup completed");
      }
      catch (Exception e)
      {
         log.error("performCleanup - Could not perform vacuum full.",e);
      }
      finally
      {
         if (statement != null)
         {
            try
            {
               statement.close();
            }
            catch (Exception e)
            {}
         }
         if (connection != null)
         {
            try
            {
               connection.close();
            }
            catch (Exception e)
            {
               log.warn("Could not close connection use to perform VACUM FULL : " + e.getMessage());
            }
         }
      }
   }
}
