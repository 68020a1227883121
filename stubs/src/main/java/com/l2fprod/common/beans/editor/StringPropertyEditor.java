/*
 * Stand-in for the l2fprod sheet's text editor (com.l2fprod.common.beans.editor, in
 * l2fprod-common-sheet, which no registry here serves): a text field; Enter or focus loss
 * commits and fires the change. Built on the served AbstractPropertyEditor.
 */
package com.l2fprod.common.beans.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class StringPropertyEditor extends AbstractPropertyEditor {

    private Object committed;

    public StringPropertyEditor() {
        final JTextField field = new JTextField();
        editor = field;
        field.setBorder(null);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commit();
            }
        });
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
    }

    private void commit() {
        Object old = committed;
        committed = getValue();
        if (old == null ? committed != null : !old.equals(committed))
            firePropertyChange(old, committed);
    }

    @Override
    public Object getValue() {
        return ((JTextField) editor).getText();
    }

    @Override
    public void setValue(Object value) {
        committed = value;
        ((JTextField) editor).setText(value == null ? "" : value.toString());
    }
}
