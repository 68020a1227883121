package com.briberia.adapter.vroom.server.connection;

import com.briberia.adapter.vroom.proxy.mbeans.ConnectionInfo;
import com.briberia.adapter.vroom.server.mbeans.HeadsManager;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.data.bean.head.HeadBean;

/**
 * Creates the connection to a head: on a VLAN-routed system the head is also published under a
 * local proxy MBean name (VLanHeadConnectionImpl), otherwise it is reached directly.
 */
public final class HeadConnectionFactory {

    private HeadConnectionFactory() {
    }

    public static HeadConnection createHeadConnection(final HeadBean.LayerHead layerHead, final ConnectionInfo connectionInfo, final HeadsManager headsManager) {
        if (NativeInfo.isVLanRouted()) {
            return new VLanHeadConnectionImpl(layerHead, connectionInfo, headsManager);
        }
        return new HeadConnectionImpl(layerHead, connectionInfo, headsManager);
    }
}
