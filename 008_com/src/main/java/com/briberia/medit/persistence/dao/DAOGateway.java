/*
 * Connects the editor's open, save and delete dialogs, and its backup and restore actions, to a
 * bean-based DAO store instead of the file system. A single lazily created instance builds a
 * DAOServiceAdapter and a JFileChooser loaded by reflection over that adapter. It then prepares
 * the database through system properties and factory defaults, and registers one DataTypePlug per
 * persistable type taken from the static layout gateway. Each dialog first refreshes the adapter's
 * nodes from the type's plug, then shows the shared chooser and maps the selected DirectoryFile
 * entries back to beans and MEditFiles. Backup and restore run the store work on a worker thread
 * while the caller shows a progress monitor, and any exception the worker captured is rethrown
 * afterward.
 */
package com.briberia.medit.persistence.dao;

import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.pad.dialog.JGraphpadDialogs;
import com.briberia.medit.MEdit;
import com.briberia.medit.MEditPane;
import com.briberia.medit.framework.MEditFile;
import com.briberia.medit.gui.component.MEditProgressMonitor;
import com.briberia.medit.gui.component.filechooser.DirectoryFile;
import com.briberia.medit.gui.component.filechooser.DirectoryService;
import com.briberia.medit.persistence.PersistableType;
import com.briberia.medit.persistence.PersisterException;
import com.briberia.medit.persistence.config.ApplicationConfig;
import com.briberia.medit.persistence.config.WorkspaceConfig;
import com.briberia.medit.persistence.dialogs.PersisterDialogs;
import com.briberia.medit.util.HardReference;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.DaoURLStreamHandlerFactory;
import com.briberia.monako.dao.DatabaseBeanUpdater;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.impl.FactoryDefaultsHelper;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.federation.FrameBean;
import com.briberia.store.StoreFactory;
import com.briberia.store.hibernatedb.util.HibernateDefaultFilter;
import com.briberia.store.hibernatedb.util.HibernateDefaultMergeStrategy;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This is the concrete DAO implementation of {@link Gateway}.
 *
 */
public class DAOGateway implements Gateway
{

	static  Logger logger = Logger.getLogger (DAOGateway.class);

    /** invalid characters in the FileChooser load & save dialog.   */
    public static String INVALID_FILE_CHOOSER_CHARACTERS_LIST =
        JGraphEditorResources.getString("PersisterDialogs.StandardFileSystemInvalidChooserCharactersList");

    /**
     * Read once at class load; used as the database home only when neither the xindice.db.home
     * property nor databaseLocation holds a non-empty value.
     */
    private final static String DEFAULT_DB_HOME = System.getProperty ("user.home");
    /**
     * Directory name under the database home; initializeDAO switches to DERBY_DB_ROOT when
     * USE_HIBERNATE is true.
     */
    public final static String XINDICE_DB_ROOT = "DB";
    public final static String DERBY_DB_ROOT = "DB_1";
    
    /**
     * Property flag which can take the values true/false. This flag is used to configure the
     * type of DB being used. True = Hibernate DB, False = Xindice DB.
     */
    public static final String USE_HIBERNATE_PROPERTY = "com.briberia.medit.persitence.useHibernate";
    
    /**
     * Static final versions of the flags used to decide whether Xindice or Hibernate are
     * the chosen DB dependent upon the value of the flag value read in from a system property.
     */
    public static final boolean USE_HIBERNATE = Boolean.parseBoolean(System.getProperty(USE_HIBERNATE_PROPERTY, "true"));
    
    /**
     * System property name for the FileChooser class to use
     */
    public static final String PERSISTER_FILE_CHOOSER_PROPERTY = "com.briberia.medit.persitence.dao.filechooser";

    /**
     * System property name for the default factory to create on start up 
     * if the database has not been created.
     * (the current statup default is 'FR7').
     */
    public static final String DEFAULT_FACTORY_KEY = "com.briberia.medit.persistence.dao.defaultFactoryKey";
    
    
    /**
     * Factory identifiers are passed as factoryId to DAOFactory; of these, this class itself uses
     * only FR7, through DEFAULT_FACTORY_ID.
     */
    public static final String FR7_FACTORY_ID    = "FR7";
    public static final String FR4_FACTORY_ID    = "FR4";
    
    public static final String FR7EXP_FACTORY_ID = "FR7EXP";
    
    public static final String FR1_FACTORY_ID = "FR1";
    public static final String FR1S_FACTORY_ID = "FR1S";
    
    public static final String AXO_FACTORY_ID = "AXO";
    
    public static final String RAINBOW2_FACTORY_ID = "RAINBOW2";
    public static final String AXO2_64_FACTORY_ID = "AXO2_64";
    
    public static final String KMX_3921_9_2_FACTORY_ID  = "KMX_3921";
    public static final String KMX_4911_9_2_FACTORY_ID  = "KMX_4911";
    
    public static final String KMX_3921_18_4_FACTORY_ID = "KMX_3921_18_4";
    public static final String KMX_4911_18_4_FACTORY_ID = "KMX_4911_18_4";
    
    public static final String KMX_3921_27_4_FACTORY_ID = "KMX_3921_27_4";
    public static final String KMX_4911_27_4_FACTORY_ID = "KMX_4911_27_4";
    
    public static final String KMX_3921_36_4_FACTORY_ID = "KMX_3921_36_4";
    public static final String KMX_4911_36_4_FACTORY_ID = "KMX_4911_36_4";
    
    public static final String KMX_3921_54_4_FACTORY_ID = "KMX_3921_54_4";
    public static final String KMX_4911_54_4_FACTORY_ID = "KMX_4911_54_4";
    
  /*
   *	Current startup default Factory.
   */
    public static final String DEFAULT_FACTORY_ID = FR7_FACTORY_ID ;
    public static final String RAINBOW4_FACTORY_ID = "RAINBOW4";


    public static final String RAINBOW6_FACTORY_ID = "RAINBOW6";


    public static final String STBP_4_FACTORY_ID = "STBP4";
    public static final String STBP_2_FACTORY_ID = "STBP2";
    public static final String STBP_1_FACTORY_ID = "STBP1";
	
    public static final String STBP_4_SDI_FACTORY_ID = "STBP4SDI";
    public static final String STBP_2_SDI_FACTORY_ID = "STBP2SDI";
    public static final String STBP_1_SDI_FACTORY_ID = "STBP1SDI";
    
	
    static {

        // Runs once when the class loads, before any DAO URL is opened; swallowing the Error keeps
        // class initialization alive when a factory is already installed in this JVM.
        try
        {
            URL.setURLStreamHandlerFactory(new DaoURLStreamHandlerFactory());
        }
        catch (Error err)
        {
            //can't set URL.setStreamHandlerFactory more than once!
            //do nothing        
        }
    }

    /**
     * Lazily creates the one instance with "/" as its path delimiter, so the constructor's
     * database and plug setup happens only on the first call; later calls return the same object.
     */
    public static DAOGateway createInstance()
    {
    	if (gateway == null){
    		gateway = new DAOGateway ("/");
    	}
        return gateway;
    }
    
    /**
     * Until this is set, initializePlugs registers nothing and createFileFromBean returns null; if
     * the instance already exists, reinitialise must be called afterwards so the plugs from this
     * gateway are registered.
     */
    public static void initLayoutGateway (DAOLayoutGatewayInterface gateway)
    {
    	layoutGateway = gateway;
    	
    }

    /**
     * The order matters: PERSISTER_FILE_CHOOSER must be assigned before createFileChooser reads
     * it, and serviceAdapter must exist before the chooser is built around it; the database is
     * prepared before plugs and filename limits are set up.
     */
    private DAOGateway (String aDelimiter)
    {
        this.PERSISTER_FILE_CHOOSER = System.getProperty(PERSISTER_FILE_CHOOSER_PROPERTY,
        	"com.briberia.medit.persistence.dialogs.PersisterFileChooser");
    	
        pathDelimiter = aDelimiter;
        serviceAdapter = new DAOServiceAdapter (null, this);
        fileChooser = createFileChooser(serviceAdapter);
        
        // A -D setting of DEFAULT_FACTORY_KEY overrides the factory used on first start, for
        // example FR4 in place of the FR7 default.
        String defaultFactoryKey = System.getProperty(DEFAULT_FACTORY_KEY, DEFAULT_FACTORY_ID);
        initializeDAO(false, defaultFactoryKey);
        
        initializePlugs();
        initializeFileNameLength();
    }
    
    /**
     * Re-registers plugs from the current layout gateway; map puts replace the entry for each
     * type, but collection names that are no longer used stay in daoCollectionNameToTypeMap.
     */
    public void reinitialise()
    {
        initializePlugs();
    }


	/**
	 * Static, so every caller of createInstance shares this gateway and the one layout gateway
	 * below.
	 */
	private static DAOGateway gateway = null;
	private static DAOLayoutGatewayInterface layoutGateway = null;
    private final DAOServiceAdapter serviceAdapter;
    private final JFileChooser fileChooser;
    private final String PERSISTER_FILE_CHOOSER;

    private final String pathDelimiter;
    /**
     * Filled by initializePlug; a type whose plug failed to load has no entry, so the lookups
     * return null and updateNodes and getChooser(MEditFile) throw PersisterException.
     */
    private final Map<PersistableType, DataTypePlug> typeToPlugMap = new HashMap<PersistableType, DataTypePlug> ();
    private final Map<String, PersistableType> daoCollectionNameToTypeMap = new HashMap<String, PersistableType> ();
    /**
     * Maximum filename length per bean type, read from resources; types without an entry report -1
     * through getFilenameMaxLength.
     */
    private final Map<BeanClassEnum<Bean>, Integer> filenameLength = new HashMap<BeanClassEnum<Bean>, Integer> ();

    /**
     * Static and defaulting to the user's home; setDatabaseLocation must run before initializeDAO
     * for it to take effect, and the xindice.db.home property still takes priority over it.
     */
    private static String databaseLocation = System.getProperty ("user.home");
    private static String remoteIp = null;
 
    public String getDelimiter ()
    {
        return pathDelimiter;
    }
    
    /**
     * Public entry that repeats the constructor's database setup with overwrite false and the
     * configured or default factory id.
     */
    public static void initializeDAO()
    {
    	initializeDAO(false, System.getProperty(DEFAULT_FACTORY_KEY, DEFAULT_FACTORY_ID));
    }

    /**
     * Sets the store and URL handler system properties, resolves the database directory, then
     * either creates factory defaults or updates the existing database. Example: USE_HIBERNATE
     * true, xindice.db.home unset and databaseLocation "/data" give xindice.db.home=/data,
     * xindice.db.root=DB_1 and the directory "/data/DB_1".
     */
    private static void initializeDAO(boolean overwrite, String factoryId)
    {
    	String databaseRoot = XINDICE_DB_ROOT;
    	//If using hibernate then override certain system configured properties
        if (USE_HIBERNATE) {
        	//Overriding the Hibernate properties file to point to the correct one configured for use
        	//with the derby embedded db persister mechanism.
        	System.setProperty("com.briberia.store.HibernateSpecificConfig", "com/briberia/store/hibernatedb/util/hibernateDerbyEmbedwCaching.properties");
        	String storeClass = "com.briberia.store.hibernatedb.HibernateStore";
        	logger.info("Using Store class : " + storeClass);
            System.setProperty("com.briberia.store.storeClass", storeClass);
            databaseRoot = DERBY_DB_ROOT;
        } 

        // Package prefixes that java.net.URL and content lookups search for the DAO protocol and
        // content handlers, alongside the factory installed in the static block.
        System.setProperty ("java.protocol.handler.pkgs", "com.briberia.monako.dao.url.protocol");
        System.setProperty ("java.content.handler.pkgs", "com.briberia.monako.dao.url.content");

        // This local shadows the static field, so the fallback chosen below never changes the
        // stored databaseLocation.
        String databaseLocation = getDatabaseLocation ();
        String currentXindiceDBLocation = System.getProperty ("xindice.db.home");

        // A non-empty xindice.db.home property wins; otherwise the configured location is used,
        // and an empty or null one falls back to DEFAULT_DB_HOME.
        if ((currentXindiceDBLocation == null) || (currentXindiceDBLocation.equals (""))){
            if ((databaseLocation == null) || (databaseLocation.equals (""))){
                databaseLocation = DEFAULT_DB_HOME;
            }

        }else{
            databaseLocation = currentXindiceDBLocation;
        }

        System.setProperty ("xindice.db.home", databaseLocation);
        System.setProperty ("xindice.db.root", databaseRoot);

        String completeLocation = databaseLocation+File.separator+databaseRoot;
        File file = new File (completeLocation);
                
        MEditPane.setWindowTitleDetails (completeLocation);

        // Defaults are created when a refresh is permitted (the config returns the string "true")
        // or when the database directory does not exist yet, as on a first start; refresh is then
        // prohibited so later starts take the update branch.
        if (ApplicationConfig.isFactoryRefreshPermitted ().equals("true") || !file.exists()){
        	logger.info ("Refreshing factory defaults...");
            DAOFactory.createFactory (overwrite, factoryId);
            ApplicationConfig.prohibitFactoryRefresh ();
        }
        else {
        	// Derives the factory id from the device model of the stored equipment layout
        	// singleton; any failure, including a missing bean, keeps the id passed in.
        	try{
        		//Try and beautify the factory name
    			EquipmentLayoutBean equipmentBean = DAOUtils.readBean( "EquipmentLayoutBeanSingleton", BeanClassEnum.EQUIPMENT);
            	
            	factoryId = FactoryDefaultsHelper.getDefaultIdForFrameType(equipmentBean.getDeviceModel().getId());
            }
            catch (Exception e){
            	logger.warn("Unable to determine frame type, will use default '"+factoryId+"'");
            	//Don't worry about this, we may have just gotten a bad frame bean or none at all
            }
        	// Existing databases are updated with the first argument true, using either the
        	// derived id or the one passed in.
        	DAOFactory.updateFactory(true, factoryId);
        }
    }
    
    /**
     * Restores factory defaults with the first argument false; restoreFactoriesWithoutProhibitList
     * below passes true and uses the variant that skips the prohibit list.
     */
    public static void refreshFactories(String factoryId){
    	DAOFactory.restoreFactory(false, factoryId);
    }
    
    
    
    public static void restoreFactoriesWithoutProhibitList(String factoryId)
	{
	    DAOFactory.restoreFactoryWithoutProhibitList(true, factoryId);
	}

   
    /**
     * Resets the factory for the given id through DAOFactory.
     */
    public static void resetDAO(String factoryId){
    	DAOFactory.resetFactory (factoryId);
    }
    
    /**
     * Registers plugs for the room, layout, headless layout and display zone layout types only,
     * and does nothing while no layout gateway is set.
     */
    private void initializePlugs()
    {
		if (layoutGateway != null){
			initializePlug (layoutGateway.getPlug(PersistableType.ROOM_ENUM), PersistableType.ROOM_ENUM);
			initializePlug (layoutGateway.getPlug(PersistableType.LAYOUT_ENUM), PersistableType.LAYOUT_ENUM);
			initializePlug (layoutGateway.getPlug(PersistableType.HEADLESS_LAYOUT_ENUM), PersistableType.HEADLESS_LAYOUT_ENUM);	
			initializePlug (layoutGateway.getPlug(PersistableType.DISPLAY_ZONE_LAYOUT_ENUM), PersistableType.DISPLAY_ZONE_LAYOUT_ENUM);	
		}
    }
    
    /**
     * Instantiates the plug class through its public constructor that takes one String, passing
     * the path delimiter. The String array is itself the Object[] argument list, so the
     * constructor receives just the delimiter. Any failure is logged as fatal and leaves the type
     * unregistered.
     */
    private void initializePlug (Class plugClass, PersistableType type)
    {
        try
        {
            Class[] classes = new Class [] {String.class};
            Constructor constructor = plugClass.getConstructor (classes);
            Object myInstance = constructor.newInstance (new String [] {this.pathDelimiter});
            DataTypePlug plug = (DataTypePlug) myInstance;
            this.typeToPlugMap.put (type, plug);
            // Records the reverse mapping used by getTypeFromDaoCollectionName.
            this.daoCollectionNameToTypeMap.put(plug.getDAOCollectionName(), type);
        }
        catch (Exception e)
        {
        	logger.fatal("unable to create and initialize plugClass=" + plugClass, e);
        }
    }
    
    /**
     * Only room, layout and headless layout get a limit; display zone layouts and any other type
     * fall back to -1.
     */
    private void initializeFileNameLength ()
    {
    	this.initializeFileNameLength (BeanClassEnum.ROOM);
    	this.initializeFileNameLength (BeanClassEnum.LAYOUT);
    	this.initializeFileNameLength (BeanClassEnum.HEADLESS_LAYOUT);
    }
    
    private void initializeFileNameLength (BeanClassEnum type)
    {
    	// The key has the form "PersisterDialogs.<type name>.maxFilenamelength"; a value such as "
    	// 32 " is trimmed and stored as 32, while a value that cannot be parsed is logged and no
    	// entry is stored.
    	String filenameMaxLength = JGraphEditorResources.getString("PersisterDialogs." + type.getName() + ".maxFilenamelength");
		try
		{
			Integer maxLength = new Integer (Integer.parseInt(filenameMaxLength.trim()));
			this.filenameLength.put (type, maxLength);
		}
		catch (Exception e)
		{
			logger.warn("unable to initialize filename max length for type=" + type);
		}
    }
    
    private int getFilenameMaxLength (BeanClassEnum type)
    {
    	if (this.filenameLength.containsKey(type))
    	{
    		return this.filenameLength.get(type).intValue();
    	}
    	else
    		return -1;
    }
    
    /**
     * Loads the plug's full node tree into the service adapter, so the chooser lists what the
     * database holds for this type.
     */
    public void updateNodes (PersistableType type) throws PersisterException
    {
        DataTypePlug plug = this.typeToPlugMap.get(type);
        if (plug != null){
        	serviceAdapter.updateNodes (plug.getNodes());
        }
        else{
            throw new PersisterException ("unable to update node from type="+type);
        }
    }
    
    /**
     * Shows a multi-select, files-only dialog over the type's nodes. Entries are kept only if they
     * are DirectoryFiles with a non-empty name whose user object is a DAONode, and each one's bean
     * is turned into an MEditFile. A null result from the dialog yields an empty list.
     */
    public List<MEditFile> fileOpenDialog (PersistableType aType, Component aParent, String aTitle, String aExtension, String aDescription, File aDirectory) throws PersisterException
    {
        JFileChooser chooser = getChooser(aType);
        DataTypePlug plug = this.typeToPlugMap.get(aType);
        BeanClassEnum beantype = plug.getBeanType ();
        List<File> files = PersisterDialogs.fileDialog (chooser, aParent, aTitle, true,
            aExtension, aDescription, aDirectory, JFileChooser.FILES_ONLY,
            "/", false,
            INVALID_FILE_CHOOSER_CHARACTERS_LIST, getFilenameMaxLength(beantype),
            true, aType);
        List<MEditFile> meditFiles = new ArrayList<MEditFile>();
        if (files != null){
        	for (File file : files){
	        	if (file != null && file.getName () != null && !file.getName ().equals ("") && file instanceof DirectoryFile) {
	        	    DirectoryFile directoryFile = (DirectoryFile) file;
	        		Object userObj = directoryFile.getUserObject();
	        		if (userObj instanceof DAONode){
                            DAONode node = (DAONode) userObj;
                            Bean bean = node.getBean();
                            meditFiles.add(createFileFromBean(bean));
	        		}
	        	} 
        	}
        }
        return meditFiles;
    }

    /**
     * Returns the argument renamed to the chosen name, the stored file when overwriting an
     * existing one is confirmed, or null on an empty choice, a cancel or a refusal. The argument's
     * name is changed even when null is returned.
     */
    public MEditFile fileSaveDialog (PersistableType aType, MEditFile meditFile, Component aParent, String aTitle, String aExtension, String aDescription, File aDirectory, boolean isSaveAs) throws PersisterException
    {
        assert meditFile != null;
        
        // Captured before setName so the code below can tell whether the user chose the file's own
        // current name and path.
        String originalFileName = meditFile.getName();
        String originalFilePath = meditFile.getFilePath();
        
        JFileChooser chooser = getChooser(meditFile);
        BeanClassEnum beantype = BeanClassEnum.getEnum (meditFile.getBean().getClass());
        List<File> files = PersisterDialogs.fileDialog (chooser, aParent, aTitle, false,
            aExtension, aDescription, aDirectory, JFileChooser.FILES_ONLY,
            "/", false,
            INVALID_FILE_CHOOSER_CHARACTERS_LIST, getFilenameMaxLength(beantype));
        
        
        //We only allow only 1 file to be saved per Save/SaveAs dialog
        File file = (files.size() == 1) ? files.get(0) : null;

        // A missing or empty name counts as no choice, so null is returned.
        if (file != null && file.getName() != null && !file.getName().equals("") ){
            String separator;
            // DAO-backed entries carry their own separator, which can differ from the platform's
            // File.separator used for ordinary files.
            if (file instanceof DirectoryFile){
            	DirectoryFile directoryFile = (DirectoryFile)file;
            	separator = directoryFile.getSeparator ();
            }else{
            	separator = File.separator;
            }
                        
            // Keeps the text after the last separator. For example "rooms/Lobby" with "/" gives
            // index 5 and the name "Lobby"; a path with no separator is used whole.
            String name = file.getPath();
            int i = file.getPath().lastIndexOf (separator);
            if (i > -1 ){
            	name = file.getPath().substring(i+1);
            }
            
            // The lookup below uses this new name together with the bean's current path.
            meditFile.setName(name);
            //if a file already exists with the same name and path then mark this document to be overwritten
            // - we do this by setting the name of the MeditFile to be the same.
            MEditFile existingFile = getFileWithSamePathAndFriendlyName (meditFile);
            if (existingFile != null){

                boolean confirmed = false;
                try	{
                                
                    //check if we are selecting to save in the same place
                    if (originalFileName.equals(meditFile.getName()) &&
                        originalFilePath.equals(meditFile.getFilePath())){

                        //if the name and path are the same
                        //  then only confirm if the file has been modified
                        if (meditFile.isModified()) {
                            // A modified file saved to its own name and path still needs
                            // confirmation before the stored copy is replaced.
                            confirmed = PersisterDialogs.confirmDialog(aParent, "The filename chosen already exist. Do you want to overwrite it?");
                        }
                        else {
                            //the file has not been modifed - just continue with the SAVE as if the user has chosen to
                            //  overwrite the file, also set the file to 'modified'
                            confirmed = true;
                            // An unmodified file saved onto itself skips the prompt and is flagged
                            // as modified so it is still treated as needing a write.
                            meditFile.setModified(true);
                        }
                                        
                    }
                    else {
                        //if the name or path are different then confirm the choice
                        confirmed = PersisterDialogs.confirmDialog(aParent, "The filename chosen already exist. Do you want to overwrite it?");
                    }
                }
                catch (JGraphpadDialogs.CancelException cex){ /* do nothing. */ }

                // A cancel (CancelException) or a refusal leaves confirmed false, so null is
                // returned; on confirmation the stored file replaces the argument as the result.
                if (confirmed){
                    meditFile = existingFile;
                }else{
                    meditFile = null;
                }
            }

        }else{
            meditFile = null;
        }
		return meditFile;
        
    }

    /**
     * Loads only the nodes the plug returns for this file rather than the whole type. It then
     * resets the shared chooser's directory and rescans it, so the listing reflects the refreshed
     * adapter.
     */
    private JFileChooser getChooser(MEditFile file) throws PersisterException
    {
        PersistableType type = file.getPersistableType();
        DataTypePlug plug = this.typeToPlugMap.get(type);
        if (plug != null)
        {
            //update service adapter 
        	//update only selected
        	DAONode rootNode = plug.getNodes(file);
            serviceAdapter.updateNodes (rootNode);
            fileChooser.setCurrentDirectory(null);
            fileChooser.rescanCurrentDirectory();
            return fileChooser;
        }
        else
        {
            throw new PersisterException ("unable to retrieve chooser from type");
        }
    }
    
    /**
     * Loads the full node tree for the type. The same chooser instance serves every type, so each
     * call replaces what the previous one loaded.
     */
    public JFileChooser getChooser(PersistableType persistableType) throws PersisterException
    {
            //update service adapter 
		updateNodes(persistableType);
            fileChooser.setCurrentDirectory(null);
            fileChooser.rescanCurrentDirectory();
            return fileChooser;
    }

    /**
     * Asks the bean type's DAO for the UUID matching the bean's path and the file's friendly name,
     * and loads that bean as a file. No match or any exception gives null. For example, path
     * "rooms" with name "Lobby" finds the stored "Lobby" in "rooms" if one exists.
     */
    public MEditFile getFileWithSamePathAndFriendlyName (MEditFile file) throws PersisterException
    {
    	String friendlyName = file.getName();
    	Bean bean = file.getBean();
    	String path = bean.getPath();
    	MEditFile retrievedFile = null;
    	try
    	{
            BeanClassEnum beantype = BeanClassEnum.getEnum (bean.getClass());
            BeanDAO dao = DAOManager.getFactory().getBeanDAO(beantype);
            String UUID = dao.getUUID(path, friendlyName);
    		if (UUID != null)
    		{
    			bean = dao.retrieve(UUID);
    			retrievedFile = createFileFromBean(bean);
    		}
    	}
    	catch (Exception e)
    	{
            if (logger.isDebugEnabled()){
                logger.debug("getFileWithSamePathAndFriendlyName bean not found : path="+path+" friendlyName="+friendlyName);    		
            }
    	}
		return retrievedFile;
    }


    /**
     * Read by initializeDAO, and only when the xindice.db.home property is empty.
     */
    public static void setDatabaseLocation (String location)
    {
        databaseLocation = location;
    }
    
    /**
     * Also hands the address to MEdit as the RMI server host; null means local, and
     * isRemotelyConnected then returns false.
     */
    public static void setRemoteIp (String ip)
    {
    	remoteIp = ip;
    	MEdit.setRMIServerHost (remoteIp);
    }

    public static boolean isRemotelyConnected ()
    {
    	return remoteIp != null;
    }
    
    public static String getRemoteKxIp ()
    {
    	return remoteIp;
    }

    public static String getDatabaseLocation ()
    {
        return databaseLocation;
    }
    
    /**
     * Backs up the currently connected system, local when no remote IP is set, without a cluster
     * backup.
     */
    public void makeBackup (final java.io.File zipFile) throws PersisterException
    {
    	makeBackup(zipFile, false, getRemoteKxIp());
    }

    /**
     * Writes a zip backup of the local or remote database. A cluster backup is taken only when the
     * federation bean exists and is federated and one is requested; the list of IPs tells the
     * store which systems to include.
     */
    public void makeBackup (final java.io.File file, final boolean clusterBackupRequested, final String remoteIp) throws PersisterException
    {
		Frame parent = (Frame) MEdit.editor.getSettings().getObject( JGraphpad.KEY_MAINWINDOW );
		final MEditProgressMonitor monitor = new MEditProgressMonitor (parent, "Create backup.", "", 0, 0, false);
		ZipOutputStream zout = null;
		try
		{
			zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		
    		List<String> ipList = null;
    		// Remembers the remote system as the last one used before the backup starts.
    		if (remoteIp != null){
    			WorkspaceConfig.setLastSystemIP(remoteIp, true);
    		}
    		BeanDAO<FederationBean> federationBeanDao = null;
    		if (remoteIp == null){
    			federationBeanDao = DAOManager.getFactory().getBeanDAO (BeanClassEnum.FEDERATION_BEAN);
    		}else{
    			federationBeanDao = DAOManager.getFactory().getBeanDAO (BeanClassEnum.FEDERATION_BEAN, remoteIp, true);
    		}
    		FederationBean federationBean = null;
    		// A missing federation singleton is treated as a non-federated system.
    		try{
    			federationBean = federationBeanDao.retrieve("FederationBeanSingleton");
    		}catch (NotFoundException e){
    			//ignore
    		}
    		boolean inClusterConfig = (federationBean != null && federationBean.isFederated());
    		final boolean createClusterBackup = inClusterConfig && clusterBackupRequested;
    		if (createClusterBackup){
	    		// The remote IP goes first, then each frame's IP unless it equals the remote one.
	    		// Remote host A with frames A and B gives [A, B]; locally, with remoteIp null,
	    		// every frame IP is added.
	    		ipList = new ArrayList<String>();
	    		if (remoteIp != null){
	    			ipList.add(remoteIp);
	    		}
		    	List<FrameBean> frames = federationBean.getFrames();
		    	for (FrameBean frame : frames){
		    		String frameIp = frame.getIpAddress();
		    		if (!ObjectUtils.equals(remoteIp, frameIp)){
		    			ipList.add(frame.getIpAddress());
		    		}
		    	}
    		}else if (remoteIp != null){
	    		// A non-cluster remote backup lists just the remote IP; a non-cluster local one
	    		// leaves the list null.
	    		ipList = new ArrayList<String>();
	    		ipList.add(remoteIp);
	    	}
    		// Final copies so the worker's anonymous Runnable can capture them.
    		final ZipOutputStream finalZout = zout;
    		final List<String> finalIpList = ipList;
        	
        	// Carries an exception from the worker thread back to this thread, which checks it
        	// only after showProgress returns.
        	final HardReference<Exception> exceptionReference = new HardReference<Exception>();
        	new Thread(new Runnable(){
        		public void run ()
        		{
		        		try
		        		{
		        			try {
		        				Thread.sleep(100);
		        			}catch (Exception e){};
		        			// The fifth argument tells the store whether the backup is local
		        			// (remoteIp is null).
		        			StoreFactory.getStoreInstance().createZippedDatabase(finalZout, HibernateDefaultFilter.getInstance(), finalIpList, monitor, remoteIp == null, createClusterBackup);
		                }catch (Exception e){
		                    exceptionReference.set(e);
		                }finally {
		                	// Closing in finally means the monitor is closed whether or not the
		                	// store call throws.
		                	monitor.close ();
		                }
		        }
        	}, "Create backup DB").start();
        	
            // Any worker exception is rethrown here, then wrapped by the catch below into a
            // PersisterException naming the target file.
            monitor.showProgress();
        	
        	if (exceptionReference.get() != null){
        		throw new Exception (exceptionReference.get().getMessage(), exceptionReference.get());
        	}
    	}
    	catch (Exception e)
    	{
    		throw new PersisterException ("Unable to create backup: " + file + "\n" + e.getMessage(), e);
    	}
		finally
		{
			// finish and close each ignore IOException so that neither one hides the original
			// exception; the monitor is closed again here as well.
			if (zout != null)
			{
				try
				{
					zout.finish();
				}
				catch (IOException e)
				{
					//ignore
				}
			}
			if (zout != null)
			{
				try
				{
					zout.close();
				}
				catch (IOException e)
				{
					//ignore
				}
			}
			if (monitor != null)
			{
				monitor.close();
			}
		}
    	
    }
    
    /**
     * Merges the zip into the local database, clears the DAO caches so beans cached before the
     * merge are dropped, and then runs DatabaseBeanUpdater. Any failure is logged on the worker
     * and rethrown here as a PersisterException after the progress monitor returns.
     */
    public void retrieveBackup (final File zipFile) throws PersisterException
    {
        final HardReference<Exception> exceptionReference = new HardReference<Exception>();
        
		Frame parent = (Frame) MEdit.editor.getSettings().getObject( JGraphpad.KEY_MAINWINDOW );
		final MEditProgressMonitor monitor = new MEditProgressMonitor (parent, "Restoring backup into local database...", "", 0, 0, false);
        
        new Thread(new Runnable(){
    		public void run ()
    		{
	        		try
	        		{
						try {
							Thread.sleep(100);
						}catch (Exception e){};
	        			StoreFactory.getStoreInstance().mergeDatabase(zipFile, HibernateDefaultMergeStrategy.getInstance(), monitor);
                        flushCaches ();
                        DatabaseBeanUpdater updater = new DatabaseBeanUpdater();
                        updater.update();
	        		}
	        		catch (Exception e){
	                    logger.error("Unable to restore backup : " + zipFile, e);
                        exceptionReference.set(new PersisterException (e.getMessage(), e));
                    }
	        		finally{
	                	if (monitor != null){
	                		monitor.close();
	                	}
	                }

	        }
    	}, "Retrieve backup DB").start();
    	
        monitor.showProgress();
        if (exceptionReference.get() != null){
        	throw new PersisterException(exceptionReference.get().getMessage(), exceptionReference.get());
        }
    }
    
    
    /**
     * Failures are logged and not thrown, so callers such as retrieveBackup carry on.
     */
    public void flushCaches ()
    {
        try
        {
             DAOManager.getFactory().clearDAOCache();
        }
        catch (Exception e)
        {
        	logger.error("Could not clear all DAOs internal cache", e);
        } 
    }
   
    /**
     * Returns null for a collection name no registered plug reported.
     */
    public PersistableType getTypeFromDaoCollectionName (String collection)
    {
        return this.daoCollectionNameToTypeMap.get (collection);
    }
    
    /**
     * Returns null, and logs an error, while no layout gateway is set.
     */
    public MEditFile createFileFromBean (Bean bean)
    {
    	if (layoutGateway != null){
    		return layoutGateway.createFileFromBean(bean);
    	}else{
    		logger.error("Layout gateway not initialised, could not create file from bean");
    		return null;
    	}
    }


    /**
     * Deleting a file consists of refreshing the nodes for the file, looking it up
     * in the service adapter and deleting it there.
     */
    public void deleteFile (MEditFile file) throws PersisterException
    {
        //Refresh the nodes of the service adapter for this file.
    	getChooser(file);
		
		// Takes the last path segment after the delimiter, then looks up "segment/name". For
		// example, path "/a/rooms" with name "Lobby" gives "rooms/Lobby"; a path with no delimiter
		// is used whole because lastIndexOf gives -1 and +1 gives 0.
		String path = StringUtils.substring(file.getFilePath(), StringUtils.lastIndexOf(file.getFilePath(), pathDelimiter) + 1);
		String name = file.getName();
		File fileToDel = serviceAdapter.getFile(path+pathDelimiter+name);
		// When no matching entry exists, nothing is deleted and no error is raised.
		if (fileToDel != null) {
			serviceAdapter.delete(fileToDel);
		 }
    }
    
    /**
     * The configured class must be a JFileChooser with a public constructor taking a
     * DirectoryService. Any failure becomes a RuntimeException that aborts construction of the
     * gateway, and a blank class name yields a null chooser.
     */
    private JFileChooser createFileChooser(DAOServiceAdapter serviceAdapter)
    {
    	if (StringUtils.isNotBlank(PERSISTER_FILE_CHOOSER))
    	{
    		try 
    		{
    			@SuppressWarnings("rawtypes")
				Class cls = Class.forName(PERSISTER_FILE_CHOOSER);
    			@SuppressWarnings("rawtypes")
				Class[] partypes = new Class[1];
    			partypes[0] = DirectoryService.class;
    			@SuppressWarnings("unchecked")
				Constructor ct = cls.getConstructor(partypes);
    			Object[] arglist = new Object[1];
    			arglist[0] = serviceAdapter;
    			Object retobj = ct.newInstance(arglist);
                return (JFileChooser)retobj;
    		}
    		catch(Throwable e)
    		{
    			throw new RuntimeException("Could not load file chooser: " + PERSISTER_FILE_CHOOSER, e);
    		}
    	}
    	else
    	{
    		return null;
    	}
    }
}
