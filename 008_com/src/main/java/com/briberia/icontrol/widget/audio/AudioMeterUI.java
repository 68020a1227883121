/*
 * Shows an audio meter as a single row of miro audio bars, rebuilt from scratch on every view
 * update. The number of bars comes from the last setView values, or from the model's bar count
 * while none have been given. The audio scale, when set, gives every bar its zone colours, zone
 * limits and ticks, and both setters trigger the rebuild.
 */
package com.briberia.icontrol.widget.audio;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.miro.audio.AudioBar;
import com.briberia.monako.data.entity.AudioScaleData;

import java.awt.Color;
import java.awt.GridLayout;

/**
 * View of an audio meter widget: one miro audio bar per channel, coloured and ticked after the
 * audio scale.
 */
public class AudioMeterUI extends KaleidoWidgetUI {
    private static final long serialVersionUID = 1L;

    private AudioScaleData audioScale;

    private float[] levels = new float[0];

    public AudioMeterUI() {
        // One row with as many columns as bars, and 2 pixels between bars.
        setLayout(new GridLayout(1, 0, 2, 0));
        setBackground(Color.black);
        setOpaque(true);
    }

    @Override
    protected String getJsClassName() {
        return "AudioMeterJs";
    }

    @Override
    protected void updateView() {
        // After setView(40, 70) there are two bars. With no levels and a model bar count of 2
        // there are two empty bars. Before initialize binds a model there are none.
        int count = levels.length > 0 || getModel() == null ? levels.length : ((AudioMeterModel) getModel()).getBarCount();
        // Every bar is replaced, so nothing set on the earlier bars carries over.
        removeAll();
        for (int i = 0; i < count; i++) {
            AudioBar bar = new AudioBar(true);
            bar.setOrientationAngle(90f);
            bar.setShowPeak(true);
            bar.setShowVu(true);
            bar.setBackground(Color.black);
            if (audioScale != null) {
                bar.setLowerZoneColor(audioScale.getBottomZoneColor());
                bar.setMiddleZoneColor(audioScale.getMiddleZoneColor());
                bar.setUpperZoneColor(audioScale.getTopZoneColor());
                bar.setLowerZoneLimit(audioScale.getLowerZoneLimit());
                // The scale's upper limit becomes the bar's middle zone limit.
                bar.setMiddleZoneLimit(audioScale.getUpperZoneLimit());
                bar.setTicksPosition(audioScale.getTicksPosition());
                bar.setTicksEnabled(true);
            }
            if (i < levels.length) {
                // Vu and peak get the same value.
                bar.setVu(levels[i]);
                bar.setPeak(levels[i]);
            }
            add(bar);
        }
        // Revalidate lays out the new children, and repaint draws them.
        revalidate();
        repaint();
    }

    /** Shows one bar per value, each at that level in percent of the scale. */
    public void setView(int... percent) {
        levels = new float[percent.length];
        for (int i = 0; i < percent.length; i++) {
            // Each int percent widens to a float; setView() with no values goes back to the
            // model's bar count.
            levels[i] = percent[i];
        }
        updateView();
    }

    public void setAudioScale(AudioScaleData audioScale) {
        this.audioScale = audioScale;
        updateView();
    }
}
