package com.briberia.monako.data.descriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that categorizes the various types of factories available.
 *
 */
public final class DescriptorFactorySelector {
  /**
   * The map is static but filled by the constructor. Lookups therefore find entries only after
   * getInstance has run, which getDescriptorFactory ensures.
   */
  private static DescriptorFactorySelector instance;
  // Selection map
  private static Map descriptorFactories = new HashMap();

  /**
   * Singleton pattern.
   */
  private DescriptorFactorySelector() {
    // Add the Data Descriptor factory
    descriptorFactories.put(DataDescriptor.class, DataDescriptorFactory.getInstance());
  }

  public static DescriptorFactorySelector getInstance() {
    if (instance == null) {
      instance = new DescriptorFactorySelector();
    }
    return instance;
  }

  /**
   * Get a specific factory based on the requested descriptor type.
   *
   * @param theDescriptorType - Class indicating what type of descriptor is requested.
   * @return A factory or null if not found.
   */
  public DataDescriptorFactory getFactory(Class theDescriptorType) {
    if (theDescriptorType == null) {
      return null;
    }
    // The class is matched exactly and only DataDescriptor.class is registered, so a subtype such
    // as EntityDescriptor.class returns null.
    return ((DataDescriptorFactory) descriptorFactories.get(theDescriptorType));
  }

  public static DataDescriptorFactory getDescriptorFactory(Class theDescriptorType) {
    return getInstance().getFactory(theDescriptorType);
  }
}
