package com.briberia.icontrol.gsm.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Starts the GSM service class named by the system property
 * com.briberia.icontrol.gsm.service.ServiceWrapper.serviceClass (a Runnable with a public no-arg
 * constructor; default the embedded GSM service wrapper) and runs it on the calling thread.
 */
public class ServiceWrapper implements Runnable
{
  private static final Log log = LogFactory.getLog(ServiceWrapper.class);

  public void run()
  {
    String name = System.getProperty(ServiceWrapper.class.getName() + ".serviceClass", "com.briberia.adapter.gsmservice.EmbeddedGSMServiceWrapper");
    try
    {
      ((Runnable) Class.forName(name).getDeclaredConstructor().newInstance()).run();
    }
    catch (Exception e)
    {
      log.fatal("Cannot start the GSM service " + name, e);
    }
  }
}
