package com.briberia.adapters.agent.snmp.parsers;

/**
 * TableIndex.
 *
 */
public class TableIndex extends AbstractMibEntry {}
