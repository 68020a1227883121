package com.briberia.icontrol.widget.js;

import org.mozilla.javascript.ScriptableObject;

/**
 * The JavaScript object of one zone of a layout: a scope of its own whose "parent" is the document.
 */
public class Zone extends ScriptableObject {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "Zone";
    }
}
