/*
 * Combines AlarmDispatcher with Pokable for JMX exposure and fixes the object name it is
 * registered under, built from this interface's package.
 */
package com.briberia.monako.generic.alarms;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

public interface AlarmDispatcherMBean extends AlarmDispatcher, Pokable
{
  /**
   * Package name plus the key, e.g. "com.briberia.monako.generic.alarms:name=AlarmDispatcher".
   */
  public static final String MBEAN_NAME = ClassUtils.getPackageName(AlarmDispatcherMBean.class)+":name=AlarmDispatcher";
}
