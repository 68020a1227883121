/*
 * Edits a RealCoordinates with two side-by-side spinners for x and y. Each spinner change builds a
 * new value from both spinners and fires a property change from the previous value. setValue
 * writes the spinners under a flag so that its own writes fire nothing.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.commons.generic.RealCoordinates;
import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a point of the room (x and y, any integer) or, for a dimension, a size (width and height,
 * at least 1).
 */
public class RealCoordinatesEditor extends AbstractPropertyEditor {

    private final JSpinner x;

    private final JSpinner y;

    private RealCoordinates value;

    /**
     * True only while setValue writes the spinners, so the listener does not report those writes
     * as user edits.
     */
    private boolean setting;

    /** A point editor. */
    public RealCoordinatesEditor() {
        this(true);
    }

    /** @param position true for a point, false for a dimension */
    public RealCoordinatesEditor(boolean position) {
        int min = position ? Integer.MIN_VALUE : 1;
        // The start value is max(0, min): 0 for a point and 1 for a dimension, so each spinner
        // starts inside its own range.
        x = new JSpinner(new SpinnerNumberModel(Math.max(0, min), min, Integer.MAX_VALUE, 1));
        y = new JSpinner(new SpinnerNumberModel(Math.max(0, min), min, Integer.MAX_VALUE, 1));
        JPanel panel = new JPanel(new GridLayout(1, 2));
        panel.add(x);
        panel.add(y);
        ChangeListener changed = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (setting) {
                    return;
                }
                RealCoordinates old = value;
                // getValue reads both spinners, so the fired value is always the pair now shown,
                // even when only one spinner moved.
                value = (RealCoordinates) getValue();
                firePropertyChange(old, value);
            }
        };
        x.addChangeListener(changed);
        y.addChangeListener(changed);
        editor = panel;
    }

    @Override
    public Object getValue() {
        return new RealCoordinates(((Number) x.getValue()).intValue(), ((Number) y.getValue()).intValue());
    }

    @Override
    public void setValue(Object newValue) {
        if (newValue instanceof RealCoordinates) {
            value = (RealCoordinates) newValue;
            setting = true;
            SpinnerNumberModel mx = (SpinnerNumberModel) x.getModel();
            SpinnerNumberModel my = (SpinnerNumberModel) y.getModel();
            // Values below the minimum are raised to it; for example, a dimension with x = 0 shows
            // 1, while the value field keeps the object as given.
            mx.setValue(Math.max(((Number) mx.getMinimum()).intValue(), value.getX()));
            my.setValue(Math.max(((Number) my.getMinimum()).intValue(), value.getY()));
            // Input that is not a RealCoordinates, null included, leaves the spinners and the
            // stored value untouched.
            setting = false;
        }
    }
}
