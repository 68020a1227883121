package com.briberia.medit.framework;

/**
 * Execute the TaskRunnable
 */
public interface MEditTaskRunnable  {
   /**
    * Unlike Runnable, returns a result and may throw checked exceptions.
    */
   public Object run() throws Exception;
}
