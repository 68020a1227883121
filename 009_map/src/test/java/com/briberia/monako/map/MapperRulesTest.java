/*
 * Checks the rules that turn buffer bytes into data and states. Cases covered are mask and shift
 * extraction, threshold compare with a time-based debounce, text statuses chosen from states, the
 * built-in fallback when no generated package fits a device model, head entities, and the fallback
 * offsets of the generated Dolby E audio mappers. One frame 2 tree is built for the whole class,
 * and every mapper under test hangs its data below the cluster mapper's URI. The card 16 mapper in
 * slot 2 is created lazily on first use and then shared, so tests that read through it see the
 * state earlier tests left in its mappers.
 */
package com.briberia.monako.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.FilterHelper;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.ProbingPrimitivePropertyData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.entity.impl.AudioDataImpl;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.local.NullWriterFactory;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.map.interpreted.IntAudioDataMapper;
import com.briberia.monako.map.spi.DataMapperBuilder;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mapper rules: mask and shift extraction, threshold compare and debounce, text decoding, and
 * the fallback to built-in mappers when no generated class fits the card.
 */
public class MapperRulesTest {

    /**
     * Built once in buildTree and read by every test, including through card(), so it must exist
     * before any test runs.
     */
    private static DataMapperBuilder builder;
    /**
     * The first model returned for card id "16". Its entities (au1, av1) are the models the card
     * mapper and the fallback test work on.
     */
    private static Card card16;
    /** a card 16 mapper in slot 2, built by the factory as the slot mapper builds it */
    private static CardMapper card;

    /**
     * Runs before any test; card() and every test rely on the builder being fully built here.
     */
    @BeforeClass
    public static void buildTree() throws Exception {
        SystemAbstractModelManager sam = SystemAbstractModelManager.getInstance();
        // Frame equipment "2" is the model the tree is built from, and the null writer factory
        // gives data objects that write nowhere.
        builder = new DataMapperBuilder(URITreeNode.create("test.monako.daq://maprules"),
                sam.retrieveFrameEquipment("2"), NullWriterFactory.getInstance());
        builder.build();
        card16 = (Card) sam.retrieveCards("16").get(0);
    }

    /**
     * Lazy and synchronized so the card mapper is created once even if tests run concurrently. It
     * reads the card at buffer offset 512, under slot 2's URI, which is why the silence test puts
     * its byte at 512 plus the entity and property offsets.
     */
    private static synchronized CardMapper card() {
        if (card == null) {
            // The slot mapper for hard slot 2 exists only because buildTree built the frame tree;
            // its URI is the parent of the new card mapper.
            URINode slotURI = builder.getMapperRegistry().getSlotMapper(Integer.valueOf(2)).getURI();
            card = builder.getMapperFactory().newCardMapper("rules", slotURI, 512, card16, "slot2", Integer.valueOf(2));
        }
        return card;
    }

    /**
     * With mask 0xF0, the byte 0xA5 at index 3 gives 0xA5 & 0xF0 = 0xA0, shifted down to the
     * mask's lowest set bit to give 0xA. The byte 0x0F has no bit inside the mask and reads 0.
     */
    @Test
    public void extractsMaskedAndShiftedValues() throws Exception {
        DataFactory factory = builder.getDataFactory();
        URINode parent = builder.getClusterMapper().getURI();
        SimpleProbingProperty nibble = new SimpleProbingProperty();
        nibble.setId("nibble");
        nibble.setType("byte");
        nibble.setMask("0xF0");
        ProbingPrimitivePropertyData data = factory.newProbingPrimitivePropertyData(
                URITreeNode.create(parent + "#nibble"), "nibble", "nibble", "high nibble", PrimitivePropertyType.BYTE,
                null, parent, DataCategories.PROPERTY, null, null, nibble);
        // Index 3 is the absolute byte the mapper reads, so the other bytes of the buffer play no
        // part.
        EntityPropertyMapper mapper = new EntityPropertyMapper("rules.nibble", nibble, 3, data);
        // An absolute put leaves the position at 0, so map sees the whole buffer.
        ByteBuffer buffer = ByteBuffer.allocate(8).put(3, (byte) 0xA5);
        mapper.map(buffer, 10);
        assertEquals(0xA, data.getValue().intValue());
        buffer.put(3, (byte) 0x0F);
        mapper.map(buffer, 20);
        assertEquals(0, data.getValue().intValue());
    }

    /**
     * An int property keeps all 24 bits of its mask. 0x12345678 & 0x00FFFFFF = 0x345678, and there
     * is no shift because the mask's lowest set bit is bit 0.
     */
    @Test
    public void keepsTheWholeMaskOfAnIntProperty() throws Exception {
        URINode parent = builder.getClusterMapper().getURI();
        SimpleProbingProperty low24 = new SimpleProbingProperty();
        low24.setId("low24");
        low24.setType("int");
        low24.setMask("0x00FFFFFF");
        ProbingPrimitivePropertyData data = builder.getDataFactory().newProbingPrimitivePropertyData(
                URITreeNode.create(parent + "#low24"), "low24", "low24", "low 24 bits", PrimitivePropertyType.INTEGER,
                null, parent, DataCategories.PROPERTY, null, null, low24);
        EntityPropertyMapper mapper = new EntityPropertyMapper("rules.low24", low24, 0, data);
        // ByteBuffer is big-endian by default, so bytes 0..3 hold 12 34 56 78 and the int read
        // back at index 0 is 0x12345678.
        mapper.map(ByteBuffer.allocate(4).putInt(0, 0x12345678), 10);
        assertEquals(0x345678, data.getValue().intValue());
    }

    /**
     * Reuses the model, index and status data of the generated silenceLeft mapper of au1 under a
     * fresh ThresholdStatusMapper, so the compare and debounce can be driven directly through
     * debounce(value, time).
     */
    @Test
    public void comparesWithTheThresholdAndDebounces() throws Exception {
        StatusMapper generated = find(card(), "au1").findStatusMapper("silenceLeft");
        ThresholdStatusData status = (ThresholdStatusData) generated.getStatus();
        ThresholdStatusProperty model = (ThresholdStatusProperty) generated.getStatusProperty();
        // A new debouncer built from the model's states lookup, so no state left by other tests
        // leaks into the timings below.
        TimeBasedDebouncer debouncer = FilterHelper.newTimeBasedDebouncer(model.getStatesLookup());
        ThresholdStatusMapper mapper = new ThresholdStatusMapper("rules.silence", model, generated.getIndex(),
                status.getURI(), status, builder.getDataFactory().getStatusRegistry(), debouncer);
        // The generated model's limit; the values below are chosen around it.
        assertEquals(-60, status.getThreshold());
                // "<=" -60: at the limit is in alarm, above it is not
        assertEquals(StatusState.LEVEL_NORMAL_VALUE, mapper.debounce(-59, 0));
        // an alarm is set only once it lasted the debouncer duration (2 s), and cleared after the latch
        assertEquals(StatusState.LEVEL_NORMAL_VALUE, mapper.debounce(-60, 1000));
        // -60 first came at 1000 ms, so by 2999 ms the alarm has lasted 1999 ms, one short of the
        // 2 s duration, and the state stays normal.
        assertEquals(StatusState.LEVEL_NORMAL_VALUE, mapper.debounce(-70, 2999));
        // At 3000 ms the alarm has lasted exactly 2000 ms, and the error is set.
        assertEquals(StatusState.LEVEL_ERROR_VALUE, mapper.debounce(-70, 3000));
        // -10 is back above the limit, but the latch keeps the error at 4000 ms.
        assertEquals(StatusState.LEVEL_ERROR_VALUE, mapper.debounce(-10, 4000));
        // By 6000 ms the value has been normal for 2000 ms, and the error clears.
        assertEquals(StatusState.LEVEL_NORMAL_VALUE, mapper.debounce(-10, 6000));

        // 1024 bytes cover the card area that starts at 512.
        ByteBuffer buffer = ByteBuffer.allocate(1024);
        buffer.put(512 + 16 + 1, (byte) -61);             // peakLeft of au1 in slot 2
        // Two reads 2000 ms apart let the alarm outlast the 2 s debouncer duration, so the status
        // ends in error.
        mapper.map(buffer, 7000);
        mapper.map(buffer, 9000);
        assertEquals(StatusState.LEVEL_ERROR, status.getStatusState());
    }

    /**
     * A data-driven text status takes its text from the state whose value matches the data. A
     * value with no state leaves the last text in place.
     */
    @Test
    public void decodesTextStatusesFromTheirStates() throws Exception {
        // The dialnorm text status sits on the first sub-mapper of av1, not on av1 itself.
        DataDrivenTextStatusMapper dialnorm = (DataDrivenTextStatusMapper) find(card(), "av1").getSubMapperArray()[0]
                .findStatusMapper("dialnorm1Txt");
        TextStatusData text = (TextStatusData) dialnorm.getStatus();
        dialnorm.setData((short) 12, 10);
        assertEquals("-12 dB", text.getText());
        dialnorm.setData((short) 99, 20);                         // no such state: the text stays
        assertEquals("-12 dB", text.getText());
        // A float overload of setData: 0 matches the state whose text is "none".
        dialnorm.setData(0f, 30);
        assertEquals("none", text.getText());
    }

    /**
     * Device model 16, 9, 9 has no generated package, so the factory falls back to the built-in
     * IntAudioDataMapper. Its statuses are still built, the threshold ones as
     * ThresholdStatusMapper.
     */
    @Test
    public void fallsBackToBuiltInMappersWhenNoGeneratedClassFits() throws Exception {
        Entity audio = card16.getEntity("au1");
        URINode uri = URITreeNode.create(builder.getClusterMapper().getURI() + "/fallback/au1");
        EntityData data = builder.getDataFactory().newEntityData(uri, DataClassEnum.AUDIO, "au1", "Audio 1", "audio",
                builder.getClusterMapper().getURI(), 1, audio);
        // 16 is the entity's byte offset; the device model alone picks between generated and
        // built-in classes.
        EntityMapper mapper = builder.getMapperFactory().newEntityMapper("rules.fallback", audio, 16, data,
                DeviceModel.newModel("16", 9, 9));                  // no generated KXFR7_16_9_9 package
        assertEquals(IntAudioDataMapper.class, mapper.getClass());
        StatusMapper silence = mapper.findStatusMapper("silenceRight");
        assertEquals(ThresholdStatusMapper.class, silence.getClass());
        assertFalse(mapper.getStatusMappers().isEmpty());
        assertTrue(mapper.findStatusMapper("mono") instanceof ThresholdStatusMapper);
    }

    /**
     * A card whose only entity sits under one head: the head mapper must hold exactly one entity
     * mapper for it.
     */
    @Test
    public void buildsTheEntitiesOfAHeadOnce() throws Exception {
        Head head = new Head();
        head.setId("0");
        head.setName("Head 1");
        head.addEntity(card16.getEntity("au1"));
        Card headed = new Card();
        headed.setId("headed");
        headed.setName("Headed card");
        headed.addHead(head);
        URINode slotURI = builder.getMapperRegistry().getSlotMapper(Integer.valueOf(2)).getURI();
        // The card mapper goes under slot 2 at offset 512, like card(), but it is built apart from
        // it, so the shared card mapper is untouched.
        CardMapper mapper = builder.getMapperFactory().newCardMapper("rules.head", slotURI, 512, headed, "slot2",
                Integer.valueOf(2));
        assertEquals(1, mapper.getHeadMapperArray()[0].getEntityMapperArray().length);
    }

    /**
     * Linear search by entity id over the card's entity mappers. An unknown id throws an
     * AssertionError naming it, so the test fails with that message.
     */
    private static EntityMapper find(CardMapper card, String id) {
        for (EntityMapper entity : card.getEntityMapperArray()) {
            if (entity.getEntity().getId().equals(id)) {
                return entity;
            }
        }
        throw new AssertionError("no entity " + id);
    }

    /**
     * The entity has no properties, so every generated audio mapper falls back to its built-in
     * offsets. Every byte is 20, so whatever offset is read gives raw 20, decimated to (20 >>> 1)
     * + (20 & 1) = 10.
     */
    @Test
    public void readsDolbyEChannelsAtTheFallbackOffsetsWhenTheModelLacksThem() throws Exception {
        Entity entity = new Entity();                                 // no properties: every offset falls back
        entity.setId("ea1");
        entity.setType("AudioData");
        ByteBuffer buffer = ByteBuffer.allocate(2048);
        Arrays.fill(buffer.array(), (byte) 20);                       // every level byte raw 20: decimated to 10
        // Failures are collected per version, so a single run reports every failing mapper, not
        // just the first.
        List<String> failed = new ArrayList<String>();
        for (String version : new String[] { "KMX_3921_26_0_0", "KMX_3921_27_0_0", "KMX_3921_28_0_0",
                "KMX_49N1_26_0_0", "KMX_49N1_27_0_0", "KMX_49N1_28_0_0", "KXAXO2_8_23_1_0", "KXAXO2_16_23_1_0",
                "KXAXO2_24_23_1_0", "KXAXO2_32_23_1_0", "KXAXO2_64_23_0_0", "KXAXO2_64_23_1_0", "KXAXO2_64_29_0_0",
                "KXFR1_20_0_0", "KXFR1S_20_0_0", "KXFR4_16_0_0", "KXFR4_16_1_0", "KXFR7_16_0_0", "KXFR7_16_1_0",
                "KXFR7_EXP_16_0_0", "KXFR7_EXP_16_1_0" }) {
            // Each version gets its own data node under /dolbye/<version>, so their URIs don't
            // collide.
            URINode parent = builder.getClusterMapper().getURI();
            AudioDataImpl data = (AudioDataImpl) builder.getDataFactory().newEntityData(
                    URITreeNode.create(parent + "/dolbye/" + version), DataClassEnum.AUDIO, "ea1", "ea1", "audio",
                    parent, 1, entity);
            // A 0 VU calibration of -20 dBFS, given to each mapper before it maps.
            PrimitiveCalibration zeroVu = builder.getDataFactory().newPrimitiveCalibration(
                    URITreeNode.create(data.getURI() + "#zeroVuDBFS"), "zeroVuDBFS", "0 VU", "0 VU",
                    PrimitivePropertyType.INTEGER, null, data.getURI(), null, "calibration", "dBFS", null);
            zeroVu.setValue(Integer.valueOf(-20));
            // Only runtime failures while building or mapping are recorded as a failed version. A
            // missing class or constructor throws a checked exception, which fails the whole test
            // at once.
            try {
                AbstractEntityMapper mapper = (AbstractEntityMapper) Class.forName("com.briberia.monako.map.generated."
                        + version + ".VideoDataAudioDataMapper")
                        .getConstructor(String.class, Entity.class, int.class, EntityData.class)
                        .newInstance("rules.dolbye." + version, entity, 512, data);
                mapper.addCalibration(zeroVu);
                mapper.map(buffer, 10);
                // Checks the first peak channel and the eighth VU channel, both expected at the
                // decimated 10.
                if (data.getPeakCh1() != 10 || data.getVuCh8() != 10) {
                    failed.add(version + " peakCh1=" + data.getPeakCh1() + " vuCh8=" + data.getVuCh8());
                }
            } catch (RuntimeException e) {
                failed.add(version + " " + e);
            }
        }
        // Compared as a string so a failure message lists every version with its values or
        // exception.
        assertEquals("[]", failed.toString());
    }
}
