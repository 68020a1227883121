package com.briberia.medit.plugins.l2f.editors;

import com.briberia.monako.data.decoder.Cropping;

/**
 * Edits the cropping of a video widget: underscan, the default overscan, or the current custom
 * cropping, each shown by its label.
 */
public class CroppingEditor extends MEditComboBoxPropertyEditor {

    public static final String UNDERSCAN_LABEL = "Underscan";

    public CroppingEditor() {
        setAvailableValues(new Object[] { new Value(Cropping.UNDERSCAN, UNDERSCAN_LABEL),
                new Value(Cropping.DEFAULT_OVERSCAN, getCustomLabel(Cropping.DEFAULT_OVERSCAN)) });
    }

    /** The cropping of each side in percent, as "left, top, right, bottom %". */
    public static String getCustomLabel(Cropping cropping) {
        return format(cropping.getLeft()) + ", " + format(cropping.getTop()) + ", " + format(cropping.getRight())
                + ", " + format(cropping.getBottom()) + " %";
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    public void setValue(Object value) {
        super.setValue(value);
        if (value instanceof Cropping && comboBox.getSelectedIndex() < 0) {
            Value custom = new Value(value, getCustomLabel((Cropping) value));
            comboBox.addItem(custom);
            comboBox.setSelectedItem(custom);
        }
    }
}
