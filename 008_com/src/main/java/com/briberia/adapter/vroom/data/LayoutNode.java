package com.briberia.adapter.vroom.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the tree of layouts: a folder (named, no UUID) or a layout (name, UUID and
 * description), with its children.
 */
public class LayoutNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String uuid;
    private final String description;
    private final List<LayoutNode> children = new ArrayList<LayoutNode>();

    /** A folder. */
    public LayoutNode(final String name) {
        this(name, null, null);
    }

    public LayoutNode(final String name, final String uuid, final String description) {
        this.name = name;
        this.uuid = uuid;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFolder() {
        return uuid == null;
    }

    public List<LayoutNode> getChildren() {
        return children;
    }

    public void addChild(final LayoutNode child) {
        children.add(child);
    }

    /** @return the folder child of that name, or null */
    public LayoutNode getFolderChild(final String folderName) {
        for (final LayoutNode child : children) {
            if (child.isFolder() && child.name.equals(folderName)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
