package com.briberia.medit.gsm.client;

import com.briberia.icontrol.gsm.client.AlarmRenderer;

import org.apache.log4j.Logger;

public class MEditAlarmRenderer extends AlarmRenderer {

    private static final long serialVersionUID = -8904656593853296996L;

    private static final Logger log = Logger.getLogger(MEditAlarmRenderer.class);
    
	/**
	 * The singleton instance of this class, created lazily on first request
	 */
	private static AlarmRenderer meditSingleton;
	
	/**
	 * Get a reference to the custom alarm renderer named by the system property
	 * "com.briberia.icontrol.gsm.client.AlarmRenderer.class", or to the default
	 * {@link AlarmRenderer} instance if the property is not set or the custom
	 * renderer could not be instantiated.
	 */
	public synchronized static AlarmRenderer getInstance() {
	    // The renderer is fixed by the first call and the property is read only then, so changing
	    // it later has no effect. Synchronized so concurrent first calls create a single instance.
	    if (meditSingleton == null ) {
		    String sRendererClass = System.getProperty("com.briberia.icontrol.gsm.client.AlarmRenderer.class");
		    if (sRendererClass != null) {
				try {
		            Class rendererClass = Class.forName(sRendererClass);
		            meditSingleton = (AlarmRenderer)rendererClass.newInstance();
				}
				catch(Exception e) {
		            log.warn("getInstance - Could not instantiate custom alarm renderer: " + sRendererClass + ", falling back to " + 
		                     "default one.", e);
		            // Any failure here, including a named class that is not an AlarmRenderer,
		            // falls back to the default renderer instead of propagating.
		            meditSingleton = AlarmRenderer.getInstance();
				}
		    } 
		    else {
		    	meditSingleton = AlarmRenderer.getInstance();
		    }
	    }
		return meditSingleton;
	}	
	

}
