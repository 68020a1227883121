/*
 * Represents a communication entity with no state of its own; it only registers under the COM data
 * class. Unlike its sibling entities, it passes a caller-supplied group to the base class instead
 * of null.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.CommunicationData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

public class CommunicationDataImpl extends AbstractProbingData implements CommunicationData {
  public CommunicationDataImpl(URINode aURI,
                               String theId,
                               String aFriendlyName,
                               Writer aWriter,
                               DataRegistry theRegistry,
                               String theGroup) {
    super(aURI, DataClassEnum.COM, theId, aFriendlyName, null, aWriter, theRegistry, theGroup);
  }
}
