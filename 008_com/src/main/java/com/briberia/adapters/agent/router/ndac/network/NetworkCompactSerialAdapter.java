/*
 * Sets up the Network Compact serial adapter with a matrix ID and builds its protocol parser from
 * that ID. init must resolve the ID before calling super.init, because the base init is where
 * getProtocolParser runs.
 */
package com.briberia.adapters.agent.router.ndac.network;

import com.briberia.adapters.agent.router.ndac.RouterSerialAdapter;
import com.briberia.commons.lang.ServiceException;
import com.briberia.icontrol.ndac.router.protocol.network.NetworkCompactProtocolParser;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;
import com.briberia.monako.data.bean.router.InternalRouterConfigBean;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The serial adapter for the NDAC Network Compact protocol.
 */
public class NetworkCompactSerialAdapter extends RouterSerialAdapter {

    private static final Log log = LogFactory.getLog(NetworkCompactSerialAdapter.class);

    private int matrixID;

    @Override
    public synchronized void init(Map params) throws ServiceException {
        String routerIDString = (String) params.get("routerID");

        // The ID is taken from the routerID parameter first, then from the DB config bean, and
        // otherwise set to 0. For example, routerID "3" gives matrixID 3, while a non-numeric
        // value makes parseInt throw a NumberFormatException.
        if (StringUtils.isNotEmpty(routerIDString)) {
            matrixID = Integer.parseInt(routerIDString);
        } else {
            // Legacy systems may not have this information...

            InternalRouterConfigBean internalRouterConfigBean = loadInternalRouterConfigBean();

            if (internalRouterConfigBean != null) {
                matrixID = internalRouterConfigBean.getMatrixID();
            } else {
                log.error("'routerID' not found and there is no InternalRouterConfigBean in the DB. "
                        + "No router was set in the device configuration. "
                        + "If you see this when loading a legacy database, please report the problem. "
                        + "Will use router ID=0");

                // Falling back to 0 still lets the parser be built.
                matrixID = 0;
            }
        }

        super.init(params);
    }

    @Override
    protected ProtocolParser getProtocolParser(ClientWorkerInterface worker) {
        return new NetworkCompactProtocolParser(matrixID, routerCommandHandler, worker);
    }

}
