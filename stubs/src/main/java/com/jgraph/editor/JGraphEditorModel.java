/*
 * Stand-in for the JGraphpad editor framework's model (com.jgraph.editor, not served by any
 * registry): the open files are the roots of a JGraph model.
 */
package com.jgraph.editor;

import java.util.Collections;
import java.util.Enumeration;

import org.jgraph.graph.DefaultGraphModel;

public class JGraphEditorModel extends DefaultGraphModel {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unchecked")
    public Enumeration<Object> roots() {
        return Collections.enumeration(getRoots());
    }

    /** Adds the file as a root of the model. */
    public void addRoot(JGraphEditorFile file) {
        insert(new Object[] { file }, null, null, null, null);
    }

    public void removeRoot(JGraphEditorFile file) {
        remove(new Object[] { file });
    }

    /** Renames the file and tells the model's listeners. */
    public void setFilename(JGraphEditorFile file, String filename) {
        file.setFilename(filename);
        cellsChanged(new Object[] { file });
    }
}
