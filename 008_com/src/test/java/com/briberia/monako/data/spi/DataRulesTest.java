/*
 * Tests rules the data classes depend on, all under one "rules" system bound to NullWriterFactory.
 * The status registry queues only changed data and also hands diagnostic statuses to the
 * diagnostics listener. A threshold takes its calibration's value over its default. URI encoding
 * and the slot lookup built on it are checked. Other tests cover time zones, teletext pages, TR
 * 101 290 change flags, IP config serialization, replacing cached properties and statuses, audio
 * peak and silence, bitrate display, EDID lists and GPI direction.
 */
package com.briberia.monako.data.spi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.CompareLT;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DirectionEnum;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.dto.FrameIPConfigDTO;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StateControl;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.impl.AudioDataImpl;
import com.briberia.monako.data.entity.impl.PrimitiveCalibrationImpl;
import com.briberia.monako.data.entity.impl.TR101290DataImpl;
import com.briberia.monako.data.entity.impl.ThresholdStatusDataImpl;
import com.briberia.monako.data.entity.impl.TimeDataImpl;
import com.briberia.monako.data.entity.impl.WSTDataImpl;
import com.briberia.monako.data.spi.local.LocalURIEncoder;
import com.briberia.monako.data.spi.local.NullWriterFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The rules the data classes rest on: registry notification, status states and thresholds,
 * URI encoding.
 */
public class DataRulesTest
{
    private static final URINode SYSTEM = URITreeNode.create("test.monako.daq://rules");

    /**
     * Called many times, even twice in one test, so adding the same writer factory for SYSTEM
     * again has to be accepted.
     */
    private static DataFactory factory()
    {
        DataManagerFactory.addWriterFactory(SYSTEM, NullWriterFactory.getInstance());
        return DataManagerFactory.getDataFactory(SYSTEM);
    }

    /**
     * Creates slot 1 and a status under "#id" with states 0 normal and 1 error. The diagnostic
     * flag decides whether the diagnostics listener also receives it.
     */
    private static StatusData status(DataFactory factory, String id, boolean diagnostic) throws Exception
    {
        URINode parent = URITreeNode.create("test.monako.daq://rules/frame/1/slot/1");
        factory.newSlotData(parent, "1", "Slot 1", "slot", SYSTEM, null);
        return factory.newStatusData(parent.createChild("#" + id), id, id, id, StatusState.parseStates("0 normal,1 error"),
                parent, "generic", diagnostic, DataFactory.Debouncer.NONE, null, null, null, false, false, true, false);
    }

    @Test
    public void registryQueuesOnlyChangedDataAndSplitsDiagnostics() throws Exception
    {
        DataFactory factory = factory();
        StatusRegistry registry = factory.getStatusRegistry();
        StatusData plain = status(factory, "plain", false);
        StatusData diagnostic = status(factory, "diag", true);
        final List<Data> bulk = new ArrayList<Data>();
        final List<Data> diagnostics = new ArrayList<Data>();
        BulkDataListener bulkListener = new BulkDataListener() {
            public void handle(Data[] changed) {
                for (Data d : changed) bulk.add(d);
            }
        };
        registry.bindBulkListener(bulkListener);
        registry.bindDiagnosticsListener(new BulkDataListener() {
            public void handle(Data[] changed) {
                for (Data d : changed) diagnostics.add(d);
            }
        });
        // Flushes what creation queued so the counts below start from zero.
        registry.notifyListeners();
        bulk.clear();

        // The status is unchanged, so update queues nothing and the bulk listener stays at 0.
        registry.update(plain);
        registry.notifyListeners();
        assertEquals(0, bulk.size());

        plain.updateState(StatusState.LEVEL_ERROR);
        diagnostic.updateState(StatusState.LEVEL_ERROR);
        registry.update(plain);
        registry.update(diagnostic);
        registry.notifyListeners();
        // Both changed statuses reach the bulk listener; only the diagnostic one also reaches the
        // diagnostics listener.
        assertEquals(2, bulk.size());
        assertEquals(1, diagnostics.size());
        assertEquals(diagnostic, diagnostics.get(0));

        registry.unbindBulkListener(bulkListener);
        plain.updateState(StatusState.LEVEL_NORMAL);
        registry.update(plain);
        registry.notifyListeners();
        // Still 2 after unbinding, so the change to normal is not delivered to the removed
        // listener.
        assertEquals(2, bulk.size());
    }

    @Test
    public void statusStatesAndThresholds() throws Exception
    {
        DataFactory factory = factory();
        URINode parent = URITreeNode.create("test.monako.daq://rules/frame/1/slot/1");
        factory.newSlotData(parent, "1", "Slot 1", "slot", SYSTEM, null);
        TextStatusData text = factory.newTextStatusPrimitive(parent.createChild("#cardId"), "cardId", "Card id",
                PrimitivePropertyType.INTEGER, null, "card id", parent, "generic", null, false, false, true);
        // A new text status starts at the normal level.
        assertEquals(StatusState.LEVEL_NORMAL, text.getStatusState());

        ThresholdStatusDataImpl threshold = new ThresholdStatusDataImpl(parent.createChild("#silence"), "silence",
                "Silence", factory.getStatusRegistry(), "level", null, new CompareLT(), 0, "audio", null, null, null,
                false, true);
        // With no calibration attached, the threshold is the default, -40.
        threshold.setDefaultThresholdValue(-40);
        assertEquals(-40, threshold.getThreshold());
        PrimitiveCalibrationImpl calibration = new PrimitiveCalibrationImpl(parent.createChild("#silence.threshold"),
                "threshold", "Threshold", PrimitivePropertyType.INTEGER, null, "audio", threshold, "dBFS");
        // The calibration's value is set before it is attached. Once attached, its -50 replaces
        // the -40 default.
        calibration.setValue(-50);
        threshold.addCalibration(calibration);
        assertEquals(-50, threshold.getThreshold());
    }

    @Test
    public void uriEncoding() throws Exception
    {
        LocalURIEncoder encoder = LocalURIEncoder.getInstance();
        URINode frame = encoder.encodeURIFrameId(encoder.encodeURIClustertId("test.monako.daq://rules"), "2");
        URINode slot = encoder.encodeURISlotId(frame, "4");
        URINode card = encoder.encodeURICardId(slot, "KX");
        URINode property = encoder.encodeURIPropertyId(card, "gain");

        // Frame id 2 and slot id 4 become path segments under "data". The card id "KX" does not
        // appear in the card URI.
        assertEquals("test.monako.daq://rules/data/2/4/card", card.toString());
        // A property appends "#gain" to the card URI, and a derived property appends ".max" to
        // that.
        assertEquals(card + "#gain", property.toString());
        assertEquals(property + ".max", encoder.encodeURIDerivedPropertyId(property, "max").toString());

        SlotData slotData = factory().newSlotData(slot, "4", "Slot 4", "slot", frame, null);
        DataRegistry registry = DataManagerFactory.getDataRegistry(SYSTEM);
        // The slot lookup from a property URI finds nothing while the slot has no card and returns
        // the slot URI once the card is set into it.
        assertNull(registry.getSlotURIFor(property));
        slotData.setCardData(factory().newCardData(card, "KX", "Card", "card", DeviceModel.newModel("KX", 1, 0), slot,
                "4", null));
        assertEquals(slot, registry.getSlotURIFor(property));
    }

    @Test
    public void timeFollowsItsTimeZone() throws Exception
    {
        TimeDataImpl time = new TimeDataImpl(SYSTEM.createChild("/time"), "time", "Time", null, null);
        // a zone other than the host's
        time.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        // 3600000 ms is 01:00 UTC on the epoch day. Plus the 05:30 offset, that reads as 06:30.
        time.setValue(3600000L);
        assertEquals(6, time.getHour());
        assertEquals(30, time.getMinute());
    }

    @Test
    public void teletextPageOfTheProfileStaysSelected() throws Exception
    {
        WSTDataImpl wst = new WSTDataImpl(SYSTEM.createChild("/wst"), "wst", "WST", null, null);
        ProfileValue page = new ProfileValue();
        page.setId("ttxPageSelect");
        page.setValue(101);
        ProfileItem profile = new ProfileItem();
        profile.addProfileValue(page);
        wst.applyProfile(profile);
        // Setting 200 after the profile has been applied does not replace the profile's selection,
        // so page 0x101 still counts as current.
        wst.setTtxPageSelect(200);
        wst.setPageNumber(0x101);
        assertTrue(wst.isCurrentPage());
    }

    @Test
    public void catStatusChangeIsFlagged() throws Exception
    {
        TR101290DataImpl tr = new TR101290DataImpl(SYSTEM.createChild("/tr101290"), "tr101290", "TR 101 290", null,
                null);
        // Clears the flag first so that it reflects only the next setter. Each CAT setter must set
        // it on its own.
        tr.clearChanged();
        tr.setCatMissing((byte) 1);
        assertTrue(tr.hasChanged());
        tr.clearChanged();
        tr.setCatTableIdError((byte) 1);
        assertTrue(tr.hasChanged());
    }

    @Test
    public void frameIPConfigSerializesAndRefusesOutOfRangeOctet() throws Exception
    {
        FrameIPConfigDTO config = new FrameIPConfigDTO();
        // The key's suffix gives slot 3. The address survives Java serialization as four bytes,
        // and 201 is stored as (byte) 201 since it exceeds the signed byte range.
        config.addSlotIP("IPAddress.slot.3", "10.0.0.201");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(config);
        out.close();
        FrameIPConfigDTO copy = (FrameIPConfigDTO) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertArrayEquals(new byte[] { 10, 0, 0, (byte) 201 }, copy.getSlotIP(3));

        try
        {
            // 256 does not fit in an octet and must be rejected with IllegalArgumentException.
            config.addSlotIP("IPAddress.slot.4", "10.0.0.256");
            fail("an octet above 255 must be refused");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void replacedPropertyReachesCachedArray() throws Exception
    {
        AudioDataImpl audio = (AudioDataImpl) factory().newAudioData(URITreeNode.create("test.monako.daq://rules/frame/1/slot/2/audio/1"),
                "audio1", "Audio 1", "audio", null, true, null);
        URINode thresholdURI = audio.getURI().createChild("#silence.threshold");
        audio.addEntityPropertyData(new PrimitiveCalibrationImpl(thresholdURI, "threshold", "Threshold",
                PrimitivePropertyType.INTEGER, null, "audio", audio, "dBFS"));
        int count = audio.getPropertyArray().length;
        PrimitiveCalibrationImpl replacement = new PrimitiveCalibrationImpl(thresholdURI, "threshold", "Threshold",
                PrimitivePropertyType.INTEGER, null, "audio", audio, "dBFS");
        // A property with the same URI replaces the earlier one: the cached array keeps its length
        // and now holds the replacement.
        audio.addEntityPropertyData(replacement);
        assertEquals(count, audio.getPropertyArray().length);
        assertTrue(Arrays.asList(audio.getPropertyArray()).contains(replacement));
    }

    @Test
    public void replacedStatusReachesCachedArray() throws Exception
    {
        DataFactory factory = factory();
        AudioDataImpl audio = (AudioDataImpl) factory.newAudioData(URITreeNode.create("test.monako.daq://rules/frame/1/slot/2/audio/2"),
                "audio2", "Audio 2", "audio", null, true, null);
        URINode silenceURI = audio.getURI().createChild("#silence");
        ThresholdStatusDataImpl first = new ThresholdStatusDataImpl(silenceURI, "silence", "Silence",
                factory.getStatusRegistry(), "level", null, new CompareLT(), 0, "audio", null, null, null, false, true);
        audio.addStatusData(first);
        assertSame(first, audio.getStatusArray()[0]);
        ThresholdStatusDataImpl second = new ThresholdStatusDataImpl(silenceURI, "silence", "Silence",
                factory.getStatusRegistry(), "level", null, new CompareLT(), 0, "audio", null, null, null, false, true);
        // A status with the same URI takes the first one's place at index 0 instead of being
        // appended.
        audio.addStatusData(second);
        assertSame(second, audio.getStatusArray()[0]);
    }

    @Test
    public void undecodedAACPeakIsAlarmValue() throws Exception
    {
        AudioData audio = factory().newAudioData(URITreeNode.create("test.monako.daq://rules/frame/1/slot/2/audio/3"),
                "audio3", "Audio 3", "audio", null, true, null);
        audio.setLeftFormat(11); // AAC, no speaker mapping received yet
        // With that format and no mapping yet, channel 0's maximum peak reads 999.
        assertEquals(999, audio.getMaxPeakValue(0));
    }

    @Test
    public void silenceFollowsThresholdUnitChange() throws Exception
    {
        AudioDataImpl audio = (AudioDataImpl) factory().newAudioData(URITreeNode.create("test.monako.daq://rules/frame/1/slot/2/audio/4"),
                "audio4", "Audio 4", "audio", null, true, null);
        audio.setLeftFormat(0); // PCM stereo
        audio.setDigital(true);
        audio.setZeroVuDBFS(-18);
        audio.setPeakLeft((byte) 60);
        audio.setSChannelSelect(0x01);
        // A -50 dBFS threshold lies above the -60 dBFS peak, so channel 0 counts as all silent
        // (1).
        audio.setSlThreshold(-50, "dBFS");
        assertEquals(1, audio.getAllSilent(0));
        // -50 dB on a -18 dBFS zero VU is -68 dBFS, below the -60 dBFS peak.
        audio.setSlThreshold(-50, "dB");
        assertEquals(0, audio.getAllSilent(0));
    }

    @Test
    public void bitrateBeforeAnyTokenIsZero() throws Exception
    {
        BitrateData bitrate = factory().newBitrateData(URITreeNode.create("test.monako.daq://rules/frame/1/slot/2/bitrate"),
                "bitrate", "Bitrate", "bitrate", null, null);
        bitrate.setTimestamp(1000);
        // Only a timestamp is set before adjusting, so the rate is zero.
        bitrate.adjustBitrate();
        // The expected text is built with String.format in the default locale rather than written
        // out, so its decimal separator follows the host.
        assertEquals(String.format("%.2f", 0.0) + " bpm", bitrate.getDisplayableBitrate());
    }

    @Test
    public void cardEDIDListFollowsReplaceAndRemove() throws Exception
    {
        DataFactory factory = factory();
        URINode slot = URITreeNode.create("test.monako.daq://rules/frame/1/slot/5");
        factory.newSlotData(slot, "5", "Slot 5", "slot", SYSTEM, null);
        CardData card = factory.newCardData(slot.createChild("/card"), "KX", "Card", "card",
                DeviceModel.newModel("KX", 1, 0), slot, "5", null);
        EDIDData edid = factory.newEDIDData(card.getURI().createChild("/edid/1"), "edid1", "EDID 1", "edid", null, null);
        card.addEntityData(edid);
        // Adding the same EDID twice keeps a single entry, and removeData drops it.
        card.addEntityData(edid);
        assertEquals(1, card.getEDIDs().length);
        card.removeData(edid);
        assertEquals(0, card.getEDIDs().length);
    }

    @Test
    public void gpiLineDirectionFollowsDirectionState() throws Exception
    {
        DataFactory factory = factory();
        URINode lineURI = URITreeNode.create("test.monako.daq://rules/frame/1/slot/2/gpi/1");
        GPI_LineData line = factory.newGPIData(lineURI, "gpi1", "GPI 1", "gpi", null, null);
        // A new line reports not-input before any direction control exists.
        assertFalse(line.isInput());
        State input = new StateValue((byte) 0, "input");
        State output = new StateValue((byte) 1, "output");
        StateControl direction = factory.newStateControl(lineURI.createChild("#directionControl"), "directionControl",
                "Direction", "direction", new State[] { input, output }, lineURI, null, "gpi", null, null);
        // Setting the control under the line's "#directionControl" URI to output switches the line
        // to output, so the line reads its direction from that control.
        direction.setCurrentState(output);
        assertTrue(line.isOutput());
        assertFalse(line.isInput());
        assertEquals(DirectionEnum.OUTPUT, line.getDirection());
    }
}
