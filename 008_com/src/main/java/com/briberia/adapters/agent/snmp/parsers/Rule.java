package com.briberia.adapters.agent.snmp.parsers;

/** A rule mapping a MIB attribute to a URI fragment and the handler that processes it. */
public class Rule {

  /**
   * These defaults apply when the rule element lacks the attribute: handler becomes
   * "defaultHandler", the others empty strings.
   */
  String mibAttr = "";
  String uriFragment = "";
  String handler = "defaultHandler";
  String arg1 = "";

  public String getHandler() {
    return handler;
  }

  public void setHandler(String handler) {
    this.handler = handler;
  }

  public String getArg1() {
    return arg1;
  }

  public void setArg1(String arg1) {
    this.arg1 = arg1;
  }

  public String getMibAttr() {
    return mibAttr;
  }

  public void setMibAttr(String mibAttr) {
    this.mibAttr = mibAttr;
  }

  public String getUriFragment() {
    return uriFragment;
  }

  public void setUriFragment(String uriFragment) {
    this.uriFragment = uriFragment;
  }
}
