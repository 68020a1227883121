package com.briberia.monako.data.entity;

import com.briberia.monako.data.Discovery;

/**
 * Interface representing the discovery data object.
 * 
 */
public interface DiscoveryData extends Discovery, ProbingData {

	/** 
	 * Sets the card discovery data of the specified slot
	 * @param densiteFrameType a frame type
	 * @param slot the slot index
	 * @param cardDiscovery the card discovery data
	 */
	public void setCardDiscovery(int densiteFrameType, int slot,
			CardDiscoveryData cardDiscovery);

	/** 
	 * sets the hardware head enable flag for head 0
	 * @param head0Enabled the hardware head enable flag for head 0
	 */
	public void setHead0Enabled ( final short head0Enabled );

	/** 
	 * sets the hardware head enable flag for head 1
	 * @param head1Enabled the hardware head enable flag for head 1
	 */
	public void setHead1Enabled ( final short head1Enabled );
	
	/** 
	 * sets the hardware head enable flag for head 2
	 * @param head2Enabled the hardware head enable flag for head 2
	 */
	public void setHead2Enabled ( final short head2Enabled );
	
	/** 
	 * sets the hardware head enable flag for head 3
	 * @param head3Enabled the hardware head enable flag for head 3
	 */
	public void setHead3Enabled ( final short head3Enabled );
	
	/** 
	 * Sets the maximum number of video cards for the discovered frame type.
	 * @param max the maximum number of video cards for the discovered frame type
	 */
	public void setMaxVideoCardCountForFrameType(int max);
	
	/**
	 * Set the OutputCardDiscoveryData at index pos
	 * @param pos the index to set the output card end point to
	 * @param outputCardDiscovery the card discovery data
	 */
	public void setOutputCardDiscovery(int pos, CardDiscoveryData outputCardDiscovery);

}
