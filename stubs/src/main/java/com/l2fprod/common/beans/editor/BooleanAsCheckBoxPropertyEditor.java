/*
 * Stand-in for the l2fprod sheet's check box editor (com.l2fprod.common.beans.editor, in
 * l2fprod-common-sheet, which no registry here serves): a check box that fires on each click.
 */
package com.l2fprod.common.beans.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class BooleanAsCheckBoxPropertyEditor extends AbstractPropertyEditor {

    public BooleanAsCheckBoxPropertyEditor() {
        final JCheckBox box = new JCheckBox();
        box.setOpaque(false);
        editor = box;
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean now = box.isSelected();
                firePropertyChange(Boolean.valueOf(!now), Boolean.valueOf(now));
            }
        });
    }

    @Override
    public Object getValue() {
        return ((JCheckBox) editor).isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public void setValue(Object value) {
        ((JCheckBox) editor).setSelected(Boolean.TRUE.equals(value));
    }
}
