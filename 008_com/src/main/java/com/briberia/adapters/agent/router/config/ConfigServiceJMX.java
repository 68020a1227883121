/*
 * Server-side MBean that exposes the RouterManager singleton's data over JMX. init registers it
 * under CONFIG_MBEAN_NAME and stop unregisters it. setRouterManagerData stops the manager and
 * reloads it with the new data. It then carries dynamic config over to routers whose ids still
 * exist, stores the data as XML in configBean through the DAO, and restarts the manager. Extending
 * NotificationBroadcasterSupport lets JMX clients add listeners to it.
 */
package com.briberia.adapters.agent.router.config;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.service.LogicalRouterImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOFactory;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.router.RouterConfigBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigServiceJMX extends NotificationBroadcasterSupport implements ConfigServiceJMXMBean {
	/**
	 * The name used to register this MBean.
	 */
	public static final String CONFIG_MBEAN_NAME = ClassUtils.getPackageName(ConfigServiceJMX.class) + ":name=ConfigServiceJMX";

	private static final Log log = LogFactory.getLog(ConfigServiceJMX.class);

	private RouterConfigBean configBean;

	public ConfigServiceJMX(RouterConfigBean configBean) {
		this.configBean = configBean;
	}

    public void init() {
        try {
            // Registration failures are only logged, so the MBean is then not reachable under the
            // name.
            MBeanUtils.registerMBean(this, CONFIG_MBEAN_NAME, ConfigServiceJMX.class);
        } catch (Exception e) {
            log.fatal("Cannot init ConfigServiceJMX", e);
        }
    }

	public void stop() {
        try {
            MBeanUtils.unregisterMBean(CONFIG_MBEAN_NAME);
        } catch (Exception e) {
            log.error("Cannot stop ConfigServiceJMX", e);
        }
    }

	public RouterManagerData getRouterManagerData() {
		
		return RouterManager.getInstance().getRouterManagerData();
	}

	public void setRouterManagerData(RouterManagerData data) throws Exception {
		try {
			RouterManager manager = RouterManager.getInstance();
			//Check for modified router name
			manager.setRouterManagerName(data.getRouterManagerName());
			
			//Keep a reference to the old LogicalRouters so their DynamicConfig can be restored
			Collection<LogicalRouter> savedLogicalRouters = new Vector<LogicalRouter>(manager.getLogicalRouters());
	
			manager.stop();
			log.info("Updating router data");
			manager.loadRouterManagerData(data);
			
			//Restore config for changed cards
			for (Iterator<LogicalRouter> iter = savedLogicalRouters.iterator(); iter.hasNext();) {
				LogicalRouter oldRouter = iter.next();
				//TODO refactor loadRouterManagerData/buildPhysicalRouters to avoid this cast!
				LogicalRouterImpl newRouter = (LogicalRouterImpl) manager.getLogicalRouter(oldRouter.getRouterId());
				if (newRouter != null) {
					RouterManager.restoreDynamicConfig(oldRouter, newRouter);									
				}
			}

			// The new data is serialised to XML in memory and replaces the bean's text before the
			// DAO update persists it.
			StringWriter writer = new StringWriter();
			PrintWriter out = new PrintWriter(writer);
			data.saveConfig(out);
			String xml = writer.getBuffer().toString();
			if (log.isInfoEnabled()) {
				log.info("Will save router config for bean '" + configBean.getPath() + "/" + configBean.getFriendlyName() + "'");
				log.debug(xml);
			}
			configBean.getText().setString(xml);
			DAOFactory factory = DAOManager.getFactory();
			BeanDAO dao = factory.getBeanDAO(BeanClassEnum.ROUTER_CONFIG);
			dao.update(configBean);
			log.info("Save config completed");
			// The restart is reached only after the save succeeds. An exception earlier in the
			// block skips it, is logged, and is rethrown unchanged to the caller.
			manager.start();
		} catch (Exception e) {
			log.error("Cannot setManagerData", e);
			throw e; //rethrow the same exception
		}
	}
}
