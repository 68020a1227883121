/*
 * Base for data nodes. It keeps the identity fixed at construction (URI, id, class, category,
 * friendly name and group) plus a mutable parent, a timestamp and the disabled and valid flags.
 * The flag setters call setChanged from AbstractObservableData only when the value really changes,
 * and setParent passes a pending change up to a newly attached parent. toString(String) renders
 * the fields as an indented block that subclasses nest inside their own output.
 */
package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;

import java.util.TimeZone;

/**
 * This class implements the basic data node functionality.
 */
public abstract class AbstractData extends AbstractObservableData implements Data
{
    private final String   id;
    private final String   friendlyName;
    private final String   group;
    private final URINode  uri;
    private       Data     parent;
    
    private final DataClassEnum dataClass;
    protected final DataCategories dataCategory;
	private long timestamp;
	/**
	 * Read once when the class loads, so a later change to the JVM default time zone is not seen
	 * by getTimeZone.
	 */
	private static final TimeZone timeZone = TimeZone.getDefault();
	private boolean disabled = false; // Data is enabled by default
	private boolean valid = false;    // Data is invalid by default
	
	public AbstractData(URINode  aURI, DataClassEnum aDataClass, DataCategories theCategory, String theId, String aFriendlyName, String aGroup)
	{
	    assert aURI    != null : "AbstractData.<cinit> - The URI parameter can not be 'null'";
	    assert theId        != null : "AbstractData.<cinit> - The id parameter can not be 'null'";
	    
	    this.uri            = aURI;
	    this.dataClass      = aDataClass;
		this.dataCategory   = theCategory;
	    this.id             = theId;
	    this.friendlyName   = aFriendlyName;
	    this.group          = aGroup;
		// Stays zero until setTimestamp is called; no time is taken automatically.
		this.timestamp = 0;
	}
	
	/**
	 * @see com.briberia.monako.data.Data#isDisabled()
	 */
	public boolean isDisabled() 
	{
		return disabled;
	}

	/**
	 * @see com.briberia.monako.data.Data#isEnabled()
	 */
	public boolean isEnabled() 
	{
		return !disabled;
	}

	/**
	 * @see com.briberia.monako.data.Data#setDisabled(boolean)
	 */
	public void setDisabled(boolean state) 
	{
		// Setting the current value again does nothing, so no change notification is raised.
		if (disabled != state)
		{
			disabled = state;
			setChanged();
		}
	}
	
	/**
	 * @see com.briberia.monako.data.Data#enable()
	 */
	public abstract void enable();
	
	/**
	 * @see com.briberia.monako.data.Data#disable()
	 */
	public abstract void disable();
	
	
	/** Accessors / mutators **/

	public final DataCategories getDataCategory()
	{
		return dataCategory;
	}
	
	public final URINode getURI()
	{
	    return this.uri;
	}
	
	public final DataClassEnum getDataClassEnum()
	{
	    return this.dataClass;
	}

	/**
	 * @return Returns the timestamp.
	 */
	public final long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * @param timestamp The timestamp to set.
	 */
	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
   * @see com.briberia.monako.data.Data#getFriendlyName()
   */
  public final String getFriendlyName()
  {
    return this.friendlyName;
  }
  
  public TimeZone getTimeZone()
  {
    return AbstractData.timeZone;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() 
  {
      return toString("    ");
  }
  
  public String toString(String indent)
  {
      StringBuffer result  = new StringBuffer();
      String       newLine = System.getProperty("line.separator");
      String       level1  = indent + "   ";
      
      result.append(newLine);
      result.append(indent);
      // AbstractData.class is named here, not the runtime class, so every subclass prints this
      // same header; the group and the valid flag are not part of the output.
      result.append(AbstractData.class.getName()); result.append(" {");result.append(newLine);
      
      result.append(level1);
      result.append("uri: ");
      result.append(getURI().toString());
      result.append(newLine);
      
      result.append(level1);
      result.append("id: ");
      result.append(this.id);
      result.append(newLine);
      
      result.append(level1);
      result.append("friendlyName: ");
      result.append(this.friendlyName);
      result.append(newLine);
      
      result.append(level1);
      result.append("class: ");
      result.append(this.dataClass.getName());
      result.append(newLine);
      
      result.append(level1);
      result.append("timeStamp: "); result.append(this.timestamp);
      result.append(newLine);
	  
	  result.append(level1);
	  result.append("Disabled: "); result.append(this.disabled);
	  result.append(newLine);
	  
      result.append(indent); result.append("} // "); result.append(AbstractData.class.getName());result.append(newLine);
      
      return result.toString();
  }

  
  public abstract boolean isProbingData();


    public DataClassEnum getDataClass() {
        return dataClass;
    }

    public String getId() {
    	return id;
    }

    public String getGroup() {
    	return group;
    }

	/**
	 * @return Returns the parent.
	 */
	public final Data getParent()
	{
		return parent;
	}

	/**
	 * @param parent
	 */
	public final void setParent(Data parent)
	{
		this.parent = parent;
		
		// A child already marked changed before it is attached hands that mark to its new parent;
		// passing null just detaches it.
		if (this.hasChanged() && (getParent() != null))
		    getParent().setChanged();
	}
	
	public boolean isValid() {
		return this.valid;
	}
	
	public void setValid(boolean valid) {
		if (this.valid != valid)
		{
			// As with setDisabled, only a real change of the flag raises the change mark.
			this.valid = valid;
	        setChanged();
		}
		
	}
	
	public boolean isXAdminVisible() {
		return true;
	}

}
