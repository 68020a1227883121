/*
 * Collects parsed scalars, tables and notifications in three lists. The add methods append to
 * them, and the getters return those same lists, so a change made through a getter changes the
 * Mib.
 */
package com.briberia.adapters.agent.snmp.parsers;

import java.util.ArrayList;
import java.util.List;

/** A parsed MIB: its scalars, tables and notifications, in document order. */
public class Mib {

  List<Scalar> scalars = new ArrayList<Scalar>();
  List<Table> tables = new ArrayList<Table>();
  List<Notification> notifications = new ArrayList<Notification>();

  public List<Scalar> getScalars() {
    return scalars;
  }

  public void addScalar(Scalar scalar) {
    scalars.add(scalar);
  }

  public List<Table> getTables() {
    return tables;
  }

  public void addTable(Table table) {
    tables.add(table);
  }

  public List<Notification> getNotifications() {
    return notifications;
  }

  public void addNotification(Notification notification) {
    notifications.add(notification);
  }

  /** The notification of that name, or null. */
  public Notification getNotification(String name) {
    // Scans the list in order, comparing names case-sensitively, so when two notifications share a
    // name the first one added wins.
    for (Notification n : notifications) {
      if (name.equals(n.getName()))
        return n;
    }
    return null;
  }
}
