package com.briberia.icontrol.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.briberia.icontrol.widget.audio.AudioMeterJs;
import com.briberia.icontrol.widget.audio.AudioMeterModel;
import com.briberia.icontrol.widget.audio.AudioMeterUI;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.Zone;
import com.briberia.icontrol.widget.util.ScriptableProperty;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A widget's script runs against its JavaScript object, in a zone of the document scope set up as
 * the editor sets it up.
 */
public class WidgetScriptTest {

    private static Scriptable newZone() throws Exception {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable top = cx.initStandardObjects(null);
            for (Class<? extends ScriptableObject> c : new Class[] { AudioMeterJs.class, Document.class, Zone.class }) {
                ScriptableObject.defineClass(top, c);
            }
            Scriptable doc = cx.newObject(top, "Document");
            doc.put("parent", doc, top);
            Scriptable zone = cx.newObject(doc, "Zone");
            zone.put("parent", zone, doc);
            return zone;
        } finally {
            Context.exit();
        }
    }

    /** The script reads a scriptable property and the model, and writes model properties. */
    @Test
    public void scriptRunsAgainstTheWidgetsJsObject() throws Exception {
        AudioMeterModel model = new AudioMeterModel();
        model.setName("meter1");
        ScriptableProperty channels = new ScriptableProperty();
        channels.setName("channels");
        channels.setValue("6");
        List<ScriptableProperty> properties = new ArrayList<ScriptableProperty>();
        properties.add(channels);
        model.setScriptableProperties(properties);

        AudioMeterUI ui = new AudioMeterUI();
        ui.initialize(model, newZone(),
                "barCount = parseInt(channels);"
                + "if (audioSourceFormat == 'PCM') audioSourceFormat = 'DOLBY_E';"
                + "var label = name + ' x' + barCount;");

        assertEquals(6, model.getBarCount());
        assertEquals(AudioMeterModel.AudioSourceFormat.DOLBY_E, model.getAudioSourceFormat());
        assertEquals(6, ui.getComponentCount());
        // a variable the script declares lives in the widget's object
        assertEquals("meter1 x6", Context.toString(ui.getJsScope().get("label", ui.getJsScope())));
        assertEquals("Zone", ((Scriptable) ui.getJsScope().get("parent", ui.getJsScope())).getClassName());

        // the editor takes the scriptable properties out again before replacing them
        ScriptableProperty.removeScriptableProperties((AudioMeterJs) ui.getJsScope(), properties);
        assertEquals(Scriptable.NOT_FOUND, ui.getJsScope().get("channels", ui.getJsScope()));
    }

    /** A value the property's type cannot take is a script error, and the model keeps its value. */
    @Test
    public void badValueIsAScriptError() throws Exception {
        AudioMeterModel model = new AudioMeterModel();
        try {
            new AudioMeterUI().initialize(model, newZone(), "audioSourceFormat = 'MP3'");
            fail();
        } catch (EvaluatorException e) {
            assertEquals(AudioMeterModel.AudioSourceFormat.PCM, model.getAudioSourceFormat());
        }
        AudioMeterUI plain = new AudioMeterUI();
        plain.initialize(model, null, "barCount = 9");
        assertNull(plain.getJsScope());
        assertEquals(2, model.getBarCount());
    }
}
