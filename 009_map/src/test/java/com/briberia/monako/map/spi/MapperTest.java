/*
 * Builds a new mapper tree for frame 2 in each test, under its own URI, and drives it with a byte
 * buffer filled by hand in the layout the slot and card mappers read. A slot mapper reads a
 * presence byte, a card data address and a card id from its slot area, and once a card is plugged
 * its generated entity mappers read at that address plus their entity offset. Status mappers then
 * derive their states from the entity data, which is why readAll reads entities before everything
 * else. The remaining tests build single generated mappers, either directly or by reflection, and
 * feed them a fifo message or caption page data prepared in the test.
 */
package com.briberia.monako.map.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.local.NullWriterFactory;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.data.types.XDSDataModel.XDSDataTypes;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.generated.KMX_3921_28_0_0.VideoDataScte104DataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.TextStatusProperty;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.lang.management.ManagementFactory;
import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * The mappers on the shipped frame model (frame 2, KXFR7): the tree is built, a card plugged
 * in slot 1 is read by its generated mappers, and unplugging it invalidates its data; a slot plugs
 * the next card after one missing from the catalog; a SCTE 104 fifo message is decoded; the
 * program id statuses of the IP cards' caption page read the program id.
 */
public class MapperTest {

    /** slot 1: presence byte at 16, card id at 24; its card data at 256, entity au1 at +16; slot 2 at 32 */
    private static final int SLOT1 = 16, AUDIO1 = 256 + 16, SLOT2 = 32;

    /**
     * A new builder per test keeps plugged cards and statuses from crossing between tests. Only
     * the URI name differs between them.
     */
    private static DataMapperBuilder build(String name) throws Exception {
        DataMapperBuilder builder = new DataMapperBuilder(URITreeNode.create("test.monako.daq://" + name),
                SystemAbstractModelManager.getInstance().retrieveFrameEquipment("2"), NullWriterFactory.getInstance());
        builder.build();
        return builder;
    }

    /**
     * Frame 2 gives one frame mapper with three slot mappers, and the registry lists the same
     * three. The audit MBean, looked up as a proxy on the platform MBean server, reports the same
     * total mapper count as the registry.
     */
    @Test
    public void buildsTheFrameTreeAndReportsItsCounts() throws Exception {
        DataMapperBuilder builder = build("mapbuild");
        ClusterMapper cluster = builder.getClusterMapper();
        assertEquals(1, cluster.getFrameMapperArray().length);
        assertEquals(3, cluster.getFrameMapperArray()[0].getSlotMapperArray().length);
        assertEquals(3, builder.getMapperRegistry().getSlotMapperArray().length);
        MapperAuditMBean audit = (MapperAuditMBean) MBeanUtils.getMBeanProxy(ManagementFactory.getPlatformMBeanServer(),
                MapperAuditMBean.MBEAN_NAME, MapperAuditMBean.class);
        assertEquals(builder.getMapperRegistry().getTotalMappersCount(), audit.getTotalMappersCount());
        // More than three, so mappers beyond the slot mappers are counted too.
        assertTrue(audit.getTotalMappersCount() > 3);
    }

    @Test
    public void readsAPluggedCardThroughItsGeneratedMappers() throws Exception {
        DataMapperBuilder builder = build("mapread");
        SlotMapper slot = builder.getMapperRegistry().getSlotMapper(Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), slot.getHardSlotId());
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        // Slot 1 area: presence 1 at 16, card data address 256 as an int at 20, and card id 16 as
        // a short at 24.
        buffer.put(SLOT1, (byte) 1).putInt(SLOT1 + 4, 256).putShort(SLOT1 + 8, (short) 16);
        long ts = 1000;
        // Plugging takes several reads and some real time, so the loop stops as soon as a card
        // mapper exists. It gives up after 100 passes of 20 ms, and each pass moves the timestamp
        // by 10.
        for (int i = 0; i < 100 && slot.getCardMapper() == null; i++) {
            slot.read(buffer, ts += 10);
            Thread.sleep(20);
        }
        CardMapper card = slot.getCardMapper();
        assertTrue(card.isPlugged());

        EntityMapper audio = find(card, "au1");
        // On this KXFR7 frame, card id 16 gets its generated package KXFR7_16_0_0 for the au1
        // entity and for its silenceRight status.
        assertEquals("com.briberia.monako.map.generated.KXFR7_16_0_0.AudioDataMapper", audio.getClass().getName());
        StatusMapper silence = audio.findStatusMapper("silenceRight");
        assertEquals("com.briberia.monako.map.generated.KXFR7_16_0_0.AudioDataMapper_silenceRight",
                silence.getClass().getName());

        audio.getData().forceHighPriority(true);          // read on every pass, not sub-sampled
        silence.getData().forceHighPriority(true);
        buffer.put(AUDIO1, (byte) 20);                   // peak right raw 20: -10 dBFS
        // One pass reads au1 at 256 + 16 and then derives silenceRight from the new level.
        readAll(builder, buffer, ts += 10);
        assertEquals(10, ((AudioData) audio.getData()).getPeakRight()); // decimated: 20 / 2
        assertEquals(StatusState.LEVEL_NORMAL, silence.getStatus().getStatusState());

        buffer.put(AUDIO1, (byte) 130);                  // -63 dBFS: under the -60 limit
        // A single pass at the next timestamp is enough here for the status to reach error.
        readAll(builder, buffer, ts += 10);
        assertEquals(StatusState.LEVEL_ERROR, silence.getStatus().getStatusState());

        buffer.put(SLOT1, (byte) 0);                     // the card leaves slot 1
        // Up to 200 passes of 2 ms until the slot drops its card mapper. The local card reference
        // still points to the old mapper, so its state can be checked afterwards.
        for (int i = 0; i < 200 && slot.getCardMapper() != null; i++) {
            slot.read(buffer, ts += 10);
            Thread.sleep(2);
        }
        // Unplugging leaves the card not plugged, invalidates the entity data, and makes the
        // entity mapper refuse further reads.
        assertFalse(card.isPlugged());
        assertFalse(audio.getData().isValid());
        assertFalse(audio.isReadable(buffer, ts += 10));
    }

    /**
     * An unknown card id keeps slot 2 unplugged. A known id written later into the same slot area,
     * with presence still 1, is plugged without the slot being emptied first.
     */
    @Test
    public void aSlotPlugsTheNextCardAfterOneMissingFromTheCatalog() throws Exception {
        SlotMapper slot = build("mapunknown").getMapperRegistry().getSlotMapper(Integer.valueOf(2));
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        // Slot 2 area starts at 32, with its card data address at 512.
        buffer.put(SLOT2, (byte) 1).putInt(SLOT2 + 4, 512).putShort(SLOT2 + 8, (short) 99); // no card 99
        long ts = 1000;
        // 40 passes of 20 ms keep the card present long enough that the slot attempts the plug and
        // fails on id 99.
        for (int i = 0; i < 40; i++) {                   // present long enough to be plugged: it fails
            slot.read(buffer, ts += 10);
            Thread.sleep(20);
        }
        assertFalse(slot.isPlugged());
        // Only the id changes; presence and address stay as they were.
        buffer.putShort(SLOT2 + 8, (short) 16);          // a card 16 takes its place
        for (int i = 0; i < 100 && !slot.isPlugged(); i++) {
            slot.read(buffer, ts += 10);
            Thread.sleep(20);
        }
        assertTrue(slot.isPlugged());
    }

    /**
     * The SCTE 104 mapper decodes one message read through readFifo, without any slot or card
     * around it.
     */
    @Test
    public void readsAScte104MessageFromTheFifo() throws Exception {
        DataMapperBuilder builder = build("mapscte104");
        Entity entity = new Entity();
        entity.setId("sc1");
        entity.setType(DataClassEnum.SCTE104_NAME);
        URINode parent = builder.getClusterMapper().getURI();
        Scte104Data data = (Scte104Data) builder.getDataFactory().newEntityData(URITreeNode.create(parent + "/sc1"),
                DataClassEnum.SCTE104, "sc1", "sc1", "scte104", parent, 1, entity);
        // Built directly with index 0, because readFifo takes the message from a wrapped array
        // starting at position 0.
        VideoDataScte104DataMapper mapper = new VideoDataScte104DataMapper("mapscte104.sc1", entity, 0, data);
        // header (reserved, size, versions, AS index, message number, DPI PID index), VITC time,
        // then one splice request: splice start normal, event 42, program 100, pre-roll 5000
        byte[] message = { -1, -1, 0, 34, 0, 0, 1, 0, 0, 0, 2, 1, 2, 3, 4, 1, 1, 1, 0, 14,
                1, 0, 0, 0, 42, 0, 100, 0x13, (byte) 0x88, 0, 0, 0, 0, 1 };
        mapper.readFifo(ByteBuffer.wrap(message), 1000);
        // The expected decoded fields are a VITC timestamp, a splice direction of "out", event id
        // 42 and a pre-roll of 5000.
        assertEquals("VITC", data.getTimestampType());
        assertEquals("01020304", data.getTimestampMessage());
        assertEquals("out", data.getSpliceInsertDirection());
        assertEquals("42", data.getSpliceInsertEventID());
        assertEquals("5000", data.getPreroll());
    }

    /**
     * For each IP card version, the generated progIdTxt and progIdPres mappers take their values
     * from caption page XDS data, not from a buffer, so map is called with a null buffer. The text
     * must be the program id, and the presence must be in error because only the station id
     * carries a timestamp.
     */
    @Test
    public void theProgramIdStatusesOfTheCaptionPageShowTheProgramIdNotTheStationId() throws Exception {
        DataMapperBuilder builder = build("mapxds");
        DataFactory factory = builder.getDataFactory();
        URINode parent = builder.getClusterMapper().getURI();
        Entity entity = new Entity();
        entity.setId("cc1");
        entity.setType("CCWSTPageData");
        TextStatusProperty textModel = new TextStatusProperty();
        textModel.setId("progIdTxt");
        textModel.setType("byte");
        StatusProperty presenceModel = new StatusProperty();
        presenceModel.setId("progIdPres");
        presenceModel.setType("byte");
        // Six versions, each checked with new data objects but the same entity and status models.
        for (String version : new String[] { "KXIP2_75_0_0", "KXIP2_76_0_0", "KXIP4_75_0_0", "KXIP4_76_0_0",
                "KXIP6_75_0_0", "KXIP6_76_0_0" }) {
            // A separate page per version under /<version>, so the statuses of one version can't
            // read another's data.
            CCWSTPageData page = (CCWSTPageData) factory.newEntityData(URITreeNode.create(parent + "/" + version),
                    DataClassEnum.CCWSTPage, "cc1", "cc1", "cc1", parent, 1, entity);
            XDSDataModel xds = new XDSDataModel();
            xds.setXDSData(XDSDataTypes.STATION_ID, "KABC");    // the station id is seen now, the program id not
            xds.setTimestamp(XDSDataTypes.STATION_ID, 1000);
            xds.setXDSData(XDSDataTypes.PROGRAM_ID, "12:30");
            page.setXDSModel(xds);
            page.setTimestamp(1000);
            // XDS presence depends on field 2 metadata being present, so it is set to 1 here.
            page.setMetadataPresencef2((byte) 1);                // field 2 present: XDS presence is read
            page.getCEA608Lossf2();
            // A text status starting as an empty string, so a text of "12:30" can only have come
            // from the mapper.
            TextStatusData text = factory.newTextStatusPrimitive(URITreeNode.create(page.getURI() + "#progIdTxt"),
                    "progIdTxt", "progIdTxt", textModel.getPrimitiveType(), null, "", page.getURI(), null, null,
                    false, false, false);
            // States are "0 error,1 normal,2 disabled" and there is no debouncer, so the state is
            // set as soon as the mapper maps.
            StatusData presence = factory.newStatusData(URITreeNode.create(page.getURI() + "#progIdPres"),
                    "progIdPres", "progIdPres", "", "0 error,1 normal,2 disabled", page.getURI(), null, false,
                    DataFactory.Debouncer.NONE, null, null, null, false, false, false, false);
            // Both status classes are named after the page mapper plus the status id, and are
            // built by reflection through their public constructors.
            String mappers = "com.briberia.monako.map.generated." + version + ".VideoDataCCWSTPageDataMapper_";
            ((DataDrivenTextStatusMapper) Class.forName(mappers + "progIdTxt")
                    .getConstructor(String.class, TextStatusProperty.class, int.class, TextStatusData.class)
                    .newInstance("mapxds.txt", textModel, 0, text)).map(null, 1000);
            ((DataDrivenStatusPropertyMapper) Class.forName(mappers + "progIdPres")
                    .getConstructor(String.class, StatusProperty.class, int.class, URINode.class, StatusData.class,
                            Registry.class, TimeBasedDebouncer.class)
                    .newInstance("mapxds.pres", presenceModel, 0, presence.getURI(), presence, null, null))
                    .map(null, 1000);
            // The text is the program id "12:30", not the station id "KABC".
            assertEquals(version, "12:30", text.getText());
            // Error, because the program id was never timestamped, even though the station id was
            // seen at 1000.
            assertEquals(version, StatusState.LEVEL_ERROR, presence.getStatusState());
        }
    }

    /** reads the entities, then their properties and statuses (which may take their value from them) */
    private static void readAll(DataMapperBuilder builder, ByteBuffer buffer, long ts) throws Exception {
        // Two passes over the registry: data mappers first, then the rest. Properties and statuses
        // that take their value from entity data therefore see the values read at this same
        // timestamp.
        for (boolean entities : new boolean[] { true, false }) {
            for (com.briberia.monako.map.Mapper mapper : builder.getMapperRegistry().getMapperArray()) {
                // Slot mappers are skipped, so these reads don't plug or unplug cards; only the
                // slot loops in the tests do that.
                if (!(mapper instanceof SlotMapper) && mapper.isDataMapper() == entities) {
                    mapper.read(buffer, ts);
                }
            }
        }
    }

    /**
     * Linear search by entity id. An unknown id fails the test with an AssertionError naming the
     * id.
     */
    private static EntityMapper find(CardMapper card, String id) {
        for (EntityMapper entity : card.getEntityMapperArray()) {
            if (entity.getEntity().getId().equals(id)) {
                return entity;
            }
        }
        throw new AssertionError("no entity " + id);
    }
}
