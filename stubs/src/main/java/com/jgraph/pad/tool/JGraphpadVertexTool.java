/*
 * Stand-in for the JGraphpad editor framework's vertex tool (com.jgraph.pad.tool, not served by
 * any registry): dragging a rectangle (or clicking) on the graph inserts a copy of the prototype
 * vertex with those bounds.
 */
package com.jgraph.pad.tool;

import com.jgraph.editor.JGraphEditorTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Map;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;

public class JGraphpadVertexTool extends JGraphEditorTool {

    /** Size of a vertex inserted by a click without a drag. */
    public static final double DEFAULT_SIZE = 80;

    protected final Object prototype;

    protected Point start;

    protected Point current;

    public JGraphpadVertexTool(String name, Object prototype) {
        super(name, false);
        this.prototype = prototype;
    }

    public Object getPrototype() {
        return prototype;
    }

    /** The tool takes every mouse event of the graph while it is selected. */
    @Override
    public boolean isForceMarqueeEvent(MouseEvent e) {
        return true;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        start = e.getPoint();
        current = start;
        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (start == null)
            return;
        JGraph graph = (JGraph) e.getSource();
        Graphics g = graph.getGraphics();
        if (g != null) {
            g.setColor(graph.getForeground());
            g.setXORMode(graph.getBackground() == null ? Color.white : graph.getBackground());
            Rectangle r = rect(start, current);
            g.drawRect(r.x, r.y, r.width, r.height);
            current = e.getPoint();
            r = rect(start, current);
            g.drawRect(r.x, r.y, r.width, r.height);
            g.dispose();
        }
        current = e.getPoint();
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (start == null)
            return;
        JGraph graph = (JGraph) e.getSource();
        Rectangle r = rect(start, e.getPoint());
        start = null;
        current = null;
        Point2D p = graph.snap(graph.fromScreen(new Point2D.Double(r.x, r.y)));
        Rectangle2D bounds = new AttributeMap.SerializableRectangle2D(p.getX(), p.getY(), DEFAULT_SIZE, DEFAULT_SIZE);
        if (r.width > 2 && r.height > 2) {
            Point2D size = graph.fromScreen(new Point2D.Double(r.width, r.height));
            bounds.setFrame(p.getX(), p.getY(), size.getX(), size.getY());
        }
        Object cell = createCell(graph, bounds);
        execute(graph, cell);
        graph.repaint();
        e.consume();
    }

    /** A copy of the prototype with the given bounds. */
    protected Object createCell(JGraph graph, Rectangle2D bounds) {
        Object cell = DefaultGraphModel.cloneCell(graph.getModel(), prototype);
        if (cell instanceof GraphCell) {
            Map attributes = ((GraphCell) cell).getAttributes();
            GraphConstants.setBounds(attributes, graph.snap(bounds));
        }
        return cell;
    }

    /** Inserts the cell into the graph and selects it. */
    protected void execute(JGraph graph, Object cell) {
        Map nested = new Hashtable();
        if (cell instanceof GraphCell)
            nested.put(cell, ((GraphCell) cell).getAttributes());
        graph.getGraphLayoutCache().insert(new Object[] { cell }, nested, null, null, null);
        graph.setSelectionCell(cell);
    }

    private static Rectangle rect(Point a, Point b) {
        return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }
}
