package com.briberia.adapters.agent.snmp.parsers;

/**
 * A named MIB node with its OID and syntax type; the Digester rules of MibParser set the name and
 * oid from the element's attributes and the type from its syntax element.
 */
public abstract class AbstractMibEntry {

  String name;
  String oid;
  Type type;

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

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "[oid=" + oid + " name=" + name + " type=" + type + "]";
  }
}
