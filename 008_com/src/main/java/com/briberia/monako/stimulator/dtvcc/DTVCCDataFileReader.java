package com.briberia.monako.stimulator.dtvcc;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Used to read a DTVCC stimulated stream from a file.
 *
 */
public final class DTVCCDataFileReader {
    private static Log log = LogFactory.getLog(DTVCCDataFileReader.class);

    /**
     * Frames in file order; each holds the bytes between one START_MARKER and the next.
     */
    private List<byte[]> bytes = new ArrayList<byte[]>();
    private ListIterator<byte[]> index;
    private static final String DEFAULT_DTVCC_FILE = "DTVCCData.Spartiate.bin";
    private static final int MAX_FRAME_DATA_SIZE = 1024 * 1024;

    private static final byte START_MARKER = 0x05;

    /**
     * Default constructor.
     */
    public DTVCCDataFileReader() {
        this(null);
    }

    /**
     * @param file The name of the DTVCC file to read from, always from the com.briberia.monako.stimulator.dtvcc
     *             package.
     */
    public DTVCCDataFileReader(String file) {
        BufferedInputStream is = null;

        if (file == null) {
            file = DEFAULT_DTVCC_FILE;
        }

        try {
            // Relative name, so the file is resolved in this class's package. Any failure is only
            // logged, leaving bytes empty or holding the frames parsed so far.
            final InputStream resourceAsStream = DTVCCDataFileReader.class.getResourceAsStream(file);
            if (resourceAsStream == null) {
                throw new IOException("Resource not found.");
            }
            is = new BufferedInputStream(resourceAsStream);

            int ch;
            int dtvccBytes;
            byte[] bdata;

            // The file is read as a marker byte followed by 3-byte groups; a frame runs until a
            // group whose first byte is START_MARKER. For example, 05 11 22 33 44 55 66 05 yields
            // the 6-byte frame 11 22 33 44 55 66.
            while (is.available() != 0) {
                while (((ch = is.read()) != START_MARKER) && (ch != -1)) {
                    // A group cut short by end of file ends parsing; that partial frame is dropped
                    // but earlier frames stay.
                    if ((is.read() == -1) || (is.read() == -1)) {
                        return;
                    }
                }

                if (ch == -1) {
                    return;
                }

                if (is.available() == 0) {
                    return;
                }

                // Rewound to just after the marker once the frame length is known; a frame longer
                // than this limit can make reset fail.
                is.mark(MAX_FRAME_DATA_SIZE);

                dtvccBytes = 0;
                while ((ch = is.read()) != START_MARKER && ch != -1) {
                    if ((is.read() == -1) || (is.read() == -1)) {
                        return;
                    }
                    dtvccBytes += 3;
                }

                bdata = new byte[dtvccBytes];
                is.reset();
                // Leaves the stream right before the next marker, so the skip loop above exits at
                // once on the next pass.
                dtvccBytes = is.read(bdata);
                assert (bdata.length == dtvccBytes);
                bytes.add(bdata);
            }
        } catch (Exception e) {
            log.error("Unable to open resource file: " + file, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Iterate through the data in the DTVCC stimulation file, and repeat when the end is reached.
     *
     * @return A DTVCC frame of data to be transmitted.
     */
    public byte[] read() {
        // Wraps to the first frame after the last one; returns null only when no frame was loaded.
        if ((index == null) || (!index.hasNext())) {
            index = bytes.listIterator();
        }

        if (!index.hasNext()) {
            return null;
        }

        return index.next();
    }

    /**
     * Rewind the list of data frames from the stimulation file in order to retransmit them again.
     *
     * @param frameCount The amount of frames to rewind.
     */
    public void rewind(int frameCount) {
        // index is created by read(), so call read() first. Stops at the first frame rather than
        // wrapping.
        while ((frameCount > 0) && (index.hasPrevious())) {
            index.previous();
            frameCount--;
        }
    }

    public static void main(String[] args) throws Exception {
        DTVCCDataFileReader reader = new DTVCCDataFileReader(null);
        for (; ; ) {
            reader.read();
            Thread.sleep(1000);

        }
    }
}
