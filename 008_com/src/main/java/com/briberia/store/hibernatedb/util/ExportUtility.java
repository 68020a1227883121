/*
 * Compares the local bean table with the remote xmlbean table during construction and sorts the
 * differences into three DbUnit tables of beans to insert, update and delete remotely. The
 * constructor loads the remote UUID, LASTMODIFIED and BEANTYPE columns into a map keyed by UUID.
 * It then walks the local rows, removing each match from the map while the validator decides
 * whether a bean is exported and valid. Remote entries left over have no local counterpart and
 * become deletions unless excluded. Callers read the results through the getters and must call
 * clean to close both connections.
 */
package com.briberia.store.hibernatedb.util;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.store.hibernatedb.HibernateStore;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.ForwardOnlyResultSetTableFactory;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.database.IResultSetTable;
import org.dbunit.dataset.Column;
import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.DefaultTable;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.RowOutOfBoundsException;
import org.dbunit.ext.postgresql.PostgresqlDataTypeFactory;

public class ExportUtility
{

  private static Logger log = Logger.getLogger(ExportUtility.class);

  //List of collection or resources to exclude.
  private static final List<String> EXCLUSION_COLLECTIONS = new ArrayList<String>();

  /**
   * Bean types whose remote-only beans are kept rather than deleted, as long as the validator
   * reports them valid.
   */
  static
  {
    EXCLUSION_COLLECTIONS.add("monako.data.calibration");
    EXCLUSION_COLLECTIONS.add("miranda.vroom.displayresolutions");
  }

  private static final String CALIBRATION_BEAN_TYPE = "monako.data.calibration";

  // The parent store
  private final HibernateStore store;

  // The progress monitor.
  private final ProgressMonitorInterface monitor;

  // The frame ip.
  private final String ip;

  // Whether this a cluster operation.
  private final boolean cluster;

  // The resulting Tables of beans to add, delete and update to the frame.
  private DefaultTable beansToInsert;

  private DefaultTable beansToUpdate;

  private DefaultTable beansToDelete;

  // The database connections.
  private IDatabaseConnection localConnection = null;

  private IDatabaseConnection remoteConnection = null;

  private Connection localJDBCConnection = null;

  private Connection remoteJDBCConnection = null;

  // The validator to knwo which beans to export and how.
  private ExportDataValidator validator = null;

  // The local bean table.
  private ITable localBeans = null;
  
  /**
   * Next local row to read; after a full run it equals the number of local rows, and after a
   * cancel it shows how far the analysis got.
   */
  private int localTableRowIndex = 0;

  /**
   * Number of rows added across the three result tables.
   */
  private int diffCount = 0;

  /**
   * If initialization throws, both connections are closed before the exception is rethrown; a
   * canceled monitor only ends initialization early, without an error.
   */
  public ExportUtility(HibernateStore store, ProgressMonitorInterface monitor, String ip,
      ExportDataValidator validator, boolean cluster) throws Exception
  {
    this.store = store;
    this.monitor = monitor;
    this.ip = ip;
    this.validator = validator;
    this.cluster = cluster;
    try
    {
      initialize();
    }
    catch (Exception e)
    {
      clean();
      throw e;
    }
  }

  public DefaultTable getBeansToInsert()
  {
    return beansToInsert;
  }

  public DefaultTable getBeansToUpdate()
  {
    return beansToUpdate;
  }

  public DefaultTable getBeansToDelete()
  {
    return beansToDelete;
  }

  public ITable getLocalTable()
  {
    return localBeans;
  }
  
  public int getLocalTableRowIndex()
  {
    return localTableRowIndex;
  }

  public int getDiffCount()
  {
    return diffCount;
  }

  private void initialize() throws Exception
  {
    localJDBCConnection = store.getLocalConnection();
    localJDBCConnection.setAutoCommit(true);
    localConnection = new DatabaseConnection(localJDBCConnection);
    remoteJDBCConnection = store.getRemoteConnection(ip);
    remoteConnection = new DatabaseConnection(remoteJDBCConnection);

    DatabaseConfig remoteConfig = remoteConnection.getConfig();
    // The remote and local connections both get batched statements and the PostgreSQL data type
    // factory, so DbUnit maps column types the same way on each side.
    remoteConfig.setFeature(DatabaseConfig.FEATURE_BATCHED_STATEMENTS, true);
    remoteConfig.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new PostgresqlDataTypeFactory());
    // A cancel before the analysis leaves all three result tables null.
    if (monitor.isCanceled())
    {
      return;
    }

    monitor.setNote("Initializing remote data cache ...");
    IDataSet remoteDataSet = remoteConnection.createDataSet(HibernateStore.TABLES_TO_EXPORT);

    ForwardOnlyResultSetTableFactory factory = new ForwardOnlyResultSetTableFactory();
    // A forward-only table gives no row count, so rows are read by index until DbUnit throws
    // RowOutOfBoundsException, which ends the loop normally.
    IResultSetTable table = factory.createTable("xmlbean",
        "select UUID, LASTMODIFIED, BEANTYPE from xmlbean where 1 = 1", remoteConnection);
    Map<Object, Object[]> remoteBeansMap = new HashMap<Object, Object[]>();
    int i = 0;
    try
    {
      while (true)
      {
        Object uuid = table.getValue(i, "UUID");
        Object lastModifed = table.getValue(i, "LASTMODIFIED");
        // Interning lets the many rows that share a bean type hold one string instance.
        String beantype = ((String) table.getValue(i, "BEANTYPE")).intern();
        Object[] row = new Object[] { uuid, lastModifed, beantype };
        remoteBeansMap.put(uuid, row);
        i++;
      }
    }
    catch (RowOutOfBoundsException e)
    {
    }

    DatabaseConfig localConfig = localConnection.getConfig();
    localConfig.setProperty(DatabaseConfig.PROPERTY_RESULTSET_TABLE_FACTORY, new ForwardOnlyResultSetTableFactory());
    localConfig.setFeature(DatabaseConfig.FEATURE_BATCHED_STATEMENTS, true);
    localConfig.setProperty(DatabaseConfig.PROPERTY_DATATYPE_FACTORY, new PostgresqlDataTypeFactory());

    if (monitor.isCanceled())
    {
      return;
    }
    monitor.setNote("Loading local data ...");
    // In a cluster operation the local rows come from a per-frame table that the store names for
    // this ip, instead of xmlbean.
    String localTableName = cluster ? HibernateStore.getLocalTableName(ip) : "xmlbean";
    IDataSet localDataSet = localConnection.createDataSet(new String[] { localTableName });
    localBeans = localDataSet.getTable(localTableName);

    // All three result tables take their columns from the remote xmlbean metadata.
    beansToInsert = new DefaultTable(remoteDataSet.getTableMetaData("xmlbean"));
    beansToUpdate = new DefaultTable(remoteDataSet.getTableMetaData("xmlbean"));
    beansToDelete = new DefaultTable(remoteDataSet.getTableMetaData("xmlbean"));

    monitor.setNote("Analyzing data to export ...");

    while (true)
    {
      try
      {
        // A cancel during the analysis discards the partial results by setting all three tables to
        // null.
        if (monitor.isCanceled())
        {
          beansToInsert = null;
          beansToDelete = null;
          beansToUpdate = null;
          return;
        }

        Object localUUID = localBeans.getValue(localTableRowIndex, "UUID");
        String localBeanType = (String) localBeans.getValue(localTableRowIndex, "BEANTYPE");
        // The remote entry is removed before the exportable check, so a local bean that is not
        // exported also keeps its remote copy out of the deletion pass below.
        Object[] remoteBean = remoteBeansMap.remove(localUUID);
        if (validator.isExportable(localBeanType, (String) localUUID))
        {
          // Insert and update rows carry every local column, copied by getRow in the local table's
          // column order.
          Object[] localBean = getRow(localBeans, localTableRowIndex);
          boolean beanIsValid = validator.isDataValid(localBeanType, (String) localUUID);
          // A valid bean missing remotely is inserted, while an invalid one missing remotely is
          // ignored. An invalid bean present remotely is deleted using its three-value remote row
          // (UUID, LASTMODIFIED, BEANTYPE).
          if (remoteBean == null)
          {
            // local bean not in the remote db
            if (beanIsValid)
            {
              beansToInsert.addRow(localBean);
              diffCount++;
            }
          }
          else if (beanIsValid)
          {
            // local bean is in the remote db and is valid
            long localLastModified = (Long) localBeans.getValue(localTableRowIndex, "LASTMODIFIED");
            long remoteLastModified = ((Long) remoteBean[1]).longValue();
            // Calibration beans are updated only when the local copy is newer: local 200 against
            // remote 150 updates, local 100 against remote 150 is skipped. Any other type would
            // update in both cases, since any difference counts.
            if (StringUtils.equals(localBeanType, CALIBRATION_BEAN_TYPE))
            {
              // Only update when the local bean is newer
              if (localLastModified > remoteLastModified)
              {
                beansToUpdate.addRow(localBean);
                diffCount++;
              }
            }
            else
            {
              // Compare the lastModified in the xmlbean table
              if (localLastModified != remoteLastModified)
              {
                beansToUpdate.addRow(localBean);
                diffCount++;
              }
            }
          }
          else
          {
            // local bean is in the remote db but is invalid
            beansToDelete.addRow(remoteBean);
            diffCount++;
          }
        }
      }
      catch (RowOutOfBoundsException e)
      {
        break;
      }
      localTableRowIndex++;
    }
    // Entries still in the map exist only remotely; each is deleted unless its type is excluded
    // and the validator reports it valid, so an invalid calibration bean is still deleted.
    Set<Map.Entry<Object, Object[]>> entries = remoteBeansMap.entrySet();
    Iterator<Map.Entry<Object, Object[]>> entriesIterator = entries.iterator();
    while (entriesIterator.hasNext())
    {
      Map.Entry<Object, Object[]> entry = entriesIterator.next();
      Object[] value = entry.getValue();
      String uuid = (String) value[0];
      String beantype = (String) value[2];

      if (!EXCLUSION_COLLECTIONS.contains(beantype) || !validator.isDataValid(beantype, uuid))
      {
        beansToDelete.addRow(value);
        diffCount++;
      }
    }

  }

  /**
   * Throws DataSetException for a table without columns rather than returning an empty row.
   */
  private static Object[] getRow(ITable table, int row) throws DataSetException
  {
    Column[] columns = table.getTableMetaData().getColumns();
    if (columns.length > 0)
    {
      Object[] row_values = new Object[columns.length];
      for (int i = 0; i < columns.length; i++)
      {
        row_values[i] = table.getValue(row, columns[i].getColumnName());
      }
      return row_values;
    }
    else
    {
      throw new DataSetException("Table does not contain any column");
    }
  }

  /**
   * Close sql connections.
   */
  public void clean()
  {
    // Each connection is closed in its own try, so a failure on the remote one still lets the
    // local one close; failures are only logged.
    try
    {
      if(remoteJDBCConnection != null)
      {
        remoteJDBCConnection.close();
        remoteJDBCConnection = null;
      }
    }
    catch (Exception e)
    {
      log.warn("Could not close remote connection : " + e.getMessage());
    }
    
    try
    {
      if(localJDBCConnection !=null)
      {
        localJDBCConnection.close();
        localJDBCConnection = null;
      }
    }
    catch (Exception e)
    {
      log.warn("Could not close local connection : " + e.getMessage());
    }
  }
}
