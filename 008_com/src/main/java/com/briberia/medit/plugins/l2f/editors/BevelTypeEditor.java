/*
 * Enum editor whose choices come from BevelType through GenericEnumEditor.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.icontrol.widget.types.BevelType;

public class BevelTypeEditor extends GenericEnumEditor {
    public BevelTypeEditor() {
        super(BevelType.class);
    }
}
