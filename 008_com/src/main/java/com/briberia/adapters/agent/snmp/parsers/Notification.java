/*
 * Holds a notification's name, OID and ordered list of objects. It is filled either by Digester,
 * through its setters and addNotificationObject, or by Javolution, through XML_FORMAT. That format
 * writes name and oid as attributes and the list as a nested notificationObjects element, and
 * reads them back the same way.
 */
package com.briberia.adapters.agent.snmp.parsers;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class Notification implements XMLSerializable {

  String name;
  String oid;

  /**
   * Starts as an empty list so addNotificationObject works on a new instance;
   * setNotificationObjects swaps in the given list by reference.
   */
  List<NotificationObject> notificationObjects = new ArrayList<NotificationObject>();

  public Notification() {
    super();
  }

  public Notification(String oid, String name) {
    super();
    this.oid = oid;
    this.name = name;
  }

  public List<NotificationObject> getNotificationObjects() {
    return notificationObjects;
  }

  public void setNotificationObjects(List<NotificationObject> notificationObjects) {
    this.notificationObjects = notificationObjects;
  }

  public void addNotificationObject(NotificationObject notificationObject) {
    notificationObjects.add(notificationObject);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOid() {
    return oid;
  }

  public void setOid(String oid) {
    this.oid = oid;
  }

  @Override
  public String toString() {
    return "[oid=" + oid + " name=" + name + "]";
  }

  protected static final XMLFormat<Notification> XML_FORMAT = new XMLFormat<Notification>(
      Notification.class) {
    @SuppressWarnings("unchecked")
    public void read(javolution.xml.XMLFormat.InputElement xml, Notification notification)
        throws XMLStreamException {
      // A missing name or oid attribute is read as an empty string rather than null.
      notification.setName(xml.getAttribute("name", ""));
      notification.setOid(xml.getAttribute("oid", ""));
      // This replaces the initial list with the one read from the notificationObjects element.
      notification.setNotificationObjects(
          (List<NotificationObject>) xml.get(
              "notificationObjects", ArrayList.class
          )
      );
    }

    public void write(Notification notification, javolution.xml.XMLFormat.OutputElement xml)
        throws XMLStreamException {
      xml.setAttribute("name", notification.getName());
      xml.setAttribute("oid", notification.getOid());
      xml.add(notification.getNotificationObjects(), "notificationObjects", List.class);
    }
  };

  /**
   * MibKaleidoMappingsParser also uses this value to build the Digester paths for the notification
   * and its objects.
   */
  public static final String XML_TAG = "notification";
}
