package com.briberia.medit.tool;

import com.jgraph.editor.JGraphEditorTool;

/**
 * The selection tool: the graph's own handling of the mouse (select, marquee, move, resize).
 */
public class XEditSelectionTool extends JGraphEditorTool {

    public XEditSelectionTool(String name, boolean isAlwaysActive) {
        super(name, isAlwaysActive);
    }
}
