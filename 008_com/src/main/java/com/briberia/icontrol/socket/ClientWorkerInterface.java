package com.briberia.icontrol.socket;

/**
 * Sends a protocol parser's replies back to its client.
 */
public interface ClientWorkerInterface
{
  void submitMessage(byte[] message);
}
