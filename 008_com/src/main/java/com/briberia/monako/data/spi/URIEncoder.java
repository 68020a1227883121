/*
 * Declares how each level of the data tree gets its URINode. Most methods take a parent node and a
 * local id, so a card URI is built by encoding a cluster, then a frame under it, then a slot, each
 * result passed on as the next parent.
 */
package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;

/**
 * Encodes the URIs of the data (cluster, frame, slot, card, device, head, port, entity, property...).
 */
public interface URIEncoder
{
    URINode encodeURICardId(URINode aSlotId, String aCardId);

    URINode encodeURIDeviceId(String aDeviceTypeID, String aDeviceUID);

    URINode encodeURIHeadId(URINode aDeviceId, String aHeadId);

    URINode encodeURIPortId(URINode aDeviceId, String aPortId);

    URINode encodeURIEntityId(URINode aParentId, String aEntityId);

    /**
     * The cluster config and cluster methods start from plain strings and take no parent node.
     */
    URINode encodeURIClusterConfigId(String aSystemURIPrefix);

    URINode encodeURIParticipantId(URINode aParentId, String aParticipantId);

    URINode encodeURIFrameId(URINode aClusterURI, String theFrameId);

    URINode encodeURISlotId(URINode aFrameURI, String theSlotId);

    URINode encodeURIPropertyId(URINode aParentEntityId, String aPropertyId);

    URINode encodeURIDerivedPropertyId(URINode aOwnerId, String aPropertyId);

    URINode encodeURIClustertId(String aEquipmentId);

    /**
     * Only the channel id comes back as a String, not as a URINode.
     */
    String encodeURIChannelId(String theChannelId);
}
