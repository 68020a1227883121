/*
 * Logs each binary at info level as unsigned hexadecimal and sends it nowhere; it holds no
 * resources, so close has nothing to release.
 */
package com.briberia.monako.command.spi;

import com.briberia.commons.lang.HexaConverter;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A CommandProcessor that only logs the binaries it is given.
 */
public class DummyCommandProcessor extends AbstractCommandProcessor {

    private static final Log log = LogFactory.getLog(DummyCommandProcessor.class);

    public void execute(ByteBuffer binary) throws CommandExecutorException {
        if (binary != null && log.isInfoEnabled()) {
            // Reads the backing array from index 0 up to the limit, whatever the buffer's
            // position.
            log.info("Dummy execute: " + HexaConverter.toUnsignedHexaString(Arrays.copyOf(binary.array(), binary.limit())));
        }
    }

    public void close() {
    }
}
