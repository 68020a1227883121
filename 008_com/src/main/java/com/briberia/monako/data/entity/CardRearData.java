package com.briberia.monako.data.entity;

import com.briberia.monako.data.CardRear;

/**
 * Interface representing the CardRear data object.
 * 
 */
public interface CardRearData extends ProbingData, CardRear {

	/**
	 * set the rear mismatch state
	 * 
	 * @param rearMismatch
	 */
	public void setRearMismatch(byte rearMismatch);
	
}
