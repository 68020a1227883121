/*
 * Gives lazily created single-instance access to the string resource bundle under this package,
 * loaded once with the JVM default locale when the instance is built.
 */
package com.briberia.adapters.streaming.resolver.resources;

import java.util.Locale;
import java.util.ResourceBundle;

public class StreamingBeanFieldNameManager {
   
   private static final String FILE_NAME = "com.briberia.adapters.streaming.resolver.resources.strings";
   
   private final ResourceBundle resourceBundle = ResourceBundle.getBundle( FILE_NAME, Locale.getDefault() );
   
   private static StreamingBeanFieldNameManager instance;
   
   private StreamingBeanFieldNameManager() {}
   
   public static StreamingBeanFieldNameManager getInstance() {
      if ( instance == null ) {
         instance = new StreamingBeanFieldNameManager();
      }
      
      return instance;
   }
   
   /**
    * Looks the key up in the bundle; ResourceBundle throws MissingResourceException when the key
    * is absent.
    */
   public String getString( String key ) {
      return resourceBundle.getString(key);
   }
}
