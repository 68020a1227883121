package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a video widget: its variables are the widget model's properties.
 */
public class VideoJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "VideoJs";
    }
}
