package com.briberia.medit.graph;

import com.jgraph.pad.graph.JGraphpadBusinessObject;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;

/**
 * The model of an editor graph: a JGraph model whose root cells hold business objects (heads,
 * headless layouts, widgets, composites). A composite's own graph has a model that knows its
 * composite. Copies of cells get copies of their business objects.
 */
public class MEditDefaultGraphModel extends DefaultGraphModel {
    private static final long serialVersionUID = 1L;

    private boolean headless = false;

    private CompositeBusinessObjectInterface compositeBo = null;

    public boolean isHeadless() {
        return headless;
    }

    public void setHeadless(boolean headless) {
        this.headless = headless;
    }

    /** The composite whose graph this model is, or null for a layout's model. */
    public CompositeBusinessObjectInterface getCompositeBo() {
        return compositeBo;
    }

    public void setCompositeBo(CompositeBusinessObjectInterface compositeBo) {
        this.compositeBo = compositeBo;
    }

    public boolean isCompositeModel() {
        return compositeBo != null;
    }

    /** The root cells whose business object is of the type. */
    public List<DefaultGraphCell> getCells(Class<?> type) {
        List<DefaultGraphCell> cells = new ArrayList<DefaultGraphCell>();
        for (Object root : getRoots()) {
            if (root instanceof DefaultGraphCell && type.isInstance(((DefaultGraphCell) root).getUserObject()))
                cells.add((DefaultGraphCell) root);
        }
        return cells;
    }

    /** The business objects of the root cells that are of the type. */
    public List getBusinessObjectList(Class<?> type) {
        List list = new ArrayList();
        for (DefaultGraphCell cell : getCells(type))
            list.add(cell.getUserObject());
        return list;
    }

    public List getCompositeList() {
        return getBusinessObjectList(CompositeBusinessObjectInterface.class);
    }

    /** The cells of the heads. */
    public List<DefaultGraphCell> getHeadList() {
        return getCells(HeadBusinessObjectInterface.class);
    }

    /** The cells of the headless layouts. */
    public List<DefaultGraphCell> getHeadlesslayouts() {
        return getCells(HeadlessLayoutBusinessObjectInterface.class);
    }

    /** The business objects of the type whose bounds meet the rectangle. */
    private List under(Class<?> type, Rectangle2D rectangle) {
        List list = new ArrayList();
        for (DefaultGraphCell cell : getCells(type)) {
            Rectangle2D b = GraphConstants.getBounds(cell.getAttributes());
            if (b != null && rectangle != null && b.intersects(rectangle))
                list.add(cell.getUserObject());
        }
        return list;
    }

    /** The heads and headless layouts that the rectangle meets. */
    public List getLayoutResolutionsUnder(Rectangle2D rectangle) {
        return under(LayoutResolutionInterface.class, rectangle);
    }

    /** The business objects that the rectangle meets. */
    public List getBusinessObjectsUnder(Rectangle2D rectangle) {
        return under(BusinessObjectInterface.class, rectangle);
    }

    /** The heads that the rectangle meets. */
    public List getHeadPreviewsUnder(Rectangle2D rectangle) {
        return under(HeadBusinessObjectInterface.class, rectangle);
    }

    /**
     * The union of the bounds of the heads (of the headless layouts when there is no head); the
     * default head size at the origin when there is neither.
     */
    public Rectangle2D getTotalHeadsBounds() {
        List<DefaultGraphCell> cells = getHeadList();
        if (cells.isEmpty())
            cells = getHeadlesslayouts();
        Rectangle2D total = null;
        for (DefaultGraphCell cell : cells) {
            Rectangle2D b = GraphConstants.getBounds(cell.getAttributes());
            if (b == null)
                continue;
            if (total == null)
                total = (Rectangle2D) b.clone();
            else
                total.add(b);
        }
        if (total == null)
            total = new Rectangle2D.Double(0, 0, MEditHeadInterface.DEFAULT_HORIZONTAL_RESOLUTION,
                    MEditHeadInterface.DEFAULT_VERTICAL_RESOLUTION);
        return total;
    }

    /** A copy of a cell holds a copy of its business object, tied to the copy. */
    @Override
    protected Object cloneUserObject(Object userObject) {
        if (userObject instanceof JGraphpadBusinessObject)
            return ((JGraphpadBusinessObject) userObject).clone();
        return super.cloneUserObject(userObject);
    }

    @Override
    protected Object cloneCell(Object cellObj) {
        Object clone = super.cloneCell(cellObj);
        if (clone instanceof DefaultGraphCell && ((DefaultGraphCell) clone).getUserObject() instanceof MEditBusinessObject) {
            MEditBusinessObject bo = (MEditBusinessObject) ((DefaultGraphCell) clone).getUserObject();
            bo.setCell((DefaultGraphCell) clone);
            bo.setGraphModel(this);
        }
        return clone;
    }
}
