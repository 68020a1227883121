/*
 * Two debouncing settings, each with an id, a display name, a unit and a description. Both use the
 * unit "sec".
 */
package com.briberia.monako.data;

/**
 * Enumeration of all debouncing duration infos.
 */
public enum StatusDebouncing {

  DURATION("duration", "Set duration", "sec",
      "If the alarm exceeds the threshold, time interval to wait before triggering the alarm."),
  LATCH("latch", "Clear duration", "sec",
      "If the alarm no longer exceeds the threshold, time interval to wait before resetting the alarm.");
  
  public final String id;
  public final String name;
  public final String unit;
  public final String desc;

  /**
   * Every constant gets this same fixed group, because it is set here rather than passed to the
   * constructor.
   */
  public final String group = "debouncer";

  private StatusDebouncing(String id, String name, String unit, String desc) {
    this.id = id;
    this.name = name;
    this.unit = unit;
    this.desc = desc;
  }
}
