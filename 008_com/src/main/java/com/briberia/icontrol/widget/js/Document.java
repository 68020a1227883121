package com.briberia.icontrol.widget.js;

import org.mozilla.javascript.ScriptableObject;

/**
 * The JavaScript object of a whole layout document: the scope every zone of the document shares.
 */
public class Document extends ScriptableObject {
    private static final long serialVersionUID = 1L;

    @Override
    public String getClassName() {
        return "Document";
    }
}
