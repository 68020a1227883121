package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.snmp.SnmpTrapEnabledBean;
import com.briberia.monako.data.bean.snmp.SnmpTrapTargetBean;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A minimal SNMP agent that supports extensions passed in via MBeans. The agent also supports sending SNMP
 * traps based on Publish/Subscribe-style events arising from modification to the datastore and
 * external requests.
 */
public final class LocalSnmpAgent implements LocalSnmpAgentMBean
{
    private static final Logger log = Logger.getLogger(LocalSnmpAgent.class);

    private LocalSnmpTrapper trapper;
    private AgentDetails details;
    private SnmpConfigurationManager configManager;

    /**
     * Buffer size handed to the SnmpConnector.
     */
    private static final int MAX_BUF_SIZE = 2048;
    /**
     * Used when params has no "inputPort" entry or its value does not parse as an integer.
     */
    private static final int DEFAULT_INPUT_PORT_NUMBER = 161;
    private static final String INPUT_PORT_NUMBER_TAG = "inputPort";

    /**
     * Static, so all instances share one connector; each init() with parameters replaces it, and
     * getConnector() returns the latest.
     */
    private static SnmpConnector connector;

    private TrapDispatcher dispatcher;

    /**
     * Sets up the request connector, the trapper and the trap dispatcher, and registers
     * the management bean.
     */
    public synchronized void init(Map params) throws ServiceException
    {
        // tracks whether every part came up
        boolean ok = true;
        
        // data reset
        try
        {
            // A configuration failure is logged and clears ok, but the rest of init still runs.
            configManager = SnmpConfigurationManager.getInstance();
        }
        catch(Exception x)
        {
            log.error("init - failed to load configuration", x);
            ok = false;
        }
        
        // snmp framework, i.e. agent, dispatches, etc.
        if(params == null)
        {
            // Without parameters no connector is created, so no requests are received; trap setup
            // and MBean registration still proceed.
            log.warn("init - no parameters - SNMP agent won't be fully functional");
        }
        else
        {            
            // getFrameIpAddress() below can throw ServiceException, which leaves init before
            // details, the trapper and the MBean are set up.
            int inputPort = getPort(INPUT_PORT_NUMBER_TAG, params, DEFAULT_INPUT_PORT_NUMBER);

            // this sets the '.' as the prefix
            SnmpAPI.setOIDPrefix(new SnmpOID("."));

            // Request Dispatch
            RequestDispatcher rd = new RequestDispatcher();

            // connector
            if(connector != null)
                connector.stop();
            connector = new SnmpConnector(inputPort,
                                          getFrameIpAddress(),
                                          MAX_BUF_SIZE,
                                          rd);
            connector.init();
        }

        // Created only once, so a repeated init() keeps the first start time.
        if(details == null)
        {
            details = new AgentDetails(System.currentTimeMillis());
        }
        
        // trap processing
        try
        {
            // The trapper and dispatcher are kept across repeated init() calls, but their init()
            // runs each time.
            if(trapper == null)
                trapper = new LocalSnmpTrapper();
            
            trapper.init();

            // The dispatcher gets the same details object that isRunning() reads.
            if(dispatcher == null)
                dispatcher = new TrapDispatcher(trapper, details);
            
            dispatcher.init();
        }
        catch(Exception x)
        {
            log.error("initKxSnmpAgent - failed to init trapper", x);
            ok = false;
        }
        
        // management apis
        try
        {
            // Failures here are logged and do not clear ok; registerMBean() also catches its own
            // exceptions.
            registerMBean();
        }
        catch(RuntimeException x)
        {
            log.error("initKxSnmpAgent - failed to register MBean", x);
        }
        
        // Only configuration and trap setup decide this flag; isRunning() also needs trap
        // readiness.
        details.setInitialized(ok);
    }
    
    public void stop()
    {
        // Each step has its own catch so one failure does not skip the rest; if init() never
        // created the trapper or connector, the resulting exception is logged here too.
        try
        {
            deregisterMBean();
        }
        catch(RuntimeException x)
        {
            log.error("shutDownSNMPAgent - failed to deregister MBean", x);
        }
        
        try
        {
            trapper.destroy();
        }
        catch(RuntimeException x)
        {
            log.warn("shutDownSNMPAgent - failed to destroy trapper", x);
        }
        
        try
        {
            connector.stop();
        }
        catch(RuntimeException x)
        {
            log.warn("stop - failed to stop connector", x);
        }
    }
    
    
    // ------------------------------------------------------------------------
    // --- LocalSnmpAgentMBean Implementation ---
    // ------------------------------------------------------------------------
    /**
     * Creates a persistent trap-enable setting for the given URI. In order for this call
     * to be successful, the URI should reference a store path inside the domain.
     *
     * This method creates a SnmpTrapEnabledBean object for the given URI and then
     * reloads the trap-enabled settings of the trap dispatcher.
     */
    public boolean addTrapEnabled(String uriString)
    {
        SnmpTrapEnabledBean bean = new SnmpTrapEnabledBean();
        // The bean is stored before the reload, so a reload failure still returns false although
        // the bean exists.
        try
        {
            bean = new SnmpTrapEnabledBean();
            BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.SNMP_TRAPENABLED);
            bean.setUri(URITreeNode.create(uriString));
            bean = (SnmpTrapEnabledBean) dao.create(bean);
            // now that we have created it, add it to the trap dispatcher
            dispatcher.reloadTrapEnabledSettings();
        }
        catch(Exception x)
        {
            log.error("addTrapEnabled - failed to create " + bean, x);
            // Clearing the bean is what makes the method return false.
            bean = null;
        }

        // did I do this?
        return bean != null;
    }

    public boolean removeTrapEnabled(String uriString)
    {
        SnmpTrapEnabledBean bean = null;
        try
        {
            BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.SNMP_TRAPENABLED);
            String uuid = SnmpTrapEnabledBean.convertUriToUuid(uriString);
            bean = (SnmpTrapEnabledBean) dao.retrieve(uuid);
            // An unknown URI leaves bean null and returns false.
            if(bean != null)
            {
                dao.delete(uuid);
                // now that we have deleted it, reload the trap dispatcher
                dispatcher.reloadTrapEnabledSettings();
            }
        }
        catch(Exception x)
        {
            // A delete or reload that fails after the retrieve returns false.
            log.error("removeTrapEnabled - failed to remove " + bean, x);
            bean = null;
        }

        // did I do this?
        return bean != null;
    }

    /**
     * This method adds an trap-enabled item into the runtime system without changing any persistent stores.
     * @param uriString must be a concrete path constrained by the domain.
     * @return true if I was added, false if I was skipped
     */
    public boolean addTrapEnabledTransient(String uriString)
    {
        // Changes only the dispatcher's in-memory settings; nothing is written to the store here.
        return dispatcher.addTrapEnabledTransient(uriString);
    }

    public boolean removeTrapEnabledTransient(String uriString)
    {
        return dispatcher.removeTrapEnabledTransient(uriString);
    }

    public boolean addTrapTarget(String host, int port) {
        // True when the configuration manager returned a non-null result.
        return configManager.addTrapTarget(host, port) != null;
    }

    public boolean removeTrapTarget(String host, int port) {
        return configManager.removeTrapTarget(host, port) != null;
    }

    /**
     * This method allows arbitrary event types to be created which will broadcast a SNMP trap.
     *
     * @param uri is the object class that will be send out any associated traps
     */
    public void generateTrap(String uri)
    {
        dispatcher.generateTrap(uri);
    }

    public String getCommunity()
        throws DAOException
    {
        return configManager.getCommunity();
    }

    public void setCommunity(String community) throws Exception
    {
        configManager.setCommunity(community);
    }

    public Collection getTrapTargetList() throws DAOException
    {
        // Each target is returned as its toString() text; no targets gives an empty collection.
        List<SnmpTrapTargetBean> list = configManager.getTrapTargetList();
        Collection<String> ret = new ArrayList<String>();
        for (SnmpTrapTargetBean stt : list)
        {
            ret.add(stt.toString());
        }
        return ret;
    }

    public void reloadConfiguration() throws DAOException
    {
        configManager.reload();
    }

    public void reloadTrapEnabledSettings()
        throws DAOException,
               DAOManagerException
    {
        dispatcher.reloadTrapEnabledSettings();
    }

    /**
     * This is a simple method to clear up some confusion about what the listener thinks
     * he is listening for. The trapDispatcher is also managing bindings for pre and post filter
     * - so when we say printBindings, the user may get confused as to which one we mean. So in order
     * to keep this simple - this method shows the pre-binds (externally controlled) and it also
     * shows the post-binds (internally controlled).
     */
    public void printTrapEnabledBindings()
    {
        // Output goes to standard output, not the log.
        SnmpConfigurationManager cm = SnmpConfigurationManager.getInstance();
        System.out.println("-------- Trap-Enable Bindings ---------------");
        for(URINode un : cm.getTrapEnabledBindings())
            System.out.println("  " + un);
        System.out.println("-------- Slot Bindings ----------------------");
        for(URINode un : dispatcher.getSlotUris())
            System.out.println("  " + un);
        System.out.println("---------------------------------------------");

        System.out.println();
        System.out.println();
        System.out.println("--- Post-bind URIs --------------------------");
        for(String uri : dispatcher.getPostBindTrapUris())
            System.out.println("  " + uri);                      
    }

    public Object snmpGet(String oid)
    {
        Object value = null;
        
        try
        {
            // A new dispatcher per call; the request bypasses the connector and carries no value.
            // On SnmpException the result is null.
            RequestDispatcher rd = new RequestDispatcher();
            SnmpVar var = rd.dispatch(new SnmpOID(oid), null, SnmpAPI.GET_REQ_MSG);
            value = var.getVarObject();
        }
        catch(SnmpException x)
        {
            log.error("snmpGet - failed to get " + oid, x);
        }

        return value;
    }

    /**
     * @param oid is the OBJECT IDENTIFER to SET
     * @param value is the CLASS representation of the OID Value
     * @param type is the SnmpAPI TYPE of the value
     */
    public void snmpSet(String oid, String value, byte type)
    {
        // Failures are only logged; the caller gets no indication.
        try
        {
            RequestDispatcher rd = new RequestDispatcher();
            SnmpVar var = SnmpVar.createVariable(value, type);
            rd.dispatch(new SnmpOID(oid), var, SnmpAPI.SET_REQ_MSG);
        }
        catch(SnmpException x)
        {
            log.error("snmpSet - failed to set " + oid + " to " + value + " (" + type + ")", x);
        }
    }

    private void registerMBean()
    {
        try
        {
            MBeanUtils.registerMBean(this, MBEAN_NAME, LocalSnmpAgentMBean.class);
        }
        catch(Exception x)
        {
            log.error("registerMBean", x);
        }
    }

    /**
     * Unregister this object's Management Bean.
     */
    private void deregisterMBean()
    {
        try
        {
            MBeanUtils.unregisterMBean(MBEAN_NAME);
        }
        catch(Exception x)
        {
            log.error("deregisterMBean", x);
        }
    }

    private int getPort(String tag, Map params, int defaultValue)
    {
        // A value that does not parse logs an error and keeps the default, e.g. "abc" gives 161.
        String s = (String) params.get(tag);

        int port = defaultValue;

        if(s != null)
        {
            try
            {
                port = Integer.parseInt(s);
            }
            catch(Exception e)
            {
                log.error("invalid port number provided:  " + tag + "  " + (String) params.get(tag));
            }
        }

        return port;
    }

    /**
     * @return this agent's SnmpConnector
     */
    public SnmpConnector getConnector()
    {
        return connector;
    }

    private InetAddress getFrameIpAddress()
        throws ServiceException
    {
        try
        {
            // When unset, a non-development system fails; a development system falls back to the
            // local host name.
            String address = System.getProperty("com.briberia.executive.machine.inetaddress");
            if(address == null)
            {
                // under a development system we don't care
                if(!NativeInfo.isDevelopmentSystem())
                    throw new ServiceException("cannot find frame address. " +
                        "System property com.briberia.executive.machine.inetaddress is undefined");

                address = InetAddress.getLocalHost().getHostName();
            }
            
            // NOTE this perform a DNS lookup
            return InetAddress.getByName(address);
        }
        catch(Exception e)
        {
            // Every failure, including the one thrown above, reaches the caller wrapped in a new
            // ServiceException.
            throw new ServiceException(e);
        }
    }

    /**
     * These dispatcher delegations need init() to have created the dispatcher.
     */
    public boolean isTrapsDisabled() {
        return dispatcher.isTrapsDisabled();
    }

    public void setTrapsDisabled(boolean trapsDisabled) {
        dispatcher.setTrapsDisabled(trapsDisabled);
    }

    public boolean isRedundantFilterDisabled() {
        return dispatcher.isRedundantFilterDisabled();
    }

    public void setRedundantFilterDisabled(boolean disabled) {
        dispatcher.setRedundantFilterDisabled(disabled);
    }

    public boolean isPostBindFilterDisabled() {
        return dispatcher.isPostBindFilterDisabled();
    }

    public void setPostBindFilterDisabled(boolean disabled) {
        dispatcher.setPostBindFilterDisabled(disabled);
    }

    public AgentDetails getAgentDetails()
    {
        return details;
    }
}
