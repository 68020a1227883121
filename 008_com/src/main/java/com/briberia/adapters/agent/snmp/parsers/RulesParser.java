/*
 * Sets up the inherited Digester so that a mib-kx-rules document becomes one Rules object holding
 * each rule element as a Rule.
 */
package com.briberia.adapters.agent.snmp.parsers;

public class RulesParser extends AbstractParser {
  /** Ctor. */
  public RulesParser() {
    super();

    parser.setValidating(false);

    Class C;
    String TAG;

    C = Rules.class;
    TAG = "mib-kx-rules";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);

    C = Rule.class;
    TAG = "mib-kx-rules" + "/" + "rule";
    parser.addObjectCreate(TAG, C);
    parser.addSetProperties(TAG);
    // Rules.addRule keys each rule by its mibAttr, so a later rule with the same attribute
    // replaces the earlier one.
    parser.addSetNext(TAG, "addRule", C.getName());

  }
}
