/*
 * Base for entity nodes, which own a set of property data and, optionally, sub-entities and
 * constraint types. Each property is indexed twice, by URI in properties and by id in
 * identifierLookup, and addEntityPropertyData fills both. The URI-based getters read the first map
 * and the id-based getters the second. Array views of properties and sub-entities are cached and
 * dropped on each add. applyProfile walks the properties and sub-entities, handing each one the
 * profile item for its id.
 */
package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.EntityProperty;
import com.briberia.monako.data.PrimitiveProperty;
import com.briberia.monako.data.StateProperty;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.ConstraintType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This is the base class to be inherited from to implement DataClassEnum nodes.
 */
public abstract class AbstractEntityData extends AbstractData implements EntityData
{
	public static final ConstraintType[] EMPTY_CONSTRAINTS   = new ConstraintType[0];
	public static final EntityData[]     EMPTY_SUBENTITIES   = new EntityData[0];
	/** A pseudo internal number assigned to the entity **/
	private             int							     signalNumber        = -1;
	/** The list of supported data properties or item (excludes DataClassEnum) **/
	private final       Map<URINode,EntityPropertyData>      properties          = new Hashtable<URINode,EntityPropertyData>();
	/**
	 * Cached array views over properties, rebuilt lazily by getPropertyArray and
	 * getPropertyDataArray.
	 */
	private             EntityProperty[]                     propertyArray;
	private             EntityPropertyData[]                 propertyDataArray;
	
	/**
	 * Holds the same entries as properties but keyed by getId; a second property with the same id
	 * replaces the first here, while both stay in properties under their own URIs.
	 */
	private final       Map<String,EntityPropertyData>       identifierLookup    = new Hashtable<String,EntityPropertyData>();
	/**
	 * The normalized property lookup list. This list holds the property names that
	 * has been considered to be relevant lo be compared when an DataClassEnum type
	 * node is compared against another.
	 */
	private final       List<String>                         normalizedNames;
	/** The list of SubEntity type data **/
	private Map<URINode,EntityData> subEntities = null;
	/**
	 * Built on demand by getSubEntityDataArray and reset to null by each addSubEntityData.
	 */
	private EntityData[]                                     subEntitiesArray = null;
	/** The list of constraint types supported by this DataClassEnum **/
	private Map<String,ConstraintType>                       constraints = null;
	
  /**
   * Creates a basic data node of tpye EntityData
   *  
   * @param aURI            The data node URI.
   * @param theEntityClass  The data node class i.e. "CCR", "DPG", "DPP" etc.
   * @param aFriendlyName   The data node friendly name
   */
	protected AbstractEntityData(URINode           aURI                ,
		                           DataClassEnum     theEntityClass      ,
		                           String            theId               ,
		                           String            aFriendlyName       ,
	                               String            group               ,
	                               String[]          theNormalizedNames   )
	{   
		// The category passed up is always ENTITY for this hierarchy.
		super(aURI, theEntityClass, DataCategories.ENTITY, theId, aFriendlyName, group);

		// The names are copied into a new list, so addNormalizedName never writes into the
		// caller's array; a null argument gives an empty list.
		if (theNormalizedNames != null)
			this.normalizedNames = new ArrayList<String>(Arrays.asList(theNormalizedNames));
		else
			this.normalizedNames = new ArrayList<String>();
	}
  
	/**
	 * @see com.briberia.monako.data.Data#enable()
	 */
	public void enable() 
	{
		this.setDisabled(false);
	}
	
	/**
	 * @see com.briberia.monako.data.Data#disable()
	 */
	public void disable() 
	{
		this.setDisabled(true);
	}
	
	  /** Check the data type methods **/
	final public boolean isEntity()
  {
        return true;
  }    

    public final boolean isEntityProperty()
    {
        return false;
    }

    public final boolean isProbingProperty()
    {
        return false;
    }

    protected void addNormalizedName(String theNormalizedName)
    {
    	this.normalizedNames.add(theNormalizedName);
    }


    /** Accessors / Mutators **/
    public boolean isProbingData()
    {
        return false;
    }

    public void setSignalNumber(int theValue)
    {
    	this.signalNumber = theValue;
    }
    
    public int getSignalNumber()
    {
    	return this.signalNumber;
    }

    
    public void addSubEntityData(final EntityData aSubEntityData)
    {
    	// A null argument is ignored, and a sub-entity whose URI is already present replaces the
    	// earlier one.
    	if (aSubEntityData != null)
    	{
	    		assert aSubEntityData.getURI() != null: "Missing mandatory URI for sub-entity data argument";
	    		
		    	if (this.subEntities == null)
		    		this.subEntities = new Hashtable<URINode,EntityData>();
		
		    	this.subEntities.put(aSubEntityData.getURI(), aSubEntityData);
		    	
		    	// Dropping the cached array makes the next getSubEntityDataArray include the new
		    	// entry.
		    	this.subEntitiesArray = null;
    	}
    }


    public EntityData[] getSubEntityDataArray()
    {
    	if (this.subEntitiesArray == null)
    	{
    		if (this.subEntities == null)
    			this.subEntitiesArray = AbstractEntityData.EMPTY_SUBENTITIES;
    		else
    			this.subEntitiesArray = this.subEntities.values().toArray(new EntityData[this.subEntities.values().size()]);
    	}
    	
    	return this.subEntitiesArray;
    }
    
    public Entity[] getSubEntityArray() {
    	return this.getSubEntityDataArray();
    }

    
    /** Mutators / accessors **/    
    
    public boolean isNormalizedProperty(final String theId)
    {
        if (theId == null)
            return false;
    
        if (normalizedNames == null)
            return false;
        
        return normalizedNames.contains(theId);
    }

    public void addEntityPropertyData(final EntityPropertyData aPropertyData) throws DataException
    {
    	assert aPropertyData         != null: "Missng mandatory property argument";
    	assert aPropertyData.getURI() != null : "The property data URI can not be null";
	      
    	assert StringUtils.isNotBlank(aPropertyData.getId()) : "The property data identifier can not be null or empty";
    	
    	// Setting the parent first means a property already marked changed passes that mark to
    	// this entity through setParent.
    	aPropertyData.setParent(this);
    	this.properties.put(aPropertyData.getURI(), aPropertyData);
    	this.identifierLookup.put(aPropertyData.getId(), aPropertyData);
    	
    	// Dropping the caches makes the next array read include this entry.
    	this.propertyArray = null;
    	// Cleared together with propertyArray, since both views come from the same map.
    	this.propertyDataArray = null;
    }

    public void addConstraintType(final ConstraintType aConstraint)
    {
    	if (this.constraints == null)
    		this.constraints = new Hashtable<String,ConstraintType>();
    	
    	// Constraints are keyed by id, so adding one whose id is already present replaces it; the
    	// map is created on first use.
    	this.constraints.put(aConstraint.getId(),aConstraint);
    }
    public void setConstraints(final ConstraintType[] constraints)
    {
    	// Each element goes through addConstraintType and is added to any constraints already
    	// held, rather than replacing the set.
    	for(ConstraintType type: constraints)
    	{
            this.addConstraintType(type);
    	}
    }

    public ConstraintType[] getConstraints()
    {
    	if (this.constraints != null)
    		return this.constraints.values().toArray(new ConstraintType[this.constraints.values().size()]);
    	else
    		return AbstractEntityData.EMPTY_CONSTRAINTS;
    }
    
    /**
     * @see EntityData#isPropertySupported(String)
     */
    public final boolean isPropertySupported(final String theId)
    {
    	assert theId != null: "Missing mandatory id argument";
        return (this.identifierLookup.get(theId) != null);
    }
    
    protected final boolean validatePropertySupport(final String theId)
    {
        return this.isPropertySupported(theId);
    }

    public final EntityPropertyData getEntityPropertyData(final String theId)
    {
    	// The cast cannot fail for a found entry, because identifierLookup only holds
    	// EntityPropertyData; an unknown or null id gives null.
    	return (EntityPropertyData)this.getProperty(theId);
    }
    
    public Number getPropertyValue(String theId)
    {
    	Number result = null;
    	EntityProperty prop = this.getProperty(theId);
    	if (prop != null)
    	{
	    	// A primitive property reports its value. Any other property is treated as a
	    	// StateProperty and reports the key number of its current state, and an unknown id
	    	// gives null.
	    	if (prop.isPrimitive())
	    	{
	    		PrimitiveProperty primitive = (PrimitiveProperty)prop;
	    		return primitive.getValue();
	    	}
	    	else
	    	{
	    		StateProperty state = (StateProperty)prop;
	    		return state.getCurrentState().getKeyNumber();
	    	}
    	}
    	return result;
    }

    public final EntityProperty getProperty(final String theId)
    {
    	if (theId == null)
    		return null;
    	
    	return this.identifierLookup.get(theId);
    }
    
    public final EntityPropertyData getEntityPropertyData(final URINode aURI)
    {
        if (aURI == null)
            return null;
        
       return this.properties.get(aURI);
    }

    public final EntityProperty getProperty(final URINode aURI)
    {
        if (aURI == null)
            return null;
        
       return this.properties.get(aURI);
    }

    public final EntityPropertyData[] getChangedProperties()
    {
        // Not supported at this level; every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("getChangedProperties");
    }
    
    public final boolean isPropertyChanged(final URINode theURI)
    {
        throw new UnsupportedOperationException("isPropertyChanged");
    }

    public final Collection<EntityPropertyData> getPropertyCollection()
    {
    	// Returns the map's live values view, not a copy, as does getPropertyDataCollection.
    	return this.properties.values();
    }

    public final Collection<EntityPropertyData> getPropertyDataCollection()
    {
    	return this.properties.values();
    }

    public final EntityProperty[] getPropertyArray()
    {
    	// The cache is rebuilt when dropped by an add or when its length differs from the property count.
    	if ((this.propertyArray == null) || (this.propertyArray.length != this.properties.size()))
    		this.propertyArray = this.properties.values().toArray(new EntityProperty[this.properties.size()]);
    	
    	return this.propertyArray;
    }

    public final EntityPropertyData[] getPropertyDataArray()
    {
    	// Uses the same rebuild rule as getPropertyArray, kept as a separate cache because the
    	// element type differs; the cached array is returned without copying.
    	if ((this.propertyDataArray == null) || (this.propertyDataArray.length != this.properties.size()))
    		this.propertyDataArray = this.properties.values().toArray(new EntityPropertyData[this.properties.size()]);
    	
    	return this.propertyDataArray;
    }
    
    
    /** Object methods **/ 

    public String toString()
    {
        return this.toString("   ");
    }
    

    public String toString(final String indent)
    {
        StringBuffer result   = new StringBuffer();
        String       newLine  = System.getProperty("line.separator");
        String       tab      = "    ";
        String       level1   = indent + "    ";
        
        result.append(newLine);
        result.append(indent);
        result.append(AbstractEntityData.class.getName()); result.append(" {");
        
        // The AbstractData block is nested one level deeper, and then each property prints itself
        // at that same level.
        result.append(super.toString(level1));

        result.append(level1);
        result.append("signalNumber: ");
        result.append(this.signalNumber);
        result.append(newLine);

        result.append(level1);
        result.append("properties: ");result.append(newLine);
        EntityProperty[] pArray = this.getPropertyArray();
        for(EntityProperty p : pArray )
        {
            result.append(p.toString(level1));
            result.append(newLine);
        }
        
        result.append(indent); 
        result.append("} // ");
        result.append(AbstractEntityData.class.getName()); 
        result.append(newLine);
        return result.toString();
    }

	public void applyProfile(ProfileItem profile) {
		for(EntityPropertyData data:this.getPropertyDataArray())
		{
			// A null profile passes null to every property and sub-entity; otherwise each child
			// receives the item the profile holds for its id.
			data.applyProfile( (profile==null)?null:profile.getProfileItem(data.getId()));
		}
		for(Entity subEntity:this.getSubEntityArray())
		{
			subEntity.applyProfile( (profile==null)?null:profile.getProfileItem(subEntity.getId()));
		}
	}

}
