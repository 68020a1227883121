/*
 * Builds one head config whose writer ends at RecordingProcessor, which is named through a system
 * property, then decodes each recorded buffer back into pcodes with PCodeHelper.reverseBinary.
 * Building the head alone must send four pcodes in a set order, the last being head attributes
 * with head_no 1 and DVI enabled. Applying a 1920×1080 resolution must end with a
 * SetHeadResolution that carries those sizes and the expected pixel clock.
 */
package com.briberia.monako.config.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetDVIBackgoundAttributes;
import com.briberia.monako.command.dictionary.SetDVIHeadAlignment;
import com.briberia.monako.command.dictionary.SetHeadAttributes;
import com.briberia.monako.command.dictionary.SetHeadResolution;
import com.briberia.monako.command.dictionary.SetVGAHeadAlignment;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.spi.WriterFactorySelector;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A head's settings reach the command processor as pcodes through the writer.
 */
public class LocalHeadConfigTest {

    /**
     * Static because the test never gets hold of the processor and only names its class, so a
     * shared list is the only way to reach what it recorded.
     */
    static final List<ByteBuffer> EXECUTED = new ArrayList<ByteBuffer>();

    /** Records what reaches the command processor. */
    public static class RecordingProcessor extends AbstractCommandProcessor {
        /**
         * Synchronized so that buffers executed from more than one thread are added to the plain
         * ArrayList one at a time.
         */
        public synchronized void execute(ByteBuffer binary) throws CommandExecutorException {
            EXECUTED.add(binary);
        }

        public void close() {
        }
    }

    /**
     * Decodes a duplicate of each buffer, which leaves the recorded buffer's position unchanged.
     * It then empties the list, so each call returns only what was sent since the previous call.
     */
    private static List<PCode> sent() throws Exception {
        List<PCode> pcodes = new ArrayList<PCode>();
        for (ByteBuffer binary : EXECUTED) {
            for (PCode pcode : PCodeHelper.reverseBinary(binary.duplicate()))
                pcodes.add(pcode);
        }
        EXECUTED.clear();
        return pcodes;
    }

    @Test
    public void headSettingsReachTheCommandProcessor() throws Exception {
        // Set before the head is built, because the constructor already sends pcodes, as the first
        // check shows.
        System.setProperty("com.briberia.monako.command.CommandProcessorClass", RecordingProcessor.class.getName());

        LocalHeadConfig head = new LocalHeadConfig(WriterFactorySelector.getInstance().getWriterFactory().newWriter(), 5, 1);

        List<PCode> reset = sent();
        assertEquals(4, reset.size());
        assertTrue(reset.get(0) instanceof SetDVIBackgoundAttributes);
        assertTrue(reset.get(1) instanceof SetDVIHeadAlignment);
        assertTrue(reset.get(2) instanceof SetVGAHeadAlignment);
        SetHeadAttributes attributes = (SetHeadAttributes) reset.get(3);
        assertEquals(1, attributes.getHead_no());
        assertEquals(1, attributes.getDvi_en());

        ResolutionSettingsBean hd = new ResolutionSettingsBean();
        hd.setHorizontalActive((short) 1920);
        hd.setVerticalActive((short) 1080);
        hd.setHorizontalBlankEnd((short) 2200);
        hd.setVerticalBlankEnd((short) 1125);
        hd.setFrequency((short) 6000);
        head.setResolutionSettings(hd, "normal", "Progressive", "Full Screen");
        head.applyHeadResolution();

        List<PCode> resolution = sent();
        // Takes the last pcode, since applying the resolution may send other pcodes before it.
        SetHeadResolution headResolution = (SetHeadResolution) resolution.get(resolution.size() - 1);
        assertEquals(1920, headResolution.getH_active_pixels());
        assertEquals(1080, headResolution.getV_active_pixels());
        // 148500000 equals 2200 × 1125 × 6000 / 100: the two blank-end values times the frequency
        // value, divided by 100.
        assertEquals(148500000, headResolution.getPixel_clock());
    }
}
