/*
 * Runs one end-to-end test across threads: a mapper tree built for frame equipment "2" feeds a DAQ
 * listener, and a multi-remote Konnector, with that listener and a collecting callback registered,
 * first gets a socket frame that puts a card in slot 1, then fifo packets from the stimulator's
 * server. The order matters: the descriptor carrying the fifo port is set before the frame, the
 * card mapper must exist before the caption mapper is attached, and captions go out only after a
 * probe packet has come back.
 */
package com.briberia.monako.konnector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DataReadyStatus;
import com.briberia.monako.daq.spi.local.LocalDAQStatistics;
import com.briberia.monako.daq.spi.local.LocalKonnectorListener;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.spi.local.NullWriterFactory;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.konnector.fifo.FifoPacketImpl;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.spi.DataMapperBuilder;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;
import com.briberia.monako.stimulator.fifo.FifoPacketServer;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.buffer.BlockingBuffer;
import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.junit.Test;

/**
 * The card fifo path: the stimulator's fifo server of slot 1 sends caption packets, the remote
 * Konnector reads them from the slot's fifo port and the DAQ listener maps them into the caption
 * entity of the card in slot 1. The shipped model has no fifo entity nor fifo port: the slot's
 * descriptor gets a port here, and the generated fifo caption mapper of another card is added under
 * the video entity of card 16.
 */
public class KonnectorFifoTest {

    /**
     * Shared by the slot's descriptor and the fifo server; both sides must use the same number.
     */
    private static final int FIFO_PORT = 29113;

    @Test
    public void captionPacketsOfTheFifoReachTheEntityOfTheirSlotAndInput() throws Exception {
        // The cluster URI, status registry and entity data the listener needs all come from this
        // builder, so build() must run first.
        DataMapperBuilder builder = new DataMapperBuilder(URITreeNode.create("test.monako.daq://fifo"),
                SystemAbstractModelManager.getInstance().retrieveFrameEquipment("2"), NullWriterFactory.getInstance());
        builder.build();
        URINode cluster = builder.getClusterMapper().getURI();
        LocalKonnectorListener daq = new LocalKonnectorListener(new DataReadyStatus(URITreeNode.create(cluster
                + "/DAQStatus"), "DAQStatus", "DAQ Status", builder.getDataFactory().getStatusRegistry(), builder
                .getClusterMapper().getEntityData()), builder, new LocalDAQStatistics(), BlockingBuffer
                .decorate(new CircularFifoBuffer(50)));
        // Filled on the Konnector's thread by the second callback and drained here with timed
        // polls, hence a thread-safe queue.
        final BlockingQueue<FifoPacket> received = new LinkedBlockingQueue<FifoPacket>();

        KonnectorMultiRemoteImpl konnector = new KonnectorMultiRemoteImpl();
        konnector.open();
        konnector.registerCallback(daq);
        konnector.registerCallback(new KonnectorListener() {
            public void handle(ByteBuffer buffer) {
            }

            public void handle(FifoPacket packet) {
                received.add(packet);
            }
        });
        RemoteDescriptor.getInstance().resetInfo(1024, Collections.singletonList(new RemoteDescriptorInfo("1", 1, 1,
                "127.0.0.1", 0, 1024, 0, 0, false, false, FIFO_PORT)));

        // the slot piece: card 16 present in slot 1, one frame (length, then chunk, then end)
        Socket piece = new Socket("127.0.0.1", KonnectorRemote.KONNECTOR_PORT);
        OutputStream out = piece.getOutputStream();
        // Bytes: buffer length 1024, a chunk header of length 12 and offset 16, the 12 chunk bytes
        // (1 + 3 + 4 + 2 + 2), then zero length and zero offset to end the frame, 32 bytes in all.
        out.write(ByteBuffer.allocate(32).putInt(1024).putInt(12).putInt(16).put((byte) 1).put(new byte[3])
                .putInt(256).putShort((short) 16).put(new byte[2]).putInt(0).putInt(0).array());
        SlotMapper slot = builder.getMapperRegistry().getSlotMapper(Integer.valueOf(1));
        // The frame is handled on the Konnector's side, so the test polls up to 100 times 50 ms, 5
        // s, for the card mapper; a card still missing makes addFifoCaptions fail on a null.
        for (int i = 0; i < 100 && slot.getCardMapper() == null; i++) {
            Thread.sleep(50);
        }
        CCWSTPageData captions = addFifoCaptions(builder, slot.getCardMapper());

        FifoPacketServer server = new FifoPacketServer(FIFO_PORT);
        FifoPacket probe = new FifoPacketImpl(1, 1, FifoType.FIRMWARE_MESSAGE, new byte[] { 7, 8 });
        FifoPacket got = null;
        // The probe is resent every round, up to 50 rounds of 100 ms, so the test does not depend
        // on when the Konnector's end of the fifo link comes up.
        for (int i = 0; i < 50 && got == null; i++) {
            server.sendFifoPacket(probe);
            got = received.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no packet through the fifo port", got);
        assertEquals(FifoType.FIRMWARE_MESSAGE, got.getType());
        // Comparing wire forms checks hard id, input, type code, length and data in one go.
        assertArrayEquals(probe.toByteArray(), got.toByteArray());

        // roll-up captions, then "HI", in field 1 of input 1 of slot 1
        server.sendFifoPacket(new FifoPacketImpl(1, 1, FifoType.CC_608, bytes(0x94, 0x25, 0x80, 0x80)));
        // Both caption packets carry slot 1 and input 1, like the probe, and are sent back to back
        // in this order.
        server.sendFifoPacket(new FifoPacketImpl(1, 1, FifoType.CC_608, bytes(0xC8, 0x49, 0x80, 0x80)));
        // Up to 100 waits of 20 ms, 2 s, for the mapper to create a text model.
        for (int i = 0; i < 100 && captions.getTextModel() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull("no caption mapped", captions.getTextModel());
        // The model can appear on the first caption packet, so this pause gives the second one
        // time to reach row 0.
        Thread.sleep(100);
        assertEquals("HI", captions.getTextModel().getRow(0));
        piece.close();
        konnector.close();
    }

    /** the caption data of a fifo caption mapper added under the video entity (signal 1) of the card */
    private static CCWSTPageData addFifoCaptions(DataMapperBuilder builder, CardMapper card) throws Exception {
        for (EntityMapper video : card.getEntityMapperArray()) {
            if (video.getEntity().getId().equals("av1")) {
                Entity entity = new Entity();
                entity.setId("cc");
                entity.setType("CCWSTPageData");
                entity.setFifoBasedMapper(true);
                EntityData data = builder.getDataFactory().newEntityData(URITreeNode.create(video.getURI() + "/cc"),
                        DataClassEnum.CCWSTPage, "cc", "cc", "cc", video.getURI(), 1, entity);
                ((ProbingData) data).setRecalibrated(true);
                // The generated mapper class is loaded by name and built through its (String,
                // Entity, int, EntityData) constructor, so this test compiles without it; its OID
                // is the video's plus .cc.
                video.addSubEntityMapper((AbstractEntityMapper) Class.forName(
                        "com.briberia.monako.map.generated.KMX_3921_28_0_0.VideoDataCCWSTPageDataMapper")
                        .getConstructor(String.class, Entity.class, int.class, EntityData.class)
                        .newInstance(video.getOID() + ".cc", entity, 0, data));
                // The same EntityData handed to the mapper is returned, so the test reads what the
                // mapper fills in.
                return (CCWSTPageData) data;
            }
        }
        throw new AssertionError("card 16 has no av1");
    }

    /**
     * Takes ints so values above 0x7F can be written plainly; the cast keeps the low 8 bits, so
     * 0x94 becomes -108.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }
}
