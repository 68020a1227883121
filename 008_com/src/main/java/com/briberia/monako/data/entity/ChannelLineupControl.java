package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

/** ChannelLineupControl property Interface
 * 
 *
 */
public interface ChannelLineupControl extends Control {

	/** @return the selected input video number */
	byte getInputVideoNb();
	
	/** @return the selected program number */
	byte getProgNb();
	
	/** @return The sdi channel number used for the LEFT channel */
	byte getLeftChannel();
	
	/** @return The sdi channel number used for the RIGHT channel */
	byte getRightChannel();
	
	/** @return The sdi channel number used for the CENTER channel */
	byte getCenterChannel();
	
	/** @return The sdi channel number used for the LFE channel */
	byte getLfeChannel();
	
	/** @return The sdi track number used for the LEFT SURROUND channel */
	byte getLeftSurroundChannel();
	
	/** @return The sdi track number used for the RIGHT SURROUND channel */
	byte getRightSurroundChannel();
	
	/** @return The sdi track number used for the LEFT BACK SURROUND channel for 7.1 audio */
	byte getLeftBackSurroundChannel();
	
	/** @return The sdi track number used for the RIGHT BACK SURROUND channel for 7.1 audio*/
	byte getRightBackSurroundChannel();

}
