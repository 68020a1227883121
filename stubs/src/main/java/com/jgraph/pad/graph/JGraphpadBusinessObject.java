/*
 * Stand-in for the JGraphpad editor framework's business object (com.jgraph.pad.graph, not served
 * by any registry): the user object of a cell, holding a value (a component, a text or a bean)
 * and a map of named properties. The members the layout editor calls.
 */
package com.jgraph.pad.graph;

import java.awt.Component;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

public class JGraphpadBusinessObject implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    /** Property holding the label shown for the cell. */
    public static final String KEY_LABEL = "label";

    protected Map properties = new Hashtable();

    protected Object value;

    public JGraphpadBusinessObject() {
        this(null);
    }

    public JGraphpadBusinessObject(Object value) {
        setValue(value);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** True when the value is a component that the cell shows in place. */
    public boolean isComponent() {
        return getValue() instanceof Component;
    }

    public Map getProperties() {
        return properties;
    }

    /** Stores the property; a null key or value stores nothing. Returns the previous value. */
    public Object putProperty(Object key, Object value) {
        if (key == null || value == null)
            return null;
        return getProperties().put(key, value);
    }

    public Object getProperty(Object key) {
        return key == null ? null : getProperties().get(key);
    }

    public String getLabel() {
        Object label = getProperty(KEY_LABEL);
        return label == null ? null : label.toString();
    }

    /** A copy with its own property map; the value is shared. */
    @Override
    public Object clone() {
        try {
            JGraphpadBusinessObject copy = (JGraphpadBusinessObject) super.clone();
            copy.properties = new Hashtable(getProperties());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        String label = getLabel();
        if (label != null)
            return label;
        Object v = getValue();
        return v == null || v instanceof Component ? "" : v.toString();
    }
}
