/*
 * Supplies a DVB teletext probing data entity that is marked changed as soon as it is built. Its
 * four teletext queries return fixed values: zero thresholds and null texts.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.TeletextData;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

public class TeletextDataImpl extends AbstractProbingData implements TeletextData {

    public TeletextDataImpl(final URINode aURI,
            final String theId,
            final String aFriendlyName,
            final Writer aWriter,
            final DataRegistry theRegistry) {
// The data class is fixed to DVB_TELETEXT, and the fifth and eighth superclass arguments are null.
super(aURI,
          DataClassEnum.DVB_TELETEXT,
          theId,
          aFriendlyName,
          null,
          aWriter,
          theRegistry,
          null);
    // Raises the change flag once the superclass has finished setting the entity up.
    setChanged();
    
}
    
    public int getTTXOutOfSpecThreshold() {
        return 0;
    }
    
    public int getTTXTimeoutThreshold() {
        return 0;
    }
    
    public String getTTXOutOfSpecError() {
        return null;
    }
    
    public String getTTXSubtitleTimeout() {
        return null;
    }
    
}
