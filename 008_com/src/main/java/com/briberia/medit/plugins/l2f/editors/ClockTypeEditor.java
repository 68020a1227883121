/*
 * Enum editor whose choices come from ClockType through GenericEnumEditor.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.icontrol.widget.clock.ClockType;

public class ClockTypeEditor extends GenericEnumEditor {
    public ClockTypeEditor() {
        super(ClockType.class);
    }
}
