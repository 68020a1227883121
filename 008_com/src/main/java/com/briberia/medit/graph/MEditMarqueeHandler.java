/*
 * Each marquee mouse event and the marquee painting go to whichever tool the editor's kit has
 * selected at that moment. The tool is looked up again on every call, so a tool change takes
 * effect on the next event. With no kit, or no selected tool, JGraph's own marquee behaviour runs
 * instead.
 */
package com.briberia.medit.graph;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorTool;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import org.jgraph.JGraph;
import org.jgraph.graph.BasicMarqueeHandler;

/**
 * The graph's marquee handler: hands the mouse to the kit's selected tool. A tool that is not
 * always active gives way to the first tool (the selection tool) once it has been used.
 */
public class MEditMarqueeHandler extends BasicMarqueeHandler {

    private final JGraphEditor editor;

    public MEditMarqueeHandler(JGraphEditor editor) {
        this.editor = editor;
    }

    /**
     * Null when the editor has no kit or the kit has no selected tool; callers then fall back to
     * the superclass.
     */
    protected BasicMarqueeHandler getTool() {
        JGraphEditorKit kit = editor.getKit();
        JGraphEditorTool tool = kit == null ? null : kit.getSelectedTool();
        return tool == null ? null : tool;
    }

    @Override
    public boolean isForceMarqueeEvent(MouseEvent e) {
        BasicMarqueeHandler tool = getTool();
        // The tool also decides whether a press is taken by the marquee rather than by the graph's
        // cell handling.
        return tool != null ? tool.isForceMarqueeEvent(e) : super.isForceMarqueeEvent(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        BasicMarqueeHandler tool = getTool();
        if (tool != null)
            tool.mousePressed(e);
        else
            super.mousePressed(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        BasicMarqueeHandler tool = getTool();
        if (tool != null)
            tool.mouseDragged(e);
        else
            super.mouseDragged(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        BasicMarqueeHandler tool = getTool();
        if (tool != null) {
            // The tool sees the release before any switch, so it finishes its gesture as the
            // selected tool.
            tool.mouseReleased(e);
            JGraphEditorKit kit = editor.getKit();
            JGraphEditorTool[] tools = kit.getTools();
            // Always-active tools stay selected; any other tool is replaced by the kit's first
            // tool after one use, and an empty tool array leaves the selection unchanged.
            if (tool instanceof JGraphEditorTool && !((JGraphEditorTool) tool).isAlwaysActive() && tools.length > 0)
                kit.setSelectedTool(tools[0]);
        } else {
            super.mouseReleased(e);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        BasicMarqueeHandler tool = getTool();
        if (tool != null)
            tool.mouseMoved(e);
        else
            super.mouseMoved(e);
    }

    @Override
    public void paint(JGraph graph, Graphics g) {
        BasicMarqueeHandler tool = getTool();
        if (tool != null)
            tool.paint(graph, g);
        else
            super.paint(graph, g);
    }
}
