/*
 * Editable combo box offering the ratios 4:3, 16:9, 16:10 and 15:9, with 4:3 preselected;
 * setEditable lets the user type other values.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.monako.data.types.AspectRatio;

public class AspectRatioEditor extends EditableComboBoxEditor {

    public AspectRatioEditor() {
        super();
        setEditable(true);
        AspectRatio a1 = new AspectRatio(4,3);
        AspectRatio a2 = new AspectRatio(16,9);
        AspectRatio a3 = new AspectRatio(16,10);
        AspectRatio a4 = new AspectRatio(15,9);
        setAvailableValues(new Object[] {a1, a2, a3, a4});
        setValue(a1);
    }
}
