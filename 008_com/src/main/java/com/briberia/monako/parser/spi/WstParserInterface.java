package com.briberia.monako.parser.spi;

/**
 * A teletext (WST) parser: fed one 42-byte packet at a time, it reports its text model to the
 * callback given to init.
 */
public interface WstParserInterface {
    void init(TextParserCallback callback);

    void parse(byte[] buf, int index, int length, long timestamp) throws TextParserException;

    boolean isSubtitling();
}
