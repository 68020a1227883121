/*
 * Runs a TCP command server inside this JVM that starts, stops, reloads, queries and kills
 * Serviceable instances. main reads the command and JMX ports from system properties, builds an
 * MBean server with JMX connectors, sets up logging, then starts this listener thread and,
 * optionally, a heartbeat thread. run accepts one connection at a time and passes its streams to
 * handler. handler reads a length-prefixed payload, decodes it into Attribute key/value pairs and
 * dispatches on the "command" value. A start goes through attachService, which guards the services
 * map by id, and attachServiceLocal, which sets system properties, adds classpath URLs to the
 * class loader, builds the service and starts it.
 */
package com.briberia.executive.service;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.logging.Log4cxxManager;
import com.briberia.commons.logging.Log4jManager;
import com.briberia.commons.management.JMXServerUtils;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.executive.service.util.Attribute;
import com.briberia.executive.service.util.EncodeDecode;
import com.briberia.icontrol.tools.Log4JHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogManager;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * Thread listening on a TCP port for commands that start, stop, reload
 * and query services running in this JVM.
 */
public class ServiceLauncherThread extends Thread {
	
	/**
	 * Logger
	 */
	private static final Logger log = Logger.getLogger(ServiceLauncherThread.class);

	/**
	 * Server socket instance
	 */
	private ServerSocket serverSocket;
	
	/**
	 * Class loading used by this worker
	 */
	private ClassLoader classLoader = null;
	
	/**
	 * Defines the cache of running services
	 */
	private HashMap<String, com.briberia.commons.lang.Serviceable> services = new HashMap<String, com.briberia.commons.lang.Serviceable>();

	/**
	 * TCP port number for this Thread
	 */
	private int portNumber;
	
	/**
	 * Result of attaching a service: the state code and the service instance
	 */
	public static class AttachState{
		/**
		 * State code set by attachServiceLocal: 1 when the service started, 0 when loading,
		 * building or starting failed, and -1 when a classpath entry could not become a URL.
		 */
		public int state;
		/**
		 * Can hold an instance even when state is 0, if the failure came from start; attachService
		 * stores it only on state 1.
		 */
		public Serviceable service;
	}

    /**
     * @param portNumber TCP port to listen on
     */
    public ServiceLauncherThread(int portNumber) {
        super();
		setName("Service Launcher");
		this.portNumber = portNumber;
    }

	/**
	 * run implementation
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			// If binding fails, serverSocket stays null; the first accept then throws a
			// NullPointerException, which the catch below logs before leaving the loop because
			// serverSocket is null.
			serverSocket = new ServerSocket(portNumber);
			
			if (log.isDebugEnabled()) {
				log.debug("run - Server on port "+portNumber+" started");
			}
		} catch (IOException e) {
			log.fatal("run - Could not listen on port:"+portNumber,e);
		}
		
		// Connections are served one after another on this thread, so a client that stalls in
		// handler holds up every later client.
		for ( ; ; ) {
			Socket handlerSocket=null;
			try {
			 handlerSocket = serverSocket.accept();

			 OutputStream out = handlerSocket.getOutputStream();
			 InputStream in = handlerSocket.getInputStream();
			 
			 if (log.isDebugEnabled()) {
				 log.debug("accepting connection on port "+portNumber);
			 }
			 
			 handler(in, out);
			 // The socket is closed here after every handled command, so replies written by
			 // handler reach the client only up to this point.
			 handlerSocket.close();
			} catch(Exception exc) {
				// A SocketException on a single connection closes that socket and goes back to
				// accept without logging.
				if(exc instanceof  SocketException) {
					if(handlerSocket!= null) {
						try {
	                        handlerSocket.close();
                        } catch (IOException e) {}
					}
					continue;
				}
				log.error("ServiceManagerThread",exc);
				if(handlerSocket!= null) {
					try {
                        handlerSocket.close();
                    } catch (IOException e) {}
				}
				// Other exceptions end the listener only when the server socket is missing or
				// closed; otherwise the loop keeps accepting.
				if (serverSocket == null || serverSocket.isClosed()) {
					break;
				}
			}
		}
		log.debug("run thread : exit");
	}

	/**
     * @param in
     * @param out
	 * @throws IOException 
     */
    @SuppressWarnings("unchecked")
    private void handler(InputStream in, OutputStream out) throws IOException {
        HashMap<String, Object> cmdMap = new HashMap<String, Object>();
        String command = null, className, classPath, serviceName=null, id=null;

		
		// A simple protocol... First two bytes is the length of the payload.
		ByteBuffer lenBuf = ByteBuffer.allocate(2);
		// A read can return just one byte, so one more single-byte read is tried before the prefix
		// is judged incomplete.
		int len = in.read(lenBuf.array(), 0, 2);
		if (len == 1) {
			int n = in.read(lenBuf.array(), 1, 1);
			if (n == 1) {
				len = 2;
			}
		}
		if(len != 2) {
			//oops
			in.close();
            out.close();
            return;
		}
		// The prefix is read big-endian and masked to an unsigned value from 0 to 65535; bytes
		// 0x01 0x02 give a payload of 258 bytes.
		int required = lenBuf.getShort() & 0xFFFF;
        // An empty payload is refused, and both streams are closed without any reply.
        if(required==0) {
			//oops
			in.close();
            out.close();
            return;
        }
		ByteBuffer buf = ByteBuffer.allocate(required);
		
		// Read all the content
		for (int read = 0;  read < required; ) {
		    // Reads repeat until the whole payload is in; end of stream before that drops the
		    // request.
		    int n = in.read(buf.array(), read, required - read);
		    if (n == -1) {
		    	//oops
					in.close();
		            out.close();
		            return;
		    }
		    read = read + n;
		}
		
		EncodeDecode dec = new EncodeDecode();
		Object[] cmd; 
		try{
		     // The decoded payload must be an Object[]; any other type ends in ClassCastException
		     // and the request is dropped.
		     cmd = (Object[])dec.decode(buf);
		}catch(ClassCastException e){
			log.fatal("invalid stream received");
			//oops
			in.close();
            out.close();
            return;
		}
		if(cmd == null){
			log.fatal("invalid stream received");
			//oops
			in.close();
            out.close();
            return;
		}
			
		
		for(int i=0;i<cmd.length; i++)
		{
			// Each element is cast to Attribute; a non-Attribute element throws here, and the
			// exception reaches run, which logs it and closes the socket. For a repeated key the
			// later value wins.
			Attribute attr = (Attribute) cmd[i];
			cmdMap.put(attr.key,attr.value);
		}
		
		command = (String) cmdMap.get("command");
		if (command == null){
			//oops
			in.close();
            out.close();
            return;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("processing command: "+command);
		}

		// Stops every cached service in map order, clears the cache and ends the whole JVM with
		// status 0; the client gets no reply byte.
		if (command.equals("kill")) {
				Iterator<Serviceable> it = services.values().iterator();
				while (it.hasNext()) {
					Serviceable ser = it.next();
					if (ser != null) {
						ser.stop();
					}
				}
			
			log.debug("handler - Clearing list of running services.");
			services.clear();
			out.flush();
			in.close();
            out.close();
            System.exit(0);
		}
		
		// A start always answers with a single byte, on success or failure.
		if (command.equals("start")) {
			int index;
			int state = 0;
			
			serviceName = (String) cmdMap.get("servicename");
			if (serviceName == null)
			{
				log.error("start command received with no service name");
				// write keeps only the low eight bits, so the client reads -1 as 255.
				out.write(-1);
				return;
			}
			
			id = (String) cmdMap.get("id");
			if (id == null)
			{
				log.error("start command received with no service id");
				out.write(-1);
				return;
			}
			

			if (log.isDebugEnabled()) {
				log.debug("Received request to start service ["+serviceName+"]");
			}
			className = (String) cmdMap.get("classname");
			classPath = (String) cmdMap.get("classpath");
			// The "startparameters" and "systemproperties" values are read as Object[] whose
			// elements must be Strings.
			Object[] param =  (Object[]) cmdMap.get("startparameters");
			String[] parameters = new String[param.length];
			
			for (index = 0; index < param.length; index++)
				parameters[index] = (String) param[index];
			
			param =  (Object[]) cmdMap.get("systemproperties");
			String[] systemProperties = new String[param.length];
			for (index = 0; index < param.length; index++)
				systemProperties[index] = (String) param[index];
			
			// With no class name, state stays 0 and the client is told the start failed.
			if (className != null)
				state = attachService(serviceName, id , className,
									  classPath, parameters,
									  systemProperties);
			// Reply is 1 when started or already present under this id, 0 on failure, and 255 for
			// a bad classpath.
			out.write(state);
			return;
		}

		// Stop writes no reply; an unknown id does nothing.
		if (command.equals("stop")) {
			serviceName = (String) cmdMap.get("servicename");
			id = (String) cmdMap.get("id");
			
			Serviceable service = services.get(id);
			try {
				if (service != null) {
					long s = System.currentTimeMillis();
					log.warn("["+serviceName+"] stopping");
					service.stop();
					log.warn("["+serviceName+"] stopped in "+(System.currentTimeMillis()-s)+"ms");
					if (log.isDebugEnabled()) {
						log.debug("handler - Removing service "+id+" from the list of running services.");
					}
					// The entry is removed only after stop returns, so a service whose stop threw
					// stays cached and still reports as running.
					services.remove(id);
				}
			}catch (Exception e) {
				log.error("["+serviceName+"] could not be stopped ");
			}
			return;
		}
		
		// Reload writes no reply and only reaches a service cached under the given id; a reload
		// failure is logged and the service stays cached.
		if (command.equals("reload")) {
			serviceName = (String) cmdMap.get("servicename");
			id = (String) cmdMap.get("id");
			Object[] param =  (Object[]) cmdMap.get("startparameters");
			String[] parameters = new String[param.length];

			int index;
			for (index = 0; index < param.length; index++)
				parameters[index] = (String) param[index];
			
			Serviceable service = services.get(id);
			if (service != null) {
				try {
	                service.reload(parameters);
                } catch (ServiceException e) {
                	  log.error("["+serviceName+"] could not be reloded",e);
                }
			}
			return;
		}
		
		// Status answers 1 if a service is cached under the id and 0 otherwise; it does not ask
		// the service itself.
		if (command.equals("status")) {
			serviceName = (String) cmdMap.get("servicename");
			id = (String) cmdMap.get("id");
			Serviceable service = services.get(id);
			if (log.isDebugEnabled()) {
				log.debug("handler - Service "+id+" found in map is "+service);
			}
			int running;
			if (service == null) {
				running = 0;
			} else {
				running = 1;
			}
			
		    // Unknown commands fall through with nothing written, and run then closes the
		    // connection.
		    out.write(running);
		}
	}


 /**
  * Method to start a service
  * @param serviceName
  * @param className
  * @param classPath
  * @param startParameters
  * @param systemProperties
  * @return
  */
    private int attachService(String serviceName, String id, String className, String classPath,
                              String[] startParameters, String[]systemProperties) {

        // A repeated id returns 1 without building or starting anything, so the client cannot tell
        // it apart from a new start.
        if(services.containsKey(id)) {
            return 1; //It already exist!
        }

        AttachState attatchState = attachServiceLocal(serviceName, className, classPath, startParameters, systemProperties);
        // Only a started service is cached; an instance whose start failed is dropped with its
        // AttachState.
        if(attatchState.state == 1) {
        	services.put(id, attatchState.service);
        	log.debug("attachService - Adding service " + id + " to the list of running services.");
        }

        return attatchState.state;
        
    }

    /**Attach a service from a local JVM
     *
     * @param serviceName
     * @param className
     * @param classPath
     * @param startParameters
     * @param systemProperties
     * @return
     */
    @SuppressWarnings("unchecked")
    public static AttachState attachServiceLocal(String serviceName, String className, String classPath,
                              String[] startParameters, String[]systemProperties){
        
        // Starts as an empty array so the logging loops in the catch blocks still work if getURLs
        // throws.
        URL [] urls = new URL[0];
        AttachState attachState = new AttachState();
        Serviceable service;


        boolean DEBUG = log.isDebugEnabled();
        if (DEBUG) {
                  log.debug("attachService, className=" + className + " classPath=" + classPath);
              }

            //Looking for system properties
            for(String systemPropertie : systemProperties){
                // Splits at the first '=' only, so "a=b=c" sets key "a" to "b=c"; an entry with no
                // '=' throws on atr[1], which is logged with an empty value before the next entry.
                String atr[] =  systemPropertie.split("=",2);
                try{
                    String previous = System.setProperty(atr[0], atr[1]);
                    if (DEBUG) {
                        if (previous == null)
                            log.debug("setting system property: "+atr[0]+"="+atr[1]);
                        else
                            log.debug("setting system property: "+atr[0]+" from: "+previous+"  to: "+atr[1]);
                    }
                }catch(Exception e){
                    log.error("cannot set system property: "+atr[0]+"to: "+(atr.length > 1 ? atr[1] : ""));
                    if (DEBUG)
                        log.debug("cannot set system property error code: "+e.getMessage());
                }
            }
          
            try {
                 // getURLs also extends the java.class.path property with the new entries.
                 urls = getURLs(classPath);
                 dumpClassLoader(ServiceLauncherThread.class, log);
                 // The loader that defined this class receives the URLs, and Class.forName below
                 // resolves through that same loader.
                 ClassLoader classLoader = ServiceLauncherThread.class.getClassLoader();
                 // null from getURLs means a path could not become a URL; nothing is loaded.
                 if(urls==null){
                    attachState.state = -1;
                    return attachState;
                 }

                 //Inject the classpath for required jar files
                 Class<?>[] cl = new Class[]{ URL.class };

                 Object[] ob = new Object[1];

                 // The loader's class must offer a public myAddURL(URL) method; if it does not,
                 // the outer catch logs the error and returns state 0.
                 Method method = classLoader.getClass().getMethod("myAddURL", cl);
                 for(URL url : urls) {
                    ob[0] = url;
                    method.invoke(classLoader, ob);
                    if (DEBUG)
                        log.debug("adding url: " + url.toExternalForm());
                 }


                // Load the service class
                Class<com.briberia.commons.lang.Serviceable> serviceClass =
                    (Class<com.briberia.commons.lang.Serviceable>)Class.forName(className);
                if (DEBUG)
                    log.debug("class [" + className + "] loaded");
                try{
                    // A public no-argument constructor is tried first; only when none exists is a
                    // static getInstance method invoked.
                    Constructor<com.briberia.commons.lang.Serviceable> noArgConstructor = serviceClass.getConstructor();
                    service = noArgConstructor.newInstance();
                    attachState.service = service;
                }catch(NoSuchMethodException  e){
                    log.debug("class [" + className + "]"+" public default constructor doesn't exist. We will try the getInstance method.");
                    try{
                        Method method1 = serviceClass.getMethod("getInstance");
                        // invoke with a null target works only because getInstance is called as a
                        // static method.
                        service = (com.briberia.commons.lang.Serviceable) method1.invoke(null);
                        attachState.service = service;
                    }catch(Exception e1){
                        log.error("class [" + className + "] could not be loaded. error code ["+e1.getMessage(), e1);
                        attachState.state = 0;
                        return attachState;
                    }
                }catch (Exception e){
                    log.error("class [" + className + "] could not be loaded.", e);
                    attachState.state = 0;
                    return attachState;
                }
                if (DEBUG)
                    log.debug("service for class [" + className + "] instantiated");

            } catch(Exception e)  {
                log.error("class [" + className + "]",e);

				log.error("using URLs: ");
				for(URL url : urls) {
						log.error("url: " + url.toExternalForm());
				}

                dumpClassLoader(ServiceLauncherThread.class, log);
                attachState.state = 0;
                return attachState;
            }catch (Error err) {
				log.error("class [" + className + "]",err);

				log.error("using URLs: ");
				for(URL url : urls) {
					log.error("url: " + url.toExternalForm());
				}

				dumpClassLoader(ServiceLauncherThread.class, log);
				attachState.state = 0;
				return attachState;
			}
            try
            {
                // Attach the service.
                attachState.service.start(startParameters);
   
                attachState.state = 1;
            } catch (java.lang.Throwable e) {

                log.error("["+serviceName+"] FAILED", e);
                attachState.state = 0;
            }

        return attachState;
    }
    
    public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/**
	 * Get the URLs
	 * @param classPath
	 * @return
	 */
	private static URL[] getURLs(String classPath) {
		ArrayList<URL> vUrls = new ArrayList<URL>();
		String systemP = System.getProperty("java.class.path");
		// The JVM classpath is split on both ';' and ':' on every platform.
		String systemPaths[] = systemP.split("[;:]");
		Set<File> systemFiles = new HashSet<File>(systemPaths.length);
		int index;
		
		// Absolute File forms of the current classpath entries, used to skip entries already on
		// it.
		for(index=systemPaths.length-1;index>=0;--index) {
			systemFiles.add(new File(systemPaths[index]).getAbsoluteFile());
		}

		// On Windows, ';' always splits, and ':' splits unless it follows a drive letter at the
		// start or just after a separator. "C:\a.jar:D:\b.jar" gives "C:\a.jar" and "D:\b.jar",
		// while elsewhere ';' and ':' both split.
		String paths[] = classPath.split(File.separatorChar == '\\' ? ";|(?<!^[A-Za-z]|[;:][A-Za-z]):" : "[;:]");
		StringBuffer bufCP  = new StringBuffer(systemP);
		bufCP.append(File.pathSeparatorChar);
		boolean DEBUG = log.isDebugEnabled();
		for(index=0;index<paths.length;index++) {
			final String path = paths[index];
			File file = new File(path).getAbsoluteFile();
			// A missing file is only warned about; it is still turned into a URL and added.
			if(!file.exists()){
				log.warn("file does not exist: " + paths[index]);
			}
			// Ignore the file if already defined in the system property
			if(! systemFiles.contains(file)) {
				URI uri = file.toURI();
				try {
				 	URL url = uri.toURL();
				 	vUrls.add(url);
					// Each new entry is appended with a trailing separator, giving "old:x.jar:"
					// for new entry x.jar on a ':' system.
					bufCP.append(file.getAbsolutePath()).append(File.pathSeparatorChar);
				}
				catch (MalformedURLException e) {
					log.error("malformed " + paths[index]);
					// Returning null here leaves java.class.path unchanged, because the property
					// is only written after the loop.
					return null;
				}
			} else {
				if(DEBUG) {
					log.debug("found duplicate; ignoring: " + paths[index]);
				}
			}
		}

		URL[] urls = new URL[vUrls.size()];
		for(int j=0;j<vUrls.size();j++) {
			urls[j] = vUrls.get(j);
		}
		
		vUrls = null;
		// The JVM classpath is replaced with the old value plus every new entry, so later calls
		// treat those entries as duplicates.
		System.setProperty("java.class.path", bufCP.toString());

		if(DEBUG) {
			log.debug("out getURL: with [" + urls.length + "] elements");
		}

		return urls;
	}
	
	/**
	 * Logs the class's own loader and the current thread's context loader, only when debug is on.
	 */
	public static void dumpClassLoader(Class<?> clazz, Logger log) {
		if (log.isDebugEnabled()) {
			log.debug("for class: " + clazz.getName());
			ClassLoader ocl = clazz.getClassLoader();
			ClassLoader tcl = Thread.currentThread().getContextClassLoader();
			log.debug("class class loader: " + ocl);
			log.debug("thread class loader: " + tcl);			
		}
	}


	/**
	 * Main method
	 * @param args
	 */
	public static void main(String[] args) {
		//Override the "Console Logging" have to be done because some lib add Console Handler
        LogManager.getLogManager().getLogger("").setLevel(Level.WARNING);
		
		//Redirect stdout and stderr
		Log4JHelper.redirectStandardOutputs();
		
		// log all unhandled exceptions
	    Thread.setDefaultUncaughtExceptionHandler(
	        new Thread.UncaughtExceptionHandler() {
                // Every uncaught exception on any thread is logged as fatal to the logger named
                // "KX".
                private final Logger log = org.apache.log4j.LogManager.getLogger("KX");
	        	public void uncaughtException(Thread t, Throwable e) {
	        		log.fatal("Uncaught exception on Thread: " + t.getName(), e);
	        	}
	   		}
	    );
		
		
		// Both the command port and the JMX port property are required; if either is missing, main
		// returns before anything is started.
		String executivePortNumberS = System.getProperty("com.briberia.executive.K3PORT");
		if (executivePortNumberS == null) return;
		
		String jmxPortNumber = System.getProperty("com.briberia.executive.JMXPORT");
		if (jmxPortNumber == null) return;
		int jmxport;
		
		// Creating JMX server Port
		MBeanServer jmxserver = MBeanServerFactory.createMBeanServer();
		try {
			ObjectName delegateObjName = new ObjectName("JMImplementation:type=MBeanServerDelegate");
			// The MBean server's own id, read from its delegate, becomes the agent id; on failure
			// the id is set to null.
			String serverId = (String) jmxserver.getAttribute(delegateObjName,"MBeanServerId");
			MBeanUtils.setAgentId(serverId);
		}catch (Exception e) {
			MBeanUtils.setAgentId(null);
			log.warn("Could not get MBean Agent Id",e);
		}
		 try {
	         JMXServerUtils.registerPlatformMBeans(jmxserver);
         } catch (JMException e) {
        	 log.error("Cannot register platform MBeans", e);
         }
		
		// JMX ports are a comma list parsed by Integer.decode, which also takes hex and octal:
		// "0x1F90" is 8080 and "010" is 8.
		String[] jmxportsString= jmxPortNumber.split(",");
		for(String element : jmxportsString) {
			 jmxport = Integer.decode(element);
			 try {
				JMXServerUtils.addJMXConnector(jmxserver, jmxport);
				if (log.isDebugEnabled()) {
					log.debug("run - JMX Server on port "+jmxport+" started");
				}
			 } catch (IOException e) {
				// A port that fails to open is retried once after five seconds; the log message
				// shows the whole port list, not the single port.
				log.warn("Could not listen on port:"+jmxPortNumber+" retrying");
				//Wait 5 sec and then retry once
				try {
	                Thread.sleep(5000);
                } catch (InterruptedException e1) {
                }
                try {
                	JMXServerUtils.addJMXConnector(jmxserver, jmxport);
                } catch (IOException e1) {
					//Cannot listen for jconsole on port
					log.fatal("Could not listen on port:"+jmxPortNumber,e);
				}
			 }
		}

		//Init Logging
		Log4jManager.getInstance();
		// Native logging starts only when the property is exactly "true", case ignored.
		if (Boolean.getBoolean("com.briberia.executive.initNativeLogging")) {
			Log4cxxManager.getInstance();
		}

		int portNumber = Integer.decode(executivePortNumberS);
		ServiceLauncherThread serviceManager = new ServiceLauncherThread(portNumber);
		// The listener is a non-daemon thread, so the JVM keeps running after main returns.
		serviceManager.start();
		
		
		// The heartbeat runs only when the watchdog port property is set; it gets both the command
		// port and the watchdog port.
		Integer watchDogPort = Integer.getInteger("com.briberia.executive.WatchDogPort");
		if(watchDogPort!= null) {
			JVMHeartBeatThread heartBeat = new JVMHeartBeatThread(portNumber, watchDogPort);
			Thread heartBeatThread = new Thread(heartBeat, "HeartBeatThread for JVM "+executivePortNumberS);
			heartBeatThread.start();
		}
	}
}
