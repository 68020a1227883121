/*
 * Starts the graph-editor desktop application and supplies the application-specific parts of a
 * JGraphpad subclass. A static initializer runs before main: it registers resource bundles,
 * configures log4j and sets many system properties. start then prepares RMI, logging and display
 * settings and parses the arguments. Through a subclass-supplied MEditFactory it runs
 * initializeMEditSpecifics and then createApplication. createApplication shows a splash window,
 * builds the editor (this class overrides its factory, kit, settings, graph and tool hooks),
 * applies a skin look and feel, loads plug-ins, and opens the main window and any files. State
 * shared across these steps includes the static editor, the current application instance and a
 * Rhino scope chain (a document scope with zone scopes under it).
 */
package com.briberia.medit;

import com.jgraph.JGraphEditor;
import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorFactory;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorPlugin;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.editor.JGraphEditorSettings;
import com.jgraph.editor.JGraphEditorTool;
import com.jgraph.pad.JGraphpadDiagram;
import com.jgraph.pad.JGraphpadFile;
import com.jgraph.pad.JGraphpadLibrary;
import com.jgraph.pad.action.JGraphpadViewAction;
import com.jgraph.pad.dialog.JGraphpadDialogs;
import com.jgraph.pad.graph.JGraphpadBusinessObject;
import com.jgraph.pad.graph.JGraphpadGraphConstants;
import com.jgraph.pad.graph.JGraphpadRichTextValue;
import com.jgraph.pad.tool.JGraphpadVertexTool;
import com.jgraph.pad.util.JGraphpadFocusManager;
import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import com.briberia.adapter.gsmservice.util.KxDiscoveryUtil;
import com.briberia.adapters.agent.router.locator.NullRouterLocatorFactory;
import com.briberia.adapters.gsm.client.spi.NullAlarmServiceInterface;
import com.briberia.commons.logging.Log4jManager;
import com.briberia.commons.util.VMVersionComparator;
import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.widget.audio.AudioMeterJs;
import com.briberia.icontrol.widget.audio.loudness.LoudnessJs;
import com.briberia.icontrol.widget.clock.ClockJs;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.Zone;
import com.briberia.icontrol.widget.metadata.MetadataJs;
import com.briberia.icontrol.widget.statusicon.StatusIconJs;
import com.briberia.icontrol.widget.timecode.TimeCodeJs;
import com.briberia.icontrol.widget.umd.TallyJs;
import com.briberia.icontrol.widget.umd.UMDJs;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.icontrol.widget.vchip.VChipJs;
import com.briberia.icontrol.widget.video.VideoJs;
import com.briberia.medit.dialog.AboutBox;
import com.briberia.medit.framework.MEditEditorKit;
import com.briberia.medit.framework.MirandaEditorFactory;
import com.briberia.medit.framework.MirandaEditorSettings;
import com.briberia.medit.framework.factory.MEditConsole;
import com.briberia.medit.framework.factory.MEditDockablePanel;
import com.briberia.medit.framework.factory.MEditInfoPanel;
import com.briberia.medit.framework.factory.MEditTabbedTaskPane;
import com.briberia.medit.graph.JGraphPadBusinessObjectFactory;
import com.briberia.medit.graph.MEditBasicGraphUI;
import com.briberia.medit.graph.MEditGraph;
import com.briberia.medit.graph.MEditGraphTransferHandler;
import com.briberia.medit.graph.MEditMarqueeHandler;
import com.briberia.medit.gui.utilities.MEditGraphDropTargetListener;
import com.briberia.medit.gui.utilities.XEditDialogs;
import com.briberia.medit.jmx.Server;
import com.briberia.medit.persistence.FederationPersister;
import com.briberia.medit.persistence.FederationPersisterManager;
import com.briberia.medit.persistence.PersisterAction;
import com.briberia.medit.persistence.dao.DAOGateway;
import com.briberia.medit.persistence.dao.DAOLayoutGatewayInterface;
import com.briberia.medit.tool.MEditVertexTool;
import com.briberia.medit.util.FontUtils;
import com.briberia.medit.webservice.RestfulWebServicePublisher;
import com.briberia.monako.data.spi.local.NullWriterFactory;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.data.types.CursorSize;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.LogManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.xml.sax.SAXException;

public abstract class MEdit extends JGraphpad
{
  /**
   * A Rhino context entered once, on the thread that loads this class, and kept for the class's
   * lifetime. jsScope holds the standard objects that every widget class defined in
   * initializeJsContext is attached to.
   */
  private static final org.mozilla.javascript.Context jsContext = org.mozilla.javascript.Context.enter();
  private static Scriptable jsScope = jsContext.initStandardObjects(null);
  /**
   * Scope of the single "Document" object created by initializeJsContext. It is null until then,
   * and getNewZoneScope builds every zone scope under it.
   */
  private static Scriptable docScope;
  /**
   * Widget classes exposed to scripts; filled on the first call of initializeJsContext and reused
   * on later calls.
   */
  private static Class<?> [] jsClasses;
  static Logger logger = Logger.getLogger(MEdit.class);
  
  /**
   * Classpath resource handed to log4j in the static initializer.
   */
  private static String LOG4J_CONFIG = "/com/briberia/medit/logging.properties";

  /**
   * Theme pack that loadDefaultSkin reads from the classpath.
   */
  private static String DEFAULT_THEMEPACK = "/com/briberia/medit/themepacks/iBarthemepack.zip";
  /**
   * Classpath resource read by getDefaultPlugins: one plug-in class name per line, and lines
   * beginning with '#' are skipped.
   */
  private static final String PLUGINS_CONFIG = "/com/briberia/medit/plugins.properties";

  public static String PATH_SPLASHIMAGE = "/com/briberia/medit/plugins/layout/images/MEditSplashScreen.png";
  
  /**
   * Instance returned by the factory in start. initializeMEditSpecifics writes the plug-in list
   * into it, and createFactory stores it in the settings under KEY_NAME so the static createGraph
   * can reach it.
   */
  protected static MEdit m_currentApp = null;
  
  public static final String KEY_NAME = "MEdit";
  
  /**
   * Settings key read in createApplication; when its value parses as true, the user picks a theme
   * pack file instead of getting the default skin.
   */
  public static final String PROMPT_FOR_LOOKANDFEEL = "PromptForLF";
  /**
   * Settings key read in initializeMEditSpecifics; when absent or "true", the default proxy
   * selector is cleared.
   */
  public static final String BYPASS_PROXY_SETTINGS = "bypassProxySettings";  
  
  /**
   * Set by configureFactory and registered with the factory, so createApplication can build the
   * main window by MEditPane.FactoryMethod.NAME.
   */
  private MEditPane.FactoryMethod paneFactoryMethod = null;

  /**
   * Shared editor, set by createApplication. Most static helpers, the shutdown hook and the
   * deferred UI tasks dereference it without a null check, so they need createApplication to have
   * run first; exit checks for null.
   */
  public static JGraphEditor editor = null;
  
  //Paint tool names
  public static final String NAME_PAINTBRUSHTTOOL = "paintbrushTool";
  public static final String NAME_PAINTACTIONTOOL = "paintActionTool";
  public static final String NAME_PAINTSIZETOOL = "paintSizeTool";  

    /**
     * createApplication replaces this with the "enable_dynamic_statuses" setting when that setting
     * is present. When true, it installs a live alarm service interface in place of the silent
     * one.
     */
    public static boolean USE_DYNAMIC_STATUSES = true;

  /**
   * System property that start fills with the host taken from the launch codebase.
   */
  public static final String JNLP_HOST_IP = "com.briberia.medit.jnlpHostIp";
  /**
   * Read with Boolean.getBoolean in start, so only a value equal to "true" (ignoring case)
   * publishes the web service.
   */
  public static final String WEB_SERVICE_ENABLED_KEY = "com.briberia.medit.webservice.enabled";
 
  static 
  {
    // Bundles are registered first so that strings, actions and menus resolve for everything that
    // follows, including the splash window and the version lines logged in createApplication.
    JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.actions"    });
    JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.menus"      });
    JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.strings"    });
    JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.ui"         });
    JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.tools"      });
    JGraphEditorResources.addBundles(new String[] { "com.briberia.medit.persistence.dialogs" });  
      
    // log4j is configured from the classpath before any other static work logs.
    URL url =MEdit.class.getResource(LOG4J_CONFIG);
    PropertyConfigurator.configure(url);    
    
    //----------------------------------------------------------------------
    //Use the null router locator on the client side
	System.setProperty("com.briberia.adapters.agent.router.locator.RouterLocatorFactoryClass", NullRouterLocatorFactory.class.getName());
	// These properties are set in the class initializer, which runs before main. The classes that
	// read them therefore find these values when they first load.
	System.setProperty("com.briberia.icontrol.routers.ClientSide", "true");
	
	//----------------------------------------------------------------------
	//Silence the GSM Alarm service
	System.setProperty("com.briberia.adapters.gsm.client.AlarmServiceInterface" , NullAlarmServiceInterface.class.getName());

	//----------------------------------------------------------------------
	//Silence the metadata writer
	System.setProperty("com.briberia.monako.data.writer.factory.default" , NullWriterFactory.class.getName());
    
	//----------------------------------------------
	// Reduce the java.util.logging output to only those warning and above
    LogManager.getLogManager().getLogger("").setLevel(Level.WARNING);
    
	//----------------------------------------------------------------------
	//Override the "dummy" cycling listener with the real cycling listener
	System.setProperty("com.briberia.icontrol.widget.umd.CyclingListener", "com.briberia.medit.util.CyclingListenerImpl");
	
    /**
     * Activate external client mode
     */	
    System.setProperty("com.briberia.icontrol.gsm.common.GSMAggregator.externalDiscovery", "true");
    
    /**
     * Instruct DAQBridge to create a mock responder
     */
    System.setProperty("com.briberia.monako.daq.spi.local.DAQBridge.className", "com.briberia.medit.util.daq.DummyDAQBridge");
    
    /**
     * Do not initialize KxDiscoveryUtil on startup
     */
    System.setProperty("com.briberia.adapter.gsmservice.KxDiscoveryUtil.initializeOnStartup", "false");
    
    /**
     * Disable security
     */
    System.setProperty("PrivilegeManager.securityEnabled", "false");
    
    /**
     * XML database driver and base
     */
    System.setProperty("icontrol.gsm.server.xmldb.driver", "com.briberia.adapter.gsmservice.core.xmldb.DatabaseImpl");
    // Base URI used together with the driver class above for the XML database.
    System.setProperty("icontrol.gsm.server.xmldb.base", "xmldb:iControl://");
    
    /**
     * Use the custom alarm renderer
     */    
    System.setProperty("com.briberia.icontrol.gsm.client.AlarmRenderer.class", "com.briberia.medit.plugins.system.gsm.CustomAlarmRenderer");
    
    /**
     * Disable security in the privilege manager
     */
    PrivilegeManager.getInstance().enableSecurity(false);
    
    System.setProperty("com.briberia.icontrol.widget.channel.resolverImpl", "com.briberia.medit.resolver.MEditChannelResolver");
    
    // Only fills in a default; a value given on the command line with -D is kept.
    if(System.getProperty ("ActivateJustRouterManagerServiceImport") == null) {
      System.setProperty ("ActivateJustRouterManagerServiceImport", "true");
    }
  }
  
  public static void main(String[] args) 
  {
    // MEditFactory's own getEditor throws, so launching through this main ends in start's catch
    // with exit status 1. Concrete applications call start with their own factory.
    start(args, new MEditFactory());
  }
  
  public static void start(String[] args, MEditFactory factory) 
  {  
	// The caller's context class loader is captured here and installed on the event dispatch
	// thread. Class lookups made later from Swing callbacks then use the same loader.
	final ClassLoader cl = Thread.currentThread().getContextClassLoader();
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			Thread.currentThread().setContextClassLoader(cl);
		}
	});
      
      
    // The REST publisher is constructed on its own thread, so startup does not wait for it.
    if (Boolean.getBoolean(WEB_SERVICE_ENABLED_KEY)) {
        new Thread( new Runnable() {
            public void run() {
                new RestfulWebServicePublisher();
            }
        }).start();
    }
    
	System.setProperty("com.briberia.icontrol.gsm.server.ui.swing.AlarmTree.doNotShowPopupMenu", "true");
	
    try 
    {
      // Any exception that escapes a thread is logged as fatal through log4j, with the thread's
      // name.
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
        private final Logger log = org.apache.log4j.LogManager.getLogger("XEdit");
        
        public void uncaughtException(Thread t, Throwable e) {
          log.fatal("Uncaught exception on Thread: " + t.getName(), e);
        }
      });
      
      try
      {
    	  // Looks for the custom RMI class-loader service class on the system class loader without
    	  // initializing it; when found, it becomes RMI's class loader. When the lookup throws,
    	  // startup is treated as a launch-file start and args[0] is read as the codebase URL.
    	  Class.forName("com.briberia.medit.util.rmi.XEditRMIClassLoaderSpi", false, ClassLoader.getSystemClassLoader());
          System.setProperty("java.rmi.server.RMIClassLoaderSpi", "com.briberia.medit.util.rmi.XEditRMIClassLoaderSpi");
      }
      catch(Exception e) 
      {
        // Activation by jnlp
        // codebase e.g.: http://host.example:8080/xedit/
        String cc = args[0].substring(args[0].indexOf(':') + 3); // host.example:8080/xedit/
        int index = cc.lastIndexOf(':');
        String remote_ip = cc.substring(0, ((index == -1) ? cc.indexOf('/') : index)); 
        // A host with no dot is resolved to its numeric address and the codebase is rebuilt around
        // it. Text containing a dot is used as given.
        if (remote_ip.indexOf('.') == -1)
        {
           // if no dot in ip, it is then an host name that needs to be resolved
          remote_ip = InetAddress.getByName(remote_ip).getHostAddress();
          
          // We now need to rebuild the URL with the host name resolved to the IP address
          String urlBegin = args[0].substring(0, args[0].indexOf(':') + 3); // http://
          String urlEnd   = cc.substring((index == -1) ? cc.indexOf('/') : index);  // :8080/xedit/
          
          String newCodeBase = urlBegin + remote_ip + urlEnd; // http://203.0.113.10:8080/xedit/
          System.setProperty("java.rmi.server.codebase", newCodeBase);
          logger.info("main - java.rmi.server.codebase: " + newCodeBase);
        }
        else
        {
          System.setProperty("java.rmi.server.codebase", args[0]);
          logger.info("main - java.rmi.server.codebase: " + args[0]);          
        }
        
        // remote_ip holds the resolved address in the first branch and the raw host text in the
        // second.
        System.setProperty(JNLP_HOST_IP, remote_ip);
        logger.info("main - remote IP: " + remote_ip);
        
        // Picks the local interface that RMI advertises, based on the route to the launch host.
        setRMIServerHost(remote_ip);
      }
      
      
      // Activate MBeans
      Server.getInstance().activateMBeans();
      
      // init log4j properties settings manager so we can monitor
      // log4j.properties file during runtime.
      Log4jManager.getInstance();

      // XEdit Dialog initialisation...
      XEditDialogs.getSharedInstance();
      
      // The cursor size and slot encoding are applied on the current thread and then again on the
      // event dispatch thread. invokeAndWait makes start block until that second call has
      // finished.
      UIUtils.encodeCursorSize(CursorSize.SMALL);
      UIUtils.encodeSlotAndHeadNumber(1, -1, "");
            
      if (SwingUtilities.isEventDispatchThread())
      {
          UIUtils.encodeCursorSize(CursorSize.SMALL);
          UIUtils.encodeSlotAndHeadNumber(1, -1, "");          
      }
      else
      {
          SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                  UIUtils.encodeCursorSize(CursorSize.SMALL);
                  UIUtils.encodeSlotAndHeadNumber(1, -1, "");                  
              }
          });
      }
      
      //Set XEdit Display Properties:
      DisplayProperties.setPixelAspectRatio(-1, new AspectRatio(1,1));
      // Display -1 gets a 1:1 pixel aspect ratio and fixed 1280 by 1024 bounds at the origin.
      DisplayProperties.setDisplayBounds(-1, new Rectangle(0,0,1280, 1024));
      
      System.setProperty("com.briberia.medit.isRunning", "true");
      
      // ---------------------------
      
      // Parse arguments...
      Map<String, String> arguments = new Hashtable<String, String>();
      // Worked example: "-lang en drawing.xml" gives arguments {lang=en} and files [drawing.xml].
      // A flag directly followed by another flag keeps the empty value "".
      List<String> files = new LinkedList<String>();
  
      if (args != null) {
        String key = null;
        String arg = null;
  
        for (String element : args) {
          arg = element;
  
          if (arg.startsWith("-")) {
            // Only one leading dash is stripped, so "--help" is stored under "-help", which the
            // help check below also accepts.
            key = arg.substring(1);
            arguments.put(key, "");
  
            // The version flag takes no value; clearing key makes the next plain argument a file
            // rather than the flag's value.
            if (key.equals(ARG_VERSION)) {
              key = null;
            }
          } else if (key != null) {
            arguments.put(key, arg);
            key = null;
          } else if (arg.length() > 0) {
            files.add(arg);
          }
        }
      }
  
      // Help and version only print; the application is not built, and doneLoading is still set at
      // the end.
      if (arguments.containsKey("?") || arguments.containsKey("help")
          || arguments.containsKey("-?") || arguments.containsKey("-help")) {
        System.out.println(USAGE);
      } else if (arguments.containsKey(ARG_VERSION)) {
        System.out.println(VERSION + "\nJGraph (v5.9.2.1)");
      } else {		  
  	    logger.info("Setting plug-ins...");
	    // The subclass factory supplies the concrete application.
	    m_currentApp = factory.getEditor();
	      
	    // Load configuration
	    Properties props = load(PATH_USERSETTINGS);
	    //check if something needs to be saved from an older version 
	    //and delete it.
	    MEditIniVersionConverter.checkForUpdate(props, PATH_USERSETTINGS);
	    // Must run before createApplication. It installs the persister and layout gateway, the
	    // plug-in list, the UI config path, the title and the script context.
	    m_currentApp.initializeMEditSpecifics(props);
	    
        m_currentApp.createApplication(files, arguments);	
	    MEditIniVersionConverter.setVersion();
      }
    } 
    catch (Exception e) 
    {
      // Any startup failure, including the base factory's RuntimeException, prints a trace and
      // ends the JVM with status 1.
      e.printStackTrace();
      System.exit(1);
    }
    // Read through isDoneLoading to learn that start has finished.
    doneLoading = true;	
  }
  
  public static void setRMIServerHost(String ip)
  {
    // A null host clears the property to an empty string.
    if(ip == null)
    {
      System.setProperty("java.rmi.server.hostname", "");
      return;
    }
    
    try
    {
    	// Allow the icontrol.client.network.interface property to override the env for RMI
        String interfaceIP = System.getProperty("icontrol.client.network.interface");
        
        
        // With no interface property, or the value "default", a socket is opened to port 80 on the
        // host; its local address is the interface the system routes through. If the connection
        // fails, the error is logged and the property is left as it was.
        if(interfaceIP == null || interfaceIP.equals("default"))
        {
      	
          // We want to contact the ip address ip and determine which
          // adapter is used to do so. Since there is no method to
          // to this with the good plateform independance we had to hack it
          // and connect on port 80.
          Socket so = new Socket(ip, 80);
          InetAddress local = so.getLocalAddress();
    	
          String localHostAddress = local.getHostAddress();
        
          System.setProperty("java.rmi.server.hostname", localHostAddress);
          so.close();
          logger.info("MEdit.setRMIServerHost - Using local network interface at: " + local.getHostAddress());
        }
        else
        {
  	      // A configured interface address takes precedence over detection.
  	      System.setProperty("java.rmi.server.hostname", interfaceIP);
  	      logger.info("MEdit.setRMIServerHost - Using network interface at: " + interfaceIP);	    	  
        }
    }
    catch(Exception e)
    {
        logger.error("MEdit.setRMIServerHost - Exception while trying to set the java.rmi.server.hostname", e);
    }
  }
  
  /**
   * File name relative to the user home directory
   * @param settingFileName
   */
  public MEdit(String settingFileName) {
    try
    {
      // These inherited static fields are rewritten by each constructor call, so the last instance
      // built decides where settings live. For ".medit.ini" the path is the user's home directory,
      // the separator, then that name.
      NAME_SETTINGSFILE = settingFileName;
      
      PATH_USERSETTINGS = System.getProperty("user.home") + File.separator + NAME_SETTINGSFILE;
    }
    catch (SecurityException ex)
    {
      //System.getProperty("user.home") caused a security exception, don't care for now
    }
  }
  
  public MEdit() 
  {
    // Default settings file name, resolved against the user's home directory.
    this(".medit.ini");
  }
  
  /**
   * Each concrete application supplies these; initializeMEditSpecifics installs them globally.
   */
  protected abstract FederationPersister getFederationPersister();
  protected abstract DAOLayoutGatewayInterface getDAOLayoutGateway();

  @Override
protected void configureFactory(JGraphEditor editor, JGraphEditorFactory factory) {
	super.configureFactory(editor, factory);

	// Kept in a field and registered, so createApplication can create the main window by this
	// factory method's name.
	paneFactoryMethod = new MEditPane.FactoryMethod(editor);
	factory.addMethod(paneFactoryMethod);

	factory.addMethod(new MEditConsole.FactoryMethod(editor));
}

  //override this to add actions.
  protected void addActions(JGraphEditor p_editor, JGraphEditorKit p_kit) {
    // JGraphpad Actions
    p_kit.addBundle(new JGraphpadViewAction.AllActions());
    p_kit.addBundle(new MEditActions.AllActions(p_editor));
    p_kit.addBundle(new MEditViewActions.AllActions(p_editor));
  }
  
  protected JGraphEditorKit createKit(JGraphEditor editor) {
    // The kit is this subclass so that createApplication can later cast it to turn updates on.
    JGraphEditorKit kit = new MEditEditorKit();
    configureKit(editor,kit);
    return kit;
  }
  
    protected Window createSplashWindow ()
    {
        // Undecorated frame holding the splash image panel. AboutBox.startLoading begins the
        // loading display, which createApplication updates with setLoadingText and ends with
        // stopLoading.
        JFrame splashWindow = new JFrame();
        splashWindow.setUndecorated(true);
        splashWindow.setTitle(APPTITLE);
        splashWindow.setIconImage(JGraphEditorResources.getImage(JGraphEditorResources.getString("logo.icon")).getImage());         
        splashWindow.getContentPane().add(AboutBox.createOfficialPanel(PATH_SPLASHIMAGE), BorderLayout.CENTER);
        AboutBox.startLoading();
        splashWindow.pack();
        center(splashWindow);
        return splashWindow;
    }
    
    
  protected JGraphEditor createEditor(Map args) throws ParserConfigurationException, SAXException, IOException  {
    JGraphEditor editor = new JGraphEditor();
    
    configureEditor(editor, args);
    
    return editor;
  }//ends createEditor
    
    private static void printSystemProperties ()
    {
        Properties prop = System.getProperties ();
        logger.info ("*********** START OF SYSTEM PROPERTIES ***********");
        Set keySet = prop.keySet();

        if(keySet != null)
        {
          Iterator it = keySet.iterator();

          if(it != null)
          {
              while (it.hasNext ()) {
                  Object key = it.next ();
                  Object value = prop.get (key);
                  logger.info ("key=" + key + " value=" + value);
              }
          }
        }
        logger.info ("*********** END OF SYSTEM PROPERTIES **************");
    }
    
    /**
     * Builds the running application in a fixed order: splash, editor, look and feel, font check,
     * plug-ins, main window, files, then tab selection. Later steps use what earlier ones created;
     * for example, plug-ins are initialized with the editor built first.
     */
    public Window createApplication (List files, Map args) throws ParserConfigurationException, SAXException, IOException
	{
        
        //Initialise the screen size at startup time
        Runnable longTask = new Runnable () 
        {
            public void run ()
            {
                try
                {
                    Dimension screenSize = WindowLocationUtilities.getVirtualSize(true);
                    logger.info("main.<getVirtualSize thread>.run - screenSize: " + screenSize);
                } catch (Exception e)
                {
                    logger.error("main - Could not get virtual size of the screens", e);
                }                                    
            }
        };
        
        // Measures the virtual screen size on a low-priority background thread so startup is not
        // held up; here the result is only logged.
        Thread t = new Thread (longTask);
        t.setPriority (Thread.MIN_PRIORITY);
        t.start ();
        
		String jvmVersion = System.getProperty("java.version");
        // Display version info on console
        logger.info("XEdit version: " + JGraphEditorResources.getString("version"));
        logger.info("XEdit internal version: " + JGraphEditorResources.getString("internalVersion"));
        logger.info("XEdit layout version: " + JGraphEditorResources.getString("layoutVersion"));
		logger.info("Using: JVM (" + jvmVersion + ")");
        logger.info("Using: JGraph (v5.9.2.1)");
        logger.info("Using: " + JGraphpad.VERSION);
  
        // Display memory info...
        logger.info("Free memory: " + Runtime.getRuntime().freeMemory() + " bytes");
        logger.info("Total memory: " + Runtime.getRuntime().totalMemory() + " bytes");
        logger.info("Max memory: " + Runtime.getRuntime().maxMemory() + " bytes");
        
        // set the point to the user home to store the database
			String userHome = System.getProperty("user.home");
		// The embedded database's home is placed in the user's home directory.
		System.setProperty("derby.system.home",userHome);
		logger.info("Setting derby.system.home to : "+userHome);

	
		// enable improved DnD in Swing
        System.getProperties().put("sun.swing.enableImprovedDragGesture", "true");

        Window mainWindow;
      
        final Window splashWindow = createSplashWindow ();
        splashWindow.setVisible(true);

        
       
        // First run if the user settings file does not exist yet
        final boolean firstTime = (PATH_USERSETTINGS != null && !new File(PATH_USERSETTINGS).exists());

//  Activate the editor, providing the placeholder for some settings...
        AboutBox.setLoadingText("Creating editor");
        editor = createEditor(args);

        AboutBox.setLoadingText("Loading look and feel");
        // props is null when there are no user settings; the look-and-feel prompt then stays off
        // and dynamic statuses keep their default.
        Properties props = editor.getSettings().getProperties(NAME_USERSETTINGS);
        boolean promptForLF = false;
        if(props != null)
        {
            Object value = props.get(PROMPT_FOR_LOOKANDFEEL);
            
            if(value == null)
            {
                // A missing prompt key is added as "false" so the key is present in the settings.
                props.put(PROMPT_FOR_LOOKANDFEEL, "false");
            }
            else
            {
                try
                {
                    // Boolean.valueOf is true only for "true" in any case. Any other text means no
                    // prompt, and a non-string value fails the cast, is caught, and also means no
                    // prompt.
                    promptForLF = Boolean.valueOf((String)value).booleanValue();
                }
                catch(Exception e)   
                {
                }
            }
            
            value = props.get("enable_dynamic_statuses");
        if ( value!=null )
        {
                USE_DYNAMIC_STATUSES = Boolean.valueOf( (String)value ).booleanValue();     
                }
            // Reached only when settings exist. Without settings, the silent alarm service set in
            // the static initializer stays in place.
            if(USE_DYNAMIC_STATUSES)
            {
                System.setProperty("com.briberia.adapters.gsm.client.AlarmServiceInterface" , "com.briberia.medit.plugins.system.gsm.GsmAlarmServiceInterface");
            }

        }
        
        
        
        // Set l&f.
        JFrame.setDefaultLookAndFeelDecorated(true);
        // Affects only frames and dialogs created after this call, such as the main window; the
        // splash already exists.
        JDialog.setDefaultLookAndFeelDecorated(true);
        
        try
        {
            // A skin failure is logged and startup continues with whatever look and feel is then
            // active.
            if(promptForLF)
            {
                    selectSkin();
            }
            else
            {
                loadDefaultSkin();
            }
        }
        catch (Exception e)
            {
            logger.error("The specified look and feel could not be loaded. Reason:" + e.getMessage(), e);
        }
        
        try
        {
			// When fonts had to be installed, the user is told and the application exits, unless a
			// shutdown step cancels it.
			boolean installed = FontUtils.checkAndInstall();
			if(installed)
			{
				JGraphpadDialogs.getSharedInstance().informationDialog(null, JGraphEditorResources.getString("fontUpdageCompleted"));
				exit();
			}
        }
        catch(Exception ex)
        {
			logger.error("ex"+ex);
        }
      
	    // While plug-ins load, the main-window key refers to the splash window; it is replaced
	    // below once the real frame exists.
	    editor.getSettings().putObject(KEY_MAINWINDOW, splashWindow);
	    
		createPlugins(editor);
	    
	    AboutBox.setLoadingText("Creating main application window");
	    
		// Create main application window (frame)
	    mainWindow = MEdit.this.createMainWindow(editor, MEditPane.FactoryMethod.NAME);
        
	    editor.getSettings().putObject(KEY_MAINWINDOW, mainWindow);
	    editor.getSettings().restoreWindow(NAME_USERSETTINGS, KEY_MAINWINDOW);
	    // On shutdown the window geometry is stored, discovery is stopped, and an open remote
	    // connection is closed.
	    editor.getSettings().addShutdownHook(new JGraphEditorSettings.ShutdownHook()
	    {
	      public void shutdown() 
		  {
	        MEdit.editor.getSettings().storeWindow(JGraphpad.NAME_USERSETTINGS, KEY_MAINWINDOW);

	        KxDiscoveryUtil.getInstance().stop();
			
			if(DAOGateway.isRemotelyConnected()) 
				new PersisterAction("", MEdit.editor).doRemoteDisconnect();
		  }
	    });
	    
	    try
	    {
	      // Loads the default library under its localized name; any failure is swallowed and the
	      // application runs without it.
	      JGraphpadLibrary library = (JGraphpadLibrary)editor.getModel().addFile(PATH_DEFAULTLIBRARY);
	      
	      if (library != null) 
		  {
            editor.getModel().setFilename(library, JGraphEditorResources.getString("DefaultLibrary"));
            library.setNew(true);
          }   
	    }
	    catch (Exception ex)
	    {
	    }
	    
	    AboutBox.stopLoading();
		
		// The splash is disposed only after plug-ins and the main window are ready.
		splashWindow.dispose();
		mainWindow.setVisible(true);

	   // Command-line files are opened one by one. A file that cannot be loaded still appears
	   // under its name as a new file with one empty diagram, so one bad path does not stop the
	   // rest.
	   if (files != null && !files.isEmpty())
	    {
	      JGraphEditorModel model = editor.getModel();
	      Iterator it = files.iterator();
  
	      while (it.hasNext()) 
		   {
	        String filename = String.valueOf(it.next());
	    	try
	        {
	          editor.getModel().addFile(filename);
	        }
	        catch (Exception e)
	        {
	          JGraphpadFile file = new JGraphpadFile(filename);
  
	          JGraphpadDiagram newDiagram = new JGraphpadDiagram(JGraphEditorResources.getString("Diagram")+1);
	          model.addRoot(file);
	          model.addChild(newDiagram, file);
	        }
	      }
	    }
	    else if (firstTime)
	    {
	    	// Only on a first run with no files. Worked example: on a 1280 by 1024 screen, a 1400
	    	// by 900 window is cut to 1280 by 900 and placed at (0, 62).
	    	Toolkit toolkit = Toolkit.getDefaultToolkit ();
		    Dimension screenSize = toolkit.getScreenSize();
	    	if (mainWindow.getHeight() > screenSize.getHeight())
	    		mainWindow.setSize(mainWindow.getWidth(), (int)screenSize.getHeight());
	    	
	    	if (mainWindow.getWidth() > screenSize.getWidth())
	    		mainWindow.setSize((int)screenSize.getWidth(), mainWindow.getHeight());
	    	
	    	mainWindow.setLocation(
	    			(int)(screenSize.getWidth() - mainWindow.getWidth())/2,
	    			(int)(screenSize.getHeight() - mainWindow.getHeight())/2
	    		);
	    }	 
	    
	    ((MEditEditorKit)editor.getKit()).setUpdateEnabled(true);
	    
	    // selectTipsTab is queued on the event thread, so it runs after this method returns;
	    // selectSystemTab is left to the subclass.
	    selectTipsTab();
	    selectSystemTab();
	    
	    return mainWindow;
  	}//ends create application

	private void selectTipsTab () 
	{
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	            // we need to show the Tips tab
	            MEditDockablePanel panel = (MEditDockablePanel) MEdit.editor.getSettings().getObject ("uiTaskTipDockablePanel");
	            // Closing and reshowing a present panel brings it to the front; an absent panel
	            // stays closed.
	            if (panel != null && panel.isPresent()) {
	                panel.doClose();
	                panel.doShow();
	            }
	        }
	    });
	}

	protected abstract void selectSystemTab();	

	public static void selectTaskTab (String uiTaskName) 
	{
	    SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	            // select the tab of the given task panel
	            MEditDockablePanel panel = (MEditDockablePanel) MEdit.editor.getSettings().getObject (uiTaskName);
	            // Makes the panel stored under the given settings name the selected tab of the
	            // task bar. An unknown name or a missing task bar does nothing.
	            if (panel != null) {
	                MEditTabbedTaskPane tabbedPane = (MEditTabbedTaskPane) MEdit.editor.getSettings().getObject ("uiTaskBar");
	                if (tabbedPane != null) {
	                    tabbedPane.getTabbedPane().setSelectedComponent (panel);
	                }
	            }
	        }
	    });
	}

	/**
	 * Applies the specific configuration of each app.
	 * 
	 * @param props
	 */
	private void initializeMEditSpecifics(Properties props)
	{
		// A runtime below 1.5 shows a message and exits with status 0 before any other setting is
		// made.
		if (VMVersionComparator.getInstance().compare("1.5") < 0) {
		    logger.fatal("This application requires that a Java Runtime Environment version 1.5 or later be installed on your system.");
		    JOptionPane.showMessageDialog(null, "This application requires that a Java Runtime Environment version 1.5 or later be installed on your system.");
		    System.exit(0);
		}
		
		// Set system wide settings
	    boolean bypassProxySettings = true;
	    
	    if(props != null)
	    {
	        // Absent means bypass. Otherwise Boolean.parseBoolean bypasses only for "true" in any
	        // case, and every other value keeps the proxy selector.
	        bypassProxySettings = Boolean.parseBoolean(props.getProperty(BYPASS_PROXY_SETTINGS, "true"));
	    }
	    
	    if(bypassProxySettings)
	    {
		    logger.warn("Disabling the proxy (java.net.ProxySelector.setDefault(null)) to enable faster socket connections...");
		    try
		    {
		        // Looked up by reflection so a runtime without this class still starts.
		        Class PS = Class.forName("java.net.ProxySelector");
		    	// Setting a null default proxy selector makes new connections go direct without a
		    	// proxy lookup.
		    	Method m = PS.getMethod("setDefault", new Class[] { PS });
		        Object[] params = new Object[] { null };
		        m.invoke(PS, params);
		    }
		    catch (Exception e) 
		    {
		        logger.error("Could not disable proxy. Continue anyway.", e);
		    }
	    }
		
		//set the locale for the JVM so that NumberFormatetc. behaves in a consistent fashion accross all locales
		Locale.setDefault(Locale.ENGLISH);
		
		// Both abstract hooks are called here and their results installed globally, before
		// createApplication builds anything that persists layouts.
		FederationPersisterManager.setFederationPersister(getFederationPersister());
		DAOGateway.initLayoutGateway(getDAOLayoutGateway());
		
		// Set list of plug-ins
		MEdit.m_currentApp.defaultPlugins = getDefaultPlugins();
		
		// UI config file
		MEdit.PATH_UICONFIG = "/com/briberia/medit/ui.xml";

		// Application Title
		MEdit.APPTITLE = JGraphEditorResources.getString("medit.applicationName");
		
		//initialize the rhino code
		initializeJsContext();
		
		//Ensure that the JGraphpadFocusManager is installed at appropriate time
		try
		{
			// Worked example: if the first focus property listener's class is
			// "com.jgraph.pad.util.JGraphpadFocusManager$1", its name contains the manager's name
			// and the listener is removed. Only the first listener is checked. With no listeners
			// at all, the index fails and the trace is printed.
			JGraphpadFocusManager.getCurrentGraphFocusManager();

			KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			PropertyChangeListener l[] = focusManager.getPropertyChangeListeners();
			String className = l[0].getClass().getName();
			
			if(className.indexOf(com.jgraph.pad.util.JGraphpadFocusManager.class.getName()) != -1)
			{
				focusManager.removePropertyChangeListener(l[0]);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * List of plugins to be loaded at startup
	 * 
	 * @return the plugin class names
	 */
    protected String[] getDefaultPlugins()
    {
		// Worked example: lines "#core" and "a.b.FooPlugin" yield ["a.b.FooPlugin"]. Any failure
		// while opening or reading becomes a RuntimeException, which aborts startup through
		// start's catch.
		List<String> plugins = new ArrayList<String>();
		
		try {
			InputStream in = JGraphEditorResources.getInputStream(PLUGINS_CONFIG);
			
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
			String strLine = bufferedReader.readLine();
			while (strLine != null) {
				if (!strLine.startsWith("#")) 
					plugins.add(strLine);
				
				strLine = bufferedReader.readLine();
			}
			
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("Could not load plugings list from: " + PLUGINS_CONFIG, e);
		}
		
		return plugins.toArray(new String[plugins.size()]);
    }

  /**
   * 
   * @param name - the name of the new vertex
   * @param defaultValue - the user object of the vertex
   * @param shape - its shape (rounded, triangle, etc), -1 is for invisible
   * @param icon - its icon
   * @param editable - whether the cell is editable
   * @return the vertex tool
   */
  public JGraphpadVertexTool getNewVertexTool(String name, Object defaultValue, int shape, ImageIcon icon, boolean editable) 
  {
		// Built without in-place editing on insert. The border attributes are then dropped from
		// the prototype cell and its editable flag is set from the argument.
		JGraphpadVertexTool vertexTool = createVertexTool(name, defaultValue, shape, icon, false);
		
		GraphCell cell = (GraphCell)vertexTool.getPrototype();
		cell.getAttributes().remove("bordercolor");
		cell.getAttributes().remove("border");
		GraphConstants.setEditable(cell.getAttributes(), editable);
		
		return vertexTool;
  }

  protected JGraphpadVertexTool createVertexTool(String name, Object defaultValue, int shape, ImageIcon icon, boolean postEdit) 
  {
    Object userObject = createVertexUserObject(defaultValue);
    GraphCell vertex = createVertex(userObject);
    
    // A negative shape sets no shape and strips the border attributes instead; the javadoc calls
    // -1 invisible.
    if(shape >= 0)
	{
      JGraphpadGraphConstants.setVertexShape(vertex.getAttributes(), shape);
	}
    else
    {
		vertex.getAttributes().remove("bordercolor");
		vertex.getAttributes().remove("border");
    }
    
    if(icon != null)
	{
        GraphConstants.setIcon(vertex.getAttributes(), icon);
    }
    
    if (postEdit) 
	{
		// With postEdit, the tool starts in-place editing of the new cell right after inserting
		// it.
		return new MEditVertexTool(name, vertex) 
		{
			@Override
			protected void execute(JGraph graph, Object cell) 
			{
				super.execute(graph,cell);
				// start editing the new cell straight away
				graph.startEditingAtCell(cell);
			}
		};
    }
	else
    {
		return new MEditVertexTool(name, vertex);
    }
  }
	
	/**
	 * Loads the default plugins
	 */
	protected void createPlugins(JGraphEditor editor)
	{
        // A null plug-in list loads nothing.
        if(defaultPlugins != null)
        {
        	for(String element : defaultPlugins)
        	{
        		try
        		{
        		    // Worked example: "a.b.FooPlugin" shows as "FooPlugin" on the splash.
        		    AboutBox.setLoadingText ("Loading plug-in: " + element.substring (element.lastIndexOf ('.') + 1));
        			logger.info("Loading plug-in: " + element + "... ");
        			// Each plug-in needs a public no-argument constructor. Throwable is caught, so
        			// one broken plug-in, even a missing class, does not stop the others.
        			JGraphEditorPlugin plugin = (JGraphEditorPlugin) Class.forName(element).newInstance();
        			plugin.initialize(editor, null);
        			logger.info("Loading completed: " + element + "... ");
        		}
        		catch(Throwable e)
        		{
        			logger.error("Could not load: " + element, e);
        		}
        	}
        }
    }
	
    protected Object createVertexUserObject(Object value) 
	{
		// Worked cases: a business-object factory yields its own instance, null becomes an empty
		// rich-text value, and any other value, such as a String, is wrapped in a
		// JGraphpadBusinessObject.
		if (value instanceof JGraphPadBusinessObjectFactory)
		{
			return ((JGraphPadBusinessObjectFactory)value).createInstance();
		}
		if (!(value instanceof JGraph) && value == null) 
		{
			return new JGraphpadRichTextValue("");
		} 
		else 
		{
			return new JGraphpadBusinessObject(value);
		}
	}
    
    protected JGraphEditorFactory createFactory(final JGraphEditor editor) {
		// Graph creation is routed to this instance's createGraph, so every graph the factory
		// makes is an MEditGraph configured by configureGraph.
		JGraphEditorFactory factory = new MirandaEditorFactory(editor.getKit()) {
			@Override
			public JGraph createGraph(GraphLayoutCache graphLayoutCache) {
				return MEdit.this.createGraph(editor,graphLayoutCache);
			}
		};
		
		configureFactory(editor,factory);
		// Stored so the static createGraph can find the application through the editor's settings.
		editor.getSettings().putObject(KEY_NAME, MEdit.m_currentApp);
		return factory;
	}//ends createFactory

    // Create MEdit specific settings manager.
	protected JGraphEditorSettings createSettings(Map args) throws ParserConfigurationException, SAXException, IOException {
		// Uses the custom settings class; cancelExit, isExitCancelled and exit read its
		// shutdown-cancel flag.
		MirandaEditorSettings settings = new MirandaEditorSettings(args);
		configureSettings(settings);
		return settings;
	}
	
	protected JGraph createGraph(JGraphEditor editor, GraphLayoutCache graphLayoutCache)
	{
		JGraph graph = new MEditGraph(graphLayoutCache);
		configureGraph(editor, graph);
		return graph;
	}

	/**
	 * Needs createApplication to have set the static editor and createFactory to have stored the
	 * application under KEY_NAME.
	 */
	public static JGraph createGraph(GraphLayoutCache graphLayoutCache)
	{
		MEdit currentApp = (MEdit)MEdit.editor.getSettings().getObject(KEY_NAME);
		return currentApp.createGraph(MEdit.editor, graphLayoutCache);
	}
	
	//add stuff to do with graph
	@Override
	protected void configureGraph(JGraphEditor editor, JGraph graph) 
	{
		super.configureGraph(editor, graph);
		
		graph.setMarqueeHandler(new MEditMarqueeHandler(editor));
		
		// The transfer handler is given a fresh prototype vertex, and the drop listener below
		// shares the same handler.
		MEditGraphTransferHandler transferHandler = new MEditGraphTransferHandler(this.createVertex());
		graph.setTransferHandler(transferHandler);
		
		DropTarget dropTarget = graph.getDropTarget();
		DropTargetListener dropTargetListener =  new MEditGraphDropTargetListener(graph, transferHandler);
		try
		{
			// A DropTarget accepts one listener; if the graph's target already has one, the
			// exception is logged and this listener is not added.
			dropTarget.addDropTargetListener(dropTargetListener);

		}
		catch (TooManyListenersException e)
		{
			logger.error("too many listeners! - e="+e);
		}
		
		//replace with our own new basic graph ui
		graph.setUI(new MEditBasicGraphUI());

		// The color comes from a resource string parsed by ColorUtils and is used for handles of
		// locked cells.
		String lockHandleColor = JGraphEditorResources.getString("graph.lockhandle.color");
		graph.setLockedHandleColor(ColorUtils.textToColor(lockHandleColor));
	}
	
	/**
	 * Entry point for code that builds a JGraph itself; it uses the shared static editor.
	 */
	public void configureGraph(JGraph graph)
	{
		MEdit.this.configureGraph(editor, graph);
	}
	
	public static DefaultGraphCell createVertex(String name, double x, double y, double w, double h, Color bg) {
		// Returns a cell named by name with bounds (x, y, w, h) and one floating port as its only
		// child. A non-null bg turns on a fixed gradient color and opacity.
		DefaultGraphCell cell = new DefaultGraphCell(name);
		// Set bounds
		Rectangle2D rect = new AttributeMap.SerializableRectangle2D();
		rect.setRect(x, y, w, h);
		// A serializable rectangle is used so the bounds can be written out with the cell's
		// attributes.
		GraphConstants.setBounds(cell.getAttributes(), rect);
		// Set gradient color
		if (bg != null) {
			GraphConstants.setGradientColor(cell.getAttributes(), Color.orange);
			GraphConstants.setOpaque(cell.getAttributes(), true);
		}
		// Add a Floating Port
		DefaultPort port = new DefaultPort();
		cell.add(port);
		return cell;
	}

	protected void initializeJsContext() {

		//set the classes if we haven't done so already.
		if(jsClasses == null)
		{
			jsClasses = new Class[]
		                          {
				AudioMeterJs.class,
				ClockJs.class,
				TimeCodeJs.class,
				TallyJs.class,
				UMDJs.class,
				VideoJs.class,
				MetadataJs.class,
				Document.class,
				Zone.class,
				VChipJs.class,
				StatusIconJs.class,
				LoudnessJs.class
		                          };
		}
		
		// Set optimization of JavaScript to -1 to enable continuations.
		jsContext.setOptimizationLevel(-1);
		logger.info("<clinit> - Defining Rhino classes");
		
		// Register the JS classes so that they get exposed at a root level
		for (Class element : jsClasses) {
		    // Each class is defined into jsScope as a constructor that scripts can call. A class
		    // that fails is logged and skipped, and the rest are still defined.
		    if (element != null) {
		        logger.info("<clinit> - Defining " + element);
		        try {
		            ScriptableObject.defineClass(jsScope, element);
		        } catch (Exception e) {
		        	logger.error("Unable to define " + element, e);
		        }
		    }
		}
		
		try {
			// Enters a context on the current thread for object creation; the finally block exits
			// it whether or not creation succeeds.
			Context cx = Context.enter();
			docScope = cx.newObject(jsScope, "Document");
			// put takes name, start object and value, so this sets docScope's "parent" property to
			// jsScope.
			docScope.put("parent", docScope, jsScope);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Context.exit();
		}
	}
    public static Scriptable getNewZoneScope() 
    {
        // don't create new javascript engine scope but expose copy of parent scope plus parent property
        // parent scope that created new scope won't have any new state, except for the parent property
        try {
            Context cx = Context.enter();
            // The new Zone object's "parent" property refers to docScope, giving the chain zone,
            // document, root. On failure the error is logged and docScope itself is returned, so
            // callers still get a scope.
            Scriptable zoneScope = cx.newObject(docScope, "Zone");
            zoneScope.put("parent", zoneScope, docScope);
            return zoneScope;
        } catch (Exception e) {
        	logger.error("getNewZoneScope - could not create a new JavaScript zone", e);
        } finally {
            Context.exit();
        }
        return docScope;
    }
	        
	// this method is just to choose the themepack from the file system.
	private void selectSkin() throws Exception
	
    {
		// The chooser starts in a fixed directory. Approving loads the chosen theme pack;
		// cancelling falls back to the system look and feel.
		JFileChooser chooser = new JFileChooser();
		String selectedTheme = "c:\\themes\\iBarthemepack.zip";
		chooser.setCurrentDirectory(new java.io.File("c:\\Themes"));
		int returnVal = chooser.showOpenDialog(null);

		if(returnVal == JFileChooser.APPROVE_OPTION) 
		{
			selectedTheme = chooser.getSelectedFile().getPath();
			System.out.println("You chose to open this file: " +selectedTheme);
	        Skin theSkinToUse = SkinLookAndFeel.loadThemePack(selectedTheme);
	        SkinLookAndFeel.setSkin(theSkinToUse);
	        UIManager.setLookAndFeel(new SkinLookAndFeel());
		}
		else
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
	}//end selectSkin
	
// method to load the themepack from the classes jar file location
	protected void loadDefaultSkin() throws Exception
    {
      // The theme pack is read from the classpath. patchLookAndFeel runs before setLookAndFeel so
      // the replacement UI classes are in place when components are first built.
      Skin theSkinToUse = SkinLookAndFeel.loadThemePack(MEdit.class.getResource(DEFAULT_THEMEPACK));
      SkinLookAndFeel.setSkin(theSkinToUse);
      patchLookAndFeel();
      UIManager.setLookAndFeel(new SkinLookAndFeel());
    }//end loadDefaultSkin
	
	private void patchLookAndFeel()
	{
		// Entries put into UIManager's defaults take precedence over those of the installed look
		// and feel, so check boxes and radio buttons use these classes instead of the skin's.
		UIManager.getDefaults().put("CheckBoxUI", "com.briberia.medit.themepacks.iBarthemepack.XEditSkinCheckBoxUI");
		UIManager.getDefaults().put("RadioButtonUI", "com.briberia.medit.themepacks.iBarthemepack.XEditSkinRadioButtonUI"); 
    }

	public static void cancelExit(boolean value)
	{
		// Delegates to the settings' cancel flag, which exit and isExitCancelled read.
		MirandaEditorSettings.cancelShutdown();
  	}
  
  	public static boolean isExitCancelled()
  	{
  		return MirandaEditorSettings.isShutdownCancelled();
  	}

  public static void exit()
  {
	  // The settings are asked to shut down first. The JVM exits only if nothing cancelled the
	  // shutdown meanwhile; with no editor, only that check runs.
	  if (editor != null)
		  editor.getSettings().shutdown();
	  
	  if(!MirandaEditorSettings.isShutdownCancelled())
	  {
		  System.exit(0);
	  }
  }
  
  protected void addTools(JGraphEditor editor, JGraphEditorKit kit) {
  	// Each tool is created by class name and registered under its name, with isAlwaysActive false
  	// for all four.
  	addXEditTool("com.briberia.medit.tool.XEditSelectionTool", "selectTool", false, kit);
  	addXEditTool("com.briberia.medit.tool.XEditPaintbrushTool", NAME_PAINTBRUSHTTOOL, false, kit);
  	addXEditTool("com.briberia.medit.tool.XEditPaintActionTool", NAME_PAINTACTIONTOOL, false, kit);
  	addXEditTool("com.briberia.medit.tool.XEditPaintSizeTool", NAME_PAINTSIZETOOL, false, kit);
  }
  
  private void addXEditTool(String className, String name, boolean isAlwaysActive, JGraphEditorKit kit)
  {
  	try
  	{
		// Execute the class using the name and isAlwaysActive parameters.
		Class<?> cls = Class.forName(className);
		Class<?>[] partypes = new  Class[2];
		partypes[0] = String.class;
		partypes[1] = boolean.class;
		// Each tool class needs a public (String, boolean) constructor. Any failure is logged with
		// the tool's name and class, and that tool is not added.
		Constructor<?> ct = cls.getConstructor(partypes);
		Object[] arglist = new Object[2];
		arglist[0] = name;
		arglist[1] = Boolean.valueOf(isAlwaysActive);
		JGraphEditorTool tool = (JGraphEditorTool)ct.newInstance(arglist);
		  	
		kit.addTool(tool);
  	}
  	catch (Throwable e)
  	{
  		logger.error("Could not load tool: " + name + " : " + className);
	}
  }
  
  /**
   * Add a tab to the info dockable panel
   *
   * @param comp   The component to add
   * @param name   The name of the tab
   */
  public void addInfoTab(JPanel comp, String name) 
  {
	// Replaces whatever component the info panel shows with comp; without an info panel in the
	// settings, nothing happens.
	MEditInfoPanel infoPanel = (MEditInfoPanel)editor.getSettings().getObject("uiTaskInfo");
	if (infoPanel != null)
		infoPanel.setComponent(comp);
  }
  
  /**
   * Shows the info panel
   */
  public void showInfoTab()
  {
	SwingUtilities.invokeLater(new Runnable() {
		public void run() 
		{
			// we need to show the Info panel
			MEditDockablePanel panel = (MEditDockablePanel) MEdit.editor.getSettings().getObject ("uiInfoDockablePanel");
			if (panel != null) 
			{
				// A present panel is closed and reshown so it comes to the front; an absent one is
				// just shown.
				if(panel.isPresent())
				{
					panel.doClose();
					panel.doShow();
				}
				else
				{
					panel.doShow();
				}
			}
		}
	});
  }
  
  public String getPanelVersion()
  {
	  return JGraphEditorResources.getString("version");
  }

    /**
     * Closing the configuration panel ends the application through exit.
     */
    public synchronized void removeConfigPanel() {
        exit ();
    }
    
    
    /**
     * Factory for the main class
     */   
	protected static class MEditFactory
	{
         public MEdit getEditor()
         {
             // Concrete applications must override this to return their MEdit instance; start
             // calls it.
             throw new RuntimeException("MEdit application must provide own MEditFactory...");
         }
    }
	
	/**
	 * Load an existing set of properties
	 * 
	 * @param filePath
	 * @return the properties, or null if the file does not exist
	 */
	public static Properties load(String filePath)
	{
		// Returns null when the file is absent. A read error keeps whatever was loaded so far, and
		// the stream is closed in the finally block in either case.
		File file = new File(filePath);
        
		Properties props = null;
        // Load settings from the file.
        if (file.exists()) 
        {
          props = new Properties();
          FileInputStream fis = null;
   
          try 
          {
            fis = new FileInputStream(file);
            props.load(fis);
          } 
          catch (Exception e) 
          {
              // Ignore, return whatever was loaded
          }
		finally
		{
          // Close the file input stream.
	  	  if (fis != null)
          {
            try
            {
              fis.close();
            }
			catch (IOException e)
			{
	            e.printStackTrace();
			}
          }
		}
        }
		
		return props;
	}

	/**
	 * Set only at the end of start, after the application is built or help or version text is
	 * printed.
	 */
	static private boolean doneLoading = false;
	public static boolean isDoneLoading()
	{
		return doneLoading;
	}
}//end MEdit
