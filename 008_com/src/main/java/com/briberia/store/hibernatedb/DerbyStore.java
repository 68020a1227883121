/*
 * Specialises the Hibernate store for Apache Derby. Construction rewrites an embedded connection
 * URL from the database home and root system properties and records the system-wide shutdown URL.
 * Initialization sizes Derby's page cache from the device model in the stored equipment layout
 * bean, unless a system property already sets it, then shuts Derby down. The class also restores
 * legacy zip backups into XMLBEAN over JDBC, creates LOGENTRY during schema update, and renames or
 * drops per-address bean tables under the JDBC wrapper's lock. It reports itself as a local store
 * with no notify or rollback support.
 */
package com.briberia.store.hibernatedb;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.store.MergeStrategy;
import com.briberia.store.SessionInfo;
import com.briberia.store.StoreException;
import com.briberia.store.hibernatedb.util.XmlBeanParser;

import java.io.File;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Derby index store implementation
 */
public class DerbyStore extends HibernateStore
{

	public static final String DEFAULT_DB_ROOT = "DB";

    public static final String DEFAULT_DB_HOME = "";
	
	public static final String PATH_PREFIX = "jdbc:derby:";

    public static final String PATH_SUFFIX = ";create=true";
	
	public static final String SHUTDOWN_SUFFIX = ";shutdown=true";
	
	public static final String SHUTDOWN_URL = PATH_PREFIX + SHUTDOWN_SUFFIX;
	
	public static final String DERBY_EMBEDDED_DRIVER = "org.apache.derby.jdbc.EmbeddedDriver";
	
	public static final String DERBY_STORAGE_PAGE_CACHE_SIZE_KEY = "derby.storage.pageCacheSize";
	   
    private static final Log log = LogFactory.getLog(DerbyStore.class);
    
    // Patterns for Rainbow deviceModelID -- used to set custom page cache for Kaleido-IP frames.
    private static final String DEVICE_MODEL_REGEX = ".*<device-model id=\"(\\d+)\"/>.*";
    /**
     * DOTALL lets .* span newlines, and matches() needs the whole XML string to fit, so group 1
     * holds the digits of the device-model id found anywhere in the document.
     */
    private static final Pattern DEVICE_MODEL_PATTERN = Pattern.compile(DEVICE_MODEL_REGEX, Pattern.DOTALL);  
    private static final int RAINBOW_PAGE_CACHE_SIZE = 5000;
    private static final int DEFAULT_PAGE_CACHE_SIZE = 100;
    
    /**
     * This is set only for an embedded URL; it stays null for a network URL, and then shutdown
     * only logs.
     */
    private String shutdownUrl;
	
    /**
	 * Builds the embedded Derby connection URL from the database home and root
	 * properties, unless a network URL is already configured.
	 */
	protected DerbyStore()
	{
    	String dbHome = System.getProperty(DB_HOME_ENTRY_NAME, DEFAULT_DB_HOME);
    	String dbRoot = System.getProperty(DB_ROOT_ENTRY_NAME, DEFAULT_DB_ROOT);
    	String currentUrl = databaseProperties.getProperty("hibernate.connection.url");

    	// Only an embedded (non-network) URL is replaced
    	if (currentUrl.indexOf("://")==-1)
    	{
    	    String connectionUrl = "jdbc:derby:"; 
    	    // The default empty home adds nothing: home "" with root "DB" gives
    	    // "jdbc:derby:DB;create=true", while home "/data" gives
    	    // "jdbc:derby:/data/DB;create=true" where the separator is '/'.
    	    if(dbHome!=null && !dbHome.equals(DEFAULT_DB_HOME))
				connectionUrl += dbHome + File.separator;
		
    	    // No database name comes before ";shutdown=true", so this URL targets the whole
    	    // embedded Derby system rather than one database.
    	    shutdownUrl= PATH_PREFIX + SHUTDOWN_SUFFIX;
			
    	    connectionUrl += dbRoot + PATH_SUFFIX;
    	    databaseProperties.setProperty("hibernate.connection.url", connectionUrl);    	    
    	}
	}

	/* (non-Javadoc)
	 * @see com.briberia.store.hibernatedb.HibernateStore#initializeDatabase()
	 */
	@Override
	protected void initializeDatabase() {
		super.initializeDatabase();
		
		// Set Derby Page Cache Size (to be more efficient on Rainbow)
		// Use the System Property override if one is found.
		String pageCacheSize = System.getProperty(DERBY_STORAGE_PAGE_CACHE_SIZE_KEY);

		// No override: derive the size from the stored equipment layout.
		if (pageCacheSize == null) {
			Connection conn = null;
			Statement statement = null;
			try {
				conn = getLocalConnection();
				statement = conn.createStatement();
				// Only the layout singleton row is read. If several rows come back, the last one
				// decides the size; with no row, the property stays unset.
				ResultSet resultSet = statement.executeQuery("select xmlstring from " + getJDBCWrapper().getXmlBeanTableName() + " where uuid = 'EquipmentLayoutBeanSingleton'");
				while(resultSet.next()) {
					String result = resultSet.getString("xmlstring");
					
					// If the deviceModel is Rainbow then set the cache to a more appropriate size
					Matcher m = DEVICE_MODEL_PATTERN.matcher(result);
					// A string that does not match, or a model id that NativeInfo.isRainbow
					// rejects, gets the default of 100 pages.
					if((m.matches()) && NativeInfo.isRainbow(m.group(1))) {
						log.info("Found a Kaleido-IP frame type in the DB.");
						setPageCacheSize(RAINBOW_PAGE_CACHE_SIZE);
					}
					else {
						setPageCacheSize(DEFAULT_PAGE_CACHE_SIZE);
					} 			
				}
			} catch (Exception e) {
				log.error("Unable to determine the deviceModel to set page cache size.", e);
				// Any failure, such as a missing table or connection, falls back to the default
				// size.
				setPageCacheSize(DEFAULT_PAGE_CACHE_SIZE);
			} finally {
				try {
					if (statement != null) statement.close();
				} catch (Exception ce) {
					// do nothing
				}
				try {
					// The commit comes before close so the connection holds no open transaction
					// when it is closed.
					if (conn != null) conn.commit();
				} catch (Exception ce) {
					// do nothing
				}
				try {
					if (conn != null) conn.close();
				} catch (Exception ce) {
					// do nothing
				}
			}
			// Derby reads pageCacheSize when it boots a database, so shutting down here lets the
			// next connection start with the chosen size. This step is skipped when the property
			// was preset.
			shutdown();
		}
		else {
			log.info("Using derby page cache size of: " + pageCacheSize);
		}
	}

	/**
	 * Sets the Derby PageCacheSize system property.
	 * @param pageCacheSize
	 */
	private void setPageCacheSize(int pageCacheSize) {
		String pageCacheSizeValue = Integer.toString(pageCacheSize);
		log.info("Setting Derby Page cache size property to " + pageCacheSizeValue);
		// This is a JVM-wide property, so it affects every Derby database booted afterwards in
		// this process.
		System.setProperty(DERBY_STORAGE_PAGE_CACHE_SIZE_KEY, pageCacheSizeValue);
	}

	
	@Override
	public void shutdown()
	{
		try
		{
			if (shutdownUrl != null)
			{
				log.info("Shutting down derby using url : " + shutdownUrl);
				// Derby signals a successful shutdown by throwing SQLException, so a normal
				// shutdown ends in the catch below.
				DriverManager.getConnection(shutdownUrl);
			}
			log.error("Database did not shut down normally");
		}
		catch (SQLException se)
		{
			log.info("Database shut down : " + se.getMessage() + " "
					+ se.getSQLState());
		}
	}
	
	public String getDataDir(){
		// Returns only the home property, with the empty string as default; the root folder name
		// is not appended.
		String dbHome = System.getProperty(DB_HOME_ENTRY_NAME, DEFAULT_DB_HOME);
	  return dbHome;
	}
	
	@Override
	protected void legacyMergeDatabase(ZipInputStream zippedDatabase, MergeStrategy mergeStrategy) throws Exception {
        PreparedStatement pstmt = null;
        Statement stmt = null;
        Connection currentLocalJdbcConnection = null;
        try
        {

        	log.warn("Trying to restore database from legacy backup.");
        	
        	/*
             * For each entry of the zip we will parse the content in order to
             * get the store informations.
             */
            ZipEntry entry;
            XmlBeanParser parser = new XmlBeanParser();
            currentLocalJdbcConnection = getLocalConnection();
            
            log.info("Restoring backup into database : "+currentLocalJdbcConnection.getMetaData().getURL() + " autoCommit="+currentLocalJdbcConnection.getAutoCommit());
            stmt = currentLocalJdbcConnection.createStatement();
            // Both tables are emptied before loading, so the backup replaces their contents rather
            // than adding to them.
            stmt.execute("DELETE FROM XMLBEAN");
            stmt.execute("DELETE FROM LOGENTRY");
            pstmt = currentLocalJdbcConnection.prepareStatement("INSERT INTO XMLBEAN(UUID, VERSION, LASTMODIFIED, CREATEDTIME, BEANTYPE, PATH, FRIENDLYNAME, XMLSTRING) VALUES(?, ?, ?, ?, ?, ?, ?, ?)");
            while ((entry = zippedDatabase.getNextEntry()) != null)
            {
                // Entry names are expected as "collection/uuid": "Devices/abc" stores UUID abc
                // with BEANTYPE Devices. A name without '/' throws, and everything is rolled back.
                String[] entryInfo = entry.getName().split("/");
                StringWriter entryBuf = new StringWriter();
                // Copies only the current entry, because ZipInputStream reports end of stream at
                // the entry boundary.
                IOUtils.copy(zippedDatabase,entryBuf);
                String collectionName = entryInfo[0];
                String UUID = entryInfo[1];
                String xmlContent = entryBuf.getBuffer().toString();
                parser.parse(xmlContent);
                pstmt.setString(1, UUID);
                // Restored rows get fixed values for version, last-modified and created time, not
                // values from the backup.
                pstmt.setLong(2, 0);
                pstmt.setLong(3, 10);
                pstmt.setLong(4, 10);
                pstmt.setString(5, collectionName);
                String path = parser.getPath();
                String friendlyName = parser.getFriendlyName();
                // The parameters already set for a skipped entry are simply overwritten by the
                // next entry, because addBatch is not reached.
                if(path==null){
                	log.warn("Skipping bean : "+xmlContent);
                	continue;
                }
                if(friendlyName==null)
                	friendlyName = "";
                pstmt.setString(6,path);
                pstmt.setString(7, friendlyName);
                pstmt.setString(8, xmlContent);
                pstmt.addBatch();
            }
            // All inserts run as one batch and are committed together with the deletes.
            pstmt.executeBatch();
            currentLocalJdbcConnection.commit();
            log.info("Legacy backup restored successfully.");
        }
        catch (Exception e)
        {
            if (currentLocalJdbcConnection != null)
                try
                {
                    log.warn("Rolling back all changes");
                    // When the connection is not in auto-commit mode, this also brings back the
                    // deleted rows; the first exception is then rethrown.
                    currentLocalJdbcConnection.rollback();
                }
                catch (Exception e2)
                {
                    log.warn("Could not rollback changes : " + e2.getMessage());
                }
            
            throw e;
        }
        finally
        {
            if (stmt != null) {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                    log.debug("Could not close stmt : " + e.getMessage());
                }            	
            }
            if (pstmt != null) {
                try
                {                	
                	pstmt.close();                	
                }
                catch (Exception e)
                {
                    log.debug("Could not close pstmt : " + e.getMessage());
                }
            }

            if (currentLocalJdbcConnection != null) {
                try
                {
                	log.info("Closing db connection.");
                	currentLocalJdbcConnection.close();
                }
                catch (Exception e)
                {
                    log.debug("Could not close connection : " + e.getMessage());
                }
            }            
        }		
	}

	@Override
	protected void completeSchemaUpdate() {
        // Create the LOGENTRY table; failure (e.g. it already exists) is ignored
		Connection connection = null;
		Statement statement = null;
		try {
			connection = getLocalConnection();
			// Auto-commit makes the CREATE TABLE persist without an explicit commit.
			connection.setAutoCommit(true);
			statement = connection.createStatement();
			statement.execute("CREATE TABLE LOGENTRY(UUID varchar(50))");
			
			log.info("-- LOGENTRY table created. --");
		}
		catch(Exception e1){
			//do nothing
		}
		finally {
			
			try {
				if (statement != null)
					statement.close();
			}catch(Exception e2){
			}
			
			try {
				if (connection != null)
					connection.close();
			}catch(Exception e3){
			}
		}		
		// This runs after the LOGENTRY attempt whether or not that attempt succeeded.
		checkSchemaVersion();		
	}		
	
	/**
	 * This is a no-op for Derby, so the version table keeps its rows.
	 */
	@Override
	protected void cleanDBVersionTable(Statement statement) throws SQLException {
		// Intentionally left empty
	}

	@Override
	public SessionInfo getSessionInfo() {
		// Returns the same fixed values on every call.
		return new SessionInfo("unknown", -1);
	}

	@Override
	public boolean isOnlineStore() {
		return false;
	}

    @Override
    public boolean isNotifySupported() {
    	return false;
    }

    @Override
    public boolean isRollbackSupported() {
    	return false;
    }


    @Override
    public void renameXmlBeanTable(String oldIp,String newIp) throws StoreException {
        // A null address maps to the default xmlbean table; otherwise getLocalTableName supplies
        // the name. For example, rename(null, addr) renames xmlbean to the table for addr.
        String oldTableName= oldIp==null?"xmlbean":getLocalTableName(oldIp);
        String newTableName= newIp==null?"xmlbean":getLocalTableName(newIp);
        // StringUtils.equals is null-safe, so two null addresses also return early.
        if (StringUtils.equals(newIp, oldIp)) {
    		// same table, nothing to rename
    		return;
    	}
	    Statement statement=null;
	    Connection connection = null;
		// Holding the wrapper's lock keeps out other code that synchronizes on it while the table
		// changes.
		synchronized (getJDBCWrapper().getLock()) {
			try {
				connection = getLocalConnection();
				statement = connection.createStatement();
				statement.execute("RENAME TABLE "+ oldTableName+" TO "+ newTableName);
				connection.commit();
                getJDBCWrapper().closeIDatabaseConnection();
                log.info("Renamed table "+ oldTableName+" to "+ newTableName+".");
			}catch (Exception exc) {
				String message="Failled to rename table "+ oldTableName+" to "+ newTableName+".";
	            log.error(message,exc);
	            throw new StoreException(message, exc);
			}finally {
				try {
					if (statement != null)
						statement.close();
				}catch(Exception e2){
				}
				try {
					// After a successful commit this rollback has nothing to undo; after a failure
					// it discards partial work before close.
					if (connection != null)
						connection.rollback();
				}catch(Exception e3){
				}
				try {
					if (connection != null)
						connection.close();
				}catch(Exception e4){
				}
	    	}
		}
    }

    @Override
    public void dropXmlBeanTable(String ip) throws StoreException {
    	// The naming rule is the same as for rename: a null address drops the default xmlbean
    	// table.
    	String tableName= ip==null ?"xmlbean":getLocalTableName(ip);
        synchronized (getJDBCWrapper().getLock()) {
            Connection jdbcCon = null;
            Statement statement=null;
            try {
                jdbcCon = getLocalConnection();
                statement =jdbcCon.createStatement();
                statement.execute("DROP TABLE "+ tableName);
                jdbcCon.commit();
                getJDBCWrapper().closeIDatabaseConnection();
                log.info("Deleted table: "+tableName);
            }
            catch (Exception exc) {
                String message="Could not drop "+tableName;
                log.error(message, exc);
                // Every failure, including a table that does not exist, surfaces as a
                // StoreException.
                throw new StoreException(message, exc);
            }finally {
                try {
                    if (statement != null)
                        statement.close();
                }catch(Exception e2){
                }
                try {
                    if (jdbcCon != null)
                        jdbcCon.rollback();
                }catch(Exception e3){
                }
                try {
                    if (jdbcCon != null)
                        jdbcCon.close();
                }catch(Exception e4){
                }
            }
        }
    }

}
