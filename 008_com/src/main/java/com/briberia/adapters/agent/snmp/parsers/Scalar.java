package com.briberia.adapters.agent.snmp.parsers;

/**
 * Scalar.
 *
 */
public class Scalar extends AbstractMibEntry {}
