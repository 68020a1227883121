package com.briberia.monako.map.generator;

import com.briberia.commons.util.NumericalStringComparator;
import com.briberia.monako.sam.hat.Descriptor;

import java.util.Comparator;

/**
 * Orders Descriptors by URI string; anything that is not a Descriptor throws ClassCastException.
 */
public class NatComp implements Comparator {
  /**
   * Compare the URIs of 2 Descriptors based on Natural Ordering. Natural ordering means that 11, 12, 20, 100 is more naturally ordered than 100, 11, 12, 20.
   */
  public int compare(Object o1, Object o2) {
    String s1 = ((Descriptor) o1).getUri().toString();
    String s2 = ((Descriptor) o2).getUri().toString();

    int i = new NumericalStringComparator<String>().compare(s1, s2);
    return i;
  }
}
