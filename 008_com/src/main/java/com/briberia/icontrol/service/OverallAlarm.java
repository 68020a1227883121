package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * Lookup attribute: The alarm that sums up a service's health.
 */
public class OverallAlarm extends AbstractEntry
{
  private static final long serialVersionUID = 1L;

  public java.net.URI alarmURI;

  public OverallAlarm()
  {
  }

  public OverallAlarm(java.net.URI alarmURI)
  {
    this.alarmURI = alarmURI;
  }
}
