/*
 * Boots the node process as a lazily created singleton. The first getInstance call reads the
 * properties file named by a system property and resolves the central machine address and the
 * per-slot node addresses. It then picks the local IPv4 address, derives a system name and
 * publishes these values as system properties for other components. After that it creates the
 * ServiceExecutive, sets the JMX URLs, starts the launcher thread, registers the management MBean,
 * starts services and installs a shutdown hook. Optional node detection builds a NodeSet, which
 * registerMasterObserver later initializes with the logical slot; slot and frame ids come from
 * NativeSupport.
 */
package com.briberia.executive;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.VersionInfo;
import com.briberia.executive.nodedetector.MasterObserver;
import com.briberia.executive.nodedetector.NodeSet;
import com.briberia.executive.nodedetector.NodeSetFactory;
import com.briberia.executive.service.ServiceDefinition;
import com.briberia.executive.service.ServiceExecutive;
import com.briberia.executive.service.ServiceLauncherThread;
import com.briberia.icontrol.tools.Log4JHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationFactory;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public final class FrameExecutive implements Executive {

	private static final Logger log = Logger.getLogger(FrameExecutive.class);

	/**
	 * Becomes true on the first getInstance call and is never reset.
	 */
	private static boolean initialized = false;
	
	private static final FrameExecutive fINSTANCE = new FrameExecutive();
	
	/**
	 * Upper bound on a system name derived from the machine address in loadAddresses; longer
	 * addresses keep only their last eight characters.
	 */
	public static final int MAX_SYSTEM_NAME_LENGTH = 8;

	/**
	 * Maps each slot key (the suffix after IPAddress.slot.) to its resolved address; loadAddresses
	 * rebuilds it, and init flattens it into nodeAddressesArray.
	 */
	private Hashtable nodeAddresses = null;
	/**
	 * Taken from IPAddress.machine.vroom. It is replaced by the local host name on development
	 * systems, and by the local address on non-Linux, offline or single-node setups.
	 */
	private String  machineAddress = null;
	/**
	 * Maps each service name under IPAddress.machine to its resolved address; entries whose
	 * address does not resolve are left out.
	 */
	private Map machineAddresses = new Hashtable();
	/**
	 * Created only when node detection is enabled; getInetAddress, getInetAddresses and both
	 * register methods dereference it.
	 */
	private NodeSet nodeSet = null;
	private Configuration config;
	private ServiceExecutive serviceExecutive;
	private InetAddress localInetAddress;
	

	private ExecutiveManagement execMBean;

	private String systemName;

	private InetAddress machineInetAddress;

	private String machineNetMask;

	/**
	 * Translates hardware slots to logical ones; it stays null until registerMasterObserver runs,
	 * and until then getOurLogicalSlotId returns the hardware slot unchanged.
	 */
	private MasterObserver mapper;

	private InetAddress[] nodeAddressesArray;

	private int machineIP;
	
	/**
	 * singleton class: getInstance method implementation
	 */
	public static Executive getInstance() throws ExecutiveException
	{
		if ( !initialized )
		{
  		// The flag is set before init runs, so the getInstance calls made during init (from the
  		// JMX URL setters) return this instance instead of starting init again.
  		initialized = true;
			fINSTANCE.init();
        } 
	  
      return fINSTANCE;
	}
	
	/**
	 * The order of steps matters. loadAddresses must come before the interface checks, because
	 * offline and single-node modes overwrite the configured machine address. The JMX URLs, the
	 * MBean and the services then read values set earlier here. A ConfigurationException from
	 * ServiceExecutive.init is only logged, and startup continues.
	 */
	private void init() throws ExecutiveException {
		long startTime = System.currentTimeMillis();
		log.info("******************************************************************");
		log.info("*  Starting application...");
		log.info("*  Version: " + VersionInfo.getSoftwareVersion());
		log.info("******************************************************************");
		
		// copy the slot number property
		// to com.briberia.executive.hardslotnumber 
		String hardId = System.getProperty("com.briberia.executive.slotnumber");
		if(hardId != null)
		{
			// Keeps the hardware slot number under a second name, because registerMasterObserver
			// later overwrites com.briberia.executive.slotnumber with the logical slot.
			// NativeSupport.getOurSlotId falls back to this copy.
			System.setProperty("com.briberia.executive.hardslotnumber", hardId);
		}
		ServiceLauncherThread.dumpClassLoader(FrameExecutive.class, log);

		String nodeConfigFile = System.getProperty("com.briberia.executive.KXSYSTEM_CONFIG_FILE");
		
		// A missing file name is only logged; loadAddresses still runs with it.
		if (nodeConfigFile == null) {
			log.fatal("no node configuration file. is com.briberia.executive.KXSYSTEM_CONFIG_FILE defined?");
		}
		
		loadAddresses(nodeConfigFile);
		
		
		
		
		// On Linux only usb0 and the configured card interface count, and machineInetAddress keeps
		// the value loadAddresses gave it.
		if (NativeInfo.isLinux())
		{
			// complicated verification
			localInetAddress = null;
			String configuredEthInterfaceName = NativeInfo.getCardEthInterfaceName();
			try
			{
				Enumeration <NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
				
				if (networkInterfaces == null) {
					throw new ExecutiveException("There aren't any network interfaces found on this machine.");
				}
				
				while(networkInterfaces.hasMoreElements())
				{
					NetworkInterface netInterface = networkInterfaces.nextElement();
					if(netInterface.getName().equals("usb0") || configuredEthInterfaceName.equals(netInterface.getName()))
					{
						for(Enumeration <InetAddress> addresses = netInterface.getInetAddresses();addresses.hasMoreElements();)
						{
							InetAddress inetAddress = addresses.nextElement();
							// Only 4-byte (IPv4) addresses qualify; if several match across the
							// interfaces, the last one enumerated wins.
							if(inetAddress.getAddress().length == 4)
							{
								log.debug("Network interface " + netInterface.getDisplayName() + " InetAddress " + inetAddress.toString());
								localInetAddress = inetAddress;
							}
						}
					}
				}
			}
			catch(SocketException e1)
			{
				log.fatal("Cannot get network interfaces. NETWORKING MIGTH BE DISABLED");
				throw new ExecutiveException("cannot get network interfaces", e1);
			}
			
			if (localInetAddress == null)
			{
				// solo se alcanza si no se encontro ninguna interface ethernet
					throw new ExecutiveException("cannot get network interface: no ethernet interface found");
			}
		
			log.debug("local address " + localInetAddress.toString());
			
		}
		else
		{
			// simple verification other cards
			try 
			{
				// Other platforms use the host's own address as both local and machine address,
				// overriding the configured machine address.
				localInetAddress = InetAddress.getLocalHost();
				machineInetAddress = localInetAddress;
				machineAddress = localInetAddress.getHostAddress();
				log.debug("local address " + localInetAddress.toString());
			}
			catch(UnknownHostException e2)
			{
				log.fatal("cannot get local host address.");
				throw new ExecutiveException("cannot get local host address", e2);
			}
			
		}
		

		// Offline and single-node modes point the machine address at this card itself and
		// republish the property that loadAddresses set.
		if ( NativeInfo.isOffline() )
		{
			machineInetAddress = localInetAddress;
			machineAddress = localInetAddress.getHostAddress();
			System.setProperty( "com.briberia.executive.machine.inetaddress" , machineAddress );
			log.warn( "  Running in NO MASTER mode. NO USER INTERACTION POSSIBLE UNTIL CONNECTION " +
					"TO MASTER IS RESTORED AND CARD IS REBOOTED." );

		}
		
		if ( NativeInfo.isSingleNode() ) {
			machineInetAddress = localInetAddress;
			machineAddress = localInetAddress.getHostAddress();
			System.setProperty( "com.briberia.executive.machine.inetaddress" , machineAddress );

		}
		
		System.setProperty( "com.briberia.executive.localaddress", localInetAddress.getHostAddress() );
		
		// Hashtable value order carries no slot ordering; this array goes to NodeSetFactory and
		// later to NodeSet.init.
		nodeAddressesArray = (InetAddress[]) nodeAddresses.values().toArray(new InetAddress[]{});
		
		// Created before registerMBean, which hands it to ExecutiveManagement.
		serviceExecutive = new ServiceExecutive();
		setVroomJmxUrl();
		setFrameHead0JmxUrl();
		
		startServiceLauncherThread();
		
		registerMBean();
        	
		
		// Termino de cargar la configuracion ..Ahora inicializo el Service
		
		try 
		{
			serviceExecutive.init();
		} catch (ConfigurationException e) {
			log.fatal("cannot initialize ServiceExecutive", e);
		}
		
		// Start a shutdown hook for cleanup on exit
		ShutdownHook shutdownHook = new ShutdownHook(this);
		Runtime.getRuntime().addShutdownHook(shutdownHook);
		
		// node detection disabled by default
		String nodeDetection = System.getProperty("com.briberia.executive.NodeDetection");
		 
		// Detection is enabled only by the text true, in any case and ignoring surrounding spaces;
		// a null or any other value leaves nodeSet null.
		if ((nodeDetection != null) && (nodeDetection.trim().toLowerCase().equals("true"))) {
			nodeSet = NodeSetFactory.getInstance(localInetAddress, machineInetAddress, nodeAddressesArray);
			ByteBuffer bb = ByteBuffer.allocate(4);
			assert machineInetAddress.getAddress().length == 4;

			// ByteBuffer defaults to big-endian, so reading the int at offset 0 gives the first
			// octet as the most significant byte.
			bb.put(machineInetAddress.getAddress());
			machineIP = bb.getInt(0);
		}
		
		// Services start last, after MBean registration and, when detection is enabled, after the
		// node set is created.
		serviceExecutive.startNodeServices();
		
		log.info("Application started in " + (System.currentTimeMillis() - startTime) + " ms.");
		
	}

    private void startServiceLauncherThread(){
    	ServiceLauncherThread.main(null);
    }


    /**
     * A registration failure is logged as a warning and not rethrown, so startup continues;
     * execMBean is still assigned and is later registered as a node observer.
     */
    private void registerMBean() {
        execMBean = new ExecutiveManagement(this, serviceExecutive);
		try {
			MBeanUtils.registerMBean(
				execMBean, ExecutiveManagementMBean.MBEAN_NAME, ExecutiveManagementMBean.class);
		} catch (Exception e) {
			if (log.isEnabledFor(Priority.WARN)) {
				log.warn("Failed to register executive MBean '" + ExecutiveManagementMBean.MBEAN_NAME + "': " + e.getMessage());
			}
		}
	}
    
	public int getOurFrameId()
	{
		return NativeSupport.getOurFrameId();
	}
	
	/**
	 * Reads the hardware slot from NativeSupport and maps it through the registered observer.
	 * Before registration it returns the raw value, which is -1 when neither native code nor the
	 * hardslotnumber property supplies one.
	 */
	public int getOurLogicalSlotId()
	{
		// Lo que devuelve el Hard	
		
		int hardSlot = NativeSupport.getOurSlotId();
		if (mapper != null){
			return mapper.mapHardSlotToLogical(hardSlot);
		}
		else{
			// this can happen if no master observer was registered
			log.error("executive: CANNOT MAP HARD SLOT id. No mapper registeres");
			
			return hardSlot;
		}
	}
	
	/**
	 * Works only when node detection created nodeSet in init.
	 */
	public InetAddress getInetAddress(int logicalSlotId)
	{
		return nodeSet.getInetAddress(logicalSlotId);
	}
	
	// currently returns the node IP addresses 
	public InetAddress[] getInetAddresses(){
		return nodeSet.getInetAddresses();
	}
	
	// Returns frame name ...
	public String getUniqueLocalHostName()
	{
	    return "k3frame" + getOurFrameId();
	}


	public String getMachineAddress() {
		return machineAddress;
	}
	

	public InetAddress getLocalInetAddress() {
		return localInetAddress;
	}

	/**
	 * Resolves the central machine address, the per-service machine addresses and the per-slot
	 * node addresses, then derives systemName. Unresolvable entries are logged and skipped. A
	 * missing IPAddress.machine.vroom on a Linux non-development system exits the JVM with status
	 * 1.
	 */
	private void loadAddresses(String file) {
		
		ConfigurationFactory factory = new ConfigurationFactory(file);
        
        // Reset on each call so it holds only entries from this file.
        nodeAddresses = new Hashtable();

		try {
			config = factory.getConfiguration();

			machineAddress = (String) config.getProperty("IPAddress.machine.vroom");
			
			if ( machineAddress ==  null && NativeInfo.isLinux() && !NativeInfo.isDevelopmentSystem())
			{
				log.error("IPAddress.machine.vroom is undefined in the kxsystem.properties file. Aborting");
				System.exit(1);
			}
			
			// Development systems ignore the configured value and use the local host name; if that
			// lookup fails, the configured value stays.
			if (NativeInfo.isDevelopmentSystem())
			{
				// this probably doesnt work in some systems ... 
				try 
				{
					// try whith localhost
					machineAddress = InetAddress.getLocalHost().getHostName();
					log.warn("IPAddress.machine.vroom is ignored on development setup; Using local IP address " + machineAddress + " for testing");
				} catch (UnknownHostException e) {
				
				}

				
			}
			try {
				machineInetAddress =  InetAddress.getByName(machineAddress);
			} catch (UnknownHostException e) {
				log.error("IPAddress.machine.vroom is invalid in the kxsystem.properties file. " + machineAddress);
			}
			
			// Other components read this property; init's offline and single-node branches
			// overwrite it.
			System.setProperty( "com.briberia.executive.machine.inetaddress" , machineAddress );
			
			machineNetMask =  (String) config.getProperty("IPAddress.netmask");
			
			if (machineNetMask == null) machineNetMask = "255.255.0.0";
			
			this.machineAddresses.clear();
			// Keys in a subset lose the prefix, so IPAddress.machine.vroom appears as vroom, and
			// the central machine address is therefore also stored in this map.
			Configuration acon = config.subset("IPAddress.machine");
            for(Iterator it = acon.getKeys();it.hasNext();)
            {
                String machineService = (String)it.next();
                String saddr = acon.getString(machineService);
                try
                {
                    InetAddress addr = InetAddress.getByName(saddr);
                    this.machineAddresses.put(machineService,addr);
                }
                catch (UnknownHostException e1)
                {
                    log.error("invalid host address in configuration file kxsystem.properties. service: " + machineService + " IP: " + saddr);
                }
            }
            
            
	
			Configuration ipConfig = config.subset("IPAddress.slot");
			
			for (Iterator it=ipConfig.getKeys(); it.hasNext(); )
			{
				String slotKey = (String)it.next();
				
				String saddr = ipConfig.getString(slotKey);
				try
				{
					
					InetAddress addr = InetAddress.getByName(saddr);
					nodeAddresses.put(slotKey, addr);
				} 
				catch (UnknownHostException e1)
				{
					log.fatal("invalid IP address [" + saddr + "] in configuration file [" + file + "] " );
				}
					
			}
		} catch (ConfigurationException e) {
			// When loading fails, config stays null and no service or slot addresses are loaded;
			// development systems still get a machine address from the local host name.
			if (NativeInfo.isDevelopmentSystem())
			{
				// this probably doesnt work in some systems ... 
				try 
				{
					// try whith localhost
					machineAddress = InetAddress.getLocalHost().getHostName();
					log.warn("IPAddress.machine.vroom is ignored on development setup; Using local IP address " + machineAddress + " for testing");
				} catch (UnknownHostException uhe) {
				
				}
			}
			else
			{
				log.fatal("invalid or missing configuration file [" + file + "] " );
			}
		}
		
		// if systemname is defined as system property or in the configuration then we use it, else obtained from vroom ip address
		systemName = System.getProperty("com.briberia.executive.systemname");
		if(systemName == null && config != null)
		{
			systemName = config.getString("com.briberia.executive.systemname");
		}
		if(systemName == null)
		{
			if(machineAddress.length() > MAX_SYSTEM_NAME_LENGTH)
			{
				systemName = machineAddress.substring(machineAddress.length()-MAX_SYSTEM_NAME_LENGTH);
				systemName = systemName.replace('.','-');
				// Start with a letter
				if(systemName.charAt(0) == '-')
				{
					systemName = "S" + systemName.substring(1);
				}
			}
			else
			{
				systemName = machineAddress;
			}
		}
		// Republished so that every source of the name ends up in the same property.
		System.setProperty("com.briberia.executive.systemname", systemName);

	}
	
	public ServiceExecutive getServiceExecutive() {
		return serviceExecutive;
	}
	
	/**
	 * Called by ShutdownHook on JVM exit; the work is done by ServiceExecutive.shutdown.
	 */
	public void shutdown()
	{
	    log.info("executing shutdown");
	    getServiceExecutive().shutdown();
	}

	/**
	 * Lowers the java.util.logging root level and sets up Log4J output before getInstance triggers
	 * the whole startup.
	 */
	public static void main( String[] args) throws ExecutiveException {

		LogManager.getLogManager().getLogger("").setLevel(Level.WARNING);

		Log4JHelper.redirectStandardOutputs();
		
		getInstance();		
	}

	public String getSystemName() {
		return systemName;
	}
	public List<ServiceDefinition> getFrameServices()
    {
        return serviceExecutive.getFrameServices();
    }
    
    public List<ServiceDefinition> getDeviceServices()
    {
        return serviceExecutive.getDeviceServices();
        
    }
    
    public List<ServiceDefinition> getPostFrameServices()
    {
        return serviceExecutive.getPostFrameServices();
    }
    
	/**
	 * Requires nodeSet, that is, node detection enabled. mapper is assigned first, so the
	 * following slot lookup already maps through this observer. The logical slot then replaces the
	 * slotnumber property, while the hardware value survives as hardslotnumber. nodeSet is
	 * initialized with machineIP before the observer and the management bean are registered.
	 */
	public void registerMasterObserver(MasterObserver masterObserver) {
		assert masterObserver != null;
		assert nodeSet != null;
		
		// ok I set up the reference
		mapper = masterObserver;
		// notify now the system property
		try {
			int ourLogicalSlotId = getInstance().getOurLogicalSlotId();
			System.setProperty("com.briberia.executive.slotnumber", ourLogicalSlotId + "");

			nodeSet.init(machineIP, ourLogicalSlotId, nodeAddressesArray);			
			
			nodeSet.registerObserver(masterObserver);
			nodeSet.registerObserver(execMBean);

		} catch (ExecutiveException e) {
			log.error("cannot set com.briberia.executive.slotnumber system property");
		}
		
	}
	
	/**
	 * Adds an observer without changing the slot mapping; it also requires nodeSet.
	 */
	public void registerObserver(MasterObserver masterObserver) {
	    nodeSet.registerObserver(masterObserver);
	}
	
	private void setVroomJmxUrl() {
	    String proto = System.getProperty("com.briberia.adapters.vroom.jmxurlprototype", "service:jmx:rmi:///jndi/rmi://@/jmxrmi");        
        String parts[] = proto.split("@", 2);
        if (parts.length != 2) {
            log.error("invalid value for com.briberia.adapters.vroom.jmxurlprototype system property. No % substitution character found");
            return;
        }
        String url = "";
        
        
        try {
	        String address = getInstance().getMachineAddress();
	        url = parts[0] + address + parts[1];
        } catch (ExecutiveException e) {
            log.error("failed to get executive instance", e);
        } 
        
        if (log.isInfoEnabled()) {
            log.debug("com.briberia.adapters.vroom.jmxurl set to : " + url);
        }
        System.setProperty("com.briberia.adapters.vroom.jmxurl", url);
	}
	
    /**
     * Applies the same substitution as setVroomJmxUrl, with its own prototype property and target
     * property, and also uses the machine address.
     */
    private void setFrameHead0JmxUrl() {
        String proto = System.getProperty("com.briberia.adapters.vroom.jmxhead0urlprototype", "service:jmx:rmi:///jndi/rmi://@/jmxrmi");        
        String parts[] = proto.split("@", 2);
        if (parts.length != 2) {
            log.error("invalid value for com.briberia.adapters.vroom.jmxhead0url system property. No % substitution character found");
            return;
        }
        String url = "";
        
        
        try {
	        String address = getInstance().getMachineAddress();
	        url = parts[0] + address + parts[1];
        } catch (ExecutiveException e) {
            log.error("failed to get executive instance", e);
        } 
        
        if (log.isInfoEnabled()) {
            log.debug("com.briberia.adapters.vroom.jmxhead0url set to : " + url);
        }
        System.setProperty("com.briberia.adapters.vroom.jmxhead0url", url);
    }	

	public InetAddress getMachineInetAddress() {
		return machineInetAddress;
	}

	public String getMachineNetMask() {
		return machineNetMask;
	}
	
}
