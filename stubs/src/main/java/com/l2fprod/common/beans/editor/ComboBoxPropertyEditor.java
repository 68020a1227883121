/*
 * Stand-in for the l2fprod sheet's combo box editor (com.l2fprod.common.beans.editor, in
 * l2fprod-common-sheet, which no registry here serves): a combo box of values, each shown by its
 * visual value when it is a {@link Value}; choosing one fires the change.
 */
package com.l2fprod.common.beans.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ComboBoxPropertyEditor extends AbstractPropertyEditor {

    /** A choice: the stored value and what is shown for it. */
    public static class Value {
        private final Object value;
        private final Object visualValue;

        public Value(Object value, Object visualValue) {
            this.value = value;
            this.visualValue = visualValue;
        }

        public Object getValue() {
            return value;
        }

        public Object getVisualValue() {
            return visualValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Value)
                o = ((Value) o).value;
            return value == null ? o == null : value.equals(o);
        }

        @Override
        public int hashCode() {
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public String toString() {
            return String.valueOf(visualValue);
        }
    }

    private Object oldValue;

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public ComboBoxPropertyEditor() {
        final JComboBox combo = new JComboBox();
        editor = combo;
        combo.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list,
                        value instanceof Value ? ((Value) value).visualValue : value, index, isSelected, cellHasFocus);
            }
        });
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object now = getValue();
                if (oldValue == null ? now != null : !oldValue.equals(now)) {
                    Object old = oldValue;
                    oldValue = now;
                    firePropertyChange(old, now);
                }
            }
        });
    }

    @Override
    public Object getValue() {
        Object selected = ((JComboBox<?>) editor).getSelectedItem();
        return selected instanceof Value ? ((Value) selected).value : selected;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void setValue(Object value) {
        oldValue = value;
        JComboBox combo = (JComboBox) editor;
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            Object v = item instanceof Value ? ((Value) item).value : item;
            if (v == null ? value == null : v.equals(value)) {
                combo.setSelectedIndex(i);
                oldValue = value;
                return;
            }
        }
        combo.setSelectedItem(null);
        oldValue = value;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setAvailableValues(Object[] values) {
        JComboBox combo = (JComboBox) editor;
        Object current = oldValue;
        combo.removeAllItems();
        for (Object v : values)
            combo.addItem(v);
        setValue(current);
    }
}
