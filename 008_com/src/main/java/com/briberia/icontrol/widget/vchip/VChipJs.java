package com.briberia.icontrol.widget.vchip;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a V-chip rating widget: its variables are the widget model's properties.
 */
public class VChipJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "VChipJs";
    }
}
