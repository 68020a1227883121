/*
 * Provides the shared side of the wall control MBean: start registers it in JMX, attaches it as an
 * observer of the ResolutionManager and looks up the frame's service executive, while stop undoes
 * the registration and attachment and clears the head lists. Each resolution change reaches
 * update, which moves the active head list into previousConfig, fetches the new one and hands both
 * to the subclass's configUpdated, which can use the head start, stop and restart helpers here.
 * Network adapter queries share a static cache of ethtool settings, and every system configuration
 * write ends with the subclass's saveConfigToHW.
 */
package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.adapter.vroom.ServicesManager;
import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlServiceMBean;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapter.vroom.server.mbeans.XAdmin;
import com.briberia.commons.lang.KxSystemPropertiesReader;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.net.EthtoolUtil;
import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.commons.observer.Observer;
import com.briberia.commons.observer.Subject;
import com.briberia.executive.Executive;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;
import com.briberia.executive.service.ServiceExecutive;
import com.briberia.monako.command.dictionary.EnableLED;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.store.StoreFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractWallControlService implements Serviceable, WallControlServiceMBean, Observer {


    private static final Log log = LogFactory.getLog(AbstractWallControlService.class);
    /**
     * Set by start; the head and wall JVM helpers dereference it, so they must only run after
     * start has succeeded.
     */
    private ServiceExecutive serviceExecutive;
    /**
     * Service identifier handed to the executive by stopWallJVM and startWallJVM, and to
     * ServicesManager after a start.
     */
    private String WALL_JVM = "16005";
    private ResolutionManager resolutionManager = ResolutionManager.getInstance();


    /**
     * Per-head started flags shared by all instances, pre-filled with false for heads 0 and 1 so
     * the LED waits for both of them, and grown by applicationStarted when a higher head number
     * reports.
     */
    private static final List<Boolean> started = new ArrayList<Boolean>(2);
    static {
    	for(int i=0;i<2;i++){
    		started.add(i, Boolean.valueOf(false));
    	}
    }

    /**
     * Head list currently applied, replaced on each update and cleared by stop; it is static, so
     * every instance sees the same list.
     */
    private static List<X11HeadInfo> activeConfig;
    /**
     * Head list that was active before the latest update, passed to configUpdated so a subclass
     * can tell which heads changed.
     */
    private static List<X11HeadInfo> previousConfig;

    /**
     * Multiline pattern that matches a whole line setting the frameA property to true or false, so
     * every such line in the text is found, not just the first.
     */
    private static final String FRAME_TYPE_REGEX = "(?m)^com\\.briberia\\.executive\\.frameA=(true|false)";
    /**
     * Replacement that starts with a newline, so a matched line gains a blank line before it: a
     * text "x=1", newline, frameA line set to true becomes "x=1", two newlines, frameA line set to
     * false.
     */
    private static final String FRAME_B_STRING = "\ncom.briberia.executive.frameA=false";
    
      /**
       * Ethtool settings keyed by interface name, filled by getCachedAdapterSettings and emptied
       * by clearAdapterSettingsCache.
       */
      private static final Map<String,Map<String,String>> networkAdapterSettings = new HashMap<String,Map<String,String>>();

    /**
     * Init service instance without any parameters.
     */
    public void start( String[] args ) throws ServiceException {
        // Attaching makes ResolutionManager call update on each configuration change; stop
        // detaches again.
        resolutionManager.attach(this);
        try {
            // A registration failure is only logged, so the service still starts without its JMX
            // view.
            MBeanUtils.registerMBean( this, WallControlServiceMBean.MBEAN_NAME,  WallControlServiceMBean.class );
        } catch( Exception e ) {
            if( log.isWarnEnabled() )
                log.warn( "Failed to register MBean " + WallControlServiceMBean.MBEAN_NAME, e );
        }
        try {
            Executive executive =FrameExecutive.getInstance();
            serviceExecutive = executive.getServiceExecutive();
        } catch (ExecutiveException e) {
            // Without the frame executive the head helpers cannot work, so unlike the MBean
            // registration this failure aborts start.
            throw new ServiceException("cannot get FrameExecutive",e);
        }

        if (log.isDebugEnabled()) {
            for (X11HeadInfo head : activeConfig) {
                log.debug(head);
            }
        }
        
    }

    /**
     * Reload service instance.
     */
    public void reload( String[] args ) {
    }

    public void stop() {
        resolutionManager.detach(this);
        try {
            // These four exceptions are ignored so that stop still goes on to clear the head
            // lists.
            MBeanUtils.unregisterMBean( WallControlServiceMBean.MBEAN_NAME );
        } catch( InstanceNotFoundException e ) {
        } catch( MBeanRegistrationException e ) {
        } catch( MalformedObjectNameException e ) {
        } catch( NullPointerException e ) {
        }

        // Clearing both lists makes the next update pass a null previous list to configUpdated, as
        // on the very first change.
        activeConfig = null;
        previousConfig=null;
    }


    protected void stopWallJVM(){
        log.debug("stopWallJVM()");
        serviceExecutive.stopServices(WALL_JVM);
    }


    protected void startWallJVM(){
        log.debug("startWallJVM()");
        serviceExecutive.startServices(WALL_JVM);
        // After the executive starts the services, ServicesManager is told that WALL_JVM was
        // restarted.
        com.briberia.adapter.vroom.ServicesManager.getInstance().serviceRestart(WALL_JVM);
    }

    protected void stopHead(int headNumber) {
        log.debug("stopHead(" + headNumber + ")");
        // The assert only runs with assertions enabled; otherwise a bad head number surfaces as
        // IndexOutOfBoundsException from get.
        assert headNumber < activeConfig.size();
        // Head numbers index activeConfig, whose entry carries the name of the service to control.
        String headServiceName = activeConfig.get(headNumber).getHeadWallServiceName();
        serviceExecutive.stopService(headServiceName,"","");
    }

    protected void startHead(int headNumber) {
        log.debug("startHead(" + headNumber + ")");
        assert headNumber < activeConfig.size();
        String headServiceName = activeConfig.get(headNumber).getHeadWallServiceName();
        serviceExecutive.startService(headServiceName,"","");

    }
    protected void restartHead(int headNumber) {
    	log.debug("restartHead(" + headNumber + ")");
    	try {
    		String headServiceName = activeConfig.get(headNumber).getHeadWallServiceName();
    		// Reloads the head's service in place rather than stopping and starting it; a
    		// ServiceException is logged and not passed on.
    		serviceExecutive.reloadService(headServiceName,"","");
    	} catch (ServiceException e) {
    		log.error("Cannot restart head "+headNumber, e);
    	}
    }


    /**
     * Overwrites the file named by the KXSYSTEM_PROPERTIES_FILE property with the whole given
     * text, then pushes it to the hardware through saveConfigToHW.
     */
    public void updateSystemConfig(String config) throws IOException, VroomException {
        
        //add correct frame type to configuration - override incoming
        String fileName = System.getProperty("com.briberia.executive.KXSYSTEM_PROPERTIES_FILE");
        if (fileName == null) {
            log.error("No node configuration file. Is com.briberia.executive.KXSYSTEM_PROPERTIES_FILE defined?");
            throw new IOException("Configuration file is not specified through property " +
                    "com.briberia.executive.KXSYSTEM_PROPERTIES_FILE");
        }
        
        String hardSlot = System.getProperty("com.briberia.executive.hardslotnumber");
        // A missing or non-numeric hardslotnumber property makes parseInt throw
        // NumberFormatException before anything is written.
        int slot = Integer.parseInt(hardSlot);
        
        // On a slot outside frame A every frameA line is rewritten to false, whatever the caller
        // sent.
        if(!XAdmin.isSlotInFrameA(slot)){
             log.debug("Changing configuration frame type to B");
             config = config.replaceAll(FRAME_TYPE_REGEX,FRAME_B_STRING);
        }
        
        File file = new File(fileName);
        // FileWriter truncates the file; close sits in finally so the handle is released even if
        // write fails.
        BufferedWriter out = new BufferedWriter(new FileWriter(file));
		try {
			out.write(config);
		} finally {
			out.close();
		}

		// Runs only after the file is closed, so the subclass works on the complete new content.
		saveConfigToHW();

	}


    /**
     * Records that a head's application is up and lights the blade LED once no flag is false.
     * Example: from [false,false], a report from head 1 gives [false,true] and sends nothing; a
     * later report from head 0 gives [true,true] and sends the command. A first report from head 3
     * pads the list to [false,false,false,true]. Flags are never reset, so any later report sends
     * the command again.
     */
    synchronized public void applicationStarted(int headNumber) {
        while (started.size() <= headNumber) {
            started.add(Boolean.valueOf(false));
        }
        started.set(headNumber,Boolean.valueOf(true));
        // send color to blade if all heads are started
        if(!started.contains(Boolean.valueOf(false))){
            // Builds an EnableLED pcode with fixed field values and executes it; a
            // CommandExecutorException is only logged.
            CommandProcessor cp = CommandProcessorFactory.getCommandProcessor();
            EnableLED pcode = (EnableLED) PCodeFactory.getInstance().newPCode(
                    EnableLED.class);
            pcode.setLED_Id((byte)2);
            pcode.setDestinationSlotId((byte)0);
            pcode.setBlink_count((byte)0);
            pcode.setBlink_speed((byte)0);
            pcode.setColor((byte)1);
            try {
                cp.execute(pcode);
            } catch (CommandExecutorException ex) {
                    log.error(ex);
            }
        }
    }
    
	
     protected List<X11HeadInfo> getActiveconfig(){
    	 return activeConfig;
     }

    
    /**
     * The old list is saved before the new one is fetched, so configUpdated receives both; on the
     * first call after start or stop, previousConfig is null.
     */
    @Override
    final public void update(Subject subject) {
        previousConfig = activeConfig;
        activeConfig = resolutionManager.getActiveConfig();
        configUpdated(previousConfig,activeConfig);
    }

    /*
     * Will be called whenever configuration has changed
     */
    abstract public void configUpdated(List<X11HeadInfo> previousConfig,List<X11HeadInfo> activeConfig);

    public String getResolutionFriendlyName(int headNumber) {
        return resolutionManager.getResolutionFriendlyName(headNumber);
    }

    public List<String> getResolutionsFriendlyNames() {
        return resolutionManager.getResolutionsFriendlyNames();
    }

    public void setResolution(int headNumber,String newResolutionSettingsUuid){
        resolutionManager.setResolution(headNumber,newResolutionSettingsUuid);
    }

    public void setResolutionFromFriendlyName(int headNumber, String newFriendlyName)
        throws DAOException, NotFoundException
    {
        resolutionManager.setResolutionFromFriendlyName(headNumber, newFriendlyName);
    }
    
    /**
     * Returns cached ethtool settings for the interface and queries EthtoolUtil on a miss; a null
     * result is not cached, so the next call queries again.
     */
    private synchronized Map<String,String> getCachedAdapterSettings(String interfaceName) {
        
        Map<String,String> settings = networkAdapterSettings.get(interfaceName);
        if (settings == null) {
            settings = EthtoolUtil.getAdapterSettings(interfaceName);
            if (settings == null) {
                return null;
            }
            networkAdapterSettings.put(interfaceName, settings);
        }
        return settings;
        
    }
    
    
    /**
     * Joins the cached Speed and Duplex values into one string for EthtoolUtil to map; returns
     * null when the settings or either value are missing.
     */
    public InetInterfaceLinkMode getDetectedLinkMode(String interfaceName) {
        
        Map<String,String> settings = getCachedAdapterSettings(interfaceName);
        if (settings == null) {
            return null;
        }
        String speed = settings.get("Speed");
        String duplex = settings.get("Duplex");
        if (speed == null || duplex == null) {
            return null;
        }
        
        return EthtoolUtil.getInetInterfaceLinkMode(
                speed+duplex);
    }
    
    
    /**
     * Picks the configured mode in three cases: an Unknown speed or duplex falls back to the saved
     * properties, auto-negotiation on gives a default-constructed mode (the kind
     * getSupportedLinkModes adds for auto-negotiation), and otherwise the forced speed and duplex
     * are mapped as in getDetectedLinkMode.
     */
    public InetInterfaceLinkMode getConfiguredLinkMode(String interfaceName) {
        
        Map<String,String> settings = getCachedAdapterSettings(interfaceName);
        if (settings == null) {
            return null;
        }
        String autoNeg = settings.get("Auto-negotiation");
        String speed = settings.get("Speed");
        String duplex = settings.get("Duplex");
        if (autoNeg == null || speed == null || duplex == null) {
            return null;
        }
        
        InetInterfaceLinkMode linkMode = null;
        if (speed.contains("Unknown") || duplex.contains("Unknown")) {
            // pick up configuration from system properties file
            linkMode = getLastConfiguredLinkMode(interfaceName);
        } else if (autoNeg.equals("on")) {
            linkMode = new InetInterfaceLinkMode();
        } else {
            linkMode = EthtoolUtil.getInetInterfaceLinkMode(
                    speed+duplex);
        }
        
        return linkMode;
    }



    /**
     * Reads the saved link mode from the KX system properties and defaults to autoNegotiate. The
     * system Ethernet interface uses IPAddress.linkmode; on Rainbow hardware a data interface uses
     * its slot, so eth2 maps to DATA_2 and the key Linkmode.slot.6.
     */
    protected InetInterfaceLinkMode getLastConfiguredLinkMode(final String interfaceName) {
        
        final KxSystemPropertiesReader reader = KxSystemPropertiesReader.getInstance();

        String linkMode = null;
        if (interfaceName.equals(NativeInfo.getSystemEthInterfaceName())) {
            linkMode = reader.getProperty("IPAddress.linkmode",
                    "autoNegotiate");
        } else if (NativeInfo.isRainbow()) {
            RainbowSlotInterfaceLookup interfaceLookup = RainbowSlotInterfaceLookup.parseInterfaceName(interfaceName);
            if (interfaceLookup == null) {
                // unknown interface
                linkMode = "autoNegotiate";
            } else {
                String slotName = interfaceLookup.getSlotName();
                linkMode = reader.getProperty("Linkmode.slot."+slotName,
                        "autoNegotiate");
            }
        } else {
            // unknown environment
            linkMode = "autoNegotiate";
        }
        
        return EthtoolUtil.getInetInterfaceLinkMode(linkMode);
    }
    
    
    /**
     * Retrieves a List containing all of the linkmode objects which are supported by the interface passed into the method.  Will return null if 
     * retrieval of the settings from the Adapter fails.
     * @param interfaceName
     * @return List of InetInterfaceLinkMode objects supported by the adapter.
     */
    
    public List<InetInterfaceLinkMode> getSupportedLinkModes(String interfaceName) {

        Map<String, String> settings = getCachedAdapterSettings(interfaceName);

        if (settings == null) {
            return null;
        }

        List<InetInterfaceLinkMode> availableLinkModes = new ArrayList<InetInterfaceLinkMode>();
        
        
        String supportedLinkModesString;
        if ((supportedLinkModesString = settings.get("Supported link modes")) == null) {
            return null;
        }

        // The setting is split on single spaces, one token per mode.
        String[] hardwareSupportedLinkModes = supportedLinkModesString.split(" ");
        boolean supportsGigE = false;
        // Expects a Supports auto-negotiation entry; a value of yes in any letter case enables the
        // auto mode added below.
        boolean supportAutoNeg = settings.get("Supports auto-negotiation").equalsIgnoreCase("yes");
        
        for (String linkModeString : hardwareSupportedLinkModes) {
            
            InetInterfaceLinkMode linkMode = EthtoolUtil.getInetInterfaceLinkMode(linkModeString);            
            
            // Modes pass through shouldLinkModeBeAvailable from the concrete subclass; with
            // auto-negotiation, a 1000 speed mode is not listed by itself and only sets the GigE
            // flag.
            if (shouldLinkModeBeAvailable(linkMode)) {
                if (supportAutoNeg && linkMode.getSpeed() == 1000) {
                    supportsGigE = true;
                } else {
                    availableLinkModes.add(linkMode);
                }
            }

        }

        // The auto mode is appended once, after all listed modes, and carries the GigE flag if any
        // accepted mode ran at 1000.
        if (supportAutoNeg) {
            InetInterfaceLinkMode linkMode = new InetInterfaceLinkMode();
            if (supportsGigE) {
                linkMode.setGigESupported(true);
            }
            availableLinkModes.add(linkMode);
        }

        return availableLinkModes;
    }
    
    /**
     * Empties the shared cache so the next query reads fresh adapter settings.
     */
    public synchronized void clearAdapterSettingsCache() {
        networkAdapterSettings.clear();
    }
    
    public void createDatabaseSnapshoot(URL url) throws VroomException {
    	
    	try {
    		String validurl = url.toString();
    		// Spaces are escaped so URI.create accepts the path; File(URI) then needs an absolute
    		// file URI and throws IllegalArgumentException otherwise, which is wrapped below.
    		validurl = validurl.replaceAll(" ", "%20");
            
    		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(URI.create(validurl))));
            
    		try {
    			StoreFactory.getStoreInstance().createZippedDatabase(out,null);
            
    			// finish writes the zip directory before close, and close runs even if the dump
    			// fails.
    			out.finish();
    		} finally {
    			out.close();
    		}

    		} catch (Exception e) {
    			// Any failure, from building the URI to writing the store, becomes one
    			// VroomException.
    			throw new VroomException("Cannot create Database snapshoot", e);
    		}
    }
    
    public void poke() {
    }
    
    public String getFrameIpAddress() {
    	return NativeInfo.getFrameIPAddress();
    }
}
