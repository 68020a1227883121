package com.briberia.icontrol.widget;

import com.briberia.icontrol.widget.js.ICWScriptable;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.ui.GenericUI;
import com.briberia.icontrol.widget.util.ScriptableProperty;

import javax.swing.JComponent;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * The Swing view of a scriptable widget. Initialising it binds the model and, inside a JavaScript
 * scope (a zone), creates the widget's own JavaScript object, defines the model's scriptable
 * properties on it and runs the widget's script against it.
 */
public abstract class KaleidoWidgetUI extends JComponent implements GenericUI {
    private static final long serialVersionUID = 1L;

    private GenericModel model;

    private ICWScriptable jsScope;

    /** Name of the widget's JavaScript class, as defined in the scope (for example "VideoJs"). */
    protected abstract String getJsClassName();

    /** Shows the model's current values. */
    protected abstract void updateView();

    /**
     * @param parentScope the zone the widget lives in; null for a widget without a script
     * @param script the widget's script, run once against its JavaScript object; may be null
     */
    public void initialize(GenericModel model, Scriptable parentScope, String script) {
        this.model = model;
        jsScope = null;
        if (parentScope != null) {
            Context cx = Context.enter();
            try {
                ICWScriptable js = (ICWScriptable) cx.newObject(parentScope, getJsClassName());
                js.setModel(model);
                js.setParentScope(parentScope);
                js.defineVariable("parent", parentScope);
                if (model instanceof NamedModel) {
                    ScriptableProperty.initScriptableProperties(js, ((NamedModel) model).getScriptableProperties());
                }
                jsScope = js;
                if (script != null) {
                    String name = model instanceof NamedModel ? ((NamedModel) model).getName() : getJsClassName();
                    cx.evaluateString(js, script, String.valueOf(name), 1, null);
                }
            } finally {
                Context.exit();
            }
        }
        updateView();
    }

    public GenericModel getModel() {
        return model;
    }

    /** The widget's JavaScript object, or null when it was initialised without a scope. */
    public Scriptable getJsScope() {
        return jsScope;
    }
}
