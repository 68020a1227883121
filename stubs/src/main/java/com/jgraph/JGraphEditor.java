/*
 * Stand-in for the JGraphpad editor framework's editor (com.jgraph, not served by any
 * registry): holds the settings, model, kit and factory of one editor. The members the layout editor calls.
 */
package com.jgraph;

import com.jgraph.editor.JGraphEditorFactory;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorSettings;

import java.net.MalformedURLException;
import java.net.URL;

public class JGraphEditor {

    private JGraphEditorSettings settings;
    private JGraphEditorKit kit;
    private JGraphEditorModel model = new JGraphEditorModel();
    private JGraphEditorFactory factory;

    public JGraphEditor() {
        this(new JGraphEditorSettings(), new JGraphEditorKit());
    }

    public JGraphEditor(JGraphEditorSettings settings, JGraphEditorKit kit) {
        this.settings = settings;
        this.kit = kit;
    }

    /** True when the string is a URL with a known protocol rather than a file path. */
    public static boolean isURL(String s) {
        if (s == null)
            return false;
        try {
            new URL(s);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public JGraphEditorSettings getSettings() {
        return settings;
    }

    public void setSettings(JGraphEditorSettings settings) {
        this.settings = settings;
    }

    public JGraphEditorModel getModel() {
        return model;
    }

    public void setModel(JGraphEditorModel model) {
        this.model = model;
    }

    public JGraphEditorKit getKit() {
        return kit;
    }

    public void setKit(JGraphEditorKit kit) {
        this.kit = kit;
    }

    public JGraphEditorFactory getFactory() {
        return factory;
    }

    public void setFactory(JGraphEditorFactory factory) {
        this.factory = factory;
    }
}
