package com.briberia.monako.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.types.CCServiceModel.CCServiceTypes;
import com.briberia.monako.data.spi.local.NullWriterFactory;
import com.briberia.monako.map.spi.DataMapperBuilder;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The generated caption and teletext mappers of card 16 (KXFR4) read their buffer through the
 * decoder bases: the caption and page text reach the data, with the services and statuses. The
 * generated EDID mappers decode the split bit fields of a detailed timing descriptor.
 */
public class DecoderMapperTest {

    private static DataMapperBuilder builder;

    @BeforeClass
    public static void buildTree() throws Exception {
        builder = new DataMapperBuilder(URITreeNode.create("test.monako.daq://decoders"),
                SystemAbstractModelManager.getInstance().retrieveFrameEquipment("2"), NullWriterFactory.getInstance());
        builder.build();
    }

    @Test
    public void decodesCaptionsAndTeletextFromTheBuffer() throws Exception {
        // CC: roll-up, then "HI"
        AbstractEntityMapper cc = mapper("KXFR4_16_0_0.VideoDataCCWSTPageDataMapper", "CCWSTPageData",
                DataClassEnum.CCWSTPage);
        ByteBuffer buffer = ByteBuffer.allocate(200);
        caption(cc, buffer, 1, 0x94, 0x25);
        caption(cc, buffer, 2, 0xC8, 0x49);
        CCWSTPageData captions = (CCWSTPageData) cc.getData();
        assertEquals("HI", captions.getTextModel().getRow(0));
        assertTrue(captions.getCCServiceModel().getCCService(CCServiceTypes.cc1_service));

        // WST: header byte 3 (number << 3 | valid packets), then a length byte and two packets
        AbstractEntityMapper wst = mapper("KXFR4_16_0_0.VideoDataWSTDataMapper", "WSTData", DataClassEnum.WST);
        byte[] header = new byte[42];
        header[0] = (byte) 0xA0;                                // packet 0, erase, subtitle
        byte[] row = new byte[42];
        row[0] = 1;
        Arrays.fill(row, 1, 42, odd(' '));
        row[1] = row[2] = odd(0x0B);                            // start box
        for (int i = 0; i < 5; i++) {
            row[3 + i] = odd("HELLO".charAt(i));
        }
        buffer.clear();
        buffer.put(3, (byte) (1 << 3 | 2)).put(4, (byte) 84).position(5);
        buffer.put(header).put(row).position(0);
        wst.map(buffer, 2000);
        WSTData teletext = (WSTData) wst.getData();
        assertTrue(teletext.getTextModel().getRow(0), teletext.getTextModel().getRow(0).contains("HELLO"));
        assertEquals(1, teletext.getTTXText());
        assertEquals(1, teletext.getTTXSubtitle());
        wst.map(buffer, 2000 + teletext.getWstHold() * 1000L);  // the same block again: nothing new
        assertEquals(0, teletext.getTTXPresence());
    }

    @Test
    public void popOnCaptionsShowAtTheirEndAndBadPairsAreDropped() throws Exception {
        AbstractEntityMapper cc = mapper("KXFR4_16_0_0.VideoDataCCWSTPageDataMapper", "CCWSTPageData",
                DataClassEnum.CCWSTPage);
        CCWSTPageData captions = (CCWSTPageData) cc.getData();
        ByteBuffer buffer = ByteBuffer.allocate(200);
        caption(cc, buffer, 1, 0x94, 0x20);                     // resume caption loading, sent twice
        caption(cc, buffer, 2, 0x94, 0x20);
        caption(cc, buffer, 3, 0xC1, 0xC2);                     // "AB", loaded
        caption(cc, buffer, 4, 0xC3, 0xC3);                     // even parity: dropped
        assertNull(captions.getTextModel());
        caption(cc, buffer, 5, 0x94, 0x2F);                     // end of caption, sent twice
        caption(cc, buffer, 6, 0x94, 0x2F);
        assertEquals("AB", captions.getTextModel().getRow(0));
    }

    /** one packet: the packet byte (number << 3 | one valid packet), then field 1 as b2, b1 */
    private static void caption(AbstractEntityMapper cc, ByteBuffer buffer, int number, int b1, int b2)
            throws Exception {
        buffer.put(0, (byte) (number << 3 | 1)).put(2, (byte) b1).put(1, (byte) b2);
        cc.map(buffer, 1000 + 40 * number);
    }

    private static AbstractEntityMapper mapper(String className, String type, DataClassEnum dataClass)
            throws Exception {
        Entity entity = new Entity();
        entity.setId(type);
        entity.setType(type);
        URINode parent = builder.getClusterMapper().getURI();
        EntityData data = builder.getDataFactory().newEntityData(URITreeNode.create(parent + "/decoders/" + type),
                dataClass, type, type, type, parent, 1, entity);
        ((ProbingData) data).setRecalibrated(true);                           // no calibration: the defaults hold
        return (AbstractEntityMapper) Class.forName("com.briberia.monako.map.generated." + className)
                .getConstructor(String.class, Entity.class, int.class, EntityData.class)
                .newInstance("decoders." + type, entity, 0, data);
    }

    /** sets the parity bit so the byte has odd parity */
    private static byte odd(int b) {
        return (byte) (Integer.bitCount(b & 0x7F) % 2 == 0 ? b | 0x80 : b & 0x7F);
    }

    @Test
    public void edidMappersDecodeTheUpperBitsOfTheSyncTimings() throws Exception {
        // a detailed timing descriptor (1920x1080, blanking 1000x90) whose byte 11 holds the upper
        // bits of all four sync fields: h offset 528, h width 300, v offset 20, v width 37
        byte[] descriptor = { 0x02, 0x3A, (byte) 0x80, (byte) 0xE8, 0x73, 0x38, 0x5A, 0x40, 0x10, 0x2C, 0x45,
                (byte) 0x96, 0, 0, 0, 0, 0, 0x1E };
        String[] versions = { "KXAXO2_16_52_0_0", "KXAXO2_24_9_0_0", "KXAXO2_32_9_0_0", "KXAXO2_64_52_0_0",
                "KXAXO2_64_9_0_0", "KXAXO2_8_9_0_0", "KXAXO_9_0_0", "KXFR1S_10_0_0", "KXFR1_8_0_0", "KXIP4_11_0_0",
                "KXIP6_11_0_0", "KXFR4_1_0_0", "KXFR4_1_1_0", "KXFR7_1_0_0", "KXFR7_1_1_0", "KXFR7_EXP_1_0_0",
                "KXFR7_EXP_1_1_0" };
        for (String version : versions) {
            AbstractEntityMapper edid = mapper(version + ".EDIDDataMapper", "EDIDData", DataClassEnum.EDID);
            ByteBuffer buffer = ByteBuffer.allocate(80);
            buffer.position(version.startsWith("KXFR4") || version.startsWith("KXFR7") ? 4 : 56);
            buffer.put(descriptor).position(0);
            edid.map(buffer, 1000);
            EDIDData timing = (EDIDData) edid.getData();
            assertEquals(version, 528, timing.getHSyncOffset());
            assertEquals(version, 300, timing.getHSyncWidth());
            assertEquals(version, 20, timing.getVSyncOffset());
            assertEquals(version, 37, timing.getVSyncWidth());
        }
    }
}
