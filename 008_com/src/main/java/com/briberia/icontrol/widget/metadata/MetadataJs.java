package com.briberia.icontrol.widget.metadata;

import com.briberia.icontrol.widget.js.ICWScriptable;

/**
 * The JavaScript class of a metadata widget: its variables are the widget model's properties.
 */
public class MetadataJs extends ICWScriptable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "MetadataJs";
    }
}
