package com.briberia.adapters.agent.router;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.util.Iterator;

/**
 * The logical routers the frame's router manager runs are the library's LogicalRouterImpl; this
 * adds the lookup of the frame's own (KX) router: the first logical router of the configuration.
 */
public class LogicalRouterImpl extends com.briberia.icontrol.routers.common.service.LogicalRouterImpl {

    public LogicalRouterImpl(int routerId, String routerName, int numberOfSources, int numberOfDestinations) {
        super(routerId, routerName, numberOfSources, numberOfDestinations);
    }

    /**
     * @return the KX router, or null while the router manager runs none
     */
    public static LogicalRouter getKXRouter() {
        Iterator<LogicalRouter> routers = RouterManager.getInstance().getLogicalRouters().iterator();
        return routers.hasNext() ? routers.next() : null;
    }
}
