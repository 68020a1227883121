package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

/**
 * One alarm event: a descriptor and its states. The states word packs the state byte (-1 disabled,
 * 10 normal, 20 warning, 30 error, 40 unknown, below -1 not yet known) in bits 0-7, the latched
 * state in bits 8-15 and flags from bit 16 (UNLATCH asks the server to clear the latch).
 */
public interface Alarm extends Serializable
{
  int UNLATCH = 0x10000;

  AlarmDescriptor getDescriptor();

  /** The state byte of the current states. */
  int getState();

  /** The latched state byte of the current states. */
  int getLatchedState();

  /** The latched state byte of the previous states. */
  int getPreviousLatchedState();

  int getCurrentStates();

  void setCurrentStates(int states);

  int getPreviousStates();

  void setPreviousStates(int states);

  String getText();

  void setText(String text);

  /** Time of the state, set by the producer. */
  long getTimestamp();

  /** Time the GSM server handled the alarm; consumers use it to order events. */
  long getGSMTimestamp();

  void setGSMTimestamp(long timestamp);
}
