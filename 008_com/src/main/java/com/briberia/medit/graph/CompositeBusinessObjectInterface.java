package com.briberia.medit.graph;

import com.briberia.commons.region.Region;

import java.util.List;

/**
 * A business object holding a graph of its own (a composite widget): its value is an MEditGraph
 * and its model that graph's model.
 */
public interface CompositeBusinessObjectInterface extends BusinessObjectInterface {

    MEditGraphModel getModel();

    Region getRegion();

    void setRegion(Region region);

    /** Marks the composite as changed (or not) by the editing of its graph. */
    void setModified(boolean modified);

    /** The resolution areas the composite lies over. */
    List<LayoutResolutionInterface> getResolutionsUnder();
}
