package com.briberia.adapter.gsmservice.util;

import com.sun.jini.start.LifeCycle;

import java.lang.reflect.Constructor;

import net.jini.config.Configuration;
import net.jini.config.EmptyConfiguration;

import org.apache.log4j.Logger;

/**
 * Starts a transient lookup service (a Jini registrar that keeps nothing on disk) in this JVM.
 * The lookup's class is loaded by name; it must have a (Configuration, LifeCycle) constructor.
 * The registrar runs with its default settings (public group, unicast discovery port 4160).
 */
public final class CustomTransientLookup {
   private static final Logger log = Logger.getLogger(CustomTransientLookup.class);

   /** the running lookups, kept from the garbage collector */
   private static final java.util.List<Object> lookups = new java.util.ArrayList<Object>();

   private CustomTransientLookup() {
   }

   /**
    * @param args the lookup's arguments (its log directory, unused by a transient lookup)
    * @param className the lookup class
    * @param classpath the class path the lookup is loaded from (this JVM's)
    * @param codebase the codebase its proxies are annotated with
    * @param resourcename the name of the lookup, for the log
    * @param activatable whether the lookup should be activatable (not supported: a transient
    *        lookup lives as long as this JVM)
    * @return the lookup
    */
   public static synchronized Object createTransient(final String[] args, final String className, final String classpath,
      final String codebase, final String resourcename, final boolean activatable) throws Exception {
      if (activatable) {
         log.warn("createTransient - " + resourcename + ": an activatable lookup is not supported, starting a transient one");
      }
      final Constructor<?> constructor = Class.forName(className).getConstructor(Configuration.class, LifeCycle.class);
      final Object lookup = constructor.newInstance(EmptyConfiguration.INSTANCE, new LifeCycle() {
         public boolean unregister(final Object impl) {
            synchronized (CustomTransientLookup.class) {
               return lookups.remove(impl);
            }
         }
      });
      lookups.add(lookup);
      log.info("createTransient - " + resourcename + " started: " + className);
      return lookup;
   }
}
