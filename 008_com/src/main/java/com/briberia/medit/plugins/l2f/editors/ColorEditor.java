/*
 * Color property editor showing a swatch with a button beside it. The button opens
 * AdvancedColorChooser over the main window, seeded with the current color. A chosen color updates
 * the swatch and the stored color and fires a property change from the old value to the new one; a
 * null result leaves both unchanged. The one-argument constructor lets the dialog offer disabling
 * the color.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorResources;
import com.l2fprod.common.beans.editor.ColorPropertyEditor;
import com.l2fprod.common.swing.PercentLayout;
import com.briberia.medit.MEdit;
import com.briberia.medit.gui.component.AdvancedColorChooser;
import com.briberia.medit.plugins.l2f.renderers.ColorRenderer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ColorEditor extends ColorPropertyEditor {
    private ColorRenderer label;

    private Color color;

    private JButton button;

    private boolean allowDisableColor = false;

    public ColorEditor() {
        // In PercentLayout, "*" gives the swatch the remaining width while the button keeps its
        // preferred size.
        editor = new JPanel(new PercentLayout(0, 0));
        ((JPanel) editor).add("*", label = new ColorRenderer());
        label.setOpaque(false);

        ((JPanel) editor).add(button = new JButton());
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectColor();
            }
        });
        ((JPanel) editor).setOpaque(false);
    }

    /**
     * Creates a new color editor with the option of disabling the color.
     *
     * @param allowDisableColor If true, the color chooser dialog allows the
     *            color to be disabled.
     */
    public ColorEditor(boolean allowDisableColor) {
        this();
        this.allowDisableColor = allowDisableColor;
    }

    public void setValue(Object value) {
        color = (Color) value;
        // Only the display and the field are updated and no change is fired; a non-Color value
        // fails the cast.
        label.setValue(color);
    }

    public Object getValue() {
        return color;
    }

    protected void selectColor() {
        String title = JGraphEditorResources.getString("l2f.ColorEditor.title");

        Color selectedColor = AdvancedColorChooser.showDialog((Frame) MEdit.editor.getSettings()
                .getObject(JGraphpad.KEY_MAINWINDOW), title, color, allowDisableColor);

        // A null result leaves the color as it was; only selectNull sets it to null and fires that
        // change.
        if (selectedColor != null) {
            Color oldColor = color;
            Color newColor = selectedColor;
            label.setValue(newColor);
            color = newColor;
            firePropertyChange(oldColor, newColor);
        }
    }

    protected void selectNull() {
        Color oldColor = color;
        label.setValue(null);
        color = null;
        firePropertyChange(oldColor, null);
    }
}
