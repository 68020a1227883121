/*
 * Builds an audio scale with two table points and zone limits at -30 and -10. It then checks that
 * the meter view makes one bar per level given to `setView`, lays the bars out inside its width at
 * full height, and gives each bar its level and the scale's zone limits.
 */
package com.briberia.icontrol.widget.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.util.URITreeNode;
import com.briberia.miro.audio.AudioBar;
import com.briberia.monako.data.AudioBallistic;
import com.briberia.monako.data.AudioType;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.bean.audioscale.AudioScaleBean;
import com.briberia.monako.data.bean.audioscale.DynamicTablePoint;
import com.briberia.monako.data.bean.audioscale.ZoneLimit;
import com.briberia.monako.data.entity.impl.AudioScaleDataImpl;

import java.net.URI;

import org.junit.Test;

/**
 * The audio meter view: one bar per level, side by side within the view, each zoned after the
 * audio scale.
 */
public class AudioMeterUITest {

    @Test
    public void barsFollowLevelsAndScale() {
        AudioScaleBean bean = new AudioScaleBean();
        bean.setBallistic(AudioBallistic.PEAK);
        bean.setType(AudioType.DIGITAL);
        bean.setUnit(AudioUnit.dBFS);
        bean.setPath(new String[0]);
        bean.addDynamicTablePoint(new DynamicTablePoint(-20, 50));
        bean.addDynamicTablePoint(new DynamicTablePoint(-40, 15));
        bean.addZoneLimit(new ZoneLimit("lower", -30));
        bean.addZoneLimit(new ZoneLimit("upper", -10));
        AudioScaleDataImpl scale = new AudioScaleDataImpl(URITreeNode.create(URI.create("scale")), "s", "s", new String[0]);
        scale.setBean(bean);
        // Guards the later comparisons: the scale's derived limits must keep their order.
        assertTrue(scale.getLowerZoneLimit() < scale.getUpperZoneLimit());
        AudioMeterUI ui = new AudioMeterUI();
        // With no scope and no script, the default model gives two bars.
        ui.initialize(new AudioMeterModel(), null, null);
        assertEquals(2, ui.getComponentCount());

        ui.setAudioScale(scale);
        // Three levels give three bars, and bar i shows 30 × (i + 1): 30, 60 and 90.
        ui.setView(30, 60, 90);
        ui.setSize(64, 200);
        ui.doLayout();
        assertEquals(3, ui.getComponentCount());
        int right = 0;
        for (int i = 0; i < 3; i++) {
            AudioBar bar = (AudioBar) ui.getComponent(i);
            assertEquals(30f * (i + 1), bar.getVu(), 0f);
            // The bar's lower limit is the scale's lower limit, and the bar's middle limit is the
            // scale's upper limit.
            assertEquals(scale.getLowerZoneLimit(), bar.getLowerZoneLimit(), 0.01f);
            assertEquals(scale.getUpperZoneLimit(), bar.getMiddleZoneLimit(), 0.01f);
            // Each bar starts at or after the previous one's right edge, has width, and spans the
            // view's 200 pixel height. The last right edge stays within 64.
            assertTrue(bar.getX() >= right && bar.getWidth() > 0 && bar.getHeight() == 200);
            right = bar.getX() + bar.getWidth();
        }
        assertTrue(right <= 64);
    }
}
