package com.briberia.adapters.agent.snmp.parsers;

import java.util.HashMap;
import java.util.Map;

/** Holds the rules, keyed by their MIB attribute. */
public class Rules {
  Map<String, Rule> rules = new HashMap<String, Rule>();

  public void addRule(Rule rule) {
    // A later rule with the same mibAttr replaces the earlier one.
    rules.put(rule.getMibAttr(), rule);
  }

  public Rule getRuleByMibAttr(String mibAttr) {
    return rules.get(mibAttr);
  }
}
