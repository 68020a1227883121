package com.briberia.icontrol.widget.clock;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a clock widget: its variables are the widget model's properties.
 */
public class ClockJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "ClockJs";
    }
}
