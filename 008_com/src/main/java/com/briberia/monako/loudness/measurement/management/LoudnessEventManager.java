package com.briberia.monako.loudness.measurement.management;

import com.briberia.commons.util.URINode;
import com.briberia.monako.loudness.measurement.data.LoudnessDataHandler;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessEventListener;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessMeasurementEventManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Abstract class for the loudness event manager patterns. You should use the concerete
 * class of this abstract class in the measurement adapter (DS,SQLServer, etc) using the
 * system's property com.briberia.monako.loudness.measurement.management.Loudness
 * EventManager.classname When DashServer is adapter it should instantiate the
 * com.briberia.adapters.loudness.measurement.management.KXLoudnessEventManager.
 * 
 * All listeners are notified by the data handler.
 *
 *
 */
public abstract class LoudnessEventManager implements LoudnessMeasurementEventManager
{
	/** To define the concrete Loudness measurement adapter implementation class. */
	public static final String CLASS_NAME_PROPERTY = 
		"com.briberia.monako.loudness.measurement.management.LoudnessEventManager.classname";
	
	private static final Logger log = Logger.getLogger(LoudnessEventManager.class);
	
	/**
	 * Read once when this class is initialized, so the property must be set before first use;
	 * changing it later has no effect.
	 */
	private static final String className = System.getProperty(
		CLASS_NAME_PROPERTY, "com.briberia.adapters.loudness.measurement.management.KXLoudnessEventManager");

	private static LoudnessEventManager instance; 
	
	/**
	 * Holds one handler per URI, keyed by URINode equality; all access is guarded by locking this
	 * map.
	 */
	private final Map<URINode, LoudnessDataHandler> loudnessDataListeners = new HashMap<URINode, LoudnessDataHandler>();
	
	/**
	 * Synchronizes by class to ensure that in multi-instances environments it still
	 * guarantees a unique instance of a given class.
	 * <br>
	 * Synchronized by class to assure that in multi-instance mode still we are getting
	 * unique instance. 
	 * @return one LoudnessEventManager instance.
	 */
	public static final synchronized LoudnessEventManager getInstance()
	{
		// Synchronizes by class to ensure that in multi-instances environments it still
		// guarantees a unique instance of a given class.
		if(instance == null)
		{
			// On any failure instance stays null, so every later call tries to load the class
			// again and throws again.
			try 
			{
			    @SuppressWarnings("unchecked")
				Class<LoudnessEventManager> loudnessEventManagerClass = 
					(Class<LoudnessEventManager>) Class.forName(className);
				Constructor<LoudnessEventManager> constructor = loudnessEventManagerClass.getConstructor();
				// getConstructor finds only a public no-argument constructor, so the configured
				// class needs one; a protected one fails with NoSuchMethodException. A class that
				// is not a LoudnessEventManager fails with ClassCastException here, reported by
				// the generic catch.
				instance = constructor.newInstance();
			} catch (ClassNotFoundException e) {
				throw new RuntimeException("Unable to instantiate LoudnessEventManager, " +
			        className + " not found.", e);
			} catch (NoSuchMethodException e) {
				throw new RuntimeException("Unable to instantiate LoudnessEventManager, " +
					"no constructor found.", e);
			} catch (Exception e) {
				throw new RuntimeException("Unable to instantiate LoudnessEventManager.", e);
			}
		}
		return instance;
	}
	
    /**
     * Forbids to create instances out of this class.
     */
    protected LoudnessEventManager()
    {    	
    }

	public void addEventListener(LoudnessEventListener eventListener)
	{
		synchronized(loudnessDataListeners)
		{
		    if(log.isDebugEnabled())
		    {
		        log.debug("Trying to add listener: " + eventListener + 
		        		  " for URI: " + eventListener.getURI().toString());
		    }
		    LoudnessDataHandler dataListener = 
		    	loudnessDataListeners.get(eventListener.getURI());
		    if(dataListener == null)
		    {
		        dataListener = createLoudnessDataListener(eventListener.getURI());
		        // Only the first listener for a URI creates and binds a handler; later listeners
		        // reuse it.
		        loudnessDataListeners.put(eventListener.getURI(), dataListener);
		        
		        // registering listener on core data interface
		        dataListener.bindToData();
		    }
		    // register listener on loudness data listener
		    dataListener.addLoudnessEventListener(eventListener);
		}
	}

	public void removeEventListener(LoudnessEventListener eventListener)
	{
		synchronized(loudnessDataListeners)
		{
			if(log.isDebugEnabled())
			{
				log.debug("Trying to remove listener: " + eventListener + 
						  " for URI: " + eventListener.getURI().toString());
			}
			LoudnessDataHandler dataListener = 
				loudnessDataListeners.get(eventListener.getURI());
			// Removing an unknown listener only logs a warning.
			if(dataListener == null)
			{
				log.warn("No LoudnessDataHandler for URI: " + eventListener.getURI());
				return;
			}
			dataListener.removeLoudnessEventListener(eventListener);
			// The last listener leaving unbinds and drops the handler, so a later add creates a
			// freshly bound one. The removal assumes the handler's URI equals its map key.
			if(dataListener.isEmpty())
			{
				// unregistering listener on core data interface
				dataListener.unbindFromData();
				dataListener.clean();
				
				// Next we remove it to make sure once recreated it will bind to data
				// again
				loudnessDataListeners.remove(dataListener.getURI());
			}
		}
	}
	
	/**
	 * Called under the map lock, once per URI that has no handler.
	 */
	protected abstract LoudnessDataHandler createLoudnessDataListener(URINode uri);
	
}
