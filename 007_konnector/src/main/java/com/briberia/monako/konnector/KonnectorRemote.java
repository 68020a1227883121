package com.briberia.monako.konnector;

import java.io.OutputStream;

/**
 * This is the Remote Kontroller Interface.
 * 
 * It must not be used publicly, prefer {@link Kontroller} instead.
 * 
 * Based on {@link Kontroller} implementation, change the open and waitRead method
 * thus permitting it to transparently monitor a remote process memory buffer.
 * 
 */
/**
 * @ingroup Konnector-Main-C++-et-Java
 */
public interface KonnectorRemote extends Konnector
{

	/** konnector public IP port*/
	public static final int KONNECTOR_PORT = 5113;
	/**
	 * Add a listener for the connection of a new source of data. listener will receive notification for the current
	 * list of existing sources.
	 * 
	 * @param listener
	 */
	public void addKonnectorRemoteListener(KonnectorRemoteListener listener);

	/**
	 * remove listener Can be used to unregister from event for a given slot if you do not care when device goes idle
	 * 
	 * @param listener
	 */
	public void removeKonnectorRemoteListener(KonnectorRemoteListener listener);

	/**
	 * When using remote shared memory slot, reading a specific slot actually do not imply reading from the device
	 * memory itself. It may be required to send some commands (like sending a s/conf command) to the relevant shared
	 * memory manager rather then reading the data directly (this would actually return no datas but would reserve some bandwidth)
	 * 
	 * @param remoteId
	 *            id in ui framework of the device you want to send data through
	 * @return outputStream if a remote connection is available for this slot return the connection otherwise return null
	 */
	public OutputStream getOutputStream(int remoteId);

}
