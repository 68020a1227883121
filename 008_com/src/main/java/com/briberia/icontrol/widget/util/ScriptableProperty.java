package com.briberia.icontrol.widget.util;

import com.briberia.icontrol.widget.js.ICWScriptable;

import java.io.Serializable;
import java.util.List;

/**
 * One property a widget's script sees as a variable of its scope. A plain property is seen under
 * its name with its value. An alias property refers to an existing level: its name is the level
 * id and its value the alias, and the script sees the alias as a variable holding the level id.
 */
public class ScriptableProperty implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    private String type;
    private String defaultValue;
    private boolean alias;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isAlias() {
        return alias;
    }

    public void setAlias(boolean alias) {
        this.alias = alias;
    }

    /** The variable name the script sees. */
    public String getVariableName() {
        return alias ? value : name;
    }

    /** Defines each property as a variable of the scope. A null scope or list does nothing. */
    public static void initScriptableProperties(ICWScriptable scope, List<ScriptableProperty> properties) {
        if (scope == null || properties == null) {
            return;
        }
        for (ScriptableProperty property : properties) {
            String variable = property.getVariableName();
            if (variable != null && variable.length() > 0) {
                scope.defineVariable(variable, property.alias ? property.name : property.value);
            }
        }
    }

    /** Takes the properties' variables out of the scope again. */
    public static void removeScriptableProperties(ICWScriptable scope, List<ScriptableProperty> properties) {
        if (scope == null || properties == null) {
            return;
        }
        for (ScriptableProperty property : properties) {
            String variable = property.getVariableName();
            if (variable != null && variable.length() > 0) {
                scope.delete(variable);
            }
        }
    }

    @Override
    public String toString() {
        return name + "=" + value + (alias ? " (alias)" : "");
    }
}
