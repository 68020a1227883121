package com.briberia.medit.framework;

/**
 * This interface provides simple general services to the tasks
 */
public interface MEditTaskServices  {
   /**
    * Looks up a text value for the given name.
    */
   public String getPropertyValue(String name);
}
