/*
 * Adds a ControlProperty and a PCode template to a calibration block property; the template getter
 * declares IllegalStateException.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.PCode;
import com.briberia.monako.sam.ControlProperty;

public interface ControlBlockProperty extends CalibrationBlockProperty {
	
	public ControlProperty getControlProperty();
	
	PCode getPCodeTemplate() throws IllegalStateException;

}
