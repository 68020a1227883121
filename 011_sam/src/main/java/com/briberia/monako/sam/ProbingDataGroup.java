package com.briberia.monako.sam;

import java.util.List;

/**
 * A data group read from the acquisition buffer: its probing properties have offsets relative to
 * the group's own offset.
 */
public interface ProbingDataGroup extends DataGroup {

	public int getOffset();

	public boolean isDevice();

	public ProbingProperty getProbingProperty(String id);

	public List<ProbingProperty> getProbingProperties();

	public List<SimpleProbingProperty> getSimpleProbingProperties();

	public List<StatusProperty> getStatusProperties();

	public List<ThresholdStatusProperty> getThresholdStatuses();

	public List<Calibration> getCalibrations();

	public Calibration[] getCalibrationArray();

	public List<MeasurementProperty> getMeasurements();

	public List<Control> getControls();

	/** @return the largest offset of the group's probing properties, 0 without any */
	public int getProbingPropertiesMaxOffset();
}
