package com.briberia.icontrol.widget.js;

import com.briberia.icontrol.widget.model.GenericModel;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The JavaScript object of one widget. Its variables are the widget model's bean properties: a
 * script reads them and assigns them by name (for example <code>label = "CAM 1"</code>), and an
 * assignment goes to the model converted to the property's type. Other names are plain variables
 * (those the script declares with var, and the editor's scriptable properties).
 */
public abstract class ICWScriptable extends ScriptableObject {
    private static final long serialVersionUID = 1L;

    private transient GenericModel model;

    public GenericModel getModel() {
        return model;
    }

    public void setModel(GenericModel model) {
        this.model = model;
    }

    /** Defines a plain variable of this object, shadowing a model property of the same name. */
    public void defineVariable(String name, Object value) {
        super.put(name, this, value);
    }

    @Override
    public boolean has(String name, Scriptable start) {
        return super.has(name, start) || descriptor(name, false) != null;
    }

    @Override
    public Object get(String name, Scriptable start) {
        if (!super.has(name, start)) {
            PropertyDescriptor d = descriptor(name, false);
            if (d != null) {
                try {
                    Object value = PropertyUtils.getSimpleProperty(model, name);
                    if (value instanceof Enum) {
                        value = ((Enum<?>) value).name();
                    }
                    return Context.javaToJS(value, this);
                } catch (Exception e) {
                    throw Context.reportRuntimeError("cannot read " + name + ": " + e);
                }
            }
        }
        return super.get(name, start);
    }

    @Override
    public void put(String name, Scriptable start, Object value) {
        PropertyDescriptor d = super.has(name, start) ? null : descriptor(name, true);
        if (d == null) {
            super.put(name, start, value);
            return;
        }
        try {
            PropertyUtils.setSimpleProperty(model, name, toJava(value, d.getPropertyType()));
        } catch (Exception e) {
            throw Context.reportRuntimeError("cannot set " + name + ": " + e);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object toJava(Object value, Class<?> type) {
        if (type.isEnum()) {
            return Enum.valueOf((Class) type, Context.toString(value));
        }
        Object java = Context.jsToJava(value, type.isPrimitive() || Number.class.isAssignableFrom(type)
                || type == String.class || type == Boolean.class ? type : Object.class);
        if (java == null || type.isInstance(java) || type.isPrimitive()) {
            return java;
        }
        return ConvertUtils.convert(Context.toString(value), type);
    }

    /** The model's property of that name, readable (and writable when asked), or null. */
    private PropertyDescriptor descriptor(String name, boolean writable) {
        if (model == null || "class".equals(name)) {
            return null;
        }
        try {
            PropertyDescriptor d = PropertyUtils.getPropertyDescriptor(model, name);
            if (d == null || d.getReadMethod() == null || (writable && d.getWriteMethod() == null)) {
                return null;
            }
            return d;
        } catch (Exception e) {
            return null;
        }
    }
}
