package com.briberia.icontrol.widget.statusicon;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a status icon widget: its variables are the widget model's properties.
 */
public class StatusIconJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "StatusIconJs";
    }
}
