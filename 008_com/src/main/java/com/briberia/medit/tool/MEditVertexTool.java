package com.briberia.medit.tool;

import com.jgraph.pad.tool.JGraphpadVertexTool;
import com.briberia.medit.graph.MEditBusinessObject;
import com.briberia.medit.graph.MEditDefaultGraphModel;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;

/**
 * Inserts a widget: a copy of the prototype vertex whose business object learns its cell, its
 * graph model and the name of the tool that made it.
 */
public class MEditVertexTool extends JGraphpadVertexTool {

    public MEditVertexTool(String name, Object prototype) {
        super(name, prototype);
    }

    @Override
    protected void execute(JGraph graph, Object cell) {
        if (cell instanceof DefaultGraphCell && ((DefaultGraphCell) cell).getUserObject() instanceof MEditBusinessObject) {
            MEditBusinessObject bo = (MEditBusinessObject) ((DefaultGraphCell) cell).getUserObject();
            bo.setCell((DefaultGraphCell) cell);
            bo.setToolName(getName());
            if (graph.getModel() instanceof MEditDefaultGraphModel)
                bo.setGraphModel((MEditDefaultGraphModel) graph.getModel());
        }
        super.execute(graph, cell);
    }
}
