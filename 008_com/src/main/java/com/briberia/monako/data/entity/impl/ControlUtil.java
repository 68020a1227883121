/*
 * Provides static helpers that walk up an entity's parent chain to the nearest ancestor of a given
 * kind and read its slot id or head number. Each helper returns null when no such ancestor exists.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Head;
import com.briberia.monako.data.entity.Sloteable;

/**
 * The private constructor keeps this helper class from being instantiated.
 */
abstract class ControlUtil {
  //prevent instantiation
  private ControlUtil() {
    super();
  }

  static Integer resolveHardSlotId(Control theControl) {
    Integer result = null;
    Data parent = theControl.getParent();
    while (parent != null) {
      // The nearest Sloteable ancestor wins even if its own slot id is null; the search does not
      // continue past it.
      if (parent instanceof Sloteable) {
        Sloteable s = (Sloteable) parent;
        result = s.getHardSlotId();
        break;
      }
      parent = parent.getParent();
    }
    return result;
  }

  /**
   * Uses the same walk as above but stops at the first Head ancestor and converts its id with
   * Short.valueOf.
   */
  static Short resolveHeadNumber(Control theControl) {
    Short result = null;
    Data parent = theControl.getParent();
    while (parent != null) {
      if (parent instanceof Head) {
        Head s = (Head) parent;
        result = Short.valueOf(s.getId());
        break;
      }
      parent = parent.getParent();
    }
    return result;
  }

  /**
   * Calibration variant of the control lookup, with the same nearest-ancestor behaviour.
   */
  static Integer resolveHardSlotId(Calibration theCalibration) {
    Integer result = null;
    Data parent = theCalibration.getParent();
    while (parent != null) {
      if (parent instanceof Sloteable) {
        Sloteable s = (Sloteable) parent;
        result = s.getHardSlotId();
        break;
      }
      parent = parent.getParent();
    }
    return result;
  }
}
