package com.briberia.adapters.agent.snmp.core;

import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dsi.spi.DataServiceException;

import java.util.Collection;

import org.apache.commons.lang.ClassUtils;

public interface LocalSnmpAgentMBean
{
    /**
     * Package name plus key, giving "com.briberia.adapters.agent.snmp.core:name=LocalSnmpAgent";
     * registration and unregistration both use it.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(LocalSnmpAgentMBean.class) +
        ":name=LocalSnmpAgent";

    /**
     * Creates a persistent trap-enable setting for the given URI. In order for this call
     * to be successful, the URI should reference a store path inside the domain.
     *
     * This method creates a SnmpTrapEnabledBean object for the given URI and then
     * reloads the trap-enabled settings of the trap dispatcher.
     */
    public boolean addTrapEnabled(String uriString);
    /**
     * Returns true when a bean existed for the URI, even if deleting it then fails.
     */
    public boolean removeTrapEnabled(String uriString);
    /**
     * This method adds an trap-enabled item into the runtime system without changing any persistent stores.
     * @param uriString must be a concrete path constrained by the domain.
     * @return true if I was added, false if I was skipped
     */
    public boolean addTrapEnabledTransient(String uriString);
    public boolean removeTrapEnabledTransient(String uriString);

    /**
     * True when the configuration manager returned a non-null result.
     */
    public boolean addTrapTarget(String host, int port);
    public boolean removeTrapTarget(String host, int port);
    /**
     * This method allows arbitrary event types to be created which will broadcast a SNMP trap.
     *
     * @param uri is the object class that will be send out any associated traps
     */
    public void generateTrap(String uri) throws DataServiceException;
    public String getCommunity() throws DAOException;
    public void setCommunity(String community) throws Exception;
    /**
     * Holds one String per trap target, not the beans themselves.
     */
    public Collection getTrapTargetList() throws DAOException;
    /**
     * Reloads the SNMP configuration.
     */
    public void reloadConfiguration() throws DAOException;
    public void reloadTrapEnabledSettings() throws Exception;

    /**
     * This is a simple method to clear up some confusion about what the listener thinks
     * he is listening for. The trapDispatcher is also managing bindings for pre and post filter
     * - so when we say printBindings, the user may get confused as to which one we mean. So in order
     * to keep this simple - this method shows the pre-binds (externally controlled) and it also 
     * shows the post-binds (internally controlled).
     */
    public void printTrapEnabledBindings();

    /**
     * These flags are held by the trap dispatcher, so they need the agent initialized.
     */
    public boolean isTrapsDisabled();
    public void setTrapsDisabled(boolean trapsDisabled);

    public boolean isRedundantFilterDisabled();
    public void setRedundantFilterDisabled(boolean disabled);

    public boolean isPostBindFilterDisabled();
    public void setPostBindFilterDisabled(boolean disabled);

    /**
     * Returns the value's object form, or null when the request fails.
     */
    public Object snmpGet(String oid);

    /**
     * @param oid is the OBJECT IDENTIFER to SET
     * @param value is the CLASS representation of the OID Value
     * @param type is the SnmpAPI TYPE of the value
     */
    public void snmpSet(String oid, String value, byte type);

}
