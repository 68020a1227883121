package com.briberia.medit.graph;

import java.util.List;

/**
 * A frame store zone covering several heads.
 */
public interface FsZoneBusinessObjectInterface extends BusinessObjectInterface {

    List<MEditHeadInterface> getAllHeadsUnderCurrentZone();
}
