/*
 * Callbacks for each line received from a link and its loss.
 */
package com.briberia.adapters.agent.serialdispatcher;

public interface TcpInterface
{
	void TCPDataReceived(short iServerID, String cmd);
	void lostTcpConnection(short iServerID);
}
