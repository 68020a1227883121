/*
 * Declares the alarm operations: one bulk call taking an Alarm array, dispatch overloads for one
 * URI that range from full detail down to state only or text only, and unregister for a URI.
 */
package com.briberia.monako.generic.alarms;

import com.briberia.commons.management.Pokable;
import com.briberia.icontrol.gsm.common.Alarm;

public interface AlarmDispatcher extends Pokable
{
  public void dispatchAlarms(Alarm[] signals);
  public void dispatch(String URI, String name, int alarmState, String alarmText, String[] path, String SRC, String Source, int alarmType);
  public void dispatch(String URI, int alarmState, String alarmText);
  public void dispatch(String URI, int alarmState);
  public void dispatch(String URI, String alarmText);
  public void unregister(String URI);
}
