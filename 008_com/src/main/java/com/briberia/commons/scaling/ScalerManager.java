/*
 * Holds one shared ScalerProvider, created lazily on the first getProvider call. Its class name
 * comes from a system property, falling back to NoScalingProvider when the property is absent or
 * the named class cannot be loaded or instantiated.
 */
package com.briberia.commons.scaling;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ScalerManager
{
   /**
    * Logger for this class
    */
   private static final Log log = LogFactory.getLog(ScalerManager.class);

   /**
    * The system key for the Scaler Provider to use
    */
   private static final String SCALER_PROVIDER_KEY = "com.briberia.commons.scaling.scalerProvider";

   /**
    * The default Class to use.
    */
   private static final String SCALER_PROVIDER_DEFAULT_CLASS_NAME = "com.briberia.commons.scaling.NoScalingProvider";

   /**
    * The ScalerProvider instance
    */
   private static ScalerProvider instance;

   /**
    * Returns the current scaling provider
    */
   public static final ScalerProvider getProvider()
   {
      // Only the first call builds the provider; later calls return the cached instance.
      if (instance == null) {
         String providerClassName = System.getProperty(SCALER_PROVIDER_KEY, SCALER_PROVIDER_DEFAULT_CLASS_NAME);
         try {
            Class<? extends ScalerProvider> providerClass = (Class<? extends ScalerProvider>)Class.forName(providerClassName);
            // A class that does not implement ScalerProvider fails this cast and is handled by the
            // catch below like a load failure.
            instance = (ScalerProvider)providerClass.newInstance();
         } catch (Exception e) {
            log.error("getProvider - Cannot instantiate the Class " + providerClassName +
                  ". We will fallback to the default provider [" + SCALER_PROVIDER_DEFAULT_CLASS_NAME +
                  "]", e);
            // Overwriting the property makes the recursive call load the default class instead of
            // retrying the failing one.
            System.setProperty(SCALER_PROVIDER_KEY, SCALER_PROVIDER_DEFAULT_CLASS_NAME);
            return getProvider();
         }
      }
      return instance;
   }
}
