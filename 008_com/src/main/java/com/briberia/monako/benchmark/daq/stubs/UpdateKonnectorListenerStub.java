/*
 * Passes each buffer it receives to a fixed set of frame update mappers. Each mapper reads its
 * data from the buffer and notifies that data's listeners when the read changed it.
 */
package com.briberia.monako.benchmark.daq.stubs;

import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.konnector.KonnectorListener;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.map.basic.FrameUpdateStateMapper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateKonnectorListenerStub implements KonnectorListener {

    private static Log log= LogFactory.getLog(UpdateKonnectorListenerStub.class);

    private final List mappers;
    private final FrameUpdateStateMapper[] updateMappers;
    
    public UpdateKonnectorListenerStub(List theFrameUpdateMappers) {
        if (theFrameUpdateMappers!=null) {
            this.mappers=theFrameUpdateMappers;
        }
        else {
            this.mappers=new ArrayList();
        }
        // The array is copied once here, so later changes to the list returned by getMappers never
        // reach handle.
        this.updateMappers= (FrameUpdateStateMapper[]) mappers.toArray(new FrameUpdateStateMapper[mappers.size()]);
    }

    public void handle(FifoPacket packet) {

    }

    public void handle(ByteBuffer theBuffer) {
        // Every mapper reads the same buffer in list order with its own current timestamp; a
        // DataException is logged and the loop moves on to the next mapper.
        for (FrameUpdateStateMapper updateMapper : updateMappers) {
            try {
                updateMapper.read(theBuffer,System.currentTimeMillis());
                if (updateMapper.getData().hasChanged()) {
                    updateMapper.getData().notifyListeners();
                }
            } catch (DataException e) {
                log.warn("Problem reading the device update for mapper with OID " + updateMapper.getOID());
                e.printStackTrace();
            }
        }
    }

    public List getMappers() {
        return mappers;
    }
}
