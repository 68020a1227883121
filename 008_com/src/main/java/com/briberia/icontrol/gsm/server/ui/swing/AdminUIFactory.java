package com.briberia.icontrol.gsm.server.ui.swing;

import java.io.Serializable;

/**
 * The factory of the alarm service's administration UI, as the service advertises it in its
 * lookup attributes (under the net.jini.lookup.ui.AdminUI role); it travels marshalled.
 * The client-side alarm UI it would build is not part of this program (only constructed, marshalled).
 */
public class AdminUIFactory implements Serializable
{
  private static final long serialVersionUID = 1L;
}
