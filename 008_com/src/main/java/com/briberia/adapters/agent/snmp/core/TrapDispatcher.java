package com.briberia.adapters.agent.snmp.core;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.briberia.adapters.agent.snmp.oidmapper.OidMapperManager;
import com.briberia.adapters.agent.snmp.oidmapper.MultiOidMapping;
import com.briberia.adapters.agent.snmp.oidmapper.OidMapperRegistry;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.adapters.agent.snmp.parsers.Notification;
import com.briberia.adapters.agent.snmp.parsers.NotificationObject;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.StateProperty;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.snmp.SnmpTrapEnabledBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Turns status changes from the DAQ into SNMP traps. A changed status whose URI maps to an OID with
 * a notification is sent to the trap consumer, with the current values of the notification's
 * objects, when it passes three filters:
 * <ul>
 * <li>the trap-enabled bindings (a stored SnmpTrapEnabledBean per URI, plus the transient ones): the
 * status URI must be one of them or lie below one;</li>
 * <li>the redundant filter: a status whose state did not change since its last trap is dropped;</li>
 * <li>the post-bind filter: only the mapped URIs that the bindings covered at the last reload.</li>
 * </ul>
 * A status URI with a fragment (path#status) that has no mapping of its own uses the mapping of its
 * path. generateTrap(uri) sends the trap of a mapped URI at once, through none of the filters.
 */
public class TrapDispatcher implements BulkDataListener
{
    private static final Logger log = Logger.getLogger(TrapDispatcher.class);

    private final TrapConsumer trapper;
    private final AgentDetails details;
    private final SnmpConfigurationManager configManager;
    private final OidMapperRegistry registry;

    /** Last state sent per status URI, for the redundant filter. */
    private final Map<String, Object> lastStates = new ConcurrentHashMap<String, Object>();
    /** Status URIs of the DAQ that matched a mapping with a notification. */
    private final Set<URINode> slotUris = new TreeSet<URINode>();
    /** Resolved mapping URIs covered by the trap-enabled bindings. */
    private volatile Set<String> postBindUris = new TreeSet<String>();

    private volatile boolean trapsDisabled;
    private volatile boolean redundantFilterDisabled;
    private volatile boolean postBindFilterDisabled;
    private boolean bound;

    public TrapDispatcher(TrapConsumer trapper, AgentDetails details)
    {
        this.trapper = trapper;
        this.details = details;
        this.configManager = SnmpConfigurationManager.getInstance();
        this.registry = OidMapperManager.getInstance();
    }

    /**
     * Loads the trap-enabled settings and listens to the DAQ's status changes.
     */
    public synchronized void init() throws Exception
    {
        reloadTrapEnabledSettings();
        if(!bound)
        {
            DAQManager.getDAQFactory().getDAQBridge().bindBulkStatusListener(this);
            bound = true;
        }
        details.setTrapReady(true);
    }

    /**
     * Re-reads the trap-enabled beans of the store; the transient bindings are dropped.
     */
    public synchronized void reloadTrapEnabledSettings() throws DAOException, DAOManagerException
    {
        BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.SNMP_TRAPENABLED);
        Collection beans = dao.getAllBeans();
        configManager.clearTrapEnabledBindings();
        if(beans != null)
        {
            for(Object o : beans)
            {
                SnmpTrapEnabledBean bean = (SnmpTrapEnabledBean) o;
                if(bean.getUri() != null)
                    configManager.addTrapEnabledBinding(bean.getUri());
            }
        }
        updatePostBindUris();
        log.info("reloadTrapEnabledSettings - " + configManager.getTrapEnabledBindings().size() + " bindings");
    }

    public synchronized boolean addTrapEnabledTransient(String uriString)
    {
        boolean added = configManager.addTrapEnabledBinding(URITreeNode.create(uriString));
        updatePostBindUris();
        return added;
    }

    public synchronized boolean removeTrapEnabledTransient(String uriString)
    {
        boolean removed = configManager.removeTrapEnabledBinding(URITreeNode.create(uriString));
        updatePostBindUris();
        return removed;
    }

    private void updatePostBindUris()
    {
        Set<String> uris = new TreeSet<String>();
        for(Map.Entry<String, OidToMonakoMapping> e : registry.getAllUriMappings())
        {
            if(isTrapEnabled(e.getKey()))
                uris.add(e.getKey());
        }
        postBindUris = uris;
    }

    /**
     * True when the URI is one of the trap-enabled bindings or lies below one.
     */
    private boolean isTrapEnabled(String uri)
    {
        for(URINode binding : configManager.getTrapEnabledBindings())
        {
            String b = binding.toString();
            if(uri.equals(b) || uri.startsWith(b.endsWith("/") ? b : b + "/") || uri.startsWith(b + "#"))
                return true;
        }
        return false;
    }

    // ------------------------------------------------------------------------
    // --- BulkDataListener Implementation ---
    // ------------------------------------------------------------------------
    public void handle(Data[] changedData)
    {
        if(changedData == null || trapsDisabled)
            return;
        for(Data data : changedData)
        {
            try
            {
                handleOne(data);
            }
            catch(RuntimeException x)
            {
                log.error("handle - failed for " + data, x);
            }
        }
    }

    private void handleOne(Data data)
    {
        if(data == null || data.getURI() == null)
            return;
        String uri = data.getURI().toString();
        OidToMonakoMapping mapping = registry.getMappingFromUri(uri, data);
        // a status of a mapped entity (path#status) traps through the entity's mapping
        if(mapping == null && uri.indexOf('#') > 0)
            mapping = registry.getMappingFromUri(uri.substring(0, uri.indexOf('#')), data);
        if(mapping == null || mapping.getNotification() == null)
            return;
        synchronized(slotUris)
        {
            slotUris.add(data.getURI());
        }
        if(!isTrapEnabled(uri))
            return;
        if(!postBindFilterDisabled && !postBindUris.contains(mapping.retreiveResolvedUri())
                && !postBindUris.contains(uri))
            return;
        Object state = data instanceof StateProperty ? Integer.valueOf(((StateProperty) data).getStateValue()) : data.toString();
        Object last = lastStates.put(uri, state);
        if(!redundantFilterDisabled && state.equals(last))
            return;
        sendTrap(mapping, data);
    }

    /**
     * Sends the trap of the mapping found for the URI, whatever the filters say.
     */
    public void generateTrap(String uri)
    {
        OidToMonakoMapping mapping = registry.getMappingFromUri(uri, null);
        if(mapping == null || mapping.getNotification() == null)
        {
            log.warn("generateTrap - no notification for " + uri);
            return;
        }
        sendTrap(mapping, null);
    }

    private void sendTrap(OidToMonakoMapping mapping, Object source)
    {
        Notification notification = mapping.getNotification();
        List<SnmpVarBind> varBinds = new ArrayList<SnmpVarBind>();
        for(NotificationObject no : notification.getNotificationObjects())
        {
            try
            {
                // a multi-OID mapping (a virtual alarm trap) maps its own objects; the trap handlers
                // read the entity that traps from their source
                SnmpOID oid = new SnmpOID(no.getOid());
                OidToMonakoMapping objMapping = mapping instanceof MultiOidMapping
                        ? ((MultiOidMapping) mapping).getMapping(oid) : registry.getMappingFromOid(oid.toString(), null);
                KxOidRequestHandler handler = registry.getHandler(objMapping.getHandler());
                SnmpVar value;
                synchronized(handler)
                {
                    if(handler instanceof KxNotificationHandler)
                        ((KxNotificationHandler) handler).setSource(mapping);
                    value = handler.getValue(objMapping, oid);
                }
                varBinds.add(new SnmpVarBind(oid, value));
            }
            catch(Exception x)
            {
                log.warn("sendTrap - no value for " + no, x);
            }
        }
        long upTime = (System.currentTimeMillis() - details.getStartTime()) / 10;
        try
        {
            trapper.sendTrap(notification.getOid(), notification.getName(), upTime, false, varBinds);
        }
        catch(SnmpException x)
        {
            log.error("sendTrap - failed for " + mapping, x);
        }
    }

    public Collection<URINode> getSlotUris()
    {
        synchronized(slotUris)
        {
            return new ArrayList<URINode>(slotUris);
        }
    }

    public Collection<String> getPostBindTrapUris()
    {
        return new ArrayList<String>(postBindUris);
    }

    public boolean isTrapsDisabled()
    {
        return trapsDisabled;
    }

    public void setTrapsDisabled(boolean trapsDisabled)
    {
        this.trapsDisabled = trapsDisabled;
    }

    public boolean isRedundantFilterDisabled()
    {
        return redundantFilterDisabled;
    }

    public void setRedundantFilterDisabled(boolean disabled)
    {
        this.redundantFilterDisabled = disabled;
    }

    public boolean isPostBindFilterDisabled()
    {
        return postBindFilterDisabled;
    }

    public void setPostBindFilterDisabled(boolean disabled)
    {
        this.postBindFilterDisabled = disabled;
    }
}
