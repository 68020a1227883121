package com.briberia.icontrol.widget.timecode;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a time code widget: its variables are the widget model's properties.
 */
public class TimeCodeJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "TimeCodeJs";
    }
}
