package com.briberia.adapters.agent.snmp.parsers;

/** XmlConverter for the MIB OID mappings. */
public class MibKaleidoMappingsXmlConverter extends AbstractXmlConverter {

  /**
   * The root name must match the root pattern of MibKaleidoMappingsParser so that written XML
   * parses back.
   */
  public MibKaleidoMappingsXmlConverter() {
    super("mibOidMappings", new MibKaleidoMappingsParser());
  }
}
