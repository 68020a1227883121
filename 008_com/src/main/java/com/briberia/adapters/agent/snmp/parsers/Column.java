package com.briberia.adapters.agent.snmp.parsers;

/**
 * Column.
 *
 */
public class Column extends AbstractMibEntry {}
