package com.briberia.adapter.gsmservice.util;

import com.briberia.commons.lang.NativeInfo;

import java.io.IOException;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.LookupLocatorDiscovery;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.LookupCache;
import net.jini.lookup.ServiceDiscoveryManager;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * Finds the alarm service of this frame in the lookup service of the frame
 * (jini://&lt;frame address&gt;). Discovery starts with the first getInstance unless
 * -Dcom.briberia.adapter.gsmservice.KxDiscoveryUtil.initializeOnStartup=false, in which case it
 * starts on the first lookup.
 */
public final class KxDiscoveryUtil {
   private static final Logger log = Logger.getLogger(KxDiscoveryUtil.class);

   /** the name the alarm service registers under (EmbeddedGSMServiceWrapper.KX_GSM_SERVICE_NAME) */
   private static final String GSM_SERVICE_NAME = "KxGSM";

   private static KxDiscoveryUtil instance;

   private LookupLocatorDiscovery discovery;
   private ServiceDiscoveryManager discoveryManager;
   private LookupCache gsmCache;

   public static synchronized KxDiscoveryUtil getInstance() {
      if (instance == null) {
         instance = new KxDiscoveryUtil();
         if (Boolean.parseBoolean(System.getProperty("com.briberia.adapter.gsmservice.KxDiscoveryUtil.initializeOnStartup", "true"))) {
            instance.start();
         }
      }
      return instance;
   }

   private KxDiscoveryUtil() {
   }

   private synchronized void start() {
      if (discovery != null) {
         return;
      }
      try {
         discovery = new LookupLocatorDiscovery(new LookupLocator[] {new LookupLocator("jini://" + NativeInfo.getFrameIPAddress())});
         discoveryManager = new ServiceDiscoveryManager(discovery, new LeaseRenewalManager());
         gsmCache = discoveryManager.createLookupCache(
            new ServiceTemplate(null, null, new Entry[] {new Name(GSM_SERVICE_NAME)}), null, null);
      } catch (IOException e) {
         log.error("cannot start the discovery of the local GSM service", e);
         stop();
      }
   }

   /** @return the alarm service of this frame, or null while it is not found */
   public synchronized ServiceItem getLocalGsmServiceItem() {
      start();
      return gsmCache == null ? null : gsmCache.lookup(null);
   }

   public synchronized void stop() {
      if (discoveryManager != null) {
         discoveryManager.terminate();
      }
      if (discovery != null) {
         discovery.terminate();
      }
      discoveryManager = null;
      discovery = null;
      gsmCache = null;
   }
}
