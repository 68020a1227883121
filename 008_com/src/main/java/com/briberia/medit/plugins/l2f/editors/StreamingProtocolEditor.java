package com.briberia.medit.plugins.l2f.editors;

import com.briberia.monako.data.bean.streaming.StreamingProtocolType;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;

/**
 * Edits the transport protocol of a network stream: the choices are the protocols the given
 * kind of stream supports, each shown by its name.
 */
public class StreamingProtocolEditor extends MEditComboBoxPropertyEditor {

    public StreamingProtocolEditor(NetworkStreamConfigBean streamKind) {
        StreamingProtocolType[] protocols = streamKind.getSupportedProtocols();
        Object[] values = new Object[protocols.length];
        for (int i = 0; i < protocols.length; i++) {
            values[i] = new Value(protocols[i], protocols[i].getProtocolName());
        }
        setAvailableValues(values);
    }
}
