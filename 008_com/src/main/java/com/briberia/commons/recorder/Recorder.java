package com.briberia.commons.recorder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps the statistics a subclass dumps: when the JVM ends, dump is called on the file
 * <code>&lt;name&gt;.txt</code> of the directory named by the system property
 * <code>com.briberia.commons.recorder.dir</code> (default: java.io.tmpdir), appended to it.
 */
public abstract class Recorder
{
    private static final Log log = LogFactory.getLog(Recorder.class);

    /** the system property naming the directory of the dumps */
    public static final String DIR_KEY = "com.briberia.commons.recorder.dir";

    private final String name;

    /**
     * @param theName the name of the recorder, and of its dump file
     */
    public Recorder(final String theName)
    {
        this.name = theName;
        Runtime.getRuntime().addShutdownHook(new Thread(theName)
        {
            @Override
            public void run()
            {
                record();
            }
        });
    }

    /**
     * Writes the statistics.
     *
     * @param aWriter where to write them
     */
    public abstract void dump(PrintWriter aWriter);

    private void record()
    {
        final File file = new File(System.getProperty(DIR_KEY, System.getProperty("java.io.tmpdir")), this.name + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true)))
        {
            dump(writer);
        }
        catch (final IOException e)
        {
            log.error("Cannot write " + file, e);
        }
    }
}
