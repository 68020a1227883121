/*
 * Models a cluster entity that keeps an ordered list of frames and a link to one equipment, and
 * can describe itself as indented text. It is created enabled, and its disable and enable calls do
 * nothing, so it cannot be switched off through them. Frames are added and removed one call at a
 * time, and getFrameArray hands out a copy of the current list.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ClusterDataImpl extends AbstractProbingData implements ClusterData {
  private static Log log = LogFactory.getLog(ClusterDataImpl.class);
  /**
   * Raw list holding Frame objects in insertion order; the same frame may appear more than once.
   */
  private final List frames = new ArrayList();

  private Equipment equipment;

  public ClusterDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry) {
    super(aURI, DataClassEnum.CLUSTER, theId, aFriendlyName, null, aWriter, theRegistry, null);
    // Sets the enabled state once here, since disable and enable below never change it.
    setDisabled(false);
  }

  public final void disable() {
    //Do nothing
  }

  public final void enable() {
    //Do nothing
  }

  /**
   * Null frames are skipped silently, both here and in removeFrame.
   */
  public void addFrame(Frame aFrame) {
    if (aFrame != null) {
      frames.add(aFrame);
    }
  }

  /**
   * Removes only the first equal entry, so a frame added twice needs two calls to disappear.
   */
  public void removeFrame(Frame aFrame) {
    if (aFrame != null) {
      frames.remove(aFrame);
    }
  }

  /**
   * A new array is built on each call, so changing it leaves the list untouched.
   */
  public Frame[] getFrameArray() {
    return (Frame[]) frames.toArray(new Frame[frames.size()]);
  }

  public void setEquipment(Equipment theEquipment) {
    equipment = theEquipment;
  }

  public Equipment getEquipment() {
    return equipment;
  }

  public String toString() {
    return toString("    ");
  }

  public String toString(String indent) {
    StringBuffer result = new StringBuffer();
    String newLine = System.getProperty("line.separator");
    String tab = "    ";
    String level1 = indent + tab;
    result.append(newLine);
    result.append(indent);
    result.append(getClass().getName());
    result.append(" {");
    result.append(super.toString(level1));
    // Reflection lists every field declared in this class, including the static logger, and prints
    // each one's value; inherited state comes from super.toString instead.
    Field[] fields = getClass().getDeclaredFields();
    for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++) {
      result.append("  ");
      try {
        result.append(fields[fieldIdx].getName());
        result.append(": ");
        result.append(fields[fieldIdx].get(this));
      } catch (IllegalAccessException ex) {
        log.error("toString - ", ex);
      }
      result.append(newLine);
    }
    result.append("} //");
    result.append(getClass().getName());
    result.append(newLine);

    return result.toString();
  }

}
