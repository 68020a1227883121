/*
 * Combines CalibrationDispatcher with Pokable and fixes the JMX object name, built from this
 * interface's package plus a fixed name key.
 */
package com.briberia.monako.generic.calibration;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

public interface CalibrationDispatcherMBean extends CalibrationDispatcher, Pokable
{
  /**
   * For example "com.briberia.monako.generic.calibration:name=HeadMemoryCalibration".
   */
  public static final String MBEAN_NAME = ClassUtils.getPackageName(CalibrationDispatcherMBean.class)+":name=HeadMemoryCalibration";
}
