package com.briberia.monako.parser.spi;

import java.text.AttributedString;

/**
 * One piece of parsed text with its attributes; reused through a pool, so init clears it.
 */
public class TextData {
    private AttributedString attributedString;

    public void init() {
        attributedString = null;
    }

    public AttributedString getAttributedString() {
        return attributedString;
    }

    public void setAttributedString(final AttributedString attributedString) {
        this.attributedString = attributedString;
    }
}
