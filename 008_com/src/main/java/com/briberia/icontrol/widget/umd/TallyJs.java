package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a tally widget: its variables are the widget model's properties.
 */
public class TallyJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "TallyJs";
    }
}
