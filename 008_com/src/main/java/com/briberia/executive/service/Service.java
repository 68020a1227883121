/*
 * Runs one configured service instance and tracks whether it is running, choosing how by the
 * definition's type. A "loadclass" service either attaches inside this JVM through
 * ServiceLauncherThread or is driven in another JVM over a socket, by sending Attribute arrays
 * encoded with EncodeDecode (start, stop, status, reload). A "loadjvm" service either applies its
 * properties to this JVM or spawns a new java process; that process's output is drained by
 * FlushStream threads and a JVMObserverThread watches it. A "webservice" is started and stopped
 * through HTTP calls to the local web container's manager. The state field is shared between
 * threads: start and stop are synchronized, setState is not, and the loadjvm branch of stop waits
 * in a loop until another thread makes isRunning false.
 */
package com.briberia.executive.service;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.process.FlushStream;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.executive.ExecutiveBoot;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;
import com.briberia.executive.service.util.Attribute;
import com.briberia.executive.service.util.EncodeDecode;
import com.briberia.executive.service.util.JvmSocketFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.ObjectName;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Exposed as an MBean and sortable: compareTo orders instances by the definition's order, then by
 * name plus device URI.
 */
public class Service implements ServiceMBean, Comparable<Service>  {

    /**
     * Every non-blank line of this file that does not start with '#' is added unchanged to a
     * spawned JVM's command line. These lines go after the definition's JVM parameters and before
     * its -D system properties.
     */
    public static final String KXS_JVM_PROPERTIES_FILE = "/data/.kxs_jvm_properties";

    private static Log log = LogFactory.getLog(Service.class);

    /**
     * Most getters read from this definition. setEnabled and setStartParameters write into the
     * definition object itself, so the change is not local to this Service.
     */
    private final ServiceDefinition def;

    /**
     * Set by the one-argument constructor and recomputed by setDeviceUri. The five-argument
     * constructor leaves it null until setDeviceUri is called with a non-null URI.
     */
    public String MBEAN_NAME;

    /**
     * Starts HALTED. Only 0 and 1 are named, but start can copy another value from the local
     * attach result, so getStateToString reports anything else as unknown.
     */
    private int state = HALTED_STATE;

    public static final int RUNNING_STATE = 1;
    public static final int HALTED_STATE = 0;

    /**
     * Milliseconds (30 seconds) that stop waits for a spawned JVM to exit after sending the kill
     * command, before the timer interrupts the wait and the process is destroyed.
     */
    private static final long MAX_WAIT_FOR_DEAD_JVM = 30000;

    /**
     * Passed as -D<name>=true to a spawned JVM only when this JVM has the matching
     * JVMRestartRef_<jvmReference> property set to true.
     */
    public static final String JVM_CRASH_RESTART_PROPERTY_NAME = "com.briberia.executive.JVMcrashRestart";

    /** The web container manager's account, used to start and stop webservice services. */
    private static final String WEB_MANAGER_USER = System.getProperty("com.briberia.executive.webManagerUser", "tomcat");
    /**
     * Both values come from system properties, with a built-in default. They are sent as Basic
     * authorization on every webservice start and stop request.
     */
    private static final String WEB_MANAGER_PASSWORD = System.getProperty("com.briberia.executive.webManagerPassword", "tomcat");

    /**
     * the network address were we can find an intence of this service running The default
     * value is <code>null</code> which means local host.
     */
    private InetAddress inetAddress = null;

    // this overrides whatever is set in te definition. In this case the name of the MBean registered is as the one defined in Service Business Object
    public  Service(ServiceDefinition service){
        // The address stays null, so remote connections resolve the local host; deviceUri and
        // deviceUid stay empty and logicalSlotId stays null.
        this.def=service;
        // ServiceMBean is in this class's package, so a definition named Foo gives
        // com.briberia.executive.service:name="Service.Foo", with ObjectName.quote adding the
        // quotes and escaping.
        MBEAN_NAME=ClassUtils.getPackageName(ServiceMBean.class) + ":name=" + ObjectName.quote("Service." + def.getName());

    }

    // this gives to the MBean the name of the service and the uri of the slot
    public Service(ServiceDefinition service, InetAddress inetAddress, String deviceUri, String deviceUid, int logicalSlotId){
           // deviceUri is assigned directly here rather than through setDeviceUri, so MBEAN_NAME
           // is not computed by this constructor.
           this.def= service;
           this.inetAddress= inetAddress;
           this.deviceUri = deviceUri;
           this.deviceUid = deviceUid;
           this.logicalSlotId = logicalSlotId;
       }

    /**
     * Null when the one-argument constructor was used; toString then prints "HardSlotID: null".
     */
    private Integer logicalSlotId;
    private String deviceUri = "";

    @Override
    public String toString() {
        // A null inetAddress prints as "null" instead of calling getHostAddress.
        return def.getName() +
            " uid: " + deviceUid +
            " uri: " + deviceUri +
            " InetAddress: " + ((inetAddress == null) ? "null" : inetAddress.getHostAddress()) + " " +
            "HardSlotID: " + logicalSlotId;
    }

    /**
     * Appended to the service name by getId, and sent as deviceUid=<uid> in the start parameters
     * whenever deviceUri is non-empty.
     */
    private String deviceUid = "";

    /**
     * @return Returns the deviceUid.
     */
    public String getDeviceUid() {
        return deviceUid;
    }

    /**
     * @param deviceUid The deviceUid to set.
     */
    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    /**
     * the {@link InetAddress} from where we will see this service from the outside
     */
    private InetAddress publicInetAddress = null;

    /**
     * Not synchronized. This lets another thread change the state while start or stop holds the
     * monitor, and the wait loops in stop depend on that.
     */
    public void setState(int state) {
        this.state = state;
    }
    public int getState() {
        return state;
    }

    public boolean isRunning() {
        return state == RUNNING_STATE;
    }

    /**
     * This class only writes the flag: false just before a JVM is spawned, true just before the
     * kill command is sent. Callers read it through isJvmShutdown.
     */
    private boolean jvmShutdown = false;

    public boolean isJvmShutdown() {
        return jvmShutdown;
    }

    public void setJvmShutdown(boolean jvmShutdown) {
        this.jvmShutdown = jvmShutdown;
    }

    public String getDeviceUri() {
        return deviceUri;
    }
    public void setDeviceUri(String deviceUri) {
       this.deviceUri = deviceUri;
       if(deviceUri!=null){
          // A null URI keeps the previous MBean name. For name Foo and URI u the name becomes
          // package:name="Service.Foo.u".
          MBEAN_NAME = ClassUtils.getPackageName(ServiceMBean.class) + ":name=" + ObjectName.quote("Service." + def.getName() + "." + deviceUri);
       }
    }

    public String[] getArgsParameters() {
        return def.getArgsParameters();
    }

    public String getClassName() {
        return def.getClassName();
    }

    public String getClassPath() {
        return def.getClassPath();
    }

    public String[] getStartParameters() {
     // StringUtils.isEmpty is true for both null and "", so either returns the definition's
     // parameters unchanged.
     if(StringUtils.isEmpty(deviceUri)) {
      return def.getStartParameters();
     } else {

      String[] dsp=def.getStartParameters();
      // Two extra slots are added for the device entries. For example, {"a","b"} with URI u and
      // uid x gives {"a","b","baseURI=u","deviceUid=x"}.
      String[]  sp=new String[dsp.length+2];
     
      int i=0;
      for(;i<dsp.length;i++)sp[i]=dsp[i];
      
      sp[i++]="baseURI="+deviceUri;
      sp[i]="deviceUid="+deviceUid;
     
      return sp;
     }
    }

    public String getName() {
        return def.getName();
    }
    
    public Integer getLogicalSlotId() {
    	return logicalSlotId;
    }
    
    public void setLogicalSlotId(Integer logicalSlotId){
    	this.logicalSlotId = logicalSlotId;
    }    

	public String getStateToString() {
    	// Maps the two named state codes to text; any other value is reported with its number.
    	if ( state == HALTED_STATE )
    		return "HALTED_STATE";
    	else
    	if ( state == RUNNING_STATE )    	
    		return "RUNNING_STATE";
    	return "UNKNOWN STATE: " + state; 
    }

    public String[] getDependencies() {
        return def.getDependencies();
    }

    public String getType() {
        return def.getType();
    }

    public String getScope() {
        return def.getScope();
    }

    public String getJvmReference() {
        return def.getJvmReference();
    }

    public String[] getJvmParameters() {
        return def.getJvmParameters();
    }

    public String[] getSystemProperties() {
        return def.getSystemProperties();
    }

    public String getWebServiceName() {
        return def.getWebServiceName();
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    public boolean isEnabled() {
        return def.isEnabled();
    }

    public void setEnabled(boolean value) {
        def.setEnabled(value);
    }

    public void setStartParameters(String[] parameters) {
        def.setStartParameters(parameters);
    }

    private Serviceable service = null;
    private InputStream in = null;
    private Process process = null;
    private Timer timer;

    /**
     * Starts the service according to its type; startArgs are appended after the configured start
     * parameters. Network failures while talking to a remote JVM are rethrown after the state is
     * set back to HALTED. Other failures are logged and leave HALTED.
     */
    public synchronized void start(String[] startArgs) throws IOException {

        // A disabled service is a silent no-op and its state is left as it was.
        if (!isEnabled())
            return;

        // Calling start again while running does nothing, so a second launch or a second remote
        // start cannot happen.
        if (isRunning())
            return;

        // The state is marked running before any work, so a concurrent isRunning check sees the
        // start in progress. Branches below reset it to HALTED where they detect a failure.
        setState(RUNNING_STATE);

        // Lowercasing both sides makes the type match case-insensitive: "LoadClass" and
        // "loadclass" both select this branch.
        if (def.getType().toLowerCase().equals("loadclass".toLowerCase())) {
            // An empty jvmReference means the class is loaded in this JVM; otherwise jvmReference
            // is the port of the JVM hosting it.
            if (def.getJvmReference().equals("")) {     // Service runs in Executive's JVM
                // The attached Serviceable is kept so that stop, reload and fetchServiceStatus can
                // reach it directly. The state reported by the attach replaces the RUNNING set
                // above.
                ServiceLauncherThread.AttachState attachState = ServiceLauncherThread.attachServiceLocal(def.getName(), def.getClassName(), def.getClassPath(), addStringArray(getStartParameters(), startArgs), def.getSystemProperties());
                service = attachState.service;
                setState(attachState.state);
                return;
            } else {        // Service runs in another JVM and we have to connect to that jvm here.
                java.net.InetAddress ia;
                // With no configured address, the local host is resolved, trying up to five times.
                if (getInetAddress() == null) {
                    int maxTries = 5;
                    int count = 0;
                    while (true) {
                        try {
                            ia = java.net.InetAddress.getLocalHost();
                            log.info("Service " + def.getName() + " will connect to local host: " + ia.getHostName() + " -> " + ia.getHostAddress());
                            break;
                        } catch (java.net.UnknownHostException e) {
                            // count goes from 1 to 5. Four failures log "will retry 4", 3, 2 and 1
                            // more times, and the fifth failure halts the service.
                            if (++count == maxTries) {
                                log.error("class [" + def.getClassName() + "] could not get localhost address. Service [" + def.getName() + "]", e);
                                setState(HALTED_STATE);
                                return;
                            } else {
                                log.warn("class [" + def.getClassName() + "] could not get localhost address. Service [" + def.getName() + "], will retry " + (maxTries - count) + " more times");
                                try {
                                    // wait is legal because start is synchronized. It releases
                                    // this object's monitor for up to a second, so other
                                    // synchronized calls such as stop can run in between.
                                    wait(1000);
                                } catch (InterruptedException e1) {
                                }
                            }
                        }
                    }
                } else {
                    ia = getInetAddress();
                }

                int port;
                try {
                    // For a remote loadclass service the jvmReference must be a decimal port. A
                    // value that does not parse halts the service without any connection attempt.
                    port = Integer.parseInt(def.getJvmReference());
                } catch (NumberFormatException e) {
                    log.error("class [" + def.getClassName() + "] invalid port number [" + def.getJvmReference(), e);
                    setState(HALTED_STATE);
                    return;
                }

                // we retry for some seconds, at least 20, because of a jvm which starts up too slowly.
                // we need a smarter way than using this timer, maybe with an helper daemon in the remote
                // jvm ?

                long startTime = System.currentTimeMillis();
                // The deadline is 20 seconds from now. With a 500 ms pause after each failure,
                // that allows roughly 40 connection attempts, fewer if each connect takes time.
                long endTime = startTime + (1000 * 20);

                Socket socket = null;
                java.io.IOException lastException = null;
                // The loop ends either on the first successful connection or when the deadline
                // passes, whichever comes first.
                while (System.currentTimeMillis() < endTime) {
                    try {
                        socket = new java.net.Socket(ia, port);
                        // Cleared so that an earlier failed attempt is not logged as an error once
                        // a later attempt succeeds.
                        lastException = null;
                        break;
                    } catch (java.net.UnknownHostException e) {
                        log.debug("trying to connect to " + ia.getHostAddress() + " ... will retry on port " + port);
                        socket = null;
                        lastException = e;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                        }
                        continue;
                    } catch (java.io.IOException e) {
                        log.debug("trying to connect to " + ia.getHostAddress() + " ... will retry on port " + port);
                        socket = null;
                        lastException = e;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                        }
                        continue;
                    }

                }



                // Logged only when the last attempt before the deadline failed.
                if(lastException != null)
                	log.error("Exception trying to connect to JVM [ hostname = "
                		+ ia.getHostName() + " , address = " + ia.getHostAddress()
                		+ " , port = " + port + " ]", lastException);

                // A null socket means no attempt succeeded before the deadline, so the service is
                // halted.
                if (socket == null) {

                    log.error("cannot start service " + def.getName() + " . Cause: cannot connect to JVM on port " + port + " ,  class name [" + def.getClassName() + "]");
                    setState(HALTED_STATE);
                    return;
                }
                log.debug("connected to port " + port);
                OutputStream outs;
                try {
                    in = socket.getInputStream();
                    // The input stream is kept in the field and is read below for the one-byte
                    // reply.
                    outs = socket.getOutputStream();
                } catch (IOException e) {
                    log.error("class [" + def.getClassName() + "] IOException for service [" + def.getName() + "]", e);
                    setState(HALTED_STATE);
                    try {
                        socket.close();
                    } catch (IOException ee) {
                    }
                    // The exception is rethrown after halting and closing, so the caller sees the
                    // failure as well as the HALTED state.
                    throw e;
                }

                EncodeDecode enc;
                ByteBuffer buf;
                // There are seven attributes. The id (name plus deviceUid) lets the remote side
                // tell apart several instances of the same service.
                Object[] cmd = new Object[7];
                cmd[0] = new Attribute("command", "start");
                cmd[1] = new Attribute("servicename", def.getName());
                cmd[2] = new Attribute("classname", def.getClassName());
                cmd[3] = new Attribute("classpath", def.getClassPath());
                cmd[4] = new Attribute("startparameters", addStringArray(getStartParameters(), startArgs));
                cmd[5] = new Attribute("systemproperties", def.getSystemProperties());
                // added the id of the service  to permit
                // to start multiple services of the same type
                // in the scope of a slot
                cmd[6] = new Attribute("id", getId());

                enc = new EncodeDecode();
                enc.encode(cmd);
                try {
                    buf = enc.getBuf();
                    log.debug("sending start command on port  " + port);
                    // Only bytes up to the buffer's position are written, which is the encoded
                    // command, not the whole backing array.
                    outs.write(buf.array(), 0, buf.position());
                    outs.flush();
                    log.debug("send start command on port  " + port);
                } catch (IOException e) {
                    setState(HALTED_STATE);
                    try {
                        socket.close();
                    } catch (IOException ee) {
                    }
                    throw e;
                }
                try {
                    // The remote side answers with one byte and only 1 means started. -1 (end of
                    // stream) or any other value halts the service and closes the socket.
                    int retCode = in.read();
                    if (retCode != 1) {
                        log.error("class [" + def.getClassName() + "] service [" + def.getName() + "] cannot start. Remote ServiceManagerThread returned [" + retCode + "]");
                        setState(HALTED_STATE);
                        socket.close();
                        return;
                    }
                } catch (IOException e) {
                    log.error("class [" + def.getClassName() + "] service [" + def.getName() + "] cannot start. IOException error code ", e);
                    setState(HALTED_STATE);
                    try {
                        socket.close();
                    } catch (IOException ee) {}
                    throw e;
                }
                // Confirms RUNNING once the remote JVM has acknowledged the start.
                setState(RUNNING_STATE);
            }
            return;
        } else if (def.getType().toLowerCase().equals("loadjvm".toLowerCase())) {
            // The K3PORT property names this JVM's own port. Comparing it with the service's
            // jvmReference tells whether the target JVM is this one.
            String ourPort = System.getProperty("com.briberia.executive.K3PORT");
            String servicePort = def.getJvmReference();

            Properties userProperties = new Properties();
            // A per-port override file in the user's home directory; for jvmReference 9001 it is
            // executive.9001.properties. Load errors propagate out of start.
            File   userPropertiesFile = new File(System.getProperty("user.home"), "executive." + servicePort + ".properties");
            if (userPropertiesFile.exists()) {
                FileInputStream userPropertiesIn = new FileInputStream(userPropertiesFile);
                try {
                    userProperties.load(userPropertiesIn);
                } finally {
                    userPropertiesIn.close();
                }
            }

            // Both values must be present and equal; otherwise a new JVM process is spawned.
            if (ourPort != null && servicePort != null && ourPort.equals(servicePort)) {

                // The service JVM is this JVM: only apply the properties locally.
                setState(RUNNING_STATE);

                // Only String keys are copied into this JVM's system properties.
                for(Object property : userProperties.keySet()) {
                    if (property instanceof String)
                        System.setProperty((String) property, userProperties.getProperty((String) property));
                }

                // De-strip the application JVM parameters from the service XML file that match this pattern (i.e., are Java properties)
                // and inject those properties in to the System properties.
                String[] props = def.getJvmParameters();
                // Only parameters that start with -D after stripping whitespace are applied. For
                // example, " -Dk=a=b " sets k to "a=b", and "-Dflag" sets flag to "".
                for (String prop : props) {
                    prop = StringUtils.strip(prop);
                    if (StringUtils.indexOf(prop, "-D") == 0) {
                        String[] atr = prop.substring("-D".length()).split("=", 2);
                        if (atr.length < 2)
                            atr = new String[] { atr[0], "" };
                        if (atr[1] == null)
                            atr[1] = "";
                        System.setProperty(atr[0], atr[1]);
                    }
                }

                for (int i = 0; i < def.getSystemProperties().length; i++)
                {
                    // Each entry is split at the first '='. "k=v" sets k to v, and an entry
                    // without '=' sets its key to the empty string.
                    String[] atr = def.getSystemProperties()[i].split("=", 2);
                    if (atr.length < 2)
                        atr = new String[] { atr[0], "" };
                    if (atr[1] == null)
                        atr[1] = "";
                    System.setProperty(atr[0], atr[1]);
                }
            } else {

                // The command line is built in a fixed order. It runs: java, -cp, user properties,
                // the restart flag, executive-derived properties, JMX URLs, the definition's JVM
                // parameters, lines from the host file, the definition's -D properties, the main
                // class, then its arguments.
                List<String> args = new ArrayList<String>();
                String[] jvmEnv = null;
                // Without extra variables jvmEnv stays null and exec lets the child inherit this
                // process's environment. With them, the whole current environment is copied first
                // so the extras are added to it rather than replacing it.
                String[] extraJVMEnv = def.getExtraJVMEnvironment();
                if (extraJVMEnv != null)
                {
                    Map<String, String> env = System.getenv();

                    // Sized for every current variable plus the extras; for example 20 variables
                    // and 2 extras give 22 entries.
                    jvmEnv = new String[env.size() + extraJVMEnv.length];
                    int envIdx = 0;
                    for (String envName : env.keySet())
                    {
                        jvmEnv[envIdx] = envName + "=" + env.get(envName);
                        log.info("ENV SUB: " + jvmEnv[envIdx]);
                        ++envIdx;
                    }

                    for (int envExtraIdx = 0; envExtraIdx < extraJVMEnv.length; envExtraIdx++)
                    {
                        jvmEnv[envIdx++] = extraJVMEnv[envExtraIdx];
                        log.info("ENV SUB: " + extraJVMEnv[envExtraIdx]);
                    }
                }

                args.add("java");
                args.add("-cp");
                args.add(ExecutiveBoot.fixClassPath(def.getClassPath()));

                for(Object property : userProperties.keySet()) {
                    if (property instanceof String)
                        args.add("-D" + property + "=" + userProperties.getProperty((String) property));
                }

                // True only if this JVM has "com.briberia.executive.JVMRestartRef_<jvmReference>"
                // set to "true", ignoring case.
                boolean restart = Boolean.getBoolean("com.briberia.executive.JVMRestartRef_" + def.getJvmReference());
                // Boolean.getBoolean is true only when the property exists and equals "true",
                // ignoring case.
                if (restart)
                    args.add("-D"+JVM_CRASH_RESTART_PROPERTY_NAME+"=true");

                // Each executive lookup is in its own try block, so a failed lookup only drops
                // that one property from the command line.
                try{
                  args.add("-Dcom.briberia.executive.machine.inetaddress=" + FrameExecutive.getInstance().getMachineInetAddress().getHostAddress());
                } catch(ExecutiveException ignore){}

                try{
                 args.add("-Dcom.briberia.executive.slotnumber=" + FrameExecutive.getInstance().getOurLogicalSlotId());
                }catch(ExecutiveException ignore){}

                // The hard slot number is forwarded from this JVM's property, or passed as empty
                // when it is not set.
                args.add("-Dcom.briberia.executive.hardslotnumber=" + System.getProperty("com.briberia.executive.hardslotnumber", ""));

                // Both properties share one try block, so a failure to get the executive drops
                // both of them.
                try{
                 args.add("-Dcom.briberia.executive.systemname=" + FrameExecutive.getInstance().getSystemName());
                 args.add("-Dcom.briberia.executive.nomaster=" + NativeInfo.isOffline());
                }catch(ExecutiveException ignore){}
                
                try{
                 args.add("-Dcom.briberia.executive.localaddress=" + FrameExecutive.getInstance().getLocalInetAddress().getHostAddress());
                }catch(ExecutiveException ignore){}
                
                // This JVM's value is forwarded, with "2" used when the property is not set.
                args.add("-Dcom.briberia.monako.konnector.FrameModelId=" + System.getProperty("com.briberia.monako.konnector.FrameModelId", "2"));

                // Each URL is computed once, passed to the child, and also set in this JVM so both
                // processes see the same value.
                final String vroomJmxUrl = buildVroomJmxUrl();
				args.add("-Dcom.briberia.adapters.vroom.jmxurl=" + vroomJmxUrl);
				System.setProperty("com.briberia.adapters.vroom.jmxurl", vroomJmxUrl);

                final String head0JmxUrl = buildHead0JmxUrl();
				args.add("-Dcom.briberia.adapters.vroom.jmxhead0url=" + head0JmxUrl);
				System.setProperty("com.briberia.adapters.vroom.jmxhead0url", head0JmxUrl);
                

                for (int i = 0; i < def.getJvmParameters().length; i++) {
                    args.add(def.getJvmParameters()[i]);
                }
                // The file is optional; when it is absent nothing is added.
                final File hostProperties = new File(KXS_JVM_PROPERTIES_FILE);
                if (hostProperties.exists()) {
                	final BufferedReader reader = new BufferedReader(new FileReader(hostProperties));
                	try {
                		String line;
						while ((line = reader.readLine()) != null) {
							if (!StringUtils.isBlank(line) && !line.startsWith("#")) {
								args.add(line);
							}
						}
					} catch (final IOException ex) {
						// Lines read before the error stay on the command line; only the rest of
						// the file is lost.
						log.error("Error reading the " + KXS_JVM_PROPERTIES_FILE + " file. No additional JVM properties will be added to the newly launched JVM.", ex);
					} finally {
						reader.close();
					}
                }
                // Each definition entry gets a -D prefix, so "k=v" becomes "-Dk=v".
                for (int i = 0; i < def.getSystemProperties().length; i++){
                    args.add("-D"+def.getSystemProperties()[i]);
                }
                // Everything after the main class is passed to the program's main method rather
                // than to the JVM.
                args.add(def.getClassName());
                for (int i = 0; i < def.getArgsParameters().length; i++) {
                    args.add(def.getArgsParameters()[i]);
                }

                String[] command = args.toArray(new String[args.size()]);

                if (log.isDebugEnabled())
                    log.debug("starting JVM with: " + ArrayUtils.toString(command, " "));

                // Cleared before spawning, so a flag left from an earlier stop does not describe
                // the new process.
                setJvmShutdown(false);

                // loadProcess fails only when exec throws. After a 5-second pause there is exactly
                // one retry, and a second failure halts the service. Thread.sleep keeps this
                // object's monitor for the whole pause.
                if (loadProcess(command,jvmEnv)) {
                    setState(RUNNING_STATE);
                } else {
                    // retry once
                    log.warn("retrying once the JVM start");
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                    }
                    if (loadProcess(command,jvmEnv)) {
                        setState(RUNNING_STATE);
                    } else {
                        setState(HALTED_STATE);
                    }
                }
            }
            return;
        } else if (def.getType().toLowerCase().equals("webservice".toLowerCase())) {
            // The state follows the manager's answer: an OK reply means running, anything else
            // means halted.
            if (startWebService(def.getWebServiceName(), WEB_MANAGER_USER, WEB_MANAGER_PASSWORD)) {
                setState(RUNNING_STATE);
            } else {
                setState(HALTED_STATE);
            }
            return;
        } else if (def.getType().toLowerCase().equals("test")) {
            // A test service is only marked running; nothing is loaded or contacted.
            setState(RUNNING_STATE);
            return;
        }
        // An unrecognised type only logs a warning and throws nothing.
        log.warn("unknown service type. ignored. Service name: " + def.getName());
    }
    
    /**
	 * Builds the JMX service URL for the local VROOM instance, by taking the local machine address from the executive and putting it into the prototype URL.
	 * 
	 * @return Constructed VROOM JMX service URL, or an empty string.
	 */
	private String buildVroomJmxUrl() {
		// The prototype is split at the first '@' only, so "a@b@c" becomes "a", the machine
		// address, then "b@c".
		final String proto = System.getProperty("com.briberia.adapters.vroom.jmxurlprototype", "service:jmx:rmi:///jndi/rmi://@/jmxrmi");
		final String[] parts = proto.split("@", 2);
		// A prototype with no '@' gives a single part, and the method returns "" without trying to
		// get an address.
		if (parts.length != 2) {
			log.error("invalid value for com.briberia.adapters.vroom.jmxurlprototype system property. No % substitution character found");
			return "";
		}
		// Stays "" when the executive or its machine address cannot be obtained.
		String url = "";
		try {
			final String address = FrameExecutive.getInstance().getMachineAddress();
			url = parts[0] + address + parts[1];
		} catch (final ExecutiveException e) {
			log.error("failed to get executive instance", e);
		}
		return url;
	}

	private String buildHead0JmxUrl() {
		// Same scheme as the local URL, but with its own prototype property; the same machine
		// address is used.
		final String proto = System.getProperty("com.briberia.adapters.vroom.jmxhead0urlprototype", "service:jmx:rmi:///jndi/rmi://@/jmxrmi");
		final String[] parts = proto.split("@", 2);
		if (parts.length != 2) {
			log.error("invalid value for com.briberia.adapters.vroom.jmxhead0url system property. No % substitution character found");
			return "";
		}
		String url = "";
		try {
			final String address = FrameExecutive.getInstance().getMachineAddress();
			url = parts[0] + address + parts[1];
		} catch (final ExecutiveException e) {
			log.error("failed to get executive instance", e);
		}
		return url;
	}   
    
    public synchronized void stop() {
        // Each service type is stopped the same way it was started. For loadclass and loadjvm, a
        // missing socket returns early and leaves the state unchanged.
        if (def.getType().toLowerCase().equals("loadclass".toLowerCase())) {
            if (def.getJvmReference().equals("")) {
                // Only a service that was attached in this JVM can be stopped here; otherwise the
                // state is left unchanged.
                if (service != null) {
                    service.stop();
                    setState(HALTED_STATE);
                }
                return;
            } else {
                Socket socket;
                if (getInetAddress() == null) {
                    // Without a stored address only the jvmReference is given to the factory;
                    // otherwise the stored address is passed as well.
                    socket = JvmSocketFactory.getSocketFromJvmReference(def.getJvmReference());
                } else {
                    socket = JvmSocketFactory.getSocketFromJvmReference(def.getJvmReference(), getInetAddress());
                }
                // If no socket could be made, the method returns with the state unchanged.
                if (socket == null) {
                    return;
                }
                OutputStream outs;
                EncodeDecode enc;
                ByteBuffer buf;
                try {
                    in = socket.getInputStream();
                    outs = socket.getOutputStream();
                    // The stop command has no reply that is read; the socket is closed right after
                    // writing.
                    Object[] cmd = new Object[3];
                    cmd[0] = new Attribute("command", "stop");
                    cmd[1] = new Attribute("servicename", def.getName());
                    // added the id of the service  to permit
                    // to start multiple services of the same type
                    // in the scope of a slot
                    cmd[2] = new Attribute("id", getId());

                    enc = new EncodeDecode();
                    enc.encode(cmd);
                    buf = enc.getBuf();
                    outs.write(buf.array(), 0, buf.position());
                } catch (java.io.IOException e) {
                    log.error("stopping service: " + def.getName(), e);
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ee) {
                    }
                }
                // The service is marked halted even when writing the command failed; the error is
                // only logged.
                setState(HALTED_STATE);
                return;
            }
        } else if (def.getType().toLowerCase().equals("loadjvm".toLowerCase())) {

            // A loadjvm service without a jvmReference has no separate JVM to kill.
            if (def.getJvmReference().equals("")) {     // Service runs in Executive's JVM
                log.warn("Ignoring JVM kill command. No jvmReference");
                return;
            }

            // If the service is not running, stop returns without contacting anything.
            if (!isRunning()) // sanity..
                return;

            // The socket is always made from the jvmReference alone here; the stored inetAddress
            // is not used.
            Socket socket = JvmSocketFactory.getSocketFromJvmReference(def.getJvmReference());

            if (socket == null) // seems we cannot stop this:-)
                return;

            try {
                OutputStream outs = socket.getOutputStream();

                // The kill command is a single attribute with no service name or id, so it targets
                // the whole JVM.
                Object[] cmd = new Object[1];
                cmd[0] = new Attribute("command", "kill");

                EncodeDecode enc = new EncodeDecode();
                enc.encode(cmd);
                ByteBuffer buf = enc.getBuf();

                // The flag is set before the kill command is written, so it is already true if the
                // process exits as a result.
                setJvmShutdown(true);

                log.warn("sending JVM kill command to: " + def.getJvmReference());
                outs.write(buf.array(), 0, buf.position());

                // The timed wait applies only to a process this object spawned. If the process has
                // not exited after MAX_WAIT_FOR_DEAD_JVM, the timer task interrupts this thread,
                // waitFor throws InterruptedException, and the process is destroyed.
                if (process != null) {
                    if (timer != null)
                        timer.cancel();
                    // Any earlier timer is cancelled and a new one is created, because a cancelled
                    // Timer cannot schedule again.
                    timer = new Timer("jvm kill timer");
                    TimerTask task = new JvmKillTimerTask(Thread.currentThread());
                    log.debug("schedule JvmKillTimerTask");
                    timer.schedule(task, MAX_WAIT_FOR_DEAD_JVM);
                    try {
                        process.waitFor();
                        timer.cancel();
                        log.debug("process.waitFor completed normaly");
                    } catch (InterruptedException e) {
                        log.debug("process.waitFor interrupted (timeout). destroying jvm");
                        process.destroy();
                        timer.cancel();
                    }
                    // Waits until another thread sets the state to something other than RUNNING.
                    // Thread.sleep keeps this object's monitor, but setState is unsynchronized, so
                    // it can still be called.
                    while (isRunning()) {
                        log.warn(getName() + " waiting for process exit cleanup and notification from JVMObserver 1 ");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignore) {
                        }
                    }
                }
            } catch (IOException e) {
                // If the kill command cannot be sent, a spawned process is destroyed directly.
                log.warn("error sending JVM kill command, process will be killed", e);
                if(process!=null){
                 process.destroy();
                 if (timer != null)
                     timer.cancel();
                }
            } finally {
                try {
                    socket.close();
                } catch (IOException ee) {
                }
            }
            // This second wait also covers the IOException path, where the wait loop above was
            // skipped.
            while (process != null && isRunning()) {
                log.warn(getName() + "waiting for process exit cleanup and notification from JVMObserver 2");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignore) {
                }   
            }
            // Reached after both waits finish, or at once when no process was spawned by this
            // object.
            setState(HALTED_STATE);
            return;
        } else if (def.getType().toLowerCase().equals("webservice".toLowerCase())) {
            // If the manager refuses the stop, the service stays marked running.
            if (stopWebService(def.getWebServiceName(), WEB_MANAGER_USER, WEB_MANAGER_PASSWORD)) {
                setState(HALTED_STATE);
            } else {
                setState(RUNNING_STATE);
            }
            return;
        }
    }
    
    /**
     * Used to force a JVM to be killed, under the assumption that the JVM may be compromised,
     * therefore it may not respond correctly to the standard kill request. This operation will
     * then force to kill a service.
     */
    public void kill() {

        // Not synchronized, so it can be called while stop holds the monitor. It acts only on a
        // running loadjvm service and does not change the state itself.
        if (isRunning() && def.getType().equalsIgnoreCase("loadjvm")) {
            if (def.getJvmReference().equals("")) { // Service runs in Executive's JVM
                // In principle this should never occur!
                log.warn("kill - Ignoring JVM kill command. No jvmReference");
                return;
            }

            if (process != null) {
                log.info("kill - Will kill the JVM [" + def.getJvmReference() + "]");
                // Only a process spawned by this object can be killed here; when this JVM is the
                // service JVM, process stays null.
                ProcessUtil.killProcess(process);
            } else {
                log.info("kill - Ignoring JVM kill command. No process (normal for the local JVM).");
            }
        }
    }

    /**
     * The timer task created by stop: when it fires, it interrupts the thread blocked in
     * process.waitFor so that stop can destroy the process.
     */
    public class JvmKillTimerTask extends TimerTask {
        private final Thread thread;

        JvmKillTimerTask(Thread thread) {
            this.thread = thread;
        }

        @Override
        public void run() {
            log.debug("timeout in JvmKillTimerTask. interrupting");
            thread.interrupt();
        }
    }
    
    /**
     * Returns the status of the service (whether running or stopped).
     *
     * @return The current status of the service.
     */
    public int fetchServiceStatus() {

        // HALTED is returned when there is no socket to ask, or when the query throws an
        // IOException.
        int ret = HALTED_STATE;
        Socket socket = null;
        boolean jvmStatus = false;

        try {
            if (def.getType().toLowerCase().equals("loadclass".toLowerCase())) {
                // The service belong to the JVM on the local machine.
                if (def.getJvmReference().equals("")) {

                    // If the service was configured as running local...
                    if (service != null) {
                        log.debug("fetchServicestatus - Service " + def.getName() + " runs locally - get its status locally.");
                        // A locally attached service reports its state field. If it was never
                        // attached, no socket is made and HALTED is returned.
                        return getState();
                    }
                } else {
                    // Otherwise, open the socket to the remote JVM to query the status of the service.
                    log.debug("fetchServicestatus - Service " + def.getName() + " runs in another JVM, prepare the socket.");
                    if (getInetAddress() == null){
                        socket = JvmSocketFactory.getSocketFromJvmReference(def.getJvmReference());
                    } else {
                        socket = JvmSocketFactory.getSocketFromJvmReference(def.getJvmReference(), getInetAddress());
                    }
                }
            } else if (def.getType().toLowerCase().equals("loadjvm".toLowerCase())) {
                // The service belong to the JVM on the local machine.
                if (!def.getJvmReference().equals("")) {
                    // Then open the socket to the remote JVM to query the status of the service.
                    log.debug("fetchServicestatus - Service " + def.getName() + " is a JVM, prepare the socket.");
                    // Only a loadjvm service with a jvmReference is queried; one without a
                    // reference falls through to HALTED.
                    socket = JvmSocketFactory.getSocketFromJvmReference(def.getJvmReference());
                    // Marks that any reply from the JVM should count as running, whatever byte it
                    // sends.
                    jvmStatus = true;
                }
            }

            if (socket != null) {
                log.debug("fetchServicestatus - Will send the command status to the remote JVM for service " + def.getName() + " and id " + getId());
                InputStream in = socket.getInputStream();
                OutputStream outs = socket.getOutputStream();

                Object[] cmd = new Object[3];
                cmd[0] = new Attribute("command", "status");
                cmd[1] = new Attribute("servicename", def.getName());
                // added the id of the service  to permit
                // to start multiple services of the same type
                // in the scope of a slot
                cmd[2] = new Attribute("id", getId());
                EncodeDecode enc = new EncodeDecode();
                enc.encode(cmd);

                ByteBuffer buf = enc.getBuf();
                outs.write(buf.array(), 0, buf.position());
                log.debug("fetchServicestatus - Command sent.");
                // For a remote loadclass service the raw reply byte is returned, which is -1 if
                // the stream ends before an answer.
                ret = in.read();

                // In case of JVM service type, return the the status as RUNNING_STATE
                if (jvmStatus) ret = RUNNING_STATE;
                log.debug("fetchServicestatus - Answer received: " + ret);
            }
        } catch (IOException e) {
            log.debug("fetchServicestatus - An error occurred while getting the status of service " + def.getName(), e);
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (java.io.IOException e1) {
                }
            }
        }

        // The socket is closed in the finally block on both the success and the error paths.
        return ret;
    }

    /**
     * Asks the web container manager to start the named application; true only for an OK reply.
     */
    private boolean startWebService(String webServiceName, String user, String password) {
        return webServiceCommand("start", webServiceName, user, password);
    }

    /**
     * Asks the web container manager to stop the named application; true only for an OK reply.
     */
    private boolean stopWebService(String webServiceName, String user, String password) {
        return webServiceCommand("stop", webServiceName, user, password);
    }

    /**
     * Sends one authenticated GET to the local manager on port 8080. It returns true only when the
     * first response line starts with OK, ignoring case. Any I/O error, including an HTTP error
     * status surfacing from getInputStream, gives false.
     */
    private boolean webServiceCommand(String command, String webServiceName, String user, String password) {

        InputStream is = null;
        try {
            // The Basic credential is the Base64 form of "user:password", encoded from the
            // platform-default charset bytes.
            String encoding = java.util.Base64.getEncoder().encodeToString((user + ":" + password).getBytes());

            // The command is used as the manager path and the name as the application path; for
            // example, command stop and name app ask the manager to stop /app.
            URL url = new URL("http://localhost:8080/manager/" + command + "?path=/" + webServiceName);

            URLConnection connection = url.openConnection();

            connection.setDoInput(true);
            connection.setRequestProperty("Authorization", "Basic " + encoding);

            connection.connect();

            is = connection.getInputStream();

            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            // Only the first response line is read and checked.
            String line = br.readLine();

            if (line == null) {
                return false;
            }

            // Uppercasing makes "ok" and "OK - ..." both count as success.
            if (line.toUpperCase().startsWith("OK")) {
                return true;
            } else {
                return false;
            }
        } catch (java.net.MalformedURLException e) {
            log.error("webServiceCommand " + command, e);
            return false;
        } catch (java.io.IOException e) {
            log.error("webServiceCommand " + command, e);
            return false;
        } finally {
            // Only the input stream is closed; the connection object is left to the library.
            if (is != null) {
                try {
                    is.close();
                } catch (java.io.IOException ignore) {
                }
            }
        }

    }

    /**
     * Spawns the command and keeps the Process in the field that stop and kill use. It starts
     * threads that drain stdout and stderr, so the child does not block on full pipe buffers, and
     * a JVMObserverThread that watches the process. It returns false only when exec throws an
     * IOException.
     */
    private boolean loadProcess(String[] args,String[] jvmEnv) {
        try {
             if (jvmEnv != null)
                 process = Runtime.getRuntime().exec(args,jvmEnv);
             else
                 process = Runtime.getRuntime().exec(args);
            // stdout is drained with false and stderr with true, each thread tagged with the
            // service name.
            new Thread(new FlushStream(process.getInputStream(), false, def.getName()), "PIR").start();
            new Thread(new FlushStream(process.getErrorStream(), true, def.getName()), "PER").start();
            new Thread(new JVMObserverThread(this, process), "Process observer Thread").start();
            return true;
        } catch (IOException e) {
            log.error("cannot start runtimeargs ss [" + def.getClassName() + "] could not be loaded for service [" + def.getName() + "]", e);
            return false;
        }
    }

    // we could use some smarter caching system, too hard to implement for now
    /**
     * the inetAddress field is just a shortcut to avoid to do a call everytime,
     * actually, we should use an external caching service, something which does
     * caching and does a request only if hits the TTL limit set by the server
     */

    public void setInetAddress(java.net.InetAddress inetAddress) {
        // The stored address changes which host later remote connections use. Null means the local
        // host, or the factory default.
        this.inetAddress = inetAddress;
    }

    /**
     * returns the {@link InetAddress} from where this service can be reached
     */
    public java.net.InetAddress getPublicInetAddress() {
        return publicInetAddress;
    }

    /**
     * set the {@link InetAddress} from where this service can be reached
     */
    public void setPublicInetAddress(java.net.InetAddress publicInetAddress) {
        this.publicInetAddress = publicInetAddress;
    }

    /**
     * Reloads with no extra arguments, so only the configured start parameters are used.
     */
    public void reload() throws ServiceException {
        reload(null);
    }

    public void reload(String[] args) throws ServiceException {
        try {
            log.debug("reloading service: " + def.getName());

            // Only loadclass services support reload; other types return without doing anything.
            if (!def.getType().toLowerCase().equals("loadclass".toLowerCase()))
                return;

            if (def.getJvmReference().equals("")) { // service runs in Executive's JVM
                if (service != null) {
                    // A locally attached service is reloaded directly with the merged parameters.
                    // If it was never attached, nothing happens.
                    service.reload(addStringArray(getStartParameters(), args));
                }
            } else {        // Service runs in some other JVM. Go through the socket:
                Socket socket;
                if (getInetAddress() == null) {
                    socket = JvmSocketFactory.getSocketFromJvmReference(def.getJvmReference());
                } else {
                    socket = JvmSocketFactory.getSocketFromJvmReference(def.getJvmReference(), getInetAddress());
                }

				// If no socket can be made, the method returns without reloading and without
				// raising an error.
				if (socket == null) {
                    return;
                }

                try {
                in = socket.getInputStream();
                final OutputStream outs = socket.getOutputStream();

                // Four attributes; the merged parameters travel as startparameters. No reply is
                // read.
                Object[] cmd = new Object[4];
                cmd[0] = new Attribute("command", "reload");
                cmd[1] = new Attribute("servicename", def.getName());
                cmd[2] = new Attribute("startparameters", addStringArray(getStartParameters(), args));
                // added the id of the service  to permit
                // to start multiple services of the same type
                // in the scope of a slot
                cmd[3] = new Attribute("id", getId());

                EncodeDecode enc = new EncodeDecode();
                enc.encode(cmd);
                final ByteBuffer buf = enc.getBuf();

                outs.write(buf.array(), 0, buf.position());
                } finally {
                    try {
                        socket.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } catch (Exception e) {
            // Every failure is wrapped, so callers only need to handle ServiceException.
            throw new ServiceException("cannot reload service " + getName(), e);
        }
    }

    /**
     * Concatenates the two arrays, first then second. When either is null, the other array itself
     * is returned, not a copy, and two nulls give null. For example, {"a"} and {"b","c"} give
     * {"a","b","c"}.
     */
    private String[] addStringArray(String[] first, String[] second) {
        if (first == null)
            return second;
        if (second == null)
            return first;

        String[] ret = new String[first.length + second.length];
        int d = 0;
        for (String element : first) {
            ret[d++] = element;
        }
        for (String element : second) {
            ret[d++] = element;
        }
        return ret;
    }
    
    /**
     * Starts with no extra arguments, so only the configured start parameters are sent.
     */
    public void start() throws IOException {
    	start(null);
    }

    /**
     * Used by compareTo as the primary sort key.
     */
    public int getOrder() {
        return def.getOrder();
   }
   
   // no timestamp here
   private String getId(){
        // The id is the name followed directly by the uid: Foo with uid 7 gives "Foo7", and an
        // empty uid gives just "Foo".
        return def.getName()+deviceUid;
   }

   public String[] getPostRestartDependencies() { 
      return def.getPostRestartDependencies();
   }

   public String[] getPostRestartExecutors() {
      return def.getPostRestartExecutors();
   }

   public String[] getOnJVMErrorCommands() {
       return def.getOnJVMErrorCommands();
   }

	/**
	 * Sorts by order first. Equal orders fall back to comparing name plus device URI as strings,
	 * so two instances only compare equal when both of those match.
	 */
	@Override
	public int compareTo(Service o) {
		// For equal orders, Foo with URI u1 sorts before Foo with URI u2 by String.compareTo.
		if ( this.getOrder() == o.getOrder() )
		{
			final String thisUuid = this.getName() + this.getDeviceUri();
			final String oUUID = o.getName() + o.getDeviceUri();
			
			return thisUuid.compareTo(oUUID);		
		}
		
		// A comparison rather than a subtraction is used, so very large or very negative order
		// values cannot overflow the result.
		if ( this.getOrder() > o.getOrder() )
			return 1;
		else
			return -1;		
	}
}
