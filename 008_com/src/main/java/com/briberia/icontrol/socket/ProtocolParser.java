package com.briberia.icontrol.socket;

/**
 * Parses the bytes a client sends, in whatever pieces they arrive, and answers through its
 * client worker.
 */
public interface ProtocolParser
{
  void parseCommand(byte[] data, int offset, int length);

  /** Stops listening to the router; the parser is not used again. */
  void dispose();
}
