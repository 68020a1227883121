package com.briberia.monako.data.bean.streaming.nmos;

import com.briberia.monako.data.bean.streaming.StreamSourceBean;

/**
 * JavaBean representing a stream source from an NMOS stream.
 *
 */
public class NmosStreamSourceBean extends StreamSourceBean 
{
	public NmosStreamSourceBean() {}

	/**
	 * Only the config UUID is set; all other state keeps the parent defaults.
	 */
	public NmosStreamSourceBean(String networkStreamConfigUuid) {
		setNetworkStreamConfig(networkStreamConfigUuid);
	}
}
