/*
 * Serves timer data to listeners bound to timer URIs. bindListener either binds at once or, while
 * auto-registering is enabled, queues the listener in registereds until bindRegistereds binds
 * every queued pair and clears the queue. Binding reuses or creates one TimerData per
 * URI-and-listener key, built from a TimerBean that the DAO loads. Unbinding drops pending and
 * bound entries and unregisters the data once it has no listeners. Every binding change holds
 * bindingLock, and all getData variants refuse with UnsupportedOperationException.
 */
package com.briberia.adapters.agent.timer.dsi;

import com.briberia.adapters.agent.timer.data.TimerDataImpl;
import com.briberia.adapters.agent.timer.service.TimerURIGenerator;
import com.briberia.commons.util.URINode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.timer.TimerBean;
import com.briberia.monako.data.entity.TimerData;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimerDataService implements DataServiceInterface {
	private static final Log log = LogFactory.getLog(TimerDataService.class);
	
	/**
	 * Listeners waiting to be bound, grouped by URI; filled by registerListener and emptied by
	 * bindRegistereds.
	 */
	private final Map<URINode, Set<DataListener>> registereds = new Hashtable<URINode, Set<DataListener>>(); 
    /**
     * While true, bindListener queues listeners instead of binding them; it only changes under
     * bindingLock.
     */
    private boolean autoRegisteringEnabled = false;
    /**
     * Single lock shared by the flag, the pending map and dataRegistry, so queuing, draining,
     * binding and unbinding never interleave.
     */
    private Object bindingLock = new Object();
    
	/**
	 * Timer data bound so far, keyed by URI and listener.
	 */
	private final Map<String, TimerData> dataRegistry = new Hashtable<String, TimerData>();
	
	/**
	 * Set once in the constructor and used only by createData to load timer beans by UUID.
	 */
	private final BeanDAO dao;
	
	/**
	 * Creates an instance.
	 */
	public TimerDataService() {
		super();
		try {
			// A failure is wrapped in an unchecked exception because the constructor declares
			// none, so no instance ever exists without a DAO.
			dao =  DAOManager.getFactory().getBeanDAO(BeanClassEnum.TIMER_BEAN);
		} catch (Exception e) {
			log.error("TimerDataService: cannot get DAO", e);
			throw new UndeclaredThrowableException(e);
		}
	}

    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#bindListener(com.briberia.commons.util.URINode, com.briberia.monako.data.DataListener, com.briberia.monako.data.DataClassEnum)
     */
    public void bindListener(final URINode uri, final DataListener listener, final DataClassEnum dataClassEnum) throws DataServiceException {
        // The flag is read and acted on under the same lock, so enableAutoRegistering cannot
        // switch modes in the middle of a call.
        synchronized (bindingLock) {
            if (!autoRegisteringEnabled) {
                bindListenerImmediately(uri, listener, dataClassEnum);
            } else {
                registerListener(uri, listener, dataClassEnum);
            }
        }

    }

	
    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#bindListenerImmediately(com.briberia.commons.util.URINode, com.briberia.monako.data.DataListener, com.briberia.monako.data.DataClassEnum)
     */
	public void bindListenerImmediately(final URINode uri, final DataListener listener, final DataClassEnum dataClassEnum) throws DataServiceException {
		// This check runs only with assertions enabled; otherwise an unsupported URI goes on to
		// createData and fails there.
		assert this.isUriSupported(uri) : "The DSI should not have called the bind method of LocalDAQDataService with a non-supported URI!";

		synchronized (bindingLock) {
			try {
				// The key includes the listener, so two listeners on the same URI get separate
				// TimerData objects, while the same listener binding again reuses its own.
				TimerData data =  dataRegistry.get(getKey(uri, listener));		
				if (data == null) {
					data = createData(uri);
					dataRegistry.put(getKey(uri, listener), data);
				}
				data.addListener(listener);
				// The data is marked changed before notifying, so its listeners, including the one
				// just added, are notified on every bind.
				data.setChanged();
				data.notifyListeners();
	
			} catch (Exception e) {
				// Any failure, including one from createData, reaches the caller as a
				// DataServiceException.
				log.error(e);
				throw new DataServiceException(e);
			}
		}
	}

    
    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#enableAutoRegistering()
     */
    public void enableAutoRegistering() throws DataServiceException {
        synchronized (bindingLock) {
            // Only later bindListener calls are affected; nothing is bound until bindRegistereds
            // runs.
            this.autoRegisteringEnabled = true;
        }
    }

    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#disableAutoRegistering()
     */
    public void disableAutoRegistering() throws DataServiceException {
        synchronized (bindingLock) { 
            this.autoRegisteringEnabled = false;
        }
    }

    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#registerListener(com.briberia.commons.util.URINode, com.briberia.monako.data.DataListener, com.briberia.monako.data.DataClassEnum)
     */
    public void registerListener(final URINode uri, final DataListener listener, final DataClassEnum dataClassEnum) throws DataServiceException {
        synchronized (bindingLock) {
            synchronized (registereds) {
                // A HashSet per URI, so registering the same listener twice for a URI queues it
                // once.
                Set<DataListener> listeners = registereds.get(uri);
                if(listeners == null) {
                    listeners = new HashSet<DataListener>();
                    registereds.put(uri, listeners);
                }
                listeners.add(listener);
            }
        }
    }

    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#bindRegistereds()
     */
    public void bindRegistereds() throws DataServiceException {
        synchronized (bindingLock) { 
            synchronized (registereds) {
                // The keys are copied first; bindListenerImmediately takes bindingLock again,
                // which is allowed because the lock is reentrant for the thread already holding
                // it.
                URINode[] uris = registereds.keySet().toArray(new URINode[registereds.keySet().size()]);
                for(URINode uri : uris) {
                    Set listeners = registereds.get(uri);
                    for(Iterator iter = listeners.iterator();
                    iter.hasNext();) {
                        DataListener listener = (DataListener) iter.next();
                        // The data class is always TIMER here; bindListenerImmediately does not
                        // use that argument.
                        this.bindListenerImmediately(uri, listener, DataClassEnum.TIMER);
                    }
                }

                // After a successful drain the queue is empty, so a second call binds nothing
                // until new registrations arrive.
                registereds.clear();
            }
        }
   }


	/**
	 * 
	 * @see com.briberia.monako.dsi.spi.DataServiceInterface#unBindListener(com.briberia.commons.util.URINode, com.briberia.monako.data.DataListener)
	 */
	public void unBindListener(URINode uri, DataListener listener) throws DataServiceException {

		// The key depends only on the arguments, so it can be built outside the lock.
		String key = getKey(uri, listener);

		synchronized (bindingLock) {
            //This removes pending bindings...
            Set listeners = registereds.get(uri);
            // The URI's set may be left empty; bindRegistereds then just iterates nothing for it.
            if(listeners != null) {
                listeners.remove(listener);
            }		    
		    
			TimerData data = dataRegistry.get(key);		
			// The listener was never bound immediately, so dropping its pending registration is
			// all there is to do.
			if (data == null) {
				return;
			}
			data.removeListener(listener);
			// With no listeners left, the entry goes and the data is unregistered, so a later bind
			// builds fresh data through createData.
			if (data.countListeners() == 0) {
				dataRegistry.remove(key);
				data.unregister();
			}
		}
	}
	
	private String getKey(URINode uri, DataListener listener) {
		// Example: URI string "timer:a" and hash code 17 give the key "timer:a17".
		return uri.toString() + listener.hashCode();
	}
	
	public boolean isUriSupported(URINode uri) {
		// Support is decided by TimerURIGenerator from the URI string alone.
		return TimerURIGenerator.getInstance().isTimerURI(uri.getURIString());
	}
	
    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#getData(com.briberia.commons.util.URINode, com.briberia.monako.data.DataClassEnum)
     */
    public Data getData(final URINode uri, final DataClassEnum dataClassEnum) throws DataServiceException {
        // Other data classes fail with a DataServiceException, while TIMER requests still end in
        // the UnsupportedOperationException from getData(uri).
        if (!dataClassEnum.equals(DataClassEnum.TIMER)) {
            throw new DataServiceException("TimerDataService cannot process data type: " + dataClassEnum.getName());
        }
        return getData(uri);
    }
    

    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#getData(com.briberia.commons.util.URINode)
     */
    public Data getData(final URINode uri) throws DataServiceException {
        // This is unchecked, not a DataServiceException, so callers that only catch the declared
        // exception will not handle it.
        throw new UnsupportedOperationException("getData - not supported. use bindListenerImmediately");
    }

    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#getData(com.briberia.monako.data.DataListener, com.briberia.commons.util.URINode)
     */
    public Data getData(final DataListener listener, final URINode uri) throws DataServiceException {
        throw new UnsupportedOperationException("getData - not supported. use bindListenerImmediately");
    }

    /**
     * 
     * @see com.briberia.monako.dsi.spi.DataServiceInterface#getCurrentData(com.briberia.commons.util.URINode)
     */
    public Data getCurrentData(final URINode uri) throws DataServiceException {
        throw new UnsupportedOperationException("getData - not supported. use bindListenerImmediately");
    }
	
	/**
	 * Creates the timer data for the timer bean the given URI points to.
	 */
	private TimerData createData(final URINode uri) throws DataServiceException {
		URI dataUri = null;
		try {           
	        // A malformed URI string throws here and is wrapped below.
	        dataUri = new URI(uri.getURIString());
            // The bean's UUID and type are both decoded from the same URI by the shared encoder.
            String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(dataUri);
            BeanClassEnum beanType = BeanURIEncoderManager.getURIEncoder().getBeanType(dataUri);
        	assert beanType.equals(BeanClassEnum.TIMER_BEAN);         
            // A wrong bean type fails this cast, and the error is wrapped as a
            // DataServiceException.
            TimerBean timerBean =  (TimerBean)dao.retrieve(uuid);             	
            TimerData data =  new TimerDataImpl(uri, timerBean, false);
            return data;
		} catch (Exception e) {
			log.error(e);
			throw new DataServiceException(e);
		} 
	}

}
