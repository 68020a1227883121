package com.briberia.icontrol.system.remote;

/**
 * Answers questions about the system graph over JMX.
 */
public interface RemoteSystemGraphAnalyserMBean
{
  String MBEAN_NAME = "com.briberia.icontrol.system.remote:name=RemoteSystemGraphAnalyser";

  /**
   * For an input, the outputs that can feed it (cabled to it, and upstream through the
   * equipment in between), nearest first; for an output, the inputs cabled to it.
   */
  PhysicalPort[] getConnectedPorts(PhysicalPort port);

  /** The logical router destination (for an output) or source (for an input) mapped to the port, or null. */
  LogicalPort getLogicalPort(PhysicalPort port);
}
