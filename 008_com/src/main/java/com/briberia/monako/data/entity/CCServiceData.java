package com.briberia.monako.data.entity;

import com.briberia.monako.data.CCService;
import com.briberia.monako.data.types.CCServiceModel;

/**
 * Interface representing the CC service data object.
 * 
 */
public interface CCServiceData extends ProbingData, CCService {

	/**
	 * Sets the CC service content.
	 * 
	 * @param model
	 *            = the service model.
	 */
	public void setCCServiceModel(final CCServiceModel model);

	/**
	 * Set the CC holding time for the CAPTION property of this data.
	 * 
	 * @param holdingTime
	 *            the CAPTION holding time
	 */
	public void setCCServiceHold(Integer holdingTime);

}
