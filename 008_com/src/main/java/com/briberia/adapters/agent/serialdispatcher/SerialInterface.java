package com.briberia.adapters.agent.serialdispatcher;

import java.io.InputStream;

/**receives the serial data when it becomes available. */
public interface SerialInterface {
	/**callback when data arrived*/
	public void  serialDataReceived(InputStream i_InputStream);

}
