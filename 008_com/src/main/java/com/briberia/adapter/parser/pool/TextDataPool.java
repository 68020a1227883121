package com.briberia.adapter.parser.pool;

import com.briberia.monako.parser.spi.TextData;

/**
 * A pool of reusable text data objects.
 */
public interface TextDataPool {
    TextData getFromPool();

    void returnToPool(TextData data);

    int getAvailable();
}
