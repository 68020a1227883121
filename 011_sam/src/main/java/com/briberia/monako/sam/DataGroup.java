package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.List;

/**
 * <p>
 * An abstract data group is the parent class of EntityPrototype and ProbingDataGroup classes.
 * The later one defines the union of the probing properties, probing data, probing
 * displays and probing constraints. 
 * </p>
 */
public interface DataGroup extends Model {

	/** The constaint name for error event name. */
	public static final String ON_ERROR_NAME = "onError";

	/**
	 * Checks whether the current entity is a probing one.
	 * 
	 * @return true for probing entity and false otherwise.
	 */
	public boolean isProbing();

	/**
	 * <p>Method used for XML (de)serialization which gives the Datat Type for this entity.</p>
	 */
	public String getType();

	/**
	 * <p>
	 * Returns the data type of the current entity. 
	 * </p>
	 */
	public DataClassEnum getDataType();

	/**
	 * <p>
	 * Method used in the XML (de)serialization to enumerate this data group defined entries. 
	 * It MUST be implemented in the concrete classes indefinite of whether they are abstract or not.
	 * </p>
	 * @return An array of String objects each of them defining a viable entity from the data group types list.
	 */
	public String[] getValidTypeNames();

	/**
	 * <p> Given a data type(such as CLUSTER, PROBE etc.) will return a list containing the 
	 * valid entity types from the MC-XML for that data type.
	 * </p>
	 * @return a list containing the valid entity types from the MC-XML for the current data type.
	 */
	public List<String> getValidTypeNamesList();

	/**
	 * @return the version
	 */
	public String getVersion();

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version);

	/**
	 * Retrieves the probing properties list for this probing data group.
	 * This methods can be replaced by the {@link #getPropertyArray()} method.
	 * 
	 * @return all probing properties from the probing data group as contained in the MC-XML document.
	 */
	public List<Property> getProperties();

	/**
	 * @return an array containing all the defined properties.
	 */
	public Property[] getPropertyArray();

	/**
	 * Add a new PROPERTY to the probing entity. If the property 
	 * with the given name exists will be overwritten by the argument
	 * PROPERTY object(theProp). 
	 * 
	 * @param theProp
	 */
	public void addProperty(Property theProp);

	/**
	 * Return the declared probing property attached to this instance. 
	 * If the property is not found the method will return null.
	 * 
	 * @param name 
	 */
	public Property getProperty(String name);

	/**
	 * Adds a constraint to this group. getConstraint is described as the lookup used to check a
	 * constraint by name before it is added.
	 */
	public void addConstraint(Constraint constraint);

	/**
	 * <p>
	 * Checks the availability of provided constraint name.
	 * The method is also used internally to check the 
	 * validity of a constraint before adding it to its 
	 * container. 
	 * </p>
	 * @param name
	 * @return the constraint with the provided name if it exists.
	 */
	public Constraint getConstraint(String name);

	/**
	 * 
	 * @return a List of declared constraints from the model
	 */
	public List<Constraint> getConstraints();

	/**
	 * @return an array containg all defined constraints.
	 */
	public Constraint[] getConstraintArray();

	/**
	 * Takes the indentation prefix so the group can be nested in an enclosing element's output.
	 */
	public String toString(String indent);

}
