/*
 * Callback that receives the connection info a remote frame returned for a requested layer head.
 */
package com.briberia.adapter.vroom.proxy.mbeans.lookup;

import com.briberia.adapter.vroom.proxy.mbeans.ConnectionInfo;
import com.briberia.monako.data.bean.head.HeadBean;

public interface ConnectionInfoLookupListener {

	void connectionInfoFound(HeadBean.LayerHead layerHead, ConnectionInfo connectionInfo);

}
