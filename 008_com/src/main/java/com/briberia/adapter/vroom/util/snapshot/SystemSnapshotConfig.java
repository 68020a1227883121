/*
 * Javolution reads and writes this class through the XML_FORMAT constant; items stay in the order
 * of their elements, and getItems hands out the live list, so changing that list changes the
 * config.
 */
package com.briberia.adapter.vroom.util.snapshot;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * What a system snapshot holds: the files to copy and the commands to run (SnapshotItem), read
 * from SystemSnapshotConfig.xml, one "item" element each.
 */
public class SystemSnapshotConfig implements XMLSerializable {
    private static final long serialVersionUID = 1L;

    private static final String ITEM_TAG = "item";

    private final List<SnapshotItem> items = new ArrayList<SnapshotItem>();

    public List<SnapshotItem> getItems() {
        return items;
    }

    public void addItem(final SnapshotItem item) {
        items.add(item);
    }

    protected static final XMLFormat<SystemSnapshotConfig> XML_FORMAT = new XMLFormat<SystemSnapshotConfig>(SystemSnapshotConfig.class) {

        public void read(XMLFormat.InputElement xml, SystemSnapshotConfig config) throws XMLStreamException {
            while (xml.hasNext()) {
                // Javolution returns null when the next element is not named item, which ends the
                // loop; any elements after it are left unread.
                final SnapshotItem item = xml.get(ITEM_TAG, SnapshotItem.class);
                if (item == null) {
                    break;
                }
                config.addItem(item);
            }
        }

        public void write(SystemSnapshotConfig config, XMLFormat.OutputElement xml) throws XMLStreamException {
            // One item element per entry, in list order.
            for (final SnapshotItem item : config.getItems()) {
                xml.add(item, ITEM_TAG, SnapshotItem.class);
            }
        }
    };
}
