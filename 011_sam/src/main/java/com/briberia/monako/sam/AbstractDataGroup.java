package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for data groups.
 * <p>
 * Note: ID is mandatory for all data groups.
 * 
 */
public abstract class AbstractDataGroup extends AbstractModel implements DataGroup, XMLSerializable
{
	/**
	 * Reads the version attribute before delegating, because the shared model format goes on to
	 * consume every child element and no attribute can be read once children have been taken.
	 */
	protected static final XMLFormat<AbstractDataGroup> DATA_GROUP_XML_FORMAT = new XMLFormat<AbstractDataGroup>(AbstractDataGroup.class)
	{
		@Override
		public void read(InputElement xml, AbstractDataGroup dataGroup) throws XMLStreamException
		{
			dataGroup.setVersion(xml.getAttribute("version",(String)null));
			MODEL_XML_FORMAT.read(xml,dataGroup);
		}

		@Override
		public void write(AbstractDataGroup dataGroup, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private static Log log = LogFactory.getLog(AbstractDataGroup.class); // logger

	/**
	 * Map containing the properties of this data group. Keys are the ids of the properties and the values are the
	 * instances of the {@link Property} class. The ids are expected to be unique.
	 */
	private Map<String, Property> properties = new HashMap<String, Property>(); // prop_id, prop

	/**
	 * Map containing the constraints of this data group. Keys are the ids of the constraints and the values are the
	 * instances of the {@link Constraint} class. The ids are expected to be unique.
	 */
	private Map<String, Constraint> constraints; // const_id, const

	private String version;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDataGroup()
	{
		// Overrides the model default of false; each group type still supplies its own data type
		// and type names.
		return true;
	}

	/**
	 * Returns the list of properties of this attribute group
	 * 
	 * @return a List object containing the props defined for this attribute group
	 */
	public List<Property> getProperties()
	{
		// The list is a new copy, so changing it leaves this group untouched. Its order follows
		// the hash map, not the order in which properties were added.
		return new ArrayList<Property>(properties.values());
	}

	/**
	 * Returns a copy of the properties array of this attribute group
	 * 
	 * @return a copy of the properties array of this attribute group
	 */
	public Property[] getPropertyArray()
	{
		// Same unspecified order as getProperties; the array is sized to the current property
		// count.
		return properties.values().toArray(new Property[properties.values().size()]);
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		return toString("    ");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString(String indent)
	{
		// Properties and constraints are indented one level, while the superclass block is
		// indented two.
		StringBuffer result = new StringBuffer();
		final String newLine = System.getProperty("line.separator");
		final String tab = "    ";
		final String level1 = indent + tab;
		final String level2 = level1 + tab;

		// title
		result.append(indent);
		result.append(AbstractDataGroup.class.getName());
		result.append(" {");
		result.append(newLine);
		// superclass
		result.append(super.toString(level2));
		// properties
		for (Property element : properties.values())
		{
			result.append(element.toString(level1));
		}

		// constraints
		if (constraints != null)
		{
			for (Constraint element : constraints.values())
			{
				result.append(element.toString(level1));
			}
		}

		// end
		result.append(newLine);
		result.append(indent);
		result.append("} // ");
		result.append(AbstractDataGroup.class.getName());
		result.append(newLine);
		return result.toString();
	}

	/**
	 * Returns the Property with the specified property ID value.
	 * 
	 * @param theId the property ID
	 * @return Property
	 */
	@Override
	public Property getProperty(String theId)
	{
		return properties.get(theId);
	}

	/**
	 * Adds a Property to the list.
	 * 
	 * @param aProperty the property to add
	 */
	@Override
	public void addProperty(Property aProperty)
	{
		assert aProperty != null : "Missing mandatory property argument";
		// The duplicate lookup runs only when warnings are logged. The replacement below happens
		// either way, so the last property added with an id wins.
		if (log.isWarnEnabled())
		{
			if (this.getProperty(aProperty.getId()) != null)
			{
				log.warn("Found an existing property with id '" + aProperty.getId() + "' in data group with Id '" + getId()
						+ "'; overriding it with the newly found");
			}
		}
		putProperty(aProperty);
	}

	/**
	 * Adds a Constraint to the list.
	 * 
	 * @param aConstraint the constraint to add
	 */
	@Override
	public void addConstraint(Constraint aConstraint)
	{
		// A duplicate id replaces the earlier constraint, just as for properties.
		assert aConstraint != null : "Missing mandatory constraint argument";
		if (log.isWarnEnabled())
		{
			if (this.getConstraint(aConstraint.getId()) != null)
			{
				log.warn("Found an existing constraint with id '" + aConstraint.getId() + "' in data group with Id '" + getId()
						+ "'; overriding it with the newly found");
			}
		}
		// The constraint map is created lazily and stays null until the first constraint is added.
		// Every reader below handles that null.
		if (constraints == null)
		{
			constraints = new HashMap<String, Constraint>();
		}
		constraints.put(aConstraint.getId(), aConstraint);
	}

	/**
	 * Returns the DataType or DataClass of the Attribute Group.
	 * 
	 * @return The DataType.
	 */
	@Override
	public abstract DataClassEnum getDataType();

	/**
	 * Returns Constraint with the specified constraint id value.
	 * 
	 * @param theId the constraint id
	 * @return Constraint
	 */
	@Override
	public Constraint getConstraint(String theId)
	{
		// Returns null both when no constraint has ever been added and when the id is unknown.
		if (constraints != null)
		{
			return constraints.get(theId);
		}
		return null;
	}

	/**
	 * Returns the constraints array.
	 * 
	 * @return Constraint[]
	 */
	@Override
	public Constraint[] getConstraintArray()
	{
		if (constraints != null)
		{
			return constraints.values().toArray(new Constraint[constraints.values().size()]);
		}
		// An empty array, never null, when no constraint has been added.
		return new Constraint[0];
	}

	/**
	 * Returns the constraints list.
	 * 
	 * @return a new list containing the constraints
	 */
	@Override
	public List<Constraint> getConstraints()
	{
		if (constraints != null)
		{
			return new ArrayList<Constraint>(constraints.values());
		}

		return new ArrayList<Constraint>();
	}

	/**
	 * Check ruleSetId is valid, e.g. a RuleSet with this id is known
	 * 
	 * @param theId the RuleSet id
	 * @return <tt>true</tt> if valid, <tt>false</tt> otherwise
	 */
	private boolean validateRuleSet(String theId)
	{
		// A null id counts as valid, because a property may have no normalization rule set.
		if (theId == null)
		{
			return true;
		}
		else if (this.getRuleSet(theId) != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Adds the specified property to the list of properties of this attribute group, overriding potential similar
	 * previous ones that share the same ID
	 * 
	 * @param aProperty a property to be added to the properties list of this attribute group
	 */
	private void putProperty(Property aProperty)
	{
		assert aProperty != null : "Missing mandatory property argument";
		// Both checks apply only when assertions are enabled. Without them a property with a null
		// id is stored under the null key, which HashMap accepts.
		assert StringUtils.isNotBlank(aProperty.getId()) : "The property is missing mandatory id argument";
		properties.put(aProperty.getId(), aProperty);

		// update ruleSet
		String id = aProperty.getNormalizationRuleSet();
		// The property is stored before its rule set is resolved.
		if (id != null)
		{
			// find the rule in the SAM ruleSet list
			assert (this.validateRuleSet(id)) : "Invalid rule set id " + aProperty.getNormalizationRuleSet();
			// The rule set must already be registered through addRuleSet in the shared static
			// registry. An unknown id yields null here, and the normalization rule is then left as it was.
			RuleSet rs = this.getRuleSet(id);
			aProperty.setRuleSet(rs);
			// use the initial rule of the set
			Rule r = rs != null ? rs.getInitialRule() : null;
			// A rule set with no initial rule leaves the property's normalization rule as it was.
			if (r != null)
			{
				aProperty.setNormalizationRule(r);
			}
		}
	}

	/**
	 * Return the type name of the AttributeGroup
	 */
	public abstract String getType();

	/**
	 * Return the valid type names for the AttributeGroup
	 */
	public abstract String[] getValidTypeNames();

	/**
	 * Return a List of valid type names that can be associated to the AttributeGroup
	 */
	public abstract List<String> getValidTypeNamesList();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isProbing()
	{
		// Data groups are non-probing; probing groups are expected to override this.
		return false;
	}
}
