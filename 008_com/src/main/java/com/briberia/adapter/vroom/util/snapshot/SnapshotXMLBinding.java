package com.briberia.adapter.vroom.util.snapshot;

import javolution.xml.XMLBinding;

/**
 * Names the snapshot classes in the snapshot configuration file: the root element
 * "systemSnapshotConfig" holds "item" elements.
 */
public class SnapshotXMLBinding extends XMLBinding {
    private static final long serialVersionUID = 1L;

    public SnapshotXMLBinding() {
        setAlias(SystemSnapshotConfig.class, "systemSnapshotConfig");
        setAlias(SnapshotItem.class, "item");
    }
}
