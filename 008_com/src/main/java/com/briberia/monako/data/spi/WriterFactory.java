package com.briberia.monako.data.spi;

/**
 * Creates the writers of the data: the default one or one selected by a key.
 */
public interface WriterFactory
{
    Writer newWriter();

    Writer newWriter(String aWriterKey);
}
