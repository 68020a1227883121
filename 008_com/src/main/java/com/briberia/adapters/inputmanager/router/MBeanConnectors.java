/*
 * Holds two shared MBean connectors, one for the system graph analyser and one for the router
 * manager, both aimed at the host named by the machine inetaddress system property on port "8086".
 * Both are built and started when the class loads.
 */
package com.briberia.adapters.inputmanager.router;

import com.briberia.adapters.agent.router.RemoteRouterManagerMBean;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;

public class MBeanConnectors {

    public static final MBeanConnector<RemoteSystemGraphAnalyserMBean> systemGraphConnector = new MBeanConnector(System.getProperty("com.briberia.executive.machine.inetaddress"), "8086", RemoteSystemGraphAnalyserMBean.MBEAN_NAME, RemoteSystemGraphAnalyserMBean.class);
    public static final MBeanConnector<RemoteRouterManagerMBean> routerManagerConnector = new MBeanConnector(System.getProperty("com.briberia.executive.machine.inetaddress"), "8086", RemoteRouterManagerMBean.MBEAN_NAME, RemoteRouterManagerMBean.class);

    static {
        // Boolean.getBoolean is false when the property is unset, so the connectors start unless
        // that property is set to true.
        if (!Boolean.getBoolean("com.briberia.medit.isRunning")) {
            systemGraphConnector.start();
            routerManagerConnector.start();
        }
    }

}
