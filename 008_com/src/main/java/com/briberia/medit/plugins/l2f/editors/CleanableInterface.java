package com.briberia.medit.plugins.l2f.editors;

/**
 * Used to mark a editor as being cleanable, i.e. having a clean method.
 *
 * 
 */
public interface CleanableInterface {
    /**
     * Cleans the editor.
     */
    void clean();

}
