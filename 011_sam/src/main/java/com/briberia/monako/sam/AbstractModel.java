package com.briberia.monako.sam;

import com.briberia.monako.sam.util.PathFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * An abstract class for common functionalities of Diagram Items.
 * 
 */
public abstract class AbstractModel implements Model, XMLSerializable, SamVisitor
{
	/**
	 * Reads every attribute of a model element and then hands each child element to the model.
	 */
	protected static final XMLFormat<AbstractModel> MODEL_XML_FORMAT = new XMLFormat<AbstractModel>(AbstractModel.class)
	{
		@Override
		public void read(InputElement xml, AbstractModel model) throws XMLStreamException
		{
			model.setId(xml.getAttribute("id",null));
			model.setName(xml.getAttribute("name",null));
			model.setDescription(xml.getAttribute("description", null));
			model.setGroup(xml.getAttribute("group",null));
			// highPriority is set only when the attribute is present. That lets hasHighPriority
			// tell an absent attribute from an explicit false.
			if (xml.getAttribute("highPriority",(String)null) != null)
			{
				model.setHighPriority((Boolean)xml.getAttribute("highPriority", false));
			}
			model.setNormalizationRuleSet(xml.getAttribute("normalizationRuleSet",null));
			model.setPath(xml.getAttribute("path", null));
			model.setPathFormated((Boolean)xml.getAttribute("pathFormated", false));
			model.setSnmpAvailable((Boolean)xml.getAttribute("snmpAvailable", false));
			// The XML default matches the field initializer, so an absent attribute and a model
			// built in code agree.
			model.setSubSampling((Integer)xml.getAttribute("subSampling", -2));
			model.setVisible((Boolean)xml.getAttribute("visible", true));

			// process children
			while (xml.hasNext())
			{
				// Each child must deserialize to a SamVisitor, or the cast throws
				// ClassCastException. The child's visit overload for this model type must be
				// overridden, because the defaults below throw.
				SamVisitor visitor = (SamVisitor)xml.getNext();
				model.accept(visitor);
			}
		}
		
		@Override
		public void write(AbstractModel model, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM			
		}
	};
	
	/**
	 * Map containing all the RuleSets for the Specific Attribute Model.
	 * 
	 * TODO see if static is really necessary
	 */
	private static Map<String, RuleSet> ruleSets; // ruleset_id, ruleset instance

	/**
	 * Unique identifier for this item.
	 */
	private String id;

	/**
	 * Name of this item.
	 */
	private String name;

	/**
	 * Path of this item. When not set, the name followed by a slash is used.
	 */
	private String path;
	
	/**
	 * Indicates if path has to be formatted before being returned. By default false.
	 */
	private boolean pathFormated = false;
	
	/**
	 * Description of this item.
	 */
	private String description;

	/**
	 * Id of the group to which this item belongs.
	 */
	private String group;

	/**
	 * RuleSet ID to be used for normalization.
	 */
	private String normalizationRuleSet;

	/**
	 * Boolean indicating whether an attribute is visible to the end user.
	 */
	private boolean visible = true;

	/**
	 * Boolean indicating whether the attribute can be seen through an SNMP agent.
	 */
	private boolean snmpAvailable = false;

	/**
	 * Boolean indicating whether an attribute should be polled at a higher priority than others; null when not set.
	 */
	private Boolean highPriority = null;

	/**
	 * Sub-sampling factor used for data acquisition.
	 */
	private int subSampling = -2;
	
	/**
	 * Getter for the XML tag associated to this model.
	 * @see #toTag(Class)
	 * @return the tag
	 */
	@Override
	public String getTag()
	{
		// The tag is derived from the runtime class, so each subclass gets its own tag.
		return toTag(getClass());
	}
	
	/**
	 * Returns the XML tag corresponding to a class that belongs to Models and AttributeGroups.
	 * @param theClass
	 * @return the class name with its first character in lower case, or null if no class is given
	 */
	public static String toTag(Class<?> theClass)
	{
		if (theClass == null)
			return null;
		
		// getName is the fully qualified name, so for a packaged class only the package's first
		// letter is lowered. For example, com.briberia.monako.sam.Device comes back unchanged.
		StringBuffer tagBuffer = new StringBuffer(theClass.getName().substring(0, 1).toLowerCase());
		tagBuffer.append(theClass.getName().substring(1));
		return tagBuffer.toString();
	}
	
	/**
	 * The name of the Entity, Property and Attribute Group.
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of the Attribute Group, Diagram Item or Property instance.
	 * 
	 * @param name the name
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the path, with formatting if needed
	 */
	public String getPath()
	{
		// Without an explicit path the name plus a slash is used: name "Card" gives "Card/", and a
		// null name gives "null/". Formatting applies only to an explicit path.
		if (path == null)
			return getName() + "/";
		if (isPathFormated())
			return PathFormat.getInstance().format(path);
		return path;
	}

	/**
	 * Path setter API
	 * @param path the path to set
	 */
	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * @return the pathFormated
	 */
	public boolean isPathFormated()
	{
		return pathFormated;
	}

	/**
	 * @param pathFormated the pathFormated to set
	 */
	public void setPathFormated(boolean pathFormated)
	{
		this.pathFormated = pathFormated;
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
		StringBuffer result = new StringBuffer();
		final String newLine = System.getProperty("line.separator");
		result.append(indent);
		result.append(AbstractModel.class.getName());
		result.append(" { ");
		// path
		result.append("path=");
		// getPath may run PathFormat here, so the printed path is the formatted one.
		result.append(getPath());
		result.append(", ");
		// id
		if (id != null)
		{
			result.append("id=");
			result.append(id);
			result.append(", ");
		}
		// name
		if (name != null)
		{
			result.append("name=");
			result.append(name);
			result.append(", ");
		}
		result.append("tag=");
		result.append(getTag());
		// description
		if (description != null)
		{
			result.append(", description=");
			result.append(description);
		}

		// end
		result.append("} // ");
		result.append(AbstractModel.class.getName());
		result.append(newLine);
		return result.toString();
	}

	/**
	 * Description of this item.
	 * 
	 * @return the description
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Sets the description of the diagram item.
	 * 
	 * @param aDescription The description to set.
	 */
	public void setDescription(String aDescription)
	{
		this.description = aDescription;
	}

	/**
	 * Unique identifier for this item.
	 * 
	 * @return the id
	 */
	@Override
	public final String getId()
	{
		return id;
	}

	/**
	 * Sets the id of this item.
	 * 
	 * @param id The Id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	@Override
	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	@Override
	public boolean isDataGroup()
	{
		return false;
	}

	@Override
	public boolean isProbing()
	{
		return false;
	}

	public boolean isConstraint()
	{
		return false;
	}

	public boolean isProperty()
	{
		return false;
	}

	/**
	 * Adds the specified RuleSet to the RuleSet Map of the SpecificAttributeModel instance. If a RuleSet with the same
	 * id is already present, the existing one is kept.
	 * 
	 * @param theRuleSet the rule set
	 */
	public void addRuleSet(RuleSet theRuleSet)
	{
		// The registry is static and shared by every model instance. It is created lazily and
		// holds only the first rule set added per id. A later one with the same id is silently
		// ignored, and a null argument throws NullPointerException on getId.
		if (ruleSets == null)
		{
			ruleSets = new HashMap<String, RuleSet>(1);
		}

		// if it's a new value put it in the rulesets list
		if (ruleSets.get(theRuleSet.getId()) == null)
		{
			ruleSets.put(theRuleSet.getId(), theRuleSet);
		}
	}

	/**
	 * Returns the list of available RuleSets.
	 * 
	 * @return the list of available RuleSets, or null if none has been added
	 */
	public List<RuleSet> getAllAvailableRuleSets()
	{
		// Returns null before any rule set has been added, but an empty list after clearRuleSet,
		// since the map then exists.
		if (ruleSets != null)
		{
			return new ArrayList<RuleSet>(ruleSets.values());
		}

		return null;
	}

	/**
	 * Returns the RuleSet with the specified id
	 * 
	 * @param theId the rule set id
	 * @return the requested RuleSet or null if no RuleSet exists for the specified id
	 */
	public RuleSet getRuleSet(String theId)
	{
		if (ruleSets != null)
			return ruleSets.get(theId);
		return null;
	}

	/**
	 * Clears the RuleSets Map.
	 */
	public void clearRuleSet()
	{
		// Clears the shared registry, affecting every model. putProperty resolves rule sets
		// through this registry, so properties added afterwards cannot resolve one until rule sets
		// are added again.
		if (ruleSets != null)
			ruleSets.clear();
	}

	/**
	 * RuleSet ID to be used for normalization.
	 * 
	 * @return the normalizationRuleSet
	 */
	public String getNormalizationRuleSet()
	{
		return normalizationRuleSet;
	}

	/**
	 * @param normalizationRuleSet the normalizationRuleSet to set
	 */
	public void setNormalizationRuleSet(String normalizationRuleSet)
	{
		this.normalizationRuleSet = normalizationRuleSet;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/**
	 * @return the snmpAvailable
	 */
	public boolean isSnmpAvailable()
	{
		return snmpAvailable;
	}

	/**
	 * @param snmpAvailable the snmpAvailable to set
	 */
	public void setSnmpAvailable(boolean snmpAvailable)
	{
		this.snmpAvailable = snmpAvailable;
	}

	/**
	 * Allows the fact that the property is high priority in polling list.
	 * 
	 * @return the highPriority true or false, if not set it will return false
	 */
	public boolean isHighPriority()
	{
		// An unset flag reads as false; use hasHighPriority to tell unset from false.
		return highPriority == null ? false : highPriority;
	}

	/**
	 * Sets the high priority flag to specified value.
	 * 
	 * @param highPriority the highPriority to set
	 */
	public void setHighPriority(boolean highPriority)
	{
		// Any call marks the flag as explicitly set; nothing here resets it to unset.
		this.highPriority = highPriority;
	}

	/**
	 * Indicates if the high priority property has been explicitly set.
	 * 
	 * @return true if it has been set, false otherwise
	 */
	public boolean hasHighPriority()
	{
		return this.highPriority == null ? false : true;
	}

	/**
	 * Sub-sampling factor used for data acquisition.
	 * 
	 * @return the subSampling
	 */
	public int getSubSampling()
	{
		return subSampling;
	}

	/**
	 * @param subSampling the subSampling to set
	 */
	public void setSubSampling(int subSampling)
	{
		this.subSampling = subSampling;
	}
	
	//----- Visitor Pattern
	
	@Override
	public void accept(SamVisitor v)
	{
		// Here "this" has static type AbstractModel, so this calls the visit(AbstractModel)
		// overload unless a subclass overrides accept.
		v.visit(this);	
	}
	
	@Override
	public void visit(AbstractModel v)
	{
		// Every default visit throws. A model type accepting children of a given type must
		// override the matching overload.
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}	
	@Override
	public void visit(AbstractProbingDataGroup v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
	@Override
	public void visit(Device v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
	@Override
	public void visit(Cluster v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
	@Override
	public void visit(Frame v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
	@Override
	public void visit(Entity v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
	@Override
	public void visit(EntityPrototype v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
	@Override
	public void visit(Cardware v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
	@Override
	public void visit(Equipment v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
	@Override
	public void visit(RuleSet v)
	{
		throw new RuntimeException(getClass().getName()+" must visit "+v.getClass().getName());
	}
}
