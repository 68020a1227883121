/*
 * Declares one operation taking a head UID, a motor value and a device string.
 */
package com.briberia.monako.generic.calibration;

public interface CalibrationDispatcher
{
  public void dispatchCalibration(String headUID, double motor, String deviceWasType);
}
