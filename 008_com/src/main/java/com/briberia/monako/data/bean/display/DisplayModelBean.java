package com.briberia.monako.data.bean.display;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.monako.data.bean.AbstractBean;

/**
 * <p>
 * DisplayModelBean
 * </p>
 * <p>
 * Description: This is the model of a physical display such as a CRT.
 * </p>
 */
public class DisplayModelBean extends AbstractBean
{
	
	/**
	 * Must stay fixed for serialized instances of this class to keep deserializing.
	 */
	private static final long serialVersionUID = 357386387558721701L;

	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    F I E L D S
	 ***
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */

	
	private String monitorID;
	private String model;
	/**
	 * toString() prints getX() and getY() as "XxY", so X is the first and Y the second dimension.
	 */
	private RealCoordinates displaySize;
	private String displayAspectRatio;
	/**
	 * An unset resolution stays 0, so toString() prints "0x0" for a bean with neither resolution
	 * set.
	 */
	private int preferredHorizontalResolution;
	private int preferredVerticalResolution;
	private String manufacturer;
	private String imageFullyQualifiedName;


	/*
	 **************************************************************************************
	 ***
	 ***    M E T H O D S
	 ***
	 **************************************************************************************
	 */
	

	/**
	 * @return Returns the manufacturer.
	 */
	public String getManufacturer()
	{
		return manufacturer;
	}

	/**
	 * @param theManufacturer The manufacturer to set.
	 */
	public void setManufacturer(String theManufacturer)
	{
		this.manufacturer = theManufacturer;
	}
	
	/**
	 * @return Returns the model.
	 */
	public String getModel()
	{
		return model;
	}

	/**
	 * @param theModel The model to set.
	 */
	public void setModel(String theModel)
	{
		this.model = theModel;
	}
	
	/**
	 * @return Returns the monitorID.
	 */
	public String getMonitorID()
	{
		return monitorID;
	}

	/**
	 * @param theMonitorID The monitorID to set.
	 */
	public void setMonitorID(String theMonitorID)
	{
		this.monitorID = theMonitorID;
	}

	/**
	 * @return Returns the displayAspectRatio.
	 */
	public String getDisplayAspectRatio()
	{
		return displayAspectRatio;
	}

	/**
	 * @param theDisplayAspectRatio The displayAspectRatio to set.
	 */
	public void setDisplayAspectRatio(String theDisplayAspectRatio)
	{
		this.displayAspectRatio = theDisplayAspectRatio;
	}

	/**
	 * @return Returns the displaySize.
	 */
	public RealCoordinates getDisplaySize()
	{
		return displaySize;
	}

	/**
	 * @param theDisplaySize The displaySize to set.
	 */
	public void setDisplaySize(RealCoordinates theDisplaySize)
	{
		this.displaySize = theDisplaySize;
	}

	/**
	 * @return Returns the preferredHorizontalResolution.
	 */
	public int getPreferredHorizontalResolution()
	{
		return preferredHorizontalResolution;
	}

	/**
	 * @param thePreferredHorizontalResolution The preferredHorizontalResolution to set.
	 */
	public void setPreferredHorizontalResolution(int thePreferredHorizontalResolution)
	{
		this.preferredHorizontalResolution = thePreferredHorizontalResolution;
	}

	/**
	 * @return Returns the preferredVerticalResolution.
	 */
	public int getPreferredVerticalResolution()
	{
		return preferredVerticalResolution;
	}

	/**
	 * @param thePreferredVerticalResolution The preferredVerticalResolution to set.
	 */
	public void setPreferredVerticalResolution(int thePreferredVerticalResolution)
	{
		this.preferredVerticalResolution = thePreferredVerticalResolution;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Null String fields print as "null". The display size part is left out entirely when
		// displaySize is null.
		StringBuffer buff = new StringBuffer();
		
		buff.append( "[");
		buff.append( this.getClass().getName());
		buff.append( " - friendlyName='");
		buff.append( this.getFriendlyName());
		buff.append( "' monitorID='" );
		buff.append( this.getMonitorID());
		buff.append( "' model='" );
		buff.append( this.getModel());
		buff.append( "'" );
		// Guards the getX()/getY() calls, which would throw on a null displaySize.
		if ( this.getDisplaySize() != null )
		{
			buff.append( " DisplaySize=(" );
			buff.append( this.getDisplaySize().getX());
			buff.append( "x" );
			buff.append( this.getDisplaySize().getY());
			buff.append( ")" );
		}	
		buff.append( " displayAspectRatio='" );
		buff.append( this.getDisplayAspectRatio());
		buff.append( "' preferredResolution=" );
		buff.append( this.getPreferredHorizontalResolution());
		buff.append( "x" );
		buff.append( this.getPreferredVerticalResolution());
		buff.append( " manufacturer='" );
		buff.append( this.getManufacturer());
		buff.append( "' imageFullyQualifiedName='" );
		buff.append( this.getImageFullyQualifiedName());
		buff.append( "']" );
		
		return buff.toString();
	}
	
	/**
	 * Equality is decided by the toString() text, so every field printed there takes part,
	 * including friendlyName and the class name. A field added to the bean only affects equals if
	 * it is also added to toString().
	 */
	@Override
	public boolean equals(Object o)
	{
		if( this == o )
            return true;
 
        if(!(o instanceof DisplayModelBean))
            return false;
 
        DisplayModelBean other = (DisplayModelBean)o;
        
        // The text starts with getClass().getName(), so a subclass instance never equals a plain
        // DisplayModelBean, even though instanceof accepts it.
        return this.toString().equals(other.toString());
	}
	
	/**
	 * Hash code is taken from the same toString() text that decides equality.
	 */
	@Override
	public int hashCode()
	{
		return this.toString().hashCode();
	}
	
	/**
	 * @return Returns the imageFullyQualifiedName.
	 */
	public String getImageFullyQualifiedName()
	{
		return imageFullyQualifiedName;
	}


	/**
	 * @param theImageFullyQualifiedName The imageFullyQualifiedName to set.
	 */
	public void setImageFullyQualifiedName(String theImageFullyQualifiedName)
	{
		this.imageFullyQualifiedName = theImageFullyQualifiedName;
	}
	
}
