package com.briberia.icontrol.gsm.common;

/**
 * Plain alarm. updateState keeps the worst state (10 &lt; 20 &lt; 30) seen since the last unlatch as
 * the latched state.
 */
public class AlarmImpl implements Alarm
{
  private static final long serialVersionUID = 1L;

  private final AlarmDescriptor descriptor;
  private int previousStates;
  private int currentStates;
  private String text;
  private long timestamp;
  private long gsmTimestamp;

  public AlarmImpl(AlarmDescriptor descriptor, int previousStates, int currentStates, long timestamp)
  {
    this.descriptor = descriptor;
    this.previousStates = previousStates;
    this.currentStates = currentStates;
    this.timestamp = timestamp;
  }

  /** A text alarm; its state stays unknown (-3). */
  public AlarmImpl(AlarmDescriptor descriptor, String text, long timestamp)
  {
    this(descriptor, -3, -3, timestamp);
    this.text = text;
  }

  public static int stateOf(int states)
  {
    return (byte) states;
  }

  public static int latchedStateOf(int states)
  {
    return (byte) (states >> 8);
  }

  private static boolean isSeverity(int state)
  {
    return state >= 10 && state <= 30;
  }

  /**
   * The current states become the previous ones; the new state is set and the latched state
   * rises to it when it is worse. An UNLATCH flag in newState resets the latch to the new state.
   */
  public synchronized void updateState(int newState)
  {
    int state = stateOf(newState);
    int latched = latchedStateOf(currentStates);
    if ((newState & UNLATCH) != 0 || !isSeverity(latched) || (isSeverity(state) && state > latched))
      latched = state;
    previousStates = currentStates;
    currentStates = (state & 0xFF) | ((latched & 0xFF) << 8);
  }

  public void updateTimestamp()
  {
    timestamp = System.currentTimeMillis();
  }

  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  public AlarmDescriptor getDescriptor()
  {
    return descriptor;
  }

  public int getState()
  {
    return stateOf(currentStates);
  }

  public int getLatchedState()
  {
    return latchedStateOf(currentStates);
  }

  public int getPreviousLatchedState()
  {
    return latchedStateOf(previousStates);
  }

  public int getCurrentStates()
  {
    return currentStates;
  }

  public void setCurrentStates(int states)
  {
    currentStates = states;
  }

  public int getPreviousStates()
  {
    return previousStates;
  }

  public void setPreviousStates(int states)
  {
    previousStates = states;
  }

  public String getText()
  {
    return text;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public long getTimestamp()
  {
    return timestamp;
  }

  public long getGSMTimestamp()
  {
    return gsmTimestamp;
  }

  public void setGSMTimestamp(long timestamp)
  {
    gsmTimestamp = timestamp;
  }

  @Override
  public String toString()
  {
    return descriptor + " state=" + getState() + " latched=" + getLatchedState()
      + (text == null ? "" : " text=" + text);
  }
}
