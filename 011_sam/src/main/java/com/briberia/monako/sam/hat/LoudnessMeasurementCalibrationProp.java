/*
 * A control block property that supplies a SetLoudnessMeasurementCalibration command template.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetLoudnessMeasurementCalibration;

public interface LoudnessMeasurementCalibrationProp extends ControlBlockProperty {
	
	public SetLoudnessMeasurementCalibration getSetLoudnessMeasurementCalibrationTemplate();

}
