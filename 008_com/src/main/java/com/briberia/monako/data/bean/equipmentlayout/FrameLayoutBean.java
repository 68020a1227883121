package com.briberia.monako.data.bean.equipmentlayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * FrameLayoutBean
 * </p>
 * <p>
 * Description:  frame information
 * </p>
 */
public final class FrameLayoutBean implements Serializable
{
	
	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    C O N S T A N T S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */

	private static final long serialVersionUID = 77474904287407377L;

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
	
	private String              id;
	/**
	 * Filled when the device-model element nested in a frame-layout is parsed.
	 */
	private DeviceModelBean     deviceModel;
	/**
	 * Starts empty so addSlotLayout() works on frames created by the parser through the
	 * no-argument constructor.
	 */
	private List                slotLayouts    = new ArrayList();
	
	/*
	 **************************************************************************************
	 ***
	 ***    C O N S T R U C T O R S
	 ***
	 **************************************************************************************
	 */

	public FrameLayoutBean() {}

	/**
	 * 
	 * @param theUid  The id of the frame
	 * @param theModel  The frame model
	 * @param theSlotLayouts The slot layouts of the frame
	 */
	public FrameLayoutBean( String theUid, DeviceModelBean theModel, List theSlotLayouts)
	{
		this.id                = theUid;
		this.deviceModel       = theModel;
		// Stores the given list by reference; a null list makes later addSlotLayout() and
		// removeSlotLayout() calls throw NullPointerException.
		setSlotLayouts( theSlotLayouts );
	}

	/*
	 **************************************************************************************
	 ***
	 ***    M E T H O D S
	 ***
	 **************************************************************************************
	 */

	
	public void setId( String theId )
	{
		// Set from the id attribute of a frame-layout element during parsing.
		this.id = theId;
	}
	/**
	 * @return Returns the id.
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 * @return Returns the slots.
	 */
	public List getSlotLayouts()
	{
		// Returns the live list; changes show in this frame.
		return slotLayouts;
	}
	/**
	 * @param theSlots The slots to set.
	 */
	public void setSlotLayouts( List theSlots )
	{
		this.slotLayouts = theSlots;
	}
	/**
	 * @param theSlotLayoutBean The slot to add.
	 */
	public void addSlotLayout( SlotLayoutBean theSlotLayoutBean)
	{
		// Called once per slot-layout element during parsing, in document order.
		this.slotLayouts.add( theSlotLayoutBean );
	}
	/**
	 * @param theSlotLayoutBean The slot to be removed.
	 */
	public void removeSlotLayout( SlotLayoutBean theSlotLayoutBean )
	{
		// Uses SlotLayoutBean.equals and removes only the first matching entry.
		this.slotLayouts.remove( theSlotLayoutBean );
	}
	/**
	 * @return Returns the deviceModel.
	 */
	public DeviceModelBean getDeviceModel()
	{
		return deviceModel;
	}
	/**
	 * @param theDeviceModel The deviceModel to set.
	 */
	public void setDeviceModel( DeviceModelBean theDeviceModel )
	{
		this.deviceModel = theDeviceModel;
	}
	
}
