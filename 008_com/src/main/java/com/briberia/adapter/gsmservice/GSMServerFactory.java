/*
 * Lazily creates one process-wide LocalGsmServer and builds a GSMService around a given server.
 * Before constructing the server, getGSMServer sets the RMI codebase, optionally starts external
 * discovery, and sets the local-address property. getGSMService picks the service class from a
 * system property by reflection and falls back to KxGSMService. Every public method is
 * synchronized.
 */
package com.briberia.adapter.gsmservice;

import com.briberia.adapter.gsmservice.core.LocalGsmServer;
import com.briberia.adapter.gsmservice.util.KxDiscoveryUtil;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.service.GSMService;
import com.briberia.icontrol.security.PrivilegeManager;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

import org.apache.log4j.Logger;

public class GSMServerFactory {
   private static final Logger log = Logger.getLogger(GSMServerFactory.class);

   private static GSMServerFactory theInstance = null;

   private GSMServer server;

   private GSMServerFactory() {
      // nothing to do here
   }

   /**
    * Lazy singleton; the static lock keeps two threads from each creating an instance.
    */
   public static synchronized GSMServerFactory getInstance() {
      if (theInstance == null) {
         theInstance = new GSMServerFactory();
      }

      return theInstance;
   }

   /**
    * The server is built once; the address property is set before its constructor runs.
    */
   public synchronized GSMServer getGSMServer() {
      if (server == null) {
         initializeCodebaseAndDiscovery();
         System.setProperty("icontrol.gsm.aggregator.localHostAddress",
            NativeInfo.getFrameIPAddress());
         server = new LocalGsmServer();
      }

      return server;
   }

   public synchronized void initializeCodebaseAndDiscovery() {
      try {
         PrivilegeManager.getInstance().enableSecurity(false);

         String host;
         // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
         if (Boolean.getBoolean("user.useNameResolution")) {
            host = NativeInfo.getFrameName();
         } else {
            host = NativeInfo.getFrameIPAddress();
            if ((host == null) || (host.equals("localhost"))) {
               InetAddress localhost = InetAddress.getLocalHost();
               host = localhost.getHostAddress();
            }
         }

         String jars = System.getProperty("codebase.jars");
         if (jars != null) {
            String[] codebaseJars = jars.split(";|:");
            String codebase = "";
            for (String codebaseJar : codebaseJars) {
               String jarName;
               if (codebaseJar.startsWith(".")) {
                  jarName = codebaseJar.substring(1);
               } else {
                  jarName = codebaseJar;
               }

               codebase = codebase + "http://" + host + jarName + " ";
            }
            log.info("Setting java.rmi.server.codebase to : " + codebase);
            System.setProperty("java.rmi.server.codebase", codebase);
         }

         // External discovery is started only when this property is "true".
         if (Boolean.getBoolean("com.briberia.icontrol.gsm.common.GSMAggregator"
            + ".externalDiscovery")) {
            KxDiscoveryUtil.getInstance();
         }
      } catch (UnknownHostException e) {
         log.fatal("Could not get LocalHost", e);
      }
   }

   /**
    * Looks up a public constructor taking a GSMServer and passes gsm to it. A missing class or
    * constructor, or an exception thrown by the constructor, is logged, and a KxGSMService is
    * returned instead.
    */
   public synchronized GSMService getGSMService(GSMServer gsm) throws RemoteException {
      String gsmServiceClassName = System
         .getProperty("com.briberia.adapter.gsmservice.GSMService",
            "com.briberia.adapter.gsmservice.KxGSMService");

      if (gsmServiceClassName != null) {
         try {
            @SuppressWarnings("unchecked")
            Class<GSMService> gsmServiceClass = (Class<GSMService>) Class
               .forName(gsmServiceClassName);
            Constructor<GSMService> constructor = gsmServiceClass
               .getConstructor(com.briberia.icontrol.gsm.common.GSMServer.class);
            return constructor.newInstance(gsm);
         } catch (Exception e) {
            log.fatal("Could not instanciate GSM Service class: " + gsmServiceClassName, e);
         }
      }

      // Return a KxGSMService by default
      return new KxGSMService(gsm);
   }
}
