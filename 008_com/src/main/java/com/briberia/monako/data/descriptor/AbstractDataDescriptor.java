package com.briberia.monako.data.descriptor;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class for a data descriptor that is used to reference data elements.
 *
 */
public abstract class AbstractDataDescriptor
    implements DataDescriptor {
  /** Logging utility. */
  private static Log log = LogFactory.getLog(DataDescriptor.class);
  /** The URI of this data descriptor. */
  protected final URINode uri;
  /**
   * Defaults to true. It is not part of equals, compareTo or hashCode.
   */
  protected boolean probingData = true;
  /** Parent descriptor. */
  protected final transient DataDescriptor parent;
  /** Path to FQI */
  private final String[] pathArray;
  /** Property descriptor suffix/ID. */
  private final String id;
  /** String containing the path of the descriptor. */
  private String fullyQualifiedId;
  /** The user friendly name of this descriptor. */
  protected final String friendlyName;
  /** Default description of this descriptor, if any. */
  protected final String metaModelDescription;
  /** The group name it belongs to */
  protected final String group;
  /** Data class type of this descriptor. */
  protected final Class oppositeObjectType;
  /** The corresponding data class enum value. */
  protected final DataClassEnum dataClass;
  /** Cached hash code. */
  private transient int hashcode = 0;

  /**
   * Loaded lazily by getDescription and replaced by each getLocalizedDescription call, so
   * getDescription afterwards uses the last locale loaded.
   */
  private transient ResourceBundle descriptionBundle = null;

  /**
   * Used only for probing sessions; not part of equality or hashing.
   */
  private transient Object samContext = null;
  protected AbstractDataDescriptor(URINode theURI,
                                   DataDescriptor theParentDescriptor,
                                   String theId,
                                   String theFriendlyName,
                                   String theDefaultDescription,
                                   String theGroupId,
                                   Class theOppositeType) {
    // These checks run only when assertions are enabled.
    assert (theURI != null) : "DataDescriptor.<cinit> - The URI argument can not be 'null'";
    assert (theFriendlyName != null) : "DataDescriptor.<cinit> - The friendly name argument can not be 'null'";
    assert (theOppositeType != null) : "DataDescriptor.<cinit> - The opposite type class argument can not be 'null'";
    assert (DataClassEnum.getEnum(theOppositeType) != null) : "DataDescriptor.<cinit> - Invalid opposite type data " +
                  "class parameter: " + theOppositeType.getClass().getName();
    uri = theURI;
    parent = theParentDescriptor;
    // The path holds ancestors only, by friendly name rather than id. A root gets [""]. Its child
    // gets ["", "R"] for a root named R, and a grandchild below C gets ["", "R", "C"].
    if (parent == null) {
      pathArray = new String[]{DataDescriptor.EMPTY_PATH};
    }
    else {
      String[] parentPathArray = theParentDescriptor.getPathArray();
      pathArray = new String[parentPathArray.length + 1];
      System.arraycopy(parentPathArray, 0, pathArray, 0, parentPathArray.length);
      pathArray[pathArray.length - 1] = theParentDescriptor.getFriendlyName();
    }
    if (theId != null) {
      id = theId;
    }
    else {
      // A null id becomes empty, so the fully qualified id never contains "null".
      id = "";
    }
    friendlyName = theFriendlyName;
    metaModelDescription = theDefaultDescription;
    group = theGroupId;
    oppositeObjectType = theOppositeType;
    dataClass = DataClassEnum.getEnum(oppositeObjectType);
  }

  /**
   * Indicate if this descriptor is a descriptor of an EntityData class or extension.
   *
   * @return <code>true</code> if it is, <code>false</code> if not
   */
  abstract public boolean isEntity();

  /**
   * Indicate if this descriptor is a descriptor of a EntityPropertyData class or extension.
   *
   * @return <code>true</code> if it is, <code>false</code> if not
   */
  abstract public boolean isEntityProperty();

  /**
   * Indicate if this is a Status data descriptor or not.
   *
   * @return true if this descriptor points to data that extends Status.
   */
  abstract public boolean isStatusProperty();
  
  public String getParentName() {
    if (parent != null) {
      return parent.getFriendlyName();
    }
    return null;
  }
  
  public URINode getParentURI() {
    if (parent == null) {
      return null;
    }
    return parent.getURI();
  }
  
  /**
   * Get the URI for thid descriptor.
   *
   * @return a URINode object
   */
  public URINode getURI() {
    return uri;
  }

  /**
   * Joins the elements with the separator. It needs at least one element, which the constructor
   * always provides. Example: ["", "R", "C"] becomes ".R.C".
   */
  private final String toPath(String[] thePathArray) {
    StringBuffer result = new StringBuffer("");
    for (int i = 0; i < thePathArray.length - 1; i++) {
      result.append(thePathArray[i]);
      result.append(DataDescriptor.PATH_NAME_SEPARATOR);
    }
    result.append(thePathArray[thePathArray.length - 1]);
    return result.toString();
  }

  public String getPath() {
    return toPath(pathArray);
  }

  /**
   * Returns the internal array; writes to it change this descriptor's path.
   */
  public String[] getPathArray() {
    return pathArray;
  }

  public List getPathList() {
    // A fixed-size view backed by the same array, so set writes through to the path.
    return Arrays.asList(pathArray);
  }

  public DataDescriptor getParent() {
    return parent;
  }

  /**
   * Returns the user friendly name of the descriptor.
   *
   * @return the Entity property friendly name.
   */
  public String getFriendlyName() {
    return friendlyName;
  }

  public Class getOppositeObjectType() {
    return oppositeObjectType;
  }

  public DataClassEnum getDataClass() {
    return dataClass;
  }

  public String getFullyQualifiedId() {
    // Computed once and cached, so it relies on the parent chain not changing afterwards. Example:
    // parent "a" with own id "b" gives "a.b"; a root with a null id gives "".
    if (fullyQualifiedId == null) {
      if (parent != null) {
        fullyQualifiedId = parent.getFullyQualifiedId() + PATH_NAME_SEPARATOR + id;
      }
      else {
        fullyQualifiedId = id;
      }
    }
    return fullyQualifiedId;
  }

  /**
   * Returns the default description associated with the class the classifier represents. The description is
   * localized according to the default locale of the runtime, and therefore is expected to be english.
   *
   * @return the string description or null if none.
   */
  public String getDescription() {
    // A missing bundle is not cached, so the load is retried on every call and the metamodel
    // description is returned meanwhile.
    if (descriptionBundle == null) {
      try {
        ResourceBundle rb = ResourceBundle.getBundle(DataDescriptor.DESCRIPTION_BUNDLE_NAME);
        descriptionBundle = rb;
      }
      catch (MissingResourceException mre) {
        // do nothing
      }
    }
    if (descriptionBundle == null) {
      return metaModelDescription;
    }
    // ResourceBundle.getString throws MissingResourceException when the id has no entry; the
    // metamodel description is returned then.
    try {
      return descriptionBundle.getString(getFullyQualifiedId());
    }
    catch (MissingResourceException mre) {
      return metaModelDescription;
    }
  }

  /**
   * Returns the default description associated with the class the classifier represents. The description is
   * localized depending on the requested locale. It can fallback to the metamodel generic description if required.
   *
   * @return the string description or null if none.
   */
  public String getLocalizedDescription(Locale theLocale) {
    // A null locale falls back to DEFAULT_LOCALE.
    Locale locale = DEFAULT_LOCALE;
    if (theLocale != null) {
      locale = theLocale;
    }
    try {
      ResourceBundle rb = ResourceBundle.getBundle(DataDescriptor.DESCRIPTION_BUNDLE_NAME,
                                                   locale);
      descriptionBundle = rb;
    }
    catch (MissingResourceException mre) {
      // On failure, any previously loaded bundle is kept and used below.
      log.warn("getDescription - Unable to load bundle '" + DataDescriptor.DESCRIPTION_BUNDLE_NAME + "' with locale=" +
               locale, mre);
    }
    if (descriptionBundle == null) {
      return metaModelDescription;
    }
    try {
      return descriptionBundle.getString(getFullyQualifiedId());
    }
    catch (MissingResourceException mre) {
      return metaModelDescription;
    }
  }

  // Uses and extends Object comparison by using additional attribute information
  public int compareTo(Object other) {
    final int EQUAL = 0;
    if (other == this) {
      return EQUAL;
    }
    // Throws ClassCastException for anything that is not a DataDescriptor. The order is URI, then
    // fully qualified id, then type name; the runtime class is not compared.
    DataDescriptor desc0 = (DataDescriptor) other;
    int comparison = uri.compareTo(desc0.getURI());
    if (comparison != EQUAL) {
      return comparison;
    }
    comparison = getFullyQualifiedId().compareTo(desc0.getFullyQualifiedId());
    if (comparison != EQUAL) {
      return comparison;
    }
    comparison = oppositeObjectType.getName().compareTo(desc0.getOppositeObjectType().getName());
    if (comparison != EQUAL) {
      return comparison;
    }
    return EQUAL;
  }

  public boolean equals(Object other) {
    // Requires the exact same class, so an EntityDescriptor and a PropertyDescriptor with the same
    // fields are never equal, although compareTo returns 0.
    if ((other == null) || (!other.getClass().equals(this.getClass()))) {
      return false;
    }
    return (this.compareTo(other) == 0);
  }

  public int hashCode() {
    // Zero means "not computed", so a real hash of 0 is simply recomputed on each call. It uses
    // the same three fields as compareTo, so equal objects hash alike.
    if (hashcode == 0) {
      HashCodeBuilder hb = new HashCodeBuilder(11, 31);
      hashcode = hb.append(uri)
          .append(getFullyQualifiedId())
          .append(oppositeObjectType)
          .toHashCode();
    }
    return hashcode;
  }

  public String toString() {
    return toString("    ");
  }

  /**
   * Provides a String representation of the descriptor.
   *
   * @param indent the "intent" prefix as String.
   */
  public String toString(String indent) {
    StringBuffer result = new StringBuffer();
    String separator = "', ";

    result.append(this.getClass().getName());
    result.append(" Object {");
    // URI
    result.append("uri='");
    result.append(uri);
    result.append("', ");
    // Fully Qualified Id
    result.append("fullyQualifiedId='");
    result.append(getFullyQualifiedId());
    result.append("', ");
    // Path
    result.append("path='");
    result.append(getPath());
    result.append("', ");
    // Friendly name
    result.append("friendlyName='");
    result.append(friendlyName);
    result.append("', ");
    // Description
    if (getDescription() != null) {
      result.append("description='");
      result.append(getDescription());
      result.append("', ");
    }
    else {
      result.append("description='");
      result.append("null");
      result.append("', ");
    }
    // Data Type
    result.append("dataType='");
    result.append(oppositeObjectType.getName());
    result.append("', ");
    // Is Probing Data
    result.append("isProbing='");
    result.append(probingData);
    result.append("'}");
    return result.toString();
  }

  /**
   * Is this descriptor a candidate for probing data.
   *
   * @return true if the associated data can be probed dynamically
   */
  public boolean isProbingData() {
    return probingData;
  }

  /**
   * Set if this descriptor is a candidate for probing data.
   *
   * @param probingData true if the associated data can be probed dynamically
   */
  public void setProbingData(boolean probingData) {
    this.probingData = probingData;
  }

  public String getGroup(){
    return this.group;
  }

  /**
   * Get the SAM context associated with this descriptor if any. This is used when dealing with a probing session
   *
   * @return the context object, or null when none
   */
  public Object getSamContext() {
    return samContext;
  }

  /**
   * Set the SAM context associated with this descriptor if any. This is used when dealing with a probing session.
   * This method is idempotent.
   *
   * @param context the context object
   */
  public void setSamContext(Object context) {
    samContext = context;
  }
}
