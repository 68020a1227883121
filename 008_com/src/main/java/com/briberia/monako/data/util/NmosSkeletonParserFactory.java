/*
 * Keeps one shared parser, built lazily from the configured path, or from the default resource if
 * no path is set.
 */
package com.briberia.monako.data.util;

import java.io.FileNotFoundException;

public class NmosSkeletonParserFactory {
    private static NmosSkeletonParser parser = null;
    private static String skeletonFilename = null;

    public static synchronized NmosSkeletonParser getParser() {
        if (parser == null) {
            parser = new NmosSkeletonParser(skeletonFilename);
        }

        return parser;
    }

    public static synchronized void setSkeletonPath(String xmlSkeletonFile) throws FileNotFoundException {
        // Drops the cached parser so that the next getParser call reads the new file.
        parser = null;
        skeletonFilename = xmlSkeletonFile;
    }

}
