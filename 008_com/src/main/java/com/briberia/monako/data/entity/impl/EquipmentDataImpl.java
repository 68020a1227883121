/*
 * Links an equipment entity to its cluster. setClusterData stores the cluster and then calls
 * setEquipment on it with this entity, so each side refers to the other.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.EquipmentData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

/**
 * EquipmentData implementation.
 */
public final class EquipmentDataImpl extends AbstractProbingData implements EquipmentData
{
	public EquipmentDataImpl(URINode aURI, String theId, String aFriendlyName, Writer aWriter, DataRegistry theRegistry)
	{
		super(aURI, DataClassEnum.EQUIPMENT, theId, aFriendlyName, null, aWriter, theRegistry, null);
	}

	private ClusterData cluster;

	@Override
	public Cluster getCluster()
	{
		return cluster;
	}

	/**
	 * aCluster must not be null, because setEquipment is called on it right after the assignment.
	 */
	@Override
	public void setClusterData(ClusterData aCluster)
	{
		cluster = aCluster;
		cluster.setEquipment(this);
	}
}
