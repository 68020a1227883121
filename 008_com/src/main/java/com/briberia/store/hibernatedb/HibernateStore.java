/*
 * Keeps every bean as a row of an XML bean table reached over plain JDBC, and sets that database
 * up on first use. getInstance builds one store (a DerbyStore for a Derby driver) whose
 * initializeDatabase creates the bean table; completeSchemaUpdate then installs the PostgreSQL
 * change-log trigger and calls checkSchemaVersion; when notification is supported, a daemon
 * listener thread starts last. The settings loaded once into databaseProperties serve every
 * connection getLocalConnection opens, while getRemoteConnection uses DEFAULT_PROPERTIES and a
 * frame URL built from an address. Exports write each bean as a zip entry named by bean type and
 * uuid, and imports read that layout back, replacing the table in one transaction. Creating,
 * dropping or renaming a per-frame table closes the wrapper's database connection afterwards.
 */
package com.briberia.store.hibernatedb;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.store.DatabaseFilter;
import com.briberia.store.MergeConflict;
import com.briberia.store.MergeStrategy;
import com.briberia.store.SessionInfo;
import com.briberia.store.Store;
import com.briberia.store.StoreException;
import com.briberia.store.hibernatedb.operation.CancelableStoreOperation;
import com.briberia.store.hibernatedb.util.PostgresqXmlBeanListener;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The default store: every bean is one row of the XMLBEAN table (uuid, version, description, times,
 * path, friendly name, bean type and the bean's XML) in the database named by the Hibernate
 * properties resource {@value #SPECIFIC_CONFIG_PROPERTY} (default {@value #POSTGRESQL_PROPERTIES};
 * each key may be overridden by a system property of the same name). On PostgreSQL a trigger logs
 * each change in LOGEVENT and notifies the {@link PostgresqXmlBeanListener}, which hands the
 * events to this store's observers (the DAOs). An embedded Derby configuration gives a
 * {@link DerbyStore}.
 */
public class HibernateStore extends Observable implements Store {

    private static final Log log = LogFactory.getLog(HibernateStore.class);

    /**
     * System property naming the classpath resource of the store's settings; when it is absent,
     * the PostgreSQL resource is used.
     */
    public static final String SPECIFIC_CONFIG_PROPERTY = "com.briberia.store.HibernateSpecificConfig";

    public static final String POSTGRESQL_PROPERTIES = "com/briberia/store/hibernatedb/util/hibernatePostgresql.properties";

    /** System property holding this machine's address, the host of the frame database URL. */
    public static final String MACHINE_ADDRESS_PROPERTY = "com.briberia.executive.machine.inetaddress";

    /** Properties key of the frame database URL; {0} stands for the frame address. */
    public static final String FRAME_URL_KEY = "hibernate.connection.frameUrl";

    public static final String[] TABLES_TO_EXPORT = { "xmlbean" };

    /** The PostgreSQL settings, used for the databases of other frames. */
    public static final Properties DEFAULT_PROPERTIES = loadProperties(POSTGRESQL_PROPERTIES);

    /**
     * Version that checkSchemaVersion writes into DBVERSION whenever the highest stored version
     * differs from it; getVersion reads it back.
     */
    public static final int SCHEMA_VERSION = 1;

    /** The session's client address; a client on PostgreSQL's Unix socket has none and is this machine. */
    private static final String CLIENT_ADDRESS = "COALESCE(inet_client_addr(), '127.0.0.1')";

    /**
     * Settings of this store's database, loaded lazily by getDatabaseProperties and set back to
     * null by reinitialize so the next use reloads them; subclasses read the same copy.
     */
    protected static Properties databaseProperties = null;

    /**
     * Mapping resources registered by addMappingResource, kept in insertion order and without
     * duplicates.
     */
    private static final Set<String> mappingResources = new LinkedHashSet<String>();

    /**
     * The store getInstance returns; null until first use and again after reinitialize.
     */
    private static HibernateStore instance = null;

    /**
     * Built in initializeDatabase from databaseProperties; it names the bean table, provides the
     * connection getSessionInfo queries, and supplies the lock that getSessionInfo and update
     * hold.
     */
    private StoreJdbcWrapper jdbcWrapper;

    /**
     * Thread listening for change notifications; null when notification is unsupported or after
     * stopListener.
     */
    private PostgresqXmlBeanListener listener;

    /**
     * Observer set by setLastObserver; this class only stores it and returns it.
     */
    private Observer lastObserver;

    /**
     * Flag kept for callers through its setter and getter; no other code in this class reads it.
     */
    private boolean dbHasFactoryDefaults;

    /**
     * Loads the settings first, because initializeDatabase reads the databaseProperties field
     * directly and would otherwise find null.
     */
    protected HibernateStore() {
        getDatabaseProperties();
    }

    /**
     * @return the store, created on first use: a DerbyStore when the configured driver is Derby
     */
    public static synchronized HibernateStore getInstance() {
        if (instance == null) {
            // The empty default keeps startsWith from throwing when no driver class is configured.
            String driver = getDatabaseProperties().getProperty("hibernate.connection.driver_class", "");
            HibernateStore store = driver.startsWith("org.apache.derby") ? new DerbyStore() : new HibernateStore();
            // initializeDatabase runs before the store is published, so other callers, blocked on
            // the class lock, get the store only after its setup has run.
            store.initializeDatabase();
            instance = store;
        }
        return instance;
    }

    /**
     * Drops the store (and reloads its settings on next use), for a switch of database.
     */
    public static synchronized void reinitialize() {
        if (instance != null) {
            // The listener is stopped before the wrapper shuts down; the store is then dropped so
            // the next getInstance builds a new one, possibly of the other class if the driver
            // changed.
            instance.stopListener();
            instance.jdbcWrapper.shutdown();
            instance = null;
        }
        // Clearing the settings makes the next getDatabaseProperties read the configuration
        // resource again, so a changed SPECIFIC_CONFIG_PROPERTY takes effect.
        databaseProperties = null;
    }

    public static synchronized Properties getDatabaseProperties() {
        // The resource name is read from the system property at call time; if loading fails the
        // field stays null and the next call tries again.
        if (databaseProperties == null) {
            databaseProperties = loadProperties(System.getProperty(SPECIFIC_CONFIG_PROPERTY, POSTGRESQL_PROPERTIES));
        }
        return databaseProperties;
    }

    /**
     * Loads a classpath properties resource, then lets any system property with the same key
     * replace its value; a missing or unreadable resource is logged and gives null.
     */
    private static Properties loadProperties(String resource) {
        Properties props = new Properties();
        try {
            InputStream in = HibernateStore.class.getClassLoader().getResourceAsStream(resource);
            if (in == null) {
                log.error("Store properties not found: " + resource);
                return null;
            }
            props.load(in);
            in.close();
        } catch (Exception e) {
            log.error("Cannot read store properties " + resource, e);
            return null;
        }
        // Only keys already present in the resource can be overridden, so a system property whose
        // key the resource lacks is not added; for example, a system property
        // hibernate.connection.url replaces the file's URL only if the file defines one.
        for (String key : props.stringPropertyNames()) {
            String override = System.getProperty(key);
            if (override != null) {
                props.setProperty(key, override);
            }
        }
        return props;
    }

    /**
     * Records a Hibernate mapping of the stored classes; the tables of the mapping are made by
     * this store.
     */
    public static synchronized void addMappingResource(String resource) {
        // The warning appears once per resource, because add returns false for a resource already
        // recorded; a resource is kept even when the class loader cannot find it.
        if (mappingResources.add(resource) && HibernateStore.class.getClassLoader().getResource(resource) == null) {
            log.warn("Mapping resource not found: " + resource);
        }
    }

    /**
     * @return the URL of this frame's database, or null if this machine's address is not set
     */
    public static String getFrameUrl() {
        // Combines the machine address system property with the frame URL pattern of the current
        // settings; if either is missing, the result is null.
        return getFrameUrl(System.getProperty(MACHINE_ADDRESS_PROPERTY), getDatabaseProperties().getProperty(FRAME_URL_KEY));
    }

    /**
     * @return the frame URL pattern with the given address, or null if either is missing
     */
    public static String getFrameUrl(String ipAddress, String frameUrlPattern) {
        if (ipAddress == null || frameUrlPattern == null) {
            return null;
        }
        return MessageFormat.format(frameUrlPattern, ipAddress);
    }

    /**
     * @return the name of the table holding the beans of the frame at that address
     */
    public static String getLocalTableName(String ipAddress) {
        return "xmlbean_" + ipAddress.replace('.', '_');
    }

    // ------------------------------------------------------------------ set up

    protected void initializeDatabase() {
        // The wrapper is built first, because the table checks below and the trigger in
        // completeSchemaUpdate take the bean table name from it.
        jdbcWrapper = new StoreJdbcWrapper(databaseProperties);
        Connection connection = null;
        try {
            connection = getLocalConnection();
            // With auto-commit on, the CREATE TABLE takes effect without an explicit commit.
            connection.setAutoCommit(true);
            if (!tableExists(connection, jdbcWrapper.getXmlBeanTableName())) {
                createTable(connection, jdbcWrapper.getXmlBeanTableName());
            }
        } catch (Exception e) {
            // A failure is only logged; the schema update and listener start below still run.
            log.error("Cannot create the bean table", e);
        } finally {
            close(connection);
        }
        // Runs after the bean table exists, because the trigger it creates is attached to that
        // table.
        completeSchemaUpdate();
        // isNotifySupported can be overridden, so a subclass that returns false starts without the
        // listener.
        if (isNotifySupported()) {
            listener = new PostgresqXmlBeanListener(this);
            // As a daemon, the listener thread does not keep the JVM running.
            listener.setDaemon(true);
            listener.start();
        }
    }

    /**
     * Creates the change log of PostgreSQL (LOGEVENT and the trigger that fills it and notifies
     * the listener), then checks the schema version.
     */
    protected void completeSchemaUpdate() {
        Connection connection = null;
        Statement statement = null;
        try {
            connection = getLocalConnection();
            connection.setAutoCommit(true);
            statement = connection.createStatement();
            // LOGEVENT is created only once; its six columns match the values the trigger inserts:
            // uuid, bean type, operation code, time, client address and client port.
            if (!tableExists(connection, "logevent")) {
                statement.execute("CREATE TABLE logevent (uuid varchar(255), beantype varchar(255), optype integer,"
                        + " createdtime timestamp, clientip inet, clientport integer)");
            }
            // CREATE OR REPLACE rewrites the trigger function on each start-up. It logs operation
            // code 1 for an insert, 2 for an update and 3 for a delete, then sends an empty
            // pg_notify on the listener's channel; RETURN NULL is fine because the trigger fires
            // AFTER the row change, when its return value is ignored.
            statement.execute("CREATE OR REPLACE FUNCTION xmlbean_log() RETURNS trigger AS $$ BEGIN"
                    + " IF TG_OP = 'DELETE' THEN"
                    + "  INSERT INTO logevent VALUES (OLD.uuid, OLD.beantype, 3, clock_timestamp(), " + CLIENT_ADDRESS + ", inet_client_port());"
                    + " ELSE"
                    + "  INSERT INTO logevent VALUES (NEW.uuid, NEW.beantype, CASE WHEN TG_OP = 'INSERT' THEN 1 ELSE 2 END,"
                    + "   clock_timestamp(), " + CLIENT_ADDRESS + ", inet_client_port());"
                    + " END IF;"
                    + " PERFORM pg_notify('" + PostgresqXmlBeanListener.MSG_TO_LISTEN + "', '');"
                    + " RETURN NULL; END; $$ LANGUAGE plpgsql");
            String table = jdbcWrapper.getXmlBeanTableName();
            // The trigger is dropped and created again so it always uses the current definition;
            // without the DROP, CREATE TRIGGER fails when the trigger already exists.
            statement.execute("DROP TRIGGER IF EXISTS " + table + "_log ON " + table);
            statement.execute("CREATE TRIGGER " + table + "_log AFTER INSERT OR UPDATE OR DELETE ON " + table
                    + " FOR EACH ROW EXECUTE PROCEDURE xmlbean_log()");
        } catch (Exception e) {
            // Any failure is only logged, and the version check below still runs.
            log.error("Cannot create the change log", e);
        } finally {
            close(statement);
            close(connection);
        }
        // Called outside the try, so a failed change-log setup does not skip the version check.
        checkSchemaVersion();
    }

    /**
     * Makes sure the DBVERSION table holds {@link #SCHEMA_VERSION}.
     */
    protected void checkSchemaVersion() {
        Connection connection = null;
        Statement statement = null;
        try {
            connection = getLocalConnection();
            connection.setAutoCommit(true);
            statement = connection.createStatement();
            if (!tableExists(connection, "dbversion")) {
                statement.execute("CREATE TABLE dbversion (version integer)");
            }
            // On an empty table, max(version) is SQL NULL, which readVersion turns into 0; that
            // differs from SCHEMA_VERSION 1, so a new table always gets its row.
            if (readVersion(statement) != SCHEMA_VERSION) {
                // Old rows are deleted first so the table holds only the current version;
                // cleanDBVersionTable is protected and can be overridden.
                cleanDBVersionTable(statement);
                statement.execute("INSERT INTO dbversion VALUES (" + SCHEMA_VERSION + ")");
            }
        } catch (Exception e) {
            log.error("Cannot check the schema version", e);
        } finally {
            close(statement);
            close(connection);
        }
    }

    protected void cleanDBVersionTable(Statement statement) throws SQLException {
        statement.execute("DELETE FROM dbversion");
    }

    /**
     * SELECT max(version) returns one row even on an empty table; getInt returns 0 for its NULL,
     * and the rs.next() check also gives 0 if no row comes back.
     */
    private int readVersion(Statement statement) throws SQLException {
        ResultSet rs = statement.executeQuery("SELECT max(version) FROM dbversion");
        try {
            return rs.next() ? rs.getInt(1) : 0;
        } finally {
            rs.close();
        }
    }

    /**
     * Column types depend on the database, which is recognized by its JDBC URL: Derby gets
     * varchar(4096) for the free-text columns and clob for the XML, and other databases get text.
     * uuid is the primary key, so each bean has one row.
     */
    private void createTable(Connection connection, String table) throws SQLException {
        boolean derby = connection.getMetaData().getURL().startsWith("jdbc:derby");
        String text = derby ? "varchar(4096)" : "text";
        Statement statement = connection.createStatement();
        try {
            statement.execute("CREATE TABLE " + table + " (uuid varchar(255) NOT NULL PRIMARY KEY, version bigint,"
                    + " description " + text + ", lastmodified bigint, createdtime bigint, path " + text + ", friendlyname " + text
                    + ", beantype varchar(255), xmlstring " + (derby ? "clob" : "text") + ")");
            log.info("Created table " + table);
        } finally {
            statement.close();
        }
    }

    /**
     * Looks the name up as given and then in upper case, because Derby stores unquoted names in
     * upper case while PostgreSQL stores them in lower case; the first match returns true.
     */
    private boolean tableExists(Connection connection, String table) throws SQLException {
        DatabaseMetaData md = connection.getMetaData();
        for (String name : new String[] { table, table.toUpperCase() }) {
            ResultSet rs = md.getTables(null, null, name, new String[] { "TABLE" });
            try {
                if (rs.next()) {
                    return true;
                }
            } finally {
                rs.close();
            }
        }
        return false;
    }

    private void stopListener() {
        if (listener != null) {
            listener.stopListener();
            listener = null;
        }
    }

    /**
     * Stops the listener before shutting down the wrapper, the same order reinitialize uses, but
     * leaves the store instance in place.
     */
    public void shutdown() {
        stopListener();
        jdbcWrapper.shutdown();
    }

    // ------------------------------------------------------------------ connections

    /**
     * @return a new connection to this store's database (the caller closes it)
     */
    public Connection getLocalConnection() throws SQLException {
        // Timeouts of -1 leave both timeout properties unset, so the driver's defaults apply.
        return open(databaseProperties, databaseProperties.getProperty("hibernate.connection.url"), -1, -1);
    }

    /**
     * @return a new connection to the database of the frame at that address
     */
    public Connection getRemoteConnection(String ipAddress) throws SQLException {
        return getRemoteConnection(ipAddress, StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_CONNECT_TIMEOUT, StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_TIMEOUT);
    }

    /**
     * @return a new connection to the database of the frame at that address, with the given
     *         socket timeouts (ms)
     */
    public Connection getRemoteConnection(String ipAddress, long connectTimeout, long socketTimeout) throws SQLException {
        // The pattern comes from DEFAULT_PROPERTIES rather than the current settings, so other
        // frames are reached with the PostgreSQL configuration even when this store runs on Derby.
        String url = getFrameUrl(ipAddress, DEFAULT_PROPERTIES.getProperty(FRAME_URL_KEY));
        if (url == null) {
            throw new SQLException("No frame database URL for " + ipAddress);
        }
        return open(DEFAULT_PROPERTIES, url, connectTimeout, socketTimeout);
    }

    /**
     * Each call opens a new physical connection through DriverManager; nothing here pools
     * connections.
     */
    private Connection open(Properties props, String url, long connectTimeout, long socketTimeout) throws SQLException {
        try {
            // a new instance registers the driver again (embedded Derby drops it when it shuts down)
            Class.forName(props.getProperty("hibernate.connection.driver_class")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new SQLException("JDBC driver not found", e);
        }
        Properties info = new Properties();
        info.setProperty("user", props.getProperty("hibernate.connection.username", ""));
        info.setProperty("password", props.getProperty("hibernate.connection.password", ""));
        // Timeouts arrive in milliseconds and are passed in seconds, rounded down with a minimum
        // of 1: 2500 ms gives 2 and 300 ms gives 1. Values of zero or less add no property.
        if (connectTimeout > 0) {
            info.setProperty("connectTimeout", Long.toString(Math.max(1, connectTimeout / 1000)));
        }
        if (socketTimeout > 0) {
            info.setProperty("socketTimeout", Long.toString(Math.max(1, socketTimeout / 1000)));
        }
        Connection connection = DriverManager.getConnection(url, info);
        // Auto-commit follows hibernate.connection.autocommit and is off when the key is absent,
        // so callers that write through this connection must commit unless they turn it on.
        connection.setAutoCommit(Boolean.parseBoolean(props.getProperty("hibernate.connection.autocommit", "false")));
        return connection;
    }

    public StoreJdbcWrapper getJDBCWrapper() {
        return jdbcWrapper;
    }

    public StoreJdbcWrapper getRootJDBCWrapper() {
        return jdbcWrapper.getRootWrapper();
    }

    /**
     * Replaces the wrapper used for every later table-name lookup, lock and session query;
     * shutdown and reinitialize then act on the new wrapper.
     */
    public void setJDBCWrapper(StoreJdbcWrapper jdbcWrapper) {
        this.jdbcWrapper = jdbcWrapper;
    }

    // ------------------------------------------------------------------ observers

    @Override
    public synchronized void setChanged() {
        // Made public so other classes can mark the store changed; Observable's notifyObservers
        // sends nothing unless the store is marked changed first.
        super.setChanged();
    }

    public void setLastObserver(Observer o) {
        this.lastObserver = o;
    }

    /** @return the observer told last, after all the others, of a global update */
    public Observer getLastObserver() {
        return lastObserver;
    }

    /**
     * Queries the wrapper's shared connection while holding its lock, so the query does not
     * interleave with other users of that lock. host() turns the address from CLIENT_ADDRESS into
     * plain text without a netmask. Any failure or empty result gives the address unknown with
     * port -1.
     */
    public SessionInfo getSessionInfo() {
        try {
            Connection connection = jdbcWrapper.getConnection();
            synchronized (jdbcWrapper.getLock()) {
                Statement statement = connection.createStatement();
                try {
                    ResultSet rs = statement.executeQuery("SELECT host(" + CLIENT_ADDRESS + "), inet_client_port()");
                    if (rs.next()) {
                        return new SessionInfo(rs.getString(1), rs.getInt(2));
                    }
                } finally {
                    statement.close();
                }
            }
        } catch (Exception e) {
            log.warn("Cannot read the session info", e);
        }
        return new SessionInfo("unknown", -1);
    }

    public boolean isOnlineStore() {
        return true;
    }

    /**
     * Returns true here; initializeDatabase and notifyDatabaseExport check it, so a subclass
     * returning false runs without the listener and sends no export notification.
     */
    public boolean isNotifySupported() {
        return true;
    }

    public boolean isRollbackSupported() {
        return true;
    }

    /**
     * Opens its own connection and returns the highest DBVERSION value; an empty table gives 0,
     * and a SQL failure is logged and gives -1.
     */
    public int getVersion() {
        Connection connection = null;
        Statement statement = null;
        try {
            connection = getLocalConnection();
            statement = connection.createStatement();
            return readVersion(statement);
        } catch (SQLException e) {
            log.error("Cannot read the schema version", e);
            return -1;
        } finally {
            close(statement);
            close(connection);
        }
    }

    public void setDbHasFactoryDefaults(boolean dbHasFactoryDefaults) {
        this.dbHasFactoryDefaults = dbHasFactoryDefaults;
    }

    public boolean isDbHasFactoryDefaults() {
        return dbHasFactoryDefaults;
    }

    /**
     * Binds the operation to this store and runs it with the given parameters; a StoreException
     * from the operation passes straight to the caller.
     */
    public void executeOperation(CancelableStoreOperation operation, Object[] parameters) throws StoreException {
        operation.setStore(this);
        operation.execute(parameters);
    }

    // ------------------------------------------------------------------ whole database

    public void clearDatabase() throws StoreException {
        // Deletes every row of the bean table in one statement; where the change-log trigger
        // exists, it logs and notifies once per deleted row.
        update("DELETE FROM " + jdbcWrapper.getXmlBeanTableName(), "Cannot clear the database");
    }

    public void createZippedDatabase(ZipOutputStream zipOutputStream, DatabaseFilter filter) throws StoreException {
        // Exports the whole bean table, with no selection and no progress reporting.
        createZippedDatabase(zipOutputStream, filter, null, null, true, false);
    }

    /**
     * Writes each bean the filter takes as a zip entry {@code <bean type>/<uuid>} holding its XML.
     * The selection (when given) names the frame addresses whose beans are written: from this
     * store's table of that frame when it has one, else from that frame's own database; without a
     * selection, this store's table.
     */
    public void createZippedDatabase(ZipOutputStream zos, DatabaseFilter filter, List<String> selectionFilter,
            ProgressMonitorInterface progressMonitor, boolean includePhysBeans, boolean prettyFormat) throws StoreException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            // Without a selection, this store's bean table is written; with a selection, only the
            // listed frames are written.
            if (selectionFilter == null || selectionFilter.isEmpty()) {
                writeZippedTable(zos, connection, jdbcWrapper.getXmlBeanTableName(), filter, progressMonitor);
            }
            // A null selection becomes an empty list, so the loop writes nothing more.
            for (String ip : selectionFilter == null ? new ArrayList<String>() : selectionFilter) {
                String table = ip == null ? "xmlbean" : getLocalTableName(ip);
                if (ip == null || jdbcWrapper.xmlBeanTableExists(table)) {
                    writeZippedTable(zos, connection, table, filter, progressMonitor);
                    continue;
                }
                // A frame with no local table is read from its own database, over a connection
                // with the default timeouts that is closed once its rows are written.
                Connection frame = getRemoteConnection(ip);
                try {
                    writeZippedTable(zos, frame, "xmlbean", filter, progressMonitor);
                } finally {
                    close(frame);
                }
            }
            // finish completes the archive but leaves the underlying stream open for the caller.
            zos.finish();
        } catch (Exception e) {
            // Any SQL or I/O failure becomes a StoreException; entries written before the failure
            // stay in the stream.
            throw new StoreException("Cannot write the database archive", e);
        } finally {
            close(connection);
        }
    }

    /**
     * Reads every row of the table and writes the rows the filter accepts; a null filter accepts
     * all. Each entry is named bean type, slash, uuid and holds the XML as UTF-8 bytes. If two
     * tables hold the same type and uuid, putNextEntry throws ZipException on the second.
     */
    private static void writeZippedTable(ZipOutputStream zos, Connection connection, String table, DatabaseFilter filter,
            ProgressMonitorInterface progressMonitor) throws Exception {
        Statement statement = connection.createStatement();
        try {
            ResultSet rs = statement.executeQuery("SELECT beantype, uuid, xmlstring FROM " + table);
            while (rs.next()) {
                String type = rs.getString(1);
                String uuid = rs.getString(2);
                // The collection test runs first, so isResourceIncluded is only asked about bean
                // types already accepted.
                if (filter != null && (!filter.isCollectionIncluded(type) || !filter.isResourceIncluded(type, uuid))) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(type + "/" + uuid));
                zos.write(rs.getString(3).getBytes("UTF-8"));
                zos.closeEntry();
                // The progress note names the entry just written.
                if (progressMonitor != null) {
                    progressMonitor.setNote(type + "/" + uuid);
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Opens the archive file, merges it through legacyMergeDatabase, and closes the stream whether
     * or not the merge succeeds.
     */
    public void mergeDatabase(File zippedDatabase, MergeStrategy mergeStrategy, ProgressMonitorInterface progressMonitor) throws MergeConflict, Exception {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zippedDatabase));
        try {
            legacyMergeDatabase(zis, mergeStrategy);
        } finally {
            zis.close();
        }
    }

    /**
     * Merges an archive stream the caller owns and sends the databaseexport notification only
     * after the merge succeeds; a failed merge throws before any notification.
     */
    public void mergeDatabaseWithNotify(ZipInputStream zippedDatabase, MergeStrategy mergeStrategy) throws MergeConflict, Exception {
        legacyMergeDatabase(zippedDatabase, mergeStrategy);
        notifyDatabaseExport();
    }

    /**
     * update commits when auto-commit is off, which PostgreSQL requires before it delivers a
     * NOTIFY; nothing is sent when notification is unsupported.
     */
    public void notifyDatabaseExport() throws MergeConflict, Exception {
        if (isNotifySupported()) {
            update("NOTIFY databaseexport", "Cannot notify the database export");
        }
    }

    /**
     * Replaces the beans of this store by those of an archive of {@code <bean type>/<uuid>}
     * entries, each entry handed to the merge strategy first.
     */
    protected void legacyMergeDatabase(ZipInputStream zippedDatabase, MergeStrategy mergeStrategy) throws Exception {
        // Uses one connection with auto-commit off, so the delete and all inserts commit together
        // or roll back together.
        Connection connection = getLocalConnection();
        try {
            connection.setAutoCommit(false);
            String table = jdbcWrapper.getXmlBeanTableName();
            Statement statement = connection.createStatement();
            // Every existing bean is deleted first, so the archive replaces the table's contents
            // instead of adding to them.
            statement.execute("DELETE FROM " + table);
            statement.close();
            PreparedStatement insert = connection.prepareStatement("INSERT INTO " + table
                    + " (uuid, version, description, lastmodified, createdtime, path, friendlyname, beantype, xmlstring)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
            com.briberia.store.hibernatedb.util.XmlBeanParser parser = new com.briberia.store.hibernatedb.util.XmlBeanParser();
            // With a null strategy, no strategy method is called and every entry is imported as it
            // is.
            if (mergeStrategy != null) {
                mergeStrategy.beginMerge();
            }
            // All imported rows get this one timestamp as both modified and created time.
            long now = System.currentTimeMillis();
            ZipEntry entry;
            while ((entry = zippedDatabase.getNextEntry()) != null) {
                // An entry named type/uuid gives the bean type at index 0 and the uuid at index 1;
                // a name without a slash throws ArrayIndexOutOfBoundsException, which rolls the
                // import back.
                String[] names = entry.getName().split("/");
                StringWriter content = new StringWriter();
                // Reads only the current entry's bytes, decoded as UTF-8, because the zip stream
                // stops at the end of each entry.
                IOUtils.copy(zippedDatabase, content, "UTF-8");
                String xml = content.toString();
                if (mergeStrategy != null) {
                    // The strategy sees each entry before it is inserted and can stop the whole
                    // import by throwing MergeConflict or MergeError.
                    mergeStrategy.mergeResource(names[0], names[1], xml);
                }
                // The parser supplies the path and friendly name: a missing path becomes / and a
                // missing friendly name an empty string, while version is reset to 0 and
                // description to null.
                parser.parse(xml);
                insert.setString(1, names[1]);
                insert.setLong(2, 0);
                insert.setString(3, null);
                insert.setLong(4, now);
                insert.setLong(5, now);
                insert.setString(6, parser.getPath() == null ? "/" : parser.getPath());
                insert.setString(7, parser.getFriendlyName() == null ? "" : parser.getFriendlyName());
                insert.setString(8, names[0]);
                insert.setString(9, xml);
                insert.addBatch();
            }
            // All rows go in one batch after every entry is read and are committed before
            // completeMerge runs, so a MergeConflict from completeMerge leaves the import
            // committed.
            insert.executeBatch();
            insert.close();
            connection.commit();
            if (mergeStrategy != null) {
                mergeStrategy.completeMerge();
            }
        } catch (Exception e) {
            // Rollback undoes the delete and any inserts before the error is rethrown; the
            // connection is closed either way.
            connection.rollback();
            throw e;
        } finally {
            close(connection);
        }
    }

    // ------------------------------------------------------------------ frame tables

    public void createXmlBeanTable(String frameIpAddress) throws StoreException {
        Connection connection = null;
        try {
            connection = getLocalConnection();
            // Creates the per-frame table; this fails when a table with that name already exists.
            createTable(connection, getLocalTableName(frameIpAddress));
            // Commits only when the connection is not in auto-commit mode, which open sets from
            // the settings.
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
            // the wrapper's connection knows the tables it found when it opened
            jdbcWrapper.closeIDatabaseConnection();
        } catch (SQLException e) {
            throw new StoreException("Cannot create the table of " + frameIpAddress, e);
        } finally {
            close(connection);
        }
    }

    public void dropXmlBeanTable(String frameIpAddress) throws StoreException {
        // A null address drops the plain xmlbean table, any other address drops that frame's
        // table; the wrapper's database connection is then closed, as after creating a table.
        update("DROP TABLE " + (frameIpAddress == null ? "xmlbean" : getLocalTableName(frameIpAddress)), "Cannot drop the table of " + frameIpAddress);
        jdbcWrapper.closeIDatabaseConnection();
    }

    public void renameXmlBeanTable(String oldIpAddress, String newIpAddress) throws StoreException {
        // Returns without a statement when both addresses are equal or both null, which would
        // rename a table to its own name.
        if (oldIpAddress == null ? newIpAddress == null : oldIpAddress.equals(newIpAddress)) {
            return;
        }
        // null on either side stands for the plain xmlbean table, so a frame table can be renamed
        // to it or from it.
        String oldName = oldIpAddress == null ? "xmlbean" : getLocalTableName(oldIpAddress);
        String newName = newIpAddress == null ? "xmlbean" : getLocalTableName(newIpAddress);
        update("ALTER TABLE " + oldName + " RENAME TO " + newName, "Cannot rename " + oldName);
        jdbcWrapper.closeIDatabaseConnection();
    }

    /**
     * Collects every table whose lower-cased name starts with xmlbean, both the plain table and
     * frame tables; lower-casing lets Derby's upper-case names match. On a SQL failure it logs and
     * returns the names found so far.
     */
    public List<String> listXmlBeanTableNames() {
        List<String> names = new ArrayList<String>();
        Connection connection = null;
        try {
            connection = getLocalConnection();
            ResultSet rs = connection.getMetaData().getTables(null, null, null, new String[] { "TABLE" });
            while (rs.next()) {
                String name = rs.getString("TABLE_NAME").toLowerCase();
                if (name.startsWith("xmlbean")) {
                    names.add(name);
                }
            }
            rs.close();
        } catch (SQLException e) {
            log.error("Cannot list the bean tables", e);
        } finally {
            close(connection);
        }
        return names;
    }

    /**
     * Runs one statement on a new local connection and commits when auto-commit is off; a
     * SQLException becomes a StoreException with the given message.
     */
    private void update(String sql, String message) throws StoreException {
        Connection connection = null;
        Statement statement = null;
        // The lock is taken before the connection opens, so statements sent through update run one
        // at a time with respect to other holders of the same lock.
        synchronized (jdbcWrapper.getLock()) {
            try {
                connection = getLocalConnection();
                statement = connection.createStatement();
                statement.execute(sql);
                if (!connection.getAutoCommit()) {
                    connection.commit();
                }
            } catch (SQLException e) {
                throw new StoreException(message, e);
            } finally {
                close(statement);
                close(connection);
            }
        }
    }

    /**
     * A SQLException from closing is ignored, so cleanup in finally blocks does not replace an
     * exception that is already propagating; null is skipped.
     */
    private static void close(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                // nothing to do
            }
        }
    }

    /**
     * Works like the Statement version, for connections: null is skipped and a SQLException from
     * close is ignored.
     */
    private static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // nothing to do
            }
        }
    }
}
