/*
 * Stand-in for the l2fprod sheet's colour editor (com.l2fprod.common.beans.editor, in
 * l2fprod-common-sheet, which no registry here serves): a swatch and a button opening the Swing
 * colour chooser; subclasses may replace the editor component and override selectColor.
 */
package com.l2fprod.common.beans.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorPropertyEditor extends AbstractPropertyEditor {

    private Color color;
    private final JLabel swatch = new JLabel();

    public ColorPropertyEditor() {
        JPanel panel = new JPanel(new BorderLayout());
        swatch.setOpaque(true);
        panel.add(swatch, BorderLayout.CENTER);
        JButton button = new JButton("...");
        panel.add(button, BorderLayout.EAST);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectColor();
            }
        });
        editor = panel;
    }

    protected void selectColor() {
        Color selected = JColorChooser.showDialog(editor, null, color);
        if (selected != null) {
            Color old = color;
            setValue(selected);
            firePropertyChange(old, selected);
        }
    }

    protected void selectNull() {
        Color old = color;
        setValue(null);
        firePropertyChange(old, null);
    }

    @Override
    public Object getValue() {
        return color;
    }

    @Override
    public void setValue(Object value) {
        color = (Color) value;
        swatch.setBackground(color);
    }
}
