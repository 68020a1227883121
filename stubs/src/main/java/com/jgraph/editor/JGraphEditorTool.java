/*
 * Stand-in for the JGraphpad editor framework's tool (com.jgraph.editor, not served by any
 * registry): a named JGraph 5 marquee handler; the kit's selected tool gets the graph's mouse
 * events.
 */
package com.jgraph.editor;

import org.jgraph.graph.BasicMarqueeHandler;

public class JGraphEditorTool extends BasicMarqueeHandler {

    protected final String name;

    protected final boolean isAlwaysActive;

    public JGraphEditorTool(String name) {
        this(name, true);
    }

    public JGraphEditorTool(String name, boolean isAlwaysActive) {
        this.name = name;
        this.isAlwaysActive = isAlwaysActive;
    }

    public String getName() {
        return name;
    }

    /** An always-active tool stays selected after it has been used once. */
    public boolean isAlwaysActive() {
        return isAlwaysActive;
    }
}
