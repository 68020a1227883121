package com.briberia.adapters.agent.snmp.parsers;

/** XmlConverter for MIB (smi) documents. */
public final class MibXmlConverter extends AbstractXmlConverter {

  /**
   * The root name matches the smi pattern in MibParser so that written XML parses back.
   */
  public MibXmlConverter() {
    super("smi", new MibParser());
  }
}
