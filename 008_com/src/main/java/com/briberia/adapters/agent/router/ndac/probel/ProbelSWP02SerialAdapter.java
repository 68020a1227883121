/*
 * Serial router adapter that fixes a matrix and level pair during init and passes it to each SWP02
 * protocol parser it builds. The pair comes from the "routerID" and "routerLevelID" parameters,
 * else from the stored internal router config, else defaults to 0 and 0. getProtocolParser
 * combines these fields with the inherited command handler and the given worker.
 */
package com.briberia.adapters.agent.router.ndac.probel;

import com.briberia.adapters.agent.router.ndac.RouterSerialAdapter;
import com.briberia.commons.lang.ServiceException;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP02ProtocolParser;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.monako.data.bean.router.InternalRouterConfigBean;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProbelSWP02SerialAdapter extends RouterSerialAdapter {
    
    private static final Log log = LogFactory.getLog(ProbelSWP02SerialAdapter.class);
    private int matrixID;
    private int levelID;

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void init(Map params) throws ServiceException 
    {
        String routerIDString = (String) params.get("routerID");
        String routerLevelIDString = (String) params.get("routerLevelID");
        // Both keys must be non-empty; if only one is given, it is ignored and both IDs come from
        // the stored config.
        if (StringUtils.isNotEmpty(routerIDString) && StringUtils.isNotEmpty(routerLevelIDString)) {
            // parseInt throws NumberFormatException on non-numeric text, before super.init is
            // reached.
            matrixID = Integer.parseInt(routerIDString);
            levelID = Integer.parseInt(routerLevelIDString);
        } else {
            // No router/level in the parameters: fall back to the stored router configuration
            InternalRouterConfigBean internalRouterConfigBean = loadInternalRouterConfigBean();
            if (internalRouterConfigBean != null) {
                matrixID = internalRouterConfigBean.getMatrixID();
                // The level ID is taken from the bean's frame ID.
                levelID = internalRouterConfigBean.getFrameID();
            } else {
                log.error("\'routerID\' and/or \'routerLevelID\' not found and there is no InternalRouterConfigBean in the DB. No router/level was set in the device configuration. If you see this when loading a legacy database, please report the problem. Will use routerID=0 and levelID=0");
                matrixID = 0;
                levelID = 0;
            }
        }
        // The IDs are assigned before the superclass init runs.
        super.init(params);
    }
    
    @Override
    protected ProtocolParser getProtocolParser(ClientWorkerInterface worker) {
        return new ProbelSWP02ProtocolParser(matrixID, levelID, 
                routerCommandHandler, worker);
    }
}
