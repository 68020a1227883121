package com.briberia.icontrol.gsm.server.ui.swing.scheduling;

import java.io.Serializable;

/**
 * The factory of the alarm schedule editor UI, as the alarm service advertises it in its lookup
 * attributes under a role; it travels marshalled.
 * The client-side alarm UI it would build is not part of this program (only constructed, marshalled).
 */
public class AlarmScheduleUIFactory implements Serializable
{
  private static final long serialVersionUID = 1L;

  public AlarmScheduleUIFactory(String role)
  {
  }
}
