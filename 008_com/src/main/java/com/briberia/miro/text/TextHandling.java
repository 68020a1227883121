package com.briberia.miro.text;

/**
 * What a {@link TextWidget} does with text wider than its bounds.
 */
public enum TextHandling {
    /** The text is cut at the bounds. */
    CLIP_TEXT,
    /** The font is made smaller until the text fits. */
    SHRINK_TEXT
}
