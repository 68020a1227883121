package com.briberia.monako.data.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.CompareLT;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.impl.PrimitiveCalibrationImpl;
import com.briberia.monako.data.entity.impl.ThresholdStatusDataImpl;
import com.briberia.monako.data.spi.local.LocalURIEncoder;
import com.briberia.monako.data.spi.local.NullWriterFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the data jobs rest on: registry notification, status states and thresholds,
 * URI encoding.
 */
public class DataRulesTest
{
    private static final URINode SYSTEM = URITreeNode.create("test.monako.daq://rules");

    private static DataFactory factory()
    {
        DataManagerFactory.addWriterFactory(SYSTEM, NullWriterFactory.getInstance());
        return DataManagerFactory.getDataFactory(SYSTEM);
    }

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
        registry.notifyListeners();
        bulk.clear();

        registry.update(plain);
        registry.notifyListeners();
        assertEquals(0, bulk.size());

        plain.updateState(StatusState.LEVEL_ERROR);
        diagnostic.updateState(StatusState.LEVEL_ERROR);
        registry.update(plain);
        registry.update(diagnostic);
        registry.notifyListeners();
        assertEquals(2, bulk.size());
        assertEquals(1, diagnostics.size());
        assertEquals(diagnostic, diagnostics.get(0));

        registry.unbindBulkListener(bulkListener);
        plain.updateState(StatusState.LEVEL_NORMAL);
        registry.update(plain);
        registry.notifyListeners();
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
        assertEquals(StatusState.LEVEL_NORMAL, text.getStatusState());

        ThresholdStatusDataImpl threshold = new ThresholdStatusDataImpl(parent.createChild("#silence"), "silence",
                "Silence", factory.getStatusRegistry(), "level", null, new CompareLT(), 0, "audio", null, null, null,
                false, true);
        threshold.setDefaultThresholdValue(-40);
        assertEquals(-40, threshold.getThreshold());
        PrimitiveCalibrationImpl calibration = new PrimitiveCalibrationImpl(parent.createChild("#silence.threshold"),
                "threshold", "Threshold", PrimitivePropertyType.INTEGER, null, "audio", threshold, "dBFS");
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

        assertEquals("test.monako.daq://rules/data/2/4/card", card.toString());
        assertEquals(card + "#gain", property.toString());
        assertEquals(property + ".max", encoder.encodeURIDerivedPropertyId(property, "max").toString());

        SlotData slotData = factory().newSlotData(slot, "4", "Slot 4", "slot", frame, null);
        DataRegistry registry = DataManagerFactory.getDataRegistry(SYSTEM);
        assertNull(registry.getSlotURIFor(property));
        slotData.setCardData(factory().newCardData(card, "KX", "Card", "card", DeviceModel.newModel("KX", 1, 0), slot,
                "4", null));
        assertEquals(slot, registry.getSlotURIFor(property));
    }
}
