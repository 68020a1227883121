/*
 * Wraps one JDBC connection, opened through DriverManager and wrapped as a DbUnit
 * IDatabaseConnection, and runs clear, get, list, insert, update and delete operations against a
 * single xmlbean table whose rows are keyed by UUID. Wrappers can be chained: a child built from a
 * parent targets its own table name but shares the root's connection and monitor, because getLock,
 * getIDatabaseConnection and closeIDatabaseConnection all delegate up the chain. Each data
 * operation runs under that monitor and fetches a connection that is first validated with a cheap
 * query and reopened with retries when needed. On any failure it closes the shared connection, so
 * the next call reconnects. Settings come from Hibernate-style properties; remote wrappers build
 * their URL from an IP address and make a single connection attempt.
 */
package com.briberia.store.hibernatedb.util;

import com.briberia.store.hibernatedb.HibernateStore;

import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dbunit.database.DatabaseConfig;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.CachedResultSetTableFactory;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.DefaultDataSet;
import org.dbunit.dataset.DefaultTable;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.ITableMetaData;
import org.dbunit.ext.postgresql.PostgresqlDataTypeFactory;
import org.dbunit.operation.DatabaseOperation;
import org.hibernate.cfg.Environment;

public class StoreJdbcWrapper
{
    private static final Logger log = Logger.getLogger(StoreJdbcWrapper.class);

    /**
     * Threshold in milliseconds: opening a connection that takes longer than this is logged at
     * info level.
     */
    private static final long GET_CONNECTION_WARN_THRESHOLD = 100;
    private static final Pattern CONNECTION_URL_PROPERTY_IP_PATTERN = Pattern.compile("jdbc:postgresql://(\\d+\\.\\d+\\.\\d+\\.\\d+)/.*");
    /**
     * Defaults in milliseconds used by the IP-only constructor: 30 s read timeout and 2 s connect
     * timeout.
     */
    public static final Integer DEFAULT_SPECIFIC_SOCKET_TIMEOUT = 30000;
    public static final Integer DEFAULT_SPECIFIC_SOCKET_CONNECT_TIMEOUT = 2000;

    /**
     * Cached connection, used only on a root wrapper; a child delegates every connection call and
     * leaves its own field null.
     */
    private IDatabaseConnection iDatabaseConnection;
    private String driver;
    /**
     * URL actually passed to DriverManager; whenever no frame URL is available it falls back to
     * localUrl.
     */
    private String frameUrl;
    private String localUrl;
    private String pass;
    private String user;
    private boolean autocommit;
    private Integer isolation;
    /**
     * DbUnit metadata for the bean table, read lazily on the first save, update or delete and then
     * reused; update also re-reads it when the cached table name differs from xmlBeanTableName.
     */
    private ITableMetaData xmlBeanMetaData;
    private long lastSuccessfullGetConnection;
    /**
     * Upper bound on connection attempts; initialize replaces it with a system property value, and
     * remote wrappers force it to 1.
     */
    private int maxConnectionRetries = Integer.MAX_VALUE;
    /**
     * A value of -1 means unset, so the driver keeps its own default; the same holds for the
     * connect timeout below.
     */
    private Integer specificSocketTimeout = -1; // Socket Timeout in milliseconds
    private Integer specificSocketConnectTimeout = -1; // Socket Connect Timeout in milliseconds
    /**
     * Marks wrappers built from an IP address; a socket timeout on such a wrapper never triggers a
     * database restart.
     */
    private boolean isRemoteWrapper;
    /**
     * When set, connection handling, locking and closing are all routed to this parent.
     */
    private StoreJdbcWrapper parentWrapper;
    private String xmlBeanTableName = "xmlbean";
    /**
     * Table list handed to createDataSet when reading metadata; it is reassigned together with
     * xmlBeanTableName so the two stay in step.
     */
    private String[] tables = new String[] {xmlBeanTableName};
    private String ipAddress;
    /**
     * Result cached by isClusterDatabase; null means it has not yet been determined.
     */
    private Boolean clusterDatabase;

    public StoreJdbcWrapper(Properties props)
    {
        initialize(props);
    }

    /**
     * Builds a child that runs queries on its own per-IP table through the parent's connection.
     * initialize is not called, so driver, URLs and credentials stay null and isDerbyWrapper has
     * to ask the parent. The parent's timeouts are copied once here, so later changes on the
     * parent are not seen by this child.
     */
    public StoreJdbcWrapper(StoreJdbcWrapper parentWrapper, String ipAddress) throws StoreJdbcWrapperException
    {
        this.ipAddress = ipAddress;
        this.parentWrapper = parentWrapper;
        this.xmlBeanTableName = HibernateStore.getLocalTableName(ipAddress);
        this.tables = new String[] {xmlBeanTableName};
        this.specificSocketTimeout = parentWrapper.getSpecificSocketTimeout();
        this.specificSocketConnectTimeout = parentWrapper.getSpecificSocketConnectTimeout();
    }

    public StoreJdbcWrapper(String ipAddress)
    {
        // The connect timeout comes before the read timeout in the delegated call, matching the
        // parameter order below.
        this(ipAddress, DEFAULT_SPECIFIC_SOCKET_CONNECT_TIMEOUT, DEFAULT_SPECIFIC_SOCKET_TIMEOUT);
    }

    /**
     * Builds a standalone remote wrapper for the given host, with timeouts in milliseconds.
     */
    public StoreJdbcWrapper(String ipAddress, int socketConnectTimeout, int socketTimeout)
    {
        if (HibernateStore.DEFAULT_PROPERTIES == null) {
            throw new IllegalArgumentException("Could not load Properties from : [com/briberia/store/hibernatedb/util/hibernatePostgresql.properties]");
        }
        this.ipAddress = ipAddress;
        this.isRemoteWrapper = true;
        // initialize sets the retry limit and frameUrl from general settings, so the
        // remote-specific values must be assigned after this call to override them.
        initialize(HibernateStore.DEFAULT_PROPERTIES);
        // Exactly one attempt is made, so an unreachable remote host fails on the first error
        // instead of retrying every second.
        this.maxConnectionRetries = 1;
        this.specificSocketTimeout = socketTimeout;
        this.specificSocketConnectTimeout = socketConnectTimeout;
        String jdbcFrameUrl = HibernateStore.DEFAULT_PROPERTIES.getProperty("hibernate.connection.frameUrl");
        frameUrl = HibernateStore.getFrameUrl(ipAddress, jdbcFrameUrl);
        if (frameUrl == null) {
            frameUrl = localUrl;
        }
    }

    private void initialize(Properties props)
    {
        // The system property overrides the retry limit; when it is absent or not a number,
        // effectively unlimited retries apply.
        Integer maxRetries = Integer.getInteger( "com.briberia.store.hibernatedb.maxConnectionRetries", Integer.MAX_VALUE);
        this.maxConnectionRetries = maxRetries;

        driver = props.getProperty("hibernate.connection.driver_class");
        localUrl = props.getProperty("hibernate.connection.url");
        user = props.getProperty("hibernate.connection.username");
        pass = props.getProperty("hibernate.connection.password");

        frameUrl = HibernateStore.getFrameUrl();
        if (frameUrl == null) {
            frameUrl = localUrl;
        }

        // ipAddress is set only when the URL matches; otherwise it keeps its current value, and
        // getIpAddress later derives it from the table name.
        Matcher ipMatcher = CONNECTION_URL_PROPERTY_IP_PATTERN.matcher(frameUrl);
        if (ipMatcher.matches()) {
            ipAddress = ipMatcher.group(1);            
        }

        String autoCommitString = props.getProperty("hibernate.connection.autocommit");
        // When the property is absent, autocommit keeps its default of false.
        if (autoCommitString != null)
        {
            autocommit = Boolean.parseBoolean(autoCommitString);
        }
        log.debug("autocommit mode: " + autocommit);
        String isolationString = props.getProperty( Environment.ISOLATION);
        if (isolationString==null) {
            isolation = null;
        }
        else
        {
            // The property must hold a numeric JDBC isolation constant, e.g. "2" for read
            // committed; non-numeric text makes the Integer constructor throw
            // NumberFormatException.
            isolation = new Integer(isolationString);
            log.debug( "JDBC isolation level: " + Environment.isolationLevelToString( isolation.intValue() ) );
        }

    }

    /**
     * Deletes every row of the given bean type from this wrapper's table. The type is bound as a
     * parameter, while the table name is concatenated into the SQL.
     */
    public void clear(String collectionName) throws StoreJdbcWrapperException
    {
        // Taking the root monitor before fetching the connection keeps chained wrappers from using
        // the shared connection at the same time.
        synchronized (getLock()) {
            Statement stmt = null;
            try {
                Connection connection = getIDatabaseConnection().getConnection();

                String query = "DELETE FROM " + xmlBeanTableName + " WHERE BEANTYPE = ?";
                PreparedStatement preparedStmt = connection.prepareStatement(query);
                stmt = preparedStmt;
                preparedStmt.setString(1, collectionName);
                if (log.isDebugEnabled()) {
                    log.debug("--- clear : " + query + " [BEANTYPE=" + collectionName + "], " + getWrapperInfo());
                }
                // No explicit commit is issued, so whether the delete persists right away depends
                // on the configured autocommit mode.
                preparedStmt.executeUpdate();
                
            } catch (Exception e) {
                // Closing the shared connection makes the next operation reopen and revalidate it
                // instead of reusing a broken one.
                closeIDatabaseConnection();
                throw new StoreJdbcWrapperException(e);
            } finally {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception e) {}
                    stmt = null;
                }
            }

        }
    }

    /**
     * Returns the VERSION, BEANTYPE and XMLSTRING columns for one UUID as a DbUnit table, which
     * may have no rows.
     */
    public DefaultTable get(String uuid) throws StoreJdbcWrapperException
    {
        synchronized (getLock()) {
            DefaultTable queryResult = null;
            PreparedStatement preparedStmt = null;
            try {
                String sql = "SELECT VERSION, BEANTYPE, XMLSTRING FROM " + xmlBeanTableName + " WHERE uuid = ?";
                if (log.isDebugEnabled()) {
                    log.debug("--- get: " + sql + " [uuid=" + uuid + "], " + getWrapperInfo());
                }
                IDatabaseConnection connection = getIDatabaseConnection();
                preparedStmt = connection.getConnection().prepareStatement(sql);
                // String.valueOf turns a null uuid into the text "null" rather than SQL NULL.
                preparedStmt.setString(1, String.valueOf(uuid));
                // The cast relies on the cached result-set table factory that is installed when
                // the connection is opened.
                queryResult = (DefaultTable)connection.createTable(xmlBeanTableName, preparedStmt);

            } catch (Exception e) {
                closeIDatabaseConnection();
                throw new StoreJdbcWrapperException(e);
            } finally {
                if (preparedStmt != null) {
                    try {
                        preparedStmt.close();
                    } catch (Exception e) {}
                }
            }
            return queryResult;
        }
    }

    /**
     * Runs caller-supplied SQL, which must return a column named UUID, and returns its values in
     * row order; no rows gives an empty array.
     */
    public String[] listUUIDs(String sql) throws StoreJdbcWrapperException
    {
        synchronized (getLock()) {
            String[] uuids = new String[0];
            try {
                if (log.isDebugEnabled()) {
                    log.debug("--- listUUIDs: " + sql + ", " + getWrapperInfo());
                }

                ITable queryResult = getIDatabaseConnection().createQueryTable(xmlBeanTableName, sql);
                uuids = new String[queryResult.getRowCount()];

                for (int i = 0; i < queryResult.getRowCount(); i++) 
                {
                    // A query without a UUID column fails here, and the error is wrapped in
                    // StoreJdbcWrapperException like any other failure.
                    String uuid = (String)queryResult.getValue(i, "UUID");
                    uuids[i] = uuid;
                }
            } catch (Exception e) {
                closeIDatabaseConnection();
                throw new StoreJdbcWrapperException(e);
            }
            return uuids;
        }
    }

    /**
     * Runs caller-supplied SQL and returns every selected column as a DbUnit table labelled with
     * this wrapper's table name.
     */
    public DefaultTable list(String sql) throws StoreJdbcWrapperException
    {
        synchronized (getLock()) {
            DefaultTable queryResult = null;
            try {
                if (log.isDebugEnabled()) {
                    log.debug("--- list: " + sql + ", " + getWrapperInfo());
                }
                queryResult = (DefaultTable)getIDatabaseConnection().createQueryTable(xmlBeanTableName, sql);

            } catch (Exception e) {
                closeIDatabaseConnection();
                throw new StoreJdbcWrapperException(e);
            }
            return queryResult;
        }
    }


    /**
     * Inserts one row whose values must follow the column order of the table metadata;
     * getDisplayString reads index 0 as UUID and indexes 5 to 8 as PATH, NAME, TYPE and XML.
     */
    public void save( Object[] obj ) throws StoreJdbcWrapperException
    {
        synchronized (getLock()) {
            try {
                IDatabaseConnection connection = getIDatabaseConnection();
                // The metadata query runs once per wrapper, on the first write that finds the
                // cache empty.
                if (xmlBeanMetaData == null) {
                    IDataSet dataset = connection.createDataSet(tables);
                    xmlBeanMetaData = dataset.getTableMetaData(xmlBeanTableName);
                }

                DefaultTable defaultTable = new DefaultTable(xmlBeanMetaData);
                defaultTable.addRow(obj);

                if (log.isDebugEnabled()) {
                    log.debug("--- save: " + getDisplayString(obj) + ", " + getWrapperInfo());
                }

                DatabaseOperation.INSERT.execute(connection, new DefaultDataSet(defaultTable));

            } catch (Exception e) {
                closeIDatabaseConnection();
                throw new StoreJdbcWrapperException(e);
            }

        }
    }

    public void update( Object[] obj ) throws StoreJdbcWrapperException
    {
        synchronized (getLock()) {
            try {
                IDatabaseConnection connection = getIDatabaseConnection();
                // Metadata is also re-read when the cached name differs from the current table,
                // e.g. after initializeXmlBeanTableName switched xmlBeanTableName.
                if (xmlBeanMetaData == null || !xmlBeanMetaData.getTableName().equals(xmlBeanTableName)) {
                    IDataSet dataset = connection.createDataSet(tables);
                    xmlBeanMetaData = dataset.getTableMetaData(xmlBeanTableName);
                }

                DefaultTable defaultTable = new DefaultTable(xmlBeanMetaData);
                defaultTable.addRow(obj);
                if (log.isDebugEnabled()) {
                    log.debug("--- update: " + getDisplayString(obj) + ", " + getWrapperInfo());
                }
                // DbUnit's UPDATE matches the existing row through the primary key columns of the
                // metadata.
                DatabaseOperation.UPDATE.execute(connection, new DefaultDataSet(defaultTable));

            } catch (Exception e) {
                closeIDatabaseConnection();
                throw new StoreJdbcWrapperException(e);
            }
        }
    }

    public void delete( String uuid ) throws StoreJdbcWrapperException
    {
        synchronized (getLock()) {
            try {
                IDatabaseConnection connection = getIDatabaseConnection();

                // Only the first column, the UUID, is filled, since DbUnit's DELETE locates rows
                // by the table's primary key.
                Object[] obj = new Object[1];
                obj[0] = uuid;

                if (xmlBeanMetaData == null) {
                    IDataSet dataset = connection.createDataSet(tables);
                    xmlBeanMetaData = dataset.getTableMetaData(xmlBeanTableName);
                }
                DefaultTable defaultTable = new DefaultTable(xmlBeanMetaData);
                defaultTable.addRow(obj);
                if (log.isDebugEnabled()) {
                    log.debug("--- delete: UUID=" + uuid + ", " + getWrapperInfo());
                }
                DatabaseOperation.DELETE.execute(connection, new DefaultDataSet(defaultTable));

            } catch (Exception e) {
                closeIDatabaseConnection();
                throw new StoreJdbcWrapperException(e);
            }
        }
    }

    /**
     * Uses the configured retry limit, which is effectively unlimited for local wrappers and 1 for
     * remote ones.
     */
    public IDatabaseConnection getIDatabaseConnection() throws Exception
    {
        return getIDatabaseConnection(maxConnectionRetries);
    }

    /**
     * A child hands the whole call to its parent. A root reuses its cached connection when that
     * passes validation. Otherwise it loads the driver and makes up to maxRetries attempts one
     * second apart, then configures DbUnit and resolves a Derby table name. With maxRetries of 0
     * no attempt is made and the method throws with a count of 0.
     */
    public IDatabaseConnection getIDatabaseConnection(int maxRetries) throws Exception
    {
        synchronized (getLock()) {
            if (parentWrapper != null) {
                return parentWrapper.getIDatabaseConnection(maxRetries);
            }
            else
            {
                long t0 = System.currentTimeMillis();
                // testConnection returns null when nothing is cached or validation failed, and a
                // failed validation has already closed the old connection.
                iDatabaseConnection = testConnection();
                if (iDatabaseConnection != null) {
                    return iDatabaseConnection;
                }

                Integer actualSocketConnectTimeout = specificSocketConnectTimeout;
                if (actualSocketConnectTimeout == -1) {
                    // This fallback may be null and is used only in log text; the driver
                    // properties below read the specific fields directly.
                    actualSocketConnectTimeout = Integer.getInteger("org.postgresql.core.PGStream.soTimeout");
                }

                String openConnectionMsg = "Opening connection on : " + frameUrl;
                if (actualSocketConnectTimeout != null) {
                    openConnectionMsg += ", socketConnectTimeout=" + actualSocketConnectTimeout;
                }

                if (specificSocketTimeout != null && specificSocketTimeout != -1) {
                    openConnectionMsg += ", socketTimeout=" + specificSocketTimeout;
                }

                log.info(openConnectionMsg);

                Properties props = new Properties();
                props.setProperty("user", user);
                props.setProperty("password", pass);
                // The driver reads both timeouts in seconds; unset (-1) keeps its defaults.
                if (specificSocketConnectTimeout > 0) {
                    // Milliseconds become whole seconds, e.g. 2500 gives "2", and 500 would
                    // truncate to 0, so Math.max raises it to "1".
                    props.setProperty("connectTimeout", Integer.toString(Math.max(1, specificSocketConnectTimeout / 1000)));
                }
                if (specificSocketTimeout > 0) {
                    props.setProperty("socketTimeout", Integer.toString(Math.max(1, specificSocketTimeout / 1000)));
                }

                int retries = 0;
                Connection jdbcConnection = null;

                // The embedded Derby driver is instantiated explicitly; for other drivers, loading
                // the class registers them with DriverManager.
                if (driver.equals("org.apache.derby.jdbc.EmbeddedDriver")) {
                    if (log.isDebugEnabled()) {
                        log.debug("Instantiating derby jdbc driver : " + driver);
                    }
                    Class.forName(driver).newInstance();
                }
                else
                {
                    Class.forName(driver);
                }
                
                // The loop ends once a validated connection exists or the attempts reach
                // maxRetries; with Integer.MAX_VALUE it keeps retrying once a second for as long
                // as the database is unreachable.
                while ((iDatabaseConnection == null) && (retries < maxRetries))
                {
                    retries++;
                    Statement stmt = null;
                    try
                    {
                        if (log.isDebugEnabled()) {
                            log.debug("Trying to get a db connection using : " + frameUrl);
                        }
                        jdbcConnection = DriverManager.getConnection(frameUrl, props);

                        // set JDBC isolation level
                        if (isolation != null) {
                            // Isolation is applied before autocommit, and only when the property
                            // was configured.
                            if (log.isDebugEnabled()) {
                                log.debug("Setting transaction isolation to : " + isolation);
                            }
                            jdbcConnection.setTransactionIsolation(isolation);
                        }

                        // set autocommit mode
                        if (jdbcConnection.getAutoCommit() != autocommit) {
                            // Autocommit is changed only when the driver's default differs from
                            // the configured mode.
                            if (log.isDebugEnabled()) {
                                log.debug("Setting autocommit to : " + autocommit);
                            }
                            jdbcConnection.setAutoCommit(autocommit);
                        }

                        iDatabaseConnection = new DatabaseConnection(jdbcConnection);
                        // The new connection is validated at once; if the query fails,
                        // testConnection closes it and leaves the field null, so the loop makes
                        // another attempt.
                        iDatabaseConnection = testConnection();
                        log.info("Successfully opened a connection using url : " + frameUrl);
                    }
                    catch ( Exception e )
                    {
                        Throwable cause = e.getCause();
                        // Only a local wrapper on the master node asks the listener to restart the
                        // database after a socket timeout; remote wrappers simply count the
                        // attempt.
                        if (cause != null && cause instanceof SocketTimeoutException) {
                            log.warn("A socket timeout (" + actualSocketConnectTimeout + "ms) occured while opening database connection.");
                            if (PostgresqXmlBeanListener.isMaster() && !isRemoteWrapper) {
                                PostgresqXmlBeanListener.restartDB();
                            }
                        }
                        log.debug("Could not get connection will retry in 1 sec.", e);
                        // The one-second pause comes before cleanup and spaces out the attempts.
                        try
                        {
                            //try to sleep for a sec
                            Thread.sleep( 1000 );
                        }
                        catch ( Exception e1 )
                        {
                            // ignore
                        }

                        // Releases a connection that opened but failed a later step, such as
                        // setting isolation, before the next attempt opens a new one.
                        if (jdbcConnection != null) {
                            try
                            {
                                jdbcConnection.close();
                            }
                            catch ( Exception e1 )
                            {
                            }
                            finally {
                                jdbcConnection = null;
                            }
                        }
                    }

                }

                // Reached only when every attempt failed; the message reports how many attempts
                // were made.
                if ( iDatabaseConnection == null )
                {
                    throw new StoreJdbcWrapperException(
                            "Could not get connection, max retries reached : " + retries);
                }
                lastSuccessfullGetConnection = System.currentTimeMillis();

                // Cached result-set tables let get and list cast query results to DefaultTable,
                // batched statements group DbUnit writes, and the PostgreSQL type factory is set
                // whatever the driver.
                DatabaseConfig config = iDatabaseConnection.getConfig();
                config.setProperty( "http://www.dbunit.org/properties/resultSetTableFactory",
                        new CachedResultSetTableFactory() );
                config.setFeature( "http://www.dbunit.org/features/batchedStatements", true );
                config.setProperty( "http://www.dbunit.org/properties/datatypeFactory", new PostgresqlDataTypeFactory());

                // For example, starting at t0 = 1000 and succeeding at 1250 gives 250 ms, which is
                // above the 100 ms threshold and is logged.
                long timeToGetConnection = lastSuccessfullGetConnection - t0;
                if (timeToGetConnection > GET_CONNECTION_WARN_THRESHOLD) {
                    log.info("Time to get connection : " + timeToGetConnection + "ms");
                }

                // The freshly opened JDBC connection is passed in, so Derby table discovery runs
                // once per newly opened connection.
                initializeXmlBeanTableName(jdbcConnection);
                return iDatabaseConnection;
            }
        }
    }

    /**
     * Runs the validation query on the cached connection; any failure closes it and sets it to
     * null, so the caller sees null and reconnects.
     */
    private IDatabaseConnection testConnection()
    {
        synchronized (getLock()) {
            if (iDatabaseConnection != null) {
                Statement stmt = null;
                try {
                    stmt = iDatabaseConnection.getConnection().createStatement();
                    stmt.executeQuery(getValidationQuery());
                } catch (Exception e) {
                    log.debug("Error testing connection", e);
                    closeIDatabaseConnection();
                } finally {
                    if (stmt != null) {
                        try {
                            stmt.close();
                        } catch (Exception e) {}
                    }
                }
            }
            return iDatabaseConnection;
        }
    }

    public Connection getConnection() throws Exception
    {
        // Returns the raw JDBC connection behind the shared wrapper, opening it first if needed.
        return getIDatabaseConnection().getConnection();
    }

    public Connection getConnection(int maxRetries) throws Exception
    {
        return getIDatabaseConnection(maxRetries).getConnection();
    }

    public void shutdown() {
        // On a child this closes the root's shared connection as well, because
        // closeIDatabaseConnection delegates up the chain.
        closeIDatabaseConnection();
    }
    // helpers

    private String getDisplayString(Object[] obj)
    {
        // Builds a one-line log summary; a null row prints as "null".
        if (obj == null) {
            return "null";
        }
        StringBuilder display = new StringBuilder();
        // Each label is appended only when the array is long enough, e.g. a 6-element row gives
        // "UUID=..., PATH=...".
        if (obj.length > 0) {
            display.append("UUID=");
            display.append(obj[0]);
        }
        if (obj.length > 5) {
            display.append(", PATH=");
            display.append(obj[5]);
        }
        if (obj.length > 6) {
            display.append(", NAME=");
            display.append(obj[6]);
        }
        if (obj.length > 7) {
            display.append(", TYPE=");
            display.append(obj[7]);
        }
        if (obj.length > 8) {
            display.append(", XML=");
            if (obj[8] instanceof String) {
                // Newlines in the XML are replaced with spaces so each log entry stays on one
                // line.
                display.append(((String)obj[8]).replaceAll("\n"," "));
            } else {
                display.append(obj[8]);
            }
        }
        return display.toString();
    }

    /**
     * @return Returns the specificSocketTimeout.
     */
    public Integer getSpecificSocketTimeout() {
        return specificSocketTimeout;
    }
    /**
     * @param specificSocketTimeout The specificSocketTimeout to set.
     */
    public void setSpecificSocketTimeout(Integer specificSocketTimeout) {
        // A new value applies only to the next connection opened; it does not change an open
        // connection or children already built.
        this.specificSocketTimeout = specificSocketTimeout;
    }
    /**
     * @return Returns the specificSocketConnectTimeout.
     */
    public Integer getSpecificSocketConnectTimeout() {
        return specificSocketConnectTimeout;
    }
    /**
     * @param specificSocketConnectTimeout The specificSocketConnectTimeout to set.
     */
    public void setSpecificSocketConnectTimeout(Integer specificSocketConnectTimeout) {
        this.specificSocketConnectTimeout = specificSocketConnectTimeout;
    }

    public String getXmlBeanTableName()
    {
        return xmlBeanTableName;
    }

    public boolean isClusterDatabase()
    {
        // Computed once and cached. It is true when this wrapper's table exists and a plain
        // "xmlbean" table does not, so a wrapper still using the default "xmlbean" name always
        // gets false. An exception while connecting returns false without caching, so a later call
        // tries again.
        if (clusterDatabase == null) {
            try {
                clusterDatabase = xmlBeanTableExists(getConnection()) && !tableExists(getConnection(), "xmlbean");
            } catch (Exception e) {
                return false;
            }
        }
        return clusterDatabase;
    }

    private boolean xmlBeanTableExists(Connection connection)
    {
        return tableExists(connection,  xmlBeanTableName);
    }

    /**
     * Checks any given table on this wrapper's connection, opening that connection if needed.
     */
    public boolean xmlBeanTableExists(String tableName) throws Exception
    {
        return tableExists(getConnection(), tableName);
    }

    /**
     * Probes for the table by running a count query on it; any failure, including a connection
     * error, is reported as the table being absent.
     */
    private boolean tableExists(Connection connection, String tableName)
    {
        synchronized (getLock()) {
            Statement stmt = null;
            boolean tableExists = false;
            try {
                stmt = connection.createStatement();

                String query = "select count(*) from " + tableName;
                stmt.executeQuery(query);
                if (log.isDebugEnabled()) {
                    log.debug("Table: " + tableName + " exists in current DB. " + getWrapperInfo());
                }
                tableExists = true;
            } catch (Exception e) {
                if (log.isDebugEnabled()) {
                    log.debug("Table: " + tableName + " does not exists in current DB. " + getWrapperInfo());
                }
            } finally {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception e) {}
                    stmt = null;
                }
            }
            return tableExists;
        }
    }

    private void initializeXmlBeanTableName(Connection connection)
    {
        synchronized (getLock()) {
            // Discovery runs only for Derby, and only when the current table name is missing from
            // the database.
            if (driver.equals("org.apache.derby.jdbc.EmbeddedDriver") && !xmlBeanTableExists(connection)) {
                ResultSet resultSet = null;
                try {
                    resultSet = connection.getMetaData().getTables(null, null, null, new String[] {"TABLE"});
                    while (resultSet.next()) {
                        String tableName = resultSet.getString("TABLE_NAME");
                        // Derby stores unquoted identifiers in upper case, so the first table
                        // named like "XMLBEAN_10_0_0_5" is adopted in lower case, here
                        // "xmlbean_10_0_0_5". An error leaves the current name unchanged.
                        if (tableName.startsWith("xmlbean".toUpperCase())) {
                            xmlBeanTableName = tableName.toLowerCase();
                            tables = new String[] {xmlBeanTableName};
                            log.debug("xmlBeanTableName = " + xmlBeanTableName);
                            break;
                        }
                    }
                } catch (Exception e) {
                    log.error("Could not initialize xmlBeanTableName.", e);
                } finally {
                    if (resultSet != null) {
                        try {
                            resultSet.close();
                        } catch (SQLException e) {}
                    }
                }
            }
        }
    }

    private String getWrapperInfo() {
        // Summary of connection settings added to debug messages; it includes no credentials.
        return "WrapperInfo:{driver=" + driver + ", frameUrl=" + frameUrl + ", localUrl=" + localUrl + ", tableName=" + xmlBeanTableName + ", autocommit=" + autocommit + "}";
    }

    public String getIpAddress() {
        // Derived lazily when the URL gave no address: Derby table discovery runs first, then the
        // address is parsed from the table name, and the result can still be null. A connection
        // error is only logged.
        if (ipAddress == null) {
            try {
                initializeXmlBeanTableName(getConnection());
            } catch (Exception e) {
                log.error("Error initializing the table name.", e);
            }
            ipAddress = getIpAddressFromXmlBeanTableName(xmlBeanTableName);
        }
        return ipAddress;
    }

    public static String getIpAddressFromXmlBeanTableName(String tableName)
    {
        if (tableName == null) {
            return null;
        }
        if (!tableName.startsWith("xmlbean_")) {
            return null;
        }
        String[] splitted = tableName.split("_");
        if (splitted.length != 5) {
            return null;
        }
        return splitted[1] + "." + splitted[2] + "." + splitted[3] + "." + splitted[4];
    }

    public Object getLock() {
        // The root wrapper object is the monitor for the whole chain. Java monitors are reentrant,
        // so nested calls such as clear, then getIDatabaseConnection, then testConnection do not
        // block themselves.
        if (parentWrapper == null) {
            return this;
        }
        return parentWrapper.getLock();
    }

    public StoreJdbcWrapper getRootWrapper() {
        // Follows parent links up to the wrapper that owns the shared connection.
        if (parentWrapper == null) {
            return this;
        }
        return parentWrapper.getRootWrapper();
    }

    private String getValidationQuery() {
        // The check only looks for "derby" anywhere in the URL: such URLs are validated with
        // "VALUES(1)" and all others with "SELECT 1".
        if (StringUtils.contains(frameUrl, "derby")) {
            return "VALUES(1)";
        }
        return "SELECT 1";
    }

    public void closeIDatabaseConnection() {
        synchronized (getLock()) {
            // A child closes the root's connection. Errors on close are ignored and the field is
            // always cleared, so the next getIDatabaseConnection opens a fresh connection.
            if (parentWrapper != null) {
                parentWrapper.closeIDatabaseConnection();
            }
            else
            {
                if (iDatabaseConnection != null) {
                    try {
                        iDatabaseConnection.close();
                    } catch (SQLException e) {
                    }
                    iDatabaseConnection = null;
                }
            }
        }
    }

    /**
     * @return the isDerbyWrapper
     */
    public boolean isDerbyWrapper()
    {
        boolean isDerby = false;
        // A child has no driver of its own and takes the answer from its parent; a root with no
        // driver reports false.
        if (driver == null) {
            if (parentWrapper != null) {
                isDerby = parentWrapper.isDerbyWrapper();
            }
        }
        else
        {
            isDerby = driver.equals("org.apache.derby.jdbc.EmbeddedDriver");
        }
        
        return isDerby;
    }

}
