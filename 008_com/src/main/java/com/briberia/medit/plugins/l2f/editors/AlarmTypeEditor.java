/*
 * Enum editor whose choices come from AlarmType through GenericEnumEditor.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.icontrol.widget.alarm.AlarmType;

public class AlarmTypeEditor extends GenericEnumEditor {
    public AlarmTypeEditor() {
        super(AlarmType.class);
    }
}
