package com.briberia.monako.data.bean.equipmentlayout;

import com.briberia.monako.data.bean.AbstractBean;

/**
 * <p>
 * EquipmentLayoutBean
 * </p>
 * <p>
 * Description: Holds the parsed equipment layout: the device model and the cluster layout.
 * </p>
 */
public final class EquipmentLayoutBean extends AbstractBean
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

	private static final long serialVersionUID = 3974433584829633130L;
	
	/**
	 * Fixed UUID shared by every instance made with the no-argument constructor.
	 */
	public static final String UUID                     = "EquipmentLayoutBeanSingleton";
	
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

	private String             uri;
	private DeviceModelBean    deviceModel;
	private ClusterLayoutBean  clusterLayout;

	/*
	 **************************************************************************************
	 ***
	 ***    C O N S T R U C T O R S
	 ***
	 **************************************************************************************
	 */
	public EquipmentLayoutBean()
	{
		super();
		// The Digester parse creates the root through this constructor, so a parsed layout always
		// gets this UUID, path "/" and friendly name "systemEquipment".
		this.setUUID( UUID );
		this.setPath( "/" );
		this.setFriendlyName( "systemEquipment" );
	}
	/**
	 * 
	 * @param theModel
	 * @param theClusterLayout
	 */
	public EquipmentLayoutBean( DeviceModelBean theModel, ClusterLayoutBean theClusterLayout )
	{
		// Unlike the no-argument constructor, this one sets no UUID, path or friendly name, and it
		// leaves uri null.
		this.deviceModel    = theModel;
		this.clusterLayout  = theClusterLayout;
	}

	/*
	 **************************************************************************************
	 ***
	 ***    M E T H O D S
	 ***
	 **************************************************************************************
	 */

	/**
	 * @return Returns the clusterLayout.
	 */
	public ClusterLayoutBean getClusterLayout()
	{
		return clusterLayout;
	}
	/**
	 * @param theClusterLayout The clusterLayout to set.
	 */
	public void setClusterLayout( ClusterLayoutBean theClusterLayout )
	{
		// The parse calls this when the cluster-layout element directly under the root ends.
		this.clusterLayout = theClusterLayout;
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
		// The parse calls this only for the device-model directly under the root; frame models go
		// to FrameLayoutBean instead.
		this.deviceModel = theDeviceModel;
	}
	
	
	/**
	 * @return Returns the uri.
	 */
	public String getUri()
	{
		return uri;
	}
	/**
	 * @param theUid The uri to set.
	 */
	public void setUri(String theUid)
	{
		// Despite the parameter name, this sets the uri property.
		this.uri = theUid;
	}
}
