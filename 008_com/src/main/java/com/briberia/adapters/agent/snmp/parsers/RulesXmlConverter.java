package com.briberia.adapters.agent.snmp.parsers;

/** XmlConverter for the rules documents. */
public final class RulesXmlConverter extends AbstractXmlConverter {

  /**
   * The name given here becomes the root element written by toXmlString.
   */
  public RulesXmlConverter() {
    super("mib-kx-rules", new RulesParser());
  }
}
