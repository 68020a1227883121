package com.briberia.medit.graph;

import java.awt.geom.Rectangle2D;
import java.util.Map;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphCellEditor;
import org.w3c.dom.Document;

/**
 * A business object: the user object of a cell in an editor graph, with its cell, its graph
 * model, its value (usually a widget) and its properties.
 */
public interface BusinessObjectInterface {

    DefaultGraphCell getCell();

    void setCell(DefaultGraphCell cell);

    MEditDefaultGraphModel getGraphModel();

    void setGraphModel(MEditDefaultGraphModel graphModel);

    /** The bounds of the cell; never null. */
    Rectangle2D getGraphBounds();

    Object getValue();

    /** The bean whose properties the property sheet shows. */
    Object getBean();

    String getToolName();

    Map getProperties();

    Object getProperty(Object key);

    Object putProperty(Object key, Object value);

    boolean isEditable();

    DefaultGraphCellEditor getBusinessObjectEditor();

    /** The document configuring the property sheet and scripts of the object's widgets, or null. */
    Document getXmlConfigDoc();

    /** The composite holding this object's graph, or null. */
    CompositeBusinessObjectInterface getParentCompositeBo();
}
