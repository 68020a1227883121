package com.briberia.adapters.agent.snmp.parsers;

/** The syntax type of a MIB entry, by name (for example "DisplayString", "Integer32", "table"). */
public class Type {

  String name;

  public Type() {
    super();
  }

  public Type(String name) {
    super();
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
