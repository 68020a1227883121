package com.briberia.medit.graph;

import com.briberia.icontrol.widget.model.GenericModel;

import java.awt.Color;

/**
 * The model of a layout's graph, shown in the property sheet: the scripts run when the layout
 * is initialised, loaded and unloaded, and its background colour.
 */
public class MEditGraphModel extends GenericModel {
    private static final long serialVersionUID = 1L;

    private String initScript = "";
    private String loadScript = "";
    private String unloadScript = "";
    private Color backgroundColor;

    public String getInitScript() {
        return initScript;
    }

    public void setInitScript(String initScript) {
        this.initScript = initScript;
    }

    public String getLoadScript() {
        return loadScript;
    }

    public void setLoadScript(String loadScript) {
        this.loadScript = loadScript;
    }

    public String getUnloadScript() {
        return unloadScript;
    }

    public void setUnloadScript(String unloadScript) {
        this.unloadScript = unloadScript;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /** Drops the scripts of a model copy that is no longer edited. */
    public void clean() {
        initScript = "";
        loadScript = "";
        unloadScript = "";
    }
}
