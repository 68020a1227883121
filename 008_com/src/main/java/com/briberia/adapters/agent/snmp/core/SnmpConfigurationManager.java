package com.briberia.adapters.agent.snmp.core;

import com.briberia.commons.util.URINode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.snmp.SnmpConfigurationBean;
import com.briberia.monako.data.bean.snmp.SnmpTrapTargetBean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * management of some simple SNMP configuration aspects.
 *
 */
public final class SnmpConfigurationManager
{
	
    private static final Logger log = Logger.getLogger(SnmpConfigurationManager.class);

    private static SnmpConfigurationManager instance;
    private final BeanDAO dao;
    private final HashSet<URINode> trapEnabledBindings = new HashSet<URINode>();
    private final HashSet<URINode> virtualAlarmBindings = new HashSet<URINode>();
    private final ConfigDAOListener daoListener = new ConfigDAOListener();
    
    private PropertyChangeSupport changeDispatcher = new PropertyChangeSupport(this);
    
    /** the single configuration bean */
	private SnmpConfigurationBean configBean;
    
	/**
	 * shielded constructor;
	 * initializes the DAO and (pre)loads the configuration bean.
	 * 
	 */
    private SnmpConfigurationManager()
    {
        try
        {
            dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.SNMP_CONFIGURATION);
            dao.bindDAOListener(daoListener);
            reload();
        }
        catch (Exception x)
        {
            throw new RuntimeException("failed to initialize SNMP configuration", x);
        }
    }

    /** accessor to the singleton */
    public static synchronized SnmpConfigurationManager getInstance()
    {
        if (instance == null)
        {
            instance = new SnmpConfigurationManager();
        }

        return instance;
    }

    /** get a snapshot of the trap-enabled bindings */
    public synchronized Set<URINode> getTrapEnabledBindings()
    {
        return new HashSet<URINode>(trapEnabledBindings);
    }

    /** get a snapshot of the virtual-alarm-enabled bindings */
    public synchronized Set<URINode> getVirtualAlarmBindings()
    {
        return new HashSet<URINode>(virtualAlarmBindings);
    }

    /** empty the trap-enabled bindings set */
    public synchronized void clearTrapEnabledBindings()
    {
        trapEnabledBindings.clear();
    }

    /** empty the virtual-alarm-enabled bindings set */
    public synchronized void clearVirtualAlarmBindings()
    {
        virtualAlarmBindings.clear();
    }

    /** add a URI to the trap-enabled bindings */
    public synchronized boolean addTrapEnabledBinding(URINode uri)
    {
        return trapEnabledBindings.add(uri);
    }

    /** add a URI to the virtual-alarm-enabled bindings */
    public synchronized boolean addVirtualAlarmBinding(URINode uri)
    {
        return virtualAlarmBindings.add(uri);
    }

    /** remove a URI from the trap-enabled bindings */
    public synchronized boolean removeTrapEnabledBinding(URINode uri)
    {
        return trapEnabledBindings.remove(uri);
    }

    /** remove a URI from the virtual-alarm-enabled bindings */
    public synchronized boolean removeVirtualAlarmBinding(URINode uri)
    {
        return virtualAlarmBindings.remove(uri);
    }

    /** check if a URI is trap-enabled */
    public synchronized boolean hasTrapEnabledBinding(URINode uri)
    {
        return trapEnabledBindings.contains(uri);
    }

    /** check if a URI is virtual-alarm-enabled */
    public boolean hasVirtualAlarmBinding(URINode uri)
    {
        return virtualAlarmBindings.contains(uri);
    }

    /**
     * add a new listener that will be notified of configuration changes
     * 
     * @param listener the listener to add
     */
    public void addChangeListener( PropertyChangeListener listener) {
    	changeDispatcher.addPropertyChangeListener(listener);
    }

    /**
     * remove a listener that was registered to receive configuration changes
     * 
     * @param listener the listener to remove
     */
    public void removeChangeListener( PropertyChangeListener listener) {
    	changeDispatcher.removePropertyChangeListener(listener);
    }
    
    /**
     * add a trap target
     * 
     * @param localSnmpAgent the agent to which the target is added
     * @param host the trap target host
     * @param port the trap target port
     */
    public static boolean addTrapTarget(LocalSnmpAgent localSnmpAgent, String host, int port)
    {
        return localSnmpAgent.addTrapTarget(host, port);
    }

    /**
     * reload the configuration bean
     * 
     * @throws DAOException if retrieval of configuration failed
     */
    public void reload() throws DAOException {
    	configBean = retrieveConfigBean();
    }

    /** retrieve the configuration bean from its storage */
    private SnmpConfigurationBean retrieveConfigBean() throws DAOException {
    	
    	SnmpConfigurationBean bean = null;
    	boolean empty = false;
    	try  {
    		bean = (SnmpConfigurationBean) dao.retrieve("SnmpConfigurationBeanSingleton");
    	} catch ( NotFoundException x ) {
    		empty = true;
    	}
    	if ( empty ) {
        	log.warn("retrieveConfigBean - no config found - creating default one");
    		try {
    			bean = new SnmpConfigurationBean();
    			dao.create(bean);
    		} catch ( Exception x ) {
    			log.error("retrieveConfigBean - failed to create default", x);
    			bean = null;
    		}
    	}
        
    	return bean;
    }

    /**
     * save the new configuration that is passed in
     * 
     * @param newBean the configuration bean to update the internal bean from
     * @return the resulting (internal) configuration
     */
    private SnmpConfigurationBean saveConfiguration( SnmpConfigurationBean newBean ) {
    	
    	if ( newBean != null ) {
    		try {
    			SnmpConfigurationBean bean = retrieveConfigBean();
    			if ( bean != null) {
    				dao.update(newBean);
    			} else {
    				dao.create(newBean);
    			}
    		} catch ( Exception x ) {
    			log.error("saveConfiguration - save failed", x);
    		}
    	}
    	try {
    		reload();
    	} catch ( DAOException x ) {
    		log.warn("saveConfiguration - reload failed", x);
    	}
    	return configBean;
    }

    private SnmpConfigurationBean getUsableConfig() {
    	
    	return configBean != null ? configBean : new SnmpConfigurationBean();
    }

    /** get the currently configured community string */
    public String getCommunity() {
    	return getUsableConfig().getCommunity();
    }

    /**
     * set the community string to use
     * 
     * @param community the community string to set
     */
    public void setCommunity(String community) {
    	SnmpConfigurationBean bean = getUsableConfig();
    	bean.setCommunity(community);
    	saveConfiguration(bean);
    }
    
    /**
     * get the currently configured list of trap targets
     * 
     * @return a list of trap targets
     */
    public List<SnmpTrapTargetBean> getTrapTargetList() {
    	
    	ArrayList<SnmpTrapTargetBean> list = new ArrayList<SnmpTrapTargetBean>();
    	if ( configBean != null ) {
    		list.addAll(configBean.getTrapTargetList());
    	}
    	
    	return list;
    }
    
    /**
     * find out if trap targets have been configured in the system
     * 
     * @return an indication
     */
    public boolean isTrapTargetsExist() {
    	
    	if ( configBean == null ) {
    		return false;
    	}
    	
    	return configBean.getTrapTargetList().size() > 0;
    }

    /**
     * add a trap target to the existing configuration.
     * If target exists, nothing changes.
     * 
     * @param host the target's host
     * @param port the target's port
     * @return the resulting trap target if successful, <code>null</code> otherwise
     */
    public SnmpTrapTargetBean addTrapTarget(String host, int port) {

    	return addTrapTarget(new SnmpTrapTargetBean(host, port));
    }

    /**
     * add a trap target to the existing configuration.
     * If target exists, nothing changes.
     * 
     * @param target the target bean
     * @return the same bean if successful, <code>null</code> otherwise
     */
    public SnmpTrapTargetBean addTrapTarget( SnmpTrapTargetBean target ) {
        return updateTrapTargetList( target, true );
    }

    /**
     * remove a trap target from the existing configuration.
     * 
     * @param host the target's host
     * @param port the target's port
     * @return the resulting trap target if successful, <code>null</code> otherwise
     */
    public SnmpTrapTargetBean removeTrapTarget(String host, int port) {

    	return removeTrapTarget(new SnmpTrapTargetBean(host, port));
    }
    
    /**
     * remove a trap target from the existing configuration.
     * 
     * @param target the bean to remove
     * @return the resulting same trap target if successful, <code>null</code> otherwise
     */
    public SnmpTrapTargetBean removeTrapTarget(SnmpTrapTargetBean target) {
    	
    	return updateTrapTargetList(target, false);
    }
    
    private SnmpTrapTargetBean updateTrapTargetList( SnmpTrapTargetBean target, boolean adding ) {
    	
    	try {

        	SnmpConfigurationBean bean = retrieveConfigBean();
    		boolean exists = bean != null;
    		if ( exists ) {
            	if ( adding && bean.getTrapTargetList().contains(target) ) {
            		return target; // already exists
            	}
            	else if ( !adding && !bean.getTrapTargetList().contains(target) ) {
            		return null; 
            	}
    		} else {
    			if ( !adding ) {
    				return target;
    			}
        		bean = new SnmpConfigurationBean();
    		}
    		
    		if ( adding ) {
    			bean.addTrapTarget(target);
    		} else if ( exists ) {
    			bean.removeTrapTarget(target.getTargetHostAddress(), target.getTargetPort());
    		}

    		if ( exists ) {
    			dao.update(bean);
    		} else {
    			dao.create(bean);
    		}
    		try {
    			reload();
    		} catch ( DAOException x ) {
    			log.warn("updateTrapTargetList - reload failed", x);
    		}

    	} catch ( Exception x ) {
    		String op = adding ? "add " : "remove ";
    		log.error("updateTrapTargetList - failed to "+op+target, x);
    		target = null;
    	}
    	
    	return target;
    }

    /**
     * listener for changes of the configuration bean and its trap targets in the DAO context
     * 
     */
    private final class ConfigDAOListener implements Observer {
    	
        private final Logger log = Logger.getLogger(ConfigDAOListener.class);

    	/*
    	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
    	 */
		public synchronized void update(Observable source, Object arg) {
	        if (log.isInfoEnabled()) {
	            log.info("update - "+arg);
	        }
	        if ( arg instanceof Collection ) {
	        	try {
	        		processUpdateData((Collection)arg);
	        	} catch ( Exception x) {
	        		log.error("update - failed", x);
	        	}
	        }
		}

		/**
		 * process events that are received from DAO change notification.
		 * Inform listeners of changes in the trap targets.
		 * 
		 * @param events the change events
		 * 
		 * @throws DAOException if error warrants bailing out
		 */
		synchronized void processUpdateData(Collection events) throws DAOException {

			// we just fire a change for whatever change we believe has taken place.
			// it is up to the listeners to figure out if this has any effect on relevant subsets.
			
			List<SnmpTrapTargetBean> oldValue = getTrapTargetList();
			reload();
			List<SnmpTrapTargetBean> newValue = getTrapTargetList();
			
			if ( newValue != oldValue ) {
				changeDispatcher.firePropertyChange(new PropertyChangeEvent(this, 
						"trapTargetList", oldValue, newValue));
			}
		}

    }
}
