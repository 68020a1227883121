/*
 * Base for property data that sits under a parent node. The constructor rejects the ENTITY
 * category when assertions run and attaches the parent at once. Its setChanged override also marks
 * the parent changed, and setDisabled, setValid and setDetected all go through setChanged, so a
 * change to any of these flags flags the parent too. Subclasses report their kind through
 * isPrimitive and hasStates, which default to false here.
 */
package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;

/**
 * This is the base class to be inherited from to implement 
 * non-entity property data items. 
 * </p>
 *
 * Upon creation every entity property data will be placed under the parent 
 * node it belongs to.
 */
public abstract class AbstractEntityPropertyData extends AbstractData implements EntityPropertyData
{
    private boolean detected = false;
    private boolean optimized = false;
				
    public AbstractEntityPropertyData(final URINode             aURI          ,
                                      final DataClassEnum       aDataClass    ,
                                      final DataCategories      theCategory   ,
                                      final String              theId         ,
                                      final String              aFriendlyName ,
                                      final String              group         ,
                                      final Data                theParent     )
      {
            super(aURI, aDataClass, theCategory, theId, aFriendlyName, group);
            
            // Runs after super because the super call must come first in a constructor; the check
            // only applies with assertions enabled.
            assert !theCategory.equals(DataCategories.ENTITY) : 
                "AbstractEntityPropertyData.<cinit> - The data category can not be an parent for a property data";
            
            // Going through setParent means a change already pending on this property is passed to
            // the parent when it is attached.
            this.setParent(theParent);

      }
	
    /**
     * @see com.briberia.monako.data.Data#disable()
     */
    public void disable() 
    {
    	this.setDisabled(true);
    }
      
	/**
     * @see com.briberia.monako.data.Data#enable()
     */
    public void enable() 
    {
    	this.setDisabled(false);
    }
      
      /** DataTypes methods **/
      public boolean isControl()
      {
          return false;
      }
      
      public boolean isEntity()
      {
          return false;
      }
      
      public boolean isEntityProperty()
      {
         return true;  
      }
      
      public boolean isProbingProperty()
      {
         return false;  
      }

      /**
       * @see EntityPropertyData#isOptimized()
       */
      public boolean isOptimized() {
     	  // Default implementation: no optimization support
     	  return this.optimized;
      }
      
      /** Mutators / Accessors methods **/
      /** Probing related APIs **/
    
      public boolean isProbingData()
      {
          return false;
      }

      /** notifications handlers **/
    
      /**
       * Make Data object for observable and change state.
       *
       * Also propagate changed state to the parent
       */
      public void setChanged() {
    	  super.setChanged();
    	  Data parent = getParent();
    	  // The parent's own setChanged runs, so if the parent is also property data the mark
    	  // climbs further up the tree; a property without a parent is marked alone.
    	  if (parent != null) {
    		  parent.setChanged();
    	  }
      }
    
      
	/**
	 * @see EntityPropertyData#isDetected()
	 */
	public boolean isDetected() {
		return this.detected;
	}
	
	/**
	 * @see EntityPropertyData#setDetected(boolean)
	 */
	public void setDetected(boolean detected) {
	    // Only a real change of the flag raises the change mark, which then reaches the parent
	    // through setChanged.
	    if (this.detected != detected)
	    {
	    	this.detected = detected;
	        setChanged();
	    }
	}



	/**
	 * Final, so subclasses change the answer through hasStates.
	 */
	public final boolean isState()
    {
        return hasStates();
    }
    
    public boolean isPrimitive()
    {
        return false;
    }

    public boolean hasStates()
    {
        return false;
    }

    
    /** Object methods **/
    public String toString()
    {
        return this.toString("    ");
    }
    
    public String toString(final String indent)
    {
        StringBuffer result   = new StringBuffer();
        String       newLine  = System.getProperty("line.separator");
        String       tab      = "    ";
        String       level1   = indent + "    ";
        
        result.append(newLine);
        result.append(indent);
        result.append(AbstractEntityPropertyData.class.getName()); result.append(" {");
        
        result.append(super.toString(level1));
        
        result.append(level1);
        result.append("parent URI: ");
        // A property without a parent prints an empty parent URI.
        if (this.getParent() != null)
            result.append(getParent().getURI());
        result.append(newLine);
        
        result.append(level1);
        result.append("detected: ");
        result.append(this.detected);
        result.append(newLine);
        
        
        result.append(indent);
        result.append("} //");
        result.append(AbstractEntityPropertyData.class.getName());result.append(newLine);
        
        return result.toString();
    }

}
