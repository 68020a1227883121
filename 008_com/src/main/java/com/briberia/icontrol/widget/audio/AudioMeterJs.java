package com.briberia.icontrol.widget.audio;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a audio meter widget: its variables are the widget model's properties.
 */
public class AudioMeterJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "AudioMeterJs";
    }
}
