package com.briberia.monako.data.descriptor;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.EntityPropertyData;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Factory used to create data descriptors.
 *
 */
public final class DataDescriptorFactory {

  /** Type to descriptor lookup table */
  private Map<URINode, DataDescriptor> registry = new Hashtable<URINode, DataDescriptor>();
  /** Fully Qualified Identifier lookup table */
  private Map<String, DataDescriptor> qualifiedLookup = new Hashtable<String, DataDescriptor>();
  /**
   * Created lazily on the first getInstance call; every registered descriptor lives in this one
   * instance.
   */
  private static DataDescriptorFactory instance;

  /** Singleton */
  private DataDescriptorFactory() {
  }

  public static synchronized DataDescriptorFactory getInstance() {
    if (instance == null) {
      instance = new DataDescriptorFactory();
    }
    return instance;
  }

  /**
   * Retrieves all descriptors.
   *
   * @return An array of descriptors, not null.
   */
  public DataDescriptor[] getAllDescriptors() {
    // A snapshot in no defined order; later registrations do not appear in it.
    return (registry.values().toArray(new DataDescriptor[registry.values().size()]));
  }

  /**
   * Retrieves all descriptor URIs.
   *
   * @return An array of URINode, not null.
   */
  public URINode[] getAllDescriptorURIs() {
    // Returns an empty array when nothing is registered.
    return registry.keySet().toArray(new URINode[0]);
  }

  /**
   * Get the data descriptor with a given URI.
   *
   * @param theURI the URI of the descriptor to return.
   * @return DataDescriptor object if found or null.
   */
  public DataDescriptor getDescriptor(URINode theURI) {
    if (theURI == null) {
      return null;
    }
    return registry.get(theURI);
  }

  /**
   * Get all data descriptors known in the registry.
   *
   * @return All descriptors.
   */
  public DataDescriptor[] getDescriptors() {
    return (registry.values().toArray(new DataDescriptor[registry.values().size()]));
  }

  /**
   * Get all data descriptors known in the registry that match a given opposite class.
   *
   * @param theOppositeType The corresponding data type.
   * @return All descriptors that match the provided opposite type, or null if the type is null.
   */
  public DataDescriptor[] getDescriptors(Class theOppositeType) {
    // dont allow operation with null oppositeObjectType
    if (theOppositeType == null) {
      // Null here differs from an empty array, which means no descriptor matched.
      return null;
    }
    LinkedList values = new LinkedList();
    Iterator iter = registry.values().iterator();
    // Only the exact class matches; descriptors whose type is a subclass are not returned.
    while (iter.hasNext()) {
      DataDescriptor desc = (DataDescriptor) iter.next();
      // Opposite
      if (desc.getOppositeObjectType().equals(theOppositeType)) {
        values.add(desc);
      }
    }
    return ((DataDescriptor[]) values.toArray(new DataDescriptor[values.size()]));
  }

  /**
   * Retrieve a specific descriptor based on its fully qualified identifier.
   *
   * @param theFullyQualifiedId - String containing the fully qualified identifier.
   * @return A data descriptor if found, otherwise null.
   */
  public DataDescriptor getDescriptor(String theFullyQualifiedId) {
    // A null or blank id returns null without a lookup.
    if (StringUtils.isNotBlank(theFullyQualifiedId)) {
      return qualifiedLookup.get(theFullyQualifiedId);
    }
    return null;
  }

  /**
   * Generates a new DataDescriptor or returns an existing one if the same URI is used.
   */
  public DataDescriptor newDescriptor(URINode theURI,
                                      DataDescriptor theParent,
                                      String theId,
                                      String theFriendlyName,
                                      String theDefaultDescription,
                                      String theGroup,
                                      Class theOppositeType) {
    assert (theURI != null) : "newDescriptor - The URI parameter can not be 'null'";
    assert (theFriendlyName != null) : "newDescriptor - The friendly name parameter can not be 'null'";
    assert (theOppositeType != null) : "newDescriptor - The opposite type (actual data class) can not be 'null'";
    assert (DataClassEnum.getEnum(theOppositeType) != null) : "newDescriptor - The opposite type is not a valid a data" +
            " class: " + theOppositeType.getClass().getName();
    DataDescriptor value = null;
    try {
      // Hashtable.get throws NullPointerException for a null key. That exception is printed and
      // value stays null.
      value = registry.get(theURI);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    // Create it only if needed
    if (value == null) {
      String desc = theDefaultDescription;
      if (StringUtils.isBlank(desc)) {
        // A blank description is replaced by the friendly name.
        desc = theFriendlyName;
      }
      // Property types are tested first, so a type assignable to both EntityPropertyData and
      // EntityData gets a PropertyDescriptor.
      if (EntityPropertyData.class.isAssignableFrom(theOppositeType)) {
        // entity property descriptor
        value = new PropertyDescriptor(theURI,
                theParent,
                theId,
                theFriendlyName,
                desc,
                theGroup,
                theOppositeType);
      }
      else if (EntityData.class.isAssignableFrom(theOppositeType)) {
        // entity descriptor
        value = new EntityDescriptor(theURI,
                theParent,
                theId,
                theFriendlyName,
                desc,
                theGroup,
                theOppositeType);
      }
      else {
        throw new IllegalArgumentException("newDescriptor - Unknown opposite data type argument: " +
                theOppositeType.getName());
      }
      registry.put(theURI, value);
      // maintain a Fully Qualified Identifier lookup
      String qid = value.getFullyQualifiedId();
      // A later descriptor with the same fully qualified id but a different URI replaces the
      // earlier one in this table.
      qualifiedLookup.put(qid, value);
    } else {
      // Check that the existing one is compatible.
      if (!value.getOppositeObjectType().equals(theOppositeType)) {
        throw new IllegalArgumentException("newDescriptor - trying to create a descriptor data type (" +
                theOppositeType.getName() + ") with an existing URI (" + theURI.toString() + ") " +
                "that is already used with type:" + value.getOppositeObjectType().getName());
      }
    }
    // For an existing URI this is the earlier descriptor unchanged. Arguments other than the type
    // are ignored, and the type must be exactly equal.
    return value;
  }

  /**
   * Remove the descriptor from the registry.
   *
   * @param theURI Descriptor URI
   */
  public void removeDescriptor(URINode theURI) {
    DataDescriptor removed = registry.remove(theURI);
    if (removed != null) {
      // Only when the id still maps to this descriptor: a later one with the same id stays.
      qualifiedLookup.remove(removed.getFullyQualifiedId(), removed);
    }
  }

}
