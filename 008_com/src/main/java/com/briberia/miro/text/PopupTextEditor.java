package com.briberia.miro.text;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A popup with one text field over a {@link TextWidget}: Enter puts the typed text into the widget
 * and closes the popup.
 */
public class PopupTextEditor extends JPopupMenu {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField();

    public PopupTextEditor(final TextWidget target, Dimension size) {
        setBorder(null);
        field.setPreferredSize(size);
        add(field);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                target.setText(field.getText());
                setVisible(false);
            }
        });
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (field != null)
            field.setFont(font);
    }

    public void setText(String text) {
        field.setText(text);
        field.selectAll();
    }

    public String getText() {
        return field.getText();
    }
}
