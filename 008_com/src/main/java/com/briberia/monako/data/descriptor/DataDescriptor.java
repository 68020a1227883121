package com.briberia.monako.data.descriptor;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;

import java.util.List;
import java.util.Locale;

/**
 * AbstractDataDescriptor orders by URI, fully qualified id and type name. Its equality
 * additionally requires the same runtime class.
 */
public interface DataDescriptor
    extends Comparable {

  /** Empty path constant. */
  public static final String EMPTY_PATH = "";
  /** Entity path name separator */
  public static final String PATH_NAME_SEPARATOR = ".";
  /** Entity property friendly name separator. */
  public static final String PROPERTY_FRIENDLY_NAME_SEPARATOR = "#";
  /** Bundle for description to data. */
  public static final String DESCRIPTION_BUNDLE_NAME = "monako-data-desc-bundle";
  /** Default locale for description bundle. */
  public static final Locale DEFAULT_LOCALE = Locale.US;

  /**
   * Indicate if this descriptor is a descriptor of an EntityData class or extension.
   *
   * @return <code>true</code> if it is, <code>false</code> if not
   */
  boolean isEntity();

  /**
   * Indicate if this descriptor is a descriptor of a EntityPropertyData class or extension.
   *
   * @return <code>true</code> if it is, <code>false</code> if not
   */
  boolean isEntityProperty();

  /**
   * Indicate if this is a Status data descriptor or not.
   *
   * @return true if this descriptor points to data that extends Status.
   */
  boolean isStatusProperty();

  /**
   * Is this descriptor a candidate for probing data.
   *
   * @return true if the associated data can be probed dynamically
   */
  boolean isProbingData();

  /**
   * Set if this descriptor is a candidate for probing data.
   *
   * @param probing true if the associated data can be probed dynamically
   */
  void setProbingData(boolean probing);

  /**
   * Get the unique URI for this descriptor.
   *
   * @return a URINode object
   */
  URINode getURI();

  /**
   * Get the unique URI for this descriptor's parent.
   *
   * @return a URINode object, or null if no parent
   */
  URINode getParentURI();

  /**
   * The top user group.
   *
   * @return the top's corresponding group
   */

  String getGroup();

  /**
   * Get the path that points to the descriptor in the descriptor tree.
   *
   * @return the path as a String, separator is the '.' char.
   */
  String getPath();

  /**
   * Friendly name of the parent, or null for a root. In AbstractDataDescriptor this is also the
   * last element of getPathArray for non-root descriptors.
   */
  String getParentName();
  
  /**
   * Returns the path from the root to the descriptor. The returned array contains descriptor names indexed from 0 as
   * the root to the last index that represent the requested descriptor's name.
   *
   * @return The path as a string array, not null.
   */
  String[] getPathArray();

  /**
   * Returns the path from the root to the descriptor. The returned list contains descriptor names, from the root to the
   * requested descriptor.
   *
   * @return The path as a list of strings, not null, immutable.
   */
  List getPathList();

  /**
   * Get the parent descriptor object.
   *
   * @return the parent DataDescriptor object, if any
   */
  DataDescriptor getParent();

  /**
   * Returns the user friendly name of the descriptor.
   *
   * @return the Entity property friendly name.
   */
  String getFriendlyName();

  /**
   * Get the data class object that this descriptor references.
   *
   * @return the java class of the referenced data object
   */
  Class getOppositeObjectType();

  /**
   * Get the data class enum value that this descriptor references.
   *
   * @return the data class type as enum constant
   */
  DataClassEnum getDataClass();

  /**
   * Get the fully qualified identifier of this descriptor.
   *
   * @return Fully qualified ID.
   */
  String getFullyQualifiedId();

  /**
   * Returns the default description associated with the class the classifier represents. The description is localized
   * according to the default locale of the runtime, and therefore is expected to be english.
   *
   * @return the string description or null if none.
   */
  String getDescription();

  /**
   * Returns the default description associated with the class the classifier represents. The description is localized
   * depending on the requested locale. It can fallback to the metamodel generic description if required.
   *
   * @return the string description or null if none.
   */
  String getLocalizedDescription(Locale theLocale);

  /**
   * Get the SAM context associated with this descriptor if any. This is used when dealing with a probing session
   *
   * @return the context object, or null when none
   */
  Object getSamContext();

  /**
   * Set the SAM context associated with this descriptor if any. This is used when dealing with a probing session.
   * This method is idempotent.
   *
   * @param context the context object
   */
  void setSamContext(Object context);
}
