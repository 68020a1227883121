/*
 * Reacts to service notifications by reloading the frame configuration into m_data and calling the
 * init or update handler inherited from ConfigProxy.
 */
package com.briberia.adapters.agent.router;

import com.briberia.adapters.agent.router.config.RouterConfigUtil;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxy;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI;

import java.util.HashMap;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class KXConfigProxy extends ConfigProxy implements KXConfigProxyJini {

	private static final Logger log = Logger.getLogger(KXConfigProxy.class);
	
	private static final long serialVersionUID = 9117831898029473651L;

	public KXConfigProxy(ConfigProxy_RI aBackend) {
           super(aBackend);
        }
	
    protected synchronized void notificationFromTheService(HashMap parameters) {

      log.info("notificationFromTheService called.");

        // Each key must be an int array, otherwise ClassCastException is thrown. The key {1000}
        // reloads m_data and calls the init handler, and {1000, 1020} reloads and calls the update
        // handler. Any other array starting with 1000 only reloads, all other keys are ignored,
        // and the map's values are never read.
        for (Object key : parameters.keySet()){
          int[] keys = (int[])key;
          
          if (keys.length != 0){
              if (keys[0] == 1000){
                m_data = RouterConfigUtil.getFrameConfig();

                  if (keys.length == 1){
                    if (m_initHandler != null)
                        m_initHandler.handleInit();
                  }
                  else if (keys.length == 2 && keys[1] == 1020){
                    if (m_updateHandler != null)
                      m_updateHandler.handleUpdate();
                  }
              }
            }
        } //for (keys)
    } // end notificationFromTheService
}
