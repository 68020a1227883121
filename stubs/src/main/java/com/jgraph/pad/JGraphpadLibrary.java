/*
 * Stand-in for the JGraphpad editor framework's library (com.jgraph.pad, not served by any
 * registry): a file of reusable cells.
 */
package com.jgraph.pad;

public class JGraphpadLibrary extends JGraphpadFile {
    private static final long serialVersionUID = 1L;

    public JGraphpadLibrary(String filename) {
        super(filename);
    }
}
