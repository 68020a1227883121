/*
 * Combines ProbingData with IRFeedback, adding one setter for an int sequence value.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.IRFeedback;

public interface IRFeedbackData extends ProbingData, IRFeedback {

	public void setSequence(int sequence);
	
}
