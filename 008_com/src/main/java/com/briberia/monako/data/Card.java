package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.EntityData;

/**
 * A card plugged in a slot of a frame: a device with its entities (videos, audios, EDIDs, self diagnostics).
 */
public interface Card extends Device
{
    String[] NORMALIZED_PROPS = { "support3G", "supportSdiOut", "boardHiTemp", "rear_module_absent" };

    String getCardId();

    EDID[] getEDIDs();

    SelfDiag[] getSelfDiags();

    EntityData getEntiryData(URINode aURI);

    EntityData getEntityData(String theId);

    EntityData[] getEntityDataArray();

    Audio getAudio(int theSignalNumber);

    Audio[] getAudios();

    Video[] getVideos();

    Video getVideo(int theSignalNumber);

    Entity getEntity(int theSignalNumber, DataClassEnum aDataClass);

    String getSlotId();
}
