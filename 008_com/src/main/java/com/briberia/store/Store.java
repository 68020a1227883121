package com.briberia.store;

import com.briberia.commons.store.ProgressMonitorInterface;
import com.briberia.store.hibernatedb.event.ObservableInterface;
import com.briberia.store.hibernatedb.operation.CancelableStoreOperation;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.io.File;
import java.util.List;
import java.util.Observer;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The store access interface. Operations supported on the store.
 */
public interface Store  extends ObservableInterface
{
	/**
	 * Keys shared by store implementations. DerbyStore reads the two xindice entries as system
	 * properties for the database root and home.
	 */
	static final String STORE_VERSION_COLLECTION = "miranda.store.version";

	static final String VERSION_ID = "version";
	
	static final String DB_ROOT_ENTRY_NAME = "xindice.db.root";
	
	static final String DB_HOME_ENTRY_NAME = "xindice.db.home";
	
	static final String LOG_ENTRIES_ENABLED = "miranda.store.logEntriesEnable";
	
	public void clearDatabase() throws StoreException;

	/**
	 * Creates a zipped database using a filter
	 * 
	 * @param zipOutputStream
	 *            zip stream to put entries in, preset
	 * @param filter
	 *            filtering beans
	 * @param selectionFilter
	 *            collections
	 * @param progressMonitor
	 *            progress monitor queried for cancels - can be null
	 * @param includePhysBeans
	 *            true if physical beans are to be included
	 * @param prettyFormat
	 *            true if beans are to be pretty formated
	 * @throws StoreException
	 *             store exception
	 */
	public void createZippedDatabase(ZipOutputStream zipOutputStream,
			DatabaseFilter filter, java.util.List<String> selectionFilter,
			ProgressMonitorInterface progressMonitor,
			boolean includePhysBeans,
			boolean prettyFormat)
			throws StoreException;

	/**
	 * Creates a zipped database using a filter, no selection
	 * 
	 * @param zipOutputStream
	 *            zip stream to put entries in, preset
	 * @param filter
	 *            filtering beans
	 * @throws StoreException
	 *             store exception
	 */
	public void createZippedDatabase(ZipOutputStream zipOutputStream,
			DatabaseFilter filter) throws StoreException;
	
	/**
	 * Merges a zipped database from a file; the progress monitor is passed through for the
	 * implementation to use.
	 */
	public void mergeDatabase(File zippedDatabase,
			MergeStrategy mergeStrategy, ProgressMonitorInterface progressMonitor) throws MergeConflict, Exception;
	
	/**
	 * Takes an open zip stream instead of a file. Callers should check isNotifySupported(), since
	 * DerbyStore reports false.
	 */
	public void mergeDatabaseWithNotify(ZipInputStream zippedDatabase,
			MergeStrategy mergeStrategy) throws MergeConflict, Exception;
	
	public void notifyDatabaseExport() throws MergeConflict, Exception;
	
	/**
	 * Get current store version
	 * 
	 * @return storage version
	 */
	public int getVersion();
	
	/**
	 * Indicate that the store is initialized with factory default values. Should be set according to server systemproperty on start. 
	 *
	 * @param dbHasFactoryDefaults set to true if database is initialized with static data 
	 */
	public void setDbHasFactoryDefaults(boolean dbHasFactoryDefaults);

	void setLastObserver(Observer o);
	
	SessionInfo getSessionInfo();

	/**
	 * DerbyStore always returns false here.
	 */
	boolean isOnlineStore();

	/**
	 * Retrieves the current Store JDBC wrapper. 
	 * In case of remote store, returns an instance which will always use the remote backends DB rather than local.
	 * @return JDBC wrapper to use.
	 */
	StoreJdbcWrapper getJDBCWrapper(); 
	
	/**
	 * Retrieves the local Store JDBC wrapper.
	 * In case of remote store, returns the local instance if it exists, the remote instance otherwise.
	 * Used exclusively in cloning ( to clone only local content, not remote ).
	 * @return JDBC wrapper to use.
	 */
	StoreJdbcWrapper getRootJDBCWrapper();
	
	void setJDBCWrapper(StoreJdbcWrapper jdbcWrapper);

	/**
	 * Callers should check these two flags before relying on notification or rollback; DerbyStore
	 * returns false for both.
	 */
	boolean isNotifySupported();

	boolean isRollbackSupported();

	/**
	 * The parameters array is handed to the operation unchanged; its expected contents depend on
	 * the operation.
	 */
	void executeOperation(
			CancelableStoreOperation cancelableStoreOperation,
			Object[] parameters) throws StoreException;

	/**
	 * Renames the table used by a specific managementAddress.
	 * @param oldipAddress
	 * @param newIpAddress
	 * @throws StoreException
	 */
	public void renameXmlBeanTable(String oldipAddress,String newIpAddress) throws StoreException; 
	
	/**
	 * DerbyStore maps a null address to the default xmlbean table and wraps any SQL failure,
	 * including a missing table, in StoreException.
	 */
	public void dropXmlBeanTable(String frameIpAddress) throws StoreException;
 
	/**
	 * Will return a list of tables which are related to frames.
	 * @return
	 */
	public List<String> listXmlBeanTableNames();

	/**
	 * Create an XmlBentTable for a given frame.
	 * @param frameIpAddress
	 * @throws StoreException
	 */
	public void createXmlBeanTable(String frameIpAddress) throws StoreException;
}
