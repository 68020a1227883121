/*
 * Swing editor actions that move configuration data between the local database, backup files and
 * remote systems, plus two diagnostic windows for database contents and memory use. Each
 * PersisterAction is built with one action name, and actionPerformed dispatches on that name to a
 * do... method; many of these first call assertOffline or ask PersisterManager whether the current
 * workspace may be left, then hand the work to PersisterManager, FederationPersisterManager, the
 * DAO layer or the store. Long operations run on a worker thread while a progress monitor is
 * shown, and failures come back through a HardReference to be rethrown on the calling thread. The
 * static lastDirectory is shared by all instances as the starting point of every file dialog here,
 * and AllActions builds the actions and sets their enabled and visible state from the
 * remote-connection state.
 */
package com.briberia.medit.persistence;

import com.jgraph.JGraphEditor;
import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.pad.dialog.JGraphpadDialogs.CancelException;
import com.briberia.adapters.gateway.commands.GetParameterInfo;
import com.briberia.icontrol.routers.configurator.client.gui.DataManager;
import com.briberia.medit.MEdit;
import com.briberia.medit.framework.MEditTaskManager;
import com.briberia.medit.framework.MEditTaskRunnable;
import com.briberia.medit.framework.factory.MEditStatusBarPane;
import com.briberia.medit.gui.component.MEditProgressMonitor;
import com.briberia.medit.gui.component.MEditStatusBar.InfoLevel;
import com.briberia.medit.gui.component.federation.FederationFrameSelectionDialog;
import com.briberia.medit.gui.utilities.XEditDialogs;
import com.briberia.medit.persistence.config.ApplicationConfig;
import com.briberia.medit.persistence.config.WorkspaceConfig;
import com.briberia.medit.persistence.dao.DAOGateway;
import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.medit.persistence.dialogs.PersisterDialogs;
import com.briberia.medit.persistence.merge.MergeTool;
import com.briberia.medit.util.HardReference;
import com.briberia.medit.util.SecurityHandler;
import com.briberia.medit.util.XmlUtil;
import com.briberia.medit.util.kxgateway.KxGatewayImpl;
import com.briberia.medit.util.kxgateway.KxGatewayInterface;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOUtil;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.dao.impl.FactoryDefaultsHelper;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.federation.FrameBean;
import com.briberia.monako.data.bean.widget.WidgetBean;
import com.briberia.store.MergeConflict;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.HibernateStore;
import com.briberia.store.hibernatedb.util.StoreJdbcWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter.DefaultHighlightPainter;
import javax.swing.text.Highlighter;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PersisterAction extends JGraphEditorAction
{
	//
	// Static Attributes
	// 

	private static final long serialVersionUID = 6494207101839806281L;
	private static final Log	log = LogFactory.getLog(PersisterAction.class);

	// Action names
	public static final String	NAME_LOCAL_EXPORT =    				"localExport";
	/**
	 * These names are passed to the base class as the action key, and actionPerformed compares
	 * getName() against them to choose a branch; a name that no branch tests does nothing when the
	 * action fires.
	 */
	public static final String NAME_LOCAL_IMPORT =    				"localImport";
	public static final String NAME_REMOTE_EXPORT =   				"remoteExport";
	public static final String NAME_DB_REPORT =   					"dbReport";
	public static final String NAME_REMOTE_IMPORT =   				"remoteImport";
	public static final String NAME_REFRESH_FACTORIES =            	"refreshFactories";
	public static final String NAME_RESTORE_KXS_FACTORIES =        	"restoreKXSFactories";
	public static final String NAME_RESTORE_WIDGET_LIBRARIES =     	"restoreWidgetLibraries";
	public static final String NAME_RESTORE_RESOLUTIONS =     		"restoreResolutions";
	public static final String NAME_RESTORE_AUDIOSCALES =     		"restoreAudioscales";
	public static final String NAME_GARBAGE_COLLECTION =   			"garbageCollection";
	public static final String NAME_REMOTE_CONNECT =   				"remoteConnect";
	public static final String NAME_REMOTE_DISCONNECT =   			"remoteDisconnect";
    public static final String NAME_RESTORE_ALL =  					"restoreAll";
	public static final String NAME_EXPORT_COMPOSITES_TO_FILE_SYSTEM = "exportCompositesToFileSystem";
	public static final String NAME_RESET_CALIBRATIONS_TO_DEFAULTS = "resetCalibrationsToFactoryDefaults";
    public static final String NAME_CREATE_BACKUP_CHANNELS =     	"createBackupChannels";
    public static final String NAME_CREATE_BACKUP_RESOLUTION =     	"createBackupResolution";
	public static final String NAME_RETRIEVE_BACKUP_RESOLUTION =	"retrieveBackupResolution";
    public static final String NAME_CREATE_BACKUP_AUDIOSCALE =     	"createBackupAudioscale";
	public static final String NAME_RETRIEVE_BACKUP_AUDIOSCALE =	"retrieveBackupAudioscale";
	public static final String NAME_MERGE_BACKUP =					"mergeBackup";
    public static final String NAME_CREATE_CLUSTER_BACKUP =			"createClusterBackup";
	/**
	 * Starts with "toggle", so the constructor makes this a toggle action and seeds its selected
	 * state from the stored don't-ask preference.
	 */
	public static final String NAME_WORKSPACE_PREFERENCES = "togglePreferences";
	
	// Dialog titles and messages
	private static String	LOCAL_EXPORT_DIALOG_TITLE = JGraphEditorResources.getString("localExport.title");
	/**
	 * Dialog texts are read from the resource bundle once, when the class is loaded, so a later
	 * change of bundle or locale does not reach these fields.
	 */
	private static String	LOCAL_IMPORT_DIALOG_TITLE = JGraphEditorResources.getString("localImport.title");
	private static String MERGE_DIALOG_TITLE = JGraphEditorResources.getString("mergeBackup.title");
	private static String MERGE_WARNING = JGraphEditorResources.getString("mergeBackup.warning");
	
	protected static String LOCAL_IMPORT_WARNING    = JGraphEditorResources.getString("localImport.warning");
	
	/**
	 * Used as a file-dialog filter and, in doLocalImport, as the file ending that marks a
	 * full-database backup to restore with PersisterManager.restoreBackup.
	 */
	private static String LOCAL_EXPORT_FILE_FORMAT = JGraphEditorResources.getString("localExport.fileFormat");
	private static String LOCAL_EXPORT_FILE_DESCRIPTION = JGraphEditorResources.getString("localExport.fileDescription");
	
	protected static String EXPORT_COMPOSITES_TO_FILE_SYSTEM_DIALOG_TITLE     = JGraphEditorResources.getString("exportCompositesToFileSystem.label");
	protected static String EXPORT_BEANS_TO_FILE_SYSTEM_DIALOG_TITLE     = JGraphEditorResources.getString("exportBeansToFileSystem.label");
	protected static String EXPORT_DEFAULT_DB_DIALOG_TITLE     = JGraphEditorResources.getString("exportDefaultDatabaseToFileSystem.label");
	protected static String EXPORT_ALL_BEANS_TO_FILE_SYSTEM_DIALOG_TITLE     = JGraphEditorResources.getString("exportAllBeansToFileSystem.label");
	
	private static String CREATE_BACKUP_DIALOG_TITLE = JGraphEditorResources.getString("createBackup.label");
	private static String CREATE_BACKUP_FILE_FORMAT = JGraphEditorResources.getString("createBackup.fileFormat");
	private static String CREATE_BACKUP_FILE_DESCRIPTION = JGraphEditorResources.getString("createBackup.fileDescription");
	
	private static String CREATE_CLUSTER_BACKUP_FILE_FORMAT = JGraphEditorResources.getString("createClusterBackup.fileFormat");
	private static String CREATE_CLUSTER_BACKUP_FILE_DESCRIPTION = JGraphEditorResources.getString("createClusterBackup.fileDescription");
	
	/**
	 * Marks the per-type XML backups written by doCreateBackup; doLocalImport sends files with
	 * this ending to doRetrieveBackup instead of a full restore.
	 */
	private static String RETRIEVE_BACKUP_FILE_FORMAT = JGraphEditorResources.getString("retrieveBackup.fileFormat");
	private static String RETRIEVE_BACKUP_FILE_DESCRIPTION = JGraphEditorResources.getString("retrieveBackup.fileDescription");
	
	private static String RESTORE_KXS_FACTORIES_WARNING = JGraphEditorResources.getString("restoreKXSfactories.warning");
	private static String RESET_CALIBRATIONS_TO_DEFAULTS_WARNING = JGraphEditorResources.getString("resetCalibrationsToFactoryDefaults.warning");
	
	
	/**
	 * The pattern uses only digits, hyphens and one underscore, so the formatted time can go
	 * straight into the safety-backup file name built in doMergeBackup.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	
	// KXS Connection Dialog Titles and Messages 
    private static String FATAL_CONNECTION_TITLE     = JGraphEditorResources.getString("fatalConnection.title");
    private static String FATAL_CONNECTION_ERROR_KEY = "fatalConnection.error";
    /**
     * Prepended to frame names, IPs and table names during a swap in doRemoteExport, so every
     * selected frame first moves to a name no other frame holds and only then takes its final name
     * or IP.
     */
    private static final String RENAME_PREFIX = "RenamePrefix_";
    /**
     * Resource keys resolved only when a version-check dialog is shown; the mismatch text takes
     * three arguments: the local version, the target address and the remote version.
     */
    private static final String VERSION_MISMATCH_KEY = "PersisterDialogs.softwareversioncheck.mismatch";
    private static final String CONNECTION_ERROR_KEY = "PersisterDialogs.softwareversioncheck.kaleido.connectionerror";
    private static final String UNABLE_TO_CONNECT_ERROR_KEY = "PersisterDialogs.softwareversioncheck.kaleido.unabletoconnect";
    private static final String NO_RESPONSE_ERROR_KEY = "PersisterDialogs.softwareversioncheck.kaleido.noresponse";
    private static final String VERSION_CHECK_TITLE = "PersisterDialogs.softwareversioncheck.dialog.title";
    /**
     * compareSoftwareVersions treats the text before the last occurrence of this delimiter as the
     * major version; the spaces around the word are part of the match.
     */
    private static final String SOFTWARE_BUILD_DELIMITER = " build ";
    private static final String DEV_VERSION_NAME = "@XEditFriendlyVersion@"; //this is the version name that is embedded while doing a dev build, we do not want to make any comparisons with this version
    /**
     * A local version that starts with this text skips the remote version check entirely.
     */
    private static final String MASTER_VERSION_PREFIX = "master build ";


	//
	// Protected Attributes
	// 

	protected JGraphEditor		editor;
    /**
     * Static, so every action instance shares it; each successful dialog stores the chosen file or
     * directory here, and every file dialog in this class opens from it.
     */
    protected static File 		lastDirectory=null;
    /**
     * Kept per action instance so triggering the memory action again brings the open window to the
     * front instead of opening another.
     */
    private JFrame memoryFrame;

	//
	// Methods
	//
	
	public PersisterAction(String key, JGraphEditor editor)
	{
		super(key);
		this.editor = editor;
		// Keys starting with "toggle" or "ui" become toggle actions. Among the names declared
		// above only NAME_WORKSPACE_PREFERENCES matches, and its initial selection copies the
		// stored don't-ask flag so the menu check mark agrees with the preference from the start.
		this.setToggleAction(key.startsWith("toggle") || key.startsWith("ui"));
		if (key.startsWith(NAME_WORKSPACE_PREFERENCES)) {
			this.setSelected(ApplicationConfig.retrieveDontAsk());
		}
	}

	/**
	 * Any exception from a branch is logged and shown in an error dialog parented on the main
	 * window rather than escaping to the caller. The finally block clears the widget DAO cache
	 * after every action, including failed ones, so cached widget beans do not carry over into the
	 * next action.
	 */
	public void actionPerformed(ActionEvent e)
	{
		try {
			String name = this.getName();
			// Both the local-export and the cluster-backup names run doClusterBackup;
			// doLocalExport is not reached from this dispatcher.
			if (name.equals(NAME_LOCAL_EXPORT)) {
				doClusterBackup();
			} else if (name.equals(NAME_LOCAL_IMPORT)) {
                // Branches that call assertOffline first stop the whole process when the online
                // store still points at the last connected system, before any import, export or
                // restore begins.
                assertOffline();
				doLocalImport();
            } else if (name.equals(NAME_REMOTE_EXPORT)) {
                assertOffline();
				doRemoteExport();
			} else if (name.equals(NAME_REMOTE_IMPORT)) {
                assertOffline();
                doRemoteImport();
            } else if (name.equals(NAME_REMOTE_CONNECT)) {
				doRemoteConnect();
			} else if (name.equals(NAME_REMOTE_DISCONNECT)) {
				doRemoteDisconnect();
			} else if (name.equals(NAME_REFRESH_FACTORIES)) {
                assertOffline();
				doRefreshFactories();
			} else if (name.equals(NAME_RESTORE_KXS_FACTORIES)) {
				doRestoreKXSfactories();
			} else if (name.equals(NAME_RESTORE_WIDGET_LIBRARIES)) {
                assertOffline();
				doRestore(BeanClassEnum.WIDGETS);
			} else if (name.equals(NAME_RESTORE_AUDIOSCALES)) {
                assertOffline();
                doRestore(BeanClassEnum.AUDIO_SCALE);
			} else if (name.equals(NAME_RESTORE_ALL)) {
                assertOffline();
				doRestore(BeanClassEnum.WIDGETS, BeanClassEnum.AUDIO_SCALE, BeanClassEnum.RESOLUTION);
			} else if (name.equals(NAME_RESTORE_RESOLUTIONS)) {
                assertOffline();
                doRestore(BeanClassEnum.RESOLUTION);
			} else if (name.equals(NAME_DB_REPORT)) {
				doDBReport();
			} else if (name.equals(NAME_CREATE_BACKUP_RESOLUTION)) {
				doCreateBackup(BeanClassEnum.RESOLUTION);
			} else if (name.equals(NAME_CREATE_BACKUP_CHANNELS)) {
				doCreateBackup(BeanClassEnum.CHANNEL);
			} else if (name.equals(NAME_CREATE_BACKUP_AUDIOSCALE)) {
				doCreateBackup(BeanClassEnum.AUDIO_SCALE);
			} else if (name.equals(NAME_RETRIEVE_BACKUP_RESOLUTION) || name.equals(NAME_RETRIEVE_BACKUP_AUDIOSCALE)) {
				assertOffline();
				List<File> backupFiles = PersisterDialogs.fileDialog((Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW), LOCAL_IMPORT_DIALOG_TITLE, true,
						RETRIEVE_BACKUP_FILE_FORMAT, RETRIEVE_BACKUP_FILE_DESCRIPTION, lastDirectory, PersisterDialogs.FILES_ONLY);
				doRetrieveBackup((backupFiles.size()==1)?backupFiles.get(0):null);
			} else if (name.equals(NAME_MERGE_BACKUP)) {
               assertOffline();
               doMergeBackup();
            } else if (name.equals(NAME_WORKSPACE_PREFERENCES)) {
				doTogglePreferences();
			} else if (name.equals(NAME_GARBAGE_COLLECTION)) {
				doShowMemoryUsage();
			} else	if (name.equals(NAME_EXPORT_COMPOSITES_TO_FILE_SYSTEM)) {
				doExportBeansToFileSystem(EXPORT_COMPOSITES_TO_FILE_SYSTEM_DIALOG_TITLE, BeanClassEnum.WIDGETS);
			} else if (name.equals(NAME_RESET_CALIBRATIONS_TO_DEFAULTS)) {
				doResetCalibrationsToFactoryDefaults();
			} else if (name.equals(NAME_CREATE_CLUSTER_BACKUP)) {
                doClusterBackup();
            }
		} catch (Exception ex) {
			log.error("Error executing action e=" + ex + " cause=" + ex.getCause(), ex);
			XEditDialogs.getSharedInstance().errorDialog((Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW), ex.getLocalizedMessage());
		} finally {
			// clear the composite DAO cache after every action
			try {
				BeanDAO<WidgetBean> compositeDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.WIDGETS);
				compositeDAO.clearDAOCache();
			} catch (Exception e2) {
				log.error("Could not clear Composite DAO cache", e2);
			}
		}
	}

	

	/**
	 * Export all beans, backup, ..., configuration
	 */
	@Deprecated
	protected void doLocalExport() throws PersisterException {
		// Writes a backup of the whole database to one chosen zip file: makeBackup when the store
		// is the online one, makeClusterBackup otherwise. Returns quietly when a listener declines
		// leaving the workspace or the dialog yields anything other than exactly one non-empty
		// path.
		Window parent = (Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);

		if (!PersisterManager.getInstance().notifyWillDisconnectFromCurrentWorkspace())
			return;
		
		List<File> zipFiles=PersisterDialogs.fileDialog(parent, LOCAL_EXPORT_DIALOG_TITLE,false, LOCAL_EXPORT_FILE_FORMAT, LOCAL_EXPORT_FILE_DESCRIPTION, lastDirectory,PersisterDialogs.FILES_ONLY);
		File zipFile=(zipFiles.size()==1)?zipFiles.get(0):null;

		if (zipFile!=null && !zipFile.getPath().equals("")) { 
            PersisterManager manager = PersisterManager.getInstance();

            if (StoreFactory.getStoreInstance().isOnlineStore()) {
				manager.makeBackup(zipFile);
			} else {
				manager.makeClusterBackup(zipFile);
			}
            lastDirectory=zipFile;
			XEditDialogs.getSharedInstance().messageDialog(parent, "Backup file created.", JOptionPane.INFORMATION_MESSAGE);
        }
	}
	
	/**
	 * Asks listeners whether the workspace may be left, refuses while the federation bean has
	 * unsaved edits, then lets the user pick one zip file and writes a cluster backup to it. A
	 * cancelled dialog or more than one selection gives a null file, and nothing is written.
	 */
	private void doClusterBackup() throws PersisterException {
		Window parent= (Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
		
		if (!PersisterManager.getInstance().notifyWillDisconnectFromCurrentWorkspace()){
			return;
		}
		
		if (FederationPersisterManager.getFederationPersister().isFederationBeanModified()){
			XEditDialogs.getSharedInstance().messageDialog(parent, "You must first save in order to make a backup.\n Operation cancelled.",
					JOptionPane.INFORMATION_MESSAGE);
			return;
			
		}
		
		List<File> zipFiles =PersisterDialogs.fileDialog(parent, LOCAL_EXPORT_DIALOG_TITLE, false,
				CREATE_CLUSTER_BACKUP_FILE_FORMAT, CREATE_CLUSTER_BACKUP_FILE_DESCRIPTION, lastDirectory,PersisterDialogs.FILES_ONLY);
		
		File zipFile=(zipFiles.size()==1)?zipFiles.get(0):null;
		
		if (zipFile != null && !zipFile.getPath().equals("")) {
			PersisterManager manager = PersisterManager.getInstance();
			manager.makeClusterBackup(zipFile);
			lastDirectory=zipFile;
			XEditDialogs.getSharedInstance().messageDialog(parent, "Backup file created.", JOptionPane.INFORMATION_MESSAGE);
		}
		
	}
	
	/**
	 * Import all beans, backup, ..., configuration
	 */
	protected void doLocalImport() throws PersisterException {
		// Lets the user pick one backup file of either kind and chooses the restore by its ending:
		// a full-database zip is restored after confirmation, a per-type XML file goes to
		// doRetrieveBackup, and any other ending shows an error message and changes nothing.
		Window parent= (Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);

		List<File> backupFiles= PersisterDialogs.fileDialog(parent, LOCAL_IMPORT_DIALOG_TITLE,true, 
												new String[]{RETRIEVE_BACKUP_FILE_FORMAT, LOCAL_EXPORT_FILE_FORMAT}, 
												new String[]{RETRIEVE_BACKUP_FILE_DESCRIPTION, LOCAL_EXPORT_FILE_DESCRIPTION},
												lastDirectory,PersisterDialogs.FILES_ONLY);
		
		File backupFile=(backupFiles.size()==1)?backupFiles.get(0):null;
		
		if (backupFile != null) {
			
			// The path is lowercased before the test but the configured ending is not, so the
			// resource value must be lowercase for a file to match.
			if (backupFile.toString().toLowerCase().endsWith(LOCAL_EXPORT_FILE_FORMAT)){
				boolean confirmed = false;
	            try {
	                confirmed = XEditDialogs.getSharedInstance().confirmDialog((Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW), LOCAL_IMPORT_WARNING, true, false);
	            } catch (CancelException e) {
	            	// do nothing
	            }
	            
				// Cancelling the confirmation leaves confirmed false and counts as a refusal;
				// lastDirectory is updated only after a restore has completed.
				if (confirmed && !backupFile.getPath().equals("")) {
	                PersisterManager manager = PersisterManager.getInstance();
	                manager.restoreBackup(backupFile);
	                lastDirectory=backupFile;
	                XEditDialogs.getSharedInstance().messageDialog(parent, "Database restored.", JOptionPane.INFORMATION_MESSAGE);
	            }
			}
			else if (backupFile.toString().toLowerCase().endsWith(RETRIEVE_BACKUP_FILE_FORMAT)) {
				doRetrieveBackup(backupFile);
			}
			else {
				String sentence = JGraphEditorResources.getString("localImport.invalidExtension");
				XEditDialogs.getSharedInstance().messageDialog(parent, sentence, JOptionPane.ERROR_MESSAGE);
			}
        }

	}

	/**
	 * Merges a chosen full backup into the current database on a background thread. A safety
	 * backup of the current database is written first; if the merge is cancelled or fails after it
	 * has begun writing data, that safety backup is restored, so the database ends either merged
	 * or as it was before the call.
	 */
	protected void doMergeBackup() throws PersisterException {
		if (!PersisterManager.getInstance().notifyWillDisconnectFromCurrentWorkspace()) {
			return;
		}
		final Frame parent =(Frame)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);

		List<File> backupFiles = PersisterDialogs.fileDialog(parent, MERGE_DIALOG_TITLE,true,
													new String[]{LOCAL_EXPORT_FILE_FORMAT}, 
													new String[]{LOCAL_EXPORT_FILE_DESCRIPTION},
													lastDirectory,PersisterDialogs.FILES_ONLY);
		final File backupFile = (backupFiles.size()==1)?backupFiles.get(0):null;
		
		if (backupFile != null && !backupFile.getPath().equals("")) {
			Date currentDate = new Date(); 
			String formattedDate = DATE_FORMAT.format(currentDate);
			// For example the file becomes <user.home>/backup<yyyy-MM-dd_HH-mm-ss>.zip, with the
			// time of the call filled in by DATE_FORMAT.
			String autoBackupPath = System.getProperty("user.home")+File.separator +"backup" + formattedDate + ".zip";
			final String autoBackupPathFinal = autoBackupPath;
			final File autoBackupFile = new File(autoBackupPath);
			
			boolean confirmed = false;
			try {
				confirmed = XEditDialogs.getSharedInstance().confirmDialog((Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW), MERGE_WARNING, true, false);
			} catch (CancelException e) {
				// do nothing
			}
			if (confirmed) {
				final MergeTool tool = new MergeTool();
				Runnable r = new Runnable(){
					public void run() {
						
						final MEditProgressMonitor mergeProgressMonitor = new MEditProgressMonitor(parent, "Database merge...",
								 "Initializing.", "", 0, 0, null, false);

						PersisterManager manager = PersisterManager.getInstance();
	                	try {
	                		mergeProgressMonitor.showProgress();
	                		mergeProgressMonitor.setNote("Creating backup of current DB : "+autoBackupPathFinal);
	                		// The safety backup comes first; cancelling during it returns before
	                		// any disconnect or merge, and the finally block still flushes caches
	                		// and reloads the workspace.
	                		manager.makeBackup(autoBackupFile);
	                		if (mergeProgressMonitor.isCanceled()) {
	                			return;
	                		}
	                		// Listeners are told the workspace is gone only once the safety backup
	                		// exists, right before the merge starts writing.
	                		PersisterManager.getInstance().notifyHasBeenDisconnectedFromCurrentWorkspace();
	                		tool.merge(backupFile.toURL(), mergeProgressMonitor);
	                		String msg;
	                		boolean mergeCanceled = mergeProgressMonitor.isCanceled();
	                		if (mergeCanceled) {
	                			msg="";
           						// The restore is needed only when the merge had begun writing; a
           						// cancel before that leaves the database untouched, so only the
           						// message differs.
           						if (tool.isDataWriteStarted()) {
		                			msg="Merge cancelled; restoring backup.";
		                			manager.restoreBackup(autoBackupFile);
           						}
           						else {
           							msg="Merge cancelled.";                	                		
                				}
                				mergeProgressMonitor.setNoteHeader(msg);
                				MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
	                		}
	                		else {
	                			msg = "Merge completed.";
	                			mergeProgressMonitor.setNote(msg);
	                			MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
	                		}
	                		
	                	}
	                	catch (Exception e) {
	                		String msg ="An error occured while merging backup : "+e.getMessage();
	                		log.error(msg,e);
	                		mergeProgressMonitor.setNote(msg);
	                		MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.ERROR);
	                		// The error path follows the same rule: restore the safety backup only
	                		// when writing had started. A failure of that restore is logged, and
	                		// the merge error stays shown on the monitor.
	                		if (tool.isDataWriteStarted()) {
	                			msg = msg + " restoring backup.";
	                			mergeProgressMonitor.setNote(msg);
	                			MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
		                		try {
		                			manager.restoreBackup(autoBackupFile);
		                		}
		                		catch (Exception e1) {
			                		log.error("Could not retrieve auto backup : "+autoBackupPath,e1);
		                		}
	                		}
	                	}
	                	finally{
	                		// Runs on every exit, including cancel and error, so caches are
	                		// flushed and services and workspace data are reloaded from whatever
	                		// the database now holds.
	                		DAOGateway.createInstance().flushCaches();
	                		mergeProgressMonitor.setNote("Reloading workspace...");
	                		PersisterManager.getInstance().sendReloadServicesNotification();
	                		PersisterManager.getInstance().notifyLoadWorkspaceData();
	                		EventQueue.invokeLater(
								new Runnable(){
									public void run() {
										mergeProgressMonitor.close();
									}
								});
	                		
	                	}
					}
				};
				
				// The merge thread is started and this method returns at once; lastDirectory is
				// updated right after the start, before the merge result is known.
				Thread t = new Thread(r);
				t.setPriority(Thread.NORM_PRIORITY);
				t.start();
	            lastDirectory=backupFile;
			}
        }
	}

	/**
	 * Refresh factories from resources' folders.
	 */
	protected void doRefreshFactories()
	{
		// Delegates entirely to PersisterManager.refreshFactories with no confirmation step.
		PersisterManager manager = PersisterManager.getInstance();
		manager.refreshFactories();
	}

    /**
     * After confirmation, calls clear on the calibration DAO. Declining does nothing; cancelling
     * throws CancelException, which is logged as a cancel; so reaching clear needs an explicit
     * yes.
     */
    protected void doResetCalibrationsToFactoryDefaults()
    {
        try {

            boolean confirmed = XEditDialogs.getSharedInstance().confirmDialog((Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW), RESET_CALIBRATIONS_TO_DEFAULTS_WARNING, true, false);
            if (confirmed) {
				log.warn("Reseting all calibrations to factory defaults.");
				BeanDAO<CalibrationBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CALIBRATION);
				try {
					// A failure of clear is logged only; the user gets no dialog about it.
					dao.clear();
				}
				catch (Exception e) {
					log.error("Could not reset calibration to factory defaults.", e);
				}
			}
        } catch (CancelException e) {
            log.warn("Reseting all calibrations to factory defaults was canceled.");
        }
    }
	
	/**
	 * Lets the user pick one directory and exports every bean of the given type into it. Any
	 * failure is wrapped in a PersisterException for the caller; lastDirectory changes only after
	 * a successful export, and a cancelled dialog returns without exporting.
	 */
	protected void doExportBeansToFileSystem (String title, BeanClassEnum<?> beantype) throws PersisterException{
		Window parent= (Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
		List<File> directoryFiles= PersisterDialogs.fileDialog(parent, title,false, (String)null, null, lastDirectory,PersisterDialogs.DIRECTORIES_ONLY);
		File directoryFile=(directoryFiles.size()==1)?directoryFiles.get(0):null;
		if (directoryFile != null){
			try {
				BeanDAO<?> dao=(BeanDAO<?>)DAOManager.getFactory().getBeanDAO(beantype);
				dao.exportBeans(directoryFile);
				lastDirectory=directoryFile;
			}
			catch(Exception e){
				throw new PersisterException(e);
			}
		}
	}

	/**
	 * Exports every bean type except five excluded collections into one chosen directory, using
	 * the export variant that takes a second true argument. A cancelled dialog throws instead of
	 * returning, so the caller's error handling reports it.
	 */
	protected void doExportDefaultDB(String title) throws PersisterException{
		Window parent= (Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
		List<File> directoryFiles= PersisterDialogs.fileDialog(parent, title,false, (String)null, null, lastDirectory,PersisterDialogs.DIRECTORIES_ONLY);
		File directoryFile=(directoryFiles.size()==1)?directoryFiles.get(0):null;
		if (directoryFile == null){
			throw new PersisterException("Unspecified directory");
		}

		// Split on commas this gives five collection names, matched exactly against
		// dao.getCollectionName(); the same list is joined with newlines for the closing message.
		String beansToExclude="monako.data.virtualAlarms," +
				"monako.data.snmpConfiguration," +
				"monako.data.federation," +
				"monako.data.monitorWallRouterStatusTable," +
				"monako.data.gsmConfig";
		List<String> excludedList = Arrays.asList(beansToExclude.split(","));
		Iterator<BeanClassEnum<?>> itr=BeanClassEnum.iterator();
		while(itr.hasNext()){
			BeanClassEnum<?> beantype=itr.next();
			try {
				BeanDAO<?> dao=DAOManager.getFactory().getBeanDAO(beantype);
				if (dao!=null && !excludedList.contains(dao.getCollectionName())){
					// Types whose DAO is null are skipped silently, as are the excluded ones.
					dao.exportBeans(directoryFile, true);
				}
			}
			catch(DAOException e){
				throw new PersisterException(e);
			}
		}
		XEditDialogs.getSharedInstance().messageDialog(parent, "Export factory default completed.\n\n The following beans have been excluded:\n"+ StringUtils.join(excludedList,"\n"), JOptionPane.INFORMATION_MESSAGE);
		lastDirectory=directoryFile;
	}

	/**
	 * Same loop as doExportDefaultDB but with no exclusions and the one-argument export; any
	 * exception, not only DAOException, is wrapped and stops the loop part-way.
	 */
	protected void doExportAllBeansToFileSystem (String title) throws PersisterException{
		Window parent= (Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
		List<File> directoryFiles= PersisterDialogs.fileDialog(parent, title,false, (String)null, null, lastDirectory,PersisterDialogs.DIRECTORIES_ONLY);
		File directoryFile=(directoryFiles.size()==1)?directoryFiles.get(0):null;
		if (directoryFile == null){
			throw new PersisterException("Unspecified directory");
		}
		Iterator<BeanClassEnum<?>> itr=BeanClassEnum.iterator();
		while(itr.hasNext()){
			BeanClassEnum<?> beantype=itr.next();
			try {
				BeanDAO<?> dao=DAOManager.getFactory().getBeanDAO(beantype);
				if (dao!=null){
					dao.exportBeans(directoryFile);
				}
			}
			catch(Exception e){
				throw new PersisterException(e);
			}
		}
		XEditDialogs.getSharedInstance().messageDialog(parent, "Export all beans completed.", JOptionPane.INFORMATION_MESSAGE);		
		lastDirectory=directoryFile;
	}
	
	/**
	 * Resets the workspace to the factory settings of the current frame type, after confirmation.
	 */
	protected void doRestoreKXSfactories() throws PersisterException {
		// Only an explicit yes resets the workspace; a no or a cancelled dialog leaves confirmed
		// false. The frame type comes from PersisterManager itself, so the reset targets the
		// factory settings of the current frame type.
		boolean confirmed = false;
 		try {
            confirmed = XEditDialogs.getSharedInstance().confirmDialog((Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW), RESTORE_KXS_FACTORIES_WARNING, true, false);
        } catch (CancelException e) {
        	// do nothing
        }
            
		if (confirmed){
            PersisterManager manager = PersisterManager.getInstance();
            manager.resetWorkspace(manager.getFrameType());
		}
	}
	
	/**
	 * Writes every bean of one type into a single XML file under a MEditCollections root, the
	 * format doRetrieveBackup reads back. A cancelled dialog throws "Unspecified directory"; an
	 * empty path writes nothing. The parent window here comes from MEdit.editor rather than
	 * this.editor.
	 */
	protected void doCreateBackup(final BeanClassEnum<?> type) throws PersisterException{
		Frame parent= (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);

		if (!PersisterManager.getInstance().notifyWillDisconnectFromCurrentWorkspace()){
			return;
		}
		
		List<File> backupFiles = PersisterDialogs.fileDialog(parent, CREATE_BACKUP_DIALOG_TITLE, false,
				CREATE_BACKUP_FILE_FORMAT, CREATE_BACKUP_FILE_DESCRIPTION, lastDirectory,PersisterDialogs.FILES_ONLY);
		File backupFile = (backupFiles.size()==1)?backupFiles.get(0):null;
		if (backupFile == null){
			throw new PersisterException("Unspecified directory");
		}
		if (!backupFile.getPath().equals("")) { 
			//dynamically create the xml file, this can overwhelm the VM for large objects
			StringBuffer xmlBuffer = new StringBuffer(200);
			//create header
			xmlBuffer.append("<?xml version=\"1.0\"?>\n");
			// This root name must match the element updatePersister reads children from, or a
			// retrieve would find no beans.
			xmlBuffer.append("<MEditCollections");
			xmlBuffer.append(" xmlns:miranda=\"http://www.briberia.com\"");
			xmlBuffer.append(" xmlns:smil=\"http://www.w3.org/2001/SMIL20/Language/\">\n");
			try {
				BeanDAO<?> dao = DAOManager.getFactory().getBeanDAO(type);
				List<? extends Bean> beans = dao.getAllBeans();
				// Each bean's XML is appended as the converter produces it; with no beans the file
				// holds only the empty root element.
				for (Bean bean : beans) {
					String xmlString = dao.getConverter().toXmlString(bean, false);
					xmlBuffer.append(xmlString);
				}
			}
			catch(Exception e){
				throw new PersisterException ("unable to retrieve all beans",e);
			}
			xmlBuffer.append("</MEditCollections>");
			// The file is written only after the whole document is built, so a failure while
			// reading beans leaves any existing file untouched.
			XmlUtil.writeFile(backupFile, xmlBuffer);
	        lastDirectory=backupFile;
		}
	}
	
	
	/**
	 * Reads the chosen XML backup on a worker thread, parses it and merges it bean by bean through
	 * updatePersister, while the calling thread shows the progress monitor. A null or empty-path
	 * file does nothing. On success a confirmation dialog follows; on failure the worker's
	 * exception is rethrown here.
	 */
	private void doRetrieveBackup(final File backupFile) throws PersisterException{
		if (backupFile != null && !backupFile.getPath().equals("")){
			Frame parent= (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
			final MEditProgressMonitor monitor = new MEditProgressMonitor(parent,"Restoring data in the local database...","",0,0,false);
			final HardReference<Exception> exceptionReference = new HardReference<Exception>();
			Thread thread = new Thread(new Runnable(){
				public void run() {
					StringBuffer buffer = XmlUtil.readFile(backupFile);
					try {
						Document document = XmlUtil.extractDocument(buffer);
						updatePersister(document);
					} catch (ParserConfigurationException e) {
						log.error("Unable to extract document from string buffer", e);
						// Each checked failure becomes a PersisterException whose message names
						// the kind of problem: parser setup, file reading, or unparsable content.
						exceptionReference.set(new PersisterException("Unable to retrieve the backup." ,e));
					} catch (IOException e) {
						log.error("Unable to extract document from string buffer", e);
						exceptionReference.set(new PersisterException("Unable to retrieve the backup: error reading the file." ,e));
					} catch (SAXException e) {
						log.error("Unable to extract document from string buffer", e);
						exceptionReference.set(new PersisterException("Unable to retrieve the backup: the file is corrupted." ,e));
					} catch (PersisterException ex){
						exceptionReference.set(ex);
					} finally {
						monitor.close();
					}
                    lastDirectory=backupFile;
				}
			});
			thread.start();
			monitor.showProgress();
			// The holder is read after showProgress returns; the worker fills it before closing
			// the monitor in its finally block. Wrapping the stored exception again adds the
			// calling thread's stack to the cause chain.
			if (exceptionReference.get()!=null){
				throw new PersisterException(exceptionReference.get().getMessage(),exceptionReference.get());  
			}
			XEditDialogs.getSharedInstance().messageDialog(parent, "Local database restored.",JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Walks each child of MEditCollections, rebuilds a bean from its XML and its beanType value,
	 * and looks up a stored bean with the same UUID. Absent beans are written at once; present
	 * ones are written only if they are not read-only, differ in content and the user confirms.
	 * Identical or read-only beans are skipped without asking.
	 */
	private void updatePersister(Document document) throws PersisterException {
		NodeList nodes = XmlUtil.getChildNodes(document, "MEditCollections");
		if (nodes!=null){
			for (int i=0;i<nodes.getLength();++i){
				try { 
					Node current = nodes.item(i);
					String beanXmlString = XmlUtil.serialize(current);
					String collectionName = XmlUtil.getValue(current, "beanType");
					Bean newBean = DAOUtils.createBeanFromXml(beanXmlString, collectionName);
					Bean existingBean = null;
					try {
						// A PersisterException from the lookup is taken to mean the bean is not
						// stored yet, so existingBean stays null and the bean is written unasked.
						existingBean = DAOUtils.readBean(newBean.getUUID(), collectionName);
					}
					catch (PersisterException ex) {
						log.info("bean, " + newBean.getFriendlyName() + " not found");
					}
					boolean writeBean = false;
					if (existingBean!=null){
						// For example, a stored writable bean whose content differs triggers one
						// confirmation per bean; answering no or cancelling leaves writeBean false
						// and keeps the stored version.
						if (!existingBean.isReadOnly()&& !DAOUtils.isSameContent(existingBean, newBean)) {
							try {
								writeBean = XEditDialogs.getSharedInstance().confirmDialog((Window)editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW),
														JGraphEditorResources.getString("retrieveBackup.confirmation",existingBean.getFriendlyName()), true, false);
							}
							catch (CancelException cancelException) {
								// do nothing
							}
						}
					}
					else {
						writeBean = true;
					}
					if (writeBean) {
						log.info("writing bean="+newBean.getFriendlyName());
						DAOUtils.writeBean(newBean);
					}
				}
				catch (IOException ex){
					// A node that cannot be serialised is logged and skipped, and the loop goes on
					// with the next one; a PersisterException raised outside the lookup instead
					// leaves the loop, keeping beans already written.
					log.error("unable to serialize current node",ex);
				}
			}
		}
	}
	
	/**
	 * Restores factory defaults for each given bean type through the task manager, then reports
	 * success or failure in a dialog. All types run in one task in the given order, so a failure
	 * on one type stops the types after it and the whole restore is reported as failed.
	 */
	protected void doRestore(final BeanClassEnum<?>... types){
		MEditTaskRunnable runnable = new MEditTaskRunnable() {
			public Object run() throws Exception {
				for (BeanClassEnum<?> type : types) {
					BeanDAO<?> dao = DAOManager.getFactory().getBeanDAO(type);
					String factoryId = null;
					try {
						// The factory id comes from the device model of the equipment-layout
						// singleton; when it cannot be read, factoryId stays null and the restore
						// is called with null.
						EquipmentLayoutBean equipmentBean = DAOUtils.readBean("EquipmentLayoutBeanSingleton", BeanClassEnum.EQUIPMENT);
						factoryId = FactoryDefaultsHelper.getDefaultIdForFrameType(equipmentBean.getDeviceModel().getId());
					} catch (Exception e) {
						log.warn("Unable to determine frame type, will use default '" + factoryId + "'");
					}
					dao.restoreFactoryDefaults(true, factoryId);
				}
				return null;
			}
		};
		// Builds a readable list of the type names: for three types A, B, C the loop adds ", "
		// after A, " and " after B and nothing after C, giving "A, B and C"; for one type it gives
		// just "A".
		String desc = "";
		for (int i = 0; i < types.length; i++) {
			BeanClassEnum<?> type = types[i];
			String suffix = ", ";
			if (i == types.length - 2) {
				suffix = " and ";
			} else if (i == types.length - 1) {
				suffix = "";
			}
			desc += type.getName() + suffix;
		}
		final String restoredDescription = desc;
		// done() runs when the task ends; it calls super.done() first and then turns the task
		// result into one dialog.
		MEditTaskManager.Task myTask = new MEditTaskManager.Task("Restoring Factory defaults...", runnable) {
			@Override
			protected void done() {
				super.done();
				// get() rethrows a failure from the runnable wrapped in ExecutionException, so
				// reaching success = true means every type was restored.
				boolean success = false;
				try {
					get();
					success = true;
				} catch (InterruptedException e) {
					success = false;
				} catch (ExecutionException e) {
					success = false;
					log.warn("Restore failure e=" + e.getCause());
				}
				Frame parent= (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
				if (success) {
					JOptionPane.showMessageDialog(parent, "Restored " + restoredDescription + " successfully");
				} else{
					JOptionPane.showMessageDialog(parent, "Failed to restore " + restoredDescription, "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		MEditTaskManager.getInstance().executeTask(myTask);
	}
	
	
	/**
	 * Toggles the "Don't ask for Confirmations" workspace preference.
	 */
	protected void doTogglePreferences() {
		// The stored value always ends as the opposite of what it was when the call began; the
		// constructor is where the action's selected state is read back from this preference.
		boolean dontAsk = ApplicationConfig.retrieveDontAsk();
		ApplicationConfig.setDontAsk(!dontAsk);
	}

	/**
	 * Exports the local database to one or more target systems. For a cluster database the user
	 * maps each selected frame to a target IP; the local federation, frame names and per-IP tables
	 * are renamed to match the targets, and then each target is version-checked and exported in
	 * turn. For a single database the user enters one IP, and it is version-checked, validated,
	 * confirmed and exported. Any exception is shown as an export failure.
	 */
	protected void doRemoteExport()
	{		
		final Frame parent = (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
		final PersisterManager manager = PersisterManager.getInstance();
		String title = JGraphEditorResources.getString("remoteExport.title");
		if (!manager.notifyWillDisconnectFromCurrentWorkspace()) {
			return;
		}
		try {
			// Verify that the current database is a cluster database, otherwise we use the old method for choosing the export IP
			if (StoreFactory.getStoreInstance().getJDBCWrapper().isClusterDatabase()) {
				
				BeanDAO<FederationBean> localFederationBeanDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FEDERATION_BEAN);
				// The federation singleton supplies the cluster's current frame names and IPs,
				// which all the swap and rename logic below compares against.
				FederationBean localFederationBean = localFederationBeanDao.retrieve("FederationBeanSingleton");
				
				// Current names and IPs of the systems in the cluster
				Map<String, String> oldFrameNamesToOldIps = localFederationBean.getFrameNamesToIpsMap();
				Map<String, String> dbIpsToFrameNames = localFederationBean.getIpsToFrameNamesMap();
				List<String> oldFrameNames = localFederationBean.getFrameNames();
				List<String> oldIps = localFederationBean.getFrameIps();
				// dbIps is the same list as oldIps; it and dbIpsToFrameNames are passed unchanged
				// to every doUpdateFederation call below.
				List<String> dbIps = oldIps;
				
				FederationFrameSelectionDialog dialog = new FederationFrameSelectionDialog(parent, "Export Cluster", localFederationBean, true);
				dialog.setVisible(true);
				
				// The result maps each selected frame's current name to the IP it should be
				// exported to; null means the dialog was dismissed.
				Map<String, String> selectedOldFrameNamesToNewIps = dialog.getResult(); 
				if (selectedOldFrameNamesToNewIps == null) {
					return;
				}
				// Fewer selected frames than cluster IPs means a partial export, which needs an
				// extra confirmation.
				if (selectedOldFrameNamesToNewIps.size()<oldIps.size()){				
					int result = JOptionPane.showConfirmDialog(parent, 
						"IMPORTANT:\n" +
						"Before performing a partial export, you must verify that the cluster configuration has remained unchanged\n" +
						"between your local version and the online version currently on the system.\n\n" +
						"Partial exports should be limited to cases where you had to replace a defective cluster member\n" +
						"and need to bring its replacement into service without disrupting operations.\n\n" +
						"Are you sure you want to proceed with the partial export?", 
						"XEdit", JOptionPane.OK_CANCEL_OPTION, 
						JOptionPane.WARNING_MESSAGE);
					
					// 0 is the OK choice of an OK/Cancel dialog; Cancel or closing the dialog ends
					// the export before anything is changed.
					if (result !=0) {
						return;
					}
				}
				String sentence = JGraphEditorResources.getString("remoteExport.confirmation");
				Icon icon = JGraphEditorResources.getImage(JGraphEditorResources.getString("remoteExport.icon"));
				boolean confirmed = false;
				try {
					confirmed = XEditDialogs.getSharedInstance().confirmDialog(parent, title, sentence, true, false, icon);
				} catch (CancelException e) {
				}
				if (!confirmed){
					return;
				}
				// Validate each target system before exporting
				for (String ip : selectedOldFrameNamesToNewIps.values()) {
					// Each target is validated before anything local is renamed; the first target
					// that fails validation ends the export.
					if (FederationPersisterManager.getFederationPersister().validateDBExport(ip)== false){
						return;
					}
				}
			
				// Now we calculate what is the old ip and the new ip
				Map<String, String> ipChangeMap = new HashMap<String, String>();
				for (String selectedOldFrameName : selectedOldFrameNamesToNewIps.keySet()) {
					FrameBean selectedFrameBean = localFederationBean.getFrame(selectedOldFrameName);
					String newIpAddress = selectedOldFrameNamesToNewIps.get(selectedOldFrameName);
					String oldIpAddress = selectedFrameBean.getIpAddress();
					if (!StringUtils.equals(newIpAddress, oldIpAddress)) {
						ipChangeMap.put(oldIpAddress, newIpAddress);
					}
				}
				
				// We check for duplicate frame names, whether we have changed or not, as this would produce a nonsensical cluster
				Set<String> unselectedFrameNames = new HashSet<String>(oldFrameNames);
				// Names of unselected frames stay in use after the export, so they start in
				// usedFrameNames; a target reporting one of them, or two targets reporting the
				// same name, ends the export with an exception.
				unselectedFrameNames.removeAll(selectedOldFrameNamesToNewIps.keySet());
				
				Set<String> usedFrameNames = new HashSet<String>(unselectedFrameNames);
				Map<String, String> newIpToNewFrameName = new HashMap<String, String>(); // we reuse later
				for (String newIp : selectedOldFrameNamesToNewIps.values()) {
					// Each target is asked for its own frame name over the gateway, with 10000
					// passed for both numeric arguments; these are the names the frames will carry
					// after the export.
					String newFrameName= KxGatewayImpl.getInstance(newIp, 10000, 10000).getFrameName();
					newIpToNewFrameName.put(newIp, newFrameName);
					if (usedFrameNames.contains(newFrameName)) {
						throw new Exception("Some selected systems have a duplicate name: "+newFrameName);
					}
					usedFrameNames.add(newFrameName);
				}
				// Do we have a name swap or is there a name change whatsoever ?
				boolean frameNameChanged = false;
				boolean frameNameSwap = false;
				// A swap means a selected frame is getting a name that some frame in the original
				// list already holds. For example, frames A and B exchanged: A's target reports
				// "B", which differs from "A" and is in oldFrameNames, so frameNameSwap becomes
				// true.
				for (String oldFrameName : selectedOldFrameNamesToNewIps.keySet()) {
					String newIp = selectedOldFrameNamesToNewIps.get(oldFrameName);
		
					String newFrameName= newIpToNewFrameName.get(newIp);
					if (StringUtils.equals(newFrameName, oldFrameName)) {
						continue;
					}
					frameNameChanged = true;
					if (oldFrameNames.contains(newFrameName)) {
						// At this point, if we have a new name that is already used, it means that it can only
						// be coming from our list. If this is so, there is a swap
						frameNameSwap = true;
						break;
					}
					
				}
		
				// Do we have a swap composed only of ip changes
				boolean ipSwap = false;
				// Likewise for IPs: a changed IP that was already one of the cluster's IPs means
				// two frames exchange addresses, for example A moving to B's 10.0.0.2.
				for (String oldFrameName : selectedOldFrameNamesToNewIps.keySet()) {
					String newIp = selectedOldFrameNamesToNewIps.get(oldFrameName);
					String oldIp = oldFrameNamesToOldIps.get(oldFrameName);
					if (StringUtils.equals(newIp, oldIp)) {
						// No IP change
						continue;
					}
					if (oldIps.contains(newIp)) {
						// We have an IP change here but we have used an IP we had
						ipSwap = true;
						break;
					}
				}
				
				// Time to get to work
				try {
					// Listeners are told the workspace is gone only when a name or IP will
					// actually change; an export with no changes keeps the workspace loaded.
					if (!ipChangeMap.isEmpty() || frameNameChanged) {
						manager.notifyHasBeenDisconnectedFromCurrentWorkspace(); // we must be disconnected to be able to make modifications
					}
					final MEditProgressMonitor monitor = new MEditProgressMonitor(parent,"Configuring your local cluster database for the export...","",0,0,false);
					// One flag covers both kinds of swap, so either kind sends every selected
					// frame through the temporary-name pass.
					final boolean swap = frameNameSwap || ipSwap;
					final HardReference<Exception> exception = new HardReference<Exception>();
					Thread thread = new Thread(new Runnable(){
						public void run() {
							Thread.currentThread().setName("ExportDbPreProcessing");
							try {
								
								try {
									Thread.sleep(10);
								}
								catch(Exception e) {											
								}
								
								// Set a prefix name for the names that we use and have a swap
								if (swap) {
									// First pass: every selected frame gets RENAME_PREFIX plus its
									// target name and IP, so no two frames share a name or IP
									// while the final values are being applied.
									monitor.setNote("Setting temporary names and IPs to allow a swap...");
									monitor.setMaximum(selectedOldFrameNamesToNewIps.keySet().size());
									for (String oldFrameName : selectedOldFrameNamesToNewIps.keySet()) {
										monitor.increaseProgress(1);
										String newIpAddress = selectedOldFrameNamesToNewIps.get(oldFrameName);
										String newFrameName = newIpToNewFrameName.get(newIpAddress);
										String temporaryNewFrameName = RENAME_PREFIX + newFrameName;
										String temporaryNewIpAddress = RENAME_PREFIX + newIpAddress;
		
										FederationPersisterManager.getFederationPersister().doUpdateFederation(oldFrameName, temporaryNewFrameName, temporaryNewIpAddress, dbIps, dbIpsToFrameNames);									}
								}
								
								// Now do the swap
								monitor.setNote("Setting the new system names and IPs...");
								// Second pass: each frame takes its final name and IP; after a
								// swap it is found by the temporary name given in the first pass,
								// otherwise by its original name.
								monitor.setMaximum(selectedOldFrameNamesToNewIps.keySet().size());
								monitor.setProgress(0);
								for (String oldFrameName : selectedOldFrameNamesToNewIps.keySet()) {
									monitor.increaseProgress(1);
									String newIpAddress = selectedOldFrameNamesToNewIps.get(oldFrameName);
									String newFrameName = newIpToNewFrameName.get(newIpAddress);
									if (swap) {
										String temporaryNewFrameName = RENAME_PREFIX + newFrameName;
										oldFrameName = temporaryNewFrameName;
									}
									FederationPersisterManager.getFederationPersister().doUpdateFederation(oldFrameName, newFrameName, newIpAddress, dbIps, dbIpsToFrameNames);									}
							}
							catch (Exception e) {
								exception.set(e);
							}
							finally {
								monitor.close();
							}
						}
					});
					thread.start();
					monitor.showProgress();
					
		
					// The worker stores its failure before closing the monitor; it is rethrown
					// here after showProgress returns, which skips the table renames but still
					// runs the finally block.
					if (exception.get()!=null){
						throw new Exception(exception.get().getMessage(),exception.get());
					}
					
					// Now rename the ips in the database
					if (ipSwap) {
						for (String oldIp : ipChangeMap.keySet()) {
							String newIp = ipChangeMap.get(oldIp);
							String tempNewIp = RENAME_PREFIX + newIp;
							StoreFactory.getStoreInstance().renameXmlBeanTable(oldIp, tempNewIp);
						}
					}		
					
					// Without a swap, each table is renamed straight from old IP to new IP.
					for (String oldIp : ipChangeMap.keySet()) {
						String newIp = ipChangeMap.get(oldIp);						
						if (ipSwap) {
							String tempNewIp = RENAME_PREFIX + newIp;
							oldIp = tempNewIp;
						}
							StoreFactory.getStoreInstance().renameXmlBeanTable(oldIp, newIp);
					}
					
				}
				finally {
					// we need to reinitialize the store
					if (!ipChangeMap.isEmpty()) {
						// Any IP change renames tables, so the store, Hibernate store, DAO caches
						// and gateway are rebuilt before anything reads the database again; this
						// runs even when the renaming above failed.
						StoreFactory.reinitialize();
						HibernateStore.reinitialize();
						DAOManager.getFactory().clearDAOCache();
						DAOManager.getFactory().setCurrentLocalDAO(null);
						DAOGateway.createInstance().reinitialise();
					}
					
					// The workspace is reloaded under the same condition that disconnected it
					// above.
					if (!ipChangeMap.isEmpty() || frameNameChanged) {
						manager.notifyLoadWorkspaceData();
					}
				}
				// Check the software version of every target system
				for (String newIp : selectedOldFrameNamesToNewIps.values()) {
					// The version check comes after the local renames, so declining it ends the
					// export with the local database already carrying the new names and IPs.
					if (!isKaleidoVersionsCompatible(newIp)) {
						return;
					}
				}
				// Now perform all exports
				for (String newIp : selectedOldFrameNamesToNewIps.values()) {
					// Exports run one target at a time; after a failure the user chooses whether
					// to go on with the remaining targets, and going on still ends with the
					// success message.
					try {
						doRemoteExport(newIp);
					} catch (Exception e) {
						String errorMessage = JGraphEditorResources.getString("remoteExport.failure",e.getMessage());
						log.error(errorMessage,e);
						XEditDialogs.getSharedInstance().messageDialog(parent, errorMessage, JOptionPane.ERROR_MESSAGE);
						boolean shouldContinue = false;
						try {
							shouldContinue = XEditDialogs.getSharedInstance().confirmDialog(parent, "Do you want to continue the export on the other systems?", true, false);
						} catch (CancelException ex) {						
						}	
						if (!shouldContinue) {
							return;
						}
					}	
				}
					
				
			} else { // Not a cluster DB
				// The single-database path asks for one IP, defaulting to the last system used,
				// and stops on an empty entry, a declined version check, a failed validation or an
				// unconfirmed prompt, in that order.
				IPDialog dlg = new IPDialog(parent,
						WorkspaceConfig.getLastSystemIP(), true, title,
						IPDialog.Type.KXS);
				dlg.showDialog();
				String ip=dlg.getIP();
				
				if (ip == null || ip.trim().length()==0) {
					return;
				}
				
				if (!isKaleidoVersionsCompatible(ip)) {
					return;
				}
				
				if (FederationPersisterManager.getFederationPersister().validateDBExport(ip)== false){
					return;
				}
				title = JGraphEditorResources.getString("remoteExport.confirmation.title");
				String sentence = JGraphEditorResources.getString("remoteExport.confirmation");
				Icon icon = JGraphEditorResources.getImage(JGraphEditorResources.getString("remoteExport.icon"));
				boolean confirmed = false;
				try {
					confirmed = XEditDialogs.getSharedInstance().confirmDialog(parent, title, sentence, true, false, icon);
				} catch (CancelException e) {
				}
				if (!confirmed){
					return;
				}
				
				doRemoteExport(ip);
			}
			   
			// Reached only when no step returned early or threw, for either path.
			String successMessage = JGraphEditorResources.getString("remoteExport.success");
			XEditDialogs.getSharedInstance().messageDialog(parent, successMessage, JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			String errorMessage = JGraphEditorResources.getString("remoteExport.failure",e.getMessage());
			log.error(errorMessage,e);
			XEditDialogs.getSharedInstance().messageDialog(parent, errorMessage, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Exports the local workspace to one IP after a login check, running the export on a worker
	 * thread while the calling thread shows the monitor. Failures are turned into messages from
	 * the resource bundle and rethrown after the monitor closes, so callers see a single Exception
	 * with a readable message.
	 */
	public void doRemoteExport(final String ip) throws Exception {
		final Frame parent = (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
		final PersisterManager manager = PersisterManager.getInstance();
		// A refused login throws before any thread or monitor is created.
		if (!SecurityHandler.getInstance().login(ip)) {
			throw new Exception("Access denied, invalid password.");
		}
		final MEditProgressMonitor monitor = new MEditProgressMonitor(parent,"Database export to " + ip,"",0,0,false);
		final HardReference<Exception> exception = new HardReference<Exception>();
		Thread thread = new Thread(new Runnable(){
			public void run() {
				Thread.currentThread().setName("ExportDbTo"+ip);
				try {
					
					try {
						Thread.sleep(10);
					}
					catch(Exception e) {											
					}
					manager.exportWorkspace(ip, true, monitor);
				} catch (MergeConflict e) {
					// A merge conflict and a data-constraint failure get their own messages; any
					// other exception gets the generic export-failure text.
					String message = JGraphEditorResources.getString("remoteExport.mergeConflict");
					exception.set(new Exception(message, e));
				} catch (DataConstraintException e) {
					String message = JGraphEditorResources.getString("remoteExport.dataConstraintException", e.getLocalizedMessage());
					exception.set(new Exception(message, e));
				} catch (Exception e) {
					
					String message = JGraphEditorResources.getString("remoteExport.failure",e.getMessage());
					exception.set(new Exception(message, e));
				}
				finally {
					monitor.close();
				}
			}
		});
		thread.start();
		monitor.showProgress();

		if (exception.get()!=null){
			throw new Exception(exception.get().getMessage(),exception.get());
		}

	}

	/**
	 * Import remote online database into the local database
	 */
	protected void doRemoteImport() {
		// Asks for an IP, defaulting to the last system used, checks software versions, then has
		// PersisterManager import the remote database. An empty entry or a declined version check
		// returns silently; a PersisterException is shown and ends the method before the success
		// dialog.
		Frame parent = (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
		String title = JGraphEditorResources.getString("remoteImport.title");
		IPDialog dlg = new IPDialog(parent,
										WorkspaceConfig.getLastSystemIP(),true,title,
										IPDialog.Type.KXS);
		dlg.showDialog();
		String ip=dlg.getIP();

		if (ip == null || ip.trim().length()==0) {
				return;
		}
		
		if (!isKaleidoVersionsCompatible(ip)) {
			return;
		}
		
		try {
			PersisterManager manager = PersisterManager.getInstance();
			manager.importRemoteDatabase(ip);
		} catch (PersisterException e) {
			XEditDialogs.getSharedInstance().messageDialog(parent, "Can't import the remote database: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		XEditDialogs.getSharedInstance().messageDialog(parent, "Database imported.", JOptionPane.INFORMATION_MESSAGE);
	}
	

	/**
	 * Import remote online database into the local database
	 */
	@Deprecated
	protected void doRemoteImportUsingDbUnit() {
		// Runs the import on its own thread after a confirmation and reports the outcome from that
		// thread through invokeLater, so this method returns at once. The success flag comes from
		// importWorkspace itself, and the monitor's last note becomes the message shown.
		Frame parent = (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
		String title = JGraphEditorResources.getString("remoteImport.title");
		IPDialog dlg = new IPDialog(parent,
										WorkspaceConfig.getLastSystemIP(),true,title,
										IPDialog.Type.KXS);
		dlg.showDialog();
		String ip=dlg.getIP();

		if (ip == null || ip.trim().length()==0) {
				return;
		}
		
		title = JGraphEditorResources.getString("remoteImport.confirmation.title");
		String sentence = JGraphEditorResources.getString("remoteImport.confirmation");
		Icon icon = JGraphEditorResources.getImage(JGraphEditorResources.getString("remoteImport.icon"));
		boolean confirmed = false;
		try {
			confirmed = XEditDialogs.getSharedInstance().confirmDialog(parent, title, sentence, true, false, icon);
		} catch (CancelException e) {
		}
		if (!confirmed){
			return;
		}
		
		final Frame parentFinal = parent;
		final PersisterManager manager = PersisterManager.getInstance();
		new Thread(new Runnable() {
			public void run() {
				MEditProgressMonitor importProgressMonitor = new MEditProgressMonitor(parentFinal,"Database import","",0,0,false);
				importProgressMonitor.showProgress();
				boolean sucess = false;
				String message;
				try {
					sucess=manager.importWorkspace(ip, true, importProgressMonitor);
					message = importProgressMonitor.getNote();
				} catch (DataConstraintException e) {
					// A data-constraint failure shows its own dialog at once, and, unless the
					// import was cancelled, the generic failure dialog follows it.
					String sentence = JGraphEditorResources.getString("remoteImport.mergeConflict",e.getLocalizedMessage());
					XEditDialogs.getSharedInstance().messageDialog(parentFinal, sentence, JOptionPane.ERROR_MESSAGE);
					message = e.getLocalizedMessage();
				} catch (Exception e) {
					message = e.getLocalizedMessage();
				}
				boolean importCanceled = importProgressMonitor.isCanceled();
				importProgressMonitor.close();
				// A cancelled import that did not succeed ends silently, with no dialog.
				if (sucess == false && importCanceled)
					return;
				final boolean sucessFinal = sucess;
				final String errorMsg = message;
				if (sucessFinal) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String msg = JGraphEditorResources.getString("remoteImport.success");
							XEditDialogs.getSharedInstance().messageDialog(parentFinal, msg, JOptionPane.INFORMATION_MESSAGE);
						}	
					});
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String msg = JGraphEditorResources.getString("remoteImport.failure",errorMsg);
							XEditDialogs.getSharedInstance().messageDialog(parentFinal, msg, JOptionPane.ERROR_MESSAGE);
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Opens a window with the HTML database report, a Refresh button that rebuilds it and a find
	 * bar. Links in the report either start a file-system export or open a URL in a second window
	 * that has its own Refresh button.
	 */
	protected void doDBReport() {
		JFrame dbReportFrame = new JFrame();
		final JEditorPane dbReport = new JEditorPane("text/html", "");
		dbReport.addHyperlinkListener(new HyperlinkListener() {
			// The second window is built on the first activated link and then reused; url
			// remembers the last opened link so its Refresh button reloads the same content.
			private JFrame beanFrame;
			private JEditorPane beanReport;
			private URL url;

			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (!e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					return;
				}
				// Only ACTIVATED events reach here; hover events return above, so the window is
				// built lazily on the first click.
				if (beanFrame == null) {
					beanFrame = new JFrame();
					beanReport = new JEditorPane();
					beanReport.setEditable(false);
					beanFrame.add(new JScrollPane(beanReport), BorderLayout.CENTER);
					JButton refresh = new JButton("Refresh");
					refresh.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							updateBeanReport(url);
						}
					});
					beanFrame.add(refresh, BorderLayout.SOUTH);
					beanFrame.setSize(640, 480);
				}
				try {
					// A description such as "EXPORT_TO_FS?<collection>" is split on the question
					// mark and the part after it names the bean type to export; export failures
					// are logged and shown over the report.
					if (e.getDescription().startsWith("EXPORT_TO_FS")) {
						String[] parts = e.getDescription().split("\\?");
						String name = parts[1];
						BeanClassEnum<?> beantype =BeanClassEnum.getEnum(name);
						try {
							doExportBeansToFileSystem(EXPORT_BEANS_TO_FILE_SYSTEM_DIALOG_TITLE, beantype);
						}
						catch (Exception e1) {
							log.error("Cannot export "+name+" beans to fs.", e1);
							JOptionPane.showMessageDialog(dbReport, e1.getLocalizedMessage());
						}
					}
					else if (e.getDescription().equals("EXPORT_DEFAULT_DB_TO_FS")) {
						try {
							doExportDefaultDB(EXPORT_DEFAULT_DB_DIALOG_TITLE);
						}
						catch (Exception e1) {
							log.error("Cannot export beans to fs.", e1);
							JOptionPane.showMessageDialog(dbReport, e1.getLocalizedMessage());
						}
					}
					else if (e.getDescription().equals("EXPORT_ALL_TO_FS")) {
						try {
							doExportAllBeansToFileSystem(EXPORT_ALL_BEANS_TO_FILE_SYSTEM_DIALOG_TITLE);
						}
						catch (Exception e1) {
							log.error("Cannot export beans to fs.", e1);
							JOptionPane.showMessageDialog(dbReport, e1.getLocalizedMessage());
						}
					}
					else {
						// When the link has no resolvable URL, its raw description is parsed as
						// one; a MalformedURLException from that is logged and shown.
						url = e.getURL();
						if (url == null) {
							url = new URL(e.getDescription());
						}
						updateBeanReport(url);
					}
				}
				catch (MalformedURLException ex) {
					log.error("Cannot get bean content", ex);
					JOptionPane.showMessageDialog(dbReport, ex.getLocalizedMessage());
				}
			}

			// Reads the whole stream one byte at a time into the editor pane, then shows the bean
			// window; any failure is logged and shown over the report, leaving earlier content in
			// place.
			private void updateBeanReport(URL url) {
				try {
					beanReport.setContentType("");
					InputStream in = url.openStream();
					StringWriter out = new StringWriter();
					int i;
					while ((i = in.read()) != -1) {
						out.write(i);
					}
					in.close();
					beanReport.setText(out.toString());
					beanFrame.setVisible(true);
				} 
				catch (Exception ex) {
					log.error("Cannot get bean content", ex);
					JOptionPane.showMessageDialog(dbReport, ex.getLocalizedMessage());
				}
			}
		});
		dbReport.setEditable(false);
		dbReportFrame.add(new JScrollPane(dbReport), BorderLayout.CENTER);
		dbReportFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The report HTML comes from DAOUtil.getDatabaseReport; its link descriptions are what the
		// listener above dispatches on.
		dbReport.setText(DAOUtil.getDatabaseReport());
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String report = DAOUtil.getDatabaseReport();
				dbReport.setText(report);
			}
		});
		
		JPanel findPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		findPanel.add(new JLabel("Find: "));
		JTextField find = new JTextField("", 50);
		findPanel.add(find);
		JButton prevBttn = new JButton("<<");
		JButton nextBttn = new JButton(">>");
		findPanel.add(prevBttn);
		findPanel.add(nextBttn);
		DBReportSearchAction searchAction = new DBReportSearchAction(dbReport, find);
		// Pressing Enter in the field fires NEXT_ACTION, so it searches forward like the >>
		// button.
		find.setActionCommand(DBReportSearchAction.NEXT_ACTION);
		nextBttn.setActionCommand(DBReportSearchAction.NEXT_ACTION);
		prevBttn.setActionCommand(DBReportSearchAction.PREV_ACTION);
		find.addActionListener(searchAction);
		prevBttn.addActionListener(searchAction);
		nextBttn.addActionListener(searchAction);
		
		dbReportFrame.add(findPanel, BorderLayout.NORTH);
		
		dbReportFrame.add(refresh, BorderLayout.SOUTH);
		// The window is 640 wide and as tall as the usable screen area.
		dbReportFrame.setSize(640, (int)GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getHeight());
		dbReportFrame.setVisible(true);
		// Moves the caret to the start so the window opens scrolled to the top of the report.
		dbReport.setCaretPosition(0);
	}
	
	
	/**
	 * Case-insensitive find for the report pane; the single highlight it keeps marks the current
	 * match and is the starting point of the next search in either direction.
	 */
	private class DBReportSearchAction implements ActionListener {
		public static final String NEXT_ACTION = "next";
		public static final String PREV_ACTION = "prev";
		private final JEditorPane dbReport;
		private final JTextField	findField;
		private final DefaultHighlightPainter highlight = new DefaultHighlightPainter(Color.YELLOW);

		public DBReportSearchAction(JEditorPane dbReport, JTextField findField) {
			this.dbReport = dbReport;
			this.findField = findField;
		}

		/**
		 * All highlights are removed before the new one is added, so at most one exists, which is
		 * what findNext and findPrevious read as the current match. A BadLocationException leaves
		 * the pane as it is.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				AbstractDocument doc = (AbstractDocument)dbReport.getDocument();
				String text = doc.getText(0, doc.getLength());
				String textToFind = findField.getText();
				int offset = -1;
				if (e.getActionCommand().equals(PREV_ACTION)) {
					offset = findPrevious(text, textToFind);
				} else if(e.getActionCommand().equals(NEXT_ACTION)) {			
					offset = findNext(text, textToFind);
				}
				
				dbReport.getHighlighter().removeAllHighlights();
				if (offset!=-1) {
					dbReport.getHighlighter().addHighlight(offset, offset+textToFind.length(),highlight);
					dbReport.scrollRectToVisible(dbReport.modelToView(offset));
				}
			} catch (BadLocationException e1) {
			}
			
		}

		/**
		 * Searches forward from the end of the current highlight, or from 0 with none, wrapping to
		 * the start when nothing follows; an empty search text gives -1 and clears the highlight.
		 */
		private int findNext(String text, String textToFind) {
			Highlighter.Highlight[] highlights = dbReport.getHighlighter().getHighlights();
			int offset = 0;
			if (highlights.length!=0){
				offset = highlights[0].getEndOffset();
			}
			
			if(!StringUtils.isEmpty(textToFind)) {
				// For example, in "abcabc" searching "bc": first 1; with [1,3) highlighted the
				// search starts at 3 and finds 4; with [4,6) highlighted nothing is found from 6,
				// so it wraps and finds 1 again.
				offset = text.toLowerCase().indexOf(textToFind.toLowerCase(), offset);
				if (offset==-1) {
					offset = text.toLowerCase().indexOf(textToFind.toLowerCase(), 0);
				}
			} else {
				offset=-1;					
			}
			return offset;
		}

		/**
		 * Searches backward from just before the start of the current highlight, wrapping to the
		 * end when nothing precedes; an empty search text gives -1.
		 */
		private int findPrevious(String text, String textToFind) {
			Highlighter.Highlight[] highlights = dbReport.getHighlighter().getHighlights();
			int offset = 0;
			if (highlights.length!=0){
				offset = highlights[0].getStartOffset();
			}
			
			if(!StringUtils.isEmpty(textToFind)) {
				// For example, in "abcabc" with [4,6) highlighted, searching "bc" backward from 3
				// finds 1; from [1,3) the search from 0 finds nothing, so it wraps from the
				// document length and finds 4. With no highlight the start of 0 searches from -1,
				// which finds nothing and so also wraps to the end.
				offset = text.toLowerCase().lastIndexOf(textToFind.toLowerCase(), offset-1);
				if (offset==-1) {
					AbstractDocument doc = (AbstractDocument)dbReport.getDocument();
					offset = text.toLowerCase().lastIndexOf(textToFind.toLowerCase(), doc.getLength());
				}
			} else {
				offset=-1;					
			}
			return offset;
		
		}
	}

	/**
	 * Shows heap figures for the running JVM with a button that asks for garbage collection; a
	 * background thread refreshes the figures while the window is visible.
	 */
	protected void doShowMemoryUsage() {
		// A visible window is reused; a closed one was disposed, so a new frame is built.
		if (memoryFrame!=null && memoryFrame.isVisible()) {
			memoryFrame.toFront();
		} else {
			memoryFrame = new JFrame();
			memoryFrame.setTitle("XEdit - Memory");
			memoryFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
			NumberFormat nf = NumberFormat.getInstance();
			final JLabel heapLabel = new JLabel(nf.format(Runtime.getRuntime().totalMemory()));				
			final JLabel usedLabel = new JLabel(nf.format((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())));
			final JLabel maxLabel = new JLabel(nf.format(Runtime.getRuntime().maxMemory()));
			final JLabel freeLabel = new JLabel(nf.format(Runtime.getRuntime().freeMemory()));
			
			JPanel pane = new JPanel();
			pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
			JPanel heap = new JPanel(new FlowLayout(FlowLayout.LEFT));
			heap.add(new JLabel("Current Total Heap Size (bytes): "));
			heap.add(heapLabel);
			
			JPanel used = new JPanel(new FlowLayout(FlowLayout.LEFT));
			used.add(new JLabel("Current Used Heap Size (bytes): "));
			used.add(usedLabel);
			
			JPanel max = new JPanel(new FlowLayout(FlowLayout.LEFT));
			max.add(new JLabel("Current Max Allowed Size (bytes):  "));
			max.add(maxLabel);
			
			JPanel free = new JPanel(new FlowLayout(FlowLayout.LEFT));
			free.add(new JLabel("Current Free Size (bytes): "));
			free.add(freeLabel);
			
			
			JPanel gcPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			final JButton gc = new JButton("Run Garbage Collector");
			gc.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					System.gc();
				}
			});
			gcPane.add(gc);
						
			// The thread is started only after setVisible(true), because MemoryRunnable loops only
			// while the frame is visible and would end at once if started earlier.
			Thread thread = new Thread(new MemoryRunnable(memoryFrame, heapLabel, usedLabel, maxLabel, freeLabel));			
			
			pane.add(heap);
			pane.add(used);
			pane.add(free);
			pane.add(max);
			pane.add(gcPane);
			
			memoryFrame.getContentPane().add(pane);
			memoryFrame.pack();
			memoryFrame.setResizable(false);
			memoryFrame.setVisible(true);
			thread.start();
		}
	}
	
	/**
	 * Refreshes the four memory labels about once a second from Runtime; it stops on its own once
	 * the frame is no longer visible.
	 */
	private class MemoryRunnable implements Runnable {
		private final JFrame frame;
		private final JLabel heap;
		private final JLabel used;
		private final JLabel max;
		private final JLabel free;

		public MemoryRunnable(JFrame frame, JLabel heap, JLabel used, JLabel max, JLabel free) {
			this.frame = frame;
			this.heap = heap;
			this.used = used;
			this.max = max;
			this.free = free;
		}
		
		public void run() {
			NumberFormat nf = NumberFormat.getInstance();
			// Visibility is tested before each one-second sleep, so after the window closes at
			// most one more update runs before the thread ends.
			while (frame.isVisible()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {}
				long heapLong = Runtime.getRuntime().totalMemory();
				long freeLong = Runtime.getRuntime().freeMemory();
				heap.setText(nf.format(heapLong));
				used.setText(nf.format(heapLong - freeLong));
				max.setText(nf.format(Runtime.getRuntime().maxMemory()));
				free.setText(nf.format(freeLong));
			}
		}
	}
	
	
	/**
	 * Asks for a host name or IP, defaulting to the last system used, and hands it to
	 * remoteConnect; blank input is trimmed to null and ends the method.
	 */
	public void doRemoteConnect() throws Exception {
        Frame parent = (Frame)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);
        String title = JGraphEditorResources.getString("remoteConnect.title");
        IPDialog dlg = new IPDialog(parent, 
                WorkspaceConfig.getLastSystemIP(),
                false,
                title,
                IPDialog.Type.KXS);
        dlg.showDialog();
        // Whitespace is trimmed, so an entry of spaces counts as empty.
        String hostname=StringUtils.trimToNull(dlg.getIP());
        if (hostname == null)
            return;
        
        remoteConnect(hostname);
	}
		
	/**
	 * Switches the application back to the local embedded store and drops the calibration
	 * connections. The store switch is inside a try that catches Throwable, and the cleanup in
	 * finally always runs, so the remote IP and system name are cleared even when the switch
	 * fails.
	 */
	public void doRemoteDisconnect() {
		String currentIp = DAOGateway.getRemoteKxIp();
		if (currentIp != null) {
			String msg = JGraphEditorResources.getString("remote.disconnectingFrom", new Object[] {currentIp});
			MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
		}
		
		// The disconnecting message is set before this check, so it stays on the status bar if a
		// listener declines.
		boolean doIt = PersisterManager.getInstance().notifyWillDisconnectFromCurrentWorkspace();
		if (!doIt)
			return;
		try {
			DataManager.getInstance().setKxConfigServiceAvailable(false);
			PersisterManager.getInstance().unregisterToDatabaseEvents();
			DataManager.getInstance().cleanUpAfterDisconnect();
			// Points the store at the embedded configuration with a retry count of
			// Integer.MAX_VALUE, then rebuilds the store, Hibernate store, DAO caches and gateway
			// so every later DAO uses the local database.
			System.setProperty("com.briberia.store.HibernateSpecificConfig","com/briberia/store/hibernatedb/util/hibernateDerbyEmbedwCaching.properties");
			System.setProperty("com.briberia.store.hibernatedb.maxConnectionRetries", Integer.toString(Integer.MAX_VALUE));
			StoreFactory.reinitialize();
			HibernateStore.reinitialize();
			DAOManager.getFactory().clearDAOCache();
			DAOManager.getFactory().setCurrentLocalDAO(null);
			DAOGateway.createInstance().reinitialise();
		} catch (Throwable e) {
			log.error("Error while trying to disconnect from : "+currentIp, e);			
		} finally {
			// The calibration managers come from reflection and may be null; each one present is
			// disconnected.
			CalibrationManagerInterface manager = getCalibrationManagerInstance();
			if (manager != null) {
				manager.disconnect();
			}
			Gpi1501CalibrationManagerInterface gpi1501Manager = getGpi1501ManagerInstance();
			if (gpi1501Manager != null) {
				gpi1501Manager.disconnect();
			}
			// Clearing the remote IP is what DAOGateway.isRemotelyConnected reports on, so
			// AllActions.update enables the local-only actions again.
			DAOGateway.setRemoteIp(null);
			System.setProperty("com.briberia.executive.systemname", "");
			// Listeners and the workspace reload run only when a remote IP was set at entry; with
			// none, the store is still reset but nothing is reloaded.
			if (currentIp != null) {
				PersisterManager.getInstance().notifyHasBeenDisconnectedFromCurrentWorkspace();
				MEditStatusBarPane.getStatusBar().updateCaption();
				String msg = JGraphEditorResources.getString("remote.disconnected");
				if (msg==null) {
					msg="Disconnected.";
				}
				MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
			
				PersisterManager.getInstance().notifyLoadWorkspaceData();
			}
		}
	}
	
	/**
	 * Resolves the host, checks it is not already the connected system, lets listeners veto
	 * leaving the workspace, checks versions and connects the calibration manager if present.
	 * After a successful login it switches the store to the remote configuration, probes the
	 * remote federation data, records the remote IP and reloads the workspace. Any Throwable after
	 * those checks falls back to doRemoteDisconnect.
	 */
	public void remoteConnect(String hostname){		
		String ip;
		try {
			InetAddress address = InetAddress.getByName(hostname);
			ip = address.getHostAddress();
			// The comparison uses the resolved address, so a host name and its IP count as the
			// same system.
			if (DAOGateway.getRemoteKxIp() != null && DAOGateway.getRemoteKxIp().equals(ip)) {
				String msg = JGraphEditorResources.getString("remote.alreadyConnected", new Object[] {ip});
				MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.ERROR);
				return;
			}
		} catch (UnknownHostException e) {			
			String msg = JGraphEditorResources.getString("remote.couldNotConnect", new Object[] {hostname});
			MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.ERROR);
			return;
		}
		
		// A veto shows an information dialog naming the IP and leaves the current connection as it
		// is.
		boolean doIt =PersisterManager.getInstance().notifyWillDisconnectFromCurrentWorkspace();
		if (!doIt) {
			XEditDialogs.getSharedInstance().informationDialog((Window)MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW),
					"Connection to '" + ip + "' cancelled.");
			return;
		}
		
		// A declined version check returns without a message.
		if (!isKaleidoVersionsCompatible(ip)) {
			return;
		}
		
		try {
			CalibrationManagerInterface manager = getCalibrationManagerInstance();
			// When a calibration manager is present, the connection goes ahead only if it
			// connects; otherwise an error status is shown and nothing else changes.
			if (manager != null) {
				manager.connect(hostname);
				if (!manager.isConnected()) {
					String msg = JGraphEditorResources.getString("remote.couldNotConnect", new Object[] {hostname});
					MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.ERROR);
					log.warn("Could not connect to Calibration server on port 13100.  Verify that the CalibrationServer is running.");
					return;
				}
			}
			
            // When login fails nothing below runs and this method sets no status message, so the
            // store keeps its current configuration.
            if (SecurityHandler.getInstance().login(ip)) {
				WorkspaceConfig.setLastSystemIP(hostname);
				String msg = JGraphEditorResources.getString("remote.connectingTo", new Object[] {ip});
				MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
				
				// The remote configuration allows one connection retry, against Integer.MAX_VALUE
				// for the local store set in doRemoteDisconnect; the store must be rebuilt after
				// these properties change.
				System.setProperty("com.briberia.executive.machine.inetaddress", ip);
				System.setProperty("com.briberia.store.HibernateSpecificConfig","com/briberia/store/hibernatedb/util/hibernatePostgresql.properties");
				System.setProperty("com.briberia.store.hibernatedb.maxConnectionRetries", "1");
				StoreFactory.reinitialize();
				HibernateStore.reinitialize();
				DAOManager.getFactory().clearDAOCache();
				DAOManager.getFactory().setCurrentLocalDAO(null);
				DAOGateway.createInstance().reinitialise();
				// Listeners are told the workspace is gone and database events are unregistered
				// only after the store has been switched; events are registered again further down
				// once the connection is confirmed.
				PersisterManager.getInstance().notifyHasBeenDisconnectedFromCurrentWorkspace();
				PersisterManager.getInstance().unregisterToDatabaseEvents();
				// Use the frame URL as the connection URL
				String frameUrl = HibernateStore.getFrameUrl();
				HibernateStore.getDatabaseProperties().setProperty("hibernate.connection.url", frameUrl);
				
				
				// Reading all federation beans through a DAO made for the host, with 3000 as its
				// numeric argument, makes an unreachable database fail here inside the try, so the
				// catch can roll back before the remote IP is recorded.
				BeanDAO<FederationBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FEDERATION_BEAN, hostname, 3000, StoreJdbcWrapper.DEFAULT_SPECIFIC_SOCKET_TIMEOUT);
				dao.getAllBeans();
				
				// Caches and the gateway are rebuilt a second time after the probe succeeded,
				// before the remote IP is set.
				DAOManager.getFactory().clearDAOCache();
				DAOGateway.createInstance().reinitialise();
				// From here DAOGateway reports a remote connection; the router client and
				// DataManager are then pointed at the same IP.
				DAOGateway.setRemoteIp(ip);
				System.setProperty("com.briberia.icontrol.routers.common.client.RouterClient.UNICAST_ADDRESS", ip);
				DataManager.getInstance().checkAndUpdateIPAddress();
				PersisterManager.getInstance().restoreFactoryDefaults();
				PersisterManager.getInstance().registerToDatabaseEvents();
				PersisterManager.getInstance().notifyLoadWorkspaceData();
				MEditStatusBarPane.getStatusBar().updateCaption();
				msg = JGraphEditorResources.getString("remote.sucessConnect", new Object[] {ip});
				MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
				// The system name is read from the gateway's default instance and stored as a
				// system property; doRemoteDisconnect clears it again.
				System.setProperty("com.briberia.executive.systemname", KxGatewayImpl.getInstance().getParameterInfo(GetParameterInfo.keys.systemName.name()));
				Gpi1501CalibrationManagerInterface gpi1501Manager = getGpi1501ManagerInstance();
				if (gpi1501Manager != null) {
					gpi1501Manager.connect(hostname);
				}
			}
		}
		catch (Throwable e) {
			// Any failure, including Errors, sets an error status, is logged and reverts through
			// doRemoteDisconnect to the local store.
			String msg = JGraphEditorResources.getString("remote.couldNotConnect", new Object[] {hostname});
			MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.ERROR);
			log.error("Could not establish remote connection to : "+hostname, e);
			doRemoteDisconnect();
		}	
	}
	
	/**
	 * Switches the local DAO to the given IP and reloads the workspace; the return value of
	 * notifyWillDisconnectFromCurrentWorkspace is ignored, so listeners cannot stop this switch.
	 */
	public void updateCurrentLocalDAO(String ip) {
		PersisterManager.getInstance().notifyWillDisconnectFromCurrentWorkspace();
		PersisterManager.getInstance().notifyHasBeenDisconnectedFromCurrentWorkspace();
		DAOManager.getFactory().setCurrentLocalDAO(ip);
		DAOGateway.createInstance().reinitialise();
		PersisterManager.getInstance().notifyLoadWorkspaceData();		
	}
	
	/**
	 * Returns true when the check is switched off, when the local build is a development or master
	 * build, when the major versions match, or when the user answers Yes to a warning about a
	 * connection error or a mismatch.
	 */
	private boolean isKaleidoVersionsCompatible(String ipAddress) {		
		if (ApplicationConfig.checkSoftwareVersion()) {			
			String xeditVersion = JGraphEditorResources.getString("version");
			//NOTE: if we are doing a dev build, when above property is embedded, it is the string "@XEditFriendlyVersion@" therefore we do not want to make any comparisons with it
			if (xeditVersion.matches(DEV_VERSION_NAME)) {
				return true;
			}
			
			// if you are running a master build we do not make any comparison
			if (xeditVersion.startsWith(MASTER_VERSION_PREFIX)) {
				return true;
			}			
			
			// The remote version is read over the gateway; any IOException becomes a Yes/No
			// warning whose message starts with the exception text.
			String kaleidoVersion = "";
			try {
				kaleidoVersion = getKaleidoSoftwareVersion(ipAddress);			
			} catch (IOException e) {				
				String message = e.getMessage() + JGraphEditorResources.getString(CONNECTION_ERROR_KEY);
				int result = XEditDialogs.showOptionDialog(
						(Frame) MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW),
						message, 
						JGraphEditorResources.getString(VERSION_CHECK_TITLE),
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.WARNING_MESSAGE, 
						null, null, null, true);
				
				// 0 is the Yes choice of a Yes/No dialog; Yes goes on without comparing versions,
				// while No or closing the dialog refuses.
				if (result == 0) {
					return true;
				}
				
				return false;	
			}
			
			// A mismatch asks the user as well; only Yes lets the caller go on.
			boolean versionsMatch = compareSoftwareVersions(kaleidoVersion, xeditVersion);
			if (!versionsMatch) {
				String message = JGraphEditorResources.getString(VERSION_MISMATCH_KEY, new String[] {xeditVersion, ipAddress, kaleidoVersion});
				int result = XEditDialogs.showOptionDialog(
						(Frame) MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW),
						message, 
						JGraphEditorResources.getString(VERSION_CHECK_TITLE),
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.WARNING_MESSAGE, 
						null, null, null, true);
					
				if (result != 0) {
					return false;
				}
			}
		}	
		return true;
	}

	/**
	 * Compares only the part of each version before the last " build ". For example "3.2 build 15"
	 * and "3.2 build 20" both give "3.2" and match, while "3.2 build 15" and "3.3 build 1" do not.
	 */
	private boolean compareSoftwareVersions(String kaleidoVersion, String xeditVersion) {
		// Major software version: the text before the last build delimiter
		String kaleidoMajorVersion = "";
		// A non-blank version without the delimiter never matches; a blank one counts as an empty
		// major version, so it matches only another blank version.
		if (StringUtils.isNotBlank(kaleidoVersion)) {
			int kaleidoBuildSeparatorIndex = kaleidoVersion.lastIndexOf(SOFTWARE_BUILD_DELIMITER);
			if (kaleidoBuildSeparatorIndex==-1) {
				return false;
			}
			
			kaleidoMajorVersion = kaleidoVersion.substring(0, kaleidoBuildSeparatorIndex);
		}
		
		String xeditMajorVersion = "";
		if (StringUtils.isNotBlank(xeditVersion)) {
			int xeditBuildSeparatorIndex = xeditVersion.lastIndexOf(SOFTWARE_BUILD_DELIMITER);
			if(xeditBuildSeparatorIndex==-1) {
				return false;
			}
			
			xeditMajorVersion = xeditVersion.substring(0, xeditBuildSeparatorIndex);
		}
		
		// Both sides are strings at this point, never null, so this is a plain equality test.
		if (StringUtils.equals(kaleidoMajorVersion, xeditMajorVersion)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Connects to the gateway for the address and returns the reported software version; a failed
	 * connection or a null reply becomes an IOException carrying a localised message with the
	 * address.
	 */
	private String getKaleidoSoftwareVersion(String ipAddress) throws IOException {
		KxGatewayInterface gateway = KxGatewayImpl.getInstance(ipAddress);
		boolean connected = gateway.connect();  			
		if (!connected) {
			throw new IOException(JGraphEditorResources.getString(UNABLE_TO_CONNECT_ERROR_KEY, ipAddress));
		}
		
		// Only null counts as no response; an empty reply is returned and then compared as a blank
		// version.
		String kaleidoVersion = gateway.getParameterInfo(GetParameterInfo.keys.softwareVersion.name());
		if (kaleidoVersion==null) {
			throw new IOException(JGraphEditorResources.getString(NO_RESPONSE_ERROR_KEY, ipAddress));
		}
		
		return kaleidoVersion;
	}

	/**
	 * A shorter connect for the given host: it resolves the address, lets listeners veto, connects
	 * the calibration manager if present and then switches the DAO layer to the host. Unlike
	 * remoteConnect it has no already-connected check, no version check, no login and no change of
	 * store configuration properties. Every status-bar update is guarded against a missing status
	 * bar.
	 */
	public void remoteProxyConnect(Object proxy, String hostname){
		
		String ip;
		try {
			InetAddress address = InetAddress.getByName(hostname);
			ip = address.getHostAddress();
		} catch (UnknownHostException e) {
			String msg = JGraphEditorResources.getString("remote.couldNotConnect", new Object[] {hostname});
			MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.ERROR);
			return;
		}
		
		// A veto here returns silently, without the information dialog that remoteConnect shows.
		boolean doIt = PersisterManager.getInstance().notifyWillDisconnectFromCurrentWorkspace();
		if (!doIt) 		
			return;
		try {
			CalibrationManagerInterface manager = getCalibrationManagerInstance();
			if (manager != null) {
				manager.connect(hostname);
				if (!manager.isConnected()) {
					String msg = JGraphEditorResources.getString("remote.couldNotConnect", new Object[] {hostname});
					if (MEditStatusBarPane.getStatusBar()!=null) MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.ERROR);
					log.warn("Could not connect to Calibration proxy at "+hostname + " ("+ip+")");
					return;
				}
			}
			
			WorkspaceConfig.setLastSystemIP(hostname);
			String msg = JGraphEditorResources.getString("remote.connectingTo", new Object[] {ip});
			if (MEditStatusBarPane.getStatusBar()!=null) MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
			
			// Only the machine-address property is set before the probe; the store configuration
			// properties keep whatever values they already had.
			System.setProperty("com.briberia.executive.machine.inetaddress", ip);
			DAOManager.getFactory().clearDAOCache();
			PersisterManager.getInstance().notifyHasBeenDisconnectedFromCurrentWorkspace();
			
			
			BeanDAO<FederationBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.FEDERATION_BEAN);
			dao.getAllBeans();
			
			
			DAOManager.getFactory().clearDAOCache();
			DAOGateway.createInstance().reinitialise();
			DAOGateway.setRemoteIp(ip);
			PersisterManager.getInstance().notifyLoadWorkspaceData();
			if (MEditStatusBarPane.getStatusBar()!=null) {
				MEditStatusBarPane.getStatusBar().updateCaption();
				msg = JGraphEditorResources.getString("remote.sucessConnect", new Object[] {ip});
				MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.OK);
			}
			Gpi1501CalibrationManagerInterface gpi1501Manager = getGpi1501ManagerInstance();
			if (gpi1501Manager != null) {
				gpi1501Manager.connect();
			}
			System.setProperty("com.briberia.executive.systemname", "Toto");
		}
		catch (Throwable e) {
			e.printStackTrace();
			log.error(e);
			String msg = JGraphEditorResources.getString("remote.couldNotConnect", new Object[] {hostname});
			if (MEditStatusBarPane.getStatusBar()!=null) MEditStatusBarPane.getStatusBar().setInfoText(msg, InfoLevel.ERROR);
			log.error("Could not establish remote connection to : "+hostname, e);
		}
	}

    /**
     * Guards actions that must run against the local database. When the store is the online one
     * and its JDBC URL contains the last system IP, it logs a fatal message, shows an error dialog
     * and ends the JVM with exit status 2. Any error while checking is only logged and the action
     * goes on.
     */
    protected void assertOffline() {
        Window parentWindow = (Window) this.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW);

        if (StoreFactory.getStoreInstance().isOnlineStore()) {
            try {
                String lastIP = WorkspaceConfig.getLastSystemIP();
                if (StringUtils.isNotBlank(lastIP)) {
                    String dbURL = ((HibernateStore)StoreFactory.getStoreInstance()).getLocalConnection().getMetaData().getURL();
                    // A plain substring test on the connection URL; a blank last IP skips the
                    // check entirely.
                    if (dbURL.contains(lastIP)) {
                        log.fatal("Trying to perform a \"" + this.getName() + "\" action while still being connected to :" + dbURL);
                        JOptionPane.showMessageDialog(parentWindow, JGraphEditorResources.getString(FATAL_CONNECTION_ERROR_KEY, WorkspaceConfig.getLastSystemIP()), FATAL_CONNECTION_TITLE, JOptionPane.ERROR_MESSAGE);
                        System.exit(2);
                    }
                }
            } catch (SQLException e) {
                log.error("Could't validate state of connection", e);
            } catch (Exception e) {
                log.error("Could't validate state of connection", e);
            }
        }
    }

	/**
	 * Loads the calibration manager class by name at run time and calls its static getInstance;
	 * any failure, including the class being absent, is logged and gives null, which every caller
	 * in this class checks for.
	 */
	private CalibrationManagerInterface getCalibrationManagerInstance() {
		CalibrationManagerInterface manager = null;
		try {
			Class<?> managerClass = Class.forName("com.briberia.medit.plugins.calibration.CalibrationManager");
			Method method = managerClass.getMethod("getInstance");
			manager = (CalibrationManagerInterface)method.invoke(null);
		} catch (Exception e) {
			log.error("Could not get CalibrationManager instance", e);
		}
		return manager;
	}
	/**
	 * Same lookup as getCalibrationManagerInstance for the second calibration manager class; a
	 * null result means the caller skips its connect or disconnect.
	 */
	private Gpi1501CalibrationManagerInterface getGpi1501ManagerInstance() {
		Gpi1501CalibrationManagerInterface manager = null;
		try {
			Class<?> managerClass = Class.forName("com.briberia.medit.plugins.calibration.Gpi1501CalibrationManager");
			Method method = managerClass.getMethod("getInstance");
			manager = (Gpi1501CalibrationManagerInterface)method.invoke(null);
		} catch (Exception e) {
			log.error("Could not get Gpi1501CalibrationManagerInterface instance", e);
		}
		return manager;
	}
	
	

	//
	//
	// Action Bundle
	//
	// 

	public static class AllActions implements JGraphEditorAction.Bundle
	{
		//
		// Public Attributes
		//
		
		public JGraphEditorAction		actionLocalExport;
		/**
		 * Public so callers can reach one action directly; each field is assigned once in the
		 * constructor.
		 */
		public JGraphEditorAction		actionLocalImport;
		public JGraphEditorAction		actionRemoteExport;
		public JGraphEditorAction		actionRemoteImport;
		public JGraphEditorAction		actionRemoteConnect;
		public JGraphEditorAction		actionRemoteDisconnect;
		public JGraphEditorAction		actionRefreshFactories;
		public JGraphEditorAction		actionDBReport;
		public JGraphEditorAction		actionWorkspacePreferences;
		public JGraphEditorAction 		actionGarbageCollection;
		public JGraphEditorAction 		actionRestoreWidgetLibraries;
		public JGraphEditorAction     	actionRestoreResolutions;
		public JGraphEditorAction     	actionRestoreAudioscales;
		public JGraphEditorAction		actionRestoreAll;
		public JGraphEditorAction 		actionRestoreKXSFactories;
		public JGraphEditorAction 		actionExportCompositesToFileSystem;		
		public JGraphEditorAction 		actionCreateBackupResolution;
		public JGraphEditorAction 		actionCreateBackupChannels;
		public JGraphEditorAction 		actionRetrieveBackupResolution;
		public JGraphEditorAction       actionCreateBackupAudioScale;
		public JGraphEditorAction       actionRetrieveBackupAudioScale;
		public JGraphEditorAction       actionMergeBackup;
		public JGraphEditorAction		actionResetCalibrationsToFactoryDefaults;


		//
		// Methods
		//

		public AllActions(JGraphEditor editor)
		{
			// One PersisterAction per field, each sharing the same editor, so all of them share
			// the static lastDirectory and the same main window for dialogs.
			actionLocalExport = new PersisterAction(NAME_LOCAL_EXPORT,editor);
			actionLocalImport = new PersisterAction(NAME_LOCAL_IMPORT,editor);
			actionRemoteExport = new PersisterAction(NAME_REMOTE_EXPORT,editor);
			actionRemoteImport = new PersisterAction(NAME_REMOTE_IMPORT,editor);
			actionRemoteConnect = new PersisterAction(NAME_REMOTE_CONNECT,editor);
			actionRemoteDisconnect = new PersisterAction(NAME_REMOTE_DISCONNECT,editor);
			actionRefreshFactories = new PersisterAction(NAME_REFRESH_FACTORIES,editor);
			actionRestoreKXSFactories = new PersisterAction(NAME_RESTORE_KXS_FACTORIES,editor);
			actionWorkspacePreferences = new PersisterAction(NAME_WORKSPACE_PREFERENCES,editor);
			actionDBReport = new PersisterAction(NAME_DB_REPORT,editor);
			actionGarbageCollection = new PersisterAction(NAME_GARBAGE_COLLECTION,editor);
			actionRestoreWidgetLibraries = new PersisterAction(NAME_RESTORE_WIDGET_LIBRARIES,editor);
            actionRestoreResolutions = new PersisterAction(NAME_RESTORE_RESOLUTIONS,editor);
            actionRestoreAudioscales = new PersisterAction(NAME_RESTORE_AUDIOSCALES,editor);
            actionRestoreAll = new PersisterAction(NAME_RESTORE_ALL,editor);
			actionExportCompositesToFileSystem = new PersisterAction(NAME_EXPORT_COMPOSITES_TO_FILE_SYSTEM,editor);
			actionCreateBackupResolution = new PersisterAction(NAME_CREATE_BACKUP_RESOLUTION,editor);
			actionRetrieveBackupResolution = new PersisterAction(NAME_RETRIEVE_BACKUP_RESOLUTION,editor);
			actionCreateBackupAudioScale = new PersisterAction(NAME_CREATE_BACKUP_AUDIOSCALE,editor);
			actionRetrieveBackupAudioScale = new PersisterAction(NAME_RETRIEVE_BACKUP_AUDIOSCALE,editor);
			actionCreateBackupChannels = new PersisterAction(NAME_CREATE_BACKUP_CHANNELS,editor);
			actionMergeBackup = new PersisterAction(NAME_MERGE_BACKUP,editor);
			actionResetCalibrationsToFactoryDefaults = new PersisterAction(NAME_RESET_CALIBRATIONS_TO_DEFAULTS,editor);
		}

		//
		// Bundle Methods
		//

		public JGraphEditorAction[] getActions()
		{
            // Returns the actions as an array for the bundle; every field assigned in the
            // constructor appears in it.
            return new JGraphEditorAction[]{actionLocalExport, actionRestoreAll, actionLocalImport, actionRemoteExport, actionRemoteImport, actionRemoteConnect,
                    actionRemoteDisconnect, actionWorkspacePreferences, actionDBReport, actionRefreshFactories, actionGarbageCollection, actionRestoreWidgetLibraries,
                    actionRestoreResolutions, actionRestoreAudioscales, actionRestoreKXSFactories, actionExportCompositesToFileSystem, actionCreateBackupResolution,
                    actionRetrieveBackupResolution, actionCreateBackupAudioScale, actionRetrieveBackupAudioScale, actionCreateBackupChannels, actionMergeBackup, actionResetCalibrationsToFactoryDefaults,
					actionRetrieveBackupAudioScale, actionCreateBackupChannels, actionMergeBackup, actionResetCalibrationsToFactoryDefaults};

		}

		/**
		 * Actions that change the local database or import into it are enabled only while no
		 * remote connection is open, while backups and remote connect stay enabled. The database
		 * report, memory window, factory refresh and composite export are visible only when debug
		 * mode is on.
		 */
		public void update()
		{
			actionLocalExport.setEnabled(true);
			actionLocalImport.setEnabled(!DAOGateway.isRemotelyConnected());
			actionMergeBackup.setEnabled(!DAOGateway.isRemotelyConnected());
			actionRemoteExport.setEnabled(!DAOGateway.isRemotelyConnected());
			actionRemoteImport.setEnabled(!DAOGateway.isRemotelyConnected());
			actionRemoteConnect.setEnabled(true);
			actionRemoteDisconnect.setEnabled(DAOGateway.isRemotelyConnected());
			actionWorkspacePreferences.setEnabled(true);
			actionDBReport.setVisible(ApplicationConfig.isDebugEnabled());
			actionGarbageCollection.setVisible(ApplicationConfig.isDebugEnabled());
			actionRestoreWidgetLibraries.setVisible(true);
			actionRestoreWidgetLibraries.setEnabled(!DAOGateway.isRemotelyConnected());
			actionRestoreResolutions.setVisible(true);
			actionRestoreResolutions.setEnabled(!DAOGateway.isRemotelyConnected());
			actionRestoreAudioscales.setVisible(true);
			actionRestoreAudioscales.setEnabled(!DAOGateway.isRemotelyConnected());
			actionRefreshFactories.setVisible(ApplicationConfig.isDebugEnabled());
			actionRefreshFactories.setEnabled(!DAOGateway.isRemotelyConnected());
			actionRestoreAll.setVisible(true);
			actionRestoreAll.setEnabled(!DAOGateway.isRemotelyConnected());
			actionRestoreKXSFactories.setVisible(true);
			actionRestoreKXSFactories.setEnabled(true);
			actionExportCompositesToFileSystem.setVisible(ApplicationConfig.isDebugEnabled());
			actionCreateBackupResolution.setEnabled(true);
			actionCreateBackupChannels.setEnabled(true);
			actionRetrieveBackupResolution.setEnabled(!DAOGateway.isRemotelyConnected());
			actionCreateBackupAudioScale.setEnabled(true);
			actionRetrieveBackupAudioScale.setEnabled(!DAOGateway.isRemotelyConnected());
			actionResetCalibrationsToFactoryDefaults.setEnabled(true);
		}
	}					

}
