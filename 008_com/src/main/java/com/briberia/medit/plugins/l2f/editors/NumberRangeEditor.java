/*
 * Edits a number with a spinner bounded by min, max and increment, plus an optional unit label and
 * an Apply button. Turning the spinner fires nothing; each Apply press fires a property change
 * from the value applied the time before to the spinner's current value.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Simple editor using a spinner with an apply button.
 */
public class NumberRangeEditor extends AbstractPropertyEditor
{
    public NumberRangeEditor(String unitLabel, Number value, Comparable min,
            Comparable max, Number increment) {
        // SpinnerNumberModel throws IllegalArgumentException when value is null or lies outside
        // min..max.
        model = new SpinnerNumberModel(value, min, max, increment);

        JSpinner spinner = new JSpinner(model);
        JButton button = new JButton("Apply");

        JPanel panel = new JPanel(new BorderLayout(5, 0));
        panel.add(spinner, BorderLayout.CENTER);
        panel.add(button, BorderLayout.EAST);
        if (unitLabel != null) {
            panel.add(new JLabel(unitLabel), BorderLayout.WEST);
        }
        button.addActionListener(new ApplyActionListener());

        editor = panel;
    }

    public Object getValue() {
        return model.getValue();
    }

    public void setValue(Object value) {
        // Non-number values are ignored and the spinner keeps its value.
        if (value instanceof Number) {
            model.setValue(value);
        }
    }

    private final class ApplyActionListener implements ActionListener {
        /**
         * Null until the first Apply, so the first change fires from null.
         */
        private Object oldValue;

        public void actionPerformed(ActionEvent e) {
            Object newValue = model.getValue();
            firePropertyChange(oldValue, newValue);
            oldValue = newValue;
        }
    }

    private SpinnerNumberModel model;
}
