package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.util;

import java.net.InetAddress;

/**
 * Helper to save density restore points.
 */
public interface DensiteHelper {
	
	/**
	 * Save a restore point for the card at the given rack address.
	 * 
	 * @param rackip
	 * @param cardnumber
	 * @throws Exception 
	 */
	public void saveRestorePoint(InetAddress rackip, int cardnumber) throws Exception;
	
	/**
	 * Save a restore point for the current card.
	 * @throws Exception 
	 */
	public void saveRestorePointForCurrentCard() throws Exception;
}
