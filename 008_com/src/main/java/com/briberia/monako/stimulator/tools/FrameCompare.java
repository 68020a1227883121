/*
 * Compares memory snapshot files frame by frame and prints, for each differing byte, the probing
 * properties whose descriptor index lies at that byte or up to three bytes before it. The
 * constructor builds a stimulator from a fixed layout, inserts all cards and groups its probing
 * properties by descriptor index in mappings. loadSnap splits a file into SnapFrame objects. One
 * compare overload diffs each adjacent pair of frames in one file, the other diffs same-numbered
 * frames of two files, and both stop the stimulator at the end. main picks the mode from its
 * arguments, and it also sets the static out stream that every print needs.
 */
package com.briberia.monako.stimulator.tools;

import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.stimulator.Stimulator;
import com.briberia.monako.stimulator.StimulatorFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility to compare and dump snapshots. used to try out different stimulation settings and compare the resulting
 * memory patterns.
 * <p/>
 * the utility can load a single snapshot and compare each frame from one to another, or it can be used to compare
 * the same frames of two different files.
 * <p/>
 * It is used with two args the two snapshots to compare, or one arg, it will compare each succesive frames
 *
 */
public class FrameCompare {
    private static final Log log = LogFactory.getLog(FrameCompare.class);

    /**
     * Null until main assigns System.out; every method that prints depends on that assignment.
     */
    private static PrintStream out;
    private Stimulator stim;
    private List<BlockProperty> probing;
    /**
     * Maps a frame-relative byte offset to the properties whose descriptor index starts there;
     * several properties can share one index, hence the list.
     */
    private Map<Integer, List<BlockProperty>> mappings = new HashMap<Integer, List<BlockProperty>>();

    /**
     * A failure while inserting cards or reading the probing list is only logged, which leaves
     * mappings partly or wholly empty, so later mismatches print NOT FOUND.
     */
    public FrameCompare() {
        stim = StimulatorFactory.getStimulator("KX_AXO2_16.xml");
        try {
            stim.insertAllCards();
            probing = stim.getProbing();
            for (Iterator iter = probing.iterator(); iter.hasNext(); ) {
                BlockProperty prop = (BlockProperty) iter.next();
                int index = prop.getDescriptor().getIndex();
                List<BlockProperty> props = mappings.get(index);
                if (props == null) {
                    props = new ArrayList<BlockProperty>();
                    mappings.put(index, props);
                }
                props.add(prop);
            }
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * For n frames this prints n-1 diffs: frame 0 against 1, then 1 against 2, and so on. A file
     * with a single frame prints nothing.
     */
    private void compare(String file1) throws Exception {
        List<SnapFrame> snap1 = loadSnap(file1);
        // compare each two frames
        for (int i = 0; i < snap1.size() - 1; i++) {
            compare(snap1.get(i), snap1.get(i + 1),
                    "========================Diff between frame " + i + " and frame " + (i + 1) +
                            " from file " + file1 + "===============");

        }
        stim.stop();
    }

    private void compare(String file1, String file2) throws Exception {
        List<SnapFrame> snap1 = loadSnap(file1);
        List<SnapFrame> snap2 = loadSnap(file2);
        // Frames are paired by position in the file, not by sequence number, so both files must
        // hold the same count.
        if (snap1.size() != snap2.size()) {
            throw new Exception("snap buffer frame count mismatch");
        }
        for (int i = 0; i < snap1.size(); i++) {
            compare(snap1.get(i), snap2.get(i),
                    "========================Diff between file "
                            + file1 + " frame " + i + " and file "
                            + file2 + " frame " + i + "===============");
        }
        stim.stop();
    }

    private void compare(SnapFrame frame1, SnapFrame frame2, String message) throws Exception {

        // only frames with the same length
        if (frame1.getBufferSize() != frame2.getBufferSize()) {
            throw new Exception("snap buffer size mismatch");
        }

        out.println(message);

        ByteBuffer buf1 = frame1.getBuffer();
        ByteBuffer buf2 = frame2.getBuffer();

        int start1 = buf1.position();
        int limit1 = buf1.limit();

        int start2 = buf2.position();
        int limit2 = buf2.limit();

        // Only the first 0x26000 bytes of each frame are compared; longer frames are cut to that
        // length.
        if (limit1 - start1 > 0x26000) {
            limit1 = start1 + 0x26000;
        }
        if (limit2 - start2 > 0x26000) {
            limit2 = start2 + 0x26000;
        }

        // Both buffers have the same size, checked above, so the bound on the first buffer also
        // keeps the second in range.
        for (int offset1 = start1, offset2 = start2; offset1 < limit1; offset1++, offset2++) {
            if (buf1.get(offset1) != buf2.get(offset2)) {
                // offset1 - start1 turns the absolute array index into an offset inside the frame,
                // which is the key used by mappings.
                processMismatch(offset1 - start1, buf1, offset1, buf2, offset2);
            }
        }
    }

    /**
     * Tries offset, then offset-1, -2 and -3, and stops at the first list found. For example, a
     * mismatch at 0x105 with properties at 0x104 and 0x100 finds 0x104 and never reaches 0x100.
     */
    private void processMismatch(int offset, ByteBuffer buf1, int offset1, ByteBuffer buf2, int offset2)
            throws Exception {
        List<BlockProperty> props = null;

        for (int i = 0; i < 4 && props == null; i++) {
            props = mappings.get(offset - i);
        }

        if (props == null) {
            out.println("NOT FOUND. Offset 0x" + Integer.toHexString(offset));
            return;
        }

        for (BlockProperty property : props) {
            if (property.getDescriptor().getUri().toString().matches(".*card/edidDviOut.*")) {
                continue;
            }

            ProbingProperty probing = (ProbingProperty) property.getModel();
            Mask mask = probing.getMaskObject();
            int idx = property.getDescriptor().getIndex();
            // All properties in the list share one index, so diffbyte equals the lookup step that
            // found them, from 0 to 3.
            int diffbyte = offset - idx;

            // A byte that does not start exactly at the offset, or a short that starts more than
            // one byte before it, does not cover it and is skipped. integer is not checked.
            if (probing.getType().equals("byte")) {
                if (diffbyte != 0) {
                    continue;
                }
                // diffbyte is 0 here, so these reads return the mismatched byte itself.
                byte b1 = buf1.get(offset1 - diffbyte);
                byte b2 = buf2.get(offset2 - diffbyte);
                // apply mask
                if (mask.apply(b1) != mask.apply(b2)) {
                    // A byte is reported at the mismatch offset; the short and integer branches
                    // report the property start idx instead.
                    showProp(property, offset, b1, b2);
                }
            } else if (probing.getType().equals("short")) {
                if ((diffbyte != 0) && (diffbyte != 1)) {
                    continue;
                }
                // Reads the whole short from the property start, so a mismatch in its second byte
                // (diffbyte 1) is still read from its first byte.
                short s1 = buf1.getShort(offset1 - diffbyte);
                short s2 = buf2.getShort(offset2 - diffbyte);
                // Values are compared after mask.apply, so only differences that remain after the
                // mask are printed.
                if (mask.apply(s1) != mask.apply(s2)) {
                    showProp(property, idx, s1, s2);
                }
            } else if (probing.getType().equals("integer")) {
                // An integer is read from its start for any diffbyte from 0 to 3, which matches
                // the four-byte lookup window.
                int s1 = buf1.getInt(offset1 - diffbyte);
                int s2 = buf2.getInt(offset2 - diffbyte);
                if (mask.apply(s1) != mask.apply(s2)) {
                    showProp(property, idx, s1, s2);
                }
            }
        }
    }

    private void showProp(BlockProperty property, int offset, int value1, int value2) {
        out.print("Offset 0x" + Integer.toHexString(offset) + " values (integer): "
                + Integer.toHexString(value1)
                + " " + Integer.toHexString(value2)
                + " ");
        out.println(property.getDescriptor().getUri());
    }

    private void showProp(BlockProperty property, int offset, short value1, short value2) {
        // Masking with 0xffff removes sign extension, so (short) 0xcafe prints as cafe and not
        // ffffcafe.
        out.print("Offset 0x" + Integer.toHexString(offset) + " values (short): "
                + Integer.toHexString(value1 & 0xffff)
                + " " + Integer.toHexString(value2 & 0xffff)
                + " ");
        out.println(property.getDescriptor().getUri());
    }


    private void showProp(BlockProperty property, int offset, byte value1, byte value2) {
        // Masking with 0xff removes sign extension, so (byte) 0x80 prints as 80.
        out.print("Offset 0x" + Integer.toHexString(offset) + " values: "
                + Integer.toHexString(value1 & 0xff)
                + " " + Integer.toHexString(value2 & 0xff)
                + " ");
        out.println(property.getDescriptor().getUri());
    }

    /**
     * Uses the same four-step backward lookup as processMismatch but reads no buffer; it prints
     * every mapped property found there. main passes the offset parsed as decimal.
     */
    private void dumpURIatOffset(int offset) {
        List<BlockProperty> props = null;

        for (int i = 0; i < 4 && props == null; i++) {
            props = mappings.get(offset - i);
        }

        if (props == null) {
            out.println("NOT FOUND. Offset 0x" + Integer.toHexString(offset));
            return;
        }

        for (BlockProperty property : props) {
            if (property.getDescriptor().getUri().toString().matches(".*card/edidDviOut.*")) {
                continue;
            }

            ProbingProperty probing = (ProbingProperty) property.getModel();
            Mask mask = probing.getMaskObject();
            int idx = property.getDescriptor().getIndex();
            int diffbyte = offset - idx;
            out.println("Offset 0x" + Integer.toHexString(offset) + "  " + offset +
                    "  type: " + probing.getType() + " URI: " + property.getDescriptor().getUri());
        }
    }

    /**
     * loads buffer snapshot into a list of frames, if we know the size of a frame, we can simply split the file into
     * ByteBuffers
     *
     * @param filename name of file
     * @return a list of {@link com.briberia.monako.stimulator.tools.SnapFrame} objects
     * @throws Exception
     */
    public static List<SnapFrame> loadSnap(String filename) throws Exception {
        // Each record is a 32-byte header, with the sequence number at +0 and the frame length at
        // +8, followed by that many content bytes. Records follow each other to the end of the
        // file; for example, two 100-byte frames take 264 bytes, with the second header at 132.
        List<SnapFrame> frames = new ArrayList<SnapFrame>();
        File file = new File(filename);
        int fileLength = (int) file.length();
        InputStream is = new FileInputStream(file);

        // the whole file is loaded into memory at once
        ByteBuffer buffer = ByteBuffer.allocate(fileLength);
        // Header ints are read in the platform's native byte order. The frame buffers wrapped
        // below have their own, default big-endian order.
        buffer.order(ByteOrder.nativeOrder());
        // The file is read with a single call; anything less than the whole length throws instead
        // of parsing partial data.
        int read = is.read(buffer.array());
        is.close();
        if (read != fileLength) {
            throw new Exception("cannot load file " + filename);
        }

        int bufferPosition = 0;
        // A do-while parses at least one record, so an empty file fails on its first header read.
        do {
            SnapFrame sf = new SnapFrame();

            sf.setSequenceNumber(buffer.getInt(bufferPosition));
            int frameLength = buffer.getInt(bufferPosition + 8);
            sf.setBufferSize(frameLength);

            bufferPosition += SnapFrame.BUFFER_START_OFFSET;
            buffer.position(bufferPosition);

            // The frame buffer shares the file's array. Its position marks the frame start and its
            // limit the frame end, which compare uses as its range.
            ByteBuffer snapContent = ByteBuffer.wrap(buffer.array(), bufferPosition, frameLength);
            sf.setBuffer(snapContent);

            // skip indexes up to magic number, the magic number should point to the start of the buffer ...
            int start = snapContent.position();
            // The short at bytes 2 to 3 of each frame's content must be 0xcafe, otherwise loading
            // stops with an exception.
            if ((snapContent.getShort(start + 2) & 0xffff) != 0xcafe) {
                throw new Exception("Invalid magic number in buffer");
            }

            frames.add(sf);
            bufferPosition += frameLength;
        } while (bufferPosition < buffer.limit());
        return frames;
    }

    public static void main(String[] args) throws Exception {
        out = System.out;
        // -q followed by a decimal offset lists the properties near that offset; two other
        // arguments compare two files; a single argument compares successive frames of one file.
        if ((args.length == 2) && (args[0].equals("-q"))) {
            int offset = Integer.parseInt(args[1]);
            FrameCompare f = new FrameCompare();
            f.dumpURIatOffset(offset);
        } else if (args.length == 2) {
            (new FrameCompare()).compare(args[0], args[1]);
        } else if (args.length == 1) {
            (new FrameCompare()).compare(args[0]);
        } else {
            out.println("usage: snap1, snap2");
        }
        // Reached only when no exception escapes; the JVM then exits with status 0.
        System.exit(0);
    }
}
