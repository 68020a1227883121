/*
 * Stand-in for the JGraphpad editor framework's diagram (com.jgraph.pad, not served by any
 * registry): a named diagram of a file.
 */
package com.jgraph.pad;

import com.jgraph.editor.JGraphEditorDiagram;

public class JGraphpadDiagram extends JGraphEditorDiagram {
    private static final long serialVersionUID = 1L;

    public JGraphpadDiagram(String name) {
        super(name);
    }
}
