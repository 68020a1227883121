package com.briberia.monako.data.descriptor;

import com.briberia.commons.util.URINode;

/**
 * Class that represents a data descriptor for entities.
 *
 */
public class EntityDescriptor
    extends AbstractDataDescriptor {

  /**
   * DataDescriptorFactory creates this when the opposite type is assignable to EntityData but not
   * to EntityPropertyData.
   */
  public EntityDescriptor(URINode theURI,
                          DataDescriptor theParentDescriptor,
                          String theId,
                          String theFriendlyName,
                          String theDefaultDescription,
                          String theGroup,
                          Class theOppositeType) {
    super(theURI,
          theParentDescriptor,
          theId,
          theFriendlyName,
          theDefaultDescription,
          theGroup,
          theOppositeType);
  }

  /**
   * Indicate if this descriptor is a descriptor of an EntityData class or extension.
   *
   * @return <code>true</code> if it is, <code>false</code> if not
   */
  public boolean isEntity() {
    return true;
  }

  /**
   * Indicate if this descriptor is a descriptor of a EntityPropertyData class or extension.
   *
   * @return <code>true</code> if it is, <code>false</code> if not
   */
  public boolean isEntityProperty() {
    return false;
  }

  /**
   * Indicate if this is a Status data descriptor or not.
   *
   * @return true if this descriptor points to data that extends Status.
   */
  public boolean isStatusProperty() {
    // Always false, even when the opposite type extends Status.
    return false;
  }

}
