package com.briberia.medit.framework;

import com.jgraph.editor.JGraphEditorFactory;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.pad.graph.JGraphpadBusinessObject;

import java.awt.Component;
import java.awt.Container;

/**
 * The editor's factory: the framework's, and the disposal of a business object whose editing
 * is over.
 */
public class MirandaEditorFactory extends JGraphEditorFactory {

    public MirandaEditorFactory(JGraphEditorKit kit) {
        super(kit);
    }

    /** Takes the component a business object shows off the container that still holds it. */
    public static void disposeOfBusinessObject(Object bo) {
        if (bo instanceof JGraphpadBusinessObject) {
            Object value = ((JGraphpadBusinessObject) bo).getValue();
            if (value instanceof Component) {
                Container parent = ((Component) value).getParent();
                if (parent != null)
                    parent.remove((Component) value);
            }
        }
    }
}
