package com.briberia.monako.data.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.spi.URIEncoder;

/**
 * All URIEncoderMethods In this context.
 * 
 */
public class LocalURIEncoder implements URIEncoder {

	private static LocalURIEncoder instance;

	private LocalURIEncoder() {
	}

	/**
	 * Returns the singleton instance of the LocalURIEncoder
	 * 
	 * @return The unique instance of the LocalURIEncoder
	 */
	public static LocalURIEncoder getInstance() {
		if (instance == null) {
			instance = new LocalURIEncoder();
		}
		return instance;
	}

	/**
	 * Encodes the Card URI as the "/card" child of the slot URI.
	 * 
	 * @param aSlotId
	 *            the slot Id used to construct the cardId
	 * @param aCardId
	 *            not used
	 * 
	 * @return the URI for the card
	 */
	public URINode encodeURICardId(URINode aSlotId, final String aCardId) {
		// The card id is ignored. The card URI is the slot URI plus "/card", which is the marker
		// LocalDataRegistry.getSlotURIFor searches for.
		return aSlotId.createChild("/card");
	}

	/**
	 * Encode the URI for a device, i.e., based on its type and uid
	 * 
	 * @param aDeviceTypeID
	 *            the device type
	 * @param aDeviceUID
	 *            the device UID
	 * @return the URI for the device
	 */
	public URINode encodeURIDeviceId(final String aDeviceTypeID,
			final String aDeviceUID) {
		return URITreeNode.create("agent."
				+ aDeviceTypeID + "://" + "local/"
				+ aDeviceUID);
	}

	/**
	 * Create and encode the URI based on a head identifier within a device
	 * URI node
	 * 
	 * @param aDeviceId
	 *            the device to which the head belongs to
	 * @param aHeadId
	 *            the head identifier
	 * @return aDeviceId/head:aHeadId
	 */
	public URINode encodeURIHeadId(URINode aDeviceId, String aHeadId) {
		return aDeviceId.createChild("/head:" + aHeadId);
	}

	/**
	 * Create and encode the URI based on a port identifier within a device URI
	 * node
	 * 
	 * @param aDeviceId
	 *            the device to which the port belongs to
	 * @param aPortId
	 *            the port identifier
	 * @return aDeviceId/port:aPortId
	 */
	public URINode encodeURIPortId(URINode aDeviceId, String aPortId) {
		return aDeviceId.createChild("/port:" + aPortId);
	}

	/**
	 * Encodes the URI of an entity as a child of its parent URI
	 * 
	 * @param aParentId
	 *            the parent URI
	 * @param aEntityId
	 *            the entity identifier
	 * @return aParentId/aEntityId
	 */
	public URINode encodeURIEntityId(URINode aParentId, String aEntityId) {
		return aParentId.createChild('/' + aEntityId);
	}

	public URINode encodeURIClusterConfigId(final String aSystemURIPrefix) {
		// Prefix "p" gives "p/data". encodeURIClustertId returns the same URI.
		return URITreeNode.create(aSystemURIPrefix
				+ "/data");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.briberia.monako.data.spi.URIEncoder#encodeURIParticipantId(com.briberia
	 * .commons.util.URINode, java.lang.String)
	 */
	public URINode encodeURIParticipantId(URINode aParentId, String aParticipantId) {
		return aParentId.createChild('/'+aParticipantId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.URIEncoder#encodeURIFrameId(com.briberia.commons.util.URINode)
	 */
	public URINode encodeURIFrameId(URINode aClusterURI, final String theFrameId) {
		return aClusterURI.createChild('/'+theFrameId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.URIEncoder#encodeURISlotId(com.briberia.commons.util.URINode,
	 *      java.lang.String)
	 */
	public URINode encodeURISlotId(URINode aFrameURI, String theSlotId) {
		return aFrameURI.createChild('/'+theSlotId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.briberia.monako.data.spi.URIEncoder#encodeURIPropertyId(com.briberia
	 * .commons.util.URINode, java.lang.String)
	 */
	public URINode encodeURIPropertyId(URINode aParentEntityId,
			String aPropertyId) {
		// Properties use '#' rather than '/', so "e" and "p" give "e#p". A char plus a String
		// concatenates as text.
		return aParentEntityId.createChild('#'+aPropertyId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.briberia.monako.data.spi.URIEncoder#encodeURIDerivedPropertyId(com
	 * .miranda.commons.util.URINode, java.lang.String)
	 */
	public URINode encodeURIDerivedPropertyId(URINode aOwnerId,
			String aPropertyId) {
		// Uses the owner's string form joined with '.', so "e#p" and "q" give "e#p.q". The result
		// is a new node rather than a child.
		return URITreeNode.create(aOwnerId + "." + aPropertyId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.URIEncoder#encodeURIClustertId(java.lang.String)
	 */
	public URINode encodeURIClustertId(String aEquipmentId) {
		return encodeURIClusterConfigId(aEquipmentId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.briberia.monako.data.spi.URIEncoder#encodeURIChannelId(java.lang.String
	 * )
	 */
	public String encodeURIChannelId(String theChannelId) {
		// Channel ids are returned unchanged.
		return theChannelId;
	}
}
