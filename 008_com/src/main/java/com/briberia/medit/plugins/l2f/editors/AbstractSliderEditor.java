/*
 * Property editor that shows an integer slider beside a small text field and, optionally, a "D"
 * button that returns the slider to its default. Subclasses convert between the slider's int and
 * the property's own data type through newData and getValue(Object), and the editor's value is
 * always newData of the slider position. Typing a number and pressing Enter moves the slider and
 * fires a property change. Every slider movement rewrites the text field, with the unit appended
 * when one is given.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractSliderEditor extends AbstractPropertyEditor {

    /**
     * Protected so subclasses can read or tune the slider directly; the constructor sets its
     * range, start value, minor tick spacing and snapping.
     */
    protected JSlider m_slider = null;

    private JPanel sliderPane = null;

    private JTextField sliderValue = null;

    private String unit = null;

    private JButton defaultButton = new JButton();

    private final int defaultValue;

    /**
     * Maps a slider position to the value handed to the property sheet; called on each read and on
     * each typed commit.
     */
    protected abstract Object newData(int value);

    protected abstract int getValue(Object data);

    public AbstractSliderEditor(int minValue, int maxValue, int defaultVal,
            int minorTickSpacing, boolean snapTicks, String unit) {
        this(minValue, maxValue, defaultVal, minorTickSpacing, snapTicks, unit, false);
    }

    public AbstractSliderEditor(int minValue, int maxValue, int defaultVal,
            int minorTickSpacing, boolean snapTicks, String unit, boolean addDefaultButton) {
        defaultValue = defaultVal;
        this.unit = unit;
        m_slider = new JSlider(JSlider.HORIZONTAL, minValue, maxValue, defaultVal);
        m_slider.setSnapToTicks(snapTicks);
        m_slider.setMinorTickSpacing(minorTickSpacing);

        sliderValue = new JTextField(4);
        sliderValue.setMinimumSize(sliderValue.getPreferredSize());
        sliderValue.setMaximumSize(sliderValue.getPreferredSize());
        sliderValue.setFont(sliderValue.getFont().deriveFont(10f));
        sliderValue.setHorizontalAlignment(SwingConstants.RIGHT);

        // Runs before the listeners are attached, so the field shows the start value from the
        // first paint.
        setLabelValue(m_slider.getValue());

        sliderValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String text = sliderValue.getText();
                // Strips one trailing "%" so a value shown with a percent unit can be retyped as
                // it is, e.g. "45%" becomes "45".
                if (text.endsWith("%"))
                    text = text.substring(0, text.length() - 1);
                try {
                    // Parsed as a double and then truncated, so "12.7" gives 12. JSlider clamps
                    // out-of-range values, so with a range of 0..100 an entry of 150 leaves 100,
                    // and the field is then rewritten with that clamped value.
                    int value = (int) Double.parseDouble(text);
                    int oldValue = m_slider.getValue();
                    m_slider.setValue(value);
                    setLabelValue(m_slider.getValue());
                    firePropertyChange(newData(oldValue), newData(m_slider.getValue()));
                }
                catch (NumberFormatException nfe) {
                    // Non-numeric input beeps and restores the text to the current slider
                    // position.
                    Toolkit.getDefaultToolkit().beep();
                    setLabelValue(m_slider.getValue());
                }
            }
        });

        m_slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setLabelValue(m_slider.getValue());
            }
        });

        sliderPane = new JPanel();
        sliderPane.setLayout(new BoxLayout(sliderPane, BoxLayout.X_AXIS));
        sliderPane.add(sliderValue);
        sliderPane.add(Box.createHorizontalStrut(5));
        sliderPane.add(m_slider);
        if(addDefaultButton) {
            defaultButton.setSize(new Dimension(20, 40));
            defaultButton.setText("D");
            defaultButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Goes through the slider, so the change listener updates the text field; no
                    // property change is fired here.
                    m_slider.setValue(defaultValue);
                }
            });
            sliderPane.add(Box.createHorizontalStrut(5));
            sliderPane.add(defaultButton);
        }
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        return sliderPane;
    }

    public Object getValue() {
        return newData(m_slider.getValue());
    }

    public void setValue(Object value) {
        // getValue(Object) here is the abstract converter, not the no-argument getter above.
        m_slider.setValue(getValue(value));
    }

    private void setLabelValue(int value) {
        if (unit != null) {
            sliderValue.setText(value + unit);
        }
        else {
            sliderValue.setText(value + "");
        }
    }
}
