/*
 * Builds MEditGraph and model instances without any window, to check the snapping arithmetic and
 * the zone lookup that finds the heads under a widget. Every graph here uses a grid size of 10, so
 * each expected number follows from the scale alone.
 */
package com.briberia.medit.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.briberia.medit.MEditPane;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.junit.Test;

/**
 * The layout graph's geometry rules that placing and moving widgets rest on: bounds snap to the
 * grid step as shown on screen (grid size times scale), and not at all without the grid.
 */
public class MEditGraphTest {

    /**
     * With grid size 10 and scale 1.5, the step seen on screen is 15; all setters run before any
     * snap call.
     */
    private static MEditGraph graph(double scale, boolean grid) {
        MEditGraph graph = new MEditGraph(new GraphLayoutCache(new MEditDefaultGraphModel(), new MEditPane.ViewFactory()));
        graph.setGridSize(10);
        graph.setGridEnabled(grid);
        graph.setScale(scale);
        return graph;
    }

    @Test
    public void boundsAndSizesSnapToTheScaledGrid() {
        MEditGraph graph = graph(1.5, true);
        // At a step of 15, x 37 goes to 30, y 52 to 45, width 80 to 75 and height 6 to 0, each the
        // nearest multiple of 15, so a small height can snap to zero.
        Rectangle2D r = graph.snap(new Rectangle2D.Double(37, 52, 80, 6));
        assertEquals(30, r.getX(), 0);
        assertEquals(45, r.getY(), 0);
        assertEquals(75, r.getWidth(), 0);
        assertEquals(0, r.getHeight(), 0);
        // The cast selects the Dimension2D overload of snap; 23 becomes 30 and 8 becomes 15, again
        // the nearest multiples of 15, so a size can also grow.
        Dimension2D d = graph.snap((Dimension2D) new java.awt.Dimension(23, 8));
        assertEquals(30, d.getWidth(), 0);
        assertEquals(15, d.getHeight(), 0);
    }

    @Test
    public void withoutTheGridBoundsStayAsTheyAre() {
        // With the grid off, the same rectangle that snapped above comes back unchanged.
        Rectangle2D r = graph(1.5, false).snap(new Rectangle2D.Double(37, 52, 80, 6));
        assertEquals(new Rectangle2D.Double(37, 52, 80, 6), r);
    }

    @Test
    public void aWidgetOverAFrameStoreZoneFindsTheZonesHeads() {
        // A dynamic proxy that returns null from every method gives a head object with no real
        // behavior; only its identity is checked later.
        MEditHeadInterface head = (MEditHeadInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MEditHeadInterface.class}, (proxy, method, args) -> null);
        // The local zone class reports the proxy as its only head.
        class Zone extends DefaultGenericModelBusinessObject implements FsZoneBusinessObjectInterface {
            public List<MEditHeadInterface> getAllHeadsUnderCurrentZone() {
                return Collections.singletonList(head);
            }
        }
        MEditDefaultGraphModel model = new MEditDefaultGraphModel();
        MEditBusinessObject widget = new DefaultGenericModelBusinessObject();
        // The zone is inserted first and the widget second, both with bounds (10, 10, 50, 50), so
        // the widget lies exactly over the zone; each object is linked to its cell and to the
        // model before insertion.
        for (MEditBusinessObject bo : new MEditBusinessObject[] {new Zone(), widget}) {
            DefaultGraphCell cell = new DefaultGraphCell(bo);
            GraphConstants.setBounds(cell.getAttributes(), new Rectangle2D.Double(10, 10, 50, 50));
            bo.setCell(cell);
            bo.setGraphModel(model);
            model.insert(new Object[] {cell}, null, null, null, null);
        }
        // assertSame checks that the widget gets the zone's own head object, not a copy.
        List<MEditHeadInterface> heads = widget.getHeadInterfacesUnder();
        assertEquals(1, heads.size());
        assertSame(head, heads.get(0));
    }
}
