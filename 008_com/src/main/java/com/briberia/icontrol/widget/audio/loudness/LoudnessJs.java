package com.briberia.icontrol.widget.audio.loudness;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a loudness meter widget: its variables are the widget model's properties.
 */
public class LoudnessJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "LoudnessJs";
    }
}
