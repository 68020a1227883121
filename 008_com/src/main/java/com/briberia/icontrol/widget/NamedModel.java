/*
 * Adds to the generic widget model a name and the list of scriptable properties its script sees,
 * both plain bean properties.
 */
package com.briberia.icontrol.widget;

import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.util.ScriptableProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget model with a name (the widget's id in the layout) and the scriptable properties its
 * script sees.
 */
public abstract class NamedModel extends GenericModel {
    private static final long serialVersionUID = 1L;

    private String name;

    private List<ScriptableProperty> scriptableProperties = new ArrayList<ScriptableProperty>();

    @Override
    public NamedModel clone() {
        NamedModel copy = (NamedModel) super.clone();
        if (scriptableProperties != null) {
            // The copy gets its own list, so adding or removing entries on either model leaves the
            // other alone. The ScriptableProperty elements themselves are shared.
            copy.scriptableProperties = new ArrayList<ScriptableProperty>(scriptableProperties);
        }
        return copy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ScriptableProperty> getScriptableProperties() {
        return scriptableProperties;
    }

    public void setScriptableProperties(List<ScriptableProperty> scriptableProperties) {
        // Stores the given list itself, not a copy, and may store null.
        this.scriptableProperties = scriptableProperties;
    }
}
