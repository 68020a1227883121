/*
 * Builds a three-row form with a family list, a style list and a size spinner, pre-filled from the
 * given font or from a 12-point plain sans-serif when it is null. The form is shown in an
 * OK/Cancel option dialog, and a new font is built from the three fields.
 */
package com.briberia.medit.gui.component;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Chooses a font: family, style and size.
 */
public class MEditFontChooser {

    private static final String[] STYLES = { "Plain", "Bold", "Italic", "Bold italic" };

    /** The chosen font, or null when the dialog is cancelled. */
    public static Font showDialog(Component parent, String title, Font font) {
        Font initial = font != null ? font : new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        JComboBox family = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        // If the family is not installed, the non-editable combo box keeps its first entry
        // selected.
        family.setSelectedItem(initial.getFamily());
        JComboBox style = new JComboBox(STYLES);
        // The list order matches Font's constants, PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3, so
        // the style is used as the index here and the index becomes the style again at the end.
        style.setSelectedIndex(initial.getStyle());
        // The range is 1 to 500 in steps of 1; SpinnerNumberModel throws if the initial size lies
        // outside it.
        JSpinner size = new JSpinner(new SpinnerNumberModel(initial.getSize(), 1, 500, 1));
        JPanel panel = new JPanel(new GridLayout(3, 2, 4, 4));
        panel.add(new JLabel("Font"));
        panel.add(family);
        panel.add(new JLabel("Style"));
        panel.add(style);
        panel.add(new JLabel("Size"));
        panel.add(size);
        // Closing the dialog's window counts as cancel too.
        if (JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return null;
        return new Font((String) family.getSelectedItem(), style.getSelectedIndex(), ((Number) size.getValue()).intValue());
    }
}
