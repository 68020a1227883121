package com.briberia.adapters.agent.snmp.core;

/**
 * Notification handler for any AssocationRequestHandler which wants to receive Kx
 * system notifications as SnmpTraps.
 *
 */
public interface KxNotificationHandler
{
     /**
      * The source is untyped; the interface places no limit on what is passed.
      */
     public void setSource(Object o);
}
