/*
 * Supplies Hibernate with one cached JDBC connection that is reused across calls rather than
 * pooled. configure must run first: it reads the driver, credentials, local URL and test query
 * from the properties, and takes a frame URL from the store, falling back to the local URL.
 * getConnection first connects to the frame URL. Later, once a minute has passed since a
 * connection was last opened, it drops a connection that is not on the local database and briefly
 * tries the local URL. A connection that fails testConnection is closed and replaced from the
 * frame URL until one passes.
 */
package com.briberia.store.hibernatedb.util;

import com.briberia.store.hibernatedb.HibernateStore;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.cfg.Environment;
import org.hibernate.connection.ConnectionProvider;
import org.hibernate.connection.ConnectionProviderFactory;
import org.hibernate.util.PropertiesHelper;
import org.hibernate.util.ReflectHelper;

public class CustomConnectionProvider implements ConnectionProvider
{

  private static final Logger log = Logger.getLogger(CustomConnectionProvider.class);

  /**
   * One minute in milliseconds that must pass since the last newly opened connection before a
   * switch back to the local database is tried.
   */
  private static final long DATASOURCE_RETRY_TIMEOUT = 1000L * 60L;
  
  /**
   * Two attempts with a 1000 ms sleep between them, so a failed local switch costs about one
   * second before the frame URL is used again.
   */
  private static final int LOCAL_RETRY_COUNT = 2;

  /*
   * The delay before retrying connection.
   */
  private static final long RETRY_DELAY = 1000;
  
  /**
   * Static, so it is shared by all instances; configure sets it from a JVM system property, and
   * the default Integer.MAX_VALUE retries frame connections practically without end.
   */
  private static int maxConnectionRetries = Integer.MAX_VALUE;

  private static final long GET_CONNECTION_WARN_THRESHOLD = 100;

  private static final String JDBC_TEST_QUERY_STRING = "hibernate.connection.jdbcTestQuery";

  private Integer isolation;

  private boolean autocommit;

  private Connection currentConnection = null;

  /**
   * Zero until the first connection opens; reusing the cached connection does not update it.
   */
  private long lastSuccessfullGetConnection = 0;

  private String frameUrl;

  private String localUrl;

  private String user;

  private String pwd;

  private String jdbcTestQueryString;

  public Connection getConnection() throws SQLException
  {

    long t0 = System.currentTimeMillis();

    if (lastSuccessfullGetConnection==0)
    {
      currentConnection = getConnection(frameUrl, maxConnectionRetries);
      if (log.isDebugEnabled())
      {
        log.debug("First Connection, connecting to "+frameUrl);
      }
    }

    // Test for Local connection every minute
    if (System.currentTimeMillis() - lastSuccessfullGetConnection > DATASOURCE_RETRY_TIMEOUT 
        && currentConnection != null 
        && !currentConnection.isClosed()
        && !localUrl.startsWith(currentConnection.getMetaData().getURL()))
    {
      // Reached only when the minute has passed, a connection is open and the local URL does not
      // start with that connection's URL.
      if (log.isDebugEnabled())
      {
        log.debug("Closing current connection to force a reconnection to local database.");
      }
      try
      {
        currentConnection.close();
      }
      catch (Exception e)
      {
      }
      if (log.isDebugEnabled())
      {
        log.debug("Current connection closed.");
        log.debug("Trying to connect locally: " + localUrl);
      }
      // This attempt can return null without throwing; the test loop below then falls back to the
      // frame URL.
      currentConnection = getConnection(localUrl, LOCAL_RETRY_COUNT);
    }
    
    // A null or failing connection is replaced from the frame URL until one passes, so with
    // unlimited retries this call can block for a long time and ends early only if the helper
    // throws.
    while (!testConnection(currentConnection))
    {
      if (currentConnection != null)
      {
        try
        {
          currentConnection.close();
        }
        catch (Exception e)
        {
        }
      }
      currentConnection = getConnection(frameUrl, maxConnectionRetries);
    }

    // Measured from the start of this call to the last newly opened connection, so only a call
    // that opened a connection can exceed the 100 ms threshold.
    long timeToGetConnection = lastSuccessfullGetConnection - t0;

    if (timeToGetConnection > GET_CONNECTION_WARN_THRESHOLD)
    {
      log.info("Time to get connection : " + timeToGetConnection + "ms");
    }

    return currentConnection;

  }

  public void configure(Properties props) throws HibernateException
  {
    // The retry limit comes from a JVM system property, not from the Hibernate properties.
    Integer maxRetries = Integer.getInteger("com.briberia.store.hibernatedb.maxConnectionRetries", Integer.MAX_VALUE);
    maxConnectionRetries = maxRetries.intValue();
    
    String jdbcDriverClass = props.getProperty(Environment.DRIVER);
    localUrl = props.getProperty(Environment.URL);
    user = props.getProperty(Environment.USER);
    pwd = props.getProperty(Environment.PASS);
    jdbcTestQueryString = props.getProperty(JDBC_TEST_QUERY_STRING);

    Properties connectionProps = ConnectionProviderFactory.getConnectionProperties(props);

    log.info("Using driver: " + jdbcDriverClass + " at URL: " + localUrl);
    log.info("Connection properties: " + PropertiesHelper.maskOut(connectionProps, "password"));

    frameUrl = HibernateStore.getFrameUrl();
    if (frameUrl == null)
    {
      frameUrl = localUrl;
    }

    autocommit = PropertiesHelper.getBoolean(Environment.AUTOCOMMIT, props);
    log.info("autocommit mode: " + autocommit);

    if (jdbcDriverClass == null)
    {
      log.warn("No JDBC Driver class was specified by property " + Environment.DRIVER);
    }
    else
    {
      try
      {
        // The driver is loaded first through Class.forName and then through Hibernate's
        // ReflectHelper; configuration stops with a HibernateException only if both fail.
        Class.forName(jdbcDriverClass); // trying specified CL
      }
      catch (ClassNotFoundException cnfe)
      {
        try
        {
          ReflectHelper.classForName(jdbcDriverClass); // trying current
          // hibernate CL
        }
        catch (ClassNotFoundException e)
        {
          String msg = "JDBC Driver class not found: " + jdbcDriverClass;
          log.fatal(msg, e);
          throw new HibernateException(msg, e);
        }
      }
    }

    String i = props.getProperty(Environment.ISOLATION);
    if (i == null)
    {
      isolation = null;
    }
    else
    {
      // The value must be a numeric JDBC isolation level; a non-numeric value throws
      // NumberFormatException here.
      isolation = new Integer(i);
      log.info("JDBC isolation level: " + Environment.isolationLevelToString(isolation.intValue()));
    }

  }

  /**
   * The cached reference is cleared even if close fails, so the next getConnection opens a fresh
   * frame connection.
   */
  public void close()
  {
    if (currentConnection != null)
    {
      try
      {
        if (log.isDebugEnabled())
        {
          log.debug("Closing connection");
        }
        currentConnection.close();
      }
      catch (Exception e)
      {
        log.warn("Could not close current connection : " + e.getMessage());
      }
      finally
      {
        currentConnection = null;
      }
    }
  }

  /**
   * Only logs: the shared connection stays open and cached, and only close releases it.
   */
  public void closeConnection(Connection conn) throws SQLException
  {
    if (log.isDebugEnabled())
    {
      log.debug("Dispose of connection");
    }
  }

  public boolean supportsAggressiveRelease()
  {
    return false;
  }

  /**
   * Tries up to retry times, or without limit when retry is -1, sleeping RETRY_DELAY between
   * failed attempts but not after the last one; retry 2 gives attempt, 1000 ms sleep, attempt.
   * Isolation and autocommit are applied to each new connection, and one that fails during that
   * setup is closed and discarded.
   */
  private Connection getConnection(String url, int retry) throws SQLException
  {
    Connection conn = null;
    int count = 0;

    while (conn == null && (count < retry || retry == -1))
    {
      count++;
      try
      {
        conn = DriverManager.getConnection(url, user, pwd);

        if (isolation != null)
        {
          conn.setTransactionIsolation(isolation.intValue());
        }

        if (conn.getAutoCommit() != autocommit)
        {
          conn.setAutoCommit(autocommit);
        }
        log.info("Successfully opened a connection using url : " + url);
      }
      catch (Exception e)
      {
        if (log.isDebugEnabled())
        {
          log.debug("Could not get connection to : " + url + " because : " + e.getMessage());
        }
        if (conn != null)
        {
          try
          {
            conn.close();
          }
          catch (Exception e2)
          {
          }
          conn = null;
        }
        if (count < retry || retry == -1)
        {
          if (log.isDebugEnabled())
          {
            log.debug("Sleeping : " + RETRY_DELAY + "ms before connection retry.");
          }
          try
          {
            Thread.sleep(RETRY_DELAY);
          }
          catch (Exception e2)
          {
          }
        }
      }
    }
    // When every attempt fails, an exception is thrown only if the editor's system property is
    // set; otherwise null is returned and the caller's test loop goes on retrying.
    if (conn == null)
    {
      // -- only fail while the editor is running
      String xEditRunning = System.getProperty("com.briberia.medit.isRunning");
      if (xEditRunning != null)
      {
        throw new SQLException("Could not get connection to : " + url + " max retry reach : " + retry);
      }
    }
    else
    {
      lastSuccessfullGetConnection = System.currentTimeMillis();
    }
    return conn;
  }

  /**
   * A connection passes if the configured test query runs or, without one, if a metadata table
   * lookup succeeds; the rows are ignored, only an exception fails the test.
   */
  private boolean testConnection(Connection conn)
  {
    if (log.isDebugEnabled())
    {
      log.debug("Testing Connection " + conn);
    }
    if (conn == null)
    {
      return false;
    }
    else
    {
      Statement stmt = null;
      ResultSet rs = null;
      try
      {
        if (jdbcTestQueryString != null)
        {
          stmt = conn.createStatement();
          rs = stmt.executeQuery(jdbcTestQueryString);
        }
        else
        {
          rs = conn.getMetaData().getTables(null, null, "PROBABLYNOT", new String[] { "TABLE" });
        }
      }
      catch (Exception e)
      {
        log.warn("Error while testing connection : " + e.getMessage());
        return false;
      }
      finally
      {
        if (rs != null)
        {
          try
          {
            rs.close();
          }
          catch (Exception e)
          {
          }
          rs = null;
        }
        if (stmt != null)
        {
          try
          {
            stmt.close();
          }
          catch (Exception e)
          {
          }
          stmt = null;
        }
      }
    }
    return true;
  }

}
