package com.briberia.monako.data.descriptor;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Status;

/**
 * Class that represents a data descriptor for entity properties.
 *
 */
public class PropertyDescriptor
    extends AbstractDataDescriptor {

  /**
   * DataDescriptorFactory creates this for opposite types assignable to EntityPropertyData; that
   * check wins over EntityData.
   */
  public PropertyDescriptor(URINode theURI,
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
    return false;
  }

  /**
   * Indicate if this descriptor is a descriptor of a EntityPropertyData class or extension.
   *
   * @return <code>true</code> if it is, <code>false</code> if not
   */
  public boolean isEntityProperty() {
    return true;
  }

  /**
   * Indicate if this is a Status data descriptor or not.
   *
   * @return true if this descriptor points to data that extends Status.
   */
  public boolean isStatusProperty() {
    // True for Status itself and any subtype, since isAssignableFrom also accepts the class
    // itself.
    if (Status.class.isAssignableFrom(oppositeObjectType)) {
      return true;
    }
    return false;
  }

}
