/*
 * Reads a service configuration file through Commons Configuration, builds one ServiceDefinition
 * per service entry, and starts and stops the matching Service objects so that dependencies come
 * first on start and dependents go first on stop. The file path comes from a system property and
 * falls back to FrameConfig1.xml. Definitions are indexed by name and, for loadjvm types, by JVM
 * reference, and are sorted into frame, device, node and post-frame lists. Service objects are
 * created lazily, keyed by service name plus device URI, and registered as MBeans. init must run
 * before any lookup, and startNodeServices calls it if needed. When given a died JVM service,
 * jvmDiedNotification can restart the node services of that JVM and then run the configured
 * reloads and executors.
 */
package com.briberia.executive.service;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.process.ProcessUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConfigurationFactory;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p/>
 *
 * This class reads the FrameConfig1 file and will start/stop the services which are defined there. It will understand the
 * dependencies between the services and start/stop needed services in the right order
 *
 * <p/>
 */
public class ServiceExecutive {
    /**
     * Prefix for a system property that is set to "true" while the node services of a restarted
     * JVM are started, and set back to "false" afterwards; the JVM reference is appended, so
     * reference "2" gives "com.briberia.executive.JVMRestartRef_2".
     */
    public static final String JVM_RESTART_REFERENCE_PROPERTY_PREFIX = "com.briberia.executive.JVMRestartRef_";

    private final Log log = LogFactory.getLog(ServiceExecutive.class);

    /**
     * Parsed configuration, assigned once by init; createServices reads every service entry from
     * it.
     */
    private Configuration config;

    /**
     * Live Service objects keyed by service name concatenated with the device URI, so "Foo" with
     * URI "dev1" is stored as "Foodev1"; node services and services created as dependencies use
     * URI "" and are stored under the bare name.
     */
    private final Map<String, Service> services = new HashMap<String, Service>();
    /**
     * Every parsed definition by name; a later entry with the same name replaces an earlier one
     * here, while both stay in their scope lists.
     */
    private final Map<String, ServiceDefinition> allServiceDefinitions = new HashMap<String, ServiceDefinition>();
    /**
     * Definitions whose scope is neither frame nor device and whose order is below 1000;
     * startNodeServices starts them in sorted order.
     */
    private final List<ServiceDefinition> nodeServiceDefinitions = new ArrayList<ServiceDefinition>();
    private final List<ServiceDefinition> frameServiceDefinitions = new ArrayList<ServiceDefinition>();
    /**
     * Definitions whose scope is neither frame nor device and whose order is 1000 or more; they
     * are only handed out through getPostFrameServices and are not started in this class.
     */
    private List<ServiceDefinition> postFrameServices = new ArrayList<ServiceDefinition>();
    /**
     * loadjvm definitions keyed by JVM reference; a second loadjvm definition with the same
     * reference replaces the first.
     */
    private Map<String, ServiceDefinition> jvmServices = new HashMap<String, ServiceDefinition>();

    private final List<ServiceDefinition> deviceServiceDefinitions = new ArrayList<ServiceDefinition>();
    /**
     * Guards init and startNodeServices, separately from the instance monitor taken by the
     * synchronized start, stop and allocate methods.
     */
    private final Object initLock = new Object();
    /**
     * Set before parsing starts, so a failed init is not retried by a later init or
     * startNodeServices call.
     */
    private volatile boolean initDone = false;

    /**
     * Splits node definitions from post-frame ones: order 999 lands in the node list and order
     * 1000 in the post-frame list.
     */
    private static final int MINIMUM_ORDER_FOR_POST_FRAME_SERVICE = 1000;

    public ServiceExecutive() {

    }

    /**
     * Loads the configuration and builds all definitions once; later calls return at once. A
     * ConfigurationException from loading or from createServices reaches the caller. When the
     * WatchDogPort integer property is set, a heartbeat listener that is given this executive is
     * started on its own thread, and no reference to that thread is kept.
     */
    public void init() throws ConfigurationException {
        synchronized (initLock) {
            if (initDone) return;
            initDone = true;
            String frameConfig = System.getProperty("com.briberia.executive.FRAME_CONFIGURATION_FILE");
            if (frameConfig == null) {
                log.warn("cannot find com.briberia.executive.FRAME_CONFIGURATION_FILE property. Using FrameConfig1.xml");
                frameConfig = "FrameConfig1.xml";
            }

            ConfigurationFactory factory =
                    new ConfigurationFactory(frameConfig);
            try {
                config = factory.getConfiguration();
            } catch (ConfigurationException e) {
                log.fatal("invalid service definition resource: cannot get config");
                throw e;
            }

            createServices();

            // Integer.getInteger returns null when the property is unset or not a number, and in
            // that case no listener is started.
            Integer watchdogPort = Integer.getInteger("com.briberia.executive.WatchDogPort");
            if (watchdogPort != null) {
                JVMHeartBeatListener heartBeatListener = new JVMHeartBeatListener(watchdogPort, this);
                Thread heartBeatListenerThread = new Thread(heartBeatListener, "JVM HeartBeat Listener Thread on port " + watchdogPort);
                heartBeatListenerThread.start();
            }
        }
    }

    /**
     * Start node services
     */
    public void startNodeServices() {
        // init takes initLock again on the same thread, which works because Java monitors are
        // reentrant. A failed init is only logged, so starting then goes on with whatever node
        // definitions were parsed before the failure.
        synchronized (initLock) {
            if (!initDone) {
                try {
                    init();
                } catch (ConfigurationException e) {
                    log.error(e);
                }
            }
            allocateAndStartServices(nodeServiceDefinitions);
        }
    }

    /**
     * The public overloads look up the definition by name; an unknown name yields null, which the
     * private overload ignores without logging. The name-only form uses URI "", so the key is just
     * the name.
     */
    public void allocateAndStartService(String name) {
        ServiceDefinition serviceDefinition = allServiceDefinitions.get(name);
        allocateAndStartService(serviceDefinition, "", "", null);
    }

    public void allocateAndStartService(String name, String uri, String uid) {
        ServiceDefinition serviceDefinition = allServiceDefinitions.get(name);
        allocateAndStartService(serviceDefinition, uri, uid, null);
    }

    public void allocateAndStartService(String name, String uri, String uid, String[] args) {
        ServiceDefinition serviceDefinition = allServiceDefinitions.get(name);
        allocateAndStartService(serviceDefinition, uri, uid, args);
    }

    private void allocateAndStartServices(List<ServiceDefinition> serviceDefinitions) {
        for (ServiceDefinition serviceDefinition : serviceDefinitions) {
            allocateAndStartService(serviceDefinition, "", "", null);
        }
    }

    /**
     * Reuses the Service stored under name plus URI, or allocates one if there is none, and then
     * always calls startService. startService returns early for disabled or already running
     * services. A null URI is turned into "" so that the key matches the one allocateService
     * stores.
     */
    private synchronized void allocateAndStartService(ServiceDefinition serviceDefinition, String uri, String uid, String[] args) {
        if (serviceDefinition == null) return;
        if (uri == null) uri = "";

        Service service = services.get(serviceDefinition.getName() + uri);
        if (service == null) {
            service = allocateService(serviceDefinition, uri, uid);
        }
        startService(service, args);
    }

    private synchronized Service allocateService(ServiceDefinition serviceDefinition, String uri, String uid) {
        // When this process's K3PORT property equals the definition's JVM reference and the type
        // is loadjvm in any letter case, the service is set to state 1 and enabled, instead of
        // keeping the state and enabled flag a new Service starts with.
        Service service = new Service(serviceDefinition);

        String ourPort = System.getProperty("com.briberia.executive.K3PORT");
        String servicePort = serviceDefinition.getJvmReference();
        if (ourPort != null && servicePort != null && ourPort.equals(servicePort) && serviceDefinition.getType().toLowerCase().equals(
                "loadjvm".toLowerCase())) {
            service.setState(1);
            service.setEnabled(true);
        }

        service.setDeviceUri(uri);
        service.setDeviceUid(uid);
        // Stored under the same name-plus-URI key that lookups use; a failed MBean registration is
        // only logged.
        services.put(service.getName() + uri, service);
        registerMBean(service);
        return service;
    }

    private void createServices() throws ConfigurationException {
        // Only a list-valued result passes this check; a configuration without service names gives
        // null and fails with a ConfigurationException. Each later key uses the entry's position
        // i, which matches its position in this name list.
        Object prop = config.getProperty("services.service.[@name]");
        if (!(prop instanceof ArrayList<?>)) {
            log.fatal("invalid service definition resource");
            throw new ConfigurationException("invalid service definition resource");
        }

        ArrayList ap = (ArrayList) prop;

        for (int i = 0; i < ap.size(); i++) {
            String serviceName = (String) ap.get(i);
            ServiceDefinition serviceDefinition = new ServiceDefinition();
            serviceDefinition.setName(serviceName);
            // Each setting is read first as a child element and then as an attribute of the same
            // entry, so the element wins when both exist.
            String sprop = config.getString("services.service(" + i + ").enabled");
            if (sprop == null) {
                sprop = config.getString("services.service(" + i + ").[@enabled]");
            }
            // A definition is enabled only when the text is "true" in any letter case; a missing
            // value or any other text disables it.
            if (sprop != null && sprop.toLowerCase().equals("true")) {
                serviceDefinition.setEnabled(true);
            } else {
                serviceDefinition.setEnabled(false);
            }

            sprop = config.getString("services.service(" + i + ").class");
            if (sprop == null) {
                sprop = config.getString("services.service(" + i + ").[@class]");
            }
            if (sprop != null) {
                serviceDefinition.setClassName(sprop);
            }

            sprop = config.getString("services.service(" + i + ").classPath");
            if (sprop == null) {
                sprop = config.getString("services.service(" + i + ").[@classPath]");
            }
            if (sprop != null) {
                serviceDefinition.setClassPath(sprop);
            }

            sprop = config.getString("services.service(" + i + ").JVMReference");
            if (sprop == null) {
                sprop = config.getString("services.service(" + i + ").[@JVMReference]");
            }
            if (sprop != null) {
                serviceDefinition.setJvmReference(sprop);
            }

            String[] sp = config.getStringArray("services.service(" + i + ").JVMParameter");

            // The memory profile picks the JVMParameter_highMem list when the highMemory system
            // property is true, and JVMParameter_lowMem otherwise. The common parameters come
            // first, so 2 common and 1 low-memory entry give a 3-element array with the common
            // ones in front.
            boolean highMem = Boolean.getBoolean("com.briberia.executive.highMemory");
            String[] memJVMParameters = config.getStringArray("services.service(" + i + ").JVMParameter_" + (highMem ? "highMem" : "lowMem"));
            String[] parameters = new String[sp.length + memJVMParameters.length];

            int j = 0;
            for (String param : sp) {
                parameters[j++] = param;
            }
            for (String param : memJVMParameters) {
                parameters[j++] = param;
            }

            serviceDefinition.setJvmParameters(parameters);
            for (String element : parameters) {
                log.debug("JVMPARAMETER :" + element);
            }
            serviceDefinition.setArgsParameters(config.getStringArray("services.service(" + i + ").argsParameter"));
            serviceDefinition.setStartParameters(config.getStringArray("services.service(" + i + ").startParameter"));

            // System properties are gathered in order: general ones, then the OS-specific list
            // (Linux when os.name contains "linux", Windows otherwise), then inherited ones.
            Collection<String> col = new ArrayList<String>();
            sp = config.getStringArray("services.service(" + i + ").systemProperty");
            for (String element : sp) {
                col.add(element);
            }

            if (System.getProperty("os.name").toLowerCase().matches(".*linux.*")) {
                sp = config.getStringArray("services.service(" + i + ").LinuxSystemProperty");
            } else {
                sp = config.getStringArray("services.service(" + i + ").WindowsSystemProperty");
            }
            for (String element : sp) {
                col.add(element);
            }

            sp = config.getStringArray("services.service(" + i + ").inheritedSystemProperty");
            // Each inherited name is copied from this process as "name=value" only when it is set
            // here; unset names are left out.
            for (String newProp : sp) {
                String value = System.getProperty(newProp);
                if (value != null) {
                    col.add(newProp + "=" + value);
                }
            }

            sp = col.toArray(new String[]{});
            serviceDefinition.setSystemProperties(sp);
            for (String element : sp) {
                log.debug("SYSTEM PROPERTY :" + element);
            }

            // Commons Configuration returns an empty array, not null, for an absent key, so a
            // service without dependency entries gets an empty dependency list.
            String[] ss = config.getStringArray("services.service(" + i + ").dependency");
            if (ss != null) {
                serviceDefinition.setDependencies(ss);
            }
            ss = config.getStringArray("services.service(" + i + ").postRestartSDependency");
            if (ss != null) {
                serviceDefinition.setPostRestartDependencies(ss);
            }
            ss = config.getStringArray("services.service(" + i + ").postRestartExecutor");
            if (ss != null) {
                serviceDefinition.setPostRestartExecutors(ss);
            }

            // A value that does not parse as an integer is ignored, and the definition keeps its
            // default order.
            sprop = config.getString("services.service(" + i + ").order");
            if (sprop == null) {
                sprop = (String) config.getProperty("services.service(" + i + ").[@order]");
            }
            if (sprop != null) {
                try {
                    serviceDefinition.setOrder(Integer.parseInt(sprop));
                } catch (Exception e) {

                }
            }
            sprop = config.getString("services.service(" + i + ").scope");
            if (sprop == null) {
                sprop = (String) config.getProperty("services.service(" + i + ").[@scope]");
            }
            // "frame" and "device", in any letter case, go to their own lists, and any other scope
            // goes to the node or post-frame list by order. A definition with no scope joins no
            // list but stays in the name index, so it can still be started by name or as a
            // dependency.
            if (sprop != null) {
                serviceDefinition.setScope(sprop);
                if (sprop.toLowerCase().equals("frame".toLowerCase())) {
                    frameServiceDefinitions.add(serviceDefinition);
                } else if (sprop.toLowerCase().equals("device".toLowerCase())) {
                    deviceServiceDefinitions.add(serviceDefinition);
                } else {
                    if (serviceDefinition.getOrder() < MINIMUM_ORDER_FOR_POST_FRAME_SERVICE) {
                        nodeServiceDefinitions.add(serviceDefinition);
                    } else {
                        postFrameServices.add(serviceDefinition);
                    }
                }
            } else {
                log.error("service scope undefined for service: " + serviceName);
            }

            sprop = config.getString("services.service(" + i + ").type");
            if (sprop == null) {
                sprop = config.getString("services.service(" + i + ").[@type]");
            }
            if (sprop != null) {
                serviceDefinition.setType(sprop);
            } else {
                log.error("service type undefined for service: " + serviceName);
            }

            // Indexes loadjvm definitions for getJvmService; a definition without a JVMReference
            // is stored under the null key, which HashMap allows.
            if (StringUtils.equalsIgnoreCase(serviceDefinition.getType(), "loadjvm")) {
                jvmServices.put(serviceDefinition.getJvmReference(), serviceDefinition);
            }

            sprop = config.getString("services.service(" + i + ").webservicename");
            if (sprop == null) {
                sprop = config.getString("services.service(" + i + ").[@webservicename]");
            }
            if (sprop != null) {
                serviceDefinition.setWebServiceName(sprop);
            }

            // On-error commands for loadjvm services are chosen by OS and stored only when the
            // list is non-empty.
            if (StringUtils.equalsIgnoreCase(serviceDefinition.getType(), "loadjvm")) {
                if (NativeInfo.isLinux()) {
                    ss = config.getStringArray("services.service(" + i + ").onJVMErrorLinux");
                } else {
                    ss = config.getStringArray("services.service(" + i + ").onJVMErrorWindows");
                }

                if (ss != null && ss.length != 0) {
                    serviceDefinition.setOnJVMErrorCommands(ss);
                }
            }

            if (StringUtils.equalsIgnoreCase(serviceDefinition.getType(), "loadjvm")) {
                ss = config.getStringArray("services.service(" + i + ").extraJVMEnvironment");

                if (ss != null && ss.length != 0) {
                    serviceDefinition.setExtraJVMEnvironment(ss);
                }
            }
            allServiceDefinitions.put(serviceName, serviceDefinition);
        }
        // Each list is sorted by ServiceDefinition's own natural ordering.
        Collections.sort(nodeServiceDefinitions);
        Collections.sort(deviceServiceDefinitions);
        Collections.sort(frameServiceDefinitions);
        Collections.sort(postFrameServices);
    }

    /**
     * starts a service which has been created by the method allocateService
     *
     * @param serv The Service which has to be started
     * @param args start arguments, may be null
     */
    public void startService(Service serv, String[] args) {
        startService(serv, new ArrayList<Service>(), args);
    }

    /**
     * Starts serv after its dependencies, recursively. servicesToStart holds the chain being
     * started in this call, and meeting a service already in it means a cycle, which is logged and
     * skipped. The disabled check comes first, so a disabled service is never added to the chain.
     * The inet address is cleared on every attempt, even when the service is already running.
     */
    private synchronized void startService(Service serv, List<Service> servicesToStart, String[] args) {
        if (!serv.isEnabled()) return;
        if (servicesToStart.contains(serv)) {
            log.error("loop detected in service dependency definition");
            return;
        }
        servicesToStart.add(serv);
        serv.setInetAddress(null);
        log.debug("starting service " + serv.getName());
        if (serv.isRunning()) {
            log.debug("starting service " + serv.getName() + " already running");
            return;
        }
        String[] depServices = serv.getDependencies();

            // A dependency with no definition gets a warning and counts as satisfied below. A
            // defined dependency with no Service gets one created under the bare name and
            // registered as an MBean, without allocateService's K3PORT handling. A dependency that
            // is not running is started recursively with the same args, and if it is still not
            // running, the remaining dependencies are not tried.
            for (int i = 0; depServices != null && i < depServices.length; i++) {
                // Get the service definition for the service, if null, it is not configured
                ServiceDefinition subDef = allServiceDefinitions.get(depServices[i]);
                log.debug("starting service " + serv.getName() + ": requires service " + depServices[i]);

                if (subDef == null) {
                    log.warn("starting service " + serv.getName() + ": required service " + depServices[i] + " not found. It might have been disabled in the service configuration");
                } else {
                    Service sub = services.get(depServices[i]);
                    // Create any required dependent services
                    if (sub == null) {
                        sub = new Service(subDef);
                        services.put(sub.getName(), sub);
                        registerMBean(sub);
                    }
                    // Report if the service has been started
                    if (sub.isRunning()) {
                        log.debug("starting service " + serv.getName() + ": dependent service " + sub.getName() + " is already running");
                    }
                    else {
                        log.debug("starting service " + serv.getName() + ": dependent service " + sub.getName() + " will be started");
                        startService(sub, servicesToStart, args);
                        if (!sub.isRunning()){
                            log.warn("dependent service " + sub.getName() + " could not be started.");
                            break;
                        }
                    }
                }
            }
        // Counts satisfied dependencies: a name with no Service counts, and a Service counts only
        // if it is running. For dependencies [A, B] with A running and B failed to start,
        // startedCount is 1, not 2, so serv is not started. A disabled dependency that has a
        // definition never runs, so it blocks its dependents.
        int startedCount = 0;
        for (int i = 0; depServices != null && i < depServices.length; i++) {
            Service sub = services.get(depServices[i]);
            if (sub == null) {
                startedCount++;
            } else {
                if (sub.isRunning()) {
                    startedCount++;
                }
            }

        }
        if (depServices != null && startedCount != depServices.length) {
            log.error("service " + serv.getName() + " will not be started. At least one dependent service could not be started. startedCount " + startedCount + " depServices.length " + depServices.length);
            return;
        }
        // Checked again because starting dependencies may have changed this service's state, which
        // keeps it from being started twice.
        if (serv.isRunning()) {
            return;
        }
        long s = System.currentTimeMillis();
        log.info("[" + serv.getName() + "] starting");
        long freeMemory0 = 0;
        long freeMemory1 = 0;
        // In debug mode a GC is requested first, so the drop in free memory after starting roughly
        // shows the memory the start used, reported in units of 1000 bytes; a drop of 5,000,000
        // bytes is logged as 5000 K.
        if (log.isDebugEnabled()) {
            Runtime.getRuntime().gc();
            freeMemory0 = Runtime.getRuntime().freeMemory();
        }
        // An IOException on the first attempt leads to exactly one retry; a second IOException is
        // logged and ends the call. Other exceptions propagate.
        try {
            serv.start(args);
        } catch (IOException e) {
            try {
                serv.start(args);
            } catch (IOException e1) {
                log.error("service " + serv.getName() + " could not start.", e1);
                return;
            }
        }
        if (serv.isRunning()) {
            if (log.isDebugEnabled()) {
                freeMemory1 = Runtime.getRuntime().freeMemory();
                log.debug("[" + serv.getName() + "] started in " + (System.currentTimeMillis() - s) + "ms, memory used " + ((freeMemory0 - freeMemory1) / 1000) + " K");
            } else {
                log.info("[" + serv.getName() + "] started in " + (System.currentTimeMillis() - s) + "ms");
            }
        } else {
            log.info("service " + serv.getName() + " could not start.");
        }
        // Reached only after a start attempt has finished; the removal lets other dependency
        // branches of the same call reach this service without a loop report.
        servicesToStart.remove(serv);
    }

    void stopService(Service serv) {
        stopService(serv, new ArrayList<Service>());
    }

    /**
     * Stops dependents first: for every definition that lists serv's name as a dependency, each
     * running Service with that definition's name is stopped recursively, under any device URI,
     * and then serv itself. If B depends on A, stopping A stops B before A. servicesToStop catches
     * cycles the same way servicesToStart does.
     */
    private synchronized void stopService(Service serv, List<Service> servicesToStop) {
        if (servicesToStop.contains(serv)) {
            log.error("loop detected in service dependency definition");
            return;
        }
        servicesToStop.add(serv);
        log.debug("stopping service " + serv.getName());
        if (!serv.isRunning()) {
            log.debug("stopping service " + serv.getName() + " already stopped");
            return;
        }
        Collection<ServiceDefinition> defs = allServiceDefinitions.values();
        // stops the children first
        for (ServiceDefinition def : defs) {
            String[] dep = def.getDependencies();
            for (String element : dep) {
                if (element.equals(serv.getName())) {
                    for (Service s : services.values()) {
                        if (s.getName().equals(def.getName())) {
                            if (s.isRunning()) {
                                log.debug("stopping service " + serv.getName() + ": dependent service " + s.getName() + " will be stopped");
                                stopService(s, servicesToStop);
                            }
                        }
                    }
                }
            }
        }
        if (serv.isRunning()) {
            log.debug("stopping service " + serv.getName() + " NOW");
            serv.stop();
            servicesToStop.remove(serv);
        }
    }

    /**
     * Stop all of the services, highest order first. This is only done on a development system
     * or when a clean shutdown has been requested by system property.
     */
    public void shutdown() {
        // On other systems, when the property is not set, nothing is stopped. Services are stopped
        // by descending order, so orders 5, 1200 and 30 stop as 1200, 30, 5. A service already
        // stopped as someone's dependent returns early when its own turn comes.
        if (NativeInfo.isDevelopmentSystem() || Boolean.getBoolean("com.briberia.executive.service.ServiceExecutive.CleanShutdown")) {
            List<Service> serv = new ArrayList<Service>(services.values());
            Collections.sort(serv, new Comparator<Service>() {
                public int compare(Service serv1, Service serv2) {
                    return serv2.getOrder() - serv1.getOrder();
                }
            });
            // stops the services in descending order
            for (Service service : serv) {
                stopService(service);
            }
        }
    }

    /**
     * registers an mbean in the MBeanServer. A failure is logged as a warning
     *
     * @param sMBean System mbean
     */
    private void registerMBean(Service sMBean) {
        try {
            // Uses the Service's MBEAN_NAME with ServiceMBean as the management interface; any
            // exception is logged as a warning and the service stays in use.
            MBeanUtils.registerMBean(sMBean, sMBean.MBEAN_NAME, ServiceMBean.class);
        } catch (Exception e) {
            if (log.isWarnEnabled()) {
                log.warn("Failed to register executive MBean '" + sMBean.MBEAN_NAME + "': " + e.getMessage());
            }
        }
    }

    /**
     * These getters return the internal lists themselves, so callers see later changes and their
     * own changes affect this executive.
     */
    public List<ServiceDefinition> getFrameServices() {
        return frameServiceDefinitions;
    }

    public List<ServiceDefinition> getDeviceServices() {
        return deviceServiceDefinitions;
    }

    public ServiceDefinition getJvmService(String jvmReference) {
        return jvmServices.get(jvmReference);
    }

    /**
     * Looks up by bare name, so only the instance with URI "" is found.
     */
    public Service getService(final ServiceDefinition def) {
        return services.get(def.getName());
    }

    /**
     * Uses the name-plus-URI key; an unknown key returns without logging, and otherwise the stop
     * and its duration are logged.
     */
    public void stopService(final String name, final String deviceUri, String deviceUid) {
        Service service = services.get(name + deviceUri);
        if (service == null) return;
        long s = System.currentTimeMillis();
        log.info("[" + name + "] stopping");
        stopService(service);
        log.info("[" + name + "] stopped in " + (System.currentTimeMillis() - s) + "ms");
    }

    /**
     * Starts with null args through the dependency-aware start; an unknown key is logged as an
     * error.
     */
    public void startService(final String name, final String deviceUri, String deviceUid) {
        Service service = services.get(name + deviceUri);
        if (service == null) {
            log.error("Cannot start service, service not found '" + name + deviceUri + "'");
            return;
        }
        startService(service, null);
    }

    /**
     * Start the node services for a particular jvm reference
     *
     * @param jvmRef jvm reference
     */
    public void startServices(final String jvmRef) {
        // Keeps only node definitions with this JVM reference, in their sorted order; post-frame,
        // frame and device definitions are not started here. Existing Service objects are reused,
        // because allocateAndStartService looks them up before allocating.
        List<ServiceDefinition> defs = new ArrayList<ServiceDefinition>();
        for (ServiceDefinition serviceDefinition : nodeServiceDefinitions) {
            if (serviceDefinition.getJvmReference().equals(jvmRef)) {
                defs.add(serviceDefinition);
            }
        }
        allocateAndStartServices(defs);
    }

    /**
     * Sets every Service that shares the dead JVM's reference to state 0. When the JVM service's
     * shutdown flag is false, it runs each on-error command through ProcessUtil and logs the
     * return code. Unless DO_NOT_RESTART_CRASHED_JVM is true, it then restarts that JVM's node
     * services, waits, reloads the post-restart dependencies and runs the post-restart executors.
     */
    public void jvmDiedNotification(final Service jvmService, int ret) {
        String jvmRef = jvmService.getJvmReference();
        for (Object element : services.values()) {
            Service service = (Service) element;
            if (service.getJvmReference().equals(jvmRef)) {
                service.setState(0);
            }
        }
        if (!jvmService.isJvmShutdown()) {
            jvmService.setJvmShutdown(false);

            String[] commands = jvmService.getOnJVMErrorCommands();
            if (commands != null && commands.length != 0) {
                for (final String command : commands) {
                    int returnCode = ProcessUtil.loadProcess(command, "onJVMError command [" + command + "]");
                    log.info("Command [" + command + "] " + " returned " + returnCode);
                }
            }

            if (!Boolean.getBoolean("com.briberia.executive.service.DO_NOT_RESTART_CRASHED_JVM")) {
                System.setProperty(JVM_RESTART_REFERENCE_PROPERTY_PREFIX + jvmRef, "true");
                startServices(jvmRef);
                System.setProperty(JVM_RESTART_REFERENCE_PROPERTY_PREFIX + jvmRef, "false");

                // The pause after the restart comes from PostRestartDelay in milliseconds, 1000 by
                // default; an interrupt only shortens it.
                int delay = Integer.getInteger("com.briberia.executive.service.PostRestartDelay", 1000);
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    ;
                }

                // Each post-restart dependency is stopped and started by bare name, so only its
                // URI "" instance is affected, and stopping it also stops its running dependents
                // first.
                String[] servicesToRestart = jvmService.getPostRestartDependencies();
                for (String serviceName : servicesToRestart) {
                    log.warn("reloading service: " + serviceName + " because JVM " + jvmService.getName() + " was restarted!");
                    stopService(serviceName, "", "");
                    startService(serviceName, "", "");
                }

                String[] executors = jvmService.getPostRestartExecutors();
                // Each executor class is loaded by name and its static no-argument getInstance is
                // called reflectively; the result must be a PostRestartExecutor. A failure in one
                // executor is logged, and the next one still runs.
                for (String executorClassName : executors) {
                    try {
                        Class<?> executorClass = Class.forName(executorClassName);
                        final Method getInstance = executorClass.getMethod("getInstance");
                        final PostRestartExecutor executor = (PostRestartExecutor) getInstance.invoke(null);
                        log.info("jvmDiedNotification - Executing the postRestartExecutor [" + executorClassName + "]");
                        executor.execute();
                    } catch (Exception e) {
                        log.warn("jvmDiedNotification - Could not execute the postRestartExecutor [" + executorClassName + "]", e);
                    }
                }
            }
        }
    }

    /**
     * Only loadjvm definitions with this JVM reference are stopped, by bare name; the recursive
     * stop brings down their running dependents first.
     */
    public void stopServices(final String jvmRef) {
        for (ServiceDefinition def : allServiceDefinitions.values()) {
            if (def.getJvmReference().equals(jvmRef)) {
                if (def.getType().toLowerCase().equals("loadjvm".toLowerCase())) {
                    stopService(def.getName(), "", "");
                }
            }
        }
    }

    /**
     * Expects the name to have a definition and name plus URI to refer to an allocated Service;
     * the reload and its duration are logged.
     */
    public void reloadService(final String name, final String deviceUri, String deviceUid) throws ServiceException {
        ServiceDefinition serviceDefinition = allServiceDefinitions.get(name);
        Service service = services.get(serviceDefinition.getName() + deviceUri);
        long s = System.currentTimeMillis();
        log.info("[" + name + "] reloading");
        service.reload();
        log.info("[" + name + "] reloaded in " + (System.currentTimeMillis() - s) + "ms");
    }

    /**
     * Same lookup as the reload above, passing args on to the Service's reload.
     */
    public void reloadService(final String name, final String deviceUri, String deviceUid, String[] args) throws ServiceException {
        ServiceDefinition serviceDefinition = allServiceDefinitions.get(name);
        Service service = services.get(serviceDefinition.getName() + deviceUri);
        long s = System.currentTimeMillis();
        log.info("[" + name + "] reloading");
        service.reload(args);
        log.info("[" + name + "] reloaded in " + (System.currentTimeMillis() - s) + "ms");
    }

    /**
     * Any failure, including an unknown name or a Service that was never allocated, is turned into
     * a ServiceException with no message or cause.
     */
    public boolean isRunning(final String name, final String deviceUri, String deviceUid) throws ServiceException {
        try {
            ServiceDefinition serviceDefinition = allServiceDefinitions.get(name);
            Service service = services.get(serviceDefinition.getName() + deviceUri);
            return service.isRunning();
        } catch (Exception e) {
            throw new ServiceException();
        }
    }

    public List<ServiceDefinition> getPostFrameServices() {
        return postFrameServices;
    }
}
