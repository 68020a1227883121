/*
 * Finds a JMX router client for one router name. The run loop reads the JMX server location from a
 * system property, creates and initialises a client once, then waits on a shared lock until the
 * client reports its service found. routerFound and stopRetry wake that wait through notifyAll. On
 * success, listeners get the client, and this locator detaches from it. On any exception, the
 * client is stopped and cleared, and the loop waits five seconds. The loop repeats only while
 * running and retry both hold.
 */
package com.briberia.adapters.agent.router.locator;

import com.briberia.adapters.agent.router.RouterClientJMX;
import com.briberia.adapters.agent.router.RouterClientJMXListener;
import com.briberia.icontrol.routers.common.client.RouterClientFactory;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Routerlocator for locating routers which are accessible via JMX.
 */
public class JMXRouterLocator extends RouterLocator implements RouterClientJMXListener
{
  private static final Log log = LogFactory.getLog(JMXRouterLocator.class);

  /**
   * Fully qualified implementation class name, built from the package and short name, that the
   * factory is asked to instantiate.
   */
  private static final String CLIENT_IMPL = ClassUtils.getPackageName(RouterClientJMX.class) + "." + ClassUtils.getShortClassName(RouterClientJMX.class);

  /**
   * Monitor shared by the run loop and the callbacks that wake it.
   */
  private final Object lock = new Object();
  
  private final String routerName;
  private final boolean retry;
  private RouterClientJMX routerClient = null;
  
  /**
   * start is called last, so both fields are set before the search begins.
   */
  public JMXRouterLocator(String routerName, boolean retry)
  {
	  this.routerName = routerName;
	  this.retry = retry;
	  start();
  }

  @Override
  public void run()
  {
	    do
	    {
	      try
	      {
	        String jmxServerLocation = System.getProperty("com.briberia.adapters.vroom.jmxurl");
	        if (jmxServerLocation == null)
	          throw new Exception("System property com.briberia.adapters.vroom.jmxurl is not specified");

	        if (routerClient == null)
	        {
		        routerClient = (RouterClientJMX) RouterClientFactory.getInstance().createRouterClient(routerName, jmxServerLocation, CLIENT_IMPL);
		        if (routerClient != null)
		        {
		        	routerClient.init();
	
		        	routerClient.addRouterClientJMXListener(this);
		        }
	        }

	        // Checking and waiting under the same lock that routerFound needs for its notify means
	        // the notification cannot run between the check and the wait.
	        synchronized (lock)
	        {
		        // Wait until the router service is found
		        if (routerClient != null && !routerClient.isServiceFound())
		        {
			          try
			          {
			        	  // An interruption is swallowed; the check below decides whether to go
			        	  // on.
			        	  lock.wait();
			          }
			          catch (InterruptedException e)
			          {}
		        }
	        }

	        // In a do-while, continue jumps to the loop condition, so with retry false a single
	        // miss ends the loop and reaches clean.
	        if (routerClient == null || !routerClient.isServiceFound())
	          continue;

	        notifyListeners(routerClient);
	        // return skips the final clean, so the client handed to listeners is left running.
	        routerClient.removeRouterClientJMXListener(this);
	        routerClient = null;
	        return;
	      }
	      catch (Exception e)
	      {
		        log.warn("JMXRouter '" + routerName + "' not found, will retry in 5 sec");
		        
		        clean();
		        
		        synchronized (lock)
		        {
			        try
			        {
			        	// Waits up to 5000 ms; stopRetry's notifyAll ends the wait early, so the
			        	// running flag is re-checked.
			        	lock.wait(5000);
			        }
			        catch (InterruptedException ie)
			        {
			        }
		        }
	      }
	    } while (running && retry);

	    clean();
  }

  private void clean()
  {
	    if (routerClient != null)
	    {
		    routerClient.stop();
		    routerClient.removeRouterClientJMXListener(this);
		    routerClient = null;
	    }
  }

  @Override
  public synchronized void stopRetry()
  {
	  super.stopRetry();

	  // Wakes any waiting run loop so it sees the stopped state at once.
	  synchronized (lock)
	  {
		  lock.notifyAll();
	  }
  }

  public void routerFound()
  {
    synchronized (lock)
    {
    	lock.notifyAll();
    }
  }

  /**
   * Losing the router needs no action here.
   */
  public void routerLost()
  {
  }
}
