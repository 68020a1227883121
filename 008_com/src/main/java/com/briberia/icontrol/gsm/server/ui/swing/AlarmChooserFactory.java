package com.briberia.icontrol.gsm.server.ui.swing;

import java.io.Serializable;

/**
 * The factory of the alarm chooser UI (the alarm tree), as the alarm service advertises it in its
 * lookup attributes under a role; it travels marshalled.
 * The client-side alarm UI it would build is not part of this program (only constructed, marshalled).
 */
public class AlarmChooserFactory implements Serializable
{
  private static final long serialVersionUID = 1L;

  public AlarmChooserFactory(String role)
  {
  }
}
