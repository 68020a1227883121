/*
 * Small file helpers: write stores a string in a named file, and getInvalidCharactersString spaces
 * out characters for display.
 */
package com.briberia.medit.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

public class FileUtils {

    static Logger logger = Logger.getLogger(FileUtils.class);

    public static void write(String content, String fileName) throws IOException {
        System.out.println("FileUtils.write to " + fileName);
        File output_file = new File(fileName);
        // createNewFile only makes an empty file when none exists; FileWriter then truncates any
        // existing content, and a missing parent folder raises IOException.
        output_file.createNewFile();
        FileWriter fWriter = new FileWriter(output_file);
        BufferedWriter writer = new BufferedWriter(fWriter);
        try {
            writer.write(content);
        } finally {
            writer.close();
        }

    }

    /**
     * Example: "<>" gives "< > ", with a trailing space; null gives an empty result.
     */
    public static String getInvalidCharactersString(String invalidCharacters) {
        StringBuffer result = new StringBuffer();
        if (invalidCharacters != null) {
            for (int i = 0; i < invalidCharacters.length(); i++) {
                result.append(invalidCharacters.charAt(i));
                result.append(' ');
            }
        }
        return result.toString();
    }

}
