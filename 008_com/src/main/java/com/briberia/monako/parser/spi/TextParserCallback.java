package com.briberia.monako.parser.spi;

import com.briberia.monako.data.types.TextModel;

/**
 * Receives the text model of a parser each time a parse changes it.
 */
public interface TextParserCallback {
    void handle(TextModel textModel);
}
