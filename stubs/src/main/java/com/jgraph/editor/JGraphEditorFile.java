/*
 * Stand-in for the JGraphpad editor framework's file (com.jgraph.editor, not served by any
 * registry): a root cell of the editor model with a file name and a modified flag.
 */
package com.jgraph.editor;

import org.jgraph.graph.DefaultGraphCell;

public class JGraphEditorFile extends DefaultGraphCell {
    private static final long serialVersionUID = 1L;

    private String filename;
    private boolean modified;

    public JGraphEditorFile(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public String toString() {
        return filename;
    }
}
