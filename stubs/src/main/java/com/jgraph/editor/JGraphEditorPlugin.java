/*
 * Stand-in for the JGraphpad editor framework's plug-in interface (com.jgraph.editor, not served
 * by any registry): a plug-in named in the plug-in list is created and initialized with the
 * editor and its configuration node.
 */
package com.jgraph.editor;

import com.jgraph.JGraphEditor;

import org.w3c.dom.Node;

public interface JGraphEditorPlugin {

    void initialize(JGraphEditor editor, Node configuration) throws Exception;
}
