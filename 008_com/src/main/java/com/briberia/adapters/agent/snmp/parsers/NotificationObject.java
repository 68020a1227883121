package com.briberia.adapters.agent.snmp.parsers;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * An object a notification carries: its name in the MIB and, once mapped, the instance OID whose
 * value goes into the trap. Filled by the Digester rules through its setters, and by javolution
 * through XML_FORMAT.
 */
public class NotificationObject implements XMLSerializable {

  String name;
  String oid;

  public NotificationObject() {
    super();
  }

  public NotificationObject(String oid, String name) {
    super();
    this.oid = oid;
    this.name = name;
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

  protected static final XMLFormat<NotificationObject> XML_FORMAT = new XMLFormat<NotificationObject>(
      NotificationObject.class) {
    public void read(javolution.xml.XMLFormat.InputElement xml, NotificationObject object)
        throws XMLStreamException {
      object.setName(xml.getAttribute("name", ""));
      object.setOid(xml.getAttribute("oid", ""));
    }

    public void write(NotificationObject object, javolution.xml.XMLFormat.OutputElement xml)
        throws XMLStreamException {
      xml.setAttribute("name", object.getName());
      xml.setAttribute("oid", object.getOid());
    }
  };
}
