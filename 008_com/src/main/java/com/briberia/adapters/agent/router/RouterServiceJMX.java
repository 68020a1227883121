/*
 * Exposes one logical router over JMX: remote callers drive the router through pass-through
 * methods, and router change events come back to JMX listeners as RouterCommandNotification
 * broadcasts. The constructor resolves the router's base URI from the router UID table and builds
 * the MBean name. init starts an alarm dispatcher, registers the MBean and subscribes to the
 * router and to RemoteRouterManager, and stopService undoes these steps. Label, alias and
 * crosspoint events are queued in five RouterCommands holders and flushed by a debounced timer
 * task, while every other event is sent as it arrives. getProxyData gathers the router's whole
 * state into one ProxyData.
 */
package com.briberia.adapters.agent.router;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.management.NotificationEmitterSupport;
import com.briberia.commons.net.URIEncoder;
import com.briberia.commons.timer.DebouncingTimer;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestMapCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.GroupCatCommand;
import com.briberia.icontrol.routers.common.commands.LevelLabelCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.MonitorCommand;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.RouterViewCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCatCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceMapCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCatCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.proxy.ProxyData;
import com.briberia.icontrol.routers.common.service.LogicalLevel;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.ExclusionException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.routers.exceptions.UnassignedDestException;
import com.briberia.icontrol.routers.exceptions.UnassignedSourceException;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterUIDTableBean;
import com.briberia.monako.data.bean.router.RouterUIDTableEntryBean;
import com.briberia.monako.data.spi.local.LocalURIEncoder;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.monako.generic.alarms.QueuedAlarmDispatcher;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimerTask;
import java.util.Vector;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 *
 * RouterServiceJMX is the JMX interface for router management.
 * It is registered as an MBean in init(...) and
 * unregistered in stopService().
 */

public class RouterServiceJMX extends NotificationEmitterSupport implements RouterServiceJMXMBean {
    private static final Logger log = Logger.getLogger(RouterServiceJMX.class);
	/**
	 * Set once in the constructor, either from the router's entry in the UID table or from a
	 * locally encoded fallback URI, and never changed afterwards.
	 */
	private final String baseURI;
	/**
	 * Object name used both to register the MBean in init and to unregister it in stopService;
	 * stopService skips unregistering when it is null.
	 */
	private final String routerJMXName; 
    /**
     * Null until init creates and starts it; stopService stops it only when it exists.
     */
    private QueuedAlarmDispatcher alarmDispatcher;
    /**
     * Runs the flush task that drains the five command queues below; the queued handle* methods
     * call delayExecution on it instead of sending right away.
     */
    private final DebouncingTimer configSaver;
    /**
     * One queue per kind of batched event: source labels, destination labels, source aliases,
     * destination aliases and crosspoints. Each queue holds commands until the flush task asks it
     * for the single command to send.
     */
    private RouterCommands sourceCommands = new RouterCommandsImpl();
    private RouterCommands destCommands = new RouterCommandsImpl();
    private RouterCommands sourceAliasCommands = new RouterCommandsImpl();
    private RouterCommands destAliasCommands = new RouterCommandsImpl();
    private RouterCommands crosspointCommands = new RouterCommandsImpl();
    private LogicalRouter router = null;

    /**
	 * Creates an instance of JMX router.
	 * It retreives the base uri from its router name.
	 * 
     * @param router the logical router this service exposes
	 */
	public RouterServiceJMX(LogicalRouter router){
        // The router is stored first because the log lines and the lookup below all need its name;
        // any DAO failure aborts construction, so no instance exists without a base URI and MBean
        // name.
        this.router = router;

        if (log.isInfoEnabled()) {
            log.info("Starting router " + router.getRouterName());
        }

		// Get base uri
		try {

			// The UID table is read as a single bean under a fixed key, and the router's entry is
			// then found by its name.
			RouterUIDTableBean bean = 
            DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROUTER_UID_TABLE).
			retrieve("RouterUIDTableBeanSingleton");

			RouterUIDTableEntryBean entry =
			bean.findRouterTableEntryUsingRouterName(router.getRouterName());

			// With no matching entry the router still gets a URI, built from a fixed device id and
			// its name, and a warning records which URI was used.
			if (entry!=null) {
					baseURI = entry.getUID();
			}
			else {
					baseURI = LocalURIEncoder.getInstance().encodeURIDeviceId("9000", router.getRouterName()).toString();
					log.warn("Cannot retreive router UID based on it's router name. No entry was found for a router named '"+
													router.getRouterName()+"'. Will use '"+baseURI+"'");
			}

			if (log.isInfoEnabled()) {
				log.info("BaseURI of router " + router.getRouterName() +" is " + baseURI);
			}

			// The router name is URI-encoded before it goes into the object name, so characters in
			// it cannot break the name's syntax, and a closing double quote ends the value.
			routerJMXName = (ROUTER_MBEAN_NAME+URIEncoder.encodeURI(router.getRouterName())+"\"");

            if (log.isInfoEnabled()) {
                log.info("Router " + router.getRouterName() +" started.");
            }
       
            // The flush task drains the queues in a fixed order: source labels, destination
            // labels, source aliases, destination aliases, then crosspoints. Each queue yields at
            // most one notification per run, so a burst of events that arrives before the task
            // runs goes out as a few notifications instead of one per event.
            configSaver = new DebouncingTimer(new TimerTask() {
                public void run() {
                    sendSourceLabelsToClient();
                    sendDestLabelsToClient();
                    sendSourceAliasToClient();
                    sendDestAliasToClient();
                    sendCrosspointsToClient();
                }
            }, 200);
        
		} catch (DAOException e) {
            // Each of the three DAO failures is logged as fatal and rethrown unchecked with the
            // same message, so a caller only needs to handle RuntimeException.
            log.fatal("Cannot create RouterServiceJMX", e);
			throw new RuntimeException("Could not create router service.", e);
		} catch (NotFoundException e) {
            log.fatal("Cannot create RouterServiceJMX", e);
			throw new RuntimeException("Could not create router service.", e);
		} catch (DAOManagerException e) {
            log.fatal("Cannot create RouterServiceJMX", e);
			throw new RuntimeException("Could not create router service.", e);
        }  
	}

    
    public LogicalRouter getRouter(){
    	return router;
    }
    

	/**
	 * Expected to run once, after construction and before stopService. It starts the alarm
	 * dispatcher, registers this MBean, and only then subscribes to router events and announces
	 * itself to RemoteRouterManager.
	 */
	public void init(String parent, String token) {

		if (this.routerJMXName == null) {
			return;
		}


		JMXServiceURL vroomURL;
		try {
			// The VROOM JMX server address comes from a system property; a malformed value stops
			// init with a RuntimeException carrying the property's value.
			vroomURL = new JMXServiceURL(System.getProperty("com.briberia.adapters.vroom.jmxurl"));

		} catch (MalformedURLException e) {
			String message = "Cannot get VROOM JMX server URL. System.getProperty(\"com.briberia.adapters.vroom.jmxurl\") = '"
					+ System.getProperty("com.briberia.adapters.vroom.jmxurl") + "'";
			log.fatal(message, e);
			throw new RuntimeException(message, e);
		}

        // The assertion and the log line both flag a second init on the same instance; in that
        // case the earlier dispatcher is replaced by the new one without being stopped.
        assert ( alarmDispatcher == null ) : "AlarmDispatcher already existent in RouterServiceJMX::init(...)";
        if ( alarmDispatcher != null ) {
            log.info( "Thread leak: AlarmDispatcher already existent in RouterServiceJMX::init(...)" );
        }

        
        alarmDispatcher = new  QueuedAlarmDispatcher(vroomURL, AlarmDispatcherMBean.MBEAN_NAME);
        alarmDispatcher.start();

		// A registration failure is only logged, so init goes on and still subscribes to the
		// router and to RemoteRouterManager even when the MBean is not reachable.
		try {
			MBeanUtils.registerMBean(this, routerJMXName, RouterServiceJMXMBean.class);
		} catch (Exception e) {
            log.fatal("Cannot init RouterServiceJMX", e);
		}
        router.addLogicalRouterListener(this);
        RemoteRouterManager.getInstance().routerServiceAdded(this);
    }

    /**
     * Stops the dispatcher, unsubscribes from router events and from RemoteRouterManager, then
     * unregisters the MBean and drops the notification listeners. An error while unregistering is
     * logged and does not stop the final log line.
     */
    public void stopService() {
        if ( alarmDispatcher != null ) {
            alarmDispatcher.stop();
        }
        router.removeLogicalRouterListener(this);
        RemoteRouterManager.getInstance().routerServiceRemoved(this);
		if (routerJMXName != null) {
			try {
				MBeanUtils.unregisterMBean(routerJMXName);
				// Listeners are cleared only after unregistering succeeds; if unregistering
				// throws, the listener list is left as it is.
				clearListenerList();
			} catch (Exception e) {
                log.error("Cannot stop RouterServiceJMX", e);
			}
		}
        log.info("Removing RouterServiceJMX...");
    }
    
	/**
	 * Returns the base uri of this router
	 * 
	 */
	public String getBaseURI() {
		return baseURI;
	}
	

    /**
     * Builds a snapshot of the router: ids, names, counts, level data, crosspoint status, locks,
     * exclusions, monitors, the three category maps, labels, views and per-level alias tables.
     */
    public ProxyData getProxyData() {
        ProxyData data = new ProxyData();
        data.m_routerId = router.getRouterId();
        data.m_routerName = router.getRouterName();
        data.m_nbSources = router.getNumberOfSources();
        data.m_nbDestinations = router.getNumberOfDestinations();
        data.m_levelIds = router.getLevelIds();
        data.m_levelLabels = router.getLevelLabels();
        data.m_status = router.getAllCrosspointsStatus();
        data.m_levelsState = router.getLevelsState();

        // Locks, exclusions and monitors come from the router as iterators and are drained into
        // Vectors.
        data.m_locks = makeCollection(router.getLocks());
        data.m_exclusions = makeCollection(router.getExclusions());
        data.m_monitors = makeCollection(router.getMonitors());
        // Each category map is keyed by category name; if two categories share a name, the one the
        // iterator returns later replaces the earlier one.
        data.m_salvoCategories = new HashMap<String, Category>();
        Iterator<Category> iter = router.getSalvoCategories();
        while (iter.hasNext()) {
            Category cat = iter.next();
            data.m_salvoCategories.put(cat.getName(), cat);
        }
        data.m_dstGroupCategories = new HashMap<String, Category>();
        iter = router.getDestGroupCategories();
        while (iter.hasNext()) {
            Category cat = iter.next();
            data.m_dstGroupCategories.put(cat.getName(), cat);
        }
        data.m_srcGroupCategories = new HashMap<String, Category>();
        iter = router.getSrcGroupCategories();
        while (iter.hasNext()) {
            Category cat = iter.next();
            data.m_srcGroupCategories.put(cat.getName(), cat);
        }
        data.m_sourceLabels = router.getSourceLabels();
        data.m_destLabels = router.getDestLabels();
        // Router views are keyed by view name, with the same last-one-wins rule for duplicate
        // names.
        data.m_routerViews = new HashMap<String, RouterView>();
        Iterator<RouterView> viewsIter = router.getRouterViews();
        while (viewsIter.hasNext()) {
            RouterView rv = viewsIter.next();
            data.m_routerViews.put(rv.getViewName(), rv);
        }
        
        // The alias tables are indexed as [level][dest or source][alias], with one outer row per
        // entry of levelIds.
        int[] levelIds = router.getLevelIds();
        
        data.m_destAliasLabels = new String[levelIds.length][][];  
        data.m_sourceAliasLabels = new String[levelIds.length][][];
        
        // The loop variable is the position in levelIds, running from 0 to length - 1, and that
        // position is what getDestAliases and getSrcAliases receive. For example, with levelIds
        // {3, 5} the calls use 0 and 1.
        for (int levelId=0; levelId < levelIds.length; levelId++) {
        	
        	// copy dest aliases
            int nbDestinations = router.getNumberOfDestinations();     
            
        	// init first array level (one alias array for each destination)
            data.m_destAliasLabels[levelId] = new String[nbDestinations][];
            
        	for (int destIndex=0; destIndex < nbDestinations; destIndex++) {
                
        		// get destination aliases        		
        		String[] tempAlias = router.getDestAliases(levelId, destIndex);        		
        		// A destination with no aliases keeps a null row in the snapshot rather than an
        		// empty array; non-null rows get a new array filled element by element.
        		if (tempAlias!=null) {
        			
        			data.m_destAliasLabels[levelId][destIndex] = new String[tempAlias.length];
        			
        			for (int aliasIndex=0; aliasIndex < tempAlias.length; aliasIndex++) {
        				data.m_destAliasLabels[levelId][destIndex][aliasIndex] = tempAlias[aliasIndex];
        			}
        		}
        	}
        	
        	// copy source aliases
        	int nbSourcers = router.getNumberOfSources();        	
        	
        	// init first array level (one alias array for each source)
            data.m_sourceAliasLabels[levelId] = new String[nbSourcers][];
            
        	for (int sourceIndex=0; sourceIndex < nbSourcers; sourceIndex++) {
                
        		// get source aliases        		
        		String[] tempAlias = router.getSrcAliases(levelId, sourceIndex);        		
        		// The same rule applies to sources: a null alias list leaves a null row, and
        		// otherwise the entries are copied one by one.
        		if (tempAlias!=null) {
        			
        			data.m_sourceAliasLabels[levelId][sourceIndex] = new String[tempAlias.length];
        			
        			for (int aliasIndex=0; aliasIndex < tempAlias.length; aliasIndex++) {
        				data.m_sourceAliasLabels[levelId][sourceIndex][aliasIndex] = tempAlias[aliasIndex];
        			}
        		}
        	}
        }
        return data;
    }

    /**
     * Consumes the iterator completely, so the caller cannot reuse it; element order follows the
     * iterator.
     */
    private Collection makeCollection(Iterator iter) {
        Collection result = new Vector();
        while (iter.hasNext()) {
            result.add(iter.next());
        }
        return result;
    }
    
   /*************************************************************
	* 
	*       Network Remote Router interface implementation
	* 
	*************************************************************/

    private void sendCommandToClient(RouterCommand command) {
        // Each notification's source string is "RouterServiceJMX" followed by the router name, so
        // listeners can tell apart notifications from different routers.
        sendNotification(new RouterCommandNotification("RouterServiceJMX"+router.getRouterName(),command));
    }
    
	/**
	 * The remote interface methods below hand their arguments to the logical router unchanged and
	 * return whatever it returns. Any changes they cause reach clients through the router's
	 * listener callbacks further down, not through these methods.
	 */
	public void setRouterId(int id) {
		router.setRouterId(id);        
	}
	
	public void setRouterName(String name) {
		router.setRouterName(name);        
	}

	public void setSourceLabels(int level, String[] labels) {
		router.setSourceLabels(level, labels);
	}

	public void setSourceLabel(int level, int source, String label) {
		router.setSourceLabel(level, source, label);
	}
	
	public void setDestLabels(int level, String[] label) {
		router.setDestLabels(level, label);
	}
	
	public void setDestLabel(int level, int dest, String label) {
		router.setDestLabel(level, dest, label);
	}

	public void setLevelLabel(int level, String levelName) {
		router.setLevelLabel(level, levelName);
	}

	public void setLevelEnabled(int level, boolean enabled) {
		router.setLevelEnabled(level, enabled);
	}

	/**
	 * The lock flag and expiration are passed to the router with the salvo name and category
	 * unchanged.
	 */
	public void takeSalvo(String category, String salvoName, boolean lock, Calendar expiration) throws RemoteException {
		router.takeSalvo(category, salvoName, lock, expiration);
	}

	/**
	 * The setCrosspoints overloads differ only in taking one or many destinations, a batch
	 * collection, a listener id, or a lock message with an expiration; each one forwards to the
	 * router overload with the same arguments.
	 */
	public void setCrosspoints(int source, int dest, int[] levels) throws RemoteException {
		router.setCrosspoints(source, dest, levels);
	}

	public void setCrosspoints(int source, int dest, int[] levels, String listenerID) throws RemoteException {
		router.setCrosspoints(source, dest, levels, listenerID);
	}

	public void setCrosspoints(int source, int[] dest, int[] levels) throws RemoteException {
		router.setCrosspoints(source, dest, levels);
	}

	public void setCrosspoints(int source, int[] dest, int[] levels, String listenerID) throws RemoteException {
		router.setCrosspoints(source, dest, levels, listenerID);
	}

	public void setCrosspoints(Collection batch) throws RemoteException {
		router.setCrosspoints(batch);
	}

	public void setCrosspoints(Collection collection, String listenerID) throws RemoteException {
		router.setCrosspoints(collection, listenerID);
	}

	public void setCrosspoints(int source, int dest, int[] levels, String lockMessage, java.util.Calendar expiration) throws RemoteException {
		router.setCrosspoints(source, dest, levels, lockMessage, expiration);
	}

	public void setCrosspoints(int source, int[] dest, int[] levels, String lockMessage, java.util.Calendar expiration) throws RemoteException {
		router.setCrosspoints(source, dest, levels, lockMessage, expiration);		
	}

	public void setCrosspoints(Collection batch, String lockMessage, java.util.Calendar expiration) throws RemoteException {
		router.setCrosspoints(batch, lockMessage, expiration);
	}

	/**
	 * The lock and unlock overloads take either one destination or an array of destinations,
	 * always together with the levels the lock applies to.
	 */
	public void lockCrosspoints(int dest, int[] levels, String lockMessage, Calendar expiration) throws RemoteException {
		router.lockCrosspoints(dest, levels, lockMessage, expiration);
	}

	public void lockCrosspoints(int[] dest, int[] levels, String lockMessage, Calendar expiration) throws RemoteException {
		router.lockCrosspoints(dest, levels, lockMessage, expiration);
	}

	public void unlockCrosspoints(int dest, int[] levels) throws RemoteException {
		router.unlockCrosspoints(dest, levels);
	}

	public void unlockCrosspoints(int[] dest, int[] levels) throws RemoteException {
		router.unlockCrosspoints(dest, levels);
	}

	public void setExclusion(int source, int dest, int[] levels, String comment) throws RemoteException {
		router.setExclusion(source, dest, levels, comment);
	}

	/**
	 * Unlike setExclusion, this method declares no RemoteException.
	 */
	public void removeExclusion(int source, int dest) {
		router.removeExclusion(source, dest);
	}

	public void addDestGroup(String categoryName, DestGroup group) throws RemoteException {
		router.addDestGroup(categoryName, group);
	}

	public void addSrcGroup(String categoryName, SrcGroup group) throws RemoteException {
		router.addSrcGroup(categoryName, group);
	}

	public void removeDestGroup(String categoryName, String groupName) throws RemoteException {
		router.removeDestGroup(categoryName, groupName);
	}

	public void removeSrcGroup(String categoryName, String groupName) throws RemoteException {
		router.removeSrcGroup(categoryName, groupName);
	}

	public void addSalvo(String categoryName, Salvo salvo) throws RemoteException {
		router.addSalvo(categoryName, salvo);
	}

	public void removeSalvo(String categoryName, String salvoName) throws RemoteException {
		router.removeSalvo(categoryName, salvoName);
	}

	public void addMonitor(MonitoringOutput mo) throws RemoteException {
		router.addMonitor(mo);
	}

	public void removeMonitor(MonitoringOutput mo) {
		router.removeMonitor(mo);
	}

	public void setMonitorCurrentDest(MonitoringOutput monitor, int newDest,  int lockId)  throws RemoteException {
		router.setMonitorCurrentDest(monitor, newDest, lockId);
	}

	public void setMonitorSource(MonitoringOutput monitor, int newSource, int lockId) throws RemoteException {
		router.setMonitorSource(monitor, newSource, lockId);
	}

	/**
	 * Returns the router's result unchanged.
	 */
	public int setMonitorState(MonitoringOutput monitor, int lockId, boolean doLock) throws RemoteException {
		return router.setMonitorState(monitor, lockId, doLock);
	}
	
	public void addRouterView(RouterView view) {
		router.addRouterView(view);
	}

	public void removeRouterView(RouterView view) {
		router.removeRouterView(view);
	}

	/*************************************************************
	 * 
	 *       LogicalRouterListener interface implementation
	 * 
	 *************************************************************/

	public void handleLevelState(LevelStateCommand cmd) {
		// Level state and level label changes are not queued; they go to clients as soon as the
		// router reports them.
		log.debug("handleLevelState");
        sendCommandToClient(cmd);
	}

	public void handleLevelLabel(LevelLabelCommand cmd) {
		log.debug("handleLevelLabel");
        sendCommandToClient(cmd);
	}

	/**
	 * Source label changes are queued and the flush is pushed back, so many label edits in a row
	 * lead to one later send instead of one send per edit.
	 */
	public void handleSourceLabel(SourceLabelCommand cmd) {
		if (log.isDebugEnabled()) {
			log.debug("handleSourceLabel cmd: " + ArrayUtils.toString(cmd.getLabels()));
        }
		sourceCommands.addCommand(cmd);
		configSaver.delayExecution();      
	}

	public void handleSourceLabel(Collection<SourceLabelCommand> labelCommands) {
		// A null or empty collection returns without touching the queue or the timer; otherwise
		// every command is queued before the flush is delayed once.
		if(labelCommands == null || labelCommands.size() < 1) return;
		Iterator<SourceLabelCommand> it = labelCommands.iterator();
		while(it.hasNext()) {
		    SourceLabelCommand cmd = it.next();		
		    sourceCommands.addCommand(cmd);		
		    
		}
		configSaver.delayExecution();
	}
	
	/**
	 * Source alias changes take the same queued path as labels, through their own queue.
	 */
	public void handleSourceAlias(SourceAliasCommand cmd) {
		log.debug("handleSourceAlias");
		sourceAliasCommands.addCommand(cmd);
		configSaver.delayExecution();
	}
	
	public void handleSourceAlias(Collection<SourceAliasCommand> aliasCommands) {
		if(aliasCommands == null || aliasCommands.size() < 1) return;
		Iterator<SourceAliasCommand> it = aliasCommands.iterator();		    
		while(it.hasNext()) {
		    SourceAliasCommand cmd = it.next();		
		    sourceAliasCommands.addCommand(cmd);		
		    
		}
		configSaver.delayExecution();
	}
	
	public void handleDestAlias(DestAliasCommand cmd) {
		log.debug("handleDestAlias");
		destAliasCommands.addCommand(cmd);
		configSaver.delayExecution();
	}
	
	/**
	 * Same null and empty rule as the other collection handlers: nothing is queued or scheduled
	 * for an empty batch.
	 */
	public void handleDestAlias(Collection<DestAliasCommand> aliasCommands) {
		if(aliasCommands == null || aliasCommands.size() < 1) return;
		Iterator<DestAliasCommand> it = aliasCommands.iterator();
		while (it.hasNext()) {
		    DestAliasCommand cmd = it.next();
		    destAliasCommands.addCommand(cmd);		    
		}
		configSaver.delayExecution();		
	}

	private int[] getConnectedDests(int src, int level) {
	    com.briberia.icontrol.routers.common.service.LogicalRouterImpl rtr = (com.briberia.icontrol.routers.common.service.LogicalRouterImpl)router;
	    LogicalLevel lev = (LogicalLevel)rtr.getLevel(level);
	    int[] max = new int[lev.getNumberOfDestinations()];
	    int counter = 0;
	    for(int i = 0; i < max.length; i++ ) {
	        if (lev.getDestStatus(i)== src) {
	            max[counter++] = i;
	        } 
	    }
	    
	    if(counter > 0) {
	        if(counter != max.length) {
	            int[] newmax = new int[counter];
                System.arraycopy(max,0,newmax,0,newmax.length) ;
                max = newmax;
        	        
	        }
	        return max;
	    } else {
	        return null;
	    }
	}
	
	/**
	 * Destination label changes are queued in destCommands and sent by the flush task, not right
	 * away.
	 */
	public void handleDestLabel(DestLabelCommand cmd) {
		if (log.isDebugEnabled()) {
			log.debug("handleDestLabel cmd: " + ArrayUtils.toString(cmd.getLabels()));
        }		

		destCommands.addCommand(cmd);
		configSaver.delayExecution();	
	}
	
	public void handleDestLabel(Collection<DestLabelCommand> labelCommands) {
		if(labelCommands == null || labelCommands.size() < 1) return;
		Iterator<DestLabelCommand> it = labelCommands.iterator();
		while(it.hasNext()) {
	        DestLabelCommand cmd = it.next();
	        destCommands.addCommand(cmd);
		    
		}
		configSaver.delayExecution();
	}
	
	/**
	 * Crosspoint changes are also queued, so a burst of routes reaches clients in the next flush
	 * rather than one notification each.
	 */
	public void handleCrosspoint(CrosspointCommand cmd) {
		log.debug("handleCrosspoint cmd: " + cmd);
        
		crosspointCommands.addCommand(cmd);
		configSaver.delayExecution();		
	}

	
	/**
	 * This handler and the ones after it send their command right away. They can therefore reach
	 * clients before queued label, alias or crosspoint commands that arrived earlier but are still
	 * waiting for the flush.
	 */
	public void handleDestGroup(DestGroupCommand cmd) {
		log.debug("handleDestGroup");
		sendCommandToClient(cmd);
	}

	public void handleExclusion(ExclusionCommand cmd) {
		log.debug("handleExclusion");
		sendCommandToClient(cmd);
	}

	public void handleGroupCat(GroupCatCommand cmd) {
		log.debug("handleGroupCat");
		sendCommandToClient(cmd);
	}

	public void handleLock(LockCommand cmd) {
		log.debug("handleLock");        
		sendCommandToClient(cmd);
	}

	public void handleMonitor(MonitorCommand cmd) {
		log.debug("handleMonitor");
		sendCommandToClient(cmd);
	}

	public void handleSalvoCat(SalvoCatCommand cmd) {
		log.debug("handleSalvoCat");
		sendCommandToClient(cmd);
	}

	public void handleSalvo(SalvoCommand cmd) {
		log.debug("handleSalvo");
		sendCommandToClient(cmd);		
	}

	public void handleDestMap(DestMapCommand cmd) {
		log.debug("handleDestMap");
		sendCommandToClient(cmd);
	}

	public void handleSourceMap(SourceMapCommand cmd) {
		log.debug("handleSourceMap");
		sendCommandToClient(cmd);
	}

	public void handleRouterView(RouterViewCommand cmd) {
		log.debug("handleRouterView");
		sendCommandToClient(cmd);        
	}

	public void handleSrcGroup(SrcGroupCommand cmd) {
		log.debug("handleSrcGroup");
		sendCommandToClient(cmd);        
	}

	public void handleSrcGroupCat(SrcGroupCatCommand cmd) {
		log.debug("handleSrcGroupCat");
		sendCommandToClient(cmd);        
	}

	/**
	 * Both auto-update methods only read or set the router's flag.
	 */
	public boolean isAutoUpdateLabels() throws RemoteException  {
		return router.isAutoUpdateLabels();
	}

	public void setAutoUpdateLabels(boolean autoUpdate) throws RemoteException {
		router.setAutoUpdateLabels(autoUpdate);
	}

	public void poke() {		
	}
    
	/**
	 * The router's exceptions for disabled levels, exclusions, locks and unassigned ids pass
	 * straight through to the remote caller.
	 */
	public void connectFreeSource(int levelId, int dest) throws DisabledLevelException, ExclusionException, LockException, UnassignedDestException, UnassignedSourceException {
		router.connectFreeSource(levelId, dest);        
	}

	public int getFreeSourceId(int levelId, int dest) {
		return router.getFreeSourceId(levelId, dest);
	}
    
	public void setFreeSourceId(int levelId, int dest, int freeSourceId) {
		router.setFreeSourceId(levelId,dest,freeSourceId);        
	}

	/**
	 * The alias getters return the router's arrays as they are, one level and one destination or
	 * source at a time.
	 */
	public String[] getDestAliases(int levelId, int dest) throws RemoteException {
		return router.getDestAliases(levelId,dest);
	}

	public String[] getSrcAliases(int levelId, int src) throws RemoteException {
		return router.getSrcAliases(levelId,src);
	}
    
	public void setDestAliases(int levelId, int dest, String[][] aliases) throws RemoteException {
		router.setDestAliases(levelId,dest,aliases);
	}

	public void setSrcAliases(int levelId, int src, String[][] aliases) throws RemoteException {
		router.setSrcAliases(levelId,src,aliases);        
	}

    /**
     * Each send method asks its queue for the command to send; null means nothing is pending, so
     * no notification goes out. These methods are public, so calling one directly drains that
     * queue outside the timer.
     */
    public void sendSourceLabelsToClient() {
            if (log.isDebugEnabled()) {
                log.debug("sendSourceLabelsToClient - ");
            }
        RouterCommand commandToSendToClient = sourceCommands.getCommandToSendToClient();
        if(commandToSendToClient != null ) {
            if(log.isDebugEnabled()) {
                log.debug("sendSourceLabelsToClient - sending command to client");
            }
            sendCommandToClient(commandToSendToClient);
        }
    }

    /**
     * Called last by the flush task, after the label and alias queues.
     */
    public void sendCrosspointsToClient() {
        if (log.isDebugEnabled()) {
            log.debug("sendCrosspointsToClient - ");
        }
        RouterCommand commandToSendToClient = crosspointCommands.getCommandToSendToClient();
        if(commandToSendToClient != null ) {
            if(log.isDebugEnabled()) {
                log.debug("sendCrosspointsToClient - sending command to client");
            }
            sendCommandToClient(commandToSendToClient);
        }
    }
        
    public void sendDestLabelsToClient() {
            if (log.isDebugEnabled()) {
                log.debug("sendDestLabelsToClient - ");
            }
        RouterCommand commandToSendToClient = destCommands.getCommandToSendToClient();
        if(commandToSendToClient != null ) {
            if(log.isDebugEnabled()) {
                log.debug("sendDestLabelsToClient - sending command to client");
            }
            sendCommandToClient(commandToSendToClient);
        }
    }

    public void sendSourceAliasToClient() {
            if (log.isDebugEnabled()) {
                log.debug("sendSourceAliasToClient - ");
            }
        RouterCommand commandToSendToClient = sourceAliasCommands.getCommandToSendToClient();
        if(commandToSendToClient != null ) {
            if(log.isDebugEnabled()) {
                log.debug("sendSourceAliasToClient - sending command to client");
            }
            sendCommandToClient(commandToSendToClient);
        }
    }
    
    public void sendDestAliasToClient() {
            if (log.isDebugEnabled()) {
                log.debug("sendDestAliasToClient - ");
            }
        RouterCommand commandToSendToClient = destAliasCommands.getCommandToSendToClient();
        if(commandToSendToClient != null ) {
            if(log.isDebugEnabled()) {
                log.debug("sendDestAliasToClient - sending command to client");
            }
            sendCommandToClient(commandToSendToClient);
        }
    }
    
    /**
     * Text messages are forwarded to clients immediately, like locks and exclusions.
     */
    public void handleTextMessageCommand(TextMessageCommand cmd) {
		log.debug("handleLock");        
		sendCommandToClient(cmd);
	}
}
