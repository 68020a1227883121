/*
 * Starts an in-process transient lookup service, wraps a GSM server as a remote service, and
 * publishes a proxy for it to Jini lookup registrars. The constructor starts the lookup first. It
 * then builds the service, its stub-backed proxy and the attribute entries, and sets up unicast
 * discovery from an optional locator file. Each discovered registrar goes to registerGsmProxy,
 * which registers for Lease.FOREVER and hands the granted lease to the renewal manager.
 * registeredMap keeps the ServiceID each registrar assigned, so notify can re-register under the
 * same ID after a failed renewal; lastRegistrationRetryMap throttles those retries per registrar.
 */
package com.briberia.adapter.gsmservice;

import com.briberia.adapter.gsmservice.util.CustomTransientLookup;
import com.briberia.common.util.GeneralPathRep;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.ui.swing.AdminUIFactory;
import com.briberia.icontrol.gsm.server.ui.swing.AlarmChooserFactory;
import com.briberia.icontrol.gsm.server.ui.swing.scheduling.AlarmScheduleUIFactory;
import com.briberia.icontrol.gsm.service.GSMService;
import com.briberia.icontrol.gsm.service.ServiceWrapper;
import com.briberia.icontrol.gsm.service.proxy.GSMProxy;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.service.ServiceResource2;
import com.briberia.icontrol.tools.Log4JHelper;
import com.sun.jini.lookup.entry.BasicServiceType;
import com.sun.jini.reggie.TransientLookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceRegistration;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupLocatorDiscovery;
import net.jini.lease.LeaseListener;
import net.jini.lease.LeaseRenewalEvent;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.attribute.UIFactoryTypes;

import org.apache.log4j.Logger;

/**
 * Runs as a Runnable whose run only keeps its thread alive; reload and stop do nothing, and start
 * only logs its arguments.
 */
public class EmbeddedGSMServiceWrapper implements Runnable, Serviceable, LeaseListener {

   private static final Logger log = Logger.getLogger(EmbeddedGSMServiceWrapper.class);

   /**
    * Published as the version field of the ServiceInfo entry.
    */
   public static final String VERSION = "3.30";

   /**
    * Used both as the Name entry and in the text of the Comment entry.
    */
   public static final String KX_GSM_SERVICE_NAME = "KxGSM";

   /**
    * Passed as the resource name argument to CustomTransientLookup.createTransient in startLookup.
    */
   private static String resourcename = "lookup";

   protected GSMService service = null;

   protected GSMProxy serviceProxy = null;

   protected LookupLocatorDiscovery discovery = null;

   /**
    * Renews every registration lease made by registerGsmProxy; a renewal failure is reported back
    * through notify.
    */
   protected LeaseRenewalManager leaseManager = new LeaseRenewalManager();

   /**
    * Built once in the constructor and reused for every registration and re-registration, so all
    * registrars receive the same entries.
    */
   private Entry[] attributes;
   
   /**
    * Maps each registrar to the ServiceID it assigned; registerGsmProxy fills it, discarded
    * removes from it, and notify iterates it while holding its lock, which a synchronizedMap
    * requires during iteration.
    */
   private Map<ServiceRegistrar, ServiceID> registeredMap = Collections.synchronizedMap(new HashMap<ServiceRegistrar, ServiceID>());
   /**
    * Time in milliseconds of the last retry for each registrar; discovered removes the entry, so a
    * rediscovered registrar is no longer throttled.
    */
   private Map<ServiceRegistrar, Long> lastRegistrationRetryMap = Collections.synchronizedMap(new HashMap<ServiceRegistrar, Long>());

   public EmbeddedGSMServiceWrapper() throws IOException {
      // The factory singleton creates the server on first call and returns the same one
      // afterwards.
      this(GSMServerFactory.getInstance().getGSMServer());
   }

   public EmbeddedGSMServiceWrapper(GSMServer gsm) throws IOException {
      if (log.isInfoEnabled()) {
         log.info("<init> - Starting lookup...");
      }
      // The transient lookup is started before the service is built and before discovery is set
      // up; the timing is measured only for the log.
      final long firstTime = System.currentTimeMillis();
      // If lookupLogDirectory is unset, new File(null) throws inside startLookup, where it is
      // caught and logged, and construction carries on.
      startLookup(System.getProperty("lookupLogDirectory"));
      final long endTime = System.currentTimeMillis();
      final long totalTime = endTime - firstTime;
      if (log.isInfoEnabled()) {
         log.info("<init> - Lookup started in " + totalTime + "ms");
      }
      // The concrete GSMService class is chosen inside the factory from a system property.
      service = GSMServerFactory.getInstance().getGSMService(gsm);
      // the proxy a lookup hands on holds the exported service's stub, not the service itself
      serviceProxy = new GSMProxy((GSMService) RemoteObject.toStub(service));

      String hostName = NativeInfo.getFrameName();
      String ipAddr = NativeInfo.getFrameIPAddress();
      // A missing or "localhost" frame address is replaced by the local host's address, so the
      // resource ID and ServiceHost carry a concrete IP.
      if (ipAddr == null || ipAddr.equals("localhost")) {
         InetAddress localInet = InetAddress.getLocalHost();
         ipAddr = localInet.getHostAddress();
      }

      InetAddress addr = InetAddress.getByName(ipAddr);
      // Combines the frame host name with the resolved address bytes; getByAddress does no reverse
      // lookup.
      InetAddress interf = InetAddress.getByAddress(hostName, addr.getAddress());
      String resourceID = ipAddr + "_GSMService";
      log.info("<init> - ResourceID is " + resourceID);
      String domain = System.getProperty("DirectoryManager.domain", "directory.example");

      ServiceResource2 serviceResource = new ServiceResource2("GSM Service", resourceID, domain);

      // Entries sent with every registration. A UI descriptor helper returns null if its factory
      // cannot be marshalled, which leaves a null element in this array.
      attributes = new Entry[] {new Name(KX_GSM_SERVICE_NAME),
            initMainUIDescriptor("net.jini.lookup.ui.MainUI"),
            initAdminUIDescriptor(),
            new Comment(KX_GSM_SERVICE_NAME + " server located at " + hostName + "/" + ipAddr),
            new ServiceHost(interf),

            initMainUIDescriptor("com.briberia.icontrol.gsm.AlarmTreeRole"),

            initSchedulingUIDescriptor("com.briberia.icontrol.gsm.ScheduleEditorRole"),

            new NetworkPath(new GeneralPathRep(interf).toString()),

            new BasicServiceType("GSM"),

            new LogicalPath("Logical sorting!@#$Managers!@#$"),

            new ServiceInfo("GSM", "Example Vendor Inc.", /* ServiceInfo.manufacturer */
               "Example Vendor Inc.", /* ServiceInfo.vendor */
               VERSION, /* ServiceInfo.version */
               /*
                * ServiceInfo.model
                */null, /*
                      * ServiceInfo.serialNumber
                      */null),

            serviceResource,

            new OverallAlarm(gsm.health.alarmDescriptor.getURI())
      };

      if (log.isInfoEnabled()) {
         log.info("<init> - ServiceHost=" + ipAddr);
         log.info("<init> - Codebase = " + System.getProperty("java.rmi.server.codebase"));
      }

      // Get a Jini discovery object
      if (log.isInfoEnabled()) {
         log.info("<init> - Creating discovery manager");
      }
      // Optional path to a text file of unicast locators, one per line.
      String locHosts = System.getProperty("com.briberia.jini.locators");
      LookupLocator[] unicastLocators = null;
      if (locHosts != null) {
         BufferedReader in = null;
         try {
            in = new BufferedReader(new FileReader(locHosts));
            // A set, so the same locator listed twice is contacted only once.
            Set<LookupLocator> lUnicastLocators = new HashSet<LookupLocator>();
            String line;
            int lineNo = 0;

            while ((line = in.readLine()) != null) {
               lineNo++;
               line = line.trim();
               // Blank lines and lines whose first non-space character is '#' are skipped.
               if (line.length() > 0 && line.charAt(0) != '#') {
                  // not a comment line
                  try {
                     // A line that is not a valid locator URL is logged with its line number and
                     // skipped; the remaining lines still load.
                     lUnicastLocators.add(new LookupLocator(line));
                     log.info("<init> - added unicast discovery on " + line);

                  } catch (MalformedURLException mue) {
                     log.error("<init> - ignoring invalid locator (" + line + ") on line " + lineNo,
                        mue);
                  }
               }
            }

            unicastLocators = lUnicastLocators
               .toArray(new LookupLocator[lUnicastLocators.size()]);

         } catch (IOException xcpt) {
            log.warn("<init> - Exception reading " + locHosts + ", will use "
               + "multicast discovery only");
            // Any read failure discards locators already parsed, because the whole array is reset
            // to null.
            unicastLocators = null;
         } finally {
            if (in != null) {
               try {
                  in.close();
               } catch (IOException ignored) {
               }
            }
         }
      }
      if ((unicastLocators != null) && log.isInfoEnabled()) {
         log.info("<init> - Lookup locators: " + Arrays.asList(unicastLocators));
      }
      if (log.isInfoEnabled()) {
         log.info("<init> - Creating lookup locator discovery.");
      }
      discovery = new LookupLocatorDiscovery(unicastLocators);

      // A null ServiceID lets each registrar assign one. registerGsmProxy stores the assigned ID,
      // and notify reuses it when re-registering.
      final ServiceItem serviceItem = new ServiceItem(null, serviceProxy, attributes);

      discovery.addDiscoveryListener(new DiscoveryListener() {
         // Removes discarded registrars from registeredMap, so notify stops retrying them. A
         // RemoteException from getLocator ends the loop, leaving later registrars in the map.
         public void discarded(DiscoveryEvent discoveryEvent) {
            try {
               ServiceRegistrar[] lRegistrars = discoveryEvent.getRegistrars();
               for (int i = 0; i < lRegistrars.length; i++) {
                  registeredMap.remove(lRegistrars[i]);
                  if (log.isInfoEnabled()) {
                     log.info("<init>.DiscoveryListener.discarded - registrar[" + i + "]: "
                        + lRegistrars[i].getLocator().getHost());
                  }
               }
            } catch (RemoteException e) {
               log.error("<init>.DiscoveryListener.discarded", e);
            }
         }

         // Registers with each newly found registrar and clears its retry timestamp, so a later
         // lease failure can retry it at once.
         public void discovered(DiscoveryEvent discoveryEvent) {
            for (ServiceRegistrar registrar : discoveryEvent.getRegistrars()) {
               registerGsmProxy(registrar, serviceItem);
               lastRegistrationRetryMap.remove(registrar);
            }
         }
      });

      // Stops discovery when the JVM exits.
      Runtime.getRuntime().addShutdownHook(new Thread("GSM service wrapper shutdown hook") {
         public void run() {
            shutdown();
         }
      });
   }
   
   /**
    * Requests Lease.FOREVER, but the registrar may grant less, so the granted lease goes to
    * leaseManager to be renewed without end, with this object as the failure listener. Any
    * exception is logged and leaves registeredMap unchanged.
    */
   protected void registerGsmProxy(ServiceRegistrar registrar, ServiceItem serviceItem) {
      try {
         log.info("<registerGsmProxy> - Registering GSMProxy to " + registrar.getLocator().getHost()
               + " for unlimited duration");
         ServiceRegistration registration = registrar.register(serviceItem, Lease.FOREVER);
         // Remaining lease time in whole seconds; for example, an expiration 300500 ms ahead logs
         // 300.
         long expirationTime = (registration.getLease().getExpiration() - System.currentTimeMillis()) / 1000;
         
         log.info("<registerGsmProxy> - The lease will expire in " + expirationTime
               + "s, lease manager will renew forever. ServiceID="
               + registration.getServiceID().toString());
         
         // -1 is Lease.ANY, so the grantor chooses the length of each renewal.
         leaseManager.renewUntil(registration.getLease(), Lease.FOREVER, (long) -1, this);
         
         // Recorded only after registration and lease hand-off succeed; re-registering with a
         // stored ID puts the same ID again.
         registeredMap.put(registrar, registration.getServiceID());
      } catch (Exception e) {
         log.error("Could not register GSMProxy on : " + registrar.toString(), e);
      }
      
   }

   /**
    * Terminates discovery only; leaseManager and the registrations it renews are left as they are.
    */
   public void shutdown() {
      if (log.isInfoEnabled()) {
         log.info("shutdown - cleanup");
      }
      if (discovery != null) {
         discovery.terminate();
      }
   }

   // ========================================================================
   // service implementation code
   // ========================================================================

   public void run() {
      if (log.isInfoEnabled()) {
         log.info("run - Service started");
      }

      // Sleeps forever; an interrupt is logged and the sleep starts again, so run never returns.
      while (true) {
         try {
            Thread.sleep(Long.MAX_VALUE);
         } catch (InterruptedException ex) {
            log.error("run - interrupted", ex);
         }
      }
   }

   // ========================================================================
   // ServiceUI support code
   // ========================================================================
   protected static Entry initSchedulingUIDescriptor(String role) {

      // Class name advertised in the UIFactoryTypes attribute of the scheduling descriptor.
      String type = "com.briberia.icontrol.gsm.server.ui.swing.scheduling.AlarmScheduleUIFactory";

      return initUIDescriptor(role, type, new AlarmScheduleUIFactory(role));
   }

   protected static Entry initMainUIDescriptor(String role) {
      String type = "com.briberia.icontrol.gsm.server.ui.swing.AlarmChooserFactory";
      return initUIDescriptor(role, type, new AlarmChooserFactory(role));
   }

   /**
    * Wraps the factory in a MarshalledObject so that a client can unmarshal it using the RMI
    * codebase. Returns null if impl cannot be serialized, and logs that under the label
    * initMainUIDescriptor even for the scheduling UI.
    */
   private static Entry initUIDescriptor(String role, String type, Object impl) {
      Set<String> typeNames = new HashSet<String>();
      typeNames.add(type);
      Set<UIFactoryTypes> attribs = new HashSet<UIFactoryTypes>();
      attribs.add(new UIFactoryTypes(typeNames));

      MarshalledObject factory = null;
      try {
         factory = new MarshalledObject(impl);
      } catch (Exception exc) {
         log.error("initMainUIDescriptor", exc);
         return null;
      }
      return new UIDescriptor(role, "javax.swing", attribs, factory);
   }

   /**
    * Same construction as initUIDescriptor, but with the fixed AdminUI role and an AdminUIFactory.
    */
   protected static  Entry initAdminUIDescriptor() {
      Set<String> typeNames = new HashSet<String>();
      typeNames.add("com.briberia.icontrol.gsm.server.ui.swing.AdminUIFactory");
      Set<UIFactoryTypes> attribs = new HashSet<UIFactoryTypes>();
      attribs.add(new UIFactoryTypes(typeNames));

      MarshalledObject factory = null;
      try {
         factory = new MarshalledObject(new AdminUIFactory());
      } catch (Exception exc) {
         log.error("initAdminUIDescriptor", exc);
         return null;
      }
      return new UIDescriptor("net.jini.lookup.ui.AdminUI", "javax.swing", attribs, factory);
   }

   /**
    * Configures logging and installs an RMISecurityManager if none is set, then starts a
    * ServiceWrapper on its own thread; this class is not constructed here.
    */
   public static void main(String[] args) {
      Log4JHelper.configureEx();

      if (System.getSecurityManager() == null) {
         if (log.isInfoEnabled()) {
            log.info("main - Installing a security manager");
         }
         System.setSecurityManager(new RMISecurityManager());
      }

      try {
         new Thread(new ServiceWrapper(), "Embedded GSM service thread").start();
      } catch (Exception ex) {
         log.fatal("main", ex);
      }
   }

   @Override
   public void reload(String[] args) throws ServiceException {
   }

   /**
    * Logs each argument when info logging is on, and warns when there are none; it does nothing
    * else.
    */
   @Override
   public void start(String[] args) throws ServiceException {
      if (log.isInfoEnabled()) {
         log.info("Starting " + this.getClass().getName());
      }
      if (args != null && args.length >= 1) {
         if (log.isInfoEnabled()) {
            for (int i = 0; i < args.length; i++) {
               log.info("Arg " + i + "=" + args[i]);
            }
         }
      } else {
         log.warn("No arguments in start!");
      }
   }

   @Override
   public void stop() {
   }
   
   /**
    * Deletes any existing lookup directory first, so the transient lookup starts in an empty one,
    * passing that directory as its only argument. Any exception is only logged.
    */
   private void startLookup(String lookupDir) {
      if (log.isInfoEnabled()) {
         log.info("<startLookup> - Start lookup in directory : " + lookupDir);
      }
      try {

         File lLookupDir = new File(lookupDir);
         if (lLookupDir.exists()) {
            delete(lLookupDir);
         }

         String[] lArgs = new String[] {lookupDir};

         CustomTransientLookup.createTransient(lArgs, TransientLookup.class.getName(),
            System.getProperty("java.class.path"), System.getProperty("java.rmi.server.codebase"),
            resourcename, false);

         log.info("<startLookup> -  Lookup started with directory = " + lookupDir);
      } catch (Exception ex) {
         log.error("startLookup - ", ex);
      }
   }

   /**
    * Deletes depth-first, children before the directory, because File.delete fails on a directory
    * that is not empty.
    */
   static void delete(File lFile) {
      log.debug("<delete> -  Delete the file: " + lFile);

      if (lFile.exists()) {
         log.debug("<delete> - The File " + lFile + " exists!");
         if (lFile.isDirectory()) {
            log.debug("<delete> - The File" + lFile + " is a directory!");

            String lElements[] = lFile.list();
            for (int i = 0; i < lElements.length; i++) {
               log.debug("<delete> - Elements in file=" + lElements[i]);
               File lNewFile = new File(lFile, lElements[i]);
               delete(lNewFile);
            }

            // See if the directory is empty

            String lEmptyList[] = lFile.list();

            if (lEmptyList.length > 0) {
               log.debug("<delete> - Directory non empty!!!");
            }

            // Remove the directory from the filesystem
            boolean lDeleted = lFile.delete();
            if (lDeleted) {
               if (log.isInfoEnabled()) {
                  log.info("<delete> - The directory " + lFile + " has been deleted.");
               }
            } else {
               log.error("<delete> - The directory " + lFile + " has not been deleted.");
            }
         } else {
            log.debug("<delete> - The File " + lFile + " is a file!");

            // Remove the file from the filesystem
            boolean lDeleted = lFile.delete();
            if (lDeleted) {
               if (log.isInfoEnabled()) {
                  log.info("<delete> - The file " + lFile + " has been deleted.");
               }
            } else {
               log.error("<delete> - The file " + lFile + " has not been deleted.");
            }
         }
      }
   }
   
   /**
    * Called by leaseManager when a renewal fails. Each registrar in registeredMap is re-registered
    * with its stored ServiceID unless it was retried under 30000 ms ago. For example, a retry at
    * t=0 s means a failure at t=20 s is skipped, while one at t=40 s is retried.
    */
   public void notify(LeaseRenewalEvent event) {
      log.warn("notify - LeaseRenewalManager could not renew lease for : " + event.getSource()
         + " expiration=" + event.getLease().getExpiration() + " lease=" + event.getLease(),
         event.getException());
      
      synchronized (registeredMap) {
         Iterator<Map.Entry<ServiceRegistrar, ServiceID>> it = registeredMap.entrySet().iterator();
         while (it.hasNext()) {
            Map.Entry<ServiceRegistrar, ServiceID> entry = it.next();
            
            ServiceRegistrar registrar = entry.getKey();
            ServiceID serviceID = entry.getValue();
            
            if (lastRegistrationRetryMap.containsKey(registrar)
                  && System.currentTimeMillis() - lastRegistrationRetryMap.get(registrar) < 30000) {
               log.error("notify - Received two notifications during the last 30 secs. Already retried to register the GSMProxy once, so we won't try again.");
            } else {
               log.info("notify - Retrying to register GSMProxy");
               lastRegistrationRetryMap.put(registrar, System.currentTimeMillis());
               // The put inside registerGsmProxy only replaces the value of an existing key, which
               // does not change the map's structure, so this iteration continues.
               registerGsmProxy(registrar, new ServiceItem(serviceID, serviceProxy, attributes));
            }
         }
      }
   }

}
