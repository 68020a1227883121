package com.briberia.medit.persistence;

import com.jgraph.JGraphEditor;
import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorResources;
import com.briberia.medit.MEdit;
import com.briberia.medit.gui.component.MEditProgressMonitor;
import com.briberia.medit.jmx.Server;
import com.briberia.medit.persistence.config.WorkspaceConfig;
import com.briberia.medit.persistence.dao.DAOFactory;
import com.briberia.medit.persistence.dao.DAOGateway;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.medit.persistence.dialogs.DirectoryLauncherDialog;
import com.briberia.medit.util.kxgateway.KxGatewayImpl;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.FactoryDefaultsHelper;
import com.briberia.monako.dao.impl.client.ClientDAOFactory;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.equipmentlayout.DeviceModelBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.factory.FactoryVersionBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.MergeConflict;
import com.briberia.store.SessionInfo;
import com.briberia.store.Store;
import com.briberia.store.StoreException;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.operation.ExportToRemote;
import com.briberia.store.hibernatedb.operation.ImportFromRemote;
import com.briberia.store.hibernatedb.operation.SendReloadServicesNotification;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.management.ObjectName;

import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

/**
 * Main Persister manager singleton used to expose the operations available for
 * the user interface.
 */
public class PersisterManager implements PersisterManagerMBean, Observer
{
    /** Log4j Logger used for logging purpose. */
    static Logger                      logger = Logger.getLogger(PersisterManager.class);
    /**
     * Export thread runs and their results are logged here.
     */
    static Logger testLogger = Logger.getLogger("testLogger");

    /***
     * 5 minutes in millis
     */
    private static final long IMPORT_TIMEOUT = 300000;

    /** String used to signal that a Live database is on an IP location */
    public static final String IP_CONNECTION_TAG = "IP:";

    /** The MBean name for the persister managment. */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(PersisterManagerMBean.class) + ":name="
            + "PersisterManagement";

    /** The singleton instance of the persister manager. */
    private static PersisterManager    manager;

    /**
     * The current list of listeners of workspace modification.
     */
    private List<WorkspaceDataListener> workspaceDataListeners = new Vector<WorkspaceDataListener>();

    /** Flag marking the local connection status between Monako and MEdit. */
    private volatile boolean disconnected = false;
    
    /**
     * Set by the reconnection thread when its dialog is closed or canceled. It ends the wait loop
     * in update() and blocks restoredConnection(). It is reset on each new disconnection.
     */
    private volatile boolean waitCanceled = false;
    
    /**
     * The thread started by lostConnection(). While it is alive, further disconnections are
     * ignored.
     */
    private Thread databaseReconnectionThread;

    /**
     * Creates or returns the Persister manger singleton instance.
     *
     * @return Persister Manager instance.
     */
    public static PersisterManager getInstance()
    {
        // Created lazily on first use. The constructor registers the MBean.
        if (manager == null)
        {
            manager = new PersisterManager();
        }

        return manager;
    }

    /**
     * Private constructor used to register the MBean associated to this
     * singleton.
     */
    private PersisterManager()
    {
        /* Register the management bean for the Persister Manager */
        try
        {
            Server.getInstance().registerMBean(this, new ObjectName(MBEAN_NAME));
        }
        catch (Exception e)
        {
            // A failed registration is only logged, and the instance is still created and
            // returned.
            logger.warn("Failed to register MBean: e=" + e);
        }
    }

    /**
     * Static method called by the core MEdit program to initialize the DAO
     *
     * @param graph GraphPad reference used to set graph to the DAO.
     */
    public static void initialize(JGraphEditor graph)
    {
        // With a null graph the DAOFactory setup is skipped, but the factory property and the
        // gateway are still set up.
        if (graph != null)
        {
            DAOFactory.initialize(graph);
        }
        System.setProperty("com.briberia.monako.dao.factoryImpl", ClientDAOFactory.class.getName());
        DAOGateway.createInstance();
    }

    public static void showStartupGUI(Frame parent)
    {
        String databaseLocation = DirectoryLauncherDialog.showDialog(parent, DAOGateway.getDatabaseLocation());
        // The dialog result is stored as the database location as returned.
        DAOGateway.setDatabaseLocation(databaseLocation);
    }

    /**
     * Creates a backup of the current database stored on disk and outputs it in
     * the compressed file <code>backupFile</code>.
     *
     * @param backupFile File where the backup should be stored to.
     * @throws PersisterException
     */
    public void makeBackup(File backupFile) throws PersisterException
    {
        DAOGateway gateway = DAOGateway.createInstance();
        gateway.makeBackup(backupFile);
    }

    public void makeClusterBackup(File backupFile) throws PersisterException {
        DAOGateway gateway = DAOGateway.createInstance();
    	// Backs up with the cluster flag set, from the current remote KX IP.
    	gateway.makeBackup(backupFile, true, DAOGateway.getRemoteKxIp());
	}

    /**
     * Restores the database stored on disk, from the archive file
     * <code>backupFile</code>.
     *
     * @param backupFile File where the database archive is located.
     * @throws PersisterException
     */
    public void restoreBackup(File backupFile) throws PersisterException
    {
        // Listeners are told before the database is replaced, not asked, so none can veto the
        // restore.
        notifyHasBeenDisconnectedFromCurrentWorkspace();
        try
        {
            DAOGateway gateway = DAOGateway.createInstance();
            gateway.retrieveBackup(backupFile);
        }
        finally
        {
            // Runs even when the retrieval fails. The stores, the DAO cache, the local DAO and the
            // gateway are reset before the factory defaults are checked, and listeners reload
            // last, on the reset state.
            StoreFactory.reinitialize();
            HibernateStore.reinitialize();
            DAOManager.getFactory().clearDAOCache();
            DAOManager.getFactory().setCurrentLocalDAO(null);
            DAOGateway.createInstance().reinitialise();
            this.restoreFactoryDefaults();
            notifyLoadWorkspaceData();
        }
    }

    /**
     * This method imports the remote database to the local database
     *
     * @param remoteIp the IP address of the remote database to import
     *
     * @throws PersisterException if it goes wrong.
     */
    public void importRemoteDatabase(String remoteIp) throws PersisterException
    {
        File tempBackupFile = null;
        boolean restoreStarted = false;
        try
        {
            // create a temporary file for the backup
            tempBackupFile = File.createTempFile("Backup", ".zip");
            // The file is deleted directly in the finally block. Marking it for deletion on exit
            // covers the case where that delete returns false.
            tempBackupFile.deleteOnExit();

            DAOGateway gateway = DAOGateway.createInstance();
            // backup from the remote database
            gateway.makeBackup(tempBackupFile, true, remoteIp);

            // Set only after the remote backup has succeeded. A failure while fetching the backup
            // then leaves the local stores untouched and triggers no reload.
            restoreStarted = true;
            notifyHasBeenDisconnectedFromCurrentWorkspace();
            gateway.retrieveBackup(tempBackupFile);
        }
        catch (Exception e)
        {
            // Every failure, including one from the temp file or the remote backup, reaches the
            // caller as a PersisterException.
            throw new PersisterException("Can't import database: " + e.getMessage(), e);
        }
        finally
        {
            if (tempBackupFile != null)
            {
                try
                {
                    // File.delete() reports failure by returning false rather than throwing. The
                    // catch only covers a SecurityException.
                    tempBackupFile.delete();
                }
                catch (SecurityException se)
                {
                    // this is not a big deal if we couldn't delete the file,
                    // everything is still fine
                }
            }
            if (restoreStarted)
            {
                StoreFactory.reinitialize();
                HibernateStore.reinitialize();
                DAOManager.getFactory().clearDAOCache();
                DAOManager.getFactory().setCurrentLocalDAO(null);
                DAOGateway.createInstance().reinitialise();
                this.restoreFactoryDefaults();
                notifyLoadWorkspaceData();
            }
        }
    }

    /**
     * This method performs factory default configuration for monako objects.
     */
    public void restoreFactoryDefaults()
    {
        try
        {

            BeanDAO<FactoryVersionBean> factoryVersionDao = DAOManager.getFactory()
                    .getBeanDAO(BeanClassEnum.FACTORY_VERSION);
            FactoryVersionBean bean = null;
            try
            {
                // A missing version bean leaves bean null, and the defaults are then always
                // updated.
                bean = factoryVersionDao.retrieve("FactoryVersionBeanSingleton");
            }
            catch (NotFoundException nfe)
            {
                // bean is null, the factory defaults will be updated
            }
            // Any exception here or below, such as a missing equipment bean, is only logged, and
            // no defaults are restored.
            EquipmentLayoutBean equipmentBean = DAOUtils.readBean("EquipmentLayoutBeanSingleton",
                    BeanClassEnum.EQUIPMENT);
            // Derived by FactoryDefaultsHelper from the device model id, not by getFactoryId().
            String factoryId = FactoryDefaultsHelper.getDefaultIdForFrameType(equipmentBean.getDeviceModel().getId());
            boolean needToUpdateFactoryDefault = true;
            if (bean != null)
            {
                List<FactoryDefaultsHelper.FactoryEntry> uriEntries = FactoryDefaultsHelper.getInstance(factoryId)
                        .getFactoryEntries(factoryVersionDao.getCollectionName());
                // technically, our result should have only one element
                if (uriEntries.size() > 1)
                {
                    logger.error("Multiple factory version bean found in factory defaults for frame id " + factoryId
                            + ", there should be only one");
                }
                for (Iterator iter = uriEntries.iterator(); iter.hasNext();)
                {
                    FactoryDefaultsHelper.FactoryEntry entry = (FactoryDefaultsHelper.FactoryEntry) iter.next();
                    FactoryVersionBean factoryDefaultBean = factoryVersionDao.instanciateBean(
                            entry.getUrl());

                    if (factoryDefaultBean.contentIsEqual(bean))
                    {
                        // single factory default bean, they are equal, we don't
                        // need to update
                        // factory defaults
                        needToUpdateFactoryDefault = false;
                        logger.info("Factory defaults are up to date, no need to restore them. Current frame/version: "
                                + bean.getFrameType() + "/" + bean.getFactoryVersion() + " Factory frame/version: "
                                + factoryDefaultBean.getFrameType() + "/" + factoryDefaultBean.getFactoryVersion());
                    }
                    // The loop always stops after the first entry, so only that entry is compared,
                    // whether it matched or not. With no entries the defaults are updated.
                    break;
                }
            }
            if (needToUpdateFactoryDefault)
            {
                logger.warn("Updating factory defaults...");
                DAOFactory.updateFactory(true, factoryId);
                logger.warn("Factory defaults updated.");
            }
        }
        catch (Exception e)
        {
            logger.warn("Could not check or restore the factory defaults", e);
        }
    }

    /**
     * Refreshes the factory defaults of monako objects.
     */
    public void refreshFactories()
    {
        if (!notifyWillDisconnectFromCurrentWorkspace())
        {
            return;
        }
        // Always uses the "FR7" factory, whatever the current frame type.
        DAOGateway.refreshFactories("FR7");
        notifyLoadWorkspaceData();
    }

    /**
     * Restores the factory defaults, without the prohibit list, for the
     * current frame type.
     */
    public void restoreFactoriesWithoutProhibitList() throws PersisterException
    {
        String frameType = this.getFrameType();

        restoreFactoriesWithoutProhibitList(frameType);
    }

    /**
     * Restores the factory defaults, without the prohibit list, for the
     * given frame type.
     */
    public void restoreFactoriesWithoutProhibitList(String id) throws PersisterException
    {
        String factoryID = this.getFactoryId(id);

        // Listeners get the will-disconnect notification before the restore and are reloaded after
        // it. A listener that refuses the disconnection stops the restore.
        if (!notifyWillDisconnectFromCurrentWorkspace())
        {
            return;
        }
        DAOGateway.restoreFactoriesWithoutProhibitList(factoryID);
        notifyLoadWorkspaceData();
    }

    /**
     * this method returns the ID of the device model in MonakoDB
     * @throws PersisterException
     */
    public String getFrameType() throws PersisterException
    {
        // Stays null on any failure, so callers receive null rather than an exception.
        String frameType = null;
        try
        {
            BeanDAO<EquipmentLayoutBean> equipmentDAO = DAOManager.getFactory()
                    .getBeanDAO(
                            BeanClassEnum.EQUIPMENT);
            EquipmentLayoutBean bean = equipmentDAO.retrieve("EquipmentLayoutBeanSingleton");
            DeviceModelBean model = bean.getDeviceModel();
            frameType = model.getId();
        }
        catch (Exception e)
        {
            logger.error("Could not get frame type", e);
        }
        return frameType;
    }

    /**
     * Resets the workspace with the factory defaults of the given frame type.
     */
    public void resetWorkspace(String frameType)
    {
        // Listeners are told of the disconnection, not asked, before the DAO is reset.
        String factoryID = this.getFactoryId(frameType);
        notifyHasBeenDisconnectedFromCurrentWorkspace();
        DAOGateway.resetDAO(factoryID);
        notifyLoadWorkspaceData();
    }

    private String getFactoryId(String frameType)
    {
        String factoryID = "FR7";
        // An unmatched frame type keeps the "FR7" default. A null frameType, which
        // getFrameType() returns when it fails, also gives "FR7".
        if (frameType == null || frameType.equals("2"))
        {
            factoryID = "FR7";
        }
        else if (frameType.equals("0"))
        {
            factoryID = "FR4";
        }
        else if (frameType.equals("3"))
        {
            factoryID = "FR7EXP";
        }
        else if (frameType.equals("5"))
        {
            factoryID = "FR1";
        }
        else if (frameType.equals("7"))
        {
            factoryID = "FR1S";
        }
        else if (frameType.equals("6"))
        {
            factoryID = "AXO";
        }
        else if(frameType.equals("13"))
        {
            factoryID = "AXO2_64";
        }
        else if (frameType.equals("30"))
        {
            factoryID = "KMX_3921";
        }
        else if (frameType.equals("31"))
        {
            factoryID = "KMX_4911";
        }
        else if (frameType.equals("32"))
        {
            factoryID = "KMX_3921_18_4";
        }
        else if (frameType.equals("33"))
        {
            factoryID = "KMX_4911_18_4";
        }
        else if (frameType.equals("34"))
        {
            factoryID = "KMX_3921_27_4";
        }
        else if (frameType.equals("35"))
        {
            factoryID = "KMX_4911_27_4";
        }
        else if (frameType.equals("36"))
        {
            factoryID = "KMX_3921_36_4";
        }
        else if (frameType.equals("37"))
        {
            factoryID = "KMX_4911_36_4";
        }
        else if (frameType.equals("40"))
        {
            factoryID = "KMX_3921_54_4";
        }
        else if (frameType.equals("41"))
        {
            factoryID = "KMX_4911_54_4";
        }
        else if (frameType.equals("12"))
        {
            factoryID = "RAINBOW2";
        }
        else if (frameType.equals("15"))
        {
            factoryID = "RAINBOW4";
        }
        else if (frameType.equals("19"))
        {
            factoryID = "RAINBOW6";
        }
        else if (frameType.equals("26"))
        {
            factoryID = "STBP4";
        }
        else if (frameType.equals("27"))
        {
            factoryID = "STBP2";
        }
        else if (frameType.equals("28"))
        {
            factoryID = "STBP1";
        }
        else if (frameType.equals("14"))
        {
            factoryID = "STBP4SDI";
        }
        else if (frameType.equals("17"))
        {
            factoryID = "STBP2SDI";
        }
        else if (frameType.equals("18"))
        {
            factoryID = "STBP1SDI";
        }
        return factoryID;
    }


    /**
     * Resets the workspace with the default factory.
     */
    public void resetWorkspace()
    {
        // Unlike resetWorkspace(String), this overload notifies no listener.
        DAOGateway.resetDAO("FR7");
    }


    // ====================================================
    // Observer Bean pattern methods
    // ====================================================

    /**
     * This add an observer that will be notified when the DAO wants to change
     * workspace.
     *
     * @param in_listener The observer to notify.
     */
    public void addWorkspaceDataListener(WorkspaceDataListener in_listener)
    {
        // Duplicates are kept and notified once per registration. remove() drops only one
        // occurrence.
        workspaceDataListeners.add(in_listener);
    }

    /**
     * This remove an observer that will be notified when the DAO wants to
     * change workspace.
     *
     * @param in_listener The observer to notify.
     */
    public void removeWorkspaceDataListener(WorkspaceDataListener in_listener)
    {
        workspaceDataListeners.remove(in_listener);
    }

    /**
     * This will notify all the listeners that the workspace will be
     * disconnected.
     *
     * @return true if the workspace disconnected normally and false if it was
     *         prohibited by a listener.
     */
    public boolean notifyWillDisconnectFromCurrentWorkspace()
    {
        for (WorkspaceDataListener listener : workspaceDataListeners)
        {
            try
            {
                // The first listener that returns false ends the loop, and later listeners are not
                // asked. A listener that throws is logged and counted as agreeing.
                boolean doExport = listener.willDisconnectFromCurrentWorkspace();
                if (!doExport)
                {
                    return false;
                }
            }
            catch (Exception ex)
            {
                logger.error("notifyWillDisconnectFromCurrentWorkspace failed with listener=" + listener, ex);
            }
        }
        return true;
    }

    /**
     * This will notify all the listeners that the workspace should be loaded.
     */
    public void notifyLoadWorkspaceData()
    {
        // A listener that throws is logged and the rest are still notified. The same holds for the
        // other notify methods.
        for (WorkspaceDataListener listener : workspaceDataListeners)
        {
            try
            {
                listener.loadWorkspaceData();
            }
            catch (Exception ex)
            {
                logger.error("notifyLoadWorkspaceData failed with listener=" + listener, ex);
            }
        }
    }

    /**
     * This will notify all the listeners that the workspace has been
     * disconnected.
     */
    public void notifyHasBeenDisconnectedFromCurrentWorkspace()
    {
        for (WorkspaceDataListener listener : workspaceDataListeners)
        {
            try
            {
                listener.hasBeenDisconnectedFromCurrentWorkspace();
            }
            catch (Exception ex)
            {
                logger.error("notifyHasBeenDisconnectedFromCurrentWorkspace failed with listener=" + listener, ex);
            }
        }
    }

    /**
     * Exports the current workspace to a remote KX environment.
     *
     * @param ip Host ip address to send the export data
     * @param override Boolean value indicating if the export should be forced.
     * @param monitor The monitor of the export operation.
     *
     * @throws DataConstraintException
     * @throws MergeConflict
     * @throws PersisterException
     * @throws Exception Thrown exception in case an error occurs during operation.
     */
    public void exportWorkspace(String ip, boolean override, final MEditProgressMonitor monitor)
            throws MergeConflict, DataConstraintException, PersisterException, Exception
    {
        try
        {
            BeanDAO<RoomBean> roomDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
            try
            {
                // The integrity check runs before any export. A DataConstraintException is turned
                // into the "<message>_ONEXPORT_MSG" resource text when one exists, and into the
                // raw message otherwise.
                roomDAO.checkDAOIntegrity();
            }
            catch (DataConstraintException dce)
            {
                String message = dce.getLocalizedMessage();
                // get an appropriate message for this type of exception
                String detailedMsg = JGraphEditorResources.getString(message + "_ONEXPORT_MSG");

                // if we have a proper message, we'll use it, otherwise we use
                // the default message
                if (detailedMsg != null)
                {
                    message = detailedMsg;
                }
                // Thrown inside the outer try, so the catch below wraps it once more through
                // getDetailedMessageFromStoreException.
                throw new Exception(message);
            }
           Store store = StoreFactory.getStoreInstance();
           monitor.setNote("Exporting database...");
           monitor.setIndeterminate(true);
           // export to remote database
           final ExportToRemote operation = new ExportToRemote(new ExportDataValidatorImpl(ip));

          	operation.setProgressMonitor(monitor);

            // Canceling from the monitor calls cancel() on the running export operation.
            monitor.setCancelActionListener(new ActionListener()
           {
        	  public void actionPerformed(ActionEvent e)
              {
        		  logger.warn("Trying to abort export.");
                  monitor.setNote("Trying to abort export...");
                  operation.cancel();
              }
           });

            // The cluster flag is read from the store before the export and passed to the
            // operation.
            final boolean cluster = store.getJDBCWrapper().isClusterDatabase();
            store.executeOperation(operation, new Object[] { ip, override, cluster });

            monitor.setNote("Export sucessfull");
            // remember the IP of the system exported to
            if (!cluster)
            {
                WorkspaceConfig.setLastSystemIP(ip);
            }
        }
        catch (StoreException se)
        {
            logger.error("StoreException while exporting : " + se.getMessage());
            // Every failure reaches the caller as a plain Exception with a detailed message and
            // the original as its cause.
            throw new Exception(DAOUtils.getDetailedMessageFromStoreException(se), se);
        }
        catch (Exception e)
        {
            logger.error("Unknown exception while exporting", e);
            throw new Exception(DAOUtils.getDetailedMessageFromStoreException(e), e);
        }
    }

    /**
     * Import the remote workspace, from the remote KX environment.
     *
     * @param ip The IP address to import from.
     * @param override If true the import will be forcibly operated.
     * @param monitor The monitor of the import operation.
     * @return true if the import succeeded.
     *
     * @throws DataConstraintException
     * @throws Exception Thrown exception in case an error occurs during operation.
     */
    public boolean importWorkspace(String ip, boolean override, MEditProgressMonitor monitor)
            throws Exception, DataConstraintException
    {
        monitor.setNote("Preparing import...");
        boolean succes = false;
        // Listeners are told of the disconnection before the import starts.
        notifyHasBeenDisconnectedFromCurrentWorkspace();
        try
        {
            succes = doImportWorkspace(ip, override, monitor);
        }
        catch(Exception e)
        {
            // Reload the workspace data, then let the caller know that an
            // exception has occured.
            notifyLoadWorkspaceData();
            throw e;
        }

        if(succes)
        {
            monitor.setNote("Reloading configuration...");
            notifyLoadWorkspaceData();
            monitor.setNote("Import successful");
        }
        else
        {
            notifyLoadWorkspaceData();
        }

        return succes;
    }


    /**
     * Launches the database export operation to the given IP address.
     * @param rate the delay in seconds between two database exports.
     * @param destIpAddr the IP address where the database will be exported to.
     */
    public String startDatabaseExport(int rate, String destIpAddr)
    {
        // rate is in seconds. The sleep is rate * 1000 ms in int arithmetic, so rate must stay at
        // or below 2147483. For example, 60 gives 60000 ms.
        Thread exportThread = createExportThread(rate,destIpAddr);
        if(exportThread != null)
        {
            isExportThreadRunning=true;
            exportThread.start();
        }
        return (exportThread!=null)?"thread started":"unable to start thread";
    }
    
    private static volatile boolean isExportThreadRunning = false;

    public void stopDatabaseExport()
    {
    	// The flag is static and shared. The loop notices it only after the current export and its
    	// sleep have finished.
    	isExportThreadRunning=false;
    }
    
    private Thread createExportThread(final int rate, final String destIpAddr)
    {
    	final Frame parent =  (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
        Thread aThread = new Thread( new Runnable(){
        	public void run()
        	{
        		testLogger.info("Export thread to "+destIpAddr+" at "+rate+" seconds rate started");
        		while(isExportThreadRunning)
        		{
        			// Each pass opens its own progress dialog and closes it after the export,
        			// whether the export succeeded or failed.
        			MEditProgressMonitor exportProgressMonitor = new MEditProgressMonitor(parent, "Database export", "", 0, 0, false);
        			exportProgressMonitor.showProgress();
        			try
        			{
        			exportWorkspace(destIpAddr,true,exportProgressMonitor);
        			testLogger.info("[SUCCESS] - Database export to "+destIpAddr);
        			}
        			catch(Exception e)
        			{
        				// Export failures are only logged, and the loop continues with the next
        				// pass.
        				testLogger.info("[FAILURE] - Database export to "+destIpAddr+" cause="+e.getMessage());
        			}
        			exportProgressMonitor.close();
        			try
        			{
        				Thread.sleep(rate * 1000);
        			}
        			catch(Exception e)
        			{
        				testLogger.error("unable to wait "+rate+" seconds");
        				// An interrupted or failed sleep stops the loop.
        				isExportThreadRunning = false;
        			}
        		}
        		testLogger.info("Export thread stopped");
        	}
        },"exportThread");
        return aThread;
    }

    public void sendReloadServicesNotification()
    {
    	// Sent only when remotely connected to an online store. Failures are only logged.
    	if(DAOGateway.isRemotelyConnected())
    	{
    		try
    		{
                Store store = StoreFactory.getStoreInstance();
            	if(store.isOnlineStore())
        	    {
            		SendReloadServicesNotification operation = new SendReloadServicesNotification();
        		    store.executeOperation(operation,new Object[]{} );
        	    }
    		}
    		catch(Exception e)
    		{
    			logger.warn("Could not sendDatabaseExportNotification",e);
    		}
    	}
    }

    public void registerToDatabaseEvents()
    {
    	if(DAOGateway.isRemotelyConnected())
    	{
    		try
    		{
                Store store = StoreFactory.getStoreInstance();
                // Registered only for a remote online store. Otherwise update() never receives
                // database events.
                if(store.isOnlineStore())
                {
                	store.addObserver(this);
                }
    		}
    		catch(Exception e)
    		{
    			logger.error("Could not register to database events",e);
    		}
    	}
    }

    public void unregisterToDatabaseEvents()
    {
    	if(DAOGateway.isRemotelyConnected())
    	{
    		try
    		{
                Store store = StoreFactory.getStoreInstance();
                if(store.isOnlineStore())
                {
                    store.deleteObserver(this);
                }
    		}
    		catch(Exception e)
    		{
    			logger.warn("Could not unregister from database events : "+e);
    		}
    	}
    }

    public void update(Observable o, Object arg) 
    {
    	if(o instanceof Store)
    	{
    		if(arg instanceof Map)
    		{
    			Map<String,List<DatabaseEvent>> events = (Map<String,List<DatabaseEvent>>)arg;
    	        // The keys are tested in a fixed order: RECONNECT, then DISCONNECT, then
    	        // UPDATE_ALL. A map that carries several of them is handled only for the first one
    	        // found.
    	        if (events.get("RECONNECT") != null)
    	        {
    	        	// This call does not return until the gateway is available or the user has
    	        	// canceled the wait. It checks every 5 s, and an interrupted sleep just checks
    	        	// again.
    	        	while(!KxGatewayImpl.getInstance().isAvailable() && !waitCanceled)
    	        	{
    	        		try
    	        		{
    	        			Thread.sleep(5000);
    	        		}
    	        		catch(Exception e)
    	        		{
    	        			;
    	        		}
    	        	}
    	        	restoredConnection();
    	        }
    	        else if (events.get("DISCONNECT") != null)
    	        {
    	            lostConnection();
    	        }
    	        else if (events.get("UPDATE_ALL") != null)
    	        {
    	            //We recieved an update all message, now we have no idea if 
    	    		//our data in memory is correct, so we need to reload it from 
    	    		//the DB.
    	    		logger.info("Received UPDATE_ALL message from the db.  Will reload all tasks.");
    	    		this.notifyLoadWorkspaceData();
    	        }
    	    } 
    	}
    }

    /**
     * Callback called when the local connection connection between Monako and MEdit
     * has been lost.
     */
    public void lostConnection()
    {
        // At most one reconnection thread runs at a time. A disconnect reported while one is alive
        // is dropped, and this includes the thread's 5 s closing pause.
        if(this.databaseReconnectionThread != null && this.databaseReconnectionThread.isAlive())
        {
        	logger.warn("Got notified of database disconnection while waiting for reconnection.  Ignoring notification.");
           return;
        }
    	
        logger.warn("Database disconnected!");
        // Both flags are set before the thread starts. A restoredConnection() that arrives right
        // after this call then clears disconnected, because waitCanceled is already false.
        disconnected = true;
    	this.waitCanceled = false;
    	final Frame parent =  (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
        this.databaseReconnectionThread = new Thread(new Runnable(){
        	public void run()
        	{
        		String remoteIp = DAOGateway.getRemoteKxIp();
    			String msg = JGraphEditorResources.getString("Disconnect.message", new Object[]{remoteIp});
    			String note = JGraphEditorResources.getString("Disconnect.note");
    			MEditProgressMonitor waitDialog = new MEditProgressMonitor(parent, msg, note, 0, 0);
    			waitDialog.showProgress();
	        	
	        	while(true)
	        	{
	        		// Checks every second. The loop ends when the dialog is closed or canceled, or
	        		// when restoredConnection() has cleared disconnected.
	        		waitCanceled = waitDialog.isClose() || waitDialog.isCanceled();
	        		if(waitCanceled || !disconnected)
	        		{
	        			break;
	        		}
		        	try
		        	{
		        		Thread.sleep(1000);
		        	}
		        	catch(Exception e)
		        	{
		        		;
		        	}
	        	}

	        	// The dialog state is read again, so a close or cancel that races with a
	        	// reconnection still reloads the local workspace.
	        	if(waitDialog.isClose() || waitDialog.isCanceled())
	        	{
	        		logger.warn("Canceled, reloading local workspace");
	            	waitDialog.setNote("Reloading local workspace");
	        		PersisterAction persisterAction = new PersisterAction("", MEdit.editor);
		        	persisterAction.doRemoteDisconnect();
	        	}
	        	else
	        	{
	        		logger.warn("Reloading remote workspace.");
	        		waitDialog.setNote("Reconnected, reloading remote workspace.");
	        		PersisterManager.this.notifyLoadWorkspaceData();
	        	}
	        	
	        	// The 5 s pause keeps the final note visible before the dialog closes. The thread
	        	// stays alive during it.
	        	try
	        	{
	        		Thread.sleep(5000);
	        	}
	        	catch(Exception e)
	        	{
	        		;
	        	}
	        	waitDialog.close();
        	}
        }, "Database reconnection");
        databaseReconnectionThread.start();
    }

    /**
     * Callback called when the local connection connection between Monako and MEdit
     * has been restored.
     */
    public void restoredConnection()
    {
    	// Once the user has canceled the wait, a reconnection is ignored and disconnected stays
    	// true until the next lostConnection().
    	if(!waitCanceled)
    	{
        	logger.warn("Database reconnected!");
	        disconnected = false;
    	}
    }

    /**
     * Checks if an event came from the local user.
     * @param event the event to check
     * @return true if the event came from the local user.
     */
    public boolean isLocalEvent(PersisterEvent event)
    {
    	// Without a remote connection, every event counts as local.
    	if(!DAOGateway.isRemotelyConnected())
    	{
    		return true;
    	}
    	try
    	{
    		Store store = StoreFactory.getStoreInstance();
    		SessionInfo info = store.getSessionInfo();
    		// The comparison is on client IP only. A null session IP throws inside the try and
    		// ends in the true fallback.
    		if(!info.getClientIp().equals(event.clientIp))
    		{
    			return false;
    		}
    		return true;
    	}
    	catch(Exception e)
    	{
    		logger.warn("Could not determine if : "+event+" is a local event : "+e.getMessage());
    	}
    	//have to return true if we have doubt because else we will not upgrade any data!
    	return true;
    }

    /**
     * Checks if a database event came from the local user.
     * @param event the event to check
     * @return true if the event came from the local user.
     */
    public boolean isLocalEvent(DatabaseEvent event)
    {
    	if(!DAOGateway.isRemotelyConnected())
    	{
    		return true;
    	}
    	try
    	{
    		Store store = StoreFactory.getStoreInstance();
    		SessionInfo info = store.getSessionInfo();
    		// The same rule as the PersisterEvent overload, applied to the event's own client IP.
    		if(!info.getClientIp().equals(event.getClientIp()))
    		{
    			return false;
    		}
    		return true;
    	}
    	catch(Exception e)
    	{
    		logger.warn("Could not determine if : "+event+" is a local event : "+e.getMessage());
    	}
    	//have to return true if we have doubt because else we will not upgrade any data!
    	return true;
    }
    
    /**
     * Internal method that performs the real Workspace import operation.
     *
     * @param ip The IP address that will be used to import.
     * @param overwrite If true the import will be forcibly operated. if
     *            False, it will not be proceeded if a conflict is detected.
     * @param monitor The monitor of the import operation.
     * @return true if the import succeeded, false if it failed or was canceled.
     */
    private static synchronized boolean doImportWorkspace(final String ip, final boolean overwrite, final MEditProgressMonitor monitor)
    {
        try
        {
           Store store = StoreFactory.getStoreInstance();

           monitor.setNote("Connecting...");
           // The maximum of 2 matches the two increaseProgress(1) calls below.
           monitor.setMaximum(2);
           // import from remote database
           monitor.setNote("Importing database...");
           monitor.setIndeterminate(true);

           final ImportFromRemote operation = new ImportFromRemote();

           /*
            * Create the thread to watch for user cancel and for time out cancel.
            */
           Thread thread = new Thread(new Runnable()
           {
               public void run()
               {
                   final long startTime = System.currentTimeMillis();

                   while (!monitor.isClose() && !monitor.isCanceled()
                           && ((System.currentTimeMillis() - startTime) < IMPORT_TIMEOUT))
                   {
                	   try
                	   {
                		   Thread.sleep(500);
                	   }
                	   catch(Exception e)
                	   {
                		   ;
                	   }
                   }

                   // Cancel is checked before the timeout, so a cancel made after the 5 minutes
                   // have passed is still handled as a user cancel.
                   if (monitor.isCanceled())
                   {
                       // cancel operation
                       logger.warn("Trying to cancel import because of user cancel.");
                       monitor.setNote("Trying to abort import...");
                       operation.cancel();
                   }
                   else if (System.currentTimeMillis() - startTime > IMPORT_TIMEOUT)
                   {
                       logger.warn("Trying to abort import because of 5 min timeout.");
                       monitor.setNote("Trying to abort import because of 5 min timeout...");
                       operation.abort();
                   }
               }
           });
           thread.start();

           store.executeOperation(operation,
                   new Object[] { ip, overwrite });

           // A canceled import that still lets executeOperation return normally yields false, and
           // the last system IP is not recorded.
           if (monitor.isCanceled())
           {
               return false;
           }
           else
           {
               monitor.increaseProgress(1);
           }

           // remember the IP of the system imported from
           WorkspaceConfig.setLastSystemIP(ip, true);

           monitor.increaseProgress(1);
           return true;
        }
        catch (StoreException se)
        {
            logger.error("StoreException while importing : " + se.getMessage());
            monitor.setNote(DAOUtils.getDetailedMessageFromStoreException(se));
            return false;
        }
        catch (Exception e)
        {
            logger.error("Unknown exception while importing", e);
            monitor.setNote(DAOUtils.getDetailedMessageFromStoreException(e));
            return false;
        }
        finally
        {
        	// Runs on every outcome, including user cancel, timeout abort and caught exceptions,
        	// so the gateway caches never keep data from a partial import.
        	DAOGateway.createInstance().flushCaches();
        }
    }

    public void restoreFalseDisconnect()
    {
    	// The last recorded system IP is restored only when not remotely connected.
    	if(!DAOGateway.isRemotelyConnected())
    	{
    	    DAOGateway.setRemoteIp(WorkspaceConfig.getLastSystemIP());
    	}
    }

    public void simulateFalseDisconnect()
    {
    	DAOGateway.setRemoteIp(null);
    }

    public void triggerDisconnect()
    {
    	this.lostConnection();
    }

    public void triggerReconnect()
    {
    	this.restoredConnection();
    }

    /**
     * The sleeps are in milliseconds and run on the calling thread. An interrupt stops the
     * sequence where it is.
     */
    public void triggerQuickDisconnectReconnect(int sleep1, int sleep2, int sleep3) {
    	try
    	{
        	this.lostConnection();
        	Thread.sleep(sleep1);
        	this.restoredConnection();
	    	Thread.sleep(sleep2);
	    	// This second lostConnection() is ignored if the first reconnection thread is still
	    	// alive.
	    	this.lostConnection();
	    	Thread.sleep(sleep3);
	    	this.restoredConnection();
    	}
    	catch(InterruptedException e)
    	{
    		e.printStackTrace();
    	}
	}
}
