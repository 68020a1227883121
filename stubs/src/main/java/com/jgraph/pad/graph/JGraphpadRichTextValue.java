/*
 * Stand-in for the JGraphpad editor framework's rich text value (com.jgraph.pad.graph, not served
 * by any registry): the text a plain vertex shows.
 */
package com.jgraph.pad.graph;

import java.io.Serializable;

public class JGraphpadRichTextValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String text;

    public JGraphpadRichTextValue(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
