/*
 * Stand-in for the JGraphpad editor framework's file (com.jgraph.pad, not served by any
 * registry): a file of diagrams, new until it is saved.
 */
package com.jgraph.pad;

import com.jgraph.editor.JGraphEditorFile;

public class JGraphpadFile extends JGraphEditorFile {
    private static final long serialVersionUID = 1L;

    private boolean isNew = true;

    public JGraphpadFile(String filename) {
        super(filename);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
