/*
 * Stand-in for the JGraphpad editor framework's model (com.jgraph.editor, not served by any
 * registry): the open files are the roots of a JGraph model, their diagrams are children.
 */
package com.jgraph.editor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.ParentMap;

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

    /** Adds child (a diagram) under parent (a file). */
    public void addChild(Object child, Object parent) {
        ParentMap parentMap = new ParentMap();
        parentMap.addEntry(child, parent);
        insert(new Object[] { child }, null, null, parentMap, null);
    }

    /**
     * Opens the file. The stand-in knows no file format of its own: a missing file throws
     * FileNotFoundException, an existing one IOException.
     */
    public JGraphEditorFile addFile(String filename) throws IOException {
        if (filename == null || !new File(filename).exists())
            throw new FileNotFoundException(filename);
        throw new IOException("no reader for " + filename);
    }

    /** The file that holds the node, walking up its parents; null if none. */
    public static JGraphEditorFile getParentFile(Object node) {
        while (node != null && !(node instanceof JGraphEditorFile))
            node = node instanceof TreeNode ? ((TreeNode) node).getParent() : null;
        return (JGraphEditorFile) node;
    }

    /** Renames the file and tells the model's listeners. */
    public void setFilename(JGraphEditorFile file, String filename) {
        file.setFilename(filename);
        cellsChanged(new Object[] { file });
    }
}
